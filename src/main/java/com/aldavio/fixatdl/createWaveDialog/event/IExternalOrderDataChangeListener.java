/*
 * Event listener that carries its BrokerStrategyComponent, which
 * GenericExternalOrderDataChangeHandler.setListener assigns before registering it.
 */
package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.eventmanager.core.IEventListener;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;

public interface IExternalOrderDataChangeListener extends IEventListener
{
	public BrokerStrategyComponent getBrokerStrategyComponent();

	public void setBrokerStrategyComponent( BrokerStrategyComponent brokerStrategyComponent );
}
