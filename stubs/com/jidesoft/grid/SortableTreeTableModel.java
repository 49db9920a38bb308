/* Stand-in for jide's SortableTreeTableModel (com.jidesoft.grid): shows the rows of another model
   sorted by one column; in a tree each row keeps its children under it and siblings are sorted
   among themselves. Per column option: SORTABLE_NONE, or the levels it sorts (bit flags). */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

public class SortableTreeTableModel<T extends DefaultExpandableRow> extends DefaultTableModelWrapper {
    public static final int SORTABLE_NONE = 0;
    public static final int SORTABLE_ROOT_LEVEL = 1;
    public static final int SORTABLE_CHILD_LEVELS = 2;
    public static final int SORTABLE_ALL_LEVELS = 3;

    private int defaultSortableOption = SORTABLE_ALL_LEVELS;
    private final Map<Integer, Integer> sortableOptions = new HashMap<Integer, Integer>();
    /**
     * This stub sorts by one column at a time, and a new sortColumn call replaces the previous
     * sort; jide's sortable table models can also sort by several columns at once.
     */
    private int sortColumn = -1;
    private boolean ascending = true;

    public SortableTreeTableModel(TableModel actualModel) {
        super(actualModel);
    }

    public void setDefaultSortableOption(int option) {
        defaultSortableOption = option;
    }

    public void setSortableOption(int column, int option) {
        sortableOptions.put(column, option);
    }

    public int getSortableOption(int column) {
        Integer option = sortableOptions.get(column);
        return option == null ? defaultSortableOption : option;
    }

    public void sortColumn(int column, boolean ascending) {
        if (getSortableOption(column) == SORTABLE_NONE) {
            return;
        }
        sortColumn = column;
        this.ascending = ascending;
        refresh();
    }

    public void unsort() {
        sortColumn = -1;
        refresh();
    }

    @Override
    protected int[] computeIndexes() {
        if (sortColumn < 0) {
            return super.computeIndexes();
        }
        final TableModel model = getActualModel();
        int count = model.getRowCount();
        Map<DefaultExpandableRow, Integer> rowIndexes = new IdentityHashMap<DefaultExpandableRow, Integer>();
        for (int i = 0; i < count; i++) {
            DefaultExpandableRow row = getRowAt(model, i);
            if (row != null) {
                rowIndexes.put(row, i);
            }
        }
        // Siblings per shown parent (-1: top level), in the order of the model below.
        Map<Integer, List<Integer>> children = new HashMap<Integer, List<Integer>>();
        for (int i = 0; i < count; i++) {
            DefaultExpandableRow row = getRowAt(model, i);
            Integer parent = null;
            for (DefaultExpandableRow p = row == null ? null : row.getParent(); p != null && parent == null; p = p.getParent()) {
                parent = rowIndexes.get(p);
            }
            int key = parent == null ? -1 : parent;
            if (!children.containsKey(key)) {
                children.put(key, new ArrayList<Integer>());
            }
            children.get(key).add(i);
        }
        final int column = sortColumn;
        Comparator<Integer> comparator = new Comparator<Integer>() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public int compare(Integer a, Integer b) {
                Object x = model.getValueAt(a, column);
                Object y = model.getValueAt(b, column);
                int result;
                if (x == null || y == null) {
                    result = x == null ? (y == null ? 0 : -1) : 1;
                }
                else if (x instanceof Comparable && x.getClass() == y.getClass()) {
                    result = ((Comparable) x).compareTo(y);
                }
                else {
                    result = x.toString().compareTo(y.toString());
                }
                return ascending ? result : -result;
            }
        };
        int option = getSortableOption(column);
        for (Map.Entry<Integer, List<Integer>> entry : children.entrySet()) {
            int levelFlag = entry.getKey() == -1 ? SORTABLE_ROOT_LEVEL : SORTABLE_CHILD_LEVELS;
            if ((option & levelFlag) != 0) {
                Collections.sort(entry.getValue(), comparator);
            }
        }
        int[] indexes = new int[count];
        addInOrder(-1, children, indexes, 0);
        return indexes;
    }

    private int addInOrder(int parent, Map<Integer, List<Integer>> children, int[] indexes, int next) {
        List<Integer> siblings = children.get(parent);
        if (siblings != null) {
            for (Integer i : siblings) {
                indexes[next++] = i;
                next = addInOrder(i, children, indexes, next);
            }
        }
        return next;
    }
}
