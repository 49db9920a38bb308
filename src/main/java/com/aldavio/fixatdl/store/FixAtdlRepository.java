package com.aldavio.fixatdl.store;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.beans.StrategyInfo;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.IStrategiesProviderListener;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.utils.BrokerPriorityManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

/**
 * This class is used to parse the xml files and contains the entire broker xml data in memory at the single time.
 * This will be useful 
 * 		* To get the specific strategies for a region/assetType/broker.
 *      * To create strategyBean object from the xmlfile.
 */
public final class FixAtdlRepository {
	
	private Map<String, ProviderData> brokerProviderDataMap = Collections.synchronizedMap(new HashMap<String, ProviderData>());
	
	private List<IStrategiesProviderListener> listenerList = Collections.synchronizedList(new ArrayList<IStrategiesProviderListener>());

	private static final String CLASSNAME = FixAtdlRepository.class.getName();
	private volatile boolean initialized = false;
	/**
	 * A single worker thread runs listener callbacks one at a time, in the order refreshData
	 * queued them.
	 */
	private ExecutorService service = Executors.newSingleThreadExecutor();

	// thread safe singleton
	private static final class INSTANCE_HOLDER {
		/**
		 * The holder class is loaded only on the first getInstance call, so the JVM creates the
		 * repository lazily and exactly once.
		 */
		private static final FixAtdlRepository INSTANCE = new FixAtdlRepository();
	}

	/**
	 * Returns the instance of this class.
	 * 
	 * @return
	 */
	public final static FixAtdlRepository getInstance() {
		return INSTANCE_HOLDER.INSTANCE;
	}
	
	/**
	 * Constructor.
	 */
	private FixAtdlRepository() {
	}
	
	/**
	 * Synchronized together with refreshData, so an upload or delete refresh cannot interleave
	 * with the initial parse. The broker priority manager is initialized on every call, before the
	 * guard, even once parsing is done.
	 */
	public synchronized void initialize() {
		BrokerPriorityManager.getInstance().initialize();
		if (!initialized) {
			long startTime = System.currentTimeMillis();
			Log.info(CLASSNAME, "initialize", "Start");
			parseXmlFiles();
			initialized = true;
			Log.info(CLASSNAME, "initialize", "End");
			Log.info(CLASSNAME, "initialize","ATDL_Logging : Time taken to parse all the Xml files is :"
								+ (System.currentTimeMillis() - startTime) + " ms");
		} else
			Log.info(CLASSNAME, "initialize","Ignoring the request as the initialization is already complete");
	}

	/**
	 * Returns the repository config user id.
	 * 
	 * @return
	 */
	public static String getRepositoryConfigUserId() {
		return LookupUtil.getRepositoryConfigUserId();
	}
	
	/**
	 * Returns the repository config type.
	 * 
	 * @return
	 */
	public static String getRepositoryConfigType() {
		return LookupUtil.getRepositoryConfigType();
	}

	/**
	 * Method used to parse all the xml files.
	 * 
	 */
	private void parseXmlFiles() {
		try {
			brokerProviderDataMap = LookupUtil.parseAllXmlFile();
			Log.info(CLASSNAME, "parseXmlFiles", "Got provider data info from DB");
		} catch (Exception e) {
			// On failure the previous map is kept and initialized is still set to true below, so a
			// later initialize call will not retry the parse.
			Log.error(CLASSNAME, "parseXmlFiles()","Exception occurred while parsing broker XMLs ", e);
		}
	}
	
	/**
	 * calling to refresh repository data.
	 * 
	 * @param xmlFiles
 	 * @param eventType
	 */
	public synchronized void refreshData(String[] xmlFiles, String eventType) {
		// Event types other than UPLOAD and DELETE change no data, but listeners are still
		// notified with that type.
		if ("UPLOAD".equals(eventType)) {
			addNewXMLs(xmlFiles);
		} else if ("DELETE".equals(eventType)) {
			removeDeletedXMLs(xmlFiles);
		}

		if (listenerList != null) {
			synchronized (listenerList) {
			for (final IStrategiesProviderListener strategiesProviderListener : listenerList) {
				// Each listener is notified on the executor after the map has already been
				// updated, so the caller does not wait for listeners. A listener that throws is
				// logged and does not stop the others.
				service.execute(new Runnable() {
					@Override
					public void run() {
						try {
							strategiesProviderListener.onDataChange(eventType, xmlFiles);
						} catch (Exception e) {
							Log.warning(CLASSNAME,"updateBrokerAtdlListeners", "Exception occured while updating the listeners", e);
						}
					}
				});
			}
			}
		}

	}

	/**
	 * Adding the listener.
	 * 
	 * @param listener
	 */
	public void addStrategiesProviderListener(IStrategiesProviderListener listener) {
		listenerList.add(listener);
	}
	
	/**
	 * Removing the listener.
	 * 
	 * @param listener
	 */
	public void removeStrategiesProviderListener(IStrategiesProviderListener listener) {
		listenerList.remove(listener);
	}

	/**
	 * This method will be used to parse the newly added xml files and update the brokerProviderDataMap with these newly added xml files. 
	 * 
	 * @param xmlFiles
	 */
	private void addNewXMLs(String[] xmlFiles) {
		try {
			LookupUtil.parseXmlFiles(xmlFiles, brokerProviderDataMap);
		} catch (Exception e) {
			Log.warning(FixAtdlRepository.class.getName(), "addNewXMLs","Exception occurred while parsing newly added xmlfiles.", e);
		}
	}
	
	/**
	 * This method will be used to remove the deleted xml files from the brokerProviderDataMap. 
	 * 
	 * @param xmlFiles
	 */
	private void removeDeletedXMLs(String[] xmlFiles) {
		for (String xmlFile : xmlFiles) {
			// Keys are XML file names, the same names LookupUtil parses into provider data.
			brokerProviderDataMap.remove(xmlFile);
		}
	}
	
	/**
	 * Get XML strategy file and create strategyBean object. 
	 * 
	 * @param xmlFileName
	 * @param applyPreDefaults
	 * @return
	 * @throws Exception
	 */
	public StrategyBean createStrategyBean(String xmlFileName, boolean applyPreDefaults) throws Exception {
		return LookupUtil.loadStrategyBean(xmlFileName, applyPreDefaults);
	}
	
	/**
	 * 
	 * This method used to create strategyBean object from given strategyBeanMap.
	 *  
	 * @param xmlFileName
	 * @param applyPreDefaults
	 * @param brokerProfile
	 * @param strategyBeanMap 
	 * @return
	 * @throws Exception
	 */
	public StrategyBean createStrategyBean(String xmlFileName, boolean applyPreDefaults, FixAtdlConfig brokerProfile, Map<String, StrategyBean> strategyBeanMap) throws Exception {
		return LookupUtil.loadStrategyBean(xmlFileName, applyPreDefaults, brokerProfile, strategyBeanMap);
	}

	/**
	 * Get the strategy info for the provider and it will be used to show the strategies in the strategy table.
	 * 
	 * @param provider
	 * @param isMultiOrder
	 * @return
	 */
	public List<StrategyInfo> getStrategiesInfo(String provider, boolean isMultiOrder) {
		List<StrategyInfo> list = new ArrayList<StrategyInfo>();
		// An unknown provider gives an empty list, never null.
		if (brokerProviderDataMap.containsKey(provider)) {
			for (StrategyInfo strategyInfo : brokerProviderDataMap.get(provider).getStrategyInfoList()) {
				if (LookupUtil.isValidStrategy(strategyInfo, isMultiOrder)) {
					list.add(strategyInfo);
				}
			}					
		}
		return list;
	}
	
	/**
	 * Get the strategy names based on region,asset and orderType.
	 * 
	 * @param provider
	 * @param region
	 * @param assetType
	 * @param orderType
	 * @param isMultiOrder
	 * @return
	 */
	public List<String> getStrategyNames(String provider, String region, String assetType, String orderType, boolean isMultiOrder) {		
		List<String> list = new ArrayList<String>();
		if (brokerProviderDataMap.containsKey(provider)) {
			for (StrategyInfo strategyInfo : brokerProviderDataMap.get(provider).getStrategyInfoList()) {
				// A null region, asset type or order type means no filtering on that field. Region
				// and asset compare case-insensitively; the order type must match exactly.
				if (region != null && !strategyInfo.getRegion().equalsIgnoreCase(region)) {
					continue;
				}
				if (assetType != null && !strategyInfo.getAsset().equalsIgnoreCase(assetType)) {
					continue;
				}
				if (orderType != null && !strategyInfo.getSupportedOrderTypes().contains(orderType)) {
					continue;
				}
				if (LookupUtil.isValidStrategy(strategyInfo, isMultiOrder)){
					list.add(strategyInfo.getStrategyName());
				}
			}
		}
		return list;		
	}
	
	/**
	 * Returns the names of the providers that contain the given strategy.
	 *
	 * @param strategyName name of the strategy whose existence is to be searched.
	 *
	 * @return names of the providers associated with strategyName.
	 */
	public Collection<String> getStrategyProviderNames(String strategyName) {
		List<String> providers = new ArrayList<String>();
		for (Map.Entry<String, ProviderData> entry : brokerProviderDataMap.entrySet()) {
			if (entry.getValue().containsStrategy(strategyName)) {
				providers.add(entry.getKey());
			}
		}
		return providers;
	}
	
	/**
	 * Get all strategy names.
	 * 
	 * @return
	 */	
	public Collection<String> getAllStrategyNames() {
		Comparator<String> comparator = new Comparator<String>() {
			@Override
			public int compare(String strategyName1, String strategyName2) {
				int result = strategyName1.compareToIgnoreCase(strategyName2);
				return result;
			}
		};
		// Names that differ only in case collapse into one entry, and the first one added is kept;
		// "VWAP" and "vwap" from two providers give one name. The result is sorted
		// case-insensitively.
		Set<String> strategyNamesSet = new TreeSet<String>(comparator);
		for (ProviderData provider : brokerProviderDataMap.values()) {
			strategyNamesSet.addAll(provider.getAllStrategies());
		}
		return strategyNamesSet;
	}
	
	/**
	 * Return list of all xml file names.
	 * 
	 * @return xmlFileNameList
	 */
	public Set<String> getAllProviderNames() {
		// Until initialize finishes, names come from the config manager instead of the map. Once
		// initialized, the returned set is a read-only live view of the map keys, so later uploads
		// and deletes show through it.
		if(initialized) {
			return Collections.unmodifiableSet(brokerProviderDataMap.keySet());
		} else {
			return FixAtdlConfigManager.getInstance().getAllXmlFileNames();
		}
	}
	
	/**
	 * Get broker provider data map object.
	 * 
	 * @return brokerProviderDataMap
	 */
	public Map<String, ProviderData> getBrokerProviderDataMap() {
		return brokerProviderDataMap;
	}
	
	/**
	 * Method used to update the brokerProviderDataMap with the newly added xmlFileName and xml file content.
	 * 
	 * @param xmlFileName
	 */
	public void updateBrokerProviderDataMap(String xmlFileName) {
		// This local shadows the field but points at the same singleton map.
		Map<String, ProviderData> brokerProviderDataMap = FixAtdlRepository.getInstance().getBrokerProviderDataMap();
		try {
			LookupUtil.updateProviderDataMap(xmlFileName, brokerProviderDataMap);
		} catch (Exception e) {
			Log.error(CLASSNAME, "updateBrokerProviderDataMap", "Exception while updating provider data map for xml " + xmlFileName , e);
		}
	}
	
	@SuppressWarnings("unchecked")
	public StrategyT getStrategyT(StrategyBean strategyBean, String region, String assetType, String strategy, String broker) {
		// get strategyts based on broker/region/asset
		List<StrategyT> strategyList = null;
		// Lookup precedence: broker, then region with asset type, then region alone, then asset
		// type, and otherwise every strategy in the bean.
		if (StringUtils.isNotBlank(broker)) {//check for broker
			strategyList = (List<StrategyT>) strategyBean.getBrokerStrategyMap().get(broker);
		} else if (StringUtils.isNotBlank(region)) {//check for region
			if (StringUtils.isNotBlank(assetType)) {//check for region and assetType
				Map<String, List<StrategyT>> map = (Map<String, List<StrategyT>>) strategyBean.getRegionAssetStrategyMap().get(region+assetType);
				strategyList = map.get(region+assetType);
			} else {//only region
				strategyList = (List<StrategyT>) strategyBean.getRegionStrategyMap().get(region);
			}
		} else if (StringUtils.isNotBlank(assetType)) {//check for assetType
			strategyList = (List<StrategyT>) strategyBean.getAssetStrategyMap().get(assetType);
		} else {
			//get all strategyts
			strategyList = strategyBean.getStrategyList();
		}
		
		if (strategyList != null) {
			//get strategyT object
			for (StrategyT strategyT : strategyList) {
				// Matches the strategy argument against the wire value, case-sensitively. The
				// first match wins; with no match, or a null strategy, the method returns null.
				if (strategyT.getWireValue().equals(strategy)) {
					return strategyT;
				}
			}
		}
		
		return null;
	}
}
