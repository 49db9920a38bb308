package host;

import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.ui.ConfigEditorDialog;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.indigo.main.AlgorithmManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.MainPTSFrame;
import configdescriptor.BrokerAtdlConfigDescriptor;
import configdescriptor.BrokerParametersConfigDescriptor;
import configdescriptor.FixAtdlSettingsConfigDescriptor;
import configdescriptor.NormalizationConfigDescriptor;
import configdescriptor.WaveOptimizerConfigDescriptor;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import toplevel.FIXAtdlRepositoryClient;

/**
 * The host's part, in short: sets the stand-ins up from the settings, initialises the plug-in as
 * the host does at start, and shows a main window whose menus run the plug-in's algorithms.
 */
public class ExampleHost {

    public static void main(String[] args) throws Exception {
        if (System.getProperty("host.settings") == null) {
            System.setProperty("host.settings", "example/host.properties");
        }
        initializePlugin();
        SwingUtilities.invokeAndWait(ExampleHost::showMainWindow);
    }

    /** What the host does at start: registers the plug-in's config descriptors, parses the stored XMLs, fills the panel pools. */
    public static void initializePlugin() {
        IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();
        configManager.addConfigDescriptor(new BrokerAtdlConfigDescriptor());
        configManager.addConfigDescriptor(new FixAtdlSettingsConfigDescriptor());
        configManager.addConfigDescriptor(new BrokerParametersConfigDescriptor());
        configManager.addConfigDescriptor(new NormalizationConfigDescriptor());
        configManager.addConfigDescriptor(new WaveOptimizerConfigDescriptor());
        FixAtdlRepository.getInstance().initialize();
        ((FixAtdlGuiPanelInstanceManager) FixAtdlGuiPanelInstanceManager.getInstance()).initializePool();
    }

    private static void showMainWindow() {
        JFrame frame = MainPTSFrame.getInstance();
        frame.setTitle("Example host");
        JMenuBar menuBar = new JMenuBar();
        JMenu algorithms = new JMenu("Algorithms");
        algorithms.add(new AbstractAction("ATDL Control Panel") {
            public void actionPerformed(ActionEvent e) {
                run(new FIXAtdlRepositoryClient());
            }
        });
        menuBar.add(algorithms);
        JMenu configuration = new JMenu("Configuration");
        configuration.add(new AbstractAction("Configuration Editor") {
            public void actionPerformed(ActionEvent e) {
                new ConfigEditorDialog(frame).setVisible(true);
            }
        });
        menuBar.add(configuration);
        frame.setJMenuBar(menuBar);
        frame.add(new JLabel("Run the plug-in from the menus.", SwingConstants.CENTER));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(640, 400);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private static void run(AbstractAlgorithm algorithm) {
        AlgorithmManager.runAlgorithm(algorithm, 0, 0);
    }
}
