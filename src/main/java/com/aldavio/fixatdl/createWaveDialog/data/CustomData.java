/*
 * Holds, for each BSSKey, a map of integer-keyed values, plus one map of advanced values and an
 * index of symbols grouped by basket id. The two-map constructor stores the advanced map first and
 * then the per-key map, whose setter rebuilds bssData from that map's keys. The bssData
 * constructor sets only the index and leaves both value maps at their empty defaults. toString
 * prints only bssData.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

import com.indigo.base.BSSKey;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CustomData {
	private Map<BSSKey, Map<Integer, Object>> bssIdToMapOfKeyToValue = Collections.emptyMap();
	private Map<Integer, Object> keyToValueAdvanced = Collections.emptyMap();
	private Map<String, Set<String>> bssData;
	
	public CustomData(Map<BSSKey, Map<Integer, Object>> bssIdToMapOfKeyToValue, Map<Integer, Object> keyToValueAdvanced) {
		setKeyToValueAdvanced(keyToValueAdvanced);
		setBssIdToMapOfKeyToValue(bssIdToMapOfKeyToValue);
	}
	
	public CustomData(Map<String, Set<String>> bssData) {
		setBssData(bssData);
	}

	public Map<BSSKey, Map<Integer, Object>> getBssIdToMapOfKeyToValue() {
		return bssIdToMapOfKeyToValue;
	}

	public void setBssIdToMapOfKeyToValue(
			Map<BSSKey, Map<Integer, Object>> bssIdToMapOfKeyToValue) {
		// populateBssData replaces any index given earlier through setBssData, which keeps bssData
		// in step with this map's keys.
		this.bssIdToMapOfKeyToValue = AldavioATDLUtils
				.setEmptyIfNull(bssIdToMapOfKeyToValue);
		populateBssData();
	}

	public Map<Integer, Object> getKeyToValueAdvanced() {
		return keyToValueAdvanced;
	}

	public void setKeyToValueAdvanced(Map<Integer, Object> keyToValueAdvanced) {
		this.keyToValueAdvanced = AldavioATDLUtils
				.setEmptyIfNull(keyToValueAdvanced);
	}

	public Map<String, Set<String>> getBssData() {
		return bssData;
	}

	public void setBssData(Map<String, Set<String>> bssData) {
		this.bssData = AldavioATDLUtils.setEmptyIfNull(bssData);
	}
	
	@Override
	public String toString() {
		return bssData.toString();
	}

	// Groups the symbols of all keys by their basket id
	private void populateBssData() {
		this.bssData = new HashMap<>();
		for (BSSKey bssKey : this.bssIdToMapOfKeyToValue.keySet()) {
			// Example: keys (B1, X), (B1, Y) and (B2, X) give {B1=[X, Y], B2=[X]}. The HashSet
			// drops repeated symbols and keeps no order.
			Set<String> symbols = this.bssData.get(bssKey.getBasketId());
			if (symbols == null) {
				symbols = new HashSet<String>();
				this.bssData.put(bssKey.getBasketId(), symbols);	
			}
			symbols.add(bssKey.getSymbol());
		}
	}
	
}
