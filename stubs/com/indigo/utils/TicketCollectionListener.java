/* Stand-in for the host platform's TicketCollectionListener (com.indigo.utils): told of changes of the
   ticket store. */
package com.indigo.utils;

public interface TicketCollectionListener {

    void ticketAdded(TicketCollectionEvent event);

    void ticketListAdded(TicketCollectionEvent event);

    void ticketRemoved(TicketCollectionEvent event);

    void ticketListRemoved(TicketCollectionEvent event);

    void messagedBound(TicketCollectionEvent event);
}
