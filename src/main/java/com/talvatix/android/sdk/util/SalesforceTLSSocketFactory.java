/*
 * Wraps a TLS socket factory whose trust comes only from the SDK key store. Each createSocket
 * overload delegates to that factory and passes the result through disableTLS1Dot0 before
 * returning it. The two cipher-suite queries are forwarded unchanged.
 */
package com.talvatix.android.sdk.util;

import com.talvatix.android.sdk.TalvatixSDK;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 1. Trusts only the certificates in the SDK's trusted HTTPS key store.
 * 2. Disables TLS 1.0 on the created sockets.
 */
public class SalesforceTLSSocketFactory extends SSLSocketFactory {

    /**
     * The delegate built in the constructor; every socket is created by it.
     */
    private SSLSocketFactory ssLSocketFactory;

    /**
     * Throws if the key store cannot initialise the trust manager factory or if TLS is
     * unavailable, so no half-built factory is returned.
     */
    public SalesforceTLSSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        KeyStore keyStore = TalvatixSDK.getTrustedHttpsCertificateKeyStore();
        String defaultTrustManagerAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(defaultTrustManagerAlgorithm);
        trustManagerFactory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null key managers means no client certificate is offered, and null randomness
        // uses the platform default source.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        ssLSocketFactory = (SSLSocketFactory)(sslContext.getSocketFactory());
    }

    /**
     * Sets the enabled list to exactly TLSv1.1 and TLSv1.2, so any other protocol the delegate
     * would have enabled is off too. Non-SSL sockets pass through untouched.
     */
    private Socket disableTLS1Dot0(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; with autoClose true, closing the TLS socket also
        // closes s.
        return disableTLS1Dot0(ssLSocketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // The protocol limit does not change which cipher suites the delegate reports.
        return ssLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return ssLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return disableTLS1Dot0(ssLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return disableTLS1Dot0(ssLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return disableTLS1Dot0(ssLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return disableTLS1Dot0(ssLSocketFactory.createSocket(address, port, localAddress, localPort));
    }
}
