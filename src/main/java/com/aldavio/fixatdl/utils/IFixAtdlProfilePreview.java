/*
 * Declares a preview that supplies and releases a Swing view and builds a FIX message and
 * destination map.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;

import java.util.Map;

import javax.swing.JComponent;

public interface IFixAtdlProfilePreview
{
	public JComponent getView();

	public void releaseView();

	public BrokerFixMessageData getFixMessage(BrokerTagValueData tagValueData) throws Exception;

	public Map<BSSKey, String> getDestination() throws Exception;
}
