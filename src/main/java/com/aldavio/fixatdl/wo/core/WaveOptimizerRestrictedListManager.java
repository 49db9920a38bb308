package com.aldavio.fixatdl.wo.core;

import com.indigo.neuron.dest.DestinationUtil;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.library.rules.InboundRoutingRestrictedListManager;
import com.aldavio.rules.RestrictedListCriteria;

import java.util.Collection;

/**
 * Keeps the wave optimizer broker algo, if configured, off the restricted destinations list.
 */
public class WaveOptimizerRestrictedListManager extends InboundRoutingRestrictedListManager {
	/**
	 * Resolved once per instance. Null means no wave optimizer broker, and the list then passes
	 * through unchanged.
	 */
	private String woBrokerId = BrokerAlgoUtils.getWaveOptimizerBrokerNodeName();

	@Override
	public Collection<String> getRestrictedDestinations(RestrictedListCriteria criteria) {
		// This collection is modified in place below, so the super call must return a mutable one.
		Collection<String> restrictedDestinations = super.getRestrictedDestinations(criteria);
		if (woBrokerId != null) {
			// Entries may hold the display form or the bare id, so both are removed.
			String algoDisplayName = DestinationUtil.getAlgorithmDisplay(woBrokerId);
			// remove the display name
			restrictedDestinations.remove(algoDisplayName);
			// remove the plain broker id as well
			restrictedDestinations.remove(woBrokerId);
		}
		return restrictedDestinations;
	}

}
