/* Stand-in for the host platform's DefaultEventListener (com.aldavio.eventmanager.core): a named
   listener; subclasses handle the events. */
package com.aldavio.eventmanager.core;

public abstract class DefaultEventListener implements IEventListener {

    private final String name;

    public DefaultEventListener(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
