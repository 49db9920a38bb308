/* Stand-in for the host platform's OrderUtils (com.aldavio.utils.order): order messages of tickets and
   their FIX form. */
package com.aldavio.utils.order;

import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;
import com.aldavio.utils.translators.GetMessageField;
import com.indigo.base.Ticket;
import com.indigo.message.OrderMessage;

import java.util.List;
import java.util.Map;

public class OrderUtils {

    public static OrderState getOrderState(Ticket ticket) {
        return new OrderState(ticket.getLatestOrderMessage());
    }

    public static OrderMessage getLatestOrderMessage(Ticket ticket) {
        return ticket.getLatestOrderMessage();
    }

    /* The latest order message of the tickets: the one sent last (FIX timestamps sort as text). */
    public static OrderMessage getLatestOrderMessage(List<Ticket> tickets) {
        OrderMessage latest = null;
        for (Ticket ticket : tickets) {
            OrderMessage message = ticket.getLatestOrderMessage();
            if (latest == null || message.getSendingTime().compareTo(latest.getSendingTime()) > 0) {
                latest = message;
            }
        }
        return latest;
    }

    /* The message's values of the tags (those it has), and with includeUDFs all its user-defined
       fields as well. */
    public static IFixMessage toIFIXMessage(OrderMessage message, int[] tags, boolean includeUDFs) {
        IFixMessage fixMessage = new FixMessage();
        if (includeUDFs) {
            for (Map.Entry<Integer, String> e : message.getUserDefinedFields().toMap().entrySet()) {
                fixMessage.setString(e.getKey(), e.getValue());
            }
        }
        for (int tag : tags) {
            String value = GetMessageField.get(message, tag);
            if (!value.isEmpty()) {
                fixMessage.setString(tag, value);
            }
        }
        return fixMessage;
    }

    public static IFixMessage createFixMessage(Map<Integer, String> tagValues) {
        IFixMessage fixMessage = new FixMessage();
        for (Map.Entry<Integer, String> e : tagValues.entrySet()) {
            fixMessage.setString(e.getKey(), e.getValue());
        }
        return fixMessage;
    }
}
