/*
 * Holds an XML name and version and also exposes them as numbered attributes, so table-style code
 * can read, write and label columns by index. Each AttributesEnum constant ties one column to a
 * getter, a setter and header text. Indexes are the constants' ordinals starting from firstIndex,
 * so xmlName is 0 and version is 1. Adding a constant adds a column everywhere these index methods
 * are used.
 */
package com.aldavio.fixatdl.controlPanel.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Xml Outline POJO.
 *
 */
public class XmlOutline {
	
	private String xmlName;
	private String version;
	
	public String getXmlName() {
		return xmlName;
	}

	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
	}

	public String getVersion() {
		return version;
	}

	public Object getAttribute(int index) {
		// The index goes straight into values(), so anything outside 0..1 throws
		// ArrayIndexOutOfBoundsException.
		return AttributesEnum.values()[index].get(this);
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setAttribute(int index, String value) {
		// The constant's put casts value to String.
		AttributesEnum.values()[index].put(this,value);
	}

	public int getAttributeCount() {
		return AttributesEnum.count();
	}
	
	/**
	 * Headers come out in constant order, giving ["Xml", "Version"].
	 */
	public static List<String> getAttributeHeaders() {
		List<String> attributeHeaders = new ArrayList<String>();
		for (AttributesEnum attribute : AttributesEnum.values()) {
			attributeHeaders.add(attribute.getHeader());
		}
		return attributeHeaders;
	}
	
	public enum AttributesEnum {
	    xmlName() {
                public Object get(XmlOutline obj) {
                    return obj.getXmlName();
                }

                public void put(XmlOutline obj, Object value) {
                    obj.setXmlName((String) value);
                }

                @Override
                public String getHeader() {
                    return "Xml";
                }},

        version() {
            public Object get(XmlOutline obj) {
                return obj.getVersion();
            }

            public void put(XmlOutline obj, Object value) {
                obj.setVersion((String) value);
            }

            @Override
            public String getHeader() {
                return "Version";
            }};


		public abstract String getHeader();

		public abstract Object get(XmlOutline person);
	    public abstract void put(XmlOutline person, Object value);
	    public int index() {
	        return firstIndex() + ordinal();
	    }

	    public static final int firstIndex() {
	        return 0;
	    }

	    public static int count() {
	        // firstIndex 0 plus two constants gives 2.
	        return firstIndex() + staticValues().length;
	    }

	    /**
	     * Lazily filled cache of values(), so staticValues reuses one array instead of cloning on
	     * each call.
	     */
	    private static AttributesEnum[] vals = null;

	    public static final AttributesEnum[] staticValues() {
	        if (vals == null) {
	            vals = AttributesEnum.values();
	        }
	        return vals;
	    }
	}
	
	/**
	 * These resolve to 0 and 1, usable with getAttribute and setAttribute.
	 */
	public final static int XMLNAME = AttributesEnum.xmlName.index();
    public final static int VERSION = AttributesEnum.version.index();
}
