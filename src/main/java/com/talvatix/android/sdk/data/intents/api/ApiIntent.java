/*
 * Packages one API request as Intent extras addressed to the SDK's API service class: the
 * endpoint, request method, parameters, an optional base URI and OAuth consumer, retry settings
 * and a ResultReceiver. One constructor assembles a new request. The other rewraps an existing
 * Intent and checks that the required keys are present. Both constructors run initialize() first
 * to seed the retry defaults. fire() is the shortcut that builds a request and queues it with
 * TalvatixApiService.enqueueWork.
 */
package com.talvatix.android.sdk.data.intents.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.services.TalvatixApiService;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oauth.signpost.OAuthConsumer;

public class ApiIntent extends Intent {

    public static final int DEFAULT_RETRIES = 5;
    public static final int DEFAULT_RETRY_WAIT_MS = 500;

    public static final String REQUEST_METHOD_GET = "get";
    public static final String REQUEST_METHOD_POST = "post";

    public static final String KEY_ENDPOINT = "endpoint";
    public static final String KEY_REQUEST_METHOD = "method";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_BASE_URI = "base_uri";
    public static final String KEY_OAUTH_CONSUMER = "oauth_consumer";

    /**
     * Keys that verifyRequiredExtraKeys() checks; a subclass can supply a different list by
     * overriding getRequiredKeys().
     */
    private static final String[] REQUIRED_KEYS = new String[] {"retries", "retry_wait_ms"};

    public ApiIntent(Intent intent) {
        super(intent);
        // initialize() sets the defaults, then the incoming intent's extras are copied back over
        // them, so any retry values it carried are kept.
        initialize();
        putExtras(intent);
        // Runs last, after the copied extras are in place, and throws IllegalArgumentException
        // naming every key from getRequiredKeys() that is still absent, e.g. "[retries]".
        verifyRequiredExtraKeys();
    }

    /**
     * initialize() runs before the explicit setAction below, so the generic API action replaces
     * whatever getApiAction() returned. A null base URI or OAuth consumer leaves its key out
     * rather than storing null.
     */
    public ApiIntent(Context packageContext, String endpoint, String method, HashMap<String, String> params, URI baseUri, OAuthConsumer oauthConsumer, ResultReceiver receiver) {
        super(packageContext, TalvatixSDK.getServicesProvider().getApiServiceClass());
        initialize();
        setAction("com.google.android.actions.api.GENERIC");
        Bundle extras = new Bundle();
        extras.putString(KEY_ENDPOINT, endpoint);
        extras.putString(KEY_REQUEST_METHOD, method);
        extras.putSerializable(KEY_PARAMS, params);
        if (baseUri != null) {
            extras.putSerializable(KEY_BASE_URI, baseUri);
        }
        if (oauthConsumer != null) {
            extras.putSerializable(KEY_OAUTH_CONSUMER, oauthConsumer);
        }
        putExtras(extras);
        setResultReceiver(receiver);
    }

    /**
     * Builds a request from the same arguments and queues it with TalvatixApiService.enqueueWork;
     * nothing is returned to the caller.
     */
    public static void fire(Context cxt, String endpoint, String method, HashMap<String, String> params, URI baseUri, OAuthConsumer oauthConsumer, ResultReceiver receiver) {
        ApiIntent intent = new ApiIntent(cxt, endpoint, method, params, baseUri, oauthConsumer, receiver);
        TalvatixApiService.enqueueWork(cxt, intent);
    }

    /**
     * Hook used by initialize(); the base version returns the current action, so the copy
     * constructor keeps the action copied from the incoming intent.
     */
    protected String getApiAction() {
        return getAction();
    }

    protected List<String> getRequiredKeys() {
        return Collections.unmodifiableList(Arrays.asList(REQUIRED_KEYS));
    }

    /**
     * Returns null if no receiver extra was ever stored.
     */
    public ResultReceiver getResultReceiver() {
        return (ResultReceiver) this.getParcelableExtra("api_result_receiver");
    }

    /**
     * Falls back to DEFAULT_RETRIES (5) when the extra is missing, although initialize() normally
     * stores it.
     */
    public int getRetries() {
        return getIntExtra("retries", DEFAULT_RETRIES);
    }

    public int getRetryWaitMs() {
        return getIntExtra("retry_wait_ms", DEFAULT_RETRY_WAIT_MS);
    }

    protected void initialize() {
        setAction(getApiAction());
        putExtra("retries", DEFAULT_RETRIES);
        putExtra("retry_wait_ms", DEFAULT_RETRY_WAIT_MS);
    }

    public void setResultReceiver(ResultReceiver receiver) {
        putExtra("api_result_receiver", receiver);
    }

    public void setRetries(int retries) {
        putExtra("retries", retries);
    }

    public void setRetryWaitMs(int retryWaitMs) {
        putExtra("retry_wait_ms", retryWaitMs);
    }

    protected void verifyRequiredExtraKeys() {
        List<String> missingKeys = new ArrayList<>();
        for (String key : getRequiredKeys()) {
            if (!hasExtra(key)) {
                missingKeys.add(key);
            }
        }
        if (!missingKeys.isEmpty()) {
            throw new IllegalArgumentException("Missing required extras: " + missingKeys);
        }
    }
}
