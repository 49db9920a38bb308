package com.aldavio.fixatdl.ui.event;

import com.indigo.utils.Log;
import com.aldavio.eventmanager.core.DefaultEventListener;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.fixatdl.utils.BrokerPriorityManager;

import java.util.Map;

/**
 * This class is responsible for processing broker priority events
 */
public class AtdlBrokerPriorityListener extends DefaultEventListener
{
   /**
    * Constructor.
    *
    * @param name listener name
    */
   public AtdlBrokerPriorityListener(String name)
   {
      super(name);
   }

   /**
    * Stores the prioritized broker map carried by the event and marks the priority as set
    * @param event contains the prioritized broker map
    */
   @SuppressWarnings({"unchecked", "ProhibitedExceptionDeclared"})
   public void onEvent(Event event)
   {
      Object payLoad = event.getPayLoad();
      // Any payload that is not a Map is ignored, and the priority flag is left as it was.
      if (payLoad instanceof Map)
      {
         // Generics are erased, so only the outer Map type is checked here; wrong inner types only
         // fail later, where the values are read.
         Map<String, Map<String, Object>> map = (Map<String, Map<String, Object>>) payLoad;
         BrokerPriorityManager brokerPriorityManager = BrokerPriorityManager.getInstance();
         // The map is stored before the priority is marked as set, so code that sees the flag
         // after this call also finds the new map.
         brokerPriorityManager.setBrokerPriority(map);
         Log.info(this.getClass().getName(), "onEvent", "Setting broker priority to true");
         brokerPriorityManager.setPrioritySet(true);

      }
   }
}
