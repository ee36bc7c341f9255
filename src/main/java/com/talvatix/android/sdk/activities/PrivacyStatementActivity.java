/*
 * Shows a privacy statement in a WebView with JavaScript and DOM storage on and file access off.
 * Navigation is limited to https URLs that have no user info and whose host is one of two fixed
 * names. shouldBlockUrl is the one check used both for the starting URL from the "url" extra and
 * for every link the page tries to open. On destroy, web storage and cookies are wiped so nothing
 * from the session remains.
 */
package com.talvatix.android.sdk.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.bindings.WebContentBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;

public final class PrivacyStatementActivity extends Activity {

    public static final Companion Companion = new Companion(null);

    private WebContentBinding binding;

    private static final String TAG = PrivacyStatementActivity.class.getName();

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        LocationPermissions.preventScreenshots(this);

        // Inflate binding and set root
        binding = WebContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Apply custom fonts to the entire view hierarchy
        FontApplier.applyFontsTo(binding.getRoot());

        // Configure the WebView
        WebView webView = binding.webView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Cookie settings are reapplied on each navigation attempt: third-party cookies
                // are refused for this view and first-party cookies stay allowed.
                CookieManager.getInstance().setAcceptThirdPartyCookies(view, false);
                CookieManager.getInstance().setAcceptCookie(true);
                // Returning true cancels the load, so a blocked URL is simply not opened. An
                // allowed URL returns false and the WebView loads it itself.
                return PrivacyStatementActivity.this.shouldBlockUrl(uri);
            }
        });

        // Prefer an allowed URL provided via intent extra; fall back to built-in privacy URL
        String urlExtra = getIntent().getStringExtra("url");
        // A missing extra, or one that fails the check, falls back to the built-in privacy URL.
        // For example, an http link passed in the extra is ignored.
        String url = urlExtra != null && !shouldBlockUrl(Uri.parse(urlExtra))
                ? urlExtra
                : getString(R.string.privacy_url);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the DOM storage the page used. removeAllCookies then runs with no callback, and
        // flush writes the cleared cookie state to storage.
        android.webkit.WebStorage.getInstance().deleteAllData();

        // Clear the web views cookies and data
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    private boolean shouldBlockUrl(Uri uri) {
        // A URL is blocked if its scheme is not exactly "https", if it carries user info before
        // the host, or if its host is neither allowed name. A null scheme or host compares
        // unequal, so it is blocked.
        return (
                !Intrinsics.areEqual("https", uri.getScheme())
                        || uri.getUserInfo() != null
                        || (!Intrinsics.areEqual("www.privacy-docs.example", uri.getHost())
                        && !Intrinsics.areEqual("help.privacy-docs.example", uri.getHost()))
        );
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
