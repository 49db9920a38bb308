package com.aldavio.fixatdl.ui.event;

import com.aldavio.eventmanager.core.DefaultEventHandler;
import com.aldavio.eventmanager.core.IEventListener;
import com.aldavio.eventmanager.core.IEventManager;

/**
 * Class that represents the event handler for ATDL parameter events
 */
public class AtdlParameterEventHandler extends DefaultEventHandler
{
   /**
    * Registration and unregistration both use this topic, so a listener registered under any other
    * name never receives these events.
    */
   private static final String ATDL_PARAMETER_EVENTS_TOPIC_NAME = "ATDL.PARAMETER";

   /**
    * Constructor
    *
    * @param name         handler name
    * @param eventManager event manager
    */
   public AtdlParameterEventHandler(String name, IEventManager eventManager)
   {
      super(name, eventManager);
   }

   /**
    * Method to unregister listeners for ATDLParameter Events
    *
    * @param eventListener the listener to unregister
    */
   public void unregisterListeners(IEventListener eventListener)
   {
      // The handler keeps no list of its own; registrations live only in the event manager given
      // to the constructor.
      getEventManager().unregisterListener(ATDL_PARAMETER_EVENTS_TOPIC_NAME, eventListener);
   }

   /**
    * Method to register listeners for ATDLParameter Events
    *
    * @param eventListener the listener to register
    */
   public void registerListeners(IEventListener eventListener)
   {
      getEventManager().registerListener(ATDL_PARAMETER_EVENTS_TOPIC_NAME, eventListener);
   }

}
