/* Stand-in for the host platform's ISelectionContext (com.aldavio.library.brokerrestrictions.generic):
   the symbols and orders broker availability is asked for. */
package com.aldavio.library.brokerrestrictions.generic;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.message.ZOrder;

import java.util.List;

public interface ISelectionContext {

    List<BasketSymbolStatus> getSymbols();

    void setSymbols(List<BasketSymbolStatus> symbols);

    List<ZOrder> getOrders();

    void setOrders(List<ZOrder> orders);
}
