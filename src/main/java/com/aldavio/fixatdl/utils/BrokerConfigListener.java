/*
 * Keeps the cached per-broker ATDL state in line with broker XML uploads and deletes and with
 * broker algo config save and delete events. Both entry points, onDataChange and
 * onBrokerAlgoConfigChange, resolve a broker ID and XML file name. Each then either calls
 * handleNewBrokerXMLOrConfigChange, which clears the broker's cached entries, reloads its profiles
 * and stores a new StrategyBean, or calls cleanUpBrokerProfilesMaps, which only removes them. The
 * maps live in BrokerAlgoProfileUtils and BrokerAlgoUtils and are keyed by broker ID, so a rebuild
 * always removes the old entries before adding new ones.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;
import com.indigo.utils.gui.profile.ProfileManager;
import com.aldavio.configuration.ConfigObjectManager;
import com.aldavio.fixatdl.beans.BrokerAtdlConfigChangeEvent;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.listener.IBrokerAtdlConfigChangeListener;
import com.aldavio.fixatdl.createWaveDialog.data.IStrategiesProviderListener;
import com.aldavio.fixatdl.store.FixAtdlRepository;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BrokerConfigListener implements IBrokerAtdlConfigChangeListener,IStrategiesProviderListener
{
	private static final String CLASS_NAME       = BrokerConfigListener.class.getName();

	@Override
	public void onDataChange(final String actionEventCommand, final String[] brokerXmlFileArray)
	{
		// The command string picks the action, and any command other than "UPLOAD" or "DELETE"
		// does nothing.
		if("UPLOAD".equals(actionEventCommand))
		{
			for (final String brokerXMLFileName : brokerXmlFileArray)
			{
				final FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(brokerXMLFileName);  // fetch the broker ID
				// A file with no matching config is skipped without logging, so that broker's
				// cached entries stay as they were.
				if (config != null)
				{
					final String broker = config.getBrokerID();
					handleNewBrokerXMLOrConfigChange(broker, brokerXMLFileName);  // call common method for Upload and Config Change
				}
			}
		}
		else if("DELETE".equals(actionEventCommand))
		{
			for (final String brokerXMLFileName : brokerXmlFileArray)
			{
				// The provider data entry is keyed by XML file name and is removed before the
				// config lookup, so it is dropped even when no config maps to the file.
				FixAtdlRepository.getInstance().getBrokerProviderDataMap().remove(brokerXMLFileName);
				final FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(brokerXMLFileName);
				if (config != null)
				{
					final String broker = config.getBrokerID();
					cleanUpBrokerProfilesMaps(broker);
				}
			}
		}
	}

	/**
	 * Clears the broker's details, destination, strategy bean and provider-data entries, then
	 * rebuilds profiles and the strategy bean. If updateBrokerProfilesMap throws, the exception is
	 * logged and createStrategyBean is never reached. The broker then has no strategy bean and no
	 * profile entries.
	 */
	private void handleNewBrokerXMLOrConfigChange(final String broker, final String brokerXMLFileName)
	{
		Log.debug(CLASS_NAME, "handleNewBrokerXMLOrConfigChange", "Start - Broker:" + broker + ", xmlFile:" + brokerXMLFileName);

		BrokerAlgoProfileUtils.getBrokerProfileDetailsMap().remove(broker);
		BrokerAlgoProfileUtils.getBrokerProfileDestinationMap().remove(broker);
		final Map<String,StrategyBean> strategyBeanMap = BrokerAlgoProfileUtils.getBrokerStrategyBeanMap();
		strategyBeanMap.remove(broker);

		BrokerAlgoUtils.getUpdateProviderDataFromConfig().remove(broker); //Remove old config

		StrategyBean strategy = null;
		try
		{
			updateBrokerProfilesMap(broker, brokerXMLFileName);

			Log.debug(CLASS_NAME, "handleNewBrokerXMLOrConfigChange", "About to create StrategyBean for - Broker:" + broker + ", xmlFile:" + brokerXMLFileName);
			strategy = FixAtdlRepository.getInstance().createStrategyBean(brokerXMLFileName,true);
			Log.debug(CLASS_NAME, "handleNewBrokerXMLOrConfigChange", "Created StrategyBean for - Broker:" + broker + ", xmlFile:" + brokerXMLFileName);
		}
		catch(final Exception e)
		{
			Log.error(CLASS_NAME, "handleNewBrokerXMLOrConfigChange",e.getMessage()+" Broker :"+broker+"XmlFileName : "+brokerXMLFileName);
		}

		// Only a non-null bean is stored, so after a failure the broker has no strategy bean entry
		// at all.
		if(strategy!=null){
			strategyBeanMap.put(broker,strategy);
		}else{
			Log.error(CLASS_NAME, "handleNewBrokerXMLOrConfigChange","Strategy Bean is null for Broker : "+broker+"XmlFileName : "+brokerXMLFileName);
		}

		Log.debug(CLASS_NAME, "handleNewBrokerXMLOrConfigChange", "End - Broker:" + broker + ", xmlFile:" + brokerXMLFileName);
	}

	/**
	 * Removes the broker from the same maps that handleNewBrokerXMLOrConfigChange clears. It also
	 * removes the broker from the all-broker profile map and drops its broker info, which a
	 * rebuild leaves alone.
	 */
	private void cleanUpBrokerProfilesMaps(final String broker)
	{
		Log.debug(CLASS_NAME, "cleanUpBrokerProfilesMaps", "Start - Broker:" + broker);
		BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().remove(broker);
		BrokerAlgoProfileUtils.getBrokerProfileDestinationMap().remove(broker);
		BrokerAlgoProfileUtils.getAllBrokerProfileMap().remove(broker);
		BrokerAlgoUtils.removeBrokerInfo(broker);
		BrokerAlgoProfileUtils.getBrokerProfileDetailsMap().remove(broker);
		BrokerAlgoUtils.getUpdateProviderDataFromConfig().remove(broker);
		Log.debug(CLASS_NAME, "cleanUpBrokerProfilesMaps", "End - Broker:" + broker);
	}

	@Override
	public void onBrokerAlgoConfigChange(final BrokerAtdlConfigChangeEvent e)
	{
		switch (e.getEventType())
		{
		case SAVED:
		{
			// handle Broker Algo Save Action Event -> Add all algos for broker
			for (String broker : e.getBrokerIds())
			{
				// Event IDs pass through getBrokerIDFromMultiInstanceKey, so several keys for one
				// broker ID each trigger a full rebuild of that same broker.
				final String brokerID = AldavioATDLUtils.getBrokerIDFromMultiInstanceKey(broker);
				final FixAtdlConfig fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerID(brokerID);
				if (fixAtdlConfig != null)
				{
					final String brokerXMLFileName = fixAtdlConfig.getXmlFileName();
					handleNewBrokerXMLOrConfigChange(brokerID, brokerXMLFileName);
					//handle config change for every instance
					FixAtdlRepository.getInstance().updateBrokerProviderDataMap(brokerXMLFileName);
				}
			}
			break;
		}

		case DELETED:
		{
			// handle broker algo delete action event
			for (String brokerMultiInstance : e.getBrokerIds())
			{
				final String broker = AldavioATDLUtils.getBrokerIDFromMultiInstanceKey(brokerMultiInstance);

				// Clears everything first. If a config object is still found under
				// /BrokerAlgos/Config for this broker, the broker is rebuilt rather than left
				// empty.
				cleanUpBrokerProfilesMaps(broker);

				try {
					FixAtdlConfig fixAtdlConfig = (FixAtdlConfig) ConfigObjectManager.getInstance().getConfigObject("/BrokerAlgos/Config", broker, FixAtdlConfig.class, false);

					if(fixAtdlConfig!=null){

						// Any exception here, including from this lookup, is caught below and
						// logged, and the loop goes on to the next broker.
						final String brokerXMLFileName = FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker).getXmlFileName();
						handleNewBrokerXMLOrConfigChange(broker,brokerXMLFileName);
					}

				} catch (Exception exception) {
					Log.error(CLASS_NAME, "onBrokerAlgoConfigChange", "Exception while getting config for the path: /BrokerAlgos/Configand for instance: "+broker, new Object[]{exception});
				}
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * brokerDetails must be non-null; a null config makes isActive throw, and the caller catches
	 * and logs that. An active pairs algo reads pairs profiles keyed by the broker ID and
	 * registers ProfileListener with ProfileManager. Otherwise destination profiles are read using
	 * the XML's title.
	 */
	private static void updateBrokerProfilesMap(final String broker, final String xmlFileName) throws Exception
	{
		final Set<String> profiles;
		String stateType = AldavioATDLUtils.getTitle(xmlFileName);
		final FixAtdlConfig brokerDetails = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
		boolean isPairs = false;

		Log.debug(CLASS_NAME, "updateBrokerProfilesMap", "Start - Broker : "+broker+"XmlFileName : "+xmlFileName+"State Type : "+stateType );

		if(brokerDetails.isActive() && brokerDetails.isPairsAlgo())
		{
			isPairs = true;
			stateType = broker;
			ProfileManager.getInstance().addListener(broker, ProfileListener.getInstance());
			// Copying into a HashSet drops duplicate profile names before they are stored with the
			// isPairs flag.
			profiles = new HashSet<String>(BrokerAlgoProfileUtils.getPairsProfilesFromConfigTable(stateType));
		}
		else
		{
			profiles = new HashSet<String>(BrokerAlgoProfileUtils.getDestinationProfilesFromConfigTable(stateType));
		}

		BrokerAlgoProfileUtils.updateProfilesInBrokerAlgoDetail(profiles, broker, isPairs);
		Log.debug(CLASS_NAME, "updateBrokerProfilesMap", "End - Broker : "+broker+"XmlFileName : "+xmlFileName+"State Type : "+stateType);
	}

}
