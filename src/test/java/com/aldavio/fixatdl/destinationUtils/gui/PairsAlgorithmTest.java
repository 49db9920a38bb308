/*
 * Checks pairs algorithms end to end. configure uploads Pairs.xml for BRKP and generates its
 * algorithm by pressing Pair in the control panel; each test then runs it on basket rows and reads
 * the orders the server opened. run creates an instance of the loaded class and hands it the rows,
 * and the order dialog supplies the quantities and spread. sentSince isolates the tickets created
 * after a count taken before the run, and ReplaceTest reuses it to find its pair legs.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.main.PTSManager;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.TicketCollection;
import host.TestHost;
import host.WavesPanel;
import java.awt.Frame;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import toplevel.FIXAtdlRepositoryClient;

/** Pairs algorithms generated in the control panel's Admin and run on two basket rows of opposite sides. */
class PairsAlgorithmTest {

    @BeforeAll
    static void configure() throws Exception {
        TestHost.start();
        TestHost.upload("/atdl/Pairs.xml", "Pairs.xml");
        TestHost.configureBroker("BRKP", "Pairs.xml", "Destination", "BRKA");
        new FIXAtdlRepositoryClient().processAlgorithm();
        // The loop does not stop at the first match, so it keeps the last showing frame with the
        // panel's title.
        JFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "ATDL Control Panel".equals(f.getTitle())) {
                frame = (JFrame) f;
            }
        }
        click(button(frame, "Pair"));
        JDialog chooser = (JDialog) SwingUtilities.getWindowAncestor(dialogWith(JTable.class));
        click(button(chooser, "All"));
        click(button(chooser, "OK"));
        // Choosing a new temporary directory starts generation, and the summary must report
        // BRKP.java as compiled and loaded.
        choose(Files.createTempDirectory(TestHost.start().toPath(), "basketdetail").toFile());
        String summary = message();
        assertTrue(summary.contains("BRKP.java") && summary.contains("Compiled and Loaded successfully"), summary);
        onEdt(frame::dispose);
    }

    private static AbstractAlgorithm run(BasketSymbolStatus... rows) throws Exception {
        // A fresh instance gets the basket rows as its menu objects and is started with the same
        // two numbers used to look it up.
        AbstractAlgorithm algorithm = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm("BRKP", 2, 2).getDeclaredConstructor().newInstance();
        algorithm.setMenuAlgorithmObjects(List.of(rows));
        AlgorithmManager.runAlgorithm(algorithm, 2, 2);
        return algorithm;
    }

    /** The tickets the order server opened after the first n, in the order they were sent. */
    static List<Ticket> sentSince(int n) {
        // The store's values are copied while holding its lock, so the list is taken in one piece
        // even while sends may be adding tickets.
        TicketCollection store = ZConnection.getTicketStore();
        List<Ticket> all;
        synchronized (store) {
            all = new ArrayList<Ticket>(store.values());
        }
        // Math.min keeps the start in range. With 7 tickets and n of 5 this returns the last two;
        // with 3 tickets it returns subList(3, 3), an empty list.
        return all.subList(Math.min(n, all.size()), all.size());
    }

    @Test
    void aPairIsSentAsTwoLinkedOrdersSellLegFirstInBothFlows() throws Exception {
        for (boolean compliance : new boolean[] {false, true}) {
            TestHost.setComplianceFlow(compliance);
            try {
                Wave buy = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
                Wave sell = WavesPanel.makeWave("2", 200, "2", 10.5, "MSFT");
                BasketSymbolStatus buyRow = buy.getBasket().getSymbol("IBM");
                BasketSymbolStatus sellRow = sell.getBasket().getSymbol("MSFT");
                // The count is taken before the run, so sentSince(before) yields only this pass's
                // legs.
                int before = ZConnection.getTicketStore().keySet().size();
                run(buyRow, sellRow);
                JDialog dialog = orderDialog();
                setParameter(dialog, "BuyQty", "50");
                setParameter(dialog, "SellQty", "60");
                setParameter(dialog, "Spread", "0.5");
                click(button(dialog, "Send"));
                // The legs are read by position: the sell leg, MSFT, is expected first and the buy
                // leg second.
                waitFor("both legs", () -> sentSince(before).size() == 2);
                List<Ticket> sent = sentSince(before);
                Ticket sellLeg = sent.get(0);
                Ticket buyLeg = sent.get(1);
                assertEquals("MSFT", sellLeg.getSymbol());
                assertEquals("IBM", buyLeg.getSymbol());
                // The quantities come from BuyQty and SellQty, not from the rows' 100 and 200.
                assertEquals(50, buyLeg.getOrderQuantity());
                assertEquals(60, sellLeg.getOrderQuantity());
                // Each leg carries the other leg's ID under -271, and both legs carry the same
                // value under 7700. The 0.5 spread comes back written to four places as 0.5000.
                assertEquals(sellLeg.getID(), buyLeg.getOrder().getUserDefinedField(-271));
                assertEquals(buyLeg.getID(), sellLeg.getOrder().getUserDefinedField(-271));
                assertEquals("true", buyLeg.getOrder().getUserDefinedField(-266));
                String link = buyLeg.getOrder().getUserDefinedField(7700);
                assertEquals(link, sellLeg.getOrder().getUserDefinedField(7700));
                assertEquals("0.5000", sellLeg.getOrder().getUserDefinedField(7701));
                assertEquals("5", buyLeg.getOrder().getUserDefinedField(7620));
            } finally {
                TestHost.setComplianceFlow(false);
            }
        }
    }

    @Test
    void rowsOfOneSideASingleRowOrAQuantityAboveTheOpenQuantityAreRefused() throws Exception {
        BasketSymbolStatus buyRow = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM").getBasket().getSymbol("IBM");
        BasketSymbolStatus otherBuyRow = WavesPanel.makeWave("1", 100, "2", 10.5, "AAPL").getBasket().getSymbol("AAPL");
        BasketSymbolStatus sellRow = WavesPanel.makeWave("2", 100, "2", 10.5, "MSFT").getBasket().getSymbol("MSFT");
        // The count is taken before every run here, so the closing check proves that none of the
        // refused or cancelled attempts sent a leg.
        int before = ZConnection.getTicketStore().keySet().size();
        // Two buy rows, and then a single sell row alone, must each be refused with the same
        // message.
        run(buyRow, otherBuyRow);
        assertEquals("Not a Valid Pair.", message());
        run(sellRow);
        assertEquals("Not a Valid Pair.", message());
        TestHost.setComplianceFlow(true);
        try {
            AbstractAlgorithm single = (AbstractAlgorithm) PTSManager.getLoadedAlgorithm("BRKP", 2, 2).getDeclaredConstructor().newInstance();
            single.setMenuAlgorithmObjects(List.of(sellRow));
            TestHost.startHoldingItsLock(single, () -> AlgorithmManager.runAlgorithm(single, 2, 2));
            // In the compliance flow the same refusal comes without the final period.
            assertEquals("Not a Valid Pair", message());
            waitFor("the algorithm to end", () -> AlgorithmManager.getRunningAlgorithms(2, 2, single.getAlgorithmClassName()).isEmpty());
        } finally {
            TestHost.setComplianceFlow(false);
        }

        AbstractAlgorithm algorithm = run(buyRow, sellRow);
        JDialog dialog = orderDialog();
        // A BuyQty of 150 exceeds the buy row's open 100, so Send is refused with a message naming
        // the symbol and both quantities.
        setParameter(dialog, "BuyQty", "150");
        setParameter(dialog, "SellQty", "60");
        setParameter(dialog, "Spread", "0.5");
        click(button(dialog, "Send"));
        assertEquals("Symbol: IBM Order Quantity: 150.0 cannot be greater than open shares: 100.0", message());
        click(button(dialog, "Cancel"));
        waitFor("the algorithm to end", () -> AlgorithmManager.getRunningAlgorithms(2, 2, algorithm.getAlgorithmClassName()).isEmpty());
        assertTrue(sentSince(before).isEmpty());
    }
}
