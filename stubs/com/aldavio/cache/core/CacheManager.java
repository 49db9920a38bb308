/* Stand-in for the host platform's CacheManager (com.aldavio.cache.core): per item key and object key
   a pool of free instances, filled through the registered CacheableInstanceManager.createInstance;
   release resets an instance and returns it to its pool. */
package com.aldavio.cache.core;

import com.indigo.utils.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.SwingUtilities;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<ICacheItemKey, CacheableInstanceManager<?>> factories = new HashMap<ICacheItemKey, CacheableInstanceManager<?>>();
    private final Map<ICacheItemKey, Map<ICacheObjectKey, LinkedList<CacheObjectHolder<?>>>> pools =
            new HashMap<ICacheItemKey, Map<ICacheObjectKey, LinkedList<CacheObjectHolder<?>>>>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCacheFactory(ICacheItemKey itemKey, CacheableInstanceManager<?> manager) {
        factories.put(itemKey, manager);
        pools.computeIfAbsent(itemKey, k -> new HashMap<ICacheObjectKey, LinkedList<CacheObjectHolder<?>>>());
    }

    public synchronized void unregisterCacheFactory(ICacheItemKey itemKey) {
        factories.remove(itemKey);
        pools.remove(itemKey);
    }

    private Map<ICacheObjectKey, LinkedList<CacheObjectHolder<?>>> poolsOf(ICacheItemKey itemKey) {
        return pools.computeIfAbsent(itemKey, k -> new HashMap<ICacheObjectKey, LinkedList<CacheObjectHolder<?>>>());
    }

    @SuppressWarnings("unchecked")
    private <T> CacheableInstanceManager<T> factory(ICacheItemKey itemKey) {
        CacheableInstanceManager<T> manager = (CacheableInstanceManager<T>) factories.get(itemKey);
        if (manager == null) {
            throw new IllegalStateException("No cache factory registered for " + itemKey);
        }
        return manager;
    }

    /* True when a pool exists for the object key. */
    public synchronized boolean isObjectAvailable(ICacheItemKey itemKey, ICacheObjectKey objectKey) {
        return poolsOf(itemKey).containsKey(objectKey);
    }

    /* Takes a free instance from the pool of the arguments' object key, or creates one when none is free. */
    @SuppressWarnings("unchecked")
    public <T> CacheObjectHolder<T> getCacheObject(ICacheItemKey itemKey, Object... objects)
            throws CacheObjectInstantiationException, InterruptedException {
        CacheableInstanceManager<T> manager;
        synchronized (this) {
            manager = factory(itemKey);
            LinkedList<CacheObjectHolder<?>> pool = poolsOf(itemKey).get(manager.getObjectKey(objects));
            if (pool != null && !pool.isEmpty()) {
                return (CacheObjectHolder<T>) pool.removeFirst();
            }
        }
        CacheObjectHolder<T> holder = manager.createInstance(objects);
        if (holder.getException() != null) {
            throw new CacheObjectInstantiationException("Cannot create a cache instance for " + itemKey, holder.getException());
        }
        return holder;
    }

    /* Resets the instance and returns it to the pool of the object key. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void release(ICacheItemKey itemKey, ICacheObjectKey objectKey, CacheObjectHolder holder, Object... objects) throws Exception {
        CacheableInstanceManager manager;
        synchronized (this) {
            manager = factory(itemKey);
        }
        manager.resetInstance(holder);
        Runnable returnToPool = () -> {
            synchronized (this) {
                poolsOf(itemKey).computeIfAbsent(objectKey, k -> new LinkedList<CacheObjectHolder<?>>()).addLast(holder);
            }
        };
        // A panel released off the event thread finishes its reset there, so it is pooled after that reset.
        if (SwingUtilities.isEventDispatchThread()) {
            returnToPool.run();
        } else {
            SwingUtilities.invokeLater(returnToPool);
        }
    }

    /* Creates instances until the pool of the arguments' object key holds the configured number. It stops
       when that pool is removed meanwhile, since an instance made before the removal may be out of date. */
    public void ensurePoolCapacity(ICacheItemKey itemKey, Object... objects) {
        CacheableInstanceManager<?> manager;
        ICacheObjectKey objectKey;
        LinkedList<CacheObjectHolder<?>> pool;
        synchronized (this) {
            manager = factory(itemKey);
            objectKey = manager.getObjectKey(objects);
            pool = poolsOf(itemKey).computeIfAbsent(objectKey, k -> new LinkedList<CacheObjectHolder<?>>());
        }
        int capacity = manager.getInstancesCacheSizeFromConfig(objects);
        while (getInstancesCacheCurrentSize(itemKey, objectKey) < capacity) {
            CacheObjectHolder<?> holder = manager.createInstance(objects);
            if (holder.getException() != null) {
                Log.error(CacheManager.class.getName(), "ensurePoolCapacity", "Cannot create a cache instance for " + objectKey,
                        holder.getException());
                return;
            }
            synchronized (this) {
                if (poolsOf(itemKey).get(objectKey) != pool) {
                    return;
                }
                pool.addLast(holder);
            }
        }
    }

    public synchronized void removeAllFromThePool(ICacheItemKey itemKey, ICacheObjectKey objectKey) {
        poolsOf(itemKey).remove(objectKey);
    }

    /* Number of object keys that have a pool. */
    public synchronized int getCacheObjectKeyCurrentSize(ICacheItemKey itemKey) {
        return poolsOf(itemKey).size();
    }

    /* Number of free instances in the pool of the object key. */
    public synchronized int getInstancesCacheCurrentSize(ICacheItemKey itemKey, ICacheObjectKey objectKey) {
        LinkedList<CacheObjectHolder<?>> pool = poolsOf(itemKey).get(objectKey);
        return pool == null ? 0 : pool.size();
    }
}
