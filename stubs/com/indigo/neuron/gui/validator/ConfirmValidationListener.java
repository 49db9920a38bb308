/* Stand-in for the host platform's ConfirmValidationListener (com.indigo.neuron.gui.validator): told
   whether the host's client-side validation let the orders through. */
package com.indigo.neuron.gui.validator;

public interface ConfirmValidationListener {
    void confirmationSuccessful();

    void confirmationFailed();
}
