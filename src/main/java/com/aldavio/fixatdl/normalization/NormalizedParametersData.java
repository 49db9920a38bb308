/*
 * Holds the tag mappers configured for one combination of broker, region, asset and strategy, plus
 * an optional separate set of duration mappers that is supplied after construction.
 */
package com.aldavio.fixatdl.normalization;

import java.util.Set;

public class NormalizedParametersData {
	
	private String broker;
	private String region;
	private String asset;
	private String strategy;
	
	private Set<NormalizedTagMapper> tagMapperSet;
	
	/**
	 * Not set by the constructor, so it is null until setDurationTagMapper is called, and toString
	 * leaves it out.
	 */
	private Set<NormalizedTagMapper> durationTagMapper;
	
	public NormalizedParametersData(String broker, String region, String assett, String strategy, Set<NormalizedTagMapper> tagMapperSet) {
		this.broker = broker;
		this.region = region;
		this.asset = assett;
		this.strategy = strategy;
		this.tagMapperSet = tagMapperSet;
	}

	public String getBroker() {
		return broker;
	}

	public String getRegion() {
		return region;
	}

	public String getAsset() {
		return asset;
	}

	public String getStrategy() {
		return strategy;
	}

	/**
	 * Returned as stored and possibly null; the resolver checks it for emptiness before iterating.
	 */
	public Set<NormalizedTagMapper> getTagMapperSet() {
		return tagMapperSet;
	}

	public void setDurationTagMapper(Set<NormalizedTagMapper> durationTagMapper) {
		this.durationTagMapper = durationTagMapper;
	}
	
	public Set<NormalizedTagMapper> getDurationTagMapper() {
		return durationTagMapper;
	}
	
	@Override
	public String toString() {
		return "NormalizedParametersData [broker=" + broker + ", region="
				+ region + ", asset=" + asset + ", strategy=" + strategy + ", aldavioTagToNormalizedTagMap="
				+ tagMapperSet + "]";
	}
	
}
