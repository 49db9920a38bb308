/* Stand-in for the host platform's ProfileManager (com.indigo.utils.gui.profile): the current
   user's profiles per type (e.g. a pairs broker), with a default per type, kept in the host's
   object store (ConfigUtilFactory) so they survive a restart; listeners of a type hear additions
   and deletions. A global profile is one whose name starts with DialogConfigManager.GLOBAL_PREFIX. */
package com.indigo.utils.gui.profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.indigo.sahara.communicator.ZConnection;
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
        return new TreeSet<String>(ConfigUtilFactory.names(user(), storeType(type)));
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
        return (ProfileBean) ConfigUtilFactory.load(user(), storeType(type), name);
    }

    public void saveProfile(String type, String name, Object state) {
        ProfileBean bean = new ProfileBean(type, name, state);
        boolean added = getProfile(type, name) == null;
        ConfigUtilFactory.store(user(), storeType(type), name, bean);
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
        ConfigUtilFactory.store(user(), storeType(type), name, null);
        if (name.equals(getDefaultProfileName(type))) {
            ConfigUtilFactory.store(user(), DEFAULTS, type, null);
        }
        if (bean != null) {
            ProfileEvent event = new ProfileEvent(this, new ProfileBean[] { bean });
            for (IProfileListener listener : listeners(type)) {
                listener.profileDeleted(event);
            }
        }
    }

    public String getDefaultProfileName(String type) {
        return (String) ConfigUtilFactory.load(user(), DEFAULTS, type);
    }

    public void setDefaultProfileName(String type, String name) {
        ConfigUtilFactory.store(user(), DEFAULTS, type, name);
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
