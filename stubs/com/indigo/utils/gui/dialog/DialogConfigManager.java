/* Stand-in for the host platform's DialogConfigManager (com.indigo.utils.gui.dialog): the saved
   dialog states (profiles) in memory, per user and namespace (a dialog's title), with a default
   per namespace. A global profile (name starting with GLOBAL_PREFIX) is shared by all users.
   Saving or deleting a profile is announced on the "Profile - Dialog State" user topic. */
package com.indigo.utils.gui.dialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.indigo.basketserver.SharedObjectEventManager;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.SharedObject;

public class DialogConfigManager {
    public static final String GLOBAL_PREFIX = "GLOBAL_";

    private static final Map<String, DialogConfigManager> instances = new HashMap<String, DialogConfigManager>();
    /** Global profiles: namespace -> name -> state. */
    private static final Map<String, Map<String, DialogConfig>> globalConfigs = new HashMap<String, Map<String, DialogConfig>>();

    private final String userId;
    private final Map<String, Map<String, DialogConfig>> configs = new HashMap<String, Map<String, DialogConfig>>();
    private final Map<String, String> defaultStateNames = new HashMap<String, String>();

    private DialogConfigManager(String userId) {
        this.userId = userId;
    }

    public static DialogConfigManager getInstance() {
        return getInstance(currentUser());
    }

    public static DialogConfigManager getInstance(String userId) {
        synchronized (instances) {
            DialogConfigManager manager = instances.get(userId);
            if (manager == null) {
                manager = new DialogConfigManager(userId);
                instances.put(userId, manager);
            }
            return manager;
        }
    }

    static String currentUser() {
        return ZConnection.getInstance().getUserProfile().getUserId();
    }

    public static boolean isGlobalProfile(String name) {
        return name != null && name.startsWith(GLOBAL_PREFIX);
    }

    private Map<String, DialogConfig> store(String namespace, String name) {
        Map<String, Map<String, DialogConfig>> byNamespace = isGlobalProfile(name) ? globalConfigs : configs;
        Map<String, DialogConfig> byName = byNamespace.get(namespace);
        if (byName == null) {
            byName = new LinkedHashMap<String, DialogConfig>();
            byNamespace.put(namespace, byName);
        }
        return byName;
    }

    public DialogConfig getConfig(String namespace, String name) {
        synchronized (instances) {
            return name == null ? null : store(namespace, name).get(name);
        }
    }

    /** The user's profiles and the global ones, sorted. */
    public Set<String> getAvailableConfigs(String namespace) {
        synchronized (instances) {
            Set<String> names = new TreeSet<String>(getGlobalAvailableConfigs(namespace));
            if (configs.containsKey(namespace)) {
                names.addAll(configs.get(namespace).keySet());
            }
            return names;
        }
    }

    public Set<String> getGlobalAvailableConfigs(String namespace) {
        synchronized (instances) {
            Map<String, DialogConfig> byName = globalConfigs.get(namespace);
            return byName == null ? new TreeSet<String>() : new TreeSet<String>(byName.keySet());
        }
    }

    public void saveConfig(String namespace, String name, DialogConfig config) {
        synchronized (instances) {
            store(namespace, name).put(name, config);
        }
        announce(namespace, name, "ADD");
    }

    public void deleteConfig(String namespace, String name) {
        synchronized (instances) {
            store(namespace, name).remove(name);
            if (name.equals(defaultStateNames.get(namespace))) {
                defaultStateNames.remove(namespace);
            }
        }
        announce(namespace, name, "DELETE");
    }

    public String getDefaultStateName(String namespace) {
        synchronized (instances) {
            return defaultStateNames.get(namespace);
        }
    }

    public void setDefaultStateName(String namespace, String name) {
        synchronized (instances) {
            defaultStateNames.put(namespace, name);
        }
    }

    private void announce(String namespace, String name, String operation) {
        SharedObject message = new SharedObject("Profile - Dialog State");
        message.put("Profile Operation", operation);
        message.put("State Type", namespace);
        message.put("Profile Name", name);
        message.put("Shared Object Sender UserID", currentUser());
        message.put("Shared Object Impersonated UserID", userId);
        SharedObjectEventManager.getInstance().publish(message);
    }
}
