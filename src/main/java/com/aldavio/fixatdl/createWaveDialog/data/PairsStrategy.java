/*
 * Holds a link-ID tag string and a map from string keys to per-key maps of integer-keyed values.
 * Both are stored exactly as passed and can be replaced through the setters.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

import java.util.Map;

public class PairsStrategy {
	private String linkIDTag;
	private Map<String, Map<Integer, Object>> pairsData;

	public PairsStrategy(String linkIDTag, Map<String, Map<Integer, Object>> pairsData){
		this.linkIDTag = linkIDTag;
		this.pairsData = pairsData;
	}

	public String getLinkIDTag() {
		return linkIDTag;
	}

	public void setLinkIDTag(String linkIDTag) {
		this.linkIDTag = linkIDTag;
	}

	public Map<String, Map<Integer, Object>> getPairsData() {
		return pairsData;
	}

	public void setPairsData(Map<String, Map<Integer, Object>> pairsData) {
		this.pairsData = pairsData;
	}
}
