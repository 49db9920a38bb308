/*
 * Base for handlers that keep one IExternalOrderDataChangeListener registered on a topic with the
 * event manager. setListener binds the listener to the subclass's current BrokerStrategyComponent,
 * unregisters any different listener it held before, and registers the new one. shutdown
 * unregisters the held listener. The topic field is read at each register or unregister call, so
 * calling setTopic after setListener makes shutdown unregister under the new topic.
 */
package com.aldavio.fixatdl.createWaveDialog.event;

import com.indigo.utils.Log;
import com.aldavio.eventmanager.core.DefaultEventHandler;
import com.aldavio.eventmanager.core.IEventManager;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;

public abstract class GenericExternalOrderDataChangeHandler extends DefaultEventHandler implements IExternalOrderDataChangeHandler
{
	private static final String CLASS_NAME = GenericExternalOrderDataChangeHandler.class.getName();
	private String topic;
	private IExternalOrderDataChangeListener externalOrderDataChangeListener;
	
	public GenericExternalOrderDataChangeHandler( String name, String topic, IEventManager eventManager )
	{
		super( name, eventManager );
		this.topic = topic;
	}

	@Override
	public abstract BrokerStrategyComponent getCurrentBrokerStrategyComponent();

	@Override
	public String getTopic()
	{
		return this.topic;
	}

	@Override
	public void setTopic( String topic )
	{
		this.topic = topic;
	}

	@Override
	public IExternalOrderDataChangeListener getExternalOrderDataChangeListener()
	{
		return this.externalOrderDataChangeListener;
	}

	@Override
	public void setListener( IExternalOrderDataChangeListener externalOrderDataChangeListener )
	{
		// A null argument is ignored, and any earlier listener stays registered.
		if ( externalOrderDataChangeListener != null )
		{
			//UnRegister Existing Listener if any
			if ( this.externalOrderDataChangeListener != null && externalOrderDataChangeListener != this.externalOrderDataChangeListener )
			{
				getEventManager().unregisterListener( topic, this.externalOrderDataChangeListener );
			}
			// The component is set before registration so the listener can match events from the
			// first one delivered.
			externalOrderDataChangeListener.setBrokerStrategyComponent( getCurrentBrokerStrategyComponent() );
			getEventManager().registerListener( topic, externalOrderDataChangeListener );
			this.externalOrderDataChangeListener = externalOrderDataChangeListener;
			Log.notice( CLASS_NAME, "setListener", "Listener '" + externalOrderDataChangeListener.getName() + "' is added to handler: " + this.getName() + " for topic: " + this.getTopic() );
		}
	}
	
	@Override
	public void shutdown()
	{
		if ( externalOrderDataChangeListener != null )
		{
			// The field is not cleared, so a second shutdown issues the unregister call again.
			getEventManager().unregisterListener( topic, externalOrderDataChangeListener );
			Log.notice( CLASS_NAME, "shutdown", "Listener '" + this.externalOrderDataChangeListener.getName() + "' is unregistered from handler: " + this.getName() + " for topic: " + this.getTopic() );
		}
	}

}
