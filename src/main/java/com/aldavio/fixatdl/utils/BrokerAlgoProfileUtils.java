/*
 * Caches and resolves broker-algo order profiles for FIXatdl panels, and turns a filled panel into
 * the tag/value map of a FIX message. Static synchronized maps keyed by broker hold each broker's
 * profile names, profile-to-destination entries, resolved profile details, cached profile FIX
 * messages and strategy keys. A saved profile is read back, from a dialog config or, for pairs
 * brokers, from a profile bean, into a broker index, region, asset-type index and strategy. Those
 * values feed destination lookup and strategy resolution. createDSPAndRestoreProfile wraps an
 * AtdlGuiPanel in a DSP panel on the Swing event thread and restores a saved profile into it;
 * generateFixTag and getDestinationAlgoFixMessage then walk the component tree to build FIX tags,
 * and the validation methods fill a panel from order maps and collect rule errors. Changing a
 * broker's profile names drops that broker's destination and profile-details entries, so they are
 * resolved again on next use.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
import com.indigo.utils.gui.dialog.ComponentState;
import com.indigo.utils.gui.dialog.DialogConfig;
import com.indigo.utils.gui.dialog.DialogConfigManager;
import com.indigo.utils.gui.dialog.DialogStatePanel;
import com.indigo.utils.gui.profile.DataNode;
import com.indigo.utils.gui.profile.ProfileBean;
import com.indigo.utils.gui.profile.ProfileManager;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.beans.ProfileInfo;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.destinationUtils.gui.DSPPanel;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.rule.ExpressionFactory;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AlgoSelector;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.BasicParameterPanel;
import com.aldavio.fixatdl.ui.GUIContext;
import com.aldavio.message.IFixMessage;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.utils.order.OrderUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class BrokerAlgoProfileUtils {

    public static final String PROFILE_TYPE_PREFIX = "profile.";

    /** The Flag that decides whether the DSP panel is created on the EDT when called from a
     * non-EDT thread*/
    private static boolean createDspInEDT = PropertyFile.getInstance().getBoolean("CREATE_FIXATDL_DSP_EDT", true);

    private static final String CLASS_NAME = BrokerAlgoProfileUtils.class.getName();

    /**
     * Read once when the class loads, so the connection's user profile must be available by then.
     * It stands in for the user whenever no impersonated user id is given.
     */
    private static final String CURRENT_USER = ZConnection.getInstance().getUserProfile().getUserId();

    /** The WO algo/profile cache. It will contain all the profiles for the algo. The
     * String key is the name of the algo.*/
    private static Map<String, BrokerAlgoDetail> allBrokerProfileMap = Collections.synchronizedMap(new HashMap<String, BrokerAlgoDetail>());

    /** This map stores destination for a profile. The key is broker id, the profile map will hold the
     * profile name : destination*/
    private static Map<String, Map<String, String>> brokerProfileDestinationMap =
            Collections.synchronizedMap(new HashMap<String, Map<String, String>>());


    /** This stores the strategy bean for each broker.
     */
    private static Map<String, StrategyBean> brokerStrategyBeanMap =
            Collections.synchronizedMap(new HashMap<String, StrategyBean>());

    /** This stores the strategy bean for each broker of the impersonated User.
     */
    private static Map<String, Map<String, StrategyBean>> impersonatedUserBrokerStrategyBeanMap =
            Collections.synchronizedMap(new HashMap<String, Map<String, StrategyBean>>());

    /** Set that holds the brokers which are pairs algo*/
    private static Set<String> pairsBrokerSet = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Broker to profile name to resolved GlobalProfileDetails. It is filled lazily by
     * getProfileDetails and cleared per broker whenever that broker's profile names change.
     */
    private static Map<String, Map<String, GlobalProfileDetails>> brokerProfileDetailsMap =
            Collections.synchronizedMap(new HashMap<String, Map<String, GlobalProfileDetails>>());

    /**
     * The Profile Metadata Cache
     */
    private static Map<String, Map<String, IFixMessage>> profileMetaData = Collections.synchronizedMap(new HashMap<String, Map<String, IFixMessage>>());

    /**
     * The Broker Strategy Key Metadata Cache
     */
    private static Map<String, Map<String, String>> profileStrategyKeyMap = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

    /**
     * Every saved-profile lookup and restore in this class goes through this adaptor: available
     * names, the DialogStatePanel and the restore itself.
     */
    private static IProfileRestorationAdaptor profileRestorationAdaptor =
            ProfileRestorationAdaptorFactory.getProfileRestorationAdaptor();

    static {
        // Logs the DSP threading flag once, at class initialisation.
        Log.info(CLASS_NAME, "", "CREATE_FIXATDL_DSP_EDT " + createDspInEDT );
    }

    /** This will update the profile in the allProfileMap, which will be populated by all the profiles.
     *
     * @throws Exception
     */
    public static synchronized void updateAllBrokerProfileMap(Object source, String broker, boolean isPairs)
            throws Exception{

        // Other sources are ignored. Combo items are HTML strings, either "<html>name</html>" or,
        // for the default profile, "<html><b>name</b></html>".
        if (source instanceof JComboBox) {
            JComboBox comboBox = ((JComboBox)source);
            Set<String> profiles = new HashSet<String>();
            for (int i = 0; i < comboBox.getItemCount(); i++) {
                String s = (String)comboBox.getItemAt(i);
                //The following is done to strip the html part and default(bold) tag if present, in the combo text.
                int index1 = s.indexOf("<html>") + 6;
                int index2 = s.indexOf("</html>");
                if (s.indexOf("<b>") != -1) {
                    index1 += 3;
                    index2 -= 4;
                }
                String profile = s.substring(index1, index2);
                // The "[Customize...]" entry is a combo action, not a saved profile, so it stays
                // out of the cache.
                if (!profile.startsWith("[Customize...]")) {
                    profiles.add(profile);
                }
            }
            // For pairs brokers the set is built but not stored or logged.
            if (!isPairs) {
                BrokerAlgoUtils.logProfile(broker, profiles);
                updateProfilesInBrokerAlgoDetail(profiles, broker,isPairs);
            }
        }
    }
    /**
     * @param broker
     * @param newProfile
     */
    public static void addProfile(String broker, String newProfile) {
        // Collections.synchronizedMap uses the map itself as its lock. Holding it here makes the
        // check and the following put atomic for every caller that locks the same map, including
        // the map's own single calls.
        synchronized (allBrokerProfileMap) {
            LogUtil.logInfo("Adding profile = " + newProfile + " broker = " + broker + " into atdl profile cache.");
            if (allBrokerProfileMap.containsKey(broker)) {
                BrokerAlgoDetail brokerAlgoDetail = allBrokerProfileMap.get(broker);
                Set<String> existingProfiles = brokerAlgoDetail.getProfileInfo().getProfiles();
                // A detail can carry a null profile set; it is created on demand and attached, so
                // later additions go into the same set.
                if (existingProfiles == null) {
                    existingProfiles = new HashSet<String>();
                    brokerAlgoDetail.getProfileInfo().setProfiles(existingProfiles);
                }
                existingProfiles.add(newProfile);
            } else {
                // With no config for the broker, nothing is added, but the two derived maps below
                // are still cleared.
                FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker);
                if (config != null) {
                    Set<String> profiles = new HashSet<String>();
                    profiles.add(newProfile);
                    BrokerAlgoDetail brokerAlgoDetail = new BrokerAlgoDetail(broker, config.isPairsAlgo(),
                            new ProfileInfo(profiles, BrokerAlgoUtils.isIncludeProfileData(broker)));
                    allBrokerProfileMap.put(broker, brokerAlgoDetail);
                }
            }
            // Clearing the destination and profile details maps will force the full resolution.
            brokerProfileDestinationMap.remove(broker);
            brokerProfileDetailsMap.remove(broker);
        }
    }

    /** This will update the profile in the allProfileMap, which will be populated by all the profiles.
     * @param profiles
     * @param broker
     * @param isPairs
     * @throws Exception
     */
    public static void updateProfilesInBrokerAlgoDetail(Set<String> profiles, String broker, boolean isPairs)
            throws Exception {
        // Same lock as addProfile, so a replace and an add of one broker never interleave.
        synchronized (allBrokerProfileMap) {
            LogUtil.logInfo("Adding profiles = " + profiles + " broker = " + broker
                    + " isPairs = " + isPairs + " into atdl profile cache.");
            if (allBrokerProfileMap.containsKey(broker)) {
                BrokerAlgoDetail brokerAlgoDetail = allBrokerProfileMap.get(broker);
                Set<String> existingProfiles = brokerAlgoDetail.getProfileInfo().getProfiles();
                // The identity check matters when the caller passes the cached set back in:
                // clearing it first would empty both, and addAll would then add nothing.
                if (existingProfiles != profiles) {
                    existingProfiles.clear();
                    existingProfiles.addAll(profiles);
                }
            } else {
                // The pairs flag of a new entry comes from the argument. addProfile takes it from
                // the broker's config instead.
                BrokerAlgoDetail brokerAlgoDetail = new BrokerAlgoDetail(broker, isPairs,
                        new ProfileInfo(profiles, BrokerAlgoUtils.isIncludeProfileData(broker)));
                allBrokerProfileMap.put(broker, brokerAlgoDetail);
            }
            // Clearing the destination and profile details maps will force the full resolution.
            brokerProfileDestinationMap.remove(broker);
            brokerProfileDetailsMap.remove(broker);
        }
    }

     /**
      * @return the allBrokerProfileMap
      */
     public static Map<String, BrokerAlgoDetail> getAllBrokerProfileMap() {
         // Returns the live synchronized map, not a copy. Callers that iterate it must hold its
         // lock, as with any Collections.synchronizedMap.
         return allBrokerProfileMap;
     }

     /**
      * setAllBrokerProfileMap
      * @param brokerProfileMap
      */
     public static void setAllBrokerProfileMap(Map<String, BrokerAlgoDetail> brokerProfileMap) {
         // Clear and putAll run under the map's lock, so other lock holders never see the map half
         // replaced.
         synchronized (allBrokerProfileMap) {
             allBrokerProfileMap.clear();
             allBrokerProfileMap.putAll(brokerProfileMap);
         }
     }

    /**
     * @return the brokerProfileDestinationMap
     */
    public static Map<String, Map<String, String>> getBrokerProfileDestinationMap() {
        // Like the getters below, this hands out the live shared map, so writes through it change
        // the cache directly.
        return brokerProfileDestinationMap;
    }

    /**
     * @return the brokerStrategyBeanMap
     */
    public static Map<String, StrategyBean> getBrokerStrategyBeanMap() {
        return brokerStrategyBeanMap;
    }

    /**
     * @return the brokerStrategyBeanMap of the impersonated User
     */
    public static Map<String, Map<String, StrategyBean>> getImpersonatedUserBrokerStrategyBeanMap() {
        return impersonatedUserBrokerStrategyBeanMap;
    }

    /**
     * @return the pairsBrokerSet
     */
    public static Set<String> getPairsBrokerSet() {
        return pairsBrokerSet;
    }

    /**
     * @return the brokerProfileDetailsMap
     */
    public static Map<String, Map<String, GlobalProfileDetails>> getBrokerProfileDetailsMap() {
        return brokerProfileDetailsMap;
    }

    /**
     * @param jp
     * @param dspComponents
     */
    public static void getComponentsForDSP(JPanel jp, Set<Object> dspComponents) {
        // Walks the panel tree depth-first. JPanels are descended into but not added; any other
        // component, including a non-JPanel container, is added whole and not searched further. A
        // null panel adds nothing.
        if (jp != null) {
            Component[] cmps = jp.getComponents();
            for (int i = 0; i < cmps.length; i++) {
                if (!(cmps[i] instanceof JPanel)) {
                    dspComponents.add(cmps[i]);
                } else if (cmps[i] instanceof JPanel) {
                    getComponentsForDSP((JPanel) cmps[i], dspComponents);
                }
            }
        }
    }

    /**
     * @param container
     * @param componentList
     * @throws Exception
     */
    public static void getDialogStatePanelComponents(Container container, List componentList) throws Exception {

        // An IFIXatdl component is collected and its children are not searched. Other containers
        // are searched recursively, and a null container or one without children adds nothing.
        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            componentList.add(ifixatdl);

        } else if (container != null && container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    getDialogStatePanelComponents((Container)innerComponent, componentList);
                }
            }
        }
    }

    /**
     * @param dsp
     * @return
     * @throws Exception
     */
    public static JComboBox getDialogStatePanelCombo(DialogStatePanel dsp) throws Exception {
        // Looks only at the direct children of the panel and matches the component name
        // "DialogStatePanel.combo". The result is null when no child carries that name.
        Component[] cmps = dsp.getComponents();
        JComboBox dspjcb = null;
        for (int i = 0; i < cmps.length; i++) {
            if ("DialogStatePanel.combo".equals(cmps[i].getName())) {
                dspjcb = (JComboBox) cmps[i];
                break;
            }
        }
        return dspjcb;
    }


    /**
     * @param broker
     * @return
     */
    public static Set<String> getBrokerProfilesFromConfigTable(String broker, String impersonatedUserId) {
        // The config manager is asked for the given user, so an impersonated user's broker
        // configuration is used.
        FixAtdlConfig config =
                FixAtdlConfigManager.getInstance(impersonatedUserId).getConfigForBrokerID(broker);

        // Inactive configs and pairs configs yield no names here. For those, for a missing config
        // and for a failed lookup, the error log below is written and a new empty set is returned.
        if (config != null && config.isActive() && !config.isPairsAlgo()) {
            try {
                return profileRestorationAdaptor.getAvailableConfigs(AldavioATDLUtils.getTitle(config), impersonatedUserId);
            } catch (Exception e) {
                LogUtil.logErr("Unable to fetch profiles for broker = " + broker + " impersonatedUser = " + impersonatedUserId, e);
            }
        }
        LogUtil.logErr("Unable to retrieve profiles for ImpersonatedUser = " + impersonatedUserId +
                " Broker = " + broker + " Config = " + config);
        return new HashSet<String>();
    }

    /**
     * Any exception from the adaptor is logged, and an empty list is returned in its place, as it
     * is when no names are found. The caller gets a fresh list either way.
     */
    public static List<String> getDestinationProfilesFromConfigTable(String stateType, String impersonatedUserId) {

        List<String> profiles = null;
        try {
            profiles = new ArrayList<String>(profileRestorationAdaptor.getAvailableConfigs(stateType, impersonatedUserId));
        } catch (Exception e) {
            LogUtil.logErr("Unable to fetch profiles for broker = " + stateType + " impersonatedUser = " + impersonatedUserId, e);
        }
        if (profiles != null && profiles.size() != 0) {
            return profiles;
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * A null user id is passed to the adaptor as the user.
     */
    public static List<String> getDestinationProfilesFromConfigTable(String stateType) {
        return getDestinationProfilesFromConfigTable(stateType, null);
    }

    /**
     * Unlike the destination variant, there is no try block here, so exceptions from
     * ProfileManager reach the caller.
     */
    public static List<String> getPairsProfilesFromConfigTable(String stateType) {

        List<String> profiles = null;
        profiles = new ArrayList<String>(ProfileManager.getInstance().getAvailableNameSet(stateType));

        if (profiles != null && profiles.size() != 0) {
            return profiles;
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * Names come from DialogConfigManager for the given state type. An empty result is replaced by
     * a new empty list.
     */
    public static List<String> getProfilesFromConfigTable(String stateType) {

        List<String> profiles = null;
        profiles = new ArrayList<String>(DialogConfigManager.getInstance().getAvailableConfigs(stateType));

        if (profiles != null && profiles.size() != 0) {
            return profiles;
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * The profile available for the given broker, to be shown in the GUI on the DSP.
     * @param broker
     * @return
     */
    public static Set<String> getBrokerProfiles(String broker) {
        // The TreeSet sorts names ignoring case and folds names that differ only in case, so
        // "fast" and "Fast" show once. The copy lets callers change the result without touching
        // the cache.
        Set<String> profiles = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        synchronized (allBrokerProfileMap) {
            // An unknown broker gives an empty set.
            if (allBrokerProfileMap.containsKey(broker)) {
                profiles.addAll(allBrokerProfileMap.get(broker).getProfileInfo().getProfiles());
            }
        }
        return profiles;
    }

    /**
     * Create the DSP Components.
     * @param atdlGuiPanel
     * @return
     * @throws Exception
     */
    public static List<Component> createDspComponents(AtdlGuiPanel atdlGuiPanel) throws Exception {
        // Builds the components whose state the DSP saves and restores, in a fixed order: region
        // combo, asset-type tabs, broker tabs, strategy combo, then the current strategy's panel
        // check boxes. Each of the first four is included only when the RegionStrategyPanel has
        // it.
        List<Component> dspComponents = new ArrayList<Component>();

        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();

        if (regionStrategyPanel.getRegionCombo() != null) {
            dspComponents.add(regionStrategyPanel.getRegionCombo());
        }
        if (regionStrategyPanel.getTabbedPane() != null) {
            dspComponents.add(regionStrategyPanel.getTabbedPane());
        }
        if (regionStrategyPanel.getBrokerTabbedPane() != null) {
            dspComponents.add( regionStrategyPanel.getBrokerTabbedPane());
        }
        if (regionStrategyPanel.getStrategyCombo() != null) {
            dspComponents.add(regionStrategyPanel.getStrategyCombo());
        }

        Map<String, Map<StrategyPanel, JCheckBox>> map = atdlGuiPanel.getCheckBoxPanelMap();

        // Check boxes are added only when the map holds an entry for the current strategy; other
        // strategies' boxes are left out.
        if (map.size() > 0 && map.containsKey(atdlGuiPanel.getCurrentStrategy())) {
            Map<StrategyPanel, JCheckBox> checkBoxMap =
                    (Map<StrategyPanel, JCheckBox>) atdlGuiPanel.getCheckBoxPanelMap().get(atdlGuiPanel.getCurrentStrategy());
            for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet()) {
                dspComponents.add(mapEntry.getValue());
            }
        }
        return dspComponents;
    }

    /**
     * Sets the profile name in the combo box, in bold when it is the default profile.
     * @param profileName
     * @throws Exception
     */
    public static void setProfileNameInDSPComboBox(JComboBox dspComboBox, String profileName)
    throws Exception {
        // The default profile is the item shown in bold. Only the first bold item is taken, and
        // its name lies between "<b>" and "</b>".
        String defaultProfile = null;
        if (dspComboBox != null){
            for (int i = 0; i < dspComboBox.getItemCount(); i++) {
                String item = (String)dspComboBox.getItemAt(i);
                if (item.indexOf("<b>") != -1) {
                    int index1 = item.indexOf("<b>") + 3;
                    int index2 = item.indexOf("</b>");
                    defaultProfile = item.substring(index1, index2);
                    break;
                }
            }
        }
        // The exact item text has to be rebuilt, because setSelectedItem matches items by equals.
        // For a default profile "Fast" this gives "<html><b>Fast</b></html>"; any other profile
        // gets "<html>name</html>".
        String selectedItem = "<html>" +  profileName + "</html>";
        if (profileName.equals(defaultProfile)) {
            selectedItem = "<html><b>" +  profileName + "</b></html>";
        }
        // A null combo is tolerated. The default search above is skipped as well, and nothing is
        // selected.
        if (dspComboBox != null) {
            dspComboBox.setSelectedItem(selectedItem);
        }
    }

    /**
     * This method will populate the profile details for the given broker and profile.
     * @param broker
     * @param profileName
     * @throws Exception
     */
    public static Map<String, Object> populateRegionAssetStrategyFromProfile(String broker, String profileName)
    throws Exception {
        // Returns a map with the keys "Broker" (tab index), "Region" (name), "AssetType" (tab
        // index) and "Strategy". Any of the values may be null. Pairs brokers are read from
        // ProfileManager beans, all others from the dialog config stored under the broker's title.
        boolean isPairs = BrokerAlgoUtils.isPairs(broker);

        String title = AldavioATDLUtils.getTitleFromBroker(broker);

        Object config = null;

        if (isPairs) {
            ProfileBean bean = ProfileManager.getInstance().getProfile(broker, profileName);
            if (bean != null) {
                config = bean.getState();
            }
        } else {
            config = DialogConfigManager.getInstance().getConfig(title, profileName);
        }

        // A profile with no saved definition stops the resolution here, and the exception carries
        // the broker and profile names.
        if (config == null) {
            throw new Exception("Unable to find the Profile definition from DB for Broker " + broker + " , Profile;" +  profileName);
        }

        Integer brokerIndex =null;
        String region = null;
        Integer assetTypeIndex = null;
        String strategy = null;
        if (isPairs) {
            // The pairs state is a DataNode tree. It is flattened into the node's parameter list
            // and then into a name-to-value map, so the entries below can be read by key.
            DataNode dataNode = (DataNode) config;
            StrategyPanelNode strategyPanelNode = new StrategyPanelNode();
            Map<String, String> componentNameValueMap = new HashMap<String, String>();
            setupStrategyPanelNode(strategyPanelNode, dataNode);

            if (strategyPanelNode != null) {
                // Pairs values are kept as ProfileUtils wrote them: "Region#-202" with the region's
                // id, "AssetType#-204" and "Broker#-205" with the tab titles. They are turned into
                // the form of the dialog states below (region name, tab indexes) through the
                // broker's provider data; a value not found there becomes null.
                AldavioATDLUtils.populateParameterName(strategyPanelNode, componentNameValueMap);
                ProviderData providerData = FixAtdlRepository.getInstance().getBrokerProviderDataMap()
                        .get(getBrokerXmlFileName(broker));
                String regionId = componentNameValueMap.get("Region#-202");
                region = providerData.getRegionDetailsMap() == null ? null : providerData.getRegionDetailsMap().get(regionId);
                // The asset titles come from the region's own asset list when a region-asset map
                // exists, and otherwise from all asset-type details. Example: titles [Equity,
                // Futures] with the saved value "Futures" give index 1.
                assetTypeIndex = indexOf(providerData.getRegionAssetMap() != null ? providerData.getRegionAssetMap().get(regionId)
                        : providerData.getAssetTypeDetailsMap() == null ? null : providerData.getAssetTypeDetailsMap().values(),
                        componentNameValueMap.get("AssetType#-204"));
                strategy = componentNameValueMap.get("Strategy#-201");
                brokerIndex = indexOf(providerData.getBrokerList(), componentNameValueMap.get("Broker#-205"));
            }

        } else {
            // Non-pairs profiles store one ComponentState per DSP component, named as in
            // createDspComponents. The tab panes keep their selected index as an Integer, and the
            // combos keep an encoded string that restoreEncodedString decodes.
            DialogConfig dialogConfig = (DialogConfig) config;
            List<ComponentState> componentStateList = dialogConfig.getComponentStates();

            // If a component name appears more than once, the last state read wins.
            for (ComponentState state : componentStateList) {
                String componentName = state.getComponentName();
                if ("brokerTabbedPane".equals(componentName)) {
                    brokerIndex = (Integer)state.getState();
                } else if ("regionCombo".equals(componentName)) {
                    region = state.restoreEncodedString();
                } else if ("tabbedPane".equals(componentName)) {
                    assetTypeIndex = (Integer)state.getState();
                } else if ("strategyCombo".equals(componentName)) {
                    strategy = state.restoreEncodedString();
                }
            }
        }


        // Keys not found in the profile stay null in the result map, and callers must handle that.
        Map<String,Object> regionAssetStrategyMap = new HashMap<String, Object>();
        regionAssetStrategyMap.put("Broker", brokerIndex);
        regionAssetStrategyMap.put("Region", region);
        regionAssetStrategyMap.put("AssetType", assetTypeIndex);
        regionAssetStrategyMap.put("Strategy", strategy);

        return regionAssetStrategyMap;
    }

    /**
     * The index of a saved tab title among the titles, or null when either is missing or the title
     * is not among them.
     */
    private static Integer indexOf(Collection<String> titles, String title) {
        // Copying into an ArrayList allows a positional lookup on any collection, in its iteration
        // order. Example: titles [A, B] and title "B" give 1, while "C" gives -1, which is
        // returned as null.
        int index = titles == null ? -1 : new ArrayList<String>(titles).indexOf(title);
        return index < 0 ? null : index;
    }

    /**
     * Resolves the destination of one profile from its saved broker, region and asset type against
     * the broker's provider data, and caches it under broker and profile. It returns the
     * destination, or null when none could be determined.
     */
    public static String populateProfileDestinationMapFromConfig(
            String brokerAlgoName,
            String profileName,
            ProviderData brokerProviderData,
            String xmlFileName) throws Exception {

        Log.debug(CLASS_NAME, "populateProfileDestinationMapFromConfig", "Start for broker-"
                + brokerAlgoName + " , profileName-" + profileName);

        // Provider data is checked before the profile is read, so an invalid provider fails before
        // any database lookup.
        AldavioATDLUtils.validateDestinationFromProviderData(brokerProviderData);

        Map<String, Object> map = populateRegionAssetStrategyFromProfile(brokerAlgoName, profileName);

        String region = (String)map.get("Region");
        Integer brokerIndex = (Integer)map.get("Broker");
        Integer assetTypeIndex = (Integer)map.get("AssetType");

        String destination = AldavioATDLUtils.getDestinationFromBrokerRegionAsset(brokerIndex, region, assetTypeIndex,
                brokerProviderData, xmlFileName);

        Log.debug(CLASS_NAME, "populateProfileDestinationMapFromConfig", "Profile Name : " + profileName
                + " Region : " + region + " Asset type : " + assetTypeIndex + " Broker : " + brokerIndex
                + " Destination:" + destination);

        if (destination != null) {
            Map<String, String> profileDestinationMap = new HashMap<String, String>();
            profileDestinationMap.put(profileName, destination);

            // This local name hides the static field, but the getter returns that same shared map.
            Map<String, Map<String, String>> brokerProfileDestinationMap = getBrokerProfileDestinationMap();

            // An existing profile map for the broker is extended rather than replaced, which keeps
            // other profiles' destinations.
            if (brokerProfileDestinationMap.containsKey(brokerAlgoName)) {
                brokerProfileDestinationMap.get(brokerAlgoName).putAll(profileDestinationMap);
            } else {
                getBrokerProfileDestinationMap().put(brokerAlgoName, profileDestinationMap);
            }
            Log.debug(CLASS_NAME, "populateProfileDestinationMapFromConfig", "End for broker-"
                    + brokerAlgoName + " , profileName-" + profileName);
        } else {
            // A null destination is logged and not cached, so a later call tries the resolution
            // again.
            Log.error(CLASS_NAME, "populateProfileDestinationMapFromConfig", "Unable to determine the destination for broker-"
                    + brokerAlgoName + " , profileName-" + profileName);
        }
        return destination;
    }

     /**
     * setupStrategyPanelNode
     * @param sNode
     * @param dNode
     */
   public static void setupStrategyPanelNode( StrategyPanelNode sNode,  DataNode dNode ) {

        // Depth-first flattening: each child is added, then its descendants. The root itself is
        // added only when it has no children. The (Object) cast selects String.valueOf(Object), so
        // a null value becomes the text "null". Example: a root with children A=1 and B, where B
        // has child C=x, yields A, B, C in that order.
        if ( dNode.hasChildren() ) {
                for ( DataNode node : dNode.getChildren() ) {
                    if (sNode.getParameterDetailsList() == null) {
                        sNode.setParameterDetailsList(new ArrayList());
                    }
                    sNode.getParameterDetailsList().add(new ParameterDetails(node.getFieldName(), null, String.valueOf((Object) node.getValue())));
                    if (node.hasChildren()) {
                        setupStrategyPanelNode(sNode, node);
                    }
                }
        } else {
                if (sNode.getParameterDetailsList() == null) {
                    sNode.setParameterDetailsList(new ArrayList());
                }
                sNode.getParameterDetailsList().add(new ParameterDetails(dNode.getFieldName(), null, String.valueOf((Object) dNode.getValue())));
        }
    }

    /**
     * Create the DSP and and restore the profile, if there is a saved settings for this profile.
     * @param parent
     * @param broker
     * @param profileName
     * @param atdlGuiPanel
     * @return
     * @throws Exception
     */
    public static DSPPanel createDSPAndRestoreProfile(final Component parent, final String broker, final String profileName,
            final AtdlGuiPanel atdlGuiPanel) throws Exception {
        // Uses the current user; the null id is mapped to CURRENT_USER during the restore.
        return createDSPAndRestoreProfile(parent, broker, profileName, atdlGuiPanel, null);
    }

    public static DSPPanel createDSPAndRestoreProfile(final Component parent, final String broker, final String profileName,
            final AtdlGuiPanel atdlGuiPanel, final String impersonatedUserId)throws Exception {
        // Off the event thread, the method calls itself inside invokeAndWait. There the
        // isEventDispatchThread check sends it to the else branch. The same check keeps
        // invokeAndWait from running on the event thread, where it throws an Error.
        if (createDspInEDT && (!SwingUtilities.isEventDispatchThread())) {
            final AtomicReference<DSPPanel> atomicReference = new AtomicReference<DSPPanel>();
            // A Runnable cannot throw checked exceptions, so the failure is stored and rethrown
            // below on the calling thread.
            final AtomicReference<Exception> errorReference = new AtomicReference<Exception>();
            SwingUtilities.invokeAndWait(new Runnable(){
                public void run() {
                    try {
                        DSPPanel mainPanel = createDSPAndRestoreProfile(parent, broker, profileName, atdlGuiPanel, impersonatedUserId);
                        atomicReference.set(mainPanel);
                    } catch (Exception e) {
                        Log.error(CLASS_NAME, "createDSPAndRestoreProfile", "Error while creating DSP panel and restoring profile " + profileName + " for broker " + broker);
                        errorReference.set(e);
                    }
                }
            });
            if (errorReference.get() != null) {
                throw errorReference.get();
            }
            return atomicReference.get();
        } else {
            // The component list is built before the panels, because the DialogStatePanel needs it
            // to know which states to save and restore.
            List<Component> dspComponents = createDspComponents(atdlGuiPanel);
            Component[] components = (Component[]) dspComponents.toArray(new Component[]{});
            DSPPanel mainPanel = new DSPPanel(new BorderLayout(), atdlGuiPanel, 1, false, impersonatedUserId);
            DialogStatePanel dialogStatePanel =  profileRestorationAdaptor.getDialogStatePanel(mainPanel, broker, 0, components,
                    impersonatedUserId);

            dialogStatePanel.setBorder(BorderFactory.createEtchedBorder());

            // The ATDL panel sits on top and the DialogStatePanel below it, inside the returned
            // DSP panel.
            mainPanel.add(atdlGuiPanel, BorderLayout.NORTH);
            mainPanel.add(dialogStatePanel, BorderLayout.SOUTH);
            Set<Object> compSet = new HashSet<Object>();
            compSet.addAll(dspComponents);
            mainPanel.setDSPParams(parent, compSet, broker, dialogStatePanel, false);

            // With a blank profile name, the panel is returned with the ATDL panel's current
            // values and nothing is restored.
            if (StringUtils.isNotBlank(profileName)) {
                // The combo selection is made before the restore, so the DSP shows the profile
                // that is being applied.
                setProfileNameInDSPComboBox(mainPanel.getDspJcb(), profileName);
                restoreProfileFromDialogConfig(mainPanel, broker, profileName, impersonatedUserId);
                atdlGuiPanel.setProfileRestored(false);
                // Runs after the restore, so parameters marked to ignore profiles go back to their
                // defaults. Parameters set to be disabled for single or multiple symbol orders are
                // disabled, whatever the profile held.
                ignoreProfileAndSetComponentStateBasedOnMultipleSymbols(atdlGuiPanel.getSelectedCardPanel(),
                        atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide());
            }
            return mainPanel;
        }
    }

    /**
     * sets the profile in the dsp
     * @param panel
     * @param dialogName
     * @param profileName
     * @throws Exception
     */
    private static void restoreProfileFromDialogConfig(JPanel panel, String dialogName, String profileName, String impersonatedUserId)
            throws Exception {

        // Restores into every leaf component found under the panel. An empty impersonated user id
        // falls back to CURRENT_USER. A failed restore is only logged as a warning; it is not
        // thrown.
        Set<Object> dspComponents = new HashSet<Object>();

        if (panel != null) {
            getComponentsForDSP(panel, dspComponents);
            boolean restoreSuccessful = false;
            restoreSuccessful = profileRestorationAdaptor.restore(panel,dspComponents, null, dialogName, profileName,
                    StringUtils.isEmpty(impersonatedUserId) ? CURRENT_USER : impersonatedUserId);

            if (restoreSuccessful) {
                LogUtil.logInfo("The profile " + profileName + " is restored. ImpersonatedUserId = " + impersonatedUserId + " dialog = " + dialogName);
            } else {
                LogUtil.logWarning("Restoration failed. profile " + profileName + " is restored. ImpersonatedUserId = " + impersonatedUserId + " dialog = " + dialogName);
            }
        } else {
            Log.error(CLASS_NAME, "restoreProfileFromDialogConfig", "ATDL panel is not created.");
        }
    }

    /**
     * Resets every IFIXatdl parameter marked isIgnoreProfile to its default value. The search
     * stops at each IFIXatdl and recurses through all other containers.
     */
    public static void ignoreProfile(Container container) throws Exception {
        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if (ifixatdl.getSpb().getParameterT().isIgnoreProfile()) {
                ifixatdl.setDefaultValue();
            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    ignoreProfile((Container)innerComponent);
                }
            }
        }
    }

    /**
     * Example: with isMultiple true, a parameter flagged disable-on-multiple is disabled; with
     * isMultiple false, only disable-on-single applies. Nothing is re-enabled here, and the
     * ignore-profile reset runs as in ignoreProfile.
     */
    public static void ignoreProfileAndSetComponentStateBasedOnMultipleSymbols(Container container,
            boolean isMultiple) throws Exception {
        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if ((isMultiple && ifixatdl.getSpb().getParameterT().isDisableOnMultiple()) ||
                    (!isMultiple && ifixatdl.getSpb().getParameterT().isDisableOnSingle())) {
                ifixatdl.enableComponentState(false);
            }
            if (ifixatdl.getSpb().getParameterT().isIgnoreProfile()) {
                ifixatdl.setDefaultValue();
            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    ignoreProfileAndSetComponentStateBasedOnMultipleSymbols((Container)innerComponent, isMultiple);
                }
            }
        }
    }

    /**
     * Get the FIX message corresponding to the Global Profile/Broker Algo
     * @param atdlGuiPanel
     * @param globalProfileDetails
     * @return
     * @throws Exception
     */
    public static IFixMessage getFixMessageForGlobalProfile(AtdlGuiPanel globalProfileAtdlGuiPanel,
            AtdlGuiPanel atdlGuiPanel,
            GlobalProfileDetails globalProfileDetails,
            Map<Integer, Object> brokerTagValueMap)
    throws Exception {
        // Order matters: the global panel's values are refreshed, the global profile is restored
        // into it, a restore failure is thrown, and the FIX message is built. The message is then
        // stamped with the profile and strategy, and values from the specific panel are laid on
        // top last.
        String algo = globalProfileDetails.getAlgo();
        String globalProfile = globalProfileDetails.getProfileName();

        AttributeUtils.refreshParameterValues(globalProfileAtdlGuiPanel,
                globalProfileAtdlGuiPanel.getContext().isReplace());

        //Restore the profile for a specific profile.
        String algoTitle = AldavioATDLUtils.getTitle(globalProfileAtdlGuiPanel.getCurrentXmlFileName());
        // The restore runs on the global profile's own panel, using the title derived from its
        // current XML file as the dialog name.
        DSPPanel mainPanel = createDSPAndRestoreProfile(null, algoTitle, globalProfile, globalProfileAtdlGuiPanel);
        globalProfileAtdlGuiPanel.setInitValueStateRule(false);

        if (mainPanel != null && mainPanel.getProfileRestoreException() != null) {
            throw new Exception(mainPanel.getProfileRestoreException());
        }
        // The algo is passed as the broker, so the profile destination (tag -356) is looked up for
        // the algo. A blank destination throws.
        IFixMessage globalProfileFixMessage =
                getFixMessageForAtdlGuiPanel(globalProfileAtdlGuiPanel, brokerTagValueMap , null, algo, globalProfile);

        // Tag -357 carries the global profile name, as the validators read it back. Tag -358 takes
        // the strategy chosen on the specific panel, not the global one.
        globalProfileFixMessage.setString(-357, globalProfile);
        globalProfileFixMessage.setString(-358,
                atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedItem().toString());

        Map<Integer, String> tagValueMap = new HashMap<Integer, String>();
        // These values are written after the message is built, so they override any tag the global
        // panel produced.
        AldavioATDLUtils.updateFixMessageWithAtdlGuiPanelData(atdlGuiPanel,
                tagValueMap, globalProfileDetails,
                globalProfileAtdlGuiPanel.getIFIXATDLComponentStore());

        if (MapUtils.isNotEmpty(tagValueMap)) {
            for (Map.Entry<Integer, String> mapEntry : tagValueMap.entrySet()) {
                globalProfileFixMessage.setString(mapEntry.getKey(), mapEntry.getValue());
            }
        }
        return globalProfileFixMessage;
    }


    public static IFixMessage getFixMessageForAtdlGuiPanel(
            AtdlGuiPanel atdlGuiPanel,
            Map<Integer, Object> brokerTagValueMap,
            Map<String, String> normalizedMap,
            String broker,
            String profileName,
            boolean setBrokerDataOnGui)
    throws Exception {
        // Order: trim the order data to basic tags, copy it to strings, optionally push it onto
        // the panel, validate, build the message, add the profile destination, then lock the basic
        // fields.
        Map<String, String> validateMap = new HashMap<String, String>();
        // This removes every other entry from the caller's map itself, so the caller sees the
        // trimmed map afterwards.
        keepBasicParameterTags(brokerTagValueMap);

        //populate the panel with the values from brokerTagValueMap.
        for (Map.Entry<Integer, Object> tagValueEntry : brokerTagValueMap.entrySet()) {
            // Keys and values are turned into strings because the panel population and the rule
            // validation work on string maps.
            validateMap.put(tagValueEntry.getKey().toString(), tagValueEntry.getValue().toString());
        }

        atdlGuiPanel.setInitValueStateRule(false);
        if (setBrokerDataOnGui) {
            AldavioATDLUtils.populateFieldsFromMap(atdlGuiPanel.getSelectedCardPanel(), validateMap, normalizedMap);
        }


        //Validate the parameters against the rule parsing.
        List<Map<String, String>> validateComponentStateList = new ArrayList<Map<String, String>>();
        validateComponentStateList.add(validateMap);

        // Validation uses the same string map that filled the panel, as a one-element list.
        atdlGuiPanel.validateComponentState(null, validateComponentStateList);

        IFixMessage fixMessage = getDestinationAlgoFixMessage(atdlGuiPanel);


        // For a named profile, its destination is required. A blank one throws, and a found one
        // goes into tag -356.
        if (!StringUtils.isBlank(profileName)) {
            String profileDestination =
                    BrokerAlgoProfileManager.getInstance().getProfileDestination(IBrokerAlgoProfileManager.ATDLContext.NON_INTEGRATED,
                            broker, profileName);
            if (StringUtils.isBlank(profileDestination)) {
                throw new Exception ("Invalid destination for profile " + profileName);
            }
            fixMessage.setString(-356, profileDestination);
        }

        //Disable the basic parameters and the price panel when a basic parameter panel is attached.
        JPanel basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();
        // With a basic parameter panel attached, its fields and the price panel are disabled after
        // the message is built.
        if (basicParameterPanel != null) {
            atdlGuiPanel.disableBasicParameters(basicParameterPanel, true);
            atdlGuiPanel.disablePricePanel(true);
            atdlGuiPanel.setDisableBasicParameter(false);
        }
        return fixMessage;
    }

    public static IFixMessage getFixMessageForAtdlGuiPanel(
            AtdlGuiPanel atdlGuiPanel,
            Map<Integer, Object> brokerTagValueMap,
            Map<String, String> normalizedMap,
            String broker,
            String profileName)
    throws Exception {
        // This overload also pushes the broker data onto the panel before validating.
        return getFixMessageForAtdlGuiPanel(atdlGuiPanel, brokerTagValueMap,
                normalizedMap, broker, profileName, true);
    }

    /**
     * @param atdlGuiPanel
     * @return
     */
    public static IFixMessage getDestinationAlgoFixMessage(AtdlGuiPanel atdlGuiPanel) throws Exception {

        // Later puts replace earlier ones with the same key. The order is: parameter tags, border
        // check boxes, negative user-defined fields, -299, the -280 to -283 destinations, -278,
        // then portfolio tags, which therefore win over all the others.
        Map<Integer, String> fixTagValueMap = new HashMap<Integer, String>();
        // Time validation is switched off while the parameter values are read and switched back on
        // afterwards.
        atdlGuiPanel.setPerformTimeValidation(false);
        atdlGuiPanel.getStrategyBean();
        Map<Integer, Set<Integer>> initTagFixTagMap = new HashMap<Integer, Set<Integer>>();
        generateFixTag(fixTagValueMap, initTagFixTagMap, atdlGuiPanel.getSelectedCardPanel(), atdlGuiPanel.getContext());

        atdlGuiPanel.setPerformTimeValidation(true);

        //Get the broker algo border check boxes. This needs to be set for pairs algo.
        Map<String, String> borderCheckBoxMap = new HashMap<String, String>();
        AldavioATDLUtils.generateBorderCheckBoxFixTag(borderCheckBoxMap, atdlGuiPanel);
        for (Map.Entry<String, String> mapEntry : borderCheckBoxMap.entrySet()) {
            // The border and negative-tag maps use string keys. They are parsed here, and a
            // non-numeric key throws NumberFormatException.
            fixTagValueMap.put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
        }

        //Setting the negative tags.
        Map<String, String> negativeTagsMap = new HashMap<String, String>();
        OrderUtil.setNegativeUserDefinedFields(atdlGuiPanel, negativeTagsMap);

        for (Map.Entry<String, String> mapEntry : negativeTagsMap.entrySet()) {
            fixTagValueMap.put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
        }


        // Tag -299 lists the strategy parameter tags, each followed by a comma and ended by a
        // colon. Example: tags 7000 and 7001 give "7000,7001,:", and no tags give ":".
        List<Integer> strategyParameterTags = new ArrayList<Integer>();
        StringBuilder sb = new StringBuilder();
        AldavioATDLUtils.getStrategyParameterTagList(atdlGuiPanel.getSelectedCardPanel(), strategyParameterTags);
        for (Integer tags : strategyParameterTags) {
            sb.append(tags).append(",");
        }
        sb.append(":");
        fixTagValueMap.put(-299, sb.toString());

        addDestinationValuesFromConfig(fixTagValueMap, atdlGuiPanel.getCurrentXmlFileName());

        // Tag -278 is added only when at least one parameter declared an init-value tag during
        // generateFixTag.
        if (!initTagFixTagMap.isEmpty()) {
            String initTagFixTagValue = getInitTagFixTagValue(initTagFixTagMap);
            fixTagValueMap.put(-278, initTagFixTagValue);
        }

        Map<Integer, Object> portfolioTagsMap = new HashMap<Integer, Object>();
        AldavioATDLUtils.generatePortfolioStrategyTags(atdlGuiPanel, portfolioTagsMap);
        if (!portfolioTagsMap.isEmpty()) {
            for (Map.Entry<Integer, Object> mapEntry : portfolioTagsMap.entrySet()) {
                fixTagValueMap.put(mapEntry.getKey(), mapEntry.getValue().toString());
            }
        }

        Log.info(CLASS_NAME, "getDestinationAlgoFixMessage", "Fix Tag/Value map is generated.");
        IFixMessage fixMessage = OrderUtils.createFixMessage(fixTagValueMap);
        fixMessage.setBoolean(-266, false);
        return fixMessage;
    }

     /**
     * getBrokerXmlFileName
     * @param brokerName
     * @return
     * @throws Exception
     */
    private static String getBrokerXmlFileName(String brokerName) throws Exception {

        // Throws when the broker has no config, rather than returning null, so callers that need a
        // panel for the broker fail early.
        FixAtdlConfig fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerID(brokerName);
        if (fixAtdlConfig != null) {
            String xmlFileName = fixAtdlConfig.getXmlFileName();
            return xmlFileName;
        }
        else {
            throw new Exception("Configuration Not Defined for Broker " + brokerName + " . Unable to find xml file name");
        }
    }

    /**
     * @param map
     * @param container
     * @throws Exception
     */
    public static void generateFixTag(Map<Integer, String> map, Map<Integer, Set<Integer>> initTagFixTagMap,
            Container container)
    throws Exception
    {
        // Without a GUIContext, neither exclusion applies: ignore-profile parameters are included
        // and validation errors propagate.
        generateFixTag(map, initTagFixTagMap, container, null);
    }

    /**
     * @param map
     * @param container
     * @throws Exception
     */
    public static void generateFixTag(Map<Integer, String> map, Map<Integer, Set<Integer>> initTagFixTagMap,
            Container container, GUIContext guiContext)
    throws Exception
    {
        boolean excludeIgnoreProfileTags = guiContext == null ? false : guiContext.isExcludeIgnoreProfileTags();
        boolean excludeParameterValidation = guiContext == null ? false : guiContext.isExcludeParameterValidation();

        // The panel's strategy-identifier tag gets the selected strategy's wire value. This check
        // is not an else branch, so the component is still checked as a parameter or searched
        // below.
        if (container instanceof ATDLPanel) {
            ATDLPanel atdlPanel = (ATDLPanel) container;
            StrategyT selectedStrategy = atdlPanel.getStrategy();
            map.put(atdlPanel.getStrategyIdentifier(), selectedStrategy.getWireValue());
        }
        if(container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;

            ParameterT parameterT = ifixatdl.getSpb().getParameterT();
            // Parameters without a FIX tag, and ignore-profile parameters when the context
            // excludes them, add nothing, not even an init-tag entry.
            if ((excludeIgnoreProfileTags && parameterT.isIgnoreProfile())
                    || parameterT.getFixTag() == null) {
                return;
            }
            int tag = parameterT.getFixTag().intValue();
            // The init-tag link is recorded before the value is read, so a parameter with a blank
            // value still appears in tag -278.
            generateInitTagFixTagMap(parameterT, initTagFixTagMap, tag);

            String fixValue = "";
            // With validation excluded, a ValidationException is logged and the parameter's tag is
            // left out. Otherwise it propagates and stops the whole walk.
            if (excludeParameterValidation) {
                try {
                    fixValue = ifixatdl.getFixValue();
                } catch (ValidationException e) {
                    Log.error(CLASS_NAME, "generateFixTag", "Validation Exception for parameter " + parameterT.getName(), e.getMessage());
                }
            } else {
                fixValue = ifixatdl.getFixValue();
            }
            // Blank values are not sent; other values are stored trimmed under the parameter's
            // tag.
            if (StringUtils.isNotBlank(fixValue)) {
               map.put(tag, fixValue.trim());
            }
        } else if (container != null && container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    generateFixTag(map, initTagFixTagMap, (Container)innerComponent, guiContext);
                }
            }
        }
    }

    public static void generateInitTagFixTagMap(ParameterT parameterT,
            Map<Integer, Set<Integer>> initTagFixTagMap, int tag) {
        // A null map turns the tracking off; validateSingleOrder passes null. Example: parameters
        // with tags 7001 and 7002, both with init-value tag 7100, give {7100: [7001, 7002]}.
        if (initTagFixTagMap != null && parameterT.getInitValueTag() != null) {
            int initValueTag = parameterT.getInitValueTag().intValue();
            if (initTagFixTagMap.containsKey(initValueTag)) {
                Set<Integer> fixTagList = initTagFixTagMap.get(initValueTag);
                fixTagList.add(tag);
                initTagFixTagMap.put(initValueTag, fixTagList);
            } else {
                Set<Integer> fixTagList = new HashSet<Integer>();
                fixTagList.add(tag);
                initTagFixTagMap.put(initValueTag, fixTagList);
            }
        }
    }

    public static String getInitTagFixTagValue(Map<Integer, Set<Integer>> initTagFixTagMap) {
        // Each entry becomes "initTag=fixTag,fixTag,:". Example: {7100: [7001, 7002]} gives
        // "7100=7001,7002,:". Entry order follows HashMap and HashSet iteration, so it is not
        // sorted.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, Set<Integer>> mapEntry : initTagFixTagMap.entrySet()) {
            StringBuilder fixTagList = new StringBuilder();
            for (Integer value : mapEntry.getValue()) {
                fixTagList.append(value).append(",");
            }
            sb.append(mapEntry.getKey().toString()).append("=").append(fixTagList).append(":");
        }
        Log.info(CLASS_NAME, "getInitTagFixTagValue", sb.toString());
        return sb.toString();
    }

    /**
     * Based on the profile, the map is made to have the basic parameter values.
     * The rest of the tags are removed.
     * @param map
     */
    public static void keepBasicParameterTags(Map<Integer, Object> map) {
        // Only order type, quantity, price, side and symbol survive.
        Set<Integer> basicParameterTags = new HashSet<Integer>();
        basicParameterTags.add(OrderDataTag.ORDER_TYPE);
        basicParameterTags.add(OrderDataTag.ORDER_QTY);
        basicParameterTags.add(OrderDataTag.PRICE);
        basicParameterTags.add(OrderDataTag.SIDE);
        basicParameterTags.add(OrderDataTag.SYMBOL);

        // retainAll on the key set removes the other entries from the map itself, not from a copy.
        map.keySet().retainAll(basicParameterTags);
    }


    /**
     * Adds the different destination values as specified in the provider database.
     * @param map
     * @param xmlFileName
     */
    public static void addDestinationValuesFromConfig(Map<Integer, String> map,
            String xmlFileName) {
        // The config is found by XML file name, not by broker id. Each destination is stored even
        // when null: -280 general, -281 equities, -282 futures, and -283 the title.
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
        String equitiesDestination = config.getEquitiesDestination();
        String futuresDestination = config.getFuturesDestination();
        String destination = config.getDestination();

        String title = AldavioATDLUtils.getTitle(xmlFileName);

        map.put(-280, destination);
        map.put(-281, equitiesDestination);
        map.put(-282, futuresDestination);
        map.put(-283, title);
    }

    /**
     * This will get the profile details for a specific profile. In other words, broker (ATDL), asset type,
     * region and the strategy that the profile uses. Retrieve this from the saved state.
     * @param broker
     * @param profileName
     * @return
     */
    public static GlobalProfileDetails getProfileDetails(String broker, String profileName, BSSKey bssKey) throws Exception {
        // A cache hit returns a new GlobalProfileDetails that carries the caller's BSSKey but
        // shares the cached strategy, region, asset type, algo and parameter list. A miss resolves
        // the profile and caches the result for later calls.
        List<ParameterT> parameters = new ArrayList<ParameterT>();

        GlobalProfileDetails cachedProfileDetails = null;
        synchronized (brokerProfileDetailsMap) {
            Map<String, GlobalProfileDetails> profileDetailsMap = brokerProfileDetailsMap.get(broker);
            if (profileDetailsMap != null) {
                cachedProfileDetails = profileDetailsMap.get(profileName);
            }
        }
        if (cachedProfileDetails != null) {
            GlobalProfileDetails globalProfileDetails = cachedProfileDetails;
            GlobalProfileDetails newGlobalProfileDetails =
                    new GlobalProfileDetails(profileName,
                            broker,
                            globalProfileDetails.getStrategy(),
                            globalProfileDetails.getAssetType(),
                            globalProfileDetails.getRegion(),
                            globalProfileDetails.getAlgo(),
                            bssKey,
                            globalProfileDetails.getParameters());

            return newGlobalProfileDetails;
        } else {
            //Since the profile details is not there, we are going to resolve;
            Map<String, String> regionAssetStrategyMap = new HashMap<String, String>();
            StrategyT strategyTObject =
                    getStrategyFromProfileDetails(broker, profileName, regionAssetStrategyMap);

            String region = regionAssetStrategyMap.get("Region");
            String selectedAssetType = regionAssetStrategyMap.get("AssetType");
            String strategy = regionAssetStrategyMap.get("Strategy");

            // When no strategy matches, the details carry an empty parameter list.
            if (strategyTObject != null) {
                parameters = strategyTObject.getParameter();
            }

            // On a fresh resolution, the broker is stored both as broker and as algo.
            GlobalProfileDetails globalProfileDetails = new GlobalProfileDetails(profileName,
                    broker,
                    strategy,
                    selectedAssetType,
                    region,
                    broker,
                    bssKey,
                    parameters);
            // The lookup above and this insert take the lock separately, so two threads may both
            // resolve the same profile; the later insert replaces the earlier.
            synchronized (brokerProfileDetailsMap) {
                if (brokerProfileDetailsMap.containsKey(broker)) {
                    brokerProfileDetailsMap.get(broker).put(profileName, globalProfileDetails);
                } else {
                    Map<String, GlobalProfileDetails> profileParametersMap =
                            new HashMap<String, GlobalProfileDetails>();
                    profileParametersMap.put(profileName, globalProfileDetails);
                    brokerProfileDetailsMap.put(broker, profileParametersMap);
                }
            }
            return globalProfileDetails;
        }
    }

    /**
     * @param broker
     * @return
     */
    public static List<ParameterT> getStrategyParameters(String broker, String region, String asset,
            String strategy)
    throws Exception {
        // Borrows a pooled panel for the broker's XML file, drives its selectors to region, asset
        // tab and strategy, reads the selected strategy's parameters, and returns the panel to the
        // pool.
        AtdlGuiPanel atdlGuiPanel = (AtdlGuiPanel)FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(
                new Object[] {getBrokerXmlFileName(broker)});

        List<ParameterT> parameters = new ArrayList<ParameterT>();

        RegionStrategyPanel rsp = atdlGuiPanel.getRegionStrategyPanel();

        if (rsp != null) {

            // A blank region or "ALL" leaves the region selection as it is; the asset check below
            // treats its input the same way.
            if (rsp.getRegionCombo() != null && StringUtils.isNotBlank(region) && !"ALL".equals(region)) {
                rsp.getRegionCombo().setSelectedValue(region);
            }
            if (rsp.getTabbedPane() != null && StringUtils.isNotBlank(asset) && !"ALL".equals(asset)) {
                JTabbedPane tabbedPane = rsp.getTabbedPane();
                for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                    // Tab titles are compared ignoring case. The loop does not stop, so the last
                    // matching tab ends up selected.
                    if (asset.equalsIgnoreCase(tabbedPane.getTitleAt(i))) {
                        tabbedPane.setSelectedIndex(i);
                    }
                }
            }

            // The parameters are read from the selector after the strategy is set. Without a
            // strategy combo or a strategy name, the list stays empty.
            if (rsp.getStrategyCombo() != null && StringUtils.isNotBlank(strategy)) {
                rsp.getStrategyCombo().setSelectedValue(strategy);
                AlgoSelector selector = (AlgoSelector) rsp.getStrategyCombo();
                StrategyT strategyT = selector.getStrategy();
                if (strategyT != null) {
                    parameters = strategyT.getParameter();
                }
            }
        }
        FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
        return parameters;
    }
    /**
     * This method checks whether the profile name is valid or not.
     * this include corresponding broker only & not whether the particular profile exist in DB or not.
     *
     * @param brokerAlgoName
     * @param profileName
     * @return
     */
    public static boolean isValidBrokerProfile(String brokerAlgoName, String profileName){

        boolean isPairs = BrokerAlgoUtils.isPairs(brokerAlgoName);

        String title = "";
        if (StringUtils.isNotBlank(brokerAlgoName)) {
            title = AldavioATDLUtils.getTitleFromBroker(brokerAlgoName);
        }

        if (isPairs) {
            ProfileBean bean = ProfileManager.getInstance().getProfile(brokerAlgoName, profileName);
            Object config = bean != null ? bean.getState() : null;
            return false;
        }else{
            // For other brokers, the profile counts as valid when a dialog config exists under the
            // broker's title and the profile name. A blank broker name uses an empty title.
            Object config = DialogConfigManager.getInstance().getConfig(title, profileName);
            if(config!=null){
                return true;
            }
        }
        return false;
    }

     /**
     * This method will return the strategy object from the profile details.
     * This util method is used to update/validate data with minimum profile details (i.e. broker_algo, profileName)
     *
     * @param broker
     * @param profileName
     * @return
     * @throws Exception
     */
    public static StrategyT getStrategyFromProfileDetails(String broker, String profileName,
            Map<String, String> regionAssetStrategyMap)
    throws Exception {
        // Tries, in order, the saved broker tab index, then the region (with or without an asset
        // tab index), then an asset tab index alone, and falls back to the full strategy list of
        // the XML file. The strategy is picked from that list by its UI name.
        Map<String, Object> profileDetailsMap = populateRegionAssetStrategyFromProfile(broker, profileName);
        String region = (String) profileDetailsMap.get("Region");
        Integer brokerIndex = (Integer) profileDetailsMap.get("Broker");
        Integer assetTypeIndex = (Integer) profileDetailsMap.get("AssetType");
        String strategy = (String) profileDetailsMap.get("Strategy");
        String xmlFile = FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker).
        getXmlFileName();
        Log.info(CLASS_NAME, "getStrategyFromProfileDetails", "Getting strategy bean for broker " + broker);
        StrategyBean strategyBean =
                AldavioATDLUtils.getStrategyBean(broker, xmlFile);
        List<StrategyT> strategyList = null;
        String regionID = "";
        String selectedAssetType = "";
        String selectedBroker = "";

        if (brokerIndex != null && strategyBean.getBrokerList() != null) {
            int selectedBrokerIndex = brokerIndex;
            List<BrokerT> brokerList = strategyBean.getBrokerList();
            // The saved index is a position in the broker list, and that broker's name selects its
            // strategies.
            selectedBroker = brokerList.get(selectedBrokerIndex).getName();
            strategyList = strategyBean.getBrokerStrategyMap().get(selectedBroker);
        } else if (region != null && strategyBean.getRegionList() != null) {
            // Regions come as [id, name] pairs. The saved region name is mapped to its id, and an
            // unmatched name leaves the id empty.
            List<String[]> regionIdNameList = AldavioATDLUtils.getRegionList(strategyBean);

            for (String[] regionArray : regionIdNameList) {
                if (regionArray[1].equals(region)) {
                    regionID = regionArray[0];
                    break;
                }
            }

            if (assetTypeIndex != null && strategyBean.getRegionAssetMap().containsKey(regionID)) {
                List<AssetTypeT> assetTypeList = strategyBean.getRegionAssetMap().get(regionID);
                List<String> disableAssetTypeList =
                        AldavioATDLUtils.getDisableList(strategyBean.getDisableAssetType());
                // Disabled asset types are skipped, so the list matches the visible tabs that the
                // saved index counts. Example: EQ, FUT (disabled), OPT give tabs [EQ, OPT], and
                // index 1 means OPT.
                List<String> assetTabList = new ArrayList<String>();

                for (AssetTypeT assetTypeT : assetTypeList) {
                    if (!disableAssetTypeList.contains(assetTypeT.getId())) {
                        assetTabList.add(assetTypeT.getName());
                    }
                }

                selectedAssetType = assetTabList.get(assetTypeIndex);
                // Both the outer and the inner map are keyed by the region id joined directly to
                // the asset name, for example region "R1" and asset "EQ" give "R1EQ".
                Map<String, List<StrategyT>> map =
                        strategyBean.getRegionAssetStrategyMap().get(regionID + selectedAssetType);
                strategyList = map.get(regionID + selectedAssetType);

            } else {
                // A region without an asset index takes the region's whole strategy list.
                strategyList = strategyBean.getRegionStrategyMap().get(regionID);
            }
        } else if (strategyBean.getAssetTypeList() != null && assetTypeIndex != null) {
            List<AssetTypeT> assetTypeList =
                strategyBean.getAssetTypeList();
            List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(strategyBean.
                    getDisableAssetType());
            List<String> assetTabList = new ArrayList<String>();

            for (AssetTypeT assetTypeT : assetTypeList) {
                if (!disableAssetTypeList.contains(assetTypeT.getId())) {
                    assetTabList.add(assetTypeT.getName());
                }
            }
            selectedAssetType = assetTabList.get(assetTypeIndex);
            strategyList = strategyBean.getAssetStrategyMap().get(selectedAssetType);
        } else {
            strategyList = strategyBean.getStrategyList(xmlFile);
        }

        // Map to Store the values resolved from the Broker Algo Profile
        regionAssetStrategyMap.put("Region", region);
        regionAssetStrategyMap.put("Region_ID", regionID);
        regionAssetStrategyMap.put("AssetType", selectedAssetType);
        regionAssetStrategyMap.put("Strategy", strategy);
        regionAssetStrategyMap.put("Broker", selectedBroker);
        regionAssetStrategyMap.put(Integer.toString(-357),
                profileName);

        Log.info(CLASS_NAME, "getStrategyFromProfileDetails", "Profile " + profileName +
                " has Region " + region + " Asset " + selectedAssetType + " Strategy " + strategy);

        StrategyT strategyTObject = null;
        // Strategies are matched by UI name. There is no break, so with duplicates the last match
        // is returned; with no match the result is null.
        if (strategyList != null) {
            for (StrategyT strategyT : strategyList) {
                if (strategyT.getUiRep().equals(strategy)) {
                    strategyTObject = strategyT;
                }
            }
        }
        return strategyTObject;
    }

    /**
     * Gets the selected profile name.
     * @param comboBox
     * @return
     */
    public static String getSelectedProfileName(JComboBox comboBox) {
        // Strips the HTML and bold tags in the same way as updateAllBrokerProfileMap. Example:
        // "<html>Slow</html>" gives "Slow".
        String s = (String)comboBox.getSelectedItem();
        int index1 = s.indexOf("<html>") + 6;
        int index2 = s.indexOf("</html>");
        if (s.indexOf("<b>") != -1) {
            index1 += 3;
            index2 -= 4;
        }
        String profile = s.substring(index1, index2);
        return profile;
    }

    /**
     * Validate Pairs Orders
     * @param orderMapList
     * @param atdlGuiPanel
     * @param errorList
     */
    public static void validatePairsOrder(List<Map<String, String>> orderMapList,
            AtdlGuiPanel atdlGuiPanel,
            List<String> errorList)
    throws Exception {
        String METHOD_NAME = "validatePairsOrder";
        Log.debug(CLASS_NAME, METHOD_NAME, "Before Pairs order validation.");

        if (atdlGuiPanel != null) {
            // With cached profile data, the panel keeps its values. Otherwise it is refreshed and
            // its region, asset and strategy are taken from the first order only.
            if (!BrokerAlgoUtils.isUsingCachedProfileData()) {
            AttributeUtils.refreshParameterValues(atdlGuiPanel, atdlGuiPanel.getContext().isReplace());
            AldavioATDLUtils.populateRegionAssetStrategyFromFixTag(orderMapList.get(0), atdlGuiPanel);
            }
            Map<String, List<Map<String, String>>> linkIDPairsMap =
                                        new HashMap<String, List<Map<String, String>>>();

            // Orders are grouped by the link id in tag -267, so the two legs of one pair are
            // validated together.
            for ( Map<String, String> orderMap : orderMapList) {
                String linkId = orderMap.get(Integer.toString(-267));

                if (linkIDPairsMap.containsKey(linkId)) {
                    linkIDPairsMap.get(linkId).add(orderMap);
                } else {
                    List<Map<String,String>> mapList = new ArrayList<Map<String,String>>();
                    mapList.add(orderMap);
                    linkIDPairsMap.put(linkId,mapList);
                }
            }
            for(Map.Entry<String, List<Map<String,String>>> pairsOrderMapList : linkIDPairsMap.entrySet())  {
                List<Map<String,String>> validateMapList = new ArrayList<Map<String,String>>();
                Map<String, String> buyMap = new HashMap<String, String>();
                Map<String, String> sellMap = new HashMap<String, String>();

                List<Map<String,String>> legsMap = pairsOrderMapList.getValue();
                // Each group is read as two legs. Tag -277 of the first leg decides the roles: "1"
                // makes the first leg the buy side, and "2" makes the second leg the buy side. Any
                // other value leaves both maps empty.
                String legValue = legsMap.get(0).get(Integer.toString(-277));

                if (legValue.equals(Integer.toString(1))) {
                    buyMap.putAll(legsMap.get(0));
                    sellMap.putAll(legsMap.get(1));
                }
                else if (legValue.equals(Integer.toString(2))) {
                    buyMap.putAll(legsMap.get(1));
                    sellMap.putAll(legsMap.get(0));
                }

                validateMapList.add(buyMap);
                validateMapList.add(sellMap);

                //Using the information supplied, the buy and Sell DSP will be populated.
                AldavioATDLUtils.setPairsData(atdlGuiPanel.getSelectedCardPanel(), buyMap, sellMap,
                atdlGuiPanel);
                // Component validation gets the full order list on every group, after that group's
                // legs are set on the panel.
                atdlGuiPanel.validateComponentState(null, orderMapList);
                // Strategy rules run on the buy map and then the sell map, and both append to the
                // same error list.
                for (Map<String,String> dataMap : validateMapList) {
                    ExpressionFactory.executeStrategyValidationRules(atdlGuiPanel, dataMap, errorList);
                }
            }
        }
        Log.debug(CLASS_NAME, METHOD_NAME, "After Pairs order validation");
    }

    /**
     * Gets the first global profile broker algo found in the orders.
     * @param orderMapList
     */
    private static String getFirstGlobalProfileBrokerAlgo(List<Map<String, String>> orderMapList) {

        // Returns the first non-empty algo in tag -355 across the orders, or null when no order
        // has one or the list is empty.
        if (!AldavioATDLUtils.isOrderMapEmtpy(orderMapList)) {
            for (Map<String, String> map : orderMapList) {
                String algo = map.get(Integer.toString(-355));
                if (StringUtils.isNotEmpty(algo)) {
                    return algo;
                }
            }
        }
        return null;
    }
    /**
     * @param atdlGuiPanel
     * @param orderMapList
     * @param map
     * @param errorList
     * @param basicParameterPanel
     * @param includeProfileData
     * @param skipSetData
     * @throws Exception
     */
    private static void setGuiValuesFromMapAndValidate(AtdlGuiPanel atdlGuiPanel,
            List<Map<String, String>> orderMapList,
            Map<String, String> map,
            List<String> errorList,
            BasicParameterPanel basicParameterPanel,
            boolean includeProfileData,
            boolean skipSetData) throws Exception {
        // With skipSetData, the panel keeps its current values and is validated as it stands.
        if (!skipSetData) {
            AldavioATDLUtils.populateRegionAssetStrategyFromFixTag(map, atdlGuiPanel);
            AldavioATDLUtils.populateFieldsFromMap(atdlGuiPanel.getSelectedCardPanel(), map, null, true, true);
        }
        atdlGuiPanel.validateComponentState(null, orderMapList);

        // The basic parameter panel is detached while the rules run and attached again at the end
        // of the method.
        if (basicParameterPanel != null) {
            atdlGuiPanel.setBasicParameterPanel(null);
        }
        boolean multiOrderType = AldavioATDLUtils.isMultiOrderType(orderMapList);
        boolean isMultiSide = AldavioATDLUtils.isMultiSideOrder(orderMapList);

        Log.debug(CLASS_NAME, "setGuiValuesFromMapAndValidate", "isMultiOrderType = " + multiOrderType
                + " isMultiSide = " + isMultiSide);

        // The given map's profile name, or "" when it has none, selects which orders below are
        // validated against this panel.
        String profileInMap = map.containsKey(Integer.toString(-357)) ? map.get(Integer.toString(-357)) : "";

        Map<String, Set<String>> globalProfileErrorListMap = null;
        if (includeProfileData) {
            globalProfileErrorListMap = new HashMap<String, Set<String>>();
        }

        /*
         * Without profile data and for a single order type and side, only the given map is validated.
         * Otherwise every order in the list is validated.
         */
        if (!includeProfileData && !multiOrderType && !isMultiSide) {
            ExpressionFactory.executeStrategyValidationRules(atdlGuiPanel, map, errorList);
            BrokerAlgoUtils.validateUnsupportedOrderType(atdlGuiPanel, map, errorList);
        } else {
            for (Map<String, String> dataMap : orderMapList) {
                if (includeProfileData) {
                    String profileInIteration = dataMap.containsKey(Integer.toString(-357))
                            ? dataMap.get(Integer.toString(-357)) : "";
                    /*
                     * Only the orders of the same profile as the given map are validated here.
                     */
                    if (profileInIteration.equals(profileInMap)) {
                        validateWaveOptimizer(atdlGuiPanel, errorList, globalProfileErrorListMap, dataMap);
                    }
                } else {
                    ExpressionFactory.executeStrategyValidationRules(atdlGuiPanel, dataMap, errorList);
                    BrokerAlgoUtils.validateUnsupportedOrderType(atdlGuiPanel, dataMap, errorList);
                }
            }
            // Errors are appended in groups: first a heading line for each broker algo and
            // profile, then that profile's errors.
            if (globalProfileErrorListMap != null) {
                for (Map.Entry<String, Set<String>> profileErrorEntry : globalProfileErrorListMap.entrySet()){
                    errorList.add(profileErrorEntry.getKey());
                    for (String error : profileErrorEntry.getValue()) {
                        errorList.add(error);
                    }
                }
            }
        }
        if (basicParameterPanel != null) {
            atdlGuiPanel.setBasicParameterPanel(basicParameterPanel);
        }
    }

    /**
     * @param atdlGuiPanel
     * @param errorList
     * @param globalProfileErrorListMap
     * @param dataMap
     */
    private static void validateWaveOptimizer(AtdlGuiPanel atdlGuiPanel, List<String> errorList, Map<String, Set<String>> globalProfileErrorListMap, Map<String, String> dataMap) {
        // The LinkedHashSet folds repeated errors within a profile and keeps their order. Errors
        // already in errorList are then removed. Example: profile errors {E1, E2} with E1 already
        // listed add only E2 under this profile's heading.
        Set<String> profileErrors = new LinkedHashSet<String>();
        ExpressionFactory.executeStrategyValidationRules(atdlGuiPanel, dataMap, profileErrors);
        BrokerAlgoUtils.validateUnsupportedOrderType(atdlGuiPanel, dataMap, profileErrors);
        if (!profileErrors.isEmpty()) {
            @SuppressWarnings("unchecked")
            Collection<String> uniqueProfileErrors = CollectionUtils.subtract(profileErrors, errorList);
            if (uniqueProfileErrors.size() > 0) {
                String errorMessage = "Errors for Broker Algo: " +
                dataMap.get("-355") +
                ", Profile:  " + dataMap.get("-357");
                // Orders of the same profile share one heading key, so their errors merge into a
                // single set.
                Set<String> errorSet = globalProfileErrorListMap.get(errorMessage);

                if (errorSet == null) {
                    errorSet = new LinkedHashSet<String>();
                }

                errorSet.addAll(uniqueProfileErrors);
                globalProfileErrorListMap.put(errorMessage, errorSet);
            }
        }
    }

    public static void validateAndPopulateErrorList(String broker, AtdlGuiPanel atdlGuiPanel,
            List<Map<String, String>> orderMapList,
            List<String> errorList, boolean skipSetData) throws Exception {

        boolean includeProfileData = BrokerAlgoUtils.isIncludeProfileData(broker);

        // Pairs brokers take the linked-leg path; all others go through the single-order path.
        if (BrokerAlgoUtils.isPairs(broker)) {
            validatePairsOrder(orderMapList, atdlGuiPanel, errorList);
        } else {
            validateSingleOrder(includeProfileData, atdlGuiPanel, orderMapList, errorList, skipSetData);
        }

        //Without profile data, the FIX tags are generated for the first order and any error is reported.
        if (!includeProfileData) {
            // Tags are generated for the first order into a scratch map that is then discarded.
            // Only a thrown exception matters: its message is added as an error.
            Map<Integer, String> fixTagValueMap = new HashMap<Integer, String> ();
            for (Map.Entry<String, String> mapEntry : orderMapList.get(0).entrySet()){
                fixTagValueMap.put(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue());
            }
            try {
                Map<Integer, Set<Integer>> initTagFixTagMap = new HashMap<Integer, Set<Integer>>();
                generateFixTag(fixTagValueMap, initTagFixTagMap, atdlGuiPanel.getSelectedCardPanel(), atdlGuiPanel.getContext());
            } catch (Exception e) {
                errorList.add(e.getMessage());
            }
        }
    }

    public static void validateSingleOrder(boolean includeProfileData,
            AtdlGuiPanel atdlGuiPanel,
            List<Map<String, String>> orderMapList,
            List<String> errorList,
            boolean skipSetData)
    throws Exception {
        String METHOD_NAME = "validateSingleOrder";

        if (atdlGuiPanel != null) {

            BasicParameterPanel basicParameterPanel = null;

            // The panel's current basic parameter panel is kept so that
            // setGuiValuesFromMapAndValidate can detach and reattach it.
            if (atdlGuiPanel.getBasicParameterPanel() != null) {
                basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();
            }

            if (includeProfileData) {
                /*
                 * The global profiles are validated on the panel of the first global broker algo
                 * found in the orders, once per profile.
                 */
                String algo = getFirstGlobalProfileBrokerAlgo(orderMapList);
                //The algo can be empty, if the order set is from the specific profile.
                if (algo == null) {
                    Log.debug(CLASS_NAME, METHOD_NAME,
                            "WO_GLOBAL_PROFILE_ALGO (-355) found to be empty. " +
                    "All the orders could be of specific destination type. ");
                    return;
                }
                // The global profiles are checked on a pooled panel for the algo's XML file. The
                // finally block below returns it to the pool even when validation throws.
                AtdlGuiPanel globalAtdlGuiPanel =
                        (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(
                                new Object[] { AldavioATDLUtils.getBrokerXmlFileName(algo)});

                Set<String> profileSet = new HashSet<String>();

                try {
                for (Map<String, String> orderMap : orderMapList) {

                    String profile =
                            orderMap.containsKey(Integer.toString(-357))
                            ? orderMap.get(Integer.toString(-357))
                                    : "";

                            // The validation for the non empty profile will be executed once, for one profile.
                            //In this case, non empty refers to the profile name. Empty refers to the specific
                            //destination which does not have a profile name.
                            if (!profileSet.contains(profile)) {
                                AttributeUtils.refreshParameterValues(globalAtdlGuiPanel,
                                        globalAtdlGuiPanel.getContext().isReplace());

                                // When cached profile data is not in use, the order data is always
                                // written to the panel. The parameter stays false for the
                                // remaining orders.
                                if (!BrokerAlgoUtils.isUsingCachedProfileData()) {
                                    skipSetData = false;
                                }
                                setGuiValuesFromMapAndValidate(globalAtdlGuiPanel, orderMapList, orderMap, errorList,
                                        basicParameterPanel, includeProfileData, skipSetData);
                                Map<Integer, String> fixTagValueMap = new HashMap<Integer, String> ();

                                for (Map.Entry<String, String> mapEntry : orderMap.entrySet()){
                                    fixTagValueMap.put(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue());
                                }

                                try {
                                    // A null init-tag map turns off init-tag tracking. A failure
                                    // to generate tags is reported as an error message rather than
                                    // thrown.
                                    generateFixTag(fixTagValueMap, null, globalAtdlGuiPanel.getSelectedCardPanel());
                                } catch (Exception e) {
                                    errorList.add(e.getMessage());
                                }
                                // ignoring the blank profile name as it can come from the specific profile type.
                                if (StringUtils.isNotBlank(profile)) {
                                    profileSet.add(profile);
                                }
                            }
                }
                } finally {
                    // The pooled global panel is returned to the pool once validation ends.
                    FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(globalAtdlGuiPanel);
                }
            } else {
                // Without profile data, the first order fills the panel, while the whole list is
                // still passed on for multi-order or multi-side validation.
                setGuiValuesFromMapAndValidate(atdlGuiPanel, orderMapList, orderMapList.get(0), errorList,
                        basicParameterPanel, includeProfileData, skipSetData);
            }
        }
        Log.debug(CLASS_NAME, METHOD_NAME, "After executing Single order validation");
    }

    /**
     * Caches the FIX Message corresponding to the profile.
     * @param broker
     * @param profileName
     * @param fixMessage
     */
    public static void updateProfileMetaData(String broker, String profileName, IFixMessage fixMessage) {
        // A null message is ignored. An existing message for the same broker and profile is
        // replaced.
        if (fixMessage != null) {
            Log.debug(CLASS_NAME, "updateProfileMetaData", "Fix Message for broker " + broker + " profile " + profileName +
                    " is " + (fixMessage != null ? fixMessage.toString() : ""));
            synchronized (profileMetaData) {
                Map<String, IFixMessage> profileMessageMap = profileMetaData.get(broker);
                if (profileMessageMap == null) {
                    profileMessageMap = new HashMap<String, IFixMessage>();
                    profileMetaData.put(broker, profileMessageMap);
                }
                profileMessageMap.put(profileName, fixMessage);
            }
        }
    }
    /**
     * The profile message map will cache the FIX Message corresponding to the profile.
     * If the value is null, the message is not present in the cache.
     * @param broker
     * @param profileName
     */
    public static IFixMessage getProfileFixMessage(String broker, String profileName) {
        // Null means no message is cached for the broker or the profile.
        synchronized (profileMetaData) {
            Map<String, IFixMessage> profileMessageMap = profileMetaData.get(broker);
            if (profileMessageMap != null) {
                IFixMessage fixMessage = profileMessageMap.get(profileName);
                Log.debug(CLASS_NAME, "getProfileFixMessage", "Getting profile fix message from cache for broker " + broker + " profile " + profileName +
                        " is " + fixMessage);
                return fixMessage;
            }
        }
        return null;
    }

    /**
     * Returns true only when a cached message was actually removed.
     */
    public static boolean deleteProfileDataCache(String broker, String profileName) {
        synchronized (profileMetaData) {
            Map<String, IFixMessage> profileMessageMap = profileMetaData.get(broker);
            if (profileMessageMap != null) {
                Log.debug(CLASS_NAME, "deleteProfileData", "Deleting profile data from cache for broker " + broker + " profile " + profileName );
                IFixMessage profileMessage = profileMessageMap.remove(profileName);
                return profileMessage != null;
            }
        }
        return false;
    }

    /**
     * The inner map runs from strategy key to profile name, so a key names one profile. A repeated
     * key is overwritten by the latest profile.
     */
    public static void updateProfileStrategyKey(String broker, String profileName, String strategyKey) {
        synchronized (profileStrategyKeyMap) {
            Map<String, String> profileDetailsMap = profileStrategyKeyMap.get(broker);
            Log.debug(CLASS_NAME, "updateProfileStrategyKey", "Strategy Key for  broker " + broker + " profile " + profileName +
                " is " + strategyKey);
            if (profileDetailsMap == null) {
                profileDetailsMap  = new HashMap<String,String>();
                profileStrategyKeyMap.put(broker, profileDetailsMap);
            }
            profileDetailsMap.put(strategyKey, profileName);
        }
    }

    /**
     * The passed map itself is stored, replacing any earlier keys for the broker, so later changes
     * made by the caller show in the cache.
     */
    public static void addAllBrokerProfileStrategyKey(String broker, Map<String, String> strategyKeyMap) {
        synchronized (profileStrategyKeyMap) {
            Log.debug(CLASS_NAME, "addAllBrokerProfileStrategyKey", "Adding all strategy key for  broker " + broker );
            profileStrategyKeyMap.put(broker, strategyKeyMap);
        }
    }

    /**
     * @return the profileStrategyKeyMap
     */
    public static Map<String, Map<String, String>> getProfileStrategyKeyMap() {
        return profileStrategyKeyMap;
    }

    /**
     * True when the broker has an entry for this strategy key, whichever profile it names.
     */
    public static boolean checkStrategyKeyExists(String broker, String strategyKey) {
        boolean keyExists = false;
        synchronized (profileStrategyKeyMap) {
            Map<String, String> strategyKeyMap = profileStrategyKeyMap.get(broker);
            if (strategyKeyMap != null && strategyKeyMap.containsKey(strategyKey)) {
                return true;
            }
        }
        return keyExists;
    }

    /**
     * Looks up the key by profile name, because the map runs from key to profile.
     */
    public static void deleteProfileStrategyKey(String broker, String profileName) {
        synchronized (profileStrategyKeyMap) {
            Map<String, String> strategyKeyMap = profileStrategyKeyMap.get(broker);
            if (strategyKeyMap != null) {
                Log.debug(CLASS_NAME, "deleteProfileStrategyKey", "Deleting profile strategy key cache for broker " + broker + " profile " + profileName );
                if (strategyKeyMap.containsValue(profileName)) {
                    for(Map.Entry<String, String> entry : strategyKeyMap.entrySet()) {
                        if (entry.getValue().equals(profileName)) {
                            // The break right after the removal ends the iteration before the
                            // changed HashMap is read again, which would throw
                            // ConcurrentModificationException. Only the first key found for the
                            // profile is removed.
                            strategyKeyMap.remove(entry.getKey());
                            Log.debug(CLASS_NAME, "deleteProfileStrategyKey", "Deleted profile strategy key cache for broker " + broker + " profile " + profileName );
                            break;
                        }
                    }
                }
            }
        }
    }

    public static boolean isCurrentUser(String impersonatedUserId) {
        // A null or empty id counts as the logged-in user, as it does in the restore.
        if (StringUtils.isEmpty(impersonatedUserId) || CURRENT_USER.equals(impersonatedUserId)) {
            return true;
        }
        return false;
    }
}
