/* Stand-in for the host platform's AssignAcquire (com.indigo.utils.server): hands basket symbols over
   to a user group. */
package com.indigo.utils.server;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.EditBSS;

public class AssignAcquire {

    public static void acquireSymbols(String subId, BasketSymbolStatus[] symbols) {
        for (BasketSymbolStatus bss : symbols) {
            EditBSS edit = new EditBSS(bss.getSymbol());
            edit.setUserGroup(subId.toUpperCase());
            bss.getBasket().edit(edit);
        }
    }
}
