/* Stand-in for the host platform's GuiConfigManager (com.indigo.neuron.gui.prefs): the user's GUI
   preferences, kept in memory. */
package com.indigo.neuron.gui.prefs;

public class GuiConfigManager {
    private static final GuiConfigManager INSTANCE = new GuiConfigManager();

    private final GuiConfig config = new GuiConfig();

    public static GuiConfigManager getInstance() {
        return INSTANCE;
    }

    public GuiConfig getConfig() {
        return config;
    }

    public static class GuiConfig {
        private boolean askForConfirmation;

        public boolean isAskForConfirmation() {
            return askForConfirmation;
        }

        public void setAskForConfirmation(boolean askForConfirmation) {
            this.askForConfirmation = askForConfirmation;
        }
    }
}
