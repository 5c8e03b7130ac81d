/*
 * Opens a URL through java.net with URL.openStream and wraps the stream in a DownloadResult,
 * leaving the reading and size limit to AbstractDownloader.download. init and destroy do nothing
 * because no connection state is kept between calls.
 */
package com.cyvotia.app572368.k;

import android.content.Context;

import com.cyvotia.app572368.callback.MessageSink;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Downloads network resources using
 * {@link URL#openStream()}.
 * 
 */
public final class UrlDownloader extends AbstractDownloader {

  private int connectTimeout = 20 * 1000;
  private int readTimeout = 20 * 1000;

  public UrlDownloader(Context context) {
    super(context);
  }

  @Override
  public final void init(Context context) {
  }

  @Override
  public final void destroy(Context context) {
  }

  @Override
  public final DownloadResult fetch(String url, MessageSink msgSink) {
    DownloadResult fetchStatus = new DownloadResult();
    try {
      LoggerModule.getLogger().info("Opening URL [" + url + "]");
      URL urlObject = new URL(url);
      // No length is recorded, so length stays -1, download reports progress in KB, and the
      // maximum size is checked only while reading.
      fetchStatus.stream = urlObject.openStream();
      // 0x01000001: data ok
      fetchStatus.status = 16777217;
    } catch (MalformedURLException e) {
      ErrorReporter.logWarning("Invalid URL " + url, e);
      // 0x10001001: malformed url
      fetchStatus.status = 268439553;
    } catch (ConnectTimeoutException e) {
      ErrorReporter.logWarning("Connection timeout " + url, e);
      // 0x10001000: connection timeout
      fetchStatus.status = 268439552;
    } catch (FileNotFoundException e) {
      // java.net's HTTP connection throws FileNotFoundException for a 404 response, which is
      // mapped here to not found.
      ErrorReporter.logWarning("Resource not found " + url, e);
      // 0x10000001: not found
      fetchStatus.status = 268435457;
    } catch (IOException e) {
      ErrorReporter.logWarning("Connection failure " + url, e);
      // 0x10000011: connection failure
      fetchStatus.status = 268435473;
    }
    return fetchStatus;
  }
}
