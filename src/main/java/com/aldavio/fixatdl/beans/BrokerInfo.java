/*
 * Read-only pair of a broker ID and a pairs flag, both fixed at construction.
 */
package com.aldavio.fixatdl.beans;

public class BrokerInfo {
	private String brokerID;
	private boolean isPairs;
	
	public BrokerInfo(String brokerID, boolean isPairs) {
		super();
		this.brokerID = brokerID;
		this.isPairs = isPairs;
	}
	
	public boolean isPairs() {
		return isPairs;
	}
	
	public String getBrokerID() {
		return brokerID;
	}
}
