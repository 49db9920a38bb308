package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.eventmanager.core.Event;
import com.aldavio.eventmanager.core.IEventHandler;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;

/**
 * Handler for one topic of external order-data changes, holding a single listener bound to the
 * current BrokerStrategyComponent.
 */
public interface IExternalOrderDataChangeHandler extends IEventHandler
{
	public String getTopic();
	
	public void setTopic( String topic );
	
	/**
	 * The component that a newly set listener is bound to.
	 */
	public BrokerStrategyComponent getCurrentBrokerStrategyComponent();
	
	public void setListener( IExternalOrderDataChangeListener fixAtdlEventListener );
	
	public IExternalOrderDataChangeListener getExternalOrderDataChangeListener();
	
	/** 
	 * Checks whether handler's topic is assigned to the topic passed as parameter.
	 * If matches, notifies the Event to Listener.
	 * @param topicName
	 * @param event
	 */
	public void notifyEvent( String topicName, Event event );
	
	/**
	 * Shuts Down the EventHandler.
	 * 
	 * This method removes the Listener from the EventManager.
	 * should be called by any Component which creates an EventHandler.
	 */
	public void shutdown();
}
