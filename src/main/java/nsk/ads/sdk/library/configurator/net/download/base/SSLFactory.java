/*
 * Builds a TLS socket factory backed by the platform's default trust store, and exposes both the
 * factory and its trust managers for configuring an HTTP client. The constructor loads the trust
 * managers first because the TLS context is initialised with them. Failures are only printed, so
 * either getter can return null.
 */
package nsk.ads.sdk.library.configurator.net.download.base;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Description: Класс, реализующий работу с SSL
 */


public class SSLFactory {

    private TrustManager[] trustManagers;
    private SSLSocketFactory sslSocketFactory;

    public SSLFactory() {
        initTrustManagers();
        initSSLSocketFactory();
    }

    private void initSSLSocketFactory() {
        try {
            //Создание SSL контекста
            String TLS = "TLS";
            SSLContext sslContext = SSLContext.getInstance(TLS);
            // Null key managers means no client certificate is offered; if trustManagers is null,
            // SSLContext falls back to the provider's default trust managers.
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    //Создание trustManagers на основе системного хранилища сертификатов
    private void initTrustManagers() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            trustManagers = trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    public TrustManager[] getTrustManagers() {
        return trustManagers;
    }
}
