/* Stand-in for the host platform's OrderState (com.aldavio.utils.order): where a ticket's order stands,
   its latest order message and that message's user-defined fields. */
package com.aldavio.utils.order;

import com.indigo.message.OrderMessage;

import java.util.Map;

public class OrderState {

    private final OrderMessage latestOrderMessage;

    public OrderState(OrderMessage latestOrderMessage) {
        this.latestOrderMessage = latestOrderMessage;
    }

    public OrderMessage getLatestOrderMessage() {
        return latestOrderMessage;
    }

    public Map<Integer, String> getLatestUDFsMap() {
        return latestOrderMessage.getUserDefinedFields().toMap();
    }
}
