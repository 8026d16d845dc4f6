// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;

/**
 * The wire: AES-128/ECB/PKCS5 under 16-character string keys, standard Base64, the four body
 * shapes (RAW, ENV-DEV, ENV-TS, ENV-SESS, protocol.md §0.3) and the reply helpers. Anything that
 * cannot be parsed or decrypted becomes a {@link BadRequest}, which the server answers with the
 * plain body "Bad Request".
 */
final class SfaWire {
    static final ObjectMapper JSON = new ObjectMapper();

    private SfaWire() {
    }

    /** A request the client's security checks would reject; answered with HTTP 200 "Bad Request". */
    static final class BadRequest extends Exception {
        BadRequest(String why) {
            super(why);
        }
    }

    // ---- keys and cipher ------------------------------------------------------------------

    /** Kenc = Ksess[0..8) + Kdev[0..8). */
    static String kenc(String ksess, String kdev) {
        return ksess.substring(0, 8) + kdev.substring(0, 8);
    }

    /** KmsgD(m) = Kdev[0..8) + m[0..8) (and KmsgS with Ksess in place of Kdev). */
    static String kmsg(String prefixSource, String msisdn) {
        return prefixSource.substring(0, 8) + msisdn.substring(0, 8);
    }

    /** True if the string is usable as an AES key the way the client uses one (16 UTF-8 bytes). */
    static boolean isKey(String key) {
        return key != null && key.getBytes(StandardCharsets.UTF_8).length == 16;
    }

    /** R_k(text): standard Base64 (no line breaks) of AES_k(UTF-8 text). */
    static String encrypt(String key, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption under a " + key.length() + "-char key", e);
        }
    }

    /** Inverse of E_k: accepts the client's line-wrapped Base64 (all whitespace is dropped). */
    static String decrypt(String key, String base64) throws BadRequest {
        if (!isKey(key)) throw new BadRequest("not a 16-byte key");
        if (base64 == null) throw new BadRequest("nothing to decrypt");
        try {
            byte[] data = Base64.getDecoder().decode(base64.replaceAll("\\s+", ""));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new BadRequest("undecryptable: " + e.getMessage());
        }
    }

    // ---- body shapes ----------------------------------------------------------------------

    /** RAW body split at the first comma: {@code head[,rest]} (rest null when there is no comma). */
    static final class Raw {
        final String head;
        final String rest;

        Raw(String body) {
            int comma = body.indexOf(',');
            head = (comma < 0 ? body : body.substring(0, comma)).trim();
            rest = comma < 0 ? null : body.substring(comma + 1);
        }
    }

    /** The org.json envelope {"sessionKey":..,"encryptedPayload":..}; a missing key reads as null. */
    static final class Envelope {
        final String sessionKey;
        final String payload;

        Envelope(String body) throws BadRequest {
            JsonNode node;
            try {
                node = JSON.readTree(body);
            } catch (IOException e) {
                throw new BadRequest("envelope is not JSON");
            }
            if (node == null || !node.isObject()) throw new BadRequest("envelope is not a JSON object");
            sessionKey = text(node, "sessionKey");
            payload = text(node, "encryptedPayload");
            if (payload == null) throw new BadRequest("no encryptedPayload");
        }

        private static String text(JsonNode node, String key) throws BadRequest {
            JsonNode v = node.get(key);
            if (v == null || v.isNull()) return null;
            if (!v.isTextual()) throw new BadRequest(key + " is not a string");
            return v.asText();
        }
    }

    /** ENV-DEV (pre-login): ENV(Kdev, E_Kdev(csv)). */
    static final class DevRequest {
        final String kdev;
        final String plain;

        DevRequest(String body) throws BadRequest {
            Envelope env = new Envelope(body);
            kdev = env.sessionKey;
            if (!isKey(kdev)) throw new BadRequest("no device key");
            plain = decrypt(kdev, env.payload);
        }

        /** The comma fields of the plaintext; missing trailing fields read as "". */
        String[] fields(int count) {
            String[] parts = plain.split(",", -1);
            String[] out = new String[Math.max(count, parts.length)];
            for (int i = 0; i < out.length; i++) out[i] = i < parts.length ? parts[i].trim() : "";
            return out;
        }
    }

    /** A request that names a session: the session, plus what came after it (already decrypted). */
    static final class SessionRequest {
        final SfaState.Session session;
        /** RAW: the text after the first comma, as sent (the L/A flag, or E_Kdev(..) left to the caller). ENV-TS: E_Kdev part decrypted. */
        final String extra;
        /** ENV-TS / ENV-SESS: the encryptedPayload decrypted under Kenc; null for RAW. */
        final String payload;

        SessionRequest(SfaState.Session session, String extra, String payload) {
            this.session = session;
            this.extra = extra;
            this.payload = payload;
        }
    }

    /** RAW {@code Ksess[,rest]}: rest is returned as sent (trimmed), decrypt it with {@link #decryptUnderDevice}. */
    static SessionRequest rawSession(SfaState state, String body) throws BadRequest {
        Raw raw = new Raw(body);
        SfaState.Session s = state.session(raw.head);
        return new SessionRequest(s, raw.rest == null ? null : raw.rest.trim(), null);
    }

    /** ENV-TS: ENV(Ksess + "," + E_Kdev(ts...), E_Kenc(payload)). */
    static SessionRequest envTs(SfaState state, String body) throws BadRequest {
        Envelope env = new Envelope(body);
        if (env.sessionKey == null) throw new BadRequest("no session key");
        Raw raw = new Raw(env.sessionKey);
        SfaState.Session s = state.session(raw.head);
        if (raw.rest == null) throw new BadRequest("no timestamp part");
        return new SessionRequest(s, decrypt(s.kdev, raw.rest), decrypt(s.kenc(), env.payload));
    }

    /** ENV-SESS: ENV(Ksess, E_Kenc(payload)). */
    static SessionRequest envSess(SfaState state, String body) throws BadRequest {
        Envelope env = new Envelope(body);
        if (env.sessionKey == null) throw new BadRequest("no session key");
        SfaState.Session s = state.session(env.sessionKey.trim());
        return new SessionRequest(s, null, decrypt(s.kenc(), env.payload));
    }

    /** A decrypted payload (or a JSON text inside one) that must be a JSON object. */
    static JsonNode json(String text) throws BadRequest {
        if (text == null) throw new BadRequest("missing request");
        try {
            JsonNode node = JSON.readTree(text);
            if (node == null || !node.isObject()) throw new BadRequest("request is not a JSON object");
            return node;
        } catch (IOException e) {
            throw new BadRequest("request is not JSON");
        }
    }

    /** Decrypts an E_Kdev(..) part of a RAW/ENV-TS body with the session's device key. */
    static String decryptUnderDevice(SfaState.Session s, String base64) throws BadRequest {
        return decrypt(s.kdev, base64);
    }

    // ---- replies --------------------------------------------------------------------------

    static MockResponse plain(String text) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/plain; charset=utf-8").setBody(text);
    }

    static MockResponse badRequest() {
        return plain("Bad Request");
    }

    /** R_key(Jackson JSON of value): value is a Map/List tree carrying only the keys the client's model knows. */
    static MockResponse encrypted(String key, Object value) {
        try {
            return plain(encrypt(key, JSON.writeValueAsString(value)));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
