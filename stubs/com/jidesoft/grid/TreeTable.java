/* Stand-in for jide's TreeTable (com.jidesoft.grid): a JTable over a TreeTableModel (directly or
   through filter and sort models) whose first model column shows the tree: indented, with an
   expand or collapse icon; a click on that cell opens or closes the row. */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TreeTable extends JTable {
    private static final int INDENT = 16;

    private boolean rowResizable;
    private boolean variousRowHeights;
    private boolean showTreeLines = true;

    private final DefaultTableCellRenderer treeRenderer = new DefaultTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            DefaultExpandableRow treeRow = getRowAt(row);
            int level = treeRow == null ? 0 : treeRow.getLevel();
            Icon icon = null;
            if (treeRow != null && treeRow.hasChildren()) {
                icon = UIManager.getIcon(treeRow.isExpanded() ? "Tree.expandedIcon" : "Tree.collapsedIcon");
            }
            label.setIcon(icon);
            label.setBorder(BorderFactory.createEmptyBorder(0, level * INDENT + (icon == null ? INDENT : 0), 0, 0));
            return label;
        }
    };

    public TreeTable(TableModel model) {
        super(model);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row < 0 || column < 0 || convertColumnIndexToModel(column) != 0) {
                    return;
                }
                DefaultExpandableRow treeRow = getRowAt(row);
                TreeTableModel<?> treeModel = getTreeTableModel();
                if (treeRow != null && treeRow.hasChildren() && treeModel != null) {
                    treeModel.expandRow(treeRow, !treeRow.isExpanded());
                }
            }
        });
    }

    /** The tree row shown at a view row, or null when the model is not over a tree. */
    public DefaultExpandableRow getRowAt(int viewRow) {
        return DefaultTableModelWrapper.getRowAt(getModel(), convertRowIndexToModel(viewRow));
    }

    public TreeTableModel<?> getTreeTableModel() {
        TableModel model = getModel();
        while (model instanceof DefaultTableModelWrapper) {
            model = ((DefaultTableModelWrapper) model).getActualModel();
        }
        return model instanceof TreeTableModel ? (TreeTableModel<?>) model : null;
    }

    public void expandAll() {
        TreeTableModel<?> treeModel = getTreeTableModel();
        if (treeModel != null) {
            treeModel.expandAll();
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (convertColumnIndexToModel(column) == 0) {
            return treeRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    public boolean isRowResizable() {
        return rowResizable;
    }

    /**
     * Only stored: rows here cannot be resized by dragging, unlike JIDE's table, which lets the
     * user drag row borders when this is on.
     */
    public void setRowResizable(boolean rowResizable) {
        this.rowResizable = rowResizable;
    }

    public boolean isVariousRowHeights() {
        return variousRowHeights;
    }

    /**
     * Only stored: every row keeps the one JTable row height, unlike JIDE's table, which allows
     * rows of different heights when this is on.
     */
    public void setVariousRowHeights(boolean variousRowHeights) {
        this.variousRowHeights = variousRowHeights;
    }

    public boolean isShowTreeLines() {
        return showTreeLines;
    }

    /**
     * Only stored: the tree column draws no lines, unlike JIDE's TreeTable, which draws tree lines
     * when this is on.
     */
    public void setShowTreeLines(boolean showTreeLines) {
        this.showTreeLines = showTreeLines;
    }
}
