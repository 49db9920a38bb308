/*
 * Keeps a sorted set of the ids of broker configs under "/BrokerAlgos/Config" whose "Active" child
 * is true, leaving out ids that FixAtdlConfigUtil.isMultiInstanceUserOrGrpConfig flags. The set is
 * filled once, when the singleton is first built, and the instance then registers itself as a
 * config listener. Save, delete and rename events after that update the same set in place, each
 * holding a lock on the set.
 */
package com.aldavio.fixatdl.config;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.event.AssignConfigEvent;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.configuration.event.UnassignConfigEvent;
import com.aldavio.fixatdl.utils.LogUtil;

import java.util.Set;
import java.util.TreeSet;

/**
 * Caches the active broker nodes in strategy config. It listens to saved, renamed and
 * deleted config events to refresh the internal broker node list.
 */
public class BrokerConfigCacheUtil implements ConfigListener {
	/**
	 * Key of the child config whose boolean value marks a broker as active.
	 */
	String ACTIVE_CONFIG_KEY = "Active";
	Set<String> brokers = new TreeSet<String>();

	/**
	 * Holder class for lazy initialization of the singleton.
	 */
	private static class SingletonHolder {
		private static final BrokerConfigCacheUtil instance = new BrokerConfigCacheUtil();
	}

	/**
	 * Get the singleton instance of this class.
	 * 
	 * @return the instance.
	 */
	public static BrokerConfigCacheUtil getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Initialize singleton instance.
	 */
	private BrokerConfigCacheUtil() {
		initCollection();
	}

	public Set<String> getBrokerNodeNames() {
		// Returns the live set itself, which the event handlers keep changing while holding a lock
		// on the same object.
		return brokers;
	}

	private void initCollection() {
		synchronized (brokers) {
			try {
				// Clearing first means that if the load throws, the set is left empty rather than
				// holding earlier entries.
				brokers.clear();
				brokers.addAll(getConfigBrokers());
			} catch (Exception e1) {
				LogUtil.logErr("Unable to read config broker nodes.", e1);
			} 
			
			try {
				// Registration comes after the initial load. If it fails, the error is logged and
				// the set gets no later event updates.
				ConfigManagerFactory.getInstance().getConfigManager().addConfigListener("/BrokerAlgos/Config", this);
			} catch (Exception e) {
				LogUtil.logErr("Unable to add config listener", e);
			}
		}

	}

	public void configAssigned(AssignConfigEvent assignEvent) {
		// nothing to do
	}

	public void configDeleted(DeleteConfigEvent deleteEvent) {
		synchronized (brokers) {
			for (Config config : deleteEvent.getConfigs()) {
				if (!FixAtdlConfigUtil.isMultiInstanceUserOrGrpConfig(config.getId())) {
					brokers.remove(config.getId());
				}
			}
		}
	}

	public void configRenamed(RenameConfigEvent renameEvent) {
		synchronized (brokers) {
			String newInstanceName = renameEvent.getNewPath().getInstanceName();
			String oldInstanceName = renameEvent.getOldPath().getInstanceName();
			// A rename moves the old instance name to the new one without checking the Active flag
			// or the multi-instance rule.
			brokers.remove(oldInstanceName);
			brokers.add(newInstanceName);
		}
	}

	public void configSaved(SaveConfigEvent saveEvent) {
		synchronized (brokers) {
			for (Config config : saveEvent.getConfigs()) {
				// Saving an active config adds its id, and saving it with Active false removes it.
				// Multi-instance ids are neither added nor removed.
				if (isBrokerActive(config) && !FixAtdlConfigUtil.isMultiInstanceUserOrGrpConfig(config.getId())) {     // only active ones go to the list
					brokers.add(config.getId());
				} else if (!FixAtdlConfigUtil.isMultiInstanceUserOrGrpConfig(config.getId())) {
					brokers.remove(config.getId());
				}
			}
		}
	}

	public void configUnassigned(UnassignConfigEvent unassignEvent) {
		// nothing to do
	}

	private Set<String> getConfigBrokers() throws Exception {
		Set<String> brokerNodes = new TreeSet<String>();
		IConfigManager mgr = ConfigManagerFactory.getInstance().getConfigManager();
		Set<Config> configs = mgr.loadConfigs("/BrokerAlgos/Config");
		// A null or empty result from the config manager gives an empty set.
		if (configs != null && configs.size() > 0) {
			for (Config config : configs) {
				if (isBrokerActive(config) && !FixAtdlConfigUtil.isMultiInstanceUserOrGrpConfig(config.getId())) { 		// only active ones go to the list
					brokerNodes.add(config.getId());
				}
			}
		}
		return brokerNodes;
	}

	private boolean isBrokerActive(Config brokerConfig) {
		if (brokerConfig != null) {
			Config activeConfig = brokerConfig.getChild(ACTIVE_CONFIG_KEY);
			if (activeConfig != null) {
				return activeConfig.getBooleanValue();
			}
		}
		// A null config, or one with no Active child, counts as inactive.
		return false;
	}
}
