/* Stand-in for the host platform's ICacheObjectKey (com.aldavio.cache.core): the key of one pool of
   instances within a kind of cached item (equals/hashCode decide the pool). */
package com.aldavio.cache.core;

public interface ICacheObjectKey {
}
