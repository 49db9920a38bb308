/* Stand-in for the host platform's ConfigListener (com.aldavio.configuration.event): told of changes to
   the configs under the path it was registered for. */
package com.aldavio.configuration.event;

import java.util.EventListener;

public interface ConfigListener extends EventListener {
    void configSaved(SaveConfigEvent saveEvent);

    void configDeleted(DeleteConfigEvent deleteEvent);

    void configRenamed(RenameConfigEvent renameEvent);

    void configAssigned(AssignConfigEvent assignEvent);

    void configUnassigned(UnassignConfigEvent unassignEvent);
}
