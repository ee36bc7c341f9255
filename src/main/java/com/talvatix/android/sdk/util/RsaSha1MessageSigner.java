package com.talvatix.android.sdk.util;

import app.util.Logger;

/**
 * Signs OAuth requests with the RSA-SHA1 signature method.
 */
public class RsaSha1MessageSigner extends oauth.signpost.signature.OAuthMessageSigner {
    private static String LOG_TAG = RsaSha1MessageSigner.class.getName();
    
    @Override
    public String getSignatureMethod() {
        return "RSA-SHA1";
    }
    
    @Override
    public String sign(oauth.signpost.http.HttpRequest request, oauth.signpost.http.HttpParameters consumer) throws oauth.signpost.exception.OAuthMessageSignerException {
        // Build the OAuth signature base string, then sign it with the RSA key
        String baseString = new oauth.signpost.signature.SignatureBaseString(request, consumer).generate();

        byte[] bytes = null;
        try {
            bytes = TalvatixApiRsaKeyPairManager.sign(baseString.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, e.getMessage(), e);
            // Every signing failure is wrapped in the signpost exception type so callers handle a
            // single exception.
            throw new oauth.signpost.exception.OAuthMessageSignerException(e);
        }
        // trim() strips any trailing newline the base64 encoding may add.
        return base64Encode(bytes).trim();
    }
}
