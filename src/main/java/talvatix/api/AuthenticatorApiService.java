/*
 * Declares the authenticator backend's HTTP endpoints for Retrofit, which generates
 * implementations of them in ApiRegistry.createService and createAuthenticatedService. The paths
 * carry no leading slash, so they resolve under the base URL's path. Request bodies are
 * serialized, and typed results parsed, by the Gson converter those builders add. Void calls
 * discard the response body, while JsonObject and JsonArray results keep the raw JSON tree.
 */
package talvatix.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvatix.android.sdk.data.dto.ClaimBackupDto;
import com.talvatix.android.sdk.data.dto.EmailVerificationDto;
import com.talvatix.android.sdk.data.dto.PairingDto;
import com.talvatix.android.sdk.data.dto.PhoneVerificationDto;
import com.talvatix.android.sdk.data.dto.RegistrationDto;
import com.talvatix.android.sdk.data.dto.StandardAccountsDto;

import java.util.Map;
import java.util.UUID;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface with the authenticator API calls.
 */
public interface AuthenticatorApiService {
    //Pairing
    @POST("v1/pairings/initiate")
    retrofit2.Call<PairingDto> initiatePairing();

    /**
     * The UUID is written into the path in its string form.
     */
    @GET("v1/pairings/{pairingId}")
    retrofit2.Call<JsonObject> getPairing(@Path("pairingId") UUID pairingId);

    /**
     * Same path as getPairing, but sent as a POST that carries the map as a JSON object.
     */
    @POST("v1/pairings/{pairingId}")
    retrofit2.Call<Void> updatePairing(@Path("pairingId") UUID pairingId, @Body Map<String, String> body);

    @POST("v1/pairings/{requestId}/authorize")
    retrofit2.Call<Void> authorizePairing(@Path("requestId") UUID requestId, @Body Map<String, String> body);



    //Authentication
    @GET("v1/authenticator_intents/pending")
    retrofit2.Call<JsonArray> getPendingIntents();

    @POST("v1/authenticator_intents/{requestId}/ack")
    retrofit2.Call<Void> ackAuthenticatorIntent(@Path("requestId") UUID requestId);

    /**
     * Has no path parameter; only the JSON body goes with the request.
     */
    @POST("v1/authentication_requests/preauthorize")
    retrofit2.Call<Void> preauthorizeRequest(@Body Map<String, String> body);

    @POST("v1/authentication_requests/{requestId}/authorize")
    retrofit2.Call<Void> authorizeRequest(@Path("requestId") UUID requestId, @Body Map<String, String> body);

    @POST("v1/authentication_requests/deauthorize")
    retrofit2.Call<Void> deauthorizeRequests(@Body Map<String, String> body);



    //Authenticators
    @POST("v1/authenticators/register")
    retrofit2.Call<RegistrationDto> registerAuthenticator(@Body Map<String, String> data);

    /**
     * Binds through the annotation value authenticator, not the Java name pairingId; the other
     * authenticator paths use authenticatorId.
     */
    @POST("v1/authenticators/{authenticator}")
    retrofit2.Call<Void> updateAuthenticator(@Path("authenticator") String pairingId, @Body Map<String, String> body);

    @POST("v1/authenticators/{authenticatorId}/email/initiate_verification")
    retrofit2.Call<Void> initiateEmailVerification(@Path("authenticatorId") String pairingId, @Body Map<String, String> body);

    @POST("v1/authenticators/{authenticatorId}/email/verify_ownership")
    retrofit2.Call<EmailVerificationDto> verifyEmailOwnership(@Path("authenticatorId") String pairingId, @Body Map<String, String> body);

    /**
     * A POST with a body whose reply parses into StandardAccountsDto, while the code_only_accounts
     * call keeps the raw JsonObject.
     */
    @POST("v1/authenticators/{authenticatorId}/backup/standard_accounts")
    retrofit2.Call<StandardAccountsDto> getStandardAccounts(@Path("authenticatorId") String pairingId, @Body Map<String, String> body);

    @POST("v1/authenticators/{authenticatorId}/backup/code_only_accounts")
    retrofit2.Call<JsonObject> getCodeOnlyAccounts(@Path("authenticatorId") String pairingId, @Body Map<String, String> body);

    @POST("v1/authenticators/{authenticatorId}/backup/claim")
    retrofit2.Call<ClaimBackupDto> claimBackup(@Path("authenticatorId") String pairingId, @Body Map<String, String> body);

    /**
     * Uses the same base as the other backup paths, without a final segment.
     */
    @POST("v1/authenticators/{authenticatorId}/backup")
    retrofit2.Call<Void> createBackup(@Path("authenticatorId") String pairingId, @Body Map<String, String> body);

    @POST("v1/authenticators/{authenticatorId}/phone_number/initiate_verification")
    retrofit2.Call<Void> initiatePhoneVerification(@Path("authenticatorId") String id, @Body Map<String, String> data);

    /**
     * The parameter is named id, yet it binds through authenticatorId like the other authenticator
     * calls.
     */
    @POST("v1/authenticators/{authenticatorId}/phone_number/verify_ownership")
    retrofit2.Call<PhoneVerificationDto> verifyPhoneOwnership(@Path("authenticatorId") String id, @Body Map<String, String> data);
}
