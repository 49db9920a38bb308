/* Stand-in for the host platform's OrderModificationPanel (com.indigo.neuron.gui): the host's own
   (non-ATDL) order modification dialog, which is part of the host program. This plain stand-in
   shows which tickets, or which symbols of which waves, it was opened for. */
package com.indigo.neuron.gui;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import com.indigo.base.Ticket;
import com.indigo.base.Wave;

public class OrderModificationPanel {
    private static final String TITLE = "Order Modification";

    public static void showTicketDialog(short type, Ticket[] tickets) {
        StringBuilder text = new StringBuilder("Modify tickets:");
        for (Ticket ticket : tickets) {
            text.append("\n").append(ticket.getID());
        }
        JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), text, TITLE, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWaveDialog(short type, Map<Wave, ? extends List> waveSymbols) {
        StringBuilder text = new StringBuilder("Modify waves:");
        for (Map.Entry<Wave, ? extends List> entry : waveSymbols.entrySet()) {
            text.append("\n").append(entry.getKey().getID()).append(": ").append(entry.getValue());
        }
        JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), text, TITLE, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWaveDialog(short type, Wave wave, Collection<String> symbols) {
        JOptionPane.showMessageDialog(MainPTSFrame.getInstance(), "Modify wave " + wave.getID() + ": " + symbols, TITLE,
                JOptionPane.INFORMATION_MESSAGE);
    }
}
