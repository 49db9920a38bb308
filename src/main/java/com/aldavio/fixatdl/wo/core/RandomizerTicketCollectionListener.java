/*
 * Reacts to tickets being added to a collection by passing each new ticket to
 * BrokerSelectionManager for processing. Single-ticket and ticket-list events both go to a
 * single-thread executor, so the work runs off the caller's thread, one event at a time, in
 * submission order. On that thread, getTickets merges the event's single ticket and its ticket
 * list into one ordered set, and each ticket in that set is processed in turn. Removal and
 * message-binding events are ignored.
 */
package com.aldavio.fixatdl.wo.core;

import com.indigo.base.Ticket;
import com.indigo.utils.TicketCollectionEvent;
import com.indigo.utils.TicketCollectionListener;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.collections.CollectionUtils;

public class RandomizerTicketCollectionListener implements TicketCollectionListener {
	/**
	 * One worker thread per listener instance, so two events never have their tickets processed at
	 * the same time.
	 */
	private Executor EXECUTOR = Executors.newSingleThreadExecutor();

	public void messagedBound(TicketCollectionEvent ticketCollectionEvent) {}

	public void ticketAdded(final TicketCollectionEvent ticketCollectionEvent) {
		handleTicketCollectionEvent(ticketCollectionEvent);
	}

	public void ticketListAdded(final TicketCollectionEvent ticketCollectionEvent) {
		handleTicketCollectionEvent(ticketCollectionEvent);
	}

	private void handleTicketCollectionEvent(final TicketCollectionEvent ticketCollectionEvent) {
		EXECUTOR.execute(new Runnable() {
			public void run() {
				RandomizerTicketCollectionListener.this.handleTickets(ticketCollectionEvent);
			}
		});
	}

	/**
	 * Runs on the executor thread, so an exception from processTicket stops only the rest of this
	 * event's tickets.
	 */
	private void handleTickets(TicketCollectionEvent ticketCollectionEvent) {
		// retrieve all applicable tickets.
		Collection<Ticket> allTickets = getTickets(ticketCollectionEvent);
		for (Ticket currentTicket : allTickets) {
			BrokerSelectionManager.getInstance().processTicket(currentTicket);
		}
	}

	public void ticketRemoved(TicketCollectionEvent ticketCollectionEvent) {}

	public void ticketListRemoved(TicketCollectionEvent ticketCollectionEvent) {}

	private static Collection<Ticket> getTickets(TicketCollectionEvent ticketCollectionEvent) {
		// Insertion order is kept, and a ticket that appears both as the single ticket and in the
		// list is processed only once, as judged by Ticket equality.
		Set<Ticket> allTickets = new LinkedHashSet<Ticket>();
		Ticket ticket = ticketCollectionEvent.getTicket();
		if (ticket != null) {
			allTickets.add(ticket);
		}
		List<Ticket> tickets = ticketCollectionEvent.getTicketList();
		// A null or empty list adds nothing, so an event with neither part gives an empty set and
		// no processing.
		if (CollectionUtils.isNotEmpty(tickets)) {
			allTickets.addAll(tickets);
		}

		return allTickets;
	}
}
