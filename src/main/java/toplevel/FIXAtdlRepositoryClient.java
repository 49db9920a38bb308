package toplevel;

import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.controlPanel.AtdlControlPanel;

/**
 * The control-panel algorithm the host runs: opens the ATDL control panel. Schema validation
 * errors reach it through setValidationErrorMessage (AldavioATDLValidationEventHandler calls it by
 * name) and are handed on to the panel, which shows them.
 */
public class FIXAtdlRepositoryClient extends AbstractAlgorithm {

    private AtdlControlPanel controlPanel;

    public void processAlgorithm() throws Exception {
        Log.info(getClass().getName(), "processAlgorithm", "processAlgorithm() started");
        controlPanel = new AtdlControlPanel();
        controlPanel.setAlgo(this);
        controlPanel.initializeDataAndShowDialog();
    }

    public void setValidationErrorMessage(String validationErrorMessage) {
        if (controlPanel != null) {
            controlPanel.setValidationErrorMessage(validationErrorMessage);
        }
    }
}
