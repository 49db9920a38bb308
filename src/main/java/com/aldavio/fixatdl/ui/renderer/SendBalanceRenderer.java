/*
 * Renders the blotter's Send Balance button for one ticket row. The button is enabled only when
 * the ticket is in none of the blocked states and its basket's entry for the ticket's symbol still
 * has open quantity. Otherwise it is disabled, with a tooltip naming which check failed.
 */
package com.aldavio.fixatdl.ui.renderer;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Quant;
import com.indigo.base.Ticket;
import com.indigo.neuron.gui.blotter.AbstractAlgoButtonRenderer;
import com.indigo.neuron.gui.blotter.BasicBlotter;

import javax.swing.JComponent;
import javax.swing.JTable;

public class SendBalanceRenderer extends AbstractAlgoButtonRenderer
{
    public SendBalanceRenderer(BasicBlotter blotter, String label, String iconName)
    {
        super(blotter, label, iconName);
    }

    public JComponent getTableCellRendererComponent(JTable table, boolean isSelected, Object t)
    {
        if (t instanceof Ticket) {
            Ticket ticket = (Ticket)t;           
            boolean eligibleTicketStatus = true;
            // Any one of these five conditions makes the ticket ineligible; status "8" is matched
            // as a string.
            if (ticket.isPendingAck() ||
                ticket.getStatus().equals("8") ||
                ticket.isReplaceRequested() ||
                ticket.isCancelRequested() ||
                ticket.isPendingNew()) {
                eligibleTicketStatus = false;
            }

            BasketSymbolStatus bss = ticket.getBasket().getSymbol(ticket.getSymbol()); 
            if (eligibleTicketStatus &&
                !Quant.equals(bss.getOpenQuantity(), 0D)) {
                button.setEnabled(true);
                // Clears any tooltip a previous row left on the shared button.
                button.setToolTipText("");
            } else {
                button.setEnabled(false);
                // When a ticket is both ineligible and has no open quantity, the eligibility
                // message wins.
                if (!eligibleTicketStatus) {
                    button.setToolTipText("This ticket is not eligible for the Send Balance action.");
                } else {
                    button.setToolTipText("No open quantity remains for routing.");
                }
            }            
        }
        return button; 
    }

    public JComponent getTableCellRendererComponent(JTable table, boolean isSelected, Object[] object)
    {
        return null;
    }

}
