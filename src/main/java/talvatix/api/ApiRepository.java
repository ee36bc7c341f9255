package talvatix.api;

import L6.l_2;
import L6.p_2;

import android.content.Context;

import callback.ApiCallbacks;

import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Every call returns void and reports its outcome through the callback it takes.
 */
public interface ApiRepository {

    /**
     * Takes the request id as a String; authorizeRequest takes a UUID.
     */
    void preauthorizeRequest(String requestId, Map data, ApiCallbacks.ResultCallback onFinish);

    void authorizeRequest(UUID requestId, boolean granted, boolean automated, l_2 callback);

    void deauthorizeRequests(p_2 callback);

    void fetchPairingStatus(j7.c_2 consumer, Context context, Map data, ApiCallbacks.PairingRequestCallback onFinish);

    void updateAuthenticator(String id, Map data, ApiCallbacks.ResultCallback onFinish);

    void fetchPendingIntents(l_2 callback);

    void registerAuthenticator(Map data, l_2 callback);

    void initiateEmailVerification(String authenticatorId, Map data, ApiCallbacks.ResultCallback callback);

    void verifyEmailOwnership(String authenticatorId, Map data, ApiCallbacks.PhoneVerificationCallback callback);

    void initiatePhoneVerification(String authenticatorId, Map data, ApiCallbacks.ResultCallback callback);

    void verifyPhoneOwnership(String authenticatorId, Map data, ApiCallbacks.BundleResultCallback callback);

    void sendRegistrationRequest(Map data, l_2 callback);

    void fetchPairing(j7.c_2 consumer, Context context, String authData, Map data, boolean isQueued, ApiCallbacks.ErrorOnlyCallback onFinish);

    void authorizePairing(UUID requestId, Map data, l_2 callback);

    /**
     * The only call here that takes its own target URL.
     */
    void sendPairingRequest(UUID requestId, Map data, URL url, l_2 callback);

    void sendAuthenticationRequestAck(UUID requestId, l_2 callback);

    void fetchStandardAccounts(String authenticatorId, Map data, ApiCallbacks.StringResultCallback onFinish);

    void claimBackup(String id, Map data, ApiCallbacks.ResultCallback onFinish);

    void sendAuthenticatorBackup(UUID authId, l_2 callback);
}
