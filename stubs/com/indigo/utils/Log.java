/* Stand-in for the host platform's Log (com.indigo.utils): prints each entry to stderr. */
package com.indigo.utils;

public class Log {

    public static void debug(Object source, String method, Object message, Object... args) {
        print("DEBUG", source, method, message, args);
    }

    public static void info(Object source, String method, Object message, Object... args) {
        print("INFO", source, method, message, args);
    }

    public static void notice(Object source, String method, Object message, Object... args) {
        print("NOTICE", source, method, message, args);
    }

    public static void warning(Object source, String method, Object message, Object... args) {
        print("WARNING", source, method, message, args);
    }

    public static void error(Object source, String method, Object message, Object... args) {
        print("ERROR", source, method, message, args);
    }

    private static synchronized void print(String level, Object source, String method, Object message, Object[] args) {
        // The source is a class name, or the object that logs.
        Object className = source == null || source instanceof String ? source : source.getClass().getName();
        StringBuilder line = new StringBuilder(level).append(' ').append(className).append('.').append(method).append(": ").append(message);
        for (Object arg : args) {
            if (!(arg instanceof Throwable)) {
                line.append(' ').append(arg);
            }
        }
        System.err.println(line);
        if (message instanceof Throwable) {
            ((Throwable) message).printStackTrace();
        }
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                ((Throwable) arg).printStackTrace();
            }
        }
    }
}
