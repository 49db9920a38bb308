/* Stand-in for the host platform's Basket (com.indigo.base): a basket of symbols on one side, kept in
   ZConnection's basket store. Executing orders on it opens a wave (the order server's part, see
   Wave.execute). */
package com.indigo.base;

import com.indigo.message.ZOrder;
import com.indigo.neuron.gui.ParentComponent;
import com.indigo.sahara.communicator.ZConnection;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Basket {

    private static final AtomicInteger BASKET_SEQUENCE = new AtomicInteger();

    private final String id;
    private final String side;
    private final Map<String, BasketSymbolStatus> symbols = new LinkedHashMap<String, BasketSymbolStatus>();
    private final AtomicInteger waveSequence = new AtomicInteger();

    public Basket(String id, String side) {
        this.id = id;
        this.side = side;
        ZConnection.getBasketStore().put(id, this);
    }

    public String getID() {
        return id;
    }

    public String getSide() {
        return side;
    }

    public synchronized BasketSymbolStatus getSymbol(String symbol) {
        return symbols.get(symbol);
    }

    synchronized void addSymbol(BasketSymbolStatus bss) {
        symbols.put(bss.getSymbol(), bss);
    }

    String nextWaveID() {
        return id + "-W" + waveSequence.incrementAndGet();
    }

    /* Applies the edit to the symbol it names; fields left null in the edit stay. */
    public void edit(EditBSS edit) {
        BasketSymbolStatus bss = getSymbol(edit.getSymbol());
        if (bss != null && edit.getUserGroup() != null) {
            bss.setUserGroup(edit.getUserGroup());
        }
    }

    public Wave executeWave(ZOrder order) throws BasketException {
        return executeWave(new ZOrder[] {order}, null);
    }

    public Wave executeWave(ZOrder[] orders) throws BasketException {
        return executeWave(orders, null);
    }

    /* Opens a wave of this basket for the orders and sends them. */
    public Wave executeWave(ZOrder[] orders, IWaveListener listener) throws BasketException {
        return new Wave(this).execute(orders);
    }

    public static void executeWaves(List<Wave> waves, OrderData orderData, IWaveListener listener) {
        for (Wave wave : waves) {
            wave.execute(orderData, listener);
        }
    }

    /* Makes a basket for the orders, with the target shares as the symbols' quantities, and sends
       them to destinationAlgo (orders that name no destination) for the account given. Customer,
       strategy and basket info are the host's bookkeeping and are not kept here. */
    public static Wave executeOrders(ZOrder[] orders, String customer, String account, String strategy, long[] targetShares,
            Map basketInfo, String destinationAlgo, IWaveListener listener, ParentComponent parent) {
        Basket basket = new Basket("B" + BASKET_SEQUENCE.incrementAndGet(), orders[0].getSide());
        for (int i = 0; i < orders.length; i++) {
            BasketSymbolStatus bss = new BasketSymbolStatus(basket, orders[i].getSymbol(), targetShares[i]);
            bss.setAccount(account);
            if (orders[i].Account.isEmpty() && account != null) {
                orders[i].Account = account;
            }
            if (orders[i].getDestinationName().isEmpty() && destinationAlgo != null) {
                orders[i].setDestinationName(destinationAlgo);
            }
        }
        return new Wave(basket).execute(orders);
    }

    @Override
    public String toString() {
        return "Basket[" + id + "]";
    }
}
