/* Stand-in for the host platform's DefaultEventListener (com.aldavio.eventmanager.core): a named
   listener; subclasses handle the events. Listeners of the same class and name are equal. */
package com.aldavio.eventmanager.core;

public abstract class DefaultEventListener implements IEventListener {

    private final String name;

    public DefaultEventListener(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && String.valueOf(name).equals(String.valueOf(((DefaultEventListener) other).name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }
}
