/*
 * Pairs two caller-supplied maps, basic data keyed by integer and special data keyed by string.
 * The constructor and setters store the given references as they are, with no copying or null
 * checks.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

import java.util.Map;

public class AtdlGuiData {
	private Map<Integer, String> basicData;
	private Map<String, Object> specialData;
	
	public AtdlGuiData(Map<Integer, String> basicData, Map<String, Object> specialData) {
		this.basicData = basicData;
		this.specialData = specialData;
	}
	
	public Map<Integer, String> getBasicData() {
		return basicData;
	}
	public void setBasicData(Map<Integer, String> basicData) {
		this.basicData = basicData;
	}
	public Map<String, Object> getSpecialData() {
		return specialData;
	}
	public void setSpecialData(Map<String, Object> specialDataMap) {
		this.specialData = specialDataMap;
	}
}
