/*
 * Offers configuration helpers. getAllConfigObjects loads every config stored under a key and
 * decides, per instance name, whether a user, group or global config applies to the given user,
 * turning each winner into a new object of the requested class. Two factory methods build sortable
 * value providers: one holds a single fixed executor type, and the other lists the class names
 * that IsAssignableFromUtils reports as subclasses of IOrderExecutor.
 */
package com.aldavio.fixatdl.config;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.configuration.global.GlobalPropertiesManager;
import com.aldavio.configuration.global.UserGroupAccessor;
import com.aldavio.configuration.util.ConfigHelper;
import com.aldavio.fixatdl.executor.IOrderExecutor;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.utils.IsAssignableFromUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class FixAtdlConfigUtil
{   
    /**
     * A utility method for loading the two-level config objects.
     * Group config objects of the user's groups override the corresponding global config objects,
     * and a user config overrides the corresponding group and global configs.
     * 
     * @param key The key for which all config objects are to be loaded.
     * 
     * @param userId The user upon which the group or global configs
     * can alter according to the generic rules of overriding.
     * 
     * @param clazz The config object class into which the config values at the key
     * level are loaded.
     * 
     * @return The map of all config objects keyed by corresponding instance names. This map is unmodifiable.
     * @throws Exception 
     */

    public static <T> Map getAllConfigObjects(String key, String userId, Class<T> clazz)
        throws Exception
    {
        // The two override sets record instance names already claimed by a user or group config,
        // so later lower-precedence configs for that name are skipped.
        Map<String,Object> instanceMap = new HashMap<String,Object>();
        Set<String> overridenUserConfigs = new HashSet<String>();
        Set<String> overridenGroupConfigs = new HashSet<String>();
        
        // Get the uniquely configured instances of the current config object
        IConfigManager configManager  = ConfigManagerFactory.getInstance().getConfigManager();
        ConfigDescription cd = configManager.getConfigDescription(key);
        // A missing description is treated as an error, not as an empty result.
        if (cd == null) {
       
            throw new Exception("Config Description not found with key : "+key);
        }
        List<String> currentUserGroups =  UserGroupAccessor.getInstance().getGroups(userId);
        Set<Config> configSet = configManager.loadConfigs(key);
        // Configs arrive in set order, so precedence is enforced both ways: a lower-level entry
        // seen first is later overwritten in instanceMap under the same instance name, and one
        // seen after an override is skipped through the sets.
        for (Config config:configSet)
        {
          String instanceName = GlobalPropertiesManager.getInstanceName(config.getId());
          
          // Ids containing '!' count as user or group overrides only when the description is
          // multi-instance global; otherwise they go through the global branch.
          if(cd.isMultiInstanceGlobal() && isMultiInstanceUserOrGrpConfig(config.getId())){
            String configUserOrGroupName = GlobalPropertiesManager.getUserOrGroupName(config);
            boolean isGroupOverride = GlobalPropertiesManager.isGroupConfig(config);
            if(isGroupOverride){
              if(overridenUserConfigs.contains(instanceName)){
                LogUtil.log("A user override is found for the instance = "+instanceName+" ignoring group override = "+config.getId());
                continue;
              }
              else if((currentUserGroups!=null && currentUserGroups.contains(configUserOrGroupName))){
               
                  // Both override branches store the config returned by loadEffectiveConfig for
                  // this user and instance, not the raw group or user config. Group configs for
                  // groups the user is not in add nothing.
                  config = configManager.loadEffectiveConfig(userId,key,instanceName);
                  instanceMap.put(instanceName, ConfigHelper.populateObject(config,cd,clazz.newInstance()));
                  overridenGroupConfigs.add(instanceName);
                
              }
            }
            else{
              // A user config counts only when its owner equals userId; other users' configs are
              // dropped.
              if(GlobalPropertiesManager.isUserConfig(config) && StringUtils.equals(userId,configUserOrGroupName)){
                config = configManager.loadEffectiveConfig(userId,key,instanceName);
                instanceMap.put(instanceName, ConfigHelper.populateObject(config,cd,clazz.newInstance()));
                overridenUserConfigs.add(instanceName);
              }
            }
          }
          else {
             if(overridenUserConfigs.contains(instanceName) ||overridenGroupConfigs.contains(instanceName)){
               LogUtil.log("A User/Group override is found for the instance = "+instanceName+" ignoring global cofig = "+config.getId());
               continue;
             }
             else{
                // Each put creates a fresh object through clazz.newInstance, so clazz needs an
                // accessible no-argument constructor.
                instanceMap.put(instanceName, ConfigHelper.populateObject(config,cd,clazz.newInstance()));
              }
          }
        }
       
        LogUtil.logInfo("Loaded all objects for the key : "+key);
        return Collections.unmodifiableMap(instanceMap);
    }


    
    static boolean isMultiInstanceUserOrGrpConfig(String id)
    {
      // Example: an id of X!bob returns true, while X or null returns false.
      if(id!=null && id.contains("!")) {
        return true;
      }
      return false;
    }


    public static ValueProvider getExecutorTypeValueProvider( ) 
    {
        ValueProvider valueProvider = new ValueProvider(){

          private static final long serialVersionUID = 1L;
          
           // Built once per provider, so getValue returns this same modifiable list on every call.
           List<String> executorTypes = getList("Default");

            @Override
            public List<?> getValue() {
                return executorTypes;
            }

            public boolean isSortable() {
                return true;
            }
        };
        return valueProvider;
    }
    
    /**
     * Returns a new modifiable list in argument order; calling it with no arguments gives an empty
     * list.
     */
    private static List<String> getList(String ... elements){
       List<String> list =  new ArrayList<String>();
       for(String s: elements){
          list.add(s);
       }
       return list;
    }

    public static ValueProvider getExecutorClassesValueProvider( )
    {
         ValueProvider valueProvider = new ValueProvider(){

          private static final long serialVersionUID = 1L;
          
          // Subclass names are looked up and copied once, when the provider is created, so that
          // provider does not see later changes.
          List<String> executorClasses = new ArrayList<String>(getExecutorClasses());

            @Override
            public List<?> getValue() {
                return executorClasses;
            }

            public boolean isSortable() {
                return true;
            }
        };
        return valueProvider;
    }
    
    private static Collection<String> getExecutorClasses(){
        Collection<String> implClasses = IsAssignableFromUtils.getInstance().getQualifiedNamesForSubclasses(IOrderExecutor.class.getName());
        return implClasses;
    }
}
