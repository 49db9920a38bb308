/* Stand-in for the host platform's DeleteConfigEvent (com.aldavio.configuration.event): the configs just
   removed and their paths. */
package com.aldavio.configuration.event;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigPath;

import java.util.Set;

public class DeleteConfigEvent {
    private final Set<Config> configs;
    private final Set<ConfigPath> configPaths;

    public DeleteConfigEvent(Set<Config> configs, Set<ConfigPath> configPaths) {
        this.configs = configs;
        this.configPaths = configPaths;
    }

    public Set<Config> getConfigs() {
        return configs;
    }

    public Set<ConfigPath> getConfigPaths() {
        return configPaths;
    }
}
