/*
 * Loads the broker algo tag normalization table from the configuration store into per-broker lists
 * of rows, and answers lookups for the row that best fits a broker, region, asset and strategy.
 * The singleton's constructor registers a listener on the config path, runs the first load, then
 * creates the resolver; later saves, deletes or renames reported for that path rerun the load.
 * Each load reads the expected date format and time zone, then walks the main table, turning each
 * row's nested tag table and wire value tables into tag mappers. Lookups read whichever map the
 * last completed load swapped in, and rank candidate rows with a small numeric preference.
 */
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
import com.aldavio.fixatdl.normalization.AtdlNormalizationUtil;
import com.aldavio.fixatdl.normalization.DefaultNormalizationResolver;
import com.aldavio.fixatdl.normalization.INormalizationResolver;
import com.aldavio.fixatdl.normalization.NormalizationConstants;
import com.aldavio.fixatdl.normalization.NormalizedParametersData;
import com.aldavio.fixatdl.normalization.NormalizedTagMapper;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.library.util.Util;

import configdescriptor.NormalizationConfigDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class NormalizationConfigManager
{
	private static final String	                                CLASS_NAME			                    = NormalizationConfigManager.class.getName();

	/**
	 * Keyed by broker column; rows with no broker go under a null key. The map is rebuilt on
	 * every reload and swapped in whole once complete.
	 */
	private volatile Map<String, List<NormalizedParametersData>>	brokerToNormalizedParametersDataMap	    = Collections.synchronizedMap(new HashMap());
	/**
	 * Created only after the first load returns; stays null if the config manager lookup or
	 * listener setup throws first.
	 */
	private INormalizationResolver	        					normalizationResolver					= null;
	/**
	 * Set only from a non-empty cell, so an empty cell on reload leaves the earlier value in place
	 * rather than clearing it.
	 */
	private String												expectedDateFormat;
	/**
	 * Same rule as the date format: an empty time zone cell keeps the value from the previous
	 * load.
	 */
	private TimeZone											expectedTimeZone;
	private IConfigManager configManager;
	
	public INormalizationResolver getNormalizationResolver()
	{
		return normalizationResolver;
	}

	public static String getClassName()
	{
		return CLASS_NAME;
	}

	public String getExpectedDateFormat()
	{
		return expectedDateFormat;
	}

	public TimeZone getExpectedTimeZone()
	{
		return expectedTimeZone;
	}

	/**
	 * Holder idiom: the instance, and with it the listener registration and first load, is built
	 * on the first getInstance call, and JVM class initialization runs that once.
	 */
	private static class SingletonHolder
	{
		private static final NormalizationConfigManager INSTANCE = new NormalizationConfigManager();
	}

	public static NormalizationConfigManager getInstance()
	{
		return SingletonHolder.INSTANCE;
	}

	private NormalizationConfigManager()
	{
		try
		{
			configManager = ConfigManagerFactory.getInstance().getConfigManager();
			ConfigListener listener = new NormalizedParametersConfigListener();
			
			// Without a config manager no listener is added; the load below then fails on the null
			// manager, logs it and leaves the initial empty map in place.
			if (configManager != null)
			{
				configManager.addConfigListener("/BrokerAlgos/Algo Tag Normalization", listener);
			}
			
			loadNormalizedParameterMappingData();
			logNormalizedParameterMappingData();
			normalizationResolver = new DefaultNormalizationResolver();
		}
		catch (Exception e)
		{
			Log.error(CLASS_NAME, "NormalizationConfigManager", e);
		}
	}

	private void logNormalizedParameterMappingData()
	{
		LogUtil.logInfo("brokerToNormalizedParametersDataMap = " + brokerToNormalizedParametersDataMap);
		LogUtil.logInfo("Expected Date formate : " + expectedDateFormat);
		LogUtil.logInfo("Expected Timezone = " + expectedTimeZone);
	}

	/**
	 * Synchronized so the constructor's load and listener-driven reloads run one at a time on this
	 * instance.
	 */
	private synchronized void loadNormalizedParameterMappingData()
	{
		// Built into a new map and swapped in once complete; if loading fails, the previous data
		// is kept.
		Map<String, List<NormalizedParametersData>> newMap = new HashMap<>();
		try
		{
			// Only the first config the returned set iterates to is used; any others at the path
			// are ignored.
			Set<Config> normalizedParameterMappingSet = configManager.loadConfigs("/BrokerAlgos/Algo Tag Normalization");
			Config normalizedParameterMappingConfig = null;
			
			for (Config config : normalizedParameterMappingSet)
			{
				normalizedParameterMappingConfig = config;
				break;
			}
			
			// Nothing stored at the path: the map becomes empty so every lookup returns null,
			// while date format and time zone keep their earlier values.
			if (normalizedParameterMappingConfig == null) { brokerToNormalizedParametersDataMap = newMap; return; }
			
			// Date format and time zone are assigned before the table is read, so they take effect
			// even if reading the table later throws and the old map is kept.
			Config expectedDateFormatConfig = normalizedParameterMappingConfig.getChild(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.EXPECTED_DATE_FORMAT.getName());
						
			if (StringUtils.isNotEmpty(expectedDateFormatConfig.getStringValue()))
			{
				expectedDateFormat = expectedDateFormatConfig.getStringValue();
			}
			
			Config expectedTimeZoneTag = normalizedParameterMappingConfig.getChild(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.EXPECTED_TIME_ZONE.getName());
			String timeZoneString = expectedTimeZoneTag.getStringValue();
			if (StringUtils.isNotEmpty(timeZoneString))
			{
				expectedTimeZone = AtdlNormalizationUtil.getTimeZone(timeZoneString); 
			}
			
			Config parametersMappingChildConfig =  normalizedParameterMappingConfig.getChild("Algo Tag Normalization");
			
			Config tableConfig =  null;
			if (parametersMappingChildConfig.getValue() instanceof Config)
			{
				tableConfig = ((Config)parametersMappingChildConfig.getValue());
			}

			if (tableConfig != null)
			{
				Config parametersMappingConfig = null;
				if (parametersMappingChildConfig.getValue() instanceof Config)
				{
					parametersMappingConfig = ((Config)parametersMappingChildConfig.getValue());
				}

				// Each row is a map keyed by column name; cells are cast straight to String, so a
				// non-string cell throws ClassCastException, ends this reload and keeps the
				// previous map.
				List<Map<String,Object>> parameterMappingListMap = TableEditorUtilities.getTableData(parametersMappingConfig);
					
				for (Map<String,Object> parameterMap : parameterMappingListMap)
				{
					String broker = (String) parameterMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.BROKER.getName());
					String region = (String) parameterMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.REGION.getName());
					String asset = (String) parameterMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.ASSET.getName());
					String strategy = (String) parameterMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.STRATEGY.getName());

					Config aldavioToBrokerTagConfig = null;
					// A tag table cell that is not a Config still yields a row, just with an empty
					// mapper set and no duration mappers.
					if (parameterMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.TAG_TO_WIRE_VALUE_MAPPINGS.getName()) instanceof Config)
					{
						aldavioToBrokerTagConfig = ((Config) parameterMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.TAG_TO_WIRE_VALUE_MAPPINGS.getName()));
					}
					
					// Filled as a side effect by getAldavioToBrokerTagMapping with the duration
					// rows, which are also in the returned set.
					Set<NormalizedTagMapper> durationTagMapper = new HashSet<>();
					Set<NormalizedTagMapper> tagMapperSet = getAldavioToBrokerTagMapping(aldavioToBrokerTagConfig, durationTagMapper);
					
					NormalizedParametersData normalizedParametersData = new NormalizedParametersData(broker, region, asset, strategy, tagMapperSet);
					normalizedParametersData.setDurationTagMapper(durationTagMapper);
					// Rows for one broker keep table order in their list; lookups let the later of
					// two equal-preference rows win, so this order decides ties.
					if (newMap.containsKey(broker))
					{
						newMap.get(broker).add(normalizedParametersData);
					}
					else
					{
						List<NormalizedParametersData> normalizedParametersDataList = new ArrayList<>();
						normalizedParametersDataList.add(normalizedParametersData);
						newMap.put(broker, normalizedParametersDataList);
					}
				}
			}
			brokerToNormalizedParametersDataMap = newMap;
		}
		catch (Exception e)
		{
			Log.error(CLASS_NAME, "loadNormalizedParameterMappingData", "Exception while loading the Normalized Parameters Mapping Data", e);
		}
	}
	
	/**
	 * Builds mappers from a row's nested table in table order; a null config gives an empty set,
	 * and each nested row gets its own wire value map from a further nested table.
	 */
	private Set<NormalizedTagMapper> getAldavioToBrokerTagMapping(Config config, Set<NormalizedTagMapper> durationTagMapper)
	{
		Set<NormalizedTagMapper> tagMapperSet = new LinkedHashSet<>();
		
		if (config != null)
		{
			List<Map<String, Object>> tagToWireDataListMap = TableEditorUtilities.getTableData(config);
			
			for (Map<String, Object> tagNWireDataMap : tagToWireDataListMap)
			{
				String directionString = (String) tagNWireDataMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.DIRECTION.getName());
				NormalizationConstants.DIRECTION direction = NormalizationConstants.DIRECTION.fromString(directionString);
				
				String aldavioTag = (String) tagNWireDataMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.ALDAVIO_TAG.getName());
				
				String brokerTag = (String) tagNWireDataMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.BROKER_TAG.getName());
				
				Object wireValueObj = tagNWireDataMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.WIRE_VALUE_MAPPINGS.getName());
				Config wireValueConfig = null;
				if (wireValueObj instanceof Config)
				{
					wireValueConfig = (Config)wireValueObj;
				}
				
				Map<String,String> wireValueMap = getWireValueMapping(wireValueConfig);
				
				// A blank or non-numeric broker tag skips only this row; it is logged and the rest
				// still load.
				Integer brokerTagValue;
				try
				{
					// Example: "7" becomes 7, while "" or "7a" throws NumberFormatException and
					// the row is dropped from both sets.
					brokerTagValue = Integer.valueOf(brokerTag);
				}
				catch (NumberFormatException e)
				{
					Log.error(CLASS_NAME, "getAldavioToBrokerTagMapping", "Invalid broker tag: " + brokerTag, e);
					continue;
				}
				NormalizedTagMapper tagMapper = new NormalizedTagMapper(direction, aldavioTag, brokerTagValue, wireValueMap);
				tagMapperSet.add(tagMapper);
				
				// Compares the whole string, so only the exact text BROKER_DURATION or -30002 puts
				// the mapper into the duration set as well.
				if (StringUtils.isNotBlank(aldavioTag) && (StringUtils.equals("BROKER_DURATION", aldavioTag)
						|| StringUtils.equals(String.valueOf(-30002), aldavioTag)))
				{
					durationTagMapper.add(tagMapper);
				}
			}
		}
		return tagMapperSet;
	}

	/**
	 * Maps each Aldavio wire value to the broker's; a repeated Aldavio value keeps the later row's
	 * broker value, and a null config gives an empty map.
	 */
	private Map<String, String> getWireValueMapping(Config config)
	{
		Map<String, String> wireValueMapping = new HashMap<>();
		
		if (config != null)
		{
			List<Map<String, Object>> wiewValueDataListMap = TableEditorUtilities.getTableData(config);
			for (Map<String, Object> wireValueMap : wiewValueDataListMap)
			{
				String aldavioWireValue = (String) wireValueMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.ALDAVIO_WIRE_VALUE.getName());
				String brokerWireValue = (String) wireValueMap.get(NormalizationConfigDescriptor.NORMALIZATION_MAPPINGS_COULMN_NAMES.BROKER_WIRE_VALUE.getName());
				wireValueMapping.put(aldavioWireValue, brokerWireValue);
			}
		}
		
		return wireValueMapping;
	}
    
	// Picks the most specific match: lower preference keys win, exact matches rank before "ALL".
	public NormalizedParametersData getNormalizedParameterData(String broker, String region, String asset, String strategy)
	{
		// A broker with no rows, or an empty list, returns null without scoring.
		List<NormalizedParametersData> normalizedParametersDataList = brokerToNormalizedParametersDataMap.get(broker);
		
		if (CollectionUtils.isNotEmpty(normalizedParametersDataList))
		{
			// Preference is the sum of three choices: asset exact 1 or ALL 5, region exact +0 or
			// ALL +2, strategy exact +0 or ALL +1. Example: exact asset with ALL region and ALL
			// strategy scores 1+2+1 = 4, still ahead of ALL asset with exact region and strategy
			// at 5. Equal scores overwrite, so the later row in the list wins.
			TreeMap<Integer, NormalizedParametersData> parameterDataPreferenceMap = new TreeMap<>(); 
			
			for (NormalizedParametersData normalizedPrameterData : normalizedParametersDataList)
			{
				// Comma-separated cells match any listed value, so a cell "EQ,FX" matches asset
				// "EQ"; the exact test runs first, and a row matching neither branch is never
				// recorded.
				if (getSplitData(normalizedPrameterData.getAsset()).contains(asset))
				{
					fillTagMapperMapFromRegionStrategy(normalizedPrameterData, region, strategy, parameterDataPreferenceMap, 1);
				}
				else if ("ALL".equals(normalizedPrameterData.getAsset()))
				{
					fillTagMapperMapFromRegionStrategy(normalizedPrameterData, region, strategy, parameterDataPreferenceMap, 5);
				}
			}
			
			if (!parameterDataPreferenceMap.isEmpty())
			{
				Map.Entry<Integer,NormalizedParametersData> entry = parameterDataPreferenceMap.firstEntry();
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Adds 0 for a region listed in the cell or 2 for ALL, then hands off to the strategy step;
	 * neither match leaves the map unchanged.
	 */
	private void fillTagMapperMapFromRegionStrategy(NormalizedParametersData normalizedPrameterData, String region, String strategy, TreeMap<Integer, NormalizedParametersData> parameterDataPreferenceMap,
			int startPreference)
	{
		if (getSplitData(normalizedPrameterData.getRegion()).contains(region))
		{
			fillTagMapperMapFromStrategy(normalizedPrameterData, strategy, parameterDataPreferenceMap, startPreference);
		}
		else if ("ALL".equals(normalizedPrameterData.getRegion()))
		{
			fillTagMapperMapFromStrategy(normalizedPrameterData, strategy, parameterDataPreferenceMap, (startPreference + 2));
		}
	}

	/**
	 * Last step of the scoring: records the row at the given preference, or one higher when the
	 * strategy cell is ALL.
	 */
	private void fillTagMapperMapFromStrategy(NormalizedParametersData normalizedPrameterData, String strategy, TreeMap<Integer, NormalizedParametersData> parameterDataPreferenceMap,
			int startPreference)
	{
		if (getSplitData(normalizedPrameterData.getStrategy()).contains(strategy))
		{
			parameterDataPreferenceMap.put(startPreference, normalizedPrameterData);
		}
		else if ("ALL".equals(normalizedPrameterData.getStrategy()))
		{
			parameterDataPreferenceMap.put((startPreference + 1), normalizedPrameterData);
		}
	}
	
	/**
	 * A null or blank cell gives an empty set, which matches nothing and is not ALL, so a row with
	 * a blank asset, region or strategy is never selected.
	 */
	private Set<String> getSplitData(String dataString)
	{
		if (StringUtils.isNotBlank(dataString))
		{
			String[] dataArr = dataString.split(",");
			return new HashSet<>(Arrays.asList(dataArr));
		}
		
		return Collections.emptySet();
	}
	
	/**
	 * Reloads only when an event names the normalization path itself; events for other keys pass
	 * through refreshData and are ignored.
	 */
	private class NormalizedParametersConfigListener extends ConfigListenerAdapter
	{
		private static final long	serialVersionUID	= 1L;

		public NormalizedParametersConfigListener()
		{
			super();
		}

		public void configDeleted(DeleteConfigEvent deleteEvent)
		{
			Set<Config> configs = deleteEvent.getConfigs();
			for (Config config : configs)
			{
				String configKey = config.getKey();
				refreshData(configKey);
			}
		}
		
		private void refreshData(String configPath)
		{
			// Exact string compare, so a key below the path does not trigger a reload.
			if ("/BrokerAlgos/Algo Tag Normalization".equals(configPath))
			{
				Log.debug(CLASS_NAME, "refreshData", "Reloading/loading the Normalized Paramters Data for the config path: " + configPath);
				loadNormalizedParameterMappingData();
			}
		}

		public void configRenamed(RenameConfigEvent renameEvent)
		{
			ConfigPath oldPath = renameEvent.getOldPath();
			ConfigPath newPath = renameEvent.getNewPath();
			// Reloads only when old and new description paths are equal, passing that shared path
			// to refreshData.
			if (Util.equals(oldPath.getConfigDescriptionPath(), newPath.getConfigDescriptionPath()))
			{
				refreshData(oldPath.getConfigDescriptionPath());
			}
		}

		public void configSaved(SaveConfigEvent saveEvent)
		{
			Set<Config> configs = saveEvent.getConfigs();
			for (Config config : configs)
			{
				String configKey = config.getKey();
				refreshData(configKey);
			}
		}
	}
}
