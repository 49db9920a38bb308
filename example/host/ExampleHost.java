package host;

import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.ui.ConfigEditorDialog;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileManager;
import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.main.PTSManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.MainPTSFrame;
import com.indigo.utils.properties.PropertyFile;
import configdescriptor.BrokerAtdlConfigDescriptor;
import configdescriptor.BrokerParametersConfigDescriptor;
import configdescriptor.FixAtdlSettingsConfigDescriptor;
import configdescriptor.NormalizationConfigDescriptor;
import configdescriptor.WaveOptimizerConfigDescriptor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.plaf.FontUIResource;
import toplevel.FIXAtdlRepositoryClient;

/**
 * The host's part, in short: sets the stand-ins up from the settings, initialises the plug-in as
 * the host does at start, and shows a main window whose menus run the plug-in's algorithms.
 */
public class ExampleHost {

    private static WavesPanel wavesPanel;

    public static void main(String[] args) throws Exception {
        if (System.getProperty("host.settings") == null) {
            System.setProperty("host.settings", "example/host.properties");
        }
        // The host's look: Metal with plain 11-point fonts and narrow button margins.
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        for (Object key : Collections.list(UIManager.getLookAndFeelDefaults().keys())) {
            if (UIManager.get(key) instanceof FontUIResource) {
                UIManager.put(key, new FontUIResource(UIManager.getFont(key).deriveFont(Font.PLAIN, 11f)));
            }
        }
        UIManager.put("Button.margin", new Insets(2, 6, 2, 6));
        initializePlugin();
        SwingUtilities.invokeAndWait(ExampleHost::showMainWindow);
    }

    /** What the host does at start: registers the plug-in's config descriptors, parses the stored XMLs, fills the panel pools. */
    public static void initializePlugin() {
        // The host's folders of generated algorithms: destination and basket-detail (pairs) menus.
        new File(PropertyFile.getInstance().getAlgorithmsDir(), "destination").mkdirs();
        new File(PropertyFile.getInstance().getAlgorithmsDir(), "menu" + File.separator + "basketdetail").mkdirs();
        IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();
        configManager.addConfigDescriptor(new BrokerAtdlConfigDescriptor());
        configManager.addConfigDescriptor(new FixAtdlSettingsConfigDescriptor());
        configManager.addConfigDescriptor(new BrokerParametersConfigDescriptor());
        configManager.addConfigDescriptor(new NormalizationConfigDescriptor());
        configManager.addConfigDescriptor(new WaveOptimizerConfigDescriptor());
        FixAtdlRepository.getInstance().initialize();
        ((FixAtdlGuiPanelInstanceManager) FixAtdlGuiPanelInstanceManager.getInstance()).initializePool();
        // Off the event thread this loads the broker algo profiles before it returns.
        BrokerAlgoProfileManager.getInstance();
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
        JMenu destinationAlgorithms = new JMenu("Destination Algorithms");
        destinationAlgorithms.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                listLoadedAlgorithms(destinationAlgorithms);
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        menuBar.add(destinationAlgorithms);
        menuBar.add(new ProfilesMenu(() -> wavesPanel.getSelectedWaves()));
        wavesPanel = new WavesPanel();
        frame.add(wavesPanel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 400);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /** The destination algorithms PTSManager has loaded (generated in the control panel's Admin), each run on the selected waves. */
    private static void listLoadedAlgorithms(JMenu menu) {
        menu.removeAll();
        for (String name : PTSManager.getAvailableDestinationAlgorithms()) {
            menu.add(new AbstractAction(name) {
                public void actionPerformed(ActionEvent e) {
                    List<Wave> waves = wavesPanel.getSelectedWaves();
                    if (waves.isEmpty()) {
                        JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), "Select the waves to send first", name,
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    try {
                        AbstractAlgorithm algorithm = (AbstractAlgorithm) PTSManager
                                .getLoadedAlgorithm(name, PTSManager.DESTINATION_ALGORITHM, 0).getDeclaredConstructor().newInstance();
                        algorithm.setWaves(waves);
                        run(algorithm);
                    } catch (ReflectiveOperationException ex) {
                        JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), ex.toString(), name, JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
        }
        if (menu.getItemCount() == 0) {
            menu.add("(none loaded: generate them in the control panel, Admin > Destination)").setEnabled(false);
        }
    }

    private static void run(AbstractAlgorithm algorithm) {
        AlgorithmManager.runAlgorithm(algorithm, 0, 0);
    }
}
