/* Stand-in for the host platform's TicketCollection (com.indigo.utils): the ticket store, tickets by
   id, telling its listeners of tickets added and of messages bound to a ticket. Iterating keySet()
   or values() is done holding the collection's lock, as the host's callers do. */
package com.indigo.utils;

import com.indigo.base.Ticket;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TicketCollection {

    private final Map<String, Ticket> tickets = new LinkedHashMap<String, Ticket>();
    private final List<TicketCollectionListener> listeners = new CopyOnWriteArrayList<TicketCollectionListener>();

    public synchronized Ticket get(String ticketID) {
        return tickets.get(ticketID);
    }

    public synchronized Set<String> keySet() {
        return tickets.keySet();
    }

    public synchronized Collection<Ticket> values() {
        return tickets.values();
    }

    public void addListener(TicketCollectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TicketCollectionListener listener) {
        listeners.remove(listener);
    }

    public void addAll(List<Ticket> added) {
        synchronized (this) {
            for (Ticket ticket : added) {
                tickets.put(ticket.getID(), ticket);
            }
        }
        TicketCollectionEvent event = new TicketCollectionEvent(this, null, Collections.unmodifiableList(added));
        for (TicketCollectionListener listener : listeners) {
            listener.ticketListAdded(event);
        }
    }

    /* A new message (a replace) was bound to the ticket. */
    public void messageBound(Ticket ticket) {
        TicketCollectionEvent event = new TicketCollectionEvent(this, ticket, null);
        for (TicketCollectionListener listener : listeners) {
            listener.messagedBound(event);
        }
    }
}
