/* Stand-in for the host platform's DialogConfigManager (com.indigo.utils.gui.dialog): the saved
   dialog states (profiles) per user and namespace (a dialog's title), with a default per
   namespace, kept in the host's object store (ConfigUtilFactory) so they survive a restart. A
   global profile (name starting with GLOBAL_PREFIX) is shared by all users. Saving or deleting a
   profile is announced on the "Profile - Dialog State" user topic. */
package com.indigo.utils.gui.dialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.indigo.basketserver.SharedObjectEventManager;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.SharedObject;
import com.indigo.utils.properties.ConfigUtilFactory;

public class DialogConfigManager {
    public static final String GLOBAL_PREFIX = "GLOBAL_";
    /** The store's user of the global profiles; each namespace is a store type of its own. */
    private static final String GLOBAL_USER = "_global";
    private static final String DEFAULTS = "Dialog State Defaults";

    private static final Map<String, DialogConfigManager> instances = new HashMap<String, DialogConfigManager>();

    private final String userId;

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

    private static String type(String namespace) {
        return "Dialog State " + namespace;
    }

    private String owner(String name) {
        return isGlobalProfile(name) ? GLOBAL_USER : userId;
    }

    public DialogConfig getConfig(String namespace, String name) {
        return name == null ? null : (DialogConfig) ConfigUtilFactory.load(owner(name), type(namespace), name);
    }

    /** The user's profiles and the global ones, sorted. */
    public Set<String> getAvailableConfigs(String namespace) {
        Set<String> names = getGlobalAvailableConfigs(namespace);
        names.addAll(ConfigUtilFactory.names(userId, type(namespace)));
        return names;
    }

    public Set<String> getGlobalAvailableConfigs(String namespace) {
        return new TreeSet<String>(ConfigUtilFactory.names(GLOBAL_USER, type(namespace)));
    }

    public void saveConfig(String namespace, String name, DialogConfig config) {
        ConfigUtilFactory.store(owner(name), type(namespace), name, config);
        announce(namespace, name, "ADD");
    }

    public void deleteConfig(String namespace, String name) {
        ConfigUtilFactory.store(owner(name), type(namespace), name, null);
        if (name.equals(getDefaultStateName(namespace))) {
            ConfigUtilFactory.store(userId, DEFAULTS, namespace, null);
        }
        announce(namespace, name, "DELETE");
    }

    public String getDefaultStateName(String namespace) {
        return (String) ConfigUtilFactory.load(userId, DEFAULTS, namespace);
    }

    public void setDefaultStateName(String namespace, String name) {
        ConfigUtilFactory.store(userId, DEFAULTS, namespace, name);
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
