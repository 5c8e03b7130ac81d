/*
 * An X509TrustManager that passes every certificate check, and the issuer list, to the platform's
 * default X509 manager. The constructor looks that manager up once. Every later call goes to that
 * same instance. A CertificateException from the platform reaches the caller unchanged.
 */
package com.cyvotia.app572368.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates every check to the platform's default X509 trust manager.
 */
final class SystemTrustManager implements X509TrustManager {
	final TrustingSslSocketFactory factory;
	// Platform trust manager that performs the actual certificate checks
	private final X509TrustManager systemTrustManager;
	
	SystemTrustManager(TrustingSslSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		super();
		this.factory = factory;
		
		// getDefaultAlgorithm reads the ssl.TrustManagerFactory.algorithm security property, so
		// the platform chooses the implementation.
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system default trust store.
		trustManagerFactory.init((KeyStore) null);
		X509TrustManager found = null;
		// A factory may return several managers of different kinds; the loop keeps the first X509
		// one and stops looking.
		for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		// Construction fails rather than leave the checks without a delegate.
		if (found == null)
			throw new KeyStoreException("No X509TrustManager available");
		// From here on the delegate is non-null, so the three overrides below never need a null
		// check.
		this.systemTrustManager = found;
	}
	
	@Override
	public final void checkClientTrusted(X509Certificate[] chain,
	        String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
