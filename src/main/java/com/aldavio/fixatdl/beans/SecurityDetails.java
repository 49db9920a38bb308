/*
 * Holds a security's symbol, region, country and numeric asset type code, all fixed at
 * construction. On each call, getAssetType looks the code up in the table from
 * loadSecurityTypesToValues and casts the result to String.
 */
package com.aldavio.fixatdl.beans;

import com.aldavio.fixatdl.utils.AldavioATDLUtils;

public class SecurityDetails {
	private String symbol;
	private int assetType;
	private String region;
	private String country;
	
	public SecurityDetails(String symbol, int assetType, String region,
			String country) {
		super();
		this.symbol = symbol;
		this.assetType = assetType;
		this.region = region;
		this.country = country;
	}

	public String getSymbol() {
		return symbol;
	}
	
	public String getAssetType() {
		return (String) AldavioATDLUtils.loadSecurityTypesToValues().get(assetType);
	}
	
	public String getRegion() {
		return region;
	}
	
	public String getCountry() {
		return country;
	}
}
