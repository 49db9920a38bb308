/* Stand-in for the host platform's BasicBlotter (com.indigo.neuron.gui.blotter): a table of row
   objects (tickets) with value columns and algo-button columns; clicking an enabled button runs
   that column's action on the row's object. */
package com.indigo.neuron.gui.blotter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class BasicBlotter extends JPanel {
    private final List<Object> rows = new ArrayList<Object>();
    private final List<String> columnNames = new ArrayList<String>();
    private final List<Function<Object, Object>> columnValues = new ArrayList<Function<Object, Object>>();
    private final Map<Integer, AbstractAlgoButtonRenderer> buttonRenderers = new HashMap<Integer, AbstractAlgoButtonRenderer>();
    private final Map<Integer, Consumer<Object>> buttonActions = new HashMap<Integer, Consumer<Object>>();

    private final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return columnNames.size();
        }

        @Override
        public String getColumnName(int column) {
            return columnNames.get(column);
        }

        public Object getValueAt(int row, int column) {
            Function<Object, Object> value = columnValues.get(column);
            return value == null ? rows.get(row) : value.apply(rows.get(row));
        }
    };

    private final JTable table = new JTable(model) {
        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            TableCellRenderer renderer = buttonRenderers.get(convertColumnIndexToModel(column));
            return renderer != null ? renderer : super.getCellRenderer(row, column);
        }
    };

    public BasicBlotter() {
        super(new BorderLayout());
        table.setRowHeight(24);
        add(new JScrollPane(table), BorderLayout.CENTER);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                int column = table.columnAtPoint(e.getPoint());
                if (row >= 0 && column >= 0) {
                    clickButton(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
                }
            }
        });
    }

    /** Runs the button column's action on a row's object when the rendered button is enabled. */
    public void clickButton(int row, int column) {
        AbstractAlgoButtonRenderer renderer = buttonRenderers.get(column);
        if (renderer == null) {
            return;
        }
        Object rowObject = rows.get(row);
        Component button = renderer.getTableCellRendererComponent(table, rowObject, false, false, row, column);
        if (button.isEnabled()) {
            buttonActions.get(column).accept(rowObject);
        }
    }

    public void addColumn(String name, Function<Object, Object> value) {
        columnNames.add(name);
        columnValues.add(value);
        model.fireTableStructureChanged();
    }

    public void addAlgoButtonColumn(String name, AbstractAlgoButtonRenderer renderer, Consumer<Object> action) {
        buttonRenderers.put(columnNames.size(), renderer);
        buttonActions.put(columnNames.size(), action);
        addColumn(name, null);
    }

    public void setRows(List<?> newRows) {
        rows.clear();
        rows.addAll(newRows);
        model.fireTableDataChanged();
    }

    public Object getRowObject(int row) {
        return rows.get(row);
    }

    public JTable getTable() {
        return table;
    }
}
