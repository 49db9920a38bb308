/* Stand-in for the host platform's ProgressWaveListener (com.indigo.neuron.gui): the host's
   listener that follows a wave while it is being sent. */
package com.indigo.neuron.gui;

import com.indigo.base.IWaveListener;

public class ProgressWaveListener implements IWaveListener {
    private static final ProgressWaveListener INSTANCE = new ProgressWaveListener();

    public static ProgressWaveListener getInstance() {
        return INSTANCE;
    }
}
