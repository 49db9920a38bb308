/*
 * Config table editor panel that, on top of the base buttons, reports the routing type cell of the
 * selected row to the wave optimizer descriptor each time the table selection changes.
 */
package com.aldavio.fixatdl.config;

import com.aldavio.configuration.ui.table.ConfigTableEditorPanel;

import configdescriptor.WaveOptimizerConfigDescriptor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WORoutingConfigTablePanel extends ConfigTableEditorPanel
{
    /**
     * getValueAt takes view indices, so this counts columns in the order currently displayed.
     */
    protected static final int ROUTING_TYPE_COLUMN_INDEX = 3;

    @Override
    protected void addButtons()
    {
        super.addButtons();

        // Each call to addButtons adds one more listener to the same selection model.
        mainTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(final ListSelectionEvent e)
            {
                int rowIndex = mainTable.getSelectedRow();
                // The row is -1 when nothing is selected; the last reported routing type then
                // stays set.
                if (rowIndex < 0)
                {
                    return;
                }
                Object value = mainTable.getValueAt(rowIndex, ROUTING_TYPE_COLUMN_INDEX);
                // An empty cell also leaves the previously reported type in place.
                if (value != null)
                {
                    WaveOptimizerConfigDescriptor.setRoutingTypeSelected(value.toString());
                }
            }
        });
    }
}
