/* Stand-in for the host platform's WaveSymbolStatus (com.indigo.base): one symbol of a wave, its
   quantity, order type and prices, and the tickets sent for it. */
package com.indigo.base;

import com.indigo.sahara.quotefeed.Quote;
import com.indigo.utils.Fields;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Adds itself to its wave's symbols in the constructor, and getID joins the wave ID and symbol
 * with a colon. Side and quote come from the basket symbol when the basket has one. Stop price
 * starts at 0, and the leaves quantity sums order minus cumulative quantity over open tickets
 * only.
 */
public class WaveSymbolStatus {

    private final Wave wave;
    private final String symbol;
    private final double totalQuantity;
    private String orderType;
    private double limitPrice;
    private double stopPrice;
    private final Map<Integer, String> orderUdfs = new LinkedHashMap<Integer, String>();
    private final Vector<Ticket> tickets = new Vector<Ticket>();

    public WaveSymbolStatus(Wave wave, String symbol, double totalQuantity, String orderType, double limitPrice) {
        this.wave = wave;
        this.symbol = symbol;
        this.totalQuantity = totalQuantity;
        this.orderType = orderType;
        this.limitPrice = limitPrice;
        wave.addSymbol(this);
    }

    public Wave getWave() {
        return wave;
    }

    public Basket getBasket() {
        return wave.getBasket();
    }

    public String getID() {
        return wave.getID() + ":" + symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /* The side of the basket symbol, else the wave's. */
    public String getSide() {
        BasketSymbolStatus bss = getBasket().getSymbol(symbol);
        return bss == null ? wave.getSide() : bss.getSide();
    }

    public boolean isBuyWave() {
        return Fields.isBuySide(getSide());
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public double getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(double limitPrice) {
        this.limitPrice = limitPrice;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public Quote getQuote() {
        BasketSymbolStatus bss = getBasket().getSymbol(symbol);
        return bss == null ? null : bss.getQuote();
    }

    /* The user-defined fields the symbol's orders carry from the host (such as the inbound
       composition, -7000). */
    public Map<Integer, String> getOrderUdfs() {
        return orderUdfs;
    }

    public Vector<Ticket> getTickets() {
        return tickets;
    }

    void addTicket(Ticket ticket) {
        tickets.add(ticket);
    }

    /* What the open tickets still have to fill. */
    public double getLeavesQuantity() {
        double leaves = 0;
        synchronized (tickets) {
            for (Ticket ticket : tickets) {
                if (ticket.isOpenOrder()) {
                    leaves += ticket.getOrderQuantity() - ticket.getCumQuantity();
                }
            }
        }
        return leaves;
    }

    @Override
    public String toString() {
        return getID();
    }
}
