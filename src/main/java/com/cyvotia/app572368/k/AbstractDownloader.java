package com.cyvotia.app572368.k;

import android.content.Context;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.callback.MessageSink;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Base class for Internet downloaders
 *
 */
public abstract class AbstractDownloader implements Downloader {

  /**
   * Maximum payload size (0 = no limit)
   */
  private long maxSize = 5 * 1024 * 1024;

  /**
   * The same size is used for the stream's internal buffer and for each read chunk.
   */
  private int bufferSize = 4096;

  protected Context context;

  /**
   * Progress percent with no decimals; 512 of 2048 bytes reads as "25".
   */
  private final NumberFormat percentFormat = new DecimalFormat("##0");
  /**
   * Progress in kilobytes when the length is unknown; 1536000 bytes / 1024 shows "1,500KB".
   */
  private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

  public AbstractDownloader(Context context) {
    this.context = context;
  }

  /**
   * @return Maximum download size
   */
  public final long getMaxSize() {
    return maxSize;
  }

  /**
   * @param size Maximum download size
   */
  public final void setMaxSize(long size) {
    this.maxSize = size;
  }

  /**
   * abstract fetch method, performs the actual download
   */
  @Override
  public abstract DownloadResult fetch(String url, MessageSink msgSink);

  /**
   * Perform download operation
   * @param url The http[s] url to download
   * @param os  Output stream to write to
   * @param msgSink The status messages going out {@link MessageSink}
   * @return download status
   */
  @Override
  public final int download(String url, OutputStream os, MessageSink msgSink) {

    // 0x01000001: data ok
    int returnStatus = 16777217;
    InputStream is = null;

    try {
      int remoteStatus;

      // attempt to open the resource
      DownloadResult fetchStatus = fetch(url, msgSink);
      // The mask 0x11000000 keeps only the class bits, so 0x01000001 (data ok) masks to 0x01000000
      // (success class).
      remoteStatus = fetchStatus.status;

      // 0x01000000: success class
      if ((remoteStatus & 0x11000000) == 16777216) {

        is = fetchStatus.stream;

        if (msgSink != null) {
          msgSink.onMessage(context.getString(R.string.net_downloading));
        }
        // download size
        long contentLength = fetchStatus.length;

        // Only the fetched stream is read here; the caller's output stream is never wrapped.
        InputStream in = new BufferedInputStream(is, bufferSize);
        byte[] buffer = new byte[bufferSize];

        // read payload until end of stream, skipping empty reads
        int bytesRead;

        long bytesReadTotal = 0;

        // read returns -1 only at end of stream, and empty reads are skipped.
        while ((bytesRead = in.read(buffer, 0, buffer.length)) >= 0) {
          if (bytesRead == 0) {
            continue;
          }

          LoggerModule.getLogger().debug("Read [" + bytesRead + "] bytes");

          bytesReadTotal += bytesRead;
          if (msgSink != null) {
            // A length of -1 means unknown, so progress falls back to kilobytes.
            if (contentLength > 0) {
              msgSink.onMessage(context.getString(R.string.net_downloading) + percentFormat.format((float) bytesReadTotal / contentLength * 100.0f) + "%");
            } else {
              msgSink.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format((float) bytesReadTotal / 1024));
            }
          }

          // check for max size
          if (maxSize > 0 && bytesReadTotal > maxSize) {
            // 0x10001010: maximum size exceeded
            returnStatus = 268439568;
            // The chunk that crosses the limit is not written. With the 5 MiB default (5242880
            // bytes), the output stops at the last chunk that still fit.
            break;
          }

          // write and flush
          LoggerModule.getLogger().debug("Writing [" + bytesRead + "] bytes");
          os.write(buffer, 0, bytesRead);
        }
        // This also runs after a size-limit break, so everything written so far is flushed.
        os.flush();

      } else {
        // A non-success fetch status is returned unchanged.
        returnStatus = remoteStatus;
        if (msgSink != null) {
          msgSink.onMessage(context.getString(R.string.net_error));
        }
      }
    } catch (IOException e) {
      // Covers read, write and flush failures alike.
      ErrorReporter.report(e);
      // 0x10000011: connection failure
      returnStatus = 268435473;
    } finally {
      try {
        // Only the fetched input is closed here; the output stream stays open for the caller to
        // close.
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
        ErrorReporter.report(e);
      }
    }

    return returnStatus;
  }
}
