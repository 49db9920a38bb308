/* Part of the stand-in for the host platform's configuration framework (com.aldavio.configuration): the
   IConfigManager that ConfigManagerFactory hands out. Keeps descriptions in memory and configs per
   description path and instance id in the host's object store (ConfigUtilFactory, user CONFIG_STORE_USER,
   type the description path, name the instance id), so they survive a restart; listeners are told only of
   changes under the path they registered. */
package com.aldavio.configuration;

import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.configuration.global.GlobalPropertiesManager;
import com.aldavio.configuration.global.UserGroupAccessor;
import com.aldavio.configuration.util.ConfigHelper;
import com.indigo.utils.Log;
import com.indigo.utils.properties.ConfigUtilFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class StoreConfigManager implements IConfigManager {
    private static final String CONFIG_STORE_USER = "_configuration";
    private final Map<String, ConfigDescription> descriptions = new LinkedHashMap<String, ConfigDescription>();
    private final Map<String, Map<String, Config>> store = new HashMap<String, Map<String, Config>>();
    private final Map<String, List<ConfigListener>> listeners = new ConcurrentHashMap<String, List<ConfigListener>>();

    public synchronized void addConfigDescriptor(ConfigDescriptor descriptor) {
        for (ConfigDescription cd : descriptor.getConfigDescriptions()) {
            descriptions.put(cd.getKey(), cd);
        }
    }

    public synchronized List<ConfigDescription> getConfigDescriptions() {
        return new ArrayList<ConfigDescription>(descriptions.values());
    }

    public synchronized ConfigDescription getConfigDescription(String key) {
        return descriptions.get(key);
    }

    public void addConfigListener(String configDescriptionPath, ConfigListener listener) {
        listeners.computeIfAbsent(configDescriptionPath, k -> new CopyOnWriteArrayList<ConfigListener>()).add(listener);
    }

    public Config createConfig(String configDescriptionPath, String instanceId) {
        ConfigDescription cd = getConfigDescription(configDescriptionPath);
        if (cd == null) {
            throw new IllegalArgumentException("No config description " + configDescriptionPath);
        }
        return ConfigHelper.createConfig(cd, instanceId == null && !cd.isMultipleInstances() ? "" : instanceId);
    }

    public synchronized Set<Config> loadConfigs(String configDescriptionPath) {
        Set<Config> configs = new LinkedHashSet<Config>();
        for (Config config : instances(configDescriptionPath).values()) {
            configs.add(config.copy());
        }
        return configs;
    }

    public synchronized Config loadConfig(ConfigPath path) {
        Config config = instances(path.getConfigDescriptionPath()).get(idOf(path.getInstanceName()));
        return config == null ? null : config.copy();
    }

    public Config loadEffectiveConfig(String userId, String configDescriptionPath) {
        return loadEffectiveConfig(userId, configDescriptionPath, "");
    }

    public Config loadEffectiveConfig(String userId, String configDescriptionPath, String instanceName) {
        String instance = idOf(instanceName);
        List<String> groups = UserGroupAccessor.getInstance().getGroups(userId);
        synchronized (this) {
            Map<String, Config> configs = instances(configDescriptionPath);
            List<Config> overrides = new ArrayList<Config>();
            for (String group : groups) {
                addIfPresent(overrides, configs.get(GlobalPropertiesManager.getGroupConfigId(group, instance)));
            }
            addIfPresent(overrides, configs.get(GlobalPropertiesManager.getUserConfigId(userId, instance)));
            Config global = configs.get(instance);
            ConfigDescription cd = descriptions.get(configDescriptionPath);
            Config effective;
            if (global != null) {
                effective = global.copy();
            } else if (cd != null && (!cd.isMultipleInstances() || !overrides.isEmpty())) {
                effective = ConfigHelper.createConfig(cd, instance);
            } else {
                return null;
            }
            effective.setId(instance);
            for (Config override : overrides) {
                for (Config child : override.getChildren()) {
                    if (child.getValue() != null) {
                        Object value = child.getValue() instanceof Config ? ((Config) child.getValue()).copy() : child.getValue();
                        Config target = effective.getChild(child.getKey());
                        if (target != null) {
                            target.setValue(value);
                        } else {
                            effective.addChild(new Config(child.getKey(), value));
                        }
                    }
                }
            }
            return effective;
        }
    }

    public List<String> saveConfig(Config config) {
        List<String> errors = new ArrayList<String>();
        ConfigDescription cd = getConfigDescription(config.getKey());
        if (config.getId() == null) {
            if (cd != null && cd.isMultipleInstances()) {
                errors.add("An instance name is required for " + config.getKey());
                return errors;
            }
            config.setId("");
        }
        if (cd != null) {
            validate(config, cd, errors);
        }
        if (!errors.isEmpty()) {
            return errors;
        }
        Config stored = config.copy();
        synchronized (this) {
            instances(config.getKey()).put(stored.getId(), stored);
            ConfigUtilFactory.store(CONFIG_STORE_USER, config.getKey(), stored.getId(), stored);
        }
        SaveConfigEvent event = new SaveConfigEvent(Collections.singleton(stored.copy()));
        for (ConfigListener listener : listenersOf(config.getKey())) {
            try {
                listener.configSaved(event);
            } catch (RuntimeException e) {
                Log.error(getClass().getName(), "saveConfig", "Config listener failed", e);
            }
        }
        return errors;
    }

    public void deleteConfig(ConfigPath path) {
        Config removed;
        synchronized (this) {
            removed = instances(path.getConfigDescriptionPath()).remove(idOf(path.getInstanceName()));
            if (removed != null) {
                ConfigUtilFactory.store(CONFIG_STORE_USER, path.getConfigDescriptionPath(), removed.getId(), null);
            }
        }
        if (removed == null) {
            return;
        }
        DeleteConfigEvent event = new DeleteConfigEvent(Collections.singleton(removed), Collections.singleton(path));
        for (ConfigListener listener : listenersOf(path.getConfigDescriptionPath())) {
            try {
                listener.configDeleted(event);
            } catch (RuntimeException e) {
                Log.error(getClass().getName(), "deleteConfig", "Config listener failed", e);
            }
        }
    }

    public void renameConfig(ConfigPath oldPath, ConfigPath newPath) {
        synchronized (this) {
            Config old = instances(oldPath.getConfigDescriptionPath()).remove(idOf(oldPath.getInstanceName()));
            if (old == null) {
                return;
            }
            Config moved = new Config(newPath.getConfigDescriptionPath(), old.getValue());
            moved.setId(idOf(newPath.getInstanceName()));
            for (Config child : old.getChildren()) {
                moved.addChild(child.copy());
            }
            ConfigUtilFactory.store(CONFIG_STORE_USER, oldPath.getConfigDescriptionPath(), old.getId(), null);
            instances(newPath.getConfigDescriptionPath()).put(moved.getId(), moved);
            ConfigUtilFactory.store(CONFIG_STORE_USER, newPath.getConfigDescriptionPath(), moved.getId(), moved);
        }
        Set<ConfigListener> targets = new LinkedHashSet<ConfigListener>(listenersOf(oldPath.getConfigDescriptionPath()));
        targets.addAll(listenersOf(newPath.getConfigDescriptionPath()));
        RenameConfigEvent event = new RenameConfigEvent(oldPath, newPath);
        for (ConfigListener listener : targets) {
            try {
                listener.configRenamed(event);
            } catch (RuntimeException e) {
                Log.error(getClass().getName(), "renameConfig", "Config listener failed", e);
            }
        }
    }

    /** Refuses a required child left empty, then runs each described child's validator on the child, in
     *  description order, table rows included. */
    private void validate(Config config, ConfigDescription cd, List<String> errors) {
        for (ConfigDescription childCd : cd.getChildren()) {
            Config child = config.getChild(childCd.getKey());
            if (child == null) {
                continue;
            }
            if (childCd.isRequired() && (child.getValue() == null || child.getValue().toString().trim().isEmpty())) {
                errors.add(childCd.getKey() + " is required");
                continue;
            }
            if (childCd.getPropertyValidator() != null) {
                String message = childCd.getPropertyValidator().validate(child);
                if (message != null) {
                    errors.add(message);
                }
            }
            if (childCd.isTable() && child.getValue() instanceof Config) {
                for (Config row : ((Config) child.getValue()).getChildren()) {
                    validate(row, childCd, errors);
                }
            }
        }
    }

    /** The configs of a path, read from the object store on first use. */
    private Map<String, Config> instances(String configDescriptionPath) {
        return store.computeIfAbsent(configDescriptionPath, path -> {
            Map<String, Config> configs = new LinkedHashMap<String, Config>();
            try {
                for (Object stored : ConfigUtilFactory.getDefaultInstance().loadObjects(CONFIG_STORE_USER, path).values()) {
                    configs.put(((Config) stored).getId(), (Config) stored);
                }
            } catch (SQLException e) {
                Log.error(getClass().getName(), "instances", "Cannot read the configs of " + path, e);
            }
            return configs;
        });
    }

    private List<ConfigListener> listenersOf(String configDescriptionPath) {
        List<ConfigListener> list = listeners.get(configDescriptionPath);
        return list == null ? Collections.<ConfigListener>emptyList() : list;
    }

    private static String idOf(String instanceName) {
        return instanceName == null ? "" : instanceName;
    }

    private static void addIfPresent(List<Config> list, Config config) {
        if (config != null) {
            list.add(config);
        }
    }
}
