/* Stand-in for the host platform's ConfirmValidationFactory (com.indigo.neuron.gui.validator). */
package com.indigo.neuron.gui.validator;

public class ConfirmValidationFactory {
    public static ConfirmValidation getConfirmValidation() {
        return new ConfirmValidation();
    }
}
