// Stand-in for the authenticator's server (which can't be had): the in-memory records it keeps.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/** Records held by {@link StandInServer}; all access happens under the server's lock. */
public final class Model {
    private Model() {}

    /** "yyyy-MM-dd HH:mm:ss" in UTC, the first form the clients' DateUtils2 parses. */
    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v == null) continue;
            if (v instanceof JsonObject || v instanceof JsonArray) o.add(k, (com.google.gson.JsonElement) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    /** A registered authenticator (one app install) and what it sent about itself. */
    public static final class Authenticator {
        public final String id, name, canHandle, consumerKey, consumerSecret, platform;
        public final long created;
        public long modified;
        public PublicKey publicKey;
        public String publicKeyPem, pushToken, pushProfile;
        public String phone, email;
        public boolean phoneVerified, emailVerified;
        public final Map<String, String> fields = new LinkedHashMap<>(); // any other updated field

        Authenticator(String id, String name, String canHandle, String key, String secret, String platform, long now) {
            this.id = id; this.name = name; this.canHandle = canHandle; this.consumerKey = key;
            this.consumerSecret = secret; this.platform = platform; this.created = now; this.modified = now;
        }

        JsonObject toJson() {
            JsonObject o = obj("id", id, "name", name, "created", date(created), "modified", date(modified),
                    "can_handle", canHandle, "rsa_public_key_registered", publicKey != null,
                    "push_registered", pushToken != null, "push_profile", pushProfile,
                    "phone_number_verified", phoneVerified, "email_verified", emailVerified);
            fields.forEach((k, v) -> { if (!o.has(k)) o.addProperty(k, v); });
            return o;
        }
    }

    /** A site that asks users for approval, and one of its users. */
    public static final class Party {
        public final String id, name;
        public String imageUrl;
        Party(String id, String name) { this.id = id; this.name = name; }
    }

    /** A pairing between a requester's user and an authenticator. */
    public static final class Pairing {
        public final String id, secret;
        public final int totpLength;
        public final Party requester, user;
        public final long created;
        public long modified;
        public String authenticatorId;      // null until claimed
        public String pairingRequestId;     // set when made from a pairing phrase
        public String claimToken;           // set for QR pairings
        public long claimExpires;
        public String status = "pending";   // pending, active, denied
        public boolean deactivated;
        public String secureDeviceResponded;

        Pairing(String id, String secret, int totpLength, Party requester, Party user, long now) {
            this.id = id; this.secret = secret; this.totpLength = totpLength; this.requester = requester;
            this.user = user; this.created = now; this.modified = now;
        }

        JsonObject userJson() {
            return obj("id", user.id, "name", user.name, "image_url", user.imageUrl,
                    "requester", obj("id", requester.id, "name", requester.name, "image_url", requester.imageUrl));
        }

        /** Pairing data as the clients read it (PairingIntent.fromApiData, restore code). */
        JsonObject toJson(boolean withSecret) {
            return obj("id", id, "created", date(created), "modified", date(modified), "status", status,
                    "pending", status.equals("pending"), "enabled", status.equals("active") && !deactivated,
                    "deactivated", deactivated, "totp_length", String.valueOf(totpLength),
                    "secret", withSecret ? secret : null, "user", userJson(),
                    "pairing_request", pairingRequestId == null ? null : obj("id", pairingRequestId));
        }
    }

    /** A pairing request an authenticator started with POST pairings/initiate (phrase shown to the user). */
    public static final class PairingRequest {
        public final String id, phrase, secret, authenticatorId;
        public final long created;
        public String pairingId; // set once a requester used the phrase
        PairingRequest(String id, String phrase, String secret, String authenticatorId, long now) {
            this.id = id; this.phrase = phrase; this.secret = secret; this.authenticatorId = authenticatorId; this.created = now;
        }
    }

    /** An authentication request queued for a pairing, and the answer the authenticator sent. */
    public static final class AuthRequest {
        public final String id, pairingId, terminalId, terminalName, actionId, actionName;
        public final long created;
        public final Map<String, String> extra = new LinkedHashMap<>();
        public Answer answer;
        public boolean cancelled;
        AuthRequest(String id, String pairingId, String terminalId, String terminalName, String actionId, String actionName, long now) {
            this.id = id; this.pairingId = pairingId; this.terminalId = terminalId; this.terminalName = terminalName;
            this.actionId = actionId; this.actionName = actionName; this.created = now;
        }

        public String status() {
            if (cancelled) return "cancelled";
            if (answer == null) return "pending";
            return answer.granted && (answer.automated || answer.totpValid) ? "granted" : "denied";
        }
    }

    /** The fields of POST authentication_requests/{id}/authorize, plus the server's TOTP check. */
    public static final class Answer {
        public final boolean granted, automated, totpValid;
        public final String reasonCode, totpHex40, secureDeviceResponded;
        public final Map<String, String> fields;
        public final long at;
        Answer(Map<String, String> f, boolean totpValid, long now) {
            this.fields = f;
            this.granted = "true".equalsIgnoreCase(f.get("granted"));
            this.automated = "true".equalsIgnoreCase(f.get("automated"));
            this.reasonCode = f.get("reason_code");
            this.totpHex40 = f.get("totp_hex40");
            this.secureDeviceResponded = f.get("secure_device_responded");
            this.totpValid = totpValid;
            this.at = now;
        }
        @Override public String toString() {
            return "granted=" + granted + " automated=" + automated + " reason_code=" + reasonCode + " totp_valid=" + totpValid;
        }
    }

    /** An item of an authenticator's pending-intents queue. */
    public static final class QueuedIntent {
        public final String id, authenticatorId;
        public final int type;
        public final long createdSeconds;
        public final JsonObject payload;
        public final Map<String, String> pushData; // the flat data message the push path reads
        public boolean acked;
        QueuedIntent(String id, String authenticatorId, int type, long createdSeconds, JsonObject payload, Map<String, String> pushData) {
            this.id = id; this.authenticatorId = authenticatorId; this.type = type; this.createdSeconds = createdSeconds;
            this.payload = payload; this.pushData = pushData;
        }
        JsonObject toJson() {
            return obj("id", id, "message_type", String.valueOf(type), "payload", payload);
        }
    }

    /** A stored backup; phone and e-mail are the owner's verified ones when it was sent. */
    public static final class Backup {
        public final String id;
        public String ownerId, blob, bundleSecret, passcode, passcodeType, phone, email;
        public long connectionCount, created, modified;
        public int bundleVersion, attemptsRemaining;
        Backup(String id, long now) { this.id = id; this.created = now; }
    }

    /** A text message or e-mail the server "sent" (the verification link with its code). */
    public record Outgoing(String kind, String authenticatorId, String to, String secret, String text) {}

    /** A data message for the push service: the token and profile the app registered. */
    public record PushMessage(String authenticatorId, String token, String profile, Map<String, String> data) {}

    /** A location-based pre-authorization sent by preauthorize (removed by deauthorize). */
    public record Preauthorization(String pairingId, String terminalId, String actionId, String authenticatorSpecifiedId, boolean grant) {}
}
