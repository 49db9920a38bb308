/*
 * Checks a selection of wave details (WaveSymbolStatus rows) for an algorithmic replace and opens
 * the replace dialog limited to their symbols. It first gathers the distinct waves and applies the
 * pairs-or-single-wave rule. It then collects each detail's symbol and tickets into the instance
 * fields. Next it checks ticket state and strategy before choosing the compliance flow or
 * ReplaceDialog. Each failure that shows a warning also throws, and the constructor catches and
 * logs it.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

public class ReplaceWaveDetail {

    /**
     * This is the wave of the first selected detail, and it is the wave handed to the dialog even
     * when a pairs selection spans several waves.
     */
    private Wave wave;
    /**
     * Holds the distinct symbols of the selected details, so two details with the same symbol
     * count once.
     */
    private Set<String> symbolList = new HashSet<String>();
    /**
     * Holds every ticket of the selected details, which are then checked for replaceability and
     * for a shared strategy.
     */
    private Vector tickets;

    public ReplaceWaveDetail(AbstractAlgorithm algorithm, List waveDetails, String strategyName, AtdlGuiPanel atdlGuiPanel) {

        try {
            validateWaveDetailsAndShowDialog(algorithm, waveDetails, strategyName, atdlGuiPanel);

        } catch (Exception e) {

            // The warning for a rejected selection was already shown before the throw, so only
            // logging remains.
            Log.error(getClass().getName(), "processAlgorithm()", e);
        }

    }

    private void validateWaveDetailsAndShowDialog(AbstractAlgorithm algorithm,
            List waveDetails,
            String strategyName,
            AtdlGuiPanel atdlGuiPanel) throws Exception {
        wave = ((WaveSymbolStatus) (waveDetails.get(0))).getWave();

        // The set removes repeats. For example, three details from one wave give one entry, so the
        // size check below counts waves rather than details.
        Set<Wave> wavesSet = new HashSet<Wave>();

        for (Object wss : waveDetails) {
            wavesSet.add(((WaveSymbolStatus) wss).getWave());
        }

        List<Wave> waves = new ArrayList<Wave>(wavesSet);

        // Only the first detail's wave decides whether the pairs path applies. Any other strategy
        // must keep the whole selection within one wave.
        if (OrderUtil.isPairsAlgo(wave)) {
            OrderValidator.validatePairsReplaceAlgo(waves, atdlGuiPanel.getStrategyBean().getReplacePairLeg());
        } else if (wavesSet.size() > 1) {
            UIUtils.showError(null, AlgorithmManager.getMainFrame(), "Cannot modify more than one wave.", "ERROR", javax.swing.JOptionPane.WARNING_MESSAGE);
            throw new Exception("Cannot modify more than one wave.");
        }

        tickets = new Vector();

        // collect the symbols and tickets of the selected wave details
        ListIterator li = waveDetails.listIterator();
        while (li.hasNext()) {
            WaveSymbolStatus wss = (WaveSymbolStatus) li.next();
            symbolList.add(wss.getSymbol());
            tickets.addAll(wss.getTickets());
        }

        // If this check fails, the method ends silently with no dialog and no warning.
        if (OrderValidator.isValidOrderToReplace(tickets)) {

            if (!OrderValidator.checkIfAllTicketsHaveSameStrategy(tickets, atdlGuiPanel)) {
                String errorMessage = "Cannot open Replace Wave Detail GUI as all tickets in wave have not been routed to same strategy." +
                            "\nPlease use Replace Ticket from outbound ticket blotter.";
                UIUtils.showError(null, AlgorithmManager.getMainFrame(), errorMessage, "ERROR", javax.swing.JOptionPane.WARNING_MESSAGE);
                throw new Exception(errorMessage);
            }

            boolean isComplianceRulePresent = FixAtdlSettingsConfigManager.getInstance().isEnableComplianceRuleFlow();
            // For example, details for symbols A and B give 2, which makes this a multiple
            // replace, while a single detail gives 1.
            boolean isMultiple = symbolList.size() > 1;

            if (isComplianceRulePresent) {
                AtdlReplaceAlgorithmDialogUtils.processAtdlReplaceAlgorithmDialog(atdlGuiPanel, algorithm, waves, wave, null, symbolList, isMultiple);
            } else {
                ReplaceDialog replaceDialog = new ReplaceDialog(wave, null, atdlGuiPanel, algorithm, strategyName, false);
                replaceDialog.setIsMultiple(symbolList.size() > 1);
                // The selected symbols are passed as the wave-detail scope, unlike ReplaceWave,
                // which passes no symbols.
                replaceDialog.setIsWaveDetail(true, symbolList);
                replaceDialog.setWaves(waves);
                replaceDialog.showReplaceDialog();
            }
        }
    }
}
