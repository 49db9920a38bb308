/*
 * Shows a read-only "Snapshot" table of data taken from a new XmlOutlineController, with a Close
 * button below it that hides the hosting window. The constructor builds the table and the button
 * before laying them out, since layout reads those fields. A caller must pass the hosting window
 * through setParentComponent before Close is pressed.
 */
package com.aldavio.fixatdl.controlPanel.ui;

import com.indigo.utils.Log;
import com.indigo.utils.gui.ImageLoader;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.controlPanel.XmlOutlineController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

public class XmlOutlinePanel extends JPanel {

    private static final long serialVersionUID = -1360397070902416476L;
    private static final String CLASS_NAME = XmlOutlinePanel.class.getName();

    public JButton exitButton;
    private JTable mainTable;
    private JViewport viewport;
    private JPanel corner;
    /**
     * Window that exit hides; it stays null until setParentComponent is called, and exit
     * dereferences it.
     */
    private Component parentComponent;
    private XmlOutlineController xmlOutlineController;

    /**
     * @return the parentComponent
     */
    public Component getParentComponent() {
        return parentComponent;
    }

    /**
     * @param parentComponent
     *            the parentComponent to set
     */
    public void setParentComponent(Component parentComponent) {
        this.parentComponent = parentComponent;
    }

    public XmlOutlinePanel() {
        xmlOutlineController = new XmlOutlineController();
        createComponents();
        layoutComponents();
    }

    private void createComponents() {
        corner = new JPanel();
        corner.setBorder(BorderFactory.createEtchedBorder());

        exitButton = createButton("Close", "Close Dialog", "16x16/exit.png");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                exit();
            }
        });

        // create table
        createDataTable();
    }

    /**
     * The icon path is the fixed prefix plus the argument, so "16x16/exit.png" loads
     * "images/icons/16x16/exit.png". Focus painting is turned off so no focus outline is drawn on
     * the button.
     */
    private JButton createButton(String name, String tip, String icon) {
        JButton button = new JButton(name);
        button.setToolTipText(tip);
        button.setIcon(ImageLoader.loadAsIcon("images/icons/" + icon));
        button.setFocusPainted(false);
        return button;
    }

    private void layoutComponents() {
        setLayout(new BorderLayout(2, 2));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        JPanel centerPanel = new JPanel(new BorderLayout(2, 2));
        LayoutUtilities.addTitledBorder(centerPanel, "Snapshot");

        JScrollPane pane = new JScrollPane(mainTable);
        pane.setRowHeader(viewport);
        // corner fills the top-left square where the row header meets the column header.
        pane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, corner);

        centerPanel.add(pane, BorderLayout.CENTER);
        add(centerPanel, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new BorderLayout());
        LayoutUtilities.normalizeWidths(new JComponent[] { exitButton });
        buttons.add(exitButton, BorderLayout.EAST);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Headers come from the controller's list; if fetching the rows throws, the error is logged
     * and the model is built with data still null, so the table is created with its headers all
     * the same.
     */
    private void createDataTable() {
        String columnHeaders[] = xmlOutlineController.getColumnHeaders().toArray(new String[0]);
        Object data[][] = null;
        try {
            data = xmlOutlineController.getDataIn2dArray();
        } catch (Exception e) {
            Log.error(CLASS_NAME,"createDataTable",e);
        }
        OutlineTableModel outlineTableModel = new OutlineTableModel(data, columnHeaders);
        mainTable = new JTable(outlineTableModel);

    }

    /**
     * Hides the parent first and disposes it only when it is a JDialog; any other parent is just
     * hidden.
     */
    public void exit() {

        parentComponent.setVisible(false);
        if (parentComponent instanceof JDialog) {
            JDialog dialog = (JDialog) parentComponent;
            dialog.dispose();
        }
    }

    /**
     * Blocks editing through the table for every cell; rows can still be changed through the
     * model's own methods.
     */
    class OutlineTableModel extends DefaultTableModel {

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        OutlineTableModel(Object d[][], String t[]) {
            super(d, t);
        }
    }

}
