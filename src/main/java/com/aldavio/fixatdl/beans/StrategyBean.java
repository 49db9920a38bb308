/*
 * Builds, from one parsed Strategies document and its file name, a read-only view of strategy
 * settings and of the strategies grouped by broker, by region, by region plus asset type, by asset
 * type, or as a flat list. The constructor copies the scalar settings first. It then parses the
 * disable, enable and rename strings into UpdateStrategy entries and wraps them in an
 * UpdateStrategiesLookup, and every grouped strategy list passes through that lookup before it is
 * stored. Only the first non-empty grouping is built, checked in the order broker, region, asset
 * type, flat list. A side map keyed by grouping prefix plus strategy name records unsupported
 * order types, and getActiveAssetRegionMap is computed once, on its first call.
 */
package com.aldavio.fixatdl.beans;

import com.aldavio.fixatdl.beans.UpdateStrategy.OperationOnStrategy;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BasicParameterT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypesT;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UpdateStrategiesLookup;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This class populates and manages Strategies information.
 */
public class StrategyBean {
	private List<BrokerT> brokerList;
	private List<RegionT> regionList;
	private List<AssetTypeT> assetTypeList;
	private List<StrategyT> strategyList;
	private int strategyIdentifierTag;
	private String versionIdentifierTag;
	private boolean changeStrategyOnCxlRpl;
	private String imageLocation;
	private String imageBackgroundColor;
	private boolean showBasicParametersOnReplace;
	private boolean showConfirmationSetting;
	private BasicParameterT basicParameter;
	private String brokerDetails;
	private boolean guiRefresh;
	private boolean enterKeySendsOrders;
	private boolean saveProfileIgnoresBasic;
	private String strategyLabel;
	private String disableRegion;
	private String disableAssetType;
	private String disableStrategies;
	private String enableStrategies;
	private String renameStrategies;
	private String regionOrderSequence;

	/**
	 * Maps an XML file name to a map of strategy name to strategy; only setStrategyMap fills it,
	 * and only in the flat-list case, under this bean's own file name.
	 */
	private Map<String, Map<String, StrategyT>> brokerXmlFileStrategyMap = new HashMap<String, Map<String, StrategyT>>();
	/**
	 * Holds the flat strategy list under this bean's file name; it gets no entry when the document
	 * groups strategies by broker, region or asset type.
	 */
	private Map<String, List<StrategyT>> strategyListMap = new HashMap<String, List<StrategyT>>();
	/**
	 * Keyed by region id; holds only regions that have no asset types, so regions with asset types
	 * appear in regionAssetStrategyMap instead.
	 */
	private Map<String, List<StrategyT>> regionStrategyMap = new HashMap<String, List<StrategyT>>();
	/**
	 * Keyed by asset type name; filled only when the document has asset types at top level and no
	 * brokers or regions.
	 */
	private Map<String, List<StrategyT>> assetStrategyMap = new HashMap<String, List<StrategyT>>();
	/**
	 * Keyed by region id, holding that region's asset type list as given; only regions with at
	 * least one asset type get an entry.
	 */
	private Map<String, List<AssetTypeT>> regionAssetMap = new HashMap<String, List<AssetTypeT>>();
	/**
	 * Outer and inner keys are both region id concatenated with asset type name, and each inner
	 * map holds exactly one entry.
	 */
	private Map<String, Map<String, List<StrategyT>>> regionAssetStrategyMap = new HashMap<String, Map<String, List<StrategyT>>>();

	/**
	 * Keyed by broker name, holding that broker's strategies after the update lookup has applied
	 * enable, disable and rename entries.
	 */
	private Map<String, List<StrategyT>> brokerStrategyMap = new HashMap<String, List<StrategyT>>();
	/**
	 * Keys are a grouping prefix followed by the strategy name; entries are added only for
	 * strategies whose unsupported order types are non-null, and a repeated key keeps the last
	 * value.
	 */
	private Map<String, UnSupportedOrderTypesT> stratToUnsprtdOrdTypes = new HashMap<String, UnSupportedOrderTypesT>();
	/**
	 * Replaced by an insertion-ordered set in setUpdateStrategiesSet before anything reads it, so
	 * entries keep the order they were parsed in.
	 */
	private Set<UpdateStrategy> updateStrategiesSet = new HashSet<UpdateStrategy>();
	private UpdateStrategiesLookup updateStrategiesLookup;
	/**
	 * Built lazily by getActiveAssetRegionMap and never rebuilt afterwards.
	 */
	Map<String, List<String>> assetRegionMap;

	private boolean validateBSSPriceTypes;
	private int userPriceValidation;
	private int replacePairLeg;
	private String brokerAlgoSpecVersion;
	private String xmlFileName;

	/**
	 * Initializes the bean with the given values.
	 */
	public StrategyBean(String xmlFileName, Strategies strategies) {
		// Must be set before population, because the flat-list branch stores its results under
		// this name.
		this.xmlFileName = xmlFileName;
		populateValuesFromStrategies(strategies);
	}

	public String getXmlFileName() {
		return xmlFileName;
	}

	private void populateValuesFromStrategies(Strategies strategies) {
		setReplacePairLeg(strategies.getReplacePairLeg());
		// The identifier tag arrives boxed and is unboxed here into the int field.
		setStrategyIdentifierTag(strategies.getStrategyIdentifierTag().intValue());
		setValidateBSSPriceTypes(strategies.isValidateBSSPriceTypes());
		setVersionIdentifierTag(strategies.getVersionIdentifierTag());
		setBrokerAlgoSpecVersion(strategies.getBrokerAlgoSpecVersion());
		setImageLocation(strategies.getImageLocation());
		setImageBackgroundColor(strategies.getImageBackgroundColor());
		setShowConfirmationSetting(strategies.isShowConfirmationSetting());
		setShowBasicParametersOnReplace(strategies.isShowBasicParametersOnReplace());
		setBasicParameter(strategies.getBasicParameter());
		setGuiRefresh(strategies.isGuiRefresh());
		setEnterKeySendsOrders(strategies.isEnterKeySendsOrders());
		setSaveProfileIgnoresBasic(strategies.isSaveProfileIgnoresBasic());
		setStrategyLabel(strategies.getStrategyLabel());
		setBrokerDetails(strategies.getBrokerDetails());
		setDisableRegion(strategies.getDisableRegion());
		setDisableAssetType(strategies.getDisableAssetType());
		setDisableStrategies(strategies.getDisableStrategies());
		setEnableStrategies(strategies.getEnableStrategies());
		setRenameStrategies(strategies.getRenameStrategies());
		setRegionOrderSequence(strategies.getRegionOrderSequence());
		setUserPriceValidation(strategies.getUserPriceValidation());
		// The Boolean may be null; in that case the field keeps its default of false.
		if (strategies.isChangeStrategyOnCxlRpl() != null) {
			setChangeStrategyOnCxlRpl(strategies.isChangeStrategyOnCxlRpl());
		}
		// Has to run after the disable, enable and rename setters above, because it reads those
		// values through the getters.
		setUpdateStrategiesSet(strategies);

		// The lookup is created from the set as parsed just above, so every strategy list produced
		// below reflects those enable, disable and rename entries.
		updateStrategiesLookup = new UpdateStrategiesLookup(getUpdateStrategiesSet());
		stratToUnsprtdOrdTypes = new HashMap<String, UnSupportedOrderTypesT>();

		// Only one grouping is built: brokers win over regions, regions over asset types, and the
		// flat strategy list is used only when all three are empty.
		if (strategies.getBroker().size() > 0) {
			setBrokerList(strategies.getBroker());
			brokerStrategyMap = new HashMap<String, List<StrategyT>>();
			for (BrokerT brokerT : strategies.getBroker()) {
				setBrokerStrategyMap(brokerT);
				// Uses the broker's own strategy list rather than the looked-up one, with the
				// broker name as key prefix; for example broker "B1" and strategy "S1" give key
				// "B1S1".
				generateStrategyUnSupportedOrderTypesMap(brokerT.getName(), brokerT.getStrategy());
			}
		} else if (strategies.getRegion().size() > 0) {
			setRegionList(strategies.getRegion());
			// Handles regions without asset types; the loop below handles regions with asset
			// types, so each region ends up in exactly one of the two structures.
			setRegionStrategyMap();
			regionAssetMap = new HashMap<String, List<AssetTypeT>>();
			regionAssetStrategyMap = new HashMap<String, Map<String, List<StrategyT>>>();
			for (RegionT regionT : strategies.getRegion()) {
				if (regionT.getAssetType().size() > 0) {
					setRegionAssetMap(regionT);
					setRegionAssetStrategyMap(regionT);
				}
			}
		} else if (strategies.getAssetType().size() > 0) {
			setAssetTypeList(strategies.getAssetType());
			setAssetStrategyMap();
		} else {
			// The flat list goes through the lookup with no broker, region or asset qualifier, and
			// is then indexed by name under this bean's file name.
			strategyList = updateStrategiesLookup.lookupByStrategy(strategies.getStrategy());
			strategyListMap.put(xmlFileName, strategyList);
			setStrategyMap(xmlFileName, strategyList);
		}
	}

	/**
	 * @param brokerAlgoSpecVersion
	 *            the brokerAlgoSpecVersion to set
	 */
	private void setBrokerAlgoSpecVersion(String brokerAlgoSpecVersion) {
		this.brokerAlgoSpecVersion = brokerAlgoSpecVersion;
	}

	/**
	 * @param replacePairLeg
	 *            the replacePairLeg to set
	 */
	private void setReplacePairLeg(int replacePairLeg) {
		this.replacePairLeg = replacePairLeg;
	}

	/**
	 * @param regionOrderSequence
	 *            the regionOrderSequence to set
	 */
	private void setRegionOrderSequence(String regionOrderSequence) {
		this.regionOrderSequence = regionOrderSequence;
	}

	/**
	 * @return the regionOrderSequence
	 */
	public String getRegionOrderSequence() {
		return regionOrderSequence;
	}

	private void setValidateBSSPriceTypes(boolean validateBSSPriceTypes) {
		this.validateBSSPriceTypes = validateBSSPriceTypes;
	}

	/**
	 * Gets value of validateBSSPriceTypes custom tag.
	 * 
	 * @return validateBSSPriceTypes
	 */
	public boolean getValidateBSSPriceTypes() {
		return validateBSSPriceTypes;
	}

	/**
	 * Gets value of ReplacePairLeg custom tag.
	 * 
	 * @return replacePairLeg
	 */
	public int getReplacePairLeg() {
		return replacePairLeg;
	}

	private void setStrategyIdentifierTag(int strategyIdentifierTag) {
		this.strategyIdentifierTag = strategyIdentifierTag;
	}

	public int getStrategyIdentifierTag() {
		return strategyIdentifierTag;
	}

	public String getVersionIdentifierTag() {
		return versionIdentifierTag;
	}

	private void setVersionIdentifierTag(String versionIdentifierTag) {
		this.versionIdentifierTag = versionIdentifierTag;
	}

	/**
	 * Sets value of changeStrategyOnCxlRpl custom tag.
	 * 
	 * @param changeStrategyOnCxlRpl
	 */
	private void setChangeStrategyOnCxlRpl(boolean changeStrategyOnCxlRpl) {
		this.changeStrategyOnCxlRpl = changeStrategyOnCxlRpl;
	}

	/**
	 * Gets value of ChangeStrategyOnCxlRpl custom tag.
	 * 
	 * @return changeStrategyOnCxlRpl
	 */
	public boolean getChangeStrategyOnCxlRpl() {
		return changeStrategyOnCxlRpl;
	}

	/**
	 * Sets the Basic Parameter details.
	 * 
	 * @param basicParameter
	 */
	public void setBasicParameter(BasicParameterT basicParameter) {
		this.basicParameter = basicParameter;
	}

	/**
	 * This will get Basic Parameter details.
	 * 
	 * @return BasicParameterT
	 */
	public BasicParameterT getBasicParameter() {
		return basicParameter;
	}

	/**
	 * Returns GUIRefresh value in the form of boolean.
	 * 
	 * @return the guiRefresh value
	 */
	public boolean isGuiRefresh() {
		return guiRefresh;
	}

	/**
	 * Sets the boolean value guiRefresh.
	 * 
	 * @param guiRefresh
	 */
	private void setGuiRefresh(boolean guiRefresh) {
		this.guiRefresh = guiRefresh;
	}

	/**
	 * Returns EnterKeySendOrders value in the form of boolean
	 * 
	 * @return the enterKeySendsOrders value
	 */
	public boolean isEnterKeySendsOrders() {
		return enterKeySendsOrders;
	}

	/**
	 * This will set boolean value of enterKeySendOrders.
	 * 
	 * @param enterKeySendsOrders
	 */
	private void setEnterKeySendsOrders(boolean enterKeySendsOrders) {
		this.enterKeySendsOrders = enterKeySendsOrders;
	}

	/**
	 * Returns SaveProfileIgnoresBasic value in the form of boolean.
	 */
	public boolean isSaveProfileIgnoresBasic() {
		return saveProfileIgnoresBasic;
	}

	/**
	 * Sets SaveProfileIgnoresBasic value in the form of boolean.
	 * 
	 * @param saveProfileIgnoresBasic
	 */
	private void setSaveProfileIgnoresBasic(boolean saveProfileIgnoresBasic) {
		this.saveProfileIgnoresBasic = saveProfileIgnoresBasic;
	}

	/**
	 * Retrieves the custom strategyLabel.
	 * 
	 * @return The custom strategyLabel.
	 */
	public String getStrategyLabel() {
		return strategyLabel;
	}

	/**
	 * Sets the custom strategyLabel.
	 * 
	 * @param strategyLabel
	 */
	private void setStrategyLabel(String strategyLabel) {
		this.strategyLabel = strategyLabel;
	}

	/**
	 * Sets the disableRegion.
	 * 
	 * @param disableRegion
	 */
	private void setDisableRegion(String disableRegion) {
		this.disableRegion = disableRegion;
	}

	/**
	 * Gets the disableRegion.
	 * 
	 * @return disableRegion
	 */
	public String getDisableRegion() {
		return disableRegion;
	}

	/**
	 * Sets the disableAssetType.
	 * 
	 * @param disableAssetType
	 */
	private void setDisableAssetType(String disableAssetType) {
		this.disableAssetType = disableAssetType;
	}

	/**
	 * Gets the disableAssetType.
	 * 
	 * @return disableAssetType
	 */
	public String getDisableAssetType() {
		return disableAssetType;
	}

	/**
	 * Gets the disableStrategies.
	 * 
	 * @return disableStrategies
	 */
	public String getDisableStrategies() {
		return disableStrategies;
	}

	/**
	 * Sets the disableStrategies.
	 * 
	 * @param disableStrategies
	 */
	private void setDisableStrategies(String disableStrategies) {
		this.disableStrategies = disableStrategies;
	}

	/**
	 * Gets the enableStrategies.
	 * 
	 * @return enableStrategies
	 */
	public String getEnableStrategies() {
		return enableStrategies;
	}

	/**
	 * Sets the enableStrategies.
	 * 
	 * @param enableStrategies
	 */
	private void setEnableStrategies(String enableStrategies) {
		this.enableStrategies = enableStrategies;
	}

	/**
	 * Gets the renameStrategies.
	 * 
	 * @return renameStrategies
	 */
	public String getRenameStrategies() {
		return renameStrategies;
	}

	/**
	 * @param renameStrategies
	 *            the renameStrategies to set
	 */
	private void setRenameStrategies(String renameStrategies) {
		this.renameStrategies = renameStrategies;
	}

	/**
	 * Gets the broker details.
	 * 
	 * @return brokerDetails
	 */
	public String getBrokerDetails() {
		return this.brokerDetails;
	}

	/**
	 * Sets the broker details.
	 * 
	 * @param borkerDetails
	 *            the broker details to set
	 */
	private void setBrokerDetails(String borkerDetails) {
		this.brokerDetails = borkerDetails;
	}

	/**
	 * Sets the broker details
	 * 
	 * @param brokerList
	 */
	private void setBrokerList(List<BrokerT> brokerList) {
		this.brokerList = brokerList;
	}

	/**
	 * Gets the broker details
	 * 
	 * @return List of Brokers
	 */
	public List<BrokerT> getBrokerList() {
		return this.brokerList;
	}

	private void setRegionList(List<RegionT> regionList) {
		this.regionList = regionList;
	}

	/**
	 * Gets the region details
	 * 
	 * @return List of Regions.
	 */
	public List<RegionT> getRegionList() {
		return this.regionList;
	}

	/**
	 * Sets Asset types.
	 * 
	 * @param assetTypeList
	 */
	private void setAssetTypeList(List<AssetTypeT> assetTypeList) {
		this.assetTypeList = assetTypeList;
	}

	/**
	 * Gets Asset types.
	 * 
	 * @return assetTypeList
	 */
	public List<AssetTypeT> getAssetTypeList() {
		return assetTypeList;
	}

	/**
	 * Gets list of Strategies.
	 * 
	 * @return List<StrategyT>
	 */
	public List<StrategyT> getStrategyList() {
		return strategyList;
	}

	/**
	 * Sets the background imageLocation.
	 * 
	 * @param imageLocation
	 */
	private void setImageLocation(String imageLocation) {
		this.imageLocation = imageLocation;
	}

	/**
	 * Gets the background imageLocation.
	 * 
	 * @return String
	 */
	public String getImageLocation() {
		return imageLocation;
	}

	/**
	 * Sets the image background color.
	 * 
	 * @param imageBackgroundColor
	 */
	private void setImageBackgroundColor(String imageBackgroundColor) {
		this.imageBackgroundColor = imageBackgroundColor;
	}

	/**
	 * Gets the image background color.
	 * 
	 * @return imageBackgroundColor
	 */
	public String getImageBackgroundColor() {
		return imageBackgroundColor;
	}

	/**
	 * Sets the showBasicParametersOnReplace.
	 * 
	 * @param showBasicParametersOnReplace
	 */
	private void setShowBasicParametersOnReplace(boolean showBasicParametersOnReplace) {
		this.showBasicParametersOnReplace = showBasicParametersOnReplace;
	}

	/**
	 * Gets the showBasicParametersOnReplace.
	 * 
	 * @return showBasicParametersOnReplace
	 */
	public boolean getShowBasicParametersOnReplace() {
		return showBasicParametersOnReplace;
	}

	/**
	 * This will set boolean value of showConfirmationSetting.
	 * 
	 * @param showConfirmationSetting
	 */
	private void setShowConfirmationSetting(boolean showConfirmationSetting) {
		this.showConfirmationSetting = showConfirmationSetting;
	}

	/**
	 * Gets the showConfirmationSetting.
	 * 
	 * @return showConfirmationSetting
	 */
	public boolean getShowConfirmationSetting() {
		return showConfirmationSetting;
	}

	/**
	 * @return userPriceValidation
	 */
	public int getUserPriceValidation() {
		return userPriceValidation;
	}

	/**
	 * @param userPriceValidation
	 *            the userPriceValidation to set
	 */
	private void setUserPriceValidation(int userPriceValidation) {
		this.userPriceValidation = userPriceValidation;
	}

	/**
	 * Getter method for the set of update strategy objects to be
	 * enabled/disabled/renamed.
	 */
	private Set<UpdateStrategy> getUpdateStrategiesSet() {
		return this.updateStrategiesSet;
	}

	/**
	 * Returns null for any name other than this bean's file name, and also for that name when
	 * strategies were grouped rather than listed flat.
	 */
	public List<StrategyT> getStrategyList(String xmlFileName) {
		return strategyListMap.get(xmlFileName);
	}

	/**
	 * The outer lookup is keyed by file name and the inner one by strategy name; the outer map has
	 * an entry only in the flat-list case.
	 */
	public StrategyT getStrategyT(String brokerXmlFileName, String strategyName) {
		Map<String, StrategyT> data = brokerXmlFileStrategyMap.get(brokerXmlFileName);
		return data.get(strategyName);
	}

	public Map<String, Map<String, StrategyT>> brokerXmlFileStrategyMap() {
		return brokerXmlFileStrategyMap;
	}

	/**
	 * Reassigns the strategyList field to the list found for the given file, then copies the names
	 * in list order; a list of strategies "S1" and "S2" yields ["S1", "S2"].
	 */
	public String[] getStrategyArray(String xmlFileName) throws Exception {
		strategyList = getStrategyList(xmlFileName);
		String[] nameList = new String[strategyList.size()];
		int i = 0;
		for (StrategyT strat : strategyList) {
			nameList[i] = strat.getName();
			i++;
		}
		return nameList;
	}

	/**
	 * Indexes strategies by name, so a repeated name keeps the last one; the unsupported order
	 * type keys here carry no prefix, unlike those of the grouped cases.
	 */
	private void setStrategyMap(String xmlFileName, List<StrategyT> strategies) {
		Map<String, StrategyT> strategyMap = new HashMap<String, StrategyT>();
		for (StrategyT strat : strategies) {
			strategyMap.put(strat.getName(), strat);
			if (strat.getUnSupportedOrderTypes() != null) {
				stratToUnsprtdOrdTypes.put(strat.getName(), strat.getUnSupportedOrderTypes());
			}
		}
		brokerXmlFileStrategyMap.put(xmlFileName, strategyMap);
	}

	/**
	 * The looked-up list, filtered by the update entries for this broker, is stored under the
	 * broker's name.
	 */
	private void setBrokerStrategyMap(BrokerT brokerT) {
		List<StrategyT> strategyList = updateStrategiesLookup.lookupByBroker(brokerT, brokerT.getStrategy());
		brokerStrategyMap.put(brokerT.getName(), strategyList);
	}

	public Map<String, List<StrategyT>> getBrokerStrategyMap() {
		return brokerStrategyMap;
	}

	/**
	 * The map is recreated on each call and is keyed by region id, while the unsupported order
	 * type keys are prefixed with the region name.
	 */
	private void setRegionStrategyMap() {
		regionStrategyMap = new HashMap<String, List<StrategyT>>();
		List<StrategyT> strategyList;
		for (RegionT region : getRegionList()) {
			if (CollectionUtils.isEmpty(region.getAssetType())) {
				strategyList = updateStrategiesLookup.lookupByRegion(region, region.getStrategy());
				regionStrategyMap.put(region.getId(), strategyList);
				generateStrategyUnSupportedOrderTypesMap(region.getName(), strategyList);
			}
		}
	}

	public Map<String, List<StrategyT>> getRegionStrategyMap() {
		return regionStrategyMap;
	}

	/**
	 * Each top-level asset type is passed through the lookup, and its name serves as both map key
	 * and unsupported order type prefix.
	 */
	private void setAssetStrategyMap() {
		assetStrategyMap = new HashMap<String, List<StrategyT>>();
		for (AssetTypeT assetTypeT : getAssetTypeList()) {
			List<StrategyT> strategyList = updateStrategiesLookup.lookupByAssetType(assetTypeT,
					assetTypeT.getStrategy());
			assetStrategyMap.put(assetTypeT.getName(), strategyList);
			generateStrategyUnSupportedOrderTypesMap(assetTypeT.getName(), strategyList);
		}
	}

	public Map<String, List<StrategyT>> getAssetStrategyMap() {
		return assetStrategyMap;
	}

	/**
	 * Stores the region's own asset type list unchanged, keyed by region id.
	 */
	private void setRegionAssetMap(RegionT regionT) {
		regionAssetMap.put(regionT.getId(), regionT.getAssetType());
	}

	public Map<String, List<AssetTypeT>> getRegionAssetMap() {
		return regionAssetMap;
	}

	private void setRegionAssetStrategyMap(RegionT regionT) {
		for (AssetTypeT assetTypeT : regionT.getAssetType()) {
			Map<String, List<StrategyT>> map;
			List<StrategyT> strategyList;
			map = new HashMap<String, List<StrategyT>>();
			strategyList = updateStrategiesLookup.lookupByRegionAndAssetType(regionT, assetTypeT,
					assetTypeT.getStrategy());
			// The key is a plain concatenation of region id and asset type name; for example
			// region id "R1" and asset type "EQ" give "R1EQ".
			map.put(regionT.getId() + assetTypeT.getName(), strategyList);
			regionAssetStrategyMap.put(regionT.getId() + assetTypeT.getName(), map);
			// The unsupported order type prefix uses the region name rather than the region id, so
			// region "Asia" with asset "EQ" and strategy "S1" gives key "AsiaEQS1".
			generateStrategyUnSupportedOrderTypesMap(regionT.getName() + assetTypeT.getName(), strategyList);
		}
	}

	public Map<String, Map<String, List<StrategyT>>> getRegionAssetStrategyMap() {
		return regionAssetStrategyMap;
	}

	public Map<String, UnSupportedOrderTypesT> getStrategyUnSupportedOrderTypesMap() {
		return stratToUnsprtdOrdTypes;
	}

	/**
	 * Adds one entry per strategy that has unsupported order types; strategies without them are
	 * skipped, and an empty list adds nothing.
	 */
	private void generateStrategyUnSupportedOrderTypesMap(String strategyNamePrefix, List<StrategyT> strategyTList) {
		for (StrategyT strategyT : strategyTList) {
			if (strategyT.getUnSupportedOrderTypes() != null) {
				stratToUnsprtdOrdTypes.put(
						strategyNamePrefix + strategyT.getName(), strategyT.getUnSupportedOrderTypes());
			}
		}
	}

	/**
	 * Populates the updateStrategiesSet from disableStrategies (or, if that is
	 * not set, enableStrategies) and renameStrategies.
	 * 
	 * @param strategies
	 */
	private void setUpdateStrategiesSet(Strategies strategies) {
		this.updateStrategiesSet = new LinkedHashSet<UpdateStrategy>();
		// The two tests together hold exactly when disableStrategies is null. Any non-null disable
		// value, even an empty one, is parsed as DISABLED, and enableStrategies is then ignored.
		if ((getDisableStrategies() == null) && !StringUtils.isNotEmpty(getDisableStrategies())) {
			// The two tests together hold exactly when enableStrategies is non-null, so enable
			// entries are parsed only when there is no disable value.
			if ((getEnableStrategies() != null) || StringUtils.isNotEmpty(getEnableStrategies())) {
				parseUpdateStrategyValue(strategies, getEnableStrategies(), OperationOnStrategy.ENABLED);
			}
		} else {
			parseUpdateStrategyValue(strategies, getDisableStrategies(), OperationOnStrategy.DISABLED);
		}
		// Rename entries are parsed in addition to whichever of disable or enable was used, and
		// are added after them.
		if (getRenameStrategies() != null) {
			parseUpdateStrategyValue(strategies, getRenameStrategies(), OperationOnStrategy.RENAMED);
		}
	}

	/**
	 * Splits a comma separated update value and adds an update strategy for
	 * each entry.
	 */
	private void parseUpdateStrategyValue(Strategies strategies, String updateStrategy,
			OperationOnStrategy operationOnStrategy) {
		if (updateStrategy.contains(",")) {
			// Split with limit 0 drops trailing empty pieces and keeps inner ones, without
			// trimming; "S1,,S2," becomes "S1", "", "S2".
			String[] multiUpdateStrategyValues = updateStrategy.split(",", 0);
			for (String updateValue : multiUpdateStrategyValues) {
				populateUpdateStrategy(strategies, updateValue, operationOnStrategy);
			}
		} else {
			populateUpdateStrategy(strategies, updateStrategy, operationOnStrategy);
		}
	}

	private void populateUpdateStrategy(Strategies strategies, String updateStrategiesValue,
			OperationOnStrategy operationOnStrategy) {
		String region = null;
		String assetType = null;
		String broker = null;
		String strategy = null;
		String newStrategy = null;

		// A value with no colon is a bare strategy name, or an old-new pair when renaming, and
		// gets no region, asset type or broker qualifier.
		if (updateStrategiesValue.contains(":")) {
			String[] regionAssetUpdateStrategies = updateStrategiesValue.split(":", 0);
			// Three parts are always read as region, asset type and strategy, whichever grouping
			// the document uses; "R1:EQ:S1" yields region "R1", asset type "EQ" and strategy "S1".
			if (regionAssetUpdateStrategies.length == 3) {
				region = regionAssetUpdateStrategies[0];
				assetType = regionAssetUpdateStrategies[1];
				if (operationOnStrategy.equals(OperationOnStrategy.RENAMED)) {
					String[] oldNewStrategy = checkRenameStrategyInAllStrategies(regionAssetUpdateStrategies[2]);
					strategy = oldNewStrategy[0];
					newStrategy = oldNewStrategy[1];
				} else {
					strategy = regionAssetUpdateStrategies[2];
				}
			} else if (regionAssetUpdateStrategies.length == 2) {
				if (strategies.getBroker().size() > 0) {
					broker = regionAssetUpdateStrategies[0];
					if (operationOnStrategy.equals(OperationOnStrategy.RENAMED)) {
						String[] oldNewStrategy = checkRenameStrategyInAllStrategies(regionAssetUpdateStrategies[1]);
						strategy = oldNewStrategy[0];
						newStrategy = oldNewStrategy[1];
					} else {
						strategy = regionAssetUpdateStrategies[1];
					}
				} else if (strategies.getRegion().size() > 0) {
					region = regionAssetUpdateStrategies[0];
					if (operationOnStrategy.equals(OperationOnStrategy.RENAMED)) {
						String[] oldNewStrategy = checkRenameStrategyInAllStrategies(regionAssetUpdateStrategies[1]);
						strategy = oldNewStrategy[0];
						newStrategy = oldNewStrategy[1];
					} else {
						strategy = regionAssetUpdateStrategies[1];
					}
				} else if (strategies.getAssetType().size() > 0) {
					assetType = regionAssetUpdateStrategies[0];
					if (operationOnStrategy.equals(OperationOnStrategy.RENAMED)) {
						String[] oldNewStrategy = checkRenameStrategyInAllStrategies(regionAssetUpdateStrategies[1]);
						strategy = oldNewStrategy[0];
						newStrategy = oldNewStrategy[1];
					} else {
						strategy = regionAssetUpdateStrategies[1];
					}
				}
			}
		} else {
			if (operationOnStrategy.equals(OperationOnStrategy.RENAMED)) {
				String[] oldNewStrategy = checkRenameStrategyInAllStrategies(updateStrategiesValue);
				strategy = oldNewStrategy[0];
				newStrategy = oldNewStrategy[1];
			} else {
				strategy = updateStrategiesValue;
			}
		}
		// Colon counts other than one or two leave every field null; such entries are still built
		// and added with only the operation set.
		UpdateStrategy updateStrategy = new UpdateStrategy(region, assetType, broker, strategy, newStrategy,
				operationOnStrategy);
		updateStrategiesSet.add(updateStrategy);
	}

	/**
	 * Splits an "old-new" rename value into the old and the new strategy name.
	 */
	private String[] checkRenameStrategyInAllStrategies(String updateStrategyValue) {
		final String HYPHEN = "-";
		String[] returnValue = new String[2];
		// With more than one hyphen the split point is ambiguous. For example "A-B-C" against
		// known names "A" and "A-B" gives old name "A-B" and new name "C".
		if (StringUtils.countMatches(updateStrategyValue, HYPHEN) > 1) {
			// the old strategy name may itself contain a hyphen, so match it against all known names
			Collection<String> allStrategyNames = FixAtdlRepository.getInstance().getAllStrategyNames();
			// The longest known name directly followed by a hyphen wins, whatever the iteration
			// order. If none matches, both entries stay null.
			for (String strategy : allStrategyNames) {
				if (updateStrategyValue.startsWith(strategy + HYPHEN)
						&& (returnValue[0] == null || strategy.length() > returnValue[0].length())) {
					returnValue[0] = strategy;
					// The new name is the text after the hyphen that directly follows the old name.
					returnValue[1] = updateStrategyValue.substring(strategy.length() + HYPHEN.length());
				}
			}
		} else {
			// With exactly one hyphen and text on both sides, this yields two elements; for
			// example "S1-S2" gives old "S1" and new "S2".
			returnValue = updateStrategyValue.split(HYPHEN);
		}
		return returnValue;
	}

	/**
	 * @return the brokerAlgoSpecVersion
	 */
	public String getBrokerAlgoSpecVersion() {
		return brokerAlgoSpecVersion;
	}

	public Map<String, List<String>> getActiveAssetRegionMap() {
		// The result is computed on the first call and cached, so disable settings changed
		// afterwards would not change it.
		if (assetRegionMap == null) {
			assetRegionMap = new HashMap<String, List<String>>();
			// Disabled regions and asset types are matched by id, while the result map is keyed by
			// asset type name and lists region names.
			List<String> disableRegionList = AldavioATDLUtils.getDisableList(getDisableRegion());
			List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(getDisableAssetType());
			for (RegionT regionT : getRegionList()) {
				// Disabled regions and regions without asset types add nothing to the map.
				if (!disableRegionList.contains(regionT.getId()) && regionT.getAssetType().size() > 0) {
					for (AssetTypeT assetTypeT : regionT.getAssetType()) {
						if (!disableAssetTypeList.contains(assetTypeT.getId())) {
							// Regions are appended in region-list order; for example, regions
							// "Asia" and "Europe" that both list asset "EQ" give "EQ" mapped to
							// ["Asia", "Europe"].
							if (assetRegionMap.containsKey(assetTypeT.getName())) {
								assetRegionMap.get(assetTypeT.getName()).add(regionT.getName());
							} else {
								List<String> regionList = new LinkedList<String>();
								regionList.add(regionT.getName());
								assetRegionMap.put(assetTypeT.getName(), regionList);
							}
						}
					}
				}
			}
		}
		return assetRegionMap;
	}
}
