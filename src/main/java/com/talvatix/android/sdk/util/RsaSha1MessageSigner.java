package com.talvatix.android.sdk.util;

import com.talvatix.android.shared.util.Log;

/**
 * Signs OAuth requests with the RSA-SHA1 signature method.
 */
public class RsaSha1MessageSigner extends oauth.signpost.signature.c_2 {
    private static String LOG_TAG = RsaSha1MessageSigner.class.getName();
    
    @Override
    public String getSignatureMethod() {
        return "RSA-SHA1";
    }
    
    @Override
    public String sign(r4.b_2 request, r4.a_2 consumer) throws q4.d_2 {
        // Build the OAuth signature base string, then sign it with the RSA key
        String baseString = new oauth.signpost.signature.e_2(request, consumer).a();

        byte[] bytes = null;
        try {
            bytes = TalvatixApiRsaKeyPairManager.sign(baseString.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            // Every signing failure is wrapped in the signpost exception type so callers handle a
            // single exception.
            throw new q4.d_2(e);
        }
        // trim() strips any trailing newline the base64 encoding may add.
        return base64Encode(bytes).trim();
    }
}
