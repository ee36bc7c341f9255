/*
 * Signs OAuth requests with RSA-SHA1. sign builds the signature base string from the request and
 * consumer parameters, signs its UTF-8 bytes through KeyPairManager, and returns the Base64 form.
 * Any signing failure is logged and rethrown as OAuthMessageSignerException.
 */
package app.util;

import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.signature.OAuthMessageSigner;
import oauth.signpost.signature.SignatureBaseString;

public class RsaSha1Signer extends OAuthMessageSigner {
    private static String logTag = "s6.W";

    @Override
    public String getSignatureMethod() {
        return "RSA-SHA1";
    }

    @Override
    public String sign(HttpRequest aRequest, HttpParameters aConsumerCredentials)
            throws OAuthMessageSignerException {
        String sbs = new SignatureBaseString(aRequest, aConsumerCredentials).generate();
        byte[] rawSignature = null;
        try {
            rawSignature = KeyPairManager.signData(sbs.getBytes("UTF-8"));
        } catch (Exception e1) {
            Logger.errorWithCause(logTag, e1.getMessage(), e1);
            throw new OAuthMessageSignerException(e1);
        }

        // trim removes any whitespace around the encoded signature before it is returned.
        return base64Encode(rawSignature).trim();
    }
}
