/*
 * Holds a broker id, a pairs flag and profile info, all set once in the constructor. Equality and
 * hashing use only the broker id, so details for one broker with different profiles count as equal
 * in sets and maps.
 */
package com.aldavio.fixatdl.utils;

import com.aldavio.fixatdl.beans.ProfileInfo;

public class BrokerAlgoDetail {

	private String brokerID;
	
	private boolean isPairs;
	
	private ProfileInfo profileInfo;

	public BrokerAlgoDetail(String brokerID, boolean isPairs, ProfileInfo profileInfo) {
		this.brokerID = brokerID;
		this.isPairs = isPairs;
		this.profileInfo = profileInfo;
	}

	public String getBrokerID() {
		return brokerID;
	}

	public boolean isPairs() {
		return isPairs;
	}

	public ProfileInfo getProfileInfo() {
		return profileInfo;
	}

	@Override
	public String toString() {
		return "BrokerAlgoDetail [brokerID=" + brokerID + ", isPairs="
				+ isPairs + ", profileList=" + profileInfo + "]";
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals: a null broker id hashes to 31, from 31 * 1 + 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((brokerID == null) ? 0 : brokerID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BrokerAlgoDetail other = (BrokerAlgoDetail) obj;
		if (brokerID == null) {
			if (other.brokerID != null)
				return false;
		} else if (!brokerID.equals(other.brokerID))
			return false;
		return true;
	}
	
	
}
