/* Stand-in for jide's DefaultTableModelWrapper (com.jidesoft.grid): a table model that shows some
   rows of another model in some order (the base of the filter and sort models). */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DefaultTableModelWrapper extends AbstractTableModel implements TableModelListener {
    private final TableModel actualModel;
    private int[] indexes = new int[0];
    private final List<IndexChangeListener> indexChangeListeners = new ArrayList<IndexChangeListener>();

    public DefaultTableModelWrapper(TableModel actualModel) {
        this.actualModel = actualModel;
        actualModel.addTableModelListener(this);
        // No filter or sort is set yet: every row as it is.
        indexes = allRows();
    }

    protected int[] allRows() {
        int[] all = new int[actualModel.getRowCount()];
        for (int i = 0; i < all.length; i++) {
            all[i] = i;
        }
        return all;
    }

    /** The actual rows shown, in order. This level shows them all as they are. */
    protected int[] computeIndexes() {
        return allRows();
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    public int getActualRowAt(int rowIndex) {
        return indexes[rowIndex];
    }

    /** The tree row behind a row of any model in a chain of wrappers over a TreeTableModel. */
    public static DefaultExpandableRow getRowAt(TableModel model, int rowIndex) {
        if (model instanceof DefaultTableModelWrapper) {
            DefaultTableModelWrapper wrapper = (DefaultTableModelWrapper) model;
            return getRowAt(wrapper.getActualModel(), wrapper.getActualRowAt(rowIndex));
        }
        if (model instanceof TreeTableModel) {
            return ((TreeTableModel<?>) model).getRowAt(rowIndex);
        }
        return null;
    }

    public int getRowCount() {
        return indexes.length;
    }

    public int getColumnCount() {
        return actualModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return actualModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return actualModel.getColumnClass(column);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return actualModel.getValueAt(indexes[rowIndex], columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return actualModel.isCellEditable(indexes[rowIndex], columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        actualModel.setValueAt(value, indexes[rowIndex], columnIndex);
    }

    public void tableChanged(TableModelEvent e) {
        refresh();
    }

    /** Recomputes the rows, tells the models and tables above, then the index listeners. */
    public void refresh() {
        indexes = computeIndexes();
        fireTableDataChanged();
        IndexChangeEvent event = new IndexChangeEvent(this, IndexChangeEvent.INDEX_CHANGED);
        for (IndexChangeListener listener : new ArrayList<IndexChangeListener>(indexChangeListeners)) {
            listener.indexChanged(event);
        }
    }

    /** The listener hears this model and every wrapper below it. */
    public void addIndexChangeListener(IndexChangeListener listener) {
        indexChangeListeners.add(listener);
        if (actualModel instanceof DefaultTableModelWrapper) {
            ((DefaultTableModelWrapper) actualModel).addIndexChangeListener(listener);
        }
    }

    public void removeIndexChangeListener(IndexChangeListener listener) {
        indexChangeListeners.remove(listener);
        if (actualModel instanceof DefaultTableModelWrapper) {
            ((DefaultTableModelWrapper) actualModel).removeIndexChangeListener(listener);
        }
    }
}
