/* Stand-in for the host platform's MainPTSFrame (com.indigo.neuron.gui): the host's main window,
   one per process, created on first use. */
package com.indigo.neuron.gui;

import javax.swing.JFrame;

public class MainPTSFrame extends JFrame {
    private static MainPTSFrame instance;

    private MainPTSFrame() {
        super("PTS");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    public static synchronized MainPTSFrame getInstance() {
        if (instance == null) {
            instance = new MainPTSFrame();
        }
        return instance;
    }
}
