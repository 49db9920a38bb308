/*
 * Pairs a set of profile names with a flag that turns off destination validation. The set can be
 * replaced through its setter, but the flag is fixed at construction. toString prints both values.
 */
package com.aldavio.fixatdl.beans;

import java.util.Set;

public class ProfileInfo {
	private Set<String> profiles;
	private boolean suppressDestinationValidation;
	
	public ProfileInfo(Set<String> profiles, boolean suppressDestinationValidation) {
		super();
		this.profiles = profiles;
		this.suppressDestinationValidation = suppressDestinationValidation;
	}
	
	public Set<String> getProfiles() {
		return profiles;
	}
	
	public void setProfiles(Set<String> profiles) {
		this.profiles = profiles;
	}

	public boolean isSuppressDestinationValidation() {
		return suppressDestinationValidation;
	}

	@Override
	public String toString() {
		return "ProfileInfo [profiles=" + profiles
				+ ", suppressDestinationValidation="
				+ suppressDestinationValidation + "]";
	}
}
