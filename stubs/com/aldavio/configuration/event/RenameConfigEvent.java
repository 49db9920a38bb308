/* Stand-in for the host platform's RenameConfigEvent (com.aldavio.configuration.event): the old and new
   path of a renamed config. */
package com.aldavio.configuration.event;

import com.aldavio.configuration.ConfigPath;

public class RenameConfigEvent {
    private final ConfigPath oldPath;
    private final ConfigPath newPath;

    public RenameConfigEvent(ConfigPath oldPath, ConfigPath newPath) {
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    public ConfigPath getOldPath() {
        return oldPath;
    }

    public ConfigPath getNewPath() {
        return newPath;
    }
}
