/* Stand-in for the host platform's AlgorithmManager (com.indigo.main): runs algorithms off the
   event thread and knows which are running, gives the main window, shows pop-ups, and sends
   shared objects (there is no server to share them with: each is printed to stderr). */
package com.indigo.main;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.MainPTSFrame;

public class AlgorithmManager {
    /** Running algorithm -> {type, subType} it was run under. */
    private static final Map<AbstractAlgorithm, int[]> running = new LinkedHashMap<AbstractAlgorithm, int[]>();

    public static JFrame getMainFrame() {
        return MainPTSFrame.getInstance();
    }

    /** Runs processAlgorithm on a thread of its own; it counts as running until it returns or stops. */
    public static Thread runAlgorithm(final AbstractAlgorithm algorithm, int type, int subType) {
        synchronized (running) {
            running.put(algorithm, new int[] { type, subType });
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    algorithm.processAlgorithm();
                }
                catch (Throwable t) {
                    algorithm.log(7, "processAlgorithm failed", t);
                }
                finally {
                    algorithmEnded(algorithm);
                }
            }
        }, algorithm.getAlgorithmClassName());
        thread.start();
        return thread;
    }

    public static void algorithmEnded(AbstractAlgorithm algorithm) {
        synchronized (running) {
            running.remove(algorithm);
        }
    }

    public static Vector<AbstractAlgorithm> getRunningAlgorithms(int type, int subType, String algorithmClassName) {
        Vector<AbstractAlgorithm> result = new Vector<AbstractAlgorithm>();
        synchronized (running) {
            for (Map.Entry<AbstractAlgorithm, int[]> entry : running.entrySet()) {
                if (entry.getValue()[0] == type && entry.getValue()[1] == subType
                        && entry.getKey().getAlgorithmClassName().equals(algorithmClassName)) {
                    result.add(entry.getKey());
                }
            }
        }
        return result;
    }

    public static void displayPopUp(final String message, final String title, final int messageType) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(getMainFrame(), message, title, messageType);
            }
        });
    }

    public static void sendSharedObject(Object sharedObject) {
        System.err.println("SHARED OBJECT sent: " + sharedObject);
    }
}
