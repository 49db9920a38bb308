/* Stand-in for the host platform's ConfigManagerFactory (com.aldavio.configuration): hands out the one
   in-memory config manager. */
package com.aldavio.configuration;

public class ConfigManagerFactory {
    private static final ConfigManagerFactory INSTANCE = new ConfigManagerFactory();
    private final IConfigManager configManager = new StoreConfigManager();

    public static ConfigManagerFactory getInstance() {
        return INSTANCE;
    }

    public IConfigManager getConfigManager() {
        return configManager;
    }
}
