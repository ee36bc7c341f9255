/*
 * Runs SDK API requests as queued background work. Each work intent carries endpoint, method,
 * parameters, base URI and an optional OAuth consumer in its extras, and results go back through
 * the intent's ResultReceiver. GET and POST both build a connection with timeouts, optional
 * certificate pinning and SDK headers, sign it, connect, treat any status of 300 or above as an
 * error, and read the body as JSON, Base64 image text or raw text. Results reach the receiver with
 * code 0 as Bundles, failures with code -1. A static queue holds runnables until the first work
 * item starts.
 */
package com.talvatix.android.sdk.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;

import androidx.core.app.JobIntentService;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.intents.api.ApiIntent;
import com.talvatix.android.sdk.util.GlobalClock;
import com.talvatix.android.sdk.util.RsaSha1MessageSigner;
import com.talvatix.android.sdk.util.SalesforceTLSSocketFactory;
import com.talvatix.android.sdk.util.TalvatixApiRsaKeyPairManager;
import com.talvatix.android.sdk.util.TalvatixOAuthConsumer;
import app.util.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.http.HttpParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TalvatixApiService extends JobIntentService {
	public static String LOG_TAG = TalvatixApiService.class.getSimpleName();
    /**
     * enqueueWork always passes this id, as JobIntentService needs the same id for this service
     * class on every enqueue.
     */
    public static int JOB_ID = 1000;
    /**
     * Placed in the Accept header as application/vnd.talvatix.<level>+json and also returned by
     * the service class provider.
     */
    public static final String FEATURE_SUPPORT_LEVEL = "hank";

	/**
	 * Becomes true when the first work item runs in this process and is never reset here; until
	 * then runWhenServiceAvailable queues runnables in waitingForService.
	 */
	private static boolean serviceAvailable = false;
	private static Queue<Runnable> waitingForService = new ConcurrentLinkedQueue<Runnable>();
	/**
	 * Built once per process by getUserAgentString and reused by every later request.
	 */
	private static String userAgentString = null;
	private static final String PNG_IMAGE_CONTENT_TYPE = "image/png";
	private static final String JPEG_IMAGE_CONTENT_TYPE = "image/jpeg";
	private static final String GIF_IMAGE_CONTENT_TYPE = "image/gif";
	private static final String TEXT_CONTENT_TYPE = "text/html";
	/**
	 * Characters read per chunk by slurpAndClose; longer bodies take several chunks.
	 */
	private static final int CHAR_ARRAY_BUFFER_SIZE = 1024;

    /**
     * Used for both the connect timeout and the read timeout.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;

    /**
     * Per-instance cache, filled on the first HTTPS request made while a trusted key store is
     * configured.
     */
    private SSLSocketFactory sslSocketFactory = null;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, TalvatixApiService.class, JOB_ID, intent);
    }

    /**
     * GET path: params become the query string, the connection is signed when a consumer is given,
     * and the content type picks the reader. Image types give a Base64 string, a type containing
     * text/html gives the raw body, and any other type is parsed as JSON.
     */
    private <T> T getForIntent(ApiIntent apiIntent, URI baseUri, String endpoint, Map<String, String> params, TalvatixOAuthConsumer oAuthConsumer) throws IOException {
		
		URL url = getUrlFromComponents(baseUri, endpoint, params);
		HttpURLConnection connection = openAndSignHttpConnection(url, oAuthConsumer);

		// getContentType connects and reads the headers, so the request is already sent here; a
		// response without Content-Type becomes an HttpResponseException with the status code.
		if(connection.getContentType()==null) {
			throw new HttpResponseException(connection.getResponseCode(),  "empty content type");
		}
		if (isImageContentType(connection)) {
			return requestImageAsBase64EncodedString(apiIntent, connection);
		}
		else if (isTextContentType(connection)) {
			return requestRaw(apiIntent, connection);
		}
		return requestJSON(apiIntent, connection);
	}

	/**
	 * Builds the pinned socket factory once and caches it in sslSocketFactory for later calls on
	 * this instance.
	 */
	private SSLSocketFactory getPinnedSSLSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {

		if (sslSocketFactory == null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				// Pre-Lollipop devices use a custom TLS socket factory
				sslSocketFactory = new SalesforceTLSSocketFactory();
			} else {
				// 2. Pin the cert: Get the certificate in a KeyStore
				KeyStore keyStore = TalvatixSDK.getTrustedHttpsCertificateKeyStore();

				// 1. Validate cert by using a TrustManagerFactory created with the pinned key store.
				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				// A trust manager built from this key store accepts only server chains that lead
				// to a certificate in it, instead of the platform's default trust anchors.
				tmf.init(keyStore);

				// 3. Use the TrustManagerFactory to get the SSLContext and create a socket.
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// No key managers, so no client certificate is offered; a null SecureRandom lets
				// the provider choose its default.
				sslContext.init(null, tmf.getTrustManagers(), null);

				sslSocketFactory = sslContext.getSocketFactory();
			}
		}

		return sslSocketFactory;
	}

	private URL getUrlFromComponents(URI baseUri, String endpoint, Map<String, String> params) throws UnsupportedEncodingException, MalformedURLException {
		if (params != null && params.size() > 0) {
			endpoint += "?"+urlEncodeUTF8(params, "UTF-8");
		}
		
		return baseUri.resolve(endpoint).toURL();
	}

	/**
	 * Builds the value once as <sdk agent string>/<app versionName> (API <SDK_INT>), such as
	 * .../1.4 (API 29); if the package lookup fails the version part stays empty.
	 */
	private String getUserAgentString() {
		if (userAgentString == null) {

			String appVersionName = "";
			try {
				appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.errorWithCause(LOG_TAG, "Unable to find package name", e);
			}
			
			userAgentString = String.format("%s/%s (API %s)", getString(R.string.authenticator_sdk_user_agent), appVersionName, Build.VERSION.SDK_INT);
		}
		return userAgentString;
	}

	/**
	 * Errors from the request itself reach the receiver through handleRequestError; errors before
	 * that point, such as a malformed intent, are only logged and the receiver hears nothing.
	 */
	private void handleApiCall(Intent apiIntentBase) {
		try {
			ApiIntent apiIntent = new ApiIntent(apiIntentBase);
			ResultReceiver receiver = apiIntent.getResultReceiver();
			Bundle extras = apiIntent.getExtras();

			String endpoint = extras.getString("endpoint");
			String method = extras.getString("method");
			@SuppressWarnings("unchecked")
			Map<String, String> params = (Map<String, String>) extras.getSerializable("params");
			URI baseUri = (URI) extras.getSerializable("base_uri");

			OAuthConsumer requestConsumer = (OAuthConsumer) extras.getSerializable("oauth_consumer");
			TalvatixOAuthConsumer oAuthConsumer = null;
			// A fresh consumer is built from the key and secret in the extras; the RSA-SHA1 signer
			// is set only once some key pair has been registered.
			if (requestConsumer != null) {
				oAuthConsumer = new TalvatixOAuthConsumer(requestConsumer.getConsumerKey(), requestConsumer.getConsumerSecret());
				if (TalvatixApiRsaKeyPairManager.isAnyKeySuccessfullyRegistered())
				{
					oAuthConsumer.setMessageSigner(new RsaSha1MessageSigner());
				}
			}
			try {
				Object responseObject;
				// Method names match exactly, so "GET" or a missing method ends in
				// handleRequestError as an unexpected error.
				if (method.equals("get")) {
					responseObject = getForIntent(apiIntent, baseUri, endpoint, params, oAuthConsumer);
				} else if (method.equals("post")) {
					responseObject = post(apiIntent, baseUri, endpoint, params, oAuthConsumer);
				} else {
					throw new RuntimeException(String.format("Invalid request method %s", method));
				}

				if (receiver != null) {
					// Result code 0 means success; toBundle describes how the object's values are
					// flattened.
					if (responseObject instanceof JSONObject) {
						receiver.send(0, toBundle((JSONObject) responseObject));
					} else if (responseObject instanceof String) {
						// Both a Base64 image and a raw text body arrive as a String and are sent
						// under the single key image_url.
						HashMap<String, String> imageUrlHashMap = new HashMap<String, String>();
						imageUrlHashMap.put("image_url", (String) responseObject);
						JSONObject json = new JSONObject(imageUrlHashMap);
						receiver.send(0, toBundle(json));
					} else if (responseObject instanceof JSONArray) {
						JSONArray jsonArray = (JSONArray) responseObject;
						// A non-empty array whose first element is not the string OK sends one
						// Bundle per element, so the receiver gets several callbacks; an empty
						// array, or one starting with OK, sends a single null Bundle. An element
						// that is not a JSON object throws and the error path runs after the
						// earlier elements were already sent.
						if (jsonArray.length() > 0 && !jsonArray.get(0).equals("OK")) {
							for (int i = 0; i < jsonArray.length(); i++) {
								receiver.send(0, toBundle(jsonArray.getJSONObject(i)));
							}
						} else {
							receiver.send(0, null);
						}
					} else {
						// Other values from JSONTokener, such as a number, boolean or JSON null,
						// end here and are reported as an unexpected error.
						throw new Exception("Unknown Response type: " + responseObject.getClass().toString());
					}
				}
			} catch (Exception e) {
				handleRequestError(e, receiver);
			}
		} catch (Exception e) {
			Logger.errorWithCause(LOG_TAG, "Error dispatching API Request", e);
		}
	}

	/**
	 * Always throws an HttpResponseException with the status and body. Before that, a 405 whose
	 * body contains "error_code": then ERROR_CODE_MODE_MODE_NOT_ENABLED, with exactly one space
	 * after the colon, opens the update-required activity.
	 */
	private void handleHttpResponseError(ApiIntent apiIntent, int responseCode, String responseText) throws HttpResponseException {
		// Determine if we got an upgrade required error
        final int ERROR_CODE_MODE_MODE_NOT_ENABLED = 800;

		String explanation = null;
        if(responseCode == 405 && responseText.contains(String.format(Locale.getDefault(), "\"error_code\": %d", ERROR_CODE_MODE_MODE_NOT_ENABLED))) {
		    notifyUserToUpgrade();
        }

		throw new HttpResponseException(responseCode, explanation, responseText);
	}

	/**
	 * Sends result code -1 with a reason and the exception. Subclasses are tested before
	 * IOException so they keep their own prefix: a ConnectException gives "Could not connect to
	 * API server: <message>", and an HttpResponseException, being a ClientProtocolException, gives
	 * "Http protocol error: <message>".
	 */
	private void handleRequestError(Exception e, ResultReceiver receiver) {
		Logger.errorWithCause(LOG_TAG, "API request error", e);

		if (receiver != null) {
			String errorDescriptionPrefix = "Unexpected error type";
			if (e instanceof ConnectException) {
				errorDescriptionPrefix = "Could not connect to API server";
			} else if (e instanceof UnknownHostException) {
				errorDescriptionPrefix = "Unknown HTTP Host";
			} else if (e instanceof ClientProtocolException) {
				errorDescriptionPrefix = "Http protocol error";
			} else if (e instanceof IOException) {
				errorDescriptionPrefix = "Connection error";
			} else if (e instanceof JSONException) {
				errorDescriptionPrefix = "Unexpected response format";
			}
			Bundle errorBundle = new Bundle();
			errorBundle.putString("reason", errorDescriptionPrefix + ": " + e.getMessage());
			// The exception goes in as a Serializable, which is why HttpResponseException keeps
			// its Bundle transient and can rebuild it from responseText.
			errorBundle.putSerializable("exception", e);
			receiver.send(-1, errorBundle);
		}
	}

	/**
	 * Compares the whole header exactly, so a value with parameters after the type does not count
	 * as an image.
	 */
	private boolean isImageContentType(HttpURLConnection connection) {
		String contentType = connection.getContentType();
		if (contentType.equals(PNG_IMAGE_CONTENT_TYPE) || contentType.equals(JPEG_IMAGE_CONTENT_TYPE) || contentType.equals(GIF_IMAGE_CONTENT_TYPE)) {
			return true;
		}
		return false;
	}

    private boolean isTextContentType(HttpURLConnection connection) {
        // Substring match, so text/html; charset=utf-8 also counts as text.
        return connection.getContentType().contains(TEXT_CONTENT_TYPE);
    }

    /**
     * connect is ignored if getContentType already opened the connection. The Date header updates
     * the global clock before the status check, so error responses update it too. Any status of
     * 300 or above, redirects included, reads the error stream and throws.
     */
    private void makeUrlConnectionAndHandleResponseError(HttpURLConnection connection, ApiIntent apiIntent) throws IOException {
		connection.connect();
		int responseCode = connection.getResponseCode();

		updateClockSkewFromResponseDateHeader(connection);

		if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
			String error = slurpAndClose(connection.getErrorStream(), CHAR_ARRAY_BUFFER_SIZE);
			Logger.error(LOG_TAG, "Received error response from server: " + error);
			handleHttpResponseError(apiIntent, responseCode, error);
		}
    }

    /**
     * Started from a service context, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to
     * succeed.
     */
    private void notifyUserToUpgrade() {
        Intent updateActivtyLaunchIntent = new Intent();
        updateActivtyLaunchIntent.setClass(this, TalvatixSDK.getActivityClassSpecifier().getUpdateRequiredActivityClass());
        updateActivtyLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(updateActivtyLaunchIntent);
    }

    /**
     * Used only by the GET path; post signs its own connection so the body parameters join the
     * signature. A signing failure becomes a RuntimeException, reported as an unexpected error.
     */
    private HttpURLConnection openAndSignHttpConnection(URL url, TalvatixOAuthConsumer oAuthConsumer) throws IOException {
		HttpURLConnection connection = openHttpConnection(url);
		connection.setUseCaches(false);
		connection.setRequestProperty("Cache-Control", "no-cache, no-store");

		if (oAuthConsumer != null) {
			try {
				oAuthConsumer.sign(connection);
			} catch (Exception e) {
				Logger.errorWithCause(LOG_TAG, "Failed to sign oauth request: " + e.getMessage(), e);
				throw new RuntimeException("Could not process request due to OAuth signing error", e);
			}
		}
		return connection;
	}

	/**
	 * Opens but does not connect. Pinning applies only to HTTPS URLs and only when the SDK has a
	 * trusted key store configured; otherwise platform default trust is used. If the pinned
	 * factory cannot be built the request fails instead of falling back.
	 */
	private HttpURLConnection openHttpConnection(URL url) throws IOException {

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(CONNECT_TIMEOUT_MS);

        if (connection instanceof HttpsURLConnection) {

            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;

            if (TalvatixSDK.isTrustedHttpsCertificateKeyStoreConfigured()) {

                try {
                    SSLSocketFactory sslSocketFactory = getPinnedSSLSocketFactory();
                    httpsConnection.setSSLSocketFactory(sslSocketFactory);
                } catch (GeneralSecurityException e) {
                    Logger.error(LOG_TAG, "Unable to get pinned certificate socket factory");
                    throw new RuntimeException("Error specifying pinned SSL certificates", e);
                }
            }
        }

		connection.setUseCaches(false);
		connection.setRequestProperty("Accept", String.format("application/vnd.talvatix.%s+json", FEATURE_SUPPORT_LEVEL));
		connection.setRequestProperty("User-Agent", getUserAgentString());
		connection.setRequestProperty("Cache-Control", "no-cache, no-store");
		// Sends the locale's toString form, such as en_US with an underscore.
		connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
		return connection;
	}

	/**
	 * POST path, expecting a non-null consumer: params go both into the OAuth signature and into a
	 * form-encoded body. Signing must come before getOutputStream, because opening that stream
	 * sends the headers and none can be set afterwards. The reply is always parsed as JSON,
	 * whatever its content type.
	 */
	private <T> T post(ApiIntent apiIntent, URI baseUri, String endpoint, Map<String, String> params, TalvatixOAuthConsumer oAuthConsumer) throws IOException {

		HttpURLConnection connection = openHttpConnection(baseUri.resolve(endpoint).toURL());

		connection.setRequestMethod("POST");

		// Body parameters to include in the OAuth signature
		HttpParameters additionalParameters = new HttpParameters();

		if (params != null) {
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<java.lang.String, java.lang.String> paramPair = iterator.next();

				// Replace any nulls with blank strings.
				String valueAsString = (paramPair.getValue() == null ? "" : URLEncoder.encode(paramPair.getValue(), "UTF-8").replace("+", "%20"));

				additionalParameters.put(paramPair.getKey(), valueAsString);
			}
		}

		oAuthConsumer.setAdditionalParameters(additionalParameters);
		try {
			oAuthConsumer.sign(connection);
		} catch (Exception e) {
			Logger.errorWithCause(LOG_TAG, "Failed to sign oauth request: " + e.getMessage(), e);
			throw new RuntimeException("Could not process request due to OAuth signing error", e);
		}

		if (params != null) {
			connection.setDoOutput(true);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(connection.getOutputStream());
			String paramsString = urlEncodeUTF8(params, "UTF-8");

			bufferedOutputStream.write(paramsString.getBytes());

			bufferedOutputStream.close();
		}

		return requestJSON(apiIntent, connection);
	}
	
	/**
	 * Reads the whole body into memory in 1024-byte chunks and returns it Base64-encoded;
	 * Base64.DEFAULT inserts line breaks in the output. The connection is disconnected whether or
	 * not reading succeeds.
	 */
	private <T> T requestImageAsBase64EncodedString(ApiIntent apiIntent,HttpURLConnection connection) throws IOException {
		Object item = null;
		try {
			makeUrlConnectionAndHandleResponseError(connection, apiIntent);

			DataInputStream inputStream = new DataInputStream(connection.getInputStream());
		    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		    byte[] buffer = new byte[1024];
		    int nread = inputStream.read(buffer);
		    while (-1 != nread) {
		      outputStream.write(buffer, 0, nread);
		      nread = inputStream.read(buffer);
		    }
		    inputStream.close();
		    String imageB64String = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
			item = (T) imageB64String;
		} finally {
			connection.disconnect();
		}

		return (T) item;
	}

	/**
	 * Parses with JSONTokener.nextValue, so the result may be a JSONObject, a JSONArray or a plain
	 * value; a body that is not JSON, an empty one included, becomes a ClientProtocolException.
	 * Status errors surface as HttpResponseException before the body is read.
	 */
	private <T> T requestJSON(ApiIntent apiIntent, HttpURLConnection connection) throws IOException {
		Object item = null;
		try {
			makeUrlConnectionAndHandleResponseError(connection, apiIntent);

			String response = slurpAndClose(connection.getInputStream(), CHAR_ARRAY_BUFFER_SIZE);
			try {
				item = new JSONTokener(response).nextValue();
			} catch (JSONException e) {
				throw new ClientProtocolException("Could not interpret response as JSON", e);
			}
		} catch (SSLHandshakeException e) {
			throw e;
		} catch (HttpResponseException e) {
			throw e;
		} finally {
			connection.disconnect();
		}

		return (T) item;
	}

    /**
     * Returns the body decoded as UTF-8 text, for text/html responses.
     */
    private <T> T requestRaw(ApiIntent apiIntent, HttpURLConnection connection) throws IOException {
        Object item = null;
        try {
            makeUrlConnectionAndHandleResponseError(connection, apiIntent);
            item = (T) slurpAndClose(connection.getInputStream(), CHAR_ARRAY_BUFFER_SIZE);
        } finally {
            connection.disconnect();
        }

        return (T) item;
    }

	/**
	 * Before any work item has started in this process the runnable waits in the queue and later
	 * runs on the work thread; afterwards it runs at once on the caller's thread.
	 */
	public static void runWhenServiceAvailable(Runnable runnable) {
		if (serviceAvailable) {
			runnable.run();
		} else {
			waitingForService.add(runnable);
		}
	}

	/**
	 * Decodes the stream as UTF-8, reading up to bufferSize chars at a time until end of stream,
	 * then closes both the reader and the stream.
	 */
	public static String slurpAndClose(InputStream inputStream, int bufferSize) throws IOException {
		char[] buffer = new char[bufferSize];
		StringBuilder out = new StringBuilder();
		Reader in = new InputStreamReader(inputStream, "UTF-8");
		int rsz = 0;

		while (true) {
			rsz = in.read(buffer, 0, buffer.length);

			if (rsz < 0) {
				break;
			}
			out.append(buffer, 0, rsz);
		}

		in.close();
		inputStream.close();

		return out.toString();
	}

	/**
	 * Nested objects become nested Bundles and every other value is stored as its string form. For
	 * example {"a":1,"b":{"c":true},"d":[1,2]} gives a="1", b as a Bundle holding c="true", and
	 * d="[1,2]".
	 */
	private static Bundle toBundle(JSONObject json) throws JSONException {
		Bundle b = new Bundle();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object v = json.get(key);
			if (v instanceof JSONObject) {
				b.putBundle(key, toBundle((JSONObject) v));
			} else {
				b.putString(key, json.getString(key));
			}
		}

		return b;
	}

	private void updateClockSkewFromResponseDateHeader(HttpURLConnection connection) {
		// getHeaderFieldDate returns the default 0 when Date is missing or unparseable, so such
		// responses leave the global clock alone.
		long serverTimestamp = connection.getHeaderFieldDate("Date", 0);
		if (serverTimestamp != 0) {
			GlobalClock.updateCurrentGlobalTimeMillis(serverTimestamp);
		}
	}

	/**
	 * Joins entries as key=value with &, each side URL-encoded with enc, in the map's iteration
	 * order; null values become empty. For example {a: null, b: "x&y"} gives a=&b=x%26y.
	 */
	private static String urlEncodeUTF8(Map<?, ?> map, String enc) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			Object entryValue = entry.getValue();
			String valueAsString = (entryValue != null ? entryValue.toString() : "");
			sb.append(String.format("%s=%s", URLEncoder.encode(entry.getKey().toString(), enc), URLEncoder.encode(valueAsString, enc)));
		}
		return sb.toString();
	}

	/**
	 * Marks the service available and first drains every queued runnable on this work thread. Only
	 * intents with this action are handled as API calls; others just drain the queue.
	 */
	@Override
	protected void onHandleWork(Intent intent) {
		TalvatixApiService.serviceAvailable = true;
		Runnable runnable;
		while ((runnable = TalvatixApiService.waitingForService.poll()) != null) {
			runnable.run();
		}
		
		String action = intent.getAction();
		if ("com.google.android.actions.api.GENERIC".equals(action)) {
			handleApiCall(intent);
		}
	}

	
	/**
	 * Extends IOException, so protocol failures pass through the IOException throws clauses and
	 * get the "Http protocol error" prefix in handleRequestError.
	 */
	private static class ClientProtocolException extends IOException {

        public ClientProtocolException(String s, Exception e) {
            super(s, e);
        }
    }

	/**
	 * Holds the status code and error body of a failed response. The parsed Bundle is transient
	 * because Bundle is not Serializable; after the exception is serialized, getResponseBundle
	 * parses responseText again. The two-argument form keeps no body, so its Bundle stays null.
	 */
	public static class HttpResponseException extends ClientProtocolException {
		private int statusCode;
		private transient Bundle responseBundle;
		private String responseText;

		public HttpResponseException(int statusCode, String statusText) {
			super(statusText, null);
			this.statusCode = statusCode;
		}

		public HttpResponseException(int statusCode, String responseLine, String responseText) {
			super(responseLine, null);
			this.statusCode = statusCode;
			this.responseText = responseText;

			try {
				// A body that is not a JSON object leaves responseBundle null; getResponseBundle
				// tries the parse again on each call.
				responseBundle = toBundle(new JSONObject(responseText));
			} catch (JSONException e) {
				responseBundle = null;
			}
		}

		public Bundle getResponseBundle() {
			if (responseBundle == null && responseText != null) {
				try {
					responseBundle = toBundle(new JSONObject(responseText));
				} catch (JSONException e) {
					responseBundle = null;
				}
			}
			return responseBundle;
		}

		public int getStatusCode() {
			return statusCode;
		}
	}

}
