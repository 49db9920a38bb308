/* Stand-in for the host platform's PWDefaultComboBoxModel (com.indigo.neuron.gui): a combo box
   model over the given items. */
package com.indigo.neuron.gui;

import javax.swing.DefaultComboBoxModel;

public class PWDefaultComboBoxModel extends DefaultComboBoxModel<Object> {
    public PWDefaultComboBoxModel(Object[] items) {
        super(items);
    }
}
