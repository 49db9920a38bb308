package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * All work happens in the constructor. It validates the selected tickets, then opens the
 * compliance-rule flow or a ReplaceDialog for the first ticket.
 */
public class ReplaceTicket {

    private final String CLASS_NAME = this.getClass().getName();
    private Ticket outBoundTicket;

    /**
     * @param algoManager - current algorithm
     * @param selectedTickets - tickets selected from GUI
     * @param strategyName - title of the replace dialog
     * @param atdlGuiPanel - Atdl GUI panel for this strategy that should have
     * rendered the orders
     */
    public ReplaceTicket(AbstractAlgorithm algoManager, List<Ticket> selectedTickets, String strategyName, AtdlGuiPanel atdlGuiPanel) {

        // skip if another instance of this algorithm is already running
        if (isAlgoRunning(algoManager.getAlgorithmClassName())) {
            Log.notice(getClass().getSimpleName(), "ReplaceTicket", "Replace process in progress...");
            return;
        }

        try {
            validateTicketAndShowDialog(algoManager, selectedTickets, strategyName, atdlGuiPanel);

        } catch (Exception e) {

            // Failures are only logged, and the constructor always completes normally.
            UIUtils.logError(getClass().getName(), "ReplaceTicket caching constructor", e);
        }

    }

    private void validateTicketAndShowDialog(AbstractAlgorithm algoManager,
            List<Ticket> selectedTickets,
            String strategyName,
            AtdlGuiPanel atdlGuiPanel) throws Exception {
        // This list goes to validateTicket and then to the dialog as its waves.
        List<Wave> waveList = new ArrayList<Wave>();

        boolean isPairsAlgo = OrderUtil.isPairsAlgo(selectedTickets);

        if (!OrderValidator.validateTicket(selectedTickets, waveList, isPairsAlgo, atdlGuiPanel.getStrategyBean().getReplacePairLeg())) {
            return;
        }
        // The first ticket is the one the dialog is opened for, and its wave becomes the dialog's
        // wave.
        outBoundTicket = selectedTickets.get(0);

        // status check of the selected tickets
        if (OrderValidator.isValidOrderToReplace(new Vector<Ticket>(selectedTickets))) {
            boolean isComplianceRulePresent = FixAtdlSettingsConfigManager.getInstance().isEnableComplianceRuleFlow();
            // Only a pairs algo with more than one ticket is treated as a multiple replace.
            boolean isMultiple = isPairsAlgo ? selectedTickets.size() > 1 : false;

            if (isComplianceRulePresent) {
                AtdlReplaceAlgorithmDialogUtils.processAtdlReplaceAlgorithmDialog(atdlGuiPanel, algoManager, waveList, outBoundTicket.getWave(), outBoundTicket, null, isMultiple);
            } else {
                ReplaceDialog replaceDialog = new ReplaceDialog(outBoundTicket.getWave(), outBoundTicket, atdlGuiPanel, algoManager, strategyName, true);
                replaceDialog.setWaves(waveList);
                replaceDialog.setIsMultiple(isMultiple);
                replaceDialog.showReplaceDialog();
            }
        }
    }

    /**
     * @param algorithmName
     * @return - number of running instances of the algorithm
     */
    private int noOfInstances(String algorithmName) {
        Vector algorithms = AlgorithmManager.getRunningAlgorithms(2, 9, algorithmName);
        return algorithms.size();
    }

    /**
     * @param strategyName
     * @return - true if more than one instance of current algorithm is
     * detected
     */
    private boolean isAlgoRunning(String strategyName) {
        return noOfInstances(strategyName) > 1;
    }
}
