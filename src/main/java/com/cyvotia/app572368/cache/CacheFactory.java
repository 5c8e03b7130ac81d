/*
 * CacheBase.get calls this on a miss, and keeps the result only if it loads.
 */
package com.cyvotia.app572368.cache;

/**
 * Makes the entry for a key that a CacheBase does not hold yet.
 */
public interface CacheFactory {

	Cache create(Comparable key);
}
