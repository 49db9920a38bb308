/* Stand-in for the host platform's TicketCollectionEvent (com.indigo.utils): the ticket, or the list
   of tickets, a change of the ticket store is about. */
package com.indigo.utils;

import com.indigo.base.Ticket;

import java.util.EventObject;
import java.util.List;

public class TicketCollectionEvent extends EventObject {

    private final Ticket ticket;
    private final List<Ticket> ticketList;

    public TicketCollectionEvent(TicketCollection source, Ticket ticket, List<Ticket> ticketList) {
        super(source);
        this.ticket = ticket;
        this.ticketList = ticketList;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public List<Ticket> getTicketList() {
        return ticketList;
    }
}
