/*
 * Runs the order action that a confirmation validator gated, once the validator reports its
 * outcome. Built with an order and a basket, it executes that order as a wave; built with replace
 * data and a ticket, it replaces the ticket. On success the action runs on a new background thread
 * and its errors are only logged. On failure nothing runs, and a log line records which mode
 * failed.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.Basket;
import com.indigo.base.ReplaceData;
import com.indigo.base.Ticket;
import com.indigo.message.ZOrder;
import com.indigo.neuron.gui.validator.ConfirmValidationListener;
import com.indigo.utils.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ValidatorListener implements ConfirmValidationListener {
    private Basket basket;
    private ZOrder order;
    private ReplaceData replaceData;
    private Ticket ticket;
    /**
     * Set by whichever constructor ran; the fields for the other mode stay null.
     */
    private boolean isReplace = false;
    private String innerClassName = this.getClass().getName();

    public ValidatorListener(ZOrder order, Basket basket) {
        this.basket = basket;
        this.order = order;
        this.isReplace=false;
    }

    public ValidatorListener(ReplaceData replaceData, Ticket ticket) {
        this.replaceData = replaceData;
        this.ticket = ticket;
        this.isReplace=true;
    }

    public void confirmationSuccessful() {
        Log.info(innerClassName,"confirmationSuccessful", "Confirm Validator returns success");
        // A new single-thread executor is made on each call. Shutting it down right after
        // submitting lets this one task finish while refusing more work, so the thread ends when
        // the task does and this method returns without waiting.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
        @Override
        public void run() {
        try {
                if (isReplace) {
                    ticket.replace(replaceData);
                    Log.info(innerClassName,"confirmationSuccessful", "Order replaced for ticket " + ticket.getID());
                } else {
                    basket.executeWave(order);
                    Log.info(innerClassName,"confirmationSuccessful", "Order executed for basket " + basket.getID());
                }
                } catch (Exception e) {
                    Log.error(innerClassName,"confirmationSuccessful", "Error while replacing/creating order", e);
                }
            }
       });
        executorService.shutdown();

    }

    public void confirmationFailed() {
        if (isReplace) {
            Log.error(innerClassName,"confirmationFailed", "Order was not replaced due to exceptions in confirm validator");
        } else {
            Log.error(innerClassName,"confirmationFailed", "Order was not executed due to exceptions in confirm validator");
        }
    }
}
