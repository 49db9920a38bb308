/*
 * Carries a normalization request as a map from fixed string keys to lists, so it can be passed
 * and logged like any Map while typed getters and setters hide the keys. Single values such as
 * broker, region, asset, strategy, GUI panel and API data are wrapped in one-element lists.
 * Symbol, ticket and restricted-direction lists are stored as given. Every Map method delegates to
 * the inner HashMap, so entries put through the Map interface are read back by the typed getters
 * under the same keys.
 */
package com.aldavio.fixatdl.normalization;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;
import com.aldavio.fixatdl.normalization.NormalizationConstants.DIRECTION;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class NormalizationContext implements Map<String, List<?>> {
	
	/**
	 * The typed getters cast without checks. A wrongly typed value put under one of these keys
	 * surfaces as a ClassCastException only when its element is used as that type.
	 */
	Map<String,List<?>> selection = new HashMap<String, List<?>>();

	private static final String BSS = "BSS";
	private static final String IB_TICKETS = "IB_TICKETS";
	private static final String OB_TICKETS = "OB_TICKETS";
	private static final String BROKER = "BROKER";
	private static final String REGION = "REGION";
	private static final String ASSET = "ASSET";
	private static final String STRATEGY = "STRATEGY";
	
	private static final String ATDL_GUI_PANEL = "ATDL_GUI_PANEL";
	
	private static final String API_DATA = "API_DATA";
	
	private static final String RESTRICTED_INBOUND_DIRECTIONS = "RESTRICTED_INBOUND_DIRECTIONS";
	
	
	/**
	 * Returns "" when the key is absent or its list is empty. setStrategy(null) stores a
	 * one-element list holding null, so this then returns null rather than "". The broker, asset
	 * and region getters behave the same way.
	 */
	public String getStrategy() {
		if (CollectionUtils.isNotEmpty(selection.get(STRATEGY))) {
			return (String) selection.get(STRATEGY).iterator().next();
		} else {
			return "";
		}
	}
	public void setStrategy(String strategy) {
		selection.put(STRATEGY, Collections.singletonList(strategy));
	}
	public String getBroker() {
		if (CollectionUtils.isNotEmpty(selection.get(BROKER))) {
			return (String) selection.get(BROKER).iterator().next();
		} else {
			return "";
		}
	}
	public void setBroker(String broker) {
		selection.put(BROKER, Collections.singletonList(broker));
	}
	public String getAsset() {
		if (CollectionUtils.isNotEmpty((selection.get(ASSET)))) {
			return (String) selection.get(ASSET).iterator().next();
		} else {
			return "";
		}
		
	}
	public void setAsset(String asset) {
		selection.put(ASSET, Collections.singletonList(asset));
	}
	public String getRegion() {
		if (CollectionUtils.isNotEmpty(selection.get(REGION))) {
			return (String) selection.get(REGION).iterator().next();
		} else {
			return "";
		}
	}
	public void setRegion(String region) {
		selection.put(REGION, Collections.singletonList(region));
	}
	public List<Ticket> getInboundTickets() {
		// Returns the stored list itself, or null if it was never set; unlike the single-value
		// getters, there is no empty default.
		return (List<Ticket>) selection.get(IB_TICKETS);
	}
	public List<Ticket> getOutboundTickets() {
		return (List<Ticket>) selection.get(OB_TICKETS);
	}
	
	public List<BasketSymbolStatus> getSymbols() {
		return (List<BasketSymbolStatus>) selection.get(BSS);
	}
	
	/**
	 * Stores the caller's list without copying, so later changes to that list show through.
	 * setSymbols(null) still adds the key, which makes the context non-empty.
	 */
	public void setSymbols(List<BasketSymbolStatus> symbols) {
		this.selection.put(BSS, symbols);
	}
	
	public void setInboundTickets(List<Ticket> inboundTickets) {
		this.selection.put(IB_TICKETS, inboundTickets);
	}
	
	public void setOutboundTickets(List<Ticket> outboundTickets) {
		this.selection.put(OB_TICKETS, outboundTickets);
	}
	
	public void setAtdlGuiPanel(AtdlGuiPanel atdlGuiPanel) {
		// Singleton lists are immutable, so the list that get returns for this key cannot be
		// changed in place; a new setter call replaces it.
		selection.put(ATDL_GUI_PANEL, Collections.singletonList(atdlGuiPanel));
	}
	
	/**
	 * Returns null rather than "" when unset, as getApiData does.
	 */
	public AtdlGuiPanel getAtdlGuiPanel() {
		if (CollectionUtils.isNotEmpty(selection.get(ATDL_GUI_PANEL))) {
			return (AtdlGuiPanel) selection.get(ATDL_GUI_PANEL).iterator().next();
		} else {
			return null;
		}
	}
	
	public void setApiData(BrokerMessageWrapper brokerMessageWrapper) {
		selection.put(API_DATA, Collections.singletonList(brokerMessageWrapper));
	}

	public BrokerMessageWrapper getApiData() {
		if (CollectionUtils.isNotEmpty(selection.get(API_DATA))) {
			return (BrokerMessageWrapper) selection.get(API_DATA).iterator().next();
		} else {
			return null;
		}
	}
	
	public void setRestrictedInboundDirections(List<DIRECTION> restrictedInboundDirections) {
		this.selection.put(RESTRICTED_INBOUND_DIRECTIONS, restrictedInboundDirections);
	}

	public List<DIRECTION> getRestrictedInboundDirections() {
		return (List<DIRECTION>) this.selection.get(RESTRICTED_INBOUND_DIRECTIONS);
	}
	
	@Override
	public int size() {
		return selection.size();
	}

	@Override
	public boolean isEmpty() {
		return selection.isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return selection.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return selection.containsValue(value);
	}

	@Override
	public List<?> get(Object key) {
		return selection.get(key);
	}

	@Override
	public List<?> put(String key, List<?> value) {
		return selection.put(key, value);
	}

	@Override
	public List<?> remove(Object key) {
		return selection.remove(key);
	}

	@Override
	public void putAll(Map<? extends String, ? extends List<?>> m) {
		selection.putAll(m);
	}

	@Override
	public void clear() {
		selection.clear();
	}

	@Override
	public Set<String> keySet() {
		return selection.keySet();
	}

	@Override
	public Collection<List<?>> values() {
		return selection.values();
	}

	@Override
	public Set<java.util.Map.Entry<String, List<?>>> entrySet() {
		return selection.entrySet();
	}
	@Override
	public String toString() {
		return selection.toString();
	}
	
}
