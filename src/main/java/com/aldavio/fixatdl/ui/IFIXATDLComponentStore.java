package com.aldavio.fixatdl.ui;

import com.aldavio.fixatdl.utils.IFIXatdl;

import java.util.Map;

/**
 * Stores the given maps by reference, without copies or null checks. The getters return those same
 * instances, so changes to them are shared.
 */
public class IFIXATDLComponentStore {
	private Map<String, IFIXatdl> nameMap;
	private Map<Integer, IFIXatdl> tagMap;
	
	/**
	 * Creates a new store out of the two given maps.
	 * 
	 * @param nameMap the map of paramterNames (as given in the Fixatdl) to IFIXatdl components of the panel.
	 * @param tagMap the tag - IFIXatdl map (this is the map which contains the FixTags as they appear in the FIXatdl).
	 */
	public IFIXATDLComponentStore(Map<String, IFIXatdl> nameMap, Map<Integer, IFIXatdl> tagMap)
	{
		this.nameMap = nameMap;
		this.tagMap = tagMap;
	}
	
	public Map<String, IFIXatdl> getNameToComponentMap() {
		return nameMap;
	}
	
	public Map<Integer, IFIXatdl> getTagToComponentMap() {
		return tagMap;
	}
}
