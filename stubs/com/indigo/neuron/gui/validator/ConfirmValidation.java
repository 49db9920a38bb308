/* Stand-in for the host platform's ConfirmValidation (com.indigo.neuron.gui.validator): the host's
   client-side validators of outgoing orders and replaces. No validators are configured here, so
   every confirmation succeeds at once. */
package com.indigo.neuron.gui.validator;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import com.indigo.base.Basket;
import com.indigo.base.ReplaceData;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.message.ZOrder;

public class ConfirmValidation {
    public enum ConfirmationOption {
        SHOW_CONFIRMATION, HIDE_CONFIRMATION
    }

    public void confirmZorders(Component parent, Map<Basket, List<ZOrder>> basketOrders, String destination, ConfirmationOption option,
            ConfirmValidationListener listener) {
        listener.confirmationSuccessful();
    }

    public void confirmReplace(Component parent, ReplaceData replaceData, ConfirmValidationListener listener, Ticket[] tickets) {
        listener.confirmationSuccessful();
    }

    public void confirmWaveReplace(Component parent, ReplaceData replaceData, ConfirmValidationListener listener,
            Map<Wave, List<String>> waveSymbols) {
        listener.confirmationSuccessful();
    }
}
