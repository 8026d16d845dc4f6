/*
 * Runs the FSE usage-lock screen and the distributor-unlock screen, both opened from the drawer,
 * against a fresh test server and checks the screen text and server flags. `signIn` keeps the
 * `ActivityController` so tests can recreate the activity as a device turn would. `await` runs one
 * frame before each check so that RecyclerView rows and texts reflect the latest data. Two tests
 * check that recreating the activity while a request is pending keeps the app running. One of them
 * holds the server's monitor to hold back replies until the activity has been recreated, and also
 * checks that no error popup shows for the destroyed activity. The last test blocks the account
 * with wrong PINs and registers again with an OTP before checking the lock.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;
import dradalix.lantalio.com.dradalix.util.AppHelper;

/** J15 FSE usage lock and J27 distributor unlock, from the drawer, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")   // tall enough to lay out every FSE row
public class FseLockJobsTest {
    private SfaServer server;
    /**
     * Kept so tests can call `recreate()`; `main` is reassigned in the last test to the activity
     * the login flow starts.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
        controller = LoginUser.mainActivity(server);
        main = LoginUser.onFirstDashboard(controller.get());
    }

    private String screen() {
        return TestSupport.screenText(main.getWindow().getDecorView());
    }

    /**
     * Runs one frame before each check so the check sees laid-out rows and updated text. Gives up
     * after 10 seconds.
     */
    private void await(java.util.function.BooleanSupplier done) throws Exception {
        TestSupport.idleMainUntil(() -> {
            TestSupport.runFrames(main, 1);
            return done.getAsBoolean();
        }, 10_000);
    }

    /** The row's initial: the name's first letter while enabled, "!" while locked. */
    private static String initial(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtRetailerInitial)).getText().toString();
    }

    @Test
    public void j15LocksAndUnlocksAnFseFoundBySearch() throws Exception {
        LoginUser.openFromDrawer(main, R.id.fse_usage_lock);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The seed has three FSEs, and the tall screen qualifier lets all three be laid out as
        // children.
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        assertEquals("!", initial(list, 2));   // Mohammed Irfan is locked in the seed

        main.findViewById(R.id.imgSearch).performClick();
        ((EditText) main.findViewById(R.id.edtSearch)).setText("anita");
        // The search leaves only the matching FSE.
        await(() -> list.getChildCount() == 1);
        assertEquals("9876500002", ((TextView) list.getChildAt(0).findViewById(R.id.txtFseNum)).getText().toString());
        list.getChildAt(0).findViewById(R.id.imgToggle).performClick();
        assertTrue(LoginUser.dialog().contains("Do you want to Lock this FSE ?"));
        LoginUser.clickInDialog(R.id.txtYes);
        // After confirming, the list reloads to all three rows, and row 1 is the FSE just locked,
        // matching index 1 of the server's FSE list.
        await(() -> screen().contains("Anita Rao locked") && list.getChildCount() == 3 && initial(list, 1).equals("!"));
        SfaState.Fse anita = server.distributor().fses.get(1);
        assertFalse(anita.deviceEnabled);

        // The full list is shown again, so row 1 toggles the same FSE back.
        list.getChildAt(1).findViewById(R.id.imgToggle).performClick();
        assertTrue(LoginUser.dialog().contains("Do you want to Unlock this FSE ?"));
        LoginUser.clickInDialog(R.id.txtYes);
        await(() -> screen().contains("Anita Rao unlocked") && initial(list, 1).equals("A"));
        assertTrue(anita.deviceEnabled);
    }

    @Test
    public void j15TurningTheDeviceOnTheFseListKeepsTheAppRunning() throws Exception {
        LoginUser.openFromDrawer(main, R.id.fse_usage_lock);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 3);
        // Recreating while the FSE list is open must end with the progress card gone and the first
        // dashboard shown.
        controller.recreate();
        View restored = controller.get().findViewById(R.id.cardProgress);
        TestSupport.idleMainUntil(() -> restored.getVisibility() == View.GONE, 10_000);
        LoginUser.onFirstDashboard(controller.get());
    }

    @Test
    public void j27TurningTheDeviceBeforeARefusedStatusArrivesKeepsTheAppRunning() throws Exception {
        // Saved so it can be restored once the drawer request has gone out with the unknown key.
        String session = AppHelper.getInstance().getSessionKey();
        TextView status;
        // The replacement server takes its own lock for each request: holding it keeps the replies back.
        synchronized (server) {
            AppHelper.getInstance().setSessionKey("0000000000000000");   // unknown: the server answers Bad Request
            LoginUser.openFromDrawer(main, R.id.unlock_distributor);
            // Restored before the lock is released, so only the first request carries the unknown
            // key.
            AppHelper.getInstance().setSessionKey(session);
            status = main.findViewById(R.id.id_account_lock);
            // Recreating inside the lock leaves the destroyed activity's request still waiting on
            // the server.
            controller.recreate();
        }
        TextView restored = controller.get().findViewById(R.id.id_account_lock);
        // The old activity's status view gets the error text, while the new activity's own
        // request, sent with the real key, shows the locked status.
        await(() -> status.getText().toString().equals(main.getString(R.string.unable_get_data))
                && restored.getText().toString().equals(main.getString(R.string.user_locked)));
        // The extra 300 ms lets any delayed popup appear before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse("the error popup on the destroyed activity", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.login_txt_msg) != null
                && ((TextView) d.findViewById(R.id.login_txt_msg)).getText().toString().equals(main.getString(R.string.unable_get_data))));
        LoginUser.onFirstDashboard(controller.get());
    }

    @Test
    public void j27UnlocksTheDistributorAccountOncePerDay() throws Exception {
        LoginUser.openFromDrawer(main, R.id.unlock_distributor);
        TextView status = main.findViewById(R.id.id_account_lock);
        View unlock = main.findViewById(R.id.btn_unlock);
        await(() -> status.getText().toString().equals(main.getString(R.string.user_locked)));
        // The unlock button is visible only while the account is locked and becomes invisible
        // after a successful unlock.
        assertEquals(View.VISIBLE, unlock.getVisibility());
        unlock.performClick();
        await(() -> status.getText().toString().equals(main.getString(R.string.acc_active)));
        assertEquals(View.INVISIBLE, unlock.getVisibility());
        assertFalse(server.distributor().locked);

        server.distributor().locked = true;   // locked again, e.g. by a wrong-PIN block
        LoginUser.openFromDrawer(main, R.id.unlock_distributor);
        TextView again = main.findViewById(R.id.id_account_lock);
        await(() -> again.getText().toString().equals(main.getString(R.string.user_locked)));
        // A second unlock on the same day is refused: `failed_unlock` shows, the status text is
        // unchanged, and the server flag stays set.
        main.findViewById(R.id.btn_unlock).performClick();
        await(() -> screen().contains(main.getString(R.string.failed_unlock)));
        assertEquals(main.getString(R.string.user_locked), again.getText().toString());
        assertTrue(server.distributor().locked);
    }

    @Test
    public void j27AWrongPinBlockLeavesTheAccountLocked() throws Exception {
        SfaState.Distributor d = server.distributor();
        // The account starts unlocked, so `locked` being true afterwards can only come from the
        // wrong-PIN block.
        d.locked = false;
        LoginUser user = new LoginUser();
        // The loop runs `wrongPinLimit` − 1 times, closing the "Invalid Password" dialog each
        // time. With a limit of 3, two tries fail here, and the third try below blocks the account
        // and turns the button to `allow_caps`.
        for (int i = 1; i < server.settings().wrongPinLimit; i++) {
            user.type(R.id.edtUserPwd, "0000").click(R.id.btnLogin);
            user.await(() -> LoginUser.dialog().contains("Invalid Password"));
            LoginUser.clickInDialog(R.id.imgClose);
        }
        user.type(R.id.edtUserPwd, "0000").click(R.id.btnLogin);
        user.await(() -> user.button().equals(user.activity.getString(R.string.allow_caps)));
        assertTrue(d.locked);
        // Entering the distributor code leads to the save step, which takes the OTP the server
        // last sent to the distributor's number.
        user.type(R.id.edtDistCode, d.distCode).click(R.id.btnLogin);
        user.await(() -> user.button().equals(user.activity.getString(R.string.saveCaps)));
        user.savePin(server.lastOtp(d.msisdn), "1234");

        main = Robolectric.buildActivity(MainActivity.class, user.started).setup().get();
        LoginUser.openFromDrawer(main, R.id.unlock_distributor);
        TextView status = main.findViewById(R.id.id_account_lock);
        // Registering again does not clear the block, so the unlock screen still shows the account
        // as locked.
        await(() -> status.getText().toString().equals(main.getString(R.string.user_locked)));
    }
}
