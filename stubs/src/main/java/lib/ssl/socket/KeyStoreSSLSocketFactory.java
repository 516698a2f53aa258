// Stand-in for lib.ssl.socket.KeyStoreSSLSocketFactory: an Apache HttpClient SSLSocketFactory whose sockets trust the
// certificates of the given key store.
package lib.ssl.socket;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

public class KeyStoreSSLSocketFactory extends SSLSocketFactory {
    public KeyStoreSSLSocketFactory(KeyStore trustStore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(trustStore);
    }
}
