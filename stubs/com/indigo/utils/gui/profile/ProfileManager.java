/* Stand-in for the host platform's ProfileManager (com.indigo.utils.gui.profile): the current
   user's profiles per type (e.g. a pairs broker), with a default per type, kept in the host's
   object store (ConfigUtilFactory) so they survive a restart; listeners of a type hear additions
   and deletions. A global profile is one whose name starts with DialogConfigManager.GLOBAL_PREFIX. */
package com.indigo.utils.gui.profile;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
import com.indigo.utils.gui.dialog.DialogConfigManager;
import com.indigo.utils.properties.ConfigUtilFactory;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private static final String DEFAULTS = "Profile Defaults";

    private final Map<String, List<IProfileListener>> listeners = new HashMap<String, List<IProfileListener>>();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    private static String user() {
        return ZConnection.getInstance().getUserProfile().getUserId();
    }

    private static String storeType(String type) {
        return "Profile " + type;
    }

    public Set<String> getAvailableNameSet(String type) {
        try {
            return new TreeSet<String>(ConfigUtilFactory.getDefaultInstance().getNamesByType(user(), storeType(type)));
        } catch (SQLException e) {
            Log.error(getClass().getName(), "getAvailableNameSet", "Cannot list the profiles of " + type, e);
            return new TreeSet<String>();
        }
    }

    public Set<String> getGlobalAvailableNameSet(String type) {
        Set<String> names = new TreeSet<String>();
        for (String name : getAvailableNameSet(type)) {
            if (DialogConfigManager.isGlobalProfile(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public ProfileBean getProfile(String type, String name) {
        return (ProfileBean) load(storeType(type), name);
    }

    public void saveProfile(String type, String name, Object state) {
        ProfileBean bean = new ProfileBean(type, name, state);
        boolean added = getProfile(type, name) == null;
        store(storeType(type), name, bean);
        ProfileEvent event = new ProfileEvent(this, new ProfileBean[] { bean });
        for (IProfileListener listener : listeners(type)) {
            if (added) {
                listener.profileAdded(event);
            }
            else {
                listener.profileUpdated(event);
            }
        }
    }

    public void deleteProfile(String type, String name) {
        ProfileBean bean = getProfile(type, name);
        store(storeType(type), name, null);
        if (name.equals(getDefaultProfileName(type))) {
            store(DEFAULTS, type, null);
        }
        if (bean != null) {
            ProfileEvent event = new ProfileEvent(this, new ProfileBean[] { bean });
            for (IProfileListener listener : listeners(type)) {
                listener.profileDeleted(event);
            }
        }
    }

    public String getDefaultProfileName(String type) {
        return (String) load(DEFAULTS, type);
    }

    public void setDefaultProfileName(String type, String name) {
        store(DEFAULTS, type, name);
    }

    public synchronized void addListener(String type, IProfileListener listener) {
        List<IProfileListener> typeListeners = listeners.get(type);
        if (typeListeners == null) {
            typeListeners = new ArrayList<IProfileListener>();
            listeners.put(type, typeListeners);
        }
        typeListeners.add(listener);
    }

    private synchronized List<IProfileListener> listeners(String type) {
        List<IProfileListener> typeListeners = listeners.get(type);
        return typeListeners == null ? new ArrayList<IProfileListener>() : new ArrayList<IProfileListener>(typeListeners);
    }

    private Object load(String storeType, String name) {
        try {
            return ConfigUtilFactory.getDefaultInstance().loadObject(user(), storeType, name);
        } catch (SQLException e) {
            Log.error(getClass().getName(), "load", "Cannot read " + storeType + " " + name, e);
            return null;
        }
    }

    /** Writes the object to the store, or removes the entry when it is null. */
    private void store(String storeType, String name, Object object) {
        try {
            if (object == null) {
                ConfigUtilFactory.getDefaultInstance().deleteObject(user(), storeType, name);
            } else {
                ConfigUtilFactory.getDefaultInstance().saveObject(user(), storeType, name, object);
            }
        } catch (SQLException | IOException e) {
            Log.error(getClass().getName(), "store", "Cannot store " + storeType + " " + name, e);
        }
    }

    public ProfilePanel createProfilePanel(SelectiveRestorable restorable) {
        return new ProfilePanel(this, restorable);
    }
}
