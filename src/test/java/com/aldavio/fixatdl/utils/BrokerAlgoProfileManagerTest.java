/*
 * Saves broker algo profiles through the host's own dialogs once, before any test, then reads them
 * back through the BrokerAlgoProfileManager singleton. For PRFS, three VWAP states are saved
 * through the "[Customize...]" profiles dialog: Calm is valid, Hot breaks a limit and Blank lacks
 * a required field. For PRFP, a pairs profile, Wide, is saved for Europe. The tests cover listing,
 * preview, FIX tag values, routing, refusals and pair legs. Every test depends on these saved
 * profiles, and each builds its own waves.
 */
package com.aldavio.fixatdl.utils;

import static host.TestHost.button;
import static host.TestHost.click;
import static host.TestHost.find;
import static host.TestHost.findAll;
import static host.TestHost.onEdt;
import static host.TestHost.orderDialog;
import static host.TestHost.setParameter;
import static host.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.fixatdl.utils.IBrokerAlgoProfileManager.ATDLContext;
import com.aldavio.message.IFixMessage;
import com.indigo.base.BSSKey;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.message.ZOrder;
import host.TestHost;
import host.WavesPanel;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Broker algo profiles saved in the profile edit dialogs, listed, previewed and used to route orders. */
class BrokerAlgoProfileManagerTest {

    /**
     * The one context used both to open the edit dialogs and to read the profiles back.
     */
    private static final ATDLContext CONTEXT = ATDLContext.NON_INTEGRATED;

    @BeforeAll
    static void saveProfilesInTheEditDialogs() throws Exception {
        TestHost.start();
        TestHost.upload("/atdl/TwoStrategies.xml", "Prof.xml");
        TestHost.upload("/atdl/ProfilePairs.xml", "ProfPairs.xml");
        TestHost.configureBroker("PRFS", "Prof.xml", "Destination", "BRKA");
        // PRFP has both a Destination list and a Futures Destination list, which makes it a pairs
        // broker. PRFS has a single list.
        TestHost.configureBroker("PRFP", "ProfPairs.xml", "Destination", "BRKA,BRKC", "Futures Destination", "BRKA,BRKB");
        // The three states differ only where the later checks look: Hot's 60 breaks the under-50
        // rule, and Blank leaves Urgency empty.
        saveDestinationProfile("Calm", "20", "3");
        saveDestinationProfile("Hot", "60", "3");
        saveDestinationProfile("Blank", "20", "");

        JDialog dialog = editDialog("PRFP");
        onEdt(() -> {
            // The region and tab are chosen before the values are typed. The pairs test later
            // finds EU and Futures on the first leg.
            find(dialog, JComboBox.class, c -> "regionCombo".equals(c.getName())).setSelectedItem("Europe");
            find(dialog, JTabbedPane.class, t -> "tabbedPane".equals(t.getName())).setSelectedIndex(1);
        });
        setParameter(dialog, "BuyPct", "20");
        setParameter(dialog, "SellPct", "30");
        // Save... asks for a name, which name() answers with Wide.
        click(button(dialog, "Save..."));
        name("Wide");
        // Cancel only closes the dialog. The profile saved as Wide stays, as the listing test
        // shows.
        closeEditDialog(dialog);
    }

    private static BrokerAlgoProfileManager manager() {
        return BrokerAlgoProfileManager.getInstance();
    }

    /** Opens the broker's profile edit dialog, as the host's menu does on the event thread. */
    private static JDialog editDialog(String broker) throws Exception {
        // Posted with invokeLater rather than run and waited on, so the test thread can find the
        // dialog with orderDialog() while the call is still open. An exception thrown here
        // surfaces on the event thread, not in the test.
        SwingUtilities.invokeLater(() -> {
            try {
                manager().showATDLGUI(CONTEXT, broker, null, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return orderDialog();
    }

    private static void closeEditDialog(JDialog dialog) throws Exception {
        click(button(dialog, "Cancel"));
        // Waits until the dialog is hidden before the next step opens another dialog.
        waitFor("the edit dialog to close", () -> !dialog.isShowing());
    }

    /** Answers the profile name box. */
    private static void name(String profile) throws Exception {
        List<JOptionPane> input = new ArrayList<JOptionPane>();
        // All showing windows are searched on each retry, and the list is cleared first so entries
        // from a failed try are not kept.
        waitFor("the profile name box", () -> {
            input.clear();
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    input.addAll(findAll(w, JOptionPane.class, JOptionPane::getWantsInput));
                }
            }
            return !input.isEmpty();
        });
        onEdt(() -> {
            // Setting the value to OK_OPTION closes the box as pressing OK would, after the input
            // value is set.
            input.get(0).setInputValue(profile);
            input.get(0).setValue(JOptionPane.OK_OPTION);
        });
    }

    /** Fills PRFS's VWAP and saves it as a dialog state through the profile bar's "[Customize...]". */
    private static void saveDestinationProfile(String profile, String maxPct, String urgency) throws Exception {
        JDialog dialog = editDialog("PRFS");
        setParameter(dialog, "MaxPct", maxPct);
        setParameter(dialog, "Urgency", urgency);
        JComboBox<?> bar = find(dialog, JComboBox.class, c -> "DialogStatePanel.combo".equals(c.getName()));
        // Posted without waiting, since choosing this item opens the profiles dialog. The loop
        // below finds that dialog by its title.
        SwingUtilities.invokeLater(() -> bar.setSelectedItem("<html>[Customize...]</html>"));
        JDialog[] customize = new JDialog[1];
        waitFor("the profiles dialog", () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && "Profiles - PRFS".equals(((JDialog) w).getTitle())) {
                    customize[0] = (JDialog) w;
                }
            }
            return customize[0] != null;
        });
        click(button(customize[0], "Save Current As..."));
        name(profile);
        JList<?> saved = find(customize[0], JList.class, l -> true);
        // Waits until the name is in the saved list, so the save has finished before the dialog is
        // closed.
        waitFor("the saved profile", () -> IntStream.range(0, saved.getModel().getSize()).anyMatch(i -> profile.equals(saved.getModel().getElementAt(i))));
        click(button(customize[0], "Close"));
        waitFor("the profiles dialog to close", () -> !customize[0].isShowing());
        closeEditDialog(dialog);
    }

    /** The order data of the wave's symbols per basket symbol, as the host hands it in. */
    private static Map<BSSKey, Map<Integer, Object>> orderData(Wave... waves) {
        // One entry per basket and symbol, keyed with the FIX tags for symbol, side, quantity,
        // order type and price.
        Map<BSSKey, Map<Integer, Object>> data = new HashMap<BSSKey, Map<Integer, Object>>();
        for (Wave wave : waves) {
            for (WaveSymbolStatus wss : wave.getStatusSymbols()) {
                // Copied into a HashMap because Map.of gives an immutable map.
                data.put(BSSKey.create(wave.getBasketID(), wss.getSymbol()), new HashMap<Integer, Object>(Map.of(55, wss.getSymbol(),
                        54, wave.getSide(), 38, wss.getTotalQuantity(), 40, wss.getOrderType(), 44, wss.getLimitPrice())));
            }
        }
        return data;
    }

    /**
     * One order per wave symbol, with the basket ID set and the destination left empty. The route
     * below is what sets the destination to BRKA.
     */
    private static List<ZOrder> orders(Wave wave) {
        List<ZOrder> orders = new ArrayList<ZOrder>();
        for (WaveSymbolStatus wss : wave.getStatusSymbols()) {
            ZOrder order = ZOrder.createOrder(wss.getSymbol(), wave.getSide(), wss.getTotalQuantity(), wss.getOrderType(),
                    wss.getLimitPrice(), "2", 2, "");
            order.setBasketID(wave.getBasketID());
            orders.add(order);
        }
        return orders;
    }

    @Test
    void profilesSavedInTheEditDialogsAreListedWithTheirBrokersAndDestinations() {
        BrokerAlgoProfileManager manager = manager();
        // Hot and Blank are listed too, so saving the states did not apply the rules that later
        // refuse them.
        assertEquals(Set.of("Blank", "Calm", "Hot"), manager.getBrokerProfiles(CONTEXT, "PRFS"));
        assertEquals(Set.of("Wide"), manager.getAllBrokerProfiles(CONTEXT).get("PRFP").getProfileInfo().getProfiles());
        assertTrue(manager.getAllActiveBrokers(null).containsAll(Set.of("PRFS", "PRFP")));
        // Pair and single brokers are exclusive here: PRFP is only a pair broker and PRFS only a
        // single one.
        assertTrue(manager.getAllPairBrokers(null).contains("PRFP") && !manager.getAllPairBrokers(null).contains("PRFS"));
        assertTrue(manager.getAllSingleBrokers(null).contains("PRFS") && !manager.getAllSingleBrokers(null).contains("PRFP"));
        assertTrue(manager.isBrokerAvailable("PRFS"));
        assertFalse(manager.isBrokerAvailable("NOPE"));
        assertTrue(manager.isProfileAvailable("PRFS", "Calm"));
        assertFalse(manager.isProfileAvailable("PRFS", "Nope"));
        assertEquals("BRKA", manager.getProfileDestination(CONTEXT, "PRFS", "Calm"));
    }

    @Test
    void thePreviewShowsTheProfileAndGivesTheFixMessageAndDestinationOfTheOrderData() throws Exception {
        Map<BSSKey, Map<Integer, Object>> data = orderData(WavesPanel.makeWave("1", 100, "2", 10.5, "IBM", "MSFT"));
        IFixAtdlProfilePreview[] preview = new IFixAtdlProfilePreview[1];
        onEdt(() -> {
            try {
                // The preview is built on the event thread for both symbols' keys.
                preview[0] = manager().getAtdlProfilePreview("PRFS", "Calm", new HashSet<BSSKey>(data.keySet()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            // The view shows Calm's MaxPct of 20.
            assertEquals("20", find(find(preview[0].getView(), JPanel.class, p -> "MaxPct".equals(p.getName())), JTextField.class, f -> true).getText());
            IFixMessage fix = preview[0].getFixMessage(new BrokerTagValueData(null, data)).getFixMessage();
            assertEquals("20", fix.getString(7621));
            assertEquals("3", fix.getString(7624));
            // Tag -356 carries the profile's destination.
            assertEquals("BRKA", fix.getString(-356));
            Map<BSSKey, String> destinations = new HashMap<BSSKey, String>();
            data.keySet().forEach(key -> destinations.put(key, "BRKA"));
            assertEquals(destinations, preview[0].getDestination());
        } finally {
            // The view is released even when an assert fails.
            preview[0].releaseView();
        }
    }

    @Test
    void aProfilesTagsAreValidatedAndStampedOnTheOrdersItRoutes() throws Exception {
        Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM", "MSFT");
        IFixMessage fix = manager().getAtdlFixTagValue(CONTEXT, "PRFS", "Calm", new BrokerTagValueData(null, orderData(wave))).getFixMessage();
        // Tags 7620 and 7622 were never typed in the dialog, yet the message built from Calm
        // carries them alongside 7621 and 7624.
        assertEquals(List.of("1", "20", "L", "3", "BRKA"), List.of(fix.getString(7620), fix.getString(7621), fix.getString(7622),
                fix.getString(7624), fix.getString(-356)));

        manager().routeOrders("PRFS", "Calm", orders(wave), wave, new BrokerTagValueData(null, null));
        // Two orders, one per symbol, give two tickets, each stamped with Calm's destination and
        // tags.
        assertEquals(2, wave.getTickets().size());
        for (Ticket ticket : wave.getTickets()) {
            assertEquals("BRKA", ticket.getOrder().getDestinationName());
            assertEquals("20", ticket.getOrder().getUserDefinedField(7621));
            assertEquals("3", ticket.getOrder().getUserDefinedField(7624));
        }

        Wave hot = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
        List<ZOrder> hotOrders = orders(hot);
        // Hot's 60 breaks the rule, so routing throws. validateAtdl returns the same message as a
        // list without sending anything, and the wave gets no ticket.
        Exception refused = assertThrows(Exception.class,
                () -> manager().routeOrders("PRFS", "Hot", hotOrders, hot, new BrokerTagValueData(null, null)));
        assertEquals("Max % must stay under 50", refused.getMessage().trim());
        assertEquals(List.of("Max % must stay under 50"), manager().validateAtdl(CONTEXT, "PRFS", hotOrders, null));
        assertTrue(hot.getTickets().isEmpty());
    }

    @Test
    void unknownBrokersAndProfilesAndInvalidProfileDataAreRefused() {
        Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
        // The broker, the profile and the data are each checked in turn, and each refusal leaves
        // the wave without tickets.
        assertEquals("Configuration Not Defined for Broker NOPE . Unable to find xml file name", assertThrows(Exception.class,
                () -> manager().routeOrders("NOPE", "Calm", orders(wave), wave, new BrokerTagValueData(null, null))).getMessage());
        assertEquals("Profile name Nope is not present.", assertThrows(Exception.class,
                () -> manager().routeOrders("PRFS", "Nope", orders(wave), wave, new BrokerTagValueData(null, null))).getMessage());
        assertEquals("Urgency is a Required Field", assertThrows(Exception.class,
                () -> manager().getAtdlFixTagValue(CONTEXT, "PRFS", "Blank", new BrokerTagValueData(null, orderData(wave)))).getMessage().trim());
        assertTrue(wave.getTickets().isEmpty());
    }

    @Test
    void aPairsProfileIsReadInTheFormSavedForItsDestinationAndGivesBothLegsTags() throws Exception {
        // Europe's futures: the second futures destination (the first would show region or asset type lost).
        assertEquals("BRKB", manager().getProfileDestination(CONTEXT, "PRFP", "Wide"));
        Wave buy = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
        Wave sell = WavesPanel.makeWave("2", 100, "2", 20.5, "MSFT");
        BSSKey buyKey = BSSKey.create(buy.getBasketID(), "IBM");
        // Maps the buy leg's key to the sell leg's key, with order data for both waves.
        BrokerTagValueData legs = new BrokerTagValueData(Map.of(buyKey, BSSKey.create(sell.getBasketID(), "MSFT")), orderData(buy, sell));
        // The pair's messages are listed under tag -276 of the buy key's message: leg 1 carries
        // BuyPct on 7641, region and asset type, and leg 2 carries SellPct on 7642.
        List<IFixMessage> pair = manager().getAtdlFixTagValue(CONTEXT, "PRFP", "Wide", legs).getMapOfBSSKeyIFixMessage().get(buyKey).getList(-276);
        assertEquals(List.of("1", "20", "EU", "Futures"), List.of(pair.get(0).getString(-277), pair.get(0).getString(7641),
                pair.get(0).getString(-202), pair.get(0).getString(-204)));
        assertEquals(List.of("2", "30"), List.of(pair.get(1).getString(-277), pair.get(1).getString(7642)));
    }
}
