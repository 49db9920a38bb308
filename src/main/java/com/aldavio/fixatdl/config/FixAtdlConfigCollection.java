/*
 * Keeps an in-memory cache of the broker algo configs stored under the "/BrokerAlgos/Config" path
 * and keeps it in step with save, delete and rename events from the config manager. initCollection
 * fills three structures: XML file name to broker id, broker id to a cloned config, and a sorted
 * set of active broker ids. The synchronized event handlers update these structures and then post
 * a BrokerAtdlConfigChangeEvent for each registered listener onto a single-thread executor, so
 * listeners run one at a time, in queue order, off the event thread. Lookups by broker id or XML
 * file name read the cache and fall back to the config object manager on a miss.
 */
package com.aldavio.fixatdl.config;

import com.indigo.utils.Log;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigObjectManager;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.configuration.ui.table.TableEditorUtilities;
import com.aldavio.fixatdl.beans.BrokerAtdlConfigChangeEvent;
import com.aldavio.fixatdl.config.listener.IBrokerAtdlConfigChangeListener;
import com.aldavio.fixatdl.createWaveDialog.event.EventType;
import com.aldavio.fixatdl.utils.BrokerAlgoDetail;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

/**
 * DataCollection class is responsible for saving the handling the
 * changes like save, delete and rename to any facl xml files.
 * It extends the config listener adapter because it needs to listen
 * to these various kind of events.
 * 
 */
final class FixAtdlConfigCollection extends ConfigListenerAdapter {

    private static final long serialVersionUID = 1L;
    /**
     * Used as the source tag in every Log call of this class.
     */
    private static final String CLASSNAME = FixAtdlConfigCollection.class.getName();

    /** The list of listeners which gets invoked when an FIX ATDL XML is added/deleted to the data collection. */
    private final List<IBrokerAtdlConfigChangeListener> brokerAlgoChangeListners =
            new CopyOnWriteArrayList<IBrokerAtdlConfigChangeListener>();

    /**
     * Executor service for updating the event listeners since we don't want the time to be wasted in below scenario :
     * <ol>
     *   <li> We are listening to config change events from Config Definition and then calling event listeners.
     *   <li> Any I/O from the listener methods can slow down the process because only one thread is updating all the listeners.
     *   <li> Instead, each listener would be called in an asynchronous manner to prevent blocking.
     * </ol>
     */
    private final ExecutorService service = Executors.newSingleThreadExecutor();

    /**
     * Assigned by initCollection and used by getConfigObject, so save and delete handling depends
     * on initCollection having reached that assignment.
     */
    private ConfigObjectManager configObMgr;

    /**
     * Holds only ids whose config reports isActive; the TreeSet keeps them sorted, and
     * getAllActiveBrokers hands out this set itself rather than a copy.
     */
    private Set<String> activeBrokers;
    /** Map of fixatdl xml name to brokers */
    private Map<String, String> xmlNameToConfigIdMap;
    /** The key being the broker id and the corresponding value being the broker config */
    private Map<String, FixAtdlConfig> brokerIDToConfigMap;

    /**
     * Null for the default constructor; isImpersonatedUserMode is true only when this is
     * non-empty.
     */
    private String impersonatedUserId;
    /**
     * The listener that the second constructor registers with the config manager in place of this
     * collection.
     */
    private ConfigListener impersonatedUserConfigListener;

    /**
     * Loads the configs with a null user id and registers this object for config events; any
     * exception is logged rather than thrown, so a caller always gets an instance even when
     * loading failed.
     */
    FixAtdlConfigCollection() {
        try {
            initCollection(null);
            initConfigListener(this);
        } catch (Exception e) {
            Log.error(CLASSNAME, "<FixAtdlConfigCollection>", e);
        }
    }

    /**
     * Unlike the default constructor, this registers the supplied listener rather than this
     * object, so this collection's own configSaved, configDeleted and configRenamed are not
     * registered here.
     */
    FixAtdlConfigCollection(String impersonatedUserId, ConfigListener configListener) {
        try {
            this.impersonatedUserId = impersonatedUserId;
            this.impersonatedUserConfigListener = configListener;
            initCollection(impersonatedUserId);
            initConfigListener(configListener);
        } catch (Exception e) {
            Log.error(CLASSNAME, "<FixAtdlConfigCollection>", e);
        }
    }

    /**
     * Loads all the instance specific configurations and initializes the data collection.
     * @throws Exception
     */
    private synchronized void initCollection(String impersonatedUserId) throws Exception {
        // The maps and set are rebuilt on each call, so a refresh replaces the cache instead of
        // merging into it; the method is synchronized so this never interleaves with the event
        // handlers.
        xmlNameToConfigIdMap = new HashMap<>();
        brokerIDToConfigMap = new HashMap<>();

        activeBrokers = new TreeSet<>();

        configObMgr = ConfigObjectManager.getInstance();

        Map<String, FixAtdlConfig> configMap = null;
        // When BrokerAlgoProfileUtils treats the id as the current user, configs come from the
        // shared object manager; otherwise FixAtdlConfigUtil loads them for that user id.
        if (BrokerAlgoProfileUtils.isCurrentUser(impersonatedUserId)) {
            configMap = configObMgr.getAllConfigObjects("/BrokerAlgos/Config", FixAtdlConfig.class);
        } else {
            configMap = FixAtdlConfigUtil.getAllConfigObjects("/BrokerAlgos/Config", impersonatedUserId, FixAtdlConfig.class);
        }
        // The map key is the broker id; if two configs name the same XML file, the one iterated
        // last owns that file name in xmlNameToConfigIdMap.
        for (Map.Entry<String, FixAtdlConfig> e : configMap.entrySet()) {
            FixAtdlConfig fac = e.getValue();
            String brokerId = e.getKey();
            fac.setBrokerID(brokerId);
            xmlNameToConfigIdMap.put(fac.getXmlFileName(), brokerId);
            // Runs before the clone below so the parsed executor map is set on the object being
            // cloned.
            setExecutorMapping(fac);
            brokerIDToConfigMap.put(brokerId, (FixAtdlConfig) fac.clone());
            addToActiveBrokersCache(fac);
        }
        LogUtil.logInfo("Loaded fix atdl configs : " + xmlNameToConfigIdMap.values());
    }

    /**
     * Turns the table-style custom executor setting into a type-to-class-name map. In each row the
     * "Type" entry gives the type and any other non-null entry gives the class name, the last one
     * seen winning; rows lacking either are dropped and a repeated type keeps its last row.
     * Example: row {Type=TWAP, Class=a.b.Exec} gives TWAP -> a.b.Exec. Errors are logged and leave
     * the config's existing map unchanged.
     */
    private void setExecutorMapping(FixAtdlConfig fac) {
        try {
            if (fac.getTypeToCustomExecutorConfig() != null) {
                List<Map<String, Object>> tableData = TableEditorUtilities.getTableData(fac.getTypeToCustomExecutorConfig());
                Map<String, String> typeToClassNameMap = new HashMap<>();
                for (Map<String, Object> map : tableData) {
                    String type = null;
                    String className = null;
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if ("Type".equals(key)) {
                            if (value != null) {
                                type = value.toString();
                            }
                        } else {
                            if (value != null) {
                                className = value.toString();
                            }
                        }
                    }
                    if (type != null && className != null) {
                        typeToClassNameMap.put(type, className);
                    }
                }
                fac.setTypeToCustomExecutorMap(typeToClassNameMap);
            }
        } catch (Exception e) {
            LogUtil.logErr("Error in setting executor for broker = " + fac.getBrokerID(), e);
        }
    }

    /**
     * Null or inactive configs are ignored, so the set never gains an inactive broker.
     */
    private void addToActiveBrokersCache(FixAtdlConfig fac) {
        if (fac != null && fac.isActive()) {
            String brokerId = fac.getBrokerID();
            activeBrokers.add(brokerId);
        }
    }

    /**
     * Initializes the config listener to listen to events changes to FIX ATDL XML files.
     * @param configListener
     * @throws Exception
     */
    private void initConfigListener(ConfigListener configListener) throws Exception {
        // Listens on the same path that initCollection loads from.
        IConfigManager cm = ConfigManagerFactory.getInstance().getConfigManager();
        cm.addConfigListener("/BrokerAlgos/Config", configListener);
    }

    /**
     * The reload is queued on the same executor as listener notifications, so it runs after any
     * notifications already queued.
     */
    protected void refreshImpersonatedUserCollection() {
        service.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    initCollection(impersonatedUserId);
                } catch (Exception e) {
                    LogUtil.logErr(e);
                }
            }
        });
    }

    /**
     * Each saved config is re-read from the object manager, not taken from the event. A new XML
     * name drops the broker's old file mapping and flags a GUI change; a name already mapped to
     * this broker flags a change only if UIUtils says the object must be reloaded; a name mapped
     * to another broker skips the config and leaves the cache untouched. Listeners are told only
     * when at least one broker was flagged.
     */
    @Override
    public synchronized void configSaved(SaveConfigEvent saveEvent) {
        Map<String, Boolean> brokerIDToGuiChangeMap = new HashMap<String, Boolean>();
        for (Config config : saveEvent.getConfigs()) {
            // Config ids are multi-instance keys; the broker id is derived from them.
            String brokerID = AldavioATDLUtils.getBrokerIDFromMultiInstanceKey(config.getId());
            FixAtdlConfig fac = getConfigObject(brokerID);
            if (fac == null) {
                continue;
            }
            if (!xmlNameToConfigIdMap.containsKey(fac.getXmlFileName())) {
                if (brokerIDToConfigMap.containsKey(brokerID)) {
                    String oldFileName = brokerIDToConfigMap.get(brokerID).getXmlFileName();
                    xmlNameToConfigIdMap.remove(oldFileName);
                }
                brokerIDToGuiChangeMap.put(brokerID, true);
            } else if (brokerID.equals(xmlNameToConfigIdMap.get(fac.getXmlFileName()))) {
                // The comparison must use the cached clone before it is replaced below, or old and
                // new would always match.
                brokerIDToGuiChangeMap.put(brokerID, UIUtils.isObjectToBeReloaded(brokerIDToConfigMap.get(brokerID), fac));
            } else {
                continue; //xml file already mapped to another broker, no action should be performed.
            }
            setExecutorMapping(fac);
            brokerIDToConfigMap.put(brokerID, (FixAtdlConfig) fac.clone());
            xmlNameToConfigIdMap.put(fac.getXmlFileName(), brokerID);
            // Removing then re-adding makes a config saved as inactive drop out of the active set.
            deleteFromActiveBrokerCache(brokerID);
            addToActiveBrokersCache(fac);
        }
        if (!brokerIDToGuiChangeMap.isEmpty()) {
            updateBrokerAtdlListeners(new BrokerAtdlConfigChangeEvent(EventType.SAVED, brokerIDToGuiChangeMap));
        }
    }

    /**
     * The broker-to-file snapshot is taken before any mapping is removed so the DELETED event
     * carries the old XML file names. Every deleted path is flagged for a GUI change. A DELETED
     * event is always sent, even for an empty path set, followed by a SAVED event with the same
     * flags when any exist; both go through the single-thread executor, so each listener sees
     * DELETED first.
     */
    @Override
    public synchronized void configDeleted(DeleteConfigEvent deleteEvent) {
        Map<String, Boolean> brokerIDToGuiChangeMap = new HashMap<String, Boolean>();
        Set<ConfigPath> configPaths = deleteEvent.getConfigPaths();
        // Inverts xmlNameToConfigIdMap; if one broker had two file names, only one survives in the
        // result.
        Map<String, String> brokerIdXmlFileMap = getBrokerIdXmlFileMap();
        for (ConfigPath configPath : configPaths) {
            String brokerID = AldavioATDLUtils.getBrokerIDFromMultiInstanceKey(configPath.getInstanceName());
            FixAtdlConfig fac = brokerIDToConfigMap.get(brokerID);
            brokerIDToGuiChangeMap.put(brokerID, true);
            if (fac != null) {
                xmlNameToConfigIdMap.remove(fac.getXmlFileName()); //remove the broker to xml name mapping since that broker is being deleted
            }
            brokerIDToConfigMap.remove(brokerID); //remove the existing mapping from the Map. It will be added after broker configuration reverts
            deleteFromActiveBrokerCache(brokerID);
            // Re-reads the broker from the object manager; the cache is refilled only when a
            // config still resolves and has a non-null XML file name.
            FixAtdlConfig fixAtdlConfig = getConfigObject(brokerID);
            if (fixAtdlConfig != null && fixAtdlConfig.getXmlFileName() != null) {
                brokerIDToConfigMap.put(brokerID, (FixAtdlConfig) fixAtdlConfig.clone());
                xmlNameToConfigIdMap.put(fixAtdlConfig.getXmlFileName(), brokerID);
                addToActiveBrokersCache(fixAtdlConfig);
            }
        }
        updateBrokerAtdlListeners(new BrokerAtdlConfigChangeEvent(EventType.DELETED, brokerIDToGuiChangeMap, brokerIdXmlFileMap));
        if (!brokerIDToGuiChangeMap.isEmpty()) {
            updateBrokerAtdlListeners(new BrokerAtdlConfigChangeEvent(EventType.SAVED, brokerIDToGuiChangeMap));
        }
    }

    private void deleteFromActiveBrokerCache(String brokerID) {
        activeBrokers.remove(brokerID);
    }

    /**
     * Unlike save and delete, the instance names are used as broker ids without the multi-instance
     * conversion. The old name must be present in the cache. The cached object itself is moved to
     * the new key and renamed, not cloned, and the active set is updated the same way as on save.
     */
    @Override
    public synchronized void configRenamed(RenameConfigEvent renameEvent) {
        String newInstanceName = renameEvent.getNewPath().getInstanceName();
        String oldInstanceName = renameEvent.getOldPath().getInstanceName();
        FixAtdlConfig fac = brokerIDToConfigMap.get(oldInstanceName);
        fac.setBrokerID(newInstanceName);
        brokerIDToConfigMap.remove(oldInstanceName);
        brokerIDToConfigMap.put(newInstanceName, fac);
        // Overwrites the value for the existing file name, so the file now points to the new
        // broker id.
        xmlNameToConfigIdMap.put(fac.getXmlFileName(), newInstanceName);
        deleteFromActiveBrokerCache(oldInstanceName);
        addToActiveBrokersCache(fac);
        updateBrokerAlgoProfileUtils(newInstanceName, oldInstanceName);
        updateBrokerAtdlListeners(new BrokerAtdlConfigChangeEvent(EventType.RENAMED, oldInstanceName, newInstanceName));
    }

    /**
     * Update the Broker Algo Profile Utils map from oldInstanceName to newInstanceName
     * Clear the old data
     * Set new one link the old one
     * @param newInstanceName
     * @param oldInstanceName
     */
    private void updateBrokerAlgoProfileUtils(String newInstanceName, String oldInstanceName) {
        // Requires a profile entry for the old name. The old profile list is cleared before the
        // new detail is built around the same profile info, so the new detail starts with no
        // profiles. Destination and details maps get empty maps under the new name, while
        // strategy-bean and pairs entries for the old name are only removed.
        BrokerAlgoDetail oldBrokerAlgoDetail = (BrokerAlgoDetail) BrokerAlgoProfileUtils.getAllBrokerProfileMap().get(oldInstanceName);
        oldBrokerAlgoDetail.getProfileInfo().getProfiles().clear();
        BrokerAlgoDetail newBrokerAlgoDetail = new BrokerAlgoDetail(newInstanceName, oldBrokerAlgoDetail.isPairs(), oldBrokerAlgoDetail.getProfileInfo());
        BrokerAlgoProfileUtils.getAllBrokerProfileMap().put(newInstanceName, newBrokerAlgoDetail);
        BrokerAlgoProfileUtils.getBrokerProfileDestinationMap().remove(oldInstanceName);
        BrokerAlgoProfileUtils.getBrokerProfileDestinationMap().put(newInstanceName, new HashMap<>());
        BrokerAlgoProfileUtils.getBrokerProfileDetailsMap().remove(oldInstanceName);
        BrokerAlgoProfileUtils.getBrokerProfileDetailsMap().put(newInstanceName, new HashMap<>());
        BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().remove(oldInstanceName);
        BrokerAlgoProfileUtils.getPairsBrokerSet().remove(oldInstanceName);
    }

    /**
     * Null when the file name is not mapped; otherwise the broker id is resolved through
     * getConfigForBrokerID.
     */
    synchronized FixAtdlConfig getConfigForXmlName(String xmlFileName) {
        String instanceName = xmlNameToConfigIdMap.get(xmlFileName);
        return instanceName == null ? null : getConfigForBrokerID(instanceName);
    }

    /**
     * Gives the set of all FIX ATDL XML File names.
     * @return
     */
    synchronized Set<String> getAllXmlFileNames() {
        // A read-only view of the live key set, not a copy, so later event handling shows through
        // it.
        return Collections.unmodifiableSet(xmlNameToConfigIdMap.keySet());
    }

    /**
     * Gives the map of all broker ids to their configs.
     * @return
     */
    Map<String, FixAtdlConfig> getAllConfigInstances() {
        // Like the file-name view, this is a live read-only view, and it is read without the lock.
        return Collections.unmodifiableMap(brokerIDToConfigMap);
    }

    /**
     * Returns the object representation of the FixAtdlConfiguration.
     * @param instanceName
     * @return
     */
    FixAtdlConfig getConfigForBrokerID(String instanceName) {
        try {
            if (brokerIDToConfigMap.containsKey(instanceName)) {
                return brokerIDToConfigMap.get(instanceName);
            } else if (FilenameUtils.getExtension(instanceName).equalsIgnoreCase("xml")) {
                return getConfigForXmlName(instanceName);
            } else {
                Log.debug(CLASSNAME, "getConfigForBrokerID", "broker config instance = " + instanceName + " not found in cache. Making call to DB ....");
                FixAtdlConfig config = getConfigObject(instanceName);
                return config;
            }
        } catch (Exception e) {
            Log.error(CLASSNAME, "getFixAtdlConfig", "Failed to get config for " + instanceName, e);
        }
        return null;
    }

    /**
     * The copy-on-write list lets listeners be added or removed while a notification loop runs;
     * that loop keeps iterating the list as it was when it started.
     */
    void removeBrokerAlgoChangeListener(IBrokerAtdlConfigChangeListener listner) {
        brokerAlgoChangeListners.remove(listner);
    }

    void addBrokerAlgoChangeListener(IBrokerAtdlConfigChangeListener listner) {
        brokerAlgoChangeListners.add(listner);
    }

    /**
     * Inserting at a position such as 0 makes that listener's task queued first on the next
     * notification.
     */
    void addBrokerAlgoChangeListener(int index, IBrokerAtdlConfigChangeListener listner) {
        brokerAlgoChangeListners.add(index, listner);
    }

    /**
     * Updates all the registered listeners.
     * @param configChangeEvent
     */
    void updateBrokerAtdlListeners(BrokerAtdlConfigChangeEvent configChangeEvent) {
        for (final IBrokerAtdlConfigChangeListener listener : brokerAlgoChangeListners) {
            service.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onBrokerAlgoConfigChange(configChangeEvent);
                    } catch (Exception e) {
                        Log.warning(CLASSNAME, "updateBrokerAtdlListeners", "Exception occured while updating the listeners", e);
                    }
                }
            });
        }
    }

    /**
     * Builds the reverse of xmlNameToConfigIdMap, broker id to XML file name, as a fresh map that
     * later cache changes do not affect.
     */
    private Map<String, String> getBrokerIdXmlFileMap() {
        Map<String, String> brokerIdXmlFileMap = new HashMap<>();
        for (Map.Entry<String, String> mapEntry : xmlNameToConfigIdMap.entrySet()) {
            brokerIdXmlFileMap.put(mapEntry.getValue(), mapEntry.getKey());
        }
        return brokerIdXmlFileMap;
    }

    /**
     * Returns the config object for a given instance name from the db. If it is not found in cache.
     * @param instanceName
     * @return config object.
     */
    private FixAtdlConfig getConfigObject(String instanceName) {
        try {
            Log.info(CLASSNAME, "getConfigObject", "Getting fixAtdlConfig from config object manager for broker " + instanceName);
            FixAtdlConfig config = (FixAtdlConfig) configObMgr.getConfigObject("/BrokerAlgos/Config", instanceName, FixAtdlConfig.class, false);
            Log.info(CLASSNAME, "getConfigObject", "Got fixAtdlConfig from config object manager for broker " + instanceName);
            if (config != null) {
                config.setBrokerID(instanceName);
            }
            return config;
        } catch (Exception e) {
            Log.error(CLASSNAME, "getConfigObject", "Failed to get config for " + instanceName, e);
        }
        return null;
    }

    protected boolean isImpersonatedUserMode() {
        return StringUtils.isNotEmpty(impersonatedUserId);
    }

    protected String getImpersonatedUserId() {
        return impersonatedUserId;
    }

    /**
     * Returns the live set, so callers see later changes and can alter the cache through it.
     */
    protected Set<String> getAllActiveBrokers() {
        return activeBrokers;
    }

}
