/*
 * Holds one order-type choice: a display label and a fix tag, which
 * InterComponentSharedData.getSprtOrdTypes fills from an enum pair's wire value.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

public class ATDLOrderType {
	private String displayName;
	private String fixTag;
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getFixTag() {
		return fixTag;
	}
	public void setFixTag(String fixTag) {
		this.fixTag = fixTag;
	}
}
