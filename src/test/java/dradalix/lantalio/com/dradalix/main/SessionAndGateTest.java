/*
 * Robolectric tests that drive the login and main screens through LoginUser against a new
 * SfaServer and device setup, covering four areas: session-timeout dialogs, the rooted-device and
 * permission gates, a login reply whose screen field is not the sent timestamp, and the daily
 * reset of the update popup count. Each test checks results through dialogs, views,
 * SharedPreferences and the Room database reached by db(). The two timeout tests depend on order.
 * The application's own session checker must be in place before the main looper's clock is
 * advanced, which firstStartChecking() ensures, and the first test then overrides the AsyncTask
 * executor so a second checker is set up inline.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;

import org.apache.commons.codec.binary.Base64;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.db.RoomDB;
import dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;

/** B1 session timeout, B9 root check / permission gate / security-restrict rule, B10 daily reset. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndGateTest {
    /**
     * The five permissions the gate is expected to request. The permission test asserts that count
     * and passes result arrays of the same length, so each result lines up with the permission at
     * the same position.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE};
    /**
     * Replaced before every test, so OTPs, stored configs and logins from one test cannot reach
     * the next.
     */
    private SfaServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
    }

    private static RoomDB db() {
        // The same application database the activities write to, so tests can read back what a
        // screen stored.
        return MyApplication.getInstance().getDatabase();
    }

    /**
     * Stores a config value in the encrypted form the tests read back with LoginUser.plain. The
     * plain text is AES-encrypted with the device's Android ID as key, then Base64-encoded with
     * the Android DEFAULT flags.
     */
    private static String enc(String plain) throws Exception {
        return android.util.Base64.encodeToString(AesCrypto.encrypt(plain, AppHelper.getAndroidId(RuntimeEnvironment.getApplication())), android.util.Base64.DEFAULT);
    }

    /**
     * The application's own start ran a SessionTask (8-hour default) on the AsyncTask pool: its checker is
     * in place once this returns, before the test drives the looper.
     */
    private static void firstStartChecking() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one after another, so this latch can only count down after
        // every task queued before it, including the start-up SessionTask, has finished.
        CountDownLatch firstStartRan = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(firstStartRan::countDown);
        // If the queue does not drain within 10 seconds the test fails here, instead of later
        // asserting on a checker that was never set up.
        assertTrue(firstStartRan.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void b1SessionTimeoutDialogAfterABackgroundStayPastTheConfiguredTimeout() throws Exception {
        firstStartChecking();
        // 60000 ms is a 60-second timeout. It is put in the server config before sign-up so the
        // login stores it on the device.
        server.distributor().config.put("distSessionTimeout", "60000");
        LoginUser.signedUp(server, "1234");
        LoginUser user = new LoginUser();
        user.controller.pause();
        // The app starts again while in the background and reads the timeout the login stored; its task
        // runs inline here, so its checker takes the pause before the first start's checker ticks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MyApplication.getInstance().onCreate();
        String timedOut = user.activity.getString(R.string.sessionTime);
        // 30 seconds in the background is under the 60-second timeout, so no dialog yet. The next
        // 32 seconds bring the total to 62 seconds, which is past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(LoginUser.dialog().contains(timedOut));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertTrue(LoginUser.dialog().contains(timedOut));
    }

    @Test
    public void b1AScreenThatDoesNotReportItselfIsForegroundAndTimesNothingOut() throws Exception {
        firstStartChecking();
        ActivityController<MainActivity> controller = LoginUser.mainActivity(server);
        MainActivity main = LoginUser.onFirstDashboard(controller.get());
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        controller.pause();
        Robolectric.buildActivity(EditProfileActivity.class, edit).setup();
        // Eight hours and one minute is just past the 8-hour default that the start-up checker
        // uses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(8).plusMinutes(1));
        assertFalse(LoginUser.dialog().contains(main.getString(R.string.sessionTime)));
    }

    @Test
    public void b9RootedDeviceGetsOnlyTheExitDialog() throws Exception {
        // An executable su script is written here before the login screen starts. The finally
        // block deletes it, so later tests in the same working directory do not see it.
        Path su = Paths.get("target/device-bin/su");
        Files.createDirectories(su.getParent());
        Files.write(su, "#!/bin/sh\nexit 0\n".getBytes());
        assertTrue(su.toFile().setExecutable(true));
        try {
            LoginUser user = new LoginUser();
            assertTrue(LoginUser.dialog().contains(user.activity.getString(R.string.mobileRooted)));
            // An empty version label shows that the login form was not set up beyond the exit
            // dialog.
            assertEquals("", ((TextView) user.activity.findViewById(R.id.txtLoginVersion)).getText().toString());
        } finally {
            Files.delete(su);
        }
    }

    @Test
    public void b9PermissionGateAsksAndOnlyAllowOpensTheLoginForm() throws Exception {
        // Denying all five permissions makes the new login screen ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        LoginUser refused = new LoginUser();
        assertEquals(5, shadowOf(refused.activity).getLastRequestedPermission().requestedPermissions.length);
        // Request code 1, with only the first permission denied. One denial is enough to bring up
        // the permission message dialog.
        refused.activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0, 0});
        assertTrue(LoginUser.dialog().contains(refused.activity.getString(R.string.app_permission_msg)));

        LoginUser allowed = new LoginUser();
        assertEquals("", ((TextView) allowed.activity.findViewById(R.id.txtLoginVersion)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // new int[5] is all zeros, and zero equals PackageManager.PERMISSION_GRANTED, so this
        // reports every permission as granted.
        allowed.activity.onRequestPermissionsResult(1, PERMISSIONS, new int[5]);
        shadowOf(Looper.getMainLooper()).idle();
        allowed.awaitSnackbar("Permission Granted");
        assertTrue(allowed.shows(R.id.cardSeekbar));
    }

    @Test
    public void b9ReplyWhoseScreenIsNotTheTimestampIsASecurityBreach() throws Exception {
        String kdev = AppHelper.getAndroidId(RuntimeEnvironment.getApplication());
        // One-element arrays let the anonymous dispatcher, which runs on MockWebServer's thread,
        // hand back what it read from the request.
        String[] sessionKey = new String[1];
        String[][] sent = new String[1][];
        MockWebServer fake = new MockWebServer();
        fake.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // The request body is a JSON envelope. Its encryptedPayload is Base64 AES
                    // data, keyed by the Android ID, that decrypts to comma-separated fields.
                    JsonNode env = new ObjectMapper().readTree(request.getBody().readUtf8());
                    sessionKey[0] = env.get("sessionKey").asText();
                    sent[0] = AesCrypto.decrypt(Base64.decodeBase64(env.get("encryptedPayload").asText()), kdev).split(",");
                    // The reply echoes the mobile number but sets screen to the third payload
                    // field minus one. For example, a sent 1000 comes back as 999, so the screen
                    // no longer matches what was sent.
                    String reply = "{\"result\":0,\"screen\":\"" + (Long.parseLong(sent[0][2]) - 1) + "\",\"message\":null,\"msisdn\":\"" + sent[0][1] + "\"}";
                    return new MockResponse().setBody(java.util.Base64.getEncoder().encodeToString(AesCrypto.encrypt(reply, kdev)));
                } catch (Exception e) {
                    // Any parsing failure is answered with HTTP 400 instead of throwing on the
                    // server thread.
                    return new MockResponse().setResponseCode(400);
                }
            }
        });
        fake.start();
        try {
            LoginUser user = new LoginUser();
            // apiService is private, so reflection swaps in a Retrofit service whose base URL
            // points at the MockWebServer.
            Field api = LoginActivity.class.getDeclaredField("apiService");
            api.setAccessible(true);
            api.set(user.activity, new Retrofit.Builder().baseUrl(fake.url("/SFAService/")).build().create(RestApiUrlService.class));
            // A 95% slide switches the form to registration, so the next button press sends the
            // registration request.
            user.slide(95);
            user.type(R.id.edtLapuNum, "9876543210").click(R.id.btnLogin);
            user.await(() -> LoginUser.dialog().contains(user.activity.getString(R.string.security_error_msg)));
            assertEquals("/SFAService/LoginRegistrationDistV1", fake.takeRequest().getPath());
            assertEquals(kdev, sessionKey[0]);
            // The decrypted payload has six fields: a "D" marker, then the typed mobile number at
            // index 1.
            assertEquals(6, sent[0].length);
            assertEquals("D", sent[0][0]);
            assertEquals("9876543210", sent[0][1]);
            // After the breach no login row may stay in the database.
            assertNull("the new login row is dropped", db().getLoginDao().getLogin());
            LoginUser.clickInDialog(R.id.btnOk);
            assertTrue(user.activity.isFinishing());
        } finally {
            fake.shutdown();
        }
    }

    @Test
    public void b10ANewDayResetsTheUpdatePopupCountAtLogin() throws Exception {
        LoginUser.signedUp(server, "1234");
        // Sets the popup count to "2", encrypted the same way the app stores config values.
        db().getConfigDao().insertOrReplace(new distributorConfigEntity("update_play_popup_count", enc("2")));
        // Yesterday is now minus 86,400,000 ms. It is written in the stored "dd/MM/yyyy - HH:mm"
        // form, so the next login sees a different day.
        Date yesterday = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
        db().getLoginDao().updateInstalledDate(new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.US).format(yesterday));

        LoginUser user = new LoginUser();
        user.type(R.id.edtUserPwd, "1234").click(R.id.btnLogin);
        user.await(user::openedMain);
        // The new day resets the count from "2" to "0". It also rewrites the install date to today
        // and sets the dayStart preference.
        assertEquals("0", LoginUser.plain(db().getConfigDao().findByName("update_play_popup_count").getConfigValue()));
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        assertTrue(db().getLoginDao().getLogin().getInstalled_date().startsWith(today));
        assertTrue(user.activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("dayStart", false));
    }
}
