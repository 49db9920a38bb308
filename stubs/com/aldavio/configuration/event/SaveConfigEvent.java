/* Stand-in for the host platform's SaveConfigEvent (com.aldavio.configuration.event): the configs just
   stored. */
package com.aldavio.configuration.event;

import com.aldavio.configuration.Config;

import java.util.Set;

public class SaveConfigEvent {
    private final Set<Config> configs;

    public SaveConfigEvent(Set<Config> configs) {
        this.configs = configs;
    }

    public Set<Config> getConfigs() {
        return configs;
    }
}
