package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.aldavio.message.IFixMessage;

import java.util.Map;

/**
 * This class holds the IFixMesage object and map of {@link BSSKey} and {@link IFixMessage}
 */
public class BrokerFixMessageData {

	private IFixMessage fixMessage;
	private Map<BSSKey,IFixMessage> mapOfBSSKeyIFixMessage;

	/**
	 * Instantiates a new broker fix message data.
	 */
	public BrokerFixMessageData(){}
	/**
	 * Instantiates a new broker fix message data.
	 *
	 * @param fixMessage the fix message
	 */
	public BrokerFixMessageData(IFixMessage fixMessage){
		this.fixMessage = fixMessage;
	}

	/**
	 * Instantiates a new broker fix message data.
	 *
	 * @param mapOfBSSKeyIFixMessage the map of BSS key I fix message
	 */
	public BrokerFixMessageData(Map<BSSKey,IFixMessage> mapOfBSSKeyIFixMessage){
		this.mapOfBSSKeyIFixMessage = mapOfBSSKeyIFixMessage;
	}
	/**
	 * Sets the fix message.
	 *
	 * @param fixMessage the new fix message
	 */
	public void setFixMessage(IFixMessage fixMessage) {
		this.fixMessage = fixMessage;
	}
	/**
	 * Sets the map of BSS key I fix message.
	 *
	 * @param mapOfBSSKeyIFixMessage the map of BSS key I fix message
	 */
	public void setMapOfBSSKeyIFixMessage(Map<BSSKey,IFixMessage> mapOfBSSKeyIFixMessage) {
		this.mapOfBSSKeyIFixMessage = mapOfBSSKeyIFixMessage;
	}
	/**
	 * Gets the map of BSS key I fix message.
	 *
	 * @return the map of BSS key I fix message
	 */
	public Map<BSSKey,IFixMessage> getMapOfBSSKeyIFixMessage() {
		return mapOfBSSKeyIFixMessage;
	}
	/**
	 * Gets the fix message.
	 *
	 * @return the fix message
	 */
	public IFixMessage getFixMessage() {
		return fixMessage;
	}
	/**
	 * A null field adds 0, matching equals, which treats two null fields as equal. Both fields can
	 * be changed through setters, so changing one while the object is a hash key changes its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fixMessage == null) ? 0: fixMessage.hashCode());
		result = prime * result + ((mapOfBSSKeyIFixMessage == null) ? 0: mapOfBSSKeyIFixMessage.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class comparison, so an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		BrokerFixMessageData other = (BrokerFixMessageData) obj;
		if (fixMessage == null)
		{
			if (other.fixMessage != null)
				return false;
		}
		else
			if (!fixMessage.equals(other.fixMessage))
				return false;
		if (mapOfBSSKeyIFixMessage == null)
		{
			if (other.mapOfBSSKeyIFixMessage != null)
				return false;
		}
		else
			if (!mapOfBSSKeyIFixMessage.equals(other.mapOfBSSKeyIFixMessage))
				return false;
		return true;
	}
	@Override
	public String toString()
	{
		return "BrokerFixMessageData [fixMessage=" + fixMessage+ ", mapOfBSSKeyIFixMessage=" + mapOfBSSKeyIFixMessage + "]";
	}


}
