/*
 * Turns saved broker-algo profiles plus incoming order tag values into FIX messages, stamps those
 * messages onto orders, and sends the orders out by basket or by wave; it also answers profile,
 * broker and destination queries and opens the ATDL dialogs. Profile data loads lazily from
 * getInstance. Broker profile maps are built under a lock, then profile destinations are filled in
 * on a single background executor. Message building leases a pooled AtdlGuiPanel for the broker's
 * XML file, restores the profile into it on the Swing event thread, reads the fields back as tags,
 * and returns the panel to the pool in a finally block. Pairs brokers take a separate path that
 * produces one buy leg and one sell leg per key. Methods that switch on ATDLContext do work only
 * for NON_INTEGRATED and just log for INTEGRATED.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.BasketException;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Wave;
import com.indigo.message.ZOrder;
import com.indigo.neuron.gui.ProgressWaveListener;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.gui.ButtonUtil;
import com.indigo.utils.gui.FieldsComboBox;
import com.indigo.utils.gui.dialog.ComponentState;
import com.indigo.utils.gui.dialog.DialogConfig;
import com.indigo.utils.gui.dialog.DialogConfigManager;
import com.indigo.utils.gui.profile.ProfileManager;
import com.indigo.utils.gui.profile.ProfilePanel;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.beans.ProfileInfo;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager;
import com.aldavio.fixatdl.destinationUtils.gui.DSPPanel;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.normalization.AtdlNormalizationUtil;
import com.aldavio.fixatdl.normalization.BrokerMessageWrapper;
import com.aldavio.fixatdl.normalization.NormalizationContext;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.BasicParameterPanel;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.FixAtdlProfile;
import com.aldavio.fixatdl.ui.GUIContext;
import com.aldavio.fixatdl.ui.event.GlobalProfileTopicListener;
import com.aldavio.fixatdl.ui.widget.SPB_ReferencePrice;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.utils.bss.BSSKeyUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class BrokerAlgoProfileManager implements
		IBrokerAlgoProfileManager {

	private static final String																		CLASS_NAME															= BrokerAlgoProfileManager.class
																																																				.getName();

	/**
	 * Single-thread executor shared by the whole class; it runs the profile-destination job queued
	 * by initializeOtherRequiredData, so such jobs run one at a time in the order they were
	 * submitted.
	 */
	private static ExecutorService																	EXECUTOR															= Executors
																																																				.newSingleThreadExecutor();

	/**
	 * Set to true only by setProfilesDestinationsLoadingDone, at the end of the background
	 * destination job; it stays false if that job throws before reaching that point.
	 */
	private static volatile boolean																	profileDestinationsLoadingComplete	= false;

	/**
	 * Volatile so getInstance can read both initialization flags without taking
	 * INITIALIZE_DATA_LOCK; the flags are written only inside initializeData while that lock is
	 * held.
	 */
	private static volatile boolean																	initializationComplete				= false;
	private static volatile boolean																	initializationInprogress			= false;

	/**
	 * Monitor that serializes initializeData, so listener registration and map building run in one
	 * thread at a time.
	 */
	private static Object																			INITIALIZE_DATA_LOCK				= new Object();

	/**
	 * Static monitor on which an event-thread caller of executeOrders waits until the worker
	 * thread clears orderExecuting and calls notifyAll.
	 */
	private static Object																			ORDER_EXECUTION_LOCK				= new Object();

	/**
	 * Completion flag for executeOrders: set to true before work is handed to a worker thread,
	 * then cleared by that worker (or by the waiting side's finally block) before notifyAll.
	 */
	private volatile boolean																		orderExecuting						= true;

	/**
	 * Monitor paired with waveExecuting, used by executeWave in the same handshake that
	 * executeOrders uses with ORDER_EXECUTION_LOCK.
	 */
	private static Object																			WAVE_EXECUTION_LOCK					= new Object();

	/**
	 * Completion flag for executeWave, with the same set, clear and notify rules as
	 * orderExecuting.
	 */
	private volatile boolean																		waveExecuting						= true;

	/**
	 * Read once when the singleton is built and defaults to false. When true, executeOrders calls
	 * basket.executeWave without a listener; when false, it passes
	 * ProgressWaveListener.getInstance().
	 */
	private final boolean																			EXECUTE_ORDERS_SYNCHRONOUSLY		= PropertyFile
																																																				.getInstance()
																																																				.getBoolean(
																																																						"EXECUTE_ORDERS_SYNCHRONOUSLY",
																																																						false);

	/**
	 * Created eagerly when the class loads. Loading the profile data is a separate step, started
	 * from getInstance.
	 */
	private static BrokerAlgoProfileManager		INSTANCE											= new BrokerAlgoProfileManager();

	private BrokerAlgoProfileManager() {
	}

	/**
	 * Off the event thread, the caller blocks in initializeData until the data is loaded (or until
	 * another thread holding the lock finishes). On the event thread it never blocks: it starts a
	 * named background thread and returns at once, so callers there may see empty profile maps
	 * until isInitializationComplete returns true. initializeData re-checks both flags under the
	 * lock, so an extra thread started before initializationInprogress is set does nothing.
	 */
	public static BrokerAlgoProfileManager getInstance() {
		if (!SwingUtilities.isEventDispatchThread()) {
			if (!initializationComplete) {
				initializeData();
			}

		} else {
			if (!initializationComplete && !initializationInprogress) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						initializeData();
					}
				}, "BAPMInitializationThread").start();
			}
		}
		return INSTANCE;
	}

	/**
	 * Steps run in a fixed order: register the global profile topic listener, attach one
	 * BrokerConfigListener both to broker-algo config changes and to strategy-provider events,
	 * build the broker profile maps, and only then queue the destination job, which reads those
	 * maps. Any exception is logged and not rethrown, so getInstance still returns INSTANCE.
	 */
	private static void initializeData() {
		synchronized (INITIALIZE_DATA_LOCK) {
			try {

				// The flags are checked a second time inside the lock because a caller may have
				// waited on the lock while another thread finished the work.
				if (!initializationComplete && !initializationInprogress) {
					initializationInprogress = true;
					Log.debug(CLASS_NAME, "initializeData", "Initialization Start");

					GlobalProfileTopicListener.getInstance().registerListener();

					BrokerConfigListener brokerConfigListener = new BrokerConfigListener();
					FixAtdlConfigManager.getInstance().addBrokerAlgoChangeListener(0, brokerConfigListener);

					FixAtdlRepository.getInstance().addStrategiesProviderListener(brokerConfigListener);

					// Must run before initializeOtherRequiredData: the background job started
					// there iterates the map that this call stores through setAllBrokerProfileMap.
					initializeBrokerProfilesData();

					initializeOtherRequiredData();

					// These flags are set once the destination job has only been queued, so
					// initializationComplete does not mean that profile destinations are loaded
					// yet; profileDestinationsLoadingComplete tracks that separately.
					initializationInprogress = false;
					initializationComplete = true;

					Log.debug(CLASS_NAME, "initializeData", "Initialization End. initializationComplete = "
							+ initializationComplete);
				} else {
					Log.debug(CLASS_NAME, "initializeData", "Initialization is already completed");
				}

			} catch (Exception e) {
				Log.error(CLASS_NAME, "initializeData", "Exception " + e, e);
			}
		}
	}

	private static void initializeBrokerProfilesData() {
		// Builds the combined broker-id to BrokerAlgoDetail map. If the listener setup or the
		// destination-algo lookup throws, the exception is logged and setAllBrokerProfileMap is
		// skipped for this run.
		long startTime = System.currentTimeMillis();
		Log.debug(CLASS_NAME, "initializeBrokerProfilesData", "Start");
		try {
			long startTimeForListeners = System.currentTimeMillis();

			initializeProfileListeners();
			Log.debug(CLASS_NAME, "initializeBrokerProfilesData",
					"ATDL_Logging : Total time taken to initializeProfileListeners is :"
							+ (System.currentTimeMillis() - startTimeForListeners) + " ms");

			Map<String, BrokerAlgoDetail> allProfiles = new HashMap<String, BrokerAlgoDetail>();
			// Destination-algo entries go in first and pairs entries second, so if a broker id
			// appears in both, the pairs entry wins in the merged map.
			allProfiles.putAll(BrokerAlgoProfileManager.retrieveAllBrokerProfilesForDestinationAlgo());

			allProfiles.putAll(BrokerAlgoProfileManager.retrieveAllBrokerProfilesForPairsAlgo());
			BrokerAlgoProfileUtils.setAllBrokerProfileMap(allProfiles);

		} catch (Exception e) {
			Log.error(CLASS_NAME, "initializeBrokerProfilesData", "Exceptin while loading broker profiles data ", e);
		}

		Log.debug(CLASS_NAME, "initializeBrokerProfilesData", "End");

		Log.debug(CLASS_NAME, "initializeBrokerProfilesData",
				"ATDL_Logging : Total time taken to initializeBrokerProfilesData is :"
						+ (System.currentTimeMillis() - startTime) + " ms");

	}

	private static void initializeProfileListeners() throws Exception {

		// Registers the ProfileListener instance with ProfileManager once for each pairs broker
		// name, so profile events for those brokers reach the listener.
		List<String> pairsAlgos = BrokerAlgoUtils.getPairsAlgoList();
		ProfileListener profileListener;

		for (String pairsBroker : pairsAlgos) {

			profileListener = ProfileListener.getInstance();
			ProfileManager.getInstance().addListener(pairsBroker, profileListener);
		}

	}

	private static void initializeOtherRequiredData() {
		// Queues one job on EXECUTOR. For each broker and each of its profiles, the job calls
		// populateProfileDestinationData, then marks destination loading as done. The destinations
		// that come back are not kept here. If the job throws, the done flag is not set and any
		// remaining brokers are skipped.
		Log.info(CLASS_NAME, "initializeOtherRequiredData", "Initialization - Start");
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Reads the map when the job runs, not when it is queued; if the map is empty
					// at that point, the loop does nothing and loading is still marked done.
					Map<String, BrokerAlgoDetail> brokerToListOfProfilesMap = BrokerAlgoProfileUtils
							.getAllBrokerProfileMap();
					for (Map.Entry<String, BrokerAlgoDetail> entry : brokerToListOfProfilesMap.entrySet()) {
						String broker = entry.getKey();
						BrokerAlgoDetail brokerAlgoDetail = entry.getValue();
						for (String profile : brokerAlgoDetail.getProfileInfo().getProfiles()) {
							BrokerAlgoProfileManager.populateProfileDestinationData(broker, profile);
						}
					}

					Log.info(CLASS_NAME, "initializeOtherRequiredData",
							"Initialization of StrategyBeans and ProfileDestinations - End");
					BrokerAlgoProfileManager.setProfilesDestinationsLoadingDone();

				} catch (Exception e) {
					Log.error(CLASS_NAME, "initializeOtherRequiredData",
							"Exceptin while Initializing StrategyBeans and ProfileDestinations ", e);
				}
			}
		});
	}

	public boolean isInitializationComplete() {
		return initializationComplete;
	}

	/**
	 * Checks if the broker has been initialized.
	 */
	public boolean isBrokerInitialized(String broker) {

		// When the shortcut-on-XML-load setting is on, a broker counts as initialized only once
		// BrokerAlgoProfileUtils has a strategy bean entry for it. With the setting off, every
		// broker is reported as initialized.
		if (FixAtdlSettingsConfigManager.getInstance().isEnableShortcutOnXmlLoad()) {
			if (BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().containsKey(broker)) {
				return true;
			}
			return false;
		}

		return true;
	}

	/**
	 * Checks broker availability on current user mode.
	 */
	public boolean isBrokerAvailable(String broker) {

		// Both conditions must hold: the broker has an entry in the loaded profile map, and its
		// XML file name is a key of the repository's provider data map. If resolving the XML file
		// name throws, the result is false and the exception is not logged.
		if (BrokerAlgoProfileUtils.getAllBrokerProfileMap().containsKey(broker)) {

			String xmlFile = null;
			try {
				xmlFile = AldavioATDLUtils.getBrokerXmlFileName(broker);
			} catch (Exception e) {
				return false;
			}
			if (FixAtdlRepository.getInstance().getBrokerProviderDataMap().containsKey(xmlFile))
				return true;

			return false;
		}

		return false;
	}

	/**
	 * Checks profile availability on current user mode.
	 */
	public boolean isProfileAvailable(String broker, String profileName) {

		// Answers for the logged-in user only, from the cached profile set of the broker's
		// BrokerAlgoDetail; an unknown broker gives false.
		if (BrokerAlgoProfileUtils.getAllBrokerProfileMap().containsKey(broker)) {

			if (BrokerAlgoProfileUtils.getAllBrokerProfileMap().get(broker).getProfileInfo().getProfiles()
					.contains(profileName))
				return true;

			return false;
		}

		return false;
	}

	/**
	 * For the current user this delegates to the cached check. For another user it reads that
	 * user's active broker ids and config, and it requires a non-empty XML file name that is
	 * already a key of the provider data map. A broker that is active but whose XML has not been
	 * loaded gives false.
	 */
	public boolean isBrokerAvailable(String broker, String impersonatedUserId) {

		if (BrokerAlgoProfileUtils.isCurrentUser(impersonatedUserId)) {
			return isBrokerAvailable(broker);
		}

		Set<String> activeSet = getAllActiveBrokers(impersonatedUserId);

		if (CollectionUtils.isNotEmpty(activeSet)) {
			if (activeSet.contains(broker)) {

				FixAtdlConfig config = FixAtdlConfigManager.getInstance(impersonatedUserId).getConfigForBrokerID(
						broker);

				if (config != null && StringUtils.isNotEmpty(config.getXmlFileName())
						&& FixAtdlRepository.getInstance().getBrokerProviderDataMap()
								.containsKey(config.getXmlFileName())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * For another user, profiles come from the config table through the three-argument
	 * getBrokerProfiles, not from the cache built at startup; an empty or null set gives false.
	 */
	public boolean isProfileAvailable(String broker, String profileName, String impersonatedUserId) {

		if (BrokerAlgoProfileUtils.isCurrentUser(impersonatedUserId)) {
			return isProfileAvailable(broker, profileName);
		}

		Set<String> profiles = getBrokerProfiles(ATDLContext.NON_INTEGRATED, broker, impersonatedUserId);

		if (CollectionUtils.isNotEmpty(profiles)) {
			return profiles.contains(profileName);
		}
		return false;
	}

	private static void setProfilesDestinationsLoadingDone() {
		profileDestinationsLoadingComplete = true;
	}

	/**
	 * Resolution order: a broker whose profile data is included returns its config destination at
	 * once (and skips the closing log line). Otherwise a cached per-broker profile map is used
	 * when it already holds the profile. If not, the provider data for the broker's XML is looked
	 * up, with the whole DB provider map merged into the repository map when that XML is missing,
	 * and the destination is derived from it. Returns null when no provider data is found or when
	 * any step throws; the exception is only logged.
	 */
	private static String populateProfileDestinationData(String broker, String profileName) {

		Log.info(CLASS_NAME, "populateProfileDestinationData", "Getting destination for profile " + profileName
				+ " for broker " + broker);
		String destination = null;
		try {

			FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker);

			boolean includeProfileData = BrokerAlgoUtils.isIncludeProfileData(broker);

			if (includeProfileData) {
				return config.getDestination();
			}

			String xmlFileName = AldavioATDLUtils.getBrokerXmlFileName(broker);

			Map<String, String> profileDestinationMap = BrokerAlgoProfileUtils.getBrokerProfileDestinationMap().get(
					broker);

			Map<String, ProviderData> brokerProviderMap = FixAtdlRepository.getInstance().getBrokerProviderDataMap();

			// The branch for a map that exists but lacks the profile and the branch for a missing
			// map perform the same DB-backed lookup; they differ only in the log line.
			if (profileDestinationMap != null) {
				if (profileDestinationMap.containsKey(profileName)) {

					Log.info(CLASS_NAME, "populateProfileDestinationData", "Getting profile destination from map");
					destination = profileDestinationMap.get(profileName);
				} else {
					Log.info(CLASS_NAME, "populateProfileDestinationData", "Getting profile destination from DB");
					if (!brokerProviderMap.containsKey(xmlFileName)) {
						// The merge adds every provider entry returned from the DB, not only the
						// one for this XML file name.
						brokerProviderMap.putAll(BrokerAlgoUtils.populateMapFromProviderDataInDB());
					}
					ProviderData brokerProviderData = brokerProviderMap.get(xmlFileName);
					if (brokerProviderData != null) {
						destination = BrokerAlgoProfileUtils.populateProfileDestinationMapFromConfig(broker,
								profileName, brokerProviderData, xmlFileName);

					}
				}
			} else {
				Log.info(CLASS_NAME, "populateProfileDestinationData",
						"Map is null, getting profile destination from DB");
				if (!brokerProviderMap.containsKey(xmlFileName)) {
					brokerProviderMap.putAll(BrokerAlgoUtils.populateMapFromProviderDataInDB());
				}
				ProviderData brokerProviderData = brokerProviderMap.get(xmlFileName);

				if (brokerProviderData != null) {
					destination = BrokerAlgoProfileUtils.populateProfileDestinationMapFromConfig(broker, profileName,
							brokerProviderData, xmlFileName);

				}

			}
		} catch (Exception e) {
			Log.error(CLASS_NAME, "populateProfileDestinationData",
					"Exception occurred while retrieving destination for Broker : " + broker + " Profile : "
							+ profileName, e);
		}
		Log.info(CLASS_NAME, "populateProfileDestinationData", "Destination for profile " + profileName
				+ " for broker " + broker + " is " + destination);
		return destination;
	}

	/**
	 * Choosing the path: a pairs broker goes to getFixMessageForPairsAlgo; otherwise, when cached
	 * profile data is in use, to getBrokerFixMessageDataAndValidate, which also validates;
	 * otherwise to getFixMessageForDestinationAlgo. INTEGRATED and any other context return null.
	 */
	@Override
	public BrokerFixMessageData getAtdlFixTagValue(ATDLContext atdlContext,
			String broker, String profileName,
			BrokerTagValueData brokerTagValueData) throws Exception {

		BrokerFixMessageData brokerFixMessageData = null;

		switch (atdlContext) {

			case NON_INTEGRATED:

				LogUtil.logDebug("ATDL_Logging : Start of getting Tag Values for Broker:" + broker + ", ProfileName:"
						+ profileName);

				LogUtil.logDebug("ATDL_Logging :  BrokerTagValueData , Tag Values received ( Preset data to be applied on ATDL) : "
						+ brokerTagValueData);

				try {
					if (BrokerAlgoUtils.isPairs(broker)) {

						brokerFixMessageData = getFixMessageForPairsAlgo(broker, profileName, brokerTagValueData);

					} else if (BrokerAlgoUtils.isUsingCachedProfileData()) {

						brokerFixMessageData = getBrokerFixMessageDataAndValidate(broker, profileName,
								brokerTagValueData);

					} else {

						brokerFixMessageData = getFixMessageForDestinationAlgo(broker, profileName, brokerTagValueData);

					}

				} catch (Exception e) {
					LogUtil.logErr(
							"ATDL_Logging : Exception occurred : " + e.getMessage() + ";  Broker : " + broker
									+ "Profile : " + profileName, e);

					// Only the message is carried into the new Exception, so callers lose the
					// original exception type and stack; both are logged on the line above.
					throw new Exception(e.getMessage());

				}

				LogUtil.logDebug("ATDL_Logging : End of getting Tag Values for Broker:" + broker + ", ProfileName:"
						+ profileName);

				break;

			case INTEGRATED:

				Log.info(CLASS_NAME, "", "Integrated create wave/order entry profile is not supported yet.");
				break;

			default:
				break;
		}

		LogUtil.logDebug("ATDL_Logging :  BrokerFixMessageData ( ATDL Data coming out ) : " + brokerFixMessageData);

		return brokerFixMessageData;

	}

	private BrokerFixMessageData getBrokerFixMessageDataAndValidate(
			final String broker, final String profileName,
			final BrokerTagValueData brokerTagValueData) throws Exception {

		final String METHOD_NAME = "getBrokerFixMessageDataAndValidate";

		// Created outside the Runnable and declared final so the event-thread code can fill it in
		// place for the caller to return.
		final BrokerFixMessageData brokerFixMessageData = new BrokerFixMessageData(new FixMessage());

		final List<Map<String, String>> orderMapList = new ArrayList<Map<String, String>>();

		final AtomicReference<Exception> atomicException = new AtomicReference<Exception>();

		SimpleExecutorServices.runSyncInEDT(new Runnable() {

			@Override
			public void run() {

				List<String> errorList = new ArrayList<String>();

				Log.debug(CLASS_NAME, METHOD_NAME, "Starting to run method in EDT for broker " + broker + " profile="
						+ profileName);

				AtdlGuiPanel atdlGuiPanel = null;

				try {

					String xmlFileName = AldavioATDLUtils.getBrokerXmlFileName(broker);
					// Panels are pooled per broker XML file; a null result means none is
					// available, and routing fails with a support message.
					atdlGuiPanel = (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(
							xmlFileName);
					if (atdlGuiPanel == null) {
						throw new Exception("Unable to route Orders for Broker " + broker
								+ ". Please contact Support Team.");
					}

					// use the cached profile fix message if present
					IFixMessage profileMessage = BrokerAlgoProfileUtils.getProfileFixMessage(broker, profileName);

					// On a cache miss the profile is restored into the leased panel and the
					// message is read back from its fields. The DB save is started off the event
					// thread through updateProfileDataInDB, so this path does not wait for it; the
					// metadata cache is updated right away.
					if (profileMessage == null) {

						Log.warning(CLASS_NAME, METHOD_NAME,
								"Fix Message is not present in cache for broker " + broker + " profile " + profileName
										+ " , so restoring the profile and then getting the fix message");

						// profile restoration
						LogUtil.logDebug("Start of profile restoration for profile: " + profileName + " broker: "
								+ broker);

						DSPPanel mainPanel = BrokerAlgoProfileUtils.createDSPAndRestoreProfile(null,
								AldavioATDLUtils.getTitle(xmlFileName), profileName, atdlGuiPanel);
						LogUtil.logDebug("End of profile restoration for profile: " + profileName + " broker: "
								+ broker);
						String restoreError = mainPanel.getProfileRestoreException();

						if (StringUtils.isNotBlank(restoreError)) {
							String exception = "Unable to restore profile " + profileName + " broker " + broker
									+ " Exception " + restoreError;
							Log.error(CLASS_NAME, METHOD_NAME, exception);
							throw new Exception(exception);
						}

						// generate the fix message from panel fields.
						profileMessage = BrokerAlgoProfileUtils.getDestinationAlgoFixMessage(atdlGuiPanel);

						// update message to cache
						final IFixMessage finalprofileMessage = profileMessage;
						if (profileMessage != null) {
							LogUtil.logDebug("Start of updating profile data into DB and cache for profile: "
									+ profileName + " broker: " + broker);

							updateProfileDataInDB(broker, profileName, finalprofileMessage);
							BrokerAlgoProfileUtils.updateProfileMetaData(broker, profileName, finalprofileMessage);

							LogUtil.logDebug("End of updating profile data into DB and cache for profile: "
									+ profileName + " broker: " + broker);
						} else {
							Log.error(CLASS_NAME, METHOD_NAME, "Fix Message is null for broker " + broker
									+ " profile " + profileName);
						}
					}

					LogUtil.logInfo("Fix message extracted from profile = " + profileName + " broker= " + broker
							+ " is " + profileMessage);

					// brokerTagValueData and its BSS-key map must be non-null here, because
					// populateOrderMapList dereferences both. One order map is built per BSS key.
					populateOrderMapList(brokerTagValueData, profileMessage, orderMapList);

					// Set the symbol selection data.
					Set<BSSKey> bssKeyCollection = new HashSet<BSSKey>();
					Set<BasketSymbolStatus> bssCollection = new HashSet<BasketSymbolStatus>();
					Set<String> symbolCollection = new HashSet<String>();

					// A null keyValueMap is passed, so no tag values are copied out. The three
					// sets are local; the call is made for the panel context it sets: multiple
					// flags, BSS collection and symbol selection.
					populateSymbolSelectionData(atdlGuiPanel, brokerTagValueData, broker, null, bssKeyCollection,
							bssCollection, symbolCollection);

					// inbound normalization
					NormalizationContext normalizationContext = null;
					Map<String, String> inboundNormalizedMap = null;
					// Normalization runs only when tag data exists and normalization is enabled.
					// Otherwise normalizationContext stays null, and that null is passed to the
					// outbound step.
					if (brokerTagValueData != null && AtdlNormalizationUtil.isNormalizationEnabled()) {
						inboundNormalizedMap = new HashMap<String, String>();
						normalizationContext = applyInboundNormalization(brokerTagValueData, atdlGuiPanel,
								inboundNormalizedMap);
					}

					// set region asset strategy to gui
					RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();

					// Listeners are removed while region, asset and strategy are set from the
					// first order map, and added back right after, so the panel's own listeners
					// are not active during these programmatic selections.
					regionStrategyPanel.removeListeners();

					// Only the first order map drives the GUI selection and the field values. An
					// empty BSS-key map would leave orderMapList empty, and get(0) would throw.
					AldavioATDLUtils.populateRegionAssetStrategyFromFixTag(orderMapList.get(0), atdlGuiPanel, false,
							errorList);
					regionStrategyPanel.addListeners();

					// get error if region/asset/strategy is not set properly.
					if (CollectionUtils.isNotEmpty(errorList)) {
						Log.error(CLASS_NAME, METHOD_NAME, "Unable to set region/asset/strategy", errorList);
						throw new Exception(errorList.toString());
					}

					// Set the fields data.
					LogUtil.logDebug("Start of populating fields from map for xml "
							+ atdlGuiPanel.getCurrentXmlFileName() + " orderMapList.get(0) = " + orderMapList.get(0)
							+ " inboundNormalizedMap = " + inboundNormalizedMap);

					AldavioATDLUtils.populateFieldsFromMap(atdlGuiPanel.getSelectedCardPanel(), orderMapList.get(0),
							inboundNormalizedMap, true, true);

					// set Strategy PanelCheckBox

					AldavioATDLUtils.setStrategyPanelCheckBox(orderMapList.get(0), true, atdlGuiPanel);

					LogUtil.logDebug("End of populating fields from map for xml "
							+ atdlGuiPanel.getCurrentXmlFileName());

					LogUtil.logDebug("Start of validation of broker " + broker + ". orderMapList=" + orderMapList);

					// Validation is given every order map, not just the first one, and any errors
					// it adds to errorList abort the flow just below.
					BrokerAlgoProfileUtils.validateAndPopulateErrorList(broker, atdlGuiPanel, orderMapList, errorList,
							BrokerAlgoUtils.isUsingCachedProfileData());

					LogUtil.logDebug("End of validation of broker " + broker + ". errorList=" + errorList);

					if (CollectionUtils.isNotEmpty(errorList)) {
						throw new Exception(errorList.toString());
					}

					// panel's get fixMessage.
					IFixMessage fixMessage = BrokerAlgoProfileUtils.getDestinationAlgoFixMessage(atdlGuiPanel);

					// setting fix message to brokerFixMessageData.
					Log.debug(CLASS_NAME, METHOD_NAME, "Fix Message for broker " + broker + " Profile " + profileName
							+ " is " + fixMessage.toString());
					brokerFixMessageData.setFixMessage(fixMessage);

					// outbound normalization.
					applyOutboundNormalization(brokerFixMessageData, normalizationContext);

				} catch (Exception e) {
					Log.error(CLASS_NAME, METHOD_NAME, "Error occured wile executing " + METHOD_NAME + "\nError: "
							+ e.getMessage(), e);
					// Returning stores nothing else; the finally block still releases the panel,
					// and the stored exception is rethrown after runSyncInEDT returns.
					atomicException.set(e);
					return;
				} finally {
					if (atdlGuiPanel != null) {
						try {
							FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
						} catch (Exception e) {
							Log.error(CLASS_NAME, METHOD_NAME, "Error while releasing AtdlGuiPanel. Error: "
									+ e.getMessage(), e);
						}
					}
				}
			}
		});

		if (atomicException.get() != null) {
			throw atomicException.get();
		}
		Log.debug(CLASS_NAME, "getBrokerFixMessageDataAndValidate", "After getting brokerFixMessageData for broker "
				+ broker + " profile=" + profileName);
		return brokerFixMessageData;
	}

	private void populateOrderMapList(BrokerTagValueData brokerTagValueData, IFixMessage profileMessage,
			List<Map<String, String>> orderMapList) {
		// Worked example: key with symbol ABC and basket B1, tags {44: 10.5, 59: null}, profile
		// non-list tags {59: "1"} gives {"44":"10.5", "59":"1", symbol key:"ABC", "-269":"B1"}.
		// Null values become empty strings, profile tags overwrite incoming tags with the same
		// number, and the symbol and basket id are written last.
		Map<BSSKey, Map<Integer, Object>> mapOfBSSKeyTagValue = brokerTagValueData.getMapOfBSSKeyTagValue();
		for (Entry<BSSKey, Map<Integer, Object>> mapEntry : mapOfBSSKeyTagValue.entrySet()) {

			Map<String, String> orderMap = new HashMap<String, String>();
			orderMapList.add(orderMap);

			for (Entry<Integer, Object> entry : mapEntry.getValue().entrySet()) {
				Integer tag = entry.getKey();
				String value = entry.getValue() != null ? entry.getValue().toString() : "";
				orderMap.put(tag.toString(), value);
			}

			if (profileMessage != null) {
				for (Integer i : profileMessage.getNonlistTags()) {
					orderMap.put(i.toString(), profileMessage.getString(i));
				}
			}

			orderMap.put(OrderDataTag.SYMBOL.toString(), mapEntry.getKey().getSymbol());
			orderMap.put(String.valueOf(-269), mapEntry.getKey().getBasketId());
		}
	}

	@Override
	public Set<String> getAllActiveBrokers(String impersonatedUserId) {
		// Active broker ids come from the config manager instance for the given user.
		return FixAtdlConfigManager.getInstance(impersonatedUserId).getAllActiveBrokerIDs();
	}

	@Override
	public Map<String, BrokerAlgoDetail> getAllBrokerProfiles(ATDLContext atdlContext) {
		// For NON_INTEGRATED this returns whatever BrokerAlgoProfileUtils holds as the all-broker
		// map. Other contexts return a new empty map, and an empty result is logged as an error.
		Map<String, BrokerAlgoDetail> allBrokerProfiles = new HashMap<String, BrokerAlgoDetail>();

		switch (atdlContext) {

			case NON_INTEGRATED:
				allBrokerProfiles = BrokerAlgoProfileUtils.getAllBrokerProfileMap();
				break;

			case INTEGRATED:
				Log.debug(CLASS_NAME, "getAllBrokerProfiles INTEGRATED",
						"Integrated create wave/order entry profile is not supported yet.");
				break;

			default:
				break;
		}

		if (allBrokerProfiles.isEmpty()) {
			Log.error(CLASS_NAME, "getAllBrokerProfiles", "There are no profiles created for " + atdlContext.toString());
		}

		return allBrokerProfiles;
	}

	public Map<String, BrokerAlgoDetail> getAllBrokerGlobalProfiles() {

		// Builds a new BrokerAlgoDetail for each broker, holding only the profiles that
		// DialogConfigManager reports as global, while keeping the pairs flag. The
		// suppress-destination-validation flag is taken from the broker's include-profile-data
		// config. A broker with no global profiles still gets an entry, with an empty set. For
		// example, profiles {P1, G1} with only G1 global gives {G1}.
		Map<String, BrokerAlgoDetail> allBrokerProfiles = BrokerAlgoProfileUtils.getAllBrokerProfileMap();
		Map<String, BrokerAlgoDetail> globalBrokerProfiles = new HashMap<String, BrokerAlgoDetail>();

		for (Entry<String, BrokerAlgoDetail> mapEntry : allBrokerProfiles.entrySet()) {

			BrokerAlgoDetail brokerAlgoDetail = mapEntry.getValue();
			ProfileInfo profileInfo = brokerAlgoDetail.getProfileInfo();
			Set<String> profiles = profileInfo.getProfiles();

			Set<String> globalProfiles = new HashSet<String>();

			boolean isPairs = brokerAlgoDetail.isPairs();

			for (String profile : profiles) {
				if (DialogConfigManager.isGlobalProfile(profile))
					globalProfiles.add(profile);
			}
			boolean suppressDestinationValidation = FixAtdlConfigManager.getInstance()
					.getConfigForBrokerID(mapEntry.getKey())
					.isIncludeProfileData();
			BrokerAlgoDetail globalBrokerAlgoDetail = new BrokerAlgoDetail(mapEntry.getKey(), isPairs, new ProfileInfo(
					globalProfiles, suppressDestinationValidation));
			globalBrokerProfiles.put(mapEntry.getKey(), globalBrokerAlgoDetail);
		}
		if (globalBrokerProfiles.isEmpty()) {
			Log.debug(CLASS_NAME, "getAllBrokerGlobalProfiles", "There are no global profiles created.");
		}

		return globalBrokerProfiles;
	}

	@Override
	public Set<String> getBrokerProfiles(ATDLContext atdlContext, String broker) {

		// For NON_INTEGRATED the set comes from the profile utility cache. Other contexts return a
		// new empty set, and an empty result is logged as an error.
		Set<String> profiles = new HashSet<String>();

		switch (atdlContext) {

			case NON_INTEGRATED:
				profiles = BrokerAlgoProfileUtils.getBrokerProfiles(broker);
				break;

			case INTEGRATED:
				Log.info(CLASS_NAME, "getBrokerProfiles INTEGRATED",
						"Integrated create wave/order entry profile is not supported yet.");
				break;

			default:
				break;
		}

		if (profiles.isEmpty()) {
			Log.error(CLASS_NAME, "getBrokerProfiles", "There are no profiles created for " + atdlContext.toString()
					+ " context and broker " + broker);
		}

		return profiles;
	}

	@Override
	public Set<String> getBrokerProfiles(ATDLContext atdlContext, String broker, String impersonatedUserId) {

		// Only a user other than the current one reads from the config table; the current user is
		// sent to the cached two-argument overload.
		if (BrokerAlgoProfileUtils.isCurrentUser(impersonatedUserId)) {
			return getBrokerProfiles(atdlContext, broker);
		}

		Set<String> profiles = new HashSet<String>();

		switch (atdlContext) {

			case NON_INTEGRATED:
				profiles = BrokerAlgoProfileUtils.getBrokerProfilesFromConfigTable(broker, impersonatedUserId);
				break;

			case INTEGRATED:
				Log.info(CLASS_NAME, "getBrokerProfiles INTEGRATED",
						"Integrated create wave/order entry profile is not supported yet.");
				break;

			default:
				break;
		}

		if (profiles.isEmpty()) {
			Log.error(CLASS_NAME, "getBrokerProfiles", "There are no profiles created for " + atdlContext.toString()
					+ " context and broker " + broker);
		}

		return profiles;
	}

	@Override
	public List<String> validateAtdl(ATDLContext atdlContext,
			String broker, List<ZOrder> orders, AtdlGuiPanel atdlGui) {

		// orders must be non-null, since its size is logged. In cached-profile-data mode nothing
		// is validated here and an empty list is returned, because
		// getBrokerFixMessageDataAndValidate has already validated in that mode. An exception from
		// validate becomes a single error entry instead of being thrown.
		List<String> errorList = new ArrayList<String>();

		switch (atdlContext) {

			case NON_INTEGRATED:
				if (!BrokerAlgoUtils.isUsingCachedProfileData()) {

					LogUtil.logInfo("ATDL_Logging : Start of Validating the " + orders.size() + " Orders for Broker "
							+ broker);

					try {

						errorList = validate(broker, orders, atdlContext, atdlGui);

					} catch (Exception e) {
						Log.error(CLASS_NAME, "validateAtdl",
								"Exception while validating the orders for Broker : " + broker + " -- ", e);
						errorList.add("Unable to validate the orders for Broker " + broker + ". " + e.getMessage());
					}

					LogUtil.logInfo("ATDL_Logging : End of Validating the " + orders.size() + " Orders for Broker "
							+ broker);
				}
				break;

			case INTEGRATED:
				Log.info(CLASS_NAME, "validateAtdl INTEGRATED",
						"Integrated create wave/order entry profile is not supported yet.");
				break;

			default:
				break;
		}

		LogUtil.logInfo("ATDL_Logging : Error List : " + errorList.toString());

		return errorList;

	}

	@Override
	public void showATDLGUI(ATDLContext context, String broker,
			String profileName, Component parent) throws Exception {

		// Passes a null user id, which showFixAtdlGui treats as the current user when it chooses
		// between a pooled panel and a new one.
		switch (context) {

			case NON_INTEGRATED:

				Log.info(CLASS_NAME, "showATDLGUI", "About to Show the ATDL GUI for Broker " + broker);
				showFixAtdlGui(context, broker, profileName, parent, null);

				break;

			case INTEGRATED:

				Log.info(CLASS_NAME, "", "Integrated create wave/order entry profile is not supported yet.");
				break;

			default:
				break;
		}

	}

	@Override
	public void showATDLGUI(ATDLContext context, String broker,
			String profileName, Component parent, String impersonatedUserId) throws Exception {

		// Same as the overload above, but the user id reaches getAtdlGuiPanel and decides whether
		// a newly created, unpooled panel is used.
		switch (context) {

			case NON_INTEGRATED:

				Log.info(CLASS_NAME, "showATDLGUI", "About to Show the ATDL GUI for Broker " + broker
						+ " for impersonated user = " + impersonatedUserId);
				showFixAtdlGui(context, broker, profileName, parent, impersonatedUserId);

				break;

			case INTEGRATED:

				Log.info(CLASS_NAME, "", "Integrated create wave/order entry profile is not supported yet.");
				break;

			default:
				break;
		}

	}

	@Override
	public String getProfileDestination(ATDLContext atdlContext,
			String brokerAlgoName, String profileName) {

		// Nothing is cached here; each call goes through populateProfileDestinationData again, so
		// config, map and DB lookups repeat for every order that needs a destination.
		switch (atdlContext) {

			case NON_INTEGRATED:

				String destination = populateProfileDestinationData(brokerAlgoName, profileName);
				return destination;

			case INTEGRATED:

				Log.info(CLASS_NAME, "", "Integrated create wave/order entry profile is not supported yet.");
				break;

			default:
				break;
		}

		return null;

	}

	/**
	 * Builds the base preview, then, when tag data is given and the view is an AtdlGuiPanel,
	 * applies inbound normalization, builds one merged order map, stores an original and a current
	 * list on the controller, fills fields from that map, and recomputes dependent component
	 * states. A failure in normalization is logged and the preview is still returned.
	 */
	public IFixAtdlProfilePreview getAtdlProfilePreview(String broker, String profileName,
			SymbolSelectionData symbolSelectionData, BrokerTagValueData brokerTagValueData) throws Exception {

		Log.info(CLASS_NAME, "getAtdlProfilePreview", "Time before profile preview : " + System.currentTimeMillis());
		IFixAtdlProfilePreview atdlProfilePreview = getAtdlProfilePreview(broker, profileName, symbolSelectionData);

		if (brokerTagValueData != null && atdlProfilePreview.getView() instanceof AtdlGuiPanel) {

			AtdlGuiPanel atdlGuiPanel = (AtdlGuiPanel) atdlProfilePreview.getView();

			Map<String, String> inboundNormalizedMap = null;

			if (AtdlNormalizationUtil.isNormalizationEnabled()) {
				try {
					LogUtil.logInfo("Start of applying inbound normalization. "
							+ "isGivePreferenceToNormalizationOverProfileData ="
							+ FixAtdlSettingsConfigManager.getInstance()
									.isGivePreferenceToNormalizationOverProfileData());

					NormalizationContext normalizationContext = AtdlNormalizationUtil.prepareContext(atdlGuiPanel,
							brokerTagValueData);

					if (normalizationContext != null) {

						BrokerFixMessageData inboundNormalizedData = AtdlNormalizationUtil
								.getInboundNormalizedData(normalizationContext);

						if (inboundNormalizedData != null) {

							atdlGuiPanel.setNormalizeRegionStrategyPanel(true);

							AtdlNormalizationUtil.applyInboundNormalization(
									new BrokerMessageWrapper(brokerTagValueData), atdlGuiPanel, inboundNormalizedData);

							atdlGuiPanel.setNormalizeRegionStrategyPanel(false);

							inboundNormalizedMap = AtdlNormalizationUtil.getNormalizedMap(inboundNormalizedData);
						}
						LogUtil.logInfo("End of applying inbound normalization. inboundNormalizedMap = "
								+ inboundNormalizedMap);

					} else {
						LogUtil.logWarning("Normaliazation context(BSS/Inbound ticket data) is found to be empty. "
								+ "Unable to apply normalization.");
					}
				} catch (Exception e) {
					LogUtil.logErr("Error in applying Inbound normalization", e);
				}

			}

			// The BSS-key map is used when present; otherwise the symbol map is used. If both are
			// null the list stays empty and no fields are filled, but component state is still
			// validated.
			List<Map<String, String>> currentOrderMapList = new ArrayList<Map<String, String>>();
			if (brokerTagValueData.getMapOfBSSKeyTagValue() != null) {
				populateOrderMapList(brokerTagValueData.getMapOfBSSKeyTagValue(), currentOrderMapList);
			} else if (brokerTagValueData.getMapOfSymbolTagValue() != null) {
				populateOrderMapList(brokerTagValueData.getMapOfSymbolTagValue(), currentOrderMapList);
			}

			// The controller receives the list built by copyOrderMapList as the original and the
			// working list as the current one.
			List<Map<String, String>> originalOrderMapList = AldavioATDLUtils.copyOrderMapList(currentOrderMapList);
			atdlGuiPanel.getController().setOriginalOrderMapList(originalOrderMapList);
			atdlGuiPanel.getController().setCurrentOrderMapList(currentOrderMapList);

			// Ignore the initValue Tag of any field and consider the default value of the respective field as its
			// initValue
			atdlGuiPanel.setInitValueStateRule(false);

			if (currentOrderMapList.size() > 0) {
				// The last argument is true only when no profile name was given, so the population
				// step can treat a previewed profile differently from no profile.
				AldavioATDLUtils.populateFieldsFromMap(atdlGuiPanel.getSelectedCardPanel(),
						currentOrderMapList.get(0), inboundNormalizedMap, StringUtils.isEmpty(profileName));
			}

			// Set the component state for all the fields for which we have the dependency rule defined
			atdlGuiPanel.validateComponentState(null, currentOrderMapList);
			
			// Set the Strategy amend and confirmation map
			AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
			atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
			atdlGuiPanel.setInitValueStateRule(true);
		}

		Log.info(CLASS_NAME, "getAtdlProfilePreview", "Time after profile preview : " + System.currentTimeMillis());
		return atdlProfilePreview;
	}

	/**
	 * Stamps the profile's tags onto the orders and validates them, then runs each basket's
	 * orders; any failure in the first step throws before anything is executed.
	 */
	@Override
	public void routeOrders(String broker, String profileName, List<ZOrder> zorders,
			BrokerTagValueData brokerTagValueData) throws Exception {

		List<Basket> basketsToExecute = new ArrayList<Basket>();
		Map<Basket, List<ZOrder>> basketToZOrders = new HashMap<Basket, List<ZOrder>>();

		getFixMessageAndValidate(broker, profileName, zorders, brokerTagValueData, basketsToExecute,
				basketToZOrders);

		executeOrders(basketsToExecute, basketToZOrders);
	}

	/**
	 * Preparation matches the basket overload, but execution goes through the given wave with all
	 * orders at once.
	 */
	@Override
	public void routeOrders(String broker, String profileName, List<ZOrder> zorders, Wave wave,
			BrokerTagValueData brokerTagValueData) throws Exception {

		List<Basket> basketsToExecute = new ArrayList<Basket>();
		Map<Basket, List<ZOrder>> basketToZOrders = new HashMap<Basket, List<ZOrder>>();

		getFixMessageAndValidate(broker, profileName, zorders, brokerTagValueData, basketsToExecute,
				basketToZOrders);

		executeWave(wave, zorders);

	}

	/**
	 * Stamps the tags, then validates with a null panel so validate leases and releases one of its
	 * own. Duplicate messages are removed through a HashSet, and each remaining message ends with
	 * a newline in the set's iteration order. For example, errors [A, B, A] give a message holding
	 * A and B once each.
	 */
	private void getFixMessageAndValidate(String broker
			, String profileName, List<ZOrder> zorders,
			BrokerTagValueData brokerTagValueData, List<Basket> basketsToExecute, Map<Basket, List<ZOrder>> basketToZOrders) throws Exception {

		getBrokerFixMessageData(broker,
				profileName, zorders, brokerTagValueData, basketsToExecute, basketToZOrders);

		List<String> errors = new ArrayList<String>();
		Set<String> uniqueErrorMessage = new HashSet<String>();

		errors = validateAtdl(BrokerAlgoProfileManager.ATDLContext.NON_INTEGRATED,
				broker, zorders, null);

		if (errors.size() > 0) {
			uniqueErrorMessage.addAll(errors);

			Log.error(CLASS_NAME, "getFixMessageAndValidate", errors.get(0));

			StringBuilder errorMessages = new StringBuilder();

			for (String error : uniqueErrorMessage) {
				errorMessages.append(error + "\n");
			}
			throw new Exception(errorMessages.toString());
		}
	}

	/**
	 * For each order it builds a BSS key and a tag map and groups the order by basket. When the
	 * caller supplied no BSS-key map, the one built here is placed on brokerTagValueData. It then
	 * fetches the ATDL message and stamps it onto the orders. A single shared message goes onto
	 * every order; otherwise each order receives the message stored for its own key.
	 */
	private BrokerFixMessageData getBrokerFixMessageData(String broker, String profileName,
			List<ZOrder> zorders, BrokerTagValueData brokerTagValueData, List<Basket> basketsToExecute, Map<Basket, List<ZOrder>> basketToZOrders) throws Exception {

		Map<BSSKey, Map<Integer, Object>> mapOfBSSKeyTagValue = new HashMap<BSSKey, Map<Integer, Object>>();
		Map<BSSKey, ZOrder> bssKeyToOrderMap = new HashMap<BSSKey, ZOrder>();
		List<Map<String, String>> orderMapList = new ArrayList<Map<String, String>>();

		for (ZOrder order : zorders) {

			// For each order create a BSSKey
			BSSKey bssKey = BSSKeyUtils.createBSSKey(order);

			// get the map of string orderMap from the Zorder
			Map<String, String> orderMap = OrderUtil.getFIXATDLOrderTags(order);

			orderMapList.add(orderMap);

			Map<Integer, Object> fixTagValueMap = AldavioATDLUtils.getIntegerTagValueMap(orderMap);
			
			mapOfBSSKeyTagValue.put(bssKey, fixTagValueMap);

			// populate the BSSKey <-> ZOrder Map
			bssKeyToOrderMap.put(bssKey, order);

			// put basket in list
			Basket basket = ZConnection.getBasketStore().get(order.getBasketID());

			// The list keeps the first-seen order of baskets, which is the order executeOrders
			// runs them in; the map collects each basket's orders in input order.
			if (!basketsToExecute.contains(basket)) {
				basketsToExecute.add(basket);
			}

			// put orders to execute basketwise
			if (basketToZOrders.containsKey(basket)) {
				basketToZOrders.get(basket).add(order);
			} else {
				List<ZOrder> orderList = new ArrayList<ZOrder>();
				orderList.add(order);
				basketToZOrders.put(basket, orderList);
			}

		}

		Map<BSSKey, Map<Integer, Object>> bssKeyTagValueMap = brokerTagValueData.getMapOfBSSKeyTagValue();

		// A map supplied by the caller takes precedence, so per-key messages reach only those
		// orders whose BSS key, created from the order, also appears there.
		if (bssKeyTagValueMap == null) {
			brokerTagValueData.setMapOfBSSKeyTagValue(mapOfBSSKeyTagValue);
		}

		// get the message from ATDL method
		BrokerFixMessageData brokerFixMessageData = getAtdlFixTagValue(
				BrokerAlgoProfileManager.ATDLContext.NON_INTEGRATED, broker, profileName, brokerTagValueData);
		
		// Log the fix message data
		Log.notice(CLASS_NAME, "getBrokerFixMessageData", "brokerFixMessageData for profile " + profileName
				+ " , Broker " + broker + " is : " + brokerFixMessageData);

		FixMessage message = null;

		List<Integer> listOfUDF = new ArrayList<Integer>();

		if (brokerFixMessageData.getFixMessage() != null) {
			//  applied same fix tag value on all child orders resulting from parent Order.
			message = (FixMessage) brokerFixMessageData.getFixMessage();

			listOfUDF = message.getNonlistTags();

			for (ZOrder order : zorders) {
				// This flag is written before the copied tags, so a message that carries the same
				// tag overrides the "false" set here.
				order.setUserDefinedField(-399,
						Boolean.toString(false));

				for (int j = 0; j < listOfUDF.size(); j++) {
					order.setUserDefinedField(listOfUDF.get(j), message.getString(listOfUDF.get(j)));
				}
				// With overwrite on, the profile destination is resolved again for every order,
				// through getProfileDestination, and checked before it is set on that order.
				boolean overWriteDestination = brokerTagValueData.overWriteDestination();
				Log.info(CLASS_NAME, "getBrokerFixMessageData", "Overwrite Destination " + overWriteDestination);
				if (overWriteDestination) {
					
					String destination = getProfileDestination(ATDLContext.NON_INTEGRATED,
							broker, profileName);
					DestinationUtils.validateDestinationAndSetOrderDestinationName(profileName, destination, order);
					
				} 

			}
		} else {
			// applied different fix tag value  on different order generated from parent Order.
			for (Entry<BSSKey, IFixMessage> entry : brokerFixMessageData.getMapOfBSSKeyIFixMessage().entrySet()) {
				BSSKey bssKey = entry.getKey();
				message = (FixMessage) entry.getValue();
				listOfUDF = message.getNonlistTags();
				ZOrder order = bssKeyToOrderMap.get(bssKey);
				// Keys in the message map that match no routed order are skipped.
				if (order == null) {
					continue;
				}
				order.setUserDefinedField(-399, Boolean.toString(false));
				//check and overwrite destination if required.
				if (listOfUDF.contains(-356)) {
					String destination = message.getString(-356);
					DestinationUtils.validateDestinationAndSetOrderDestinationName(profileName, destination, order);
				}

				for (int j = 0; j < listOfUDF.size(); j++) {
					order.setUserDefinedField(listOfUDF.get(j), message.getString(listOfUDF.get(j)));
				}

			}
		}

		// message refers to the last message handled, so for the per-key case this logs only one
		// of them.
		Log.notice(CLASS_NAME, "getBrokerFixMessageData", "The list of UDF from getAtdlFixTagValue is "+message.toString());

		return brokerFixMessageData;
	}


	/**
	 * On the event thread, the method runs itself again on a non-event thread and blocks the event
	 * thread on ORDER_EXECUTION_LOCK until that run clears orderExecuting. Off the event thread it
	 * executes each basket in list order. A BasketException is logged and the loop moves on to the
	 * next basket. At the end it clears the flag and notifies.
	 */
	private void executeOrders(final List<Basket> basketsToExecute, final Map<Basket, List<ZOrder>> basketToZOrders) {
		if (SwingUtilities.isEventDispatchThread()) {
			Log.info(CLASS_NAME, "executeOrders", "Event Dispatch Thread");

			Runnable runnable = new Runnable(){

				@Override
				public void run() {
					executeOrders(basketsToExecute, basketToZOrders);
				}};

				// The flag is set before the work is handed off, and the wait loop checks it while
				// holding the lock, so a worker that finishes before the wait begins has already
				// cleared it and the loop exits without waiting.
				orderExecuting = true;

				SimpleExecutorServices.runInNonEDT(runnable, false);

				try {

					synchronized (ORDER_EXECUTION_LOCK) {
						// The wait sits in a while loop so that a wakeup while the flag is still
						// true goes back to waiting.
						while (orderExecuting) {
							ORDER_EXECUTION_LOCK.wait();
						}
					}

				} catch (InterruptedException i) {
					Log.notice(CLASS_NAME, "executeOrders", "wait on " + ORDER_EXECUTION_LOCK + " interrupted.");
				} finally {
					// Clearing the flag and notifying in finally also releases any other waiter if
					// this wait is interrupted.
					orderExecuting = false;
					synchronized (ORDER_EXECUTION_LOCK) {
						ORDER_EXECUTION_LOCK.notifyAll();
					}
				}

				return;
		}

		for (Basket basket : basketsToExecute) {

			List<ZOrder> zorderList = basketToZOrders.get(basket);
			ZOrder[] allZOrders = zorderList.toArray(new ZOrder[zorderList.size()]);

			try {
				// A basket with an empty order list is logged as an error and skipped, not
				// executed.
				if (allZOrders.length > 0) {
					if (EXECUTE_ORDERS_SYNCHRONOUSLY) {
						Log.notice(CLASS_NAME, "executeOrders", basket.getID() + " Executing orders synchronusly.");
						basket.executeWave(allZOrders);
					} else {
						Log.notice(CLASS_NAME, "executeOrders", basket.getID() + " Executing orders asynchronusly.");
						basket.executeWave(allZOrders, ProgressWaveListener.getInstance());
					}
					Log.notice(CLASS_NAME, "executeOrders", basket.getID() + " sent for execution.");
				} else {
					Log.error(CLASS_NAME, "executeOrders", "No ZOrders present for basket " + basket.getID());
				}
			} catch (BasketException e1) {
				Log.error(CLASS_NAME, "executeOrders", ".Basket " + basketsToExecute + " has not been executed.", e1);
			}
		}
		orderExecuting = false;
		synchronized(ORDER_EXECUTION_LOCK) {
			ORDER_EXECUTION_LOCK.notifyAll();
		}

	}

	private void executeWave(final Wave wave, final List<ZOrder> zorders) {
		// Uses the same event-thread hand-off as executeOrders, with WAVE_EXECUTION_LOCK and
		// waveExecuting. Any exception from wave.execute is logged and not thrown.
		if (SwingUtilities.isEventDispatchThread()) {
			Log.info(CLASS_NAME, "executeWave", "Event Dispatch Thread");

			Runnable runnable = new Runnable(){

				@Override
				public void run() {
					executeWave(wave, zorders);
				}};

				waveExecuting = true;

				SimpleExecutorServices.runInNonEDT(runnable, false);

				try {

					synchronized (WAVE_EXECUTION_LOCK) {
						while (waveExecuting) {
							WAVE_EXECUTION_LOCK.wait();
						}
					}

				} catch (InterruptedException i) {
					Log.notice(CLASS_NAME, "executeWave", "wait on " + WAVE_EXECUTION_LOCK + " interrupted.");
				} finally {
					waveExecuting = false;
					synchronized (WAVE_EXECUTION_LOCK) {
						WAVE_EXECUTION_LOCK.notifyAll();
					}
				}

				return;
		}

		ZOrder[] allZOrders = zorders.toArray(new ZOrder[zorders.size()]);

		try {
			wave.execute(allZOrders);
		} catch (Exception e1) {
			Log.error(CLASS_NAME, "executeWave", ".Wave " + wave.getID() + " has not been executed.", e1);
		}

		waveExecuting = false;
		synchronized(WAVE_EXECUTION_LOCK) {
			WAVE_EXECUTION_LOCK.notifyAll();
		}
	}

	/**
	 * All entries are merged into one map that is appended once, so for repeated tags the last
	 * entry in iteration order wins. For example, two keys with 38=100 and 38=200 leave whichever
	 * was iterated last. Tag values must be non-null because of toString. For BSS keys, basket id
	 * and symbol are written after the tags and override tags with the same key. String keys add
	 * tags only.
	 */
	private void populateOrderMapList(Map<?, Map<Integer, Object>> mapOfKeyTagValue,
			List<Map<String, String>> currentOrderMapList) {

		Map<String, String> tagValueMap = new HashMap<String, String>();

		for (Entry<?, Map<Integer, Object>> mapEntry : mapOfKeyTagValue.entrySet()) {

			Map<Integer, Object> map = mapEntry.getValue();

			for (Entry<Integer, Object> tagValueEntry : map.entrySet()) {
				tagValueMap.put(Integer.toString(tagValueEntry.getKey()), tagValueEntry.getValue().toString());

			}

			if (mapEntry.getKey() instanceof BSSKey) {
				BSSKey bssKey = (BSSKey) mapEntry.getKey();
				tagValueMap.put(String.valueOf(-269), bssKey.getBasketId());
				tagValueMap.put(String.valueOf(OrderDataTag.SYMBOL), bssKey.getSymbol());
			}
		}

		currentOrderMapList.add(tagValueMap);

	}

	public IFixAtdlProfilePreview getAtdlProfilePreview(String broker, String profileName,
			SymbolSelectionData symbolSelectionData) throws Exception {
		// Converts the selection's BSS list into keys for the overload that works on key sets,
		// then attaches the selection data to the panel when the view is an AtdlGuiPanel.
		Log.info(CLASS_NAME, "getAtdlProfilePreview", "Time before profile preview : " + System.currentTimeMillis());
		Set<BSSKey> bssKeyCollection = null;
		if (symbolSelectionData != null) {
			bssKeyCollection = new HashSet<BSSKey>(
					BSSKeyUtils.createBSSKeyCollection(symbolSelectionData.getListOfBSS()));
		}
		IFixAtdlProfilePreview atdlProfilePreview = getAtdlProfilePreview(broker, profileName, bssKeyCollection);
		if (symbolSelectionData != null && atdlProfilePreview.getView() instanceof AtdlGuiPanel) {
			AtdlGuiPanel atdlGuiPanel = (AtdlGuiPanel) atdlProfilePreview.getView();
			atdlGuiPanel.setSymbolSelectionData(symbolSelectionData);

		}
		Log.info(CLASS_NAME, "getAtdlProfilePreview", "Time after profile preview : " + System.currentTimeMillis());
		return atdlProfilePreview;
	}

	public IFixAtdlProfilePreview getAtdlProfilePreview(String broker, String profileName,
			Set<BSSKey> bssKeyCollection) throws Exception {
		// The leased panel is not released in this method; it goes into the returned
		// FixAtdlProfilePreview. A null panel aborts with a support message.
		AtdlGuiPanel atdlGuiPanel = (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(
				AldavioATDLUtils.getBrokerXmlFileName(broker));
		if (atdlGuiPanel == null) {
			throw new Exception("Unable to show ATDL gui for broker " + broker + ". Please contact Support Team.");
		}
		Set<BasketSymbolStatus> bssCollection = new HashSet<BasketSymbolStatus>();
		if (bssKeyCollection != null) {
			bssCollection.addAll(BSSKeyUtils.getBSSCollection(bssKeyCollection));
		}

		atdlGuiPanel.setBssCollection(bssCollection);

		// More than one key sets multiple, so 2 keys give true and 1 key or a null set gives
		// false. The symbol-and-side check gets an empty set when no keys were given.
		boolean isMultiple = bssKeyCollection != null ? bssKeyCollection.size() > 1 : false;
		atdlGuiPanel.getContext().setMultiple(isMultiple);

		boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils
				.checkForMultipleSymbolsBasedOnSymbolAndSide(bssKeyCollection != null ? new HashSet<BSSKey>(
						bssKeyCollection) : new HashSet<BSSKey>());
		atdlGuiPanel.getContext().setMultipleBasedOnSymbolAndSide(isMultipleBasedOnSymbolAndSide);

		atdlGuiPanel.getContext().setIncludeBasicParametersPanel(false);
		JPanel basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();

		if (basicParameterPanel != null) {
			atdlGuiPanel.disableBasicParameters(basicParameterPanel, false);
			atdlGuiPanel.disablePricePanel(false);
		}

		if (atdlGuiPanel.getRegionStrategyPanel() != null) {
			atdlGuiPanel.getRegionStrategyPanel().setStrategyData();
		}

		String brokerTitle = AldavioATDLUtils.getTitle(atdlGuiPanel.getCurrentXmlFileName());
		// A missing profile name falls back to a default: for pairs brokers the ProfileManager
		// default for the broker, for other brokers the dialog config default state for the
		// broker's title.
		if (profileName == null || "".equals(profileName)) {
			if (BrokerAlgoUtils.isPairs(broker)) {
				profileName = ProfileManager.getInstance().getDefaultProfileName(broker);
			} else {
				profileName = DialogConfigManager.getInstance().getDefaultStateName(brokerTitle);
			}
		}
		// For brokers whose profile data is included, the strategy is cleared before the restore;
		// if the restore leaves it empty, the first strategy in the combo is chosen further down.
		if (BrokerAlgoUtils.isIncludeProfileData(broker)) {
			atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().setSelectedItem(null);
		}
		DSPPanel mainPanel = BrokerAlgoProfileUtils.createDSPAndRestoreProfile(null, brokerTitle, profileName,
				atdlGuiPanel);

		if (mainPanel != null) {
			String profileRestoreError = mainPanel.getProfileRestoreException();

			// A restore error is logged and shown to the user, but the preview is still built and
			// returned.
			if (profileRestoreError != null) {
				Log.error(CLASS_NAME, "getAtdlProfilePreview", profileRestoreError);
				UIUtils.showError(atdlGuiPanel, profileRestoreError);
			}
		}

		if (BrokerAlgoUtils.isIncludeProfileData(broker)
				&& atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedItem() == null) {
			ComboBoxModel model = atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getModel();
			if (model != null && model.getSize() > 0) {
				atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().setSelectedIndex(0);
			}
		}
		IFixAtdlProfilePreview profilePreview = new FixAtdlProfilePreview(atdlGuiPanel, bssKeyCollection, broker,
				profileName);
		return profilePreview;
	}

	public boolean bypassDestinationValidation(String broker, String profileName) {

		// With no profile name validation is always bypassed. Otherwise the answer comes from the
		// profile info's suppress flag, and an unknown broker gives false.
		if (profileName == null || "".equals(profileName)) {
			return true;
		}
		BrokerAlgoDetail brokerAlgoDetail = BrokerAlgoProfileUtils.getAllBrokerProfileMap().get(broker);

		if (brokerAlgoDetail != null) {
			return brokerAlgoDetail.getProfileInfo().isSuppressDestinationValidation();
		}

		return false;
	}

	public boolean showAtdlPreview(String broker, String profileName) {

		// No profile name gives true. Only non-pairs brokers whose profile data is included can
		// give true: the strategy stored under the "strategyCombo" state of the profile's dialog
		// config is decoded, and the preview is shown only when randomization is off for that
		// strategy. A missing dialog config, any other broker, or an exception gives false.
		if (profileName == null || "".equals(profileName)) {
			return true;
		}
		try {
			if (BrokerAlgoUtils.isIncludeProfileData(broker)) {
				if (BrokerAlgoUtils.isPairs(broker)) {
					return false;
				}

				String title = AldavioATDLUtils.getTitleFromBroker(broker);
				DialogConfig dialogConfig = DialogConfigManager.getInstance().getConfig(title, profileName);

				if (dialogConfig != null) {
					List<ComponentState> componentStateList = dialogConfig.getComponentStates();
					String strategy = null;
					// If no "strategyCombo" state exists, strategy stays null and that null is
					// passed to the randomization check.
					for (ComponentState state : componentStateList) {
						String componentName = state.getComponentName();
						if ("strategyCombo".equals(componentName)) {
							strategy = state.restoreEncodedString();
							break;
						}
					}
					boolean randomizationEnabled = WaveOptimizerConfigManager.getInstance().isRandomizationEnabled(
							strategy);
					return !randomizationEnabled;
				}

			}

			return false;

		} catch (Exception e) {
			Log.error(CLASS_NAME, "showAtdlPreview",
					"Exception occurred showAtdlPreview for Broker " + broker + ", profileName -" + profileName, e);
			return false;
		}
	}

	/*
	 * For populating the BrokerProfileMap
	 */

	private static Map<String, BrokerAlgoDetail> retrieveAllBrokerProfilesForDestinationAlgo() throws Exception {

		// Builds one BrokerAlgoDetail for each active non-pairs broker whose XML has a non-blank
		// title, with profiles read from the config table by title; brokers with a blank title are
		// left out. Exceptions propagate to initializeBrokerProfilesData, which logs them.
		long start = System.currentTimeMillis();
		Log.info(CLASS_NAME, "retrieveAllBrokerProfilesForDestinationAlgo", "ATDL_Logging : Start");

		Map<String, BrokerAlgoDetail> allDestinationAlgoBrokerProfilesMap = Collections
				.synchronizedMap(new HashMap<String, BrokerAlgoDetail>());

		List<FixAtdlConfig> brokerDetails = new ArrayList<FixAtdlConfig>(FixAtdlConfigManager.getInstance()
				.getBrokerIDConfigMap().values());

		for (FixAtdlConfig brokerDetail : brokerDetails) {

			if (brokerDetail.isActive() && !brokerDetail.isPairsAlgo()) {

				String brokerID = brokerDetail.getBrokerID();
				String brokerXML = brokerDetail.getXmlFileName();
				String title = AldavioATDLUtils.getTitle(brokerXML);

				if (StringUtils.isNotBlank(title)) {

					Set<String> profiles = new HashSet<String>(
							BrokerAlgoProfileUtils.getDestinationProfilesFromConfigTable(title));
					BrokerAlgoDetail brokerAlgoDetail = new BrokerAlgoDetail(brokerID, false, new ProfileInfo(profiles,
							brokerDetail.isIncludeProfileData()));

					// For brokers whose profile data is included, the dialog config of every
					// profile is fetched at startup; the result is not kept here.
					if (brokerDetail.isIncludeProfileData()) {
						for (String profile : profiles) {
							Log.info(CLASS_NAME, "retrieveAllBrokerProfilesForDestinationAlgo",
									"start fetching DialogConfig for " + title + "----- Profile : " + profile);
							DialogConfigManager.getInstance().getConfig(title, profile);
							Log.info(CLASS_NAME, "retrieveAllBrokerProfilesForDestinationAlgo",
									"end fetching DialogConfig for " + title + "----- Profile : " + profile);
						}
					}
					allDestinationAlgoBrokerProfilesMap.put(brokerID, brokerAlgoDetail);
				}
			}
		}

		Log.info(CLASS_NAME, "retrieveAllBrokerProfilesForDestinationAlgo",
				"ATDL_Logging : End, Time Taken (ms) " + (System.currentTimeMillis() - start) + " Profiles:"
						+ allDestinationAlgoBrokerProfilesMap);
		return allDestinationAlgoBrokerProfilesMap;
	}

	private static Map<String, BrokerAlgoDetail> retrieveAllBrokerProfilesForPairsAlgo() {

		// Each listed broker is also added to the shared pairs-broker set, and its detail never
		// suppresses destination validation. An exception is logged and the brokers handled so far
		// are still returned.
		Map<String, BrokerAlgoDetail> pairsBrokerDetailsMap = new HashMap<String, BrokerAlgoDetail>();

		long start = System.currentTimeMillis();

		Log.info(CLASS_NAME, "retrieveAllBrokerProfilesForPairsAlgo", "ATDL_Logging : Start");

		try {

			List<String> pairsAlgoList = BrokerAlgoUtils.getPairsAlgoList();
			BrokerAlgoProfileUtils.getPairsBrokerSet().addAll(pairsAlgoList);

			for (String brokerID : pairsAlgoList) {

				Set<String> profiles = new HashSet<String>(
						BrokerAlgoProfileUtils.getPairsProfilesFromConfigTable(brokerID));
				BrokerAlgoDetail brokerAlgoDetail = new BrokerAlgoDetail(brokerID, true, new ProfileInfo(profiles,
						false));

				pairsBrokerDetailsMap.put(brokerID, brokerAlgoDetail);
			}

		} catch (Exception e) {

			Log.error(CLASS_NAME, "retrieveAllBrokerProfilesForPairsAlgo", e.getMessage() + " BrokerIDProfileListMap : "
					+ pairsBrokerDetailsMap.toString());

		}

		Log.info(CLASS_NAME, "retrieveAllBrokerProfilesForPairsAlgo", "ATDL_Logging : End, Time Taken (ms) "
				+ (System.currentTimeMillis() - start) + " Profiles:" + pairsBrokerDetailsMap);

		return pairsBrokerDetailsMap;
	}

	private List<String> validate(String broker, List<ZOrder> orders,
			ATDLContext atdlContext, AtdlGuiPanel atdlGui) throws Exception {

		// With no panel from the caller, one is leased for the broker's XML, released in finally,
		// and given fresh data; a caller's panel is used with skipSetData true and is not released
		// here.
		List<String> errorList = new ArrayList<String>();
		AtdlGuiPanel atdlGuiPanel;
		boolean creatingInstance = false;

		if (atdlGui == null) {

			atdlGuiPanel = (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(
					AldavioATDLUtils.getBrokerXmlFileName(broker));
			creatingInstance = true;

		} else {
			atdlGuiPanel = atdlGui;
		}

		try {
			errorList = validateAtdlGuiPanel(broker, orders, atdlContext, atdlGuiPanel, !creatingInstance);
		} finally {
			if (creatingInstance) {
				FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
			}
		}

		return errorList;
	}

	private List<String> validateAtdlGuiPanel(String broker, List<ZOrder> orders, ATDLContext atdlContext,
			AtdlGuiPanel atdlGuiPanel, boolean skipSetData) throws Exception {
		List<String> errorList = new ArrayList<String>();
		// Null or empty orders give an empty list. The strategy is chosen from the first order's
		// tags before the rule checks and field validation run.
		if (orders != null && orders.size() > 0) {
			List<Map<String, String>> orderMapList = new ArrayList<Map<String, String>>();
			List<StrategyT> strategyList = new ArrayList<StrategyT>();
			createOrderMapFromZOrderAndSetStrategy(orders, orderMapList, atdlGuiPanel, atdlContext, strategyList);
			StrategyT selectedStrategy = null;
			if (strategyList.size() > 0) {
				selectedStrategy = strategyList.get(0);
			}

			// Example: a strategy with algo type 1 and a single order adds the single-stock error;
			// two or more orders pass this check.
			if (selectedStrategy != null && selectedStrategy.getAlgoType() != null
					&& 1 == selectedStrategy.getAlgoType().intValue()) {
				if (orders.size() <= 1) {
					errorList.add("Single stock order cannot be routed to Portfolio strategy");
				}
			}

			// Field validation must run on the event thread. Off it, invokeAndWait blocks until it
			// ends, and an exception thrown inside is only logged, not added to errorList.
			if (!SwingUtilities.isEventDispatchThread()) {

				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {

						try {
							BrokerAlgoProfileUtils.validateAndPopulateErrorList(broker, atdlGuiPanel, orderMapList,
									errorList, skipSetData);
						} catch (Exception e) {
							Log.error(CLASS_NAME, "validateAndPopulateErrorList", e.getMessage());
						}
					}
				});
			} else {
				BrokerAlgoProfileUtils.validateAndPopulateErrorList(broker, atdlGuiPanel, orderMapList, errorList,
						skipSetData);
			}
		}
		return errorList;
	}

	/**
	 * A user other than the current one gets a newly created panel from the factory, outside the
	 * pool; the current user gets a pooled panel for the broker's XML. This is why showFixAtdlGui
	 * releases the panel only for the current user.
	 */
	private AtdlGuiPanel getAtdlGuiPanel(String broker, String impersonatedUserId) throws Exception {
		AtdlGuiPanel atdlGuiPanel = null;

		if (!BrokerAlgoProfileUtils.isCurrentUser(impersonatedUserId)) {

			LogUtil.logInfo("Preview requested in impersonated user mode. Creating new ATDL GUI Panel " + "for broker ="
					+ broker + " ImpersonatedUser = " + impersonatedUserId);
			atdlGuiPanel = (AtdlGuiPanel) FixAtdlGUIFactory.createAtdlGui(broker, impersonatedUserId);
			LogUtil.logInfo("End of Creating new ATDL GUI Panel " + "for broker =" + broker + " ImpersonatedUser = "
					+ impersonatedUserId);
		} else {

			LogUtil.logInfo("Getting new ATDL GUI Panel for broker =" + broker + " from cache pool.");

			atdlGuiPanel = (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(
					AldavioATDLUtils.getBrokerXmlFileName(broker));

		}
		return atdlGuiPanel;

	}

	private void showFixAtdlGui(ATDLContext context, String broker,
			String profileName, Component parent,
			String impersonatedUserId) throws Exception {

		// JOptionPane.createDialog returns a modal dialog, so createDialog blocks until the dialog
		// is closed, and the cleanup at the end of this method runs only after that.
		AtdlGuiPanel atdlGuiPanel = null;

		atdlGuiPanel = getAtdlGuiPanel(broker, impersonatedUserId);

		if (atdlGuiPanel == null) {
			throw new Exception("Unable to show ATDL gui for broker " + broker + ". Please contact Support Team.");
		}

		// Disable randomization while the ATDL gui is shown.
		atdlGuiPanel.setRunRandomization(false);

		if (BrokerAlgoUtils.isPairs(broker)) {

			// The pairs context differs from the single-broker context below only in the last
			// constructor flag.
			GUIContext guicontext = new GUIContext(true, false, false, false, true);
			atdlGuiPanel.setContext(guicontext);
			createPairsGUI(atdlGuiPanel, broker, profileName, parent);

		} else {

			JPanel atdlGUI = atdlGuiPanel;

			GUIContext guicontext = new GUIContext(true, false, false, false, false);

			if (atdlGuiPanel.getBasicParameterPanel() != null) {
				// The basic parameter panel is shown or hidden to match the context flag, before
				// the context is set on the panel.
				atdlGuiPanel.getBasicParameterPanel().setVisible(guicontext.isIncludeBasicParametersPanel());
			}

			atdlGuiPanel.setContext(guicontext);

			atdlGuiPanel.resetRegionAssetStrategy();

			JPanel basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();

			if (basicParameterPanel != null) {
				atdlGuiPanel.disableBasicParameters(basicParameterPanel, false);
				atdlGuiPanel.disablePricePanel(false);
			}

			createDSPAndShowATDLGUI(atdlGuiPanel, broker, profileName, atdlGUI, parent, impersonatedUserId);

			// After the dialog closes, basic parameters and the price panel are disabled again and
			// the disable flag is cleared, which undoes the enabling done above.
			if (basicParameterPanel != null) {
				atdlGuiPanel.disableBasicParameters(basicParameterPanel, true);
				atdlGuiPanel.disablePricePanel(true);
				atdlGuiPanel.setDisableBasicParameter(false);
			}
		}

		// Cleanup runs in a fixed order: clear the displayed flag, reset region, asset and
		// strategy, turn randomization back on, and then return the panel to the pool if it came
		// from there.
		atdlGuiPanel.setAtdlGuiPanelDisplayed(false);

		atdlGuiPanel.resetRegionAssetStrategy();

		atdlGuiPanel.setRunRandomization(true);

		if (BrokerAlgoProfileUtils.isCurrentUser(impersonatedUserId))
			FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);

	}

	private void createPairsGUI(AtdlGuiPanel atdlGuiPanel,
			String broker, String profileName,
			Component parent) throws Exception {
		// Places the panel above a left-aligned row that holds the profile selector, selects the
		// first entry of each region, strategy, asset and broker control that has one, and then
		// selects the requested profile, or NONE when no name was given.
		JPanel mainPanel = new JPanel(new BorderLayout());
		FixAtdlProfile fixAtdlProfile = new FixAtdlProfile(atdlGuiPanel, broker);
		ProfilePanel profilePanel = ProfileManager.getInstance()
				.createProfilePanel(fixAtdlProfile);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(profilePanel);
		mainPanel.add(atdlGuiPanel, BorderLayout.NORTH);
		mainPanel.add(panel, BorderLayout.SOUTH);

		RegionStrategyPanel regionStrategyPanel = atdlGuiPanel
				.getRegionStrategyPanel();

		if (regionStrategyPanel.getRegionCombo() != null
				&& regionStrategyPanel.getRegionCombo().getItemCount() > 0) {
			regionStrategyPanel.getRegionCombo().setSelectedIndex(0);
		}

		if (regionStrategyPanel.getStrategyCombo() != null
				&& regionStrategyPanel.getStrategyCombo().getItemCount() > 0) {
			regionStrategyPanel.getStrategyCombo().setSelectedIndex(0);
		}

		if (regionStrategyPanel.getTabbedPane() != null
				&& regionStrategyPanel.getTabbedPane().getTabCount() > 0) {
			regionStrategyPanel.getTabbedPane().setSelectedIndex(0);
		}

		if (regionStrategyPanel.getBrokerTabbedPane() != null
				&& regionStrategyPanel.getBrokerTabbedPane().getTabCount() > 0) {
			regionStrategyPanel.getBrokerTabbedPane().setSelectedIndex(0);
		}

		// The card panel's preferred size is set from the panel's own card size before the dialog
		// is packed.
		atdlGuiPanel.getCardPanel().setPreferredSize(
				atdlGuiPanel.getCardPanelSize());

		if (profileName != null && !"".equals(profileName)) {
			profilePanel.getProfileComboBox().setSelectedItem(profileName);
		} else {
			profilePanel.getProfileComboBox().setSelectedItem(
					ProfilePanel.COMBO_ITEM_NONE);
		}

		// ignoreProfile is applied to the selected card after the profile combo selection. The
		// amend and confirmation map is set here only when no profile was restored.
		BrokerAlgoProfileUtils.ignoreProfile(atdlGuiPanel.getSelectedCardPanel());
		
		if (!atdlGuiPanel.isProfileRestored()) {
			AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
		}
		atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
		createDialog(mainPanel, parent, broker, atdlGuiPanel);
	}

	private void createDialog(JPanel mainPanel, Component parent,
			String broker, final AtdlGuiPanel atdlGuiPanel) throws Exception {

		// The dialog's only option is this Cancel button. The dialog is modal, so setVisible(true)
		// returns only after dispose. Closing the window another way does not run the listener,
		// but showFixAtdlGui clears the displayed flag after the dialog returns.
		JButton cancelButton = ButtonUtil.createCancelButton();
		cancelButton.setName("cancelButton");
		Object[] options = { cancelButton };

		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(mainPanel);
		optionPane.setOptions(options);
		final JDialog dialog = optionPane.createDialog(parent, broker);

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (atdlGuiPanel != null) {
					try {
						atdlGuiPanel.setAtdlGuiPanelDisplayed(false);
					} catch (Exception e) {
						UIUtils.logError(CLASS_NAME, "createDialog.cancelButton.actionPerformed", e);
					}
				}
				dialog.dispose();
			}
		});
		dialog.pack();
		dialog.setVisible(true);
	}

	private void createDSPAndShowATDLGUI(AtdlGuiPanel atdlGuiPanel,
			String broker, String profileName, JPanel atdlGUI,
			Component parent, final String impersonatedUserId) throws Exception {
		Log.debug(CLASS_NAME, "createDSPAndShowATDLGUI", "Time before create/show ATDL : " + System.currentTimeMillis());
		// Restores the profile into a DSP panel titled after the broker's XML, wires its selector
		// so that only the current user's changes update the all-broker profile map, clears any
		// restore error, and shows the modal dialog.
		String xmlFileName = atdlGuiPanel.getCurrentXmlFileName();
		String title = AldavioATDLUtils.getTitle(xmlFileName);
		final DSPPanel mainPanel = BrokerAlgoProfileUtils.createDSPAndRestoreProfile(parent, title, profileName,
				atdlGuiPanel, impersonatedUserId);

		mainPanel.getDspJcb().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ie) {

				try {

					if (BrokerAlgoProfileUtils.isCurrentUser(impersonatedUserId)) {

						BrokerAlgoProfileUtils.updateAllBrokerProfileMap(ie.getSource(), broker, false);
					}

				} catch (Exception e) {
					UIUtils.logError(CLASS_NAME, "createDSPAndShowATDLGUI.actionPerformed", e);
				}

			}
		});
		
		if (!atdlGuiPanel.isProfileRestored()) {
			AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
		}
		atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
		mainPanel.setProfileRestoreException(null);
		createDialog(mainPanel, parent, title, atdlGuiPanel);
	}

	private void createOrderMapFromZOrderAndSetStrategy(List<ZOrder> orders, List<Map<String, String>> orderMapList,
			AtdlGuiPanel atdlGuiPanel, ATDLContext atdlContext, List<StrategyT> strategyList) throws Exception {

		// Only the first order map decides broker, region, asset type and strategy; missing keys
		// become empty strings. For brokers whose profile data is included the strategy is read
		// from key -358, otherwise from -201, and an empty strategy aborts.
		createOrderMapFromZOrderList(orders, orderMapList, atdlGuiPanel);

		LogUtil.logInfo("Order map created from ZOrder. OrderMapList = " + orderMapList);

		if (orderMapList != null && orderMapList.size() > 0) {
			Map<String, String> dataMap = orderMapList.get(0);

			String broker = dataMap.containsKey(String.valueOf(-205)) ? dataMap
					.get(String.valueOf(-205)) : "";
			String region = dataMap.containsKey(String.valueOf(-202)) ? dataMap
					.get(String.valueOf(-202)) : "";
			String assetType = dataMap.containsKey(String.valueOf(-204)) ? dataMap
					.get(String.valueOf(-204)) : "";

			String strategy = "";
			if (BrokerAlgoUtils.isIncludeProfileData(atdlGuiPanel.getCurrentXmlFileName())) {
				strategy = dataMap.containsKey(String.valueOf(-358)) ? dataMap
						.get(String.valueOf(-358)) : "";
			} else {
				strategy = dataMap.containsKey(String.valueOf(-201)) ? dataMap
						.get(String.valueOf(-201)) : "";
			}

			if ("".equals(strategy)) {
				throw new Exception("This profile has no ATDL components.");
			}

			setRegionAssetStrategy(broker, region, assetType, strategy, atdlGuiPanel, atdlContext, strategyList);

		}
	}

	private void createOrderMapFromZOrderList(List<ZOrder> zordersList, List<Map<String, String>> orderMapList,
			AtdlGuiPanel atdlGuiPanel) {
		Log.info(CLASS_NAME, "createOrderMapFromZOrderList", "Creating Order map list from ZOrders.");
		// Sums quantities across all orders; for example, 100 and 250 set 350 on the panel. A
		// total of zero or less leaves the panel's quantity unchanged.
		double orderQty = 0;
		for (ZOrder zorder : zordersList) {
			orderQty += zorder.getOrderQuantity();
			Map<String, String> orderMap = OrderUtil.getFIXATDLOrderTags(zorder);
			orderMapList.add(orderMap);
		}
		if (orderQty > 0) {
			atdlGuiPanel.setOrderQtyForMultipleSymbols(orderQty);
		}
	}

	private BrokerFixMessageData getFixMessageForDestinationAlgo(
			final String broker, final String profileName,
			final BrokerTagValueData brokerTagValueData) throws Exception {
		// The profile must be in the broker's cached profile set, or an exception is thrown. The
		// restore runs on the event thread through invokeAndWait when needed; failures are
		// collected as messages, and only the first one is rethrown. The result is filled in place
		// by restoreProfileAndGetFixMessage.
		Log.debug(CLASS_NAME, "getFixMessageForDestinationAlgo", "Time before get fix message : "
				+ System.currentTimeMillis());
		final String xmlFileName = AldavioATDLUtils.getBrokerXmlFileName(broker);

		AldavioATDLUtils.getTitle(xmlFileName);

		if (BrokerAlgoProfileUtils.getBrokerProfiles(broker).contains(profileName)) {

			LogUtil.logInfo("ATDL_Logging : Profile " + profileName + " is present");

			final List<String> errorMessage = new ArrayList<String>();
			final BrokerFixMessageData brokerFixMessageData = new BrokerFixMessageData();

			if (!SwingUtilities.isEventDispatchThread()) {

				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						try {
							restoreProfileAndGetFixMessage(xmlFileName, profileName, broker, brokerTagValueData,
									brokerFixMessageData);
						} catch (Exception e) {
							Log.error(CLASS_NAME, "restorProfileAndGetFixMessage", e.getMessage(), e);
							errorMessage.add(e.getMessage());
						}
					}
				});

			} else {
				try {
					restoreProfileAndGetFixMessage(xmlFileName, profileName, broker, brokerTagValueData,
							brokerFixMessageData);
				} catch (Exception e) {
					Log.error(CLASS_NAME, "restorProfileAndGetFixMessage", e.getMessage());
					errorMessage.add(e.getMessage());
				}
			}

			if (!errorMessage.isEmpty()) {
				throw new Exception(errorMessage.get(0));
			}

			return brokerFixMessageData;

		} else {
			Log.info(CLASS_NAME, "getFixMessageForProfilefromDialogConfig", "Profile " + profileName
					+ " is not present");
			throw new Exception("Profile name " + profileName + " is not present.");

		}

	}

	private void restoreProfileAndGetFixMessage(String xmlFileName, String profileName, String broker,
			BrokerTagValueData brokerTagValueData, BrokerFixMessageData brokerFixMessageData) throws Exception {

		// A config must exist for this XML. Its include-profile-data flag decides between the
		// wave-optimizer path, which uses global profiles and randomization, and the plain path,
		// which uses normalization and one message.
		boolean isIncludeProfile = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName).isIncludeProfileData();

		String title = AldavioATDLUtils.getTitle(xmlFileName);

		AtdlGuiPanel atdlGuiPanel = (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(
				xmlFileName);
		if (atdlGuiPanel == null) {
			throw new Exception("Unable to route Orders for Broker " + broker + ". Please contact Support Team.");
		}

		atdlGuiPanel.getContext().setIncludeBasicParametersPanel(false);
		Set<BSSKey> bssKeyCollection = new HashSet<BSSKey>();
		Set<BasketSymbolStatus> bssCollection = new HashSet<BasketSymbolStatus>();
		Set<String> symbolCollection = new HashSet<String>();
		boolean isStrategyPresentInData = false;
		Map<String, String> strategyTagValue = new HashMap<String, String>();

		// Filled by populateSymbolSelectionData with the tags of the first incoming entry, and
		// only when cached profile data is not in use; the include-profile branch below reads its
		// -201 and -359 values.
		Map<Integer, Object> keyValueMap = new HashMap<Integer, Object>();

		populateSymbolSelectionData(atdlGuiPanel, brokerTagValueData, broker, keyValueMap, bssKeyCollection,
				bssCollection, symbolCollection);

		try {
			DSPPanel mainPanel = BrokerAlgoProfileUtils.createDSPAndRestoreProfile(null, title, profileName,
					atdlGuiPanel);

			// Ignore the initValue Tag of any field and consider the default value of the respective field as its
			// initValue
			atdlGuiPanel.setInitValueStateRule(false);

			if (mainPanel != null) {
				String profileRestoreException = mainPanel.getProfileRestoreException();
				if (profileRestoreException != null) {
					throw new Exception(profileRestoreException);
				}
			}

			if (isIncludeProfile) {
				if (keyValueMap.containsKey(-201)) {
					isStrategyPresentInData = true;
					strategyTagValue.put("-201", keyValueMap.get(-201).toString());
				}

				// A non-null -359 value is parsed as a boolean and inverts the run flag; for
				// example, "true" turns randomization off. An absent value turns it on.
				Object doNotRunRandomizationObject = keyValueMap.get(-359);
				if (doNotRunRandomizationObject != null) {
					boolean doNotRunRandomization = Boolean.parseBoolean(doNotRunRandomizationObject.toString());
					atdlGuiPanel.setRunRandomization(!doNotRunRandomization);
				} else {
					atdlGuiPanel.setRunRandomization(true);
				}

				if (isStrategyPresentInData) {
					Map<String, String> fixTagValueMap = new HashMap<String, String>();
					RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
					JTabbedPane brokerTabbedPane = regionStrategyPanel.getBrokerTabbedPane();
					FieldsComboBox regionCombo = regionStrategyPanel.getRegionCombo();
					JTabbedPane assetTypeTabbedPane = regionStrategyPanel.getTabbedPane();
					FieldsComboBox strategyCombo = regionStrategyPanel.getStrategyCombo();

					// Only one selector reading is used, in this precedence: the selected broker
					// tab title, then region and asset tab, then region alone, then asset tab
					// alone. The incoming strategy is added only when the panel has a strategy
					// combo.
					if (brokerTabbedPane != null) {
						fixTagValueMap.put("-205", brokerTabbedPane.getTitleAt(brokerTabbedPane.getSelectedIndex()));
					} else if (regionCombo != null && assetTypeTabbedPane != null) {
						fixTagValueMap.put("-202", regionCombo.getSelectedValue());
						fixTagValueMap
								.put("-204", assetTypeTabbedPane.getTitleAt(assetTypeTabbedPane.getSelectedIndex()));
					} else if (regionCombo != null) {
						fixTagValueMap.put("-202", regionCombo.getSelectedValue());
					} else if (assetTypeTabbedPane != null) {
						fixTagValueMap
								.put("-204", assetTypeTabbedPane.getTitleAt(assetTypeTabbedPane.getSelectedIndex()));
					}

					if (strategyCombo != null) {
						fixTagValueMap.putAll(strategyTagValue);
					}

					AldavioATDLUtils.populateRegionAssetStrategyFromFixTag(fixTagValueMap, atdlGuiPanel);
				}

				// Randomization uses whatever strategy the combo now shows, which may have come
				// from the incoming data just above.
				String strategy = atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedValue();

				AldavioATDLUtils.runRandomization(atdlGuiPanel.getSelectedCardPanel(), strategy, bssCollection,
						symbolCollection, atdlGuiPanel.isRunRandomization(), atdlGuiPanel);

				if (atdlGuiPanel.getGlobalProfileDetails() != null) {

					Log.info(CLASS_NAME, "restoreProfileAndGetFixMessage", "Time before getFixMessage : "
							+ System.currentTimeMillis());

					// Keys that share a global profile name reuse the first message built for that
					// profile through profileFixMessageMap, so they share one IFixMessage object.
					Map<BSSKey, IFixMessage> mapOfBSSKeyIFixMessage = new HashMap<BSSKey, IFixMessage>();
					AtdlGuiPanel globalProfileAtdlGuiPanel = null;

					try {

						Map<String, IFixMessage> profileFixMessageMap = new HashMap<String, IFixMessage>();

						for (GlobalProfileDetails globalProfileDetails : atdlGuiPanel.getGlobalProfileDetails()) {

							// In symbol mode, a specific-destination entry replaces the single
							// shared message each time and the loop goes on; in BSS mode, it is
							// stored under that entry's key.
							if (globalProfileDetails.isSpecificDestinationType()) {

								IFixMessage specificDestFixMessage = BrokerAlgoUtils.getFixMessageWOSpecificDestination(
										globalProfileDetails, brokerTagValueData, atdlGuiPanel);

								if (symbolCollection != null && !symbolCollection.isEmpty()
										&& brokerTagValueData.getMapOfSymbolTagValue() != null) {
									brokerFixMessageData.setFixMessage(specificDestFixMessage);
									continue;
								}

								mapOfBSSKeyIFixMessage.put(globalProfileDetails.getBssKey(),
										specificDestFixMessage);

								continue;

							}

							String algo = globalProfileDetails.getAlgo();
							String globalProfile = globalProfileDetails.getProfileName();

							// Multiple is based on the symbol count when symbols exist, and
							// otherwise on the BSS count; for example, 3 BSS entries and no
							// symbols give true.
							boolean isMultiple = (symbolCollection.isEmpty() ? bssCollection.size() : symbolCollection.size()) > 1;

							// One global-profile panel is created, for the algo of the first
							// non-specific entry, and reused for all later entries.
							if (globalProfileAtdlGuiPanel == null) {

								Set<Object> collection = new HashSet<Object>();

								if (symbolCollection.isEmpty()) {
									collection.addAll(bssCollection);
								} else {
									collection.addAll(symbolCollection);
								}

								globalProfileAtdlGuiPanel = BrokerAlgoUtils.createGlobalAtdlGuiPanel(algo, isMultiple,
										collection);
							}

							if (profileFixMessageMap.containsKey(globalProfile)) {
								mapOfBSSKeyIFixMessage.put(globalProfileDetails.getBssKey(),
										profileFixMessageMap.get(globalProfile));
								continue;
							}

							// In symbol mode, the first global-profile message built becomes the
							// single shared message, and the loop stops there.
							if (symbolCollection != null && !symbolCollection.isEmpty()
									&& brokerTagValueData.getMapOfSymbolTagValue() != null) {

								IFixMessage globalProfileFixMessage = BrokerAlgoProfileUtils
										.getFixMessageForGlobalProfile(globalProfileAtdlGuiPanel, atdlGuiPanel,
												globalProfileDetails, brokerTagValueData.getMapOfSymbolTagValue()
														.get(globalProfileDetails.getBssKey().getSymbol()));

								brokerFixMessageData.setFixMessage(globalProfileFixMessage);
								break;
							}

							IFixMessage globalProfileFixMessage = BrokerAlgoProfileUtils.getFixMessageForGlobalProfile(
									globalProfileAtdlGuiPanel, atdlGuiPanel,
									globalProfileDetails, brokerTagValueData.getMapOfBSSKeyTagValue().get(globalProfileDetails.getBssKey()));
							profileFixMessageMap.put(globalProfile, globalProfileFixMessage);
							mapOfBSSKeyIFixMessage.put(globalProfileDetails.getBssKey(), globalProfileFixMessage);

						}

						if (symbolCollection.isEmpty()) {
							brokerFixMessageData.setMapOfBSSKeyIFixMessage(mapOfBSSKeyIFixMessage);
						}

						// Java's && binds tighter than ||, so this throws when symbols exist and
						// no shared message was set, or when no symbols exist and the per-key map
						// is empty.
						if (symbolCollection != null && !symbolCollection.isEmpty()
								&& brokerFixMessageData.getFixMessage() == null || symbolCollection.isEmpty()
								&& mapOfBSSKeyIFixMessage.isEmpty()) {
							throw new Exception("No Broker selected for "
									+ atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedValue()
									+ " strategy in waveoptimizer.");
						}

						AtdlBrokerRestrictionUtil.stampBrokerRestricionDetailsforIFixMessageWO(brokerFixMessageData);

					} finally {

						// The global-profile panel goes back to the pool in finally, whether or
						// not building the messages failed.
						FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(globalProfileAtdlGuiPanel);

					}

				}

			} else {
				// Inbound normalization.
				NormalizationContext normalizationContext = null;
				// Without wave-optimizer data, only the first entry of the symbol map, or
				// otherwise of the BSS-key map, feeds the panel, and the single message is shared
				// by every order. With no tag data at all, the message is built from an empty map.
				if (brokerTagValueData != null) {

					Map<String, String> inboundNormalizedMap = null;

					if (AtdlNormalizationUtil.isNormalizationEnabled()) {
						inboundNormalizedMap = new HashMap<String, String>();
						normalizationContext = applyInboundNormalization(brokerTagValueData, atdlGuiPanel,
								inboundNormalizedMap);
					}
					if (symbolCollection != null && !symbolCollection.isEmpty()
							&& brokerTagValueData.getMapOfSymbolTagValue() != null) {

						Map<String, Map<Integer, Object>> mapOfSymbolTagValue = brokerTagValueData
								.getMapOfSymbolTagValue();
						Iterator iterator = mapOfSymbolTagValue.entrySet().iterator();

						if (iterator.hasNext()) {
							Map.Entry<String, Map<Integer, Object>> mapEntry = (Map.Entry<String, Map<Integer, Object>>) iterator
									.next();
							IFixMessage fixMessage = BrokerAlgoProfileUtils.getFixMessageForAtdlGuiPanel(atdlGuiPanel,
									mapEntry.getValue(), inboundNormalizedMap, broker, profileName);
							brokerFixMessageData.setFixMessage(fixMessage);
						}

					} else {

						Map<BSSKey, Map<Integer, Object>> mapOfBSSKeyTagValue = brokerTagValueData
								.getMapOfBSSKeyTagValue();
						Iterator iterator = mapOfBSSKeyTagValue.entrySet().iterator();

						if (iterator.hasNext()) {
							Map.Entry<BSSKey, Map<Integer, Object>> mapEntry = (Map.Entry<BSSKey, Map<Integer, Object>>) iterator
									.next();
							IFixMessage fixMessage = BrokerAlgoProfileUtils.getFixMessageForAtdlGuiPanel(atdlGuiPanel,
									mapEntry.getValue(), inboundNormalizedMap, broker, profileName);
							brokerFixMessageData.setFixMessage(fixMessage);
						}
					}
				} else {
					Map<Integer, Object> map = new HashMap<Integer, Object>();
					IFixMessage fixMessage = BrokerAlgoProfileUtils.getFixMessageForAtdlGuiPanel(atdlGuiPanel, map,
							null, broker, profileName);
					brokerFixMessageData.setFixMessage(fixMessage);
				}

				// Outbound normalization.
				applyOutboundNormalization(brokerFixMessageData, normalizationContext);
			}
			Log.info(CLASS_NAME, "restoreProfileAndGetFixMessage", "Time after getFixMessage : "
					+ System.currentTimeMillis());
			// Basic parameters and the price panel are disabled again after the message is read,
			// before the outer finally block returns the panel.
			BasicParameterPanel basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();

			if (basicParameterPanel != null) {
				atdlGuiPanel.disableBasicParameters(basicParameterPanel, true);
				atdlGuiPanel.disablePricePanel(true);
				atdlGuiPanel.setDisableBasicParameter(false);
			}

		} finally {
			FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);

		}

	}

	private BrokerFixMessageData getFixMessageForPairsAlgo(String broker,
			String profileName, BrokerTagValueData brokerTagValueData) throws Exception {

		Log.debug(CLASS_NAME, "getFixMessageForPairsAlgo", "Time before get fix message : " + System.currentTimeMillis());
		// The panel is leased before the profile check so that the finally block releases it on
		// every path, including a missing profile.
		final String xmlFileName = AldavioATDLUtils.getBrokerXmlFileName(broker);

		final AtdlGuiPanel atdlGuiPanel = (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance()
				.getAvailableInstance(xmlFileName);

		if (atdlGuiPanel == null) {
			throw new Exception("Unable to route Orders for broker " + broker + ". Please contact Support Team.");
		}

		try {

			if (!BrokerAlgoProfileUtils.getBrokerProfiles(broker).contains(profileName)) {

				Log.info(CLASS_NAME, "getFixMessageForPairsAlgo", "Profile " + profileName + " is not present");

				throw new Exception("Profile name " + profileName + " is not present.");
			}

			Log.info(CLASS_NAME, "getFixMessageForPairsAlgo", "Profile " + profileName + " is present");

			final List<String> errorMessage = new ArrayList<String>();
			final List<BrokerFixMessageData> fixMessageData = new ArrayList<BrokerFixMessageData>();

			// Off the event thread the restore runs through invokeAndWait and failures come back
			// as messages; on the event thread exceptions propagate directly. The caller receives
			// the single BrokerFixMessageData that the restore adds.
			if (!SwingUtilities.isEventDispatchThread()) {

				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {

						try {

							restorePairsProfileAndGetFixMessage(atdlGuiPanel, broker,
									profileName, brokerTagValueData, fixMessageData);
						} catch (Exception e) {
							Log.error(CLASS_NAME, "restorProfileAndGetFixMessage", e.getMessage());
							errorMessage.add(e.getMessage());
						}
					}
				});

			} else {
				restorePairsProfileAndGetFixMessage(atdlGuiPanel, broker, profileName, brokerTagValueData, fixMessageData);
			}

			if (!errorMessage.isEmpty()) {
				throw new Exception(errorMessage.get(0));
			}

			Log.debug(CLASS_NAME, "getFixMessageForPairsAlgo", "Time after get fix message : " + System.currentTimeMillis());
			return fixMessageData.get(0);

		} finally {
			FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
		}

	}

	private void restorePairsProfileAndGetFixMessage(final AtdlGuiPanel atdlGuiPanel, String broker,
			String profileName, BrokerTagValueData brokerTagValueData, List<BrokerFixMessageData> fixMessageData)
			throws Exception {

		// Parameter values are refreshed before the profile panel is built. The profile name is
		// also stored as the broker's default in ProfileManager, and then the profile combo is set
		// to that name, or to NONE.
		AttributeUtils.refreshParameterValues(atdlGuiPanel, atdlGuiPanel.getContext().isReplace());
		JPanel mainPanel = new JPanel(new BorderLayout());
		FixAtdlProfile fixAtdlProfile = new FixAtdlProfile(atdlGuiPanel, broker);
		ProfilePanel profilePanel = ProfileManager.getInstance().createProfilePanel(fixAtdlProfile);
		mainPanel.add(atdlGuiPanel, BorderLayout.NORTH);
		mainPanel.add(profilePanel, BorderLayout.SOUTH);
		ProfileManager.getInstance().setDefaultProfileName(broker, profileName);

		if (profileName != null) {
			profilePanel.getProfileComboBox().setSelectedItem(profileName);
		} else {
			profilePanel.getProfileComboBox().setSelectedItem(ProfilePanel.COMBO_ITEM_NONE);
		}

		// Ignore the initValue Tag of any field and consider the default value of the respective field as its
		// initValue
		atdlGuiPanel.setInitValueStateRule(false);

		BrokerAlgoProfileUtils.ignoreProfile(atdlGuiPanel.getSelectedCardPanel());

		// Inbound normalization
		NormalizationContext normalizationContext = null;
		// When normalization should not take precedence, tags from the current profile restoration
		// are removed from the normalized data before it is applied, so the restored profile
		// values stay. Failures here are logged and the method goes on without normalization.
		if (AtdlNormalizationUtil.isNormalizationEnabled() && brokerTagValueData != null) {
			try {
				LogUtil.logInfo("Start of applying inbound normalization");
				normalizationContext = AtdlNormalizationUtil.prepareContext(atdlGuiPanel, brokerTagValueData);
				if (normalizationContext != null) {

					BrokerFixMessageData inboundNormalizedData = AtdlNormalizationUtil
							.getInboundNormalizedData(normalizationContext);

					if (inboundNormalizedData != null) {

						if (!FixAtdlSettingsConfigManager.getInstance().isGivePreferenceToNormalizationOverProfileData()) {
							LogUtil.logDebug("Profile data is given priority over Normalization data. "
									+ "removing the following profile tags from normalizaiton (if present) = "
									+ fixAtdlProfile.getTagsInCurrentRestoration());
							removeProfileTagsFromNormalization(inboundNormalizedData,
									fixAtdlProfile.getTagsInCurrentRestoration());
						}
						atdlGuiPanel.setNormalizeRegionStrategyPanel(true);
						AtdlNormalizationUtil.applyInboundNormalization(new BrokerMessageWrapper(brokerTagValueData),
								atdlGuiPanel, inboundNormalizedData);
						atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
					}
					LogUtil.logInfo("End of applying inbound normalization");

				} else {
					LogUtil.logWarning("Normaliazation context(BSS/Inbound ticket data) is found to be empty. "
							+ "Unable to apply normalization.");
				}

			} catch (Exception e) {
				LogUtil.logErr("Error in applying Inbound normalization", e);
			}

		}
		Map<BSSKey, IFixMessage> mapOfBSSKeyIFixMessage = new HashMap<BSSKey, IFixMessage>();

		// brokerTagValueData and its BSS-key map must be non-null from here on, even though the
		// normalization step above checks for null.
		Map<BSSKey, Map<Integer, Object>> mapOfBSSKeyTagValue = brokerTagValueData.getMapOfBSSKeyTagValue();

		Map<BSSKey, BSSKey> mapOfBuyAndSellBSSKey = brokerTagValueData.getMapOfBuyAndSellBSSKey();

		boolean isMultiple = mapOfBSSKeyTagValue != null ? mapOfBSSKeyTagValue.size() > 1 : false;

		atdlGuiPanel.getContext().setMultiple(isMultiple);

		boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils
				.checkForMultipleSymbolsBasedOnSymbolAndSide(new HashSet<BSSKey>(mapOfBSSKeyTagValue.keySet()));
		atdlGuiPanel.getContext().setMultipleBasedOnSymbolAndSide(isMultipleBasedOnSymbolAndSide);

		// Each key yields one outer message that holds both legs. For a buy key K1 paired with
		// sell key K2, the buy leg comes from K1 and the sell leg from K2, and K2 yields the same
		// pairing through the reverse lookup. A key with no side tag gets empty leg maps.
		for (Entry<BSSKey, Map<Integer, Object>> mapEntry : mapOfBSSKeyTagValue.entrySet()) {

			Map<Integer, Object> mapOfTagValue = mapEntry.getValue();

			Map<String, String> buyMap = new HashMap<String, String>();
			Map<String, String> sellMap = new HashMap<String, String>();

			if (mapOfTagValue.containsKey(OrderDataTag.SIDE)) {
				String side = mapOfTagValue.get(OrderDataTag.SIDE).toString();
				if (Fields.isBuySide(side)) {

					convertTagValueMap(mapOfTagValue, buyMap);

					BSSKey sellBSSKey = mapOfBuyAndSellBSSKey.get(mapEntry.getKey());
					Map<Integer, Object> sellBSSKeyTagValueMap = mapOfBSSKeyTagValue.get(sellBSSKey);

					convertTagValueMap(sellBSSKeyTagValueMap, sellMap);
				} else {

					convertTagValueMap(mapOfTagValue, sellMap);

					BSSKey buyBSSKey = getKeyFromMap(mapOfBuyAndSellBSSKey, mapEntry.getKey());

					Map<Integer, Object> buyBSSKeyTagValueMap = mapOfBSSKeyTagValue.get(buyBSSKey);

					convertTagValueMap(buyBSSKeyTagValueMap, buyMap);

				}
			}

			// setting map data to gui
			AldavioATDLUtils.setPairsData(atdlGuiPanel.getSelectedCardPanel(), buyMap, sellMap, atdlGuiPanel);

			List<Map<String, String>> validateComponentStateList = new ArrayList<Map<String, String>>();

			validateComponentStateList.add(buyMap);
			validateComponentStateList.add(sellMap);

			// Set the component state for all the fields for which we have the dependency rule defined
			atdlGuiPanel.validateComponentState(null, validateComponentStateList);

			// get fix message
			Map<Integer, String> buyFixTagValueMap = new HashMap<Integer, String>();
			Map<Integer, String> sellFixTagValueMap = new HashMap<Integer, String>();

			// The outer message carries -266 = true and, at the end of the loop, the buy and sell
			// messages as the list under -276.
			IFixMessage fixMessage = new FixMessage();
			fixMessage.setBoolean(-266, true);

			// Time validation is off only while the leg tags are generated from the selected card,
			// and is turned back on right after.
			atdlGuiPanel.setPerformTimeValidation(false);

			Map<Integer, Set<Integer>> buyInitTagFixTagMap = new HashMap<Integer, Set<Integer>>();
			Map<Integer, Set<Integer>> sellInitTagFixTagMap = new HashMap<Integer, Set<Integer>>();
			generatePairsFixTag(buyFixTagValueMap, sellFixTagValueMap, buyInitTagFixTagMap, sellInitTagFixTagMap,
					atdlGuiPanel.getSelectedCardPanel());

			atdlGuiPanel.setPerformTimeValidation(true);

			// Border checkbox tags and negative user-defined tags are copied onto both legs and
			// overwrite any generated tag with the same number.
			Map<String, String> borderCheckBoxMap = new HashMap<String, String>();
			AldavioATDLUtils.generateBorderCheckBoxFixTag(borderCheckBoxMap, atdlGuiPanel);
			for (Entry<String, String> borderCheckBoxMapEntry : borderCheckBoxMap.entrySet()) {
				buyFixTagValueMap.put(Integer.valueOf(borderCheckBoxMapEntry.getKey()), borderCheckBoxMapEntry
						.getValue());
				sellFixTagValueMap.put(Integer.valueOf(borderCheckBoxMapEntry.getKey()), borderCheckBoxMapEntry
						.getValue());
			}

			/*
			 * Set the minus tags to components according to tag preference in the buySide/sellSide.
			 */
			Map<String, String> negativeTagsMap = new HashMap<String, String>();
			OrderUtil.setNegativeUserDefinedFields(atdlGuiPanel, negativeTagsMap);
			for (Entry<String, String> negativeTagsMapEntry : negativeTagsMap.entrySet()) {
				sellFixTagValueMap.put(Integer.valueOf(negativeTagsMapEntry.getKey()), negativeTagsMapEntry.getValue());
				buyFixTagValueMap.put(Integer.valueOf(negativeTagsMapEntry.getKey()), negativeTagsMapEntry.getValue());
			}

			String xmlFileName = atdlGuiPanel.getCurrentXmlFileName();
			// Destination values from config are added to each leg separately, based on the
			// panel's current XML file.
			BrokerAlgoProfileUtils.addDestinationValuesFromConfig(buyFixTagValueMap, xmlFileName);
			BrokerAlgoProfileUtils.addDestinationValuesFromConfig(sellFixTagValueMap, xmlFileName);

			// set side
			buyFixTagValueMap.put(-277, Integer.toString(1));
			sellFixTagValueMap.put(-277, Integer.toString(2));

			// -278 is added to a leg only when that leg collected init-tag mappings while its tags
			// were generated.
			if (!buyInitTagFixTagMap.isEmpty()) {
				String initTagFixTagValue = BrokerAlgoProfileUtils.getInitTagFixTagValue(buyInitTagFixTagMap);
				buyFixTagValueMap.put(-278, initTagFixTagValue);
			}
			if (!sellInitTagFixTagMap.isEmpty()) {
				String initTagFixTagValue = BrokerAlgoProfileUtils.getInitTagFixTagValue(sellInitTagFixTagMap);
				sellFixTagValueMap.put(-278, initTagFixTagValue);
			}

			addLinkIDTags(atdlGuiPanel, buyFixTagValueMap, sellFixTagValueMap);

			// An empty leg map throws, which aborts the whole pairs restore.
			IFixMessage buyMessage = createFixMessageFromFixTagValueMap(buyFixTagValueMap);
			IFixMessage sellMessage = createFixMessageFromFixTagValueMap(sellFixTagValueMap);

			List<IFixMessage> fixMessageList = new ArrayList<IFixMessage>();

			fixMessageList.add(buyMessage);
			fixMessageList.add(sellMessage);

			fixMessage.setList(-276, fixMessageList);

			mapOfBSSKeyIFixMessage.put(mapEntry.getKey(), fixMessage);

		}

		BrokerFixMessageData brokerFixMessageData = new BrokerFixMessageData(mapOfBSSKeyIFixMessage);

		// Unlike applyOutboundNormalization, every outbound error here, validation errors
		// included, is logged and not rethrown.
		try {
			// Outbound normalization
			if (AtdlNormalizationUtil.isNormalizationEnabled()) {
				LogUtil.logInfo("Start of applying outbound normalization");
				BrokerFixMessageData aldavioFixMessageData = AtdlNormalizationUtil.getOutboundNormalizedValues(
						normalizationContext, new BrokerMessageWrapper(brokerFixMessageData));

				if (aldavioFixMessageData != null) {
					AtdlNormalizationUtil.applyOutboundNormalization(aldavioFixMessageData,
							new BrokerMessageWrapper(brokerFixMessageData));
				}
				LogUtil.logInfo("End of applying outbound normalization. normalized brokerFixMessageData = "
						+ brokerFixMessageData);
			}
		} catch (Exception e) {
			LogUtil.logErr("Error ocurred in applying outbound normalization. normalizationContext = "
					+ normalizationContext + " brokerFixMessageData = " + brokerFixMessageData, e);
		}

		// Added to the caller's list, which getFixMessageForPairsAlgo reads with get(0).
		// Init-value rules are turned back on only when this point is reached.
		fixMessageData.add(brokerFixMessageData);

		atdlGuiPanel.setInitValueStateRule(true);

	}

	private void removeProfileTagsFromNormalization(BrokerFixMessageData inboundNormalizedData,
			Set<Integer> tagsInCurrentRestoration) {

		// Each restored tag is removed from the common message and from every per-key message;
		// either part may be null, and is then skipped.
		IFixMessage commonData = inboundNormalizedData.getFixMessage();

		Map<BSSKey, IFixMessage> bssMessages = inboundNormalizedData.getMapOfBSSKeyIFixMessage();

		for (Integer profileTag : tagsInCurrentRestoration) {
			if (commonData != null) {
				commonData.removeTag(profileTag);
			}

			if (bssMessages != null) {
				for (Entry<BSSKey, IFixMessage> entry : bssMessages.entrySet()) {
					IFixMessage bssMessage = entry.getValue();

					bssMessage.removeTag(profileTag);
				}
			}

		}

	}

	private void convertTagValueMap(Map<Integer, Object> tagValueMap, Map<String, String> legMap) throws Exception {

		// Keys and values are converted with toString, so the map must be non-null and must hold
		// no null values.
		for (Entry<Integer, Object> mapEntry : tagValueMap.entrySet()) {
			legMap.put(mapEntry.getKey().toString(), mapEntry.getValue().toString());
		}
	}

	private BSSKey getKeyFromMap(Map<BSSKey, BSSKey> mapOfBSSKey, BSSKey value) {
		// Reverse lookup in the buy-to-sell map: returns the buy key whose paired sell key equals
		// the given one, the first match in iteration order, or null.
		for (Entry<BSSKey, BSSKey> mapEntry : mapOfBSSKey.entrySet()) {
			if (mapEntry.getValue().equals(value)) {
				return mapEntry.getKey();
			}
		}
		return null;
	}

	private void generatePairsFixTag(Map<Integer, String> buyMap, Map<Integer, String> sellMap,
			Map<Integer, Set<Integer>> buyInitTagFixTagMap, Map<Integer, Set<Integer>> sellInitTagFixTagMap,
			Container container) throws Exception {

		// Walks the component tree depth-first. An ATDLPanel puts its strategy identifier tag,
		// with the strategy wire value, into both legs. An IFIXatdl leaf with a fix tag and a
		// non-blank value goes to the buy leg (type 1), the sell leg (type 2) or both (no type).
		// Any other container is searched through its child containers.
		if (container instanceof ATDLPanel) {
			ATDLPanel atdlPanel = (ATDLPanel) container;
			StrategyT selectedStrategy = atdlPanel.getStrategy();
			buyMap.put(atdlPanel.getStrategyIdentifier(), selectedStrategy.getWireValue());
			sellMap.put(atdlPanel.getStrategyIdentifier(), selectedStrategy.getWireValue());
		}

		if (container instanceof IFIXatdl) {
			IFIXatdl ifixatdl = (IFIXatdl) container;
			ParameterT parameterT = ifixatdl.getSpb().getParameterT();

			if (parameterT.getFixTag() != null) {
				int tag = parameterT.getFixTag().intValue();

				String fixValue = "";

				// A reference price becomes the text "tag=type:signdelta". Example: fix tag -44,
				// type 2, combo "Mid", sign "+", delta "5" gives "44=Mid:+5" under tag 279, which
				// the type-2 branch stores as sell tag -279. The same with type 1 gives buy tag
				// -279.
				if (ifixatdl instanceof SPB_ReferencePrice) {

					SPB_ReferencePrice referencePrice = (SPB_ReferencePrice) ifixatdl;
					String referencePriceTypeCombo = referencePrice.getReferencePriceTypeComboValue();

					if (!"".equals(referencePriceTypeCombo)) {

						String referencePricerbPlusMinus = referencePrice.getReferencePricerbPlusMinus();
						String referencePriceDelta = referencePrice.getReferencePriceDeltaValue();

						fixValue = "" + tag + "=" + referencePriceTypeCombo + ":" + referencePricerbPlusMinus
								+ referencePriceDelta;

						if (parameterT.getParameterType() != null && parameterT.getParameterType().intValue() == 2) {
							if (parameterT.getFixTag().signum() == -1) {
								tag = -tag;
								fixValue = "" + tag + "=" + referencePriceTypeCombo + ":" + referencePricerbPlusMinus
										+ referencePriceDelta;

							}
							tag = 279;
						} else {
							tag = -279;
						}
					}

				} else {
					fixValue = ifixatdl.getFixValue();
				}

				// An empty reference-price combo leaves the value empty, so the widget is skipped,
				// as are widgets whose value is blank.
				if (fixValue == null || "".equals(fixValue.trim())) {
					return;
				}

				if (parameterT.getParameterType() != null) {
					int parameterType = ifixatdl.getSpb().getParameterT().getParameterType().intValue();

					if (parameterType == 1) {

						buyMap.put(tag, fixValue);
						BrokerAlgoProfileUtils.generateInitTagFixTagMap(parameterT, buyInitTagFixTagMap, tag);

					} else if (parameterType == 2) {
						// For sell-only parameters a negative fix tag is negated when stored; for
						// example, fix tag -44 with value "x" becomes sell tag 44.
						if (ifixatdl.getSpb().getParameterT().getFixTag().signum() == -1) {
							sellMap.put(-tag, fixValue);
							BrokerAlgoProfileUtils.generateInitTagFixTagMap(parameterT, sellInitTagFixTagMap, -tag);

						} else {
							sellMap.put(tag, fixValue);
							BrokerAlgoProfileUtils.generateInitTagFixTagMap(parameterT, sellInitTagFixTagMap, tag);
						}

					}

				} else {

					buyMap.put(tag, fixValue);
					sellMap.put(tag, fixValue);
					BrokerAlgoProfileUtils.generateInitTagFixTagMap(parameterT, buyInitTagFixTagMap, tag);
					BrokerAlgoProfileUtils.generateInitTagFixTagMap(parameterT, sellInitTagFixTagMap, tag);
				}
			}

		} else if (container != null && container.getComponents().length > 0) {
			Component[] componentArray = container.getComponents();
			for (Component innerComponent : componentArray) {
				if (innerComponent instanceof Container) {
					generatePairsFixTag(buyMap, sellMap, buyInitTagFixTagMap, sellInitTagFixTagMap,
							(Container) innerComponent);
				}
			}
		}
	}

	/**
	 * Adds the link/list id, list sequence number and total number of orders tags to the buy and sell legs.
	 */
	private void addLinkIDTags(AtdlGuiPanel atdlGuiPanel, Map<Integer, String> buyMap, Map<Integer, String> sellMap) {

		// Worked example: link id 0 and list id 55 put "55" under -267 on both legs; if neither id
		// is set, "0" is written. The sequence-number and total-orders tags are added only when
		// the panel defines them as non-zero.
		int linkListID = 0;
		if (atdlGuiPanel.getLinkIDTag() != 0) {
			linkListID = atdlGuiPanel.getLinkIDTag();
		} else if (atdlGuiPanel.getListIDTag() != 0) {
			linkListID = atdlGuiPanel.getListIDTag();
		}
		buyMap.put(-267, Integer.toString(linkListID));
		sellMap.put(-267, Integer.toString(linkListID));

		// BUY leg is assigned sequence No. 1 and SELL leg No. 2.
		if (atdlGuiPanel.getListSeqNoTag() != 0) {
			buyMap.put(atdlGuiPanel.getListSeqNoTag(), "1");
			sellMap.put(atdlGuiPanel.getListSeqNoTag(), "2");
		}

		// Total number of orders in the list is 2 for both legs.
		if (atdlGuiPanel.getTolNoOrdersTag() != 0) {
			buyMap.put(atdlGuiPanel.getTolNoOrdersTag(), "2");
			sellMap.put(atdlGuiPanel.getTolNoOrdersTag(), "2");
		}
	}

	private IFixMessage createFixMessageFromFixTagValueMap(Map<Integer, String> fixTagValueMap) throws Exception {

		// A null or empty map throws. Null or empty values are skipped, so {1:"A", 2:""} gives a
		// message holding only tag 1.
		IFixMessage fixMessage = new FixMessage();

		if (fixTagValueMap == null || fixTagValueMap.size() <= 0) {
			throw new Exception("Error in creating the fix message");
		}

		for (Entry<Integer, String> mapEntry : fixTagValueMap.entrySet()) {
			String value = mapEntry.getValue();

			if (value == null || "".equals(value)) {
				continue;
			}

			fixMessage.setString(mapEntry.getKey(), value);
		}
		return fixMessage;

	}

	private void setRegionAssetStrategy(final String broker, final String region, final String assetType,
			final String strategy, final AtdlGuiPanel atdlGuiPanel, final ATDLContext atdlContext,
			final List<StrategyT> selectedStrategyList)
			throws Exception {

		// Off the event thread the method runs itself through invokeAndWait and returns. An
		// exception there is logged and not passed on, so the caller may get an empty strategy
		// list without any error.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						setRegionAssetStrategy(broker, region, assetType, strategy, atdlGuiPanel, atdlContext,
								selectedStrategyList);
					} catch (Exception e) {
						Log.error(CLASS_NAME, "setRegionAssetStrategy", "Exception while invoking the call in EDT " +
								"thread", e);
					}
				}

			});

			return;
		}
		
		String panelName = "";
		
		RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();

		StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();

		List<StrategyT> strategyList = null;

		// Selectors are chosen in this precedence: broker tabs, then region combo with asset tabs,
		// then region alone, then asset tabs alone, and otherwise the panel's plain strategy list.
		// panelName is set to match, and each tab loop selects the last tab whose title matches.
		if (regionStrategyPanel.getBrokerTabbedPane() != null && broker != null) {

			int tabCount = regionStrategyPanel.getBrokerTabbedPane().getTabCount();
			for (int i = 0; i < tabCount; i++) {
				if (broker.equals(regionStrategyPanel.getBrokerTabbedPane().getTitleAt(i))) {
					regionStrategyPanel.getBrokerTabbedPane().setSelectedIndex(i);
				}
			}

			Map<String, List<StrategyT>> map = strategyBean.getBrokerStrategyMap();
			strategyList = map.get(broker);
			panelName = broker;

		} else if (regionStrategyPanel.getRegionCombo() != null && regionStrategyPanel.getTabbedPane() != null
				&& region != null && assetType != null) {

			regionStrategyPanel.getRegionCombo().setSelectedValue(region);

			int tabCount = regionStrategyPanel.getTabbedPane().getTabCount();
			for (int i = 0; i < tabCount; i++) {
				if (assetType.equals(regionStrategyPanel.getTabbedPane().getTitleAt(i))) {
					regionStrategyPanel.getTabbedPane().setSelectedIndex(i);
				}
			}

			Map<String, List<StrategyT>> map = strategyBean.getRegionAssetStrategyMap()
					.get(region + assetType);
			strategyList = map.get(region + assetType);
			panelName = region + assetType;

		} else if (regionStrategyPanel.getRegionCombo() != null && regionStrategyPanel.getTabbedPane() == null
				&& region != null) {

			regionStrategyPanel.getRegionCombo().setSelectedValue(region);

			strategyList = strategyBean.getRegionStrategyMap().get(region);
			panelName = region;
			
		} else if (regionStrategyPanel.getRegionCombo() == null && regionStrategyPanel.getTabbedPane() != null
				&& assetType != null) {

			int tabCount = regionStrategyPanel.getTabbedPane().getTabCount();
			for (int i = 0; i < tabCount; i++) {
				if (assetType.equals(regionStrategyPanel.getTabbedPane().getTitleAt(i))) {
					regionStrategyPanel.getTabbedPane().setSelectedIndex(i);
				}
			}

			strategyList = strategyBean.getAssetStrategyMap().get(assetType);
			panelName = assetType;
		} else {
			strategyList = strategyBean.getStrategyList();
		}
		
		String selectedStrategy = null;
		if (strategyList != null) {
			// Names are compared for NON_INTEGRATED and wire values for INTEGRATED. Every match is
			// appended to the caller's list and the last match is selected. Example: region "EU",
			// asset "EQ", strategy "VWAP" sets the current strategy "EUEQVWAP".
			for (StrategyT strategyT : strategyList) {
				String strategyValue = strategyT.getName();
				if (ATDLContext.INTEGRATED.equals(atdlContext)) {
					strategyValue = strategyT.getWireValue();
				}
				if (strategyValue.equals(strategy)) {
					selectedStrategy = strategyT.getName();
					selectedStrategyList.add(strategyT);
				}
			}
		}

		if (selectedStrategy != null) {
			atdlGuiPanel.setCurrentStrategy(panelName + selectedStrategy);
			regionStrategyPanel.getStrategyCombo().setSelectedValue(selectedStrategy);
		}

	}

	private void populateSymbolSelectionData(final AtdlGuiPanel atdlGuiPanel,
			final BrokerTagValueData brokerTagValueData, final String broker,
			Map<Integer, Object> keyValueMap, Set<BSSKey> bssKeyCollection, Set<BasketSymbolStatus> bssCollection,
			Set<String> symbolCollection) throws Exception {
		// Sets the panel's BSS or symbol collections and multiple flags from the incoming data.
		// When both maps are present the symbol map is handled second, so its flags and its first
		// entry's tags (copied into keyValueMap) win. Outside cached-profile-data mode, the first
		// entry is copied, parameter values are refreshed and strategy data is reloaded.
		atdlGuiPanel.getContext().setIncludeBasicParametersPanel(false);

		if (brokerTagValueData != null) {

			Map<BSSKey, Map<Integer, Object>> buyAndSellBSSKeyMap = brokerTagValueData.getMapOfBSSKeyTagValue();

			if (buyAndSellBSSKeyMap != null) {

				bssKeyCollection = buyAndSellBSSKeyMap.keySet();
				bssCollection.addAll(BSSKeyUtils.getBSSCollection(bssKeyCollection));
				atdlGuiPanel.setBssCollection(bssCollection);
				boolean isMultiple = bssKeyCollection != null ? bssKeyCollection.size() > 1 : false;
				atdlGuiPanel.getContext().setMultiple(isMultiple);

				boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils
						.checkForMultipleSymbolsBasedOnSymbolAndSide(new HashSet<BSSKey>(bssKeyCollection));
				atdlGuiPanel.getContext().setMultipleBasedOnSymbolAndSide(isMultipleBasedOnSymbolAndSide);

				if (!BrokerAlgoUtils.isUsingCachedProfileData()) {
					Iterator iterator = buyAndSellBSSKeyMap.entrySet().iterator();
					if (iterator.hasNext()) {
						Map.Entry<BSSKey, Map<Integer, Object>> mapEntry = (Map.Entry<BSSKey, Map<Integer, Object>>) iterator
								.next();
						// fill the caller's map with the tag values of the first entry
						if (keyValueMap != null && mapEntry.getValue() != null) {
							keyValueMap.clear();
							keyValueMap.putAll(mapEntry.getValue());
						}
					}
				}
			}

			if (brokerTagValueData.getMapOfSymbolTagValue() != null) {

				symbolCollection.addAll(brokerTagValueData.getMapOfSymbolTagValue().keySet());
				atdlGuiPanel.setSymbolCollection(symbolCollection);
				atdlGuiPanel.getContext().setMultiple(symbolCollection.size() > 1);

				boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils
						.checkForMultipleSymbolsBasedOnSymbolAndSide(new HashSet<String>(symbolCollection));
				atdlGuiPanel.getContext().setMultipleBasedOnSymbolAndSide(isMultipleBasedOnSymbolAndSide);

				if (!BrokerAlgoUtils.isUsingCachedProfileData()) {
					Iterator iterator = brokerTagValueData.getMapOfSymbolTagValue().entrySet().iterator();
					if (iterator.hasNext()) {
						Map.Entry<String, Map<Integer, Object>> mapEntry = (Map.Entry<String, Map<Integer, Object>>) iterator
								.next();
						if (keyValueMap != null && mapEntry.getValue() != null) {
							keyValueMap.clear();
							keyValueMap.putAll(mapEntry.getValue());
						}
					}
				}
			}

			// Pass the SymbolSelectionData stored in brokerTagValueData to the panel.

			if (brokerTagValueData.getSymbolSelectionData() != null) {

				atdlGuiPanel.setSymbolSelectionData(brokerTagValueData.getSymbolSelectionData());
			}

		}

		if (!BrokerAlgoUtils.isUsingCachedProfileData()) {

			AttributeUtils.refreshParameterValues(atdlGuiPanel, atdlGuiPanel.getContext().isReplace());

		}

		JPanel basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();

		// Basic parameters and the price panel are enabled while the panel is filled; the callers
		// disable them again once the message has been read.
		if (basicParameterPanel != null) {
			atdlGuiPanel.disableBasicParameters(basicParameterPanel, false);
			atdlGuiPanel.disablePricePanel(false);
		}

		if (!BrokerAlgoUtils.isUsingCachedProfileData()) {

			if (atdlGuiPanel.getRegionStrategyPanel() != null) {
				atdlGuiPanel.getRegionStrategyPanel().setStrategyData();
			}
		}
	}

	private NormalizationContext applyInboundNormalization(BrokerTagValueData brokerTagValueData,
			AtdlGuiPanel atdlGuiPanel, Map<String, String> inboundNormalizedMap) {

		// Returns the context whenever one could be prepared, even when no normalized data came
		// back; returns null when no context exists or when any step throws. Normalized tags are
		// added to the caller's map.
		try {
			LogUtil.logInfo("Start of applying inbound normalization. "
					+ "isGivePreferenceToNormalizationOverProfileData ="
					+ FixAtdlSettingsConfigManager.getInstance().isGivePreferenceToNormalizationOverProfileData());

			NormalizationContext normalizationContext = AtdlNormalizationUtil.prepareContext(atdlGuiPanel,
					brokerTagValueData);

			if (normalizationContext != null) {
				BrokerFixMessageData inboundNormalizedData = AtdlNormalizationUtil
						.getInboundNormalizedData(normalizationContext);

				if (inboundNormalizedData != null) {
					// The normalize-region-strategy flag is on only while inbound values are
					// applied, and is turned off right after.
					atdlGuiPanel.setNormalizeRegionStrategyPanel(true);
					AtdlNormalizationUtil.applyInboundNormalization(new BrokerMessageWrapper(brokerTagValueData),
							atdlGuiPanel, inboundNormalizedData);
					atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
					inboundNormalizedMap.putAll(AtdlNormalizationUtil.getNormalizedMap(inboundNormalizedData));
				}
				LogUtil.logInfo("End of applying inbound normalization. inboundNormalizedMap = "
						+ inboundNormalizedMap);
				return normalizationContext;
			} else {
				LogUtil.logWarning("Normaliazation context(BSS/Inbound ticket data) is found to be empty. "
						+ "Unable to apply normalization.");
				LogUtil.logInfo("End of applying inbound normalization. inboundNormalizedMap = "
						+ inboundNormalizedMap);
			}
		} catch (Exception e) {
			LogUtil.logErr("Error in applying Inbound normalization", e);
		}
		return null;

	}

	private void applyOutboundNormalization(BrokerFixMessageData brokerFixMessageData,
			NormalizationContext normalizationContext) throws ValidationException {
		// A ValidationException is logged and rethrown so that the routing call fails; any other
		// error is only logged. A null context is passed through unchanged.
		try {
			if (AtdlNormalizationUtil.isNormalizationEnabled()) {
				LogUtil.logInfo("Start of applying outbound normalization");
				BrokerFixMessageData aldavioFixMessageData = AtdlNormalizationUtil.getOutboundNormalizedValues(
						normalizationContext, new BrokerMessageWrapper(brokerFixMessageData));

				if (aldavioFixMessageData != null) {
					AtdlNormalizationUtil.applyOutboundNormalization(aldavioFixMessageData,
							new BrokerMessageWrapper(brokerFixMessageData));
				}
				LogUtil.logInfo("End of applying outbound normalization. normalized brokerFixMessageData = "
						+ brokerFixMessageData);
			}
		} catch (ValidationException ve) {

			LogUtil.logErr("Validation Error ocurred in applying outbound normalization. normalizationContext = "
					+ normalizationContext + " brokerFixMessageData = " + brokerFixMessageData, ve);
			throw ve;

		} catch (Exception e) {
			LogUtil.logErr("Error ocurred in applying outbound normalization. normalizationContext = "
					+ normalizationContext + " brokerFixMessageData = " + brokerFixMessageData, e);
		}
	}

	private void updateProfileDataInDB(final String broker, final String profileName,
			final IFixMessage finalprofileMessage) {

		// Starts the DB save off the event thread and does not wait for it; the calling method
		// goes on with the message it already has.
		SimpleExecutorServices.runInNonEDT(new Runnable() {

			@Override
			public void run() {

				OptimizationUtils.saveBrokerProfileFixMessage(broker, profileName, finalprofileMessage);
			}

		}, false);
	}

	@Override
	public Set<String> getAllPairBrokers(String impersonatedUserId) {
		// The TreeSet returns the user's pairs brokers sorted and without duplicates.
		return new TreeSet<String>(BrokerAlgoUtils.getPairsAlgoList(impersonatedUserId));
	}

	@Override
	public Set<String> getAllSingleBrokers(String impersonatedUserId) {
		// Example: active brokers {C, A, P} with pairs list [P] give [A, C], sorted by the
		// TreeSet.
		Set<String> activeBrokers = FixAtdlConfigManager.getInstance(impersonatedUserId).getAllActiveBrokerIDs();
		Set<String> activeSet = new TreeSet<String>(activeBrokers);
		activeSet.removeAll(BrokerAlgoUtils.getPairsAlgoList(impersonatedUserId));
		return activeSet;
	}
}
