/* Stand-in for the host platform's ZOrder (com.indigo.message): a new order. createOrder gives it a
   ClOrdID and the id of the ticket the order server opens for it. */
package com.indigo.message;

import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.sahara.communicator.ZConnection;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ZOrder extends OrderMessage {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    /* Algorithm options that carry order fields, with the tag each one sets. */
    private static final Object[][] OPTION_TAGS = {
        {"EXECINST", 18}, {"HANDLINST", 21}, {"TIMEINFORCE", 59}, {"MIN_QTY", 110}, {"DISPLAY_QTY", 111},
        {"PEG_DELTA", 211}, {"DISCRETION_DIST", 389}};

    private String ticketID = "";
    private String basketID = "";
    private String destinationName = "";

    /* Creates an order; direction 2 is outbound, which is how the plug-in creates all its orders. */
    public static ZOrder createOrder(String symbol, String side, double quantity, String ordType, double price,
            String handlInst, int direction, String destination) {
        ZOrder order = new ZOrder();
        order.Symbol = symbol;
        order.symbolWithSuffix = symbol;
        order.Side = side;
        order.OrderQty = quantity;
        order.OrdType = ordType;
        order.Price = price;
        order.HandlInst = handlInst;
        order.destinationName = destination;
        // The default target sub id is the user's own.
        order.TargetSubID = ZConnection.getInstance().getUserProfile().getSubId();
        order.TransactTime = now();
        order.assignIDs();
        return order;
    }

    /* The order server's stamp when orders go out together: ids for those that have none, and one
       sending time. */
    public static void stampSent(ZOrder[] orders) {
        String sendingTime = now();
        for (ZOrder order : orders) {
            order.assignIDs();
            order.SendingTime = sendingTime;
        }
    }

    private void assignIDs() {
        if (ClOrdID.isEmpty() || ticketID.isEmpty()) {
            long n = SEQUENCE.incrementAndGet();
            ClOrdID = nextClOrdID(n);
            ticketID = "T" + n;
        }
    }

    static String nextClOrdID(long n) {
        return ZConnection.getInstance().getUserProfile().getUserId() + "-" + n;
    }

    static String nextClOrdID() {
        return nextClOrdID(SEQUENCE.incrementAndGet());
    }

    /* Copies the algorithm options that stand for order fields (exec inst, handling, time in force,
       min and display quantity, peg and discretion offsets) into this order. */
    public void applyAlgorithmOptions(AbstractAlgorithm algo) {
        Map options = algo.getAlgorithmOptions();
        if (options == null) {
            return;
        }
        for (Object[] optionTag : OPTION_TAGS) {
            Object value = options.get(optionTag[0]);
            if (value instanceof String && !((String) value).trim().isEmpty()) {
                setTagValue((Integer) optionTag[1], (String) value);
            }
        }
    }

    public static boolean isMarket(String ordType) {
        return "1".equals(ordType) || "5".equals(ordType);
    }

    public static boolean isLimit(String ordType) {
        return "2".equals(ordType) || "4".equals(ordType) || "7".equals(ordType) || "B".equals(ordType);
    }

    public static boolean isStop(String ordType) {
        return "3".equals(ordType) || "4".equals(ordType);
    }

    public static boolean requiresPrice(String ordType) {
        return isLimit(ordType) || "I".equals(ordType);
    }

    public String getTicketID() {
        return ticketID;
    }

    public String getBasketID() {
        return basketID;
    }

    public void setBasketID(String basketID) {
        this.basketID = basketID;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setOrdType(String ordType) {
        OrdType = ordType;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setMinQuantity(double minQuantity) {
        MinQty = minQuantity;
    }

    public void setDisplayQuantity(double displayQuantity) {
        MaxFloor = displayQuantity;
    }

    public void setMaxShow(double maxShow) {
        MaxShow = maxShow;
    }
}
