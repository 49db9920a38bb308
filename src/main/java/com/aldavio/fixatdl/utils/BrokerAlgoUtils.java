/*
 * Static helpers for the broker-algo order ticket: they decide whether a broker's strategy XML
 * describes pairs, load and cache provider data, build the Wave Optimizer strategy combo, and
 * assemble FIX tag values for specific-destination routing. Pairs answers are cached per broker ID
 * in brokerInfoMap. When a provider entry is missing, isPairs falls back to
 * populateMapFromProviderDataInDB, which reads the provider data from the config store, or parses
 * the repository XML files once and saves the result. filterWOReplaceStrategyCombo resolves a
 * profile strategy per strategy group and then calls checkIfStrategyAllowsReplace to choose which
 * groups reach the combo. Global profile names are joined and split with the configured broker
 * separator, after passing through the "Global Profile Name Mapping" custom mapping.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Security;
import com.indigo.base.Ticket;
import com.indigo.main.AlgorithmManager;
import com.indigo.main.PTSManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.SecurityMaster;
import com.indigo.utils.gui.FieldsComboBox;
import com.indigo.utils.properties.ConfigUtilFactory;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.configuration.mapping.CustomMappingAccess;
import com.aldavio.fixatdl.beans.BrokerInfo;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.beans.ProcessStatus;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategiesT;
import com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategyT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypeT;
import com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypesT;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.GUIContext;
import com.aldavio.fixatdl.wo.core.BrokerSelectionManager;
import com.aldavio.library.brokercapability.util.DestinationUtility;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.mediator.DestinationComboRenderer;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.PricePanelData;

import configdescriptor.WaveOptimizerConfigDescriptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class BrokerAlgoUtils {

	/**
	 * Class name passed as the source to every Log call in this class.
	 */
	private static final String CLASS_NAME = BrokerAlgoUtils.class.getName();

	/**
	 * Monitor shared by populateMapFromProviderDataInDB and its worker thread: the worker notifies
	 * on it when the load ends, and the event-dispatch thread waits on it.
	 */
	private static Object GET_PROVIDERDATA_LOCK = new Object();

	/**
	 * Set to false by populateMapFromProviderDataInDB before it starts the worker, and back to
	 * true in getProviderDataInfoFromDB's finally block. The waiting loop needs it to be true. It
	 * is volatile because the worker thread writes it.
	 */
	private static volatile boolean gotProviderData = false;

	/**
	 * Cache of pairs answers keyed by broker ID, filled by isPairs through updateBrokerInfoMap. It
	 * is synchronized because callers on any thread may reach it.
	 */
	private static Map<String, BrokerInfo> brokerInfoMap = Collections.synchronizedMap(new HashMap<String, BrokerInfo>());

	/**
	 * Broker IDs whose provider data has already been updated from their config.
	 */
	private static Map<String, Boolean> updateProviderDataFromConfig =  Collections.synchronizedMap(new HashMap<String, Boolean>());

	/**
	 * Comma-separated user IDs read once, when the class loads, with "server" as the default;
	 * isUsingCachedProfileData compares the logged-in user against it.
	 */
	private static String USER_USING_ATDL_CACHED_DATA = PropertyFile.getInstance().getString("USER_USING_ATDL_CACHED_DATA", "server");

	// Constructor
	private BrokerAlgoUtils() {
	}

	/**
	 * Returns true or false based on whether the xml data is singular or pairs.
	 *
	 */
	public static boolean isPairs(FixAtdlConfig config) {
		// A null config is answered with false and never touches the cache.
		if (config != null) {
			String brokerID = config.getBrokerID();
			// A cached answer returns at once, so a later change to the provider data only shows
			// after removeBrokerInfo clears this broker.
			BrokerInfo brokerInfoFromMap = brokerInfoMap.get(brokerID);
			if (brokerInfoFromMap != null) {
				return brokerInfoFromMap.isPairs();
			}

			boolean isPairs = false;
			String xmlFileName = config.getXmlFileName();

			FixAtdlRepository fixAtdlRepository = FixAtdlRepository.getInstance();
			// Only XML files uploaded to the repository are looked up; for any other file the
			// result is false and nothing is cached, so the next call runs the lookup again.
			if (fixAtdlRepository.getAllProviderNames().contains(xmlFileName)) {
				Map<String, ProviderData> brokerProviderDataMap = fixAtdlRepository.getBrokerProviderDataMap();

				// If it contain the broker provider data, get the isPairs property
				// Else we need to get the provider data from DB and get the property isPairs
				if (brokerProviderDataMap.containsKey(xmlFileName)) {
					isPairs = brokerProviderDataMap.get(xmlFileName).getPairs();
					updateBrokerInfoMap(brokerID, isPairs);
					Log.info(CLASS_NAME, "isPairs", "Getting ProviderData from map for xml " + xmlFileName + " isPairs? " + isPairs);
				} else {
					// Merges the freshly loaded provider data into the repository's own map, so
					// later calls for any XML find it there without going back to the store.
					brokerProviderDataMap.putAll(populateMapFromProviderDataInDB());
					Log.info(CLASS_NAME, "isPairs", "Getting ProviderData from DB for" + xmlFileName);
					// The file may still be missing after the reload; isPairs then stays false and
					// no cache entry is written.
					if (brokerProviderDataMap.get(xmlFileName) != null) {
						isPairs = brokerProviderDataMap.get(xmlFileName).getPairs();
						updateBrokerInfoMap(brokerID, isPairs);
					}
					Log.info(CLASS_NAME, "isPairs", "Getting ProviderData from DB " + xmlFileName + " isPairs? " + isPairs);
				}
			} else {
				Log.error(CLASS_NAME, "isPairs", "The xml file " + xmlFileName + " for broker ID " + brokerID
						+ " is not present in repository. Please upload the xml file");
			}
			return isPairs;
		} else {
			Log.info(CLASS_NAME, "isPairs", "Config passed is null.");
			return false;
		}
	}

	/**
	 * The argument is tried first as an XML file name and then as a broker ID, so a string that
	 * matches both resolves to the XML's config. A blank or unknown value yields false.
	 */
	public static boolean isPairs(String XMLNameOrBrokerID) {
		FixAtdlConfig config = null;
		if (StringUtils.isNotBlank(XMLNameOrBrokerID)) {
			config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(XMLNameOrBrokerID);
			if (config == null) {
				config = FixAtdlConfigManager.getInstance().getConfigForBrokerID(XMLNameOrBrokerID);
			}
			if (config != null) {
				return isPairs(config);
			}

			Log.info(CLASS_NAME, "isPairs", "Config is not yet defined for the given XML/BrokerID " + XMLNameOrBrokerID);
			return false;
		} else {
			Log.warning(CLASS_NAME, "isPairs", "The given XML/BrokerID" + XMLNameOrBrokerID + "is blank");
		}
		return false;
	}

	public static List<String> getPairsAlgoList() {
		return getPairsAlgoList(null);
	}

	/**
	 * Collects the IDs of configs that are both active and flagged as pairs algos. The configs
	 * come from the manager for impersonatedUserId, and null means the default instance.
	 */
	public static List<String> getPairsAlgoList(String impersonatedUserId) {

		// Copy the configs into a new list instead of casting the map's values collection
		List<String> pairsAlgoList = new ArrayList<String>();
		List<FixAtdlConfig> brokerDetails = new ArrayList<FixAtdlConfig>(FixAtdlConfigManager.getInstance(impersonatedUserId).getBrokerIDConfigMap().values());
		for (FixAtdlConfig brokerDetail : brokerDetails) {
			if (brokerDetail.isActive()) {
				if (brokerDetail.isPairsAlgo()) {
					String brokerID = brokerDetail.getBrokerID();
					pairsAlgoList.add(brokerID);
				}
			}
		}
		return pairsAlgoList;
	}

	/**
	 * Parses "init=tag,tag" pairs separated by ':' into a map of sets. Only values that contain a
	 * comma are kept. For example, "A=1,2:B=3" gives {A=[1,2]}, because "3" has no comma. An input
	 * with no ':' at all, such as "A=1,2", gives an empty map.
	 */
	public static Map<String, Set<String>> getFIXTag(String initTagFixTagValue) {
		Map<String, Set<String>> initTagFixTagMap = new HashMap<String, Set<String>>();
		if (initTagFixTagValue.contains(":")) {
			String[] initTagFixTagArr = initTagFixTagValue.split(":", 0);
			for (String initTagValue : initTagFixTagArr) {
				if (initTagValue.contains("=")) {
					String[] initTagValueArr = initTagValue.split("=", 0);
					if (initTagValueArr[1].contains(",")) {
						List<String> fixTags = Arrays.asList(initTagValueArr[1].split(",", 0));
						Set<String> fixTagSet = new HashSet<String>();
						for (String fixTag : fixTags) {
							fixTagSet.add(fixTag);
						}
						initTagFixTagMap.put(initTagValueArr[0], fixTagSet);
					}
				}
			}
		}
		return initTagFixTagMap;
	}

	/**
	 * Parses "tag=quoteType:delta". For example, "44=1:0.5" gives [44, PricePanelData(1, 36,
	 * 0.5)]. Without '=' the list is empty, and without ':' it holds only the tag. Non-numeric
	 * parts throw NumberFormatException.
	 */
	public static List<Object> getReferencePriceTagValue(String data) {
		List<Object> dataList = new ArrayList<Object>();
		if (data.contains("=")) {
			String[] values = data.split("=", 0);
			dataList.add(Integer.valueOf(values[0]));
			if (values[1].contains(":")) {
				String[] pricePanelDataArr = values[1].split(":", 0);
				int quoteType = Integer.parseInt(pricePanelDataArr[0]);
				double delta = Double.parseDouble(pricePanelDataArr[1]);
				PricePanelData pricePanelData = new PricePanelData(quoteType, 36, delta);
				dataList.add(pricePanelData);
			}
		}
		return dataList;
	}

	/**
	 * Scans the entries linearly with bssKey.equals and returns the first matching message, or
	 * null when none matches. bssKey must not be null.
	 */
	public static IFixMessage getBrokerFixMessage(BSSKey bssKey, BrokerFixMessageData brokerFixMessageData) {
		IFixMessage fixMessage = null;
		Set<Map.Entry<BSSKey, IFixMessage>> set = brokerFixMessageData.getMapOfBSSKeyIFixMessage().entrySet();
		for (Map.Entry<BSSKey, IFixMessage> mapEntry : set) {
			if (bssKey.equals(mapEntry.getKey())) {
				fixMessage = mapEntry.getValue();
				break;
			}
		}
		return fixMessage;
	}

	/**
	 * Same linear scan as getBrokerFixMessage, but over the tag-value maps; it returns null when
	 * no key matches.
	 */
	public static Map<Integer, Object> getBrokerTagValueMap(BSSKey bssKey, BrokerTagValueData brokerTagValueData) {
		Map<Integer, Object> tagValueMap = null;
		Set<Map.Entry<BSSKey, Map<Integer, Object>>> set = brokerTagValueData.getMapOfBSSKeyTagValue().entrySet();
		for (Map.Entry<BSSKey, Map<Integer, Object>> mapEntry : set) {
			if (bssKey.equals(mapEntry.getKey())) {
				tagValueMap = mapEntry.getValue();
				break;
			}
		}
		return tagValueMap;
	}

	public static List<String> getBrokerDestinationAlgos() {
		List<String> brokerDestinationAlgos = new ArrayList<String>();
		// Every loaded destination algorithm is checked by reflection, and only those that look
		// like broker destination algos are returned.
		List<String> loadedDestAlgorithms = Arrays.asList(PTSManager.getAvailableDestinationAlgorithms());
		Log.info(CLASS_NAME, "getBrokerDestinationAlgos", "List of loaded destination algorithms: " + loadedDestAlgorithms);
		Log.debug(CLASS_NAME, "", "Time before getBrokerDestinationAlgos() : " + System.currentTimeMillis());
		for (String destinationAlgo : loadedDestAlgorithms) {
			Class<?> algoClass = PTSManager.getLoadedAlgorithm(destinationAlgo, 1, 0);
			if (algoClass != null) {
				try {
					// asSubclass throws ClassCastException for classes outside AbstractAlgorithm.
					// getDeclaredField throws NoSuchFieldException unless the class itself, not a
					// superclass, declares the field. Both exceptions land in the catch below, so
					// such algorithms are logged and left out.
					Class<? extends AbstractAlgorithm> destinationAlgoClass = algoClass.asSubclass(AbstractAlgorithm.class);
					Field title = destinationAlgoClass.getDeclaredField("DIALOG_TITLE");
					Field xmlFile = destinationAlgoClass.getDeclaredField("ABSOLUTE_XMLFILENAME");
					if (title != null && xmlFile != null) {
						brokerDestinationAlgos.add(destinationAlgo);
					}
				} catch (Exception e) {
					Log.error(CLASS_NAME, "getBrokerDestinationAlgos", "Error while getting algorithm class '" + destinationAlgo + "'", e);
				}
			} else {
				Log.warning(CLASS_NAME, "getBrokerDestinationAlgos", "Unable to find algorithm class for '" + destinationAlgo + "'");
			}
		}
		return brokerDestinationAlgos;
	}

	public static boolean isBrokerInfoAvailable(String brokerID) {
		return brokerInfoMap.containsKey(brokerID);
	}

	/**
	 * Clears the cached pairs answer, so the next isPairs call for this broker looks it up again.
	 */
	public static void removeBrokerInfo(String brokerID) {
		brokerInfoMap.remove(brokerID);
	}

	/**
	 * Overwrites any earlier entry for the broker with a new BrokerInfo.
	 */
	public static void updateBrokerInfoMap(String brokerID, boolean isPairs) {
		BrokerInfo brokerInfo = new BrokerInfo(brokerID, isPairs);
		brokerInfoMap.put(brokerID, brokerInfo);
	}

	/**
	 * Returns the live synchronized map rather than a copy, so callers can reset which brokers
	 * have had config overrides applied.
	 */
	public static Map<String, Boolean> getUpdateProviderDataFromConfig (){
		return updateProviderDataFromConfig;
	}

	/**
	 * Returns a new list on each call, so callers may modify it freely.
	 */
	public static List<String> getBrokerIDsFromConfig() {
		return new ArrayList<String>(FixAtdlConfigManager.getInstance().getAllBrokerIDs());
	}

	public static List<String> getDestinations() {
		return DestinationUtility.getInstance().getStandardDestinations();
	}

	/**
	 * brokerOrXmlFile must not be null. Only the exact suffixes "xml" and "XML" select the XML
	 * lookup, so "a.Xml" is looked up as a broker ID. An unknown name yields false.
	 */
	public static boolean isIncludeProfileData(String brokerOrXmlFile) {
		FixAtdlConfig fixAtdlConfig = null;
		// Look up by broker ID unless an xml file name is given
		if (!brokerOrXmlFile.endsWith("xml") && !brokerOrXmlFile.endsWith("XML")) {
			fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerID(brokerOrXmlFile);
		} else {
			fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(brokerOrXmlFile);
		}
		if (fixAtdlConfig != null) {
			boolean includeProfile = fixAtdlConfig.isIncludeProfileData();
			return includeProfile;
		}
		Log.info(CLASS_NAME, "isIncludeProfileData", "FixAtdl Config is null for Broker/xml " + brokerOrXmlFile);
		return false;
	}

	/**
	 * Adds an error to errorList when the ticket's order type (the ORDER_TYPE key in map) is
	 * missing from the strategy's basic parameters or is listed as unsupported for the current
	 * strategy key.
	 */
	public static void validateUnsupportedOrderType(AtdlGuiPanel atdlGuiPanel, Map<String, String> map, Collection<String> errorList) {
		LogUtil.logDebug("ATDL_Logging :  Starting to perform unsupported OrderType check on data = " + map);
		StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
		String region = "";
		String assetType = "";
		String brokerName = "";

		RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
		// Region and asset type stay empty strings when their widgets are absent, so the key
		// shrinks accordingly.
		if (regionStrategyPanel.getRegionCombo() != null) {
			region = (String) regionStrategyPanel.getRegionCombo().getSelectedItem();
		}
		if (regionStrategyPanel.getTabbedPane() != null) {
			assetType = regionStrategyPanel.getTabbedPane().getTitleAt(regionStrategyPanel.getTabbedPane().getSelectedIndex());
		}

		String strategy = regionStrategyPanel.getStrategyCombo().getSelectedValue();
		// The key is a plain concatenation with no separator. Region "AMER", asset "Equity" and
		// strategy "VWAP" give "AMEREquityVWAP". When a broker tab pane exists, the key becomes
		// broker plus strategy instead.
		String currentStrategy = region + assetType + strategy;
		LogUtil.logDebug("ATDL_Logging :  Formatted currentStrategy (Region:Asset:Strategy) = " + currentStrategy);
		if (regionStrategyPanel.getBrokerTabbedPane() != null) {
			brokerName = regionStrategyPanel.getBrokerTabbedPane().getTitleAt(regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex());
			currentStrategy = brokerName + strategy;
			LogUtil.logDebug("ATDL_Logging :  Formatted currentStrategy (Broker:Strategy) = " + currentStrategy);
		}
		Map<String, String> orderTypeMap = null;
		try {
			if (atdlGuiPanel.getStrategyBean().getBasicParameter() != null) {
				orderTypeMap = AldavioATDLUtils.getBasicParametersOrderTypeMap(atdlGuiPanel.getStrategyBean());
			}
		} catch (Exception e) {
			errorList.add(e.getMessage());
		}
		List<String> unSupportedOrders = new ArrayList<String>();
		if (strategyBean.getStrategyUnSupportedOrderTypesMap().containsKey(currentStrategy)) {
			UnSupportedOrderTypesT unSupportedOrderTypes = strategyBean.getStrategyUnSupportedOrderTypesMap().get(currentStrategy);
			List<UnSupportedOrderTypeT> unSupportedOrderTypeList = unSupportedOrderTypes.getUnSupportedOrderType();
			for (UnSupportedOrderTypeT unSupportedOrderType : unSupportedOrderTypeList) {
				unSupportedOrders.add(unSupportedOrderType.getValue());
			}
		}
		LogUtil.logDebug("ATDL_Logging :  Allowed order type for XML " + atdlGuiPanel.getCurrentXmlFileName() + " are " + orderTypeMap);
		LogUtil.logDebug("ATDL_Logging :  unSupportedOrderTypes for CurrentStratey " + currentStrategy + " are " + unSupportedOrders);

		if (map.containsKey(Integer.toString(OrderDataTag.ORDER_TYPE.intValue()))) {
			String currOrdType = map.get(Integer.toString(OrderDataTag.ORDER_TYPE.intValue()));

			// A null orderTypeMap skips the allowed-type test. A type on the unsupported list is
			// rejected either way.
			if ((orderTypeMap != null && !orderTypeMap.keySet().contains(currOrdType)) || unSupportedOrders.contains(currOrdType)) {
				String error = "The strategy doesn't support the selected Order Type : " + Fields.getDisplay(Fields.ORDTYPE, currOrdType);
				errorList.add(error);
				LogUtil.logDebug("ATDL_Logging : " + error);
			}
		}
	}

	/**
	 * Stores the current card panel's strategy parameter tags under key "-299" in the form
	 * "44,99,:". Each tag is followed by a comma, and the list ends with ':'. With no tags the
	 * value is ":".
	 */
	public static void addStrategyParameterTags(AtdlGuiPanel atdlGuiPanel, Map<String, String> tagValueMap) throws Exception {
		List<Integer> strategyParameterTags = new ArrayList<Integer>();
		AldavioATDLUtils.getStrategyParameterTagList(atdlGuiPanel.getSelectedCardPanel(), strategyParameterTags);
		StringBuffer sb = new StringBuffer();
		for (Integer tags : strategyParameterTags) {
			sb.append(tags).append(",");
		}
		sb.append(":");
		tagValueMap.put(String.valueOf(-299), sb.toString());
	}

	/**
	 * Reads tag -299 of the outbound ticket's order and merges its ':'-separated groups into one
	 * deduplicated, trimmed list in the same "a,b,:" form. For example, "44,99,:99,100,:" gives
	 * the three tags in HashSet order. It returns "" when the tag is empty or has no ':'.
	 */
	public static String getStrategyParameteTagsFromPreviousOrder(Ticket outboundTicket, Map<String, String> tagValueMap) {
		StringBuffer sb = new StringBuffer();
		String previousOrderStrategyTags = OrderUtil.getTagValueFromOrder(outboundTicket, -299);
		if (!"".equals(previousOrderStrategyTags) && previousOrderStrategyTags.contains(":")) {
			String[] tagsArray = previousOrderStrategyTags.split(":");
			Set<String> tagsSet = new HashSet<String>();
			for (String tags : tagsArray) {
				// A group without a comma, such as a lone "44", is dropped. Groups written by
				// addStrategyParameterTags always carry a trailing comma.
				if (tags.contains(",")) {
					List<String> tagsList = Arrays.asList(tags.split(",", 0));
					tagsSet.addAll(tagsList);
				}
			}
			for (String uniqueTags : tagsSet) {
				sb.append(uniqueTags.trim());
				sb.append(",");
			}
			sb.append(":");
		}
		return sb.toString();
	}

	public static AtdlGuiPanel createGlobalAtdlGuiPanel(String brokerAlgo, boolean isMultiple) throws Exception {
		return createGlobalAtdlGuiPanel(brokerAlgo, isMultiple, null);
	}

	/**
	 * Takes a panel from the instance manager keyed by the broker's XML file name and throws when
	 * none is available. The panel's context is then set, including whether the collection holds
	 * several symbol/side combinations, and its strategy data is refreshed.
	 */
	public static AtdlGuiPanel createGlobalAtdlGuiPanel(String brokerAlgo, boolean isMultiple, Collection<?> collection) throws Exception {

		AtdlGuiPanel globalProfileAtdlGuiPanel = (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(
				new Object[] { AldavioATDLUtils.getBrokerXmlFileName(brokerAlgo) });

		if (globalProfileAtdlGuiPanel == null) {
			throw new Exception("Unable to route Orders for BrokerAlgo " + brokerAlgo + ". Please check with Support Team.");
		}
		// collection may be null, as the two-argument overload passes.
		boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils.checkForMultipleSymbolsBasedOnSymbolAndSide(collection);
		GUIContext context = new GUIContext(isMultiple, false, false, false, isMultipleBasedOnSymbolAndSide);
		globalProfileAtdlGuiPanel.setContext(context);
		if (globalProfileAtdlGuiPanel.getRegionStrategyPanel() != null) {
			globalProfileAtdlGuiPanel.getRegionStrategyPanel().setStrategyData();
		}
		return globalProfileAtdlGuiPanel;
	}

	/**
	 * Looks at only the first strategy of the first broker, region or asset type. The chosen level
	 * must hold at least one entry, otherwise get(0) throws. The result is true only when there is
	 * no basic parameter and that strategy's algo type is 2.
	 */
	public static boolean checkPairsFromStrategies(Strategies strategies) {
		if (strategies != null) {
			StrategyT strategy = null;
			if (!strategies.getBroker().isEmpty()) {
				List<BrokerT> brokers = strategies.getBroker();
				strategy = brokers.get(0).getStrategy().get(0);
			} else {
				// If there is no region or asset type
				if (strategies.getRegion().isEmpty()) {
					if (strategies.getAssetType().isEmpty()) {
						strategy = strategies.getStrategy().get(0);
					} else {
						strategy = strategies.getAssetType().get(0).getStrategy().get(0);
					}
				} else {
					if (strategies.getRegion().get(0).getAssetType().isEmpty()) {
						strategy = strategies.getRegion().get(0).getStrategy().get(0);
					} else {

						strategy = strategies.getRegion().get(0).getAssetType().get(0).getStrategy().get(0);
					}
				}
			}

			if (strategies.getBasicParameter() == null && strategy != null && strategy.getAlgoType() != null
					&& strategy.getAlgoType().intValue() == 2) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Synchronized, so only one load runs at a time. On the event-dispatch thread the load runs on
	 * a worker thread while this thread waits on GET_PROVIDERDATA_LOCK. On other threads it runs
	 * directly.
	 */
	public static synchronized Map<String, ProviderData> populateMapFromProviderDataInDB() {
		Log.info(CLASS_NAME, "populateMapFromProviderDataInDB", "Get provider data info from DB");
		Map<String, ProviderData> brokerProviderDataMap = new HashMap<String, ProviderData>();

		// check is event dispatch thread
		if (SwingUtilities.isEventDispatchThread()) {
			// Do long duration code in seperate thread
			gotProviderData = false;
			final AtomicReference<Map<String, ProviderData>> atomicReference = new AtomicReference<Map<String, ProviderData>>();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, ProviderData> providerDataMap = new HashMap<String, ProviderData>();
					try {
						// The finally block publishes a map even if the load throws, so the
						// waiting loop can end. The empty map created above is published when
						// getProviderDataInfoFromDB itself throws.
						providerDataMap = getProviderDataInfoFromDB();
					} finally {
						atomicReference.set(providerDataMap);
						synchronized (GET_PROVIDERDATA_LOCK) {
							GET_PROVIDERDATA_LOCK.notifyAll();
						}
					}
				}
			}, "populateMapFromProviderDataInDB").start();
			// Wait until done.
			try {
				synchronized (GET_PROVIDERDATA_LOCK) {
					// Two conditions are needed: getProviderDataInfoFromDB sets gotProviderData in
					// its finally block before the worker sets the reference. Looping on both also
					// covers spurious wakeups and notifications that arrive before the reference
					// is set.
					while (!gotProviderData || atomicReference.get() == null) {
						GET_PROVIDERDATA_LOCK.wait();
					}
				}
			} catch (InterruptedException i) {
				// If interrupted before the worker publishes, the reference is still null and this
				// method returns null, which is logged below.
				Log.notice(CLASS_NAME, "populateMapFromProviderDataInDB", "wait on " + GET_PROVIDERDATA_LOCK + " interrupted.");
			} finally {
				// Forces the flag to true and wakes any other waiters, so nobody stays blocked
				// after this thread leaves.
				gotProviderData = true;
				synchronized (GET_PROVIDERDATA_LOCK) {
					GET_PROVIDERDATA_LOCK.notifyAll();
				}
			}

			brokerProviderDataMap = atomicReference.get();
		} else {
			brokerProviderDataMap = getProviderDataInfoFromDB();
		}

		if (brokerProviderDataMap != null) {
			Log.info(CLASS_NAME, "populateMapFromProviderDataInDB", "Got provider data info from DB for brokers " + brokerProviderDataMap.keySet());
		} else {
			Log.warning(CLASS_NAME, "populateMapFromProviderDataInDB", "broker provider data map is null");
		}
		return brokerProviderDataMap;
	}

	/**
	 * Has two paths. When the FIXATDLSTATUS entry "PROVIDER_DATA" exists, it loads the saved
	 * provider data and applies config overrides. Otherwise it parses every repository XML and
	 * saves the result plus that status entry, so later calls take the first path.
	 */
	private static Map<String, ProviderData> getProviderDataInfoFromDB() {
		Map<String, ProviderData> brokerProviderDataMap = new HashMap<String, ProviderData>();

		try {
			String userID = LookupUtil.getRepositoryConfigUserId();
			// status may be null; that case falls through to the parsing path.
			List<String> status = ConfigUtilFactory.getDefaultInstance().getNamesByType(userID, "FIXATDLSTATUS");
			if (status != null && status.contains("PROVIDER_DATA")) {
				Map<String, Object> data = null;
				// Load the saved provider data
				data = ConfigUtilFactory.getDefaultInstance().loadObjects(userID, "FIXATDL");
				if (data != null && !data.isEmpty()) {
					Log.info(CLASS_NAME, "populateMapFromProviderDataInDB", "Got ProviderData info from DB");
					for (Map.Entry<String, Object> mapEntry : data.entrySet()) {
						// Entries that are not ProviderData are skipped; the others are keyed in
						// the result by their store key.
						if (mapEntry.getValue() instanceof ProviderData) {
							ProviderData providerData = (ProviderData) mapEntry.getValue();
							String xmlFileName = providerData.getProviderName();
							FixAtdlConfig fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
							String broker = null;
							if (fixAtdlConfig != null) {
								broker = fixAtdlConfig.getBrokerID();
								Log.info(CLASS_NAME, "populateMapFromProviderDataInDB", "Updating values from config for broker " + broker);
								// The region and asset-type overrides from config are applied once
								// per broker for the life of the process.
								// updateProviderDataFromConfig records which brokers have had
								// them.
								if (!updateProviderDataFromConfig.containsKey(broker)) {
									String configDisableRegion = fixAtdlConfig.getUnSupportedRegion();
									String configDisableAsset = fixAtdlConfig.getDisableAssetType();
									if (StringUtils.isNotBlank(configDisableRegion)) {
										providerData.setDisableRegion(configDisableRegion);
									}
									if (StringUtils.isNotBlank(configDisableAsset)) {
										providerData.setDisableAssetType(configDisableAsset);
									}
									Log.info(CLASS_NAME, "populateMapFromProviderDataInDB", "Updating values from config for broker " + broker
											+ " disableRegion " + configDisableRegion + " disableAssetType " + configDisableAsset);
									providerData.updateProviderDataMapsFromConfig(configDisableRegion, configDisableAsset);
									updateProviderDataFromConfig.put(broker, Boolean.TRUE);
								}
							}
							brokerProviderDataMap.put((String) mapEntry.getKey(), providerData);
						}
					}
				} else {
					Log.error(CLASS_NAME, "populateMapFromProviderDataInDB", "Error while getting providerData information from DB");
				}
			} else {
				List<String> xmlFileNames = ConfigUtilFactory.getDefaultInstance().getNamesByType(FixAtdlRepository.getRepositoryConfigUserId(),
						FixAtdlRepository.getRepositoryConfigType());

				Log.info(CLASS_NAME, "populateMapFromProviderDataInDB", "Xml Files present in repository " + xmlFileNames);
				Map<String, Object> providerDataMap = new HashMap<String, Object>();
				// parseXmlFiles fills brokerProviderDataMap for one file at a time. The entry for
				// that file is then copied into the map that gets saved.
				for (String xmlFile : xmlFileNames) {
					String[] brokerXmlFileList = new String[] { xmlFile };
					LookupUtil.parseXmlFiles(brokerXmlFileList, brokerProviderDataMap);
					ProviderData providerData = brokerProviderDataMap.get(xmlFile);
					providerDataMap.put(xmlFile, providerData);
				}
				// The status entry is saved only when at least one file produced data, so an empty
				// repository is parsed again on every call.
				if (!providerDataMap.isEmpty()) {
					ConfigUtilFactory.getDefaultInstance().saveObjects(userID, "FIXATDL", providerDataMap);
					// Mark the provider data as saved in config
					Map<String, Object> providerDataStatusMap = new HashMap<String, Object>();
					providerDataStatusMap.put("PROVIDER_DATA", Boolean.TRUE);
					ProcessStatus fixAtdlStatus = new ProcessStatus();
					fixAtdlStatus.setStatusMap(providerDataStatusMap);
					ConfigUtilFactory.getDefaultInstance().saveObject(userID, "FIXATDLSTATUS", "PROVIDER_DATA", fixAtdlStatus);
				}
			}
		} catch (Exception e) {
			Log.error(CLASS_NAME, "populateMapFromProviderDataInDB", "Error while getting data from config for config type FIXATDL", e);
		} finally {
			// In Any case notify the other waiting threads.
			gotProviderData = true;
			synchronized (GET_PROVIDERDATA_LOCK) {
				GET_PROVIDERDATA_LOCK.notifyAll();
			}
		}
		return brokerProviderDataMap;
	}

	/**
	 * Removes the broker's entry from the shared strategy bean map kept by BrokerAlgoProfileUtils.
	 */
	public static void removeStrategyBeanFromCache(String broker) {
		BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().remove(broker);
	}

	/**
	 * Returns the broker ID of a config with profile data included. With none it returns null, and
	 * with one it returns that ID. With several it returns the first whose upper-cased ID contains
	 * "WAVE", otherwise any one of them. The order is that of a HashSet, so with several matches
	 * the choice is not fixed.
	 */
	public static String getWaveOptimizerBrokerNodeName() {
		Map<String, FixAtdlConfig> allBrokers = FixAtdlConfigManager.getInstance().getBrokerIDConfigMap();
		Set<String> woBrokerIds = new HashSet<String>();
		for (Map.Entry<String, FixAtdlConfig> entry : allBrokers.entrySet()) {
			if (entry.getValue().isIncludeProfileData()) {
				woBrokerIds.add(entry.getKey());
			}
		}
		if (woBrokerIds.isEmpty()) {
			return null;
		} else if (woBrokerIds.size() == 1) {
			return woBrokerIds.iterator().next();
		} else {
			for (String woBrokerId : woBrokerIds) {
				if (woBrokerId.toUpperCase().contains("WAVE")) {
					return woBrokerId;
				}
			}
		}
		return woBrokerIds.iterator().next();
	}

	/**
	 * Fills the strategy combo with the Wave Optimizer strategy groups that route the ticket's broker through a broker
	 * algo profile for the symbols' region, country and asset type, and that allow replacing the ticket's strategy.
	 *
	 * @param bssCollection
	 * @param symbolCollection
	 * @param atdlGuiPanel
	 * @param brokerFromTicket
	 * @param strategyFromTicket
	 * @param brokerXmlFileName
	 * @param strategyInConfigStrategyTMap
	 * @throws Exception
	 */
	public static void filterWOReplaceStrategyCombo(Set<BasketSymbolStatus> bssCollection, Set<String> symbolCollection, AtdlGuiPanel atdlGuiPanel,
											String brokerFromTicket, String strategyFromTicket, String brokerXmlFileName,
											Map<String, StrategyT> strategyInConfigStrategyTMap) throws Exception {
		// The result is written into strategyCombo and into strategyInConfigStrategyTMap, which
		// the caller supplies and which receives the resolved StrategyT for each group.
		List<String> strategyList = new LinkedList<String>();

		// Strategy groups of the Wave Optimizer config
		strategyList.addAll(WaveOptimizerConfigManager.getInstance().getStrategyGroups());

		// Unique symbols of the selection
		Collection<String> symbols = getSymbols(bssCollection);
		// Symbols come from the basket rows first, and symbolCollection is used only when those
		// rows give none.
		if (symbols.isEmpty() && symbolCollection != null) {
			symbols.addAll(symbolCollection);
		}

		/**
		 * A <Key, Value> pair where Key is the Strategy Name and value is the Map containing Region, AssetType, Broker, GlobalProfileName details
 		 */
		Map<String,Map<String, String>> profileDetailsMap = new HashMap<String, Map<String,String>>();

		// Declared outside the loop, so it keeps the last non-null selection result across
		// strategies. That result later decides the combo renderer.
		Map<String, BrokerAvailabilityDetail> brokerAvailabilityDetails= null;
		for (String strategy : strategyList) {
			WaveOptimizerConfigManager.StrategyGroupData sData = WaveOptimizerConfigManager.getInstance().getStrategyGroupData(strategy);
			Collection<String> brokers = null;
			// brokers stays null unless a selection result is returned, and a null brokers skips
			// the strategy entirely.
			BrokerSelectionManager.BrokerSelectionResult brokerSelectionResult = evaluateBrokerSelection(strategy, bssCollection, symbolCollection, atdlGuiPanel, brokers);
			if (brokerSelectionResult != null) {
				brokerAvailabilityDetails = brokerSelectionResult.getBrokerAvailabilityMap();
				brokers = brokerAvailabilityDetails.keySet();
			}

			// The strategy group must contain the ticket's broker
			if (brokers != null) {
				if (brokers.contains(brokerFromTicket)) {
					Log.info(CLASS_NAME, "filterWOReplaceStrategyCombo", "Strategy " + strategy + " contains broker " + brokerFromTicket);

					// Each symbol with a security is checked. A later symbol that resolves a
					// profile overwrites the entry that an earlier symbol wrote for the same
					// strategy.
					for (String symbol : symbols) {
						Security security = SecurityMaster.getInstance().getSecurity(symbol);
						if (security != null) {
							String region = security.getValue(WaveOptimizerConfigManager.getInstance().getSmfRegionColumnName());
							String country = security.getValue(WaveOptimizerConfigManager.getInstance().getSmfCountryCoulumnName());

							// The broker must be enabled and configured for the symbol's asset, region and country
							if (sData.isBrokerEnabled(brokerFromTicket)) {
								// The asset is the display value mapped from the security type,
								// and it is used as a key into the Wave Optimizer broker selection
								// config.
								String asset = (String) AldavioATDLUtils.loadSecurityTypesToValues().get(security.getSecurityType());
								WaveOptimizerConfigManager.BrokerSelectionConfig data = WaveOptimizerConfigManager.getInstance().getBrokerSelectionConfig(
										strategy, brokerFromTicket, asset, region, country);

								if (data != null) {
									// Only BROKER_ALGO routing with a non-blank profile name
									// registers the strategy; any other routing type moves on to
									// the next symbol.
									if (data.getType() == WaveOptimizerConfigDescriptor.ROUTING_TYPE.BROKER_ALGO) {
										String profileName = data.getProfileName();
										String configuredBroker = data.getSelection();
										if (StringUtils.isNotBlank(profileName)) {
											Log.info(CLASS_NAME, "filterWOReplaceStrategyCombo",
													"Strategy " + strategy + " contains profile " + profileName + " for region "
															+ region + " country " + country + " symbol " + symbol);

											// Resolve the profile's strategy and its region, asset type and broker
											Map<String,String> regionAssetStrategyMap = new HashMap<String,String>();
											// Fills regionAssetStrategyMap with the profile's
											// "Region", "AssetType", "Broker" and "-357" entries,
											// which checkIfStrategyAllowsReplace compares.
											StrategyT strategyT = BrokerAlgoProfileUtils.getStrategyFromProfileDetails(
																configuredBroker, profileName, regionAssetStrategyMap);

											strategyInConfigStrategyTMap.put(strategy, strategyT);
											profileDetailsMap.put(strategy, regionAssetStrategyMap);

										} else {
											Log.notice(CLASS_NAME, "filterWOReplaceStrategyCombo",
													"Strategy " + strategy + " does not contain any profile "
													+ " for region " + region + " country "
													+ country + " symbol " + symbol);
										}
									} else {
										continue;
									}

								} else {
									Log.notice(CLASS_NAME, "filterWOReplaceStrategyCombo",
											"Wave Optimizer config node does not contain data for strategy " + strategy
													+ " Broker " + brokerFromTicket + " Asset " + asset + " Region " + region
													+ " Country " + country);
									continue;
								}
							} else {
								Log.notice(CLASS_NAME, "filterWOReplaceStrategyCombo", "Broker " + brokerFromTicket
										+ " is not enabled for strategy " + strategy + " in config Wave Optimizer node.");
								continue;
							}
						}
					}
				} else {
					Log.notice(CLASS_NAME, "filterWOReplaceStrategyCombo", "Strategy " + strategy + " does not contain broker " + brokerFromTicket);
					continue;
				}
			}
		}

		// Only the strategies that allow replacing the ticket's strategy are put into the combo box.
		List<String[]> allowedStrategyList = checkIfStrategyAllowsReplace(strategyInConfigStrategyTMap, profileDetailsMap,
													strategyFromTicket, brokerXmlFileName);

		FieldsComboBox strategyCombo = atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
		// setData replaces the combo's whole list with the allowed entries.
		strategyCombo.setData(allowedStrategyList.toArray(new String[allowedStrategyList.size()][]));

		// Colour-coded broker availability rendering is used only when a selection result exists
		// and the "Wave Optimizer" plugin is listed as eligible for colours.
		if (brokerAvailabilityDetails != null
				&& BrokerAvailabilityUtil.getPluginsElligibleForColors().contains("Wave Optimizer")) {
			DestinationComboRenderer renderer = new DestinationComboRenderer(brokerAvailabilityDetails);
			strategyCombo.setRenderer(renderer);
		}


		// The combo listens to itself. Detaching it while selecting the ticket's strategy stops
		// that selection from firing the combo's own action handling.
		strategyCombo.removeActionListener(strategyCombo);
		strategyCombo.setSelectedItem(strategyFromTicket);
		strategyCombo.addActionListener(strategyCombo);

		// The check runs after the combo has already been filled, and it covers only an empty
		// strategy group list, not an empty allowed list.
		if (strategyList.isEmpty()) {
			String message = "There are no strategies to show.";
			UIUtils.showError(null, AlgorithmManager.getMainFrame(), message, "ERROR", 2);
			throw new Exception(message);
		}
	}

	/**
	 * Returns a new mutable set, possibly empty, so the caller can add symbols to it.
	 */
	public static Collection<String> getSymbols(Collection<BasketSymbolStatus> bssCollection) {
		Set<String> symbols = new HashSet<>();
		if (CollectionUtils.isNotEmpty(bssCollection)) {
			for (BasketSymbolStatus basketSymbolStatus : bssCollection) {
				symbols.add(basketSymbolStatus.getSymbol());
			}
		}
		return symbols;
	}

	/**
	 * Prefers symbolCollection; then the panel's symbol selection data; then the basket rows
	 * themselves. With neither collection the returned result is null.
	 */
	public static BrokerSelectionManager.BrokerSelectionResult evaluateBrokerSelection(String newStrategyValue, Set<BasketSymbolStatus> bssCollection,
			Set<String> symbolCollection, AtdlGuiPanel atdlGuiPanel, Collection<String> brokers) {
		BrokerSelectionManager.BrokerSelectionResult brokerSelectionResult = null;
		if (symbolCollection != null && !symbolCollection.isEmpty()) {
			brokerSelectionResult = BrokerSelectionManager.getInstance().evaluateBrokerSelection(newStrategyValue, symbolCollection);
		} else if (bssCollection != null && !bssCollection.isEmpty()) {
			if (atdlGuiPanel.getSymbolSelectionData() != null) {
				brokerSelectionResult = BrokerSelectionManager.getInstance().evaluateBrokerSelection(
						newStrategyValue, atdlGuiPanel.getSymbolSelectionData());
			} else {
				brokerSelectionResult = BrokerSelectionManager.getInstance().evaluateBrokerSelection(newStrategyValue, (Collection) bssCollection);
			}
		} else {
			brokers = WaveOptimizerConfigManager.getInstance().getBrokersInStrategyGroup(newStrategyValue);
		}
		return brokerSelectionResult;
	}

	/**
	 * Throws an error if the selected strategy does not support replace. Otherwise returns the selected strategy and the
	 * strategies having the same Region, Asset and Broker as the selected one whose UiRep is not listed in the Element
	 * &lt;NonReplaceableStrategies&gt; of the selected strategy.
	 *
	 * @param strategyInConfigStrategyTMap
	 * @param profileDetailsMap
	 * @param selectedStrategy
	 * @param xmlFile
	 * @return list of {strategy, strategy} entries for the strategy combo
	 * @throws Exception
	 */
	public static List<String[]> checkIfStrategyAllowsReplace(
										Map<String, StrategyT> strategyInConfigStrategyTMap,
										Map<String,Map<String, String>> profileDetailsMap,
										String selectedStrategy,
										String xmlFile) throws Exception {
		// An empty or unknown selectedStrategy leaves selectedStrategyT and profileDetails null,
		// so the replace check is skipped and only other strategies whose region, asset and broker
		// are all null can match.
		StrategyT selectedStrategyT = strategyInConfigStrategyTMap.get(selectedStrategy);
		Set<String> unReplaceableStrategySet = new HashSet<String>();
		Map<String, String> profileDetails = profileDetailsMap.get(selectedStrategy);
		String selectedStrategyRegion = null;
		String selectedStrategyAsset = null;
		String selectedStrategyBroker = null;
		String selectedStrategyGlobalProfile = null;

		if (profileDetails != null) {
			selectedStrategyRegion = profileDetails.get("Region");
			selectedStrategyAsset = profileDetails.get("AssetType");
			selectedStrategyBroker = profileDetails.get("Broker");
			selectedStrategyGlobalProfile = profileDetails.get(Integer.toString(-357));
		}

		if (selectedStrategyT != null) {
			// A selected strategy that does not support replace stops the whole flow: the user
			// sees an error dialog and the caller gets the exception.
			if (selectedStrategyT.isSupportsReplace() == false) {
				String message = selectedStrategyT.getName() + " strategy of " + (StringUtils.isNotBlank(selectedStrategyRegion)
								? "Region " + selectedStrategyRegion : "") + (StringUtils.isNotBlank(selectedStrategyAsset) ? " , Asset " + selectedStrategyAsset : "")
								+ (StringUtils.isNotBlank(selectedStrategyBroker) ? " , Broker " + selectedStrategyBroker : "") + " , XmlFile "
								+ xmlFile + " does not support replace.";
				UIUtils.showError(null, AlgorithmManager.getMainFrame(), message, "ERROR", 2);
				throw new Exception(message);
			}

			if (selectedStrategyT.getNonReplaceableStrategies() != null) {
				NonReplaceableStrategiesT nonReplaceableStrategiesT = selectedStrategyT.getNonReplaceableStrategies();
				List<NonReplaceableStrategyT> nonReplaceableStrategyList = nonReplaceableStrategiesT.getNonReplaceableStrategy();

				// Names are matched below against each candidate's UiRep, not against the group
				// name.
				for (NonReplaceableStrategyT nonReplaceableStrategyT : nonReplaceableStrategyList) {
					unReplaceableStrategySet.add(nonReplaceableStrategyT.getStrategyName());
				}
			}
		}

		List<String[]> allowedStrategyList = new ArrayList<String[]>();

		// The order of the returned list follows the map's iteration order. Each entry holds the
		// strategy name twice.
		for (Map.Entry<String, StrategyT> mapEntry : strategyInConfigStrategyTMap.entrySet()) {
			StrategyT strategyT = mapEntry.getValue();
			String strategy = mapEntry.getKey();

			if(strategy.equals(selectedStrategy)) {
				Log.info(CLASS_NAME, "checkIfStrategyAllowsReplace", "Adding selected strategy " + strategy + " to strategy combo box.");
				allowedStrategyList.add(new String[]{strategy, strategy});
			} else {

				Map<String, String> strategyProfileDetails = profileDetailsMap.get(strategy);

				if (strategyProfileDetails != null) {
					String region = strategyProfileDetails.get("Region");
					String assetType = strategyProfileDetails.get("AssetType");
					String broker = strategyProfileDetails.get("Broker");
					String globalProfile = strategyProfileDetails.get(Integer.toString(-357));

					// StringUtils.equals treats two nulls as equal. For example, selected
					// AMER/Equity/BRK1 admits another AMER/Equity/BRK1 strategy unless its UiRep
					// is on the non-replaceable list, while an EMEA strategy is left out.
					if (StringUtils.equals(selectedStrategyRegion, region) && StringUtils.equals(selectedStrategyAsset, assetType)
							&& StringUtils.equals(selectedStrategyBroker, broker)) {

						if (!unReplaceableStrategySet.contains(strategyT.getUiRep())) {
							Log.info(CLASS_NAME, "checkIfStrategyAllowsReplace", "Adding strategy " + strategy + " to strategy combo box.");
							allowedStrategyList.add(new String[] { strategy, strategy });
						} else {
							Log.notice(CLASS_NAME, "checkIfStrategyAllowsReplace", "Strategy " + strategyT.getUiRep() + " for profile "
							+ globalProfile + " is present in non replaceable strategies element of selected strategy "
							+ selectedStrategyT.getUiRep() + " , profile " + selectedStrategyGlobalProfile
							+ ". So not adding strategy " + strategy + " to strategy combo box.");
						}
					} else {
						Log.notice(CLASS_NAME, "checkIfStrategyAllowsReplace", "Strategy " + strategy
								+ " is not present in Strategy Combo, as Region " + region + " ,Asset " + assetType
								+ " is not same as that of selected strategy" + ", Region "
								+ selectedStrategyRegion + " ,Asset " + selectedStrategyAsset);
					}
				} else {
					continue;
				}
			}
		}

		return allowedStrategyList;
	}

	/**
	 * Returns the profiles of the given brokers as broker, separator and profile, replaced by their custom mapping if one exists.
	 */
	public static List<String> addPrefixToGlobalProfile(Map<String, BrokerAlgoDetail> brokerDetailsMap) {
		// The separator is read from settings on each call.
		String delimiter = FixAtdlSettingsConfigManager.getInstance().getBrokerSeparator();
		List<String> profileList = new ArrayList<String>();
		if (brokerDetailsMap != null) {
			for (Map.Entry<String, BrokerAlgoDetail> mapEntry : brokerDetailsMap.entrySet()) {
				BrokerAlgoDetail brokerAlgoDetail = mapEntry.getValue();
				String broker = brokerAlgoDetail.getBrokerID();
				Set<String> profiles = brokerAlgoDetail.getProfileInfo().getProfiles();
				if (!profiles.isEmpty()) {
					for (String profile : profiles) {
						// For example, if the separator is "|", broker "BRK1" with profile "P1"
						// gives "BRK1|P1". A custom mapping value for that name replaces it in the
						// list.
						StringBuffer sb = new StringBuffer().append(broker).append(delimiter).append(profile);
						String brokerGlobalProfileName = sb.toString();
						String value = getCustomMappings(brokerGlobalProfileName, null);
						if (StringUtils.isNotBlank(value)) {
							profileList.add(value);
						} else {
							profileList.add(brokerGlobalProfileName);
						}
					}
				}
			}
		}
		return profileList;
	}

	/**
	 * Splits a global profile name of the form Broker, separator, BrokerProfile into its two parts, after resolving any
	 * custom mapping. Returns null if the name does not contain the separator.
	 *
	 * @param globalProfileName
	 * @return
	 */
	public static String[] getBrokerProfileName(String globalProfileName) {
		// Maps a display name back to its mapped key first, so names produced by
		// addPrefixToGlobalProfile split back into broker and profile. globalProfileName must not
		// be null.
		String key = getCustomMappings(null, globalProfileName);
		if (StringUtils.isNotBlank(key)) {
			globalProfileName = key;
		}
		String delimiter = FixAtdlSettingsConfigManager.getInstance().getBrokerSeparator();
		if (globalProfileName.contains(delimiter)) {
			// split takes a regular expression, so the separator is quoted to match literally.
			delimiter = Pattern.quote(delimiter);
			// The limit of 2 splits only at the first separator. With "|", "BRK1|P|X" gives
			// ["BRK1", "P|X"].
			String[] array = globalProfileName.split(delimiter, 2);
			return array;
		}

		return null;
	}

	/**
	 * Log the removed and added Profiles for Broker
	 */
	public static void logProfile(String broker, Set<String> profiles) {

		// Stores the new profiles on the broker's detail and logs the difference. A broker not yet
		// in the map is only logged as having all the given profiles added.
		Map<String, BrokerAlgoDetail> allBrokerProfileMap = BrokerAlgoProfileUtils.getAllBrokerProfileMap();
		if (allBrokerProfileMap.containsKey(broker)) {
			BrokerAlgoDetail brokerAlgoDetail = allBrokerProfileMap.get(broker);
			Set<String> oldProfiles = brokerAlgoDetail.getProfileInfo().getProfiles();

			brokerAlgoDetail.getProfileInfo().setProfiles(profiles);
			// A copy, so removeAll below leaves the stored profile set unchanged.
			Set<String> newProfiles = new HashSet<String>(brokerAlgoDetail.getProfileInfo().getProfiles());

			// Only the size is compared, so sets of equal size log nothing even when their
			// contents differ, and a change that both adds and removes is logged in only one
			// direction.
			if (oldProfiles.size() != newProfiles.size()) {
				if (oldProfiles.size() > newProfiles.size()) {
					oldProfiles.removeAll(newProfiles);
					Log.info(CLASS_NAME, "logProfile", "Profile(s) removed for broker " + broker + " is/are " + oldProfiles);
				} else {
					newProfiles.removeAll(oldProfiles);
					Log.info(CLASS_NAME, "logProfile", "Profile(s) added for broker " + broker + " is/are " + newProfiles);
				}
			}
		} else {
			Log.info(CLASS_NAME, "logProfile", "Profile(s) added for broker " + broker + " is/are " + profiles);
		}
	}

	/**
	 * Returns the value of mapping if key is not blank or returns the key mapping if value is not blank.
	 *
	 * @param key
	 * @param value
	 * @return
	 */
	public static String getCustomMappings(String key, String value) {
		String returnValue = null;
		String customMappingInstanceName = "Global Profile Name Mapping";
		try {
			Map<Object, Object> keyValueMap = CustomMappingAccess.getKeyValuePairs(customMappingInstanceName);
			// A non-blank key that is present wins. Otherwise, if value is non-blank, the reverse
			// lookup runs. A key that is missing therefore falls through to the value branch. With
			// both blank the result is null.
			if (StringUtils.isNotBlank(key) && keyValueMap.containsKey(key)) {
				Object keyValue = CustomMappingAccess.getMappedValue(customMappingInstanceName, key);
				if (keyValue != null) {
					returnValue = keyValue.toString();
				}
			} else if (StringUtils.isNotBlank(value)) {
				List<String> keys = CustomMappingAccess.getKeysForValue(customMappingInstanceName, value);
				if (keys != null && !keys.isEmpty()) {
					// Take the first mapped key.
					returnValue = keys.get(0);
				}
			}
		} catch (Exception e) {
			// Failures are logged without the stack trace and yield null, so callers keep the name
			// unmapped.
			Log.error(CLASS_NAME, "getCustomMappings", "Error while getting custom mappings for instance " + customMappingInstanceName + " Key "
					+ key + " Value " + value);
		}
		return returnValue;
	}

	public static IFixMessage getFixMessageWOSpecificDestination(GlobalProfileDetails globalProfileDetails,
			BrokerTagValueData brokerTagValueData, AtdlGuiPanel woAtdlGuiPanel) {

		IFixMessage fixMessage = new FixMessage();

		// When a symbol-keyed map exists, it alone supplies the base tags, even when it lacks this
		// symbol. The BSSKey-keyed map is used only when there is no symbol-keyed map.
		if (brokerTagValueData.getMapOfSymbolTagValue() != null) {
			Map<Integer, Object> symbolTagValue = brokerTagValueData.getMapOfSymbolTagValue().get(globalProfileDetails.getBssKey().getSymbol());
			if (symbolTagValue != null) {
				for (Map.Entry<Integer, Object> entry : symbolTagValue.entrySet()) {
					Integer key = entry.getKey();
					Object value = entry.getValue();
					fixMessage.setObject(key, value);
				}
			}
		} else if (brokerTagValueData.getMapOfBSSKeyTagValue() != null) {
			Map<Integer, Object> symbolTagValue = brokerTagValueData.getMapOfBSSKeyTagValue().get(globalProfileDetails.getBssKey());
			if (symbolTagValue != null) {
				for (Map.Entry<Integer, Object> entry : symbolTagValue.entrySet()) {
					Integer key = entry.getKey();
					Object value = entry.getValue();
					fixMessage.setObject(key, value);
				}
			}
		}
		// The Wave Optimizer tags are applied last, so they override the base tags. Blank values
		// are skipped and leave the base value in place.
		Map<Integer, String> tagValueMap = getWOSpecificDestinationTags(globalProfileDetails, woAtdlGuiPanel);
		if(MapUtils.isNotEmpty(tagValueMap)){
			for (Map.Entry<Integer, String> mapEntry : tagValueMap.entrySet()) {
				if(StringUtils.isNotBlank(mapEntry.getValue())) {
					fixMessage.setString(mapEntry.getKey().intValue(), mapEntry.getValue());
				}
			}
		}
		return fixMessage;
	}

	public static Map<Integer, String> getWOSpecificDestinationTags(GlobalProfileDetails globalProfileDetails, AtdlGuiPanel woAtdlGuiPanel) {

		Map<Integer, String> woSpecificDestTags = new HashMap<Integer, String>();

		// Fixed tags: -356 carries the specific destination, -361 is "Y", which
		// isWOSpecificDestinationRouting later tests, and -358 carries the selected strategy.
		woSpecificDestTags.put(-356, globalProfileDetails.getSpecificDestiation());
		woSpecificDestTags.put(-361, "Y");
		woSpecificDestTags.put(-358, woAtdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedItem().toString());

		// Read Tag-Values from the Wave Optimizer panel.
		try {
			// Panel data is added to the same map. If reading it throws, the three fixed tags are
			// still returned.
			AldavioATDLUtils.updateFixMessageWithAtdlGuiPanelData(woAtdlGuiPanel, woSpecificDestTags, globalProfileDetails, null);
		} catch (Exception e) {
			Log.error(CLASS_NAME, "setFixMessageWOSpecificDestination", "Unable fetch tag-values from WaveOptimizer Panel", e);
		}
		return woSpecificDestTags;
	}

	public static void setSpecificDestinationTypeTagsWO(Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap, Collection<String> errorList,
			GlobalProfileDetails globalProfileDetails, AtdlGuiPanel woAtdlGuiPanel) {

		BSSKey bssKey = globalProfileDetails.getBssKey();

		// An empty destination adds an error and returns before any tags are written for this key.
		if (StringUtils.isEmpty(globalProfileDetails.getSpecificDestiation())) {
			errorList.add("Specific destination is found to be empty for selected symbol " + bssKey.getSymbol() + ".");
			return;
		}

		// Tag-Values list.
		Map<Integer, Object> tagValueMap = symbolSpecificInfoMap.get(bssKey);
		// Creates and registers the per-key map on first use, so tags land in the caller's
		// symbolSpecificInfoMap.
		if (tagValueMap == null) {
			tagValueMap = new HashMap<Integer, Object>();
			symbolSpecificInfoMap.put(bssKey, tagValueMap);
		}

		// Set default TagValues for Wave Optimizer - SpecificDestination
		Map<Integer, String> woTags = getWOSpecificDestinationTags(globalProfileDetails, woAtdlGuiPanel);
		if(MapUtils.isNotEmpty(woTags)){
			// putAll overwrites any existing values for the same tags.
			tagValueMap.putAll(woTags);
		}
	}

	/**
	 * Returns true as soon as any ticket's order has tag -361 equal to "Y" in any case. An empty
	 * list gives false.
	 */
	public static boolean isWOSpecificDestinationRouting(List<Ticket> tickets) {
		for (Ticket ticket : tickets) {
			String waveOptimzerSpecificDestination = ticket.getOrder().getUserDefinedField(-361);
			if (StringUtils.isNotEmpty(waveOptimzerSpecificDestination) && waveOptimzerSpecificDestination.equalsIgnoreCase("Y")) {
				UIUtils.trace("The Order is routed via WaveOptimizer - Specific destination type. TicketId = " + ticket.getID() + " Symbol = "
						+ ticket.getSymbol());
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns whether the current logged in user is configured to use client side cached profile data.
	 *
	 * @return
	 */
	public static boolean isUsingCachedProfileData() {
		boolean useCachedProfileData = false;


		// Check for configuration property Common config file is configured to use it.
		if (!FixAtdlSettingsConfigManager.getInstance().isUseCachedDataToRestoreProfile()) {
			return false;
		}

		String currentUser = ZConnection.getInstance().getUserProfile().getUserId();
		// Matching is exact and case-sensitive with no trimming. With "u1,u2", user "u2" matches,
		// but with "u1, u2" it does not, because the second entry is " u2".
		if (USER_USING_ATDL_CACHED_DATA.contains(",")) {
			String[] users = USER_USING_ATDL_CACHED_DATA.split(",");
			for (String user : users) {
				if (currentUser.equals(user)) {
					useCachedProfileData = true;
					break;
				}
			}
		} else {
			if (currentUser.equals(USER_USING_ATDL_CACHED_DATA)) {
				useCachedProfileData = true;
			}
		}
		return useCachedProfileData;
	}
}
