/* Stand-in for the host platform's DialogConfigManager (com.indigo.utils.gui.dialog): the saved
   dialog states (profiles) per user and namespace (a dialog's title), with a default per
   namespace, kept in the host's object store (ConfigUtilFactory) so they survive a restart. A
   global profile (name starting with GLOBAL_PREFIX) is shared by all users. Saving or deleting a
   profile is announced on the "Profile - Dialog State" user topic. */
package com.indigo.utils.gui.dialog;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.indigo.basketserver.SharedObjectEventManager;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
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
        return name == null ? null : (DialogConfig) load(owner(name), type(namespace), name);
    }

    /** The user's profiles and the global ones, sorted. */
    public Set<String> getAvailableConfigs(String namespace) {
        Set<String> names = getGlobalAvailableConfigs(namespace);
        names.addAll(names(userId, type(namespace)));
        return names;
    }

    public Set<String> getGlobalAvailableConfigs(String namespace) {
        return new TreeSet<String>(names(GLOBAL_USER, type(namespace)));
    }

    public void saveConfig(String namespace, String name, DialogConfig config) {
        store(owner(name), type(namespace), name, config);
        announce(namespace, name, "ADD");
    }

    public void deleteConfig(String namespace, String name) {
        store(owner(name), type(namespace), name, null);
        if (name.equals(getDefaultStateName(namespace))) {
            store(userId, DEFAULTS, namespace, null);
        }
        announce(namespace, name, "DELETE");
    }

    public String getDefaultStateName(String namespace) {
        return (String) load(userId, DEFAULTS, namespace);
    }

    public void setDefaultStateName(String namespace, String name) {
        store(userId, DEFAULTS, namespace, name);
    }

    private static Object load(String user, String type, String name) {
        try {
            return ConfigUtilFactory.getDefaultInstance().loadObject(user, type, name);
        } catch (SQLException e) {
            Log.error(DialogConfigManager.class.getName(), "load", "Cannot read " + type + " " + name, e);
            return null;
        }
    }

    private static List<String> names(String user, String type) {
        try {
            return ConfigUtilFactory.getDefaultInstance().getNamesByType(user, type);
        } catch (SQLException e) {
            Log.error(DialogConfigManager.class.getName(), "names", "Cannot list " + type, e);
            return new ArrayList<String>();
        }
    }

    /** Writes the object to the store, or removes the entry when it is null. */
    private static void store(String user, String type, String name, Object object) {
        try {
            if (object == null) {
                ConfigUtilFactory.getDefaultInstance().deleteObject(user, type, name);
            } else {
                ConfigUtilFactory.getDefaultInstance().saveObject(user, type, name, object);
            }
        } catch (SQLException | IOException e) {
            Log.error(DialogConfigManager.class.getName(), "store", "Cannot store " + type + " " + name, e);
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
