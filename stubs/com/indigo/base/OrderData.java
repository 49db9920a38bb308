/* Stand-in for the host platform's OrderData (com.indigo.base): the order settings of a wave from the
   host's create-wave dialog (destination, quantities, peg offset, user-defined fields), applied to
   each order when the wave is executed. */
package com.indigo.base;

import com.indigo.message.ZOrder;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderData {

    private final String destination;
    private double minQuantity = -1;
    private double displayQuantity = -1;
    private double pegDifference = Double.NaN;
    private final Map<Integer, String> userDefinedFields = new LinkedHashMap<Integer, String>();

    public OrderData(String destination) {
        this.destination = destination;
    }

    /* Paper-trading destinations are named PAPER...; orders to them are not really routed. */
    public static boolean isPaper(String destination) {
        return destination != null && destination.toUpperCase().startsWith("PAPER");
    }

    public String getDestination() {
        return destination;
    }

    public void setMinQuantity(double minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setDisplayQuantity(double displayQuantity) {
        this.displayQuantity = displayQuantity;
    }

    public void setPegDifference(double pegDifference) {
        this.pegDifference = pegDifference;
    }

    public void setUserDefinedField(int tag, String value) {
        userDefinedFields.put(tag, value);
    }

    void applyTo(ZOrder order) {
        for (Map.Entry<Integer, String> e : userDefinedFields.entrySet()) {
            order.setUserDefinedField(e.getKey(), e.getValue());
        }
        order.setMinQuantity(minQuantity);
        order.setDisplayQuantity(displayQuantity);
        if (!Double.isNaN(pegDifference)) {
            order.PegDifference = pegDifference;
        }
    }
}
