/* Stand-in for the host platform's ReplacingOrders (com.indigo.neuron.orders): the host's own replace
   dialog, a plain prompt for the new quantity and price of a ticket. */
package com.indigo.neuron.orders;

import com.indigo.base.ReplaceData;
import com.indigo.base.Ticket;
import com.indigo.base.TicketException;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReplacingOrders {

    public static void promptReplaceTicket(Ticket ticket) {
        JTextField quantity = new JTextField(String.valueOf(ticket.getOrderQuantity()));
        JTextField price = new JTextField(String.valueOf(ticket.getOrderPrice()));
        JPanel panel = new JPanel(new GridLayout(2, 2));
        panel.add(new JLabel("Quantity"));
        panel.add(quantity);
        panel.add(new JLabel("Price"));
        panel.add(price);
        if (JOptionPane.showConfirmDialog(null, panel, "Replace " + ticket.getID(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            ReplaceData data = new ReplaceData(ticket.getOrdType());
            data.setOrderQuantity(Double.parseDouble(quantity.getText().trim()));
            data.setPriceType(24);
            data.setPriceDelta(Double.parseDouble(price.getText().trim()));
            ticket.replace(data);
        } catch (NumberFormatException | TicketException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Replace " + ticket.getID(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
