/*
 * Runs an ATDL replace-algorithm dialog and blocks the calling thread until the user's interaction
 * ends. The dialog is given the wave list, multiple flag, optional wave-detail symbols and a
 * context holding the single wave and optional ticket. It is then built and shown with a listener,
 * and the caller waits on the algo object's monitor. Completion and handleException call notifyAll
 * on that monitor to release the wait. Failure and cancel show the same dialog again instead.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.IAtdlAlgorithmContext;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.AtdlOrderExecutorListener;
import com.aldavio.fixatdl.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

public class AtdlReplaceAlgorithmDialogUtils {

    private static final String CLASS_NAME = AtdlReplaceAlgorithmDialogUtils.class.getName();

    /**
     * waveList goes to the dialog itself, while only the single wave, plus outBoundTicket when
     * non-null, goes into the context.
     */
    public static void processAtdlReplaceAlgorithmDialog(final AtdlGuiPanel atdlGuiPanel, final AbstractAlgorithm algo,
                List<Wave> waveList, Wave wave, Ticket outBoundTicket, 
                final Set<String> symbolList, boolean isMultiple) throws Exception {
        
        final AtdlReplaceAlgorithmDialog replaceDialog = new AtdlReplaceAlgorithmDialog(algo, atdlGuiPanel);
        replaceDialog.setWaves(waveList);
        replaceDialog.setIsMultiple(isMultiple);

        IAtdlAlgorithmContext context = new AtdlAlgorithmContext();

        if (outBoundTicket != null) {
            List<Ticket> ticketList = new ArrayList<Ticket>();
            ticketList.add(outBoundTicket);
            context.setTickets(ticketList);
        }
        List<Wave> waves = new ArrayList<Wave>();
        waves.add(wave);
        context.setWaves(waves);

        if (symbolList != null) {
            replaceDialog.setIsWaveDetail(true, symbolList);
        }
        // Data must be set before createDialog, which builds its widgets from the populated panel.
        replaceDialog.setAlgorithmData(context);
        replaceDialog.createDialog();

        AtdlOrderExecutorListener listener = new AtdlOrderExecutorListener() {
            @Override
            public void orderExecutionCompleted() {
                Log.notice(CLASS_NAME, "orderExecutionCompleted", "ATDL_Logging :  Notifying the algo thread");
                // Wakes the thread waiting below; disposal is queued on the event dispatch thread
                // through invokeLater.
                synchronized (algo) {
                    algo.notifyAll();
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        replaceDialog.dispose();
                    }
                });
            }
            @Override
            public void orderExecutionFailed(Exception e) {
                try {
                    Log.notice(CLASS_NAME, "orderExecutionFailed", "ATDL_Logging :  Order Execution Failed");
                    UIUtils.showError(atdlGuiPanel.getDialogPosition(),atdlGuiPanel.getDialog(), e.getMessage(), "ERROR", 0);
                    // Reshows the dialog with this same listener, so the next attempt is reported
                    // the same way.
                    replaceDialog.showDialog(this);
                } catch (Exception e1) {
                    handleException(atdlGuiPanel, algo, e1);
                }
            }
            @Override
            public void orderExecutionCancelled() {
                try {
                    Log.notice(CLASS_NAME, "orderExecutionCancelled", "ATDL_Logging :  User clicked on Cancel button of Confirm pop-up");
                    replaceDialog.showDialog(this);
                } catch (Exception e) {
                    handleException(atdlGuiPanel, algo, e);
                }
            }
        };

        replaceDialog.showDialog(listener);
        Log.notice(CLASS_NAME, "processAtdlReplaceAlgorithmDialog", "ATDL_Logging :  Waiting the algo thread");
        // Blocks until orderExecutionCompleted or handleException calls notifyAll on algo. An
        // interrupt propagates to the caller as an exception.
        synchronized (algo) {
            algo.wait();
        }
        Log.notice(CLASS_NAME, "processAtdlReplaceAlgorithmDialog", "ATDL_Logging :  Waiting thread resumed");
    }

    /**
     * Logs and shows the error, then releases the waiting caller.
     */
    public static void handleException(AtdlGuiPanel atdlGuiPanel, AbstractAlgorithm algo, Exception e) {
        Log.error(CLASS_NAME, "handleException", e);
        UIUtils.showError(atdlGuiPanel.getDialogPosition(),atdlGuiPanel.getDialog(), e.getMessage(), "ERROR", 0);
        Log.notice(CLASS_NAME, "handleException", "ATDL_Logging :  Notifying the algo thread");
        synchronized (algo) {
            algo.notifyAll();
        }
    }

}
