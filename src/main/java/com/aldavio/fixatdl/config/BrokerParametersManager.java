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
import com.aldavio.library.util.Util;

import configdescriptor.BrokerParametersConfigDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

/**
 * This is a singleton class which loads the Aldavio to Broker Parameters
 * Mapping data against Broker when it is initialized and is used to retrieve
 * the Broker specific tag and wire value information.
 */
public class BrokerParametersManager {

    private static final String CLASS_NAME = BrokerParametersManager.class.getName();
    private volatile Map<String, List<BrokerParametersData>> brokerToBrokerParametersDataMap = Collections.synchronizedMap(new HashMap<String, List<BrokerParametersData>>());
    private IConfigManager configManager;

    /**
     * Holder class for lazy initialization of the singleton.
     */
    private static class SingletonHolder {

        /**
         * The singleton instance.
         */
        private static final BrokerParametersManager INSTANCE = new BrokerParametersManager();
    }

    /**
     * Get the singleton instance of this class.
     *
     * @return the instance.
     */
    public static BrokerParametersManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initialize singleton instance.
     */
    private BrokerParametersManager() {
        // The listener is registered before the first load, so a save that arrives during the load
        // still triggers a reload.
        try {
            configManager = ConfigManagerFactory.getInstance().getConfigManager();
            ConfigListener listener = new BrokerParametersConfigListener();
            if (configManager != null) {
                configManager.addConfigListener("/BrokerAlgos/ParametersMapping", listener);
            }
            // With no config manager, the load fails inside its own catch, which logs it and
            // leaves the map empty.
            loadBrokerParameterMappingData();
        } catch (Exception e) {
            Log.error(CLASS_NAME, "BrokerParametersManager", e);
        }

    }

    /**
     * Method which loads the Configs for Broker Parameter Mapping data and the
     * data is stored in the brokerToBrokerParametersDataMap map. When ever the
     * saveConfig, renameConfig and deleteConfig events happen the data in the
     * map will be reloaded accordingly.
     */
    private void loadBrokerParameterMappingData() {
        // The data is read into a new map that then replaces the current one, so an empty read
        // leaves no mappings at all.
        Map<String, List<BrokerParametersData>> newMap = new HashMap<String, List<BrokerParametersData>>();
        try {
            Set<Config> brokerParameterMappingSet = configManager.loadConfigs("/BrokerAlgos/ParametersMapping");
            Config brokerParameterMappinfConfig = null;
            // Only the first config under the path is used, and any others are ignored.
            for (Config config : brokerParameterMappingSet) {
                brokerParameterMappinfConfig = config;
                break;
            }

            if (brokerParameterMappinfConfig == null) {
                return;
            }
            Config parametersMappingChildConfig = brokerParameterMappinfConfig.getChild("Parameters Mapping");

            Config tableConfig = null;
            // Rows are read only when the Parameters Mapping value is a table Config. Any other
            // value leaves the map empty.
            if (parametersMappingChildConfig.getValue() instanceof Config) {
                tableConfig = (Config) parametersMappingChildConfig.getValue();
            }
            if (tableConfig != null) {
                Config parametersMappingConfig = null;
                if (parametersMappingChildConfig.getValue() instanceof Config) {
                    parametersMappingConfig = (Config) parametersMappingChildConfig.getValue();
                }

                List<Map<String, Object>> parameterMappingListMap = TableEditorUtilities.getTableData(parametersMappingConfig);
                for (Map<String, Object> parameterMap : parameterMappingListMap) {

                    String broker = (String) parameterMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.BROKER.getName());
                    String region = (String) parameterMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.REGION.getName());
                    String asset = (String) parameterMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.ASSET.getName());
                    String strategy = (String) parameterMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.STRATEGY.getName());
                    Config aldavioToBrokerTagConfig = null;
                    // A missing or non-Config tag cell gives the row an empty tag map, so the row
                    // matches but maps no tags.
                    if (parameterMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.TAG_TO_WIRE_VALUE_MAPPINGS.getName()) instanceof Config) {
                        aldavioToBrokerTagConfig = (Config) parameterMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.TAG_TO_WIRE_VALUE_MAPPINGS.getName());
                    }
                    Map<Integer, TagMapper> aldavioToBrokerTagMap = getAldavioToBrokerTagMapping(aldavioToBrokerTagConfig);
                    BrokerParametersData brokerParametersData = new BrokerParametersData(broker, region, asset, strategy, aldavioToBrokerTagMap);
                    // Rows are grouped by broker in table order. A later row can replace an
                    // earlier one only when both land on the same preference rank.
                    if (newMap.containsKey(broker)) {
                        newMap.get(broker).add(brokerParametersData);
                    } else {
                        List<BrokerParametersData> brokerParametersDataList = new ArrayList<BrokerParametersData>();
                        brokerParametersDataList.add(brokerParametersData);
                        newMap.put(broker, brokerParametersDataList);
                    }

                }
            }
        } catch (Exception e) {
            Log.error(CLASS_NAME, "loadBrokerParameterMappingData", "Exception while loading the Broker Parameters Mapping Data", e);

        } finally {
            brokerToBrokerParametersDataMap = newMap;
        }
    }

    /**
     * Method to prepare Aldavio to Broker tag to value mapping based on the
     * data from the tags and wire value mappings table of the Broker
     * Parameters Mapping.
     *
     * @param config - the table config, may be null
     * @return the map of Aldavio tag to TagMapper
     */
    private Map<Integer, TagMapper> getAldavioToBrokerTagMapping(Config config) {
        Map<Integer, TagMapper> aldavioToBrokerTagMap = new HashMap<Integer, TagMapper>();
        if (config != null) {
            List<Map<String, Object>> tagToWireDataListMap = TableEditorUtilities.getTableData(config);
            for (Map<String, Object> tagNWireDataMap : tagToWireDataListMap) {
                String aldavioTag = (String) tagNWireDataMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.ALDAVIO_TAG.getName());
                String brokerTag = (String) tagNWireDataMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.BROKER_TAG.getName());
                Object wireValueObj = tagNWireDataMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.WIRE_VALUE_MAPPINGS.getName());
                Config wireValueConfig = null;
                if (wireValueObj instanceof Config) {
                    wireValueConfig = (Config) wireValueObj;
                }
                Map<String, String> wireValueMap = getWireValueMapping(wireValueConfig);
                // Both tag cells must parse as integers. Otherwise NumberFormatException ends the
                // whole load, keeping only the rows read so far.
                TagMapper tagMapper = new TagMapper(Integer.valueOf(aldavioTag), Integer.valueOf(brokerTag), wireValueMap);
                // If a Aldavio tag appears twice in one table, the later row replaces the earlier
                // one.
                aldavioToBrokerTagMap.put(Integer.valueOf(aldavioTag), tagMapper);
            }
        }
        return aldavioToBrokerTagMap;
    }

    /**
     * Method to prepare a map with Aldavio to Broker wire value mapping based
     * on provided table config obj.
     *
     * @param config - the wire value table config, may be null
     * @return the map of Aldavio wire value to Broker wire value
     */
    private Map<String, String> getWireValueMapping(Config config) {
        Map<String, String> wireValueMapping = new HashMap<String, String>();
        if (config != null) {
            List<Map<String, Object>> wiewValueDataListMap = TableEditorUtilities.getTableData(config);
            for (Map<String, Object> wireValueMap : wiewValueDataListMap) {
                String aldavioWireValue = (String) wireValueMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.ALDAVIO_WIRE_VALUE.getName());
                String brokerWireValue = (String) wireValueMap.get(BrokerParametersConfigDescriptor.PARMETERS_MAPPINGS_COULMN_NAMES.BROKER_WIRE_VALUE.getName());
                // If a Aldavio value appears twice, the later broker value wins.
                wireValueMapping.put(aldavioWireValue, brokerWireValue);
            }
        }
        return wireValueMapping;
    }

    /**
     * Method to retrieve the TagMapper object based on the provided information
     * of Broker,Asset,Region,Strategy and Aldavio Tag. This is the core
     * method, which is the responsibility to provide the correct TagMapper
     * object based on the most specific Broker Parameters Mapping data provided
     * by the user.
     *
     * @param broker - FIX Broker for whom the Aldavio to Broker Mapping data
     * is required
     * @param region - region of a swap/trade attempt
     * @param asset - asset of a swap/trade attempt
     * @param strategy - Strategy in which we are checking for mapping data
     * @param aldavioTag - The FIX Tag against which Aldavio to broker
     * parameters mapping data is retrieved
     * @return - TagMapper object which represents the BrokerParametersData
     * corresponding to the case.
     */
    public TagMapper getTagMapper(String broker, String region, String asset, String strategy, int aldavioTag) {
        // The broker must match the row's Broker cell exactly. An unknown broker returns null.
        List<BrokerParametersData> brokerParametersDataList = brokerToBrokerParametersDataMap.get(broker);
        if (brokerParametersDataList != null) {
            // Keys are preference ranks, and the lowest key wins. Asset adds 1 for an exact match
            // or 5 for ALL. Region adds 0 for exact or 2 for ALL. Strategy adds 0 for exact or 1
            // for ALL. So exact/exact/exact gives 1, exact asset with ALL region and exact
            // strategy gives 3, and ALL/ALL/ALL gives 8.
            TreeMap<Integer, TagMapper> parameterDataPreferenceMap = new TreeMap<Integer, TagMapper>();
            for (BrokerParametersData brokerPrameterData : brokerParametersDataList) {

                // ALL is tried only when the asset is not listed, and only when the whole cell
                // equals ALL. A cell like "ALL,US" is just a list of values.
                if (getSplitData(brokerPrameterData.asset).contains(asset)) {
                    fillTagMapperMapFromRegionStrategy(brokerPrameterData, region, strategy, parameterDataPreferenceMap, aldavioTag, 1);
                } else if ("ALL".equals(brokerPrameterData.asset)) {
                    fillTagMapperMapFromRegionStrategy(brokerPrameterData, region, strategy, parameterDataPreferenceMap, aldavioTag, 5);
                }
            }
            if (!parameterDataPreferenceMap.isEmpty()) {
                // The lowest rank is the most specific matching row. Rows of the same rank
                // overwrite each other, so the last such row read wins.
                Map.Entry<Integer, TagMapper> entry = parameterDataPreferenceMap.firstEntry();
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Private method, which does the job of choosing the Broker Parameters
     * Mapping data based on the user selection of particular Region to keep it
     * as Preference Map.
     *
     * @param brokerPrameterData - The Broker Parameters data in the broker as
     * per user
     * @param region - region of a swap/trade attempt
     * @param strategy - Strategy in which we are checking for mapping data
     * @param parameterDataPreferenceMap - The preference Map which keeps the
     * multiple broker parameter mapping relevant for the case as per
     * Preference. The first enry in this map is considered as the highest
     * preferred one and the corresponding TagMapper field is retrieved out and
     * returned from method
     * @param aldavioTag - The FIX Tag against which Aldavio to broker
     * parameters mapping data is retrieved
     * @param startPreference- The Order of preference at which the parameter
     * mapping is added to inner preference map
     */
    private void fillTagMapperMapFromRegionStrategy(BrokerParametersData brokerPrameterData, String region, String strategy, TreeMap<Integer, TagMapper> parameterDataPreferenceMap, int aldavioTag, int startPreference) {
        // Region ranks sit between the asset ranks: exact keeps startPreference, and ALL adds 2,
        // leaving room for the strategy's +1.
        if (getSplitData(brokerPrameterData.region).contains(region)) {
            fillTagMapperMapFromStrategy(brokerPrameterData, strategy, parameterDataPreferenceMap, aldavioTag, startPreference);
        } else if ("ALL".equals(brokerPrameterData.region)) {
            fillTagMapperMapFromStrategy(brokerPrameterData, strategy, parameterDataPreferenceMap, aldavioTag, startPreference + 2);
        }
    }

    /**
     * Private method, which does the job of choosing the Broker Parameters
     * Mapping data based on the user selection of particular Strategy to keep
     * it as Preference Map.
     *
     * @param brokerPrameterData - The Broker Parameters data in the broker as
     * per user
     * @param strategy - Strategy in which we are checking for mapping data
     * @param aldavioTag - The FIX Tag against which Aldavio to broker
     * parameters mapping data is retrieved
     * @param parameterDataPreferenceMap - The preference Map which keeps the
     * multiple broker parameter mapping relevant for the case as per
     * Preference. The first enry in this map is considered as the highest
     * preferred one and the corresponding TagMapper field is retrieved out and
     * returned from method
     * @param startPreference -- The Order of preference at which the parameter
     * mapping is added to inner preference map
     */
    private void fillTagMapperMapFromStrategy(BrokerParametersData brokerPrameterData, String strategy, TreeMap<Integer, TagMapper> parameterDataPreferenceMap, int aldavioTag, int startPreference) {
        Map<Integer, TagMapper> aldavioToBrokerTagMap = brokerPrameterData.getAldavioToBrokerTagMap();
        // An exact strategy keeps the rank passed in, and ALL takes the next rank down in
        // preference.
        if (getSplitData(brokerPrameterData.strategy).contains(strategy)) {
            if (aldavioToBrokerTagMap != null) {
                // The value is null when this row has no mapping for the tag, and that null still
                // takes the rank's slot.
                parameterDataPreferenceMap.put(startPreference, aldavioToBrokerTagMap.get(aldavioTag));
            }
        } else if ("ALL".equals(brokerPrameterData.strategy)) {
            if (aldavioToBrokerTagMap != null) {
                parameterDataPreferenceMap.put(startPreference + 1, aldavioToBrokerTagMap.get(aldavioTag));
            }
        }
    }

    /**
     * UTIL Method which process the csv string data and splits it into set of
     * string data. If the passed param dataString is blank it return empty set
     * of string data.
     *
     * @param dataString - comma separated values
     * @return the set of split values
     */
    private Set<String> getSplitData(String dataString) {
        if (StringUtils.isNotBlank(dataString)) {
            // Values are not trimmed, so in "US, EU" the second entry is " EU" and only matches
            // that exact string.
            String[] dataArr = dataString.split(",");
            return new HashSet<String>(Arrays.asList(dataArr));
        } else {
            // A blank or null cell matches nothing, so such a row can only match through another
            // field's ALL.
            return Collections.emptySet();
        }

    }

    /**
     * API to get the broker tag value based on the tagmapper object returned
     * from the getTagMapper method. If the tag mapper object returned from the
     * getTagMapper is null. The aldavioTag is returned as the broker tag.
     *
     * @param broker - FIX Broker for whom the Aldavio to Broker Mapping data
     * is required
     * @param region - region of a swap/trade attempt
     * @param asset - asset of a swap/trade attempt
     * @param strategy - Strategy in which we are checking for mapping data
     * @param aldavioTag - The FIX Tag against which Aldavio to broker
     * parameters mapping data is retrieved
     * @return - the broker tag for the given parameters.
     */
    public int getBrokerTag(String broker, String region, String asset, String strategy, int aldavioTag) {
        Log.debug(CLASS_NAME, "getBrokerTag", "Retrieving the Broker Tag for the given Broker: " + broker + " Region: " + region + " asset: " + asset + " Strategy: " + strategy + " Aldavio Tag: " + aldavioTag);
        TagMapper tagMapper = getTagMapper(broker, region, asset, strategy, aldavioTag);
        Log.debug(CLASS_NAME, "getBrokerTag", "Tag Mapper for the given parameters: " + tagMapper);
        // With no mapping, the Aldavio tag is sent unchanged as the broker tag.
        if (tagMapper != null) {
            return tagMapper.brokerTag;
        } else {
            return aldavioTag;
        }
    }

    /**
     * API to get the BrokerWireValue of the given aldavioWireValue based on
     * the Tag Mapper object returned from the getTagMapper method. If the tag
     * mapper object returned from the getTagMapper is null. Null is returned as
     * the broker wire value.
     *
     * @param broker - FIX Broker for whom the Aldavio to Broker Mapping data
     * is required
     * @param region - region of a swap/trade attempt
     * @param asset - asset of a swap/trade attempt
     * @param strategy - Strategy in which we are checking for mapping data
     * @param aldavioTag - The FIX Tag against which Aldavio to broker
     * parameters mapping data is retrieved
     * @param aldavioWireValue - The value which is sent or need to sent to
     * broker as per aldavio To broker Mapping information
     * @return - the mapped value against the given port ware wire value for the
     * given parameters
     */
    public String getBrokerWireValue(String broker, String region, String asset, String strategy, int aldavioTag, String aldavioWireValue) {
        Log.debug(CLASS_NAME, "getBrokerTag", "Retrieving the Broker Wire Value for the given Broker: " + broker + " Region: " + region + " asset: " + asset + " Strategy: " + strategy + " Aldavio Tag: " + aldavioTag);
        TagMapper tagMapper = getTagMapper(broker, region, asset, strategy, aldavioTag);
        Log.debug(CLASS_NAME, "getBrokerTag", "Tag Mapper for the given parameters: " + tagMapper);
        String brokerWireValue = null;
        // Null is returned both when no TagMapper applies and when the mapper has no entry for
        // this value.
        if (tagMapper != null) {
            brokerWireValue = tagMapper.getBrokerWireValue(aldavioWireValue);
        }
        return brokerWireValue;
    }

    /**
     * class for representing the data with respect to particular Tag In Broker
     * Parameters Mapping. The field aldavioToBrokerWireValuesMap is Map
     * containing the Aldavio value to Broker Wire Mapping.
     */
    public static class TagMapper {

        private int aldavioTag;
        private int brokerTag;
        /**
         * The constructor replaces this initial map with the one passed in.
         */
        private Map<String, String> aldavioToBrokerWireValuesMap = Collections.synchronizedMap(new HashMap<String, String>());       //key=aldavioVal,value=brokerVal

        public TagMapper(int aldavioTag, int brokerTag, Map<String, String> aldavioToBrokerWireValuesMap) {
            this.aldavioTag = aldavioTag;
            this.brokerTag = brokerTag;
            this.aldavioToBrokerWireValuesMap = aldavioToBrokerWireValuesMap;
        }

        public String getBrokerWireValue(String aldavioWireValue) {
            String brokerWireValue = aldavioToBrokerWireValuesMap.get(aldavioWireValue);
            return brokerWireValue;
        }

        public String getAldavioWireValue(String brokerWireValue) {
            String aldavioWireValue = null;
            // This reverse lookup scans every entry. When several Aldavio values map to the same
            // broker value, HashMap order decides which one is returned.
            for (Map.Entry<String, String> mapEntry : aldavioToBrokerWireValuesMap.entrySet()) {
                if (mapEntry.getValue().equals(brokerWireValue)) {
                    aldavioWireValue = mapEntry.getKey();
                    break;
                }
            }
            return aldavioWireValue;
        }

        public int getAldavioTag() {
            return aldavioTag;
        }

        public int getBrokerTag() {
            return brokerTag;
        }
    }

    /**
     * class for representing the data of a particular row in Broker Parameter
     * Mapping Table. The field aldavioToBrokerTagMap is Map containing the
     * data of Table Config of Tags And Wire Value Mappings with the
     * TagMapper for each row value.
     */
    static class BrokerParametersData {

        private String broker;
        private String region;
        private String asset;
        private String strategy;
        private Map<Integer, TagMapper> aldavioToBrokerTagMap;

        public BrokerParametersData(String broker, String region, String assett, String strategy, Map<Integer, TagMapper> aldavioToBrokerTagMap) {
            this.broker = broker;
            this.region = region;
            this.asset = assett;
            this.strategy = strategy;
            this.aldavioToBrokerTagMap = aldavioToBrokerTagMap;
        }

        public String getBroker() {
            return broker;
        }

        public String getRegion() {
            return region;
        }

        public String getAssett() {
            return asset;
        }

        public String getStrategy() {
            return strategy;
        }

        public Map<Integer, TagMapper> getAldavioToBrokerTagMap() {
            return aldavioToBrokerTagMap;
        }
    }

    private class BrokerParametersConfigListener extends ConfigListenerAdapter {

        private static final long serialVersionUID = 1L;

        public BrokerParametersConfigListener() {
        }

        @Override
        public void configDeleted(DeleteConfigEvent deleteEvent) {
            Set<Config> configs = deleteEvent.getConfigs();
            for (Config config : configs) {
                // Only a config whose key equals the mapping path triggers a reload.
                String configKey = config.getKey();
                refreshData(configKey);

            }
        }

        /**
         * if config path matches broker parameters mapper config , reload
         * data.
         *
         * @param configPath - the path of the changed config
         */
        private void refreshData(String configPath) {
            // Every match reloads the whole table rather than the changed part.
            if ("/BrokerAlgos/ParametersMapping".equals(configPath)) {
                Log.debug(CLASS_NAME, "refreshData", "Reloading/loading the Broker Paramters Data for the config path: " + configPath);
                loadBrokerParameterMappingData();
            }
        }

        @Override
        public void configRenamed(RenameConfigEvent renameEvent) {
            ConfigPath oldPath = renameEvent.getOldPath();
            ConfigPath newPath = renameEvent.getNewPath();
            // A reload happens only when the rename keeps the same description path, and only if
            // that path is the mapping path.
            if (Util.equals(oldPath.getConfigDescriptionPath(), newPath.getConfigDescriptionPath())) {
                refreshData(oldPath.getConfigDescriptionPath());
            }
        }

        @Override
        public void configSaved(SaveConfigEvent saveEvent) {
            Set<Config> configs = saveEvent.getConfigs();
            for (Config config : configs) {
                String configKey = config.getKey();
                refreshData(configKey);
            }
        }
    }
}
