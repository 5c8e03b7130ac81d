package com.cyvotia.app572368.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory whose sockets check server certificates against the
 * system trust store.
 */
public final class TrustingSslSocketFactory extends SSLSocketFactory {
	/**
	 * Sockets from both overrides come from this context, so the truststore passed in only
	 * configures the superclass.
	 */
	SSLContext sslContext = null;

	public TrustingSslSocketFactory(KeyStore truststore)
	        throws KeyManagementException, KeyStoreException,
	        NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);

		SystemTrustManager tm = new SystemTrustManager(this);
		this.sslContext = SSLContext.getInstance("TLS");
		// No client key managers are set; server chains are checked by SystemTrustManager.
		this.sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port,
	        boolean autoClose) throws IOException {
		Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host,
		        port, autoClose);
		// The layered socket gets the superclass's host name check too.
		getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		return sslSocket;
	}

	@Override
	public final Socket createSocket() throws IOException {
		return this.sslContext.getSocketFactory().createSocket();
	}
}
