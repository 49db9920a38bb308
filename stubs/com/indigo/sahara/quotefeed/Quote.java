/* Stand-in for the host platform's Quote (com.indigo.sahara.quotefeed): the market prices of a
   symbol. */
package com.indigo.sahara.quotefeed;

public class Quote {

    private final double bid;
    private final double ask;
    private final double last;
    private final double priorClose;
    private final double open;

    public Quote(double bid, double ask, double last, double priorClose, double open) {
        this.bid = bid;
        this.ask = ask;
        this.last = last;
        this.priorClose = priorClose;
        this.open = open;
    }

    public double getBid() {
        return bid;
    }

    public double getAsk() {
        return ask;
    }

    public double getLast() {
        return last;
    }

    public double getPriorClose() {
        return priorClose;
    }

    public double getOpen() {
        return open;
    }

    public double getMidMarket() {
        return (bid + ask) / 2;
    }
}
