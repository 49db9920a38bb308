/* Stand-in for the host platform's ConfigListenerAdapter (com.aldavio.configuration.event): a
   ConfigListener whose methods do nothing. */
package com.aldavio.configuration.event;

import java.io.Serializable;

public abstract class ConfigListenerAdapter implements ConfigListener, Serializable {
    private static final long serialVersionUID = 1L;

    public void configSaved(SaveConfigEvent saveEvent) {
    }

    public void configDeleted(DeleteConfigEvent deleteEvent) {
    }

    public void configRenamed(RenameConfigEvent renameEvent) {
    }

    public void configAssigned(AssignConfigEvent assignEvent) {
    }

    public void configUnassigned(UnassignConfigEvent unassignEvent) {
    }
}
