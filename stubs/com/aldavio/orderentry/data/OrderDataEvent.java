/* Stand-in for the host platform's OrderDataEvent (com.aldavio.orderentry.data): the event by which
   the host tells of changed order data, its payload an OrderDataUpdate. */
package com.aldavio.orderentry.data;

import com.aldavio.eventmanager.core.Event;

public class OrderDataEvent extends Event {

    private static final long serialVersionUID = 1L;

    public OrderDataEvent(String sender, String receiver, Object oldValue, Object newValue, OrderDataUpdate payLoad, String rootOriginator) {
        super(sender, receiver, oldValue, newValue, payLoad, rootOriginator);
    }
}
