/*
 * Callback taking an order type and an array named unsupports when data changes.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

public interface IStrategiesProviderListener {
	public void onDataChange(String orderType, String[] unsupports);
}
