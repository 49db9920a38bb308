/* Stand-in for the host platform's IEventListener (com.aldavio.eventmanager.core): receives the events
   of the topics it is registered for. */
package com.aldavio.eventmanager.core;

public interface IEventListener {

    String getName();

    void onEvent(Event event);
}
