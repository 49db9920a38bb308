/* Stand-in for the host platform's ScratchPad (com.indigo.utils): a process-wide map of named objects. */
package com.indigo.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ScratchPad {

    private static final Map<String, Object> VALUES = Collections.synchronizedMap(new HashMap<String, Object>());

    public static void put(String key, Object value) {
        VALUES.put(key, value);
    }

    public static Object get(String key) {
        return VALUES.get(key);
    }

    public static Object remove(String key) {
        return VALUES.remove(key);
    }
}
