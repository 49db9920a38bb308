/* Stand-in for the host platform's MultiMonitorOptionPane (com.indigo.neuron.gui.multimonitor):
   the host's option pane (dialogs on the monitor of their parent); Swing's JOptionPane does it. */
package com.indigo.neuron.gui.multimonitor;

import javax.swing.JOptionPane;

public class MultiMonitorOptionPane extends JOptionPane {
}
