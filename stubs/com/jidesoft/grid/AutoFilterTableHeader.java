/* Stand-in for jide's AutoFilterTableHeader (com.jidesoft.grid): a table header whose click opens
   a menu to sort the column (when a SortableTreeTableModel is in the table's model chain) and,
   when auto filter is on, to keep only the rows with one of the column's values (on the first
   FilterableTableModel in the chain). */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class AutoFilterTableHeader extends JTableHeader {
    private boolean autoFilterEnabled;
    private boolean useNativeHeaderRenderer;

    public AutoFilterTableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = columnAtPoint(e.getPoint());
                if (column >= 0 && getTable() != null) {
                    showMenu(getTable().convertColumnIndexToModel(column), e);
                }
            }
        });
    }

    private void showMenu(final int column, MouseEvent e) {
        SortableTreeTableModel<?> sortable = null;
        FilterableTableModel filterable = null;
        for (TableModel m = getTable().getModel(); m instanceof DefaultTableModelWrapper; m = ((DefaultTableModelWrapper) m).getActualModel()) {
            if (sortable == null && m instanceof SortableTreeTableModel) {
                sortable = (SortableTreeTableModel<?>) m;
            }
            if (filterable == null && m instanceof FilterableTableModel) {
                filterable = (FilterableTableModel) m;
            }
        }
        JPopupMenu menu = new JPopupMenu();
        if (sortable != null && sortable.getSortableOption(column) != SortableTreeTableModel.SORTABLE_NONE) {
            final SortableTreeTableModel<?> model = sortable;
            addItem(menu, "Sort Ascending", new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    model.sortColumn(column, true);
                }
            });
            addItem(menu, "Sort Descending", new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    model.sortColumn(column, false);
                }
            });
            addItem(menu, "Unsort", new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    model.unsort();
                }
            });
        }
        if (autoFilterEnabled && filterable != null) {
            final FilterableTableModel model = filterable;
            if (menu.getComponentCount() > 0) {
                menu.addSeparator();
            }
            addItem(menu, "(All)", new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    model.setColumnFilter(column, null);
                }
            });
            Set<String> values = new LinkedHashSet<String>();
            TableModel actual = model.getActualModel();
            for (int row = 0; row < actual.getRowCount(); row++) {
                values.add(String.valueOf(actual.getValueAt(row, column)));
            }
            for (final String value : values) {
                addItem(menu, value, new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        model.setColumnFilter(column, value);
                    }
                });
            }
        }
        if (menu.getComponentCount() > 0) {
            menu.show(this, e.getX(), e.getY());
        }
    }

    private static void addItem(JPopupMenu menu, String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        menu.add(item);
    }

    public boolean isAutoFilterEnabled() {
        return autoFilterEnabled;
    }

    public void setAutoFilterEnabled(boolean autoFilterEnabled) {
        this.autoFilterEnabled = autoFilterEnabled;
    }

    public boolean isUseNativeHeaderRenderer() {
        return useNativeHeaderRenderer;
    }

    /**
     * Only stored: the header keeps the plain JTableHeader renderer either way, unlike JIDE's
     * header, which switches to the look and feel's native header renderer when this is on.
     */
    public void setUseNativeHeaderRenderer(boolean useNativeHeaderRenderer) {
        this.useNativeHeaderRenderer = useNativeHeaderRenderer;
    }
}
