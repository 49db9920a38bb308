/* Stand-in for the host platform's SplitErrorPanel (com.indigo.neuron.gui): the bottom part of a
   split pane that lists error messages; hidden while it holds none. */
package com.indigo.neuron.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class SplitErrorPanel extends JPanel {
    private final JSplitPane splitPane;
    private final JTextArea messages = new JTextArea(5, 40);

    public SplitErrorPanel(JSplitPane splitPane) {
        super(new BorderLayout());
        this.splitPane = splitPane;
        messages.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(messages);
        scrollPane.setPreferredSize(new Dimension(400, 100));
        add(scrollPane, BorderLayout.CENTER);
        setVisible(false);
        splitPane.setBottomComponent(this);
    }

    public void addMessage(String message) {
        messages.append(message);
        if (!isVisible()) {
            setVisible(true);
            splitPane.resetToPreferredSizes();
        }
    }

    public void clearErrors() {
        messages.setText("");
        setVisible(false);
        splitPane.resetToPreferredSizes();
    }
}
