package com.aldavio.fixatdl.createWaveDialog.utils;

import com.indigo.utils.Base64;
import com.indigo.utils.Log;
import com.indigo.utils.properties.ConfigUtilFactory;
import com.indigo.utils.properties.IConfigUtil;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.beans.StrategyInfo;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.Edit;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.aldavioSchema.StrategyEdit;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypeT;
import com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypesT;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.FileUnmarshaller;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * Loads the strategy bean list for each broker and return to caller.  
 */
public class LookupUtil 
{
	/**
	 * Every repository lookup in this class uses this user id and the type below.
	 */
	private static final String CONFIG_USERID = "server";
	private static final String CONFIG_TYPE = "FIXAtdlRepository";
	private static final String CLASS_NAME = LookupUtil.class.getName();

	/**
	 * Creates list of StrategyInfo. In case Strategy is under asset type or region, 
	 * it loops through all assettype to get all the strategy for a region
	 * @param strategyBean
	 * @return
	 */
	private static java.util.List<StrategyInfo> getStrategyInfoList(StrategyBean strategyBean)
	{
		// The first non-null layout wins, in this order: broker list, region list, asset type
		// list, then strategies directly under the document. Any exception is logged and the list
		// built so far is returned.
		List<StrategyInfo> strategyInfoList = new ArrayList<StrategyInfo>();
		try
		{
			// Without basic parameters each strategy starts with no order types, and falls back to
			// "DEFAULT" unless its edits name some.
			Map<String, String> basicOrderTypeMap = new HashMap<String, String>(); 

			if (strategyBean.getBasicParameter() != null)
				basicOrderTypeMap = (Map<String, String>) AldavioATDLUtils.getBasicParametersOrderTypeMap(strategyBean);

			List<StrategyT> strategyTList = null;

			if (strategyBean.getBrokerList() != null)
			{
				// Only the first broker's strategies are used
				for (Iterator<BrokerT> iterator = strategyBean.getBrokerList().iterator(); iterator.hasNext();)
				{
					BrokerT broker = iterator.next();
					strategyTList = broker.getStrategy();
					break;
				}

				// The lookup prefix is the first broker's name. An empty broker list makes get(0)
				// throw, so the caught exception leaves the result empty.
				updateStratigiesInfoList("DEFAULT", "DEFAULT", strategyTList, strategyBean.getBrokerList().get(0).getName(), basicOrderTypeMap, strategyBean, strategyInfoList);
			}
			else if (strategyBean.getRegionList() != null)
			{
				for (Iterator<RegionT> iterator = strategyBean.getRegionList().iterator(); iterator.hasNext();)
				{
					RegionT regionT = iterator.next();
					if (regionT.getAssetType().size() > 0)
					{
						for (Iterator iterator2 = regionT.getAssetType()
								.iterator(); iterator2.hasNext();)
						{
							AssetTypeT assetTypeT = (AssetTypeT) iterator2.next();

							strategyTList = assetTypeT.getStrategy();

							// Region and asset keys are upper-cased, but the
							// unsupported-order-type prefix joins the raw names with no separator,
							// e.g. "EU" + "Equity" gives "EUEquity".
							updateStratigiesInfoList(regionT.getName().toUpperCase(), assetTypeT.getName().toUpperCase(), strategyTList, regionT.getName() + assetTypeT.getName(), basicOrderTypeMap, strategyBean, strategyInfoList);

						}
					}
					else//Strategy is defined direcly under Region
					{
						strategyTList = regionT.getStrategy();
						updateStratigiesInfoList(regionT.getName().toUpperCase(), "DEFAULT", strategyTList, regionT.getName(), basicOrderTypeMap, strategyBean, strategyInfoList);
					}
				}	
			}
			else if (strategyBean.getAssetTypeList() != null)//Strategy under asset type tag only
			{
				for (Iterator<AssetTypeT> iterator = strategyBean.getAssetTypeList().iterator(); iterator
						.hasNext();)
				{
					AssetTypeT assetTypeT = iterator.next();

					strategyTList = assetTypeT.getStrategy();
					updateStratigiesInfoList("DEFAULT", assetTypeT.getName().toUpperCase(), strategyTList, assetTypeT.getName(), basicOrderTypeMap, strategyBean, strategyInfoList);	
				}
			}
			else//Strategy directly under document tag
			{
				strategyTList = strategyBean.getStrategyList(strategyBean.getXmlFileName());
				// An empty prefix means unsupported-order-type entries are keyed by the bare
				// strategy name.
				updateStratigiesInfoList("DEFAULT", "DEFAULT", strategyTList, "", basicOrderTypeMap, strategyBean, strategyInfoList);	
			}	 
		}
		catch (Exception e)
		{
			UIUtils.logError(LookupUtil.class.getName(), "getStrategyNames", e);
		}
		return strategyInfoList;
	}

	/**
	 * This method checks that mapName contains the provided keyName or not.
	 * If provided keyName is not preset in map, then it will return first key from map or 'DEFAULT' in case 
	 * 'DEFAULT' is present in map.
	 * @param map
	 * @param keyName
	 * @return
	 */
	public static String checkDefault(Map<String,?> map, String keyName)
	{
		// Order of choice: the upper-cased key if present, then "DEFAULT", then the map's first
		// key. For map {DEFAULT, US}, "us" gives "US" and "eu" gives "DEFAULT". For an empty map
		// the key is returned unchanged, even if it is null or lower case. The map must not be
		// null.
		if (keyName != null && !"".equals(keyName) && map.containsKey(keyName.toUpperCase()))
			return keyName.toUpperCase();

		if (map.containsKey("DEFAULT"))
			keyName = "DEFAULT";
		else
		{
			// The "first" key follows the map's iteration order, so it is predictable only for
			// ordered maps.
			for (Iterator<?> iterator = map.entrySet().iterator(); iterator.hasNext();)
			{
				Map.Entry<String, ?> mapEntry = (Map.Entry<String, ?>) iterator.next();

				keyName = mapEntry.getKey();
				break;
			}
		}

		return keyName;
	}

	/**
	 * Updates StrategyInfo List
	 * @param region, asset, strategyTList, regionAssetName, strategyBean, StrategyInfo List
	 * @throws Exception 
	 */	
	@SuppressWarnings("unchecked")
	private static void updateStratigiesInfoList(String region, String asset, List<StrategyT> strategyTList, String regionAssetName, Map<String, String> basicParameterOrderTypeMap, StrategyBean strategyBean, List<StrategyInfo> strategiesInfoList) throws Exception
	{
		// Supported order types are the basic ones minus this strategy's unsupported ones, plus
		// any OrdType its edits set. For example, basic {1,2,P}, unsupported {2} and an edit
		// OrdType=3 give {1,P,3}. An empty result becomes {"DEFAULT"}.
		for (Iterator<StrategyT> iterator1 = strategyTList.iterator(); iterator1
				.hasNext();)
		{
			StrategyT strategyT = iterator1.next();

			// A missing algo type counts as 0, which isValidStrategy accepts for both single and
			// multi orders.
			int strategyType = 0;
			if (strategyT.getAlgoType() != null)
				strategyType = strategyT.getAlgoType();

			String regionAssetStrategyName = regionAssetName + strategyT.getName();

			Set<String> supportedOrderTypesSet;
			// This is a per-strategy copy, so removals do not leak into the shared basic map used
			// by the next strategy.
			Map<String, String> initialOrderTypeMap = new LinkedHashMap<String, String>();
			initialOrderTypeMap.putAll(basicParameterOrderTypeMap);

			//---------Calculate UnSupportedOrderTypesT for particular strategy------START------>
			if (strategyBean.getStrategyUnSupportedOrderTypesMap() != null
					&& strategyBean.getStrategyUnSupportedOrderTypesMap().containsKey(regionAssetStrategyName))
			{
				UnSupportedOrderTypesT unSupportedOrderTypes = ((UnSupportedOrderTypesT) strategyBean.getStrategyUnSupportedOrderTypesMap().get(
						regionAssetStrategyName));

				List<UnSupportedOrderTypeT> unSupportedOrderTypeList = unSupportedOrderTypes.getUnSupportedOrderType();
				for (Iterator<UnSupportedOrderTypeT> iterator22 = unSupportedOrderTypeList.iterator(); iterator22.hasNext();)
				{
					UnSupportedOrderTypeT unSupportedOrderType = (UnSupportedOrderTypeT) iterator22.next();

					// Unsupported values that are not basic order types have no effect.
					if (initialOrderTypeMap.containsKey(unSupportedOrderType.getValue()))
						initialOrderTypeMap.remove(unSupportedOrderType.getValue());
				}
			}
			//---------Calculate UnSupportedOrderTypesT for particular strategy------END--------<

			//---------Calculate supportedOrderTypesSet for particular strategy------START------>
			supportedOrderTypesSet = new HashSet<String>();//to avoid duplicate string
			supportedOrderTypesSet.addAll(initialOrderTypeMap.keySet());

			// Edits are applied after the removals, so an OrdType named by an edit stays supported
			// even if it is also listed as unsupported.
			if (strategyT.getStrategyEdit().size() > 0)
			{
				for (Iterator<StrategyEdit> iterator2 = strategyT.getStrategyEdit().iterator(); iterator2.hasNext();)
				{
					StrategyEdit strategyEdit = iterator2.next();
					Edit edit = strategyEdit.getEdit();

					if (edit != null)
					{
						if (edit.getField() != null && edit.getValue() != null && "OrdType".equals(edit.getField()))
							supportedOrderTypesSet.add(edit.getValue());

						if (edit.getEdit() != null)
						{
							// Only one level of nested edits is scanned.
							for (Iterator<Edit> iterator3 = edit.getEdit().iterator(); iterator3.hasNext();)
							{
								Edit editListElement = iterator3.next();

								if (editListElement.getField() != null && editListElement.getValue() != null && "OrdType".equals(editListElement.getField()))
									supportedOrderTypesSet.add(editListElement.getValue());
							}
						}	
					}
				}
			}

			if (supportedOrderTypesSet.size() == 0)
				supportedOrderTypesSet.add("DEFAULT");
			//---------Calculate supportedOrderTypesSet for particular strategy------END--------<

			strategiesInfoList.add (new StrategyInfo(region, asset, supportedOrderTypesSet, strategyType, strategyT.getUiRep()));
		}//for strategyList
	}
	/**
	 * Returns the list of all provider xml file names.
	 * 
	 * @return the list of xml file names
	 */
	public static Collection<String> getAllProviderXMLNames()
	{
		try
		{
			// Returns null when the lookup fails; otherwise the names are sorted
			// case-insensitively in place.
			List<String> xmlFileList = getBrokerXmlFromConfig();
			if (xmlFileList == null)
				return null;
			Collections.sort(xmlFileList, String.CASE_INSENSITIVE_ORDER);
			return xmlFileList;
		}
		catch (Exception e)
		{
			UIUtils.logError(LookupUtil.class.getName(), "getAllProviderNames()", e);
			return null;
		}
	}

	/**
	 * Returns list of all FIXAtdl.xml files in system.
	 * 
	 * @return the list of xml files
	 */
	private static List<String> getBrokerXmlFromConfig() throws Exception
	{
		List<String> xmlFileList = null;

		try
		{
			// Only SQLException is caught here and turned into a null result; other exceptions
			// reach the caller.
			xmlFileList = ConfigUtilFactory.getDefaultInstance().getNamesByType(CONFIG_USERID, CONFIG_TYPE);
		}
		catch (SQLException e)
		{
			UIUtils.logError(LookupUtil.class.getName(), "getBrokerXmlFromConfig()", e);
		}

		return xmlFileList;
	}
	/**
	 * Parses all XML files in map for which jaxb object needs to be created. 
	 * @throws Exception
	 */
	public static Map<String, ProviderData> parseAllXmlFile() throws Exception
	{
		return BrokerAlgoUtils.populateMapFromProviderDataInDB();
	}
	/**
	 * Parses all XML files in provided list for which jaxb object needs to be 
	 * created.
	 * @param brokerXmlFileList - list of all xml file names
	 * @param brokerControllerMap - The contoller map holding ProviderData Object.
	 * @throws Exception
	 */
	public static void parseXmlFiles(String[] brokerXmlFileList, Map<String, ProviderData> brokerControllerMap) throws Exception
	{
		// Each file is handled on its own: a failure is logged, that file is left out, and the
		// others still load. The broker config is applied, as the bean is cached under the
		// broker ID. An existing entry with the same name is replaced.
		for (String xmlFileName : brokerXmlFileList)
		{
			try
			{
				Strategies strategies = createStrategiesInstance(xmlFileName);
				StrategyBean strategyBean = loadStrategyBean(xmlFileName, strategies, true);


				Set<String> strategyList = getStrategiesSet(strategyBean);
				List<StrategyInfo> strategyInfoList = getStrategyInfoList(strategyBean);
				Log.info(CLASS_NAME, "parseXmlFiles", "Xml File Name : " + xmlFileName);

				ProviderData data = new ProviderData (xmlFileName, strategies, strategyList, strategyInfoList);

				brokerControllerMap.put(xmlFileName, data);
			}
			catch (Exception e)
			{
				Log.error(CLASS_NAME, "parseXmlFiles", "Exception occurred while parising/loading broker data for xml - "+xmlFileName, e);
			}
		}
	}

	/**
	 * Loads and returns the StrategyBean using the strategies xml object and apply config file 
	 * on parsed strategies object.
	 * @param xmlFile
	 * @return
	 * @throws Exception
	 */
	public static StrategyBean loadStrategyBean(String xmlFile, boolean applyConfig) throws Exception
	{
		StrategyBean strategyBean = null;
		try 
		{
			// No repository data gives null strategies, which is reported here as an exception. A
			// JAXBException is rethrown as a new one carrying only its cause's text.
			Strategies strategies = createStrategiesInstance(xmlFile);
			if (strategies == null)
				throw new Exception("Xml File "+xmlFile+" is not present in repository");

			strategyBean = loadStrategyBean(xmlFile, strategies, applyConfig);
		}
		catch (JAXBException e)
		{
			UIUtils.logError("", "Error in parsing XML File : ", e);
			throw new javax.xml.bind.JAXBException("Error in parsing XML File : " + e.getCause());
		}
		return strategyBean;
	}



	/**
	 * Loads and returns the StrategyBean using the strategies xml object and apply config file 
	 * on parsed strategies object/xml file.
	 * @param xmlFile
	 * @param applyConfig
	 * @param config
	 * @param brokerStrategyBeanMap
	 * @return
	 * @throws Exception
	 * @throws JAXBException
	 */
	public static StrategyBean loadStrategyBean(String xmlFile, boolean applyConfig, FixAtdlConfig config,
			Map<String, StrategyBean> brokerStrategyBeanMap) throws Exception 
			{
		StrategyBean strategyBean = null;
		try 
		{
			Strategies strategies = createStrategiesInstance(xmlFile);
			if (strategies == null)
				throw new Exception("Xml File "+xmlFile+" is not present in repository");

			strategyBean = loadStrategyBean(xmlFile, strategies, applyConfig, config, brokerStrategyBeanMap);
		}
		catch (JAXBException e)
		{
			UIUtils.logError("", "Error in parsing XML File : ", e);
			throw new javax.xml.bind.JAXBException("Error in parsing XML File : " + e.getCause());
		}
		return strategyBean;
			}

	/**
	 * Loads the strategy bean using the parsed strategies and return to caller. 
	 * @param xmlFile
	 * @param strategies
	 * @param applyConfig
	 * @return
	 */
	private static StrategyBean loadStrategyBean(String xmlFile, Strategies strategies, boolean applyConfig){
		Map<String, StrategyBean> brokerStrategyBeanMap = BrokerAlgoProfileUtils.getBrokerStrategyBeanMap();
		FixAtdlConfig fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFile);
		return loadStrategyBean(xmlFile, strategies, applyConfig, fixAtdlConfig, brokerStrategyBeanMap);
	}

	/**
	 * Loads the strategy bean using the parsed strategies and return to caller. 
	 * @param xmlFile
	 * @param strategies
	 * @param applyConfig
	 * @return
	 */
	private static StrategyBean loadStrategyBean(String xmlFile, Strategies strategies, boolean applyConfig, FixAtdlConfig fixAtdlConfig, Map<String, StrategyBean> brokerStrategyBeanMap){

		// Beans are cached per broker ID in the shared map. A cached bean is returned as is: the
		// freshly parsed strategies are discarded and config is not applied, even when applyConfig
		// is true. Configs without a broker ID are never cached.
		String broker = null;
		if (fixAtdlConfig != null)
		{
			broker = fixAtdlConfig.getBrokerID();
		}

		if (broker != null && brokerStrategyBeanMap.containsKey(broker))
		{
			return brokerStrategyBeanMap.get(broker);
		}

		if (applyConfig)
		{ 
			// Apply the config file on the parsed strategies
			FixAtdlConfigManager.getInstance().applyConfigOnFixAtdlConfig(xmlFile, strategies, fixAtdlConfig);
		}

		StrategyBean strategyBean = new StrategyBean(xmlFile, strategies);
		if (broker != null)
		{
			brokerStrategyBeanMap.put(broker, strategyBean);
		}

		return strategyBean;
	}

	/**
	 * Creates and returns the 'strategies' jaxb bean.
	 * @param xmlFile
	 * @return
	 * @throws Exception
	 */
	private static Strategies createStrategiesInstance(String xmlFile) throws Exception
	{
		long time1 = System.currentTimeMillis();
		byte [] data = getXmlFileData(xmlFile);
		Log.info(CLASS_NAME, "createStrategiesInstance", "Time taken to get xml file from DB "+xmlFile+" Time "+(System.currentTimeMillis()-time1));
		// Null means the repository holds no entry for this name; callers decide whether that is
		// an error.
		if (data == null) return null;
		
		long time2 = System.currentTimeMillis();
		Strategies data1 =  FileUnmarshaller.createStrategiesInstance(data);
		Log.info(CLASS_NAME, "createStrategiesInstance", "Time taken create strategies instance "+xmlFile+ " Time "+(System.currentTimeMillis()-time2));
		
		return data1;
	}

	/**
	 * Returns the xml file data from database.
	 * @param xmlFile
	 * @return
	 * @throws Exception 
	 */
	private static byte [] getXmlFileData(String xmlFile) throws Exception
	{
		byte [] data;
		UIUtils.trace("Retreiving xml file: "+ xmlFile +" from database.");
		IConfigUtil util = ConfigUtilFactory.getDefaultInstance();

		Object obj = util.loadObject(CONFIG_USERID, CONFIG_TYPE, xmlFile);
		UIUtils.trace("Xml file retreived "+ xmlFile);
		// The repository may hold Base64 text or raw bytes. A null result passes through as null,
		// and any other type fails the cast.
		if (obj instanceof String)
		{
			data = Base64.decode((String) obj);
		}
		else
		{
			data = (byte[])obj;
		}

		return data;
	}
	/**
	 * Extracts all strategy names and return it to caller.
	 * @param strategyBean
	 * @return
	 */
	private static Set <String> getStrategiesSet(StrategyBean strategyBean)
	{
		// Layouts are checked in the same order as in getStrategyInfoList, but here strategies
		// from every broker are included. Names repeated across regions or asset types appear
		// once.
		Set <String> strategyList = new HashSet <String>();
		if (strategyBean.getBrokerList() != null) 
		{
			for (BrokerT brokerT : strategyBean.getBrokerList()) 
			{
				for (StrategyT strategy : brokerT.getStrategy()) 
				{
					strategyList.add(strategy.getName());
				}
			}

			return strategyList;
		}
		else if (strategyBean.getRegionList() != null) 
		{
			for (RegionT regionT : strategyBean.getRegionList()) 
			{
				if (regionT.getAssetType().size() > 0)
				{
					for (AssetTypeT assetTypeT : regionT.getAssetType()) 
					{
						for (StrategyT strategy : assetTypeT.getStrategy()) 
						{
							strategyList.add(strategy.getName());
						}
					}
				}
				else
				{
					for (StrategyT strategy : regionT.getStrategy()) 
					{
						strategyList.add(strategy.getName());
					}
				}
			}

			return strategyList;
		} 
		else if (strategyBean.getAssetTypeList() != null) 
		{
			for (AssetTypeT assetTypeT : strategyBean.getAssetTypeList()) 
			{
				for (StrategyT strategy : assetTypeT.getStrategy()) 
				{
					strategyList.add(strategy.getName());
				}
			}

			return strategyList;
		} 
		else
		{
			for (StrategyT strategy : strategyBean.getStrategyList(strategyBean.getXmlFileName())) 
			{
				strategyList.add(strategy.getName());
			}

			return strategyList;
		}
	}

	/**
	 * Checks for valid in strategy and multi-order and return the boolean value to caller.
	 * @param strategyInfo
	 * @param isMultiOrder
	 */
	public static boolean isValidStrategy(StrategyInfo strategyInfo, boolean isMultiOrder) 
	{
		// Types 0 and 2 are always valid, 1 only for multi-orders and 3 only for single orders;
		// any other type is never valid.
		if (strategyInfo.getStrategyType() == 0 || 2  == strategyInfo.getStrategyType() || (1  == strategyInfo.getStrategyType() && isMultiOrder) || (3  == strategyInfo.getStrategyType() && !(isMultiOrder)) )
		{
			return true;
		}
		return false;
	}
	/**
	 * Returns the repository configuration user name.
	 * @return
	 */
	
	
	public static String getRepositoryConfigUserId() 
	{
		return CONFIG_USERID;
	}
	/**
	 * Returns the repository XML config file type.
	 * @return
	 */
	public static String getRepositoryConfigType()
	{
		return CONFIG_TYPE;
	}
	
	public static void updateProviderDataMap(String xmlFileName, Map<String, ProviderData> brokerProviderDataMap) throws Exception{
		// Unlike parseXmlFiles, this applies config, keeps the bean in ProviderData and lets
		// exceptions reach the caller.
		final Strategies strategies = createStrategiesInstance(xmlFileName);
		final StrategyBean strategyBean = loadStrategyBean(xmlFileName, strategies, true);	
		final Set<String> strategyList = getStrategiesSet(strategyBean);
		final List<StrategyInfo> strategyInfoList = getStrategyInfoList(strategyBean);

		Log.info(CLASS_NAME, "updateProviderDataMap", "Xml File Name : "+xmlFileName);
		ProviderData data = new ProviderData (xmlFileName, strategies, strategyBean, strategyList, strategyInfoList);
		brokerProviderDataMap.put(xmlFileName, data);
	}
	
	public static StrategyBean loadStrategyBeanFromXML(String xmlFile, boolean applyConfig)
	{
		String METHOD_NAME = "loadStrategyBeanFromXML";
		StrategyBean strategyBean = null;
		try 
		{
			// This bypasses the broker bean cache and uses applyConfig rather than
			// applyConfigOnFixAtdlConfig. Any error is logged and null is returned.
			Strategies strategies = createStrategiesInstance(xmlFile);
			if (strategies == null)
				throw new Exception("Xml File "+xmlFile+" is not present in repository");
			
			if (applyConfig)
				FixAtdlConfigManager.getInstance().applyConfig(xmlFile, strategies);
			
			strategyBean = new StrategyBean(xmlFile, strategies);
		}catch(Exception exe){
			Log.error(CLASS_NAME, METHOD_NAME, exe);
		}
		return strategyBean;
	}
	
	/**
	 * Parses all XML files in provided list for which jaxb object needs to be created. 
	 * 
	 * @param brokerXmlFileList -  list of all xml file names
	 * @return ProviderDataMap - The contoller map holding ProviderData Object, it returns empty object in case of any parising issue.
	 */
	public static Map<String, ProviderData> getProviderDataMap(String [] brokerXmlFileList)
	{
		Map<String, ProviderData> brokerProviderMap =  new HashMap<>();
		for (String xmlFileName : brokerXmlFileList)
		{
			try
			{
				// The bean is built directly, so config is not applied and the broker cache is
				// neither read nor filled. Files that fail are left out of the result.
				final Strategies strategies = createStrategiesInstance(xmlFileName);
				final StrategyBean strategyBean = new StrategyBean(xmlFileName, strategies);
				final Set<String> strategyList = getStrategiesSet(strategyBean);
				final List<StrategyInfo> strategyInfoList = getStrategyInfoList(strategyBean);
				ProviderData data = new ProviderData (xmlFileName, strategies, strategyList, strategyInfoList);
				brokerProviderMap.put(xmlFileName, data);
			}
			catch (Exception e)
			{
				Log.error(CLASS_NAME, "getProviderDataMap", "Exception occurred while parising/creating provider data for xml - "+xmlFileName, e);
			}
		}
		return brokerProviderMap;	
	}

}
