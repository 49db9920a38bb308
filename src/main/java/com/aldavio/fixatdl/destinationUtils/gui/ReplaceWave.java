/*
 * Checks a wave selection for an algorithmic replace and then opens the replace dialog for it. The
 * constructor runs the whole sequence of checks followed by the dialog in one step. Each failed
 * check either returns silently or shows a warning and throws. The constructor catches and logs
 * whatever is thrown, so callers never see an exception. The compliance-rule setting decides which
 * dialog opens.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;

import java.util.List;

public class ReplaceWave {

    private final String CLASS_NAME = this.getClass().getName();

    public ReplaceWave(AbstractAlgorithm algorithm, List waves, String strategyName, AtdlGuiPanel atdlGuiPanel) {

        try {
            validateWaveAndShowDialog(algorithm, waves, strategyName, atdlGuiPanel);

        } catch (Exception e) {

            // Logging is the only handling here, because the user-facing warning was already shown
            // before the throw.
            Log.error(getClass().getName(), "ReplaceWave caching constructor", e);
        }

    }

    private void validateWaveAndShowDialog(AbstractAlgorithm algorithm,
            List waves,
            String strategyName,
            AtdlGuiPanel atdlGuiPanel) throws Exception {
        // An empty list is not checked for, so waves.get(0) below throws and the constructor logs
        // the exception.
        if (waves == null) {
            return;
        }

        // The controller receives the waves before any validation, so it still holds them when a
        // later check rejects the selection.
        atdlGuiPanel.getController().setWaves(waves);

        // Only the first wave decides whether the pairs path applies. A pairs selection may cover
        // several waves, while any other strategy is limited to one.
        if (OrderUtil.isPairsAlgo((Wave) waves.get(0))) {
            OrderValidator.validatePairsReplaceAlgo(waves, atdlGuiPanel.getStrategyBean().getReplacePairLeg());
        } else if (waves.size() > 1) {
            UIUtils.showError(null, AlgorithmManager.getMainFrame(), "Cannot modify more than one wave.", "ERROR", javax.swing.JOptionPane.WARNING_MESSAGE);
            throw new Exception("Cannot modify more than one wave.");
        }

        Wave wave = (Wave) waves.get(0);

        // If this check fails, nothing is shown and nothing is thrown; the method simply ends.
        if (OrderValidator.isValidOrderToReplace(wave.getTickets())) {

            if (!OrderValidator.checkIfAllTicketsHaveSameStrategy(wave.getTickets(), atdlGuiPanel)) {
                String errorMessage = "Cannot open Replace Wave GUI as all tickets in wave have not been routed to same strategy." +
                            "\nPlease use Replace Ticket from outbound ticket blotter.";
                UIUtils.showError(null, AlgorithmManager.getMainFrame(), errorMessage, "ERROR", javax.swing.JOptionPane.WARNING_MESSAGE);
                throw new Exception(errorMessage);
            }

            // A wave that passes the ticket checks but has no open orders gets a warning and a
            // throw instead of a dialog.
            if (wave.getOpenOrders().size() > 0) {
                boolean isComplianceRulePresent = FixAtdlSettingsConfigManager.getInstance().isEnableComplianceRuleFlow();
                // A wave with more than one symbol, or more than one wave, is treated as a multiple replace.
                boolean isMultiple = waves.size() > 1 || wave.getStatusSymbols().size() > 1;

                if (isComplianceRulePresent) {
                    // Both the ticket and the symbol set are passed as null here. The ticket path
                    // passes a ticket, and the wave-detail path passes its symbols.
                    AtdlReplaceAlgorithmDialogUtils.processAtdlReplaceAlgorithmDialog(atdlGuiPanel, algorithm, waves, wave, null, null, isMultiple);
                } else {
                    // ReplaceTicket passes its ticket and true at this position, while the wave
                    // paths pass null and false.
                    ReplaceDialog replaceDialog = new ReplaceDialog(wave, null, atdlGuiPanel, algorithm, strategyName, false);
                    replaceDialog.setIsMultiple(isMultiple);
                    replaceDialog.setWaves(waves);
                    replaceDialog.showReplaceDialog();
                }
            } else {
                UIUtils.showError(null, AlgorithmManager.getMainFrame(), "There are no Open Orders.", "ERROR", javax.swing.JOptionPane.WARNING_MESSAGE);
                throw new Exception("There are no Open Orders.");
            }
        }
    }
}
