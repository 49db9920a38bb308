/*
 * Callable that applies one OrderDataUpdate to a BrokerStrategyComponent and returns that
 * component's result text. The component is taken from the given panel at construction. call gets
 * the changed-values map from applyOrderDataUpdate, then passes it with the same update to
 * processOrderUpdateEvent, whose string becomes the Future's value.
 */
package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.orderentry.data.OrderDataUpdate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ProcessExternalOrderDataChangeEvent implements Callable<String>
{
	
	protected static final String CLASSNAME = ProcessExternalOrderDataChangeEvent.class.getName();
	
	private OrderDataUpdate custData = null;
	private Map<String, String> delta = new HashMap<String, String>();
	private BrokerStrategyComponent bsc = null;

	public ProcessExternalOrderDataChangeEvent( OrderDataUpdate updatedData, AtdlGuiPanel atdlGuiPanel )
	{
		bsc = atdlGuiPanel.getBrokerStrategyComponent();
		custData = updatedData;
	}
	
	@Override
	public String call() throws Exception
	{
		delta = bsc.applyOrderDataUpdate( custData );

		return bsc.processOrderUpdateEvent( delta, custData );
	}
	
}
