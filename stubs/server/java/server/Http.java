// Stand-in for the authenticator's server (which can't be had): reading calls and writing replies.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One HTTP call: method, route below "/v1/", parameters from query, form or JSON body. */
final class Http {
    final HttpExchange exchange;
    final String method, rawPath, route, host;
    final List<String[]> query, form;                        // form: only for form-encoded bodies (signed)
    final Map<String, String> params = new LinkedHashMap<>(); // query + form or JSON body

    private Http(HttpExchange ex) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod().toUpperCase();
        rawPath = ex.getRequestURI().getRawPath();
        int v1 = rawPath.indexOf("/v1/");
        route = v1 < 0 ? null : rawPath.substring(v1 + 4);
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
        query = OAuthVerifier.decodeForm(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        List<String[]> formPairs = new ArrayList<>();
        for (String[] p : query) params.put(p[0], p[1]);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            formPairs = OAuthVerifier.decodeForm(body.trim());
            for (String[] p : formPairs) params.put(p[0], p[1]);
        } else if (!body.isBlank()) {
            if (!body.trim().startsWith("{")) throw new ApiError(400, null, "Body must be a JSON object or a form");
            JsonObject json;
            try {
                json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, null, "Malformed JSON body");
            }
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        form = formPairs;
    }

    static Http read(HttpExchange ex) throws IOException {
        return new Http(ex);
    }

    String param(String name) {
        return params.get(name);
    }

    /** A parameter that must be present (may be empty). */
    String required(String name) {
        String v = params.get(name);
        if (v == null) throw new ApiError(400, null, "Missing parameter " + name);
        return v;
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The error shape both clients parse: error_message (ApiClient requires it), error_code and
     * attempts_remaining as numbers. Written with a space after each colon, since the SDK client
     * looks for the exact text "error_code": 800.
     */
    static void sendError(HttpExchange ex, ApiError e) throws IOException {
        StringBuilder sb = new StringBuilder("{");
        if (e.code != null) sb.append("\"error_code\": ").append(e.code).append(", ");
        if (e.attemptsRemaining != null) sb.append("\"attempts_remaining\": ").append(e.attemptsRemaining).append(", ");
        sb.append("\"error_message\": ").append(new JsonPrimitive(String.valueOf(e.getMessage()))).append('}');
        send(ex, e.status, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An error reply: HTTP status, optional API error code and remaining attempts. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Integer code, attemptsRemaining;
        ApiError(int status, Integer code, String message) {
            this(status, code, message, null);
        }
        ApiError(int status, Integer code, String message, Integer attemptsRemaining) {
            super(message);
            this.status = status; this.code = code; this.attemptsRemaining = attemptsRemaining;
        }
    }
}
