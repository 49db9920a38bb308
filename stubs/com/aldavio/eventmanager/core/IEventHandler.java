/* Stand-in for the host platform's IEventHandler (com.aldavio.eventmanager.core): a named sender of
   events through an event manager. */
package com.aldavio.eventmanager.core;

public interface IEventHandler {

    String getName();

    IEventManager getEventManager();

    void notifyEvent(String topic, Event event);
}
