/*
 * An OkHttp interceptor. intercept rebuilds each outgoing request with three headers set,
 * replacing any earlier values of the same names, and passes it on down the chain. The User-Agent
 * is built once from a string resource, the package's version name and the platform API level,
 * then reused for every later request.
 */
package interceptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talvatix.android.sdk.R;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

import app.util.Logger;

/**
 * Adds the headers that come from the app's context to every request, as the SDK layer's
 * TalvatixApiService does: the User-Agent (name, app version and Android API level), the device
 * language, and no caching.
 */
public final class ContextInterceptor implements Interceptor {

    private static final String TAG = ContextInterceptor.class.getName();

    private final Context context;
    private String userAgent;

    public ContextInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The locale is read on every request, so a change of the default locale shows in the next
        // call. Locale.toString gives forms such as en_US.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", getUserAgent())
                .header("Accept-Language", Locale.getDefault().toString())
                .header("Cache-Control", "no-cache, no-store")
                .build());
    }

    private String getUserAgent() {
        if (userAgent == null) {
            String appVersionName = "";
            try {
                appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // The version part is left empty rather than failing the request.
                Logger.errorWithCause(TAG, "Unable to find package name", e);
            }
            // For the resource text Foo, version 2.1 and API 33, this gives Foo/2.1 (API 33).
            userAgent = String.format("%s/%s (API %s)", context.getString(R.string.authenticator_sdk_user_agent), appVersionName, Build.VERSION.SDK_INT);
        }
        return userAgent;
    }
}
