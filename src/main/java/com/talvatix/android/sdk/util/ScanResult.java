package com.talvatix.android.sdk.util;

import android.net.Uri;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import app.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class that can extract a Talvatix secret from a URI that takes the
 * form known as a "Talvatix QR code".
 */
public class ScanResult {
    private static String LOG_TAG = ScanResult.class.getName();

    private static String AUTHENTICATOR_SCHEME = "SalesforceAuthenticator"; // not from string.xml
    /**
     * Anchored only at the end, but it is used with matches(), so the whole secret must be ASCII
     * letters and digits, for example "abc123". An empty secret does not match.
     */
    private static final Pattern secretPattern = Pattern.compile("[a-zA-Z0-9]+$");

    public static enum ScanType {
        PAIRING, VERIFY_NUMBER
    }
    private ScanType scanType;
    private String secret;

    /**
     * Only built by the parsers; a ScanResult always holds a secret that passed secretPattern.
     */
    ScanResult(ScanType type, String secret) {
        this.scanType = type;
        this.secret = secret;
    }

    interface TalvatixUrlParser {
        /**
         * implementers should return null if the given URL does not
         * match their expectations
         * @param url
         * @return null or a ScanResult
         */
        ScanResult parse(String url);
    }

    static class PairingParser implements TalvatixUrlParser {
        String scheme;
        String host;
        String path;

        public PairingParser(String scheme, String host, String path) {
            this.scheme = scheme;
            this.host = host;
            this.path = path;
        }

        /**
         * Scheme, host and path must all match exactly. A URI with a missing part makes
         * getScheme/getHost/getPath return null, which throws here and ends in the catch returning
         * null.
         */
        public ScanResult parse(String url) {
            try {
                Uri u = Uri.parse(url);
                if (!u.getScheme().equals(scheme)) {
                    return null;
                }
                if (!u.getHost().equals(host)) {
                    return null;
                }
                if (!u.getPath().equals(path)) {
                    return null;
                }
                String secret = u.getQueryParameter("t");
                if (secret == null) {
                    return null;
                }
                Matcher matcher = secretPattern.matcher(secret);
                if( matcher.matches() ) {
                    return new ScanResult(ScanType.PAIRING, secret);
                }
            } catch (Exception e) {
                // catch most general type of exception
                // if there's anything wrong at all then we should just move on and try the next pattern
                Logger.errorWithCause(LOG_TAG, "Error parsing resource URL", e);
            }

            // anything that prevented obtaining secret above means we don't know how to handle it
            return null;
        }
    }

    static class VerifyNumberParser implements TalvatixUrlParser {
        String scheme;
        String host;
        String path;

        public VerifyNumberParser(String scheme, String host, String path) {
            this.scheme = scheme;
            this.host = host;
            this.path = path;
        }

        public ScanResult parse(String url) {
            try {
                Uri u = Uri.parse(url);
                if (!u.getScheme().equals(scheme)) {
                    return null;
                }
                if (!u.getHost().equals(host)) {
                    return null;
                }
                if (!u.getPath().equals(path)) {
                    return null;
                }
                String secret = u.getQueryParameter("t");
                if (secret == null) {
                    return null;
                }
                Matcher matcher = secretPattern.matcher(secret);
                if( matcher.matches() ) {
                    return new ScanResult(ScanType.VERIFY_NUMBER, secret);
                }
            } catch (Exception e) {
                // catch most general type of exception
                // if there's anything wrong at all then we should just move on and try the next pattern
                Logger.errorWithCause(LOG_TAG, "Error parsing verify-number URL", e);
            }

            // anything that prevented obtaining secret above means we don't know how to handle it
            return null;
        }
    }

    static private String getStringResource(int resourceId) {
        return TalvatixSDK.getGlobalApplicationContext().getString(resourceId);
    }

    // distinct URI patterns we recognize should be added here
    static TalvatixUrlParser[] parsers = new TalvatixUrlParser[] {
            // These patterns match pairing QR codes
            new PairingParser(AUTHENTICATOR_SCHEME, "connect-authenticator", ""),
            new PairingParser(getStringResource(R.string.API_SCHEME), getStringResource(R.string.API_HOST), getStringResource(R.string.API_PATH) + "/connect-authenticator"),
            new PairingParser("https", "sfdc.co", "/connect-authenticator"),

            // These patterns match "verify-number" QR codes
            new VerifyNumberParser(AUTHENTICATOR_SCHEME, "verify-number", ""),
            new VerifyNumberParser(getStringResource(R.string.API_SCHEME), getStringResource(R.string.API_HOST), getStringResource(R.string.API_PATH) + "/verify-number"),
            new VerifyNumberParser("https", "sfdc.co", "/verify-number")
    };

    /**
     * Throws IllegalStateException when no parser matches, so callers must catch it;
     * restoreOathAccounts catches the same exception type from OathScanResult.
     */
    public static ScanResult getScanResult(String url) {
        for (TalvatixUrlParser parser: ScanResult.parsers) {
            ScanResult result = parser.parse(url);
            if (null != result) {
                return result;
            }
        }
        throw new IllegalStateException();
    }

    public ScanType getScanType() {
        return scanType;
    }

    public String getSecret() {
        return secret;
    }
}
