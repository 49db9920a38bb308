/* Stand-in for the host platform's SymbolSelectionData (com.aldavio.library.orderrouting.symbol): the
   inbound tickets selected for routing out, their basket symbols, and how much of each ticket the
   outbound orders take (stamped on them as their inbound composition). */
package com.aldavio.library.orderrouting.symbol;

import com.aldavio.library.inboundrouting.data.CompositionData;
import com.aldavio.library.inboundrouting.util.Constants;
import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.message.ZOrder;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.QuantityStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SymbolSelectionData {

    private final List<Ticket> inboundTickets = new ArrayList<Ticket>();
    private final List<BasketSymbolStatus> symbols = new ArrayList<BasketSymbolStatus>();
    private final Map<BSSKey, Map<String, Double>> contributions = new HashMap<BSSKey, Map<String, Double>>();

    /* The inbound tickets of the ids found in the ticket store, and their basket symbols. */
    public SymbolSelectionData(List<String> inboundTicketIDs) {
        for (String id : inboundTicketIDs) {
            Ticket ticket = ZConnection.getTicketStore().get(id);
            if (ticket != null) {
                inboundTickets.add(ticket);
                BasketSymbolStatus bss = ticket.getBasket() == null ? null : ticket.getBasket().getSymbol(ticket.getSymbol());
                if (bss != null && !symbols.contains(bss)) {
                    symbols.add(bss);
                }
            }
        }
    }

    public List<BasketSymbolStatus> getListOfBSS() {
        return symbols;
    }

    public List<Ticket> getListOfInboundTickets() {
        return inboundTickets;
    }

    /* Takes the quantity from the symbol's selected inbound tickets, in selection order, each up to
       its own quantity, and returns what it could take. The rounding, lot, type, percentage and
       strategy arguments are the host's sizing options; the stand-in takes the quantity as asked. */
    public double getOrderQuantity(BasketSymbolStatus bss, double quantity, int rounding, int lotSize, int quantityType,
            double percentage, QuantityStrategy strategy) {
        Map<String, Double> taken = new LinkedHashMap<String, Double>();
        double left = quantity;
        for (Ticket ticket : inboundTicketsOf(bss)) {
            if (left <= 0) {
                break;
            }
            double part = Math.min(left, ticket.getOrderQuantity());
            taken.put(ticket.getID(), part);
            left -= part;
        }
        contributions.put(BSSKey.create(bss.getBasketID(), bss.getSymbol()), taken);
        return quantity - left;
    }

    /* Stamps each order with the composition taken for its symbol; the orders stand at the index
       of their wave symbol. */
    public void tagOrderComposition(Vector symbols, List<ZOrder> orders) {
        for (int i = 0; i < orders.size() && i < symbols.size(); i++) {
            WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(i);
            Map<String, Double> taken = contributions.get(BSSKey.create(wss.getBasket().getID(), wss.getSymbol()));
            if (taken != null && !taken.isEmpty()) {
                orders.get(i).setUserDefinedField(Constants.Outbound.Reserved_UDF.INBOUND_COMPOSITION.getTag(), new CompositionData(taken).toString());
            }
        }
    }

    /* Stamps the order with the ids of the selected inbound tickets of its symbol. */
    public void tagPrticipatingIBTicketsUDFForBrokerRestrictions(ZOrder order, BasketSymbolStatus bss) {
        StringBuilder ids = new StringBuilder();
        for (Ticket ticket : inboundTicketsOf(bss)) {
            ids.append(ids.length() == 0 ? "" : ",").append(ticket.getID());
        }
        if (ids.length() > 0) {
            order.setUserDefinedField(Constants.Outbound.Reserved_UDF.PARTICIPATING_INBOUND_TICKETS.getTag(), ids.toString());
        }
    }

    private List<Ticket> inboundTicketsOf(BasketSymbolStatus bss) {
        List<Ticket> tickets = new ArrayList<Ticket>();
        for (Ticket ticket : inboundTickets) {
            if (bss.getSymbol().equals(ticket.getSymbol()) && bss.getBasketID().equals(ticket.getBasketID())) {
                tickets.add(ticket);
            }
        }
        return tickets;
    }
}
