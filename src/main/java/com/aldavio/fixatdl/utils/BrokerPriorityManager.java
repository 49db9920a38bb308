/*
 * Builds an ordered set of broker IDs and a matching ordered set of their XML file names for pool
 * preparation. When ScratchPad already holds the "BROKER_PRIORITY" shortcut data, initialize
 * processes it at once. Otherwise initialize registers an AtdlBrokerPriorityListener, and
 * setBrokerPriority later takes the data and unregisters that listener. Both paths run
 * processBrokerPriority, which raises the pool preparation priority of shortcut brokers above the
 * current maximum. It then sorts all brokers and appends them to the shared sets returned by the
 * getters.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;
import com.indigo.utils.ScratchPad;
import com.aldavio.eventmanager.core.EventManagerFactory;
import com.aldavio.eventmanager.core.IEventListener;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.ui.event.AtdlBrokerPriorityListener;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class contains methods to set the broker priority wrt to Pool Creation and also this class listens  
 * to event on broker priority
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BrokerPriorityManager
{
	private static BrokerPriorityManager INSTANCE = new BrokerPriorityManager();
	// Set true only by the ScratchPad path in initialize or by setPrioritySet. setBrokerPriority
	// leaves it unchanged, so a later initialize call would register the listener again.
	private volatile boolean prioritySet = false;
	//Broker specified at event or broker specified at shortcut.
	private Set<String>   brokersFromShortcuts;
	// Insertion-ordered and never cleared. A later run appends new entries, and a broker or file
	// already present keeps its earlier position.
	private Set<String>   xmlFiles;
	private Set<String>   priorityBrokers;
	
	private IEventListener listener;

	
	public static BrokerPriorityManager getInstance()
	{
		return INSTANCE;
	}

	private BrokerPriorityManager()
	{
		// This set is replaced by a map's keySet once data arrives, so its synchronized wrapper
		// does not last.
		brokersFromShortcuts =  Collections.synchronizedSet(new LinkedHashSet<String>()); 
		xmlFiles =  Collections.synchronizedSet(new LinkedHashSet<String>()); 
		priorityBrokers = Collections.synchronizedSet(new LinkedHashSet<String>()); 
		listener = new AtdlBrokerPriorityListener("ATDL_BROKER_PRIORITY_LISTENER");
	}
	
	@SuppressWarnings("unchecked")
	public void initialize()
	{
		if (!prioritySet)
		{
			if(ScratchPad.get("BROKER_PRIORITY") != null)
			{
				final Map<String,Map<String,Object>> data = (Map)ScratchPad.get("BROKER_PRIORITY");
				
				// keySet is a view backed by the ScratchPad map, not a copy.
				brokersFromShortcuts = data.keySet();
				Log.info(getClass().getName(), "getBrokerPriority", "Broker from scratchPad " + brokersFromShortcuts);
			
				//Set broker priority based on event map.
				processBrokerPriority(data);
				prioritySet = true;
			}
			else
			{
				//Register with event manager to listen for broker event.
				EventManagerFactory.getInstance().getEventManager("BROKER_PRIORITY_EVENT_MANAGER").registerListener("BROKER_PRIORITY", listener);
			}
		}
	}
	
	public Set<String> getBrokerPriority()
	{
		return priorityBrokers;
	}
	

	public Set<String> getXmlFilePriority()
	{
		return xmlFiles;
	}
	
	public void setBrokerPriority(final Map<String,Map<String,Object>> data)
	{
		brokersFromShortcuts = data.keySet();
		Log.info(getClass().getName(), "setBrokerPriority", "Broker from event " + data);
		
		//Set broker priority based on event map.
		processBrokerPriority(data);
		
		//Unregister with event manager.
		if(listener != null)
		{
			EventManagerFactory.getInstance().getEventManager("BROKER_PRIORITY_EVENT_MANAGER").unregisterListener("BROKER_PRIORITY", listener);
		}
	}

	public boolean isPrioritySet()
	{
		return prioritySet;
	}

	public void setPrioritySet(final boolean prioritySet)
	{
		this.prioritySet = prioritySet;
	}
	
	
	// Example: the current maximum priority is 3, and NumberOfShortcuts orders the shortcut
	// brokers A then B, so A gets 4 and B gets 5. Brokers with no config entry are skipped and
	// take no number. Every broker is then sorted with the BrokerPoolPreparationPriority
	// comparator.
	private void processBrokerPriority(final Map<String,Map<String,Object>> data)
	{
		final FixAtdlConfigManager fixAtdlConfigManager = FixAtdlConfigManager.getInstance();
		final Map<String,FixAtdlConfig> fixAtdlConfigMap = fixAtdlConfigManager.getBrokerIDConfigMap();
                     
		int maxPoolPriority = getMaxPoolPriority(fixAtdlConfigMap);
		
		//Set priority of all the brokers coming in the event based on the number of shortcuts for each broker.
		final List<String> brokerList = new LinkedList<String>(brokersFromShortcuts);
		Collections.sort(brokerList,new FixAtdlComparator.NumberOfShortcuts(data));
		Log.info(getClass().getName(), "processBrokerPriority", "Broker after number of shortcuts " + brokerList);
		
		for(String broker:brokerList)
		{
			if(fixAtdlConfigMap.containsKey(broker))
			{
				final FixAtdlConfig config = fixAtdlConfigMap.get(broker);
				
				// The counter is incremented before it is assigned, so the first shortcut broker
				// gets max + 1 and never ties with an existing priority.
				maxPoolPriority = maxPoolPriority + 1;
				config.setPoolPreparationPriority(maxPoolPriority);
			}
		}
		
		//Set priority order to all brokers.
		final List<String> allBrokersIDs = new LinkedList<String>(fixAtdlConfigManager.getAllBrokerIDs());
		Collections.sort(allBrokersIDs,new FixAtdlComparator.BrokerPoolPreparationPriority(fixAtdlConfigMap));
		
		for(String broker:allBrokersIDs)
		{
			priorityBrokers.add(broker);
			// Each broker ID returned by getAllBrokerIDs needs a config, because getXmlFileName is
			// called on the lookup result directly.
			xmlFiles.add(FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker).getXmlFileName());
		}
		
		Log.info(getClass().getName(), "processBrokerPriority", "Broker after priority " + priorityBrokers);
	}
	
	// Returns 0 for an empty map or when no priority is above 0.
	private int getMaxPoolPriority(final Map<String,FixAtdlConfig> fixAtdlConfigMap)
	{
		int maxPoolPriority = 0;
		
		for(Map.Entry<String,FixAtdlConfig> mapEntry: fixAtdlConfigMap.entrySet())
		{
			if(mapEntry.getValue().getPoolPreparationPriority() > maxPoolPriority)
			{
				maxPoolPriority = mapEntry.getValue().getPoolPreparationPriority();
			}
		}
		
		return maxPoolPriority;
	}
}
