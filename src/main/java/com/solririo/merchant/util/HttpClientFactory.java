package com.solririo.merchant.util;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClientFactory {

    public static okhttp3.OkHttpClient createHttpClient() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.sslSocketFactory(createSslSocketFactory(), defaultTrustManager());
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        return builder.build();
    }

    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sf = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate checks are used
            sslContext.init(null, null, new SecureRandom());
            sf = sslContext.getSocketFactory();
        } catch (Exception e) {
        }
        return sf;
    }

    // the platform's default trust manager (the one the null trust managers above stand for); OkHttp needs it named,
    // as it cannot read it back out of the socket factory off Android
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
