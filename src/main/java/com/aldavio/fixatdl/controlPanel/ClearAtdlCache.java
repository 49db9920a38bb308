/*
 * Shows a modal dialog listing FIX ATDL algorithms that have cached GUI panels and clears the
 * cached panels of those the user selects. init builds a MANAGE_CACHE BrokerNodeManager and feeds
 * its beans to a ManageBrokerNodePanel that is given this object as its listener; process, which
 * does nothing unless init succeeded, queues the dialog on the Swing event thread; actionPerformed
 * acts only when the source is the panel's okButton.
 */
package com.aldavio.fixatdl.controlPanel;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.controlPanel.beans.DestinationAlgoBean;
import com.aldavio.fixatdl.controlPanel.beans.Type;
import com.aldavio.fixatdl.controlPanel.ui.ManageBrokerNodePanel;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;

public class ClearAtdlCache implements ActionListener {

    private static final String CLASS_NAME = ClearAtdlCache.class.getName();

    private BrokerNodeManager atdlManager;

    /**
     * Set true only at the end of a successful init; while false, process returns without showing
     * anything.
     */
    private boolean initialized = false;

    private JDialog dialog;

    private ManageBrokerNodePanel algoPanel;

    private Frame parentFrame;

    public Frame getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(Frame parentFrame) {
        this.parentFrame = parentFrame;
    }

    /**
     * Any exception from building the manager or panel is logged and leaves initialized false.
     */
    public void init() {
        Log.notice(CLASS_NAME, "init", "init has started");
        try {
            atdlManager = new BrokerNodeManager(Type.MANAGE_CACHE);
            algoPanel = new ManageBrokerNodePanel(this);
            algoPanel.setType(Type.MANAGE_CACHE);
            algoPanel.setData(atdlManager.algoBeans);
            algoPanel.setOkButtonTooltip("Clear selected algorithms");
        }
        catch (Exception e) {
            Log.error(CLASS_NAME, "init", e);
            return;
        }
        initialized = true;
        Log.notice(CLASS_NAME, "init", "init has ended gracefully");
    }

    public void process() throws Exception {
        Log.notice(CLASS_NAME, "process", "processAlgorithm has started");
        if (!initialized) {
            Log.notice(CLASS_NAME, "process", "initialization has failed : abruptly returning from process algorithm");
            return;
        }
        // Swing components must be built on the event thread, so the dialog is queued and process
        // returns before it appears.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                showDialog();
            }
        });
        Log.notice(CLASS_NAME, "process", "processAlgorithm has ended gracefuly");
    }

    private void showDialog() {
        Log.notice(CLASS_NAME, "showDialog", "showDialog has started");
        // Modal and owned by parentFrame, so setParentFrame should be called before process for
        // the dialog to be placed over that frame.
        dialog = new JDialog(parentFrame, true);
        dialog.setTitle("Clear FIX ATDL Algorithm(s)");
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setContentPane(algoPanel);
        dialog.pack();
        // Setting the size after pack overrides the packed size with a fixed 300 by 290.
        dialog.setSize(new Dimension(300, 290));
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(parentFrame);
        algoPanel.setParentComponent(dialog);
        dialog.setVisible(true);
        Log.notice(CLASS_NAME, "showDialog", "showDialog has ended");
    }

    public void actionPerformed(ActionEvent e) {
        long startTime = System.currentTimeMillis();
        Log.notice(CLASS_NAME, "actionPerformed", "ATDL_Logging : Algorithm(s) deletion has started");
        // Events from other sources are ignored, though the start message above is still logged.
        if (e.getSource() == algoPanel.okButton) {
            List<DestinationAlgoBean> selectedAlgos = algoPanel.getSelectedRows();
            // An empty selection shows a popup and returns, leaving the dialog open for another
            // try.
            if (selectedAlgos.size() == 0) {
                algoPanel.showMessagePopup("Validation", "You must select at least one algorithm to clear.",
                        0, 8, 50);
                Log.error(CLASS_NAME, "Ok - actionPerformed", "No algo is selected - method is returning");
                return;
            }
            atdlManager.removeAtdlGuiInstance(selectedAlgos);
            Log.notice(CLASS_NAME, "Ok - actionPerformed", "ATDL_Logging : Algorithm(s) deletion is complete. "
                    + "Time taken to clear all ATDL Panels from cache : " + (System.currentTimeMillis() - startTime)
                    + " ms");
            // The panel is exited only after the cache has been cleared.
            algoPanel.exit();
        }
    }

}
