/* Stand-in for the host platform's SharedObject (com.indigo.utils): a message on a user topic, a topic
   name and named values. */
package com.indigo.utils;

import java.util.HashMap;
import java.util.Map;

public class SharedObject {

    private final String topic;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public SharedObject(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return topic + values;
    }
}
