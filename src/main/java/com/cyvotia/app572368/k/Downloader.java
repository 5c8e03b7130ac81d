package com.cyvotia.app572368.k;

import android.content.Context;

import com.cyvotia.app572368.callback.MessageSink;

import java.io.OutputStream;

/**
 * Downloaders know how to fetch a resource from the internet.
 * Downloaders have to provide an {@link #init(Context context)} method which 
 * is called before any downloads are done and a {@link #destroy(Context context)}
 * method which should cleanly destroy any resources used by the underlying code.
 * 
 */
public interface Downloader {
  /**
   * Opens a resource and returns its status, length and stream.
   */
  public DownloadResult fetch(String url, MessageSink msgSink);
  /**
   * Writes the resource to os and returns a status code; os stays open.
   */
  public int download(String url, OutputStream os, MessageSink msgSink);
  /**
   * Must run before any fetch or download.
   */
  public void init(Context context);
  public void destroy(Context context);
}
