/*
 * Hosts a BrokerStrategyComponent in a JDialog, as the create-wave dialog does, with an event
 * manager of its own whose "ATDL.StrategyChange" events are collected. configure uploads Ccw.xml
 * once and maps broker BRKC to it with destination BRKA. open wires an event handler that returns
 * the current component, builds the component's view and applies any order data before the dialog
 * is packed. The tests feed order data and order updates in, read validation errors, strategy
 * events and outgoing tags, save and restore parameter sets, and bind sent tickets for replace.
 * close returns the component's panel to the pool.
 */
package com.aldavio.fixatdl.createWaveDialog.gui;

import static host.TestHost.find;
import static host.TestHost.onEdt;
import static host.TestHost.setParameter;
import static host.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.cache.core.CacheManager;
import com.aldavio.eventmanager.core.DefaultEventListener;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.eventmanager.core.EventManagerFactory;
import com.aldavio.eventmanager.core.IEventManager;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.createWaveDialog.data.ATDLOrderType;
import com.aldavio.fixatdl.createWaveDialog.data.CustomData;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEventHandler;
import com.aldavio.fixatdl.createWaveDialog.event.StrategyChangeData;
import com.aldavio.fixatdl.exception.SingleTicketReplaceOnPairException;
import com.aldavio.fixatdl.exception.WaveOptimizerSpecificDestReplaceException;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataUpdate;
import com.indigo.base.BSSKey;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.message.ZOrder;
import host.TestHost;
import host.WavesPanel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The create-wave strategy component in a host dialog: data, events, validation, tags, parameter sets, replace binding. */
class BrokerStrategyComponentTest {

    /**
     * JUnit makes a new instance for each test, and the nanoTime suffix gives each one a separate
     * manager, so no events carry over between tests.
     */
    private final IEventManager events = EventManagerFactory.getInstance().getEventManager("CreateWaveTest" + System.nanoTime());
    private final List<Event> strategyEvents = new ArrayList<Event>();
    private BrokerStrategyComponent component;
    private JDialog dialog;

    @BeforeAll
    static void configure() throws Exception {
        TestHost.start();
        TestHost.upload("/atdl/Ccw.xml", "Ccw.xml");
        TestHost.configureBroker("BRKC", "Ccw.xml", "Destination", "BRKA");
    }

    @BeforeEach
    void listen() {
        events.registerListener("ATDL.StrategyChange", new DefaultEventListener("host") {
            public void onEvent(Event event) {
                strategyEvents.add(event);
            }
        });
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            if (component != null) {
                // Returns the borrowed AtdlGuiPanel to the pool. A test that already released it
                // sets component to null to skip this.
                component.releaseAtdlGuiPanel();
            }
            if (dialog != null) {
                dialog.dispose();
            }
        });
    }

    /** The host's dialog: the component for a new order of IBM, given the order data. */
    private void open(BrokerStrategyComponent bsc, OrderDataInfo data) throws Exception {
        component = bsc;
        onEdt(() -> {
            try {
                // The handler's current component is the field, so events from the manager reach
                // the component under test.
                component.setEventHandler(new FIXATDLEventHandler("host", events) {
                    public BrokerStrategyComponent getCurrentBrokerStrategyComponent() {
                        return component;
                    }
                });
                dialog = new JDialog((java.awt.Frame) null, "Create Wave");
                // The view is built before setData so the data lands in live fields. The ticket
                // constructor passes null data because the ticket supplies its values.
                dialog.add(component.createStrategyComponent(null, true));
                if (data != null) {
                    component.setData(data);
                }
                dialog.pack();
                dialog.setVisible(true);
            } catch (Exception e) {
                // Checked exceptions are rethrown unchecked so they surface through onEdt and fail
                // the test.
                throw new IllegalStateException(e);
            }
        });
    }

    private static OrderDataInfo orderData(Wave wave, String orderType, String price) {
        // FIX tags per symbol are 55 symbol, 54 side and 38 quantity, keyed by the wave's basket
        // and IBM. The common tags are 40 order type and 44 price.
        Map<BSSKey, Map<Integer, Object>> perSymbol = new HashMap<BSSKey, Map<Integer, Object>>();
        Map<Integer, Object> ibm = new HashMap<Integer, Object>();
        ibm.put(55, "IBM");
        ibm.put(54, "1");
        ibm.put(38, "100");
        perSymbol.put(BSSKey.create(wave.getBasketID(), "IBM"), ibm);
        Map<Integer, Object> common = new HashMap<Integer, Object>();
        common.put(40, orderType);
        common.put(44, price);
        return new OrderDataInfo(perSymbol, common);
    }

    private JComboBox<?> strategies() {
        return find(dialog, JComboBox.class, c -> "strategyCombo".equals(c.getName()));
    }

    private String text(String field) {
        return find(dialog, JTextField.class, f -> field.equals(f.getName())).getText();
    }

    private List<String> validate() throws Exception {
        List<List<String>> errors = new ArrayList<List<String>>();
        // Validation runs on the event thread, and the list carries its result back to the test
        // thread.
        onEdt(() -> errors.add(component.validateData()));
        return errors.get(0);
    }

    private Map<Integer, Object> tags() throws Exception {
        List<Map<Integer, Object>> tags = new ArrayList<Map<Integer, Object>>();
        onEdt(() -> tags.add(component.getDataInfo().getCommonDataTagValueMap()));
        return tags.get(0);
    }

    @Test
    void theComponentTakesTheOrderDataValidatesReportsStrategyChangesFollowsOrderUpdatesAndReturnsTheTags() throws Exception {
        // Order type "2" is a FIX limit order at 10.5.
        open(new BrokerStrategyComponent("Ccw.xml"), orderData(WavesPanel.makeWave("1", 100, "2", 10.5, "IBM"), "2", "10.5"));
        waitFor("the first strategy event", () -> !strategyEvents.isEmpty());
        assertEquals("EquityVWAP", strategyEvents.get(0).getNewValue());
        List<String> offered = new ArrayList<String>();
        for (ATDLOrderType type : ((StrategyChangeData) strategyEvents.get(0).getPayLoad()).getSprtOrdTypes()) {
            offered.add(type.getDisplayName());
        }
        // The first event reports EquityVWAP, with Limit as its only supported order type.
        assertEquals(List.of("Limit"), offered);
        // With the order data applied, Urgency is the only missing required value.
        assertEquals(List.of("Urgency is a Required Field"), validate());

        setParameter(dialog, "Urgency", "3");
        assertEquals(List.of(), validate());
        // An update on the "CCW" topic with no symbol changes and a new price of 11.5 must move
        // the strategy's limit price field.
        events.notifyEvent("CCW", new OrderDataEvent("host", "FIXATDL", null, null,
                new OrderDataUpdate(new HashMap<BSSKey, Map<Integer, Object>>(), Map.of(40, "2", 44, "11.5")), "host"));
        waitFor("the new price", () -> "11.5".equals(text("EquityVWAPLimitPrice")));
        Map<Integer, Object> tags = tags();
        // Outgoing tags: 7620 = "1" for VWAP, 7624 the urgency, 44 the updated price, and -280 the
        // destination BRKA from the broker config.
        assertEquals("1", tags.get(7620));
        assertEquals("3", tags.get(7624));
        assertEquals("11.5", tags.get(44));
        assertEquals("BRKA", tags.get(-280));

        // Selecting the second strategy raises an EquityTWAP event and changes 7620 to "2".
        onEdt(() -> strategies().setSelectedIndex(1));
        waitFor("the strategy change event", () -> "EquityTWAP".equals(strategyEvents.get(strategyEvents.size() - 1).getNewValue()));
        assertEquals("2", tags().get(7620));

        FixAtdlGuiPanelInstanceManager pool = (FixAtdlGuiPanelInstanceManager) FixAtdlGuiPanelInstanceManager.getInstance();
        int pooled = CacheManager.getInstance().getInstancesCacheCurrentSize(pool.getItemKey(), pool.getObjectKey("Ccw.xml"));
        onEdt(component::releaseAtdlGuiPanel);
        // Releasing adds exactly one instance to the pool for Ccw.xml. component is cleared so
        // close does not release it again.
        assertEquals(pooled + 1, CacheManager.getInstance().getInstancesCacheCurrentSize(pool.getItemKey(), pool.getObjectKey("Ccw.xml")));
        component = null;
    }

    @Test
    void aSavedParameterSetAndAProfilesTagsAreRestored() throws Exception {
        Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
        open(new BrokerStrategyComponent("Ccw.xml"), orderData(wave, "2", "10.5"));
        setParameter(dialog, "Urgency", "7");
        StrategyPanelNode[] saved = new StrategyPanelNode[1];
        onEdt(() -> {
            try {
                // The saved node holds Urgency 7. Restoring it after changing Urgency to 1 must
                // bring back 7.
                saved[0] = component.getParameterNameValue();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        setParameter(dialog, "Urgency", "1");
        onEdt(() -> {
            try {
                component.setParameterNameValue(saved[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("7", text("EquityVWAPUrgency"));

        Map<Integer, Object> profile = new HashMap<Integer, Object>();
        profile.put(7624, "9");
        profile.put(44, "12.25");
        onEdt(() -> {
            try {
                // A profile's tags, given as CustomData with order type "2", override the field
                // values: Urgency 9 and limit price 12.25.
                component.setData(new CustomData(orderData(wave, "2", "10.5").getSymbolSpecificDataBSSKeyToTagValueMap(), profile),
                        Map.of("40", "2"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        waitFor("the profile's values", () -> "9".equals(text("EquityVWAPUrgency")) && "12.25".equals(text("EquityVWAPLimitPrice")));
    }

    @Test
    void aSentTicketIsBoundWithItsValuesAndPairsOrWaveOptimizerTicketsAreRefused() throws Exception {
        Wave wave = WavesPanel.makeWave("1", 100, "2", 10.5, "IBM");
        ZOrder sent = ZOrder.createOrder("IBM", "1", 100, "2", 10.5, "", 2, "BRKA");
        // The user-defined fields tie the sent order to Ccw.xml, broker BRKC and the VWAP
        // strategy, with urgency 4 and price 10.5, so a component built from the ticket can bind
        // them.
        Map<Integer, String> tags = Map.of(-263, "Ccw.xml", -265, "Ccw.xml", -203, "BRKC", -201, "VWAP", -204, "Equity", 7620, "1",
                7624, "4", 44, "10.5");
        tags.forEach(sent::setUserDefinedField);
        wave.execute(new ZOrder[] {sent});
        Ticket ticket = wave.getTickets().get(0);
        open(new BrokerStrategyComponent(ticket), null);
        waitFor("the ticket's values", () -> "4".equals(text("EquityVWAPUrgency")));
        // A ticket-built component is in replace mode and offers only the ticket's strategy.
        assertTrue(component.isReplace());
        assertEquals("Vwap", String.valueOf(strategies().getSelectedItem()));
        assertEquals(1, strategies().getItemCount());

        ZOrder pairLeg = ZOrder.createOrder("MSFT", "2", 100, "1", 0, "", 2, "BRKA");
        tags.forEach(pairLeg::setUserDefinedField);
        pairLeg.setUserDefinedField(-266, "true");
        wave.execute(new ZOrder[] {pairLeg});
        // Both refusals are thrown by the constructor: a leg flagged with -266 "true" as a pair,
        // and a ticket carrying -361 "Y" as wave-optimizer.
        assertThrows(SingleTicketReplaceOnPairException.class, () -> new BrokerStrategyComponent(wave.getTickets().get(1)));
        ZOrder optimized = ZOrder.createOrder("AAPL", "1", 100, "1", 0, "", 2, "BRKA");
        tags.forEach(optimized::setUserDefinedField);
        optimized.setUserDefinedField(-361, "Y");
        wave.execute(new ZOrder[] {optimized});
        assertThrows(WaveOptimizerSpecificDestReplaceException.class, () -> new BrokerStrategyComponent(wave.getTickets().get(2)));
    }
}
