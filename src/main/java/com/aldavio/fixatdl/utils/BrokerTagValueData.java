package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;

import java.util.Map;

/**
 * This class holds the values of Map<BSSKey,BSSKey>, Map<BSSKey,Map<Integer,Object>>, 
 * SymbolSelectionData, Map<String,Map<Integer,Object>>, Map<String,Object>
 */
public class BrokerTagValueData {
	
	private Map<BSSKey,BSSKey> mapOfBuyAndSellBSSKey;
	private Map<BSSKey,Map<Integer,Object>> mapOfBSSKeyTagValue;
	private SymbolSelectionData symbolSelectionData;
	private Map<String,Map<Integer,Object>> mapOfSymbolTagValue;
	private Map<String,Object>  mapOfValuesSetInOrder;

	/**
	 * Instantiates a new broker tag value data.
	 *
	 * @param mapOfBuyAndSellBSSKey the map of buy and sell BSS key
	 * @param mapOfBSSKeyTagValue the map of BSS key tag value
	 */
	public BrokerTagValueData(Map<BSSKey,BSSKey> mapOfBuyAndSellBSSKey,
								Map<BSSKey,Map<Integer,Object>> mapOfBSSKeyTagValue){
		
		this.mapOfBuyAndSellBSSKey = mapOfBuyAndSellBSSKey;
		this.mapOfBSSKeyTagValue = mapOfBSSKeyTagValue;
	}
	/**
	 * Instantiates a new broker tag value data.
	 *
	 * @param mapOfSymbolTagValue the map of symbol tag value
	 */
	public BrokerTagValueData(Map<String,Map<Integer,Object>> mapOfSymbolTagValue){
		this.mapOfSymbolTagValue = mapOfSymbolTagValue;
	}
	

	/**
	 * Instantiates a new broker tag value data.
	 *
	 * @param mapOfBuyAndSellBSSKey the map of buy and sell BSS key
	 * @param mapOfBSSKeyTagValue the map of BSS key tag value
	 * @param mapOfValuesSetInOrder the map of values set in order
	 */
	public BrokerTagValueData(Map<BSSKey,BSSKey> mapOfBuyAndSellBSSKey,
								Map<BSSKey,Map<Integer,Object>> mapOfBSSKeyTagValue,
									Map<String,Object> mapOfValuesSetInOrder){
		
		this.mapOfBuyAndSellBSSKey = mapOfBuyAndSellBSSKey;
		this.mapOfBSSKeyTagValue = mapOfBSSKeyTagValue;
		this.mapOfValuesSetInOrder = mapOfValuesSetInOrder;
	}

	/**
	 * Gets the symbol selection data.
	 *
	 * @return the symbol selection data
	 */

	public SymbolSelectionData getSymbolSelectionData() {
		return symbolSelectionData;
	}
	/**
	 * Sets the symbol selection data.
	 *
	 * @param symbolSelectionData the new symbol selection data
	 */
	public void setSymbolSelectionData(SymbolSelectionData symbolSelectionData) {
		this.symbolSelectionData = symbolSelectionData;
	}

	/**
	 * Gets the map of buy and sell BSS key.
	 *
	 * @return the map of buy and sell BSS key
	 */

	public Map<BSSKey,BSSKey> getMapOfBuyAndSellBSSKey() {
		return mapOfBuyAndSellBSSKey;
	}
	
	/**
	 * Gets the map of BSS key tag value.
	 *
	 * @return the map of BSS key tag value
	 */
	public Map<BSSKey,Map<Integer,Object>> getMapOfBSSKeyTagValue() {
		return mapOfBSSKeyTagValue;
	}
	
	/**
	 * Sets the map of BSS key tag value.
	 *
	 * @param mapOfBSSKeyTagValue the map of BSS key tag value
	 */
	public void setMapOfBSSKeyTagValue(Map<BSSKey,Map<Integer,Object>> mapOfBSSKeyTagValue) {
		this.mapOfBSSKeyTagValue = mapOfBSSKeyTagValue;
	}
	
	/**
	 * Gets the map of symbol tag value.
	 *
	 * @return the map of symbol tag value
	 */
	public Map<String,Map<Integer,Object>> getMapOfSymbolTagValue() {
		return mapOfSymbolTagValue;
	}
	
	/**
	 * Gets the map of values set in order.
	 *
	 * @return the map of values set in order
	 */
	public Map<String, Object> getMapOfValuesSetInOrder()
	{
		return mapOfValuesSetInOrder;
	}
	/**
	 * Over write destination.
	 *
	 * @return true, if successful
	 */
	public boolean overWriteDestination()
	{
		// Defaults to true only when no values map was given. When a map is present, it must hold
		// a Boolean under "OVERWRITE_DESTINATION", because a missing key unboxes null and throws
		// NullPointerException.
		boolean overWriteDestination = true;

		if(mapOfValuesSetInOrder != null)
		{
			overWriteDestination = (Boolean) mapOfValuesSetInOrder.get("OVERWRITE_DESTINATION");
		}

		return overWriteDestination;
	}
 
/**
 * Only mapOfBSSKeyTagValue and mapOfBuyAndSellBSSKey count here and in equals. Symbol selection
 * data, the symbol tag map and the values-set-in-order map are ignored, so objects that differ
 * only in those are equal.
 */
@Override
public int hashCode()
{
	final int prime = 31;
	int result = 1;
	result = prime * result+((mapOfBSSKeyTagValue == null) ? 0 : mapOfBSSKeyTagValue.hashCode());
	result = prime * result+((mapOfBuyAndSellBSSKey == null) ? 0 : mapOfBuyAndSellBSSKey.hashCode());
	return result;
}
@Override
public boolean equals(Object obj)
{
	if (this == obj)
		return true;
	if (obj == null)
		return false;
	if (getClass() != obj.getClass())
		return false;
	BrokerTagValueData other = (BrokerTagValueData) obj;
	if (mapOfBSSKeyTagValue == null)
	{
		if (other.mapOfBSSKeyTagValue != null)
			return false;
	}
	else
		if (!mapOfBSSKeyTagValue.equals(other.mapOfBSSKeyTagValue))
			return false;
	if (mapOfBuyAndSellBSSKey == null)
	{
		if (other.mapOfBuyAndSellBSSKey != null)
			return false;
	}
	else
		if (!mapOfBuyAndSellBSSKey.equals(other.mapOfBuyAndSellBSSKey))
			return false;
	return true;
}
@Override
public String toString()
{
	// Prints the values-set-in-order map even though equals ignores it. The symbol fields are not
	// printed.
	return "BrokerTagValueData [mapOfBuyAndSellBSSKey="+ mapOfBuyAndSellBSSKey + ", mapOfBSSKeyTagValue="+ mapOfBSSKeyTagValue + ", mapOfValuesSetInOrder="+ mapOfValuesSetInOrder + "]";
}

}
