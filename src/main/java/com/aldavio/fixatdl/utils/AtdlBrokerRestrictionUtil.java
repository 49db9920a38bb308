/*
 * Stamps broker-restriction tag values onto order data. Each method resolves BSSKeys to basket
 * symbols through ZConnection's basket store and asks BrokerAvailabilityClientUtil for a
 * destination's availability detail over those symbols. BrokerAvailabilityUtil turns that detail
 * into a tag-to-value map, which is copied into per-symbol tag maps or FIX messages. The
 * work-order variants read each entry's destination from tag -356 and cache details per
 * destination within a single call, and the overloads for one key or a BrokerFixMessageData lead
 * into the per-message method. createSelectionContext separately builds a selection context of
 * symbols and minimal orders.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.message.ZOrder;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.aldavio.library.brokerrestrictions.client.util.BrokerAvailabilityClientUtil;
import com.aldavio.library.brokerrestrictions.generic.ISelectionContext;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.brokerrestrictions.generic.beans.SelectionContext;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;
import com.aldavio.message.IFixMessage;
import com.aldavio.orderentry.data.OrderDataInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class AtdlBrokerRestrictionUtil {

	/**
	 * Source name passed to Log.error.
	 */
	private static final String CLASS_NAME = AtdlBrokerRestrictionUtil.class.getName();
	
	/**
	 * Get The BrokerAvailabilityDetail for a Destination and Stamp Broker Restriction Details in all those OrderTickets
	 * requiring participation by that Destination.
	 * 
	 * @param symbolSpecificInfo
	 */
	public static void stampBrokerRestricionDetailsforWO(Map<BSSKey, Map<Integer, Object>> symbolSpecificInfo) {
		// Caches details per destination for this call only; a null detail is cached too, because
		// containsKey rather than a null check decides the lookup, so each destination is queried
		// at most once.
		Map<String, BrokerAvailabilityDetail> destToDetailMap = new HashMap<String, BrokerAvailabilityDetail>();
		// The symbol list is built from every key before any lookup, so each destination is
		// queried with all symbols in the map, not only those routed to it; keys whose basket is
		// not in the store are skipped.
		List<BasketSymbolStatus> bssList = new ArrayList<BasketSymbolStatus>();
		for(Entry<BSSKey, Map<Integer, Object>> entry : symbolSpecificInfo.entrySet()) {
			BSSKey key = entry.getKey();
			final Basket basket = ZConnection.getBasketStore().get(key.getBasketId());
			if(basket != null) {
				bssList.add(basket.getSymbol(key.getSymbol()));
			}
		}
		for(Entry<BSSKey, Map<Integer, Object>> entry : symbolSpecificInfo.entrySet()) {
			BSSKey key = entry.getKey();
			Map<Integer, Object> value = entry.getValue();
			// Entries with an empty map or no destination in -356 are left unchanged.
			if(MapUtils.isNotEmpty(value) && value.get(-356) != null){
				// -356 holds the destination name
				String destination = value.get(-356).toString();
				BrokerAvailabilityDetail detail = null;
				if(destToDetailMap.containsKey(destination)) {
					detail = destToDetailMap.get(destination);
				} else {
					detail = BrokerAvailabilityClientUtil.getBrokerAvailabilityDetail(destination, DestinationType.SPECIFIC, bssList);
					destToDetailMap.put(destination, detail);
				}
				if(detail != null) {
					Map<Integer, String> restrictionDetails = BrokerAvailabilityUtil.getBrokerAvailabiltyTagValues(detail);
					if(MapUtils.isNotEmpty(restrictionDetails)) {
						// putAll overwrites any tag already in the entry's map with the
						// restriction value.
						value.putAll(restrictionDetails);
					}
				}
			}
		}
	}
	/**Stamp Broker Restriction Details in all those OrderTickets
	 * @param OrderDataInfo orderDataInfo
	 * @param String destinationName
	 * 
	 */
	public static void stampBrokerRestricionDetails(OrderDataInfo orderDataInfo, String destinationName) {
		// Unpacks the per-symbol and common tag maps from the order data.
		stampBrokerRestricionDetails(orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap(),orderDataInfo.getCommonDataTagValueMap(), destinationName) ;
	}
	
	/** Stamp Broker Restriction Details in all those OrderTickets
	 * @param Map<BSSKey, Map<Integer, Object>> symbolSpecificInfo
	 * @param Map<Integer, Object> commonData
	 * @param String destinationName
	 * 
	 */
	public static void stampBrokerRestricionDetails(Map<BSSKey, Map<Integer, Object>> symbolSpecificInfo,Map<Integer, Object> commonData, String destinationName) {
		List<BasketSymbolStatus> bssList = new ArrayList<BasketSymbolStatus>();
		for(Entry<BSSKey, Map<Integer, Object>> entry : symbolSpecificInfo.entrySet()) {
			BSSKey key = entry.getKey();
			final Basket basket = ZConnection.getBasketStore().get(key.getBasketId());
			if(basket != null) {
				bssList.add(basket.getSymbol(key.getSymbol()));
			}
		}
		// With a null or empty destination nothing is stamped, though the symbol list is still
		// built.
		if(StringUtils.isNotEmpty(destinationName)){
			BrokerAvailabilityDetail detail = null;
			// One lookup serves all entries, since every symbol shares the given destination.
			detail = BrokerAvailabilityClientUtil.getBrokerAvailabilityDetail(destinationName, DestinationType.SPECIFIC, bssList);
			if(detail != null) {
				Map<Integer, String> restrictionDetails = BrokerAvailabilityUtil.getBrokerAvailabiltyTagValues(detail);
				if(MapUtils.isNotEmpty(restrictionDetails)) {
					for(Entry<BSSKey, Map<Integer, Object>> entry : symbolSpecificInfo.entrySet()) {
						Map<Integer, Object> value = entry.getValue();
						// Every non-empty per-symbol map gets the same restriction tags; empty
						// maps are skipped.
						if(MapUtils.isNotEmpty(value)){
							value.putAll(restrictionDetails);
						}
					}//for
				}//restrictionDetails
			}//detail
		}//destinationName
	}
	
	
	/**
	 * Get The BrokerAvailabilityDetail for a Destination and Stamp Broker Restriction Details in all those IFixMessages
	 * requiring participation by that Destination.
	 * 
	 * @param mapOfBSSKeyIFixMessage
	 */
	public static void stampBrokerRestricionDetailsforIFixMessageWO(Map<BSSKey, IFixMessage> mapOfBSSKeyIFixMessage) { 
		// One cache is shared by all messages in this call, as in the map-based variant above.
		Map<String, BrokerAvailabilityDetail> destToDetailMap = new HashMap<String, BrokerAvailabilityDetail>();
		List<BasketSymbolStatus> bssList = new ArrayList<BasketSymbolStatus>();
		for(Entry<BSSKey, IFixMessage> entry : mapOfBSSKeyIFixMessage.entrySet()) {
			BSSKey key = entry.getKey();
			final Basket basket = ZConnection.getBasketStore().get(key.getBasketId());
			if(basket != null) {
				bssList.add(basket.getSymbol(key.getSymbol()));
			}
		}
		for(Entry<BSSKey, IFixMessage> entry : mapOfBSSKeyIFixMessage.entrySet()) {
			IFixMessage fixMessage = entry.getValue();
			stampBrokerRestricionDetailsforIFixMessageWO(bssList, fixMessage,destToDetailMap);
		}
	}
	
	/**
	 * Get The BrokerAvailabilityDetail for a Destination and Stamp Broker Restriction Details in given IFixMessage
	 * requiring participation by that Destination.
	 * 
	 * @param bssList
	 * @param fixMessage
	 * @param destToDetailMap
	 */
	public static void stampBrokerRestricionDetailsforIFixMessageWO(List<BasketSymbolStatus> bssList, IFixMessage fixMessage,Map<String, BrokerAvailabilityDetail> destToDetailMap) {
		// Each failure path logs an error instead of throwing and leaves the message unchanged: a
		// null message, an empty destination in -356, or a null detail.
		if(fixMessage!=null) {
			// -356 holds the destination name
			String destination = fixMessage.getString(-356);
			BrokerAvailabilityDetail detail = null;
			if(StringUtils.isNotEmpty(destination)) {
			if(destToDetailMap.containsKey(destination)) {
				detail = destToDetailMap.get(destination);
			} else {
				detail = BrokerAvailabilityClientUtil.getBrokerAvailabilityDetail(destination, DestinationType.SPECIFIC, bssList);
				destToDetailMap.put(destination, detail);
			}
			if(detail != null) {
				Map<Integer, String> restrictionDetails = BrokerAvailabilityUtil.getBrokerAvailabiltyTagValues(detail);
				if(MapUtils.isNotEmpty(restrictionDetails)) {
					// Each restriction tag is written as a string onto the message, replacing any
					// earlier value for that tag.
					for (Entry<Integer, String> tagValue : restrictionDetails.entrySet()){
					Integer restrictionKey = tagValue.getKey();
					String restrictionValue= tagValue.getValue();
						fixMessage.setString(restrictionKey, restrictionValue);
					}
				}								
			} else {
				Log.error(CLASS_NAME, "stampBrokerRestricionDetailsforIFixMessageWO", "Unable to stamp/resolve broker restriction severity." +
						" BrokerAvailabilityDetail is found to be empty for symbols = "+bssList+". fixMessage = " + fixMessage);
			}
		} else {
			Log.error(CLASS_NAME, "stampBrokerRestricionDetailsforIFixMessageWO", "Unable to stamp/resolve broker restriction severity." +
					" Destination is found to be empty for symbols = "+bssList+". fixMessage = " + fixMessage);
		}
		} else {
			Log.error(CLASS_NAME, "stampBrokerRestricionDetailsforIFixMessageWO", "Unable to stamp/resolve broker restriction severity." +
					" FixMessage is found to be empty for symbols = "+bssList+". fixMessage = " + fixMessage);
		}
	}
	
	public static void stampBrokerRestricionDetailsforIFixMessageWO (BSSKey bssKey,IFixMessage fixMessage) { 
		// Uses a fresh cache and a list of at most one symbol; if the basket is missing, the
		// lookup runs with an empty list.
		Map<String, BrokerAvailabilityDetail> destToDetailMap = new HashMap<String, BrokerAvailabilityDetail>();
		List<BasketSymbolStatus> bssList = new ArrayList<BasketSymbolStatus>();	
			final Basket basket = ZConnection.getBasketStore().get(bssKey.getBasketId());
			if(basket != null) {
				bssList.add(basket.getSymbol(bssKey.getSymbol()));
			}
			stampBrokerRestricionDetailsforIFixMessageWO(bssList,fixMessage,destToDetailMap);
		
	}
	
	public static void stampBrokerRestricionDetailsforIFixMessageWO (BrokerFixMessageData brokerFixMessageData) { 
		// A single message takes precedence and is stamped with an empty symbol list; only without
		// one is the key-to-message map used, and a null or empty map does nothing.
		if(brokerFixMessageData!=null) {
			if(brokerFixMessageData.getFixMessage()!=null) {
				stampBrokerRestricionDetailsforIFixMessageWO(new ArrayList<BasketSymbolStatus>(), brokerFixMessageData.getFixMessage(),new HashMap<String, BrokerAvailabilityDetail>());
			}else {
				Map<BSSKey, IFixMessage> mapOfBSSKeyIFixMessage = brokerFixMessageData.getMapOfBSSKeyIFixMessage();
				if( MapUtils.isNotEmpty(mapOfBSSKeyIFixMessage)) {
					stampBrokerRestricionDetailsforIFixMessageWO(mapOfBSSKeyIFixMessage);
				}
			}
		}
	}
	
	/**
	 * Builds a selection context holding the given symbols and one ZOrder per symbol; a null or
	 * empty collection yields an empty context.
	 */
	public static ISelectionContext createSelectionContext(Collection<BasketSymbolStatus> bssCollection,SymbolSelectionData symbolSelectionData){
		ISelectionContext context = new SelectionContext();
		if(CollectionUtils.isEmpty(bssCollection)) {
			return context;
		}
		// Both lists are copied from hash sets, so their order does not follow the input
		// collection.
		Set<BasketSymbolStatus> basketSymbols = new HashSet<BasketSymbolStatus>(bssCollection);
		Set<ZOrder> orderSet = new HashSet<ZOrder>();
		for(BasketSymbolStatus bss : bssCollection){
			// Each order carries the formatted ticker, account, side and basket id of its symbol,
			// plus any tags added by symbolSelectionData when it is given.
			final ZOrder zorder = new ZOrder();
			zorder.setSymbolWithSuffix(Fields.formatTicker(bss.getSymbol()));
			zorder.Account = bss.getAccount();
			zorder.Side = bss.getSide();
			zorder.setBasketID(bss.getBasketID());
			if(symbolSelectionData!=null) {
				symbolSelectionData.tagPrticipatingIBTicketsUDFForBrokerRestrictions(zorder,bss);
			}
			basketSymbols.add(bss);
			orderSet.add(zorder);
		}
		context.setSymbols(new ArrayList<BasketSymbolStatus>(basketSymbols));
		context.setOrders(new ArrayList<ZOrder>(orderSet));
		return context;
	}
	
}//AtdlBrokerRestrictionUtil
