/*
 * Builds TLS material from a BKS keystore asset and caches each stage. getKeystore loads the
 * store, getTrustManagerFactory and getKeyManagerFactory initialise factories from it, and
 * getContext combines both into an SSLContext. Each synchronized getter creates its object on
 * first use and stores it; a null result is stored too, so the next call tries again. The getters
 * nest under the same monitor, which Java allows because monitors are reentrant. Failures are
 * logged and surface as null, apart from an IOException from closing the asset stream.
 */
package com.dorsaren.core.server;

import com.dorsaren.core.utils.Env;
import com.dorsaren.core.utils.ExtensionsKt;
import com.dorsaren.core.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SSLProvider {
    @NotNull
    public final Env env;
    /**
     * Lazy caches: null means not built yet or the last attempt failed; the getters here write
     * them under the instance monitor.
     */
    @Nullable
    public KeyStore keystore;
    @Nullable
    public TrustManagerFactory trustManagerFactory;
    @Nullable
    public KeyManagerFactory keyManagerFactory;
    @Nullable
    public SSLContext context;

    public SSLProvider(@NotNull Env env) {
        this.env = env;
    }

    public final synchronized KeyStore getKeystore() throws IOException {
        KeyStore keystore = this.keystore;
        if (keystore == null) {
            keystore = this.createKeyStore();
            this.keystore = keystore;
        }

        return keystore;
    }

    /**
     * Not synchronized and not cached; calling it directly loads a fresh store each time.
     */
    public final KeyStore createKeyStore() throws IOException {
        InputStream inputStream = null;

        KeyStore result;
        try {
            KeyStore keyStore;
            try {
                // If opening the asset throws, inputStream stays null and the finally block skips
                // the close.
                inputStream = this.env.openAsset("certificate.bks");
                keyStore = KeyStore.getInstance("BKS");
                // A wrong password or an unreadable asset throws here and ends in the catch below;
                // the same password is needed again when the key manager factory reads the private
                // keys.
                keyStore.load(inputStream, new char[]{'1', '2', '3', '4', '5', '6', '7', '8'});
            } catch (Exception e) {
                // Any load failure is logged with the caller name from Log.getName and the
                // exception details, then turned into a null result.
                android.util.Log.e("TLPRT_ANDRD", Log.INSTANCE.getName(new Throwable()) + ' ' + "Error create TrustManagerFactory: " + ExtensionsKt.detailedMessage(e));
                result = null;
                // Returning from the catch still runs the finally block, so the stream is closed
                // on failure too.
                return result;
            }

            result = keyStore;
        } finally {
            if (inputStream != null) {
                // close can throw IOException, which escapes this method and getKeystore uncaught.
                inputStream.close();
            }

        }

        return result;
    }

    @Nullable
    public final synchronized TrustManagerFactory getTrustManagerFactory() {
        TrustManagerFactory trustManagerFactory = this.trustManagerFactory;
        if (trustManagerFactory == null) {
            trustManagerFactory = this.createTrustManagerFactory();
            this.trustManagerFactory = trustManagerFactory;
        }

        return trustManagerFactory;
    }

    public final TrustManagerFactory createTrustManagerFactory() {
        try {
            // A null store from getKeystore is passed on unchanged; any exception here, including
            // the IOException from closing the asset, becomes a logged null.
            KeyStore keystore = this.getKeystore();
            TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
            factory.init(keystore);
            return factory;
        } catch (Exception e) {
            android.util.Log.e("TLPRT_ANDRD", Log.INSTANCE.getName(new Throwable()) + ' ' + "Error create TrustManagerFactory: " + ExtensionsKt.detailedMessage(e));
            return null;
        }
    }

    public final synchronized KeyManagerFactory getKeyManagerFactory() {
        KeyManagerFactory keyManagerFactory = this.keyManagerFactory;
        if (keyManagerFactory == null) {
            keyManagerFactory = this.createKeyManagerFactory();
            this.keyManagerFactory = keyManagerFactory;
        }

        return keyManagerFactory;
    }

    public final KeyManagerFactory createKeyManagerFactory() {
        try {
            KeyStore keystore = this.getKeystore();
            KeyManagerFactory factory = KeyManagerFactory.getInstance("X509");
            // The key password must match the one used to load the store, or private key recovery
            // fails and this returns null.
            factory.init(keystore, new char[]{'1', '2', '3', '4', '5', '6', '7', '8'});
            return factory;
        } catch (Exception e) {
            android.util.Log.e("TLPRT_ANDRD", Log.INSTANCE.getName(new Throwable()) + ' ' + "Error create KeyManagerFactory: " + ExtensionsKt.detailedMessage(e));
            return null;
        }
    }

    @Nullable
    public final synchronized SSLContext getContext() {
        SSLContext context = this.context;
        if (context == null) {
            context = this.createSSLContext();
            this.context = context;
        }

        return context;
    }

    public final SSLContext createSSLContext() {
        try {
            TrustManagerFactory tmFactory = this.getTrustManagerFactory();
            // Returns null without logging again, because the failing factory creator has already
            // logged its own error.
            if (tmFactory == null) {
                return null;
            }

            KeyManagerFactory kmFactory = this.getKeyManagerFactory();
            if (kmFactory == null) {
                return null;
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the provider choose its default randomness source.
            sslContext.init(kmFactory.getKeyManagers(), tmFactory.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            android.util.Log.e("TLPRT_ANDRD", Log.INSTANCE.getName(new Throwable()) + ' ' + "createSSLContext error: " + ExtensionsKt.detailedMessage(e));
            return null;
        }
    }
}
