package com.cyvotia.app572368.k;

import java.io.InputStream;

/**
 * Contains an opened resource
 * 
 */
public final class DownloadResult {
  public int status;
  /**
   * -1 means the length is unknown.
   */
  public long length = -1;
  /**
   * Set only when the status is data ok.
   */
  public InputStream stream;
}
