/*
 * Callback for receiving debug log messages as plain strings.
 */
package com.aldavio.fixatdl.controlPanel;

public interface DebugListener {

    public void receiveDebugLog(String message);

}
