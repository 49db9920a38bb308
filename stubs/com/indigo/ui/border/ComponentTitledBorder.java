/* Stand-in for the host platform's ComponentTitledBorder (com.indigo.ui.border): a border that
   shows a component (e.g. a check box) in its title line; a click on it in the container goes to
   that component. */
package com.indigo.ui.border;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class ComponentTitledBorder implements Border {
    private static final int OFFSET = 5;

    private final Component component;
    private final JComponent container;
    private final Border border;
    private final Rectangle componentBounds = new Rectangle();

    public ComponentTitledBorder(Component component, JComponent container, Border border) {
        this.component = component;
        this.container = container;
        this.border = border;
        container.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (componentBounds.contains(e.getPoint()) && ComponentTitledBorder.this.component instanceof AbstractButton) {
                    ((AbstractButton) ComponentTitledBorder.this.component).doClick();
                    ComponentTitledBorder.this.container.repaint();
                }
            }
        });
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets borderInsets = border.getBorderInsets(c);
        Insets insets = getBorderInsets(c);
        int temp = (insets.top - borderInsets.top) / 2;
        border.paintBorder(c, g, x, y + temp, width, height - temp);
        Dimension size = component.getPreferredSize();
        componentBounds.setBounds(x + OFFSET, y, size.width, size.height);
        // Painted in place: the component is not added to the container, so its children stay as
        // the container's owner laid them out.
        component.setBounds(componentBounds);
        Graphics componentGraphics = g.create(componentBounds.x, componentBounds.y, size.width, size.height);
        try {
            component.paint(componentGraphics);
        }
        finally {
            componentGraphics.dispose();
        }
    }

    public Insets getBorderInsets(Component c) {
        Dimension size = component.getPreferredSize();
        Insets insets = border.getBorderInsets(c);
        insets.top = Math.max(insets.top, size.height);
        return insets;
    }
}
