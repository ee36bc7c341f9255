/*
 * Classifies an incoming link as a pairing, verify-number or verify-email request and takes its
 * token from the "t" query parameter. fromUrl tries the matchers in array order and returns the
 * first non-null result, and it throws IllegalStateException when none matches. Each matcher needs
 * an exact scheme, host and path. The custom-scheme entries put the action in the host with an
 * empty path, while the https entries carry it in the path.
 */
package app.util;

import android.net.Uri;

import java.util.regex.Pattern;

import di.ServiceLocator;

import com.talvatix.android.sdk.R;

public class ResourceUrlParser {
    private static String logTag = "s6.X";
    /**
     * Used with matches(), so the whole token must be one or more ASCII letters or digits; "abc-1"
     * is rejected.
     */
    private static final Pattern tokenPattern = Pattern.compile("[a-zA-Z0-9]+$");
    private static String authenticatorScheme = "SalesforceAuthenticator";
    private static String verifyEmailPath = "verify-email";
    private static String verifyNumberPath = "verify-number";
    /**
     * Built when the class is first loaded. Three entries read strings through
     * ServiceLocator.getContext(), so that context must be ready before this class is first used.
     */
    static UrlMatcher[] matchers = new UrlMatcher[] {
            new PairingUrlMatcher(authenticatorScheme, "connect-authenticator", ""),
            new PairingUrlMatcher(getResourceString(R.string.universal_linking_url_scheme), getResourceString(R.string.universal_linking_url_host), getResourceString(R.string.universal_linking_url_path) + "/connect-authenticator"),
            new PairingUrlMatcher("https", "links.example", "/connect-authenticator"),
            new VerifyUrlMatcher(authenticatorScheme, verifyNumberPath, ""),
            new VerifyUrlMatcher(authenticatorScheme, verifyEmailPath, ""),
            new VerifyUrlMatcher(getResourceString(R.string.universal_linking_url_scheme), getResourceString(R.string.universal_linking_url_host), getResourceString(R.string.universal_linking_url_path) + "/verify-number"),
            new VerifyUrlMatcher("https", "links.example", "/verify-number"),
    };

    static String getLogTag() {
        return logTag;
    }

    static String getVerifyEmailPath() {
        return verifyEmailPath;
    }

    static String getVerifyNumberPath() {
        return verifyNumberPath;
    }

    static Pattern getTokenPattern() {
        return tokenPattern;
    }

    interface UrlMatcher {
        public ResourceUrlParser match(String resourceUrl);
    }

    public enum UrlType {
        PAIRING, VERIFY_NUMBER, VERIFY_EMAIL
    }

    private UrlType type;
    private String token;

    ResourceUrlParser(UrlType type, String token) {
        this.type = type;
        this.token = token;
    }

    public static ResourceUrlParser fromUrl(String resourceUrl) {
        for (UrlMatcher matcher : matchers){
            ResourceUrlParser result = matcher.match(resourceUrl);
            if (result != null) {
                return result;
            }
        }
        // Reached for any URL no matcher accepts, including one with no scheme or an invalid
        // token; callers get an unchecked exception, not null.
        throw new IllegalStateException();
    }

    private static String getResourceString(final int id) {
        return ServiceLocator.getContext().getString(id);
    }

    public UrlType getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    static class PairingUrlMatcher implements UrlMatcher {
        String scheme;
        String host;
        String path;

        public PairingUrlMatcher(String scheme, String host, String path) {
            this.scheme = scheme;
            this.host = host;
            this.path = path;
        }

        @Override
        public ResourceUrlParser match(String resourceUrl) {
            // getScheme, getHost or getPath may return null. The resulting exception is logged and
            // turned into null, so fromUrl moves on to the next matcher.
            try {
                Uri resourceUri = Uri.parse(resourceUrl);
                if (!resourceUri.getScheme().equals(scheme)) return null;
                if (!resourceUri.getHost().equals(host)) return null;
                if (!resourceUri.getPath().equals(path)) return null;
                String token = resourceUri.getQueryParameter("t");
                if (token == null) return null;
                // A token containing any other character yields null here without a log entry.
                if (ResourceUrlParser.getTokenPattern().matcher(token).matches()) {
                    return new ResourceUrlParser(UrlType.PAIRING, token);
                }
            } catch (Exception e){
                Logger.errorWithCause(ResourceUrlParser.getLogTag(), "Error parsing resource URL", e);
            }
            return null;
        }
    }

    /**
     * Runs the same scheme, host, path and token checks as PairingUrlMatcher, but picks the type
     * only after a match.
     */
    static class VerifyUrlMatcher implements UrlMatcher {
        String scheme;
        String host;
        String path;

        public VerifyUrlMatcher(String scheme, String host, String path) {
            this.scheme = scheme;
            this.host = host;
            this.path = path;
        }

        @Override
        public ResourceUrlParser match(String resourceUrl) {
            try {
                Uri resourceUri = Uri.parse(resourceUrl);
                if (!resourceUri.getScheme().equals(scheme)) return null;
                if (!resourceUri.getHost().equals(host)) return null;
                if (!resourceUri.getPath().equals(path)) return null;
                String token = resourceUri.getQueryParameter("t");
                if (token == null) return null;
                if (ResourceUrlParser.getTokenPattern().matcher(token).matches()) {
                    // The type comes from the URL itself, and email is checked first. A host of
                    // "verify-email" or a path containing it gives VERIFY_EMAIL, the number form
                    // gives VERIFY_NUMBER, and anything else returns null.
                    if (resourceUri.getHost().equals(ResourceUrlParser.getVerifyEmailPath()) || resourceUri.getPath().contains(ResourceUrlParser.getVerifyEmailPath())) {
                        return new ResourceUrlParser(UrlType.VERIFY_EMAIL, token);
                    } else  if (resourceUri.getHost().equals(ResourceUrlParser.getVerifyNumberPath()) || resourceUri.getPath().contains(ResourceUrlParser.getVerifyNumberPath())) {
                        return new ResourceUrlParser(UrlType.VERIFY_NUMBER, token);
                    }
                }
            } catch (Exception e){
                Logger.errorWithCause(ResourceUrlParser.getLogTag(), "Error parsing verify-number URL", e);
            }
            return null;
        }
    }
}
