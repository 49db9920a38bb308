package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataUpdate;

/**
 * Order-data event tagged with its target BrokerStrategyComponent, which
 * DefaultExternalOrderDataChangeListener compares by identity with its own.
 */
public class ExternalOrderChangeDataEvent extends OrderDataEvent
{
	private static final long serialVersionUID = 6075195863605548193L;

	//Holds the BrokerStrategyComponent to which the generated Event belongs.
	private BrokerStrategyComponent brokerStrategyComponent;
	
	
	
	public BrokerStrategyComponent getBrokerStrategyComponent()
	{
		return brokerStrategyComponent;
	}

	public void setBrokerStrategyComponent( BrokerStrategyComponent brokerStrategyComponent )
	{
		this.brokerStrategyComponent = brokerStrategyComponent;
	}

	/**
	 * @param sender
	 * @param receiver
	 * @param oldValue
	 * @param newValue
	 * @param payLoad
	 * @param rootOriginator
	 * @param brokerStrategyComponent
	 */
	public ExternalOrderChangeDataEvent( String sender, String receiver, Object oldValue, Object newValue, OrderDataUpdate payLoad, String rootOriginator, BrokerStrategyComponent brokerStrategyComponent )
	{
		super( sender, receiver, oldValue, newValue, payLoad, rootOriginator );
		// With a null component, no DefaultExternalOrderDataChangeListener will process this
		// event.
		this.brokerStrategyComponent = brokerStrategyComponent;
	}

}
