/*
 * Builds an in-memory KeyStore holding every certificate file found in the app's certificates/pem
 * assets directory, each stored under its file name as the alias.
 */
package com.talvatix.android.certificates;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class TrustedCertificates {
    // relative to the project assets/ directory
    static final String CERT_ASSET_DIRECTORY = "certificates/pem";

    public static KeyStore getTrustedCertificateKeystore(Context ctx)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // A KeyStore must be loaded before entries can be set; loading with null creates an empty
        // store.
        ks.load(null, null); // Initialize an empty keystore

        String[] certificateFileNames = ctx.getAssets().list(CERT_ASSET_DIRECTORY);
        // An empty directory yields an empty store, and a file that fails to parse aborts the
        // whole build with an exception.
        for (String fileName : certificateFileNames) {
            ks.setCertificateEntry(fileName, loadCertificate(ctx, CERT_ASSET_DIRECTORY + "/" + fileName));
        }
        return ks;
    }

    private static Certificate loadCertificate(Context ctx, String assetPath)
            throws IOException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream inputStream = new BufferedInputStream(ctx.getAssets().open(assetPath));
        try {
            return cf.generateCertificate(inputStream);
        } finally {
            // Closing in finally releases the asset stream even when parsing throws.
            inputStream.close();
        }
    }
}
