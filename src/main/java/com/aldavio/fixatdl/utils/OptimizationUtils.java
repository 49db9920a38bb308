package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;
import com.indigo.utils.gui.dialog.DialogConfigManager;
import com.indigo.utils.properties.ConfigUtilFactory;
import com.aldavio.cache.core.CacheManager;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.destinationUtils.gui.DSPPanel;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.message.IFixMessage;

import java.awt.Component;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This class contains methods related to profiles optimization
 */
public class OptimizationUtils {

    private static final String CLASS_NAME = OptimizationUtils.class.getName();

    /**
     * This method finds whether profile data is saved in DB or not
     * 
     * @return true if the saved status is present in DB
     */
    public static boolean isProfileDataSavedInDB() {
        boolean dataSaved = false;
        List<String> status = null;
        try {
            status = ConfigUtilFactory.getDefaultInstance().getNamesByType(Constants.CONFIG_USER_ID,
                    "ATDL_PROFILE_DATA");

        } catch (SQLException e) {
            Log.error(CLASS_NAME, "isProfileDataSavedInDB",
                    "Error while getting status of profile data saved in DB " + e.getMessage(), e);
        }
        // status stays null when the lookup throws, so a DB error is reported as "not saved"
        // rather than propagated.
        if (status != null && status.contains("ATDL_PROFILE_DATA_SAVED")) {
            dataSaved = true;
        }
        Log.debug(CLASS_NAME, "isProfileDataSavedInDB", "Data saved in DB with name ATDL_PROFILE_DATA_SAVED is " + dataSaved);
        return dataSaved;
    }

    /**
     * This method retrieves all profiles for all brokers and saves it to cache
     */
    public static void retrieveProfileDataFromDBAndUpdateCache() {
        try {
            Map<String, Object> brokerProfileDataMap = ConfigUtilFactory.getDefaultInstance().loadObjects(Constants.CONFIG_USER_ID,
                    "ATDL_PROFILE_DATA");

            // A null or empty result only logs a warning; the cache is left unchanged.
            if (MapUtils.isNotEmpty(brokerProfileDataMap)) {

                for (Map.Entry<String, Object> mapEntry : brokerProfileDataMap.entrySet()) {
                    String broker = mapEntry.getKey();
                    Object value = mapEntry.getValue();
                    // The saved-status marker from line 487 is stored under this same type with a
                    // Boolean value, so loadObjects also returns it; only Map values are broker
                    // profile data, and this check skips the marker.
                    if (value instanceof Map) {
                        Map<String, IFixMessage> profileFixMessageMap = (Map<String, IFixMessage>) value;
                        Log.debug(CLASS_NAME, "retrieveProfileDataFromDBAndUpdateCache", "Retrieved fix message for broker " + broker + " Profiles "
                                + profileFixMessageMap.keySet());
                        for (Map.Entry<String, IFixMessage> profileFixMessageEntry : profileFixMessageMap.entrySet()) {
                            String profileName = profileFixMessageEntry.getKey();
                            BrokerAlgoProfileUtils.updateProfileMetaData(broker, profileName, profileFixMessageEntry.getValue());
                        }
                    }
                }
            } else {
                Log.warning(CLASS_NAME, "getProfileDataFromDBAndUpdateCache", "No profile data is retrieved from DB for type ATDL_PROFILE_DATA");
            }

        } catch (Exception e) {
            Log.error(CLASS_NAME, "saveProfileDataToDB", "Error while saving Atdl Profile Data to DB " + e.getMessage(), e);
        }

    }

    /**
     * This method retrieves all brokers with their profiles and their corresponding FIXMessage.
     * 
     * This is meant for saving the whole data for optimization purposes.
     */
    public static synchronized void saveProfileDatatoDBAndUpdateCache() {
        // The values put here are per-broker maps of profile name to fix message, the shape read
        // back at line 80.
        Map<String, Object> brokerProfileDataMap = new HashMap<String, Object>();
        // Populate the profile data
        populateAtdlProfileDataCache(brokerProfileDataMap);
        // When no profile was produced for any broker, nothing is written, including the
        // saved-status marker.
        if (MapUtils.isNotEmpty(brokerProfileDataMap)) {
            // Save the profile data, if there is data available to save
            saveAllAtdlProfileData(brokerProfileDataMap);
        } else {
            Log.error(CLASS_NAME, "saveProfileDatatoDBAndUpdateCache", "There are no profiles created for any broker");
        }

    }

    /**
     * This method saves the given fix message for the given broker profile in DB.
     * 
     * This retrieves the previous broker profile data from DB and adds the current fix message against the passed profile
     * 
     * @param broker
     * @param profileName
     * @param fixMessage
     */
    public static synchronized void saveBrokerProfileFixMessage(String broker, String profileName, IFixMessage fixMessage) {
        try {
            Log.debug(CLASS_NAME, "saveBrokerProfileFixMessage", "Saving fix message of broker " + broker + " Profile " + profileName);
            // Retrieve broker profile data from DB
            Object data = getAtdlProfileData(broker);
            Map<String, IFixMessage> profileFixMessageMap = null;
            // A missing entry, or one that is not a map, starts a fresh map, which then replaces
            // whatever was stored for the broker.
            if (data != null && data instanceof Map) {
                profileFixMessageMap = (Map<String, IFixMessage>) data;
            } else {
                // Create a new map
                profileFixMessageMap = new HashMap<String, IFixMessage>();
            }
            // Add profile data
            profileFixMessageMap.put(profileName, fixMessage);
            // Save broker profile data
            saveAtdlProfileData(broker, profileFixMessageMap);
            Log.debug(CLASS_NAME, "saveBrokerProfileFixMessage", "Saved fix message of broker " + broker + " Profile " + profileName);

        } catch (Exception e) {
            Log.error(CLASS_NAME, "saveBrokerProfileFixMessage", "Error while saving Atdl Profile Data to DB for broker " + broker + " profile " + profileName
                    + e.getMessage(), e);
        }

    }

    /**
     * This method retrieves broker profile data from DB and gets the corresponding fix message for the given profile
     * 
     * @param broker
     * @param profileName
     * @return the fix message of the profile, or null if not found
     */
    public static IFixMessage getProfileFixMessageFromDB(String broker, String profileName) {
        IFixMessage fixMessage = null;
        try {
            Object data = getAtdlProfileData(broker);
            Map<String, IFixMessage> profileFixMessageMap = null;
            if (data != null && data instanceof Map) {
                profileFixMessageMap = (Map<String, IFixMessage>) data;
                // Returns null both when the profile is absent and when the lookup fails; the two
                // cases are told apart only in the log.
                fixMessage = profileFixMessageMap.get(profileName);
            } else {
                Log.warning(CLASS_NAME, "getProfileFixMessageFromDB", "Profile Data is not present in DB for broker " + broker);
            }

        } catch (Exception e) {
            Log.error(CLASS_NAME, "saveProfileDataToDB", "Error while saving Atdl Profile Data to DB " + e.getMessage(), e);
        }
        return fixMessage;
    }

    /**
     * This method deletes profile data from DB
     * 
     * @param broker
     * @param profileName
     */
    public synchronized static void deleteProfileDataFromDB(String broker, String profileName) {
        try {
            Log.debug(CLASS_NAME, "deleteProfileDataFromDB", "Deleting profile data from DB  for broker " + broker + " profile " + profileName);
            // Retrieve broker profile data from DB
            Object data = getAtdlProfileData(broker);
            // This empty map is used only when nothing is stored; in that case profileMessage
            // stays null and it is never saved.
            Map<String, IFixMessage> profileFixMessageMap = new HashMap<String, IFixMessage>();
            IFixMessage profileMessage = null;
            if (data != null && data instanceof Map) {
                profileFixMessageMap = (Map<String, IFixMessage>) data;
                // remove returns null when the profile is absent. Line 193 then skips the DB write
                // entirely.
                profileMessage = profileFixMessageMap.remove(profileName);
            }
            if (profileMessage != null) {
                // Proceed to save only if profile is present in DB
                // Save broker profile data
                saveAtdlProfileData(broker, profileFixMessageMap);
                Log.debug(CLASS_NAME, "deleteProfileDataFromDB", "Deleted profile data from DB  for broker " + broker + " profile " + profileName);
            } else {
                LogUtil.logDebug("Profile is not present in DB. Skipping the DB operation to delete. ProfileName = " + profileName);
            }

        } catch (Exception e) {
            Log.error(CLASS_NAME, "deleteProfileDataFromDB", "Error while deleting saving Atdl Profile Data from DB for broker " + broker + " profile "
                    + profileName, e);
        }
    }

    /**
     * This creates strategy key based on the Broker,Region,Asset and strategy associated with the profile for the given broker
     * 
     * @param strategyBean
     * @return the strategy key, or an empty string if it cannot be evaluated
     */
    public static String getProfileStrategyKey(String broker, StrategyBean strategyBean, String profileName) {
        String strategyKey = "";
        try {
            Map<String, String> regionAssetStrategyMap = new HashMap<String, String>();
            StrategyT strategyT = BrokerAlgoProfileUtils.getStrategyFromProfileDetails(broker, profileName, regionAssetStrategyMap);

            String multiBrokerValue = regionAssetStrategyMap.get("Broker");

            if (StringUtils.isBlank(multiBrokerValue)) {
                multiBrokerValue = "";
            }

            String region = regionAssetStrategyMap.get("Region_ID");
            if (StringUtils.isBlank(region)) {
                region = "";
            }

            String selectedAssetType = regionAssetStrategyMap.get("AssetType");
            if (StringUtils.isBlank(selectedAssetType)) {
                selectedAssetType = "";
            }

            String strategy = "";

            if (strategyT != null) {
                strategy = strategyT.getName();
            }

            // Without a strategy name no key is built, and the empty string is returned. Callers
            // treat a blank key as "no key".
            if (StringUtils.isNotBlank(strategy)) {

                StringBuffer sb = new StringBuffer();
                // The parts are joined in the order broker, region id, asset, strategy, with no
                // separators. Missing parts count as empty, for example "" + "R1" + "EQ" + "VWAP"
                // gives "R1EQVWAP".
                sb.append(multiBrokerValue).append(region).append(selectedAssetType).append(strategy);
                strategyKey = sb.toString();
                Log.debug(CLASS_NAME, "getProfileStrategyKey", "Strategy Key for broker " + broker + " profile " + profileName + " is " + strategyKey);
            } else {
                Log.warning(CLASS_NAME, "getProfileStrategyKey", "Strategy Key for broker " + broker + " profile " + profileName + "Region " + region
                        + " Asset " + selectedAssetType + " cannot be evaluated.");
            }

        } catch (Exception e) {
            Log.error(CLASS_NAME, "getProfileStrategyKey", "Exception occured while getting strategy key for broker " + broker + " profile " + profileName,
                    e);
        }
        return strategyKey;

    }

    /**
     * This method removes all the card panels corresponding to the broker.If there are profiles associated with a particular card panel, then this method
     * keeps the card panel intact and removes others
     * 
     * @param broker
     * @param cardPanel
     */
    public static void removeCardPanels(AtdlGuiPanel atdlGuiPanel, String broker, JPanel cardPanel) {

        Set<String> profiles = new HashSet<String>();
        BrokerAlgoProfileManager brokerAlgoProfileManager = BrokerAlgoProfileManager.getInstance();
        // The in-memory profile cache is preferred. The DB config table is read only for brokers
        // not loaded yet, and a blank title yields no profiles.
        if (brokerAlgoProfileManager.isBrokerAvailable(broker)) {
            // Broker is available in broker algo profile manager, read from that
            Log.debug(CLASS_NAME, "removeCardPanels", "Getting profiles from broker profiles cache for broker " + broker);
            profiles = BrokerAlgoProfileUtils.getBrokerProfiles(broker);
        } else {
            Log.debug(CLASS_NAME, "removeCardPanels", "Getting profiles from DB for broker " + broker);
            // Broker is not available in the broker algo profile manager, read from DB profile cache
            String title = AldavioATDLUtils.getTitleFromBroker(broker);
            if (StringUtils.isNotBlank(title)) {
                profiles = new HashSet<String>(BrokerAlgoProfileUtils.getDestinationProfilesFromConfigTable(title));
            }
        }
        if (CollectionUtils.isNotEmpty(profiles)) {
            Map<String, String> strategyKeyMap = populateStrategyKeyMap(atdlGuiPanel.getStrategyBean(), broker, profiles);
            // Add all strategy keys to the broker profile strategy key map
            BrokerAlgoProfileUtils.addAllBrokerProfileStrategyKey(broker, strategyKeyMap);

        }

        Map<String, Map<String, String>> brokerProfileStrategyKeyMap = BrokerAlgoProfileUtils.getProfileStrategyKeyMap();
        Map<String, String> strategyKeyMap = brokerProfileStrategyKeyMap.get(broker);
        // An empty map here means no profile keys; the default key below is still added.
        if (MapUtils.isEmpty(strategyKeyMap)) {
            strategyKeyMap = new HashMap<String, String>();
            Log.warning(CLASS_NAME, "removeCardPanels", "There are no profiles created for broker " + broker);
        }

        // Add the default strategy Key as well. Using region,asset and strategies to formulate a strategy key
        // If the profile is not added for one of the strategy, creating a dummy profile, using the first region,asset and strategy combination
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();

        // Get default region
        String region = "";

        if (regionStrategyPanel.getRegionCombo() != null) {
            // This assumes the combo, tabbed panes and strategy lists hold at least one entry.
            // Index 0 on an empty one throws.
            String regionElement = (String) regionStrategyPanel.getRegionCombo().getItemAt(0);
            // The combo shows region names; the key needs the region id, so the name is mapped
            // back through the strategy bean.
            region = getProfileRegionValue(strategyBean, regionElement);
        }

        // Get default broker
        String brokerTab = "";
        if (regionStrategyPanel.getBrokerTabbedPane() != null) {
            brokerTab = (String) regionStrategyPanel.getBrokerTabbedPane().getTitleAt(0);
        }

        // Get default asset
        String asset = "";
        if (regionStrategyPanel.getTabbedPane() != null) {
            asset = (String) regionStrategyPanel.getTabbedPane().getTitleAt(0);
        }

        // Get default strategy
        String strategy = "";
        // The first non-null source wins: the plain strategy list, then region+asset, asset,
        // broker tab and region maps. Each branch takes the first strategy and assumes that list
        // is non-empty. When nothing applies, strategy stays empty.
        if (strategyBean.getStrategyList() != null) {
            strategy = strategyBean.getStrategyList().get(0).getName();
        } else if (StringUtils.isNotBlank(region) && StringUtils.isNotBlank(asset)) {
            // The region id and asset are joined into one key, for example "R1"+"EQ" gives "R1EQ",
            // which is used for both map levels.
            strategy = strategyBean.getRegionAssetStrategyMap().get(region + asset).get(region + asset).get(0).getName();
        } else if (StringUtils.isNotBlank(asset)) {
            strategy = strategyBean.getAssetStrategyMap().get(asset).get(0).getName();
        } else if (StringUtils.isNotBlank(brokerTab)) {
            strategy = strategyBean.getBrokerStrategyMap().get(brokerTab).get(0).getName();
        } else if (StringUtils.isNotBlank(region)) {
            strategy = strategyBean.getRegionStrategyMap().get(region).get(0).getName();
        }

        // No separators are used. For example, region "R1", no broker tab, asset "EQ" and strategy
        // "VWAP" give "R1EQVWAP". The card names checked at 350 must be built the same way.
        String strategyKey = region + brokerTab + asset + strategy;
        Log.debug(CLASS_NAME, "removeCardPanels", "Default Strategy Key broker " + broker + " Key " + strategyKey);
        if (StringUtils.isNotBlank(strategyKey)) {
            // The default key is registered with an empty profile name, so the card for the first
            // region, asset and strategy stays even when no profile uses it.
            BrokerAlgoProfileUtils.updateProfileStrategyKey(broker, "", strategyKey);

        }

        // This reads the shared map from line 291 again, so it sees the default key added at 340
        // as well as the profile keys added at 287. The local map created at 294 is never stored
        // there.
        Set<String> strategyKeys = brokerProfileStrategyKeyMap.get(broker).keySet();
        Log.debug(CLASS_NAME, "removeCardPanels", "Card panels that should not be removed for broker " + broker + " Strategy Key " + strategyKeys);
        // getComponents returns an array, so removing cards inside this loop does not shift the
        // loop. Only JPanel children are candidates; a card survives only if its name equals a
        // strategy key of this broker.
        for (Component component : cardPanel.getComponents()) {
            if (component instanceof JPanel) {
                String name = component.getName();

                if (strategyKeys.contains(name)) {
                    Log.debug(CLASS_NAME, "removeCardPanels", "Not removing card panel as profile is present for strategy key " + name);
                } else {
                    cardPanel.remove(component);

                }

            }
        }
    }

    /**
     * This method populates the broker profile cache with profile data of all active brokers, restoring each profile on an available
     * AtdlGuiPanel instance of the broker's xml file, and collects the resulting fix messages per broker in the given map
     */
    private static void populateAtdlProfileDataCache(Map<String, Object> brokerProfileMap) {
        Log.debug(CLASS_NAME, "populateAtdlProfileDataCache", "Getting profile data");

        Map<String, FixAtdlConfig> brokerIdConfigMap = FixAtdlConfigManager.getInstance().getBrokerIDConfigMap();

        for (Iterator<Map.Entry<String, FixAtdlConfig>> iter = brokerIdConfigMap.entrySet().iterator(); iter.hasNext();) {
            // Each broker has its own try, so one broker's failure does not stop the others.
            try {
                Map.Entry<String, FixAtdlConfig> entry = iter.next();
                String broker = entry.getKey();

                FixAtdlConfig config = entry.getValue();
                // Inactive brokers are skipped, so their profiles are neither cached nor part of
                // the bulk save.
                if (config.isActive()) {

                    final String xmlFileName = config.getXmlFileName();

                    // Using xml file name to get title
                    String title = AldavioATDLUtils.getTitle(xmlFileName);

                    // This has to run in EDT, since swing components used
                    SimpleExecutorServices.runSyncInEDT(new Runnable() {

                        @Override
                        public void run() {
                            try {

                                // The count is used only for the debug log below.
                                int currentInstanceInCache = CacheManager.getInstance().getInstancesCacheCurrentSize(
                                        FixAtdlGuiPanelInstanceManager.getInstance().getItemKey(),
                                        FixAtdlGuiPanelInstanceManager.getInstance().getObjectKey(xmlFileName));
                                Log.debug(CLASS_NAME, "populateAtdlProfileDataCache", "Current instance in cache for xml file " + xmlFileName + " is "
                                        + currentInstanceInCache);
                                AtdlGuiPanel atdlGuiPanel = (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance()
                                        .getAvailableInstance(xmlFileName);
                                // When no pooled panel instance is free for this xml file, the
                                // broker is skipped, with no error logged.
                                if (atdlGuiPanel != null) {
                                    try {
                                        Set<String> profiles = DialogConfigManager.getInstance().getAvailableConfigs(title);
                                        Log.debug(CLASS_NAME, "populateAtdlProfileDataCache", "Getting profile data for broker " + title + " Profile "
                                                + profiles);

                                        for (String profileName : profiles) {

                                            // One panel instance is reused for every profile of
                                            // the broker. That is why its values are reset at the
                                            // end of each pass.
                                            DSPPanel mainPanel = BrokerAlgoProfileUtils.createDSPAndRestoreProfile(null, title, profileName, atdlGuiPanel);
                                            // Exclude the basic parameters panel while populating cache for FIXMessage saving
                                            atdlGuiPanel.getContext().setIncludeBasicParametersPanel(false);
                                            // Excluding Ignore tags while generating FIXMessage
                                            atdlGuiPanel.getContext().setExcludeIgnoreProfileTags(true);
                                            // Excluding parameter validation
                                            atdlGuiPanel.getContext().setExcludeParameterValidation(true);
                                            // A blank restore error means the restore worked.
                                            // Failed profiles are logged and left out of both the
                                            // cache and the save map.
                                            String restoreError = mainPanel.getProfileRestoreException();
                                            if (StringUtils.isBlank(restoreError)) {
                                                // Construct the fix message from the restored profile
                                                IFixMessage profileMessage = BrokerAlgoProfileUtils.getDestinationAlgoFixMessage(atdlGuiPanel);

                                                Log.debug(CLASS_NAME, "populateAtdlProfileDataCache", "Fix Message for broker " + broker + " profile "
                                                        + profileName + " is " + profileMessage.toString());
                                                // Update the broker profile cache with this fix message
                                                BrokerAlgoProfileUtils.updateProfileMetaData(broker, profileName, profileMessage);

                                                // A null map is allowed; then only the in-memory
                                                // profile cache is updated.
                                                if (brokerProfileMap != null) {
                                                    // Now save the data to map, for future DB save
                                                    Map<String, IFixMessage> profileFixMessageMap = (Map<String, IFixMessage>) brokerProfileMap
                                                            .get(broker);

                                                    if (profileFixMessageMap == null) {
                                                        // Create a new profile fix message map
                                                        profileFixMessageMap = new HashMap<String, IFixMessage>();
                                                        brokerProfileMap.put(broker, profileFixMessageMap);
                                                    }
                                                    profileFixMessageMap.put(profileName, profileMessage);
                                                }

                                            } else {

                                                Log.error(CLASS_NAME, "populateAtdlProfileDataCache", "Error occured while restoring profile " + profileName
                                                        + " broker " + broker + "Error " + restoreError);
                                            }

                                            // Restore the original values so that it will not be an issue when using this instance for next profile

                                            AttributeUtils.refreshParameterValues(atdlGuiPanel, false);
                                            atdlGuiPanel.resetRegionAssetStrategy();

                                        }
                                        // The ignore-tag and validation flags set inside the loop
                                        // are turned back on here, after all profiles, and again
                                        // in finally, which the catch path also reaches.
                                        atdlGuiPanel.getContext().setExcludeIgnoreProfileTags(false);
                                        // Restore back the parameter validation that was excluded while populating
                                        atdlGuiPanel.getContext().setExcludeParameterValidation(false);
                                    } catch (Exception e) {
                                        Log.error(CLASS_NAME, "populateAtdlProfileDataCache", "Error while populating profile data for broker " + broker, e);
                                    } finally {
                                        Log.debug(CLASS_NAME, "populateAtdlProfileDataCache", "Releasing instance of xml file " + xmlFileName);
                                        atdlGuiPanel.getContext().setExcludeIgnoreProfileTags(false);
                                        atdlGuiPanel.getContext().setExcludeParameterValidation(false);
                                        // The basic parameters panel, excluded for each profile,
                                        // is included again before the instance goes back.
                                        atdlGuiPanel.getContext().setIncludeBasicParametersPanel(true);
                                        atdlGuiPanel.resetRegionAssetStrategy();
                                        // The instance is released in finally, so it goes back to
                                        // the pool even when a profile fails.
                                        FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
                                        Log.debug(CLASS_NAME, "populateAtdlProfileDataCache", "Released instance of xml file " + xmlFileName);
                                    }

                                }
                            } catch (Exception e) {
                                Log.error(CLASS_NAME, "populateAtdlProfileDataCache", "Error while populating profile data for broker " + broker, e);
                            }
                        }
                    });
                }

            } catch (Exception e) {
                Log.error(CLASS_NAME, "populateAtdlProfileDataCache", "Error while populating profile data cache " + e.getMessage(), e);
            }
        }

    }

    /**
     * This method saves the data to DB for all brokers and profiles
     * 
     * @param brokerProfileDataMap
     */
    private static void saveAllAtdlProfileData(Map<String, Object> brokerProfileDataMap) {
        try {
            Log.debug(CLASS_NAME, "saveAllBrokerProfileData", "Saving profile data for brokers " + brokerProfileDataMap.keySet());
            ConfigUtilFactory.getDefaultInstance().saveObjects(Constants.CONFIG_USER_ID, "ATDL_PROFILE_DATA", brokerProfileDataMap);
            Log.debug(CLASS_NAME, "saveAllBrokerProfileData", "Saved broker profile data ");

            // Now save the status in DB saying profile data is saved
            Log.debug(CLASS_NAME, "saveAllBrokerProfileData", "Saving profile data saved status");
            // This is written only after the bulk save at 482 returns. If that save throws, the
            // marker is never stored and isProfileDataSavedInDB keeps returning false.
            ConfigUtilFactory.getDefaultInstance().saveObject(Constants.CONFIG_USER_ID, "ATDL_PROFILE_DATA", "ATDL_PROFILE_DATA_SAVED",
                    Boolean.TRUE);
            Log.debug(CLASS_NAME, "saveAllBrokerProfileData", "Saved profile data saved status");
        } catch (Exception e) {
            Log.error(CLASS_NAME, "saveAllBrokerProfileData", "Error while saving Atdl Profile Data to DB " + e.getMessage(), e);
        }

    }

    /**
     * This method creates a strategy key map for all the profiles of a broker
     * 
     * @param strategyBean
     * @param broker
     * @param profiles
     * @return map of strategy key to profile name
     */
    private static Map<String, String> populateStrategyKeyMap(StrategyBean strategyBean, String broker, Set<String> profiles) {
        Map<String, String> strategyKeyMap = new HashMap<String, String>();
        for (String profile : profiles) {
            String strategyKey = getProfileStrategyKey(broker, strategyBean, profile);
            if (StringUtils.isNotBlank(strategyKey)) {
                // A blank key is skipped. If two profiles yield the same key, the later one in set
                // iteration order replaces the earlier, and that order is not defined for a
                // HashSet.
                strategyKeyMap.put(strategyKey, profile);
            }
        }
        return strategyKeyMap;
    }

    /**
     * This method returns the region id for the given region item
     * 
     * @param strategyBean
     * @param regionItem
     * @return the region id, or an empty string if not found
     */
    private static String getProfileRegionValue(StrategyBean strategyBean, String regionItem) {

        String regionValue = "";
        if (StringUtils.isNotBlank(regionItem) && strategyBean != null) {
            // The first region whose display name matches wins. A blank item, a null bean or no
            // match returns "".
            for (RegionT regionT : strategyBean.getRegionList()) {
                if (regionT.getName().equals(regionItem)) {
                    regionValue = regionT.getId();
                    break;
                }

            }
        }
        return regionValue;
    }

    /**
     * This method gets profile data from DB for given broker
     * 
     * @param broker
     * @return the stored profile data
     * @throws SQLException
     */
    private static Object getAtdlProfileData(String broker) throws SQLException {
        Object data = null;
        // Profile data is keyed by broker under the shared type "ATDL_PROFILE_DATA", the same type
        // that holds the saved-status marker.
        data = ConfigUtilFactory.getDefaultInstance().loadObject(Constants.CONFIG_USER_ID, "ATDL_PROFILE_DATA", broker);
        return data;
    }

    /**
     * This method saves profile data in DB
     * 
     * @param broker
     * @param profileFixMessageMap
     * @throws SQLException
     * @throws IOException
     */
    private static void saveAtdlProfileData(String broker, Map<String, IFixMessage> profileFixMessageMap) throws SQLException, IOException {
        // This stores the broker's whole map, replacing what was there before; callers must pass
        // the complete map, not just the changed profile.
        ConfigUtilFactory.getDefaultInstance().saveObject(Constants.CONFIG_USER_ID, "ATDL_PROFILE_DATA", broker, profileFixMessageMap);
    }

}
