/* Stand-in for the host platform's Ticket (com.indigo.base): an order as the order server keeps it,
   the original ZOrder followed by its replaces and execution reports. The stand-in server
   acknowledges at once, so a sent ticket is open ("0") and nothing is pending. */
package com.indigo.base;

import com.indigo.message.Execution;
import com.indigo.message.Message;
import com.indigo.message.OrderMessage;
import com.indigo.message.OrderReplace;
import com.indigo.message.ZOrder;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Fields;

import java.util.Map;
import java.util.Vector;

public class Ticket {

    private final ZOrder order;
    private final Basket basket;
    private final Wave wave;
    private final Vector<Message> children = new Vector<Message>();
    private String status = "0";

    public Ticket(ZOrder order, Basket basket, Wave wave) {
        this.order = order;
        this.basket = basket;
        this.wave = wave;
        children.add(order);
    }

    /* Sends a cancel/replace: the order server builds the OrderReplace from the latest order and
       the replace data, accepts it at once and reports it replaced. */
    public void replace(ReplaceData replaceData) throws TicketException {
        replace(replaceData, null);
    }

    /* A replace that goes out with others at the given sending time (null: now). */
    void replace(ReplaceData replaceData, String sendingTime) throws TicketException {
        if (!isOpenOrder()) {
            throw new TicketException("Ticket " + getID() + " is not open.");
        }
        OrderMessage latest = getLatestOrderMessage();
        BasketSymbolStatus bss = basket == null ? null : basket.getSymbol(latest.getSymbol());
        OrderReplace orderReplace = new OrderReplace(latest, replaceData, bss);
        if (sendingTime != null) {
            orderReplace.SendingTime = sendingTime;
        }
        children.add(orderReplace);
        children.add(new Execution(orderReplace.getClOrdID(), "5", status, orderReplace.getUserDefinedFields().toMap()));
        System.out.println("REPLACE ticket=" + getID() + " " + orderReplace);
        ZConnection.getTicketStore().messageBound(this);
    }

    /* The latest order message: the last replace, else the original order. */
    public OrderMessage getLatestOrderMessage() {
        OrderReplace latest = getLatestOrderReplace();
        return latest == null ? order : latest;
    }

    public OrderReplace getLatestOrderReplace() {
        synchronized (children) {
            for (int i = children.size() - 1; i >= 0; i--) {
                if (children.get(i) instanceof OrderReplace) {
                    return (OrderReplace) children.get(i);
                }
            }
        }
        return null;
    }

    public Map<Integer, String> getLatestUDFs() {
        return getLatestOrderMessage().getUserDefinedFields().toMap();
    }

    public Vector<Message> getChildren() {
        return children;
    }

    public String getID() {
        return order.getTicketID();
    }

    public ZOrder getOrder() {
        return order;
    }

    public Basket getBasket() {
        return basket;
    }

    public String getBasketID() {
        return basket == null ? order.getBasketID() : basket.getID();
    }

    public Wave getWave() {
        return wave;
    }

    public String getWaveID() {
        return wave == null ? null : wave.getID();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /* Open unless filled (2), canceled (4), done (3) or rejected (8). */
    public boolean isOpenOrder() {
        return !("2".equals(status) || "3".equals(status) || "4".equals(status) || "8".equals(status));
    }

    public boolean isPendingNew() {
        return "A".equals(status);
    }

    public boolean isPendingAck() {
        return "A".equals(status);
    }

    public boolean isCancelRequested() {
        return "6".equals(status);
    }

    public boolean isReplaceRequested() {
        return "E".equals(status);
    }

    /* The stand-in server fills nothing. */
    public double getCumQuantity() {
        return 0;
    }

    /* The sending time of the latest order message: a replace's once replaced. */
    public String getSendingTime() {
        return getLatestOrderMessage().getSendingTime();
    }

    public String getSymbol() {
        return order.getSymbol();
    }

    public String getSide() {
        return getLatestOrderMessage().getSide();
    }

    public boolean isBuyOrder() {
        return Fields.isBuySide(getSide());
    }

    public String getOrdType() {
        return getLatestOrderMessage().getOrdType();
    }

    public double getOrderQuantity() {
        return getLatestOrderMessage().getOrderQuantity();
    }

    public double getOrderPrice() {
        return getLatestOrderMessage().Price;
    }

    public double getStopPx() {
        return getLatestOrderMessage().StopPx;
    }

    public String getTimeInForce() {
        return getLatestOrderMessage().TimeInForce;
    }

    public String getExecInst() {
        return getLatestOrderMessage().ExecInst;
    }

    public String getExpireTime() {
        return getLatestOrderMessage().ExpireTime;
    }

    public String getExpireDate() {
        return getLatestOrderMessage().ExpireDate;
    }

    public double getMinQuantity() {
        return getLatestOrderMessage().MinQty;
    }

    public double getDisplayQuantity() {
        return getLatestOrderMessage().MaxFloor;
    }

    public double getDiscretionOffset() {
        return getLatestOrderMessage().DiscretionOffset;
    }

    public int getPegType() {
        return getLatestOrderMessage().PegSelectionIndex;
    }

    public double getPegDifference() {
        return getLatestOrderMessage().PegDifference;
    }

    public String getTargetCompID() {
        return getLatestOrderMessage().TargetCompID;
    }

    @Override
    public String toString() {
        return "Ticket[" + getID() + " " + getSymbol() + " " + getSide() + " " + getOrderQuantity() + "]";
    }
}
