/* Stand-in for the host platform's BasketSymbolStatus (com.indigo.base): one symbol of a basket, its
   quantity, quote, owner (user group), user-defined fields, the inbound tickets it holds and the
   outbound tickets sent for it. */
package com.indigo.base;

import com.indigo.sahara.communicator.ZConnection;
import com.indigo.sahara.quotefeed.Quote;
import com.indigo.utils.Fields;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BasketSymbolStatus {

    private final Basket basket;
    private final String symbol;
    private final double quantity;
    private String account = "";
    private String userGroup;
    private Quote quote;
    private double userPrice;
    private double strikePrice;
    private final Map<String, String> udfs = new LinkedHashMap<String, String>();
    private final List<Ticket> inboundTickets = new CopyOnWriteArrayList<Ticket>();
    private final List<Ticket> outboundTickets = new CopyOnWriteArrayList<Ticket>();

    /* A symbol of the basket, on the basket's side, owned by the current user. */
    public BasketSymbolStatus(Basket basket, String symbol, double quantity) {
        this.basket = basket;
        this.symbol = symbol;
        this.quantity = quantity;
        this.userGroup = ZConnection.getInstance().getUserProfile().getSubId().toUpperCase();
        basket.addSymbol(this);
    }

    public Basket getBasket() {
        return basket;
    }

    public String getBasketID() {
        return basket.getID();
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSide() {
        return basket.getSide();
    }

    public boolean isBuySide() {
        return Fields.isBuySide(getSide());
    }

    public double getQuantity() {
        return quantity;
    }

    /* The quantity not yet routed: open outbound tickets count with their order quantity, closed
       ones with what they filled. */
    public double getOpenQuantity() {
        double routed = 0;
        for (Ticket ticket : outboundTickets) {
            routed += ticket.isOpenOrder() ? ticket.getOrderQuantity() : ticket.getCumQuantity();
        }
        return quantity - routed;
    }

    void addOutboundTicket(Ticket ticket) {
        outboundTickets.add(ticket);
    }

    public List<Ticket> getInboundTickets() {
        return inboundTickets;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserGroup() {
        return userGroup;
    }

    void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public double getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(double userPrice) {
        this.userPrice = userPrice;
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(double strikePrice) {
        this.strikePrice = strikePrice;
    }

    /* The value of a user-defined field by name, "" when it has none. */
    public String getUDF(String name) {
        String value = udfs.get(name);
        return value == null ? "" : value;
    }

    public void setUDF(String name, String value) {
        udfs.put(name, value);
    }

    public Map<String, String> getAllUDFs() {
        return new LinkedHashMap<String, String>(udfs);
    }

    @Override
    public String toString() {
        return getBasketID() + ":" + symbol;
    }
}
