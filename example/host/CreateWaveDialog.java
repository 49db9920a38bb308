/*
 * Builds a non-modal dialog that collects a quantity, an order type, a limit price and a broker,
 * and shows a BrokerStrategyComponent for the chosen broker's strategy parameters. The rows
 * constructor lists the active brokers that are not pairs algos and builds a component from the
 * chosen broker's XML. The ticket constructor builds the component from the ticket and locks the
 * broker box. Edits to the order fields go to the component as an OrderDataUpdate on this dialog's
 * own event manager, and strategy-change events on that manager update the info label. Send either
 * executes one Wave per basket or replaces the ticket, and close() must run so that the
 * component's panel is released before dispose.
 */
package host;

import com.aldavio.eventmanager.core.DefaultEventListener;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.eventmanager.core.EventManagerFactory;
import com.aldavio.eventmanager.core.IEventManager;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.ATDLOrderType;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEventHandler;
import com.aldavio.fixatdl.createWaveDialog.event.StrategyChangeData;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataUpdate;
import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.ReplaceData;
import com.indigo.base.Ticket;
import com.indigo.base.TicketException;
import com.indigo.base.Wave;
import com.indigo.message.ZOrder;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The host's create-wave dialog, in short: the host's order fields (quantity, order type, limit price)
 * for the basket rows chosen, and the plug-in's BrokerStrategyComponent for the broker chosen. The host
 * tells the component of its order changes (OrderDataEvent on topic "CCW") and hears of strategy changes
 * (topic "ATDL.StrategyChange"). Send sends one order per row with the tags the component returns; for a
 * ticket bound for replace, Send replaces the ticket with them. A parameter set can be saved and restored.
 */
public class CreateWaveDialog extends JDialog {

    /**
     * Shared by every dialog: incrementAndGet yields 1, 2, 3 and so on, so the first dialog's
     * manager is named "CreateWave1" and each later dialog gets a name of its own.
     */
    private static final AtomicInteger DIALOGS = new AtomicInteger();
    /**
     * Each row index matches the orderType combo index: index 0 maps to tag 40 value "1" and index
     * 1 maps to "2". The combo's items must stay in this same order.
     */
    private static final String[][] ORDER_TYPES = {{"1", "Market"}, {"2", "Limit"}};

    private final IEventManager events = EventManagerFactory.getInstance().getEventManager("CreateWave" + DIALOGS.incrementAndGet());
    private final List<BasketSymbolStatus> rows;
    private final Ticket ticket;
    /**
     * Broker ID to XML file name. Insertion order follows the config map, the same order in which
     * the brokers go into the broker combo.
     */
    private final Map<String, String> brokerXmls = new LinkedHashMap<String, String>();
    private final JComboBox<String> broker = new JComboBox<String>();
    private final JTextField quantity = new JTextField(6);
    private final JComboBox<String> orderType = new JComboBox<String>(new String[] {"Market", "Limit"});
    private final JTextField limitPrice = new JTextField(6);
    private final JLabel strategyInfo = new JLabel(" ");
    private final JPanel componentArea = new JPanel(new BorderLayout());
    /**
     * Null until showBroker succeeds, in the ticket constructor, and again after releaseComponent;
     * send() and the set buttons depend on it.
     */
    private BrokerStrategyComponent component;
    /**
     * Held only in memory for this dialog; it stays null until Save Set succeeds, and each save
     * replaces the last.
     */
    private StrategyPanelNode savedSet;

    /** A new wave of the basket rows, at the rows' price. */
    public CreateWaveDialog(Frame owner, List<BasketSymbolStatus> rows, double price) {
        super(owner, "Create Wave", false);
        this.rows = rows;
        this.ticket = null;
        for (FixAtdlConfig config : FixAtdlConfigManager.getInstance().getBrokerIDConfigMap().values()) {
            // Pairs-algo brokers are left out, so only single-order strategies can be picked here.
            if (config.isActive() && !config.isPairsAlgo()) {
                brokerXmls.put(config.getBrokerID(), config.getXmlFileName());
                broker.addItem(config.getBrokerID());
            }
        }
        // Needs a non-empty rows list, because get(0) throws on an empty one. The quantity is the
        // first row's open quantity and is applied to every row.
        quantity.setText(String.valueOf(rows.get(0).getOpenQuantity()));
        // Index 1 is Limit, so the price passed in is used unless the user switches to Market.
        orderType.setSelectedIndex(1);
        limitPrice.setText(String.valueOf(price));
        layOut("Symbols " + symbols(), "Send");
        // The listener is added only after all brokers are in the combo, so the explicit call
        // below builds the first broker's component.
        broker.addActionListener(e -> showBroker());
        showBroker();
    }

    /** The sent ticket bound for replace; throws what the component throws for a ticket it can't replace. */
    public CreateWaveDialog(Frame owner, Ticket ticket) throws Exception {
        super(owner, "Replace " + ticket.getID(), false);
        this.rows = new ArrayList<BasketSymbolStatus>();
        // The single row is the basket's status for the ticket's symbol; orderData() and send()
        // then treat it like any other row.
        rows.add(ticket.getBasket().getSymbol(ticket.getSymbol()));
        this.ticket = ticket;
        // May throw for a ticket the component cannot replace; the exception leaves the
        // constructor, and the caller shows it.
        component = new BrokerStrategyComponent(ticket);
        quantity.setText(String.valueOf(ticket.getLatestOrderMessage().OrderQty));
        // OrdType "1" selects Market (index 0), and any other value selects Limit.
        orderType.setSelectedIndex("1".equals(ticket.getLatestOrderMessage().OrdType) ? 0 : 1);
        limitPrice.setText(String.valueOf(ticket.getLatestOrderMessage().Price));
        // User-defined field -203 of the sent order is shown only for display. brokerXmls stays
        // empty and no listener is added, so showBroker never runs for a replace.
        broker.addItem(ticket.getOrder().getUserDefinedField(-203));
        broker.setEnabled(false);
        layOut("Ticket " + ticket.getID() + " " + ticket.getSymbol(), "Replace");
        // attach() skips setData when a ticket is present, so the component keeps the data it took
        // from the ticket.
        attach();
    }

    private String symbols() {
        List<String> names = new ArrayList<String>();
        for (BasketSymbolStatus row : rows) {
            names.add(row.getSymbol());
        }
        return String.join(",", names);
    }

    /**
     * Shared by both constructors: what labels the order row, and send is the caption of the
     * button bound to send().
     */
    private void layOut(String what, String send) {
        JPanel order = new JPanel(new FlowLayout(FlowLayout.LEFT));
        order.add(new JLabel(what));
        order.add(new JLabel("Quantity"));
        order.add(quantity);
        order.add(orderType);
        order.add(new JLabel("Limit price"));
        order.add(limitPrice);
        order.add(new JLabel("Broker"));
        order.add(broker);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button("Save Set", this::saveSet));
        buttons.add(button("Restore Set", this::restoreSet));
        buttons.add(button(send, this::send));
        buttons.add(button("Cancel", this::close));
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(strategyInfo, BorderLayout.NORTH);
        bottom.add(buttons, BorderLayout.SOUTH);
        add(order, BorderLayout.NORTH);
        add(componentArea, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
        // A JTextField fires its action only on Enter, so a typed quantity or price reaches the
        // component only after Enter. The combo fires on each selection.
        quantity.addActionListener(e -> orderChanged());
        orderType.addActionListener(e -> orderChanged());
        limitPrice.addActionListener(e -> orderChanged());
        // With DO_NOTHING_ON_CLOSE plus the listener below, the window's close box goes through
        // close(), which releases the component before dispose.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                close();
            }
        });
        // Registered on this dialog's manager, so only strategy changes raised by this dialog's
        // handler reach the label. The payload is cast to StrategyChangeData, and the label lists
        // the display names of the order types the strategy supports.
        events.registerListener("ATDL.StrategyChange", new DefaultEventListener("CreateWave") {
            public void onEvent(Event event) {
                List<String> types = new ArrayList<String>();
                for (ATDLOrderType type : ((StrategyChangeData) event.getPayLoad()).getSprtOrdTypes()) {
                    types.add(type.getDisplayName());
                }
                strategyInfo.setText("Strategy " + event.getNewValue() + " takes order types: " + String.join(", ", types));
            }
        });
    }

    private static JButton button(String text, Runnable action) {
        JButton button = new JButton(text);
        button.addActionListener(e -> action.run());
        return button;
    }

    /** The component of the broker chosen, given the dialog's order data. */
    private void showBroker() {
        // The previous component's panel is released before a new one is built, so switching
        // brokers does not keep two panels.
        releaseComponent();
        // With no brokers, getSelectedItem is null, the lookup returns null, and the message below
        // is shown instead of a component.
        String xml = brokerXmls.get(broker.getSelectedItem());
        if (xml == null) {
            componentArea.add(new JLabel("No broker config: add one in the configuration editor"));
            return;
        }
        try {
            // If creation fails, component stays null, so Send does nothing until another broker
            // succeeds.
            component = new BrokerStrategyComponent(xml);
            attach();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Create Wave", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Binds the current component to this dialog's event manager, builds its view, and puts it in
     * componentArea. The handler returns the component field when it is called, so after a broker
     * change it hands back the new component.
     */
    private void attach() {
        try {
            component.setEventHandler(new FIXATDLEventHandler("CreateWave", events) {
                public BrokerStrategyComponent getCurrentBrokerStrategyComponent() {
                    return component;
                }
            });
            // The view is created before setData, so the order data goes to a component whose GUI
            // already exists.
            JComponent view = component.createStrategyComponent(null, true);
            if (ticket == null) {
                component.setData(orderData());
            }
            // Clearing first keeps only one view in the area; pack() then resizes the dialog to
            // fit it.
            componentArea.removeAll();
            componentArea.add(view);
            pack();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The dialog's order data: per row its symbol, side and quantity; common the order type and price. */
    private OrderDataInfo orderData() {
        // Keyed by basket ID plus symbol: two rows with the same basket and symbol collapse into
        // one entry, and the later row wins. Tags 55, 54 and 38 are FIX symbol, side and quantity.
        // The quantity is the same trimmed text for every row.
        Map<BSSKey, Map<Integer, Object>> perRow = new LinkedHashMap<BSSKey, Map<Integer, Object>>();
        for (BasketSymbolStatus row : rows) {
            Map<Integer, Object> tags = new HashMap<Integer, Object>();
            tags.put(55, row.getSymbol());
            tags.put(54, row.getSide());
            tags.put(38, quantity.getText().trim());
            perRow.put(BSSKey.create(row.getBasketID(), row.getSymbol()), tags);
        }
        return new OrderDataInfo(perRow, commonData());
    }

    private Map<Integer, Object> commonData() {
        Map<Integer, Object> common = new HashMap<Integer, Object>();
        // Tag 40 takes its value from ORDER_TYPES by combo index. Tag 44 carries the price text
        // even when Market is chosen.
        common.put(40, ORDER_TYPES[orderType.getSelectedIndex()][0]);
        common.put(44, limitPrice.getText().trim());
        return common;
    }

    /** Tells the component of a changed quantity, order type or price (off the event thread, as the host's event manager does). */
    private void orderChanged() {
        // Reuses the per-row map from orderData() and adds freshly built common data, so the
        // update reflects all three fields as they are now.
        OrderDataUpdate update = new OrderDataUpdate(orderData().getSymbolSpecificDataBSSKeyToTagValueMap(), commonData());
        // Each change starts its own thread, which publishes on topic "CCW" through this dialog's
        // manager.
        new Thread(() -> events.notifyEvent("CCW", new OrderDataEvent("CreateWave", "FIXATDL", null, null, update, "CreateWave"))).start();
    }

    private void saveSet() {
        try {
            // Captures the component's current parameter names and values; a failure leaves the
            // previous saved set unchanged.
            savedSet = component.getParameterNameValue();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Save Set", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void restoreSet() {
        try {
            // Restore with nothing saved does nothing, with no message.
            if (savedSet != null) {
                component.setParameterNameValue(savedSet);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Restore Set", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Sends (or replaces with) what the component returns, unless it reports errors. */
    private void send() {
        // There is no component when no broker config exists or creation failed, so there is
        // nothing to send.
        if (component == null) {
            return;
        }
        List<String> errors = component.validateData();
        // A null or empty error list both count as valid.
        if (errors != null && !errors.isEmpty()) {
            JOptionPane.showMessageDialog(this, String.join("\n", errors), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        OrderDataInfo tags = component.getDataInfo();
        try {
            // A non-numeric quantity throws NumberFormatException, which is caught below; the
            // dialog then stays open.
            double qty = Double.parseDouble(quantity.getText().trim());
            String type = ORDER_TYPES[orderType.getSelectedIndex()][0];
            // The price is parsed only for Limit ("2"). Market sends 0, so a Market order with
            // price text "abc" still goes out.
            double price = "2".equals(type) ? Double.parseDouble(limitPrice.getText().trim()) : 0;
            if (ticket != null) {
                // A replace carries only the common tags as user-defined fields; per-row tags are
                // not applied to the ticket.
                ReplaceData replace = new ReplaceData(type);
                replace.setOrderQuantity(qty);
                replace.setPriceType(24);
                replace.setPriceDelta(price);
                for (Map.Entry<Integer, Object> tag : tags.getCommonDataTagValueMap().entrySet()) {
                    replace.setUserDefinedField(tag.getKey(), String.valueOf(tag.getValue()));
                }
                ticket.replace(replace);
            } else {
                // Orders are grouped by basket in the order the rows appear. Each basket then gets
                // one Wave executing all of its orders together.
                Map<Basket, List<ZOrder>> waves = new LinkedHashMap<Basket, List<ZOrder>>();
                for (BasketSymbolStatus row : rows) {
                    // A row's own destination (-356, as wave optimizer routing gives it) comes before the common one.
                    Map<Integer, Object> rowTags = tags.getSymbolSpecificDataBSSKeyToTagValueMap().get(BSSKey.create(row.getBasketID(), row.getSymbol()));
                    Object destination = rowTags != null && rowTags.get(-356) != null ? rowTags.get(-356) : tags.getCommonDataTagValueMap().get(-280);
                    ZOrder order = ZOrder.createOrder(row.getSymbol(), row.getSide(), qty, type, price, "", 2,
                            String.valueOf(destination));
                    // Common tags are written first and row tags last, so a row's value overrides
                    // a common value with the same key.
                    setTags(order, tags.getCommonDataTagValueMap());
                    setTags(order, rowTags);
                    waves.computeIfAbsent(row.getBasket(), b -> new ArrayList<ZOrder>()).add(order);
                }
                for (Map.Entry<Basket, List<ZOrder>> wave : waves.entrySet()) {
                    new Wave(wave.getKey()).execute(wave.getValue().toArray(new ZOrder[0]));
                }
            }
            // Reached only when the whole send or replace finishes; on a caught error the dialog
            // stays open for correction.
            close();
        } catch (NumberFormatException | TicketException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    private static void setTags(ZOrder order, Map<Integer, Object> tags) {
        // A row with no entry in the component's per-row map passes null, which is skipped.
        if (tags != null) {
            for (Map.Entry<Integer, Object> tag : tags.entrySet()) {
                order.setUserDefinedField(tag.getKey(), String.valueOf(tag.getValue()));
            }
        }
    }

    /**
     * Returns the panel through releaseAtdlGuiPanel, drops the reference so send() sees null, and
     * empties the area; it can run safely when component is already null.
     */
    private void releaseComponent() {
        if (component != null) {
            component.releaseAtdlGuiPanel();
            component = null;
        }
        componentArea.removeAll();
    }

    /** Returns the component's panel to its pool and closes. */
    public void close() {
        releaseComponent();
        dispose();
    }
}
