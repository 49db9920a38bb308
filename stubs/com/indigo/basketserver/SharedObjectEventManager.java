/* Stand-in for the host platform's SharedObjectEventManager (com.indigo.basketserver): keeps the
   listeners of user topics and hands each published shared object to the listeners of its topic. */
package com.indigo.basketserver;

import com.indigo.utils.SharedObject;
import com.indigo.utils.UserTopicObjectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivery copies the topic's listeners under the lock, then calls them on the publishing thread
 * after releasing it; a listener added twice is called twice.
 */
public class SharedObjectEventManager {

    private static final SharedObjectEventManager INSTANCE = new SharedObjectEventManager();

    private final Map<String, List<UserTopicObjectListener>> listeners = new HashMap<String, List<UserTopicObjectListener>>();

    public static SharedObjectEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addUserTopicListener(String[] topics, UserTopicObjectListener listener) {
        for (String topic : topics) {
            listeners.computeIfAbsent(topic, t -> new ArrayList<UserTopicObjectListener>()).add(listener);
        }
    }

    public void publish(SharedObject sharedObject) {
        List<UserTopicObjectListener> targets;
        synchronized (this) {
            targets = new ArrayList<UserTopicObjectListener>(listeners.getOrDefault(sharedObject.getTopic(),
                    new ArrayList<UserTopicObjectListener>()));
        }
        for (UserTopicObjectListener listener : targets) {
            listener.handleUserTopicObject(sharedObject);
        }
    }
}
