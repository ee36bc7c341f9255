package com.talvatix.android.sdk;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import talvatix.api.ApiRegistry;

import java.io.InputStream;

/**
 * Adds support for Glide to use the existing OkHttpClient to load images from the web
 */
public class TalvatixGlideAppModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Images fetched by GlideUrl go through the shared API OkHttpClient, so they use the same
        // client settings as API calls.
        registry.r(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(ApiRegistry.INSTANCE.getOkHttpClient()));
    }
}
