// Stand-in for the authenticator's server (which can't be had): a small working replacement on
// 127.0.0.1 with its state in memory. It serves every endpoint the two clients call (the SDK's
// TalvatixApi/TalvatixApiService and the app's PairingClient/ApiClient/AuthenticatorApiService),
// checks each call's OAuth 1.0a signature, and offers a Java API and a console to queue pairing and
// authentication requests.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.LongSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.Http.ApiError;
import server.Model.Answer;
import server.Model.AuthRequest;
import server.Model.Authenticator;
import server.Model.Backup;
import server.Model.Outgoing;
import server.Model.Pairing;
import server.Model.PairingRequest;
import server.Model.Party;
import server.Model.Preauthorization;
import server.Model.PushMessage;
import server.Model.QueuedIntent;

import static server.Model.date;
import static server.Model.obj;

/**
 * Stand-in for the authenticator's server. Start it with {@link #start(int)} (0 picks a free
 * port), point both clients at {@link #baseUrl()}, then queue requests with
 * {@link #queuePairingRequest} / {@link #queueAuthenticationRequest} and read the answers.
 */
public final class StandInServer {

    /** Receives each data message meant for the push service (called on a separate thread). */
    public interface PushSink {
        void deliver(PushMessage message);
    }

    public static final String APP_SCHEME = "SalesforceAuthenticator";

    private final String sdkKey, sdkSecret;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;
    private final ExecutorService pushThread = Executors.newSingleThreadExecutor(r -> daemon(r, "stand-in-push"));

    // Settings
    private LongSupplier clock = System::currentTimeMillis;
    private boolean checkSignatures = true;
    private long signatureWindowSeconds = 900, claimTtlSeconds = 600;
    private int maxPasscodeAttempts = 10;
    private String minimumVersion = "1";
    private volatile PrintStream log;
    private volatile PushSink pushSink;
    private int failCalls; // forced error answers still to give (failNextCalls)
    private ApiError failWith;

    // State (guarded by this)
    private final Map<String, Authenticator> authenticators = new LinkedHashMap<>();
    private final Map<String, Authenticator> byConsumerKey = new HashMap<>();
    private final Map<String, Pairing> pairings = new LinkedHashMap<>();
    private final Map<String, PairingRequest> pairingRequests = new LinkedHashMap<>();
    private final Map<String, AuthRequest> authRequests = new LinkedHashMap<>();
    private final List<QueuedIntent> intents = new ArrayList<>();
    private final Map<String, Backup> backupsByOwner = new LinkedHashMap<>();
    private final Map<String, Outgoing> verifications = new HashMap<>(); // by secret
    private final List<Outgoing> outbox = new ArrayList<>();
    private final List<PushMessage> pushLog = new ArrayList<>();
    private final Map<String, Preauthorization> preauthorizations = new LinkedHashMap<>();
    private final Map<String, Party> requesters = new HashMap<>(), users = new HashMap<>();
    private final Map<String, String> terminalIds = new HashMap<>(), actionIds = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> imageTypes = new HashMap<>();
    private final Map<String, Long> seenNonces = new HashMap<>();

    /** Registration calls must be signed with this SDK consumer key and secret (the app sends ""/""). */
    public StandInServer(String sdkKey, String sdkSecret) {
        this.sdkKey = sdkKey == null ? "" : sdkKey;
        this.sdkSecret = sdkSecret == null ? "" : sdkSecret;
    }

    public StandInServer() {
        this("", "");
    }

    // ---------------------------------------------------------------- lifecycle

    /** Listens on 127.0.0.1:port (0 = a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> daemon(r, "stand-in-http"));
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        HttpServer h;
        synchronized (this) { h = http; http = null; }
        if (h != null) h.stop(0);
        if (pool != null) pool.shutdownNow();
        pushThread.shutdownNow();
    }

    public synchronized int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/" — both clients resolve their "v1/..." paths against it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public synchronized void setClock(LongSupplier millis) { clock = millis; }
    public synchronized void setCheckSignatures(boolean check) { checkSignatures = check; }
    public synchronized void setClaimTtlSeconds(long seconds) { claimTtlSeconds = seconds; }
    public synchronized void setMinimumVersion(String version) { minimumVersion = version; }
    public synchronized void setLog(PrintStream out) { log = out; }
    public synchronized void setPushSink(PushSink sink) { pushSink = sink; }

    /**
     * The next {@code count} calls are answered with this error instead of being served, e.g.
     * 405 with error code 800 (this app version is no longer served: the clients show the update screen).
     */
    public synchronized void failNextCalls(int count, int status, Integer errorCode, String message) {
        failCalls = count;
        failWith = new ApiError(status, errorCode, message);
    }

    private long now() {
        return clock.getAsLong();
    }

    // ---------------------------------------------------------------- HTTP

    private record Raw(String contentType, byte[] body) {}

    private void handle(HttpExchange ex) throws IOException {
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        int status = 200;
        try {
            Http call = Http.read(ex);
            Object reply;
            synchronized (this) {
                reply = route(call);
                notifyAll(); // wakes awaitAnswer / awaitPairing
            }
            if (reply instanceof Raw raw) Http.send(ex, 200, raw.contentType(), raw.body());
            else Http.sendJson(ex, 200, (JsonElement) reply);
        } catch (ApiError e) {
            status = e.status;
            line += " (" + e.getMessage() + ")";
            Http.sendError(ex, e);
        } catch (RuntimeException e) {
            status = 500;
            line += " (" + e + ")";
            Http.sendError(ex, new ApiError(500, null, "Internal error: " + e));
        } finally {
            PrintStream out = log;
            if (out != null) out.println("[stand-in] " + line + " -> " + status);
            ex.close();
        }
    }

    private Object route(Http call) {
        if (failCalls > 0) {
            failCalls--;
            throw failWith;
        }
        if (call.route == null) throw new ApiError(404, null, "No such endpoint");
        String[] p = call.route.split("/");
        boolean get = call.method.equals("GET"), post = call.method.equals("POST");
        if (post && call.route.equals("authenticators/register")) {
            authenticate(call, true);
            return register(call);
        }
        if (p[0].equals("images")) { // logos: the app layer loads them unsigned through Glide
            if (p.length == 2 && get && images.containsKey(p[1])) return new Raw(imageTypes.get(p[1]), images.get(p[1]));
            throw new ApiError(404, null, "No such image");
        }
        Authenticator caller = authenticate(call, false);
        switch (p[0]) {
            case "authenticators":
                if (p.length < 2) break;
                Authenticator a = own(caller, p[1]);
                String rest = call.route.substring(("authenticators/" + p[1]).length());
                if (get && rest.isEmpty()) return a.toJson();
                if (!post) break;
                switch (rest) {
                    case "": return updateAuthenticator(call, a);
                    case "/phone_number/initiate_verification": return initiateVerification(call, a, "sms");
                    case "/phone_number/verify_ownership": return verifyOwnership(call, a, "sms");
                    case "/email/initiate_verification": return initiateVerification(call, a, "email");
                    case "/email/verify_ownership": return verifyOwnership(call, a, "email");
                    case "/backup": return storeBackup(call, a);
                    case "/backup/standard_accounts": return standardAccounts(call, a);
                    case "/backup/code_only_accounts": return codeOnlyAccounts(call, a);
                    case "/backup/claim": return claimBackup(call, a);
                    default:
                }
                break;
            case "pairings":
                if (p.length == 2 && post && p[1].equals("initiate")) return initiatePairing(caller);
                if (p.length == 2 && post && p[1].equals("claim")) return claimPairing(call, caller);
                if (p.length == 2 && get) return ownPairing(caller, p[1]).toJson(false);
                if (p.length == 2 && post) return updatePairing(call, ownPairing(caller, p[1]));
                if (p.length == 3 && post && p[2].equals("authorize")) return authorizePairing(call, ownPairing(caller, p[1]));
                break;
            case "authenticator_intents":
                if (p.length == 2 && get && p[1].equals("pending")) return pendingIntents(caller);
                if (p.length == 3 && post && p[2].equals("ack")) return ack(caller, p[1]);
                break;
            case "authentication_requests":
                if (p.length == 2 && post && p[1].equals("preauthorize")) return preauthorize(call, caller, true);
                if (p.length == 2 && post && p[1].equals("deauthorize")) return preauthorize(call, caller, false);
                if (p.length == 3 && post && p[2].equals("authorize")) return answerRequest(call, caller, p[1]);
                break;
            default:
        }
        throw new ApiError(404, null, "No such endpoint: " + call.method + " " + call.rawPath);
    }

    // ---------------------------------------------------------------- OAuth

    /** Checks the call's OAuth signature and returns the calling authenticator (null for register). */
    private Authenticator authenticate(Http call, boolean registration) {
        OAuthVerifier.Signed s = OAuthVerifier.collect(call.exchange.getRequestHeaders().getFirst("Authorization"), call.query, call.form);
        Authenticator caller = registration || s.consumerKey == null ? null : byConsumerKey.get(s.consumerKey);
        if (!checkSignatures) {
            if (caller == null && !registration && call.route.startsWith("authenticators/")) {
                caller = authenticators.get(call.route.split("/")[1]);
            }
            if (caller == null && !registration) throw new ApiError(401, null, "Unknown caller");
            return caller;
        }
        if (s.signature == null) throw new ApiError(401, null, "Missing OAuth signature");
        long ts;
        try {
            ts = Long.parseLong(s.timestamp);
        } catch (NumberFormatException e) {
            throw new ApiError(401, null, "Bad oauth_timestamp");
        }
        long nowSeconds = now() / 1000;
        if (Math.abs(nowSeconds - ts) > signatureWindowSeconds) throw new ApiError(401, null, "oauth_timestamp too far from server time");
        String nonceKey = s.consumerKey + "|" + s.timestamp + "|" + s.nonce;
        seenNonces.values().removeIf(t -> nowSeconds - t > 2 * signatureWindowSeconds);
        if (s.nonce == null || seenNonces.containsKey(nonceKey)) throw new ApiError(401, null, "Missing or reused oauth_nonce");
        String url = OAuthVerifier.normalizeUrl("http", call.host, call.rawPath);
        boolean ok;
        if (registration) {
            ok = sdkKey.equals(s.consumerKey) && OAuthVerifier.verify(s, call.method, url, sdkSecret, null);
        } else {
            if (caller == null) throw new ApiError(401, null, "Unknown oauth_consumer_key");
            ok = OAuthVerifier.verify(s, call.method, url, caller.consumerSecret, caller.publicKey);
        }
        if (!ok) throw new ApiError(401, null, "Invalid OAuth signature (" + s.method + ")");
        seenNonces.put(nonceKey, nowSeconds);
        return caller;
    }

    private static Authenticator own(Authenticator caller, String authenticatorId) {
        if (!caller.id.equals(authenticatorId)) throw new ApiError(403, null, "Signed by another authenticator");
        return caller;
    }

    private Pairing ownPairing(Authenticator caller, String pairingId) {
        Pairing p = pairings.get(pairingId);
        if (p == null) throw new ApiError(404, null, "No such pairing");
        if (!caller.id.equals(p.authenticatorId)) throw new ApiError(403, null, "Pairing belongs to another authenticator");
        return p;
    }

    // ---------------------------------------------------------------- authenticators

    private JsonObject register(Http call) {
        String name = call.params.getOrDefault("name", "");
        String agent = String.valueOf(call.exchange.getRequestHeaders().getFirst("User-Agent"));
        String platform = (name + agent).matches("(?is).*(ios|iphone).*") ? "ios" : "android";
        long now = now();
        Authenticator a = new Authenticator(UUID.randomUUID().toString(), name, call.param("can_handle"),
                token(24), token(40), platform, now);
        authenticators.put(a.id, a);
        byConsumerKey.put(a.consumerKey, a);
        JsonObject consumer = obj("key", a.consumerKey, "secret", a.consumerSecret);
        JsonArray consumers = new JsonArray();
        consumers.add(consumer);
        return obj("id", a.id, "name", a.name, "created", date(now), "modified", date(now),
                "can_handle", a.canHandle, "consumer", consumer, "consumers", consumers);
    }

    private JsonObject updateAuthenticator(Http call, Authenticator a) {
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            switch (e.getKey()) {
                case "consumer_rsa_public_key_pem" -> {
                    a.publicKey = parsePublicKey(e.getValue());
                    a.publicKeyPem = e.getValue();
                }
                case "gcm_device_registration_id" -> a.pushToken = e.getValue();
                case "push_profile" -> a.pushProfile = e.getValue();
                default -> {
                    if (!e.getKey().startsWith("oauth_")) a.fields.put(e.getKey(), e.getValue());
                }
            }
        }
        a.modified = now();
        return a.toJson();
    }

    /** PEM "RSA PUBLIC KEY" as the clients write it: X.509 SubjectPublicKeyInfo (or PKCS#1) DER. */
    static PublicKey parsePublicKey(String pem) {
        String b64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            byte[] der = Base64.getDecoder().decode(b64);
            try {
                return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            } catch (Exception notSpki) {
                org.bouncycastle.asn1.pkcs.RSAPublicKey k = org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance(der);
                return KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.RSAPublicKeySpec(k.getModulus(), k.getPublicExponent()));
            }
        } catch (Exception e) {
            throw new ApiError(400, null, "consumer_rsa_public_key_pem is not an RSA public key");
        }
    }

    // ---------------------------------------------------------------- phone / e-mail verification

    private JsonObject initiateVerification(Http call, Authenticator a, String kind) {
        boolean sms = kind.equals("sms");
        String to = call.required(sms ? "phone_number" : "email_address").trim();
        if (to.isEmpty()) throw new ApiError(400, null, sms ? "phone_number is empty" : "email_address is empty");
        String secret = token(sms ? 20 : 8); // the e-mail code is typed in: 8 characters, as the app's entry screen says
        String link = APP_SCHEME + "://" + (sms ? "verify-number" : "verify-email") + "?t=" + secret;
        Outgoing message = new Outgoing(kind, a.id, to, secret, "Verify this " + (sms ? "number" : "address") + ": " + link);
        verifications.put(secret, message);
        outbox.add(message);
        PrintStream out = log;
        if (out != null) out.println("[stand-in] " + kind + " to " + to + ": " + message.text());
        return obj("id", a.id, sms ? "phone_number" : "email_address", to, "verification_sent", true);
    }

    private JsonObject verifyOwnership(Http call, Authenticator a, String kind) {
        boolean sms = kind.equals("sms");
        String secret = call.required(sms ? "phone_number_verification_secret" : "verification_secret");
        Outgoing m = verifications.get(secret);
        if (m == null || !m.kind().equals(kind) || !m.authenticatorId().equals(a.id)) {
            throw new ApiError(400, sms ? 703 : 704, "Invalid verification secret");
        }
        verifications.remove(secret);
        if (sms) {
            for (Authenticator other : authenticators.values()) {
                if (other != a && other.phoneVerified && m.to().equals(other.phone)) {
                    other.phoneVerified = false;
                    queueIntent(other.id, 50, UUID.randomUUID().toString(), obj("verifying_authenticator_id", a.id), null);
                }
            }
            a.phone = m.to();
            a.phoneVerified = true;
        } else {
            a.email = m.to();
            a.emailVerified = true;
        }
        a.modified = now();
        Backup b = reachableBackup(a, null);
        return obj("id", a.id, "created", date(a.created), "modified", date(a.modified),
                sms ? "phone_number_verified" : "email_verified", true,
                "connection_count", b == null ? 0 : b.connectionCount, "bundle_version", b == null ? 0 : b.bundleVersion,
                "passcode_type", b == null ? null : b.passcodeType); // no backup: no passcode type
    }

    // ---------------------------------------------------------------- backups

    /** The newest backup the caller may reach: its own, or one sent under its verified phone or e-mail. */
    private Backup reachableBackup(Authenticator a, String bundleSecret) {
        Backup best = null;
        for (Backup b : backupsByOwner.values()) {
            boolean reachable = b.ownerId.equals(a.id) || (a.phoneVerified && a.phone != null && a.phone.equals(b.phone))
                    || (a.emailVerified && a.email != null && a.email.equals(b.email));
            if (reachable && (bundleSecret == null || bundleSecret.equals(b.bundleSecret)) && (best == null || b.modified > best.modified)) best = b;
        }
        return best;
    }

    private JsonObject storeBackup(Http call, Authenticator a) {
        String blob = call.required("backup_blob");
        if (blob.isEmpty()) { // the clients send empty values to turn backup off
            Backup removed = backupsByOwner.remove(a.id);
            return obj("id", removed == null ? null : removed.id, "deleted", true);
        }
        long now = now();
        Backup b = backupsByOwner.computeIfAbsent(a.id, k -> new Backup(UUID.randomUUID().toString(), now));
        b.ownerId = a.id;
        b.blob = blob;
        b.bundleSecret = call.required("bundle_secret");
        b.passcode = call.required("passcode");
        b.passcodeType = call.params.getOrDefault("passcode_type", "");
        try {
            b.connectionCount = Long.parseLong(call.params.getOrDefault("connection_count", "0"));
            b.bundleVersion = Integer.parseInt(call.params.getOrDefault("bundle_version", "1"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, null, "connection_count and bundle_version must be numbers");
        }
        b.phone = a.phoneVerified ? a.phone : null;
        b.email = a.emailVerified ? a.email : null;
        b.attemptsRemaining = maxPasscodeAttempts;
        b.modified = now;
        return obj("id", b.id, "created", date(b.created), "modified", date(b.modified),
                "connection_count", b.connectionCount, "bundle_version", b.bundleVersion, "passcode_type", b.passcodeType);
    }

    private JsonObject codeOnlyAccounts(Http call, Authenticator a) {
        String passcode = call.required("passcode");
        Backup b = reachableBackup(a, null);
        if (b == null) throw new ApiError(404, 604, "No backup found for this authenticator");
        if (b.attemptsRemaining <= 0) throw new ApiError(403, 605, "No passcode attempts left", 0);
        if (!b.passcode.equals(passcode)) {
            b.attemptsRemaining--;
            if (b.attemptsRemaining <= 0) throw new ApiError(403, 605, "No passcode attempts left", 0);
            throw new ApiError(400, 601, "Wrong passcode", b.attemptsRemaining);
        }
        b.attemptsRemaining = maxPasscodeAttempts;
        return obj("id", b.id, "created", date(b.created), "modified", date(b.modified), "backup_blob", b.blob,
                "bundle_version", b.bundleVersion, "connection_count", b.connectionCount, "passcode_type", b.passcodeType);
    }

    private JsonObject standardAccounts(Http call, Authenticator a) {
        Backup b = reachableBackup(a, call.required("bundle_secret"));
        if (b == null) throw new ApiError(404, 602, "Unknown bundle secret");
        JsonArray list = new JsonArray();
        for (Pairing p : pairings.values()) {
            if (b.ownerId.equals(p.authenticatorId) && p.status.equals("active") && !p.deactivated) list.add(p.toJson(true));
        }
        return obj("id", b.id, "created", date(b.created), "modified", date(b.modified),
                "phone_number_verified", a.phoneVerified, "email_verified", a.emailVerified, "talvatix_pairings", list);
    }

    private JsonObject claimBackup(Http call, Authenticator a) {
        Backup b = reachableBackup(a, call.required("bundle_secret"));
        if (b == null) throw new ApiError(404, 602, "Unknown bundle secret");
        Authenticator old = authenticators.get(b.ownerId);
        int moved = 0;
        if (!old.id.equals(a.id)) {
            for (Pairing p : pairings.values()) {
                if (old.id.equals(p.authenticatorId) && p.status.equals("active") && !p.deactivated) {
                    p.authenticatorId = a.id;
                    p.modified = now();
                    moved++;
                }
            }
            backupsByOwner.remove(old.id);
            b.ownerId = a.id;
            backupsByOwner.put(a.id, b);
            queueIntent(old.id, 51, UUID.randomUUID().toString(), obj("restoring_authenticator_id", a.id), null);
        }
        return obj("original_authenticator_platform", old.platform, "claimed_pairings", moved);
    }

    // ---------------------------------------------------------------- pairings

    private JsonObject initiatePairing(Authenticator a) {
        String phrase;
        do {
            phrase = WORDS[random.nextInt(WORDS.length)] + " " + WORDS[random.nextInt(WORDS.length)] + " " + (10 + random.nextInt(90));
        } while (findPhrase(phrase) != null);
        long now = now();
        PairingRequest r = new PairingRequest(UUID.randomUUID().toString(), phrase, token(32), a.id, now);
        pairingRequests.put(r.id, r);
        return obj("id", r.id, "pairing_phrase", r.phrase, "secret", r.secret, "created", date(now), "modified", date(now));
    }

    private static final String[] WORDS = {"amber", "birch", "cobalt", "delta", "ember", "fjord", "granite", "harbor",
            "indigo", "juniper", "kestrel", "lagoon", "meadow", "nimbus", "orchid", "prairie", "quartz", "raven"};

    private PairingRequest findPhrase(String phrase) {
        for (PairingRequest r : pairingRequests.values()) {
            if (r.phrase.equalsIgnoreCase(phrase.trim()) && r.pairingId == null) return r;
        }
        return null;
    }

    private JsonObject claimPairing(Http call, Authenticator a) {
        String tokenValue = call.required("claim_token");
        Pairing p = null;
        for (Pairing candidate : pairings.values()) if (tokenValue.equals(candidate.claimToken)) p = candidate;
        if (p == null) throw new ApiError(404, null, "No pairing with this claim token");
        if (p.authenticatorId != null) throw new ApiError(404, 708, "Pairing already claimed");
        if (now() > p.claimExpires) throw new ApiError(400, 707, "Claim token expired");
        p.authenticatorId = a.id;
        p.modified = now();
        JsonObject json = p.toJson(true);
        json.addProperty("minimum_version", minimumVersion);
        return json;
    }

    private JsonObject updatePairing(Http call, Pairing p) {
        if ("true".equalsIgnoreCase(call.param("deactivated"))) p.deactivated = true;
        p.modified = now();
        return p.toJson(false);
    }

    private JsonObject authorizePairing(Http call, Pairing p) {
        if (!p.status.equals("pending")) throw new ApiError(409, 709, "Pairing is not pending (" + p.status + ")");
        p.status = "true".equalsIgnoreCase(call.required("granted")) ? "active" : "denied";
        p.secureDeviceResponded = call.param("secure_device_responded");
        p.modified = now();
        for (QueuedIntent i : intents) if (i.type == 10 && p.id.equals(i.payload.get("id").getAsString())) i.acked = true;
        return p.toJson(false);
    }

    // ---------------------------------------------------------------- intents and requests

    private JsonArray pendingIntents(Authenticator a) {
        JsonArray out = new JsonArray();
        for (QueuedIntent i : intents) if (i.authenticatorId.equals(a.id) && !i.acked) out.add(i.toJson());
        return out;
    }

    private JsonObject ack(Authenticator a, String id) {
        boolean found = false;
        for (QueuedIntent i : intents) {
            if (i.authenticatorId.equals(a.id) && i.id.equals(id)) {
                i.acked = true;
                found = true;
            }
        }
        if (!found) throw new ApiError(404, null, "No such intent");
        return obj("id", id, "acked", true);
    }

    private JsonObject preauthorize(Http call, Authenticator a, boolean add) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(call.required("authorization_list"));
            if (parsed.isJsonObject()) { JsonArray one = new JsonArray(); one.add(parsed); parsed = one; }
        } catch (RuntimeException e) {
            throw new ApiError(400, null, "authorization_list is not a JSON array");
        }
        int count = 0;
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject o = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
            Pairing p = ownPairing(a, string(o, "pairing_id"));
            String key = p.id + "|" + string(o, "terminal_id") + "|" + string(o, "action_id");
            if (add) {
                preauthorizations.put(key, new Preauthorization(p.id, string(o, "terminal_id"), string(o, "action_id"),
                        string(o, "authenticator_specified_id"), o.has("grant") && o.get("grant").getAsBoolean()));
            } else {
                preauthorizations.remove(key);
            }
            count++;
        }
        return obj("count", count);
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private JsonObject answerRequest(Http call, Authenticator a, String requestId) {
        AuthRequest r = authRequests.get(requestId);
        if (r == null) throw new ApiError(404, null, "No such authentication request");
        Pairing p = ownPairing(a, r.pairingId);
        if (r.cancelled) throw new ApiError(409, 712, "Request was cancelled");
        if (r.answer != null) throw new ApiError(409, 711, "Request already answered");
        Map<String, String> fields = new LinkedHashMap<>(call.params);
        boolean granted = "true".equalsIgnoreCase(fields.get("granted"));
        r.answer = new Answer(fields, granted && totpMatches(p, fields.get("totp_hex40")), now());
        for (QueuedIntent i : intents) if (i.type == 20 && i.id.equals(r.id)) i.acked = true;
        return obj("id", r.id, "status", r.status(), "granted", r.answer.granted, "automated", r.answer.automated,
                "totp_valid", r.answer.totpValid, "reason_code", r.answer.reasonCode);
    }

    /** The app's TOTP: HOTP(HMAC-SHA1, key = UTF-8 bytes of the pairing secret, 30 s steps), ±1 step. */
    private boolean totpMatches(Pairing p, String code) {
        if (code == null || code.isEmpty()) return false;
        long step = now() / 1000 / 30;
        for (long s = step - 1; s <= step + 1; s++) if (hotp(p.secret.getBytes(StandardCharsets.UTF_8), s, p.totpLength).equals(code)) return true;
        return false;
    }

    static String hotp(byte[] key, long counter, int digits) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(counter).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%0" + digits + "d", bin % (int) Math.pow(10, digits));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds an item to the authenticator's queue and, when it registered a push token, a data message. */
    private QueuedIntent queueIntent(String authenticatorId, int type, String id, JsonObject payload, Map<String, String> push) {
        long created = now() / 1000;
        payload.addProperty("created_seconds_since_epoch", String.valueOf(created));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("gcm_message_type", String.valueOf(type));
        data.put("request_id", id);
        data.put("created_seconds_since_epoch", String.valueOf(created));
        if (push != null) data.putAll(push);
        else for (Map.Entry<String, JsonElement> e : payload.entrySet()) if (e.getValue().isJsonPrimitive()) data.putIfAbsent(e.getKey(), e.getValue().getAsString());
        QueuedIntent i = new QueuedIntent(id, authenticatorId, type, created, payload, data);
        intents.add(i);
        Authenticator a = authenticators.get(authenticatorId);
        if (a != null && a.pushToken != null) {
            PushMessage m = new PushMessage(a.id, a.pushToken, a.pushProfile, Map.copyOf(data));
            pushLog.add(m);
            PushSink sink = pushSink;
            if (sink != null) pushThread.execute(() -> sink.deliver(m));
        }
        return i;
    }

    private Party requester(String name) {
        return requesters.computeIfAbsent(name, n -> new Party(UUID.randomUUID().toString(), n));
    }

    // ---------------------------------------------------------------- Java API for tests and people

    /**
     * Queues a pairing request (message type 10). The target is a pairing phrase an authenticator
     * got from POST pairings/initiate (its secret becomes the pairing's secret), or an
     * authenticator id.
     */
    public synchronized Pairing queuePairingRequest(String phraseOrAuthenticatorId, String requesterName, String userName) {
        PairingRequest r = findPhrase(phraseOrAuthenticatorId);
        String authenticatorId = r != null ? r.authenticatorId : phraseOrAuthenticatorId;
        if (!authenticators.containsKey(authenticatorId)) {
            throw new IllegalArgumentException("No authenticator or open pairing phrase: " + phraseOrAuthenticatorId);
        }
        Pairing p = newPairing(r != null ? r.secret : token(32), requesterName, userName);
        p.authenticatorId = authenticatorId;
        String intentId = p.id;
        if (r != null) {
            r.pairingId = p.id;
            p.pairingRequestId = r.id;
            intentId = r.id;
        }
        JsonObject payload = p.toJson(true);
        payload.addProperty("minimum_version", minimumVersion);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("pairing_id", p.id);
        push.put("requester_id", p.requester.id);
        push.put("requester_name", p.requester.name);
        push.put("requester_user_id", p.user.id);
        push.put("requester_user_name", p.user.name);
        push.put("secret", p.secret);
        push.put("totp_length", String.valueOf(p.totpLength));
        push.put("minimum_version", minimumVersion);
        if (p.requester.imageUrl != null) push.put("requester_image_url", p.requester.imageUrl);
        queueIntent(authenticatorId, 10, intentId, payload, push);
        return p;
    }

    /** Queues a pairing request for every registered authenticator. */
    public synchronized List<Pairing> queuePairingRequestForAll(String requesterName, String userName) {
        List<Pairing> out = new ArrayList<>();
        for (String id : new ArrayList<>(authenticators.keySet())) out.add(queuePairingRequest(id, requesterName, userName));
        return out;
    }

    /** Creates a pairing to be claimed by scanning {@link #claimUrl(Pairing)} (POST pairings/claim). */
    public synchronized Pairing createClaimablePairing(String requesterName, String userName) {
        Pairing p = newPairing(token(32), requesterName, userName);
        p.claimToken = token(24);
        p.claimExpires = now() + claimTtlSeconds * 1000;
        return p;
    }

    /** The QR-code link the apps' scanners accept for a claimable pairing. */
    public static String claimUrl(Pairing p) {
        return APP_SCHEME + "://connect-authenticator?t=" + p.claimToken;
    }

    private Pairing newPairing(String secret, String requesterName, String userName) {
        Party requester = requester(requesterName);
        Party user = users.computeIfAbsent(requester.id + "|" + userName, k -> new Party(UUID.randomUUID().toString(), userName));
        Pairing p = new Pairing(UUID.randomUUID().toString(), secret, 6, requester, user, now());
        pairings.put(p.id, p);
        return p;
    }

    /** Queues an authentication request (message type 20) for an active pairing. */
    public AuthRequest queueAuthenticationRequest(String pairingId, String terminalName, String actionName) {
        return queueAuthenticationRequest(pairingId, terminalName, actionName, Map.of());
    }

    /**
     * Same, with extra payload fields, e.g. challenge_required, secure_device_required,
     * automation_allowed ("true"/"false") or callback_url.
     */
    public synchronized AuthRequest queueAuthenticationRequest(String pairingId, String terminalName, String actionName, Map<String, String> extra) {
        Pairing p = pairings.get(pairingId);
        if (p == null || p.authenticatorId == null) throw new IllegalArgumentException("No claimed pairing " + pairingId);
        if (!p.status.equals("active") || p.deactivated) throw new IllegalStateException("Pairing " + pairingId + " is " + (p.deactivated ? "deactivated" : p.status));
        String terminalId = terminalIds.computeIfAbsent(p.id + "|" + terminalName, k -> UUID.randomUUID().toString());
        String actionId = actionIds.computeIfAbsent(p.requester.id + "|" + actionName, k -> UUID.randomUUID().toString());
        AuthRequest r = new AuthRequest(UUID.randomUUID().toString(), p.id, terminalId, terminalName, actionId, actionName, now());
        r.extra.put("challenge_required", "false");
        r.extra.put("secure_device_required", "false");
        r.extra.put("automation_allowed", "true");
        Preauthorization pre = preauthorizations.get(p.id + "|" + terminalId + "|" + actionId);
        if (pre != null && pre.authenticatorSpecifiedId() != null && isUuid(pre.authenticatorSpecifiedId())) {
            r.extra.put("authenticator_specified_id", pre.authenticatorSpecifiedId());
        }
        r.extra.putAll(extra);
        authRequests.put(r.id, r);
        sendAuthIntent(r, p, false);
        return r;
    }

    /** Queues the cancel message (cancel_request "true") for a pending authentication request. */
    public synchronized void cancelAuthenticationRequest(String requestId) {
        AuthRequest r = authRequests.get(requestId);
        if (r == null) throw new IllegalArgumentException("No such request " + requestId);
        r.cancelled = true;
        for (QueuedIntent i : intents) if (i.id.equals(r.id)) i.acked = true;
        sendAuthIntent(r, pairings.get(r.pairingId), true);
    }

    private void sendAuthIntent(AuthRequest r, Pairing p, boolean cancel) {
        JsonObject payload = obj("id", r.id, "pairing", obj("id", p.id), "user", p.userJson(),
                "terminal", obj("id", r.terminalId, "name", r.terminalName),
                "action", obj("id", r.actionId, "name", r.actionName),
                "minimum_version", minimumVersion, "modified", date(r.created), "granted", "false", "automated", "false",
                "cancel_request", String.valueOf(cancel));
        r.extra.forEach(payload::addProperty);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("pairing_id", p.id);
        push.put("requester_id", p.requester.id);
        push.put("requester_name", p.requester.name);
        push.put("requester_user_name", p.user.name);
        push.put("requester_terminal_id", r.terminalId);
        push.put("requester_terminal_name", r.terminalName);
        push.put("requester_action_id", r.actionId);
        push.put("requester_action_name", r.actionName);
        push.put("minimum_version", minimumVersion);
        push.put("cancel_request", String.valueOf(cancel));
        push.putAll(r.extra);
        queueIntent(p.authenticatorId, 20, r.id, payload, push);
    }

    private static boolean isUuid(String s) {
        try {
            UUID.fromString(s);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Queues any message type (e.g. 60) with the given payload for an authenticator. */
    public synchronized QueuedIntent queueIntent(String authenticatorId, int messageType, JsonObject payload) {
        if (!authenticators.containsKey(authenticatorId)) throw new IllegalArgumentException("No authenticator " + authenticatorId);
        return queueIntent(authenticatorId, messageType, UUID.randomUUID().toString(), payload.deepCopy(), null);
    }

    /** Waits until the authenticator answers the request; null on timeout. */
    public synchronized Answer awaitAnswer(String requestId, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        AuthRequest r;
        while ((r = authRequests.get(requestId)) == null || r.answer == null) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
        return r.answer;
    }

    /** Waits until the pairing leaves "pending" (authorized or denied); returns its status. */
    public synchronized String awaitPairing(String pairingId, long timeoutMillis) throws InterruptedException {
        if (!pairings.containsKey(pairingId)) throw new IllegalArgumentException("No pairing " + pairingId);
        long end = System.currentTimeMillis() + timeoutMillis;
        while (pairings.get(pairingId).status.equals("pending")) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) break;
            wait(left);
        }
        return pairings.get(pairingId).status;
    }

    /**
     * Serves an image (e.g. a requester logo, content type image/png, image/jpeg or image/gif) and
     * returns its path "v1/images/..." relative to the base URL, as both clients resolve image
     * URLs against their base URL (the SDK with URI.resolve, the app by string concatenation).
     */
    public synchronized String addImage(byte[] data, String contentType) {
        String id = token(16);
        images.put(id, data.clone());
        imageTypes.put(id, contentType);
        return "v1/images/" + id;
    }

    /** Sets the logo URL (e.g. from {@link #addImage}) sent with this requester's pairings. */
    public synchronized void setRequesterImageUrl(String requesterName, String url) {
        requester(requesterName).imageUrl = url;
    }

    public synchronized List<Authenticator> authenticators() { return new ArrayList<>(authenticators.values()); }
    public synchronized Authenticator authenticator(String id) { return authenticators.get(id); }
    public synchronized List<Pairing> pairings() { return new ArrayList<>(pairings.values()); }
    public synchronized Pairing pairing(String id) { return pairings.get(id); }
    public synchronized List<AuthRequest> authenticationRequests() { return new ArrayList<>(authRequests.values()); }
    public synchronized AuthRequest authenticationRequest(String id) { return authRequests.get(id); }
    public synchronized Answer answer(String requestId) { AuthRequest r = authRequests.get(requestId); return r == null ? null : r.answer; }
    public synchronized List<QueuedIntent> intents() { return new ArrayList<>(intents); }
    public synchronized List<Backup> backups() { return new ArrayList<>(backupsByOwner.values()); }
    public synchronized List<Preauthorization> preauthorizations() { return new ArrayList<>(preauthorizations.values()); }
    /** Every verification text message and e-mail "sent", with the code it carries. */
    public synchronized List<Outgoing> outbox() { return new ArrayList<>(outbox); }
    /** Every push data message produced (delivered to the sink, if one is set). */
    public synchronized List<PushMessage> pushMessages() { return new ArrayList<>(pushLog); }

    /** The FCM token the authenticator registered (gcm_device_registration_id), or null. */
    public synchronized String pushToken(String authenticatorId) {
        Authenticator a = authenticators.get(authenticatorId);
        return a == null ? null : a.pushToken;
    }

    /** The code in the newest verification message sent for this authenticator ("sms" or "email"). */
    public synchronized String lastVerificationSecret(String authenticatorId, String kind) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Outgoing o = outbox.get(i);
            if (o.authenticatorId().equals(authenticatorId) && o.kind().equals(kind)) return o.secret();
        }
        return null;
    }

    private String token(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    // ---------------------------------------------------------------- console

    /**
     * java server.StandInServer [port (default 8080)] [--sdk-key K] [--sdk-secret S] [--no-signature-check]
     * then type commands on stdin; "help" lists them.
     */
    public static void main(String[] args) throws Exception {
        int port = 8080;
        String key = "", secret = "";
        boolean check = true;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--sdk-key" -> key = args[++i];
                case "--sdk-secret" -> secret = args[++i];
                case "--no-signature-check" -> check = false;
                default -> port = Integer.parseInt(args[i]);
            }
        }
        StandInServer server = new StandInServer(key, secret);
        server.setCheckSignatures(check);
        server.setLog(System.out);
        server.start(port);
        System.out.println("Stand-in server at " + server.baseUrl() + " (emulator: http://10.0.2.2:" + server.port() + "/). Type 'help'.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            List<String> w = words(line);
            if (w.isEmpty()) continue;
            if (w.get(0).equals("quit") || w.get(0).equals("exit")) break;
            try {
                System.out.println(server.command(w));
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        server.stop();
    }

    private static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) out.add(m.group(1) != null ? m.group(1) : m.group(2));
        return out;
    }

    private static String arg(List<String> w, int i, String fallback) {
        return w.size() > i ? w.get(i) : fallback;
    }

    private String command(List<String> w) {
        StringBuilder sb = new StringBuilder();
        switch (w.get(0)) {
            case "pair" -> {
                String target = arg(w, 1, "all"), requester = arg(w, 2, "Acme"), user = arg(w, 3, "user@example.com");
                List<Pairing> made = target.equals("all") ? queuePairingRequestForAll(requester, user)
                        : List.of(queuePairingRequest(target, requester, user));
                for (Pairing p : made) sb.append("queued pairing ").append(p.id).append(" for authenticator ").append(p.authenticatorId).append('\n');
            }
            case "claim" -> {
                Pairing p = createClaimablePairing(arg(w, 1, "Acme"), arg(w, 2, "user@example.com"));
                sb.append("pairing ").append(p.id).append(": scan ").append(claimUrl(p)).append('\n');
            }
            case "auth" -> {
                AuthRequest r = queueAuthenticationRequest(w.get(1), arg(w, 2, "Web browser"), arg(w, 3, "Log in"));
                sb.append("queued authentication request ").append(r.id).append('\n');
            }
            case "cancel" -> cancelAuthenticationRequest(w.get(1));
            case "list" -> {
                synchronized (this) {
                    for (Authenticator a : authenticators.values()) {
                        sb.append("authenticator ").append(a.id).append(" '").append(a.name).append("' rsa=").append(a.publicKey != null)
                          .append(" push=").append(a.pushToken).append(" phone=").append(a.phoneVerified ? a.phone : "-")
                          .append(" email=").append(a.emailVerified ? a.email : "-").append('\n');
                    }
                    for (PairingRequest r : pairingRequests.values()) {
                        if (r.pairingId == null) sb.append("phrase '").append(r.phrase).append("' from ").append(r.authenticatorId).append('\n');
                    }
                    for (Pairing p : pairings.values()) {
                        sb.append("pairing ").append(p.id).append(' ').append(p.requester.name).append('/').append(p.user.name)
                          .append(' ').append(p.deactivated ? "deactivated" : p.status).append(" -> ").append(p.authenticatorId).append('\n');
                    }
                    for (AuthRequest r : authRequests.values()) {
                        sb.append("request ").append(r.id).append(' ').append(r.status()).append(r.answer == null ? "" : " (" + r.answer + ")").append('\n');
                    }
                }
            }
            case "outbox" -> outbox().forEach(o -> sb.append(o.kind()).append(" to ").append(o.to()).append(": ").append(o.text()).append('\n'));
            case "push" -> pushMessages().forEach(m -> sb.append(m.token()).append(' ').append(m.data()).append('\n'));
            default -> sb.append("""
                    commands:
                      pair <phrase|authenticatorId|all> [requester] [user]   queue a pairing request (type 10)
                      claim [requester] [user]                              make a QR pairing, prints the link to scan
                      auth <pairingId> [terminal] [action]                  queue an authentication request (type 20)
                      cancel <requestId>                                    queue its cancellation
                      list | outbox | push | quit                           (quote names with spaces: "Acme Corp")
                    """);
        }
        return sb.toString().stripTrailing();
    }
}
