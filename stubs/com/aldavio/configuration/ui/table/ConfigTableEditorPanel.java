/* Stand-in for the host platform's ConfigTableEditorPanel (com.aldavio.configuration.ui.table): a plain
   Swing editor of a table config. One JTable column per described column; combo columns list their
   ValueProvider's values, custom columns use the editor of their EditorProperty (told the row's other
   values through onConfigChange), nested table columns open their own table editor in a dialog. */
package com.aldavio.configuration.ui.table;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.configuration.ui.editor.IConfigEditor;
import com.aldavio.configuration.util.ConfigHelper;
import com.indigo.utils.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class ConfigTableEditorPanel extends JPanel implements IConfigEditor {
    private static final long serialVersionUID = 1L;

    protected JTable mainTable;
    protected JPanel buttonPanel;
    private ConfigDescription configDescriptor;
    private final List<ConfigDescription> columns = new ArrayList<ConfigDescription>();
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private boolean editable = true;

    private final AbstractTableModel model = new AbstractTableModel() {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public String getColumnName(int column) {
            return columns.get(column).getKey();
        }

        @Override
        public Class<?> getColumnClass(int column) {
            Class<?> type = columns.get(column).getType();
            return type == Boolean.class || type == Integer.class ? type : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return editable;
        }

        public Object getValueAt(int row, int column) {
            return rows.get(row)[column];
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            rows.get(row)[column] = value;
            fireTableCellUpdated(row, column);
        }
    };

    public ConfigTableEditorPanel() {
        super(new BorderLayout());
        mainTable = new JTable(model);
        mainTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        add(new JScrollPane(mainTable), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        addButtons();
    }

    public ConfigTableEditorPanel(ConfigDescription configDescriptor) {
        this();
        setConfigDescriptor(configDescriptor);
    }

    protected void addButtons() {
        JButton addButton = new JButton("Add Row");
        addButton.addActionListener(e -> addRow());
        JButton removeButton = new JButton("Remove Row");
        removeButton.addActionListener(e -> removeSelectedRows());
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
    }

    public void setConfigDescriptor(ConfigDescription configDescriptor) {
        this.configDescriptor = configDescriptor;
        columns.clear();
        columns.addAll(configDescriptor.getChildren());
        rows.clear();
        model.fireTableStructureChanged();
        for (int i = 0; i < columns.size(); i++) {
            ConfigDescription column = columns.get(i);
            TableColumn tableColumn = mainTable.getColumnModel().getColumn(i);
            if (column.isTable() || column.getType() == Config.class) {
                tableColumn.setCellRenderer(new DefaultTableCellRenderer() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void setValue(Object value) {
                        setText(describe(value));
                    }
                });
                tableColumn.setCellEditor(new NestedTableCellEditor(column));
            } else if (column.getEditorProperty() != null) {
                tableColumn.setCellEditor(new CustomCellEditor(column));
            } else if (column.getValueProvider() != null || column.getPossibleValues() != null) {
                tableColumn.setCellEditor(new ChoiceCellEditor(column));
            }
        }
    }

    /** Appends a row holding each column's default value. */
    public void addRow() {
        stopEditing();
        Config defaults = ConfigHelper.createConfig(configDescriptor, null);
        Object[] row = new Object[columns.size()];
        for (int i = 0; i < row.length; i++) {
            row[i] = defaults.getChildren().get(i).getValue();
        }
        rows.add(row);
        model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void removeSelectedRows() {
        stopEditing();
        int[] selected = mainTable.getSelectedRows();
        for (int i = selected.length - 1; i >= 0; i--) {
            rows.remove(selected[i]);
        }
        model.fireTableDataChanged();
    }

    /** Shows the rows of a table config. */
    public void set(Object value) {
        if (mainTable.isEditing()) {
            mainTable.getCellEditor().cancelCellEditing();
        }
        rows.clear();
        if (value instanceof Config) {
            for (Config rowConfig : ((Config) value).getChildren()) {
                Object[] row = new Object[columns.size()];
                for (int i = 0; i < row.length; i++) {
                    Config cell = rowConfig.getChild(columns.get(i).getKey());
                    Object cellValue = cell == null ? null : cell.getValue();
                    row[i] = cellValue instanceof Config ? ((Config) cellValue).copy() : cellValue;
                }
                rows.add(row);
            }
        }
        model.fireTableDataChanged();
    }

    /** The table config: one child per row, each with one child per column. */
    public Object get() {
        stopEditing();
        Config table = new Config(configDescriptor.getKey());
        for (int r = 0; r < rows.size(); r++) {
            Config rowConfig = new Config(String.valueOf(r));
            for (int c = 0; c < columns.size(); c++) {
                rowConfig.addChild(new Config(columns.get(c).getKey(), rows.get(r)[c]));
            }
            table.addChild(rowConfig);
        }
        return table;
    }

    public JComponent getEditorComponent() {
        return this;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        for (Component c : buttonPanel.getComponents()) {
            c.setEnabled(editable);
        }
    }

    public void onConfigChange(String configPath, Object newValue) {
        // the table does not depend on the other fields of its config
    }

    private void stopEditing() {
        if (mainTable.isEditing()) {
            mainTable.getCellEditor().stopCellEditing();
        }
    }

    private static String describe(Object value) {
        int count = value instanceof Config ? ((Config) value).getChildren().size() : 0;
        return count + (count == 1 ? " row" : " rows");
    }

    /** A combo box of the ValueProvider's (or the possible) values, editable as the description says. */
    private class ChoiceCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long serialVersionUID = 1L;
        private final ConfigDescription column;
        private final JComboBox<Object> combo = new JComboBox<Object>();

        ChoiceCellEditor(ConfigDescription column) {
            this.column = column;
            combo.setEditable(column.isEditableValues());
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
            ValueProvider provider = column.getValueProvider();
            List<Object> values = new ArrayList<Object>(provider != null ? provider.getValue() : Arrays.asList(column.getPossibleValues()));
            if (provider != null && provider.isSortable()) {
                values.sort(Comparator.comparing(String::valueOf));
            }
            combo.setModel(new DefaultComboBoxModel<Object>(values.toArray()));
            combo.setSelectedItem(value);
            return combo;
        }

        public Object getCellEditorValue() {
            return combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
        }
    }

    /** The column's custom editor, created from its EditorProperty and told the row's other values first. */
    private class CustomCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long serialVersionUID = 1L;
        private final ConfigDescription column;
        private IConfigEditor editor;

        CustomCellEditor(ConfigDescription column) {
            this.column = column;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
            try {
                if (editor == null) {
                    editor = (IConfigEditor) column.getEditorProperty().createEditor();
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create the editor of " + column.getKey(), e);
            }
            for (int c = 0; c < columns.size(); c++) {
                if (c != col) {
                    editor.onConfigChange(columns.get(c).getKey(), rows.get(row)[c]);
                }
            }
            editor.set(value);
            return editor.getEditorComponent();
        }

        public Object getCellEditorValue() {
            // An editable combo keeps typed text in its editor until committed, as leaving the cell does.
            if (editor.getEditorComponent() instanceof JComboBox && ((JComboBox<?>) editor.getEditorComponent()).isEditable()) {
                JComboBox<?> combo = (JComboBox<?>) editor.getEditorComponent();
                combo.setSelectedItem(combo.getEditor().getItem());
            }
            try {
                return editor.get();
            } catch (Exception e) {
                Log.error(ConfigTableEditorPanel.class.getName(), "getCellEditorValue", "Editor of " + column.getKey() + " failed", e);
                return null;
            }
        }
    }

    /** A button that edits the nested table in a dialog, with the column's custom editor if it has one. */
    private class NestedTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long serialVersionUID = 1L;
        private final JButton button = new JButton();
        private Object value;

        NestedTableCellEditor(ConfigDescription column) {
            button.addActionListener(e -> {
                try {
                    IConfigEditor nested = column.getEditorProperty() != null
                            ? (IConfigEditor) column.getEditorProperty().createEditor() : new ConfigTableEditorPanel(column);
                    nested.setEditable(editable);
                    nested.set(value);
                    int answer = JOptionPane.showConfirmDialog(mainTable, nested.getEditorComponent(), column.getKey(),
                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                    if (answer == JOptionPane.OK_OPTION) {
                        value = nested.get();
                        stopCellEditing();
                        return;
                    }
                } catch (Exception ex) {
                    Log.error(ConfigTableEditorPanel.class.getName(), "NestedTableCellEditor", "Cannot edit " + column.getKey(), ex);
                }
                cancelCellEditing();
            });
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
            this.value = value;
            button.setText(describe(value));
            return button;
        }

        public Object getCellEditorValue() {
            return value;
        }
    }
}
