/*
 * Drives the wave optimizer end to end on the shared test host. Strategy groups are saved as
 * configs, order dialogs are opened by running the generated WAVE algorithm, and the sent tickets
 * are inspected. A single setup step configures the Fast group, the BRKG algo broker with a global
 * profile, and the WAVE broker whose strategy combo lists the groups. Tests add their own groups,
 * while Fast and the profile stay shared. Swing work runs on the event thread, and clicks that
 * open modal dialogs are queued so the test thread can answer them.
 */
package com.aldavio.fixatdl.wo;

import static host.TestHost.answer;
import static host.TestHost.button;
import static host.TestHost.click;
import static host.TestHost.dialogWith;
import static host.TestHost.find;
import static host.TestHost.onEdt;
import static host.TestHost.orderDialog;
import static host.TestHost.setParameter;
import static host.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.ui.ConfigEditorDialog;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.config.WORoutingConfigTablePanel;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager;
import com.aldavio.fixatdl.controlPanel.beans.Type;
import com.aldavio.fixatdl.ui.AlgoSelector;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.wo.core.BrokerSelectionManager;
import com.aldavio.fixatdl.wo.core.BrokerSelectionManager.BrokerSelectionResult;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.main.PTSManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.gui.dialog.DialogState;
import host.TestHost;
import host.WavesPanel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The wave optimizer (its config, editors and broker selection), broker parameter mapping and the WaveOptimizerListener. */
class WaveOptimizerTest {

    /**
     * Config path under which each strategy group is saved, and deleted, by its name.
     */
    private static final String GROUPS = "/Wave Optimizer/Strategy Groupings";

    /**
     * Builds one table row named "0" from alternating keys and values; an odd number of arguments
     * fails with an index error on the last key.
     */
    static Config row(String... keyValues) {
        Config row = new Config("0");
        for (int i = 0; i < keyValues.length; i += 2) {
            row.addChild(new Config(keyValues[i], keyValues[i + 1]));
        }
        return row;
    }

    /**
     * Wraps the given rows, in argument order, in a table config under the key.
     */
    static Config table(String key, Config... rows) {
        Config table = new Config(key);
        for (Config row : rows) {
            table.addChild(row);
        }
        return table;
    }

    /** A grouping row: the broker, its weight and its one routing row for every asset, region and country. */
    static Config broker(String broker, String percent, String routingType, String algo, String profile) {
        // A null profile suits Specific routes; the Rules test passes "" for a Broker Algo route
        // and expects that broker to be left out.
        Config row = row("Broker", broker, "Manual %", percent);
        row.addChild(new Config("Enabled", true));
        row.addChild(new Config("Routing Configuration", table("Routing Configuration",
                row("Asset Type", "ALL", "Region", "ALL", "Country", "ALL", "Routing Type", routingType, "Algo", algo, "Profile", profile))));
        return row;
    }

    /**
     * Creates the named group and saves it; an empty error list from saveConfig is asserted, so an
     * invalid group fails the test at once.
     */
    static void saveGroup(String name, boolean randomization, Config... brokers) {
        IConfigManager manager = ConfigManagerFactory.getInstance().getConfigManager();
        Config group = manager.createConfig(GROUPS, name);
        // The child's value is replaced by a whole table, so the group holds exactly the brokers
        // given.
        group.getChild("Broker Routing Configurations").setValue(table("Broker Routing Configurations", brokers));
        group.getChild("Enable Randomization").setValue(randomization);
        assertEquals(List.of(), manager.saveConfig(group));
    }

    @BeforeAll
    static void configure() throws Exception {
        // Fast gives BRKA 100 and BRKB 0 with randomization on, so BRKA is the optimized choice
        // the order test waits for.
        TestHost.start();
        saveGroup("Fast", true, broker("BRKA", "100", "Specific", "BRKA", null), broker("BRKB", "0", "Specific", "BRKB", null));
        TestHost.upload("/atdl/Normalized.xml", "Algo.xml");
        // BRKG is an algo broker whose orders go to destination BRKA, which the profile route test
        // later sees on its ticket.
        TestHost.configureBroker("BRKG", "Algo.xml", "Destination", "BRKA");
        // A global profile of BRKG, saved from its order panel as the profile combo does.
        FixAtdlGuiPanelInstanceManager pool = (FixAtdlGuiPanelInstanceManager) FixAtdlGuiPanelInstanceManager.getInstance();
        // A pooled panel for Algo.xml is borrowed, given MaxPct 20, saved as GLOBAL_Fast under
        // BRKG's title, and returned to the pool; the editor test expects this profile in its
        // list, and the Algo group sends it.
        AtdlGuiPanel panel = pool.getAvailableInstance("Algo.xml");
        setParameter(panel, "MaxPct", "20");
        onEdt(() -> DialogState.save(panel, new HashSet<Object>(), AldavioATDLUtils.getTitleFromBroker("BRKG"), "GLOBAL_Fast"));
        pool.releaseInstance(panel);
        TestHost.upload("/atdl/WaveOptimizer.xml", "Wave.xml");
        // WAVE defaults to destination BRKB and includes profile data; it also names a provider
        // class for its strategy combo, the two parameters that generate events, and the listener
        // class for those events.
        TestHost.configureBroker("WAVE", "Wave.xml", "Destination", "BRKB", "Include Profile Data", true,
                "Strategies Provider", "com.aldavio.fixatdl.ui.utils.StrategyComboValueProvider",
                "Parameters generating events", new ArrayList<String>(List.of("StrategyCombo", "BrokerAlgo")),
                "Atdl Parameter Event Listener Classes", new ArrayList<String>(List.of("com.aldavio.fixatdl.ui.event.WaveOptimizerListener")));
        // Generates and loads the destination algorithm for WAVE, which openWaveOptimizer later
        // instantiates.
        TestHost.generate(Type.DESTINATION_ALGO, "WAVE");
    }

    /** Runs the wave optimizer's destination algorithm on a wave of the symbol and picks the strategy group. */
    private static AbstractAlgorithm algorithm;

    /**
     * First waits until the group shows in WAVE's strategy list, because a group saved elsewhere
     * reaches that list only after some delay; the algorithm instance is kept in a field so that
     * send can wait for it to end.
     */
    private static JDialog openWaveOptimizer(Wave wave, String group) throws Exception {
        waitFor("the group " + group, () -> listed(group));
        // Each call builds a fresh instance, by reflection, from the class loaded for WAVE.
        algorithm = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm("WAVE", 1, 0).getDeclaredConstructor().newInstance();
        algorithm.setWaves(List.of(wave));
        AlgorithmManager.runAlgorithm(algorithm, 1, 0);
        JDialog dialog = orderDialog();
        // The first AlgoSelector found in the dialog is taken as the strategy combo.
        JComboBox<?> strategies = find(dialog, AlgoSelector.class, c -> true);
        onEdt(() -> strategies.setSelectedItem(group));
        return dialog;
    }

    /**
     * The broker combo is the first combo inside the panel named BrokerAlgo.
     */
    private static JComboBox<?> brokerCombo(JDialog dialog) {
        return find(find(dialog, javax.swing.JPanel.class, p -> "BrokerAlgo".equals(p.getName())), JComboBox.class, c -> true);
    }

    /**
     * The click is queued so the test thread stays free; the method then waits for exactly one
     * ticket on the wave and for no running instance of the algorithm's class, and returns that
     * ticket.
     */
    private static Ticket send(JDialog dialog, Wave wave) throws Exception {
        click(button(dialog, "Send"));
        waitFor("the order", () -> wave.getTickets().size() == 1);
        waitFor("the algorithm to end", () -> AlgorithmManager.getRunningAlgorithms(1, 0, algorithm.getAlgorithmClassName()).isEmpty());
        return wave.getTickets().get(0);
    }

    /**
     * Items are turned into text with String.valueOf, so a null item shows as "null".
     */
    private static List<String> items(JComboBox<?> combo) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(String.valueOf(combo.getItemAt(i)));
        }
        return items;
    }

    /** Starts editing a cell as a click does and returns the editor component. */
    private static <T> T edit(JTable table, int row, int column, Class<T> type) throws Exception {
        // A one-element array carries the editor out of the event-thread lambda; a cell with no
        // editor gives null, which cast returns as is.
        Object[] editor = new Object[1];
        onEdt(() -> {
            table.editCellAt(row, column);
            editor[0] = table.getEditorComponent();
        });
        return type.cast(editor[0]);
    }

    /**
     * Stops editing only if the table is still editing, so the chosen item is committed to the
     * model whether or not the selection already ended the edit.
     */
    private static void choose(JTable table, int row, int column, String item) throws Exception {
        JComboBox<?> combo = edit(table, row, column, JComboBox.class);
        onEdt(() -> {
            combo.setSelectedItem(item);
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
        });
    }

    @Test
    void theRoutingPopUpCascadesFromRoutingTypeToAlgoToProfileAndManualPercentMustTotal100() throws Exception {
        // An array holder lets the test thread reach the dialog that is built on the event thread.
        ConfigEditorDialog[] editor = new ConfigEditorDialog[1];
        onEdt(() -> {
            editor[0] = new ConfigEditorDialog(null);
            editor[0].setVisible(true);
            editor[0].select(GROUPS);
        });
        try {
            // The click is queued because New... opens a modal name prompt, which is answered
            // below.
            click(button(editor[0], "New..."));
            JOptionPane name = dialogWith(JOptionPane.class);
            onEdt(() -> {
                name.setInputValue("Edited");
                name.setValue(JOptionPane.OK_OPTION);
            });
            JTable brokers = find(find(editor[0], javax.swing.JPanel.class, p -> "Broker Routing Configurations".equals(p.getName())), JTable.class, t -> true);
            // Add Row is only used once it shows, since the editor for the new instance appears
            // after the name is given.
            waitFor("the instance", () -> button(editor[0], "Add Row").isShowing());
            onEdt(() -> button(editor[0], "Add Row").doClick());
            choose(brokers, 0, 0, "BRKA");
            // Column 1 of the broker row holds a button that opens the routing pop-up for that
            // broker.
            click(edit(brokers, 0, 1, JButton.class));
            WORoutingConfigTablePanel routing = dialogWith(WORoutingConfigTablePanel.class);
            JTable rows = find(routing, JTable.class, t -> true);
            onEdt(() -> {
                button(routing, "Add Row").doClick();
                // The first three columns, asset type, region and country, are set directly in the
                // model to ALL.
                for (int column = 0; column < 3; column++) {
                    rows.setValueAt("ALL", 0, column);
                }
            });
            // Routing type Broker Algo narrows the algo column to algo brokers, so BRKG must be
            // offered and WAVE must not.
            choose(rows, 0, 3, "Broker Algo");
            JComboBox<?> algos = edit(rows, 0, 4, JComboBox.class);
            assertTrue(items(algos).contains("BRKG") && !items(algos).contains("WAVE"), items(algos).toString());
            choose(rows, 0, 4, "BRKG");
            JComboBox<?> profiles = edit(rows, 0, 5, JComboBox.class);
            // Choosing BRKG fills the profile combo with a blank item and the GLOBAL_Fast profile
            // saved during setup.
            assertEquals(List.of("", "GLOBAL_Fast"), items(profiles));
            onEdt(() -> {
                // The profile combo is editable, so a typed name that is not in the list is kept
                // as the cell value once editing stops.
                profiles.getEditor().setItem("GLOBAL_Typed");
                rows.getCellEditor().stopCellEditing();
            });
            assertEquals("GLOBAL_Typed", rows.getValueAt(0, 5));
            // Switching back to Specific offers a blank item plus BRKA, BRKB and BRKX, the
            // destinations from the host settings.
            choose(rows, 0, 3, "Specific");
            assertEquals(List.of("", "BRKA", "BRKB", "BRKX"), items(edit(rows, 0, 4, JComboBox.class)));
            choose(rows, 0, 4, "BRKB");
            // The routing panel sits inside an option pane, and setting that pane's value to OK
            // closes the pop-up.
            JOptionPane popUp = (JOptionPane) javax.swing.SwingUtilities.getAncestorOfClass(JOptionPane.class, routing);
            onEdt(() -> popUp.setValue(JOptionPane.OK_OPTION));
            waitFor("the pop-up to close", () -> !routing.isShowing());

            onEdt(() -> {
                // Column 3 is Manual %. With 60 on the only broker the total is 60, so Save is
                // refused with the message below and no group is stored.
                brokers.setValueAt("60", 0, 3);
                find(editor[0], JCheckBox.class, c -> "Enable Randomization".equals(c.getName())).setSelected(true);
            });
            click(button(editor[0], "Save"));
            assertEquals("Sum of all the Brokers Manual Percent Routing should be 100", answer(JOptionPane.OK_OPTION));
            assertNull(WaveOptimizerConfigManager.getInstance().getStrategyGroupData("Edited"));
            // With 100 the total is exact and the save goes through.
            onEdt(() -> brokers.setValueAt("100", 0, 3));
            click(button(editor[0], "Save"));
            assertEquals("Saved " + GROUPS + " Edited", answer(JOptionPane.OK_OPTION));
            // BRKA's only route is Specific to BRKB on an ALL/ALL/ALL row, so a lookup for EQUITY
            // with ALL region and country gives BRKB.
            assertEquals("BRKB", WaveOptimizerConfigManager.getInstance().getBrokerSelectionConfig("Edited", "BRKA", "EQUITY", "ALL", "ALL").getSelection());
        } finally {
            // Removes the group and closes the editor even when an assertion fails, so the other
            // tests see only their own groups.
            ConfigManagerFactory.getInstance().getConfigManager().deleteConfig(new ConfigPath(GROUPS, "Edited"));
            onEdt(editor[0]::dispose);
        }
    }

    @Test
    void theOrderGoesToTheChosenBrokerWhichIsThenTheUsersDefaultForTheSymbol() throws Exception {
        Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
        JDialog dialog = openWaveOptimizer(wave, "Fast");
        JComboBox<?> brokers = brokerCombo(dialog);
        // Fast's 100/0 weights make BRKA the broker marked as optimized; the user then overrides
        // it with BRKB and gives a reason.
        waitFor("the optimized broker", () -> "BRKA (Optimized)".equals(brokers.getSelectedItem()));
        onEdt(() -> brokers.setSelectedItem("BRKB"));
        setParameter(dialog, "OverrideReason", "client asked");
        Ticket ticket = send(dialog, wave);
        // The order goes to the user's choice, and its user-defined fields carry the user ID from
        // the host settings, the optimized broker, the chosen broker and the override reason.
        assertEquals("BRKB", ticket.getOrder().getDestinationName());
        assertEquals("tester", ticket.getOrder().getUserDefinedField(-351));
        assertEquals("BRKA", ticket.getOrder().getUserDefinedField(-352));
        assertEquals("BRKB", ticket.getOrder().getUserDefinedField(-353));
        assertEquals("client asked", ticket.getOrder().getUserDefinedField(-354));

        // Randomization keeps the user's last broker of the symbol; without it, it is only the default.
        waitFor("the last broker", () -> "BRKB".equals(BrokerSelectionManager.getInstance().evaluateBrokerSelection("Fast", Set.of("IBM")).getOptimalBroker()));
        // Off has equal weights and randomization off: no optimal broker is picked, IBM's default
        // is the last broker used, and MSFT, which was never sent, has no default.
        saveGroup("Off", false, broker("BRKA", "50", "Specific", "BRKA", null), broker("BRKB", "50", "Specific", "BRKB", null));
        BrokerSelectionResult off = BrokerSelectionManager.getInstance().evaluateBrokerSelection("Off", Set.of("IBM"));
        assertNull(off.getOptimalBroker());
        assertEquals("BRKB", off.getDefaultBroker());
        assertNull(BrokerSelectionManager.getInstance().evaluateBrokerSelection("Off", Set.of("MSFT")).getDefaultBroker());
    }

    @Test
    void aRestrictedBrokerOrOneWithoutProfileIsLeftOutAndItsWeightHandedOn() throws Exception {
        // In Rules, BRKX is restricted in the host settings, BRKG routes as Broker Algo with an
        // empty profile, and BRKA has weight 0.
        saveGroup("Rules", true, broker("BRKX", "50", "Specific", "BRKX", null), broker("BRKG", "50", "Broker Algo", "BRKG", ""),
                broker("BRKA", "0", "Specific", "BRKA", null));
        BrokerSelectionResult result = BrokerSelectionManager.getInstance().evaluateBrokerSelection("Rules", Set.of("ORCL"));
        // Only BRKA stays available, and it becomes the optimal broker despite its weight of 0,
        // because both 50% brokers are left out.
        assertEquals(Set.of("BRKA"), result.getBrokerAvailabilityMap().keySet());
        assertEquals("BRKA", result.getOptimalBroker());
        // An unknown group name gives an empty availability map instead of an error.
        assertTrue(BrokerSelectionManager.getInstance().evaluateBrokerSelection("None", Set.of("ORCL")).getBrokerAvailabilityMap().isEmpty());
    }

    /**
     * True once WAVE's bean lists a strategy with the group's name; while the bean is missing it
     * returns false, so waitFor keeps polling.
     */
    private static boolean listed(String group) {
        StrategyBean bean = BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().get("WAVE");
        return bean != null && bean.getBrokerStrategyMap().get("WAVE").stream().anyMatch(s -> group.equals(s.getName()));
    }

    @Test
    void theStrategyComboFollowsTheGroupingsSavedAndDeleted() throws Exception {
        // A group saved after setup must reach both the strategy list and the combo of an order
        // panel that is newly borrowed from the pool.
        saveGroup("Late", true, broker("BRKA", "100", "Specific", "BRKA", null));
        waitFor("the new group", () -> listed("Late"));
        FixAtdlGuiPanelInstanceManager pool = (FixAtdlGuiPanelInstanceManager) FixAtdlGuiPanelInstanceManager.getInstance();
        AtdlGuiPanel panel = pool.getAvailableInstance("Wave.xml");
        assertTrue(items(find(panel, AlgoSelector.class, c -> true)).contains("Late"));
        pool.releaseInstance(panel);
        ConfigManagerFactory.getInstance().getConfigManager().deleteConfig(new ConfigPath(GROUPS, "Late"));
        // Deleting Late removes it from the list while Fast, from setup, stays listed.
        waitFor("the group to go", () -> !listed("Late") && listed("Fast"));
    }

    @Test
    void aBrokerAlgoRouteSendsTheProfileWithTheParametersMappedToTheBrokersTags() throws Exception {
        IConfigManager manager = ConfigManagerFactory.getInstance().getConfigManager();
        // Maps Aldavio tag 9100 to broker tag 7624 for BRKG in every region, asset and strategy,
        // translating the wire value HIGH to 3.
        Config tag = row("Aldavio Tag", "9100", "Broker Tag", "7624");
        tag.addChild(new Config("Wire Value Mappings", table("Wire Value Mappings", row("Aldavio Wire Value", "HIGH", "Broker Wire Value", "3"))));
        Config brokerRow = row("Broker Algo", "BRKG", "Region", "ALL", "Asset", "ALL", "Strategy", "ALL");
        brokerRow.addChild(new Config("Aldavio To Broker Value Mappings", table("Aldavio To Broker Value Mappings", tag)));
        // The parameters mapping config is created with a null name under its path.
        Config mapping = manager.createConfig("/BrokerAlgos/ParametersMapping", null);
        mapping.getChild("Parameters Mapping").setValue(table("Parameters Mapping", brokerRow));
        assertEquals(List.of(), manager.saveConfig(mapping));
        // Algo routes everything to BRKG as a Broker Algo route with profile GLOBAL_Fast.
        saveGroup("Algo", true, broker("BRKG", "100", "Broker Algo", "BRKG", "GLOBAL_Fast"));

        Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
        JDialog dialog = openWaveOptimizer(wave, "Algo");
        waitFor("the optimized broker", () -> "BRKG (Optimized)".equals(brokerCombo(dialog).getSelectedItem()));
        setParameter(dialog, "Speed", "HIGH");
        Ticket ticket = send(dialog, wave);
        // BRKG's configured destination is BRKA, so the ticket goes there; the profile name
        // travels in a user-defined field, Speed HIGH is sent as 3 under tag 7624, and tag 9100 is
        // left empty.
        assertEquals("BRKA", ticket.getOrder().getDestinationName());
        assertEquals("GLOBAL_Fast", ticket.getOrder().getUserDefinedField(-357));
        assertEquals("3", ticket.getOrder().getUserDefinedField(7624));
        assertEquals("", ticket.getOrder().getUserDefinedField(9100));
    }
}
