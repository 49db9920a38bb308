/*
 * Holds the FixAtdl settings as one shared instance, read from the configuration store at
 * "/BrokerAlgos/FixAtdlSettings". The constructor gets the config manager, registers a listener on
 * that path, loads the current user's effective config into fields, and logs the result. Each
 * field starts with a default and is overwritten only when its named child exists in the loaded
 * config. The inner listener repeats the load and log whenever a save, delete or rename event
 * refers to that same path.
 */
package com.aldavio.fixatdl.config;

import com.indigo.sahara.communicator.ZConnection;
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
import com.aldavio.library.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public  class FixAtdlSettingsConfigManager {

	/**
	 * Used as the source tag in every Log call in this class.
	 */
	private static final String CLASS_NAME = FixAtdlSettingsConfigManager.class.getName();
	/**
	 * Set once in the constructor and used only to register the listener; loading asks the factory
	 * for the manager again.
	 */
	private IConfigManager configManager;
	/**
	 * The defaults here stay in effect for any setting whose child is absent from the loaded
	 * config, or whose step is never reached because loading threw earlier.
	 */
	private boolean enableShortcutOnXmlLoad = true;
	private int cacheMaxSize = 100;
    private boolean showBrokerReplaceGUIForOrderSentFromWO = true;
    private boolean strategyAmendConfirmation = false;
    private String brokerSeparator = "|";
    private boolean completeTimeValue = false;
    private boolean enableComplianceRuleFlow = false;
    private boolean autoPopulateQtyInPairs = false;
    private String autoPopulateQtySource = "Open Quantity";
    private String pairsReplaceHandleClass = null;
    private boolean allowNormalization = false;
    private boolean allowChangesToRestoreProfile = true;
    private boolean enableFractionalPricing = false;
    /**
     * Nothing in this class assigns this after initialization, so its getter returns false.
     */
    private boolean givePreferenceToNormalizationOverProfileData = false;
    private boolean useCachedDataToRestoreProfile = true;
    /**
     * Replaced as a whole by the list object held in the config when that value is non-null, so
     * the instance here is only the empty starting list.
     */
    private List<String> listOfTagsForReplace = new ArrayList<>();
    private String executorTypeName = "";
    
    /**
     * Holder-class idiom: the JVM creates INSTANCE during class initialization on the first
     * getInstance call, so construction runs once without explicit locking.
     */
    private static class SingletonHolder {
		private static final FixAtdlSettingsConfigManager INSTANCE = new FixAtdlSettingsConfigManager();
	}

	public static FixAtdlSettingsConfigManager getInstance()
	{
		return SingletonHolder.INSTANCE;
	}
	
	public boolean isEnableShortcutOnXmlLoad() {
		return enableShortcutOnXmlLoad;
	}

	public int getCacheMaxSize() {
		return cacheMaxSize;
	}
    
    public boolean isShowBrokerReplaceGUIForOrderSentFromWO() {
		return showBrokerReplaceGUIForOrderSentFromWO;
	}
    
    public boolean isStrategyAmendConfirmation() {
        return strategyAmendConfirmation;
    }
    
    public String getBrokerSeparator() {
		return brokerSeparator;
	}

    public String getPairsReplaceHandleClass() {
    	return pairsReplaceHandleClass;
    }

    public boolean isCompleteTimeValue() {
        return completeTimeValue;
    }

    public boolean isEnableComplianceRuleFlow() {
        return enableComplianceRuleFlow;
    }

    public boolean isAutoPopulateQtyInPairs() {
        return autoPopulateQtyInPairs;
    }
    
    /**
     * Changes only the in-memory value; the next reload overwrites it if the config has the
     * matching child.
     */
    public void setAutoPopulateQtyInPairs(boolean autoPopulateQtyInPairs) {
    	this.autoPopulateQtyInPairs = autoPopulateQtyInPairs;
    }
    public String getAutoPopulateQtySource() {
        return autoPopulateQtySource;
    }

    /**
     * In-memory only, like the setter above; a reload that finds the source child replaces it.
     */
    public void setAutoPopulateQtySource(String autoPopulateQtySource) {
    	this.autoPopulateQtySource = autoPopulateQtySource;
    }

    public boolean isAllowNormalization() {
		return allowNormalization;
	}
    
    public boolean isEnableFractionalPricing() {
		return enableFractionalPricing;
	}

	public String getExecutorTypeName() {
		return executorTypeName;
	}
	
    /**
     * Any exception is caught and logged, so the singleton is still created and falls back to the
     * field defaults. If the manager is null, no listener is registered and the settings never
     * reload after this first load.
     */
    private FixAtdlSettingsConfigManager(){
    	try {
    		configManager = ConfigManagerFactory.getInstance().getConfigManager();
    		ConfigListener listener = new FixAtdlSettingsConfigListener();
    		if(configManager != null) {
    			configManager.addConfigListener("/BrokerAlgos/FixAtdlSettings", listener);
	        }
    		// Load comes before log so that the log lines show the loaded values rather than the
    		// defaults.
    		loadFixAtdlSettingsData();
    		logFIXATDLSettingData();
		} catch (Exception e) {
			Log.error(CLASS_NAME, "FixAtdlSettingsConfigManager", e);
		}
    }

	
	/**
	 * Reads each setting in a fixed order inside one try block. If any step throws, the settings
	 * read before it keep their new values and every later one keeps its previous value.
	 */
	private void loadFixAtdlSettingsData() {
		try {
			// Loads the effective config for the logged-in user's id. If the manager or the
			// returned config is null, the NullPointerException that follows is caught below and
			// no field changes.
			Config config = ConfigManagerFactory.getInstance().getConfigManager().loadEffectiveConfig(ZConnection.getInstance().getUserProfile().getUserId(), "/BrokerAlgos/FixAtdlSettings");
	        Config enableShortcutConfig = config.getChild("Enable shortcut after xml is loaded");
	        if (enableShortcutConfig != null) {
	        	  // The cast unboxes the stored object, so a null or non-Boolean value throws, and
	        	  // the catch then skips every setting after this one.
	        	  enableShortcutOnXmlLoad = (boolean) enableShortcutConfig.getValue();
	        }
	        Config cacheSizeConfig = config.getChild("Maximum cache object size");
	        if (cacheSizeConfig != null) {
	        	  cacheMaxSize = (int) cacheSizeConfig.getValue();
	        }
	          
	        Config showBrokerReplaceGUIConfig = config.getChild("Show Broker Replace GUI for orders sent from Wave Optimizer");
	        if (showBrokerReplaceGUIConfig != null) {
                showBrokerReplaceGUIForOrderSentFromWO = (boolean) showBrokerReplaceGUIConfig.getValue();
	        }
	        Config strategyAmendConfirmationConfig = config.getChild("Strategy Amend Confirmation");
	        if (strategyAmendConfirmationConfig != null) {
                strategyAmendConfirmation = (boolean) strategyAmendConfirmationConfig.getValue();
	        }
	        
	        Config brokerSeparatorConfig = config.getChild("Separator for Broker and Global Profile Name");
			if (brokerSeparatorConfig != null) {
				// The stored value must be a String; any other type throws ClassCastException
				// here.
				brokerSeparator = ((String) brokerSeparatorConfig.getValue()).toString();
	        }
			
			Config completeTimeValueConfig = config.getChild("Complete time when partial value is entered");
			if (completeTimeValueConfig != null) {
				completeTimeValue = (boolean) completeTimeValueConfig.getValue();
	        }

            Config enableComplianceRuleFlowConfig = config.getChild("Enable FixAtdl Flow for Compliance Rules");
            if (enableComplianceRuleFlowConfig != null) {
                enableComplianceRuleFlow = (boolean) enableComplianceRuleFlowConfig.getValue();
            }

            Config autoPopulateQtyConfig = config.getChild("Auto Populate Quantity in Menu Driven ATDL Pairs GUI");
            if (autoPopulateQtyConfig != null) {
                autoPopulateQtyInPairs = (boolean) autoPopulateQtyConfig.getValue();
            }
            
            Config autoPopulateQtySourceConfig = config.getChild("Source of Auto Populate Quantity in Menu Driven ATDL Pairs GUI");
            if (autoPopulateQtySourceConfig != null) {
                autoPopulateQtySource = (String) autoPopulateQtySourceConfig.getValue();
            }

            Config pairsReplaceHandle = config.getChild("Pairs Replace Handle Class");
            if (pairsReplaceHandle != null) {
	            	// Uses the typed accessor rather than a cast, as the Normalization,
	            	// restore-profile and caching settings also do.
	            	pairsReplaceHandleClass = pairsReplaceHandle.getStringValue();
            }
                        
            Config allowNormalizationConfig = config.getChild("Allow Normalization");
            if (allowNormalizationConfig != null) {
            	allowNormalization = allowNormalizationConfig.getBooleanValue();
            }
            
            Config allowChangesToRestoreProfile = config.getChild("Allow changes for restoration of the profile");
            if (allowChangesToRestoreProfile != null) {
            	// The local variable has the same name as the field, so "this." is needed to
            	// assign the field.
            	this.allowChangesToRestoreProfile = allowChangesToRestoreProfile.getBooleanValue();
            }

            Config enableFractionalPricingConfig = config.getChild("Enable Fractional Pricing");
            if (enableFractionalPricingConfig != null) {
            	enableFractionalPricing = (boolean) enableFractionalPricingConfig.getValue();
            }
            
            Config useCachedDataToRestoreProfile = config.getChild("Enable Caching of broker profile data");
            if (useCachedDataToRestoreProfile != null) {
            	this.useCachedDataToRestoreProfile = useCachedDataToRestoreProfile.getBooleanValue();
            }
            
            Config listOfATDLTags = config.getChild("List of tags to fetch the value from ZOrder for replace");
            if(listOfATDLTags != null) {
            	// Passes the config node itself; the helper checks its value for null before
            	// replacing the list.
            	setListOfTagsForReplace(listOfATDLTags);
            }
            
            Config executorTypeNameConfig = config.getChild("Executor Type");
            if (executorTypeNameConfig != null) {
            	executorTypeName = executorTypeNameConfig.getStringValue();
            }

	        
		} catch (Exception e) {
	        Log.error(CLASS_NAME, "loadFixAtdlSettingsData", "Error while loading FixAtdl Settings config descriptor",e);
	    }
	}
	
	/**
	 * A non-static inner class, so its handlers can call the outer instance's load and log methods
	 * directly.
	 */
	private class FixAtdlSettingsConfigListener extends ConfigListenerAdapter
    {
	
		private static final long serialVersionUID = 1L;

		public FixAtdlSettingsConfigListener() {
	        }
    	   	

	    /**
	     * Calls refreshData once for each deleted config's key; only keys that equal the settings
	     * path cause a reload.
	     */
	    public void configDeleted(DeleteConfigEvent deleteEvent) {
	        Set<Config> configs = deleteEvent.getConfigs();
	        for (Config config : configs) {
	            String configKey = config.getKey();
	            refreshData(configKey);
	        }
	    }

		
		/**
		 * Only an exact string match reloads. For example, a save of
		 * "/BrokerAlgos/FixAtdlSettings" and "/Other" reloads once and ignores the second key.
		 */
		private void refreshData(String configPath)  {
			if("/BrokerAlgos/FixAtdlSettings".equals(configPath)){
				Log.debug(CLASS_NAME, "refreshData", "Reloading/loading the FixAtdl Settings Data for the config path: " + configPath);
				loadFixAtdlSettingsData();
				logFIXATDLSettingData();
			}
		}
	    public void configRenamed(RenameConfigEvent renameEvent) {
	        ConfigPath oldPath = renameEvent.getOldPath();
	        ConfigPath newPath = renameEvent.getNewPath();
	    	// Refreshes only when the old and new description paths are equal, and refreshData
	    	// then also requires that path to be the settings path.
	    	if (Util.equals(oldPath.getConfigDescriptionPath(), newPath.getConfigDescriptionPath())) {
				refreshData(oldPath.getConfigDescriptionPath());
	    	}
	    }
	    
	    /**
	     * Same per-key loop as delete: two matching keys in one event reload and log twice.
	     */
	    public void configSaved(SaveConfigEvent saveEvent) {
	        Set<Config> configs = saveEvent.getConfigs();
	        for (Config config : configs) {
	            String configKey = config.getKey();
	            refreshData(configKey);
	        }
	    }

    }
	
	/**
	 * Each setting is logged on its own info line, and the whole block is wrapped in a try so that
	 * a logging failure cannot abort a load or reload.
	 */
	private void logFIXATDLSettingData() {
        final String METHOD_NAME = "logFIXATDLSettingData";
        try {
        	Log.info(CLASS_NAME, METHOD_NAME, "Enable shortcut after xml is loaded isEnabled: " + enableShortcutOnXmlLoad);
        	Log.info(CLASS_NAME, METHOD_NAME, "Maximum cache object size is " + cacheMaxSize);
        	Log.info(CLASS_NAME, METHOD_NAME, "Show Broker Replace GUI for orders sent from Wave Optimizer isVisible: " + showBrokerReplaceGUIForOrderSentFromWO);
            Log.info(CLASS_NAME, METHOD_NAME, "Strategy Amend Confirmation isConfirmed: " + strategyAmendConfirmation);
            Log.info(CLASS_NAME, METHOD_NAME, "Separator for Broker and Global Profile Name is " + brokerSeparator);
            Log.info(CLASS_NAME, METHOD_NAME, "Complete time when partial value is entered is " + completeTimeValue);
            Log.info(CLASS_NAME, METHOD_NAME, "Enable FixAtdl Flow for Compliance Rules isEnabled: " + enableComplianceRuleFlow);
            Log.info(CLASS_NAME, METHOD_NAME, "Auto Populate Quantity in Menu Driven ATDL Pairs GUI isEnabled: " + autoPopulateQtyInPairs);
            Log.info(CLASS_NAME, METHOD_NAME, "Source of Auto Populate Quantity in Menu Driven ATDL Pairs GUI is "+autoPopulateQtySource);
            Log.info(CLASS_NAME, METHOD_NAME, "Pairs Replace Handle Class is "+pairsReplaceHandleClass);
            Log.info(CLASS_NAME, METHOD_NAME, "Allow Normalization is "+allowNormalization);
            Log.info(CLASS_NAME, METHOD_NAME, "Allow changes for restoration of the profile is "+allowChangesToRestoreProfile);
            Log.info(CLASS_NAME, METHOD_NAME, "Enable Fractional Pricing is "+enableFractionalPricing);
            Log.info(CLASS_NAME, METHOD_NAME, "Enable Caching of broker profile data is "+useCachedDataToRestoreProfile);
            // The list is logged using its own toString, e.g. "[a, b]" for two tags.
            Log.info(CLASS_NAME, METHOD_NAME, "List of tags to fetch the value from ZOrder for replace are "+listOfTagsForReplace);
            Log.info(CLASS_NAME, METHOD_NAME, "Executor Type is "+executorTypeName);
        } catch (Exception e) {
        	Log.error(CLASS_NAME, METHOD_NAME, e);
        }
    }

	public boolean isAllowChangesToRestoreProfile() {
		return allowChangesToRestoreProfile;
	}
    
	public boolean isGivePreferenceToNormalizationOverProfileData() {
		return givePreferenceToNormalizationOverProfileData;
	}
	public boolean isUseCachedDataToRestoreProfile() {
		return useCachedDataToRestoreProfile;
	}

	/**
	 * Returns the field itself, so changes made by a caller alter the shared list until the next
	 * reload replaces it.
	 */
	public List<String> getListOfTagsForReplace() {
		return listOfTagsForReplace;
	}

	private void setListOfTagsForReplace(Config listOfTagsForReplace) {
		// A null value leaves the current list untouched.
		if(listOfTagsForReplace.getValue() != null) {
			// Empties the old list before the reference is swapped, so a caller still holding the
			// list from an earlier getter call now sees it empty.
			this.listOfTagsForReplace.clear();
			// Unchecked cast: only the value being a List is checked here, so non-String elements
			// fail later, where an element is used as a String.
			this.listOfTagsForReplace = (List<String>) listOfTagsForReplace.getValue();
		}
	}
	
}
