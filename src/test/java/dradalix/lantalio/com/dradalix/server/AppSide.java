package dradalix.lantalio.com.dradalix.server;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lantalio.airtel.sfa.model.SFAResult;

import org.apache.commons.codec.binary.Base64;

import java.io.IOException;

import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds requests and reads replies the way LoginActivity does (AesCrypto, android.util.Base64
 * DEFAULT, AppHelper.buildRequestJson envelope, commons-codec decode, strict Jackson), for one device key.
 */
final class AppSide {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient http = new OkHttpClient();
    private final String baseUrl;
    final String kdev;
    /** Session key and Kenc after {@link #setSession}. */
    String ksess, kenc;
    /** The TS of the last pre-login request. */
    String ts;

    AppSide(SfaServer server, String kdev) {
        this.baseUrl = server.url() + "SFAService/";   // ApiConfig.baseUrl
        this.kdev = kdev;
    }

    /** E_k(s): android.util.Base64 DEFAULT (76-char lines, trailing newline). */
    static String e(String key, String s) throws Exception {
        return android.util.Base64.encodeToString(AesCrypto.encrypt(s, key), android.util.Base64.DEFAULT);
    }

    /** The client's decrypt of a reply body: commons-codec Base64, then AesCrypto. */
    static String d(String key, String reply) throws Exception {
        return AesCrypto.decrypt(Base64.decodeBase64(reply.getBytes()), key);
    }

    String post(String path, String body) throws IOException {
        Request request = new Request.Builder().url(baseUrl + path).post(RequestBody.create(JSON, body)).build();
        try (Response response = http.newCall(request).execute()) {
            assertEquals(path, 200, response.code());
            return response.body().string();
        }
    }

    /** The body requestLogin builds for postData, with TS taken at call time where "{TS}" stands. */
    String loginBody(String postData) throws Exception {
        ts = String.valueOf(System.currentTimeMillis());
        return AppHelper.buildRequestJson(kdev, e(kdev, postData.replace("{TS}", ts)));
    }

    /** A1–A5: post, decrypt under Kdev, parse the app's SFAResult strictly. */
    SFAResult login(String path, String postData) throws Exception {
        String reply = post(path, loginBody(postData));
        return new ObjectMapper().readValue(d(kdev, reply), SFAResult.class);
    }

    /** LoginActivity.decryptResponse: the message under Kdev[0..8) + msisdn[0..8). */
    String message(SFAResult r) throws Exception {
        return d(kdev.substring(0, 8) + r.getMsisdn().substring(0, 8), r.getMessage());
    }

    /** AppHelper.setSessionKey + generateStrongKey. */
    void setSession(String ksess) {
        this.ksess = ksess;
        this.kenc = ksess.substring(0, 8) + kdev.substring(0, 8);
    }

    <T> T read(String key, String reply, Class<T> type) throws Exception {
        return new ObjectMapper().readValue(d(key, reply), type);
    }
}
