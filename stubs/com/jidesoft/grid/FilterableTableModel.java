/* Stand-in for jide's FilterableTableModel (com.jidesoft.grid): shows the rows of another model
   that pass its filters (a value per column, and a text found in any column). In a tree the
   parents of a row that passes are shown too. */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.table.TableModel;

public class FilterableTableModel extends DefaultTableModelWrapper {
    private final Map<Integer, Object> columnFilters = new HashMap<Integer, Object>();
    private String filterText;
    private boolean filtersApplied = true;

    public FilterableTableModel(TableModel actualModel) {
        super(actualModel);
    }

    public void setColumnFilter(int column, Object value) {
        if (value == null) {
            columnFilters.remove(column);
        }
        else {
            columnFilters.put(column, value);
        }
        refresh();
    }

    public Object getColumnFilter(int column) {
        return columnFilters.get(column);
    }

    public void setFilterText(String text) {
        filterText = text;
        refresh();
    }

    public boolean hasFilter() {
        return !columnFilters.isEmpty() || (filterText != null && filterText.trim().length() > 0);
    }

    public boolean isFiltersApplied() {
        return filtersApplied;
    }

    public void setFiltersApplied(boolean filtersApplied) {
        this.filtersApplied = filtersApplied;
        refresh();
    }

    private boolean passes(int row) {
        TableModel model = getActualModel();
        for (Map.Entry<Integer, Object> filter : columnFilters.entrySet()) {
            if (!String.valueOf(model.getValueAt(row, filter.getKey())).equals(String.valueOf(filter.getValue()))) {
                return false;
            }
        }
        if (filterText == null || filterText.trim().length() == 0) {
            return true;
        }
        String text = filterText.trim().toLowerCase();
        for (int column = 0; column < model.getColumnCount(); column++) {
            Object value = model.getValueAt(row, column);
            if (value != null && value.toString().toLowerCase().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int[] computeIndexes() {
        TableModel model = getActualModel();
        int count = model.getRowCount();
        if (!filtersApplied || !hasFilter()) {
            return super.computeIndexes();
        }
        Map<DefaultExpandableRow, Integer> rowIndexes = new IdentityHashMap<DefaultExpandableRow, Integer>();
        for (int i = 0; i < count; i++) {
            DefaultExpandableRow row = getRowAt(model, i);
            if (row != null) {
                rowIndexes.put(row, i);
            }
        }
        boolean[] keep = new boolean[count];
        int kept = 0;
        for (int i = 0; i < count; i++) {
            if (!passes(i)) {
                continue;
            }
            keep[i] = true;
            DefaultExpandableRow row = getRowAt(model, i);
            for (DefaultExpandableRow p = row == null ? null : row.getParent(); p != null; p = p.getParent()) {
                Integer index = rowIndexes.get(p);
                if (index != null) {
                    keep[index] = true;
                }
            }
        }
        for (boolean k : keep) {
            kept += k ? 1 : 0;
        }
        int[] indexes = new int[kept];
        for (int i = 0, j = 0; i < count; i++) {
            if (keep[i]) {
                indexes[j++] = i;
            }
        }
        return indexes;
    }
}
