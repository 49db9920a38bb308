/*
 * Adds four profile actions to a menu. Each action runs as a Job on the event thread, and any
 * exception it throws is shown as an error dialog. Every profile query uses the non-integrated
 * context. Edit, preview and route ask for a broker and profile through choose(). Preview and
 * route first read the current wave selection from the supplier and stop when it is empty. Route
 * builds orders per wave and hands them to routeOrders on a worker thread, posting errors back to
 * the event thread.
 */
package host;

import com.aldavio.fixatdl.utils.BrokerAlgoProfileManager;
import com.aldavio.fixatdl.utils.BrokerFixMessageData;
import com.aldavio.fixatdl.utils.BrokerTagValueData;
import com.aldavio.fixatdl.utils.IBrokerAlgoProfileManager.ATDLContext;
import com.aldavio.fixatdl.utils.IFixAtdlProfilePreview;
import com.indigo.base.BSSKey;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.message.ZOrder;
import com.indigo.neuron.gui.MainPTSFrame;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Supplier;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The host's profiles menu, in short: lists the broker algo profiles, opens a broker's profile edit
 * dialog, previews a profile on the selected waves and routes the selected waves with a profile,
 * all through the plug-in's BrokerAlgoProfileManager.
 */
public class ProfilesMenu extends JMenu {

    /**
     * Every call to the profile manager in this menu uses this one context.
     */
    private static final ATDLContext CONTEXT = ATDLContext.NON_INTEGRATED;

    /**
     * Like Runnable, but may throw checked exceptions, so item() can report every failure in one
     * place.
     */
    private interface Job {
        void run() throws Exception;
    }

    /**
     * Queried at each action, so the waves are those selected when the item is clicked.
     */
    private final Supplier<List<Wave>> selectedWaves;

    public ProfilesMenu(Supplier<List<Wave>> selectedWaves) {
        super("Profiles");
        this.selectedWaves = selectedWaves;
        add(item("List Profiles", this::listProfiles));
        add(item("Edit Profile...", this::edit));
        add(item("Preview Profile...", this::preview));
        add(item("Route Selected Waves...", this::route));
    }

    private static AbstractAction item(String name, Job job) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                try {
                    job.run();
                } catch (Exception ex) {
                    error(name, ex);
                }
            }
        };
    }

    private static void error(String title, Exception e) {
        // String.valueOf turns a null message into the text "null", so trim() cannot fail.
        JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), String.valueOf(e.getMessage()).trim(), title, JOptionPane.ERROR_MESSAGE);
    }

    private static BrokerAlgoProfileManager manager() {
        return BrokerAlgoProfileManager.getInstance();
    }

    /** The active brokers, pairs and single, and each broker's profiles with their destinations. */
    private void listProfiles() throws Exception {
        BrokerAlgoProfileManager manager = manager();
        StringBuilder text = new StringBuilder("Active brokers: " + manager.getAllActiveBrokers(null) + "\nPairs brokers: "
                + manager.getAllPairBrokers(null) + "\nSingle brokers: " + manager.getAllSingleBrokers(null) + "\n");
        Map<String, ?> profiles = manager.getAllBrokerProfiles(CONTEXT);
        // The map is copied while holding its lock, and the loop below walks the copy, not the
        // manager's map.
        synchronized (profiles) {
            profiles = new LinkedHashMap<String, Object>(profiles);
        }
        // TreeSet lists the brokers in alphabetical order.
        for (String broker : new TreeSet<String>(profiles.keySet())) {
            // A broker whose ATDL XML is not uploaded is still listed, with a note instead of a
            // colon.
            text.append('\n').append(broker).append(manager.isBrokerAvailable(broker) ? ":" : " (its ATDL XML is not uploaded):");
            for (String profile : manager.getBrokerProfiles(CONTEXT, broker)) {
                text.append("\n    ").append(profile).append("  destination ").append(manager.getProfileDestination(CONTEXT, broker, profile));
            }
        }
        JTextArea area = new JTextArea(text.toString(), 12, 50);
        area.setEditable(false);
        JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), new JScrollPane(area), "Broker Profiles", JOptionPane.PLAIN_MESSAGE);
    }

    /** Asks for a broker (any name may be typed) and one of its profiles; null when cancelled. */
    private static String[] choose(String title) {
        // Active brokers are listed in sorted order. Both boxes are editable, so a name that is
        // not listed can be typed.
        JComboBox<String> brokers = new JComboBox<String>(new TreeSet<String>(manager().getAllActiveBrokers(null)).toArray(new String[0]));
        JComboBox<String> profiles = new JComboBox<String>();
        brokers.setEditable(true);
        profiles.setEditable(true);
        // Refills the profiles for the broker now in the box; it runs on each broker change and
        // once now, so the first broker's profiles show at once.
        Runnable fill = () -> {
            profiles.removeAllItems();
            for (String profile : manager().getBrokerProfiles(CONTEXT, String.valueOf(brokers.getSelectedItem()))) {
                profiles.addItem(profile);
            }
        };
        brokers.addActionListener(e -> fill.run());
        fill.run();
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        panel.add(new JLabel("Broker"));
        panel.add(brokers);
        panel.add(new JLabel("Profile"));
        panel.add(profiles);
        if (JOptionPane.showConfirmDialog(MainPTSFrame.getInstance(), panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return null;
        }
        // The editor's item is read so that typed text counts as well as picked entries. A null
        // profile becomes "", and both values are trimmed.
        Object profile = profiles.getEditor().getItem();
        return new String[] {String.valueOf(brokers.getEditor().getItem()).trim(), profile == null ? "" : profile.toString().trim()};
    }

    /** The broker's profile edit dialog, showing the chosen profile (none when left empty). */
    private void edit() throws Exception {
        String[] chosen = choose("Edit Profile");
        if (chosen != null) {
            // An empty profile is passed as null, so the dialog opens without a profile chosen.
            manager().showATDLGUI(CONTEXT, chosen[0], chosen[1].isEmpty() ? null : chosen[1], MainPTSFrame.getInstance());
        }
    }

    private List<Wave> waves(String title) {
        List<Wave> waves = selectedWaves.get();
        // Warns but still returns the empty list; callers check isEmpty and skip choose().
        if (waves.isEmpty()) {
            JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), "Select the waves first", title, JOptionPane.WARNING_MESSAGE);
        }
        return waves;
    }

    /** The order data of the waves' symbols (symbol, side, quantity, order type, price) per basket symbol. */
    private static Map<BSSKey, Map<Integer, Object>> orderData(List<Wave> waves) {
        // One entry per wave symbol, keyed by basket ID plus symbol, with tags 55, 54, 38, 40 and
        // 44. The side comes from the wave, and the same key in a later wave overwrites the
        // earlier one.
        Map<BSSKey, Map<Integer, Object>> data = new LinkedHashMap<BSSKey, Map<Integer, Object>>();
        for (Wave wave : waves) {
            for (WaveSymbolStatus wss : wave.getStatusSymbols()) {
                Map<Integer, Object> tags = new HashMap<Integer, Object>();
                tags.put(55, wss.getSymbol());
                tags.put(54, wave.getSide());
                tags.put(38, wss.getTotalQuantity());
                tags.put(40, wss.getOrderType());
                tags.put(44, wss.getLimitPrice());
                data.put(BSSKey.create(wave.getBasketID(), wss.getSymbol()), tags);
            }
        }
        return data;
    }

    /** The profile's preview on the selected waves' symbols, with the FIX message and destinations it gives their order data. */
    private void preview() throws Exception {
        List<Wave> waves = waves("Preview Profile");
        String[] chosen = waves.isEmpty() ? null : choose("Preview Profile");
        if (chosen == null) {
            return;
        }
        Map<BSSKey, Map<Integer, Object>> data = orderData(waves);
        // The preview is built for exactly the basket-symbol keys in data.
        IFixAtdlProfilePreview preview = manager().getAtdlProfilePreview(chosen[0], chosen[1], new HashSet<BSSKey>(data.keySet()));
        try {
            JTextArea message = new JTextArea(6, 60);
            message.setLineWrap(true);
            message.setEditable(false);
            JButton show = new JButton("FIX Message");
            show.addActionListener(e -> {
                try {
                    // The order data is rebuilt at click time. The single FIX message is shown
                    // when present; otherwise the per-key message map is shown.
                    BrokerFixMessageData fix = preview.getFixMessage(new BrokerTagValueData(null, orderData(waves)));
                    message.setText((fix.getFixMessage() != null ? fix.getFixMessage() : fix.getMapOfBSSKeyIFixMessage())
                            + "\nDestinations: " + preview.getDestination());
                } catch (Exception ex) {
                    message.setText(ex.getMessage());
                }
            });
            JPanel panel = new JPanel(new BorderLayout(4, 4));
            panel.add(preview.getView(), BorderLayout.NORTH);
            panel.add(show, BorderLayout.CENTER);
            panel.add(new JScrollPane(message), BorderLayout.SOUTH);
            JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), panel, "Preview " + chosen[0] + " " + chosen[1], JOptionPane.PLAIN_MESSAGE);
        } finally {
            // showMessageDialog is modal, so the view is released only after the dialog closes,
            // and also when building the panel throws.
            preview.releaseView();
        }
    }

    /** Sends one order per symbol of each selected wave, stamped with the profile's tags, off the event thread (single brokers). */
    private void route() {
        List<Wave> waves = waves("Route Selected Waves");
        String[] chosen = waves.isEmpty() ? null : choose("Route Selected Waves");
        if (chosen == null) {
            return;
        }
        // Pairs brokers are refused before the thread starts.
        if (manager().getAllPairBrokers(null).contains(chosen[0])) {
            JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), chosen[0] + " is a pairs broker: its profiles give two linked legs, not orders of a wave",
                    "Route Selected Waves", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Routing runs off the event thread. The first exception stops the remaining waves; waves
        // already routed stay sent.
        new Thread(() -> {
            try {
                for (Wave wave : waves) {
                    List<ZOrder> orders = new ArrayList<ZOrder>();
                    for (WaveSymbolStatus wss : wave.getStatusSymbols()) {
                        // One order per wave symbol with its total quantity, order type and limit
                        // price, the wave's side, and an empty destination.
                        ZOrder order = ZOrder.createOrder(wss.getSymbol(), wave.getSide(), wss.getTotalQuantity(), wss.getOrderType(),
                                wss.getLimitPrice(), "2", 2, "");
                        order.setBasketID(wave.getBasketID());
                        orders.add(order);
                    }
                    manager().routeOrders(chosen[0], chosen[1], orders, wave, new BrokerTagValueData(null, null));
                }
            } catch (Exception e) {
                // The worker thread hands the error dialog to the event thread.
                SwingUtilities.invokeLater(() -> error("Route Selected Waves", e));
            }
        }, "Route with profile " + chosen[1]).start();
    }
}
