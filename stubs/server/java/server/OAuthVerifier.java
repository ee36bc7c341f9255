// Stand-in for the authenticator's server (which can't be had): checks the OAuth 1.0a signature
// of each call the two clients send (signpost, HMAC-SHA1 or RSA-SHA1, per RFC 5849).
package server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Builds the RFC 5849 signature base string of a request and checks its signature. */
final class OAuthVerifier {

    /** The oauth_* values of one request (signature already removed from {@link #signed}). */
    static final class Signed {
        String consumerKey, method, signature, timestamp, nonce;
        final List<String[]> signed = new ArrayList<>(); // decoded name/value pairs that are signed
    }

    private OAuthVerifier() {}

    /** RFC 3986 percent-encoding as OAuth wants it (unreserved: ALPHA DIGIT - . _ ~). */
    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8)
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /** What the SDK client does to body values before signpost sees them (URLEncoder, + as %20). */
    private static String sdkEnc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Parses "a=1&b=2" into decoded pairs, as OAuth.decodeForm does. */
    static List<String[]> decodeForm(String form) {
        List<String[]> out = new ArrayList<>();
        if (form == null || form.isEmpty()) return out;
        for (String part : form.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            out.add(eq < 0 ? new String[]{dec(part), ""}
                           : new String[]{dec(part.substring(0, eq)), dec(part.substring(eq + 1))});
        }
        return out;
    }

    /**
     * Collects the oauth parameters (Authorization header, else query or form) and the other
     * signed parameters (query, plus the body when it is form-encoded). signature is null when
     * the request carries none.
     */
    static Signed collect(String authorizationHeader, List<String[]> query, List<String[]> form) {
        Signed s = new Signed();
        List<String[]> all = new ArrayList<>(query);
        all.addAll(form);
        if (authorizationHeader != null && authorizationHeader.regionMatches(true, 0, "OAuth ", 0, 6)) {
            for (String part : authorizationHeader.substring(6).split(",")) {
                int eq = part.indexOf('=');
                if (eq < 0) continue;
                String name = part.substring(0, eq).trim();
                String value = part.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                if (name.startsWith("oauth_")) all.add(new String[]{dec(name), dec(value)});
            }
        }
        for (String[] p : all) {
            switch (p[0]) {
                case "oauth_signature": s.signature = p[1]; continue;
                // realm is left out of the signed set wherever it appears, including the query
                // string and form body. RFC 5849 leaves it out only when it comes in the
                // Authorization header. So a request that carries realm as a query or form
                // parameter and was signed by the RFC rules builds a different base string here.
                case "realm": continue;
                case "oauth_consumer_key": s.consumerKey = p[1]; break;
                case "oauth_signature_method": s.method = p[1]; break;
                case "oauth_timestamp": s.timestamp = p[1]; break;
                case "oauth_nonce": s.nonce = p[1]; break;
                default:
            }
            s.signed.add(p);
        }
        return s;
    }

    /** method&enc(url)&enc(sorted params); sdkStyle encodes values as the SDK client does. */
    static String baseString(String method, String normalizedUrl, List<String[]> params, boolean sdkStyle) {
        List<String[]> encoded = new ArrayList<>();
        for (String[] p : params) {
            boolean oauth = p[0].startsWith("oauth_");
            encoded.add(new String[]{enc(p[0]), sdkStyle && !oauth ? sdkEnc(p[1]) : enc(p[1])});
        }
        encoded.sort(Comparator.<String[], String>comparing(p -> p[0]).thenComparing(p -> p[1]));
        StringBuilder sb = new StringBuilder();
        for (String[] p : encoded) {
            if (sb.length() > 0) sb.append('&');
            sb.append(p[0]).append('=').append(p[1]);
        }
        return method.toUpperCase() + "&" + enc(normalizedUrl) + "&" + enc(sb.toString());
    }

    /** scheme://host[:port]/path, lower-case, default port dropped (as signpost normalizes). */
    static String normalizeUrl(String scheme, String host, String rawPath) {
        String authority = host.toLowerCase();
        if ((scheme.equals("http") && authority.endsWith(":80")) || (scheme.equals("https") && authority.endsWith(":443"))) {
            authority = authority.substring(0, authority.lastIndexOf(':'));
        }
        return scheme + "://" + authority + (rawPath == null || rawPath.isEmpty() ? "/" : rawPath);
    }

    /**
     * True when the signature verifies: HMAC-SHA1 with consumerSecret&amp; (no token), or
     * RSA-SHA1 with the given public key. Both the RFC encoding and the SDK client's encoding of
     * body values are tried (they differ only for '*' and '~').
     */
    static boolean verify(Signed s, String method, String url, String consumerSecret, PublicKey rsaKey) {
        byte[] given;
        try {
            given = Base64.getMimeDecoder().decode(s.signature);
        } catch (IllegalArgumentException e) {
            return false;
        }
        for (boolean sdkStyle : new boolean[]{false, true}) {
            byte[] base = baseString(method, url, s.signed, sdkStyle).getBytes(StandardCharsets.UTF_8);
            try {
                if ("HMAC-SHA1".equals(s.method) && consumerSecret != null) {
                    Mac mac = Mac.getInstance("HmacSHA1");
                    mac.init(new SecretKeySpec((enc(consumerSecret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                    if (MessageDigest.isEqual(mac.doFinal(base), given)) return true;
                } else if ("RSA-SHA1".equals(s.method) && rsaKey != null) {
                    Signature sig = Signature.getInstance("SHA1withRSA");
                    sig.initVerify(rsaKey);
                    sig.update(base);
                    if (sig.verify(given)) return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
