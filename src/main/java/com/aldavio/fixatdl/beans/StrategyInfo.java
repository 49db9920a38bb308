/*
 * Holds one strategy's region, asset class, numeric type code, name and supported order types as a
 * serializable bean. The predicates isPortfolioStrategy, isPairsStrategy and isSingleStrategy each
 * test the type code against one fixed value, so any other code makes all three false. Equality
 * and hashing treat the three string fields case-insensitively, while the order-type set is
 * compared exactly.
 */
package com.aldavio.fixatdl.beans;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Placeholder for strategies.
 * 
 */
public class StrategyInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String            region;
    private String            asset;
    private int               strategyType;
    private String            strategyName;
    private Set<String>       supportedOrderTypes;

    public StrategyInfo()
    {
    }

    /**
     * The set is wrapped in a read-only view, so callers of getSupportedOrderTypes cannot add or
     * remove types; a null set throws NullPointerException from Collections.unmodifiableSet.
     */
    public StrategyInfo(String region, String asset, Set<String> supportedOrderType, int strategyType, String strateyName)
    {
        this.region = region;
        this.asset = asset;
        this.supportedOrderTypes = Collections.unmodifiableSet(supportedOrderType);
        this.strategyType = strategyType;
        this.strategyName = strateyName;
    }

    public final String getRegion()
    {
        return region;
    }

    public final String getAsset()
    {
        return asset;
    }

    public final Set<String> getSupportedOrderTypes()
    {
        return supportedOrderTypes;
    }

    public int getStrategyType()
    {
        return strategyType;
    }

    public String getStrategyName()
    {
        return strategyName;
    }

    public void setStrategyName(String strategyName)
    {
        this.strategyName = strategyName;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setAsset(String asset)
    {
        this.asset = asset;
    }

    public void setStrategyType(int strategyType)
    {
        this.strategyType = strategyType;
    }

    /**
     * Stores the given set as it is, without the read-only wrapping the full constructor applies.
     */
    public void setSupportedOrderTypes(Set<String> supportedOrderTypes)
    {
        this.supportedOrderTypes = supportedOrderTypes;
    }

    /**
     * True only for type code 1; pairs is 2 and single is 3.
     */
    public boolean isPortfolioStrategy()
    {
        return (1 == this.strategyType);
    }

    public boolean isSingleStrategy()
    {
        return (3 == this.strategyType);
    }

    public boolean isPairsStrategy()
    {
        return (2 == this.strategyType);
    }

    @Override
    public String toString()
    {
        // Reflection lists every field, including the order-type set, one per line.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // String fields use caseInsensitiveHash rather than String.hashCode so that objects equal
        // under equalsIgnoreCase in equals also get equal hashes.
        result = prime * result + ((asset == null) ? 0 : caseInsensitiveHash(asset));
        result = prime * result + ((region == null) ? 0 : caseInsensitiveHash(region));
        result = prime * result + ((strategyName == null) ? 0 : caseInsensitiveHash(strategyName));
        result = prime * result + strategyType;
        result = prime * result + ((supportedOrderTypes == null) ? 0 : supportedOrderTypes.hashCode());
        return result;
    }

    /**
     * Folds each code point to upper then lower case before hashing, so "ab" and "AB" both give
     * 31*97 + 98 = 3105.
     */
    private static int caseInsensitiveHash(String s)
    {
        int h = 0;
        for (int i = 0; i < s.length();)
        {
            int cp = s.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            // Steps by one or two chars so a surrogate pair is hashed as a single code point.
            i += Character.charCount(cp);
        }
        return h;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match means a subclass instance is never equal to a StrategyInfo.
        if (getClass() != obj.getClass())
            return false;
        StrategyInfo other = (StrategyInfo) obj;
        if (asset == null)
        {
            if (other.asset != null)
                return false;
        }
        else if (!asset.equalsIgnoreCase(other.asset))
            return false;
        if (region == null)
        {
            if (other.region != null)
                return false;
        }
        else if (!region.equalsIgnoreCase(other.region))
            return false;
        if (strategyName == null)
        {
            if (other.strategyName != null)
                return false;
        }
        else if (!strategyName.equalsIgnoreCase(other.strategyName))
            return false;
        if (strategyType != other.strategyType)
            return false;
        // The order-type set is compared with Set.equals, so "Limit" and "LIMIT" count as
        // different types.
        if (supportedOrderTypes == null)
        {
            if (other.supportedOrderTypes != null)
                return false;
        }
        else if (!supportedOrderTypes.equals(other.supportedOrderTypes))
            return false;
        return true;
    }

}
