/* Stand-in for the host platform's PricePanelData (com.aldavio.orderentry.data): a price as the
   host's price panel gives it, the quote type it starts from, the delta and the delta's unit. */
package com.aldavio.orderentry.data;

public class PricePanelData {

    private final int quoteType;
    private final int deltaType;
    private final double delta;

    public PricePanelData(int quoteType, int deltaType, double delta) {
        this.quoteType = quoteType;
        this.deltaType = deltaType;
        this.delta = delta;
    }

    public int getQuoteType() {
        return quoteType;
    }

    @Override
    public String toString() {
        return quoteType + ":" + delta;
    }
}
