package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;

/** A user on LoginActivity: types into its fields, slides, clicks, and reads what the screen shows. */
final class LoginUser {
    final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
    final LoginActivity activity = controller.get();
    /** The intent this screen started MainActivity with, once {@link #openedMain} saw it. */
    Intent started;

    LoginUser type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        return this;
    }

    LoginUser click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    void slide(int progress) {
        SeekBar bar = activity.findViewById(R.id.seekbar);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    String button() {
        return ((Button) activity.findViewById(R.id.btnLogin)).getText().toString();
    }

    boolean shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits until the newest snackbar reads text (TestSupport.awaitSnackbar). */
    void awaitSnackbar(String text) throws InterruptedException {
        TestSupport.awaitSnackbar(activity, text);
    }

    /** The texts of the newest dialog, or "" when none is showing. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : TestSupport.screenText(d.getWindow().getDecorView());
    }

    /** Clicks a view of the newest dialog. */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stored value as the app reads it back: Base64, AES under the Android-ID key. */
    static String plain(String stored) throws Exception {
        return AesCrypto.decrypt(android.util.Base64.decode(stored, android.util.Base64.DEFAULT),
                AppHelper.getAndroidId(RuntimeEnvironment.getApplication()));
    }

    void await(BooleanSupplier done) throws InterruptedException {
        TestSupport.idleMainUntil(done, 10_000);
    }

    /** True once this screen has started MainActivity and finished (the started intent is taken). */
    boolean openedMain() {
        if (!activity.isFinishing()) return false;
        if (started == null) started = shadowOf(activity).getNextStartedActivity();
        return started != null && MainActivity.class.getName().equals(started.getComponent().getClassName());
    }

    /** J1: slide, type the distributor's LAPU number, REGISTER; ends on the SAVE layout. */
    static LoginUser registered(SfaServer server) throws InterruptedException {
        LoginUser user = new LoginUser();
        user.slide(95);
        user.type(R.id.edtLapuNum, server.distributor().msisdn).click(R.id.btnLogin);
        user.await(() -> user.button().equals(user.activity.getString(R.string.saveCaps)));
        return user;
    }

    /** J2 after J1: the SMS OTP and a new PIN, SAVE; ends when the post-login chain opens MainActivity. */
    static LoginUser signedUp(SfaServer server, String pin) throws InterruptedException {
        LoginUser user = registered(server);
        user.savePin(server.lastOtp(server.distributor().msisdn), pin);
        return user;
    }

    /** J1, J2 with PIN 1234, then the MainActivity the login started, set up with that intent, on its first dashboard. */
    static MainActivity signedIn(SfaServer server) throws InterruptedException {
        return onFirstDashboard(mainActivity(server).get());
    }

    /** J1, J2 with PIN 1234, and the controller of the MainActivity the login started (to turn the device). */
    static ActivityController<MainActivity> mainActivity(SfaServer server) throws InterruptedException {
        return Robolectric.buildActivity(MainActivity.class, signedUp(server, "1234").started).setup();
    }

    /** Waits for the first dashboard: its four tiles (J8, loaded one after another) and its goal tabs (J10). */
    static MainActivity onFirstDashboard(MainActivity main) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TestSupport.idleMainUntil(() -> ((TextView) main.findViewById(R.id.txtVarience)).getText().toString().endsWith(" %")
                && main.findViewById(R.id.container_goal).findViewById(R.id.pdGoal).getVisibility() == View.GONE, 20_000);
        return main;
    }

    /** Opens the drawer of a MainActivity and picks the item, as a tap does. */
    static void drawerItem(MainActivity main, int itemId) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a drawer item and lets MainActivity swap the screen in (it does so 300 ms on). */
    static void openFromDrawer(MainActivity main, int itemId) {
        drawerItem(main, itemId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    void savePin(String otp, String pin) throws InterruptedException {
        type(R.id.edtOldPwd, otp).type(R.id.edtCreatePwd, pin).type(R.id.edtConfirmPwd, pin).click(R.id.btnLogin);
        await(this::openedMain);
        assertEquals("", dialog());
    }
}
