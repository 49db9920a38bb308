/*
 * Keeps a pool of AtdlGuiPanel objects in the shared CacheManager, keyed by broker XML file name,
 * and acts as the factory the cache uses to build, reset and size them. A single instance
 * registers itself with the cache and subscribes to broker config changes and repository upload or
 * delete events; these drop a file's pooled panels and refill the pool as needed. initializePool()
 * decides which active brokers' XML files get pools, in priority order and within the configured
 * cache maximum, then asks the cache to ensure capacity for each. Callers borrow a panel with
 * getAvailableInstance, which also starts parameter event handling for its broker, and hand it
 * back with releaseInstance, which closes that handling and returns the panel to the cache.
 */
package com.aldavio.fixatdl.cache;

import com.indigo.utils.Log;
import com.aldavio.cache.core.CacheManager;
import com.aldavio.cache.core.CacheObjectHolder;
import com.aldavio.cache.core.CacheObjectInstantiationException;
import com.aldavio.cache.core.CacheableInstanceManager;
import com.aldavio.cache.core.ICacheItemKey;
import com.aldavio.cache.core.ICacheObjectKey;
import com.aldavio.configuration.ConfigObjectManager;
import com.aldavio.fixatdl.beans.BrokerAtdlConfigChangeEvent;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.config.listener.IBrokerAtdlConfigChangeListener;
import com.aldavio.fixatdl.createWaveDialog.data.IStrategiesProviderListener;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.event.AtdlParameterEventManager;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.BrokerPriorityManager;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class FixAtdlGuiPanelInstanceManager implements CacheableInstanceManager<AtdlGuiPanel> {

    /**
     * Class name passed as the source to every log call in this class.
     */
    private static final String CLASS_NAME = FixAtdlGuiPanelInstanceManager.class.getName();
    
    /** Unique instance of the cache instance manager */
    private static FixAtdlGuiPanelInstanceManager INSTANCE = new FixAtdlGuiPanelInstanceManager();
    
    /** Key associated with the cached AtdlGuiPanel items */
    private final FIXATDLGuiItemKey cacheItemKey = new FIXATDLGuiItemKey();

    private FixAtdlGuiPanelInstanceManager() {
        // Registration comes before the listener subscriptions, so any pool refill they trigger
        // finds this factory registered for the item key.
        register();
        
        FixAtdlConfigManager.getInstance().addBrokerAlgoChangeListener(new IBrokerAtdlConfigChangeListener() {
            
            @Override
            public void onBrokerAlgoConfigChange(final BrokerAtdlConfigChangeEvent e) {
                // On SAVED, each broker ID is reduced to its base ID. If the event marks it for
                // reload and it has a config, its XML's pooled panels are dropped and the pool is
                // refilled, so later borrows get panels built from the saved config.
                switch(e.getEventType()) {
                case SAVED:
                    for (String brokerId : e.getBrokerIds()) {
                        brokerId = AldavioATDLUtils.getBrokerIDFromMultiInstanceKey(brokerId);
                        if(e.isObjectToBeReloaded(brokerId)) {
                            FixAtdlConfig fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerID(brokerId);
                            if(fixAtdlConfig != null) {
                                String xmlName = fixAtdlConfig.getXmlFileName();
                                // Removal runs only when the cache already holds entries for this
                                // XML, but initializePool runs either way, so a newly saved broker
                                // also gets a pool.
                                if (CacheManager.getInstance().isObjectAvailable(getItemKey(), getObjectKey(xmlName))) {
                                    removeAllFromThePool(xmlName);
                                }
                                initializePool(xmlName);
                            }
                        }
                    }
                    break;

                case DELETED:
                    
                    // The XML names for deleted brokers come from the event's own map rather than
                    // a config lookup; a broker missing from the map is only logged.
                    Map<String, String> brokerIdXmlFileNameMap = e.getBrokerIdXmlFileNameMap();
                    
                    for (String brokerId : e.getBrokerIds()) {
                        //removing multiple instance name and get the original broker id
                        brokerId = AldavioATDLUtils.getBrokerIDFromMultiInstanceKey(brokerId);
                        
                        String xmlFileName = brokerIdXmlFileNameMap.get(brokerId);
                        if (xmlFileName != null) {
                            // Remove all the cached AtdlGuiPanel instances.
                            removeAllFromThePool(xmlFileName);
                        }
                        else{
                            Log.debug(CLASS_NAME, "onBrokerAlgoConfigChange", "Config is not found for the broker ID: "+brokerId);
                        }
                        
                        try {
                            // The config store is queried again and the pool is rebuilt only if
                            // the broker still has a config; any exception from this lookup is
                            // logged, so the remaining broker IDs are still handled.
                            FixAtdlConfig config = (FixAtdlConfig) ConfigObjectManager.getInstance()
                                           .getConfigObject("/BrokerAlgos/Config", brokerId, FixAtdlConfig.class, false);
                            
                            //Reload the pool only if the config still exists.
                            if(config != null) {
                                String xmlName = FixAtdlConfigManager.getInstance().getConfigForBrokerID(brokerId).getXmlFileName();
                                initializePool(xmlName);
                            }
                        }
                        catch (Exception ex) {
                            Log.error(CLASS_NAME, "onBrokerAlgoConfigChange", "Exception while getting config for the path: " +
                            		"/BrokerAlgos/Config" + "and for instance: " + brokerId, new Object[]{ex});
                        }
                    }
                    break;

                default:
                    break;
                }
            }
        });
        
        // listens for data changes in repository
        FixAtdlRepository.getInstance().addStrategiesProviderListener(new IStrategiesProviderListener() {
            @Override
            public void onDataChange(String event, String[] xmlFiles) {
                // An upload of an already cached XML drops its panels before refilling. An
                // uncached XML is pooled only if some broker config names it; otherwise it is
                // skipped.
                if("UPLOAD".equals(event)){
                    for(String xmlFile : xmlFiles){
                        if (CacheManager.getInstance().isObjectAvailable(getItemKey(), getObjectKey(xmlFile))) {
                            removeAllFromThePool(xmlFile);
                        }
                        else if(!FixAtdlConfigManager.getInstance().getAllXmlFileNames().contains(xmlFile)){
                            continue;
                        }
                        initializePool(xmlFile);
                    }
                }
                else if("DELETE".equals(event)){
                    // A repository delete drops every pooled panel for each listed XML and does
                    // not refill.
                    for(String xmlFile : xmlFiles){
                        removeAllFromThePool(xmlFile);
                    }
                }
            }
        });
    }
    
    /**
     * Expects exactly one non-null argument, the broker XML file name, and builds a panel through
     * the GUI factory using the broker ID from that XML's config. Any failure, including bad
     * arguments or a missing config, is not thrown but returned inside the holder together with
     * the arguments.
     */
    public CacheObjectHolder createInstance(Object...objects) {
        AtdlGuiPanel guiPanel;
        try {
            if(objects == null || objects.length != 1 || objects[0] == null) {
                throw new IllegalArgumentException("Invalid arguments "+Arrays.toString(objects));
            }
            FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML((String)objects[0]);
           if(config == null) {
               throw new IllegalStateException("Please add configuration for "+(String)objects[0]);
           }
            Log.debug(CLASS_NAME, "createInstance", "Creating AtdlGuiPanel for xml " + ((String) objects[0]));
            String brokerID = FixAtdlConfigManager.getInstance().getConfigForBrokerXML((String)objects[0]).getBrokerID();
            guiPanel = (AtdlGuiPanel) FixAtdlGUIFactory.createAtdlGui(brokerID);
            
        } catch (Exception e) {
            return new CacheObjectHolder(e,objects);
        } 
        return new CacheObjectHolder(guiPanel);
    }

    public void resetInstance(CacheObjectHolder<AtdlGuiPanel> cacheHolder) throws Exception {
        // The holder must contain an AtdlGuiPanel; any exception from its reset propagates to the
        // caller.
        AtdlGuiPanel guiPanel = (AtdlGuiPanel) cacheHolder.getCacheObject();
        guiPanel.reset();
    }

    public static CacheableInstanceManager<AtdlGuiPanel> getInstance() {
        return INSTANCE;
    }
    
    public int getCacheObjectsMaxSize() {
        // Read from the FIX ATDL settings on every call; initializePool() uses the same setting to
        // cap how many XML files get pools.
        return FixAtdlSettingsConfigManager.getInstance().getCacheMaxSize();
    }

    @Override
    public ICacheObjectKey getObjectKey(Object... objects) {
        // Only the first argument is used, cast to String as the XML file name. An empty argument
        // array is rejected, and a non-String first argument fails the cast.
        if(objects.length == 0) {
            throw new IllegalArgumentException("Incorrect arguments");
        }
        return new FIXAtdlGuiPanelObjectKey((String)objects[0]);
    }

    @Override
    public ICacheItemKey getItemKey() {
        return cacheItemKey;
    }

    public void register() {
        // Binds this manager to its item key in the cache; unregister below removes that binding.
        CacheManager.getInstance().registerCacheFactory(getItemKey(), this);
    }

    public void unregister() {
        CacheManager.getInstance().unregisterCacheFactory(getItemKey());
    }

    @Override
    public AtdlGuiPanel getAvailableInstance(Object... objects) throws CacheObjectInstantiationException, InterruptedException {
        // Borrows a panel for the given arguments from the cache. When one is returned, the broker
        // for the panel's current XML gets its parameter event handling initialized. The result is
        // null when the holder has no object, and a borrowed panel goes back through
        // releaseInstance.
        CacheObjectHolder<AtdlGuiPanel> item = null;
            item = CacheManager.getInstance().getCacheObject(getItemKey(), objects);
            if(item.getCacheObject() != null) {
                FixAtdlConfig atdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(((AtdlGuiPanel)item.getCacheObject()).getCurrentXmlFileName());
                if(atdlConfig != null) {
                    AtdlParameterEventManager.getInstance().initialize(atdlConfig.getBrokerID());
                }
            }
            return item.getCacheObject();
    }

    @Override
    public void releaseInstance(AtdlGuiPanel guiPanel) throws Exception {
        // A null panel is ignored. Otherwise, event handling is closed for the panel's current
        // XML, then the panel is returned to the cache under the key of its strategy bean's XML
        // file name.
        if(guiPanel != null) {
            AtdlParameterEventManager.getInstance().close(guiPanel.getCurrentXmlFileName());
            CacheManager.getInstance().release(getItemKey(), getObjectKey(guiPanel.getStrategyBean().getXmlFileName()),
                                               new CacheObjectHolder(guiPanel), guiPanel.getStrategyBean().getXmlFileName());
        }
    }
    
    private List<String> getBrokerXMLFileNamesSubListNotPresentInCache(List<String> brokerAlgoIDs,
                                                                       int noOfBrokersRequired) {
        // Walks the XML names in list order and collects up to noOfBrokersRequired names that have
        // no cache entry yet. Example: [A, B, C] with A cached and a limit of 2 gives [B, C]. A
        // limit of 0 or less, or an empty or null list, gives an empty result.
        List<String> resultIDs = new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(brokerAlgoIDs)) {
            Iterator<String> iterator = brokerAlgoIDs.iterator();
            while (iterator.hasNext() && (noOfBrokersRequired > 0)) {
                String xml = iterator.next();
                if (!CacheManager.getInstance().isObjectAvailable(getItemKey(),
                        new FIXAtdlGuiPanelObjectKey(xml))) {
                    resultIDs.add(xml);
                    --noOfBrokersRequired;
                }
            }
        }
        Log.debug(CLASS_NAME, "getBrokerXMLsSubListNotPresentInCache", "Sub-List of brokers: " + resultIDs);
        return resultIDs;
    }

    public void initializePool() {
        List<FixAtdlConfig> brokerDetails = new ArrayList<FixAtdlConfig>(FixAtdlConfigManager.getInstance().getBrokerIDConfigMap().values());

        // Orders configs by pool preparation priority, highest first, with equal priorities
        // ordered by broker ID in reverse. Example: priorities 5 and 3 put the 5 first, and IDs A
        // and B at equal priority put B first.
        Collections.sort(brokerDetails, new Comparator<FixAtdlConfig>() {           
            public int compare(FixAtdlConfig o1, FixAtdlConfig o2) {
                int result = 1;

                if (o1 == o2) {
                    result = 0;
                }
                else {
                    if (o2 == null) {
                        result = -1;
                    }
                    if (o1 == null) {
                        result = 1;
                    }
                    else if (o1.getPoolPreparationPriority().intValue() > o2.getPoolPreparationPriority().intValue()) {
                        result = -1;
                    }
                    else if (o1.getPoolPreparationPriority().intValue() == o2.getPoolPreparationPriority().intValue()) {
                        result = o1.getBrokerID().compareTo(o2.getBrokerID()) * -1;
                    }
                }

                return result;
            }
        });

        Map<String, ProviderData> brokerProviderDataMap = FixAtdlRepository.getInstance().getBrokerProviderDataMap();

        // When the repository's provider data map is empty it is filled from the database before
        // being read below.
        if(brokerProviderDataMap.isEmpty()){
            brokerProviderDataMap.putAll(BrokerAlgoUtils.populateMapFromProviderDataInDB());
        }

        List<String> brokerAlgoXMLs = new ArrayList<String>();
        for (FixAtdlConfig brokerDetail : brokerDetails) {
            // Only active brokers whose XML is known to the repository are pooled; for those, the
            // pairs flag is recorded from provider data when broker info is not yet held.
            String xmlFileName = brokerDetail.getXmlFileName();
            // check if broker is active and its xml is in the repository
            if (brokerDetail.isActive() && FixAtdlRepository.getInstance().getAllProviderNames().contains(xmlFileName)) {
                brokerAlgoXMLs.add(brokerDetail.getXmlFileName());
                // check if provider data map contains broker details
                if (!BrokerAlgoUtils.isBrokerInfoAvailable(brokerDetail.getBrokerID()) && brokerProviderDataMap.containsKey(xmlFileName)) {
                    boolean isPairs = brokerProviderDataMap.get(xmlFileName).getPairs();
                    BrokerAlgoUtils.updateBrokerInfoMap(brokerDetail.getBrokerID(), isPairs);
                    Log.info(CLASS_NAME, "initializePool", "Broker " + brokerDetail.getBrokerID() + " isPairs? " + isPairs);
                }

            }
        }

        Log.debug(CLASS_NAME, "initializePool", "ATDL_Logging : List of Active brokers: "+brokerAlgoXMLs);

        int cacheMaxSize = FixAtdlSettingsConfigManager.getInstance().getCacheMaxSize();
        int noOfActiveBrokers = brokerAlgoXMLs.size();
        int cacheCurrentSize = getObjectKeyCacheCurrentSize();
        Log.debug(CLASS_NAME, "initializePool", "cacheMaxSize:" + cacheMaxSize + ", noOfActiveBrokers:" + noOfActiveBrokers
                + ", cacheCurrentSize:" + cacheCurrentSize);
        
        // The branches split on how many XML keys already have cache entries. With an empty cache
        // and no more active brokers than the maximum, all of them are pooled; with more, only the
        // first maximum-many uncached ones in sorted order.
        if (cacheCurrentSize == 0 && noOfActiveBrokers <= cacheMaxSize) {
            initializePool(brokerAlgoXMLs);
        }
        else if (cacheCurrentSize <= 0 && noOfActiveBrokers > cacheMaxSize) {
            Log.debug(CLASS_NAME, "initializePool", "no. of active brokers is more than the set cache Max size, so only considering the first " + cacheMaxSize
                    + " broker(s) from the list");
            initializePool(getBrokerXMLFileNamesSubListNotPresentInCache(brokerAlgoXMLs, cacheMaxSize));
        }
        else if ((cacheCurrentSize > 0) && (cacheCurrentSize < cacheMaxSize) && noOfActiveBrokers > cacheMaxSize) {
            int subListIndex = cacheMaxSize - cacheCurrentSize;
            Log.debug(CLASS_NAME, "initializePool",
                    "(currentCacheSize + no. of active brokers) is more than the set cache Max" + " size, so only considering the first " + subListIndex
                            + " broker(s) from the list");
            initializePool(getBrokerXMLFileNamesSubListNotPresentInCache(brokerAlgoXMLs, subListIndex));
        }
        else if ((cacheCurrentSize > 0) && (cacheCurrentSize < cacheMaxSize) && noOfActiveBrokers <= cacheMaxSize) {
            // Example: a maximum of 10, with 3 cached and 5 active, gives min(7, 2) = 2 uncached
            // XML files.
            int subListIndex = Math.min((cacheMaxSize - cacheCurrentSize), (noOfActiveBrokers - cacheCurrentSize));

            Log.debug(CLASS_NAME, "initializePool", "currentCacheSize and active number of brokers are" + " less than cache Max size is more than the set cache"
                    + " Max size, so only considering the first " + subListIndex + " broker(s) from the list");
            initializePool(getBrokerXMLFileNamesSubListNotPresentInCache(brokerAlgoXMLs, subListIndex));
        }
        else if (cacheCurrentSize == cacheMaxSize) {
            // A full cache adds no new XML files: the uncached names are removed, leaving only the
            // cached ones, whose pools are topped up. Example: [A, B, C] with A and B cached
            // leaves [A, B]. When the cache holds more keys than the maximum, no branch matches
            // and nothing is filled.
            brokerAlgoXMLs.removeAll(getBrokerXMLFileNamesSubListNotPresentInCache(brokerAlgoXMLs, brokerAlgoXMLs.size()));
            initializePool(brokerAlgoXMLs);
        }
    }

    @Override
    public void removeAllFromThePool(Object... objects) {
        // Drops all pooled panels for the XML file name given as the first argument.
        CacheManager.getInstance().removeAllFromThePool(cacheItemKey, getObjectKey((String) objects[0]));
    }

    /**
     * initialize the AtdlGuiPanel object pool of the broker
     * 
     * @param brokerXMLFileName broker XML file name
     */
    void initializePool(String brokerXMLFileName) {
        // Asks the cache to bring this XML's pool up to capacity; every pool fill in this class
        // ends here.
        CacheManager.getInstance().ensurePoolCapacity(getItemKey(), brokerXMLFileName);
    }


    /* Initialization of the AtdlGuiPanel object pool XML file by XML file,
     * taking the broker priority into account when it is set.
     */
    private void initializePool(List<String> brokerAlgoIDs) {

        // A LinkedHashSet keeps the given order and drops duplicate names.
        Set<String> brokerIDsSet = new LinkedHashSet<String>(brokerAlgoIDs);

        BrokerPriorityManager brokerPriorityManager = BrokerPriorityManager.getInstance();
        boolean isPrioritySet = brokerPriorityManager.isPrioritySet();

        Log.debug(CLASS_NAME, "initializePool", "BrokerPriorityManager prioritySet " + isPrioritySet);
        // When broker priority is set, priority XML names not already present are appended after
        // the given ones, taking at most as many priority entries as there are given names.
        // Example: given [A, B] and priority [C, A, D], it takes [C, A] and yields [A, B, C].
        if (isPrioritySet) {
            List<String> brokerPriorityXMLs = new LinkedList<String>(brokerPriorityManager.getXmlFilePriority());

            int brokerXmlSize = brokerIDsSet.size();
            if (brokerPriorityXMLs.size() > brokerXmlSize) {
                brokerAlgoIDs = brokerPriorityXMLs.subList(0, brokerXmlSize);
                brokerIDsSet.addAll(brokerAlgoIDs);
            }
            else {
                brokerIDsSet.addAll(brokerPriorityXMLs);
            }

            Log.debug(CLASS_NAME, "initializePool", "Xml Priority List " + brokerIDsSet);

        }

        Set<String> xmlsProcessed = new HashSet<String>();
        List<String> xmlPriorityList = new LinkedList<String>();
        List<String> finalPriorityList = new LinkedList<String>();

        for (String resourceID : brokerIDsSet) {

            Log.debug(CLASS_NAME, "initializePool", "Xml Priority from BPM" + brokerPriorityManager.isPrioritySet() + " xmlfile " + resourceID);
            // Covers priority becoming set while this loop runs. The remaining work switches to
            // the priority list minus the names already processed, cut to the number of names
            // still left, and the loop stops. Because the current name is not yet processed, that
            // count is always positive. Example: set [A, B, C], with A processed and priority [C,
            // X, A, Y], gives [C, X].
            if (!isPrioritySet && brokerPriorityManager.isPrioritySet()) {
                Log.debug(CLASS_NAME, "initializePool", "Xml Priority List from BPM" + brokerIDsSet);

                xmlPriorityList.addAll(brokerPriorityManager.getXmlFilePriority());

                xmlPriorityList.removeAll(xmlsProcessed);

                int processedSize = xmlsProcessed.size();
                int size = brokerIDsSet.size() - processedSize;
                if (size > 0) {
                    finalPriorityList = xmlPriorityList.subList(0, Math.min(size, xmlPriorityList.size()));
                    break;
                }
            }

            initializePool(resourceID);
            xmlsProcessed.add(resourceID);
        }

        // Pools for the switched list are filled only after the loop has stopped.
        if (!finalPriorityList.isEmpty()) {
            Log.debug(CLASS_NAME, "initializePool", "final xmlPrioritySet " + finalPriorityList);
            for (String xmlFile : finalPriorityList) {
                initializePool(xmlFile);
            }
        }

    }

    /**
     * @return number of FIXAtdl GUI panel cache entry keys
     */
    private int getObjectKeyCacheCurrentSize() {
        // Counts the XML keys with cache entries under this item key; initializePool() compares
        // this count against the configured maximum.
        return CacheManager.getInstance().getCacheObjectKeyCurrentSize(cacheItemKey);
    }
    
    /**
     * @param objects broker XML file name as the first element
     * @return cache size set for the corresponding broker
     */
    public int getInstancesCacheSizeFromConfig(Object...objects) {
        // Per-broker pool size from the config of the XML given as the first argument; 0 when that
        // XML has no config.
        int cacheSize = 0;
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML((String)objects[0]);
        if(config != null) {
            cacheSize = config.getCacheSize();
        }
        return cacheSize;
    }
    
}
