package com.aldavio.fixatdl.createWaveDialog.gui;

/**
 * When the window size changes, this event allows dependent components to resize as well.
 */
public interface IBrokerStrategyComponentListener 
{
    /**
     * Implementations resize themselves here; no size is passed, so they read the current window
     * bounds.
     */
    void onWindowSizeChange();
}
