package com.aldavio.fixatdl.beans;

import com.indigo.base.BSSKey;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;

import java.util.List;

/**
 * What a Wave Optimizer order is routed to, per basket symbol: either a broker algo profile (its
 * broker, strategy, asset type, region, algo and parameters) or a specific destination.
 */
public class GlobalProfileDetails {
	private String profileName;
	private String broker;
	private String strategy;
	private String assetType;
	private String region;
	private String algo;
	private BSSKey bssKey;
	private List<ParameterT> parameters;
	private String specificDestination;
	private boolean specificDestinationType;

	/**
	 * A broker algo profile.
	 */
	public GlobalProfileDetails(String profileName, String broker, String strategy, String assetType,
			String region, String algo, BSSKey bssKey, List<ParameterT> parameters) {
		this.profileName = profileName;
		this.broker = broker;
		this.strategy = strategy;
		this.assetType = assetType;
		this.region = region;
		this.algo = algo;
		this.bssKey = bssKey;
		this.parameters = parameters;
	}

	/**
	 * A specific destination: no profile, strategy or parameters.
	 */
	public GlobalProfileDetails(String specificDestination, BSSKey bssKey) {
		this.specificDestination = specificDestination;
		this.bssKey = bssKey;
		this.specificDestinationType = true;
	}

	public String getProfileName() {
		return profileName;
	}

	public String getStrategy() {
		return strategy;
	}

	public String getAssetType() {
		return assetType;
	}

	public String getRegion() {
		return region;
	}

	public String getAlgo() {
		return algo;
	}

	public BSSKey getBssKey() {
		return bssKey;
	}

	public List<ParameterT> getParameters() {
		return parameters;
	}

	public String getSpecificDestiation() {
		return specificDestination;
	}

	public boolean isSpecificDestinationType() {
		return specificDestinationType;
	}
}
