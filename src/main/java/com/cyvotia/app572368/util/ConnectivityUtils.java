/*
 * Static helpers for network state, airplane mode and HTTP status ranges, plus a builder for an
 * Apache HttpClient with http and https schemes over a thread-safe connection manager.
 */
package com.cyvotia.app572368.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app572368.error.ErrorReporter;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class ConnectivityUtils {
	public static final boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as no connection.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static final boolean isAirplaneModeOn(Context context) {
		// Reads the setting with 0 as the default, so any non-zero value means on.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static final boolean isSuccessStatusCode(int status) {
		// Example: 204 passes, while 199 and 300 fail, so redirects count as failures.
		return status >= 200 && status < 300;
	}

	/**
	 * A client whose https sockets come from TrustingSslSocketFactory.
	 */
	public static final HttpClient createHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", new TrustingSslSocketFactory(trustStore), 443));
			// The thread-safe manager lets one client serve several threads at once.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		} catch (Exception e) {
			ErrorReporter.report(e);
			// Any setup failure is reported and a default client is returned, so callers always
			// get a client.
			return new DefaultHttpClient();
		}
	}
}
