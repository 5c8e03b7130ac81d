/*
 * Empty final class with no fields or methods; it does no work.
 */
package com.cyvotia.app572368.feed;

public final class FeedPlaceholder {
}
