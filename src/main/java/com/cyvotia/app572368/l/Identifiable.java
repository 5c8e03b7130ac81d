package com.cyvotia.app572368.l;

/**
 * Implemented by items that {@link FeedSync} matches by a natural key
 *
 */
public interface Identifiable {
    /**
     * Getter for entity ID
     */
    Object getIdentifier();
}
