/*
 * Runs the DTH screens of the signed-in app under Robolectric against a fresh test server, then
 * checks the toasts, the screen text and the server's state. Each test first reaches a retailer's
 * DTH dashboard through `retailer`. That helper opens the DTH retailer list, searches it down to
 * one row, and builds the dashboard from the intent that row's tap starts. `lapuTransfer` goes on
 * to open the LAPU tile and waits until its balance panel shows. `transfer` types an amount and
 * taps Transfer, while `kitList` and `tick` open the AV-kit list and tick serials the way a user's
 * taps would.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;

/** J16 DTH LAPU transfer and J17 AV-kit transfer, from the dashboard's DTH card, with their input checks. */
@RunWith(RobolectricTestRunner.class)
public class DthJobsTest {
    /**
     * Server reset before each test; the balance and kit assertions read its state directly.
     */
    private SfaServer server;
    private MainActivity main;

    /**
     * A fresh server per test keeps the seed counts the helpers assert on, such as the three DTH
     * retailers, the same in every test.
     */
    @Before
    public void signIn() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
        main = LoginUser.signedIn(server);
    }

    /** Dashboard DTH card, search the retailer list, tap the one row left: the DTH retailer dashboard. */
    private DTHRetailerDashBoard retailer(String query) throws Exception {
        // Tapping the dashboard's DTH card loads the retailer list into `dth_recyclerView`.
        main.findViewById(R.id.cardResetDevice).performClick();
        RecyclerView list = main.findViewById(R.id.dth_recyclerView);
        // The adapter is only set once the list reply arrives, so this waits up to 10 seconds
        // instead of asserting at once.
        TestSupport.idleMainUntil(() -> list.getAdapter() != null, 10_000);
        // The seed has three retailers, and the search must leave exactly one so that row 0 is the
        // wanted retailer.
        assertEquals(3, list.getAdapter().getItemCount());
        main.findViewById(R.id.Rl_search).performClick();
        ((EditText) main.findViewById(R.id.Ed_search)).setText(query);
        // The filter takes effect on `setText` with no idling, but the rows still need frames to
        // be laid out before `getChildAt(0)` exists.
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.runFrames(main, 2);
        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the dashboard is
        // built from it by hand with the same extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DTHRetailerDashBoard.class, started).setup().get();
    }

    /** The DTH LAPU tile, once the balances are shown. */
    private DTHRetailerDashBoard lapuTransfer(String query) throws Exception {
        DTHRetailerDashBoard dash = retailer(query);
        dash.findViewById(R.id.ll_lapuDTH).performClick();
        // Idling runs the tile's posted work, and `ll_rootview` turning visible marks that the
        // balances have been loaded.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.idleMainUntil(() -> dash.findViewById(R.id.ll_rootview) != null
                && dash.findViewById(R.id.ll_rootview).getVisibility() == View.VISIBLE, 10_000);
        return dash;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling the looper once covers only the synchronous input checks and the confirmation dialog;
     * server replies must be awaited separately.
     */
    private static void transfer(DTHRetailerDashBoard dash, String amount) {
        ((EditText) dash.findViewById(R.id.Ed_amount)).setText(amount);
        dash.findViewById(R.id.Rl_Transfer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j16DthLapuTransferMovesTheAmountToTheRetailer() throws Exception {
        DTHRetailerDashBoard dash = lapuTransfer("sky");
        assertEquals("9900044401", text(dash, R.id.Tv_FseNumber));
        assertEquals("Sky Dish Point", text(dash, R.id.Tv_FseName));
        String rs = dash.getString(R.string.rs);
        // The retailer balance shows one decimal place, while the LAPU balance shows two.
        assertEquals(rs + "850.0", text(dash, R.id.Tv_RetailerBalance));
        assertEquals(rs + "15000.00", text(dash, R.id.Tv_lapuBalance));

        transfer(dash, "150");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mpass)).setText("1357");
        LoginUser.clickInDialog(R.id.ok);
        // A 150 transfer out of the 15000.00 LAPU balance leaves 14850.00.
        TestSupport.idleMainUntil(() -> text(dash, R.id.Tv_lapuBalance).equals(rs + "14850.00"), 10_000);

        SfaState.Distributor d = server.distributor();
        // `compareTo` ignores scale, whereas `BigDecimal.equals` would fail on 14850 against
        // 14850.00.
        assertEquals(0, new BigDecimal("14850").compareTo(d.balances.dth));
        // The retailer's 850.0 plus 150 gives 1000.0.
        assertEquals(rs + "1000.0", text(dash, R.id.Tv_RetailerBalance));
        assertEquals("", text(dash, R.id.Ed_amount));
        // The transfer also updates the login record in the app's local database.
        assertEquals("14850.00", LoginUser.plain(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_dth_lapu()));
    }

    @Test
    public void dthInputChecks() throws Exception {
        DTHRetailerDashBoard dash = lapuTransfer("9900044403");
        // Empty, zero and 15000.01 (0.01 over the balance) are each refused with a toast before
        // any dialog opens. Exactly 15000 reaches the confirmation, so the limit is inclusive.
        transfer(dash, "");
        assertEquals("Enter the Amount", TestSupport.toastText());
        transfer(dash, "0");
        assertEquals("Enter a Vaild Amount", TestSupport.toastText());
        transfer(dash, "15000.01");
        assertEquals("Amount should be Lesser than Lapu Balance", TestSupport.toastText());

        transfer(dash, "15000");
        assertTrue(LoginUser.dialog().contains("DTH Lapu Confirmation"));
        EditText mpin = ShadowDialog.getLatestDialog().findViewById(R.id.mpass);
        // A three-digit MPIN is refused at once with a toast ending in a period.
        mpin.setText("135");
        LoginUser.clickInDialog(R.id.ok);
        assertEquals("invalid mpin.", TestSupport.toastText());
        // A four-digit wrong MPIN goes to the server, and its refusal toast arrives later, so it
        // is awaited.
        mpin.setText("1111");
        LoginUser.clickInDialog(R.id.ok);
        TestSupport.idleMainUntil(() -> TestSupport.toastText().equals("invalid mpin"), 10_000);
        // After both refusals the distributor's DTH balance must still be 15000.
        assertEquals(0, new BigDecimal("15000").compareTo(server.distributor().balances.dth));

        // Back leaves the LAPU panel before the AV-kit tile is tapped.
        dash.findViewById(R.id.Rl_Back).performClick();
        dash.findViewById(R.id.ll_DTHAvKit).performClick();
        AvkitProductListActivity kits = kitList(dash);
        kits.findViewById(R.id.Rl_submit).performClick();
        assertEquals("Product not Selected", TestSupport.toastText());
    }

    private AvkitProductListActivity kitList(DTHRetailerDashBoard dash) throws Exception {
        Intent started = shadowOf(dash).getNextStartedActivity();
        AvkitProductListActivity kits = Robolectric.buildActivity(AvkitProductListActivity.class, started).setup().get();
        // `lvExp` becomes visible only once the kit list has loaded.
        TestSupport.idleMainUntil(() -> kits.findViewById(R.id.lvExp).getVisibility() == View.VISIBLE, 10_000);
        return kits;
    }

    /** Expands the group and ticks the serial's box, as the user's taps do. */
    private static void tick(AvkitProductListActivity kits, int group, String serial) {
        ExpandableListView list = kits.findViewById(R.id.lvExp);
        // Expanding and then running frames lays out the child rows. Only rows laid out on screen
        // are searched, so a serial outside them raises the error.
        list.expandGroup(group);
        TestSupport.runFrames(kits, 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.Cb_avkitSerial);
            if (box != null && box.getText().toString().equals(serial)) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError(serial + " not shown");
    }

    @Test
    public void j17AvKitTransferMovesTheTickedSerialsToTheRetailer() throws Exception {
        DTHRetailerDashBoard dash = retailer("vision");
        dash.findViewById(R.id.ll_DTHAvKit).performClick();
        AvkitProductListActivity kits = kitList(dash);
        ExpandableListView list = kits.findViewById(R.id.lvExp);
        // The seed gives this retailer's kit list two product groups.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        tick(kits, 0, "STBHD1000202");
        ((EditText) kits.findViewById(R.id.Ed_search)).setText("sd");
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        tick(kits, 0, "STBSD2000101");
        // The total covers both ticked serials from the two groups.
        assertEquals("Total :" + kits.getString(R.string.rs) + "2498.00", text(kits, R.id.Tv_totalPro));

        // Submitting installs a new adapter once the reply arrives, so a changed adapter reference
        // marks completion.
        Object before = list.getExpandableListAdapter();
        kits.findViewById(R.id.Rl_submit).performClick();
        TestSupport.idleMainUntil(() -> list.getExpandableListAdapter() != before, 10_000);
        assertEquals("Transferred Successfully.....", TestSupport.toastText());
        SfaState.Distributor d = server.distributor();
        // Each group loses its one ticked serial, and retailer 1 receives both in tick order. The
        // refreshed list's group 1 shows one serial.
        assertEquals(2, d.avKits.get(0).serials.size());
        assertEquals(1, d.avKits.get(1).serials.size());
        assertEquals(java.util.Arrays.asList("STBHD1000202", "STBSD2000101"), d.dthRetailers.get(1).kits);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
    }
}
