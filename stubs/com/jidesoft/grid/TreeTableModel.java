/* Stand-in for jide's TreeTableModel (com.jidesoft.grid): a table model over root rows that lists
   each row followed by the children of expanded rows. Subclasses give the columns. */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel<T extends DefaultExpandableRow> extends AbstractTableModel {
    private final List<T> roots;
    private final List<DefaultExpandableRow> visibleRows = new ArrayList<DefaultExpandableRow>();

    public TreeTableModel(List<T> rows) {
        roots = rows == null ? new ArrayList<T>() : new ArrayList<T>(rows);
        collectVisibleRows();
    }

    private void collectVisibleRows() {
        visibleRows.clear();
        for (T root : roots) {
            addVisible(root);
        }
    }

    private void addVisible(DefaultExpandableRow row) {
        visibleRows.add(row);
        if (row.isExpanded()) {
            for (DefaultExpandableRow child : row.getChildren()) {
                addVisible(child);
            }
        }
    }

    public int getRowCount() {
        return visibleRows.size();
    }

    public DefaultExpandableRow getRowAt(int rowIndex) {
        return visibleRows.get(rowIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return visibleRows.get(rowIndex).getValueAt(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        visibleRows.get(rowIndex).setValueAt(value, columnIndex);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void expandRow(DefaultExpandableRow row, boolean expanded) {
        row.setExpanded(expanded);
        collectVisibleRows();
        fireTableDataChanged();
    }

    public void expandAll() {
        for (T root : roots) {
            setExpandedDeep(root);
        }
        collectVisibleRows();
        fireTableDataChanged();
    }

    private void setExpandedDeep(DefaultExpandableRow row) {
        if (row.hasChildren()) {
            row.setExpanded(true);
            for (DefaultExpandableRow child : row.getChildren()) {
                setExpandedDeep(child);
            }
        }
    }
}
