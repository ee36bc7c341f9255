/*
 * For each request, intercept builds a fresh consumer and picks its signer. It then has signpost
 * add the OAuth header through a request adapter and forwards the rebuilt OkHttp request. The
 * adapter lets signpost read the method, URL, headers and body of an immutable OkHttp Request. It
 * replaces the request whenever signpost sets a header or the URL, and unwrap hands back the final
 * one.
 */
package interceptor;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.exception.OAuthException;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.signature.OAuthMessageSigner;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import app.util.KeyPairManager;
import app.util.RsaSha1Signer;
import app.util.ServerClock;

/**
 * Signs every request with OAuth 1.0a (signpost) under the given consumer key and secret. As in the
 * SDK layer's TalvatixApiService, an RSA-SHA1 signer is used only once an RSA key is registered;
 * until then the request is signed with HMAC-SHA1. Form bodies are part of the signature; JSON
 * bodies are not (signpost reads only form-encoded payloads).
 */
public final class OAuthSigningInterceptor implements Interceptor {

    private final String consumerKey;
    private final String consumerSecret;
    /**
     * Fixed at construction; whether it is actually applied is decided again for each request.
     */
    private final OAuthMessageSigner signer;

    public OAuthSigningInterceptor(String consumerKey, String consumerSecret, OAuthMessageSigner signer) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.signer = signer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A new consumer per request: signpost keeps per-request state in the consumer.
        ServerClockOAuthConsumer consumer = new ServerClockOAuthConsumer(consumerKey, consumerSecret);
        try {
            // The key check only runs for an RsaSha1Signer, so KeyPairManager is never consulted
            // for other signer types.
            if (!(signer instanceof RsaSha1Signer) || KeyPairManager.isKeyRegistered()) {
                consumer.setMessageSigner(signer);
            }
        } catch (GeneralSecurityException e) {
            // A key-store failure is raised as IOException, the checked type intercept may throw.
            // The call then fails rather than being sent.
            throw new IOException("Could not read the registered key", e);
        }

        HttpRequest signed;
        try {
            signed = consumer.sign(new OkHttpRequestAdapter(chain.request()));
        } catch (OAuthException e) {
            // Thrown as IOException so the call fails through its callback.
            throw new IOException("Could not process request due to OAuth signing error", e);
        }
        // unwrap returns the adapter's last built request, which carries the Authorization header
        // signpost set.
        return chain.proceed((Request) signed.unwrap());
    }

    /**
     * Uses seconds on the server clock for the OAuth timestamp, as TalvatixOAuthConsumer does with
     * the SDK's clock.
     */
    private static final class ServerClockOAuthConsumer extends AbstractOAuthConsumer {

        private static final long serialVersionUID = 1L;

        ServerClockOAuthConsumer(String consumerKey, String consumerSecret) {
            super(consumerKey, consumerSecret);
        }

        @Override
        protected HttpRequest wrap(Object request) {
            // Used when signpost is handed a raw OkHttp Request rather than an adapter.
            return new OkHttpRequestAdapter((Request) request);
        }

        @Override
        protected String generateTimestamp() {
            // Whole seconds, truncated: 1,234,567 ms becomes 1234.
            return Long.toString(ServerClock.getServerTimeMillis() / 1000);
        }
    }

    /**
     * Signpost's view of an OkHttp request; header and URL changes build a new request, returned by
     * unwrap().
     */
    private static final class OkHttpRequestAdapter implements HttpRequest {

        /**
         * Not final, because each setter swaps in a new Request built from the previous one;
         * OkHttp requests cannot be changed in place.
         */
        private Request request;

        OkHttpRequestAdapter(Request request) {
            this.request = request;
        }

        @Override
        public String getMethod() {
            return request.method();
        }

        @Override
        public String getRequestUrl() {
            return request.url().toString();
        }

        @Override
        public void setRequestUrl(String url) {
            request = request.newBuilder().url(url).build();
        }

        @Override
        public void setHeader(String name, String value) {
            // header() replaces any existing value under the name, so the request ends with a
            // single value for it.
            request = request.newBuilder().header(name, value).build();
        }

        @Override
        public String getHeader(String name) {
            return request.header(name);
        }

        @Override
        public Map<String, String> getAllHeaders() {
            // Only the last value of a repeated header is kept, because request.header returns the
            // last one.
            Map<String, String> headers = new HashMap<>();
            for (String name : request.headers().names()) {
                headers.put(name, request.header(name));
            }
            return headers;
        }

        @Override
        public InputStream getMessagePayload() throws IOException {
            RequestBody body = request.body();
            // A request without a body, such as a GET, gives signpost no payload to read.
            if (body == null) {
                return null;
            }
            Buffer buffer = new Buffer();
            // The whole body is written into memory each time signpost asks for it.
            body.writeTo(buffer);
            return buffer.inputStream();
        }

        @Override
        public String getContentType() {
            RequestBody body = request.body();
            MediaType contentType = body != null ? body.contentType() : null;
            // The body's media type wins. The Content-Type header is only the fallback, for a body
            // without a type or for no body at all.
            return contentType != null ? contentType.toString() : request.header("Content-Type");
        }

        @Override
        public Object unwrap() {
            return request;
        }
    }
}
