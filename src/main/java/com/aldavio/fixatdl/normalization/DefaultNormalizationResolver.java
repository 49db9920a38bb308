/*
 * Builds FIX messages by applying the tag mappers configured for the context's broker, region,
 * asset and strategy, which are looked up from the NormalizationConfigManager singleton.
 * getBrokerTagValues sends each BSS, inbound-ticket or API mapper to a helper. Every helper writes
 * into one shared BrokerFixMessageData, and directions the context restricts are skipped.
 * getAldavioTagValues runs only ATDL_TO_OUTBOUND mappers and copies broker message values into a
 * common message and into one message per BSS key. Both return null when the context is empty or
 * no mapping or mapper set is found, and both leave value conversion and time-field handling to
 * AtdlNormalizationUtil.
 */
package com.aldavio.fixatdl.normalization;

import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;
import com.aldavio.fixatdl.config.NormalizationConfigManager;
import com.aldavio.fixatdl.normalization.NormalizationConstants.DIRECTION;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.IFIXATDLComponentStore;
import com.aldavio.fixatdl.utils.BrokerFixMessageData;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Resolves normalized tag mappings for one broker, region, asset and strategy selection.
 * getBrokerTagValues fills a broker message from inbound tickets, symbols or API data.
 * getAldavioTagValues maps a broker message back the other way.
 */
public class DefaultNormalizationResolver implements INormalizationResolver {

	@Override
	public BrokerFixMessageData getBrokerTagValues(final NormalizationContext context) {
        LogUtil.logInfo("context = " + context);
        // MapUtils.isEmpty is true for a null context and for one where no setter has stored any
        // entry. A context holding only a null list, for example after setSymbols(null), still
        // counts as non-empty.
        if (MapUtils.isEmpty(context)) {
            LogUtil.logWarning("The Normalization context passed is empty. Returning null.");
            return null;
        }
		// Unset selection fields come back from the context as "", so the lookup is made with
		// empty strings rather than nulls.
		NormalizedParametersData normalizedData = NormalizationConfigManager.getInstance().getNormalizedParameterData(context.getBroker(), context.getRegion(),
				context.getAsset(), context.getStrategy());
		
		if (normalizedData != null) {
			return getBrokerTagValues(context, normalizedData);
		} else {
			LogUtil.logInfo("Couldn't find normalization mapping for the selected (broker-region-asset-strategy) = ("
					+ context.getBroker() + " - " + context.getRegion() + " - " + context.getAsset() + " - "
					+ context.getStrategy() + "). Returning null.");
		}

		return null;
	}

	/**
	 * Precondition: normalizedData must be non-null, because its mapper set is read without a
	 * check; the one-argument overload guarantees this. Returns null when the mapper set is null
	 * or empty.
	 */
	public BrokerFixMessageData getBrokerTagValues(NormalizationContext context, NormalizedParametersData normalizedData) {
		Set<NormalizedTagMapper> tagMapperSet = normalizedData.getTagMapperSet();
		LogUtil.logDebug("ATDL normalization (Inbound) derived tag mapping for the selected context = " + tagMapperSet);
        if (CollectionUtils.isNotEmpty(tagMapperSet)) {
        	// componentStore stays null when there is no GUI panel, and it is passed on as null to
        	// every helper.
        	IFIXATDLComponentStore componentStore = null;
        	AtdlGuiPanel atdlGuiPanel = context.getAtdlGuiPanel();
        	if (atdlGuiPanel != null) {
        		componentStore = atdlGuiPanel.getIFIXATDLComponentStore();
        	} else {
        		LogUtil.logWarning("AtdlGuiPanel passed in the context is empty. Some of the normalizations may not be applied properly(related to date/time).");
        	}
        	
            BrokerFixMessageData brokerFixMessage = new BrokerFixMessageData(new HashMap<BSSKey, IFixMessage>());
            brokerFixMessage.setFixMessage(new FixMessage());
            
            // Each mapper runs at most one branch. ATDL_TO_OUTBOUND mappers match none and are
            // ignored here, as are mappers whose direction is listed in the context's restricted
            // directions.
            for (NormalizedTagMapper tagMapper : tagMapperSet) {
            	if ((tagMapper.getDirection() == DIRECTION.BSS_TO_ATDL) && (!this.isInRestrictedDirections(context, DIRECTION.BSS_TO_ATDL))) {
            		applyBssToAtdl(context, componentStore, brokerFixMessage, tagMapper);
            	} else if (tagMapper.getDirection() == DIRECTION.INBOUND_TO_ATDL && (!this.isInRestrictedDirections(context, DIRECTION.INBOUND_TO_ATDL))) {
            		applyInboundToAtdl(context, componentStore, brokerFixMessage, tagMapper);
            	} else if (tagMapper.getDirection() == DIRECTION.API_TO_ATDL && (!this.isInRestrictedDirections(context, DIRECTION.API_TO_ATDL))) {
            		applyApiToAtdl(context, componentStore, brokerFixMessage, tagMapper);
            	}
            }

			LogUtil.logInfo("Inbound normalization data = " + brokerFixMessage + " context : region = " + context.getRegion() + " asset = "
					+ context.getAsset() + " strategy = " + context.getStrategy() + " bss = " + context.getSymbols());
			
			return brokerFixMessage;
		} else {
			LogUtil.logDebug(
					"Couldn't find appropriate tag mapper in 'Atdl Algo Tag Normalization' for the selected context. Returning null. NormalizedParametersData = "
							+ normalizedData);
			return null;
		}
	}
	
	/**
	 * A null context, or a null or empty restricted list, restricts nothing, so by default all
	 * three inbound directions are applied.
	 */
	private boolean isInRestrictedDirections(NormalizationContext context, DIRECTION inboundDirection) {
		if (context != null && CollectionUtils.isNotEmpty(context.getRestrictedInboundDirections())) {
			return context.getRestrictedInboundDirections().contains(inboundDirection);
		}
		
		return false;
	}

	@Override
	public BrokerFixMessageData getAldavioTagValues(NormalizationContext context, BrokerMessageWrapper brokerMessage) throws ValidationException {
        LogUtil.logInfo("Context = " + context + " brokerMessage = " + brokerMessage);
        // Unlike the inbound path, a null broker message also yields null here.
        if (MapUtils.isEmpty(context) || brokerMessage == null) {
            LogUtil.logWarning("The Normalization context passed is empty.Returning null.");
        	return null;
        }
		
		NormalizedParametersData normalizedData = NormalizationConfigManager.getInstance().getNormalizedParameterData(context.getBroker(), context.getRegion(),
				context.getAsset(), context.getStrategy());
		
		if (normalizedData != null) {
			Set<NormalizedTagMapper> tagMapperSet = normalizedData.getTagMapperSet();
			LogUtil.logDebug("ATDL normalization (Outbound) derived tag mapping for the selected context = " + tagMapperSet);
	        if (CollectionUtils.isNotEmpty(tagMapperSet)) {
	            // The map and common message fetched below are shared by every outbound mapper in
	            // the loop, so each mapper adds its tag to the same per-key messages.
	            BrokerFixMessageData aldavioFixMessage = new BrokerFixMessageData(new HashMap<BSSKey, IFixMessage>());
	            aldavioFixMessage.setFixMessage(new FixMessage());
	            Map<BSSKey, IFixMessage> aldavioBSSMessageMap = aldavioFixMessage.getMapOfBSSKeyIFixMessage();
	            IFixMessage aldavioMessage = aldavioFixMessage.getFixMessage();
	            
	            for (NormalizedTagMapper tagMapper : tagMapperSet) {
	            	// Inbound-direction mappers are ignored on this path, and the
	            	// restricted-direction list is not consulted.
	            	if (tagMapper.getDirection() == DIRECTION.ATDL_TO_OUTBOUND) {
	            		this.applyAtdlToOutbound(context, normalizedData, brokerMessage, aldavioBSSMessageMap, aldavioMessage, tagMapper);
	            	}
	            }
	            
				LogUtil.logInfo("Outbound normalization data = " + aldavioFixMessage + ". Context : region = " + context.getRegion() + " asset = "
						+ context.getAsset() + " strategy = " + context.getStrategy());
				return aldavioFixMessage;
			} else {
				LogUtil.logDebug(
						"Couldn't find appropriate tag mapper in 'Atdl Algo Tag Normalization' for the selected context. Returning null. NormalizedParametersData = "
								+ normalizedData);
			}
		} else {
			LogUtil.logDebug(
					"Couldn't find appropriate tag mapper in 'Atdl Algo Tag Normalization' for the selected context. Returning null. NormalizedParametersData = "
							+ normalizedData);
		}
		return null;
	}
	
	/**
	 * A null or empty ticket list only logs a warning and leaves the message untouched.
	 */
	private void applyInboundToAtdl(NormalizationContext context, IFIXATDLComponentStore componentStore, BrokerFixMessageData brokerFixMessage, NormalizedTagMapper tagMapper) {
    	List<Ticket> inboundTickets = context.getInboundTickets();
    	if (CollectionUtils.isNotEmpty(inboundTickets)) {
    	    	// Only the first ticket's value is written. This works because the check below
    	    	// requires every selected ticket to share the same value for the mapper's aldavio
    	    	// tag; if the values differ, the tag is skipped entirely.
    	    	Ticket inboundTicket = inboundTickets.iterator().next();
    	    	if (AtdlNormalizationUtil.isHavingSameTicketUDFValue(inboundTickets, tagMapper.getAldavioTag())) {
    	        	AtdlNormalizationUtil.updateFixMessageFromTicket(brokerFixMessage.getFixMessage(), inboundTicket, tagMapper, componentStore);
    	    	} else {
    	            LogUtil.logWarning("The InboundOrder tag = " + tagMapper.getAldavioTag() 
    	            	+ " is not same for all the selected inbound tickets : " + inboundTickets + " Not applying inbound normalized on tag = " + tagMapper.getBrokerTag());

    	    	}
    	} else {
    		LogUtil.logWarning("The Inbound ticket list selected are empty. Cannot apply normalization for tag = " + tagMapper.getBrokerTag());
    	}
	}

	/**
	 * Same rule as for tickets: the first symbol's value stands for all, and only when every
	 * selected symbol carries the same UDF value for the aldavio tag.
	 */
	private void applyBssToAtdl(NormalizationContext context, IFIXATDLComponentStore componentStore, BrokerFixMessageData brokerFixMessage, NormalizedTagMapper tagMapper) {
    	List<BasketSymbolStatus> bsses = context.getSymbols();
    	if (CollectionUtils.isNotEmpty(bsses)) {
    	    	BasketSymbolStatus bss = bsses.iterator().next();
    	    	if (AtdlNormalizationUtil.isHavingSameUDFValue(bsses, tagMapper.getAldavioTag())) {
    	        	AtdlNormalizationUtil.updateFixMessageFromBss(brokerFixMessage.getFixMessage(), bss, tagMapper, componentStore);
    	    	} else {
    	            LogUtil.logWarning("The BSS UDF = " + tagMapper.getAldavioTag() 
    	            	+ " is not same for all the selected Symbols : " + bsses + " Not applying inbound normalized on tag = " + tagMapper.getBrokerTag());
    	    	}
    	} else {
    		LogUtil.logWarning("The BSS list selected are empty. Cannot apply normalization for tag = " + tagMapper.getBrokerTag());
    	}
	}
	
	private void applyApiToAtdl(NormalizationContext context, IFIXATDLComponentStore componentStore, BrokerFixMessageData brokerFixMessage, NormalizedTagMapper tagMapper) {
		BrokerMessageWrapper apiData = context.getApiData();
		if (apiData != null) {
			Integer aldavioTag = null;
			try {
				// Here the aldavio tag must parse as an int, unlike the BSS path where it names a
				// UDF. A non-numeric tag logs an error and skips only this mapper.
				aldavioTag = Integer.parseInt(tagMapper.getAldavioTag());	
			} catch(NumberFormatException e) {
				// skip
				LogUtil.logErr("Aldavio tag/BSS Udf is not numeric , cannot set on Aldavio normalized message = ." + tagMapper.getAldavioTag() + " Context = " + context + " tagMapper = " + tagMapper);
				return;
			}
	    	if (AtdlNormalizationUtil.isHavingSameUDFValue(apiData, aldavioTag)) {
	    		String tagValue = this.getCommonValue(apiData, aldavioTag);
	    		// as the data is coming in apiData fetch it and set in the FixData Message

				boolean isPresentInCommonDataValue = apiData.getCommonDataValue(aldavioTag) != null;
	    		if (isPresentInCommonDataValue) {
	            	AtdlNormalizationUtil.updateFixMessage(tagMapper, componentStore, brokerFixMessage.getFixMessage(), aldavioTag.toString(), tagValue, "API to Atdl - CommonDataValue");
	    		} else {
	    			AtdlNormalizationUtil.updateFixMessageFromApiData(brokerFixMessage.getMapOfBSSKeyIFixMessage(), apiData, tagMapper, componentStore);
	    		}
	    	} else {
	            LogUtil.logWarning("The BSS UDF = " + tagMapper.getAldavioTag() 
	            	+ " is not same for all the selected Symbols in : " + apiData + " Not applying inbound normalized on tag = " + tagMapper.getBrokerTag());
	    	}
		} else {
    		LogUtil.logWarning("The API data passed is null . Cannot apply normalization for tag = " + tagMapper.getBrokerTag());
		}
	}
	
	/**
	 * Never returns null. The common value comes first, then the value of whichever BSS key the
	 * set yields first, then "". Example: no common value and no keys gives "".
	 */
	private String getCommonValue(BrokerMessageWrapper apiData, Integer aldavioTag) {

		String tagValue = apiData.getCommonDataValue(aldavioTag);
		if (tagValue == null) {
			Set<BSSKey> bssKeys = apiData.getBSSKeys();
			if (CollectionUtils.isNotEmpty(bssKeys)) {
				tagValue = apiData.getBSSKeyValue(bssKeys.iterator().next(), aldavioTag);
			}
		}
		if (tagValue == null) {
			tagValue = "";
		}
		return tagValue;
	}
	
	private void applyAtdlToOutbound(NormalizationContext context, NormalizedParametersData normalizedData,
			BrokerMessageWrapper brokerMessage, Map<BSSKey, IFixMessage> aldavioBSSMessageMap, IFixMessage aldavioMessage, NormalizedTagMapper tagMapper)
			throws ValidationException {
		// brokerTag is read as a primitive int and is the tag looked up in the broker message,
		// while aldavioTag is the tag written on the outgoing messages.
		int brokerTag = tagMapper.getBrokerTag();
		Integer aldavioTag = null; 
		try {
			// A non-numeric tag skips only this mapper. After this point aldavioTag is non-null.
			aldavioTag = Integer.valueOf(tagMapper.getAldavioTag());
		} catch(NumberFormatException e) {
			// skip
			LogUtil.logErr("Aldavio tag/BSS Udf is not numeric , cannot set on Aldavio normalized message = ." + tagMapper.getAldavioTag() + " Context = " + context + " tagMapper = " + tagMapper);
			return;
		}

		if (aldavioTag != null) {
			String commonDataValue = brokerMessage.getCommonDataValue(brokerTag);
			// An empty string counts as missing, just as null does. Both fall through to the
			// duration-based time calculation with a null BSS key, targeting the common message.
			if (StringUtils.isNotEmpty(commonDataValue)) {
				aldavioMessage.setString(aldavioTag, tagMapper.getAldavioWireValue(commonDataValue));
			} else {
				LogUtil.logDebug("Calculating and setting time based on duration for tag " + tagMapper.getBrokerTag());
				AtdlNormalizationUtil.setTimeFieldsOnFixMessageBasedOnDuration(aldavioTag, tagMapper.getBrokerTag(), normalizedData, brokerMessage,
						aldavioMessage, null, context);
			}
			Set<BSSKey> bssKeys = brokerMessage.getBSSKeys();
			// A null key set skips per-key output; the common value above has still been written.
			if (bssKeys != null) {
				for (BSSKey bssKey : bssKeys) {
					String bssValue = brokerMessage.getBSSKeyValue(bssKey, brokerTag);
					IFixMessage aldavioBSSMessage = aldavioBSSMessageMap.get(bssKey);
					// Per-key messages are created lazily and kept in the shared map, so a later
					// mapper for the same key reuses the message an earlier one created.
					if (aldavioBSSMessage == null) {
						aldavioBSSMessage = new FixMessage();
						aldavioBSSMessageMap.put(bssKey, aldavioBSSMessage);
					}
					// Each key is judged on its own: one key may get a mapped value while another
					// falls back to the duration calculation for that key.
					if (StringUtils.isNotEmpty(bssValue)) {
						// Tag value is present for this BSS key
						aldavioBSSMessage.setString(aldavioTag, tagMapper.getAldavioWireValue(bssValue));
					} else {
						LogUtil.logDebug("Calculating and setting time based on duration for tag for BSS " + tagMapper.getBrokerTag());
						// The Value for this tag is not available, check if it can be set based on duration calculation
						AtdlNormalizationUtil.setTimeFieldsOnFixMessageBasedOnDuration(aldavioTag, tagMapper.getBrokerTag(), normalizedData, brokerMessage,
								aldavioBSSMessage, bssKey, context);
					}
				}
			}
		}
	}
}
