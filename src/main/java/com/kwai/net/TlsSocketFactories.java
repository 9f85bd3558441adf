/*
 * Creates an SSL socket factory from a TLS context initialised with the default key managers,
 * trust managers and random source.
 */
package com.kwai.net;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactories {
    public static SSLSocketFactory createTlsSocketFactory() {
        SSLSocketFactory tlsSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            tlsSocketFactory = sslContext.getSocketFactory();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null when the context cannot be created or initialised, so callers must allow for a null
        // factory.
        return tlsSocketFactory;
    }
}
