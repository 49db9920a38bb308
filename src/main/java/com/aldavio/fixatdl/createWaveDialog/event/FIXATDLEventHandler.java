package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.eventmanager.core.DefaultEventHandler;
import com.aldavio.eventmanager.core.IEventManager;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;

/**
 * Base handler that adds and removes CCW listeners on the event manager; subclasses supply the
 * current BrokerStrategyComponent.
 */
public abstract class FIXATDLEventHandler extends DefaultEventHandler
{
	
	/**
	 * Every CCW listener is registered and unregistered under this one topic, so both calls always
	 * use the same name.
	 */
	private static final String CCW_EVENTS_TOPIC_NAME = "CCW";
	/**
	 * @param name
	 * @param eventManager
	 */
	public FIXATDLEventHandler( String name, IEventManager eventManager )
	{
		super( name, eventManager );
	}
	
	
	public abstract BrokerStrategyComponent getCurrentBrokerStrategyComponent();
	
	 /** This method is used to remove registration of events to listeners
	  * @param ccwEventListener
	  */
	 public void unregisterListeners( BrokerStrategyComponent.CCWEventListener ccwEventListener )
	 {
		 getEventManager().unregisterListener( CCW_EVENTS_TOPIC_NAME, ccwEventListener );
	 }

	 /** This method is used to add registered events to listeners
	  * @param ccwEventListener
	  */
	 public void registerListeners( BrokerStrategyComponent.CCWEventListener ccwEventListener )
	 {
		 getEventManager().registerListener( CCW_EVENTS_TOPIC_NAME, ccwEventListener );
	 }

	 
	
}
