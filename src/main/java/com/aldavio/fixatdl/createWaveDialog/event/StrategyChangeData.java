/*
 * Mutable holder for one strategy change: FIX tag numbers, supported and unsupported order types,
 * and values keyed by FIX tag. Every field starts null, and setters store the caller's collections
 * as passed without copying or checking them, so later changes by either side are visible to both.
 */
package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.fixatdl.createWaveDialog.data.ATDLOrderType;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StrategyChangeData
{
	private List<BigInteger> currfixTags;
	private List<ATDLOrderType> sprtOrdTypes;
	private Set<String> unsprtOrdType;
	/**
	 * Values are typed Object, so readers must cast them to whatever each tag holds.
	 */
	private Map<String, Object> fixTagToValueMap;
	/** Default instance for the Class.
	 * User should create the object and set the required values to its variable.
	 */
	public StrategyChangeData()
	{
		super();
	}
	
	
	public List<BigInteger> getCurrfixTags()
	{
		return currfixTags;
	}


	public void setCurrfixTags( List<BigInteger> currfixTags )
	{
		this.currfixTags = currfixTags;
	}


	public List<ATDLOrderType> getSprtOrdTypes()
	{
		return sprtOrdTypes;
	}


	public void setSprtOrdTypes( List<ATDLOrderType> sprtOrdTypes )
	{
		this.sprtOrdTypes = sprtOrdTypes;
	}


	public Set<String> getUnsprtOrdType()
	{
		return unsprtOrdType;
	}


	public void setUnsprtOrdType( Set<String> unsprtOrdType )
	{
		this.unsprtOrdType = unsprtOrdType;
	}


	public Map<String, Object> getFixTagToValueMap()
	{
		return fixTagToValueMap;
	}


	public void setFixTagToValueMap( Map<String, Object> fixTagToValueMap )
	{
		this.fixTagToValueMap = fixTagToValueMap;
	}
}
