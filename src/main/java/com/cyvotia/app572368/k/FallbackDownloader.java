package com.cyvotia.app572368.k;

import android.content.Context;

import com.cyvotia.app572368.callback.MessageSink;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloader class that uses a primary downloader but falls back to a backup one
 * if the first does not succeed
 *
 */
public final class FallbackDownloader implements Downloader {

  /**
   * The primary downloader to be used 
   */
  private Downloader primary;

  /**
   * The downloader which is used if the primary one does not succeed 
   */
  private Downloader fallback;

  /**
   * Either downloader may be used for each call; both receive every init and destroy.
   */
  public FallbackDownloader(Downloader primary, Downloader fallback) {
    this.primary = primary;
    this.fallback = fallback;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int download(String url, OutputStream os, MessageSink msgSink) {
    // 0x10000100: generic failure
    int status = 268435712;
    // Starts as generic failure so that an exception thrown by the primary still leads to the
    // fallback. The primary writes to a buffer, so what it wrote before failing never reaches os.
    ByteArrayOutputStream primaryOutput = new ByteArrayOutputStream();
    try {
      status = primary.download(url, primaryOutput, msgSink);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
    // fall back on failures other than "maximum size exceeded" and "out of memory"
    if ((status & 0x11000000) == 268435456 &&
        status != 268439568 &&
        status != 268435472) {
      // Failure class only, excluding size exceeded and out of memory, which would recur with the
      // same payload.
      LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName()
              + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
      // Exceptions from the fallback are not caught here and reach the caller.
      status = fallback.download(url, os, msgSink);
    } else {
      try {
        primaryOutput.writeTo(os);
      } catch (IOException e) {
        ErrorReporter.report(e);
        // 0x10000011: connection failure
        status = 268435473;
      }
    }
    return status;
  }
  
  @Override
  public final DownloadResult fetch(String url, MessageSink msgSink) {
    DownloadResult fetchStatus = new DownloadResult();
    // Starts as generic failure, which triggers the fallback if the primary throws.
    fetchStatus.status = 268435712;
    try {
      fetchStatus = primary.fetch(url, msgSink);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
    if ((fetchStatus.status & 0x11000000) == 268435456 &&
        fetchStatus.status != 268439568 &&
        fetchStatus.status != 268435472) {
      LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName()
              + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
      fetchStatus = fallback.fetch(url, msgSink);
    }
    return fetchStatus;
  }

  @Override
  public final void init(Context context) {
    primary.init(context);
    fallback.init(context);
  }

  @Override
  public final void destroy(Context context) {
    primary.destroy(context);
    fallback.destroy(context);
  }
}
