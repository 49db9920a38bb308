/*
 * Carries three Ticket references, selected, buy and sell, as the single argument of
 * IPairsReplaceHandle.processReplace. The constructor stores all three as given, and each setter
 * replaces one without touching the others.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

import com.indigo.base.Ticket;

public class PairsContext {

	private Ticket selectedTicket;
	private Ticket buyTicket;
	private Ticket sellTicket;
	
	public PairsContext (Ticket selectedTicket, Ticket buyTicket, Ticket sellTicket) {
		this.selectedTicket = selectedTicket;
		this.buyTicket = buyTicket;
		this.sellTicket = sellTicket;
	}
	
	public Ticket getBuyTicket() {
		return buyTicket;
	}
	public void setBuyTicket(Ticket buyTicket) {
		this.buyTicket = buyTicket;
	}
	public Ticket getSellTicket() {
		return sellTicket;
	}
	public void setSellTicket(Ticket sellTicket) {
		this.sellTicket = sellTicket;
	}
	public Ticket getSelectedTicket() {
		return selectedTicket;
	}
	public void setSelectedTicket(Ticket selectedTicket) {
		this.selectedTicket = selectedTicket;
	}
}
