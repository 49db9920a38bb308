/* Stand-in for jide's QuickTableFilterField (com.jidesoft.grid): a text field whose text filters
   its display model (the rows of the table model that hold the text in any column). */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

public class QuickTableFilterField extends JTextField {
    private FilterableTableModel displayTableModel;
    private JTable table;
    private boolean objectConverterManagerEnabled;

    public QuickTableFilterField(TableModel tableModel) {
        super(20);
        setTableModel(tableModel);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                displayTableModel.setFilterText(getText());
            }

            public void removeUpdate(DocumentEvent e) {
                displayTableModel.setFilterText(getText());
            }

            public void changedUpdate(DocumentEvent e) {
                displayTableModel.setFilterText(getText());
            }
        });
    }

    /** A new display model over the given model, filtered by the current text. */
    public void setTableModel(TableModel tableModel) {
        displayTableModel = new FilterableTreeTableModel(tableModel);
        displayTableModel.setFilterText(getText());
    }

    public FilterableTableModel getDisplayTableModel() {
        return displayTableModel;
    }

    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    public boolean isObjectConverterManagerEnabled() {
        return objectConverterManagerEnabled;
    }

    public void setObjectConverterManagerEnabled(boolean objectConverterManagerEnabled) {
        this.objectConverterManagerEnabled = objectConverterManagerEnabled;
    }
}
