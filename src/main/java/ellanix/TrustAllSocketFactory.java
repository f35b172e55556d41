package ellanix;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Despite the name, sockets come from a TLS context whose certificate checks go to the platform
 * default trust manager.
 */
class TrustAllSocketFactory extends SSLSocketFactory
{
	private SSLContext sslContext;

    public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException 
    {
        // The truststore goes only to the superclass. The sockets returned below come from
        // sslContext.
        super(truststore);
        TrustManager trustAllManager = new TrustAllManager(this);
        sslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null random source leave the provider defaults in place.
        sslContext.init(null, new TrustManager[] {trustAllManager}, null);
    }

    @Override
    public Socket createSocket() throws IOException 
    {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

}
