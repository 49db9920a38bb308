/* Stand-in for the host platform's NumberField (com.indigo.neuron.gui.components): a formatted text
   field for numbers that may be left empty when it allows null. */
package com.indigo.neuron.gui.components;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

public class NumberField extends JFormattedTextField {
    private boolean allowsNull = true;

    public NumberField(JFormattedTextField.AbstractFormatter formatter) {
        super(formatter);
    }

    public boolean isAllowsNull() {
        return allowsNull;
    }

    public void setAllowsNull(boolean allowsNull) {
        this.allowsNull = allowsNull;
    }

    private boolean isEmptyAllowed() {
        return allowsNull && getText().trim().length() == 0;
    }

    @Override
    public boolean isEditValid() {
        return isEmptyAllowed() || super.isEditValid();
    }

    @Override
    public void commitEdit() throws ParseException {
        if (isEmptyAllowed()) {
            setValue(null);
        }
        else {
            super.commitEdit();
        }
    }

    /** The value as a double; 0 when the field holds no number. */
    public double getDoubleValue() {
        Object value = getValue();
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }
}
