/*
 * Holds an algorithm dialog's selection as a map from fixed string keys to lists, one key per kind
 * of object. The kinds are basket symbols, non-basket symbols, ZOrders, wave symbol statuses,
 * tickets, order data, replace data and waves. Typed getters cast the stored list, setters replace
 * it, and add methods create the list on first use. Map-style methods pass straight through to the
 * same map, so callers can also read or write any key directly.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.OrderData;
import com.indigo.base.ReplaceData;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.message.ZOrder;
import com.aldavio.fixatdl.beans.IAtdlAlgorithmContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AtdlAlgorithmContext implements IAtdlAlgorithmContext {

	/**
	 * The typed getter, setter and add method for each kind must use exactly the same key string,
	 * for example "BSS" for basket symbols.
	 */
	Map<String, List<?>> selection;

	public AtdlAlgorithmContext() {
		this.selection = new HashMap<String, List<?>>();
	}

	/**
	 * Returns null until the key is set or added to. Otherwise it returns the stored list itself,
	 * so changes made through it show up in this context.
	 */
	public List<BasketSymbolStatus> getSymbols() {
		return (List<BasketSymbolStatus>) this.selection.get("BSS");
	}

	@Override
	public List<String> getNonBasketSymbols() {
		return (List<String>) this.selection.get("NON_BASKET_SYMBOLS");
	}

	@Override
	public List<ZOrder> getOrders() {
		return (List<ZOrder>) this.selection.get("ZORDERS");
	}

	/**
	 * Stores the caller's list object, so later addSymbol calls append to that same list. A null
	 * stored here is replaced by a fresh list on the next add.
	 */
	public void setSymbols(List<BasketSymbolStatus> symbols) {
		this.selection.put("BSS", symbols);
	}

	@Override
	public void setNonBasketSymbols(List<String> nonBasketSymbols) {
		this.selection.put("NON_BASKET_SYMBOLS", nonBasketSymbols);
		
	}

	@Override
	public void setOrders(List<ZOrder> zorders) {
		this.selection.put("ZORDERS", zorders);
		
	}

	/**
	 * Creates the list lazily, so the first add for a key both creates and fills it.
	 */
	@SuppressWarnings("unchecked")
	public void addSymbol(BasketSymbolStatus symbol) {
		if (this.selection.get("BSS") == null) {
			this.selection.put("BSS", new ArrayList<BasketSymbolStatus>());
		}
		List<BasketSymbolStatus> existingList = (List<BasketSymbolStatus>) this.selection
				.get("BSS");
		existingList.add(symbol);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void addNonBasketSymbol(String nonBasketSymbol) {
		if (this.selection.get("NON_BASKET_SYMBOLS") == null) {
			this.selection.put("NON_BASKET_SYMBOLS", new ArrayList<String>());
		}
		List<String> existingList = (List<String>) this.selection
				.get("NON_BASKET_SYMBOLS");
		existingList.add(nonBasketSymbol);
		
	}

	@Override
	@SuppressWarnings("unchecked")
	public void addZOrder(ZOrder order) {
		if (this.selection.get("ZORDERS") == null) {
			this.selection.put("ZORDERS", new ArrayList<ZOrder>());
		}
		List<ZOrder> existingList = (List<ZOrder>) this.selection
				.get("ZORDERS");
		existingList.add(order);
		
	}

	/**
	 * Counts kinds, not elements: three tickets and two waves give 2.
	 */
	public int size() {
		return selection.size();
	}

	public boolean isEmpty() {
		return selection.isEmpty();
	}

	public boolean containsKey(Object key) {
		return selection.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return selection.containsValue(value);
	}

	/**
	 * These map methods bypass the typed API. A list with the wrong element type put under a known
	 * key fails only later, with a ClassCastException when its elements are read through the typed
	 * getter.
	 */
	public List<?> get(Object key) {
		return selection.get(key);
	}

	public List<?> put(String key, List<?> value) {
		return selection.put(key, value);
	}

	public List<?> remove(Object key) {
		return selection.remove(key);
	}

	public void putAll(Map<? extends String, ? extends List<?>> m) {
		selection.putAll(m);

	}

	public void clear() {
		selection.clear();

	}

	public Set<String> keySet() {
		return selection.keySet();
	}

	public Collection<List<?>> values() {
		return selection.values();
	}

	public Set<java.util.Map.Entry<String, List<?>>> entrySet() {
		return selection.entrySet();
	}

	public String toString() {
		return selection.toString();
	}

	/**
	 * Stored under "WSSES", the same key that setWaveStatusSymbols and addWaveSymbolStatus use.
	 */
	@Override
	public List<WaveSymbolStatus> getWaveStatusSymbols() {
		return (List<WaveSymbolStatus>) this.selection.get("WSSES");
	}

	@Override
	public List<Ticket> getTickets() {
		return (List<Ticket>) this.selection.get("TICKETS");
	}
    
    @Override
	public void setWaveStatusSymbols(List<WaveSymbolStatus> wssList) {
		this.selection.put("WSSES", wssList);
		
	}

	@Override
	public void setTickets(List<Ticket> tickets) {
		this.selection.put("TICKETS", tickets);
		
	}
	
	@SuppressWarnings("unchecked")
	public void addWaveSymbolStatus(WaveSymbolStatus wss) {
		if (this.selection.get("WSSES") == null) {
			this.selection.put("WSSES", new ArrayList<WaveSymbolStatus>());
		}
		List<WaveSymbolStatus> existingList = (List<WaveSymbolStatus>) this.selection
				.get("WSSES");
		existingList.add(wss);
	}
	
	@SuppressWarnings("unchecked")
	public void addTicket(Ticket ticket) {
		if (this.selection.get("TICKETS") == null) {
			this.selection.put("TICKETS", new ArrayList<Ticket>());
		}
		List<Ticket> existingList = (List<Ticket>) this.selection
				.get("TICKETS");
		existingList.add(ticket);
	}
	
	@Override
	public List<OrderData> getOrderData() {
		return (List<OrderData>) this.selection.get("ORDER_DATA");
	}
	
	@Override
	public void setOrderData(List<OrderData> orderData) {
		this.selection.put("ORDER_DATA", orderData);		
	}
	
	/**
	 * Follows the same lazy-creation pattern as the other add methods, keyed by "ORDER_DATA".
	 */
	@SuppressWarnings("unchecked")
	public void addOrderData(OrderData orderData) {
		if (this.selection.get("ORDER_DATA") == null)
			this.selection.put("ORDER_DATA", new ArrayList<OrderData>());

		List<OrderData> existingList = (List<OrderData>) this.selection.get("ORDER_DATA");
		existingList.add(orderData);
	}

	@Override
	public List<ReplaceData> getReplaceData() {
		return (List<ReplaceData>) this.selection.get("REPLACE_DATA");
	}
	
	@Override
	public void setReplaceData(List<ReplaceData> rplData) {
		this.selection.put("REPLACE_DATA", rplData);		
	}
	
	@SuppressWarnings("unchecked")
	public void addReplaceData(ReplaceData rplData) {
		if (this.selection.get("REPLACE_DATA") == null)
			this.selection.put("REPLACE_DATA", new ArrayList<ReplaceData>());
		
		List<ReplaceData> existingList = (List<ReplaceData>) this.selection.get("REPLACE_DATA");
		existingList.add(rplData);
	}
	
	/**
	 * Waves can only be set as a whole list, because no add method exists for the "WAVES" key.
	 */
	@Override
	public List<Wave> getWaves() {
		return (List<Wave>) this.selection.get("WAVES");
	}

	@Override
	public void setWaves(List<Wave> waves) {
		this.selection.put("WAVES", waves);
		
	}
		
}
