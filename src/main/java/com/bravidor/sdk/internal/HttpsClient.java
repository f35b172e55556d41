/*
 * Sends JSON bodies by HTTP POST and returns the response body as text. post wraps the JSON in a
 * UTF-8 string entity, and postEntity builds a new client through newHttpsClient for each call.
 * postEntity then sends the request, retrying on IOException up to a set count, buffers the
 * response body and shuts the client's connection manager down. For https, newHttpsClient trusts
 * only the single certificate read from the app's assets. The static HttpTimeout and HttpRetry
 * fields are read on every request, so changing them affects later calls.
 */
package com.bravidor.sdk.internal;

import android.content.Context;
import android.util.Log;

import com.bravidor.sdk.BraviDor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpsClient {
	
	public static final String HTTP_JSON = "application/json";
	public static final String HTTP_CHARSET = "UTF-8";
	public static final String HTTP_AGENT = "QB_SDK";
	
	/**
	 * Used as both the connect timeout and the read timeout. It is read each time a client is
	 * built, so a new value takes effect on the next request.
	 */
	public static int HttpTimeout = 10000;//connection and socket timeout in ms
	/**
	 * Counts attempts, not extra retries. With 3 the loop tries at most three times, and with 0 or
	 * 1 it makes a single attempt.
	 */
	public static int HttpRetry = 3;//number of attempts when the request fails with an IOException
	
	/**
	 * Returns the whole response body decoded as text. A null post sends the request with no body.
	 * IOException and URISyntaxException from postEntity reach the caller unchanged.
	 */
	public static String post(Context context, String url, JSONObject post) throws IOException, URISyntaxException {
		HttpEntity entity = null;
		String result = null;
		
		if (post != null) {
			// The JSON text is encoded as UTF-8, the same charset the client params set.
			StringEntity s = new StringEntity(post.toString(), HTTP_CHARSET);
			s.setContentEncoding(new BasicHeader("Content-Type", HTTP_JSON));
			entity = postEntity(context, url,s);
			result = EntityUtils.toString(entity);
		} else {
			entity = postEntity(context, url, null);
			result = EntityUtils.toString(entity);
		}
		
	    return result;
	}
	
	

    /**
     * Builds a fresh client for every call, so connections are not shared between requests. The
     * client is shut down before the method returns a body or rethrows an IOException.
     */
    private static HttpEntity postEntity(Context context,String url,HttpEntity entity) throws IOException, URISyntaxException {
        
        HttpPost request = null;
        HttpClient httpClient = newHttpsClient(context);       
        
        // A malformed url fails here with URISyntaxException, before any network work.
        request = new HttpPost(new URI(url));            
        request.addHeader("User-Agent", HTTP_AGENT);
        
		if (entity != null)
			request.setEntity(entity);
		
		int retry = 0;
		// Each pass resends the same request object, so its entity must be repeatable; the
		// StringEntity built in post is.
		while (true) {
            try {
                HttpResponse response = httpClient.execute(request);
                HttpEntity responseEntity = response.getEntity();
                if (responseEntity != null)
                    responseEntity = new BufferedHttpEntity(responseEntity);
                httpClient.getConnectionManager().shutdown();
                return responseEntity;
            } catch (IOException e) {
            	if(BraviDor.SDK_DEBUG){
					Log.v("QbSdk", "IOException:" + e.getMessage()
							+ "(retry=" + retry + ")");
				}
            	retry++;
            	// Trace with HttpRetry at 3: successive failures raise retry to 1, then 2, then 3,
            	// and the third failure is thrown to the caller.
            	if( retry >= HttpRetry){
            		httpClient.getConnectionManager().shutdown();
            		throw e;
            	}
            } 
        }
    }
	
	/**
	 * The asset certificate is the only trust anchor for https. SSLSocketFactory uses the key
	 * store as its trust store, so a server whose chain does not lead to that certificate fails
	 * the handshake. Plain http stays on port 80.
	 */
	private static HttpClient newHttpsClient(Context c) {
        try {        	
        	CertificateFactory cf = CertificateFactory.getInstance("X.509");
        	Certificate ca;
        	InputStream caInput = c.getAssets().open("qbcert.der");
        	try {
        	    ca = cf.generateCertificate(caInput);
        	} finally {
        	    caInput.close();
        	}  
        	// Create a KeyStore containing our trusted CAs
        	String keyStoreType = KeyStore.getDefaultType();
        	KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        	// Loading with nulls creates an empty store, which is needed before any entry can be
        	// set.
        	keyStore.load(null, null);
        	keyStore.setCertificateEntry("ca", ca);   
        	
        	SSLSocketFactory factory = new SSLSocketFactory(keyStore);
        	
        	HttpParams params = new BasicHttpParams(); 
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); 
            HttpProtocolParams.setContentCharset(params, HTTP_CHARSET); 
            HttpConnectionParams.setConnectionTimeout(params, HttpTimeout); 
            HttpConnectionParams.setSoTimeout(params, HttpTimeout); 
             
            SchemeRegistry schemeRegistry = new SchemeRegistry(); 
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
            schemeRegistry.register(new Scheme("https", factory, 443)); 
        	                
        	// ThreadSafeClientConnManager lets several threads share one client; here each
        	// postEntity call creates its own client and discards it.
        	ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,schemeRegistry);    
        	                
            return new DefaultHttpClient(ccm, params); 
            
        } catch (Exception e) {
            // Without the pinned certificate only plain http is served.
            DefaultHttpClient client = new DefaultHttpClient();
            client.getConnectionManager().getSchemeRegistry().unregister("https");
            return client;
        }
    }
}
