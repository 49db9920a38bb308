/*
 * Writes one notice-level audit line for each ticket. Each line pairs the broker actually used
 * with the broker the optimizer chose and the reason for any override, and names the ticket's
 * basket, ID and symbol.
 */
package com.aldavio.fixatdl.wo.core;

import com.indigo.base.Ticket;
import com.indigo.utils.Log;

public class WaveOptimizerAuditUtils {
	private static final String CLASS_NAME = WaveOptimizerAuditUtils.class.getName();

	public static void audit(final Ticket ticket, final String usedBroker, final String optimizedBroker, final String overrideReason) {
		// The ticket must not be null, because its fields are read before anything is logged.
		String basketId = ticket.getBasketID();
		String symbol = ticket.getSymbol();
		// BasketID | TicketID | Symbol | UsedBroker | OptimizedBroker | OverrideReason.
		Log.notice(CLASS_NAME, "audit", "BasketID: " + basketId + ", TicketID: " + ticket.getID() + ", Symbol: " + symbol + ", UsedBroker: " + usedBroker
		        + ", OptimizedBroker: " + optimizedBroker + ", OverrideReason: " + overrideReason);
	}
}
