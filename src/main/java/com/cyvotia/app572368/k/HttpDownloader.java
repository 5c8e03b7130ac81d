/*
 * Fetches a URL with an Apache HttpClient GET and turns the outcome into a DownloadResult status,
 * which AbstractDownloader.download then reads. init must run first: it builds the HTTP parameters
 * and the static connection manager that each fetch passes to a new DefaultHttpClient, and destroy
 * shuts that manager down. An HTTP 200 whose declared length is within the size limit hands its
 * open entity stream to the caller. Every other HTTP status or caught exception becomes a failure
 * status with no stream.
 */
package com.cyvotia.app572368.k;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.callback.MessageSink;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpDownloader creates {@link HttpClient} instances to
 * download network resources and reads the network timeouts from the configuration.
 * 
 */
public final class HttpDownloader extends AbstractDownloader {

  /**
   * Connection manager shared by all instances
   */
  private static ThreadSafeClientConnManager connectionManager;

  /**
   * Built in init and shared by every client created in fetch, so the timeouts set in init apply
   * to each request.
   */
  private HttpParams params;

  public HttpDownloader(Context context) {
    super(context);
  }

  /**
   * @see Downloader#init(Context)
   */
  @Override
  public final void init(Context context) {
    params = new BasicHttpParams();
    params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

    // Both timeouts are read from the config store in milliseconds and fall back to 10 000 ms each
    // when their keys are unset.
    int connectionTimeout = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getInt("net.connection.timeout", 10 * 1000);
    int dataTimeout = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getInt("net.data.timeout", 10 * 1000);

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    // The feed scheme is routed as plain HTTP on port 80, so feed URLs are fetched the same way as
    // http ones.
    schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

    connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

    // These are written into params after the manager is built; clients made in fetch still see
    // them because fetch passes this same params object.
    HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
    HttpConnectionParams.setSoTimeout(params, dataTimeout);
  }

  /**
   * @see Downloader#destroy(Context)
   */
  @Override
  public final void destroy(Context context) {
    // The null check lets destroy run before init without failing.
    if (connectionManager != null) {
      connectionManager.shutdown();
    }
  }

  @Override
  public final DownloadResult fetch(String url, MessageSink msgSink) {
    DownloadResult fetchStatus = new DownloadResult();

    try {

      HttpClient httpClient = new DefaultHttpClient(connectionManager, params);

      // set proxy (if any)
      String proxyHost = Proxy.getDefaultHost();
      // A blank default proxy host means a direct connection; otherwise the system's default proxy
      // host and port become the client's default route.
      if (!StringUtils.isBlank(proxyHost)) {
        HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        LoggerModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
        httpClient.getParams().setParameter("http.route.default-proxy", proxy);
      }

      HttpGet get = new HttpGet(url);

        /*
         * execute GET request
         */
      if (msgSink != null) {
        msgSink.onMessage(context.getString(R.string.net_connecting));
      }
      LoggerModule.getLogger().debug(this.getClass().getSimpleName() + " Executing http get [" + url + "]");

      get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");

      HttpResponse response = httpClient.execute(get);
      int remoteStatus = response.getStatusLine().getStatusCode();

      LoggerModule.getLogger().debug("Got http response [" + remoteStatus + "]");

      if (remoteStatus == 200) {
        // getContentLength gives -1 when the server sends no length; -1 never exceeds the positive
        // default limit, so such a body is accepted, and download then reports progress in KB
        // instead of percent.
        long contentLength = response.getEntity().getContentLength();
        // check for max size
        if (contentLength > getMaxSize()) {
          // 0x10001010: maximum size exceeded
          fetchStatus.status = 268439568;
        } else {
          // 0x01000001: data ok
          fetchStatus.status = 16777217;
          fetchStatus.length = contentLength;
          // The stream is left open; download closes it after reading the body.
          fetchStatus.stream = response.getEntity().getContent();
        }
      } else if (remoteStatus == 404) {
        // 0x10000001: not found
        fetchStatus.status = 268435457;
      } else {
        // 0x10000100: generic failure
        fetchStatus.status = 268435712;
      }
      // A response whose body is not handed on gives its pooled connection back at once.
      if (fetchStatus.stream == null) {
        get.abort();
      }

    } catch (OutOfMemoryError e) {
      // 0x10000010: out of memory
      fetchStatus.status = 268435472;
      // Out of memory gets its own status, which FallbackDownloader treats as final and does not
      // retry with the backup downloader.
      ErrorReporter.logWarning("Out of memory loading image from " + url, e);
    } catch (MalformedURLException e) {
      ErrorReporter.logWarning("Invalid URL " + url, e);
      // 0x10001001: malformed url
      fetchStatus.status = 268439553;
    } catch (ConnectTimeoutException e) {
      ErrorReporter.logWarning("Connection timeout " + url, e);
      // 0x10001000: connection timeout
      fetchStatus.status = 268439552;
    } catch (FileNotFoundException e) {
      ErrorReporter.logWarning("Resource not found " + url, e);
      // A FileNotFoundException maps to the same not-found status as an HTTP 404.
      fetchStatus.status = 268435457;
    } catch (IOException e) {
      // MalformedURLException, ConnectTimeoutException and FileNotFoundException are all
      // IOExceptions, so their catches must stay above this one or they would lose their own
      // statuses.
      ErrorReporter.logWarning("Connection failure " + url, e);
      // 0x10000011: connection failure
      fetchStatus.status = 268435473;
    }

    // Without an exception the status is set by one of the three response branches; length stays
    // -1 and stream stays null except in the success branch.
    return fetchStatus;
  }
}
