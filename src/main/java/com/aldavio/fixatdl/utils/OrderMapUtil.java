/*
 * Builds ZOrder arrays from waves of basket symbols and moves FIX tag values between those orders
 * and string tag maps. createOrdersList makes one order array per wave and can also index the
 * arrays by wave ID. getOrdQtyAndaddToOrdMapListFromZOrders flattens the arrays into one tag map
 * per order and sums their quantities. modifyWaveIDZOrders takes such maps back and writes them
 * onto the orders matched by ClOrdID, adding list or link tags when asked. The only shared state
 * is the read-only tag map built when the class loads.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.OrderData;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.message.Message;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;
import com.aldavio.orderentry.data.OrderDataTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class OrderMapUtil {
    private static final String CLASS_NAME = OrderMapUtil.class.getName();
    private static Map<Integer, Integer> tagMap;

    static {
        // Buy and sell variants of each price collapse onto one FIX tag: limit price to 44, peg
        // price to 211 and stop price to 99, the last two being the tags modifyWaveIDZOrders
        // treats as PegDifference and StopPx.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(Integer.valueOf(OrderDataTag.PRICE_FOR_BUYS), Integer.valueOf("44"));
        map.put(Integer.valueOf(OrderDataTag.PRICE_FOR_SELLS), Integer.valueOf("44"));
        map.put(Integer.valueOf(OrderDataTag.PEGTO_PRICE_FOR_BUYS), Integer.valueOf("211"));
        map.put(Integer.valueOf(OrderDataTag.PEGTO_PRICE_FOR_SELLS), Integer.valueOf("211"));
        map.put(Integer.valueOf(OrderDataTag.STOP_PRICE_FOR_BUYS), Integer.valueOf("99"));
        map.put(Integer.valueOf(OrderDataTag.STOP_PRICE_FOR_SELLS), Integer.valueOf("99"));
        // The map is wrapped unmodifiable, so a put through getTagMap throws
        // UnsupportedOperationException instead of changing the shared map.
        tagMap = MapUtils.unmodifiableMap(map);
    }

    public static Map<Integer, Integer> getTagMap() {
        return tagMap;
    }

    /**
     * Returns one array per wave, in waveList order. waveIDZOrdersMap is optional; when given, it
     * receives the same arrays keyed by wave ID. Waves without an ID are left out, and a repeated
     * ID keeps the later wave's array. Any exception from order creation ends the whole call.
     */
    public static List<ZOrder[]> createOrdersList(List<Wave> waveList, String destination, AbstractAlgorithm algo, Map<String, ZOrder[]> waveIDZOrdersMap, AtdlGuiPanel atdlGuiPanel) throws Exception
    {
        Log.info(CLASS_NAME, "createOrderMapList", "Creating the Order Map list");
        List<ZOrder[]> tempZOrdersList = new ArrayList();
        for (Wave wave : waveList) {
            ZOrder[] zOrders = createOrders(wave, destination, algo, atdlGuiPanel);
            tempZOrdersList.add(zOrders);
            if ((waveIDZOrdersMap != null) && (wave.getID() != null)) {
                waveIDZOrdersMap.put(wave.getID(), zOrders);
            }
        }
        return tempZOrdersList;
    }

    /**
     * Builds one order per WaveSymbolStatus at the same index, all on the wave's side and the
     * given destination; a wave with no symbols gives an empty array.
     */
    private static ZOrder[] createOrders(Wave wave, String destination, AbstractAlgorithm algo, AtdlGuiPanel atdlGuiPanel) throws Exception {
        Log.info(CLASS_NAME, "createOrders", "Time before Creating Orders. " + System.currentTimeMillis());
        Vector symbols = wave.getStatusSymbols();
        int size = symbols.size();
        ZOrder[] orders = new ZOrder[size];
        for (int i = 0; i < size; i++) {
            WaveSymbolStatus wss = (WaveSymbolStatus)symbols.get(i);
            Log.info(CLASS_NAME, "createOrders", "Symbol : " + wss.getSymbol() + "; Side : " + wave.getSide() + "; Total quantity : " + wss.getTotalQuantity() + "; Limit Price : " + wss.getLimitPrice());
            orders[i] = ZOrder.createOrder(wss.getSymbol(), wave.getSide(), wss.getTotalQuantity(), wss.getOrderType(), wss.getLimitPrice(), "2", 2, destination);
            orders[i].applyAlgorithmOptions(algo);

            // When the algorithm options carry symbol selection data, it is handed to the panel on
            // every pass of the loop. In that case atdlGuiPanel must be non-null, or a
            // NullPointerException ends the call.
            Map algorithmOptionsMap = algo.getAlgorithmOptions();
            if ((algorithmOptionsMap != null) && (algorithmOptionsMap.containsKey(Integer.valueOf(OrderDataTag.SYMBOL_SELECTION_DATA)))) {
                SymbolSelectionData symbolSelectionData = (SymbolSelectionData)algo.getAlgorithmOptions().get(Integer.valueOf(OrderDataTag.SYMBOL_SELECTION_DATA));
                atdlGuiPanel.setSymbolSelectionData(symbolSelectionData);
            }

            // StopPx is copied only for order types that ZOrder.isStop accepts; other types keep
            // the value createOrder gave them.
            if (ZOrder.isStop(orders[i].getOrdType())) {
                orders[i].StopPx = wss.getStopPrice();
            }
            orders[i].setUserDefinedField(-269, wss.getBasket().getID());
        }
        Log.info(CLASS_NAME, "createOrders", "Time after Creating Orders. " + System.currentTimeMillis());
        return orders;
    }

    /**
     * Appends one tag map per order to orderMapList, wave by wave and then in array order, and
     * returns the total quantity. For example, arrays with quantities 100 and 200, then 50, add
     * three maps and return 350.0. The arrays must hold no null entries.
     */
    public static double getOrdQtyAndaddToOrdMapListFromZOrders(List<ZOrder[]> zordersList, List<Map<String, String>> orderMapList)
    {
        String METHOD_NAME = "addToOrderMapListFromZOrders";
        Log.info(CLASS_NAME, "addToOrderMapListFromZOrders", "Adding to Order map list from ZOrders.");
        Log.info(CLASS_NAME, "addToOrderMapListFromZOrders", "Time before getting field value : " + System.currentTimeMillis());
        double orderQty = 0.0D;
        for (ZOrder[] zorders : zordersList) {
            for (int i = 0; i < zorders.length; i++) {
                ZOrder zorder = zorders[i];
                orderQty += zorder.getOrderQuantity();
                Map<String, String> tagsMap = OrderUtil.getFIXATDLOrderTags(zorder);
                // Tag 55 is overwritten with the suffixed symbol, whatever getFIXATDLOrderTags put
                // there.
                tagsMap.put(Integer.toString(55), zorder.getSymbolWithSuffix());

                orderMapList.add(tagsMap);
            }
        }
        Log.info(CLASS_NAME, "addToOrderMapListFromZOrders", "Time after getting field value : " + System.currentTimeMillis());
        return orderQty;
    }

    /**
     * Changes the orders inside waveIDZOrdersMap in place and returns that same map; null stays
     * null. Maps are matched to orders by ClOrdID, so a map whose ClOrdID matches no order is
     * ignored.
     */
    public static Map<String, ZOrder[]> modifyWaveIDZOrders(List<Map<String, String>> orderMapList, Map<String, ZOrder[]> waveIDZOrdersMap, boolean isPortfolioStrategy, int linkIDTag, int listIDTag, int listSeqNoTag, int tolNoOrdersTag, boolean sendLinkIDTag)
    {
        Log.info(CLASS_NAME, "", "Add the strategy tags to ZOrder.");
        String CLORDID_TAG = "11";

        // Maps with a missing or empty ClOrdID are skipped, and a repeated ClOrdID keeps the last
        // map.
        Map<String, Map<String, String>> clordidToOrderMap = new HashMap();
        for (Map orderInfo : orderMapList) {
            String clordid = (String)orderInfo.get(CLORDID_TAG);
            if ((clordid != null) && (clordid.length() > 0)) {
                clordidToOrderMap.put(clordid, orderInfo);
            }
        }

        if (waveIDZOrdersMap != null) {
            String portfolioListID = "";
            int listSeqNo = 0;
            int totNoOrders = 0;
            // The count is computed only when list or link tags may be written, and it counts
            // array slots, null ones included. For example, waves holding 2 and 3 orders give 5.
            if ((isPortfolioStrategy) || (sendLinkIDTag)) {
                for (Map.Entry mapEntry : waveIDZOrdersMap.entrySet()) {
                    ZOrder[] zorders = (ZOrder[])mapEntry.getValue();
                    if (zorders != null) {
                        totNoOrders += zorders.length;
                    }
                }
            }
            for (Map.Entry mapEntry : waveIDZOrdersMap.entrySet()) {
                ZOrder[] zorders = (ZOrder[])mapEntry.getValue();

                if (zorders == null) {
                    continue;
                }
                for (ZOrder zorder : zorders) {
                    if (zorder != null) {
                        // The list ID is the ClOrdID of the first non-null order met, so it
                        // depends on the map's iteration order and is shared by every later order.
                        if ("".equals(portfolioListID)) {
                            portfolioListID = zorder.getClOrdID();
                        }
                        if (isPortfolioStrategy) {
                            // Sequence numbers run from 1 across all waves, not per wave; with 2
                            // and 3 orders they go from 1 to 5.
                            listSeqNo++;
                            setPortfolioStrategyTags(zorder, portfolioListID, listSeqNo, totNoOrders, linkIDTag, listIDTag, listSeqNoTag, tolNoOrdersTag);
                        }

                        // Link IDs are sent only when more than one order is counted, so a single
                        // order gets none.
                        if ((sendLinkIDTag) && (totNoOrders > 1)) {
                            setStrategyLinkIDTags(zorder, linkIDTag, portfolioListID);
                        }

                        String clOrdIDFromZOrder = zorder.getClOrdID();
                        if ((orderMapList != null) && (clOrdIDFromZOrder != null)) {
                            Map <String,String> orderMap = (Map<String, String>)clordidToOrderMap.get(clOrdIDFromZOrder);
                            if ((orderMap != null) && (orderMap.containsKey(CLORDID_TAG)) && (clOrdIDFromZOrder.equals(orderMap.get(CLORDID_TAG))))
                            {
                                for (Map.Entry orderMapEntry : orderMap.entrySet()) {
                                    try {
                                        int tag = Integer.parseInt((String)orderMapEntry.getKey());

                                        if (orderMapEntry.getValue() != null) {
                                            // An empty value clears the matching order field with
                                            // that field's sentinel (NaN, 0, -1 or -1000) instead
                                            // of setting a user field. Tag 38 leaves the quantity
                                            // untouched, and any other tag gets an empty user
                                            // field.
                                            if (((String)orderMapEntry.getValue()).equals(""))
                                            {
                                                switch (tag) {
                                                    case 389:
                                                        zorder.DiscretionOffset = Double.NaN;
                                                        break;
                                                    case 38:
                                                        break;
                                                    case 99:
                                                        zorder.StopPx = 0.0D;
                                                        break;
                                                    case 110:
                                                        zorder.setMinQuantity(-1.0D);
                                                        break;
                                                    case 111:
                                                        zorder.setDisplayQuantity(-1.0D);
                                                        break;
                                                    case 210:
                                                        zorder.setMaxShow(-1.0D);
                                                        break;
                                                    case 211:
                                                        zorder.PegDifference = -1000.0D;
                                                        break;
                                                    default:
                                                        zorder.setUserDefinedField(tag, (String)orderMapEntry.getValue());
                                                }
                                            }
                                            else if (tag != 11) {
                                                // A non-empty value is set as a user field for every
                                                // tag except 11, so the order's ClOrdID is never
                                                // replaced from the map.
                                                zorder.setUserDefinedField(tag, (String)orderMapEntry.getValue());
                                            }
                                        }
                                    }
                                    catch (NumberFormatException nfe) {
                                        // A non-numeric key is logged and skipped; the remaining
                                        // entries are still applied.
                                        Log.error("OrderMapUtil", "modifyWaveIDZOrders", nfe);
                                        LogUtil.log("OrderMapUtilmodifyWaveIDZOrders" + nfe.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return waveIDZOrdersMap;
    }

    /**
     * When i_linkIDTag is non-zero, only that tag is set, to the list ID. Otherwise the list ID,
     * sequence number and order count are each written only when their tag number is non-zero.
     */
    private static void setPortfolioStrategyTags(Message message, String i_listID, int i_listSeqNo, int i_tolNoOrders, int i_linkIDTag, int i_listIDTag, int i_listSeqNoTag, int i_tolNoOrdersTag)
    {
        if (i_linkIDTag == 0) {
            if (i_listIDTag != 0) {
                message.setUserDefinedField(i_listIDTag, i_listID);
            }
            if (i_listSeqNoTag != 0) {
                message.setUserDefinedField(i_listSeqNoTag, Integer.toString(i_listSeqNo));
            }
            if (i_tolNoOrdersTag != 0)
                message.setUserDefinedField(i_tolNoOrdersTag, Integer.toString(i_tolNoOrders));
        }
        else
        {
            message.setUserDefinedField(i_linkIDTag, i_listID);
        }
    }

    private static void setStrategyLinkIDTags(Message message, int i_linkIDTag, String value)
    {
        // A tag number of 0 writes nothing.
        if (i_linkIDTag != 0)
            message.setUserDefinedField(i_linkIDTag, value);
    }

    /**
     * Follows the same rules as the write-back loop in modifyWaveIDZOrders, but on OrderData. Null
     * values are skipped, tag 11 is never set from a non-empty value, and a non-numeric key is
     * logged without stopping the loop.
     */
    public static void setOrderDataUDFs(OrderData orderData, Map<String, String> udfTagValueMap)
    {
        String method = "setOrderDataUDFs";
        for (Map.Entry orderMapEntry : udfTagValueMap.entrySet()) {
            try {
                int tag = Integer.parseInt((String)orderMapEntry.getKey());
                if (orderMapEntry.getValue() != null) {
                    if (((String)orderMapEntry.getValue()).equals(""))
                    {
                        // Only 110, 111 and 211 have clearing rules here, and 211 resets the peg
                        // difference to 0 where the ZOrder path uses -1000; any other empty tag
                        // becomes an empty user field.
                        switch (tag) {
                            case 110:
                                orderData.setMinQuantity(-1.0D);
                                break;
                            case 111:
                                orderData.setDisplayQuantity(-1.0D);
                                break;
                            case 211:
                                orderData.setPegDifference(0.0D);
                                break;
                            default:
                                orderData.setUserDefinedField(tag, (String)orderMapEntry.getValue());
                        }
                    }
                    else if (tag != 11) {
                        orderData.setUserDefinedField(tag, (String)orderMapEntry.getValue());
                    }
                }
            }
            catch (NumberFormatException nfe)
            {
                Log.error(CLASS_NAME, method, nfe);
            }
        }
    }

    /**
     * Has no clearing rules: entries with a blank key or value (empty or whitespace) are skipped,
     * and every other entry, tag 11 included, becomes a user field. A non-numeric key throws
     * NumberFormatException to the caller, and the entries applied before it stay set.
     */
    public static void setUDFs(ZOrder order, Map<String,String> orderMap) throws Exception
    {
        for (Iterator i = orderMap.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            if ((!StringUtils.isBlank((String)e.getKey())) && (!StringUtils.isBlank((String)e.getValue())))
                order.setUserDefinedField(Integer.parseInt((String)e.getKey()), (String)e.getValue());
        }
    }
}
