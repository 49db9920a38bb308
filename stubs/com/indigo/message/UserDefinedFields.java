/* Stand-in for the host platform's UserDefinedFields (com.indigo.message): tag -> value pairs of a
   message. */
package com.indigo.message;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserDefinedFields {

    private final Map<Integer, String> fields = new LinkedHashMap<Integer, String>();

    public synchronized String getField(int tag) {
        return fields.get(tag);
    }

    public synchronized void setField(int tag, String value) {
        fields.put(tag, value);
    }

    /* Replaces the contents with the entries of the map; keys are tag numbers (Integer or text). */
    public synchronized void setFromMap(Map map) {
        fields.clear();
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            Integer tag = e.getKey() instanceof Integer ? (Integer) e.getKey() : Integer.valueOf(e.getKey().toString().trim());
            fields.put(tag, e.getValue() == null ? null : e.getValue().toString());
        }
    }

    public synchronized Map<Integer, String> toMap() {
        return new LinkedHashMap<Integer, String>(fields);
    }

    @Override
    public String toString() {
        return toMap().toString();
    }
}
