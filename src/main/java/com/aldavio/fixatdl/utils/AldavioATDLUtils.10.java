package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;
import com.indigo.main.AlgorithmManager;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.TicketCollection;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.BrokerParametersManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.normalization.BrokerMessageWrapper;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.message.IFixMessage;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;
import com.aldavio.utils.translators.GetMessageField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Static helpers between ATDL panels and order data. String-keyed order maps here use the tag
 * number written in decimal as the key, for example "-201".
 */
public class AldavioATDLUtils {
    private static final String CLASS_NAME = AldavioATDLUtils.class.getName();
    /**
     * It compares current values of Strategy & Prarameter fields with the values stored in Ticket corresponding to their tags.
     * @param regionStrategyPanel
     * @param atomicPanelList(List of all the atomicPanels except RegionAssetScreen)
     * @param ticketParametersMap
     * @param globalProfileDetails
     * @return true as soon as compareTicketWithAtdlValue returns true for the strategy or a parameter, false otherwise (always false for a specific destination type)
     */
    public static boolean changedValuesInMappedTagsWO(final RegionStrategyPanel regionStrategyPanel, final List<AtomicPanel> atomicPanelList, final Map<String, String> ticketParametersMap, GlobalProfileDetails globalProfileDetails) throws ValidationException {
        // Specific destination types never report a change, whatever the ticket holds.
        if (globalProfileDetails.isSpecificDestinationType()) {
            return false;
        }
        boolean showBrokerReplaceGUIForOrderSentFromWO = FixAtdlSettingsConfigManager.getInstance().isShowBrokerReplaceGUIForOrderSentFromWO();
        if (regionStrategyPanel.getStrategyCombo() != null) {
            String tag = Integer.toString(-201);
            String valueTicket;
            // With this setting off, the ticket's strategy value is read from "-358" but is still
            // compared under tag -201.
            if (!showBrokerReplaceGUIForOrderSentFromWO) {
                valueTicket = ticketParametersMap.get("-358");
            } else {
                valueTicket = ticketParametersMap.get(tag);
            }
            final String valueAtdl = regionStrategyPanel.getStrategyCombo().getSelectedValue();
            if (compareTicketWithAtdlValue(tag, valueAtdl, valueTicket)) {
                return true;
            }
        }
        for(AtomicPanel atomicPanel : atomicPanelList) {
            int aldavioTag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
            BrokerParametersManager.TagMapper tagMapper = BrokerParametersManager.getInstance().getTagMapper(globalProfileDetails.getAlgo(), globalProfileDetails.getRegion(), globalProfileDetails.getAssetType(), globalProfileDetails.getStrategy(), aldavioTag);
            int brokerTag = 0;
            String wireValue = atomicPanel.getIFixatdl().getFixValue();
            // Panels with no wire value are skipped, so they never count as changed.
            if(wireValue != null) {
                // A mapping swaps in the broker tag and the broker wire value only where it
                // defines them. A broker tag of 0, or no broker wire value, keeps the Aldavio tag
                // or value.
                if (tagMapper != null) {
                    brokerTag = tagMapper.getBrokerTag();
                    if (tagMapper.getBrokerWireValue(wireValue) != null) {
                        wireValue = tagMapper.getBrokerWireValue(wireValue);
                    }
                }
                int tag;
                if (brokerTag != 0) {
                    tag = brokerTag;
                } else {
                    tag = aldavioTag;
                }
                if(compareTicketWithAtdlValue(tag + "", wireValue, ticketParametersMap.get(tag + ""))) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * This method returns false if tag is not present inside any parameter. Else, true
     * @param strategyPanelNode
     * @return
     */

    public static boolean isTagExists(StrategyPanelNode strategyPanelNode) {
        // This returns early only when the first of at least two parameters has '#' in its name.
        // The recursive search below checks that parameter too.
        if(strategyPanelNode.getParameterDetailsList() != null && strategyPanelNode.getParameterDetailsList().size() > 1) {
            String parameterName = strategyPanelNode.getParameterDetailsList().get(0).getParameterName();
            if(parameterName!=null) {
                boolean tagExists = parameterName.contains("#");
                if(tagExists) {
                    return true;
                }
            }
        }
        return isTagExistsAcrossParamaters(strategyPanelNode);
    }

    /**
     * Searches depth first and returns on the first parameter name containing '#'. Null lists and
     * null names are skipped.
     */
    private static boolean isTagExistsAcrossParamaters(StrategyPanelNode strategyPanelNode) {
        if(strategyPanelNode.getParameterDetailsList() != null) {
            List<ParameterDetails> parameterDetailsList = strategyPanelNode.getParameterDetailsList();
            for(ParameterDetails parameterDetails : parameterDetailsList) {
                String parameterName = parameterDetails.getParameterName();
                if(parameterName!=null) {
                    boolean containsDelimiter = parameterName.contains("#");
                    if(containsDelimiter) {
                        return true;
                    }
                }
            }
        }

        if(strategyPanelNode.getNodes() != null && strategyPanelNode.getNodes().size() > 0) {
            for(StrategyPanelNode childNode : strategyPanelNode.getNodes()) {
                if(isTagExistsAcrossParamaters(childNode)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * This method returns all the atomicPanel object except regionAsset(unless asked to include) combined of list of both basic and broker info.
     * @param atdlGuiPanel AtdlGuiPanel object
     * @param includeBasicParameters - if true, send atomic panels of RegionStrategyPanel also, else only Broker Info panels
     * @param isPairs - if false, the order quantity panel is left out for a multiple order context
     * @return
     */
    public static List<AtomicPanel> getAtomicPanelList(final AtdlGuiPanel atdlGuiPanel, final boolean includeBasicParameters, boolean isPairs) {
        ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
        List<AtomicPanel> atomicPanelsList = new ArrayList<>();
        List<AtomicPanel> brokerDetailsParametersList = atdlPanel.getAtomicPanelList();
        if(includeBasicParameters) {
            List<AtomicPanel> basicParametersList = atdlGuiPanel.getAtomicPanelList();
            if(basicParametersList != null) {
                // Basic panels come before broker panels in the result.
                atomicPanelsList.addAll(basicParametersList);
                for(final AtomicPanel atomicPanel : basicParametersList) {
                    // Only the first order quantity panel is removed, and only in a multiple-order
                    // context. The loop walks the basic list, not the result list it removes from.
                    if(!isPairs) {
                    	if(atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue() == OrderDataTag.ORDER_QTY.intValue()
                    			&& atdlGuiPanel.getContext().isMultiple()) {
                    		atomicPanelsList.remove(atomicPanel);
                    		break;
                    	}
                    }
                }
            }
        }
        if(brokerDetailsParametersList != null) {
            atomicPanelsList.addAll(brokerDetailsParametersList);
        }
        return atomicPanelsList;
    }

    /**
     * checks if the ticket satisfies all the conditions to replace the order, displayed error popup if showError = true
     *
     * @param ticket - the ticket which is being checked.
     * @param showError - if true, error popup is displayed
     * @return true if it's OK to replace order
     */
    public static boolean checkCanReplace(Ticket ticket, boolean showError)
    {
        // A target of "PAPER", in any case, skips every state check, and no popup is shown.
        if ("PAPER".equalsIgnoreCase(ticket.getTargetCompID())) {
            return true;
        }
        String msg = null;
        boolean checkOK = false;
        // Checks run in this order, and the first failing state sets the message. For example, an
        // unacknowledged order that also has a pending cancel reports the unacknowledged state.
        if (!ticket.isOpenOrder()) {
            msg = "Ticket " + ticket.getID() + " cannot be replaced as it is not an open order";

        } else if (ticket.isPendingAck()) {
            msg = "Ticket " + ticket.getID() + " cannot be replaced as order is Unacknowledged";

        } else if (ticket.isReplaceRequested()) {
            msg = "Ticket " + ticket.getID() + " cannot be replaced as OrderReplace request is pending";

        } else if (ticket.isCancelRequested()) {
            msg = "Ticket " + ticket.getID() + " cannot be replaced as OrderCancel request is pending";
        }else {
            checkOK = true;
        }

        if(!checkOK &&  showError) {
            Log.error(CLASS_NAME, "checkCanReplace", msg);
            AlgorithmManager.displayPopUp(msg, "Order Replace : " + ticket.getID(), JOptionPane.ERROR_MESSAGE);
        }

        return checkOK;

    }
    
    public static boolean isMultiOrderType(List<Map<String, String>> currentOrderMapList) {
    	if (isOrderMapEmtpy(currentOrderMapList) || currentOrderMapList.size() == 1)
    		return false;
    	else {
    		if (currentOrderMapList != null && currentOrderMapList.get(0) != null) {
    			// The first map's "-262" flag overrides the comparison. Otherwise each map's order
    			// type is compared with the first map's. Maps without an order type are ignored,
    			// and a first map without one gives false.
    			String multiOrderTypeFlag = currentOrderMapList.get(0).get("-262");
    			if (StringUtils.isNotEmpty(multiOrderTypeFlag)) {
    				if (multiOrderTypeFlag.equalsIgnoreCase("Y"))
    					return true;
    				else
    					return false;
    			}
    			String ot = currentOrderMapList.get(0).get(OrderDataTag.ORDER_TYPE + "");
    			if (ot != null) {
    				for (Map<String, String> orderMap : currentOrderMapList) {
    					String otherOrderType = orderMap.get(OrderDataTag.ORDER_TYPE + "");
    					if (otherOrderType != null && !otherOrderType.equals(ot))
    						return true;
    				}
    			}
    		}
    	}
    	return false;
    }
    
    public static boolean isMultiOrderType(OrderDataInfo orderDataInfo) {
    	if (orderDataInfo == null)    		
    		return false;

    	Map<BSSKey,Map<Integer,Object>> symbolSpecific = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
    	Map<Integer,Object> commonDataMap = orderDataInfo.getCommonDataTagValueMap();
    	// A single symbol is never multi-type, and without a common map the result is false.
    	if (symbolSpecific != null && symbolSpecific.size() == 1)
    		return false;
    	else {
    		if (commonDataMap != null) {
    			// A non-empty -262 flag decides alone. "Y" in any case means multi-type, any other
    			// value means not, and order types are not compared.
    			String multiOrderTypeFlag = (String) commonDataMap.get(-262);
    			if (StringUtils.isNotEmpty(multiOrderTypeFlag)) {
    				if (multiOrderTypeFlag.equalsIgnoreCase("Y"))
    					return true;
    				else
    					return false;
    			}
    			// Without a common order type, the first per-symbol order type found becomes the
    			// reference. For example, per-symbol types of none, LIMIT, LIMIT, MARKET make
    			// LIMIT the reference, and the fourth entry makes the result true.
    			Object ot = commonDataMap.get(OrderDataTag.ORDER_TYPE);
    			for (Map.Entry<BSSKey,Map<Integer,Object>> entry: symbolSpecific.entrySet()) {
    				Map<Integer,Object> value = entry.getValue();
    				Object otherOrderType = value.get(OrderDataTag.ORDER_TYPE);
    				if (ot == null) {
    					ot = otherOrderType;
    					continue;
    				}
    				if (otherOrderType != null && !otherOrderType.equals(ot))
    					return true;
                }
    		}
    	}
    	return false;
    }
    
    public static boolean isMultiSideOrder(List<Map<String, String>> currentOrderMapList) {
    	if (isOrderMapEmtpy(currentOrderMapList) || currentOrderMapList.size() == 1)
    		return false;
    	else {
    		if (currentOrderMapList.size() >0)  {
    			// Sides are compared with the first map's side. Maps without a side are ignored,
    			// and a first map without a side gives false.
    			String side = currentOrderMapList.get(0).get(OrderDataTag.SIDE + "");
    			if (side != null) {
    				for (Map<String, String> orderMap : currentOrderMapList) {
    					String otherSide = orderMap.get(OrderDataTag.SIDE + "");
    					if (otherSide!= null && !otherSide.equals(side))
    						return true;
    				}
    			}
    		}
    	}
    	return false;
    }
    
    public static List<Map<String,String>> copyOrderMapList(List<Map<String,String>> src){
    	List<Map<String,String>> copy = new ArrayList<>();
    	// Null maps are dropped, so the copy can be shorter than src and positions may shift. The
    	// key and value strings are shared with src.
    	for (Map<String,String> map: src) {
    		if (map != null) {
    			Map<String,String> copyMap = new HashMap<>();
    			copyMap.putAll(map);
    			copy.add(copyMap);
    		}
    	}
    	return copy;
    }
    
    /**
     * gets the other link ticket of the passed ticket for pairs case
     * @param ticket
     * @return Ticket, null if not found
     */
    public static Ticket getPairOtherLegTicket(Ticket ticket)
    {

        //-271 - other leg ticket id@ZOrder#userDefinedTag
        String otherLegTicketId = ticket.getOrder().getUserDefinedField(-271);
        if (!StringUtils.isBlank(otherLegTicketId)) {
            // When -271 is set, the store lookup is final. A null from it is returned without
            // trying the link search below.
            return ZConnection.getTicketStore().get(otherLegTicketId);
        }

        //try searching by -267 - Link ID
        try {
            String linkID = ticket.getOrder().getUserDefinedField(-267);
            if (StringUtils.isNotBlank(linkID)) {
                // The -267 field holds a tag number, not the link itself. The link is the value
                // this order carries under that tag. For example, if -267 is "9000" and this
                // order's tag 9000 is "A1", another ticket matches only if its own -267 is also
                // "9000" and its tag 9000 is also "A1".
                String linkIdValue = GetMessageField.get(ticket.getOrder(), Integer.parseInt(linkID));
                Log.debug(CLASS_NAME, "getOtherLegTicket", "-271 of ZOrder is not found with otherleg ticket id. Trying to derive other leg ticket by linkId : " + linkID + " = " + linkIdValue + ". going over ticket ending and finding the link." );
                TicketCollection ticketCollection = ZConnection.getTicketStore();
                // The ticket store's keys are walked while holding the collection's own monitor.
                // The ticket passed in is skipped by identity.
                synchronized (ticketCollection) {
                    for (Iterator iterator = ticketCollection.keySet().iterator(); iterator.hasNext(); ) {
                        String tempTicketId = (String) iterator.next();
                        Ticket tempTicket = ticketCollection.get(tempTicketId);
                        if (ticket != tempTicket) {
                            String pairsLinkID = tempTicket.getOrder().getUserDefinedField(-267);
                            if (StringUtils.isNotBlank(pairsLinkID) && pairsLinkID.equals(linkID)) {
                                String otherLinkIdValue = GetMessageField.get(tempTicket.getOrder(), Integer.parseInt(pairsLinkID));
                                if (linkIdValue.equals(otherLinkIdValue)) {
                                    return tempTicket;
                                }
                            }
                        }
                    }
                }
            }else {
                Log.error(CLASS_NAME, "getPairOtherLegTicket", "LinkId found to be empty for ticket " + ticket.getID());
            }
        }catch(NumberFormatException e) {
            Log.error(CLASS_NAME, "getPairOtherLegTicket", "Unable to get the other link ticket by linkId " + ticket.getID(), e);
        }
        return null;
    }

    
    public static void setBuyAndSellMap(Map<String, String> pairsBuyMap, Map<String, String> pairsSellMap, OrderDataUpdate update) {

        Map<BSSKey, Map<Integer, Object>> bssDataMap = update.getSymbolSpecificDataBSSKeyToTagValueMap();

        Map<Integer, Object> commonMap = update.getCommonDataTagValueMap();

        // Common values go only to the buy map. The sell map gets only sell-side symbol values.
        for (Map.Entry<Integer, Object> entry : commonMap.entrySet()) {
            Integer key = entry.getKey();
            Object value = entry.getValue();
            if (value != null){
                pairsBuyMap.put(key.toString(), value.toString());
            }
        }

        // Symbol values are written after the common ones, so they overwrite a common value with
        // the same tag. Symbols with no side are dropped. When two symbols on the same side share
        // a tag, the one iterated last wins, and the map's iteration order decides which that is.
        for (Map.Entry<BSSKey, Map<Integer, Object>> entry : bssDataMap.entrySet()) {
            Map<Integer, Object> map = entry.getValue();
            String side = getBSS(entry.getKey()).getSide();

            if(side != null) {
                Map<String, String> targetMap = null;
                if(Fields.isBuySide(side)) {
                    targetMap = pairsBuyMap;
                } else {
                    targetMap = pairsSellMap;
                }
                for (Map.Entry<Integer, Object> bssSpecificEntry : map.entrySet()) {

                    Integer bssEntryKey = bssSpecificEntry.getKey();
                    Object bssEntryValue = bssSpecificEntry.getValue();
                    if (bssEntryValue != null){
                        targetMap.put(bssEntryKey.toString(), bssEntryValue.toString());
                    }

                }

            }

        }

    }

    /**
     * 
     * @return BSS found from the BSSKey
     * 
     */
    public static BasketSymbolStatus getBSS(BSSKey bssKey){
        // Returns null when the basket is not in the store.
        Basket basket = ZConnection.getBasketStore().get(bssKey.getBasketId());
        if (basket != null) {
            return basket.getSymbol(bssKey.getSymbol());
        }else{
            return null;
        }
    }

    public static boolean isContainingRegionAssetStrategyTags(Map<String, String> map){
    	// True when any of -201, -202 or -204 is a key. A null map gives false.
    	if(map != null &&(map.containsKey(Integer.toString(-202)) || map.containsKey(Integer.toString(-204)) ||map.containsKey(Integer.toString(-201)))) 
    		return true;
    	return false;
    }

    public static boolean isContainingRegionAssetStrategyTags(IFixMessage fixMessage) {
        if(fixMessage != null &&(fixMessage.containsTag(-202) || fixMessage.containsTag(-204) ||fixMessage.containsTag(-201))) {
            return true;
        }
        return false;
    }

    public static boolean isContainingRegionAssetStrategyTags(BrokerMessageWrapper brokerMessageWrapper, AtdlGuiPanel atdlGuiPanel) {
        BSSKey bssKey = null;
        // Only the first key the set yields is consulted. With several keys, which one that is
        // depends on the set's order.
        Set<BSSKey> bssSet = brokerMessageWrapper.getBSSKeys();
        if(CollectionUtils.isNotEmpty(bssSet)) {
            bssKey = bssSet.iterator().next();
        }
        // Unlike the map and message overloads, this one also accepts the strategy identifier tag
        // or -205.
        int strategyIdentifierTag = atdlGuiPanel.getStrategyBean().getStrategyIdentifierTag();
        if(getTagValueFromWrapper(brokerMessageWrapper, strategyIdentifierTag, bssKey) != null) {
            return true;
        } else if(getTagValueFromWrapper(brokerMessageWrapper, -201, bssKey) != null) {
            return true;
        } else if(getTagValueFromWrapper(brokerMessageWrapper, -202, bssKey) != null) {
            return true;
        } else if(getTagValueFromWrapper(brokerMessageWrapper,  -204, bssKey) != null) {
            return true;
        }else if(getTagValueFromWrapper(brokerMessageWrapper,  -205, bssKey) != null) {
            return true;
        }
        return false;
    }

    /**
     * returns the region, asset, strategy from the RegionStrategyPanel based on the order map, if not found returns from the selected tabbedPane
     * @param atdlGuiPanel
     * @param wrapper
     * @return
     */
    public static Map<String, String> geTagsFromRegionStrategyPanel(AtdlGuiPanel atdlGuiPanel, BrokerMessageWrapper wrapper) {
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        Map<String, String> result = new HashMap<>();
        int strategyIdentifierTag = atdlGuiPanel.getStrategyBean().getStrategyIdentifierTag();
        BSSKey bssKey = null;
        Set<BSSKey> bssSet = wrapper.getBSSKeys();
        if(CollectionUtils.isNotEmpty(bssSet)) {
            bssKey = bssSet.iterator().next();
        }
        // Each value is taken from the message first (common data, then the first BSS key) and
        // only then from the panel.
        String regionValue = getTagValueFromWrapper(wrapper, -202, bssKey);
        if(StringUtils.isEmpty(regionValue) && regionStrategyPanel.getRegionCombo() != null) {
            regionValue = regionStrategyPanel.getRegionCombo().getSelectedValue();
        }
        String assetValue = getTagValueFromWrapper(wrapper, -204, bssKey);
        if(StringUtils.isEmpty(assetValue) && regionStrategyPanel.getTabbedPane() != null) {
            assetValue = regionStrategyPanel.getTabbedPane().getTitleAt(regionStrategyPanel.getTabbedPane().getSelectedIndex());
        }
        // The strategy identifier tag is tried before -201, and whichever value is found is stored
        // under -201.
        String strategyValue = getTagValueFromWrapper(wrapper, strategyIdentifierTag, bssKey);
        if(StringUtils.isEmpty(strategyValue)) {
            strategyValue = getTagValueFromWrapper(wrapper, -201, bssKey);
        }
        if(StringUtils.isEmpty(strategyValue) && regionStrategyPanel.getStrategyCombo() != null) {
            strategyValue = regionStrategyPanel.getStrategyCombo().getSelectedValue();
        }
        String brokerValue = getTagValueFromWrapper(wrapper, -205, bssKey);
        if(StringUtils.isEmpty(brokerValue) && regionStrategyPanel.getBrokerTabbedPane() != null) {
            brokerValue = regionStrategyPanel.getBrokerTabbedPane().getTitleAt(regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex());
        }
        // Empty values are left out, so the result holds only the tags that were found.
        if(StringUtils.isNotEmpty(strategyValue)) {
            result.put(String.valueOf(-201), strategyValue);
        }
        if(StringUtils.isNotEmpty(regionValue)) {
            result.put(String.valueOf(-202), regionValue);
        }
        if(StringUtils.isNotEmpty(assetValue)) {
            result.put(String.valueOf(-204), assetValue);
        }
        if(StringUtils.isNotEmpty(brokerValue)) {
            result.put(String.valueOf(-205), brokerValue);
        }
        return result;
    }

	private static String getTagValueFromWrapper(BrokerMessageWrapper brokerMessageWrapper,
			int tag, BSSKey bssKey) {
		// A non-null common value is returned even when empty, so the symbol value is then not
		// consulted.
		String value = brokerMessageWrapper.getCommonDataValue(tag);
		if (value != null) {
			return value;
		} else {
			if (bssKey != null) {
				return brokerMessageWrapper.getBSSKeyValue(bssKey, tag);
			}
		}
		return null;
	}

    /** Copies the symbol specific and common maps of src into new maps (entries are shared).
     * @param src
     * @return
     */
    public static OrderDataInfo copyOrderDataInfo(OrderDataInfo src) {
         OrderDataInfo copy = new OrderDataInfo(new HashMap<BSSKey,Map<Integer,Object>>(), new HashMap<Integer, Object>());
         copy.getSymbolSpecificDataBSSKeyToTagValueMap().putAll(src.getSymbolSpecificDataBSSKeyToTagValueMap());
         copy.getCommonDataTagValueMap().putAll(src.getCommonDataTagValueMap());
         return copy;
    }

    /**
     * Does nothing; the passed maps are left unchanged.
     */
     public static void segregareOrderMapList(List<Map<String, String>> orderMapList, Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap, Map<Integer, Object> commonMap) {
    }

    public static BSSKey getBSSKey(Map<String, String> orderMap) {
        // Both -269 and the symbol tag must be present; otherwise null is returned.
        if(orderMap.containsKey(String.valueOf(-269)) && orderMap.containsKey(String.valueOf(OrderDataTag.SYMBOL))) {
            return BSSKey.create(orderMap.get(String.valueOf(-269)),orderMap.get(String.valueOf(OrderDataTag.SYMBOL)));
        }
        return null;
    }

    public static Map<Integer, Object> convertOrderMap(Map<String, String> orderMap) {
    	 Map<Integer, Object> convertedMap = new HashMap<>();
         // Entries whose key is not a decimal integer are logged and left out. Values stay
         // strings, so readers of the result get String objects.
         for (Map.Entry<String, String> entry : orderMap.entrySet()) {
             String keyString = entry.getKey();
             String valueString = entry.getValue();
             try {
                 // Convert key from String to Integer
                 Integer intKey = Integer.parseInt(keyString);
                 convertedMap.put(intKey, valueString);
             } catch (Exception e) {
                 LogUtil.logErr(e);
             }
         }
         return convertedMap;
	}
}
