/*
 * Builds a Swing panel where the form's symbols, side, quantity, order type and limit price become
 * a wave through the static makeWave, which also creates the basket behind that wave. Each new
 * wave is appended to a list model and selected. A one-second timer repaints the list, so the text
 * of each row, built by describe, is worked out again. The side and order-type combo boxes are
 * filled from the display column of the code tables, so a selected index maps straight back to its
 * code. getSelectedWaves and getSelectedRows give callers the current selection.
 */
package host;

import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.utils.Fields;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * The host's wave form, in short: symbols (comma separated), side, quantity, order type and limit
 * price make a basket and a wave of it; the waves made are listed, and the selected ones are what
 * the host hands to the algorithm it runs.
 */
public class WavesPanel extends JPanel {

    /**
     * Each row is {code, display name}; the combo shows column 1 while makeWave and describe use
     * column 0, so rows must stay in the same order as the combo items.
     */
    static final String[][] SIDES = {{"1", "Buy"}, {"2", "Sell"}, {"5", "Sell Short"}};
    private static final String[][] ORDER_TYPES = {{"1", "Market"}, {"2", "Limit"}};
    /**
     * Shared counter for basket IDs across all panels: the first basket is B1, the next B2.
     */
    private static final AtomicInteger BASKETS = new AtomicInteger();

    final JTextField symbols = new JTextField("IBM,MSFT", 12);
    final JComboBox<String> side = new JComboBox<String>(names(SIDES));
    final JTextField quantity = new JTextField("1000", 6);
    final JComboBox<String> orderType = new JComboBox<String>(names(ORDER_TYPES));
    final JTextField limitPrice = new JTextField("10.5", 6);
    final DefaultListModel<Wave> waves = new DefaultListModel<Wave>();
    final JList<Wave> waveList = new JList<Wave>(waves);

    public WavesPanel() {
        super(new BorderLayout());
        JPanel form = new JPanel(new FlowLayout(FlowLayout.LEFT));
        form.add(new JLabel("Symbols"));
        form.add(symbols);
        form.add(side);
        form.add(new JLabel("Quantity"));
        form.add(quantity);
        form.add(orderType);
        form.add(new JLabel("Limit price"));
        form.add(limitPrice);
        JButton make = new JButton("Make Wave");
        make.addActionListener(e -> makeWave());
        form.add(make);
        add(form, BorderLayout.NORTH);
        waveList.setCellRenderer((list, wave, index, selected, focused) -> {
            JLabel label = new JLabel(describe(wave));
            label.setOpaque(selected);
            label.setBackground(list.getSelectionBackground());
            return label;
        });
        // Repaints every second so that the "(n sent)" ticket count in each row shows tickets
        // added after the wave was made.
        new Timer(1000, e -> waveList.repaint()).start();
        // Index 1 is Limit, so the form opens on a limit order.
        orderType.setSelectedIndex(1);
        JScrollPane scroll = new JScrollPane(waveList);
        scroll.setBorder(BorderFactory.createTitledBorder("Waves (select the ones an algorithm runs on)"));
        add(scroll, BorderLayout.CENTER);
    }

    private static String[] names(String[][] table) {
        String[] names = new String[table.length];
        for (int i = 0; i < table.length; i++) {
            names[i] = table[i][1];
        }
        return names;
    }

    private void makeWave() {
        try {
            double qty = Double.parseDouble(quantity.getText().trim());
            String type = ORDER_TYPES[orderType.getSelectedIndex()][0];
            // The limit price is parsed only for code "2" (Limit); a market wave gets 0, so
            // unreadable price text is an error only for limit orders.
            double price = "2".equals(type) ? Double.parseDouble(limitPrice.getText().trim()) : 0;
            // The split drops spaces around commas: "IBM , MSFT" gives IBM and MSFT.
            Wave wave = makeWave(SIDES[side.getSelectedIndex()][0], qty, type, price, symbols.getText().split("\\s*,\\s*"));
            waves.addElement(wave);
            waveList.setSelectedValue(wave, true);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Quantity and limit price must be numbers", "Make Wave", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** A basket of the symbols on the side, and a wave of it with the order type and price. */
    public static Wave makeWave(String side, double quantity, String orderType, double limitPrice, String... symbols) {
        Basket basket = new Basket("B" + BASKETS.incrementAndGet(), side);
        Wave wave = new Wave(basket);
        for (String symbol : symbols) {
            // Neither object is kept here; getSelectedRows later finds the basket rows through the
            // basket, by symbol.
            new BasketSymbolStatus(basket, symbol.trim(), quantity);
            new WaveSymbolStatus(wave, symbol.trim(), quantity, orderType, limitPrice);
        }
        return wave;
    }

    private static String describe(Wave wave) {
        // Every symbol of a wave built by makeWave gets the same quantity, order type and price,
        // so the first symbol stands for the whole wave.
        WaveSymbolStatus first = wave.getStatusSymbols().get(0);
        return wave.getID() + "  " + Fields.getDisplay(SIDES, wave.getSide()) + "  " + String.join(",", wave.getAllSymbolNames()) + "  "
                + first.getTotalQuantity() + "  " + Fields.getDisplay(ORDER_TYPES, first.getOrderType())
                + ("2".equals(first.getOrderType()) ? " " + first.getLimitPrice() : "") + "  (" + wave.getTickets().size() + " sent)";
    }

    public List<Wave> getSelectedWaves() {
        return waveList.getSelectedValuesList();
    }

    /** The basket rows of the selected waves: what a basket-detail menu algorithm (pairs) runs on. */
    public List<BasketSymbolStatus> getSelectedRows() {
        // Rows come wave by wave in selection order, then in each wave's symbol order.
        List<BasketSymbolStatus> rows = new ArrayList<BasketSymbolStatus>();
        for (Wave wave : getSelectedWaves()) {
            for (String symbol : wave.getAllSymbolNames()) {
                rows.add(wave.getBasket().getSymbol(symbol));
            }
        }
        return rows;
    }
}
