/*
 * Turns the input entered on an ATDL GUI panel into FIX messages and destinations for a set of
 * order keys, and exposes that panel as a preview view. The constructor builds a GUI context from
 * the keys, resets the panel's widgets and decides from the panel's XML file whether profile data
 * is included. getFixMessage always does its work on the Swing event thread. When profile data is
 * included and the panel has global profile details, it builds one message per key and records
 * each key's destination in destinationMap, which getDestination later returns; otherwise it
 * builds a single message from the first tag-value entry and applies outbound normalization.
 * releaseView hands the panel back to the shared instance manager.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.normalization.AtdlNormalizationUtil;
import com.aldavio.fixatdl.normalization.BrokerMessageWrapper;
import com.aldavio.fixatdl.normalization.NormalizationContext;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.GUIContext;
import com.aldavio.message.IFixMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class FixAtdlProfilePreview implements IFixAtdlProfilePreview {

	private static final String CLASS_NAME = FixAtdlProfilePreview.class.getName();
	private AtdlGuiPanel atdlGuiPanel;
	/**
	 * True when BrokerAlgoUtils reports profile data for the panel's XML file; together with
	 * non-null global profile details it selects the per-key profile path in both
	 * getFixAtdlProfilePreviewFixMessage and getDestination.
	 */
	private boolean includeProfileData;
	private Set<BSSKey> bssKeyCollection;
	private String broker;
	private String profileName;
	/**
	 * Filled only by the profile path of getFixAtdlProfilePreviewFixMessage, and replaced on each
	 * such run, then read by getDestination; in profile mode getFixMessage must therefore run
	 * before getDestination.
	 */
	private Map<BSSKey, String> destinationMap;


	public FixAtdlProfilePreview(AtdlGuiPanel atdlGui, Set<BSSKey> bssKeyCollection, String broker, String profileName) {

		atdlGuiPanel = atdlGui;

		// True only for more than one key; a single-key set gives false.
		boolean isMultiple = bssKeyCollection != null ? bssKeyCollection.size() > 1 : false;

		boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils.checkForMultipleSymbolsBasedOnSymbolAndSide(new HashSet<BSSKey>(bssKeyCollection));

		// The three literal false flags are fixed here; the reset below reads replace mode and the
		// symbol/side flag back from this context.
		GUIContext context = new GUIContext(isMultiple, false, false, false,isMultipleBasedOnSymbolAndSide);

		if(atdlGuiPanel.getBasicParameterPanel() != null) {
			atdlGuiPanel.getBasicParameterPanel().setVisible(context.isIncludeBasicParametersPanel());
		}

		// The context must be in place before resetComponentState, which reads its flags through
		// getContext().
		atdlGuiPanel.setContext(context);

		// A reset failure is logged and construction continues with the panel as it is.
		try {
			AttributeUtils.resetComponentState( atdlGuiPanel,
					atdlGuiPanel.getContext().isReplace(),
					atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide());
		}
		catch (Exception e) {
			Log.error(CLASS_NAME, "FixAtdlProfilePreview", "Error while resetting component state for broker " + broker + " profile " + profileName, e);
		}

		includeProfileData = BrokerAlgoUtils.isIncludeProfileData(atdlGuiPanel.getCurrentXmlFileName());

		this.bssKeyCollection = bssKeyCollection;

		this.broker = broker;

		this.profileName = profileName;

	}

	/* (non-Javadoc)
	 * @see com.aldavio.fixatdl.utils.IFixAtdlProfilePreview#getView()
	 */
	@Override
	public JComponent getView() {
		return atdlGuiPanel;

	}

	/**
	 * Generate fix message based on user input. Runs on the event dispatch thread.
	 *
	 * @param brokerTagValueData
	 * @return
	 * @throws Exception
	 */
	@Override
	public BrokerFixMessageData getFixMessage(final BrokerTagValueData brokerTagValueData) throws Exception {

		// Off the event thread the work is run there with invokeAndWait, and this thread blocks
		// until it finishes; the result and any error message cross threads through the two
		// AtomicReferences.
		if (! SwingUtilities.isEventDispatchThread()) {
			final AtomicReference<BrokerFixMessageData> atomicReference = new AtomicReference<BrokerFixMessageData>();
			final AtomicReference<String> errorMessage = new AtomicReference<String>();

			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					try {
						BrokerFixMessageData brokerFixMessageData = getFixAtdlProfilePreviewFixMessage( brokerTagValueData);
						atomicReference.set(brokerFixMessageData);

					}
					catch (Exception e) {
						Log.error(CLASS_NAME, "getFixMessage", "Error while getting fix message", e);
						// Only the text survives the thread hop, so a caller off the event thread
						// always gets a plain Exception, while on the event thread the original
						// exception type, such as ValidationException, propagates.
						errorMessage.set(e.getMessage() != null ? e.getMessage() : e.toString());

					}
				}
			});

			// A failure whose exception message is null is reported through the exception's
			// string form instead.
			String errorMessageValue = errorMessage.get();

			if(errorMessageValue != null){
				throw new Exception(errorMessageValue);

			}

			return atomicReference.get();

		}
		else {
			BrokerFixMessageData brokerFixMessageData = getFixAtdlProfilePreviewFixMessage( brokerTagValueData);
			return brokerFixMessageData;

		}
	}
	/**
	 * Get Destination based on user input
	 *
	 * @return
	 * @throws Exception
	 */
	@Override
	public Map<BSSKey, String> getDestination() throws Exception {
		String destination = null;
		final Map<BSSKey, String> map = new HashMap<BSSKey, String>();

		// Same condition as the profile branch of getFixAtdlProfilePreviewFixMessage, so the map
		// returned holds the destinations recorded by the most recent generation.
		if(includeProfileData && atdlGuiPanel.getGlobalProfileDetails() != null) {
			// If the atdl contains global algo reference, set the destinations to the one generated for FIX fields
			map.putAll(destinationMap);
		}
		else {
			//Single destination from the GUI, used for every key
			destination = getDestinationFromRegionStrategyPanel(atdlGuiPanel);

			// Each key in the constructor's set gets the same destination, which is null when the
			// panel has no region strategy panel.
			for(BSSKey key : bssKeyCollection) {
				map.put(key, destination);
			}
		}

		return map;

	}

	/* (non-Javadoc)
	 * @see com.aldavio.fixatdl.utils.IFixAtdlProfilePreview#releaseView()
	 */
	@Override
	public void releaseView() {
		try{
			// Returns the panel to the shared cache; a failure is only logged, without its
			// exception.
			FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
		}
		catch(Exception e){
			Log.error(CLASS_NAME, "releaseView", "Exception while releaseing view back to cache for xml: "+atdlGuiPanel.getCurrentXmlFileName());
		}
	}

	/**
	 * Generate the fix message for the components.
	 *
	 * @param brokerTagValueData
	 * @return
	 * @throws Exception
	 */
	private BrokerFixMessageData getFixAtdlProfilePreviewFixMessage(
			BrokerTagValueData brokerTagValueData) throws Exception {

		// Pending widget errors and an invalid strategy combo both stop generation before any
		// message is built.
		if (atdlGuiPanel.getController().getErrorsPendingActionInWidgets()) {
			throw new Exception("Invalid values found on Strategy parameters.");
		}

		AldavioATDLUtils.validateStrategyCombo(atdlGuiPanel);
		BrokerFixMessageData brokerFixMessageData = null;

		if (includeProfileData && atdlGuiPanel.getGlobalProfileDetails() != null){
			AtdlGuiPanel globalProfileAtdlGuiPanel = null;

			try {

				Map<BSSKey, IFixMessage> mapOfBSSKeyIFixMessage = new HashMap<BSSKey, IFixMessage>();
				// Replaced here, so destinations from an earlier call are dropped even if this one
				// then fails.
				destinationMap = new HashMap<BSSKey, String>();
				Map<String, ProfileDestinationMessage> profileDestinationMessageMap = new HashMap<String, ProfileDestinationMessage>();
				Log.info(CLASS_NAME, "getFixMessage", "Time before fixMessage : " + System.currentTimeMillis());

				for(GlobalProfileDetails globalProfileDetails : atdlGuiPanel.getGlobalProfileDetails()) {
					if(globalProfileDetails.isSpecificDestinationType()){

						// Specific-destination entries build their own message and take the
						// destination from that message with getString(-356) rather than from a
						// GUI panel.
						IFixMessage specificDestFixMessage = BrokerAlgoUtils.getFixMessageWOSpecificDestination(globalProfileDetails,brokerTagValueData,atdlGuiPanel);

						destinationMap.put(globalProfileDetails.getBssKey(), specificDestFixMessage.getString(-356));
						mapOfBSSKeyIFixMessage.put(globalProfileDetails.getBssKey(), specificDestFixMessage);
					}
					else{
						String algo = globalProfileDetails.getAlgo();
						String globalProfile = globalProfileDetails.getProfileName();

						// One global panel is created, from the algo of the first non-specific
						// entry, and reused for every later entry.
						if(globalProfileAtdlGuiPanel == null) {
							globalProfileAtdlGuiPanel = BrokerAlgoUtils.createGlobalAtdlGuiPanel(algo, (bssKeyCollection.size() > 1), new HashSet(bssKeyCollection));
						}

						// Entries sharing a global profile name reuse the first entry's message
						// and destination; e.g. keys A, B, C with profiles P, P, Q generate two
						// messages, and B gets the same IFixMessage object as A.
						if(profileDestinationMessageMap.containsKey(globalProfile)) {
							ProfileDestinationMessage pdm = profileDestinationMessageMap.get(globalProfile);
							mapOfBSSKeyIFixMessage.put(globalProfileDetails.getBssKey(), pdm.getFixMessage());
							destinationMap.put(globalProfileDetails.getBssKey(), pdm.getDestination());
						}
						else {
							//Generate the fix message for this global profile
							IFixMessage globalProfileFixMessage = BrokerAlgoProfileUtils.getFixMessageForGlobalProfile(globalProfileAtdlGuiPanel, atdlGuiPanel, globalProfileDetails, brokerTagValueData.getMapOfBSSKeyTagValue().get(globalProfileDetails.getBssKey()));
							mapOfBSSKeyIFixMessage.put(globalProfileDetails.getBssKey(), globalProfileFixMessage);

							//Get the destination data from the GUI for this global profile
							String destination = getDestinationFromRegionStrategyPanel(globalProfileAtdlGuiPanel);

							//add in the map
							profileDestinationMessageMap.put(globalProfile, new ProfileDestinationMessage(globalProfile, destination, globalProfileFixMessage));
							destinationMap.put(globalProfileDetails.getBssKey(), destination);
						}
					}
				}

				// Every iteration adds a message, so this is empty only when there are no global
				// profile details.
				if(mapOfBSSKeyIFixMessage.isEmpty()) {
					//there is no selected broker for the order in WaveOptimizer
					String message = "No Broker selected for "+ atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedValue()+" strategy in waveoptimizer.";
					throw new Exception(message);
				}

				brokerFixMessageData = new BrokerFixMessageData(mapOfBSSKeyIFixMessage);
				AtdlBrokerRestrictionUtil.stampBrokerRestricionDetailsforIFixMessageWO(brokerFixMessageData);

			}
			finally {
				// Runs on success and failure alike, so the borrowed global panel always goes back
				// to the cache.
				if (globalProfileAtdlGuiPanel != null) {
					FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(globalProfileAtdlGuiPanel);
				}
			}
		}
		else {

			Map<BSSKey, Map<Integer, Object>> mapOfBSSKeyTagValue = brokerTagValueData.getMapOfBSSKeyTagValue();
			for(Iterator<Map.Entry<BSSKey, Map<Integer, Object>>> iterator = mapOfBSSKeyTagValue.entrySet().iterator(); iterator.hasNext(); ) {
				Map.Entry<BSSKey, Map<Integer, Object>> entry = iterator.next();
				IFixMessage fixMessage = BrokerAlgoProfileUtils.getFixMessageForAtdlGuiPanel(atdlGuiPanel, (Map<Integer,Object>)entry.getValue(),null, broker, profileName, false);
				brokerFixMessageData = new BrokerFixMessageData(fixMessage);

				break;//only the first entry is used
			}


			/************* Apply Outbound Normalization Rules After FIX Message generated ***********/
			if (AtdlNormalizationUtil.isNormalizationEnabled()) {
				try {
					LogUtil.logInfo("Start of applying outbound normalization");
					NormalizationContext normalizationContext = AtdlNormalizationUtil.prepareContext(atdlGuiPanel, brokerTagValueData);
					// Normalized values, when any are returned, are applied through a new wrapper
					// around the same brokerFixMessageData object that this method returns.
					BrokerFixMessageData aldavioFixMessageData = AtdlNormalizationUtil.getOutboundNormalizedValues(normalizationContext, new BrokerMessageWrapper(brokerFixMessageData));
					if (aldavioFixMessageData != null) {
						AtdlNormalizationUtil.applyOutboundNormalization(aldavioFixMessageData, new BrokerMessageWrapper(brokerFixMessageData));
					}
					LogUtil.logInfo("End of applying outbound normalization. normalized brokerFixMessageData = " + brokerFixMessageData);
				} catch (ValidationException ve) {
					LogUtil.logErr("Validation Error in applying Outbound normalization", ve);
					// A ValidationException aborts generation; any other normalization failure is
					// logged and the message is returned without normalization.
					throw ve;
				} catch (Exception e) {
					LogUtil.logErr("Error in applying Outbound normalization", e);
				}
			}
			/************ End Outbound Normalization Rules *******************/
		}
		// Logged on both paths, while the matching start time is logged only on the profile path.
		Log.info(CLASS_NAME, "getFixMessage", "Time after fixMessage : " + System.currentTimeMillis());

		return brokerFixMessageData;

	}

	/**
	 * Returns null when the panel has no region strategy panel; otherwise the broker tab index,
	 * region and asset tab index each stay null when their control is absent, and all three go to
	 * AldavioATDLUtils with the panel's strategy bean and XML file name.
	 */
	private String getDestinationFromRegionStrategyPanel(AtdlGuiPanel atdlGuiPanel) throws Exception {
		String destination = null;

		RegionStrategyPanel rsp = atdlGuiPanel.getRegionStrategyPanel();

		if(rsp != null) {
			Integer brokerIndex = null;
			String region = null;
			Integer assetTypeIndex = null;

			if (rsp.getBrokerTabbedPane() != null) {
				brokerIndex = rsp.getBrokerTabbedPane().getSelectedIndex();
			}

			if (rsp.getRegionCombo() != null) {
				region = (String)rsp.getRegionCombo().getSelectedItem();
			}

			if (rsp.getTabbedPane() != null) {
				assetTypeIndex = rsp.getTabbedPane().getSelectedIndex();
			}

			destination = AldavioATDLUtils.getDestinationFromBrokerRegionAsset(brokerIndex, region, assetTypeIndex, atdlGuiPanel.getStrategyBean(), atdlGuiPanel.getCurrentXmlFileName());
		}

		return destination;

	}

	/**
	 * Cache value for one global profile name, holding its destination and message so that later
	 * keys with that profile reuse them.
	 */
	private class ProfileDestinationMessage {

		private String profileName;
		private String destination;
		private IFixMessage fixMessage;

		public ProfileDestinationMessage(String profileName, String destination,IFixMessage fixMessage){
			this.profileName = profileName;
			this.destination = destination;
			this.fixMessage=fixMessage;
		}

		public String getDestination() {
			return destination;
		}

		public IFixMessage getFixMessage() {
			return fixMessage;
		}

		@SuppressWarnings("unused")
		public String getProfileName() {
			return profileName;
		}

	}
}
