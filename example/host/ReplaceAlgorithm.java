package host;

import com.aldavio.fixatdl.destinationUtils.gui.ReplaceManager;
import com.indigo.neuron.client.AbstractAlgorithm;

/** The host's replace menu algorithm: hands the chosen tickets, waves or wave rows to the plug-in's replace. */
public class ReplaceAlgorithm extends AbstractAlgorithm {

    public void processAlgorithm() {
        ReplaceManager.getInstance().showReplaceGui(this);
    }
}
