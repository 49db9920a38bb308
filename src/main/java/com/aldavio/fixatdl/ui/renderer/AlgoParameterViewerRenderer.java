/*
 * Renders the blotter's algo parameter viewer button for one ticket row. The button is enabled
 * only when the ticket's latest UDFs hold a non-blank value under key -265, and the tooltip
 * explains the state.
 */
package com.aldavio.fixatdl.ui.renderer;

import com.indigo.base.Ticket;
import com.indigo.neuron.gui.blotter.AbstractAlgoButtonRenderer;
import com.indigo.neuron.gui.blotter.BasicBlotter;
import com.indigo.utils.StringUtils;

import javax.swing.JComponent;
import javax.swing.JTable;

public class AlgoParameterViewerRenderer extends AbstractAlgoButtonRenderer
{
    public AlgoParameterViewerRenderer(BasicBlotter blotter, String label, String iconName)
    {
        super(blotter, label, iconName);
    }

    public JComponent getTableCellRendererComponent(JTable table, boolean isSelected, Object t)
    {
        if (t instanceof Ticket) {
            Ticket ticket = (Ticket)t;
            // UDF -265 holds the FIXatdl XML the order was sent with
            Object fixatdlUdf = ticket.getLatestUDFs().get(Integer.valueOf(-265));
            String fALGOATDLURL = (fixatdlUdf != null) ? String.valueOf(fixatdlUdf) : null;
            String errorMsg = "Displays Algo Parameter Viewer";
            // A missing UDF becomes null above, and null, empty or whitespace-only text all
            // disable the button. Both branches set the enabled state because the one inherited
            // button is reused for every row.
            if (StringUtils.isNullOrWhitespace(fALGOATDLURL)) {
                errorMsg = "AlgoParameterViewer can only be displayed on the orders executed through FIXATDL";
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
            button.setToolTipText(errorMsg);
        }      
        // For a non-Ticket value, the button keeps whatever state the previous ticket row left on
        // it.
        return button;
    }

    public JComponent getTableCellRendererComponent(JTable table, boolean isSelected, Object[] object)
    {
        return null;
    }         
}
