/*
 * Reacts to ExternalOrderChangeDataEvent instances aimed at the same BrokerStrategyComponent this
 * listener is bound to, and ignores every other event. The event's OrderDataUpdate payload is
 * wrapped in a ProcessExternalOrderDataChangeEvent task and run on a private single-thread
 * executor. onEvent then waits for that task and logs the string it returns. The component must be
 * set through setBrokerStrategyComponent first; while it is null, no event is acted on.
 */
package com.aldavio.fixatdl.createWaveDialog.event;

import com.indigo.utils.Log;
import com.aldavio.eventmanager.core.DefaultEventListener;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataUpdate;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DefaultExternalOrderDataChangeListener extends DefaultEventListener implements IExternalOrderDataChangeListener
{
	private final String CLASSNAME = DefaultExternalOrderDataChangeListener.class.getName();
	/**
	 * With one worker thread, submitted tasks run in submission order and never overlap.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	private BrokerStrategyComponent brokerStrategyComponent;

	@Override
	public BrokerStrategyComponent getBrokerStrategyComponent()
	{
		return this.brokerStrategyComponent;
	}

	@Override
	public void setBrokerStrategyComponent( BrokerStrategyComponent brokerStrategyComponent )
	{
		this.brokerStrategyComponent = brokerStrategyComponent;
	}

	public DefaultExternalOrderDataChangeListener( String name )
	{
		// Appending a random UUID after a colon keeps names distinct even when two listeners are
		// built with the same name.
		super( name + ":" + UUID.randomUUID().toString() );
		Log.notice( CLASSNAME, "DefaultExternalOrderDataChangeListener - constructor", "DefaultExternalOrderDataChangeListener is created with name: " + this.getName() );
	}

	/** {@inheritDoc} */
	public void onEvent( Event o )
	{
		//If event belongs to ExternalOrderChangeDataEvent 
		if ( o instanceof ExternalOrderChangeDataEvent )
		{
			ExternalOrderChangeDataEvent event = (ExternalOrderChangeDataEvent) o;
			try
			{
				// The check uses identity (==), not equals, so only events carrying this exact
				// component instance are processed.
				if ( this.brokerStrategyComponent != null && event.getBrokerStrategyComponent() != null && this.brokerStrategyComponent == event.getBrokerStrategyComponent() )
				{
					OrderDataEvent event1 = event;
					Log.notice( CLASSNAME, "onEvent", event1.toString() );

					// A payload that is not an OrderDataUpdate throws ClassCastException, which
					// the outer catch logs.
					OrderDataUpdate orderDataUpdate = (OrderDataUpdate) event1.getPayLoad();
					
					// The task reads the component back from the panel, so getJComponent must
					// return an AtdlGuiPanel.
					Future<String> future = executorService.submit( new ProcessExternalOrderDataChangeEvent( orderDataUpdate, (AtdlGuiPanel) this.brokerStrategyComponent.getJComponent() )  );
					
					try
					{
						// future.get() blocks the event-delivery thread until the task finishes,
						// so onEvent returns only after the update has been applied.
						Log.notice( getClass().getSimpleName(), "onEvent", future.get() );
					}
					catch ( InterruptedException e )
					{
						// Restoring the interrupt flag lets code further up the stack still see
						// that the thread was interrupted.
						Thread.currentThread().interrupt();
						Log.error( CLASSNAME, "onEvent", e );
					}
					catch ( ExecutionException e )
					{
						// Any exception thrown inside the task's call() arrives here wrapped, and
						// is logged instead of being rethrown.
						Log.error( CLASSNAME, "onEvent", e );
					}
				}
			}
			catch ( Exception e )
			{
				Log.error( CLASSNAME, "onEvent", e );
			}
			
		}		
	}
	
}
