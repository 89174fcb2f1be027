/*
 * Builds a TLS socket factory together with the trust manager behind it, both taken from the
 * platform's default trust store and returned as a pair in SslConfig.
 */
package unnamed;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https 用的 SSLSocketFactory 和与之配对的 X509TrustManager（系统信任的证书）
 */
public class SslSocketFactories {

    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static SslConfig create() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            SslConfig config = new SslConfig();
            // Takes the first trust manager and casts it to X509TrustManager; any other type
            // throws ClassCastException, which the catch below wraps.
            config.trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; a null SecureRandom
            // leaves the default source of randomness.
            sslContext.init(null, new TrustManager[]{config.trustManager}, null);
            config.socketFactory = sslContext.getSocketFactory();
            return config;
        } catch (Exception e) {
            // Any setup failure becomes an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
