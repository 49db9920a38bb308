package com.aldavio.fixatdl.beans;

import com.aldavio.fixatdl.createWaveDialog.event.EventType;

/**
 * POJO that passed to an ATDL listener upon adding or modifying a Wave Optimizer Config
 * 
 */
public class WaveOptimizerConfigChangeEvent
{
    private String    configPath; // path to the wave optimizer configuration
    private EventType changeType; // type of change made to wave optimizer configuration

    /**
     * Neither argument is checked for null. The path has no setter and stays fixed, while the
     * change type can be replaced.
     */
    public WaveOptimizerConfigChangeEvent(String configPath, EventType changeType)
    {
        this.configPath = configPath;
        this.changeType = changeType;
    }

    public EventType getChangeType()
    {
        return changeType;
    }

    public void setChangeType(EventType changeType)
    {
        this.changeType = changeType;
    }

    public String getConfigPath()
    {
        return configPath;
    }
}
