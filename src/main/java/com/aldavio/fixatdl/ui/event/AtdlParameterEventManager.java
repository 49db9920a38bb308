/*
 * Keeps one handler bound to the event manager named ATDL-PARAMETER-MANAGER and manages the
 * listeners attached to it for each broker. The private constructor gets that event manager from
 * EventManagerFactory and wraps it in an AtdlParameterEventHandler, which registers on the
 * ATDL.PARAMETER topic. initialize(brokerID) reads the broker's configuration, creates each
 * configured listener class by reflection and registers the listeners. close(xmlFileName) later
 * unregisters and drops the listeners whose name equals that file name. Both methods are
 * synchronized, so edits to the shared listener list do not interleave.
 */
package com.aldavio.fixatdl.ui.event;

import com.indigo.utils.Log;
import com.aldavio.eventmanager.core.EventManagerFactory;
import com.aldavio.eventmanager.core.IEventListener;
import com.aldavio.eventmanager.core.IEventManager;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Atdl Event Manager
 */
public class AtdlParameterEventManager
{
   private static final String CLASS_NAME = AtdlParameterEventManager.class.getName();
   private static final String ATDL_PARAMETER_EVENT_MANAGER_NAME = "ATDL-PARAMETER-MANAGER";
   private static final String ATDL_PARAMETER_EVENT_HANDLER_NAME = "ATDL_PARAMETERHandler";

   /**
    * Created on the first getInstance call rather than at class load, so the event manager lookup
    * happens then.
    */
   private static AtdlParameterEventManager INSTANCE = null;
   /**
    * Accumulates listeners across every initialize call for every broker; only close removes
    * entries from it.
    */
   private List<IEventListener> eventListenerList = new ArrayList<IEventListener>();

   private AtdlParameterEventHandler atdlParameterEventHandler;

   /**
    * Access to singleton instance of the AtdlParameterEventManager.
    *
    * @return The singleton instance of the AtdlParameterEventManager
    */
   public static AtdlParameterEventManager getInstance()
   {
      if (INSTANCE == null)
      {
         INSTANCE = new AtdlParameterEventManager();
      }
      return INSTANCE;
   }

   /**
    * Initialize AtdlParameterEventManager
    */
   public synchronized void initialize(String brokerID)
   {
       createListenerInstanceFromConfig(brokerID);
   }

   /**
    * Method to cleanup listeners from the Event Manager.
    */
   public synchronized void close(String xmlFileName)
   {
      // Listeners are matched by name, which is the broker's XML file name passed to their
      // constructor below. Matching listeners are unregistered and removed from eventListenerList.
      for (Iterator<IEventListener> iterator = eventListenerList.iterator(); iterator.hasNext();)
      {
         IEventListener listener = iterator.next();
         if (listener.getName().equals(xmlFileName))
         {
            Log.info(CLASS_NAME, "close", "UnRegistering listener " + listener.getName());
            // The handler is created in the constructor, so it is always present here even if
            // initialize was never called.
            atdlParameterEventHandler.unregisterListeners(listener);
            iterator.remove();
         }
      }
   }

   public AtdlParameterEventHandler getAtdlParameterEventHandler()
   {
      return atdlParameterEventHandler;
   }

   /**
    * Couldn't be initialized publicly.
    */
   private AtdlParameterEventManager()
   {
      EventManagerFactory eventManagerFactory = EventManagerFactory.getInstance();
      IEventManager eventManager = eventManagerFactory.getEventManager(ATDL_PARAMETER_EVENT_MANAGER_NAME);
      atdlParameterEventHandler = new AtdlParameterEventHandler(ATDL_PARAMETER_EVENT_HANDLER_NAME, eventManager);
   }

   private void createListenerInstanceFromConfig(String brokerID)
   {
      FixAtdlConfig fixatdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerID(brokerID);
      List<String> atdlParameterListeners = fixatdlConfig.getAtdlParameterEventListeners();
      // With no configured listener classes, the method returns before the registration loop, so
      // nothing is created or registered for this broker.
      if (atdlParameterListeners == null || (atdlParameterListeners != null && atdlParameterListeners.isEmpty()))
      {
         return;
      }
      Log.info(CLASS_NAME, "createListenerInstanceFromConfig", "Atdl Parameter event listener class " + atdlParameterListeners.toString() + " for broker " + brokerID);
      for (String listenerClassName : atdlParameterListeners)
      {
         try
         {
            Class<?> listenerClass = Class.forName(listenerClassName);
            if (listenerClass != null)
            {
               // Each class needs a public constructor taking a single String; if it has none,
               // getConstructor throws and the catch below handles it.
               Constructor<?> constructor = listenerClass.getConstructor(new Class[]{String.class});
               // The listener's name becomes the broker's XML file name, which is the value close
               // matches on.
               IEventListener listener = (IEventListener) constructor.newInstance(new Object[]{fixatdlConfig.getXmlFileName()});
               // Whether two listeners are duplicates depends on the listener's own equals.
               if (!eventListenerList.contains(listener))
               {
                  eventListenerList.add(listener);
               }
            }
         }
         catch (Exception e)
         {
            // A failure for one class, such as class not found, a missing String constructor or a
            // failed cast, is logged and the loop carries on with the next class name.
            Log.notice(CLASS_NAME, "createListenerInstanceFromConfig", "Unable to create instance of  " + listenerClassName, e);
         }
      }

      // Passes every listener in the list to registerListeners, including those created by earlier
      // initialize calls for other brokers, not only those created in this call.
      for (IEventListener listener : eventListenerList)
      {
         Log.info(CLASS_NAME, "createListenerInstanceFromConfig", "Registering listener " + listener.getName() + " for broker " + brokerID);
         atdlParameterEventHandler.registerListeners(listener);
      }
   }
}
