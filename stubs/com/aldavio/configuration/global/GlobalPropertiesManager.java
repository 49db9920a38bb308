/* Stand-in for the host platform's GlobalPropertiesManager (com.aldavio.configuration.global): reads the
   override ids of configs, /Users/<user>!<instance> and /Groups/<group>!<instance>; any other id is a
   global instance. */
package com.aldavio.configuration.global;

import com.aldavio.configuration.Config;

public class GlobalPropertiesManager {
    public static final String USERS_PREFIX = "/Users/";
    public static final String GROUPS_PREFIX = "/Groups/";

    public static String getUserConfigId(String user, String instanceName) {
        return USERS_PREFIX + user + "!" + (instanceName == null ? "" : instanceName);
    }

    public static String getGroupConfigId(String group, String instanceName) {
        return GROUPS_PREFIX + group + "!" + (instanceName == null ? "" : instanceName);
    }

    public static boolean isUserConfig(Config config) {
        return isOverride(config.getId(), USERS_PREFIX);
    }

    public static boolean isGroupConfig(Config config) {
        return isOverride(config.getId(), GROUPS_PREFIX);
    }

    /** The instance name an id stands for: the part after the last '!' of an override id, else the id. */
    public static String getInstanceName(String id) {
        if (isOverride(id, USERS_PREFIX) || isOverride(id, GROUPS_PREFIX)) {
            return id.substring(id.lastIndexOf('!') + 1);
        }
        return id;
    }

    /** The user or group an override config belongs to; null for a global config. */
    public static String getUserOrGroupName(Config config) {
        String id = config.getId();
        if (isOverride(id, USERS_PREFIX)) {
            return id.substring(USERS_PREFIX.length(), id.lastIndexOf('!'));
        }
        if (isOverride(id, GROUPS_PREFIX)) {
            return id.substring(GROUPS_PREFIX.length(), id.lastIndexOf('!'));
        }
        return null;
    }

    private static boolean isOverride(String id, String prefix) {
        return id != null && id.startsWith(prefix) && id.lastIndexOf('!') >= prefix.length();
    }
}
