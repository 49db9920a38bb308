/* Stand-in for the host platform's Util (com.aldavio.library.util): null-safe helpers. */
package com.aldavio.library.util;

public class Util {

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
