/* Stand-in for the host platform's Base64 (com.indigo.utils): hands on to java.util.Base64. */
package com.indigo.utils;

public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /* The MIME decoder also accepts text broken into lines. */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
