/* Stand-in for the host platform's ProfileManager (com.indigo.utils.gui.profile): the current
   user's profiles in memory, per type (e.g. a pairs broker), with a default per type; listeners
   of a type hear additions and deletions. A global profile is one whose name starts with
   DialogConfigManager.GLOBAL_PREFIX. */
package com.indigo.utils.gui.profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.indigo.utils.gui.dialog.DialogConfigManager;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();

    private final Map<String, Map<String, ProfileBean>> profiles = new HashMap<String, Map<String, ProfileBean>>();
    private final Map<String, String> defaultNames = new HashMap<String, String>();
    private final Map<String, List<IProfileListener>> listeners = new HashMap<String, List<IProfileListener>>();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    private Map<String, ProfileBean> byName(String type) {
        Map<String, ProfileBean> byName = profiles.get(type);
        if (byName == null) {
            byName = new LinkedHashMap<String, ProfileBean>();
            profiles.put(type, byName);
        }
        return byName;
    }

    public synchronized Set<String> getAvailableNameSet(String type) {
        return new TreeSet<String>(byName(type).keySet());
    }

    public synchronized Set<String> getGlobalAvailableNameSet(String type) {
        Set<String> names = new TreeSet<String>();
        for (String name : byName(type).keySet()) {
            if (DialogConfigManager.isGlobalProfile(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public synchronized ProfileBean getProfile(String type, String name) {
        return byName(type).get(name);
    }

    public void saveProfile(String type, String name, Object state) {
        ProfileBean bean = new ProfileBean(type, name, state);
        boolean added;
        synchronized (this) {
            added = byName(type).put(name, bean) == null;
        }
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
        ProfileBean bean;
        synchronized (this) {
            bean = byName(type).remove(name);
            if (name.equals(defaultNames.get(type))) {
                defaultNames.remove(type);
            }
        }
        if (bean != null) {
            ProfileEvent event = new ProfileEvent(this, new ProfileBean[] { bean });
            for (IProfileListener listener : listeners(type)) {
                listener.profileDeleted(event);
            }
        }
    }

    public synchronized String getDefaultProfileName(String type) {
        return defaultNames.get(type);
    }

    public synchronized void setDefaultProfileName(String type, String name) {
        defaultNames.put(type, name);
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

    public ProfilePanel createProfilePanel(SelectiveRestorable restorable) {
        return new ProfilePanel(this, restorable);
    }
}
