/* Stand-in for the host platform's CacheObjectHolder (com.aldavio.cache.core): holds a created cache
   instance, or the exception that prevented its creation (the creation arguments are only passed along). */
package com.aldavio.cache.core;

public class CacheObjectHolder<T> {

    private final T cacheObject;
    private final Exception exception;

    public CacheObjectHolder(T cacheObject) {
        this.cacheObject = cacheObject;
        this.exception = null;
    }

    public CacheObjectHolder(Exception exception, Object... arguments) {
        this.cacheObject = null;
        this.exception = exception;
    }

    public T getCacheObject() {
        return cacheObject;
    }

    public Exception getException() {
        return exception;
    }
}
