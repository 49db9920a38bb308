/*
 * Routes strategy orders built from waves, or from a two-leg pair, to the server. executeWaves
 * first adjusts each order's destination, comp IDs, price and composition in place. It then
 * gathers the orders into a per-wave map and a per-basket map and hands both maps to a confirm
 * validator. With no listener, the confirm step blocks and the caller waits for a background send
 * to finish. With a listener, the confirm result arrives through callbacks and the send runs in
 * the background, reporting to that listener. Before sending, synchronizeMaps drops orders the
 * basket map no longer holds, portfolio list tags are renumbered when anything was dropped, and
 * orders go out wave by wave or through an executor chosen from the broker field and the
 * configured executor type.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.OrderData;
import com.indigo.base.Wave;
import com.indigo.base.WaveException;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.validator.ConfirmValidationListener;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.server.Destination;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.QuantityStrategy;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.executor.DefaultExecutorContext;
import com.aldavio.fixatdl.executor.IOrderExecutor;
import com.aldavio.fixatdl.executor.OrderExecutionData;
import com.aldavio.fixatdl.executor.OrderExecutorFactory;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.library.inboundrouting.data.CompositionData;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;
import com.aldavio.library.util.OperationCancelledException;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.orderentry.data.OrderDataTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Utilities to route orders to Neuron backend. This class is responsible for validating strategy orders using
 * OrderValidator utilities and then executing the orders.
 */
public class OrderRoutingUtils
{
    /**
     * Source name passed to the Log and UIUtils calls in this class.
     */
    private static final String CLASS_NAME       = OrderRoutingUtils.class.getName();

    /**
     * Non-blocking counterpart of validateOrdersAndExecute, returning before any order is sent.
     * Only the basket map goes to the validator, and the outcome arrives through the callbacks
     * below. On confirmation, executeOrders syncs the maps and sends on a background thread. A
     * failure to start that work reaches listener.orderExecutionFailed, and cancelling calls
     * listener.orderExecutionCancelled, so the caller must supply a non-null listener.
     */
    private static void validateCustomValidator(
            final Map<Wave, List<ZOrder>> waveOrdersMap, 
            final Map<Basket, List<ZOrder>> basketOrdersMap,
            final String destination,
            final AbstractAlgorithm parentAlgo, 
            final Map<String, String> udfTagValueMap,
            final AtdlOrderExecutorListener listener)
    throws Exception
    {
        // The whole "Confirm" validation runs through the listener; orders are executed on success.
        ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener() {
            public void confirmationSuccessful() {
                Log.notice(CLASS_NAME, "validateCustomValidator", "Client side validation success.");
                try {
                    // Passes the same map objects the validator saw, so orders it no longer holds
                    // in basketOrdersMap are pruned from the wave map inside executeOrders.
                    executeOrders(waveOrdersMap, basketOrdersMap, destination, parentAlgo, udfTagValueMap, listener);
                }
                catch (Exception e) {
                    Log.error(CLASS_NAME, "validateCustomValidator", "Error while executing orders " + e.getMessage(), e);
                    // Only failures in starting the background task land here; failures during the
                    // send are reported from inside executeOrders.
                    listener.orderExecutionFailed(e);
                }
            }

            public void confirmationFailed() {
                Log.notice(CLASS_NAME, "validateCustomValidator", "Client side validation did not go through. Orders are not sent out.");
                String errorMsg = "Clicked cancel on Confirm pop-up : Execution of order cancelled";
                Log.notice(CLASS_NAME, "validateOrdersAndExecute", errorMsg);
                // Nothing is sent on cancel, and this listener call is the only signal the caller
                // gets.
                listener.orderExecutionCancelled();
            }
        };
        // Returns at once; which callback runs, and when, is up to the validator.
        OrderValidator.validateCustomValidator(basketOrdersMap, destination, confirmValidationListener);
    }
    
    /**
     * Blocking path, used when executeWaves has no listener: it returns only after the background
     * send has finished and reports failure by throwing.
     */
    private static void validateOrdersAndExecute(final Map<Wave, List<ZOrder>> waveOrdersMap, final Map<Basket, List<ZOrder>> basketOrdersMap,
            String destination, AbstractAlgorithm parentAlgo, Map<String, String> udfTagValueMap)
    throws Exception
    {
        // Cancel on the Confirm pop-up throws OperationCancelledException.
        if (!OrderValidator.validateCustomValidator(basketOrdersMap, destination))
           {
            String errorMsg = "Clicked cancel on Confirm pop-up : Execution of order cancelled";
            Log.notice(CLASS_NAME, "validateOrdersAndExecute", errorMsg);
            // Thrown before the try block below, so it reaches the caller as an
            // OperationCancelledException rather than being rewrapped as a plain Exception.
            throw new OperationCancelledException(errorMsg);
           }

        // Drops wave orders that are no longer in their basket's list, and waves left empty.
        // Portfolio list tags are recomputed only when something was dropped, because the
        // remaining orders would otherwise keep counts and sequence numbers that included the
        // dropped ones.
        boolean ordersRemoved = synchronizeMaps(waveOrdersMap, basketOrdersMap);
        if (ordersRemoved)
        {
            // A portfolio strategy left with fewer than two orders throws here, before any
            // background work starts.
            setPortfolioStrategyUDFs(waveOrdersMap);
        }

        // from this point, neuron server will be called to execute
        // the waves.
        try
        {
           	// Final alias so the anonymous Runnable can read the map.
           	final Map<Wave, List<ZOrder>> waveOrdersMapFinal = waveOrdersMap;
    	    // monitor, done and error form a one-shot handoff: the worker records any failure and
    	    // then sets done under monitor, and the calling thread waits on monitor until done is
    	    // set.
    	    final Object monitor = new Object();
    	    final AtomicBoolean done = new AtomicBoolean(false);
    	    final Exception[] error = new Exception[1];
    	    
    	    // Runs the send off the calling thread. Exceptions are stored in error[0] instead of
    	    // thrown, since nothing above run() could catch them.
    	    Runnable  r = new Runnable(){

    			@Override
    			public void run() {

    				try {
    					String broker = getBroker(waveOrdersMapFinal);
    					String executorType = FixAtdlSettingsConfigManager.getInstance().getExecutorTypeName();
    					// When the factory returns null for this broker and executor type, each
    					// wave is executed directly with its own order array.
    					IOrderExecutor executor = OrderExecutorFactory.getInstance().getOrderExecutor(broker, executorType);
    					if (executor == null)
    					{
    						Iterator<Map.Entry<Wave, List<ZOrder>>> waveIterator = waveOrdersMapFinal.entrySet().iterator();
    						while (waveIterator.hasNext())
    						{
    							Entry<Wave, List<ZOrder>> entry = (Entry<Wave, List<ZOrder>>) waveIterator.next();
    							Wave wave = entry.getKey();
    							List<ZOrder> zorders = entry.getValue();
    							// The returned wave is assigned but not read again; an exception
    							// here ends the loop, so waves after the failing one are not
    							// executed.
    							wave = wave.execute(zorders.toArray(new ZOrder[zorders.size()]));
    						}
    					}
    					else
    					{
    						// no AtdlOrderExecutorListener on this path.
    						routeViaExecutor(waveOrdersMapFinal, null, executor);
    					}	

    				} catch(Exception e){
    					//catch it here, must not pass it up.
    					Log.error(CLASS_NAME, "validateOrdersAndExecute", e);
    					// Read by the waiting thread after it wakes; the lock taken in the finally
    					// block also makes this write visible to that thread.
    					error[0] = e;
    				}
    				finally
    				{
        				//Always notify the waiting thread.
    					synchronized(monitor)
                		{
    						// Setting done under the same lock the waiter checks it with prevents
    						// a lost wake-up when the task finishes before wait() is reached.
    						done.set(true);
                			monitor.notifyAll();
                		}
    				}
    			}
    	    };
    	    
    	    SimpleExecutorServices.runInNonEDT(r, true);
    		synchronized(monitor)
    		{
    			try
    			{
    				// If the task has already finished, its notifyAll has already happened, and
    				// waiting would block with nothing left to wake it.
    				if (done.get() == false)
    				{
    					monitor.wait();
    				}
    			}
    			catch(Exception ie)
    			{
    				// On an interrupted wait, the method logs and falls through to the error
    				// check, so it can return before the send has finished.
    				monitor.notifyAll();
    				Log.error(CLASS_NAME, "validateOrdersAndExecute", ie);
    			}
    		}
    		if (error[0] != null)
    		{
    			// Rethrows the worker's exception on the calling thread; the catches below replace
    			// it with a plain Exception carrying only its message.
    			throw error[0];
    		}

        }
        catch (WaveException we)
        {
            Log.error(CLASS_NAME, "validateOrdersAndExecute", we);
            // Only the message is passed on; the WaveException type and stack trace stay in the
            // log.
            throw new Exception(we.getMessage());
        }
        catch (Exception e)
        {
            // unexpected error
            Log.error(CLASS_NAME, "validateOrdersAndExecute", e);
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Entry point for wave orders. Each wave's orders are looked up in waveIDZOrdersMap by wave
     * ID. Their destination, comp IDs, price and composition are adjusted in place, and they are
     * then grouped per wave and per basket. With a null listener the call blocks until the orders
     * are sent and throws on failure or cancel. With a listener it returns after starting the
     * confirm step and reports the outcome there.
     */
    public static void executeWaves(List<Wave> waveList, Map<String, ZOrder[]> waveIDZOrdersMap, String destination, 
        AbstractAlgorithm parentAlgo, Map<String, String> orderMap, StrategyBean strategyBean, PricePanel pricePanel, boolean basicParameterPanelState, SymbolSelectionData symbolSelectionData, AtdlOrderExecutorListener listener)        
        throws Exception
    {
        Log.info(CLASS_NAME, "", "Execute the orders.");
        // a single symbol order whose quantity differs from the wave quantity gets its composition stamped.
        boolean tagOrderComposition = false;
        // Set only for one wave with one symbol whose status total quantity differs from its first
        // order's quantity. For example, a symbol total of 1000 with an order of 600 turns it on,
        // while 1000 and 1000 leave it off.
        if (waveList.size() == 1 && waveList.get(0).getStatusSymbols().size() == 1) {
            if (((WaveSymbolStatus) waveList.get(0).getStatusSymbols().get(0)).getTotalQuantity() != waveIDZOrdersMap.get(waveList.get(0).getID())[0].getOrderQuantity()) {
                tagOrderComposition = true;
            }
        }
        if (waveList != null && waveIDZOrdersMap != null)
        {
            // waveOrdersMap keys each wave to its own order list, while basketOrdersMap collects
            // the orders of all waves sharing a basket into one list. Both lists hold the same
            // ZOrder objects, so edits through either are seen by both.
            Map<Wave, List<ZOrder>> waveOrdersMap = new HashMap<Wave, List<ZOrder>>();
            Map<Basket, List<ZOrder>> basketOrdersMap = new HashMap<Basket, List<ZOrder>>();
            // globalProfileDestination keeps the first profile destination met, and
            // multipleDestination flips once a later order names a different one.
            String globalProfileDestination = null;
            boolean multipleDestination = false;
            
            Iterator<Wave> it = waveList.iterator();
            while (it.hasNext())
            {
                Wave wave = (Wave) it.next();
                String waveID = wave.getID();
                Vector symbols = wave.getStatusSymbols();
                ZOrder[] zorders = (ZOrder[]) waveIDZOrdersMap.get(waveID);
                // A wave with no order array in waveIDZOrdersMap contributes nothing to either
                // map.
                if (zorders != null)
                {
                    //everything should be the same for the same wave. the default target sub id is the user's target sub id
                    String zorderTargetSubID = zorders[0].getTargetSubID();
                    // Destination record for the first order's destination; it is replaced below
                    // when an order carries a profile destination, and setRemoteTableCompIDs
                    // compares sub IDs against it.
                    Destination firstDestination = (Destination) ZConnection.getInstance().getRemoteTable().getOutboundDestination(zorders[0].getDestinationName());
                    
                    // Iterates over a copy of the array, but the ZOrder objects are shared, so the
                    // changes below land on the orders in zorders.
                    Iterator<ZOrder> zit = new ArrayList<ZOrder>(Arrays.asList(zorders)).iterator();
                    // i walks the wave's status symbols in step with the orders, pairing the n-th
                    // order with the n-th symbol.
                    int i = 0;
                    while (zit.hasNext())
                    {
                        ZOrder zorder = zit.next();
                    	
                    	//overriding the destination with the 'Profile ID' UDF if it is present. Done in case of profile routing
                    	String profileDestination = zorder.getUserDefinedField(-356);
                    	// Any value other than the empty string turns on profile routing for this
                    	// order.
                    	if(!"".equals(profileDestination)) {
                    		firstDestination =  (Destination) ZConnection.getInstance().getRemoteTable().getOutboundDestination(profileDestination);

                    		//Check whether the destination is available or not. If it is not, then throw an Exception
                    		if(!AldavioATDLUtils.isDestinationConnected(profileDestination)) {
                    			// An unconnected profile destination aborts the whole call before
                    			// anything is validated or sent.
                    			throw new Exception("Destination "+ profileDestination + " is unavailable");
                    		}
                    		
                    		zorder.setDestinationName(profileDestination);
                    		// destination is reassigned for the rest of the loop. Later orders
                    		// without a profile field, and the final validator call, use the most
                    		// recent profile destination.
                    		destination = profileDestination;
                    		
                    		if(globalProfileDestination == null) {
                    			globalProfileDestination = profileDestination;
                    		}
                    		
                    		// Example: orders with profiles A, A and B leave
                    		// globalProfileDestination at A and set multipleDestination when B is
                    		// reached.
                    		if(!profileDestination.equals(globalProfileDestination)) {
                    			multipleDestination = true;
                    		}
                    	}
                    	
                        // Uses the current destination and firstDestination, either of which may
                        // just have been replaced by the profile destination.
                        setRemoteTableCompIDs(zorder, destination, firstDestination, zorderTargetSubID);
                        
                        //overwrite the price and orderType based on the cross symbol price.
                        if (pricePanel != null)
                        {
                            // Read only when a price panel is present, by position i in the wave's
                            // symbol list.
                            WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(i);
                            // The price and order type are overwritten only when
                            // basicParameterPanelState is true.
                            if (basicParameterPanelState)
                            {
                                // The panel's price is written to both the symbol status and the
                                // order. synchronizeMaps later copies the status's limit price and
                                // order type back onto the order, so the two are kept equal here.
                                double newPx = pricePanel.calculateOrderPrice(wss);
                                wss.setLimitPrice(newPx);
                                wss.setOrderType(zorder.getOrdType());
                                zorder.setPrice(newPx);
                                
                                if (zorder.getOrdType().equals("P"))
                                {
                                    //peg selection index is a field in zorder. atdl block has to pass it on to neuron.
                                    zorder.PegSelectionIndex = 3;
                                }
                            }                            
                        }
                        
                        i++;
                    }

                    // A fresh list per wave, separate from the basket list built below, so
                    // removing from one list leaves the other intact.
                    List<ZOrder> zOrderList = new ArrayList<ZOrder>(Arrays.asList(zorders));
                    // Waves on the same basket share one basket entry, and their orders are
                    // appended in the order the waves are iterated.
                    if (basketOrdersMap.containsKey(wave.getBasket()))
                    {
                        List<ZOrder> existingOrders = basketOrdersMap.get(wave.getBasket());
                        existingOrders.addAll(zOrderList);
                    }
                    else
                    {
                        basketOrdersMap.put(wave.getBasket(), new ArrayList<ZOrder>(zOrderList));
                    }
                    waveOrdersMap.put(wave, zOrderList);
                    
                    // if single basket/symbol order, stamp the composition on the outbound order
                    if (tagOrderComposition) {

                        // Caller-supplied selection data stamps the composition directly.
                        // Otherwise the composition is rebuilt from the single symbol's inbound
                        // composition UDF.
                        if (symbolSelectionData != null) {
                            symbolSelectionData.tagOrderComposition(symbols, zOrderList);
                        }
                        else {
                            // Index 0 is the only symbol, since tagOrderComposition is set only
                            // for one wave with one symbol.
                            WaveSymbolStatus wss = (WaveSymbolStatus) waveList.get(0).getStatusSymbols().get(0);
                            Map<Integer, String> orderUdfs = wss.getOrderUdfs();
                            int inbound_composition_tag = com.aldavio.library.inboundrouting.util.Constants.Outbound.Reserved_UDF.INBOUND_COMPOSITION.getTag();
                            if (orderUdfs != null && orderUdfs.containsKey(inbound_composition_tag)) {
                                String inboundComposition = orderUdfs.get(inbound_composition_tag);
                                Log.info(CLASS_NAME, "executeWaves", "Value of tag -7000 present in orderUdf " + inboundComposition);
                                if (StringUtils.isNotBlank(inboundComposition)) {
                                    // The keys of the inbound ticket contribution map become the
                                    // ticket ID list for a new SymbolSelectionData.
                                    List<String> list = new ArrayList<String>(CompositionData.constructCompositionData(inboundComposition).getInboundTicketContributionMap().keySet());
                                    BasketSymbolStatus bss = wss.getBasket().getSymbol(wss.getSymbol());
                                    String singleWaveID = waveList.get(0).getID();
                                    // The first order's quantity, not the symbol total, is passed
                                    // to getOrderQuantity as the updated quantity ahead of
                                    // tagging.
                                    double updatedQuantity = waveIDZOrdersMap.get(singleWaveID)[0].getOrderQuantity();
                                    Log.info(CLASS_NAME, "executeWaves", "List of inbound ticket IDs " + list + " Updated quantity " + updatedQuantity);
                                    if (list != null && !list.isEmpty()) {
                                        SymbolSelectionData ssData = new SymbolSelectionData(list) {};
                                        // Called for its effect on ssData before
                                        // tagOrderComposition; the return value is ignored.
                                        ssData.getOrderQuantity(bss, updatedQuantity, 2, -1, 17, 0.0, (QuantityStrategy) null);
                                        ssData.tagOrderComposition(symbols, zOrderList);
                                    }
                                    else {
                                        Log.notice(CLASS_NAME, "executeWaves", "Inbound ticket Id list is empty/null " + list);
                                    }
                                }
                            }
                            else {
                                Log.notice(CLASS_NAME, "executeWaves", "Not stamping composition as tag -7000 is not present in orderUdf " + orderUdfs);
                            }
                        }
                    }
                }
            }
            
            // Orders spread over more than one profile destination are validated under the
            // destination "*".
            if(multipleDestination) {
            	destination = "*";
            }
            
            // The listener decides the mode: null blocks and throws, while non-null returns at
            // once and reports through the listener.
            if (listener == null)
            {
                validateOrdersAndExecute(waveOrdersMap, basketOrdersMap, destination, parentAlgo, orderMap);
            }
            else
            {
                validateCustomValidator(waveOrdersMap, basketOrdersMap, destination, parentAlgo, orderMap, listener);
            }
        }
    }
    
    /**
     * Sets the order's comp IDs for the destination. For non-paper destinations it then restores
     * the user's target sub ID when the destination's own sub ID is null or differs. Example: a
     * user sub ID X with a destination sub ID Y, or null, sets TargetSubID to X; a destination sub
     * ID of X leaves whatever setCompIDs wrote.
     */
    private static void setRemoteTableCompIDs(ZOrder zorder, String destination, Destination firstDestination, String zorderTargetSubID)
            throws Exception
    {
        ZConnection.getInstance().getRemoteTable().setCompIDs(zorder, 2, destination);
        if (!OrderData.isPaper(destination))
        {
            //if the target subid is set from the first destination, then apply it to the rest of the orders.
            if (firstDestination != null && zorderTargetSubID != null)
            {
                if (firstDestination.getSubId() == null || (firstDestination.getSubId() != null && !firstDestination.getSubId().equals(zorderTargetSubID)))
                {
                    //if the target subid from the firstdestination is not the same as the user input, then change it to the
                    //user input.
                    zorder.TargetSubID = zorderTargetSubID;
                }
            }
        }
    }
    
    /**
     * Non-blocking pairs route. Quantities are checked first, which may throw; then each leg's
     * basket is mapped to that leg's order, and the confirm result arrives through
     * executorListener, which must not be null. orders and menuObjects are read at indexes 0 and
     * 1, so both need at least two entries.
     */
    public static void validateConfirmValidationAndExecutePairsOrder(
            final ZOrder[] orders, final List<BasketSymbolStatus> menuObjects, final AtdlGuiPanel atdlGuiPanel, final AtdlOrderExecutorListener executorListener)
            throws Exception
    {
        OrderValidator.validatePairsGuiOrderQty(orders, menuObjects);

        Map<Basket, List<ZOrder>> basketOrdersMap = new HashMap<Basket, List<ZOrder>>();
        for (int i = 0; i < 2; i++)
        {
            BasketSymbolStatus bssTemp = menuObjects.get(i);
            List<ZOrder> ZOrderList = new ArrayList<ZOrder>(Arrays.asList(new ZOrder[] { orders[i] }));
            // Keyed by basket, so two legs on the same basket leave one entry holding the second
            // leg.
            basketOrdersMap.put(bssTemp.getBasket(), ZOrderList);
        }
        
        ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener() {
            public void confirmationSuccessful() {
                Log.notice(CLASS_NAME, "validateCustomValidator", "Client side validation success.");
                try {
                    executeOrders(orders, atdlGuiPanel, menuObjects, executorListener);
                }
                catch (Exception e) {
                    Log.error(CLASS_NAME, "validateConfirmValidationAndExecutePairsOrder", "Error while executing orders " + e.getMessage(), e);
                    executorListener.orderExecutionFailed(e);
                }
            }

            public void confirmationFailed() {
                Log.notice(CLASS_NAME, "validateConfirmValidationAndExecutePairsOrder", "Client side validation did not go through. Orders are not sent out.");
                String errorMsg = "Clicked cancel on Confirm pop-up : Execution of order cancelled";
                Log.notice(CLASS_NAME, "validateConfirmValidationAndExecutePairsOrder", errorMsg);
                executorListener.orderExecutionCancelled();
            }
        };
        // The first leg's destination stands for the whole pair in the confirm step.
        OrderValidator.validateCustomValidator(basketOrdersMap, orders[0].getDestinationName(), confirmValidationListener);
    }

    /**
     * Blocking pairs route. Cancelling the confirm step throws OperationCancelledException, and
     * confirming starts execution with no listener, so send errors only reach the log.
     */
    public static void validateAndExecutePairsOrder(final ZOrder[] orders, final List<BasketSymbolStatus> menuObjects, final AtdlGuiPanel atdlGuiPanel)
    throws Exception
    {
        OrderValidator.validatePairsGuiOrderQty(orders, menuObjects);
        
        Map<Basket, List<ZOrder>> basketOrdersMap = new HashMap<Basket, List<ZOrder>>();
        for (int i = 0; i < 2; i++)
        {
            BasketSymbolStatus bssTemp = menuObjects.get(i);
            List<ZOrder> ZOrderList = new ArrayList<ZOrder>(Arrays.asList(new ZOrder[] { orders[i] }));
            basketOrdersMap.put(bssTemp.getBasket(), ZOrderList);
        }
        
        if (!OrderValidator.validateCustomValidator(basketOrdersMap, orders[0].getDestinationName()))
        {
            String errorMsg = "Clicked cancel on Confirm pop-up : Execution of order cancelled";
            Log.notice(CLASS_NAME, "validateAndExecutePairsOrder", errorMsg);
            throw new OperationCancelledException(errorMsg);
        }
        else
        {
            // Returns once the background task has been handed off; it does not wait for the legs
            // to be sent.
            executeOrders(orders, atdlGuiPanel, menuObjects, null);
        }
    }

    /**
     * Sends both legs of a pairs order on a background thread, each through the basket of the
     * status at the same index, and reports to the listener when one is given. Failures, including
     * a wrong leg count, are logged and passed to the listener rather than thrown.
     */
    private static void executeOrders(final ZOrder[] orders, final AtdlGuiPanel atdlGuiPanel, final List<BasketSymbolStatus> menuObjects, final AtdlOrderExecutorListener executorListener)
            throws Exception
    {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {                    
                    if (orders.length != 2)
                    {
                        throw new Exception("Cannot route pairs orders as both legs are not present");
                    }
                    
                    // sell legs are placed first
                    Comparator<Object> comparator = new Comparator<Object>() {                        
                        @Override
                        public int compare(Object o1, Object o2) {
                            String side = "";
                            if (o1 instanceof BasketSymbolStatus) {
                                BasketSymbolStatus bss1 = (BasketSymbolStatus) o1;
                                side = bss1.getSide();
                            }
                            else if (o1 instanceof ZOrder) {
                                ZOrder order = (ZOrder) o1;
                                side = order.getSide();
                            }
                            // Only o1's side is read: a sell o1 sorts before o2, anything else
                            // after it. With exactly two elements this moves a sell leg to index
                            // 0; for example, [buy, sell] becomes [sell, buy], while [sell, buy]
                            // stays as it is.
                            boolean isFirstLegSell = Fields.isSellSide(side);
                            if (isFirstLegSell)
                                return -1;
                            else
                                return 1;                            
                        }
                    }; 
                    
                    // Both are sorted in place, including the caller's menuObjects list, so that
                    // index i refers to the same side in each.
                    Collections.sort(menuObjects, comparator);
                    Arrays.sort(orders, comparator);
                                        
                    for (int i = 0; i < orders.length; i++) {
                        // Legs go out in sorted order, sell first; an exception on the first leg
                        // skips the second.
                        menuObjects.get(i).getBasket().executeWave(orders[i]);
                    }
                    
                	if (executorListener != null) {
                		executorListener.orderExecutionCompleted();
                	}
                }
                catch (Exception e) {
                    // Logged and reported only, since nothing outside the background thread can
                    // catch it.
                    UIUtils.logError(CLASS_NAME, "executeOrders()", e);
                	if (executorListener != null) {
                		executorListener.orderExecutionFailed(e);
                	}
                }
            }
        };
        
        SimpleExecutorServices.runInNonEDT(r, true);
    }
    
    /**
     * Background execution after a successful custom confirmation. The Runnable syncs the maps,
     * resets portfolio tags if orders were dropped, and then sends the waves directly or through
     * the broker's executor. Every failure inside it goes to the listener. The surrounding try
     * only catches errors in handing the task off, which are rethrown as a plain Exception.
     */
    private static void executeOrders(final Map<Wave, List<ZOrder>> waveOrdersMap, final Map<Basket, List<ZOrder>> basketOrdersMap,
    		final String destination,
            final AbstractAlgorithm parentAlgo, final Map<String, String> udfTagValueMap, 
            final AtdlOrderExecutorListener listener)
            throws Exception
    {
        try
        {
        	Runnable  r = new Runnable(){

    			@Override
    			public void run() {

    				try {
    					// The sync runs here, after confirmation, so it sees whatever the
    					// validator left in basketOrdersMap.
    					boolean ordersRemoved = synchronizeMaps(waveOrdersMap, basketOrdersMap);
    					if (ordersRemoved)
    					{
    						// Throws when fewer than two orders of a portfolio strategy remain;
    						// the outer catch turns that into orderExecutionFailed, so nothing is
    						// sent.
    						setPortfolioStrategyUDFs(waveOrdersMap);
    					}

    					String broker = getBroker(waveOrdersMap);
    					String executorType = FixAtdlSettingsConfigManager.getInstance().getExecutorTypeName();
    					IOrderExecutor executor = OrderExecutorFactory.getInstance().getOrderExecutor(broker, executorType);
    					if (executor == null)
    					{
    						Iterator<Map.Entry<Wave, List<ZOrder>>> waveIterator = waveOrdersMap.entrySet().iterator();
    						try
    						{
    							while (waveIterator.hasNext())
    							{
    								Entry<Wave, List<ZOrder>> entry = (Entry<Wave, List<ZOrder>>) waveIterator.next();
    								Wave wave = entry.getKey();
    								List<ZOrder> zorders = entry.getValue();
    								wave = wave.execute(zorders.toArray(new ZOrder[zorders.size()]));
    							}
    							// Completion is reported only after every wave has executed; on
    							// the executor path the listener is handed to routeViaExecutor
    							// instead.
    							listener.orderExecutionCompleted();
    						}
    						catch(Exception e){
    							Log.error(CLASS_NAME, "executeOrders", "Server side error in executing waves.", e);
    							if (listener != null) {
    								listener.orderExecutionFailed(e);
    							}
    						}

    					}
    					else
    					{
    						routeViaExecutor(waveOrdersMap, listener, executor);
    					}	
    				}
    				catch(Exception e){
    					Log.error(CLASS_NAME, "executeOrders", e);
    					if (listener != null) {
    						listener.orderExecutionFailed(e);
    					}
    				}
    			}
    	    };

  		SimpleExecutorServices.runInNonEDT(r, true);
        }
        catch (Exception e)
        {
            // unexpected error
            Log.error(CLASS_NAME, "executeOrders",e);
            throw new Exception(e.getMessage());
        }
    }


    /**
     * Bundles the wave map and the listener, which is null on the blocking path, into an execution
     * context and hands it to the executor.
     */
    private static void routeViaExecutor(Map<Wave, List<ZOrder>> waveOrdersMap, AtdlOrderExecutorListener atdlListener, IOrderExecutor executor)
            throws Exception
    {
        OrderExecutionData executionData = new OrderExecutionData(waveOrdersMap, atdlListener);
        DefaultExecutorContext  executorContext = DefaultExecutorContext.createInstance(executionData, false);
        executor.execute(executorContext);
    }

    /**
     * get the broker for the waves, read from the first order.
     * @param waveOrdersMap
     * @return the broker UDF value, or null when there are no orders
     */
    private static String getBroker(Map<Wave, List<ZOrder>> waveOrdersMap)
    {
        String broker = null;
        if (MapUtils.isNotEmpty(waveOrdersMap)){

            // Takes whichever entry the map's iterator yields first, which for a HashMap follows
            // hashing rather than insertion. An empty first list gives null even when later waves
            // have orders.
            List<ZOrder> orders = waveOrdersMap.entrySet().iterator().next().getValue();
            if (CollectionUtils.isNotEmpty(orders)){
                ZOrder order = orders.get(0);
                broker = order.getUserDefinedField(-203);
            }
        }
        return broker;
    }

    /**
     * This is to sync up basket orders and wave tickets.
     * Orders whose symbol, order or basket is no longer present are removed from the waves,
     * and waves left without orders are removed.
     * 
     * @param waveOrdersMap
     * @param basketOrdersMap
     * 
     * @return true -> if removed orders.
     */
    private static boolean synchronizeMaps(Map<Wave, List<ZOrder>> waveOrdersMap, Map<Basket, List<ZOrder>>  basketOrdersMap)
    {
        boolean ordersRemoved = false;
        Iterator<Map.Entry<Wave, List<ZOrder>>> wIt = waveOrdersMap.entrySet().iterator();
        while (wIt.hasNext() )
        {
            Map.Entry<Wave, List<ZOrder>> entry = wIt.next();
            Wave wave = entry.getKey();
            List<ZOrder>  waveOrders = entry.getValue();
            // Removal goes through the iterator, so the wave's list can shrink during the loop
            // without a ConcurrentModificationException.
            Iterator<ZOrder>  zIt = waveOrders.iterator();
            while (zIt.hasNext())
            {
                ZOrder order = (ZOrder) zIt.next();
                // first check if the symbol is still there.
                WaveSymbolStatus wss = wave.getSymbol(order.getSymbolWithSuffix());
                // Looks up the order's symbol with suffix among the wave's current symbols.
                if (wss == null)
                {
                    // this means symbol is remove, remove the order too.
                    LogUtil.logInfo("remove symbol " + order.getSymbolWithSuffix() + " from wave " + wave.getID());
                    zIt.remove();
                    ordersRemoved = true;
                }
                else
                {

                    Basket  basket = wave.getBasket();
                    // Each order is checked against the list for its wave's basket, and contains
                    // matches by ZOrder equality.
                    if (basketOrdersMap.containsKey(basket))
                    {
                        // if symbol present in wave then update order's w/ symbol value.
                        List<ZOrder>  orderList = basketOrdersMap.get(basket);
                        // we are ok so long as order still found in list.
                        // so no need add or remove the new order in list.
                        if (orderList != null && orderList.contains(order))
                        {
                            // this is required to keep sync.
                            order.setOrdType(wss.getOrderType());
                            // Kept orders take the status symbol's current order type and limit
                            // price. For example, a status limit of 10.5 sets a kept order's price
                            // to 10.5 whatever it held before.
                            order.setPrice(wss.getLimitPrice());
                            
                        }
                        else
                        {
                            LogUtil.logInfo( "Order = "+ order.getClOrdID()+ " of symbol = " + order.getSymbolWithSuffix() +
                                    " and basket = " + order.getBasketID() + " probably removed by client side validator. Atdl is excluding it for routing.");
                            zIt.remove();
                            ordersRemoved = true;
                        }

                    }
                    else
                    {
                        //basket probably deleted.
                        LogUtil.logInfo("basket = " + basket.getID() + " is probably removed by client side validator, Atdl is excluding it from routing.");
                        zIt.remove();
                        ordersRemoved = true;
                    }
                }

            }

            // Checked after the inner loop, so a wave that arrived with an empty list is also
            // removed and counted as a removal.
            if (waveOrders.size() == 0)
            {
                ordersRemoved = true;
                wIt.remove();
            }
        }
        return ordersRemoved;
    }
    
    /**
     * In case of portfolio strategies, reset the PortfolioStrategy tags on the remaining orders.
     * 
     * @param waveOrdersMap 
     * 			the map contains the wave and the orders of that wave.
     * @throws Exception if fewer than 2 orders remain for a portfolio strategy
     */
    public static void setPortfolioStrategyUDFs (Map<Wave, List<ZOrder>> waveOrdersMap) throws Exception
    {
        if (MapUtils.isNotEmpty(waveOrdersMap))
        {
            // Only the first order of the first iterated wave decides whether this is a portfolio
            // strategy, and it alone supplies the tag numbers and the list ID.
            List<ZOrder> orders = waveOrdersMap.entrySet().iterator().next().getValue();
            if (CollectionUtils.isNotEmpty(orders))
            {
                ZOrder order = orders.get(0);
                
                //only orders of a portfolio strategy have their tags reset.
                if (Boolean.parseBoolean(order.getUserDefinedField(OrderDataTag.PORTFOLIO_STRATEGY)))
                {
                    LogUtil.logDebug("The order found to be of Portfolio strategy. Resetting the portfolio tags as some of the orders are rejected by validator.");
    
                    // These UDF values hold tag numbers that name the fields to rewrite. An empty
                    // value leaves that field untouched, and a non-numeric one throws
                    // NumberFormatException.
                    String temp = order.getUserDefinedField(OrderDataTag.PORTFOLIO_LISTID_TAG);
                    Integer listIdTag = StringUtils.isNotEmpty(temp)? Integer.valueOf(temp):null;
    
                    temp = order.getUserDefinedField(OrderDataTag.PORTFOLIO_SEQNO_TAG);
                    Integer seqNumTag = StringUtils.isNotEmpty(temp)? Integer.valueOf(temp):null;
    
                    temp = order.getUserDefinedField(OrderDataTag.PORTFOLIO_TOTORDER_TAG);
                    Integer noOfOrdersTag = StringUtils.isNotEmpty(temp)? Integer.valueOf(temp):null;
                    
                    // The first order's ClOrdID becomes the list ID written to every remaining
                    // order.
                    String listID = order.getClOrdID();
    
                    List<ZOrder> fullOrders = new ArrayList<ZOrder>();
                    for (Entry<Wave, List<ZOrder>> entry : waveOrdersMap.entrySet())
                    {
                        List<ZOrder>value = entry.getValue();
                        if(value != null)
                        {
                            fullOrders.addAll(value);
                        }
                    }
                    
                    // For example, a portfolio of three orders with two dropped leaves one and
                    // throws, so nothing is sent.
                    if(fullOrders.size() <=1)
                    {
                        throw new Exception("Minimum symbols required to route a Portfolio strategy is 2. Current size = " + fullOrders.size());
                    }
    
                    setPortfolioStrategyUDFs(fullOrders, listIdTag, seqNumTag, noOfOrdersTag, listID);
                }
            }
        }
    }
   
    /**
     * set the listSequence, noOfSymbols, ListID for all the orders.
     */
    private static void setPortfolioStrategyUDFs (List<ZOrder> fullOrders, 
            final Integer listIdTag, final Integer seqNumTag, final Integer noOfOrdersTag, String listID)
    {
        if (seqNumTag != null )
        {
            // Sorting by the existing sequence number keeps the orders' relative order before they
            // are renumbered.
            Collections.sort(fullOrders, new Comparator<ZOrder>(){
                public int compare(ZOrder o1, ZOrder o2)
                {
                    try
                    {
                        int o1Seq = Integer.parseInt(o1.getUserDefinedField(seqNumTag));
                        int o2Seq = Integer.parseInt(o2.getUserDefinedField(seqNumTag));
                        return o1Seq<o2Seq ? -1 : 1;
                    }
                    catch(Exception e)
                    {
                        // A missing or non-numeric sequence value is logged, and the pair compares
                        // as equal.
                        LogUtil.logErr("Error in sorting portfolio order with listSequence", e);
                    }
                    return 0;
                }
            });
        }

        //order will have sequence from 1
        int seqNum = 1;
        // Example: remaining orders with old sequence numbers 1, 3 and 4 become 1, 2 and 3, each
        // with the total "3" and the same list ID.
        String noOfOrders = String.valueOf(fullOrders.size());
        
        for(ZOrder order : fullOrders)
        {
            if (listIdTag != null)
            {
                order.setUserDefinedField(listIdTag, listID);
            }
            
            if (seqNumTag != null)
            {
                order.setUserDefinedField(seqNumTag, String.valueOf(seqNum));
            }
            
            if (noOfOrdersTag != null)
            {
                order.setUserDefinedField(noOfOrdersTag, noOfOrders);
            }
            
            seqNum ++;
        }
    }
}
