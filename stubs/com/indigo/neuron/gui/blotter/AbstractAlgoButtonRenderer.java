/* Stand-in for the host platform's AbstractAlgoButtonRenderer (com.indigo.neuron.gui.blotter): the
   renderer of a blotter column that shows a button per row; subclasses set up the button for the
   row's object (enabled, tooltip). A click on an enabled button runs the column's action. */
package com.indigo.neuron.gui.blotter;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.indigo.utils.gui.ImageLoader;

public abstract class AbstractAlgoButtonRenderer implements TableCellRenderer {
    protected final BasicBlotter blotter;
    protected final JButton button;

    public AbstractAlgoButtonRenderer(BasicBlotter blotter, String label, String iconName) {
        this.blotter = blotter;
        this.button = new JButton(label, iconName == null ? null : ImageLoader.loadAsIcon(iconName));
    }

    /** The button for one row's object. */
    public abstract JComponent getTableCellRendererComponent(JTable table, boolean isSelected, Object rowObject);

    /** The button for several rows' objects (a grouped row). */
    public abstract JComponent getTableCellRendererComponent(JTable table, boolean isSelected, Object[] rowObjects);

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        JComponent component = getTableCellRendererComponent(table, isSelected, value);
        return component != null ? component : button;
    }
}
