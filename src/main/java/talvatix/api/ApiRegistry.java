/*
 * Keeps process-wide API settings, namely a base URI and one shared OkHttp client, and turns them
 * into Retrofit implementations of AuthenticatorApiService. initClient builds the shared client
 * from stored consumer credentials, and createService reuses that client.
 * createAuthenticatedService instead builds a separate client on each call from the consumer it is
 * given. Both clients attach interceptors that add the app context, sign requests with OAuth and
 * sync a server clock from response Date headers.
 */
package talvatix.api;

import android.content.Context;

import com.talvatix.android.sdk.data.Prefs;

import di.ServiceLocator;

import interceptor.ContextInterceptor;
import interceptor.OAuthSigningInterceptor;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Date;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.signature.OAuthMessageSigner;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.util.RsaSha1Signer;
import app.util.ServerClock;

public final class ApiRegistry {

	/**
	 * baseUri and client are static, so every caller shares them through this single instance.
	 */
	static final public ApiRegistry INSTANCE = new ApiRegistry();
	public static final int DEFAULT_RETRIES = 8;

	private static OkHttpClient client ;

	/**
	 * Null until setBaseUrl runs, and any toURL call on it before then throws a
	 * NullPointerException.
	 */
	public static URI baseUri;

	private ApiRegistry() {}

	public URI getBaseUrl() {
		return baseUri;
	}

	public void setBaseUrl(URI baseUrl) {
        baseUri = baseUrl;
	}

	public OkHttpClient getClient() {
		return client;
	}


	// Bit 0 of defaults set means: use the base URL instead of the given one.
	public static AuthenticatorApiService createService$default(ApiRegistry registry, URL baseUrl, int defaults, Object unused) {
		try {
			// With defaults set to 1 the stored base URL replaces the argument; with 0 the
			// argument is used as given.
			if ((defaults & 1) != 0) {
				baseUrl = registry.getBaseUrl().toURL();
			}
			return registry.createService(baseUrl);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Builds a new Retrofit on each call, over whatever shared client initClient has built.
	 */
	public AuthenticatorApiService createService(URL baseUrl) {
		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.client(client)
				.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // answers on the main thread, as Retrofit does on Android (the JVM is not Dalvik)
				.build();
		return retrofit.create(AuthenticatorApiService.class);
	}

	/**
	 * Creates a service that signs its requests with the given OAuth consumer.
	 */
	public AuthenticatorApiService createAuthenticatedService(OAuthConsumer authConsumer, Context appContext, OAuthMessageSigner signer) {
		try {
			Retrofit.Builder builder = new Retrofit.Builder()
					.baseUrl(getBaseUrl().toURL())
					.addConverterFactory(GsonConverterFactory.create());

			final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			// Added first, so it sees each request before the later interceptors change it.
			final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
			// BASIC writes only the request line and response status of every call to the log.
			logging.level(HttpLoggingInterceptor.Level.BASIC);
			clientBuilder.addInterceptor(logging);

			clientBuilder.addInterceptor(new ContextInterceptor(appContext));
			clientBuilder.addInterceptor(new OAuthSigningInterceptor(authConsumer.getConsumerKey(), authConsumer.getConsumerSecret(), signer));
			clientBuilder.addInterceptor(new ServerDateInterceptor());

			// This local client shadows the static field and leaves the shared client untouched.
			final OkHttpClient client = clientBuilder
					.build();
			final Retrofit retrofit = builder.client(client).callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post).build();
			return retrofit.create(AuthenticatorApiService.class);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}


	public void initClient(Context context) {
		// Builds the client at most once; any later call does nothing once a client exists.
		if (client != null) {
			return;
		}

		final Prefs prefs = ServiceLocator.getPrefsProvider().get(context);

		String consumerKey = prefs.getConsumerKey();
		String consumerSecret = prefs.getConsumerSecret();
		// Missing credentials leave the client null, so a later call can still build it once the
		// credentials are stored.
		if (consumerKey == null || consumerSecret == null) {
			return;
		}

		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

		clientBuilder.addInterceptor(new ContextInterceptor(context));

		clientBuilder.addInterceptor(
				new OAuthSigningInterceptor(
						consumerKey,
						consumerSecret,
						new RsaSha1Signer())
		);
		clientBuilder.addInterceptor(new ServerDateSyncInterceptor());

		client = clientBuilder.build();
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static public final class ServerDateSyncInterceptor implements Interceptor {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			Response response = chain.proceed(request);

			// getDate yields null for a missing or unparsable header, and the sync is then
			// skipped.
			final Date date = response.headers().getDate("Date");
			if (date != null) {
				ServerClock.syncClock(date.getTime());
			}

			return response;
		}
	}

	/**
	 * Behaves the same as ServerDateSyncInterceptor: it reports each response's Date header time,
	 * in epoch milliseconds, to ServerClock.syncClock.
	 */
	public static final class ServerDateInterceptor implements Interceptor {
		@Override
		public Response intercept(Chain chain) throws IOException {
			final Request request = chain.request();
			final Response response = chain.proceed(request);

			final Date date = response.headers().getDate("Date");
			if (date != null) {
				ServerClock.syncClock(date.getTime());
			}

			return response;
		}
	}
}
