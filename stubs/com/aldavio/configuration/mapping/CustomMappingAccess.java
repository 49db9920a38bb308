/* Stand-in for the host platform's CustomMappingAccess (com.aldavio.configuration.mapping): named
   key/value mappings kept in memory; getKeyValuePairs hands out the live map of an instance. */
package com.aldavio.configuration.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomMappingAccess {
    private static final Map<String, Map<Object, Object>> MAPPINGS = new ConcurrentHashMap<String, Map<Object, Object>>();

    public static Map<Object, Object> getKeyValuePairs(String instanceName) {
        return MAPPINGS.computeIfAbsent(instanceName, k -> Collections.synchronizedMap(new LinkedHashMap<Object, Object>()));
    }

    public static Object getMappedValue(String instanceName, Object key) {
        return getKeyValuePairs(instanceName).get(key);
    }

    public static List<String> getKeysForValue(String instanceName, Object value) {
        List<String> keys = new ArrayList<String>();
        Map<Object, Object> map = getKeyValuePairs(instanceName);
        synchronized (map) {
            for (Map.Entry<Object, Object> e : map.entrySet()) {
                if (value != null && value.equals(e.getValue())) {
                    keys.add(String.valueOf(e.getKey()));
                }
            }
        }
        return keys;
    }
}
