/*
 * Checks the host's replace menu on orders sent through generated ATDL algorithms. configure
 * generates a destination algorithm for BRKR and a pair algorithm for BRKQ; send places orders
 * through the first, and replace runs ReplaceAlgorithm on whatever objects a test picks. Each test
 * then fills and submits the replace dialog, and replaced reads a tag from a ticket's latest
 * replace, so tests can wait for the new value or see that no replace was made. Tests that switch
 * on the compliance flow switch it off again in finally.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import static host.TestHost.button;
import static host.TestHost.click;
import static host.TestHost.find;
import static host.TestHost.message;
import static host.TestHost.onEdt;
import static host.TestHost.orderDialog;
import static host.TestHost.setParameter;
import static host.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.aldavio.fixatdl.controlPanel.beans.Type;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.main.PTSManager;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.sahara.communicator.ZConnection;
import host.ReplaceAlgorithm;
import host.TestHost;
import host.WavesPanel;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Replace of sent ATDL orders from the host's replace menu: a ticket, a wave, chosen rows of a wave, a pair leg. */
class ReplaceTest {

    @BeforeAll
    static void configure() throws Exception {
        TestHost.start();
        TestHost.upload("/atdl/Replace.xml", "Repl.xml");
        TestHost.configureBroker("BRKR", "Repl.xml", "Destination", "BRKA");
        TestHost.upload("/atdl/Pairs.xml", "RPairs.xml");
        TestHost.configureBroker("BRKQ", "RPairs.xml", "Destination", "BRKA");
        // Both brokers are configured before generate runs; BRKR gets the destination type and
        // BRKQ the pair type.
        TestHost.generate(Type.DESTINATION_ALGO, "BRKR");
        TestHost.generate(Type.PAIR_ALGO, "BRKQ");
    }

    /** Sends a wave of the symbols through the destination algorithm with MaxPct 20 and Urgency 3. */
    private static Wave send(String... symbols) throws Exception {
        // Every symbol gets side 1 and quantity 100, and the dialog is filled with MaxPct 20 and
        // Urgency 3, the values the replace tests compare against.
        Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, symbols);
        AbstractAlgorithm algorithm = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm("BRKR", 1, 0).getDeclaredConstructor().newInstance();
        algorithm.setWaves(List.of(wave));
        AlgorithmManager.runAlgorithm(algorithm, 1, 0);
        JDialog dialog = orderDialog();
        setParameter(dialog, "MaxPct", "20");
        setParameter(dialog, "Urgency", "3");
        click(button(dialog, "Send"));
        // The test also waits for the send dialog to close, so it is gone before the replace
        // dialog is looked up.
        waitFor("the orders", () -> wave.getTickets().size() == symbols.length);
        waitFor("the dialog to close", () -> !dialog.isShowing());
        return wave;
    }

    /** Runs the host's replace menu on the objects. */
    private static void replace(Object... chosen) {
        ReplaceAlgorithm replace = new ReplaceAlgorithm();
        // The chosen objects are copied into a fresh ArrayList. They can be any mix the test
        // passes: a ticket, a wave, a wave row or a pair leg.
        replace.setMenuAlgorithmObjects(new ArrayList<Object>(List.of(chosen)));
        AlgorithmManager.runAlgorithm(replace, 0, 0);
    }

    /**
     * Returns null when the ticket has no replace yet, so a test can assert that a ticket was left
     * alone.
     */
    private static String replaced(Ticket ticket, int tag) {
        return ticket.getLatestOrderReplace() == null ? null : ticket.getLatestOrderReplace().getUserDefinedField(tag);
    }

    @Test
    void aTicketIsReplacedWithTheChangedParameterOnlyMutableValuesAndReplaceableStrategiesOfferedInBothFlows() throws Exception {
        for (boolean compliance : new boolean[] {false, true}) {
            TestHost.setComplianceFlow(compliance);
            try {
                Ticket ticket = send("IBM").getTickets().get(0);
                replace(ticket);
        JDialog dialog = orderDialog();
                // The Urgency field is the text field inside the panel named Urgency. It must be
                // disabled yet still show the 3 that was sent.
                JTextField urgency = find(find(dialog, JPanel.class, p -> "Urgency".equals(p.getName())), JTextField.class, f -> true);
                assertFalse(urgency.isEnabled());
                assertEquals("3", urgency.getText());
                // The strategy box is the one whose first item is Vwap, and only two strategies,
                // Vwap and Twap, may be offered.
                JComboBox<?> strategies = find(dialog, JComboBox.class, c -> c.getItemCount() > 0 && "Vwap".equals(String.valueOf(c.getItemAt(0))));
                assertEquals(2, strategies.getItemCount());
                assertEquals("Twap", strategies.getItemAt(1));
                setParameter(dialog, "MaxPct", "30");
                click(button(dialog, "Replace"));
                // Polling for 30 under 7621 waits for the replace to land, and 7624 and 7620 must
                // keep the values that were sent.
                waitFor("the replace", () -> "30".equals(replaced(ticket, 7621)));
                assertEquals("3", replaced(ticket, 7624));
                assertEquals("1", replaced(ticket, 7620));
            } finally {
                TestHost.setComplianceFlow(false);
            }
        }
    }

    @Test
    void aWaveIsReplacedWholeKeepingEachOrdersQuantity() throws Exception {
        Wave wave = send("IBM", "MSFT");
        replace(wave);
        JDialog dialog = orderDialog();
        setParameter(dialog, "MaxPct", "40");
        click(button(dialog, "Replace"));
        waitFor("both replaces", () -> "40".equals(replaced(wave.getTickets().get(0), 7621)) && "40".equals(replaced(wave.getTickets().get(1), 7621)));
        // Each ticket must keep quantity 100 after the whole-wave replace.
        assertEquals(100, wave.getTickets().get(0).getOrderQuantity());
        assertEquals(100, wave.getTickets().get(1).getOrderQuantity());
    }

    @Test
    void onlyTheChosenRowsOfAWaveAreReplacedInBothFlows() throws Exception {
        for (boolean compliance : new boolean[] {false, true}) {
            TestHost.setComplianceFlow(compliance);
            try {
                Wave wave = send("IBM", "MSFT");
                // Only the MSFT row is passed, so the IBM ticket must end with no replace.
                replace(wave.getSymbol("MSFT"));
        JDialog dialog = orderDialog();
                setParameter(dialog, "MaxPct", "50");
                click(button(dialog, "Replace"));
                waitFor("the row's replace", () -> "50".equals(replaced(wave.getTickets(new String[] {"MSFT"}).get(0), 7621)));
                waitFor("the dialog to close", () -> !dialog.isShowing());
                assertNull(replaced(wave.getTickets(new String[] {"IBM"}).get(0), 7621));
            } finally {
                TestHost.setComplianceFlow(false);
            }
        }
    }

    @Test
    void onlyThePairLegTheXmlAllowsIsReplaced() throws Exception {
        Wave buy = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
        Wave sell = WavesPanel.makeWave("2", 200, "2", 10.5, "MSFT");
        AbstractAlgorithm pair = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm("BRKQ", 2, 2).getDeclaredConstructor().newInstance();
        pair.setMenuAlgorithmObjects(List.of(buy.getBasket().getSymbol("IBM"), sell.getBasket().getSymbol("MSFT")));
        int before = ZConnection.getTicketStore().keySet().size();
        AlgorithmManager.runAlgorithm(pair, 2, 2);
        JDialog dialog = orderDialog();
        setParameter(dialog, "BuyQty", "50");
        setParameter(dialog, "SellQty", "60");
        setParameter(dialog, "Spread", "0.5");
        click(button(dialog, "Send"));
        // The ticket store grows by two once both legs are opened; as in PairsAlgorithmTest, the
        // sell leg is the first ticket after before.
        waitFor("both legs", () -> ZConnection.getTicketStore().keySet().size() == before + 2);
        waitFor("the dialog to close", () -> !dialog.isShowing());
        List<Ticket> legs = PairsAlgorithmTest.sentSince(before);
        Ticket sellLeg = legs.get(0);
        Ticket buyLeg = legs.get(1);

        replace(sellLeg);
        // The XML allows only the buy leg to be replaced, so the sell leg is refused with a
        // message naming both sides.
        assertEquals("Replace not allowed on the Sell side ticket " + sellLeg.getID() + " as the replacePairLeg defined in the XML is Buy side",
                message());
        replace(buyLeg);
        JDialog buyReplace = orderDialog();
        setParameter(buyReplace, "BuyQty", "70");
        click(button(buyReplace, "Replace"));
        // A BuyQty of 70 must reach the buy leg's replace as OrderQty 70, while the sell leg gets
        // no replace at all.
        waitFor("the buy leg's replace", () -> buyLeg.getLatestOrderReplace() != null && buyLeg.getLatestOrderReplace().OrderQty == 70);
        assertNull(sellLeg.getLatestOrderReplace());
    }

    @Test
    void aClosedTicketIsRefusedAndANonAtdlTicketGoesToTheHostsOwnReplace() throws Exception {
        Ticket filled = send("IBM").getTickets().get(0);
        // With status "2" the ticket fails the open-order check, so replace only shows the
        // refusal.
        filled.setStatus("2");
        replace(filled);
        assertEquals("Ticket " + filled.getID() + " cannot be replaced as it is not an open order", message());

        Wave plain = WavesPanel.makeWave("1", 100, "2", 10.5, "AAPL");
        // This order is placed directly on the wave, outside any ATDL algorithm, so the replace
        // menu must hand it to the host's own dialog.
        plain.execute(new ZOrder[] {ZOrder.createOrder("AAPL", "1", 100, "2", 10.5, "", 2, "BRKA")});
        Ticket ticket = plain.getTickets().get(0);
        replace(ticket);
        // The host's dialog is a JOptionPane whose window is titled with the ticket's ID.
        JOptionPane hostReplace = TestHost.dialogWith(JOptionPane.class);
        assertEquals("Replace " + ticket.getID(), ((JDialog) SwingUtilities.getWindowAncestor(hostReplace)).getTitle());
        // The text is set and OK is chosen on the event thread; the new quantity of 80 must then
        // show on the ticket's latest replace.
        onEdt(() -> {
            find(hostReplace, JTextField.class, f -> true).setText("80");
            hostReplace.setValue(JOptionPane.OK_OPTION);
        });
        waitFor("the host's replace", () -> ticket.getLatestOrderReplace() != null && ticket.getLatestOrderReplace().OrderQty == 80);
    }
}
