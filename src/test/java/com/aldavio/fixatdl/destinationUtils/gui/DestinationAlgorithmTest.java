/*
 * Drives the host's GUI end to end to check destination algorithms built from ATDL files.
 * configure uploads the XML, sets up three brokers and generates their algorithms once for the
 * whole class, and each test then opens the control panel or runs a generated algorithm on waves.
 * run, sendTwoSymbols and isRunning form the common path: create an instance of the loaded class,
 * hand it waves and start it through AlgorithmManager, then fill the order dialog, press Send and
 * poll until tickets appear and the algorithm is no longer listed as running. EXECUTED is shared
 * static state that RecordingExecutor writes and the executor test reads. Tests that switch on the
 * compliance flow switch it off again in finally.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import static host.TestHost.button;
import static host.TestHost.choose;
import static host.TestHost.click;
import static host.TestHost.dialogWith;
import static host.TestHost.message;
import static host.TestHost.onEdt;
import static host.TestHost.orderDialog;
import static host.TestHost.setParameter;
import static host.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.cache.core.CacheManager;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.controlPanel.beans.Type;
import com.aldavio.fixatdl.executor.AbstractOrderExecutor;
import com.aldavio.fixatdl.executor.IExecutionResult;
import com.aldavio.fixatdl.executor.IExecutorContext;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.main.PTSManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import host.TestHost;
import host.WavesPanel;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import toplevel.FIXAtdlRepositoryClient;

/** Destination algorithms generated in the control panel's Admin, loaded, and run on the host's waves. */
class DestinationAlgorithmTest {

    /**
     * Holds the contexts RecordingExecutor sees across the whole class. It is static because the
     * executor is named only by class name in the broker's config, so the test never holds the
     * instance the host uses.
     */
    private static final List<Object> EXECUTED = new ArrayList<Object>();

    /** A broker's custom executor, named in its config: records the context, then routes as the default does. */
    public static class RecordingExecutor extends AbstractOrderExecutor {
        @Override
        public IExecutionResult execute(IExecutorContext context) throws Exception {
            // The context is recorded before delegating, so a count of one shows that the
            // configured class handled the send while routing stays with the superclass.
            EXECUTED.add(context);
            return super.execute(context);
        }
    }

    @BeforeAll
    static void configure() throws Exception {
        // The steps must run in this order: each XML is uploaded before the broker naming it is
        // configured, and all three brokers exist before generate builds their algorithms. The
        // three brokers share the same two-strategy XML under different file names.
        TestHost.start();
        TestHost.upload("/atdl/TwoStrategies.xml", "Dest.xml");
        TestHost.upload("/atdl/TwoStrategies.xml", "Down.xml");
        TestHost.upload("/atdl/TwoStrategies.xml", "Exec.xml");
        TestHost.configureBroker("BRKD", "Dest.xml", "Destination", "BRKA");
        // BRKZ routes to NOWHERE, the destination the disconnect test expects to be reported as
        // not connected.
        TestHost.configureBroker("BRKZ", "Down.xml", "Destination", "NOWHERE");
        // A single executor row, keyed "0", maps the Default type to RecordingExecutor by class
        // name. Only BRKE gets this row, so BRKD and BRKZ keep the default routing.
        Config executors = new Config("Custom Executor Settings");
        Config row = new Config("0");
        row.addChild(new Config("Type", "Default"));
        row.addChild(new Config("Executor Class", RecordingExecutor.class.getName()));
        executors.addChild(row);
        TestHost.configureBroker("BRKE", "Exec.xml", "Destination", "BRKB", "Custom Executor Settings", executors);
        TestHost.generate(Type.DESTINATION_ALGO, "BRKD", "BRKZ", "BRKE");
    }

    /**
     * Opens the control panel through the repository client and returns the first showing frame
     * with its title, or fails with an AssertionError if none is showing.
     */
    private static JFrame controlPanel() throws Exception {
        new FIXAtdlRepositoryClient().processAlgorithm();
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "ATDL Control Panel".equals(f.getTitle())) {
                return (JFrame) f;
            }
        }
        throw new AssertionError("no control panel");
    }

    /** Runs a generated destination algorithm on the waves, as the host's menu does, and returns its dialog. */
    private static JDialog run(String broker, AbstractAlgorithm[] running, Wave... waves) throws Exception {
        // Each run gets a fresh instance, built through the loaded class's no-argument
        // constructor. The method returns the dialog, so the instance goes out through running[0];
        // callers need it to poll isRunning after the dialog closes.
        AbstractAlgorithm algorithm = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm(broker, 1, 0).getDeclaredConstructor().newInstance();
        algorithm.setWaves(List.of(waves));
        running[0] = algorithm;
        AlgorithmManager.runAlgorithm(algorithm, 1, 0);
        return orderDialog();
    }

    /**
     * True while AlgorithmManager still lists any running algorithm with this one's class name, so
     * two instances of the same class can't be told apart.
     */
    private static boolean isRunning(AbstractAlgorithm algorithm) {
        return !AlgorithmManager.getRunningAlgorithms(1, 0, algorithm.getAlgorithmClassName()).isEmpty();
    }

    /** Sends MaxPct 20, Urgency 3 on a wave of two symbols and returns the tickets sent. */
    private static List<Ticket> sendTwoSymbols() throws Exception {
        // One wave with quantity 100 on each of IBM and MSFT; the assertions expect one ticket per
        // symbol with that quantity.
        Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM", "MSFT");
        AbstractAlgorithm[] algorithm = new AbstractAlgorithm[1];
        JDialog dialog = run("BRKD", algorithm, wave);
        setParameter(dialog, "MaxPct", "20");
        setParameter(dialog, "Urgency", "3");
        click(button(dialog, "Send"));
        // The test waits first for both tickets and then for the algorithm to end. The caller then
        // sees the final ticket list, and the next test does not find this algorithm still
        // running.
        waitFor("the orders", () -> wave.getTickets().size() == 2);
        waitFor("the algorithm to end", () -> !isRunning(algorithm[0]));
        return wave.getTickets();
    }

    /**
     * Checks symbol order by index, so it relies on the wave listing tickets in the order the
     * symbols were given. The 20 and 3 set in sendTwoSymbols are expected back under 7621 and
     * 7624, and every order must go to BRKA, BRKD's configured destination.
     */
    private static void assertSentWithTags(List<Ticket> tickets) {
        assertEquals("IBM", tickets.get(0).getSymbol());
        assertEquals("MSFT", tickets.get(1).getSymbol());
        for (Ticket ticket : tickets) {
            assertEquals("BRKA", ticket.getOrder().getDestinationName());
            assertEquals("1", ticket.getOrder().getUserDefinedField(7620));
            assertEquals("20", ticket.getOrder().getUserDefinedField(7621));
            assertEquals("L", ticket.getOrder().getUserDefinedField(7622));
            assertEquals("3", ticket.getOrder().getUserDefinedField(7624));
            assertEquals(100, ticket.getOrderQuantity());
        }
    }

    @Test
    void adminGeneratesAndLoadsTheActiveBrokersAlgorithmsAndReportsThoseWithoutXml() throws Exception {
        // BRKN points at an XML that was never uploaded, so it is the broker the validation
        // message must list. It is deleted in finally so later tests don't see it.
        TestHost.configureBroker("BRKN", "Missing.xml");
        JFrame frame = controlPanel();
        try {
            click(button(frame, "Destination"));
            // The broker chooser is reached through the JTable it holds and that table's window
            // ancestor.
            JDialog chooser = (JDialog) SwingUtilities.getWindowAncestor(dialogWith(javax.swing.JTable.class));
            click(button(chooser, "All"));
            click(button(chooser, "OK"));
            String validation = message();
            assertTrue(validation.contains("BRKN (Missing.xml)"), validation);
            // The generated sources go to a new temporary directory under the one start returns.
            // The summary must name BRKD.java and report success, must leave out BRKN, and
            // BRKD.java must exist on disk.
            File dir = Files.createTempDirectory(TestHost.start().toPath(), "algos").toFile();
            choose(dir);
            String summary = message();
            assertTrue(summary.contains("BRKD.java") && summary.contains("Compiled and Loaded successfully"), summary);
            assertFalse(summary.contains("BRKN"), summary);
            assertTrue(new File(dir, "BRKD.java").isFile());
            assertNotNull(PTSManager.getLoadedAlgorithm("BRKD", 1, 0));
            // Besides BRKD being loaded, BRKZ must appear among the available destination
            // algorithms.
            assertTrue(List.of(PTSManager.getAvailableDestinationAlgorithms()).contains("BRKZ"));
        } finally {
            ConfigManagerFactory.getInstance().getConfigManager().deleteConfig(new ConfigPath("/BrokerAlgos/Config", "BRKN"));
            // The frame is disposed on the event thread, as Swing requires.
            onEdt(frame::dispose);
        }
    }

    @Test
    void clearListsTheBrokersWithPooledPanelsAndEmptiesTheChosenPools() throws Exception {
        // Taking one panel for Dest.xml and releasing it leaves a pooled instance. Clear then has
        // a pool to list, and the wait below has a size to watch drop to zero.
        FixAtdlGuiPanelInstanceManager pool = (FixAtdlGuiPanelInstanceManager) FixAtdlGuiPanelInstanceManager.getInstance();
        pool.releaseInstance(pool.getAvailableInstance("Dest.xml"));
        JFrame frame = controlPanel();
        try {
            click(button(frame, "Clear"));
            JDialog chooser = (JDialog) SwingUtilities.getWindowAncestor(dialogWith(javax.swing.JTable.class));
            click(button(chooser, "All"));
            click(button(chooser, "OK"));
            // Clearing may finish after OK returns, so the size is polled rather than read once.
            waitFor("the pool to empty",
                    () -> CacheManager.getInstance().getInstancesCacheCurrentSize(pool.getItemKey(), pool.getObjectKey("Dest.xml")) == 0);
        } finally {
            onEdt(frame::dispose);
        }
    }

    @Test
    void theLegacyFlowSendsOneOrderPerSymbolWithTheStrategyAndParameterTags() throws Exception {
        assertSentWithTags(sendTwoSymbols());
    }

    @Test
    void theComplianceFlowSendsTheSameOrders() throws Exception {
        // The flow is switched back in finally, so a failed assertion does not leave later tests
        // on the compliance flow.
        TestHost.setComplianceFlow(true);
        try {
            assertSentWithTags(sendTwoSymbols());
        } finally {
            TestHost.setComplianceFlow(false);
        }
    }

    @Test
    void aComplianceDialogThatFailsAtOnceStillEndsTheAlgorithm() throws Exception {
        TestHost.setComplianceFlow(true);
        try {
            AbstractAlgorithm algorithm = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm("BRKD", 1, 0).getDeclaredConstructor().newInstance();
            // With no waves, the expected error is "OrderData is null."; the test then checks that
            // the algorithm still ends rather than staying listed as running.
            algorithm.setWaves(List.of());
            TestHost.startHoldingItsLock(algorithm, () -> AlgorithmManager.runAlgorithm(algorithm, 1, 0));
            assertEquals("OrderData is null.", message());
            waitFor("the algorithm to end", () -> !isRunning(algorithm));
        } finally {
            TestHost.setComplianceFlow(false);
        }
    }

    @Test
    void aConfiguredExecutorRoutesTheBrokersOrders() throws Exception {
        Wave wave = WavesPanel.makeWave("2", 50, "1", 0, "IBM");
        AbstractAlgorithm[] algorithm = new AbstractAlgorithm[1];
        JDialog dialog = run("BRKE", algorithm, wave);
        // Urgency alone is enough to pass validation, as in the disconnect test.
        setParameter(dialog, "Urgency", "1");
        // The list is cleared just before Send, so only this send's contexts are counted.
        EXECUTED.clear();
        click(button(dialog, "Send"));
        waitFor("the order", () -> wave.getTickets().size() == 1);
        assertEquals(1, EXECUTED.size());
        // BRKB is BRKE's configured destination, so the recording executor still routed the order
        // as the default does.
        assertEquals("BRKB", wave.getTickets().get(0).getOrder().getDestinationName());
    }

    @Test
    void aMissingRequiredValueOrABrokenRuleStopsTheSendAndCancelSendsNothing() throws Exception {
        Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
        AbstractAlgorithm[] algorithm = new AbstractAlgorithm[1];
        JDialog dialog = run("BRKD", algorithm, wave);
        // Each refused Send shows a message and leaves the dialog open, so the same dialog is
        // reused for the next check.
        click(button(dialog, "Send"));
        assertEquals("Urgency is a Required Field", message().trim());

        setParameter(dialog, "Urgency", "3");
        // A MaxPct of 60 breaks the XML's rule, whose message asks for a value under 50.
        setParameter(dialog, "MaxPct", "60");
        click(button(dialog, "Send"));
        assertEquals("Max % must stay under 50", message().trim());

        AbstractButton send = button(dialog, "Send");
        // A Shift press is fed straight to Send's first key listener on the event thread. The
        // dialog must still show afterwards, so only keys other than Enter are expected to leave
        // it open.
        onEdt(() -> send.getKeyListeners()[0].keyPressed(new KeyEvent(send, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED)));
        assertTrue(dialog.isShowing(), "a key other than Enter on Send sent");
        click(button(dialog, "Cancel"));
        // Cancel must end the algorithm and leave no ticket on the wave.
        waitFor("the algorithm to end", () -> !isRunning(algorithm[0]));
        assertTrue(wave.getTickets().isEmpty());
    }

    @Test
    void aDisconnectedDestinationIsReportedAndTheDialogShownAgainInBothFlows() throws Exception {
        // The same steps run first in the legacy flow and then in the compliance flow, with the
        // flow turned off again in finally each time.
        for (boolean compliance : new boolean[] {false, true}) {
            TestHost.setComplianceFlow(compliance);
            try {
                Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
                AbstractAlgorithm[] algorithm = new AbstractAlgorithm[1];
                JDialog dialog = run("BRKZ", algorithm, wave);
                setParameter(dialog, "Urgency", "3");
                click(button(dialog, "Send"));
                // After the report the dialog is shown again rather than closed, so the Cancel
                // below is still needed to end the algorithm.
                assertEquals("Destination NOWHERE is not connected", message());
                waitFor("the dialog again", dialog::isShowing);
                click(button(dialog, "Cancel"));
                waitFor("the algorithm to end", () -> !isRunning(algorithm[0]));
                assertTrue(wave.getTickets().isEmpty());
            } finally {
                TestHost.setComplianceFlow(false);
            }
        }
    }
}
