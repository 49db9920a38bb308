/* Stand-in for the host platform's ProfileEvent (com.indigo.utils.gui.profile): the profiles that
   were added, updated or deleted. */
package com.indigo.utils.gui.profile;

import java.util.EventObject;

public class ProfileEvent extends EventObject {
    private final ProfileBean[] profiles;

    public ProfileEvent(Object source, ProfileBean[] profiles) {
        super(source);
        this.profiles = profiles;
    }

    public ProfileBean[] getProfiles() {
        return profiles;
    }
}
