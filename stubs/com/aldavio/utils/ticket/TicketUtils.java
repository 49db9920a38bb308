/* Stand-in for the host platform's TicketUtils (com.aldavio.utils.ticket). */
package com.aldavio.utils.ticket;

import com.indigo.base.Ticket;

import java.util.List;

public class TicketUtils {

    /* True when all the tickets were sent at the same time (as one wave send). */
    public static boolean equalsSendingTime(List<Ticket> tickets) {
        for (Ticket ticket : tickets) {
            if (!ticket.getSendingTime().equals(tickets.get(0).getSendingTime())) {
                return false;
            }
        }
        return true;
    }
}
