/*
 * Declares the asynchronous operations the app performs against the authenticator backend:
 * pairing, authentication requests, authenticator registration and updates, contact verification
 * and backups. Results come back through Kotlin function types or PairingClient callback
 * interfaces rather than return values, so the caller passes its continuation along with each
 * request.
 */
package talvatix.api;

import app.backupclient.PairingClient;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvatix.android.sdk.data.dto.PairingDto;

import java.net.URL;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import oauth.signpost.OAuthConsumer;

/**
 * Every call returns void and reports its outcome through the callback it takes. Each call is named
 * after the AuthenticatorApiService endpoint it sends to.
 */
public interface ApiRepository {

    /**
     * The maps here are raw, while the bodies in the service interface are Map<String, String>.
     */
    void preauthorizeRequest(Map data, Function1<? super Boolean, Unit> callback);

    /**
     * Takes two flags instead of a data map, unlike most calls here.
     */
    void authorizePairing(UUID pairingId, boolean granted, boolean secureDeviceResponded, Function1<? super Boolean, Unit> callback);

    void deauthorizeRequests(Map data, Function1<? super Boolean, Unit> callback);

    /**
     * Takes an OAuthConsumer and a Context, the same inputs ApiRegistry.createAuthenticatedService
     * uses to build a signing service.
     */
    void registerAuthenticator(OAuthConsumer consumer, Context context, Map data, PairingClient.PairingRequestCallback onFinish);

    void sendAuthenticatorBackup(String id, Map data, PairingClient.ResultCallback onFinish);

    void fetchPendingIntents(Function1<? super JsonArray, Unit> callback);

    /**
     * Like fetchPendingIntents it takes only a callback, but this callback has two parameters, a
     * PairingDto and an Exception.
     */
    void createPairingRequest(Function2<? super PairingDto, ? super Exception, Unit> callback);

    void initiateEmailVerification(String authenticatorId, Map data, PairingClient.ResultCallback callback);

    void verifyEmailOwnership(String authenticatorId, Map data, PairingClient.ResultCallback callback);

    void initiatePhoneVerification(String authenticatorId, Map data, PairingClient.StringResultCallback callback);

    void verifyPhoneOwnership(String authenticatorId, Map data, PairingClient.PhoneVerificationCallback callback);

    void verifyCode(String authenticatorId, Map data, PairingClient.BundleResultCallback callback);

    void updateAuthenticator(OAuthConsumer consumer, Context context, String authenticatorId, Map data, boolean rsaSha1, PairingClient.ErrorOnlyCallback onFinish);

    void updatePairing(UUID pairingId, Map data, Function1<? super Boolean, Unit> callback);

    /**
     * The only call that also takes a URL.
     */
    void authorizeRequest(UUID requestId, Map data, URL url, Function1<? super Boolean, Unit> callback);

    void sendAuthenticationRequestAck(UUID requestId, Function1<? super Boolean, Unit> callback);

    void fetchStandardAccounts(String authenticatorId, Map data, PairingClient.ResultCallback onFinish);

    void claimBackup(String id, Map data, PairingClient.ResultCallback onFinish);

    /**
     * Delivers a raw JsonObject, matching what AuthenticatorApiService.getPairing returns.
     */
    void fetchPairing(UUID pairingId, Function1<? super JsonObject, Unit> callback);
}
