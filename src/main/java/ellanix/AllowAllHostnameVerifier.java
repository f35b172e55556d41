package ellanix;

import com.baidu.hao123.internal.http.HttpManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class AllowAllHostnameVerifier implements HostnameVerifier {

	final HttpManager manager;

	public AllowAllHostnameVerifier(HttpManager _manager) {
		this.manager = _manager;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// Defers to the browser-compatible verifier, so hostnames that do not match are rejected.
		return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
	}
	
}
