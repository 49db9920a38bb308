package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.eventmanager.core.Event;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;

/**
 * Event for the FIX ATDL screens; the component is not a constructor argument and stays null until
 * setBrokerStrategyComponent is called.
 */
public class FIXATDLEvent extends Event
{

	private static final long serialVersionUID = -461071924454089343L;

	/**
	 * Set only from the constructor argument; protected so subclasses can read it directly.
	 */
	protected boolean isATDLgenerated;
	
	//Holds the BrokerStrategyComponent to which the generated Event belongs.
	private BrokerStrategyComponent brokerStrategyComponent;
	
	/**
	 * @param sender
	 * @param receiver
	 * @param oldValue
	 * @param newValue
	 * @param payLoad
	 * @param rootOriginator
	 * @param isATDLgenerated
	 */
	public FIXATDLEvent( String sender, String receiver, Object oldValue, Object newValue, Object payLoad, String rootOriginator, boolean isATDLgenerated )
	{
		super( sender, receiver, oldValue, newValue, payLoad, rootOriginator );
		this.isATDLgenerated = isATDLgenerated;
	}

	public BrokerStrategyComponent getBrokerStrategyComponent()
	{
		return brokerStrategyComponent;
	}

	public void setBrokerStrategyComponent( BrokerStrategyComponent brokerStrategyComponent )
	{
		this.brokerStrategyComponent = brokerStrategyComponent;
	}

}
