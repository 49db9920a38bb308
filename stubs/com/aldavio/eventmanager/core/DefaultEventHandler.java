/* Stand-in for the host platform's DefaultEventHandler (com.aldavio.eventmanager.core): a named handler
   that notifies events through its event manager. */
package com.aldavio.eventmanager.core;

public class DefaultEventHandler implements IEventHandler {

    private final String name;
    private final IEventManager eventManager;

    public DefaultEventHandler(String name, IEventManager eventManager) {
        this.name = name;
        this.eventManager = eventManager;
    }

    public String getName() {
        return name;
    }

    public IEventManager getEventManager() {
        return eventManager;
    }

    public void notifyEvent(String topic, Event event) {
        eventManager.notifyEvent(topic, event);
    }
}
