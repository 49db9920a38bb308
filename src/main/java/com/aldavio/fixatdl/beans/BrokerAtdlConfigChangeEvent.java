/*
 * Carries one change to broker ATDL configuration as a serializable event tagged with an
 * EventType. A rename fills the old and new broker IDs. Other changes supply a map from broker ID
 * to a reload flag, and may add a map from broker ID to XML file name. The broker-set and reload
 * queries check the type first and treat RENAMED events as having no broker map.
 */
package com.aldavio.fixatdl.beans;

import com.aldavio.fixatdl.createWaveDialog.event.EventType;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class BrokerAtdlConfigChangeEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oldBrokerID;
	private String newBrokerID;
	/**
	 * Broker ID to the flag returned by isObjectToBeReloaded for that broker.
	 */
	private Map<String, Boolean> brokerIdsToIsGuiChange;
	private EventType changeType;
	private Map<String, String> brokerIdXmlNameMap;

	public BrokerAtdlConfigChangeEvent() {

	}

	public BrokerAtdlConfigChangeEvent(EventType changeType,
			Map<String, Boolean> brokerIdsToIsGuiChange) {
		this.changeType = changeType;
		this.brokerIdsToIsGuiChange = brokerIdsToIsGuiChange;
	}

	public BrokerAtdlConfigChangeEvent(EventType changeType, Map<String, Boolean> brokerIdsToIsGuiChange, Map<String, String> brokerIdXmlNameMap) {
		this.changeType = changeType;
		this.brokerIdsToIsGuiChange = brokerIdsToIsGuiChange;
		this.brokerIdXmlNameMap = brokerIdXmlNameMap;
	}

	public BrokerAtdlConfigChangeEvent(EventType changeType,
			String oldBrokerID, String newBrokerID) {
		this.changeType = changeType;
		this.oldBrokerID = oldBrokerID;
		this.newBrokerID = newBrokerID;
	}

	public String getOldBrokerID() {
		return oldBrokerID;
	}

	public String getNewBrokerID() {
		return newBrokerID;
	}

	/**
	 * Returns null for RENAMED events; otherwise returns the key set of the reload-flag map.
	 */
	public Set<String> getBrokerIds() {
		if (changeType == EventType.RENAMED) {
			return null;
		}

		return brokerIdsToIsGuiChange.keySet();
	}

	/**
	 * False for RENAMED events, for IDs absent from the map and for IDs mapped to null; otherwise
	 * the stored flag.
	 */
	public boolean isObjectToBeReloaded(String brokerId) {
		if (changeType == EventType.RENAMED) {
			return false;
		}

		return brokerIdsToIsGuiChange.get(brokerId) != null ? brokerIdsToIsGuiChange
				.get(brokerId) : false;
	}

	public EventType getEventType() {
		return changeType;
	}

	public Map<String, String> getBrokerIdXmlFileNameMap() {
		return brokerIdXmlNameMap;
	}
}
