/*
 * Derives the lookups a strategy dialog needs from an AtdlGuiPanel's StrategyBean. These are the
 * strategies keyed by scope prefix plus name, each strategy's unsupported order types and
 * parameter fix tags, and the enum pairs of the basic parameter tagged ORDER_TYPE. The constructor
 * runs init and then set, which records the order type held in the data map. getSprtOrdTypes joins
 * the cached pairs with one strategy's unsupported set into a sorted ATDLOrderType list. flush
 * clears the data map.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BasicParameterT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypeT;
import com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypesT;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.orderentry.data.OrderDataTag;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InterComponentSharedData {
	private String curOrdTypeSelected;
	private Map<String, String> curDataMap;
	/**
	 * Maps standard wire values to display names. getOrderTypeName searches both its values and
	 * its keys.
	 */
	private static final LinkedHashMap<String, String> stdOrderTypes = new LinkedHashMap<String, String>();
	
	/**
	 * Keys are a scope prefix plus a strategy name, and the next two maps use the same keys.
	 */
	private final Map<String, StrategyT> stgynameToStgyMap = new HashMap<String, StrategyT>();
	private final Map<String, Set<String>> stgynameToUnsprtOrdTypeMap = new HashMap<String, Set<String>>();
	private final Map<String, List<BigInteger>> nameToFixTagListMap = new HashMap<String, List<BigInteger>>();
	private List<EnumPairT> sprtOrdTypeEPairs;
	/**
	 * Keyed by plain strategy name, and null until fetchStrgyToUnsprtOrdTypesMap runs.
	 */
	private Map<String, Set<String>> strgyToUnsprtOTsMap;
	private AtdlGuiPanel atdlGuiPanel;

	static {
		stdOrderTypes.put("1", "Market");
		stdOrderTypes.put("2", "Limit");
		stdOrderTypes.put("3", "Stop");
		stdOrderTypes.put("4", "Stop limit");
		stdOrderTypes.put("5", "Market on Close");
		stdOrderTypes.put("7", "Limit on Better");
		stdOrderTypes.put("B", "Limit on Close");
		stdOrderTypes.put("P", "Pegged");
		stdOrderTypes.put("I", "Funari");
	}
	
	public InterComponentSharedData(AtdlGuiPanel atdlGuiPanel) {
		this(atdlGuiPanel, null);
	}
	
	public InterComponentSharedData(AtdlGuiPanel atdlGuiPanel, Map<String, String> dataMap) {
		this.atdlGuiPanel = atdlGuiPanel;
		this.curDataMap = dataMap;
		init();
		set();
	}

	private void init() {
		// The order matters: loadUtilityMaps iterates the strategy map, so it would find nothing
		// if it ran first.
		loadStgynameToStgyMap(atdlGuiPanel.getStrategyBean());
		loadUtilityMaps();
		getSprtOrdTypeEPairs();
	}

	private void set() {
		// A null data map or a missing ORDER_TYPE entry makes fetchVal return an empty string, so
		// curOrdTypeSelected becomes empty rather than staying null.
		setCurOrdTypeSelected(fetchVal(getCurDataMap(), Integer.toString(OrderDataTag.ORDER_TYPE.intValue())));
	}

	/**
	 * Uses the first non-empty grouping among brokers, regions and asset types, else the flat
	 * strategy list. Each strategy is keyed by the grouping's name or id plus the strategy name.
	 * For example, region R1 with asset EQ and strategy S gives R1EQS, a region without assets
	 * gives R1S, and no grouping gives S. A null bean loads nothing.
	 */
	private void loadStgynameToStgyMap(final StrategyBean strategyBean) {

		if (strategyBean == null) {
			return;
		}
		List<BrokerT> brokerList = strategyBean.getBrokerList();
		List<AssetTypeT> assetTypeList = strategyBean.getAssetTypeList();
		List<RegionT> regionList = strategyBean.getRegionList();
		String key = "";
		if (brokerList != null && brokerList.size() > 0) {
			for (BrokerT broker : brokerList) {
				if (broker == null)
					continue;
				List<StrategyT> strategies = (List) strategyBean.getBrokerStrategyMap().get(broker.getName());
				for (StrategyT strat : strategies) {
					if (strat != null)
						stgynameToStgyMap.put(broker.getName() + strat.getName(), strat);
				}
			}
		} else if (regionList != null && regionList.size() > 0) {
			for (RegionT region : regionList) {
				if (region == null)
					continue;
				if (region.getAssetType().size() > 0) {
					for (AssetTypeT asset : region.getAssetType()) {
						if (asset != null) {
							key = region.getId() + asset.getName();
							// The value stored under key is itself a map, and the strategy list is
							// read from it with the same key.
							List<StrategyT> strategies = (List) ((Map) strategyBean.getRegionAssetStrategyMap().get(key))
									.get(key);
							for (StrategyT strat : strategies) {
								if (strat != null)
									stgynameToStgyMap.put(key + strat.getName(), strat);
							}
						}
					}
				} else {
					key = region.getId();
					List<StrategyT> strategies = (List) strategyBean.getRegionStrategyMap().get(key);
					for (StrategyT strat : strategies) {
						if (strat != null)
							stgynameToStgyMap.put(key + strat.getName(), strat);
					}
				}
			}
		} else if (assetTypeList != null && assetTypeList.size() > 0) {
			for (AssetTypeT asset : assetTypeList) {
				if (asset != null) {
					key = asset.getName();
					List<StrategyT> strategies = (List) strategyBean.getAssetStrategyMap().get(key);
					for (StrategyT strat : strategies) {
						if (strat != null)
							stgynameToStgyMap.put(key + strat.getName(), strat);
					}
				}
			}
		} else {
			List<StrategyT> strategies = strategyBean.getStrategyList();
			for (StrategyT strat : strategies) {
				if (strat != null)
					stgynameToStgyMap.put(key + strat.getName(), strat);
			}
		}
	}

	/**
	 * Does nothing once both derived maps are filled. A strategy without an UnSupportedOrderTypes
	 * element gets no unsupported-set entry, which getSprtOrdTypes treats as all pairs supported.
	 * Every strategy does get a fix-tag list, which is empty when it has no non-null parameters.
	 */
	public void loadUtilityMaps() {

		if ((stgynameToUnsprtOrdTypeMap.isEmpty() || nameToFixTagListMap.isEmpty()) && stgynameToStgyMap != null) {
			for (Iterator<Map.Entry<String, StrategyT>> it = stgynameToStgyMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, StrategyT> mapEntry = it.next();
				StrategyT strategy = mapEntry.getValue();
				Set<String> UnsupportedOrderTypeList = new HashSet<String>();
				UnSupportedOrderTypesT unsprtOrdTypes = strategy.getUnSupportedOrderTypes();
				if (unsprtOrdTypes != null) {
					for (UnSupportedOrderTypeT UnSupportedOrderType : unsprtOrdTypes.getUnSupportedOrderType()) {
						UnsupportedOrderTypeList.add(UnSupportedOrderType.getValue());
					}
					stgynameToUnsprtOrdTypeMap.put(mapEntry.getKey(), UnsupportedOrderTypeList);
				}

				List<BigInteger> fixTags = new ArrayList<BigInteger>();
				for (ParameterT param : strategy.getParameter()) {
					if (param != null) {
						fixTags.add(param.getFixTag());
					}
				}
				nameToFixTagListMap.put(mapEntry.getKey(), fixTags);

			}
		}
	}

	/**
	 * If several basic parameters carry the ORDER_TYPE tag, the last one's pairs win. With no
	 * match, the previously cached list is returned. With no StrategyBean it returns null and
	 * leaves the cache as it was.
	 */
	public List<EnumPairT> getSprtOrdTypeEPairs() {
		StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
		if (strategyBean != null) {
			BasicParameterT basicParam = strategyBean.getBasicParameter();
			if (basicParam != null) {
				for (ParameterT param : basicParam.getParameter()) {
					if (param != null) {
						if (param.getFixTag().equals(BigInteger.valueOf(OrderDataTag.ORDER_TYPE.intValue()))) {
							sprtOrdTypeEPairs = param.getEnumPair();
						}
					}
				}
			}
			return sprtOrdTypeEPairs;
		}
		return null;
	}

	/**
	 * Example: pairs 1, 2 and P with unsupported set {2} give P and then 1, each labelled by its
	 * uiRep. A name with no entry in stgynameToUnsprtOrdTypeMap keeps every pair, labelled instead
	 * through getOrderTypeName, which may return null.
	 */
	public List<ATDLOrderType> getSprtOrdTypes(final String strategyName) {
		List<ATDLOrderType> sprtOrdTypes = new ArrayList<ATDLOrderType>();
		Set<String> unsprtTypes = stgynameToUnsprtOrdTypeMap.get(strategyName);
		if (getSprtOrdTypeEPairs() == null) {
			sprtOrdTypeEPairs = getSprtOrdTypeEPairs();
		}

		if (sprtOrdTypeEPairs != null) {
			for (EnumPairT pair : sprtOrdTypeEPairs) {
				if (pair != null && unsprtTypes == null) {
					ATDLOrderType oType = new ATDLOrderType();
					oType.setDisplayName(getOrderTypeName(pair));
					oType.setFixTag(pair.getWireValue());
					sprtOrdTypes.add(oType);
				}

				if (pair != null && unsprtTypes != null && !unsprtTypes.contains(pair.getWireValue())) {
					ATDLOrderType oType = new ATDLOrderType();
					oType.setDisplayName(pair.getUiRep());
					oType.setFixTag(pair.getWireValue());
					sprtOrdTypes.add(oType);
				}
			}
		}
		Collections.sort(sprtOrdTypes, new OrderTypeSorter());
		return sprtOrdTypes;
	}

	/**
	 * setCurOrdTypeSelected ignores null, so only the data map is cleared and the selected order
	 * type keeps its last value.
	 */
	public void flush() {
		setCurDataMap(null);
		setCurOrdTypeSelected(null);
		
	}

	/**
	 * Replaces the field on each call. Every non-null strategy gets a set, which is empty when it
	 * declares no unsupported types. Null entries are skipped, and strategies that share a name
	 * keep the last one's set.
	 */
	public Map<String, Set<String>> fetchStrgyToUnsprtOrdTypesMap(List<StrategyT> strategyList) {
		Set<String> unsprtOTList;

		strgyToUnsprtOTsMap = new HashMap<String, Set<String>>();
		for (StrategyT strategy : strategyList) {
			if (strategy != null) {
				unsprtOTList = new HashSet<String>();
				UnSupportedOrderTypesT unsprtOTs = strategy.getUnSupportedOrderTypes();
				if (unsprtOTs != null) {
					for (UnSupportedOrderTypeT unsprtOT : unsprtOTs.getUnSupportedOrderType()) {
						if (unsprtOT != null) {
							unsprtOTList.add(unsprtOT.getValue());
						}
					}
				}
				strgyToUnsprtOTsMap.put(strategy.getName(), unsprtOTList);
			}
		}
		return strgyToUnsprtOTsMap;
	}

	public String getCurOrdTypeSelected() {
		return curOrdTypeSelected;
	}

	public void setCurOrdTypeSelected(final String orderType) {
		if (orderType != null) {
			this.curOrdTypeSelected = orderType;
		}
	}

	/**
	 * A key that is present with a null value returns null, not an empty string.
	 */
	public String fetchVal(Map<String,String> map,String key) {
		if (map != null && map.containsKey(key)) {
			return map.get(key);
		}
		return "";
	}

	public Map<String, String> getCurDataMap() {
		return curDataMap;
	}

	public void setCurDataMap(Map<String, String> curDataMap) {
		this.curDataMap = curDataMap;
	}

	public Map<String, StrategyT> getStgynameToStgyMap() {
		return stgynameToStgyMap;
	}

	public Map<String, Set<String>> getStgynameToUnsprtOrdTypeMap() {
		return stgynameToUnsprtOrdTypeMap;
	}

	public Map<String, List<BigInteger>> getNameToFixTagListMap() {
		return nameToFixTagListMap;
	}

	public Map<String, Set<String>> getStrgyToUnsprtOTsMap() {
		return strgyToUnsprtOTsMap;
	}

	/**
	 * Prefers uiRep when it is already a standard name, then maps the wire value, and otherwise
	 * returns null. For example, uiRep Limit gives Limit, and wire B with a custom uiRep gives
	 * Limit on Close.
	 */
	public String getOrderTypeName(final EnumPairT pair) {
		if (stdOrderTypes.values().contains(pair.getUiRep())) {
			return pair.getUiRep();
		}
		if (stdOrderTypes.keySet().contains(pair.getWireValue())) {
			return stdOrderTypes.get(pair.getWireValue());
		}
		return null;
	}

	// Numeric fix tags sort numerically after non-numeric ones, which sort lexically
	class OrderTypeSorter implements Comparator<ATDLOrderType> {

		/**
		 * A null tag never fails parsing, so it ranks as numeric: equal to any numeric tag and
		 * after non-numeric ones. A value too big for int fails parsing and sorts lexically with
		 * the letters. Example order: B, P, 1, 2, 10.
		 */
		@Override
		public int compare(ATDLOrderType o1, ATDLOrderType o2) {
			boolean b1 = false;
			boolean b2 = false;
			try {
				if (o1.getFixTag() != null)
					Integer.valueOf(o1.getFixTag());
			} catch (NumberFormatException e) {
				b1 = true;
			}
			try {
				if (o2.getFixTag() != null)
					Integer.valueOf(o2.getFixTag());
			} catch (NumberFormatException e) {
				b2 = true;
			}

			if (!b1 && !b2 && o1.getFixTag() != null && o2.getFixTag() != null) {
				return Integer.valueOf(o1.getFixTag()).compareTo(Integer.valueOf(o2.getFixTag()));
			}

			else if (b1 && b2 && o1.getFixTag() != null && o2.getFixTag() != null) {
				return o1.getFixTag().compareTo(o2.getFixTag());
			}

			else if (b1 && !b2) {
				return -1;
			} else if (!b1 && b2) {
				return 1;
			}

			return 0;
		}

	}

}
