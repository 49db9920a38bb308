/* Stand-in for the host platform's CacheObjectInstantiationException (com.aldavio.cache.core): a cached
   instance could not be created; the cause is the creation failure. */
package com.aldavio.cache.core;

public class CacheObjectInstantiationException extends Exception {

    private static final long serialVersionUID = 1L;

    public CacheObjectInstantiationException(String message, Throwable cause) {
        super(message, cause);
    }
}
