/*
 * Identifies a cached GUI panel by its broker XML file name. Two keys are equal when their file
 * names match exactly, case included, and two keys with null names are also equal, so each file
 * name maps to one cache entry.
 */
package com.aldavio.fixatdl.cache;

import com.aldavio.cache.core.ICacheObjectKey;

/**
 * The cache object key for a FIXATDL GUI panel, keyed by the broker XML file name.
 * 
 */
public class FIXAtdlGuiPanelObjectKey implements ICacheObjectKey
{
    private String brokerXMLFileName;

    public FIXAtdlGuiPanelObjectKey(String brokerXMLFileName)
    {
        this.brokerXMLFileName = brokerXMLFileName;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hashes only the file name, matching the single field equals compares.
        result = prime * result + ((brokerXMLFileName == null) ? 0 : brokerXMLFileName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match keeps other ICacheObjectKey types from colliding with this key.
        if (getClass() != obj.getClass())
            return false;
        FIXAtdlGuiPanelObjectKey other = (FIXAtdlGuiPanelObjectKey) obj;
        if (brokerXMLFileName == null)
        {
            if (other.brokerXMLFileName != null)
                return false;
        }
        else if (!brokerXMLFileName.equals(other.brokerXMLFileName))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        // Prints "null" after the prefix when no file name was given.
        return "Object key for:" + brokerXMLFileName;
    }
}
