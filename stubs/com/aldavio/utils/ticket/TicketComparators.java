/* Stand-in for the host platform's TicketComparators (com.aldavio.utils.ticket): orderings of tickets. */
package com.aldavio.utils.ticket;

import com.indigo.base.Ticket;

import java.util.Comparator;

public class TicketComparators {

    public enum ComparisonCritera {
        ORIGINAL_ORDER
    }

    /* Tickets by the sending time of their original order, oldest first (FIX timestamps sort as
       text). */
    public static Comparator<Ticket> createOrderMessageSendingTimeComparator(ComparisonCritera criteria) {
        return new Comparator<Ticket>() {
            public int compare(Ticket t1, Ticket t2) {
                return t1.getOrder().getSendingTime().compareTo(t2.getOrder().getSendingTime());
            }
        };
    }
}
