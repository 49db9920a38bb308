/*
 * Keeps an in-memory snapshot of the Wave Optimizer configuration, read through the shared
 * IConfigManager. It holds the strategy groups with their per-broker routing tables, plus general
 * parameters such as the override-reason flag and the SMF region and country column names. A
 * lazily created singleton loads both sections in its private constructor and registers one config
 * listener on the two description paths. Saves, deletes and renames on those paths reload the
 * matching section, then notify registered change listeners on a single background thread. Broker
 * lookups go from group to BrokerData to getConfig, which ranks routing rows by how closely asset
 * type, region and country match and returns the best one.
 */
package com.aldavio.fixatdl.config;

import com.indigo.utils.Log;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.configuration.ui.table.TableEditorUtilities;
import com.aldavio.fixatdl.beans.WaveOptimizerConfigChangeEvent;
import com.aldavio.fixatdl.config.listener.IWaveOptimizerConfigChangeListener;
import com.aldavio.fixatdl.createWaveDialog.event.EventType;
import com.aldavio.library.util.Util;

import configdescriptor.WaveOptimizerConfigDescriptor;
import configdescriptor.WaveOptimizerConfigDescriptor.ROUTING_TYPE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

public class WaveOptimizerConfigManager {
    /**
     * Used only as the source tag in log calls.
     */
    private final String CLASSNAME = WaveOptimizerConfigManager.class.getName();

    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop iterates
     * over its own snapshot, without a ConcurrentModificationException.
     */
    private final List<IWaveOptimizerConfigChangeListener> waveOptimizerChangeListeners = new CopyOnWriteArrayList<IWaveOptimizerConfigChangeListener>();
    /**
     * A reload never edits this map in place; it builds a new map and swaps the reference, and
     * volatile makes the new reference visible to reader threads. The synchronized wrapper also
     * serves as the lock in getStrategyGroups.
     */
    private volatile Map<String, StrategyGroupData> strategyToDetailsMap = Collections.synchronizedMap(new HashMap<String, StrategyGroupData>());
    /**
     * Stays null when the factory has no manager; the load methods then catch and log the failure,
     * leaving an empty group map and the default general parameters.
     */
    private IConfigManager configManager;
    /**
     * Unlike the group map, these values are overwritten in place on each reload and are never
     * reset.
     */
    private GeneralConfigParams generalConfigParams  = new GeneralConfigParams();

    // Inner class to provide instance of class
    private static class SingletonHolder {
        private static final WaveOptimizerConfigManager INSTANCE = new WaveOptimizerConfigManager();
    }

    public static WaveOptimizerConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Setters are private, so only the loader in the outer class writes these values; readers go
     * through the outer getters.
     */
    private class GeneralConfigParams{
        /**
         * Stays true unless a General Configurations instance supplies an override-reason child.
         */
        private boolean overrideReasonEnabled = true;
        private String smfRegionColumnName;
        private String smfCountryCoulumnName;

        private void setOverrideReasonEnabled(boolean overrideReasonEnabled) {
            this.overrideReasonEnabled = overrideReasonEnabled;
        }

        private void setSmfRegionColumnName(String smfRegionColumnName) {
            this.smfRegionColumnName = smfRegionColumnName;
        }

        private void setSmfCountryCoulumnName(String smfCountryCoulumnName) {
            this.smfCountryCoulumnName = smfCountryCoulumnName;
        }

        public String getSmfRegionColumnName() {
            return smfRegionColumnName;
        }

        public String getSmfCountryCoulumnName() {
            return smfCountryCoulumnName;
        }

        public boolean isOverrideReasonEnabled() {
            return overrideReasonEnabled;
        }
    }

    /**
     * Any failure is logged rather than thrown, so getInstance still returns a usable instance,
     * possibly with empty data.
     */
    private WaveOptimizerConfigManager() {
        try {
            configManager = ConfigManagerFactory.getInstance().getConfigManager();
            ConfigListener listener = new WaveOptimizerConfigListener();
            if (configManager != null) {
                // Both paths share one listener; refreshData picks which section to reload from
                // the event's path.
                configManager.addConfigListener("/Wave Optimizer/Strategy Groupings", listener);
                configManager.addConfigListener("/Wave Optimizer/General Configurations", listener);
            }
            loadConfigData();
        } catch (Exception e) {
            Log.error(CLASSNAME, "WaveOptimizerConfigManager constructor", "Exception occurred while initializing the instance", e);
        }
    }


    private GeneralConfigParams getGeneralConfigParams() {
        return generalConfigParams;
    }

    public boolean isOverrideReasonEnabled() {
        return getGeneralConfigParams().isOverrideReasonEnabled();
    }

    public String getSmfRegionColumnName() {
        return getGeneralConfigParams().getSmfRegionColumnName();
    }

    public String getSmfCountryCoulumnName(){
        return getGeneralConfigParams().getSmfCountryCoulumnName();
    }

    public Collection<String> getStrategyGroups() {
        // This is a read-only copy of the group names taken at the time of the call.
        Map<String, StrategyGroupData> currentMap = strategyToDetailsMap;
        // Copying the key set iterates it, so the lock on the synchronized wrapper is needed. The
        // local reference keeps the lock and the read on the same map even if a reload swaps the
        // field meanwhile.
        synchronized (currentMap) {
            return Collections.unmodifiableCollection(new ArrayList<String>(currentMap.keySet()));
        }
    }

    /**
     * Returns null for an unknown group, or for one that was skipped because its load threw.
     */
    public StrategyGroupData getStrategyGroupData(String strategyGroup) {
        return strategyToDetailsMap.get(strategyGroup);
    }

    /**
     * Returns an empty set when the group is unknown, so callers need no null check.
     */
    public Set<String> getBrokersInStrategyGroup(String strategyGroup)  {
        StrategyGroupData strategyGroupData = strategyToDetailsMap.get(strategyGroup);
        if (strategyGroupData != null) {
            return strategyGroupData.brokerDataMap.keySet();
        }
        return Collections.<String>emptySet();
    }

    /**
     * Returns null when either the group or the broker within it is absent.
     */
    public BrokerData getBrokerConfigData(String strategyGroup, String broker) {
        StrategyGroupData strategyGroupData = strategyToDetailsMap.get(strategyGroup);
        if (strategyGroupData != null) {
            return strategyGroupData.brokerDataMap.get(broker);
        }
        return null;
    }

    /**
     * Only a BROKER_ALGO match yields a profile name. A SPECIFIC match, no match or an unknown
     * group/broker all give null.
     */
    public String getBrokerAlgoProfile(String strategyGroup, String broker, String assetType, String region, String country) {
        BrokerSelectionConfig config = getBrokerSelectionConfig(strategyGroup, broker, assetType, region, country);
        if (config != null) {
            if (config.getType() == ROUTING_TYPE.BROKER_ALGO) {
                return config.getProfileName();
            }
        }
        return null;
    }

    /**
     * Returns null when the group or broker is unknown, the asset type is blank, or no routing row
     * matches.
     */
    public BrokerSelectionConfig getBrokerSelectionConfig(String strategyGroup, String broker, String assetType, String region, String country){
        BrokerData brokerData = getBrokerConfigData(strategyGroup, broker);
        if (brokerData != null) {
            return brokerData.getConfig(assetType, region, country);
        }
        return null;

    }

    /**
     * Each loader catches its own exceptions, so a failure in strategy groups does not stop
     * general parameters from loading.
     */
    private void loadConfigData() {
        loadStrategyGroupData();
        loadGeneralConfigParamaData();
    }

    private void loadStrategyGroupData() {
        // The new data is built in a separate map that replaces the current one once the loop
        // ends. An exception in one group is logged and only that group is skipped.
        Map<String, StrategyGroupData> newStrategyToDetailsMap = Collections.synchronizedMap(new HashMap<String, StrategyGroupData>());
        try {
            // Each Config here is one strategy group instance, and its id is used as the group
            // name and map key.
            Set<Config> strategyGroupsConfigSet = configManager.loadConfigs("/Wave Optimizer/Strategy Groupings");
            for (Config config : strategyGroupsConfigSet) {
                Map<String, BrokerData> brokerDataMap = new HashMap<>();
                String strategyGroupName = config.getId();
                try {

                // getTableRows throws when the instance or its routing table child is missing; the
                // catch below then skips just this group.
                List<Config> brokerDetailsList = getTableRows("/Wave Optimizer/Strategy Groupings", strategyGroupName, "Broker Routing Configurations");
                List<Map<String, Object>> brokerDetailsListMap = TableEditorUtilities.getTableData(brokerDetailsList);
                for (Map<String, Object> brokerDetailMap : brokerDetailsListMap) {
                    String broker = (String) brokerDetailMap.get(WaveOptimizerConfigDescriptor.STRATEGY_GROPING_COLUMN_NAMES.BROKER.getName());
                    // Only a nested Config is used as the routing table. Any other cell value
                    // gives the broker an empty row list, so getConfig always returns null for it.
                    Object routingTableObject = brokerDetailMap.get(WaveOptimizerConfigDescriptor.STRATEGY_GROPING_COLUMN_NAMES.ROUTING_CONFIGURATION.getName());
                    Config routingTableConfig = null;
                    if (routingTableObject instanceof Config) {
                        routingTableConfig = (Config) routingTableObject;
                    }
                    Collection<ProfileSelectionData> profileSelectionDataCollection = getProfileSelectionData(routingTableConfig);
                    // The Enabled cell is unboxed directly, so a missing value throws and skips
                    // this group.
                    boolean active = (boolean) brokerDetailMap.get(WaveOptimizerConfigDescriptor.STRATEGY_GROPING_COLUMN_NAMES.ENABLED.getName());
                    // The manual percent is stored as text. For example "25" becomes 25, while
                    // blank or an unparseable value such as "abc" stays 0 (the latter is logged).
                    String manualPercentStr = (String)brokerDetailMap.get(WaveOptimizerConfigDescriptor.STRATEGY_GROPING_COLUMN_NAMES.MANUAL_PERCENT.getName());
                    int manaualPercentage = 0;
                    if(StringUtils.isNotBlank(manualPercentStr)) {
                        try {
                            manaualPercentage = Integer.parseInt(manualPercentStr);
                        } catch (NumberFormatException e) {
                            Log.error(CLASSNAME, "loadStrategyGroupData", "Exception while parsing the Manual Percent: " + manualPercentStr + " Exception: " + e.getMessage());
                        }
                    }
                    BrokerData brokerData = new BrokerData(broker, profileSelectionDataCollection, active, manaualPercentage);
                    // If two rows name the same broker, the later row replaces the earlier one.
                    brokerDataMap.put(broker, brokerData);
                }
                Config enableRandomizationConfig = config.getChild("Enable Randomization");
                // The group needs an "Enable Randomization" child holding a boolean. Without it,
                // this group is skipped.
                boolean enableRandomization = (boolean) enableRandomizationConfig.getValue();
                StrategyGroupData strategyGroupData = new StrategyGroupData(strategyGroupName, enableRandomization, brokerDataMap);
                newStrategyToDetailsMap.put(strategyGroupName, strategyGroupData);
                } catch (Exception e) {
                    Log.error(CLASSNAME, "loadStrategyGroupData", "Exception while loading the strategy group: " + strategyGroupName, e);
                }
            }
            // The swap happens only after loadConfigs succeeds. If that call throws, the outer
            // catch leaves the previous map in place.
            strategyToDetailsMap = newStrategyToDetailsMap;

        } catch (Exception e) {
            Log.error(CLASSNAME, "populateData", e);
        }
    }

    private void loadGeneralConfigParamaData() {
        try{
            // Instances are processed in turn, so a later instance overwrites values set by an
            // earlier one. A missing child keeps whatever value was there before, including one
            // from an earlier reload.
            Set<Config> generalParametersConfigSet = configManager.loadConfigs("/Wave Optimizer/General Configurations");
            for(Config config : generalParametersConfigSet) {

                Config enableOverrideReason = config.getChild(WaveOptimizerConfigDescriptor.GENERAL_CONFIG_FIELD_NAMES.OVERRIDE_REASON.getName());
                if(enableOverrideReason!=null) {
                    // Unboxing a null value throws; the outer catch then stops processing of all
                    // remaining children and instances.
                    getGeneralConfigParams().setOverrideReasonEnabled((boolean) enableOverrideReason.getValue());
                }
                Config smfRegionColumnConfig = config.getChild(WaveOptimizerConfigDescriptor.GENERAL_CONFIG_FIELD_NAMES.REGION_NAME.getName());
                if(smfRegionColumnConfig!=null) {
                    getGeneralConfigParams().setSmfRegionColumnName((String)smfRegionColumnConfig.getValue());
                }

                Config smfCountryColumnConfig = config.getChild(WaveOptimizerConfigDescriptor.GENERAL_CONFIG_FIELD_NAMES.COUNTRY_NAME.getName());
                if(smfCountryColumnConfig!=null) {
                    getGeneralConfigParams().setSmfCountryCoulumnName((String)smfCountryColumnConfig.getValue());
                }
            }

        }catch (Exception e) {
            Log.error(CLASSNAME, "loadGeneralConfigParamaData", e);
        }
    }

    /**
     * A null table gives an empty list. Each row becomes one ProfileSelectionData, whose asset,
     * region and country cells may be comma-separated lists or the literal "ALL".
     */
    private Collection<ProfileSelectionData> getProfileSelectionData(Config config){
        Collection<ProfileSelectionData> profileSelectionDataCollection = new ArrayList<ProfileSelectionData>();
        if (config != null) {
            List<Map<String, Object>> ProfileSelectionDataListMap = TableEditorUtilities.getTableData(config);
            for (Map<String, Object> ProfileSelectionDataMap : ProfileSelectionDataListMap) {
                String assetList = (String) ProfileSelectionDataMap.get(WaveOptimizerConfigDescriptor.ROUTING_CONFIGURATION_COLUMN_NAMES.ASSETTYPE.getName());
                String region = (String) ProfileSelectionDataMap.get(WaveOptimizerConfigDescriptor.ROUTING_CONFIGURATION_COLUMN_NAMES.REGION.getName());
                String country = (String) ProfileSelectionDataMap.get(WaveOptimizerConfigDescriptor.ROUTING_CONFIGURATION_COLUMN_NAMES.COUNTRY.getName());

                String routingType = (String) ProfileSelectionDataMap.get(WaveOptimizerConfigDescriptor.ROUTING_CONFIGURATION_COLUMN_NAMES.ROUTING_TYPE.getName());
                String algo = (String) ProfileSelectionDataMap.get(WaveOptimizerConfigDescriptor.ROUTING_CONFIGURATION_COLUMN_NAMES.ALGO.getName());
                String profile = (String) ProfileSelectionDataMap.get(WaveOptimizerConfigDescriptor.ROUTING_CONFIGURATION_COLUMN_NAMES.PROFILE.getName());

                // The routing-type cell becomes routingGroupName and the algo cell becomes
                // routingName. createBrokerSelectionConfig reads these to choose the type and
                // selection.
                ProfileSelectionData profileSelectionData = new ProfileSelectionData(assetList, region, country, routingType, algo, profile);
                profileSelectionDataCollection.add(profileSelectionData);
            }

        }
        return profileSelectionDataCollection;
    }

    public static class StrategyGroupData {
        private String strategyGroupName;
        private boolean randomizationEnabled;
        /**
         * The constructor replaces this initial map with the caller's map; loadStrategyGroupData
         * passes a plain HashMap.
         */
        private Map<String, BrokerData> brokerDataMap = Collections.synchronizedMap(new HashMap<String, BrokerData>());

        public StrategyGroupData(String strategyGroupName, boolean randomizationEnabled, Map<String, BrokerData> brokerDataMap) {
            this.strategyGroupName = strategyGroupName;
            this.randomizationEnabled = randomizationEnabled;
            this.brokerDataMap = brokerDataMap;
        }

        public boolean isRandomizationEnabled() {
            return randomizationEnabled;
        }

        /**
         * Returns false for a broker not configured in this group.
         */
        public boolean isBrokerEnabled(String broker) {
            BrokerData brokerData = brokerDataMap.get(broker);
            if(brokerData!=null) {
                return brokerData.active;
            }
            return false;
        }

        /**
         * Builds a fresh map on each call. The lock on brokerDataMap guards the iteration. For
         * example, broker A with manual percent 25 and broker B with a blank one give {A=25, B=0}.
         */
        public Map<String, WeightageInfo> getBrokersMap() {
            Map<String, WeightageInfo> brokerToWeightageInfoMap = new HashMap<String, WeightageInfo>();
            synchronized (brokerDataMap) {
                for(Entry<String, BrokerData> entry : brokerDataMap.entrySet()) {
                    brokerToWeightageInfoMap.put(entry.getKey(), new WeightageInfo(entry.getValue().getManaualPercentage()));
                }
            }
            return brokerToWeightageInfoMap;
        }
    }

    /**
     * Returns false for an unknown group or one skipped during load.
     */
    public boolean isRandomizationEnabled(String strategyGroupName) {
        boolean isEnabled = false;
        StrategyGroupData strategyGroupData = strategyToDetailsMap.get(strategyGroupName);
        if (strategyGroupData != null) {
            isEnabled = strategyGroupData.isRandomizationEnabled();
        }
        return isEnabled;
    }

    /**
     * Result of a routing lookup: the routing type, the chosen algo or route from the row's algo
     * cell, and the profile name.
     */
    public static class BrokerSelectionConfig{
        private ROUTING_TYPE type;
        private String selection;
        private String profileName;

        public BrokerSelectionConfig(ROUTING_TYPE type, String selection, String profileName) {
            this.type = type;
            this.selection = selection;
            this.profileName = profileName;
        }

        public String getSelection() {
            return selection;
        }

        public ROUTING_TYPE getType() {
            return type;
        }

        public String getProfileName(){
            return profileName;
        }
    }

    /**
     * An inner (non-static) class because it calls the outer getSplitData. Instances are created
     * only by loadStrategyGroupData.
     */
    public class BrokerData {
        private String broker;
        private Collection<ProfileSelectionData> profileSelectionDataCollection = new ArrayList<ProfileSelectionData>();
        private boolean active;
        private int manaualPercentage;
        /**
         * Routing-type text equal to BROKER_ALGO's name gives BROKER_ALGO. Any other text,
         * including null, gives SPECIFIC.
         */
        private BrokerSelectionConfig createBrokerSelectionConfig(ProfileSelectionData profileSelectionData) {
            return new BrokerSelectionConfig(ROUTING_TYPE.BROKER_ALGO.getName().equals(profileSelectionData.routingGroupName) ? ROUTING_TYPE.BROKER_ALGO : ROUTING_TYPE.SPECIFIC, profileSelectionData.routingName, profileSelectionData.globalProfileName);
        }

        public BrokerData(String broker, Collection<ProfileSelectionData> profileSelectionDataCollection, boolean active, int manaualPercentage) {
            this.broker = broker;
            this.profileSelectionDataCollection = profileSelectionDataCollection;
            this.active = active;
            this.manaualPercentage = manaualPercentage;
        }

        /**
         * Scores rows and keeps the lowest score. An asset match starts at 1 and an asset "ALL" at
         * 5; region "ALL" adds 2, country "ALL" adds 1, exact matches add 0, so scores run from 1
         * to 8. For example, with EQ/EMEA/GB, row EQ,ALL,GB scores 3 and row ALL,EMEA,ALL scores
         * 6, so the first wins. Rows with equal scores overwrite each other, so the later row
         * wins.
         */
        public BrokerSelectionConfig getConfig(String assetType, String region, String country) {
            if (StringUtils.isNotBlank(assetType)) {
                TreeMap<Integer, BrokerSelectionConfig> profileDataPreferenceMap = new TreeMap<Integer, BrokerSelectionConfig>();
                for (ProfileSelectionData profileSelectionData : profileSelectionDataCollection) {
                    // "ALL" counts only as the whole cell value, and only when the asset type is
                    // not listed explicitly.
                    if (getSplitData(profileSelectionData.assetType).contains(assetType)) {
                        fillTagMapperMapFromRegionCountry(profileSelectionData, region, country, profileDataPreferenceMap, 1);
                    } else {
                        if ("ALL".equals(profileSelectionData.assetType)) {
                            fillTagMapperMapFromRegionCountry(profileSelectionData, region, country, profileDataPreferenceMap, 5);
                        }
                    }
                }

                if (!profileDataPreferenceMap.isEmpty()) {
                    Entry<Integer, BrokerSelectionConfig> entry = profileDataPreferenceMap.firstEntry();
                    return entry.getValue();

                }

            }
            return null;
        }

        private void fillTagMapperMapFromRegionCountry(ProfileSelectionData profileSelectionData, String region, String country, TreeMap<Integer, BrokerSelectionConfig> profileDataPreferenceMap, int startPreference) {
            // A null region matches no split set, so only rows with region "ALL" can match it.
            if (getSplitData(profileSelectionData.region).contains(region)) {
                fillTagMapperMapFromCountry(profileSelectionData, country, profileDataPreferenceMap, startPreference);
            } else {
                if ("ALL".equals(profileSelectionData.region)) {
                    fillTagMapperMapFromCountry(profileSelectionData, country, profileDataPreferenceMap, startPreference + 2);
                }
            }
        }

        /**
         * Same rule for country: exact membership scores startPreference, a whole-cell "ALL"
         * scores one more, and anything else adds no entry.
         */
        private void fillTagMapperMapFromCountry(ProfileSelectionData profileSelectionData, String country, TreeMap<Integer, BrokerSelectionConfig> profileDataPreferenceMap, int startPreference) {
            if (getSplitData(profileSelectionData.country).contains(country)) {
                profileDataPreferenceMap.put(startPreference, createBrokerSelectionConfig(profileSelectionData));
            } else {
                if ("ALL".equals(profileSelectionData.country)) {
                    profileDataPreferenceMap.put(startPreference + 1, createBrokerSelectionConfig(profileSelectionData));
                }
            }
        }

        public String getBroker() {
            return broker;
        }

        public boolean isActive() {
            return active;
        }

        public int getManaualPercentage() {
            return manaualPercentage;
        }

    }

    /**
     * Blank input gives an empty set. Tokens are not trimmed, so "EQ,FI" gives {EQ, FI} but "EQ,
     * FI" gives {EQ, " FI"}, and " FI" will not match "FI".
     */
    private Set<String> getSplitData(String dataString) {
        if(StringUtils.isNotBlank(dataString)){
            String[] dataArr = dataString.split(",");
            return new HashSet<String>(Arrays.asList(dataArr));
        } else{
            return Collections.<String>emptySet();
        }
    }


    /**
     * One routing-table row kept as raw cell strings; the matching and type decisions happen in
     * BrokerData.
     */
    private class ProfileSelectionData{
        private String assetType;
        private String region;
        private String country;
        private String routingGroupName;
        private String routingName;
        private String globalProfileName;

        public ProfileSelectionData(String assetType, String region, String country,
                String routingGroupName, String routingName, String globalProfileName) {
            this.assetType = assetType;
            this.region = region;
            this.country = country;
            this.routingGroupName = routingGroupName;
            this.routingName = routingName;
            this.globalProfileName = globalProfileName;
        }

    }

    /**
     * Takes effect for later events; a notification loop already running keeps its snapshot.
     */
    public void removerWaveOptimizerChangeListener(IWaveOptimizerConfigChangeListener listener) {
        waveOptimizerChangeListeners.remove(listener);
    }

    public void addWaveOptimizerChangeListener(IWaveOptimizerConfigChangeListener listener) {
        waveOptimizerChangeListeners.add(listener);
    }

    /**
     * Any path other than these two is ignored. The reload runs on the calling event thread before
     * listeners are notified.
     */
    private void refreshData(String configPath) {
        if ("/Wave Optimizer/Strategy Groupings".equals(configPath)) {
            loadStrategyGroupData();
        } else if ("/Wave Optimizer/General Configurations".equals(configPath)) {
            loadGeneralConfigParamaData();
        }
    }

    /**
     * The single-thread executor runs listener callbacks in submission order, off the thread that
     * delivers config events.
     */
    private class WaveOptimizerConfigListener extends ConfigListenerAdapter {
        private static final long serialVersionUID = 1L;
        private final String CLASSNAME = WaveOptimizerConfigListener.class.getName();
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public WaveOptimizerConfigListener() {
        }

        @Override
        public void configDeleted(DeleteConfigEvent deleteEvent) {
            Set<ConfigPath> configPaths = deleteEvent.getConfigPaths();
            for (ConfigPath path : configPaths) {
                // The description path, not the instance path, decides which section reloads; the
                // same key is sent to listeners.
                String configKey = path.getConfigDescriptionPath();
                refreshData(configKey);
                updateWaveOptimizerListeners(new WaveOptimizerConfigChangeEvent(configKey, EventType.DELETED));
            }
        }

        @Override
        public void configRenamed(RenameConfigEvent renameEvent) {
            ConfigPath oldPath = renameEvent.getOldPath();
            ConfigPath newPath = renameEvent.getNewPath();
            // Data is reloaded only when the old and new paths share a description. A rename
            // across descriptions only sends the RENAMED notification, which always carries the
            // new path.
            if (Util.equals(oldPath.getConfigDescriptionPath(), newPath.getConfigDescriptionPath())) {
                refreshData(oldPath.getConfigDescriptionPath());
            }
            updateWaveOptimizerListeners(new WaveOptimizerConfigChangeEvent(newPath.getConfigDescriptionPath(), EventType.RENAMED));
        }

        @Override
        public void configSaved(SaveConfigEvent saveEvent) {
            Set<Config> configs = saveEvent.getConfigs();
            for (Config config : configs) {
                // The config key is passed as is to refreshData, so a reload happens only when it
                // equals one of the two watched paths.
                String configKey = config.getKey();
                refreshData(configKey);
                updateWaveOptimizerListeners(new WaveOptimizerConfigChangeEvent(configKey, EventType.SAVED));
            }
        }

        /**
         * Each listener gets its own task for each event. An exception in one listener is logged
         * and does not block the others.
         */
        private void updateWaveOptimizerListeners(final WaveOptimizerConfigChangeEvent event) {
            for (final IWaveOptimizerConfigChangeListener listener : waveOptimizerChangeListeners) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onWaveOptimizerConfigChange(event);
                        } catch (Exception e) {
                            Log.warning(CLASSNAME, "updateWaveOptimizerListeners", "Exception occured while updating the listeners", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Wraps a broker's manual percentage; built by StrategyGroupData.getBrokersMap.
     */
    public static class WeightageInfo{
        private int weightage;

        public WeightageInfo(int weightage) {
            this.weightage = weightage;
        }

        public int getWeightage() {
            return weightage;
        }

        @Override
        public String toString() {
            return "WeightageInfo [weightage=" + weightage + "]";
        }

    }

    /**
     * Looks up the config manager from the factory again instead of using the field. It throws
     * when the manager, the instance or the table child is missing.
     */
    private List<Config> getTableRows(String configDescriptionKey, String configInstanceName, String tableConfigKey) throws Exception {
        IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();
        if (configManager == null) {
            throw new Exception("Cannot retrieve TableConfig Data. Reason : Config Manager not available");
        }
        try {
            Config instance = configManager.loadConfig(new ConfigPath(configDescriptionKey, configInstanceName));
            if (instance == null) {
                throw new Exception("Cannot retrieve TableConfig Data. Reason : No config instance exists with the given name : " + configInstanceName
                        + ", under the following config Description : " + configDescriptionKey);
            }

            Config tableConfig = instance.getChild(tableConfigKey);
            if (tableConfig == null) {
                throw new Exception("Cannot retrieve TableConfig Data. Reason : TableConfig with the given key : " + tableConfigKey + ", doesn't exist under the instance : "
                        + configInstanceName + ", for the following config Description : " + configDescriptionKey);
            }
            // A table child whose value is not a Config gives null instead of an exception.
            if (!(tableConfig.getValue() instanceof Config)) {
                return null;
            }
            return ((Config) tableConfig.getValue()).getChildren();
        } catch (Exception e) {
            // Wraps both the checks above and errors from the config manager, so the specific
            // reason ends up in the cause.
            throw new Exception("Cannot retrieve TableConfig Data. Reason : ", e);
        }
    }
}
