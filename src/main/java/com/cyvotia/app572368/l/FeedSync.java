package com.cyvotia.app572368.l;

import com.cyvotia.app572368.callback.MessageSink;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract implementation of a feed sync algorithm. This coordinates the
 * operations of calculating the sets of new/updated/deleted entries and
 * providing the necessary interface methods for concrete implementations.
 * <p/>
 *
 */
public abstract class FeedSync {

  /**
   * Main synchronization algorithm.
   *
   * @param remoteItems Updated state from network
   * @param msgSink     Update msgSink for client feedback
   * @return SyncResult instance
   */
  public final SyncResult sync(final Collection remoteItems, MessageSink msgSink) {

    SyncResult result = new SyncResult();

    // Identifiers among the remote items that are already known locally.
    Collection knownIds = getKnownIds(remoteItems);
    Collection localItems = getLocalItems();

    // remove any freshly loaded items from the local list
    if (localItems != null && knownIds != null) {
      // Whatever local items remain after removing the fresh identifiers are treated as stale.
      localItems.removeAll(knownIds);
    }
    // now local items contains the stale items

    // total number of items to be processed
    // local items are stale, remote items either new or changed
    int totalItems = localItems.size() + remoteItems.size();
    List new_items = new LinkedList();
    List changed_items = new LinkedList();
    List stale_items = new LinkedList();

    if (knownIds != null && knownIds.size() > 0) {
      for (Iterator iter = remoteItems.iterator(); iter.hasNext(); ) {
        Identifiable entity = (Identifiable) iter.next();
        Object idValue = entity.getIdentifier();
        // An identifier not already known marks a new item.
        if (!knownIds.contains(idValue)) {
          // new item
          new_items.add(entity);
        } else {
          // changed item
          changed_items.add(entity);
        }
        // Removing the identifier means a second remote item with the same identifier counts as
        // new.
        knownIds.remove(idValue);
        result.processed++;
        reportProgress(result, msgSink, totalItems);
      }
      // Empties the collection returned by getKnownIds.
      knownIds.clear();

    } else {
      // no known identifiers, so all items are new
      for (Iterator iter = remoteItems.iterator(); iter.hasNext(); ) {
        Identifiable entity = (Identifiable) iter.next();
        new_items.add(entity);
        result.processed++;
        reportProgress(result, msgSink, totalItems);
      }
    }

    if (localItems.size() > 0) {
      for (Iterator iter = localItems.iterator(); iter.hasNext(); ) {
        Object identifiable = iter.next();
        stale_items.add(identifiable);
        result.processed++;
        reportProgress(result, msgSink, totalItems);
      }
    }

    // Inserts run first, then updates, then deletes.
    if (new_items.size() > 0) {
      // insert new items
      result.added = insertItems(new_items);
    }

    if (changed_items.size() > 0) {
      // update changed items
      result.updated = updateItems(changed_items);
    }

    if (stale_items.size() > 0) {
      // delete stale items
      result.deleted = deleteItems(stale_items);
    }

    return result;
  }

  /**
   * Status feedback
   *
   * @param result
   * @param msgSink
   */
  private static void reportProgress(SyncResult result, MessageSink msgSink, int totalItems) {
    if (msgSink != null) {
      // With 3 of 8 processed, 37.5 rounds to 38%. This is never called when totalItems is 0,
      // because the loops do not run.
      msgSink.onMessage("Updating..." + String.valueOf(Math.round((float) result.processed / totalItems * 100.0f)) + "%");
    }
  }

  /**
   * Return the set of items to work on
   */
  public abstract Collection /*<identifiable>*/ getLocalItems();

  /**
   * Return the identifiers of the given items that are already known
   *
   * @param remoteItems
   */
  public abstract Collection /*<identifiable>*/ getKnownIds(Collection remoteItems);

  public abstract int insertItems(Collection /*<identifiable>*/ items);

  public abstract int updateItems(Collection /*<identifiable>*/ items);

  public abstract int deleteItems(Collection /*<identifiable>*/ items);

}
