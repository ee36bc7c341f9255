/*
 * Parses a URI whose host is "totp" into its label and query parameters. The label supplies the
 * issuer and account; the query supplies algorithm, digits, period and secret, and every parameter
 * except secret is kept in remainingQuery. All parsing happens in the constructor. It throws
 * IllegalStateException on a wrong host, a missing path or query, a bad parameter or a missing
 * secret.
 */
package app.util;

import android.text.TextUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class TotpUri {

    private static String TAG = "s6.J";

    public String algorithm, label, uri, secret, account, issuer, remainingQuery;
    public int digits, period;
    private final String ssoDomain = "sso.vendor.example";

    private void applyDefaultIssuer() {
        String[] labelSplit = account.split("@");
        if (labelSplit.length == 2 && labelSplit[1].equals(ssoDomain)) {
            this.issuer = ssoDomain;
        } else if (labelSplit.length == 2) {
            this.issuer = labelSplit[1];
        }
    }

    private void parseLabel(String label) {
        this.label = label;
        String[] labelSegments = label.split(":");
        // "Acme:alice" gives issuer "Acme" and account "alice". "Acme:alice:x" keeps everything
        // after the first colon, untrimmed, as account "alice:x". A label with no colon becomes
        // the account, and because split drops trailing empties, "Acme:" also becomes account
        // "Acme".
        switch (labelSegments.length) {
            case 2:
                this.issuer = labelSegments[0].trim();
                this.account = labelSegments[1].trim();
                break;
            case 1:
                this.account = labelSegments[0].trim();
                break;
            default:
                this.issuer = labelSegments[0].trim();
                this.account = Arrays.stream(labelSegments, 1, labelSegments.length).collect(Collectors.joining(":"));
                break;
        }
        if (this.issuer == null) {
            applyDefaultIssuer();
        }
    }

    private void parseParameters(String query) {
        if (query == null) {
            return;
        }
        // Defaults are set before the loop, so a query without algorithm, digits or period yields
        // HmacSHA1, 6 and 30.
        algorithm = "HmacSHA1";
        digits = 6;
        period = 30;

        List<String> queryParameters = new ArrayList<>();

        String[] params = query.split("&");
        for (String p : params) {
            // A parameter without "=" or with an empty value is rejected; an "="
            // inside the value is cut off there.
            String[] kv = p.split("=");
            if (kv.length < 2) {
                throw new IllegalStateException("ParameterIsInvalidException");
            }
            String key = kv[0];
            String value = kv[1];
            if (!"secret".equals(key)) {
                queryParameters.add(p);
            }
            if ("algorithm".equals(key)) {
                // The value is upper-cased and prefixed, so "sha256" becomes "HmacSHA256"; the
                // algorithm name is not checked here.
                algorithm = String.format("Hmac%s", value.toUpperCase());
            } else if ("digits".equals(key)) {
                try {
                    digits = Integer.parseInt(value);
                } catch (NumberFormatException nfe) {
                    throw new IllegalStateException("ErrorParsingDigitsException");
                }
                if (digits < 6 || digits > 8) {
                    throw new IllegalStateException("IllegalNumberOfDigitsException");
                }
            } else if ("issuer".equals(key)) {
                // A query issuer that differs from the label's issuer moves the label issuer into
                // the account: label "Acme:alice" with issuer=Other gives account "Acme:alice" and
                // issuer "Other".
                if (issuer != null && account != null && !value.equals(issuer)) {
                    account = String.format("%s:%s", issuer, account);
                }
                issuer = value;
            } else if ("period".equals(key)) {
                try {
                    period = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    throw new IllegalStateException("IllegalPeriodException");
                }
                if (period <= 0) {
                    throw new IllegalStateException("NegativePeriodException");
                }
            } else if ("secret".equals(key)) {
                secret = value;
            } else {
                Logger.warn(TAG, String.format("Ignoring parameter %s.", key));
            }
        }
        // Unknown parameters are logged but still kept here; for "secret=X&digits=8&foo=1" this is
        // "digits=8&foo=1".
        remainingQuery = TextUtils.join("&", queryParameters);
    }

    public TotpUri(String uri) {
        this.uri = uri;
        // this.uri keeps the unescaped input. Escaping spaces and "#" stops URI.create from
        // rejecting spaces or treating "#" as the start of a fragment, and getPath and getQuery
        // return both characters decoded.
        uri = uri.replace(" ", "%20");
        uri = uri.replace("#", "%23");
        URI uriToParse = URI.create(uri);
        String host = uriToParse.getHost();
        if (host != null && host.equals("totp")) {
            if (uriToParse.getPath() != null && uriToParse.getQuery() != null) {
                // substring(1) drops the leading "/" of the path before the label is split.
                this.parseLabel(uriToParse.getPath().substring(1));
                this.parseParameters(uriToParse.getQuery());
                if (this.secret == null) {
                    throw new IllegalStateException("SecretIsNullException");
                }
            } else {
                throw new IllegalStateException("PathOrQueryAreInvalidException");
            }
        } else {
            FileLogger.INSTANCE.writeLog("[OathScanResult] Failed on Uri Host: " + uriToParse.getHost());

            throw new IllegalStateException("HostIsInvalidException");
        }
    }
}
