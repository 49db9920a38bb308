/*
 * Describes an ATDL algorithm context that is itself a map from string keys to lists. It adds
 * typed accessors for eight kinds of objects: basket symbol statuses, non-basket symbol strings,
 * ZOrders, wave symbol statuses, tickets, order data, replace data and waves. Each kind has a
 * getter and a setter for the whole list. The string constants give one name per kind.
 */
package com.aldavio.fixatdl.beans;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.OrderData;
import com.indigo.base.ReplaceData;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.message.ZOrder;

import java.util.List;
import java.util.Map;

public interface IAtdlAlgorithmContext extends Map<String, List<?>> {

	/**
	 * Eight constants, one for each list kind that the accessors below cover.
	 */
	public static final String BSS = "BSS";
	public static final String NON_BASKET_SYMBOLS = "NON_BASKET_SYMBOLS";
	public static final String ZORDERS = "ZORDERS";
	public static final String WSSES = "WSSES";
	public static final String ORDER_DATA = "ORDER_DATA";
	public static final String TICKETS = "TICKETS";
	public static final String REPLACE_DATA = "REPLACE_DATA";
	public static final String WAVES = "WAVES";


	@SuppressWarnings("unchecked")
    public List<BasketSymbolStatus> getSymbols();

	@SuppressWarnings("unchecked")
    public List<String> getNonBasketSymbols();

	@SuppressWarnings("unchecked")
    public List<ZOrder> getOrders();

	@SuppressWarnings("unchecked")
    public List<WaveSymbolStatus> getWaveStatusSymbols();

	@SuppressWarnings("unchecked")
    public List<Ticket> getTickets();

	@SuppressWarnings("unchecked")
    public List<OrderData> getOrderData();
	
	@SuppressWarnings("unchecked")
	public List<ReplaceData> getReplaceData();
	
	@SuppressWarnings("unchecked")
	public List<Wave> getWaves();

    /**
     * Each setter replaces the whole list for its kind, while each add method below takes a single
     * item of the matching kind.
     */
    public void setSymbols(List<BasketSymbolStatus> symbols);
	public void setNonBasketSymbols(List<String> nonBasketSymbols);
	public void setOrders(List<ZOrder> orders);
	public void setWaveStatusSymbols(List<WaveSymbolStatus> waveStatusSymbols);
	 public void setTickets(List<Ticket> tickets);
	public void setWaves(List<Wave> waves);
	public void setReplaceData(List<ReplaceData> replaceData);
	public void setOrderData(List<OrderData> orderData);

	/**
	 * Seven kinds have a single-item adder; waves do not, so waves can only be supplied as a whole
	 * list through setWaves.
	 */
	public void addSymbol(BasketSymbolStatus symbol);
	public void addNonBasketSymbol(String nonBasketSymbol);
	public void addZOrder(ZOrder order);
	public void addWaveSymbolStatus(WaveSymbolStatus waveSymbolStatus);
	public void addTicket(Ticket ticket);
	public void addReplaceData(ReplaceData replaceDatum);
	public void addOrderData(OrderData orderDatum);

 }
