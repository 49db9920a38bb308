/*
 * Starts the host program. It sets a default settings path, makes every Swing font a plain
 * 11-point font, runs the plug-in start-up, loads previously generated algorithm sources, and then
 * builds the main window on the event thread. The window pairs a waves panel with a ticket
 * blotter, both held in static fields that the menu actions read each time they are clicked. The
 * menus open the control panel and the configuration editor, list loaded destination and basket
 * algorithms, open create-wave and replace dialogs, run the replace algorithm, and give access to
 * the profiles menu.
 */
package host;

import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.ui.ConfigEditorDialog;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.ui.AlgoParameterViewerGuiManager;
import com.aldavio.fixatdl.ui.renderer.AlgoParameterViewerRenderer;
import com.aldavio.fixatdl.ui.renderer.SendBalanceRenderer;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileManager;
import com.indigo.base.Ticket;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.main.PTSManager;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.MainPTSFrame;
import com.indigo.neuron.gui.blotter.BasicBlotter;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Fields;
import com.indigo.utils.ScratchPad;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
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

    /**
     * Set once in showMainWindow, before any menu that reads them is added.
     */
    private static WavesPanel wavesPanel;
    private static BasicBlotter blotter;

    public static void main(String[] args) throws Exception {
        // Only fills in a default, so a -Dhost.settings given on the command line wins.
        if (System.getProperty("host.settings") == null) {
            System.setProperty("host.settings", "example/host.properties");
        }
        // The host's look: Metal with plain 11-point fonts and narrow button margins.
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        // Every font default is replaced before any component exists, so every component created
        // later gets the plain 11-point font.
        for (Object key : Collections.list(UIManager.getLookAndFeelDefaults().keys())) {
            if (UIManager.get(key) instanceof FontUIResource) {
                UIManager.put(key, new FontUIResource(UIManager.getFont(key).deriveFont(Font.PLAIN, 11f)));
            }
        }
        UIManager.put("Button.margin", new Insets(2, 6, 2, 6));
        // Also creates the algorithm folders that the two loads below list.
        initializePlugin();
        // The same (type, subType) pairs are passed to loadedAlgorithmsMenu, so these loads fill
        // those two menus.
        loadGeneratedAlgorithms("destination", PTSManager.DESTINATION_ALGORITHM, 0);
        loadGeneratedAlgorithms("menu" + File.separator + "basketdetail", 2, 2);
        // main blocks until the frame is built; an exception thrown inside comes back from
        // invokeAndWait wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(ExampleHost::showMainWindow);
    }

    /** What the host does at start: registers the plug-in's config descriptors, parses the stored XMLs, fills the panel pools. */
    public static void initializePlugin() {
        // The host's folders of generated algorithms: destination and basket-detail (pairs) menus.
        new File(PropertyFile.getInstance().getAlgorithmsDir(), "destination").mkdirs();
        // mkdirs leaves existing folders alone, so repeated starts are harmless.
        new File(PropertyFile.getInstance().getAlgorithmsDir(), "menu" + File.separator + "basketdetail").mkdirs();
        IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();
        configManager.addConfigDescriptor(new BrokerAtdlConfigDescriptor());
        configManager.addConfigDescriptor(new FixAtdlSettingsConfigDescriptor());
        configManager.addConfigDescriptor(new BrokerParametersConfigDescriptor());
        configManager.addConfigDescriptor(new NormalizationConfigDescriptor());
        configManager.addConfigDescriptor(new WaveOptimizerConfigDescriptor());
        // The brokers' numbers of shortcuts (setting BROKER_PRIORITY=<broker>:<number>,...) order the pool preparation.
        String priority = PropertyFile.getInstance().getProperty("BROKER_PRIORITY");
        if (priority != null) {
            Map<String, Map<String, Object>> shortcuts = new LinkedHashMap<String, Map<String, Object>>();
            for (String entry : priority.split(",")) {
                String[] brokerAndNumber = entry.split(":");
                shortcuts.put(brokerAndNumber[0].trim(), Map.of("Number of shortcuts", Integer.valueOf(brokerAndNumber[1].trim())));
            }
            ScratchPad.put("BROKER_PRIORITY", shortcuts);
        }
        // The repository parses the stored XMLs before the pool is filled from them.
        FixAtdlRepository.getInstance().initialize();
        ((FixAtdlGuiPanelInstanceManager) FixAtdlGuiPanelInstanceManager.getInstance()).initializePool();
        // Off the event thread this loads the broker algo profiles before it returns.
        BrokerAlgoProfileManager.getInstance();
    }

    /** The host loads the algorithms generated earlier, as it does at each start. */
    private static void loadGeneratedAlgorithms(String folder, int type, int subType) {
        // listFiles returns null when the folder is missing or unreadable; that case is treated as
        // no sources.
        File[] sources = new File(PropertyFile.getInstance().getAlgorithmsDir(), folder).listFiles((dir, name) -> name.endsWith(".java"));
        for (File source : sources == null ? new File[0] : sources) {
            try {
                PTSManager.loadAlgorithm(source.getPath(), type, subType);
            } catch (Exception e) {
                // A source that fails is reported and skipped, so one bad file does not stop the
                // others or the start.
                System.err.println("Cannot load " + source + ": " + e.getMessage());
            }
        }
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
        // Both are created before the menus whose actions use them.
        wavesPanel = new WavesPanel();
        blotter = createBlotter();
        // Sets the selected waves on the algorithm and returns false when there are none, which
        // turns the click into a warning instead of a run.
        menuBar.add(loadedAlgorithmsMenu("Destination Algorithms", PTSManager.DESTINATION_ALGORITHM, 0, "Destination", algorithm -> {
            algorithm.setWaves(wavesPanel.getSelectedWaves());
            return !algorithm.getWaves().isEmpty();
        }));
        menuBar.add(loadedAlgorithmsMenu("Basket Algorithms", 2, 2, "Pair", algorithm -> {
            algorithm.setMenuAlgorithmObjects(wavesPanel.getSelectedRows());
            return !algorithm.getMenuAlgorithmObjects().isEmpty();
        }));
        JMenu orders = new JMenu("Orders");
        orders.add(new AbstractAction("Create Wave...") {
            public void actionPerformed(ActionEvent e) {
                // This guard ensures the dialog's rows list is not empty, since the dialog reads
                // its first row.
                if (wavesPanel.getSelectedRows().isEmpty()) {
                    JOptionPane.showMessageDialog(frame, "Select the waves whose rows to send first", "Create Wave", JOptionPane.WARNING_MESSAGE);
                } else {
                    showDialog(new CreateWaveDialog(frame, wavesPanel.getSelectedRows(),
                            wavesPanel.getSelectedWaves().get(0).getStatusSymbols().get(0).getLimitPrice()));
                }
            }
        });
        orders.add(new AbstractAction("Replace In Create Wave...") {
            public void actionPerformed(ActionEvent e) {
                try {
                    // With no ticket selected, get(0) throws IndexOutOfBoundsException, which is
                    // shown as "Select a ticket first". Any other failure, including the dialog
                    // constructor's, is shown with its class name.
                    showDialog(new CreateWaveDialog(frame, (Ticket) selectedTickets().get(0)));
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(frame, ex instanceof IndexOutOfBoundsException ? "Select a ticket first"
                            : ex.getClass().getSimpleName() + ": " + ex.getMessage(), "Replace", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        menuBar.add(orders);
        JMenu replace = new JMenu("Replace");
        replace.add(replaceItem("Tickets", ExampleHost::selectedTickets));
        replace.add(replaceItem("Wave", () -> wavesPanel.getSelectedWaves()));
        replace.add(replaceItem("Wave Rows", () -> {
            // Several selected tickets of one wave and symbol yield that wave row only once, kept
            // in selection order.
            Set<WaveSymbolStatus> rows = new LinkedHashSet<WaveSymbolStatus>();
            for (Object ticket : selectedTickets()) {
                rows.add(((Ticket) ticket).getWave().getSymbol(((Ticket) ticket).getSymbol()));
            }
            return new ArrayList<Object>(rows);
        }));
        menuBar.add(replace);
        menuBar.add(new ProfilesMenu(wavesPanel::getSelectedWaves));
        frame.setJMenuBar(menuBar);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, wavesPanel, blotter);
        split.setResizeWeight(0.5);
        frame.add(split);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 600);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /** The host's blotter: the tickets the order server opened, refreshed as orders go out and are replaced. */
    private static BasicBlotter createBlotter() {
        BasicBlotter tickets = new BasicBlotter();
        // Each column reads the ticket when its cell is painted, so repainting shows the latest
        // message values.
        tickets.addColumn("Ticket", t -> ((Ticket) t).getID());
        tickets.addColumn("Wave", t -> ((Ticket) t).getWaveID());
        tickets.addColumn("Symbol", t -> ((Ticket) t).getSymbol());
        tickets.addColumn("Side", t -> Fields.getDisplay(WavesPanel.SIDES, ((Ticket) t).getSide()));
        tickets.addColumn("Quantity", t -> ((Ticket) t).getLatestOrderMessage().OrderQty);
        tickets.addColumn("Type", t -> Fields.getDisplay(Fields.ORDTYPE, ((Ticket) t).getLatestOrderMessage().OrdType));
        tickets.addColumn("Price", t -> ((Ticket) t).getLatestOrderMessage().Price);
        tickets.addColumn("Destination", t -> ((Ticket) t).getOrder().getDestinationName());
        tickets.addColumn("Strategy", t -> ((Ticket) t).getLatestOrderMessage().getUserDefinedField(-201));
        tickets.addColumn("Replaces", t -> ((Ticket) t).getLatestOrderReplace() == null ? "" : ((Ticket) t).getLatestOrderReplace().getClOrdID());
        tickets.addAlgoButtonColumn("Parameters", new AlgoParameterViewerRenderer(tickets, "View", null), t -> {
            try {
                new AlgoParameterViewerGuiManager().createParametersViewerTable((Ticket) t);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), e.getMessage(), "Parameters", JOptionPane.ERROR_MESSAGE);
            }
        });
        tickets.addAlgoButtonColumn("Balance", new SendBalanceRenderer(tickets, "Send Balance", null), t -> sendBalance((Ticket) t));
        // This Swing timer runs on the event thread every second. Rows are reloaded from the
        // ticket store only when the count differs; otherwise the repaint alone refreshes the
        // values.
        new Timer(1000, e -> {
            if (tickets.getTable().getRowCount() != ZConnection.getTicketStore().keySet().size()) {
                tickets.setRows(new ArrayList<Ticket>(ZConnection.getTicketStore().values()));
            }
            tickets.repaint();
        }).start();
        return tickets;
    }

    /** The host's Send Balance: the basket row's open quantity goes out as the ticket's order went. */
    private static void sendBalance(Ticket ticket) {
        ZOrder sent = ticket.getOrder();
        // The quantity is the basket row's open quantity, not the ticket's. Type, price, handling
        // instruction and destination are taken from the sent order.
        ZOrder balance = ZOrder.createOrder(ticket.getSymbol(), ticket.getSide(), ticket.getBasket().getSymbol(ticket.getSymbol()).getOpenQuantity(),
                sent.OrdType, sent.Price, sent.HandlInst, 2, sent.getDestinationName());
        for (Map.Entry<Integer, String> tag : ticket.getLatestUDFs().entrySet()) {
            // Tags 11 (ClOrdID) and 38 (OrderQty) are not copied, so the balance order keeps its
            // own ID and the quantity set above.
            if (tag.getKey() != 11 && tag.getKey() != 38) {
                balance.setUserDefinedField(tag.getKey(), tag.getValue());
            }
        }
        ticket.getWave().execute(new ZOrder[] {balance});
    }

    private static List<Object> selectedTickets() {
        List<Object> selected = new ArrayList<Object>();
        // View indexes are converted to model indexes, so a sorted or filtered blotter still
        // returns the clicked tickets.
        for (int row : blotter.getTable().getSelectedRows()) {
            selected.add(blotter.getRowObject(blotter.getTable().convertRowIndexToModel(row)));
        }
        return selected;
    }

    private static void showDialog(JDialog dialog) {
        // pack() runs before placement, so centring uses the final size.
        dialog.pack();
        dialog.setLocationRelativeTo(MainPTSFrame.getInstance());
        dialog.setVisible(true);
    }

    /** The host's replace menu item: runs its replace algorithm on what is chosen. */
    private static JMenuItem replaceItem(String title, Supplier<List<?>> chosen) {
        return new JMenuItem(new AbstractAction(title) {
            public void actionPerformed(ActionEvent e) {
                List<?> objects = chosen.get();
                // Checked before any algorithm is created, so nothing runs on an empty choice.
                if (objects.isEmpty()) {
                    JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), "Choose what to replace first", "Replace", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // A new algorithm per click, given the objects chosen at click time.
                ReplaceAlgorithm algorithm = new ReplaceAlgorithm();
                algorithm.setMenuAlgorithmObjects(objects);
                run(algorithm);
            }
        });
    }

    /**
     * A menu of the algorithms PTSManager has loaded for (type, subType), generated in the control
     * panel's Admin; the chosen one gets the selected objects from handOver (false: nothing selected) and runs.
     */
    private static JMenu loadedAlgorithmsMenu(String title, int type, int subType, String admin, Predicate<AbstractAlgorithm> handOver) {
        JMenu menu = new JMenu(title);
        menu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                // The menu is rebuilt each time it opens, so algorithms loaded after start-up
                // appear too.
                menu.removeAll();
                for (String name : PTSManager.getAvailableAlgorithms(type, subType)) {
                    menu.add(new AbstractAction(name) {
                        public void actionPerformed(ActionEvent e) {
                            try {
                                // A fresh instance is made through the no-argument constructor for
                                // each click; any ReflectiveOperationException is shown as an
                                // error.
                                AbstractAlgorithm algorithm = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm(name, type, subType)
                                        .getDeclaredConstructor().newInstance();
                                if (handOver.test(algorithm)) {
                                    run(algorithm);
                                } else {
                                    JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), "Select the waves first", name,
                                            JOptionPane.WARNING_MESSAGE);
                                }
                            } catch (ReflectiveOperationException ex) {
                                JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), ex.toString(), name, JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    });
                }
                // A disabled placeholder tells which Admin page generates this kind of algorithm.
                if (menu.getItemCount() == 0) {
                    menu.add("(none loaded: generate them in the control panel, Admin > " + admin + ")").setEnabled(false);
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        return menu;
    }

    private static void run(AbstractAlgorithm algorithm) {
        AlgorithmManager.runAlgorithm(algorithm, 0, 0);
    }
}
