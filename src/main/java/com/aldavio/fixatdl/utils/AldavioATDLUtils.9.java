package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Quant;
import com.indigo.base.ReplaceData;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.validator.ConfirmValidation;
import com.indigo.neuron.gui.validator.ConfirmValidationFactory;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.beans.SymbolInfo;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AlgoSelector;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.widget.SPB_ReferencePrice;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.utils.translators.AldavioFIXFields;
import com.aldavio.utils.validators.ValidatorUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import org.apache.commons.lang.StringUtils;

@SuppressWarnings({ "unchecked", "unused" })
public class AldavioATDLUtils {

	private static final String CLASS_NAME = AldavioATDLUtils.class.getName();

    /**
     * Copies the ticket specific fields configured in the algorithm options into the
     * common data tag value map of the order data info.
     *
     * @param orderDataInfo    Order data info to populate
     * @param algo             Algorithm holding the options
     * @param ticketID         Ticket ID used as key in the algorithm configurations
     */
    public static void populateOrderDataInfoFromAlgorithmOptions(OrderDataInfo orderDataInfo, AbstractAlgorithm algo,
            String ticketID) {
        Map<String, Object> ticketFieldsMap = new HashMap<String, Object>();
        if (algo.getAlgorithmOptions() != null && algo.getAlgorithmOptions().containsKey("Algorithm Configurations")) {
            // The configurations are keyed by ticket ID. A ticket with no entry leaves the map
            // empty, and nothing is copied.
            Map<String, Object> algoConfigurationMap = (Map) algo.getAlgorithmOptions().get("Algorithm Configurations");
            if (algoConfigurationMap.containsKey(ticketID))
                ticketFieldsMap = (Map) algoConfigurationMap.get(ticketID);
        }
        if (!ticketFieldsMap.isEmpty()) {
            for (Map.Entry<String, Object> mapEntry : ticketFieldsMap.entrySet()) {
                // Keys must be decimal tag numbers, or Integer.valueOf throws
                // NumberFormatException. Each value overwrites any value already held for that tag
                // in the common map.
                orderDataInfo.getCommonDataTagValueMap().put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
            }
        }
    }

    /**
     * Creates and returns a ReplaceData instance, based on a replace Ticket instance.
     *
     * @param ticket           Ticket containing data
     * @param bss               Symbol
     * @param orderQuantity    Order quantity
     * @return                 ReplaceData to hold the replace
     */
    public static ReplaceData createReplaceData(Ticket ticket, BasketSymbolStatus bss, double orderQuantity)
            throws Exception {

        // Construct the replace data
        String orderType = ticket.getOrdType();

        ReplaceData replaceData = new ReplaceData(orderType);
        replaceData.setOrderQuantity(orderQuantity);
        replaceData.setSide(ticket.getSide());
        replaceData.setDestinationOption(ReplaceData.DEST_OPTION_CURRENT);
        replaceData.setDiscretionDistance(ticket.getDiscretionOffset());
        replaceData.setMinQuantity(ticket.getMinQuantity());
        replaceData.setDisplayQuantity(ticket.getDisplayQuantity());

        // Price fields are set only for order types that require a price. For other types the
        // ticket's order price is ignored.
        if (ZOrder.requiresPrice(replaceData.getOrderType())) {
            replaceData.setPriceType(24);
            replaceData.setPriceDelta(ticket.getOrderPrice());
        }

        // Pegged order processing
        if (replaceData.getOrderType().equals("P")) {
            int pegType = ticket.getPegType();
            // A ticket peg type of -1 is replaced with 3, so a pegged replace always carries a peg
            // type.
            if (pegType == -1)
                pegType = 3;

            replaceData.setPegType(pegType);
            replaceData.setPegDifference(ticket.getPegDifference());
        }

        // Stop price
        if (ZOrder.isStop(orderType))
            replaceData.setStopPrice(ticket.getStopPx());

        replaceData.setExecInst(ticket.getExecInst());
        replaceData.setTimeInForce(ticket.getTimeInForce());
        // Expire time and date are copied only for FIX TimeInForce "6" (Good Till Date). For any
        // other time in force they stay unset.
        if("6".equals(ticket.getTimeInForce())){
            replaceData.setExpireTime(ticket.getExpireTime());
            replaceData.setExpireDate(ticket.getExpireDate());
        }
        // Copy the latest tags, except order quantity and tag 11
        for(Map.Entry<String,String> mapEntry : OrderUtil.getLatestTagsMap(ticket).entrySet()){
            int key = Integer.parseInt(mapEntry.getKey());
            // Order quantity is skipped so the value set from the orderQuantity argument is not
            // overwritten. Tag 11 (FIX ClOrdID) is skipped so the previous order's ID is not
            // carried onto the replace. A non-numeric key throws NumberFormatException.
            if(OrderDataTag.ORDER_QTY.intValue() != key && 11 != key){
                replaceData.setUserDefinedField(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue());
            }
        }

        return replaceData;
    }

    /**
     * Sends a replace for the order specified by the replace data. If the replace data doesn't
     * appear correct, an exception is thrown. The elements of the replace data are verified based
     * on the ticket, as well as checking for things like order quantity exceeding the filled
     * amount, and so on.
     *
     * @param replaceData      Replace data to send
     * @param ticket           Ticket (in case we need original data for inspection)
     */
    public static void sendReplace(ReplaceData replaceData, Ticket ticket) throws Exception {
        // Passes a null confirmation option, so the replace confirmation dialog is shown.
        sendReplace(replaceData, ticket, null);
    }

    public static void sendReplace(ReplaceData replaceData, Ticket ticket, ConfirmValidation.ConfirmationOption confirmOption) throws Exception {
        // Create error list
        ArrayList<String> errorList = new ArrayList<String>();

        if(!replaceData.isValid())
            errorList.add(replaceData.getErrorMessage());

        // Check order quantities
        if (Quant.greater(replaceData.getOrderQuantity(), 0)  &&
                Quant.lessEquals(replaceData.getOrderQuantity(), ticket.getCumQuantity()))
            errorList.add("Executed quantity may not equal or exceed replace quantity.");

        String orderType = replaceData.getOrderType();

        // Check the limit price
        if(!PropertyFile.getInstance().allowZeroNegativePrice() && ZOrder.isLimit(orderType) && replaceData.getPriceDelta() <= 0)
            errorList.add("Price is invalid.");

        // Throw exception if any replace errors
        if (errorList.size() > 0)
            throw new Exception(errorList.toString());

        // Invoke replace validator
        invokeReplaceValidator(replaceData, ticket, confirmOption);
        
    }

    /**
     * Invokes an order validator to confirm the specified replace.
     *
     * @param replaceData      Replace data to send
     * @param ticket           Ticket (in case we need original data for inspection)
     */
    private static void invokeReplaceValidator(final ReplaceData replaceData, final Ticket ticket, final ConfirmValidation.ConfirmationOption confirmOption) throws Exception {
        // Get confirmation validator
        final ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();

        // Make validator on event queue thread
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                ValidatorListener listener = new ValidatorListener(replaceData, ticket);

                // The confirmation dialog is shown only when no confirmation option was given.
                if (confirmOption == null)
                    cv.confirmReplace(AlgorithmManager.getMainFrame(), replaceData, listener, new Ticket[] {ticket});

            }
        });
    }

    // Walks the component tree depth first. Recursion stops at an ATDLPanel, and its atomic panels
    // are read instead. Keys are decimal tag strings and values are trimmed. Blank values are
    // skipped. A later panel with the same tag overwrites an earlier one. An exception while
    // reading one value is logged, and the walk continues.
    public static void populateGuiValues(Map<String, String> fixTagValueMap, Container container) {
        if (container instanceof ATDLPanel) {
            List<AtomicPanel> atomicPanelList = ((ATDLPanel)container).getAtomicPanelList();
            for (int i = 0; i < atomicPanelList.size(); i++) {
                IFIXatdl ifixatdl = atomicPanelList.get(i).getIFixatdl();            	
                if(ifixatdl.getSpb().getParameterT().getFixTag()!=null) {
                    int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                	try{
                		if (null != ifixatdl.getFixValue() && !"".equals(ifixatdl.getFixValue().trim())) 
                			fixTagValueMap.put(Integer.toString(tag), ifixatdl.getFixValue().trim());
                	} catch (Exception e) { Log.info(CLASS_NAME, "populateGuiValues", ifixatdl.getSpb().getParameterT().getName() + e.toString()); }
                }        
            }
        } else if (container != null && container.getComponents().length > 0 ) {
            Component[] componentArray = container.getComponents();
            for(Component innerComponent : componentArray) {
                if(innerComponent instanceof Container)
                   populateGuiValues(fixTagValueMap, (Container)innerComponent);
            }
        }      
    }


    public static void setStrategyAmendConfirmationMap(AtdlGuiPanel atdlGuiPanel) {
    	// Does nothing unless strategy amend confirmation is enabled. The strategy combo is cast
    	// to AlgoSelector to receive the captured values.
    	if (FixAtdlSettingsConfigManager.getInstance().isStrategyAmendConfirmation()) {
	        Map<String, String> strategyAmendConfirmationTagValueMap = new HashMap<String, String>();
	        populateGuiValues(strategyAmendConfirmationTagValueMap, atdlGuiPanel.getSelectedCardPanel());
	        
	        Log.info(CLASS_NAME, "setStrategyAmendConfirmationMap", "StrategyAmendConfirmationTagValueMap " + strategyAmendConfirmationTagValueMap);
	                
	        ((AlgoSelector)atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo()).setStrategyAmendConfirmation(strategyAmendConfirmationTagValueMap);
    	}
    }
    
    public static void resetAtdlGuiToCurrentStrategy(AtdlGuiPanel atdlGuiPanel) throws Exception {
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        // Call the set data method to populate the correct data for the strategies and reset the screen.
        regionStrategyPanel.setStrategyData();
    }
    
    // Returns an empty map for null input. Entries with blank values are dropped.
    public static Map<Integer, Object> getIntegerTagValueMap(Map<String, String> stringMap) {
    	Map<Integer, Object> intObjectMap = new HashMap<Integer, Object>();
    	
    	if (stringMap != null) {
    		Iterator<Map.Entry<String, String>> it = stringMap.entrySet().iterator();
    		
    		while (it.hasNext()) {
    			Map.Entry<String, String> map = (Map.Entry<String, String>)it.next();
    			
    			if (StringUtils.isNotBlank(map.getValue())) {
    				// Keys that are not numeric tags map to a null key
    				Integer key;
    				try {
    					key = Integer.valueOf(map.getKey());
    				} catch (NumberFormatException e) {
    					key = null;
    				}
    				// Every non-numeric key lands on the same null key, so only one of them
    				// survives. Which one depends on HashMap iteration order.
    				intObjectMap.put(key, map.getValue());
    			}
    		}
    	}
    	
    	return intObjectMap;
    }
    
    /**
     *  This method fetches the WO XML file from config in order to show the WO strategies
     *  replace GUI.
     *  If the setting to show the broker replace GUI for orders sent from WO is true, null is returned.
     *  Otherwise:
     *   1. If the -351 and -353 tags are present in the previous order, the name of the Wave Optimizer
     *      broker routing node is fetched, and the XML file name is taken from the config of that node.
     *   2. If they are not present, a warning is logged and null is returned.
     *  @param ticket
     *  @return WO XML file name
     */
    public static String getWOXmlFile(Ticket ticket) {
    	// Returns null in three cases: the broker replace GUI setting is on, either WO tag is
    	// blank on the previous order, or no Wave Optimizer broker node name is configured.
    	String WO_XmlFileName = null;
        boolean showBrokerReplaceGUIForOrderSentFromWO = FixAtdlSettingsConfigManager.getInstance().isShowBrokerReplaceGUIForOrderSentFromWO();
        String WO_user       = OrderUtil.getTag(ticket, -351);
		String WO_Broker     = OrderUtil.getTag(ticket, -353);
		Log.info(CLASS_NAME, "getWOXmlFile", "ShowBrokerReplaceGUIForOrderSentFromWO " + showBrokerReplaceGUIForOrderSentFromWO + " WO_User "+ WO_user  + " WO_Broker "+ WO_Broker);
        if(!showBrokerReplaceGUIForOrderSentFromWO){
            if(StringUtils.isNotBlank(WO_user) && StringUtils.isNotBlank(WO_Broker)){
                String WO_BrokerNodeName = BrokerAlgoUtils.getWaveOptimizerBrokerNodeName();
                if(StringUtils.isNotBlank(WO_BrokerNodeName)) {
                	WO_XmlFileName = FixAtdlConfigManager.getInstance().getConfigForBrokerID(WO_BrokerNodeName).getXmlFileName();
                	Log.info(CLASS_NAME, "getWOXmlFile", "WO Xml File Name from WO broker config node " + WO_XmlFileName);
                }
            }
            else{
                Log.warning(CLASS_NAME, "getWOXmlFile", "The configuration is set to show WO replace but since previous order does not contain tag -351(WO_ORDER_ROUTED_BY_USER) and -353(WO_USED_BROKER) so not showing WO GUI.");
            }
    	}
    	return WO_XmlFileName;
    }

    /**
     * Accepts collection of objects i.e Basket/BSS/Wave and checks if multiple Symbol+Side is present.
     * @param objects
     * @return true if more than one Symbol+Side combination is present
     */
    @SuppressWarnings("synthetic-access")
    public static boolean checkForMultipleSymbolsBasedOnSymbolAndSide(Collection<Object> objects){
        // Null or empty input means no multiple symbols.
        if(objects == null || objects.size() == 0){
            return false;
        }

        // Symbol and side pairs that SymbolInfo treats as equal count once. Objects that are not a
        // Wave, BSSKey or BasketSymbolStatus are ignored.
        Set<SymbolInfo> symbolInfoMap = new HashSet<SymbolInfo>();
        if(objects != null && objects.size() > 0){
            Iterator<Object> iterator = objects.iterator();
            while(iterator.hasNext()){
                Object object = iterator.next();
                if(object instanceof Wave){
                    Wave wave = (Wave) object;
                    Vector<WaveSymbolStatus> symbols = wave.getStatusSymbols();
                    for (WaveSymbolStatus wss : symbols) {
                        SymbolInfo symbolInfo = new SymbolInfo(wss.getSymbol(), wss.getSide());
                        symbolInfoMap.add(symbolInfo);
                    }
                }
                else if(object instanceof BSSKey){
                    String  side = null;
                    String  symbol = null;
                    BSSKey  bssKey = (BSSKey) object;
                    Basket basket =  ZConnection.getBasketStore().get(bssKey.getBasketId());
                    // A BSSKey carries no side, so the side is taken from its basket in the basket
                    // store.
                    side          = basket.getSide();
                    symbol        = bssKey.getSymbol();
                    SymbolInfo symbolInfo = new SymbolInfo(symbol, side);
                    symbolInfoMap.add(symbolInfo);
                }
                else if(object instanceof BasketSymbolStatus){
                    BasketSymbolStatus bss = (BasketSymbolStatus) object;
                    String side = bss.getSide();
                    String symbol = bss.getSymbol();
                    SymbolInfo symbolInfo = new SymbolInfo(symbol, side);
                    symbolInfoMap.add(symbolInfo);
                }
            }
        }
        // For example, one symbol bought and sold gives two pairs, so the result is true. The same
        // symbol and side seen twice gives false.
        boolean isMultipleBasedOnSymbolAndSide =  symbolInfoMap.size() > 1 ? true : false;
        return isMultipleBasedOnSymbolAndSide;
    }

    /*
     * This method is used to verify if the orderMap is empty or not. If it is empty then no need to proceed further for multiple orders replace
     */
    public static boolean isOrderMapEmtpy(List<Map<String, String>> orderMapList){
        //This check is to make sure the list is not null.
        if(orderMapList == null){
            return true;
        }
        //This check is to make sure the list is not empty.
        if(orderMapList.isEmpty()){
            return true;
        }
        // Only the first map is checked. Later maps in the list are not inspected.
        Map<String, String> orderMap = (Map<String, String>) orderMapList.get(0);
        //This is to make sure order map is not empty
        if(orderMap.isEmpty()){
            return true;
        }
        return false;
    }

	// Returns true when the values differ, despite the name. Blank values count as 0.0, so "" and
	// "0" are equal. Non-numeric text throws NumberFormatException.
	public static boolean compareDoubleValueTags(Object atdlValueTemp, Object ticketValueTemp) {
		String ticketValue = (String) ticketValueTemp;
		String atdlValue = (String) atdlValueTemp;
		if (StringUtils.isBlank(ticketValue))
			ticketValue = "0.0";
		if (StringUtils.isBlank(atdlValue))
			atdlValue = "0.0";
		double ticketMapDoubleValue = Double.parseDouble(ticketValue);
		double atdlMapDoubleValue = Double.parseDouble(atdlValue);
		if (!(Quant.equals(ticketMapDoubleValue, atdlMapDoubleValue)))
			return true;
		return false;
	}

	// Returns true when the GUI value differs from the ticket value. A value present in the GUI
	// but blank on the ticket counts as a change at once. Null values are then treated as "".
	public static boolean compareTicketWithAtdlValue(String atdlKeyTemp, Object atdlValueTemp, Object ticketValueTemp) {
		if (StringUtils.isBlank((String) ticketValueTemp) && StringUtils.isNotBlank((String) atdlValueTemp)) {
			// Value is set in the GUI but missing from the ticket
			return true;
		}
		String ticketValue;
		if (ticketValueTemp == null)
			ticketValue = "";
		else
			ticketValue = (String) ticketValueTemp;

		String atdlValue;
		if (atdlValueTemp == null)
			atdlValue = "";
		else
			atdlValue = (String) atdlValueTemp;

		// A blank key is never reported as a change.
		if(StringUtils.isBlank(atdlKeyTemp))
			return false;

		String dataType = AldavioFIXFields.getAldavioFixFieldDataType(Integer.parseInt(atdlKeyTemp));
		String defaultValSentInTag = ValidatorUtil.getDoNotSendValue(Integer.valueOf(atdlKeyTemp));

		// A ticket value equal to the tag's do-not-send default is treated as blank. For numeric
		// types the match is by parsed value, so "0" and "0.0" match. For other types the strings
		// must match exactly.
		if ("long".equals(dataType) || "double".equals(dataType)) {
			if (StringUtils.isNotBlank(defaultValSentInTag) &&
					(Double.parseDouble(defaultValSentInTag) == Double.parseDouble(ticketValue))) {
				ticketValue = "";
			}
		} else {
			if (StringUtils.isNotBlank(defaultValSentInTag) && defaultValSentInTag.equals(ticketValue)) {
				ticketValue = "";
			}
		}

		// Tags with no known data type, and non-numeric types, use exact string comparison.
		if (StringUtils.isNotBlank(dataType)) {
			if ("long".equals(dataType) || "double".equals(dataType)) {
				return compareDoubleValueTags(atdlValue, ticketValue);
			} else {
				// compare other types as ticketvalue and corresponding atdl value
				if (!atdlValue.equals(ticketValue))
					return true;
			}
		} else {
			if (!atdlValue.equals(ticketValue)) {
				return true;
			}
		}

		return false;
	}



	// Returns true at the first difference found. Region, strategy, algo type and broker use the
	// synthetic tags -202, -201, -204 and -205. All of them are read from the buy map. Tab values
	// are the titles of the selected tabs.
	public static boolean parametersChangedInReplace(AtdlGuiPanel atdlGuiPanel, List<AtomicPanel> atomicPanelList, Map<String, String> ticketParametersMapBuy,
													 Map<String, String> ticketParametersMapSell, BasketSymbolStatus buyBss, BasketSymbolStatus sellBss, boolean isWaveOptimizer) throws Exception {
		// Check region
		RegionStrategyPanel regionStrategyPanel;
		regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
		if (null != regionStrategyPanel) {
			// Compare region combo values
			if (null != regionStrategyPanel.getRegionCombo()) {
				String tag = Integer.toString(-202); // special value for region
				String valueAtdl = regionStrategyPanel.getRegionCombo().getSelectedValue();
				String valueTicket = ticketParametersMapBuy.get(tag);
				if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
					return true;
				}
			}
			// Check strategy if present (special case for Wave Optimizer)
			if(!isWaveOptimizer && null != regionStrategyPanel.getStrategyCombo()) {
				String tag = Integer.toString(-201); // special value for strategy id
				String valueTicket = ticketParametersMapBuy.get(tag);
				String valueAtdl = regionStrategyPanel.getStrategyCombo().getSelectedValue();
				if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
					return true;
				}
			}

			// Check algo type
			if(null != regionStrategyPanel.getTabbedPane()) {
				String tag = Integer.toString(-204);  // special value for algo type in the tab

				String valueAtdl = regionStrategyPanel.getTabbedPane().getTitleAt(regionStrategyPanel.getTabbedPane().getSelectedIndex());
				String valueTicket = ticketParametersMapBuy.get(tag);

				if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
					return true;
				}
			}

			// Check broker combo  if present
			if (null != regionStrategyPanel.getBrokerTabbedPane()) {
				String tag = Integer.toString(-205);  // special value for broker destination in the tab
				String valueAtdl = regionStrategyPanel.getBrokerTabbedPane().getTitleAt(regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex());
				String valueTicket = ticketParametersMapBuy.get(tag);
				if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
					return true;
				}
			}

		}
		if(isWaveOptimizer) {
			// Wave Optimizer compares only against the first global profile details. The panel
			// must hold at least one, or next() throws NoSuchElementException.
			GlobalProfileDetails globalProfileDetails = (GlobalProfileDetails) atdlGuiPanel.getGlobalProfileDetails().iterator().next();
			if(changedValuesInMappedTagsWO(regionStrategyPanel, atomicPanelList, ticketParametersMapBuy, globalProfileDetails)){
				return true;
			}
		}
		else {

			for (AtomicPanel atomicPanel : atomicPanelList) {
				IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
				// Check to see if parameter is bound
				if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
					// Check to see if SPB
					if (null != ifixatdl.getSpb().getParameterT().getParameterType()) {
						// Type 1 parameters compare against the buy map and buy symbol. Type 2
						// parameters compare against the sell ones. Type 3 parameters use the buy
						// map without the symbol. Any other type is not compared.
						int parameterType = ifixatdl.getSpb().getParameterT().getParameterType();
						if (parameterType == 1) {
							String tag = ifixatdl.getSpb().getParameterT().getFixTag().toString();
							if(compareParameterWithBssValue(ifixatdl, buyBss, ticketParametersMapBuy, tag))
								return true;
						}
						else if (parameterType == 2) {
							// A negative tag on a type 2 parameter is looked up by its absolute
							// value, e.g. -44 is looked up as "44".
							if (ifixatdl.getSpb().getParameterT().getFixTag().signum() == -1) {
								String tag = ifixatdl.getSpb().getParameterT().getFixTag().negate().toString();
								if(compareParameterWithBssValue(ifixatdl, sellBss, ticketParametersMapSell, tag))
									return true;
							}
							else {
								String tag = ifixatdl.getSpb().getParameterT().getFixTag().toString();
								if(compareParameterWithBssValue(ifixatdl, sellBss, ticketParametersMapSell, tag))
									return true;
							}
						}
						else if (parameterType == 3) {
							if(compareParameter(ifixatdl, ticketParametersMapBuy))
								return true;
						}
					}
					// Data parameter
					else {
						if(compareParameter(ifixatdl, ticketParametersMapBuy))
							return true;
					}
				}
			}
		}
		return false;
	}

	// Uses exact != on doubles, unlike the Quant comparisons elsewhere. A ticket without a price
	// never counts as changed.
	public static boolean hasPriceChanged(double priceValueAtdl, Map<String, String> ticketParametersMap){
		if (ticketParametersMap.containsKey(OrderDataTag.PRICE.toString())) {
			double priceValueTicket = Double.parseDouble(ticketParametersMap.get(OrderDataTag.PRICE.toString()).toString());
			if (priceValueTicket != priceValueAtdl){
				return true;
			}
		}
		return false;
	}

    /**
     * Returns true if there have been any changes in a order's parameters or the
     * atomic panels do not match the collection of IFixatdl values for this ticket.
     * This is used to determine whether invoking a modify will cause a parameter change.
     *
     * @param atdlGuiPanel                  ATDLGUIPanel
     * @param atomicPanelList               The list of atomic panels
     * @param ticketParametersMap               Map of parameter keys/values
     * @param bss                               The BasketSymbolStatus object
     * @return                                  True if there have been changes.
     */
    public static boolean parametersChangedInReplace(AtdlGuiPanel atdlGuiPanel, List<AtomicPanel> atomicPanelList, Map<String, String> ticketParametersMap,
                                                     BasketSymbolStatus bss, boolean isWaveOptimizer)
            throws Exception {

        // The sell map and sell symbol are null here. Only the buy side and untyped parameters are
        // meaningful through this overload.
        return parametersChangedInReplace(atdlGuiPanel, atomicPanelList, ticketParametersMap, null, bss, null, isWaveOptimizer);
    }

	private static boolean compareParameter(IFIXatdl ifixatdl, Map<String, String> ticketParamsMap) throws Exception{
		// Get the value
		String tag = ifixatdl.getSpb().getParameterT().getFixTag().toString();
		String valueAtdl = ifixatdl.getFixValue().trim();
		String valueTicket = ticketParamsMap.get(tag);
		if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket))
			return true;
		return false;
	}

	private static boolean compareParameterWithBssValue(IFIXatdl ifixatdl, BasketSymbolStatus bss, Map<String, String> ticketParamsMap, String tag) throws Exception {
		String valueAtdl;
		String valueTicket;
		// A reference price widget computes its value from the given symbol status rather than
		// from its own field.
		if (ifixatdl instanceof SPB_ReferencePrice) {
			SPB_ReferencePrice referencePrice = (SPB_ReferencePrice) ifixatdl;
			valueAtdl = referencePrice.getFixValue(bss).trim();
			valueTicket = ticketParamsMap.get(tag);
			if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket))
				return true;
		} else {
			valueAtdl = ifixatdl.getFixValue().trim();
			valueTicket = ticketParamsMap.get(tag);
			if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket))
				return true;
		}
		return false;
	}
}
