/*
 * Tests the main screen after sign-in against the fake SFA server. The jobs covered are logging
 * out, the LAPU transfer tiles in lakhs, the store update prompt with its stored popup count, the
 * distributor's goal KPI pages, the drawer header balances and the profile photo taken with the
 * camera and cropped. Tests seed the server's transactions and config before sign-in, since
 * figures are loaded once per login. They then read views, stored config and shared preferences.
 * Static helpers read goal rows by walking nested fragments and rendering their laid-out rows.
 * Stored values are decrypted by LoginUser.plain or written with the same AES and Base64 encoding.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;

/** Main screen and dashboard jobs J7 log out, J8 tiles, J9 update prompt, J10 own goals, B5 balances, J35 profile photo. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    /**
     * Replaced before each test.
     */
    private SfaServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
    }

    private MainActivity onDashboard(ActivityController<MainActivity> main) throws InterruptedException {
        // Waits on the activity until its first dashboard has loaded.
        return LoginUser.onFirstDashboard(main.get());
    }

    private MainActivity signedInOnDashboard() throws InterruptedException {
        return LoginUser.signedIn(server);
    }

    /** J3 with the PIN of signedInOnDashboard, on a device that has signed up before. */
    private MainActivity loggedInAgainOnDashboard() throws InterruptedException {
        // Uses the PIN "1234", which the earlier sign-in must have set, and opens MainActivity
        // with the intent LoginActivity started.
        LoginUser user = new LoginUser();
        user.type(R.id.edtUserPwd, "1234").click(R.id.btnLogin);
        user.await(user::openedMain);
        return onDashboard(Robolectric.buildActivity(MainActivity.class, user.started).setup());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Midnight local time on the first day of the month, monthsBack months ago, in epoch
     * milliseconds; 0 means this month and 1 last month.
     */
    static long startOfMonth(int monthsBack) {
        return LocalDate.now().withDayOfMonth(1).minusMonths(monthsBack).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The server's log replaced by LAPU transfers: {time, fse, amount} rows. */
    static void transfers(SfaServer server, Object[][] rows) {
        // Clears the log first, so the only transfers are the ones the test lists.
        server.distributor().transactions.clear();
        for (Object[] row : rows) addTxn(server, (Long) row[0], (String) row[1], "LAPU", "transfer", (String) row[2]);
    }

    static void addTxn(SfaServer server, long time, String fse, String product, String type, String amount) {
        SfaState.Txn t = new SfaState.Txn();
        t.time = time;
        t.fse = fse;
        t.product = product;
        t.transType = type;
        t.amount = new BigDecimal(amount);
        server.distributor().transactions.add(t);
    }

    static String month(int back) {
        // The short English month name in capitals, as the goal header shows it; month(0) in a
        // March run gives "MAR".
        return LocalDate.now().minusMonths(back).getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
    }

    /** The rows (name|target|last month|MTD|achievement) of the goal page on show inside the container. */
    static List<String> kpiRows(MainActivity main, int containerId) {
        View container = main.findViewById(containerId);
        List<String> rows = new ArrayList<>();
        // Copies the manager's list so that appending to it does not change the manager.
        List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int k = 0; k < fragments.size(); k++) {
            Fragment f = fragments.get(k);
            // Appending each added fragment's children to the list being walked makes the loop
            // visit nested fragments too, breadth first.
            if (f.isAdded()) fragments.addAll(f.getChildFragmentManager().getFragments());
            // Pager adapters mark pages not on show as menu-invisible, so this keeps only the goal
            // page on show inside the given container.
            if (!(f instanceof KpiGoalFragment) || !f.isMenuVisible() || f.getView() == null || !within(f.getView(), container)) continue;
            RecyclerView list = f.getView().findViewById(R.id.recyclerView);
            // Reads only laid-out children, which is why callers run frames first.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.add(text(row, R.id.col1) + "|" + text(row, R.id.engage_txt_col_tgt) + "|" + text(row, R.id.engage_txt_col_oct)
                        + "|" + text(row, R.id.engage_txt_col_nov_mtd) + "|" + text(row, R.id.engage_txt_col_ach));
            }
        }
        return rows;
    }

    /** Runs replies and frames (the goal lists lay out on a frame) until the shown goal rows pass the check. */
    static void awaitRows(MainActivity main, int containerId, Predicate<List<String>> check) throws InterruptedException {
        TestSupport.idleMainUntil(() -> {
            // One frame per pass lets goal lists that arrived in a reply lay out before the check
            // reads them.
            TestSupport.runFrames(main, 1);
            return check.test(kpiRows(main, containerId));
        }, 10_000);
    }

    private static boolean within(View v, View container) {
        // Climbs the parents until it reaches the container or leaves the view tree.
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) if (p == container) return true;
        return false;
    }

    static List<String> tabs(View goalParent) {
        TabLayout tabs = goalParent.findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names;
    }

    /** The app-update dialog, if one is showing. */
    private static Dialog updateDialog() {
        Dialog found = null;
        // Keeps the last match in the shown order, which is the newest update dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btnUpdate) != null) found = d;
        return found;
    }

    private static String stored(String configName) throws Exception {
        // Reads the encrypted config value from the database and decrypts it.
        return LoginUser.plain(MyApplication.getInstance().getDatabase().getConfigDao().findByName(configName).getConfigValue());
    }

    private static String enc(String plain) throws Exception {
        return Base64.encodeToString(AesCrypto.encrypt(plain, AppHelper.getAndroidId(RuntimeEnvironment.getApplication())), Base64.DEFAULT);
    }

    @Test
    public void j7LogOutFromTheDrawerBarAsksFirstAndTheDashboardMenuClosesTheApp() throws Exception {
        MainActivity main = signedInOnDashboard();
        // The drawer's bottom bar asks before logging out, and dismissing the prompt keeps the
        // activity running.
        main.findViewById(R.id.rlyNavBottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginUser.dialog().contains(main.getString(R.string.logout_alert)));
        LoginUser.clickInDialog(R.id.txtDismiss);
        assertEquals("", LoginUser.dialog());
        assertFalse(main.isFinishing());

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_logout, 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void j8TilesShowTheLapuTransferredTodayThisMonthAndLastMonthInLakhsOncePerLogin() throws Exception {
        long now = System.currentTimeMillis();
        // Last month has 12345678 and today 123456.50. Lakhs keep the leading digits, so today and
        // this month show "1.2" and last month "123". Growth is (123456.5 − 12345678) / 12345678 ×
        // 100 ≈ −99, shown as "-99 %".
        transfers(server, new Object[][]{{startOfMonth(1), "9876500001", "12345678"}, {now, "9876500002", "123456.50"}});
        // A pullback and an APB transfer must be left out of every tile.
        addTxn(server, now, "9876500001", "LAPU", "pullback", "99999");
        addTxn(server, now, "9876500001", "APB", "transfer", "99999");
        MainActivity main = signedInOnDashboard();
        assertEquals("1.2", text(main, R.id.txtFtd));
        assertEquals("1.2", text(main, R.id.txtMtd));
        assertEquals("123", text(main, R.id.txtLmtd));
        assertEquals("-99 %", text(main, R.id.txtVarience));
        assertEquals("1.2|1.2|123|-99 %", AppHelper.getInstance().getFtd() + "|" + AppHelper.getInstance().getMtd() + "|"
                + AppHelper.getInstance().getLmtd() + "|" + AppHelper.getInstance().getGrowth());
        // The stored month data keeps rupees in the order today, this month, last month, growth.
        assertEquals("123456.5,123456.5,12345678,-99", LoginUser.plain(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_month_data()));

        // A large transfer after login is not shown when the dashboard opens again, because the
        // tiles load once per login.
        addTxn(server, now, "9876500001", "LAPU", "transfer", "50000000");
        LoginUser.drawerItem(main, R.id.dashboard);
        LoginUser.onFirstDashboard(main);
        assertEquals("1.2", text(main, R.id.txtFtd));
        assertEquals("123", text(main, R.id.txtLmtd));
    }

    @Test
    public void tilesKeepTheLeadingDigitsOfTheRupeesAsLakhs() throws Exception {
        // 12345 rupees = 0.12 lakh, 1 rupee shows as 0.0, growth shows as the server sends it.
        transfers(server, new Object[][]{{startOfMonth(1), "9876500001", "1"}, {System.currentTimeMillis(), "9876500001", "12345"}});
        MainActivity main = signedInOnDashboard();
        assertEquals("0.12", text(main, R.id.txtFtd));
        assertEquals("0.12", text(main, R.id.txtMtd));
        assertEquals("0.0", text(main, R.id.txtLmtd));
        assertEquals("1234400 %", text(main, R.id.txtVarience));
    }

    @Test
    public void aRefreshTileReloadsOnlyItsOwnFigure() throws Exception {
        transfers(server, new Object[][]{{System.currentTimeMillis(), "9876500001", "12345"}});
        MainActivity main = signedInOnDashboard();
        // After today's transfer of 111111, the today total becomes 12345 + 111111 = 123456, which
        // shows "1.2" once its tile is refreshed.
        addTxn(server, System.currentTimeMillis(), "9876500002", "LAPU", "transfer", "111111");
        main.findViewById(R.id.Rl_ftd_ref).performClick();
        TestSupport.idleMainUntil(() -> text(main, R.id.txtFtd).equals("1.2"), 10_000);
        // This month's figure still shows the 12345 loaded at sign-in, because only the today tile
        // reloaded.
        assertEquals("0.12", text(main, R.id.txtMtd));
    }

    @Test
    public void j9UpdatePromptAfterLoginOpensTheStore() throws Exception {
        server.distributor().config.put("updatePlaystoreVersionDistributor", "1.0.1");
        MainActivity main = signedInOnDashboard();
        Dialog prompt = updateDialog();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.btnRmdLater).getVisibility());
        // Showing the prompt once stores a popup count of 1.
        assertEquals("1", stored("update_play_popup_count"));
        prompt.findViewById(R.id.btnUpdate).performClick();
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Update opens the store page for this package through a market URI.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void updatePromptOnlyForANewerStoreVersionAndRemindLaterOnlyUntilTheConfiguredCount() throws Exception {
        server.distributor().config.put("updatePlaystoreVersionDistributor", "1.0.1");
        // A configured popup count of 1 allows remind-later only at the first showing.
        server.distributor().config.put("playstorePopupCount", "1");
        signedInOnDashboard();
        Dialog prompt = updateDialog();
        prompt.findViewById(R.id.btnRmdLater).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("1", stored("update_play_popup_count"));

        MainActivity again = loggedInAgainOnDashboard();
        // At the next login remind-later is hidden, and the stored count stays at 1.
        assertEquals(View.INVISIBLE, updateDialog().findViewById(R.id.btnRmdLater).getVisibility());
        assertEquals("1", stored("update_play_popup_count"));
        updateDialog().findViewById(R.id.btnUpdate).performClick();

        // With 1.0.0 as the store version, the next login shows no prompt.
        server.distributor().config.put("updatePlaystoreVersionDistributor", "1.0.0");
        loggedInAgainOnDashboard();
        assertNull(updateDialog());
        assertFalse(again.isFinishing());
    }

    @Test
    public void j10OwnGoalKpisOnTheDashboardPerCategory() throws Exception {
        transfers(server, new Object[][]{{startOfMonth(1), "9876500001", "24000"}, {System.currentTimeMillis(), "9876500002", "30000"}});
        MainActivity main = signedInOnDashboard();
        // Waits for the first goal page to show its header and two rows.
        awaitRows(main, R.id.container_goal, rows -> rows.size() == 3);
        View goals = main.findViewById(R.id.container_goal);
        assertEquals(List.of("LAPU", "PRC/SUK", "APB"), tabs(goals));
        String header = "|TGT|" + month(1) + "|" + month(0) + " MTD|ACH";
        // The achievement is MTD over target: 30000 / 60000 = 50%, and 4 / 6 ≈ 67% for transacting
        // retailers.
        assertEquals(List.of(header, "LAPU transfer|60000|24000|30000|50%", " Transacting retailers|6|5|4|67%"),
                kpiRows(main, R.id.container_goal));

        ((ViewPager) goals.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        awaitRows(main, R.id.container_goal, rows -> rows.contains("APB accounts opened|40|31|12|30%"));
    }

    @Test
    public void goalsLoadAgainAtTheLoginAfterASessionTimeout() throws Exception {
        // What the timeout popup's OK stores before System.exit ends the process.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("session", true).commit();
        MainActivity main = signedInOnDashboard();
        awaitRows(main, R.id.container_goal, rows -> rows.size() == 3);
    }

    @Test
    public void b5HeaderBalancesRedrawOnTheRefreshBroadcastAndOnResume() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, LoginUser.signedUp(server, "1234").started).setup();
        MainActivity main = onDashboard(controller);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        String rs = main.getString(R.string.rs) + " ";
        // LAPU and mCash keep two decimals, while DTH LAPU shows one, so 15000.00 reads "15000.0".
        assertEquals(rs + "125000.00|" + rs + "40000.00|" + rs + "15000.0",
                text(header, R.id.txt_lapu) + "|" + text(header, R.id.txt_mcash) + "|" + text(header, R.id.txt_dthlapu));

        // What a transfer screen does after the server's new balance: store it, then broadcast.
        MyApplication.getInstance().getDatabase().getLoginDao().updateDistLapu(enc("118000.00"));
        // The refresh broadcast makes the header read the stored LAPU balance again.
        main.sendBroadcast(new Intent("com.balance.refresh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rs + "118000.00", text(header, R.id.txt_lapu));

        MyApplication.getInstance().getDatabase().getLoginDao().updateDistMcash(enc("39000.00"));
        MyApplication.getInstance().getDatabase().getLoginDao().updateDistDthLapu(enc("14000.75"));
        // Pause then resume redraws the other balances; 14000.75 rounds to "14000.8" at one
        // decimal.
        controller.pause().resume();
        assertEquals(rs + "39000.00|" + rs + "14000.8", text(header, R.id.txt_mcash) + "|" + text(header, R.id.txt_dthlapu));
    }

    @Test
    public void j35ProfilePhotoFromTheCameraIsCroppedSavedAndShownInTheDrawerHeader() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, LoginUser.signedUp(server, "1234").started).setup();
        MainActivity main = onDashboard(controller);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        header.performClick();
        // Tapping the header opens EditProfileActivity for a result.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        controller.pause();

        // The host: public folders under the shared storage root as on a phone, the user allows the
        // camera, and a camera app answers the capture intent.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers a fake camera activity that answers the capture intent, so the profile screen
        // finds a handler for it.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);

        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        ((EditText) profile.findViewById(R.id.Ed_username)).setText("Ravi");
        profile.findViewById(R.id.Rl_update_photo).performClick();
        LoginUser.clickInDialog(R.id.Ll_TakeFrom_Camera);
        ShadowActivity.IntentForResult shot = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera writes the photo to the file behind the app's content URI (the provider's Pictures/distributer/).
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Builds the file behind the content URI from the Pictures/distributer folder and the
        // URI's last path segment.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "distributer/" + photo.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes a 64 by 48 JPEG for the crop step to read.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // Delivering RESULT_OK hands the captured photo back, and the profile screen then starts
        // the crop.
        shadowOf(profile).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Runs UCrop's activity on the crop intent and passes its result code and intent back to
        // the profile screen.
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        profile.findViewById(R.id.Rl_save).performClick();

        String saved = main.getSharedPreferences("Distributer", Context.MODE_PRIVATE).getString("userimage", null);
        // Saving stores the photo's path in the Distributer preferences together with the typed
        // user name.
        assertEquals(file.getAbsolutePath(), saved);
        assertEquals("Ravi", main.getSharedPreferences("Distributer", Context.MODE_PRIVATE).getString("username", null));

        // On resume the drawer header loads the saved image, which keeps its 64 by 48 size.
        controller.resume();
        Bitmap shown = ((BitmapDrawable) ((ImageView) header.findViewById(R.id.profile_img)).getDrawable()).getBitmap();
        assertEquals(64 + "x" + 48, shown.getWidth() + "x" + shown.getHeight());
    }
}
