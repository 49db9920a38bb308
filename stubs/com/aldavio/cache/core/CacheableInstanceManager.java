/* Stand-in for the host platform's CacheableInstanceManager (com.aldavio.cache.core): creates, resets,
   lends and takes back the pooled instances of one kind of cached item. */
package com.aldavio.cache.core;

public interface CacheableInstanceManager<T> {

    ICacheItemKey getItemKey();

    ICacheObjectKey getObjectKey(Object... objects);

    CacheObjectHolder<T> createInstance(Object... objects);

    void resetInstance(CacheObjectHolder<T> cacheHolder) throws Exception;

    /* How many instances the pool of the object key of these arguments holds when filled. */
    int getInstancesCacheSizeFromConfig(Object... objects);

    T getAvailableInstance(Object... objects) throws CacheObjectInstantiationException, InterruptedException;

    void releaseInstance(T instance) throws Exception;

    void removeAllFromThePool(Object... objects);
}
