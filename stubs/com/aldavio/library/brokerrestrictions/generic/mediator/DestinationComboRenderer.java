/* Stand-in for the host platform's DestinationComboRenderer
   (com.aldavio.library.brokerrestrictions.generic.mediator): shows each broker of a combo box in the
   colour of its restriction severity. */
package com.aldavio.library.brokerrestrictions.generic.mediator;

import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DestinationComboRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    private final Map<String, BrokerAvailabilityDetail> details;

    public DestinationComboRenderer(Map<String, BrokerAvailabilityDetail> details) {
        this.details = details;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        BrokerAvailabilityDetail detail = details.get(String.valueOf(value));
        if (!isSelected && detail != null && detail.getSeverity() != null && detail.getSeverity().getDisplayColor() != null) {
            component.setForeground(detail.getSeverity().getDisplayColor());
        }
        return component;
    }
}
