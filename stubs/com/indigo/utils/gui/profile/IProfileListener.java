/* Stand-in for the host platform's IProfileListener (com.indigo.utils.gui.profile): hears profile
   changes of the types it registered for with ProfileManager. */
package com.indigo.utils.gui.profile;

public interface IProfileListener {
    void profileAdded(ProfileEvent event);

    void profileDeleted(ProfileEvent event);

    void profileUpdated(ProfileEvent event);
}
