/*
 * Checks two ways the app can start under Robolectric. On a device that has not registered, the
 * manifest's launch entry opens LoginActivity, and moving the slider reveals the registration
 * form. For a distributor whose encrypted login row is already stored, MainActivity's drawer puts
 * each item's fragment into the frame container. Each test starts from a fresh fake server and
 * device from TestSupport. Values written straight into the database are encrypted the way enc
 * does it.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;
import dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;

/** The start as the manifest names it, and the drawer of a signed-in distributor. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void server() throws Exception {
        // Runs before each test so that server state and stored rows from one test never reach the
        // next.
        TestSupport.freshServer();
        TestSupport.device();
    }

    /**
     * Encrypts with AES keyed on this device's Android ID, then Base64-encodes the result. This is
     * the form of every login and config value this file inserts, apart from register_verify.
     */
    static String enc(String plain) throws Exception {
        String kdev = AppHelper.getAndroidId(RuntimeEnvironment.getApplication());
        return Base64.encodeToString(AesCrypto.encrypt(plain, kdev), Base64.DEFAULT);
    }

    @Test
    public void unregisteredDeviceStartsOnTheRegistrationSlider() {
        // Resolves the launcher activity through the package manager rather than starting
        // LoginActivity by name, so the manifest's launch entry is what gets tested.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        // Before the slider is moved, the slider card shows while the registration block is hidden
        // and the PIN field cannot take focus.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardSeekbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llyRegNew).getVisibility());
        assertFalse(activity.findViewById(R.id.edtUserPwd).isFocusable());

        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        // setProgress on its own only reports a progress change, so the test calls the release
        // listener itself to act out lifting the finger at 95.
        seekBar.setProgress(95);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llyRegNew).getVisibility());
        assertEquals(activity.getString(R.string.register), ((android.widget.Button) activity.findViewById(R.id.btnLogin)).getText().toString());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        LoginEntity row = new LoginEntity();
        row.setDist_name(enc("Ravi Traders"));
        row.setDist_contact(enc("9876543210"));
        row.setDist_circle(enc("KA"));
        row.setDist_code(enc("SOUTH"));
        row.setDist_lapu(enc("125000.00"));
        row.setDist_mcash(enc("40000.00"));
        row.setDist_dth_lapu(enc("15000.00"));
        row.setDist_month_data(enc("12000,350000,300000,16.67"));
        row.setSession_value(enc("S3ssion01"));
        // Stored as plain text, unlike the encrypted fields above it.
        row.setRegister_verify("pwdSaved");
        MyApplication.getInstance().getDatabase().getLoginDao().insert(row);
        MyApplication.getInstance().getDatabase().getConfigDao().insertOrReplace(new distributorConfigEntity("reportEnabled", enc("Y")));
        MyApplication.getInstance().getDatabase().getConfigDao().insertOrReplace(new distributorConfigEntity("update_play_popup_count", enc("0")));

        // The session key must match the stored session value.
        AppHelper.getInstance().setSessionKey("S3ssion01");
        // The encryption key is the first eight characters of the session value followed by the
        // first eight of the Android ID.
        AppHelper.getInstance().setEncryptionKey("S3ssion0" + AppHelper.getAndroidId(RuntimeEnvironment.getApplication()).substring(0, 8));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object[][] items = {
                {R.id.dashboard, DashboardFragment.class},
                {R.id.unlock_distributor, UnlockDistributorFragment.class},
                {R.id.whitelisted_retailers, RetailerWhiteListPagerFragment.class},
                {R.id.grn, GrnListFragment.class},
                {R.id.fse_usage_lock, FseUsageLockFragment.class},
                {R.id.reports, ReportsFragment.class},
                {R.id.Loan_collection, LoanCollectionFragment2.class},
                {R.id.goal_kpi, GoalFragment.class},
                {R.id.reportsdownload, TransferPullBackReportFragment.class},
                {R.id.settings, SettingsFragment.class},
        };
        // All items run on one activity, in order, so each step also checks that the previous
        // item's fragment is replaced in the container.
        for (Object[] item : items) {
            LoginUser.openFromDrawer(activity, (Integer) item[0]);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            assertEquals(item[1], shown.getClass());
            assertTrue(shown.isAdded());
        }
    }
}
