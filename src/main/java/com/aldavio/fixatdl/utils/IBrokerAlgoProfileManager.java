/*
 * Declares the contract for broker algo profiles: building FIX data from tag values, listing
 * profiles by broker and optionally by region, validating orders against an ATDL panel, showing
 * the ATDL GUI, resolving a profile's destination, routing orders with or without a wave, and
 * listing active, pair or single brokers for a destination.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.Wave;
import com.indigo.message.ZOrder;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;

import java.awt.Component;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IBrokerAlgoProfileManager {
	
	/**
	 * First argument of most methods here; the routing and broker-listing methods take no context.
	 */
	public static enum ATDLContext {
		INTEGRATED,
		NON_INTEGRATED;
	}


	
	BrokerFixMessageData getAtdlFixTagValue(ATDLContext context, String broker, String profileName,
			BrokerTagValueData brokerTagValueData) throws Exception;
	
	Map<String, BrokerAlgoDetail> getAllBrokerProfiles(ATDLContext context);

	Set<String> getBrokerProfiles(ATDLContext context, String broker);

	Set<String> getBrokerProfiles(ATDLContext context, String broker, String region);

	List<String> validateAtdl(ATDLContext context, String broker, List<ZOrder> orders, AtdlGuiPanel atdlGuiPanel);

	void showATDLGUI(ATDLContext context, String broker, String profileName, Component parent) throws Exception;

	void showATDLGUI(ATDLContext context, String broker, String profileName, Component parent, String layoutPath)
			throws Exception;

	String getProfileDestination(ATDLContext context, String broker, String profileName) throws Exception;
	
	void routeOrders(String broker, String profileName, List<ZOrder> orders, BrokerTagValueData brokerTagValueData) throws Exception;

	void routeOrders(String broker, String profileName, List<ZOrder> orders, Wave wave,
			BrokerTagValueData brokerTagValueData) throws Exception;
	
	Set<String> getAllActiveBrokers(String destination);

	Set<String> getAllPairBrokers(String destination);

	Set<String> getAllSingleBrokers(String destination);

}
