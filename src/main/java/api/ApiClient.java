/*
 * Sends the authenticator's REST calls through services from ApiRegistry and turns each Retrofit
 * reply into calls on the caller's callback or listener. Every request is enqueued and runs
 * asynchronously. Its onResponse passes the status code and error body text to checkResponse,
 * which decides success and, on failure, fills the errorMessage, errorCode and attemptsRemaining
 * fields that the callbacks then read. Most requests use the registry's default service.
 * updateAuthenticator and registerAuthenticator use an OAuth-signed service, and authorizeRequest
 * may use a service built for a given URL. Transport failures reach onFailure and are reported as
 * false, null, an exception or a message, depending on the callback type.
 */
package api;

import android.content.Context;


import com.talvatix.android.sdk.data.dto.PairingDto;
import com.talvatix.android.sdk.data.dto.PhoneVerificationDto;
import com.talvatix.android.sdk.data.dto.RegistrationDto;

import di.ServiceLocator;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.signature.HmacSha1MessageSigner;
import oauth.signpost.signature.OAuthMessageSigner;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.backupclient.PairingClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import talvatix.api.ApiRegistry;
import talvatix.api.ApiRepository;
import talvatix.api.AuthenticatorApiService;

import app.util.JsonBundleConverter;
import app.util.Logger;
import app.util.RsaSha1Signer;

/**
 * Holds the parsed details of the most recent failed response. Every request made through one
 * instance writes the same three fields, so each callback reads them right after its own
 * checkResponse call.
 */
public final class ApiClient implements ApiRepository {
    public static final Companion Companion = new Companion();
    /**
     * Log tag for the errors written by fetchPendingIntents and checkResponse; it is taken from
     * the PairingClient class name.
     */
    private static final String TAG = PairingClient.class.getName();

    /**
     * Set from the error_message key of the last non-200 error body; null when that body or key is
     * absent or the body cannot be parsed.
     */
    private String errorMessage;
    /**
     * Set only when the last error body had attempts_remaining; verifyCode passes it on so the
     * listener can report how many tries are left.
     */
    private Integer attemptsRemaining;
    /**
     * Set only when the last error body had an integer error_code; passed to ServiceLocator and to
     * the callbacks of wrapCallback and verifyCode.
     */
    private Integer errorCode;

    /**
     * Builds the Retrofit callback shared by the calls that go through withDefaultService. A 200
     * reply hands the raw body to onSuccess, and any other status reports errorCode and
     * errorMessage as filled by checkResponse.
     */
    private final Callback wrapCallback(final PairingClient.ResultCallback pairingResultCallback) {
        return new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                // checkResponse must run before the getters below, because it is what resets and
                // fills the error fields for this reply.
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    pairingResultCallback.onSuccess(response.body());
                } else {
                    PairingClient.ResultCallback resultCallback = pairingResultCallback;
                    Integer currentErrorCode = ApiClient.this.getErrorCode();
                    String message = ApiClient.this.getErrorMessage();
                    // A missing error_message becomes an empty string, so onError always gets a
                    // non-null message while errorCode may still be null.
                    if (message == null) {
                        message = "";
                    }

                    resultCallback.onError(currentErrorCode, message);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Transport failures carry no server code, and String.valueOf turns a null
                // exception message into the text "null".
                pairingResultCallback.onError(null, String.valueOf(t.getMessage()));
            }
        };
    }

    /**
     * Runs action with the default service. If creating that service throws NullPointerException,
     * it reports code 801 to the callback instead, and action never runs, so no request is sent.
     */
    private final void withDefaultService(PairingClient.ResultCallback pairingResultCallback, Function1 action) {
        AuthenticatorApiService defaultService;
        try {
            defaultService = ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null);
        } catch (NullPointerException error) {
            pairingResultCallback.onError(801, "DefaultClient is null");
            return;
        }

        // Only NullPointerException from service creation is caught here; an exception thrown
        // inside action reaches the caller.
        action.invoke(defaultService);
    }

    // Reads the error body text; an IOException is passed on unchecked
    private static String readErrorBody(ResponseBody errorBody) {
        try {
            // A successful reply has no error body, so null is returned. OkHttp's string() reads
            // the body to the end and closes it, so it can be read only once.
            return errorBody != null ? errorBody.string() : null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original checked exception is thrown unchanged
     * with no throws clause needed. The RuntimeException return type is never produced; it only
     * lets callers write throw sneakyThrow(e) so the compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public void authorizePairing(UUID requestId, boolean granted, boolean secureDeviceResponded, final Function1 callback) {
        // Initial capacity 2 matches the two entries. Both flags are sent as the strings "true" or
        // "false", and the callback gets true only for status 200, false for any other status or a
        // transport failure.
        Map<String, String> params = new HashMap<>(2);
        params.put("granted", granted ? "true" : "false");
        params.put("secure_device_responded", secureDeviceResponded ? "true" : "false");
        ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).authorizePairing(requestId, params).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    callback.invoke(true);
                } else {
                    callback.invoke(false);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.invoke(false);
            }
        });
    }

    /**
     * The acknowledgement carries only the request id; the callback receives true for status 200
     * and false otherwise.
     */
    @Override
    public void sendAuthenticationRequestAck(UUID requestId, final Function1 callback) {
        ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).ackAuthenticatorIntent(requestId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    callback.invoke(true);
                } else {
                    callback.invoke(false);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.invoke(false);
            }
        });
    }

    @Override
    public void initiateEmailVerification(String authenticatorId, Map body, final PairingClient.ResultCallback listener) {
        // A null authenticatorId throws at once on the calling thread, before any service is
        // created, instead of being reported to the listener.
        if (authenticatorId == null) {
            String message = "authenticatorId should not be null";
            throw new IllegalArgumentException(message);
        } else {
            // The lambda receives the service untyped, hence the cast, and returns Unit.INSTANCE
            // to satisfy Function1's result type.
            this.withDefaultService(listener, defaultService -> {
                ((AuthenticatorApiService) defaultService).initiateEmailVerification(authenticatorId, body).enqueue(wrapCallback(listener));
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void verifyEmailOwnership(String authenticatorId, Map body, PairingClient.ResultCallback listener) {
        if (authenticatorId == null) {
            String message = "authenticatorId should not be null";
            throw new IllegalArgumentException(message);
        } else {
            this.withDefaultService(listener, defaultService -> {
                ((AuthenticatorApiService) defaultService).verifyEmailOwnership(authenticatorId, body).enqueue(wrapCallback(listener));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Same flow as initiateEmailVerification against the getStandardAccounts endpoint; on 200 the
     * listener gets the raw response body.
     */
    @Override
    public void fetchStandardAccounts(String authenticatorId, Map body, PairingClient.ResultCallback listener) {
        if (authenticatorId == null) {
            String message = "authenticatorId should not be null";
            throw new IllegalArgumentException(message);
        } else {
            this.withDefaultService(listener, defaultService -> {
                ((AuthenticatorApiService) defaultService).getStandardAccounts(authenticatorId, body).enqueue(wrapCallback(listener));
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void claimBackup(String authenticatorId, Map body, PairingClient.ResultCallback listener) {
        if (authenticatorId == null) {
            String message = "authenticatorId should not be null";
            throw new IllegalArgumentException(message);
        } else {
            this.withDefaultService(listener, defaultService -> {
                ((AuthenticatorApiService) defaultService).claimBackup(authenticatorId, body).enqueue(wrapCallback(listener));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Sends the backup body to the createBackup endpoint, reporting through wrapCallback like the
     * other authenticatorId calls.
     */
    @Override
    public void sendAuthenticatorBackup(String authenticatorId, Map body, PairingClient.ResultCallback listener) {
        if (authenticatorId == null) {
            String message = "authenticatorId should not be null";
            throw new IllegalArgumentException(message);
        } else {
            this.withDefaultService(listener, defaultService -> {
                ((AuthenticatorApiService) defaultService).createBackup(authenticatorId, body).enqueue(wrapCallback(listener));
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void verifyCode(String authenticatorId, Map body, final PairingClient.BundleResultCallback listener) {
        if (authenticatorId == null) {
            String message = "authenticatorId should not be null";
            throw new IllegalArgumentException(message);
        } else {
            // The default service is created directly here, so a NullPointerException from service
            // creation reaches the caller rather than becoming a listener error as in
            // withDefaultService.
            ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).getCodeOnlyAccounts(authenticatorId, body).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    ApiClient client = ApiClient.this;
                    int code = response.code();
                    ResponseBody errorBody = response.errorBody();
                    if (client.checkResponse(code, readErrorBody(errorBody))) {
                        PairingClient.BundleResultCallback bundleCallback = listener;
                        try {
                            JsonBundleConverter converter = JsonBundleConverter.INSTANCE;
                            // The body is turned into text with String.valueOf, so a null body
                            // becomes "null". That text, or any text that is not a JSON object,
                            // makes JSONObject throw, and the JSONException is rethrown out of
                            // onResponse with no listener call.
                            JSONObject json = new JSONObject(String.valueOf(response.body()));
                            bundleCallback.onSuccess(converter.toBundle(json));
                        } catch (JSONException e) {
                            throw sneakyThrow(e);
                        }
                    } else {
                        PairingClient.BundleResultCallback bundleCallback = listener;
                        Integer currentErrorCode = ApiClient.this.getErrorCode();
                        Integer currentAttemptsRemaining = ApiClient.this.getAttemptsRemaining();
                        String message = ApiClient.this.getErrorMessage();
                        if (message == null) {
                            message = "";
                        }

                        // Unlike wrapCallback, this error path also passes attemptsRemaining,
                        // which stays null when the error body lacked that key.
                        bundleCallback.onError(currentErrorCode, message, currentAttemptsRemaining);
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Transport failures report neither a code nor an attempts count.
                    listener.onError(null, String.valueOf(t.getMessage()), null);
                }
            });
        }
    }

    @Override
    public void fetchPendingIntents(final Function1 callback) {
        // The callback receives the body on 200 and null on any other status or failure, so a 200
        // reply with no body looks the same as an error.
        ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).getPendingIntents().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    callback.invoke(response.body());
                } else {
                    callback.invoke(null);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Among the requests here, only this one logs a transport failure before reporting
                // it.
                Logger.error(ApiClient.TAG, t.getMessage());
                callback.invoke(null);
            }
        });
    }

    @Override
    public void preauthorizeRequest(Map body, final Function1 callback) {
        // The body map is sent as given; true means status 200 and nothing else.
        ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).preauthorizeRequest(body).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    callback.invoke(true);
                } else {
                    callback.invoke(false);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.invoke(false);
            }
        });
    }

    @Override
    public void deauthorizeRequests(Map body, final Function1 callback) {
        // Mirrors preauthorizeRequest for the deauthorizeRequests endpoint, with the same
        // true-only-on-200 rule.
        ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).deauthorizeRequests(body).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    callback.invoke(true);
                } else {
                    callback.invoke(false);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.invoke(false);
            }
        });
    }

    @Override
    public void createPairingRequest(final Function2 resultReceiver) {
        AuthenticatorApiService defaultService;
        // Failure to create the service is passed to resultReceiver as the error with a null
        // pairing, and no request is sent.
        try {
            defaultService = ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null);
        } catch (NullPointerException error) {
            resultReceiver.invoke(null, error);
            return;
        }

        defaultService.initiatePairing().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    PairingDto pairing = (PairingDto) response.body();
                    // A 200 reply without a body is reported as a NullPointerException, so the
                    // receiver always gets exactly one of pairing or error.
                    if (pairing != null) {
                        resultReceiver.invoke(pairing, null);
                    } else {
                        resultReceiver.invoke(null, new NullPointerException("Failed to create Pairing Request"));
                    }
                } else {
                    // The exception message is the parsed error_message and is null when the error
                    // body lacked it or could not be parsed.
                    resultReceiver.invoke(null, new Exception(ApiClient.this.getErrorMessage()));
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The transport throwable is wrapped, so receivers find it as the exception's
                // cause.
                resultReceiver.invoke(null, new Exception(t));
            }
        });
    }

    @Override
    public void fetchPairing(UUID pairingId, final Function1 callback) {
        // The callback gets the body, which may be null, on 200, and null on any other status or
        // failure.
        ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).getPairing(pairingId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    callback.invoke(response.body());
                } else {
                    callback.invoke(null);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.invoke(null);
            }
        });
    }

    @Override
    public void updatePairing(UUID pairingId, Map body, final Function1 callback) {
        // Sends the body map for the given pairing; true only for status 200.
        ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).updatePairing(pairingId, body).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    callback.invoke(true);
                } else {
                    callback.invoke(false);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.invoke(false);
            }
        });
    }

    @Override
    public void updateAuthenticator(OAuthConsumer authConsumer, Context context, String authenticator, Map body, final boolean rsaSha1, final PairingClient.ErrorOnlyCallback listener) {
        // rsaSha1 selects RsaSha1Signer; otherwise HMAC-SHA1 signs the request through the given
        // OAuth consumer.
        OAuthMessageSigner signer = rsaSha1 ? new RsaSha1Signer() : new HmacSha1MessageSigner();
        ApiRegistry.INSTANCE.createAuthenticatedService(authConsumer, context, signer).updateAuthenticator(authenticator, body).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    PairingClient.ErrorOnlyCallback doneCallback = listener;
                    // listener may be null, in which case the outcome is dropped. checkResponse
                    // still records any error and notifies ServiceLocator.
                    if (doneCallback != null) {
                        doneCallback.onDone();
                    }
                } else {
                    PairingClient.ErrorOnlyCallback errorCallback = listener;
                    if (errorCallback != null) {
                        errorCallback.onException(new Exception(ApiClient.this.getErrorMessage()));
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                PairingClient.ErrorOnlyCallback errorCallback = listener;
                if (errorCallback != null) {
                    errorCallback.onException(new Exception(t));
                }

            }
        });
    }

    @Override
    public void registerAuthenticator(OAuthConsumer authConsumer, Context context, Map body, final PairingClient.PairingRequestCallback listener) {
        // Registration always signs with HMAC-SHA1, unlike updateAuthenticator, which can choose
        // RSA-SHA1.
        OAuthMessageSigner defaultSigner = new HmacSha1MessageSigner();
        ApiRegistry.INSTANCE.createAuthenticatedService(authConsumer, context, defaultSigner).registerAuthenticator(body).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    RegistrationDto registration = (RegistrationDto) response.body();
                    if (registration != null) {
                        // Only the first consumer's key and secret are returned. An empty consumer
                        // list throws IndexOutOfBoundsException, and a malformed id makes
                        // UUID.fromString throw IllegalArgumentException, both out of onResponse.
                        listener.onResult(UUID.fromString(registration.getId()), registration.getConsumers().get(0).getKey(),
                                registration.getConsumers().get(0).getSecret());
                    } else {
                        // A 200 reply without a body is reported as an exception with no message.
                        listener.onException(new NullPointerException());
                    }
                } else {
                    listener.onException(new Exception(ApiClient.this.getErrorMessage()));
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onException(new Exception(t));
            }
        });
    }

    @Override
    public void authorizeRequest(UUID requestId, Map body, URL url, final Function1 callback) {
        AuthenticatorApiService defaultService;
        // A service for the given URL is preferred. If the URL is null, the default service is
        // used.
        if (url == null || (defaultService = ApiRegistry.INSTANCE.createService(url)) == null) {
            // Because of short-circuiting, createService(url) runs only for a non-null url. This
            // line runs when no URL was given or that call returned null.
            defaultService = ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null);
        }

        defaultService.authorizeRequest(requestId, body).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ApiClient client = ApiClient.this;
                int code = response.code();
                ResponseBody errorBody = response.errorBody();
                if (client.checkResponse(code, readErrorBody(errorBody))) {
                    callback.invoke(true);
                } else {
                    callback.invoke(false);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.invoke(false);
            }
        });
    }

    @Override
    public void verifyPhoneOwnership(String authenticatorId, Map body, final PairingClient.PhoneVerificationCallback listener) {
        if (authenticatorId == null) {
            String message = "authenticatorId should not be null";
            throw new IllegalArgumentException(message);
        } else {
            // On 200 the body is cast to PhoneVerificationDto for onSuccess; other statuses pass
            // only the error message, which may be null.
            ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).verifyPhoneOwnership(authenticatorId, body).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    ApiClient client = ApiClient.this;
                    int code = response.code();
                    ResponseBody errorBody = response.errorBody();
                    if (client.checkResponse(code, readErrorBody(errorBody))) {
                        listener.onSuccess((PhoneVerificationDto) response.body());
                    } else {
                        listener.onError(ApiClient.this.getErrorMessage());
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Here the transport message is passed as is and may be null, unlike the
                    // String.valueOf handling elsewhere.
                    listener.onError(t.getMessage());
                }
            });
        }
    }

    @Override
    public void initiatePhoneVerification(String authenticatorId, Map body, final PairingClient.StringResultCallback listener) {
        if (authenticatorId == null) {
            String message = "authenticatorId should not be null";
            throw new IllegalArgumentException(message);
        } else {
            ApiRegistry.createService$default(ApiRegistry.INSTANCE, null, 1, null).initiatePhoneVerification(authenticatorId, body).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    ApiClient client = ApiClient.this;
                    int code = response.code();
                    ResponseBody errorBody = response.errorBody();
                    if (client.checkResponse(code, readErrorBody(errorBody))) {
                        PairingClient.StringResultCallback statusCallback = listener;
                        // Reports the actual status code and reason phrase; after checkResponse
                        // this code is always 200. StringResultCallback takes the status through
                        // onError(code, message) and a failure's message through onSuccess, as
                        // its callers read them.
                        int responseCode = response.code();
                        String responseMessage = response.message();
                        statusCallback.onError(responseCode, responseMessage);
                    } else {
                        // String.valueOf turns a null error message into the text "null" before it
                        // is handed to onSuccess.
                        listener.onSuccess(String.valueOf(ApiClient.this.getErrorMessage()));
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    listener.onSuccess(String.valueOf(t.getMessage()));
                }
            });
        }
    }

    /**
     * Returns true only for status 200; any other code, including other 2xx codes, counts as
     * failure. For example, a 400 with body {"error_message":"bad","attempts_remaining":2} leaves
     * errorMessage "bad", attemptsRemaining 2 and errorCode null, and returns false.
     */
    public final boolean checkResponse(int responseCode, String response) {
        if (responseCode != 200) {
            // Resetting first keeps a previous failure's values from carrying into this one when
            // the new body is null or unparsable.
            this.errorMessage = null;
            this.attemptsRemaining = null;
            this.errorCode = null;
            if (response != null) {
                try {
                    JSONObject errorJson = new JSONObject(response);
                    // getString throws when error_message is absent. The catch then skips the two
                    // optional keys even if they are present, and a body that is not JSON is
                    // logged the same way.
                    this.errorMessage = errorJson.getString("error_message");
                    if (errorJson.has("attempts_remaining")) {
                        this.attemptsRemaining = errorJson.getInt("attempts_remaining");
                    }

                    if (errorJson.has("error_code")) {
                        this.errorCode = errorJson.getInt("error_code");
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
            }

            // ServiceLocator is told of every non-200 reply, with a null message or code when they
            // could not be read.
            ServiceLocator.getInstance().onApiError(this.errorMessage, responseCode, this.errorCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Values come from the latest failed checkResponse on this instance and stay until the next
     * non-200 reply; a 200 reply leaves them untouched.
     */
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final Integer getAttemptsRemaining() {
        return this.attemptsRemaining;
    }

    public final Integer getErrorCode() {
        return this.errorCode;
    }

    /**
     * Empty holder whose private constructor leaves the static Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
