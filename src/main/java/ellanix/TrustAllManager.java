package ellanix;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is handed to the platform's default X509 trust manager, so rejected chains still
 * throw CertificateException.
 */
class TrustAllManager implements X509TrustManager {

	final TrustAllSocketFactory socketFactory;
	// Platform trust manager that performs the certificate checks
	private final X509TrustManager defaultManager;

	TrustAllManager(TrustAllSocketFactory _socketFactory) throws NoSuchAlgorithmException, KeyStoreException {
		socketFactory = _socketFactory;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system's default trusted certificates.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager in the list is used.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			// Construction fails here rather than continuing without a manager to check
			// certificates.
			throw new KeyStoreException("No X509TrustManager available");
		}
		defaultManager = found;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultManager.getAcceptedIssuers();
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultManager.checkServerTrusted(chain, authType);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultManager.checkClientTrusted(chain, authType);
	}
}
