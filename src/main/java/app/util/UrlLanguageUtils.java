/*
 * Appends "&language=" and the localized language string resource to the URL. This assumes the URL
 * already has a query string, and the value is not encoded.
 */
package app.util;

import android.content.Context;

import app.R;

public abstract class UrlLanguageUtils {

    public static final String appendLanguage(Context context, String url) {
        String formattedUrl = url + "&language=" + context.getString(R.string.language);

        return formattedUrl;

    }
}
