/*
 * Builds and holds the per-provider view of ATDL strategy configuration: the provider name,
 * read-only views of its strategy names and strategy info, a pairs flag, and one group of broker,
 * region or asset type data. Both constructors read the disable settings and call
 * populateBrokerRegionAsset, which fills that group from whichever input list is non-empty first.
 * Later, updateProviderDataMapsFromConfig prunes the same maps in place using new comma-separated
 * disable settings. It matches regions by ID and matches asset types partly by first letter.
 */
package com.aldavio.fixatdl.beans;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ProviderData implements Serializable {

	private static final long serialVersionUID = 1L;
	private static String CLASS_NAME = ProviderData.class.getName();

	private String providerName;

	private List<StrategyInfo> strategyInfoList;

	private Set<String> allStrategies;

	private Boolean pairs;
	/**
	 * Asset type name to the names of the regions that offer it; keys and values are names, not
	 * IDs.
	 */
	private Map<String, List<String>> assetRegionMap;
	/**
	 * Region ID to the names of the asset types enabled in it. A region whose asset types are all
	 * disabled still maps to an empty list.
	 */
	private Map<String, List<String>> regionAssetMap;
	private List<String> brokerList;
	/**
	 * The constructors fill at most one of these: brokerList, regionDetailsMap together with the
	 * two asset-region maps, or assetTypeDetailsMap.
	 */
	private Map<String, String> regionDetailsMap;
	private Map<String, String> assetTypeDetailsMap;
	/**
	 * Disable settings as read at construction; removeDisableValuesFromMap treats such values as
	 * comma-separated ID lists.
	 */
	private String disableRegion;
	private String disableAssetType;
	
	public ProviderData() {

	}

	/**
	 * Takes the disable settings and the broker, region and asset type lists from the parsed
	 * Strategies. Both constructors wrap the given strategy set and list in unmodifiable views.
	 * Later changes to the caller's collections show through, but this object cannot change them,
	 * and null arguments throw NullPointerException.
	 */
	public ProviderData(String provider, Strategies strategies, Set<String> allStrategies, List<StrategyInfo> stratigiesList) {
		providerName = provider;
		this.allStrategies = Collections.unmodifiableSet(allStrategies);
		this.strategyInfoList = Collections.unmodifiableList(stratigiesList);
		setPairs(BrokerAlgoUtils.checkPairsFromStrategies(strategies));
		disableAssetType = strategies.getDisableAssetType();
		disableRegion = strategies.getDisableRegion();
		populateBrokerRegionAsset(strategies.getBroker(),strategies.getRegion(),strategies.getAssetType(),disableRegion,disableAssetType);
	}
	
	/**
	 * Same as above, except that the disable settings and the broker, region and asset type lists
	 * come from the StrategyBean; only the pairs flag is still derived from strategies.
	 */
	public ProviderData(String provider, Strategies strategies, StrategyBean strategyBean,Set<String> allStrategies, List<StrategyInfo> stratigiesList){
		providerName = provider;
		this.allStrategies = Collections.unmodifiableSet(allStrategies);
		this.strategyInfoList = Collections.unmodifiableList(stratigiesList);
		setPairs(BrokerAlgoUtils.checkPairsFromStrategies(strategies));
		disableAssetType = strategyBean.getDisableAssetType();
		disableRegion = strategyBean.getDisableRegion();
		populateBrokerRegionAsset(strategyBean.getBrokerList(),strategyBean.getRegionList(),strategyBean.getAssetTypeList(),disableRegion,disableAssetType);
	}

	public final String getProviderName() {
		return providerName;
	}

	public final List<StrategyInfo> getStrategyInfoList() {
		return strategyInfoList;
	}

	public final Set<String> getAllStrategies() {
		return allStrategies;
	}

	public final boolean containsStrategy(String strategy) {
		return this.allStrategies.contains(strategy);
	}

	public Map<String, List<String>> getAssetRegionMap() {
		return assetRegionMap;
	}
	
	public Map<String, List<String>> getRegionAssetMap() {
		return regionAssetMap;
	}

	public void setProviderName(String provider) {
		this.providerName = provider;
	}

	/**
	 * Unlike the constructors, the setters store the given collections exactly as passed, without
	 * an unmodifiable wrapper.
	 */
	public void setStrategyInfoList(List<StrategyInfo> strategyInfoList) {
		this.strategyInfoList = strategyInfoList;
	}

	public void setAllStrategies(Set<String> allStratigies) {
		this.allStrategies = allStratigies;
	}

	public Boolean getPairs() {
		return pairs;
	}

	public List<String> getBrokerList() {
		return brokerList;
	}

	public void setBrokerList(List<String> brokerList) {
		this.brokerList = brokerList;
	}

	public Map<String, String> getRegionDetailsMap() {
		return regionDetailsMap;
	}

	public void setRegionDetailsMap(Map<String, String> regionDetailsMap) {
		this.regionDetailsMap = regionDetailsMap;
	}

	public Map<String, String> getAssetTypeDetailsMap() {
		return assetTypeDetailsMap;
	}

	public void setAssetTypeDetailsMap(Map<String, String> assetTypeDetailsMap) {
		this.assetTypeDetailsMap = assetTypeDetailsMap;
	}

	public void setPairs(Boolean pairs) {
		this.pairs = pairs;
	}

	public void setAssetRegionMap(Map<String, List<String>> assetRegionMap) {
		this.assetRegionMap = assetRegionMap;
	}

	public void setRegionAssetMap(Map<String, List<String>> regionAssetMap) {
		this.regionAssetMap = regionAssetMap;
	}
	
	public String getDisableRegion() {
		return disableRegion;
	}

	public void setDisableRegion(String disableRegion) {
		this.disableRegion = disableRegion;
	}

	public String getDisableAssetType() {
		return disableAssetType;
	}

	public void setDisableAssetType(String disableAssetType) {
		this.disableAssetType = disableAssetType;
	}
	
	/**
	 * Prunes the constructed maps in place using the given disable settings, which may differ from
	 * the stored disableRegion and disableAssetType fields; those fields stay unchanged. Each map
	 * is skipped when null. regionDetailsMap is pruned last because the asset-region step looks up
	 * disabled region IDs in it to find the region names to remove. If it were pruned first, those
	 * names would stay in assetRegionMap.
	 */
	public void updateProviderDataMapsFromConfig(String disableRegion,String disableAssetType){
		
			if(assetTypeDetailsMap != null){
				removeDisableValuesFromMap(assetTypeDetailsMap,disableAssetType);
				Log.info(CLASS_NAME, "updateMapsFromConfig", "assetTypeDetailsMap "+assetTypeDetailsMap);
			}
			
			if(assetRegionMap != null && regionAssetMap != null){
				// regionAssetMap is keyed by region ID, so disabled regions are removed by exact
				// key.
				removeDisableValuesFromMap(regionAssetMap, disableRegion);
				List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(disableAssetType);
				if(!disableAssetTypeList.isEmpty()){
					for(Map.Entry<String, List<String>> mapEntry : regionAssetMap.entrySet()){
						List<String> assetTypeList = mapEntry.getValue();
						List<String> assetToBeRemoved = new ArrayList<String>();
						
						// Asset types are matched against disabled values by their first letter
						for(String assetType : assetTypeList){
							for(String disableAssetTypeValue : disableAssetTypeList){
								// Each disabled value must be non-empty, because substring(0,1)
								// throws on an empty string. Example: the disabled value "Fut"
								// removes both "Futures" and "FX" from a region's list, since all
								// three start with f.
								if(assetType.toLowerCase().startsWith(disableAssetTypeValue.toLowerCase().substring(0,1))){
									assetToBeRemoved.add(assetType);
								}
							}
						}
						if (!assetToBeRemoved.isEmpty()) {
							Log.info( ProviderData.CLASS_NAME , "updateMapsFromConfig" , "Removing from regionAssetMap  AssetType " + assetToBeRemoved );
							// Removes items from the list held inside the map, so regionAssetMap
							// reflects the change without a put.
							assetTypeList.removeAll(assetToBeRemoved);
						}
					}
				}
				
				// The keys are copied first because the loop removes entries from assetRegionMap,
				// and iterating its key set directly would throw ConcurrentModificationException.
				Set<String> assetTypeKeySet = new LinkedHashSet<String>();
				assetTypeKeySet.addAll(assetRegionMap.keySet());
				List<String> disableRegionList = AldavioATDLUtils.getDisableList(disableRegion);
				for(String key : assetTypeKeySet){
					// With no disabled asset types, every asset keeps its entry and only loses
					// disabled regions. Otherwise an asset whose name shares a first letter with a
					// disabled value is dropped entirely, and the remaining assets lose disabled
					// regions.
					if(disableAssetTypeList.isEmpty()){
						updateAssetRegionMapWithDisableRegionValues(key,disableRegionList,disableRegion);

					}else{
						Log.info( CLASS_NAME, "updateMapsFromConfig", "disableAssetTypeList" + disableAssetTypeList);

						boolean assetDisabled = false;
						for(String disableAssetTypeValue : disableAssetTypeList){
							if(key.toLowerCase().startsWith(disableAssetTypeValue.toLowerCase().substring(0,1))){
								Log.info( this.getClass().getName(), "updateMapsFromConfig", "Removing from assetRegionMap " + key );
								assetRegionMap.remove(key);
								assetDisabled = true;
								break;
							}
						}
						if(!assetDisabled){
							updateAssetRegionMapWithDisableRegionValues(key,disableRegionList,disableRegion);
						}

					}
				}
				
				Log.info( CLASS_NAME, "updateMapsFromConfig", "assetRegionMap "+assetRegionMap);
				Log.info( ProviderData.CLASS_NAME, "updateMapsFromConfig", "regionAssetMap "+regionAssetMap);

			}
			
			if(regionDetailsMap != null){
				removeDisableValuesFromMap(regionDetailsMap,disableRegion);
				Log.info( ProviderData.CLASS_NAME, "updateMapsFromConfig", "regionDetailsMap "+regionDetailsMap);
			}
			
	}
	
	/**
	 * Fills at most one group, by priority. A non-empty broker list wins and leaves every region
	 * and asset map null. Otherwise a non-empty region list gives regionDetailsMap (ID to name),
	 * plus the two asset-region maps if the first region lists asset types. Otherwise a non-empty
	 * asset type list gives assetTypeDetailsMap. Disable settings are applied only inside
	 * populateActiveAssetRegionMap.
	 */
	private void populateBrokerRegionAsset(List<BrokerT> brokerList, List<RegionT> regionList, List<AssetTypeT> assetTypeList,String disableRegion,String disableAssetType) {
		// add brokers
		if (brokerList != null && !brokerList.isEmpty()) {
			List<String> brokers = new LinkedList<String>();
			for (BrokerT brokerT : brokerList) {
				brokers.add(brokerT.getName());
			}
			this.setBrokerList(brokers);
		} else if (regionList != null && !regionList.isEmpty()) {

			Map<String, String> regionDetailsMap = new LinkedHashMap<String, String>();

			for (RegionT regionT : regionList) {
				regionDetailsMap.put(regionT.getId(), regionT.getName());
			}

			this.setRegionDetailsMap(regionDetailsMap);

			// add asset types
			if (regionList.get(0).getAssetType() != null
					&& !regionList.get(0).getAssetType().isEmpty()) {
				populateActiveAssetRegionMap(brokerList, regionList, assetTypeList,disableRegion,disableAssetType);
			}
		} else if (assetTypeList != null && !assetTypeList.isEmpty()) {
			Map<String, String> assetDetailsMap = new LinkedHashMap<String, String>();
			for (AssetTypeT assetTypeT : assetTypeList) {
				assetDetailsMap.put(assetTypeT.getId(), assetTypeT.getName());
			}

			this.setAssetTypeDetailsMap(assetDetailsMap);
		}
	}

	/**
	 * Runs only while assetRegionMap is null, so the two maps are built once and never rebuilt.
	 * Regions and asset types are filtered by exact ID. Example: region R1 "Europe" with E
	 * "Equity" and F "Futures", region R2 "Asia" with E, and a disabled asset type list holding F
	 * give assetRegionMap {Equity=[Europe, Asia]} and regionAssetMap {R1=[Equity], R2=[Equity]}.
	 */
	private void populateActiveAssetRegionMap(List<BrokerT> brokerList,
			List<RegionT> regionList, List<AssetTypeT> assetTypeList,String disableRegion,
			String disableAssetType) {

		if (regionList != null
				&& !regionList.isEmpty()
				&& regionList.get(0).getAssetType() != null
				&& !regionList.get(0).getAssetType().isEmpty()
				&& assetRegionMap == null) {

			assetRegionMap = new LinkedHashMap<String, List<String>>();
			regionAssetMap = new LinkedHashMap<String, List<String>>();
			

			List<String> disableRegionList = AldavioATDLUtils.getDisableList(disableRegion);
			List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(disableAssetType);
			
			for (RegionT regionT : regionList) {

				// A region with no asset types is skipped and gets no regionAssetMap entry, unlike
				// a region whose asset types are all disabled.
				if (!disableRegionList.contains(regionT.getId()) && regionT.getAssetType().size() > 0) {

					List<String> assetTypes = new LinkedList<String>();
					for (AssetTypeT assetTypeT : regionT.getAssetType()) {

						if (!disableAssetTypeList.contains(assetTypeT.getId())) {
							assetTypes.add(assetTypeT.getName());

							// An asset type found in several regions collects each region name in
							// region-list order.
							if (this.assetRegionMap.containsKey(assetTypeT
									.getName())) {

								this.assetRegionMap
										.get(assetTypeT.getName()).add(
												regionT.getName());

							} else {
								List<String> regions = new LinkedList<String>();
								regions.add(regionT.getName());
								this.assetRegionMap.put(assetTypeT.getName(),
										regions);
							}
						}

					}

					this.regionAssetMap.put(regionT.getId(), assetTypes);
				}
			}
		}
	}
	
	
	/**
	 * Removes each comma-separated item of disableValue as a map key; a blank value removes
	 * nothing. Items are not trimmed, so "R1, R2" removes the keys "R1" and " R2".
	 */
	private void removeDisableValuesFromMap(Map<?,?> map,String disableValue){
		if(StringUtils.isNotBlank(disableValue)){
			if(disableValue.contains(",")){
				String[] disableArray = disableValue.split(",",0);
				
				List<String> disableList = Arrays.asList(disableArray);
				for(String disableItem : disableList){
					map.remove(disableItem);
				}
			}else{
				map.remove(disableValue);
			}
		}
	}

	/**
	 * Removes the names of disabled regions from one asset's region list. The list holds names
	 * while disableRegionList holds IDs, so each ID is translated through regionDetailsMap and
	 * skipped if absent there. In objects built by the constructors, regionDetailsMap is always
	 * set whenever assetRegionMap exists.
	 */
	private void updateAssetRegionMapWithDisableRegionValues(String key,List<String> disableRegionList,String disableRegion){
		if(StringUtils.isNotBlank(disableRegion)){
			List<String> regionList = assetRegionMap.get(key);
			Log.info( ProviderData.CLASS_NAME, "updateAssetRegionMapWithDisableRegionValues", "Regions for asset "+key+" is : "+regionList );
			if(regionList != null){
				for( String disableRegionValue : disableRegionList ){
					if(regionDetailsMap.containsKey(disableRegionValue)){
						String regionValue = regionDetailsMap.get(disableRegionValue);
						// List.remove(Object) removes only the first matching name; the put that
						// follows stores the same list back under its key.
						regionList.remove(regionValue);
						Log.info( this.getClass().getName() , "updateAssetRegionMapWithDisableRegionValues", "Removing from assetRegionMap regionList" + regionList);
						assetRegionMap.put(key, regionList);
					}      						
				}
			}else{
				Log.error(CLASS_NAME, "updateAssetRegionMapWithDisableRegionValues", "Asset Region map has no entry for key "+key);
			}
		}
	}

}
