package com.cyvotia.app572368.cache.marker;

/**
 * Marker interface.
 */
public interface CacheMarker {
}
