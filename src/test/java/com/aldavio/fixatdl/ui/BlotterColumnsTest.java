/*
 * Sends tickets on a wave and shows them in a BasicBlotter with two button columns: one opens a
 * parameter viewer and one is Send Balance. It checks when each button is enabled and what the
 * viewer lists in basic view, advanced view and under a filter. It also checks the tooltips of a
 * disabled Send Balance button and that clicking it runs nothing. cell() asks a column's renderer
 * about a ticket directly, so state can be checked for tickets that are not the blotter's row.
 */
package com.aldavio.fixatdl.ui;

import static host.TestHost.find;
import static host.TestHost.onEdt;
import static host.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.fixatdl.ui.renderer.AlgoParameterViewerRenderer;
import com.aldavio.fixatdl.ui.renderer.SendBalanceRenderer;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.message.ZOrder;
import com.indigo.neuron.gui.blotter.BasicBlotter;
import host.TestHost;
import host.WavesPanel;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.TreeTable;
import org.junit.jupiter.api.Test;

/** The blotter's algo-parameter viewer and send-balance columns on sent tickets. */
class BlotterColumnsTest {

    /**
     * Every tag in the map is copied onto the order before executing. The wave's last ticket is
     * returned, which is the one this call just added.
     */
    private static Ticket send(Wave wave, double quantity, Map<Integer, String> tags) {
        ZOrder order = ZOrder.createOrder("IBM", "1", quantity, "2", 10.5, "", 2, "BRKA");
        tags.forEach(order::setUserDefinedField);
        wave.execute(new ZOrder[] {order});
        return wave.getTickets().get(wave.getTickets().size() - 1);
    }

    /**
     * The ticket is passed as the cell value for row 0, so the renderer's result depends only on
     * that ticket.
     */
    private static Component cell(JTable table, int column, Ticket ticket) {
        return table.getCellRenderer(0, column).getTableCellRendererComponent(table, ticket, false, false, 0, column);
    }

    /**
     * Builds "name=value" strings from the first two columns of the rows now visible, so a
     * filtered table gives fewer entries.
     */
    private static List<String> rows(TreeTable table) {
        List<String> rows = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++) {
            rows.add(table.getValueAt(row, 0) + "=" + table.getValueAt(row, 1));
        }
        return rows;
    }

    /** Clicks the first row's "View" and returns the viewer it opens. */
    private static JFrame view(BasicBlotter blotter) throws Exception {
        // Frames are scanned once right after the click, with no retry, and the first showing
        // frame titled "Algo Parameter Viewer" is returned.
        onEdt(() -> blotter.clickButton(0, 0));
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "Algo Parameter Viewer".equals(f.getTitle())) {
                return (JFrame) f;
            }
        }
        throw new AssertionError("no viewer");
    }

    @Test
    void theViewerButtonOpensAnAtdlTicketsParametersAndSendBalanceFollowsTheOpenQuantity() throws Exception {
        TestHost.start();
        TestHost.upload("/atdl/TwoStrategies.xml", "View.xml");
        TestHost.configureBroker("BRKV", "View.xml", "Destination", "BRKA");
        Wave wave = WavesPanel.makeWave("1", 1000, "2", 10.5, "IBM");
        // The negative tags carry the file name View.xml, broker BRKV, strategy VWAP and
        // destination BRKA. The 762x tags hold the parameter values the viewer must show.
        Ticket atdl = send(wave, 400, Map.of(-265, "View.xml", -263, "View.xml", -203, "BRKV", -201, "VWAP", -205, "BRKA",
                7620, "1", 7621, "20", 7622, "L", 7624, "3"));
        BasicBlotter blotter = new BasicBlotter();
        List<Ticket> opened = new ArrayList<Ticket>();
        onEdt(() -> {
            // The viewer action wraps any checked exception, since the column takes a plain
            // lambda.
            blotter.addAlgoButtonColumn("Parameters", new AlgoParameterViewerRenderer(blotter, "View", null), t -> {
                try {
                    new AlgoParameterViewerGuiManager().createParametersViewerTable((Ticket) t);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // The balance action only records the ticket, so the final check can show that it
            // never ran.
            blotter.addAlgoButtonColumn("Balance", new SendBalanceRenderer(blotter, "Send Balance", null), t -> opened.add((Ticket) t));
            blotter.setRows(List.of(atdl));
        });
        JTable table = blotter.getTable();
        // Both buttons are enabled: the ticket carries ATDL tags and only 400 of the wave's 1000
        // have been sent.
        assertTrue(cell(table, 0, atdl).isEnabled());
        assertTrue(cell(table, 1, atdl).isEnabled());

        JFrame viewer = view(blotter);
        TreeTable parameters = find(viewer, TreeTable.class, t -> true);
        List<String> basic = rows(parameters);
        // The viewer shows values as the file names them, so wire value "L" on 7622 is listed as
        // Aggression=Low.
        assertTrue(basic.contains("Strategy=VWAP") && basic.contains("MaxPct=20") && basic.contains("Aggression=Low") && basic.contains("Urgency=3"), basic.toString());
        JRadioButton advanced = find(viewer, JRadioButton.class, b -> "Advanced View".equals(b.getText()));
        onEdt(advanced::doClick);
        assertEquals(4, parameters.getColumnCount());
        QuickTableFilterField filter = find(viewer, QuickTableFilterField.class, f -> true);
        onEdt(() -> filter.setText("Urgency"));
        // The filter applies after the text is set, so the check waits until fewer rows than the
        // basic list remain.
        waitFor("the filter", () -> parameters.getRowCount() < basic.size());
        assertTrue(rows(parameters).contains("Urgency=3"), rows(parameters).toString());
        onEdt(viewer::dispose);

        TestHost.upload("/atdl/Ccw.xml", "ViewAsset.xml");
        // This ticket names ViewAsset.xml and a broker, BRKW, that this test never configures,
        // plus an asset value. The viewer still finds Urgency=4.
        Ticket assetTyped = send(wave, 100, Map.of(-265, "ViewAsset.xml", -203, "BRKW", -201, "VWAP", -204, "Equity", 7620, "1", 7624, "4"));
        onEdt(() -> blotter.setRows(List.of(assetTyped)));
        JFrame assetViewer = view(blotter);
        assertTrue(rows(find(assetViewer, TreeTable.class, t -> true)).contains("Urgency=4"));
        onEdt(assetViewer::dispose);
        onEdt(() -> blotter.setRows(List.of(atdl)));

        // The sends now total 400 + 100 + 500 = 1000, the wave's full size, so no open quantity is
        // left. This ticket also has no ATDL tags, so both buttons are disabled.
        Ticket plain = send(wave, 500, Map.of());
        assertFalse(cell(table, 0, plain).isEnabled());
        assertFalse(cell(table, 1, plain).isEnabled());
        assertEquals("No open quantity remains for routing.", ((javax.swing.JComponent) cell(table, 1, plain)).getToolTipText());
        // Comes from a fresh wave, so it still has open quantity. The status set below is what
        // makes it ineligible.
        Ticket rejected = send(WavesPanel.makeWave("1", 1000, "2", 10.5, "IBM"), 100, Map.of());
        rejected.setStatus("8");
        assertFalse(cell(table, 1, rejected).isEnabled());
        assertEquals("This ticket is not eligible for the Send Balance action.", ((javax.swing.JComponent) cell(table, 1, rejected)).getToolTipText());
        // Row 0 again holds the first ticket, whose wave is now fully sent, so the click must not
        // reach the action.
        onEdt(() -> blotter.clickButton(0, 1));
        assertTrue(opened.isEmpty());
    }
}
