/* Stand-in for the host platform's FieldsComboBox (com.indigo.utils.gui): a combo box built from
   {value, display text} pairs. Its items are the display texts (what the plug-in compares, adds
   and removes); getSelectedValue() gives the value of the selected item and setSelectedValue(v)
   selects the item of value v. An item without a pair (typed or added later) is its own value. */
package com.indigo.utils.gui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

public class FieldsComboBox extends JComboBox<Object> {
    private final Map<String, String> valueByDisplay = new HashMap<String, String>();
    private final Map<String, String> displayByValue = new HashMap<String, String>();

    public FieldsComboBox(String[][] data) {
        setData(data);
    }

    /** Replaces the items by the given {value, display text} pairs. */
    public void setData(String[][] data) {
        valueByDisplay.clear();
        displayByValue.clear();
        removeAllItems();
        for (String[] pair : data) {
            valueByDisplay.put(pair[1], pair[0]);
            if (!displayByValue.containsKey(pair[0])) {
                displayByValue.put(pair[0], pair[1]);
            }
            addItem(pair[1]);
        }
    }

    public String getSelectedValue() {
        Object item = getSelectedItem();
        if (item == null) {
            return null;
        }
        String value = valueByDisplay.get(item.toString());
        return value != null ? value : item.toString();
    }

    public void setSelectedValue(String value) {
        String display = value == null ? null : displayByValue.get(value);
        setSelectedItem(display != null ? display : value);
    }
}
