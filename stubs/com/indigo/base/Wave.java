/* Stand-in for the host platform's Wave (com.indigo.base): a wave of a basket, its symbols and the
   tickets sent for them. execute and replace are the order server's part: each order sent becomes a
   Ticket in ZConnection's ticket store, and one line per order with its tags goes to stdout. */
package com.indigo.base;

import com.indigo.message.ZOrder;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Fields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class Wave {

    /* FIX side values. */
    public static class SIDE {
        public static final String BUY = "1";
        public static final String SELL = "2";
        public static final String SHORT = "5";
    }

    private final String id;
    private final Basket basket;
    private final Vector<WaveSymbolStatus> statusSymbols = new Vector<WaveSymbolStatus>();
    private final Vector<Ticket> tickets = new Vector<Ticket>();
    private String dateSent;
    private String timeSent;

    public Wave(Basket basket) {
        this.basket = basket;
        this.id = basket.nextWaveID();
    }

    public String getID() {
        return id;
    }

    public Basket getBasket() {
        return basket;
    }

    public String getBasketID() {
        return basket.getID();
    }

    public String getSide() {
        return basket.getSide();
    }

    public boolean isBuyWave() {
        return Fields.isBuySide(getSide());
    }

    public Vector<WaveSymbolStatus> getStatusSymbols() {
        return statusSymbols;
    }

    void addSymbol(WaveSymbolStatus wss) {
        statusSymbols.add(wss);
    }

    public WaveSymbolStatus getSymbol(String symbol) {
        synchronized (statusSymbols) {
            for (WaveSymbolStatus wss : statusSymbols) {
                if (wss.getSymbol().equals(symbol)) {
                    return wss;
                }
            }
        }
        return null;
    }

    public String[] getAllSymbolNames() {
        synchronized (statusSymbols) {
            String[] names = new String[statusSymbols.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = statusSymbols.get(i).getSymbol();
            }
            return names;
        }
    }

    public Vector<Ticket> getTickets() {
        return tickets;
    }

    public Vector<Ticket> getTickets(String[] symbols) {
        List<String> wanted = Arrays.asList(symbols);
        Vector<Ticket> result = new Vector<Ticket>();
        synchronized (tickets) {
            for (Ticket ticket : tickets) {
                if (wanted.contains(ticket.getSymbol())) {
                    result.add(ticket);
                }
            }
        }
        return result;
    }

    public Vector<Ticket> getOpenOrders() {
        Vector<Ticket> result = new Vector<Ticket>();
        synchronized (tickets) {
            for (Ticket ticket : tickets) {
                if (ticket.isOpenOrder()) {
                    result.add(ticket);
                }
            }
        }
        return result;
    }

    /* What the wave has still to send: its symbols' quantities less the quantities of the orders sent. */
    public double getOpenQuantity() {
        double open = 0;
        synchronized (statusSymbols) {
            for (WaveSymbolStatus wss : statusSymbols) {
                open += wss.getTotalQuantity();
            }
        }
        synchronized (tickets) {
            for (Ticket ticket : tickets) {
                open -= ticket.getOrderQuantity();
            }
        }
        return open;
    }

    public void setDateSent(String dateSent) {
        this.dateSent = dateSent;
    }

    public void setTimeSent(String timeSent) {
        this.timeSent = timeSent;
    }

    /* Sends the orders: each gets a ticket in this wave, its symbol (a new one when the wave lacks
       it) and the ticket store. */
    public Wave execute(ZOrder[] orders) {
        List<Ticket> sent = new ArrayList<Ticket>();
        ZOrder.stampSent(orders);
        for (ZOrder order : orders) {
            if (order.getBasketID().isEmpty()) {
                order.setBasketID(basket.getID());
            }
            Ticket ticket = new Ticket(order, basket, this);
            WaveSymbolStatus wss = getSymbol(order.getSymbol());
            if (wss == null) {
                wss = new WaveSymbolStatus(this, order.getSymbol(), order.getOrderQuantity(), order.getOrdType(), order.Price);
            }
            wss.addTicket(ticket);
            BasketSymbolStatus bss = basket.getSymbol(order.getSymbol());
            if (bss != null) {
                bss.addOutboundTicket(ticket);
            }
            tickets.add(ticket);
            sent.add(ticket);
            System.out.println("ORDER ticket=" + ticket.getID() + " wave=" + id + " destination=" + order.getDestinationName() + " " + order);
        }
        ZConnection.getTicketStore().addAll(sent);
        return this;
    }

    /* Sends one order per symbol of the wave, with the order data's destination and settings. */
    public Wave execute(OrderData orderData, IWaveListener listener) {
        ZOrder[] orders = new ZOrder[statusSymbols.size()];
        for (int i = 0; i < orders.length; i++) {
            WaveSymbolStatus wss = statusSymbols.get(i);
            orders[i] = ZOrder.createOrder(wss.getSymbol(), wss.getSide(), wss.getTotalQuantity(), wss.getOrderType(),
                    wss.getLimitPrice(), "", 2, orderData == null ? "" : orderData.getDestination());
            if (ZOrder.isStop(wss.getOrderType())) {
                orders[i].StopPx = wss.getStopPrice();
            }
            if (orderData != null) {
                orderData.applyTo(orders[i]);
            }
        }
        return execute(orders);
    }

    public void replace(ReplaceData replaceData) throws WaveException {
        replace(getAllSymbolNames(), replaceData);
    }

    /* Replaces the open tickets of the symbols; the replaces go out together, with one sending time. */
    public void replace(String[] symbols, ReplaceData replaceData) throws WaveException {
        String sendingTime = null;
        for (Ticket ticket : getTickets(symbols)) {
            if (ticket.isOpenOrder()) {
                try {
                    ticket.replace(replaceData, sendingTime);
                } catch (TicketException e) {
                    throw new WaveException("Wave " + id + " not replaced: " + e.getMessage(), e);
                }
                sendingTime = ticket.getLatestOrderReplace().SendingTime;
            }
        }
    }

    @Override
    public String toString() {
        return "Wave[" + id + "]";
    }
}
