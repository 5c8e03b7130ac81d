package com.cyvotia.app572368.l;

/**
 * Used to communicate result of a sync operation as number of items affected 
 *
 */
public final class SyncResult {

  /**
   * Counts returned by the insert, update and delete calls; they stay 0 when a set is empty.
   */
  public int added;
  public int updated;
  public int deleted;
  /**
   * Counts every item that was classified, whether new, changed or stale.
   */
  public int processed;

}
