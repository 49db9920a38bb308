/*
 * Groups five maps in one holder: a string-to-string data map, buy and sell maps from integer keys
 * to objects, and buy and sell maps from an integer tag to a set of integer tags. The no-argument
 * constructor creates empty HashMaps, so each getter returns a non-null map until a setter or the
 * full constructor stores another value. toString prints all five maps.
 */
package com.aldavio.fixatdl.beans;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SnapGuiData {
	
	/**
	 * The fields are package-private, so classes in this package can reach the maps directly as
	 * well as through the getters.
	 */
	Map<String,String> dataMap = null;
	Map<Integer,Object> pairsBuyMap = null;
	Map<Integer,Object> pairsSellMap = null;
	Map<Integer,Set<Integer>> buyInitTagFixTagMap = null;
	Map<Integer,Set<Integer>> sellInitTagFixTagMap = null;
	
	
	public SnapGuiData(){
		dataMap = new HashMap<String,String>();
		pairsBuyMap = new HashMap<Integer, Object>();
		pairsSellMap  = new HashMap<Integer, Object>();
	    buyInitTagFixTagMap = new HashMap<Integer, Set<Integer>>();
		sellInitTagFixTagMap = new HashMap<Integer, Set<Integer>>();
	}

	/**
	 * Stores the caller's maps by reference, so later changes on either side are shared, and null
	 * arguments are kept as null.
	 */
	public SnapGuiData(Map<String, String> dataMap,Map<Integer, Object> pairsBuyMap,
			Map<Integer, Object> pairsSellMap,
			Map<Integer, Set<Integer>> buyInitTagFixTagMap,
			Map<Integer, Set<Integer>> sellInitTagFixTagMap) {
		super();
		this.dataMap = dataMap;
		this.pairsBuyMap = pairsBuyMap;
		this.pairsSellMap = pairsSellMap;
		this.buyInitTagFixTagMap = buyInitTagFixTagMap;
		this.sellInitTagFixTagMap = sellInitTagFixTagMap;
	}

	public Map<String, String> getDataMap() {
		return dataMap;
	}

	public Map<Integer, Object> getPairsBuyMap() {
		return pairsBuyMap;
	}

	public Map<Integer, Object> getPairsSellMap() {
		return pairsSellMap;
	}

	public Map<Integer, Set<Integer>> getBuyInitTagFixTagMap() {
		return buyInitTagFixTagMap;
	}

	public Map<Integer, Set<Integer>> getSellInitTagFixTagMap() {
		return sellInitTagFixTagMap;
	}
	
	public void setDataMap(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}
	
	public void setPairsBuyMap(Map<Integer, Object> pairsBuyMap) {
		this.pairsBuyMap = pairsBuyMap;
	}
	
	public void setPairsSellMap(Map<Integer, Object> pairsSellMap) {
		this.pairsSellMap = pairsSellMap;
	}
	
	public void setBuyInitTagFixTagMap(
			Map<Integer, Set<Integer>> buyInitTagFixTagMap) {
		this.buyInitTagFixTagMap = buyInitTagFixTagMap;
	}
	
	public void setSellInitTagFixTagMap(
			Map<Integer, Set<Integer>> sellInitTagFixTagMap) {
		this.sellInitTagFixTagMap = sellInitTagFixTagMap;
	}

	@Override
	public String toString() {
		return "SnapGuiData [dataMap=" + dataMap + ", pairsBuyMap="
				+ pairsBuyMap + ", pairsSellMap=" + pairsSellMap
				+ ", buyInitTagFixTagMap=" + buyInitTagFixTagMap
				+ ", sellInitTagFixTagMap=" + sellInitTagFixTagMap + "]";
	}
	
}
