/*
 * Carries the details for one strategy update: region, asset type, broker, current strategy name,
 * a new strategy name, and which operation applies. It defines no equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package com.aldavio.fixatdl.beans;

import com.aldavio.fixatdl.utils.Constants;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * POJO that holds the details needed for updating a strategy
 * 
 * 
 */
public class UpdateStrategy
{
    /**
     * The kinds of change that can be applied to a strategy.
     */
    public enum OperationOnStrategy
    {
        ENABLED, DISABLED, RENAMED
    };

    private String              region;
    private String              assetType;
    private String              broker;
    private String              strategy;
    /**
     * Name the strategy takes on after the update; the constructor stores it for every operation.
     */
    private String              newStrategy;
    private OperationOnStrategy operationOnStrategy;

    public UpdateStrategy(String region, String assetType, String broker, String strategy, String newStrategy,
            OperationOnStrategy operationOnStrategy)
    {
        this.region = region;
        this.assetType = assetType;
        this.broker = broker;
        this.strategy = strategy;
        this.newStrategy = newStrategy;
        // The operation is stored through its setter, so any later logic added to
        // setOperationOnStrategy also runs at construction.
        this.setOperationOnStrategy(operationOnStrategy);
    }

    public String getRegion()
    {
        return region;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public String getAssetType()
    {
        return assetType;
    }

    public void setAssetType(String assetType)
    {
        this.assetType = assetType;
    }

    public String getStrategy()
    {
        return strategy;
    }

    public void setStrategy(String strategy)
    {
        this.strategy = strategy;
    }

    public String getBroker()
    {
        return broker;
    }

    public void setBroker(String broker)
    {
        this.broker = broker;
    }

    public String getNewStrategy()
    {
        return newStrategy;
    }

    public void setNewStrategy(String newStrategy)
    {
        this.newStrategy = newStrategy;
    }

    @Override
    public String toString()
    {
        // Prints all fields by reflection, using the shared style held in
        // Constants.ATDL_TO_STR_STYLE.
        return ReflectionToStringBuilder.toString(this, Constants.ATDL_TO_STR_STYLE);
    }

    public OperationOnStrategy getOperationOnStrategy()
    {
        return operationOnStrategy;
    }

    public void setOperationOnStrategy(OperationOnStrategy operationOnStrategy)
    {
        this.operationOnStrategy = operationOnStrategy;
    }

}
