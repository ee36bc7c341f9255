package com.talvatix.android.sdk.util;

import oauth.signpost.basic.DefaultOAuthConsumer;

/**
 * An OAuth consumer to be used for signing OAuth requests for Talvatix API calls.
 * Uses seconds since epoch for the timestamp.
 */
public class TalvatixOAuthConsumer extends DefaultOAuthConsumer {

    private static final long serialVersionUID = 1L;

    public TalvatixOAuthConsumer(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }

    @Override
    protected String generateTimestamp() {
        // OAuth timestamps are whole seconds; integer division truncates, e.g. 1500999 ms gives
        // "1500".
        long currentTimeInSeconds =
                GlobalClock.currentGlobalTimeMillis() / 1000;
        return Long.toString(currentTimeInSeconds);
    }

}
