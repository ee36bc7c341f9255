/*
 * Opens web links through a VIEW intent that carries its URL as data only when isUntrustedUrl
 * rejects nothing; otherwise the intent has no data. openUrl starts it and, when startActivity
 * throws ActivityNotFoundException, falls back to PrivacyStatementActivity with the URL as an
 * extra.
 */
package app.remote;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.talvatix.android.sdk.activities.PrivacyStatementActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UrlIntent extends Intent {
    public static final Companion Companion = new Companion(null);
    public static final int requestCode = 8;
    private final Context appContext;
    private final String url;

    public UrlIntent(Context context, String str) {
        super("android.intent.action.VIEW");
        Intrinsics.checkNotNullParameter(context, "context");
        this.appContext = context;
        this.url = str;
        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri parse = Uri.parse(str);
        Intrinsics.checkNotNullExpressionValue(parse, "parse(url)");
        if (!Companion.isUntrustedUrl(parse)) {
            setData(parse);
        }
    }

    /** Opens the URL in a browser, or in PrivacyStatementActivity when no browser takes it. */
    public static void open(Context context, String url) {
        Companion.openUrl(context, url);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void openUrl(Context context, String str) {
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                ContextCompat.startActivity(context, new UrlIntent(context, str), null);
            } catch (ActivityNotFoundException unused) {
                Intent intent = new Intent(context, PrivacyStatementActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The url extra is added only for a non-empty string, so a null or empty url opens
                // the activity without it.
                if (!(str == null || str.length() == 0)) {
                    intent.putExtra("url", str);
                }
                ContextCompat.startActivity(context, intent, null);
            }
        }

        /**
         * True unless the scheme is exactly https, no user info precedes the host, and the host is
         * one of the two listed below. For example, an http link, an https link with user info, or
         * an https link to any other host is untrusted.
         */
        public final boolean isUntrustedUrl(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            if (!Intrinsics.areEqual("https", uri.getScheme()) || uri.getUserInfo() != null) {
                return true;
            }
            if (Intrinsics.areEqual("www.company.example", uri.getHost()) || Intrinsics.areEqual("help.company.example", uri.getHost())) {
                return false;
            }
            return true;
        }
    }
}
