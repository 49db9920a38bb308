/*
 * A lazily created singleton that refreshes a broker's profile list whenever profiles are added or
 * deleted; updates are ignored. It reads the broker's current profile names from ProfileManager
 * and passes them to BrokerAlgoProfileUtils. Failures are logged, not thrown.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;
import com.indigo.utils.gui.profile.IProfileListener;
import com.indigo.utils.gui.profile.ProfileBean;
import com.indigo.utils.gui.profile.ProfileEvent;
import com.indigo.utils.gui.profile.ProfileManager;

import java.util.Set;

public class ProfileListener implements IProfileListener {
	
	private static ProfileListener INSTANCE = null;
	
	public static synchronized ProfileListener getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new ProfileListener();
		}
		return INSTANCE;
	}
	
	private ProfileListener() {
		
	}
	
	public void profileAdded(ProfileEvent event) {
		updateBrokerProfileMap(event);
	}

	public void profileDeleted(ProfileEvent event) {
		updateBrokerProfileMap(event);
	}

	public void profileUpdated(ProfileEvent event) {
	}

	private synchronized void updateBrokerProfileMap(ProfileEvent event) {
		ProfileBean[] profileBeans = event.getProfiles();
		// An event with no profiles changes nothing, and the broker is taken from the type of the
		// event's first profile alone.
		if(profileBeans.length > 0) {
			String broker = profileBeans[0].getType();
			Set<String> profiles = ProfileManager.getInstance().getAvailableNameSet(broker);
			try {
				BrokerAlgoProfileUtils.updateProfilesInBrokerAlgoDetail(profiles, broker, true);
			} catch (Exception e) {
				Log.error(this.getClass().getName(), "updateBrokerProfileMap", e.getMessage() + " Broker : " + broker + " Profile : " + profiles.toString());
			}
		}
	} 

}
