/* Stand-in for the host platform's ICustomColumn (com.indigo.utils): a custom basket column computed
   from a basket symbol. */
package com.indigo.utils;

import com.indigo.base.BasketSymbolStatus;

public interface ICustomColumn {

    boolean isNumber();

    double getDoubleValue(BasketSymbolStatus bss);

    String getValue(BasketSymbolStatus bss);
}
