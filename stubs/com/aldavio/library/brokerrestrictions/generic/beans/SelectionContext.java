/* Stand-in for the host platform's SelectionContext
   (com.aldavio.library.brokerrestrictions.generic.beans): a plain ISelectionContext. */
package com.aldavio.library.brokerrestrictions.generic.beans;

import com.aldavio.library.brokerrestrictions.generic.ISelectionContext;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.message.ZOrder;

import java.util.ArrayList;
import java.util.List;

public class SelectionContext implements ISelectionContext {

    private List<BasketSymbolStatus> symbols = new ArrayList<BasketSymbolStatus>();
    private List<ZOrder> orders = new ArrayList<ZOrder>();

    public List<BasketSymbolStatus> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<BasketSymbolStatus> symbols) {
        this.symbols = symbols;
    }

    public List<ZOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<ZOrder> orders) {
        this.orders = orders;
    }
}
