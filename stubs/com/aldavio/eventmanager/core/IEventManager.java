/* Stand-in for the host platform's IEventManager (com.aldavio.eventmanager.core): listeners per topic;
   an event notified on a topic goes to that topic's listeners. */
package com.aldavio.eventmanager.core;

public interface IEventManager {

    void registerListener(String topic, IEventListener listener);

    void unregisterListener(String topic, IEventListener listener);

    void notifyEvent(String topic, Event event);
}
