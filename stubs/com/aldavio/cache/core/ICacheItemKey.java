/* Stand-in for the host platform's ICacheItemKey (com.aldavio.cache.core): the key of a kind of cached
   item, under which its CacheableInstanceManager is registered. */
package com.aldavio.cache.core;

public interface ICacheItemKey {
}
