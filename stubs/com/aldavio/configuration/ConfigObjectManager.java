/* Stand-in for the host platform's ConfigObjectManager (com.aldavio.configuration): the effective configs
   of the current user (setting USER_ID) as objects, filled by the described variable names. */
package com.aldavio.configuration;

import com.aldavio.configuration.global.GlobalPropertiesManager;
import com.aldavio.configuration.global.UserGroupAccessor;
import com.aldavio.configuration.util.ConfigHelper;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigObjectManager {
    private static final ConfigObjectManager INSTANCE = new ConfigObjectManager();

    public static ConfigObjectManager getInstance() {
        return INSTANCE;
    }

    /** One object per instance the current user sees: global instances and overrides of the user or the user's groups. */
    public <T> Map<String, T> getAllConfigObjects(String configDescriptionPath, Class<T> clazz) throws Exception {
        String user = UserGroupAccessor.getInstance().getUserId();
        List<String> groups = UserGroupAccessor.getInstance().getGroups(user);
        Set<String> instanceNames = new LinkedHashSet<String>();
        for (Config config : ConfigManagerFactory.getInstance().getConfigManager().loadConfigs(configDescriptionPath)) {
            String owner = GlobalPropertiesManager.getUserOrGroupName(config);
            boolean visible = GlobalPropertiesManager.isUserConfig(config) ? user.equals(owner)
                    : !GlobalPropertiesManager.isGroupConfig(config) || groups.contains(owner);
            if (visible) {
                instanceNames.add(GlobalPropertiesManager.getInstanceName(config.getId()));
            }
        }
        Map<String, T> objects = new LinkedHashMap<String, T>();
        for (String instanceName : instanceNames) {
            objects.put(instanceName, getConfigObject(configDescriptionPath, instanceName, clazz, false));
        }
        return objects;
    }

    /** The instance's effective config as an object; null when it does not exist, unless createFromDefaults. */
    public <T> T getConfigObject(String configDescriptionPath, String instanceName, Class<T> clazz, boolean createFromDefaults)
            throws Exception {
        IConfigManager manager = ConfigManagerFactory.getInstance().getConfigManager();
        ConfigDescription cd = manager.getConfigDescription(configDescriptionPath);
        if (cd == null) {
            throw new Exception("Config Description not found with key : " + configDescriptionPath);
        }
        Config config = manager.loadEffectiveConfig(UserGroupAccessor.getInstance().getUserId(), configDescriptionPath, instanceName);
        if (config == null) {
            if (!createFromDefaults) {
                return null;
            }
            config = ConfigHelper.createConfig(cd, instanceName);
        }
        return clazz.cast(ConfigHelper.populateObject(config, cd, clazz.getDeclaredConstructor().newInstance()));
    }
}
