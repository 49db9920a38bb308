/*
 * Serves per-broker strategy configuration and delegates storage, lookup and listener registration
 * to the FixAtdlConfigCollection held in facColl. One shared instance serves the current user.
 * Each impersonated user ID gets its own manager, created on first request and cached. That
 * manager's collection is wired to a listener that reloads it whenever a configuration is saved,
 * deleted, renamed, assigned or unassigned. applyConfigOnFixAtdlConfig copies a broker config onto
 * a parsed Strategies object, may rebuild its strategy list through a provider class loaded by
 * name, and then reorders that list by the config's sequence settings.
 */
package com.aldavio.fixatdl.config;

import com.indigo.utils.Log;
import com.aldavio.configuration.event.AssignConfigEvent;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.configuration.event.UnassignConfigEvent;
import com.aldavio.fixatdl.config.listener.IBrokerAtdlConfigChangeListener;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.utils.IValueProvider;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class FixAtdlConfigManager
{
    /**
     * Every lookup and listener call on this manager goes here; the current-user instance builds
     * it with no arguments, an impersonated instance with the user ID and a refresh listener.
     */
    private final FixAtdlConfigCollection facColl;
    
    private FixAtdlConfigManager() {
        this.facColl = new FixAtdlConfigCollection();
    }
    
    /**
     * Lazy holder: INSTANCE is built the first time getInstance() touches this class, and JVM
     * class initialization guarantees that happens once.
     */
    private static class InstanceHolder
    {
        static final FixAtdlConfigManager INSTANCE;
        
        static {
            INSTANCE = new FixAtdlConfigManager();
        }
    }
    
    /**
     * Cache of impersonated-user managers keyed by user ID; it is read and written only inside the
     * synchronized getInstance(String), and this class only ever adds to it.
     */
    private static Map<String, FixAtdlConfigManager> impersonatedUserIDToFixAtdlConfigManagerMap = new HashMap<String, FixAtdlConfigManager>();
    /**
     * Stays empty for the current-user instance; it is read only for the refresh listener's error
     * message.
     */
    private String impersonatedUserID="";
    
    /**
     * This constructor gets called from getInstance(String impersonatedUserId) methods 
     * @param impersonatedUserID
     */
    private FixAtdlConfigManager(String impersonatedUserID) {
        this.impersonatedUserID=impersonatedUserID;
        // The listener is an inner class, so it can reach this manager's facColl and reload it
        // when a configuration event arrives.
        this.facColl = new FixAtdlConfigCollection(impersonatedUserID,new ImpersonatedBrokerConfigChangeListener());
    }
    /**
     * This method is for getting instance for current user
     */
    public static synchronized FixAtdlConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This method is for getting instance for impersonated users
     * @param impersonatedUserId 
     */
    
    public static synchronized FixAtdlConfigManager getInstance(String impersonatedUserId) {
        //This scenario is the case for the user not on broker grp and user hits broker portal with out impersonation
        //so we want to return the instance for current user
        if(BrokerAlgoProfileUtils.isCurrentUser(impersonatedUserId)){
          // An ID that resolves to the current user shares the singleton instead of getting a
          // cached impersonation manager.
          return getInstance();
        }
        FixAtdlConfigManager configManager =impersonatedUserIDToFixAtdlConfigManagerMap.get(impersonatedUserId);
        //If config manager for the impersonated does not exist create for first time
        if(configManager==null){
            // Created once per ID, so later calls with the same ID get this manager back, along
            // with any listeners registered on it.
            configManager = new FixAtdlConfigManager(impersonatedUserId);
            impersonatedUserIDToFixAtdlConfigManagerMap.put(impersonatedUserId, configManager);
        }
        return configManager;
      }
    
    public Map<String, FixAtdlConfig> getBrokerIDConfigMap() {
        return this.facColl.getAllConfigInstances();
    }
    
    public Set<String> getAllBrokerIDs() {
        return this.facColl.getAllConfigInstances().keySet();
    }
        
	public Set<String> getAllActiveBrokerIDs()
	{
		return this.facColl.getAllActiveBrokers();
	}
    
    public Set<String> getAllXmlFileNames() {
        return this.facColl.getAllXmlFileNames();
    }
    
    public FixAtdlConfig getConfigForBrokerXML(String xmlFileName) {
        return this.facColl.getConfigForXmlName(xmlFileName);
    }
    
    public FixAtdlConfig getConfigForBrokerID(String brokerId) {
    	return this.facColl.getConfigForBrokerID(brokerId);
    }
       
    /**
     * Mutates strategies in place from fac; xmlFileName is not read. Blank string settings in fac
     * leave the XML values alone, while the boolean flags and userPriceValidation are overwritten
     * on every call that gets past the null checks.
     */
    public void applyConfigOnFixAtdlConfig(String xmlFileName, Strategies strategies, FixAtdlConfig fac){
    	if(strategies==null){
        	return;
        }
        if (fac==null) {
            return;
        }
        String unSupportedRegion = fac.getUnSupportedRegion();
        
        if (StringUtils.isNotBlank(unSupportedRegion)) {
            strategies.setDisableRegion(unSupportedRegion);
        }
        String regionOrderSequence = fac.getRegionOrderSequence();
        if (StringUtils.isNotBlank(regionOrderSequence)) {
            strategies.setRegionOrderSequence(regionOrderSequence);
        }
        strategies.setEnterKeySendsOrders(fac.isEnterKeySendsOrder());
        strategies.setGuiRefresh(fac.isGuiRefresh());
        
        String renameStrategies = fac.getRenameStrategies();
        if (StringUtils.isNotBlank(renameStrategies)) {
            strategies.setRenameStrategies(renameStrategies);
        }
        
        String disableStrategies = fac.getDisableStrategies();
        String enableStrategies = fac.getEnableStrategies();
        
        String disableStrategiesInXML = strategies.getDisableStrategies();
        String enableStrategiesInXML = strategies.getEnableStrategies();
        
        //if the XML has both, the disable list wins
        if(StringUtils.isNotBlank(disableStrategiesInXML)
                        &&  StringUtils.isNotBlank(enableStrategiesInXML)){
            strategies.setDisableStrategies(disableStrategiesInXML);
            strategies.setEnableStrategies(null);
        }
        
        // Precedence follows the order of these blocks: XML disable beats XML enable, a config
        // disable list then replaces whichever is set, and a config enable list, applied last,
        // beats both. Example: XML disable A and enable B with config enable C ends as enable C
        // and disable null.
        if (StringUtils.isNotBlank(disableStrategies)) {
            strategies.setDisableStrategies(disableStrategies);
            strategies.setEnableStrategies(null);
        }
        
        if (StringUtils.isNotBlank(enableStrategies)) {
            strategies.setEnableStrategies(enableStrategies);
            strategies.setDisableStrategies(null);
        }
        
        String disableAssetType = fac.getDisableAssetType();
        if (StringUtils.isNotBlank(disableAssetType)) {
            strategies.setDisableAssetType(disableAssetType);
        }
        
        String imageBackgroundColor = fac.getImageBackgroundColor();
        if (StringUtils.isNotBlank(imageBackgroundColor)) {
            strategies.setImageBackgroundColor(imageBackgroundColor);
        }
        
        String imageLocation = fac.getImageLocation();
        if (StringUtils.isNotBlank(imageLocation)) {
            strategies.setImageLocation(imageLocation);
        }
        
        strategies.setShowConfirmationSetting(fac.isShowConfirmSetting());
        
        strategies.setValidateBSSPriceTypes(fac.isValidateBSSPriceTypes());
        
        int userPriceValidation = fac.getUserPriceValidation();
        strategies.setUserPriceValidation(userPriceValidation);
        
        String strategiesProvider = fac.getStrategiesProvider();
        if(StringUtils.isNotBlank(strategiesProvider)){
            // The provider can add and drop strategies, so it runs before the ordering below sees
            // the list.
            addStrategyFromValueProvider(strategies, strategiesProvider,fac.getBrokerID());
        }
        
        //order Strategies list from config
        AldavioATDLUtils.orderStrategiesList(
                                        AldavioATDLUtils.getStrategyListFromStrategies(strategies),
                                        fac.getStrategiesCustomSequence(),
                                        getStrategiesSequenceType(fac));
    }

    /**
     * A null strategies or an XML name with no config leaves strategies untouched.
     */
    public void applyConfig(String xmlFileName, Strategies strategies) {
        if (strategies==null) {
            return;
        }
        
        FixAtdlConfig fac =  this.facColl.getConfigForXmlName(xmlFileName);
        if (fac==null) {
            return;
        }
        applyConfigOnFixAtdlConfig(xmlFileName , strategies , fac);
    }    
    
    public void removeBrokerAlgoChangeListener(IBrokerAtdlConfigChangeListener listner){
    	this.facColl.removeBrokerAlgoChangeListener(listner);
    }
    
    public void addBrokerAlgoChangeListener(IBrokerAtdlConfigChangeListener listner) {
        this.facColl.addBrokerAlgoChangeListener(listner);
    }
    
    /**
     * Passes the position straight through to the collection's listener list.
     */
    public void addBrokerAlgoChangeListener(int index, IBrokerAtdlConfigChangeListener listner) {
    	this.facColl.addBrokerAlgoChangeListener(index, listner);
    }
    
    
    
    // Dummy main for testing..
    public static void main(String[] args) throws Exception {
        for (String broker : FixAtdlRepository.getInstance().getAllProviderNames()) {
            System.out.println(broker + " " + getInstance().getConfigForBrokerXML(broker)); 
        }
    }
    
    /**
     * Expects a config to exist for xmlFileName; its stored sequence value is mapped to the enum
     * by getType.
     */
    public FixAtdlConfigDescriptor.StrategiesSequenceType getStrategiesSequenceType(String xmlFileName){
        return FixAtdlConfigDescriptor.StrategiesSequenceType.getType(this.getConfigForBrokerXML(xmlFileName).getStrategiesSeq());
    }
    
    public FixAtdlConfigDescriptor.StrategiesSequenceType getStrategiesSequenceType(FixAtdlConfig config){
        return FixAtdlConfigDescriptor.StrategiesSequenceType.getType(config.getStrategiesSeq());
    }
    
    public List<String> getStrategiesCustomSequence(String xmlFileName){
        return this.getConfigForBrokerXML(xmlFileName).getStrategiesCustomSequence();
    }
    
    /**
     * Rebuilds the strategy list from the class named in the config. That class needs a public
     * constructor taking the broker ID, and its getValue must return a map whose keys are strategy
     * names; each value is passed to copyStrategyT. New names are cloned from the strategy named
     * DUMMY, and names the provider no longer returns are dropped. Example: DUMMY, A, B with
     * provider keys A and C gives A and a copy named C.
     */
    @SuppressWarnings("unchecked")
    private void addStrategyFromValueProvider(Strategies strategies, String strategiesProvider,String brokerID)
    {
        IValueProvider strategyValueProvider = null;
        // Working copy, so the list inside strategies is replaced only after the provider
        // succeeds.
        List<StrategyT> strategyTList = new ArrayList<StrategyT>(AldavioATDLUtils.getStrategyListFromStrategies(strategies));
        List<String> strategyList = new ArrayList<String>();
        StrategyT strategyTTemplate = null;
        StrategyT dummyStrategy = null;
        // If several strategies are named DUMMY, the last one becomes the template.
        for(StrategyT strategyT : strategyTList){
            if(strategyT.getName().equals("DUMMY")){
                strategyTTemplate = strategyT;
                dummyStrategy = strategyT;
            }
            strategyList.add(strategyT.getName());
        }
        // Keeps the template itself out of the rebuilt list.
        strategyTList.remove(dummyStrategy);
        if(strategiesProvider!=null){
            try{
                @SuppressWarnings("rawtypes")
                Class strategyProviderClass = Class.forName(strategiesProvider);
                if(strategyProviderClass != null){
                    @SuppressWarnings("rawtypes")
                    Constructor constructor = strategyProviderClass.getConstructor(String.class);
                    strategyValueProvider = (IValueProvider)constructor.newInstance(new Object[]{brokerID});
                    Map<String, String> values = (Map<String, String>)strategyValueProvider.getValue();
                    for(Map.Entry<String, String> strategy : values.entrySet()) {
                        // strategyList still holds the names from before the template was removed,
                        // DUMMY included, so an existing name is kept as it is rather than copied
                        // again.
                        if(!strategyList.contains(strategy.getKey())){
                            StrategyT newStrategyT = AldavioATDLUtils.copyStrategyT(strategyTTemplate, strategy.getKey(), strategy.getValue());
                            strategyTList.add(newStrategyT);
                        }
                    }
                    // If strategy already exists but the channel name is modified, we need to remove that strategy
                    List<StrategyT> strategyTListToBeRemoved = new ArrayList<StrategyT>();
                    // Removal runs after additions, so only names returned by the provider
                    // survive.
                    for(StrategyT strategyT : strategyTList) {
                        if (!values.containsKey(strategyT.getName())) {
                            strategyTListToBeRemoved.add(strategyT);
                            continue;
                        }
                    }
                    strategyTList.removeAll(strategyTListToBeRemoved);
                    List<StrategyT> finalStrategyList = new ArrayList<StrategyT>(strategyTList);
                    AldavioATDLUtils.setStrategyListInStrategies(strategies, finalStrategyList);
                }
            }
            catch(Exception e){
                Log.error(this.getClass().getName(), "addStrategyFromValueProvider", "Error while instantiating value provider "+strategiesProvider+" for broker "+brokerID, e);
                // On failure, the list inside strategies is left unchanged apart from taking the
                // DUMMY template out of it.
                AldavioATDLUtils.getStrategyListFromStrategies(strategies).remove(dummyStrategy);
            }
        }
    }
    
    /**
     * Registered with an impersonated user's collection; each event it handles triggers a full
     * reload rather than an incremental update.
     */
    private class ImpersonatedBrokerConfigChangeListener  extends ConfigListenerAdapter{


        private static final long serialVersionUID = 1L;

        @Override
        public void configSaved(SaveConfigEvent saveEvent) {
            refreshCollection();            
        }

        @Override
        public void configDeleted(DeleteConfigEvent deleteEvent) {
            refreshCollection();
        }

        @Override
        public void configRenamed(RenameConfigEvent renameEvent) {
            refreshCollection();
        }

        @Override
        public void configAssigned(AssignConfigEvent assignEvent) {
            refreshCollection();
        }

        @Override
        public void configUnassigned(UnassignConfigEvent unassignEvent) {
            refreshCollection();
        }    
        
        private void refreshCollection(){
          // Logs an error instead of reloading when facColl is not set.
          if(FixAtdlConfigManager.this.facColl!=null) {
            FixAtdlConfigManager.this.facColl.refreshImpersonatedUserCollection();
          }else {
            LogUtil.logErr("Unable to update the config collection for the impersonated user = "+FixAtdlConfigManager.this.impersonatedUserID);
          }
        }
 
    }
}
