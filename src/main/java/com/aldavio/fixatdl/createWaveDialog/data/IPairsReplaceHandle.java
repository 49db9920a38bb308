/*
 * Callback that receives a PairsContext holding the selected, buy and sell tickets.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

public interface IPairsReplaceHandle {
	public void processReplace(PairsContext pairsContext);
}
