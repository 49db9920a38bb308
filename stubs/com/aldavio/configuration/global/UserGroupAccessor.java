/* Stand-in for the host platform's UserGroupAccessor (com.aldavio.configuration.global): the current
   user (setting USER_ID) belongs to the group of the setting GROUP; other users' groups are unknown. */
package com.aldavio.configuration.global;

import com.indigo.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.List;

public class UserGroupAccessor {
    private static final UserGroupAccessor INSTANCE = new UserGroupAccessor();

    public static UserGroupAccessor getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return PropertyFile.getInstance().getProperty("USER_ID", System.getProperty("user.name"));
    }

    public List<String> getGroups(String userId) {
        List<String> groups = new ArrayList<String>();
        if (userId != null && userId.equals(getUserId())) {
            groups.add(PropertyFile.getInstance().getProperty("GROUP", "default"));
        }
        return groups;
    }
}
