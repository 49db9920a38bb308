/* Stand-in for the host platform's EventManagerFactory (com.aldavio.eventmanager.core): one event
   manager per name, each keeping its listeners per topic and dispatching an event to the listeners of
   its topic on the calling thread. */
package com.aldavio.eventmanager.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManagerFactory {

    private static final EventManagerFactory INSTANCE = new EventManagerFactory();

    private final Map<String, IEventManager> managers = new HashMap<String, IEventManager>();

    public static EventManagerFactory getInstance() {
        return INSTANCE;
    }

    public synchronized IEventManager getEventManager(String name) {
        return managers.computeIfAbsent(name, n -> new TopicEventManager());
    }

    private static class TopicEventManager implements IEventManager {

        private final Map<String, List<IEventListener>> listeners = new HashMap<String, List<IEventListener>>();

        public synchronized void registerListener(String topic, IEventListener listener) {
            List<IEventListener> list = listeners.computeIfAbsent(topic, t -> new ArrayList<IEventListener>());
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }

        public synchronized void unregisterListener(String topic, IEventListener listener) {
            List<IEventListener> list = listeners.get(topic);
            if (list != null) {
                list.remove(listener);
            }
        }

        public void notifyEvent(String topic, Event event) {
            List<IEventListener> targets;
            synchronized (this) {
                targets = new ArrayList<IEventListener>(listeners.getOrDefault(topic, new ArrayList<IEventListener>()));
            }
            for (IEventListener listener : targets) {
                listener.onEvent(event);
            }
        }
    }
}
