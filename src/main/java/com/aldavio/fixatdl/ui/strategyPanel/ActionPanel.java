/*
 * Draws the title bar of a collapsible strategy panel as a triangle arrow followed by the title,
 * and records the clickable area in target each time it paints. The constructor takes the first
 * state from the StrategyPanel's collapsed flag and registers the owning CollapsiblePanel as the
 * mouse listener. setSelected and toggleSelection flip that flag and repaint so the arrow follows.
 * getPreferredSize and paintComponent use the same GAP and ARROW_SIZE layout, so the measured
 * width fits what is drawn. Until the first paint, target is an empty rectangle that contains no
 * point.
 */
package com.aldavio.fixatdl.ui.strategyPanel;

import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Title bar of a collapsible strategy panel: an arrow followed by the title. Presses are handled
 * by the CollapsiblePanel, which toggles the selection and the content when the press falls in
 * the target area (the arrow and the title). Selected means collapsed: the arrow then points
 * right, otherwise down.
 */
public class ActionPanel extends JPanel
{
    private static final int ARROW_SIZE = 8;
    private static final int GAP = 6;

    private final String title;
    private final CollapsiblePanel collapsiblePanel;
    private final StrategyPanel strategyPanel;
    private boolean selected;

    /**
     * Area of the arrow and the title, set each time the bar is painted.
     */
    Rectangle target = new Rectangle();

    public ActionPanel(String title, CollapsiblePanel collapsiblePanel, StrategyPanel strategyPanel)
    {
        this.title = title;
        this.collapsiblePanel = collapsiblePanel;
        this.strategyPanel = strategyPanel;
        // A panel stored as collapsed starts selected, so its first paint already shows the
        // right-pointing arrow.
        this.selected = strategyPanel.isCollapsed();
        setBorder(BorderFactory.createEtchedBorder());
        // The CollapsiblePanel handles the presses and checks them against target, which holds the
        // area of the last paint.
        addMouseListener(collapsiblePanel);
    }

    public StrategyPanel getStrategyPanel()
    {
        return strategyPanel;
    }

    public CollapsiblePanel getCollapsiblePanel()
    {
        return collapsiblePanel;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
        // The arrow direction is read only in paintComponent, so the repaint is what makes a state
        // change visible.
        repaint();
    }

    public void toggleSelection()
    {
        setSelected(!selected);
    }

    @Override
    public Dimension getPreferredSize()
    {
        FontMetrics fm = getFontMetrics(getFont());
        Insets insets = getInsets();
        // The width is left inset, gap, arrow, gap, title, gap and right inset. With insets of 2,
        // a title 50 pixels wide gives 2+6+8+6+50+6+2 = 80.
        int width = insets.left + GAP + ARROW_SIZE + GAP + fm.stringWidth(title) + GAP + insets.right;
        // The row is as tall as the larger of the font height and the arrow, plus 4 pixels of
        // padding.
        int height = insets.top + Math.max(fm.getHeight(), ARROW_SIZE) + 4 + insets.bottom;
        return new Dimension(width, height);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Antialiasing, colour and font are set on a copy, which is disposed at the end, so the
        // Graphics passed in is left unchanged.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getForeground());
        g2.setFont(getFont());
        FontMetrics fm = g2.getFontMetrics();
        Insets insets = getInsets();
        int height = getHeight() - insets.top - insets.bottom;
        int x = insets.left + GAP;
        int centerY = insets.top + height / 2;

        Polygon arrow = new Polygon();
        // Collapsed gives a right-pointing triangle 4 wide and 8 tall, moved 1 pixel right.
        // Expanded gives a downward triangle 8 wide and 4 tall, spanning centerY-2 to centerY+2.
        if (selected) {
            arrow.addPoint(x + 1, centerY - ARROW_SIZE / 2);
            arrow.addPoint(x + 1 + ARROW_SIZE / 2, centerY);
            arrow.addPoint(x + 1, centerY + ARROW_SIZE / 2);
        }
        else {
            arrow.addPoint(x, centerY - ARROW_SIZE / 4);
            arrow.addPoint(x + ARROW_SIZE, centerY - ARROW_SIZE / 4);
            arrow.addPoint(x + ARROW_SIZE / 2, centerY + ARROW_SIZE / 4);
        }
        g2.fillPolygon(arrow);

        int textX = x + ARROW_SIZE + GAP;
        // Adding half of ascent minus descent to centerY places the baseline so the glyphs sit
        // centred on the same line as the arrow.
        g2.drawString(title, textX, centerY + (fm.getAscent() - fm.getDescent()) / 2);
        // The area runs from the left inset to one GAP past the end of the title, over the full
        // inner height. With a left inset of 2 and a title 50 wide: textX = 8+8+6 = 22, so the
        // width is 22+50+6-2 = 76.
        target.setBounds(insets.left, insets.top, textX + fm.stringWidth(title) + GAP - insets.left, height);
        g2.dispose();
    }
}
