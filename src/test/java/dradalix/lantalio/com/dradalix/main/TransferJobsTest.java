/*
 * Tests the LAPU and APB transfer screens, the pull-fund screen and FSE unlocking from the
 * dashboard cards, plus error reports, against a fresh replacement server for each test. The
 * ActivityController is kept so tests can recreate the activity as if the device were turned. A
 * typical test opens a card and waits for the FSE list, enters amounts row by row through each
 * row's dialog, then presses the screen's button and enters the MPIN. Most tests then check
 * balances and the transaction log in SfaState. Some also check the refreshed screen, the list
 * order and the locally stored login values, polling the main looper until they update.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;
import dradalix.lantalio.com.dradalix.util.AppHelper;

/** J11–J14 and B6 from the dashboard's LAPU, APB and pull-fund cards, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")   // tall enough to lay out every FSE row
public class TransferJobsTest {
    /**
     * IRFAN is the third FSE. He starts locked, so his row has no amount field until j14 unlocks
     * him.
     */
    private static final String SURESH = "9876500001", ANITA = "9876500002", IRFAN = "9876500003";
    private SfaServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
        // main starts as whatever onFirstDashboard returns for the controller's activity. After a
        // recreate, the loop in the rotation test reassigns it from the controller's new activity.
        controller = LoginUser.mainActivity(server);
        main = LoginUser.onFirstDashboard(controller.get());
    }

    /** Taps a dashboard card and waits for the screen's FSE list. */
    private RecyclerView open(int card) throws Exception {
        main.findViewById(card).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The list is read only once it is visible and has an adapter.
        TestSupport.idleMainUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null, 10_000);
        // Two frames are run so the rows are laid out as child views, since rows reads only
        // laid-out children.
        TestSupport.runFrames(main, 2);
        return list;
    }

    /** The msisdns of the rows, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtFseNum)).getText().toString());
        return out;
    }

    private static View row(RecyclerView list, String msisdn) {
        // The first row showing the msisdn is chosen. In b6, where two FSEs share a number, that
        // is the first of them.
        return list.getChildAt(rows(list).indexOf(msisdn));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the row's amount, types it and submits; returns the dialog's error text ("" when it closed). */
    private String amount(RecyclerView list, String msisdn, String amount) {
        // The click must open the amount dialog at once for getLatestDialog to return it.
        row(list, msisdn).findViewById(R.id.txtTransAmt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtAmtText)).setText(amount);
        d.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (!d.isShowing()) return "";
        String error = text(d.getWindow().getDecorView(), R.id.txtErrorMsg);
        // The dialog is closed after an error, so the next call opens a fresh one.
        d.findViewById(R.id.imgClose).performClick();
        return error;
    }

    /** The transfer/pull button, then the MPIN dialog's OK. */
    private void confirm(int button, String mpin) {
        main.findViewById(button).performClick();
        // Idling lets the MPIN dialog open before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mpass)).setText(mpin);
        LoginUser.clickInDialog(R.id.ok);
    }

    private void awaitDialog(String text) throws Exception {
        TestSupport.idleMainUntil(() -> LoginUser.dialog().contains(text), 10_000);
    }

    private String screen() {
        return TestSupport.screenText(main.getWindow().getDecorView());
    }

    /** Runs the looper and lays out frames until the list shows what is asked. */
    private void awaitList(BooleanSupplier done) throws Exception {
        TestSupport.idleMainUntil(() -> {
            TestSupport.runFrames(main, 1);
            return done.getAsBoolean();
        }, 10_000);
    }

    private static void assertMoney(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "6200" matches a balance held as 6200.00.
        assertEquals(0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void j11LapuTransferToTwoFses() throws Exception {
        RecyclerView list = open(R.id.cardLapu);
        // The distributor's LAPU balance starts at 125000.
        assertEquals("125000.00", ((TextView) main.findViewById(R.id.txtDistLAPUbalance)).getText().toString());
        assertEquals(List.of(SURESH, ANITA, IRFAN), rows(list));
        assertEquals("13500.00", text(row(list, SURESH), R.id.txtLastDays));

        assertEquals("", amount(list, SURESH, "1000"));
        assertEquals("", amount(list, ANITA, "2500"));
        confirm(R.id.btnTransLapu, "135790");
        awaitDialog("Transaction done successfully or partially");

        SfaState.Distributor d = server.distributor();
        // The distributor pays 1000 + 2500: 125000 - 3500 = 121500. Suresh goes from 5200 to 6200
        // and Anita from 1800.50 to 4300.50.
        assertMoney("121500", d.balances.lapu);
        assertMoney("6200", d.fses.get(0).balances.lapu);
        assertMoney("4300.50", d.fses.get(1).balances.lapu);
        TestSupport.idleMainUntil(() -> "121500.00".equals(((TextView) main.findViewById(R.id.txtDistLAPUbalance)).getText().toString()), 10_000);
        TestSupport.runFrames(main, 2);
        // today's transfer total orders the list: Anita (2500) before Suresh (1000)
        assertEquals(List.of(ANITA, SURESH, IRFAN), rows(list));
        assertEquals("4300.50", text(row(list, ANITA), R.id.txtLAPUbalance));
        // The new balance is also written to the stored login row and shown on the dashboard's own
        // LAPU field.
        assertEquals("121500.00", LoginUser.plain(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_lapu()));
        assertEquals(main.getString(R.string.rs) + " 121500.00", ((TextView) main.findViewById(R.id.txt_lapu)).getText().toString());
    }

    @Test
    public void j11ChecksAmountsAndMpinBeforeMovingMoney() throws Exception {
        RecyclerView list = open(R.id.cardLapu);
        main.findViewById(R.id.btnTransLapu).performClick();
        // Pressing transfer with no amounts entered shows data_not_found.
        TestSupport.idleMainUntil(() -> screen().contains(main.getString(R.string.data_not_found)), 10_000);
        assertEquals("Invalid LAPU Amount!", amount(list, SURESH, "0"));
        assertEquals("Check your balance !", amount(list, SURESH, "125001"));
        assertEquals("", amount(list, SURESH, "100000"));
        // Suresh's 100000 leaves 25000 of the 125000, so 25001 for Anita is refused.
        assertEquals("Check your balance !", amount(list, ANITA, "25001"));

        // A five-digit MPIN is rejected on the device with a toast, and the dialog then has to be
        // cancelled. A six-digit wrong MPIN reaches the server, which answers Invalid MPIN and
        // moves nothing.
        confirm(R.id.btnTransLapu, "13579");
        assertEquals("Invalid mpin.", TestSupport.toastText());
        LoginUser.clickInDialog(R.id.cancel);
        confirm(R.id.btnTransLapu, "135791");
        awaitDialog("Invalid MPIN");
        SfaState.Distributor d = server.distributor();
        assertMoney("125000", d.balances.lapu);
        assertMoney("5200", d.fses.get(0).balances.lapu);
    }

    @Test
    public void j11PartlyFailedTransferMovesWhatTheBalanceCovers() throws Exception {
        RecyclerView list = open(R.id.cardLapu);
        SfaState.Distributor d = server.distributor();
        // The balance is lowered on the server only, so the client still checks amounts against
        // 125000 and lets 2000 through.
        d.balances.lapu = new BigDecimal("1500");   // spent elsewhere since the list loaded
        int logged = d.transactions.size();
        assertEquals("", amount(list, SURESH, "1000"));
        assertEquals("", amount(list, ANITA, "1000"));
        confirm(R.id.btnTransLapu, "135790");
        awaitDialog("Transaction done successfully or partially");

        // Only Suresh's 1000 is covered: 1500 - 1000 = 500. Anita stays at 1800.50, and exactly
        // one transaction is logged.
        assertMoney("500", d.balances.lapu);
        assertMoney("6200", d.fses.get(0).balances.lapu);
        assertMoney("1800.50", d.fses.get(1).balances.lapu);
        assertEquals(logged + 1, d.transactions.size());
        SfaState.Txn t = d.transactions.get(logged);
        assertEquals(List.of(SURESH, "LAPU", "transfer"), List.of(t.fse, t.product, t.transType));
        TestSupport.idleMainUntil(() -> "500.00".equals(((TextView) main.findViewById(R.id.txtDistLAPUbalance)).getText().toString()), 10_000);
    }

    @Test
    public void j11AmountsOnRowsThatASearchHidesAreSentToo() throws Exception {
        RecyclerView list = open(R.id.cardLapu);
        assertEquals("", amount(list, SURESH, "1000"));
        ((EditText) main.findViewById(R.id.edtSearch)).setText(ANITA);
        // The search hides Suresh's row but keeps the 1000 entered on it.
        awaitList(() -> rows(list).equals(List.of(ANITA)));
        // 124001 is refused because 125000 - 1000 = 124000 remains, so the hidden amount still
        // counts.
        assertEquals("Check your balance !", amount(list, ANITA, "124001"));
        assertEquals("", amount(list, ANITA, "2500"));
        confirm(R.id.btnTransLapu, "135790");
        awaitDialog("Transaction done successfully or partially");
        // The server moved 1000 + 2500, so the hidden row's amount was sent too.
        assertMoney("121500", server.distributor().balances.lapu);
        TestSupport.idleMainUntil(() -> "121500.00".equals(((TextView) main.findViewById(R.id.txtDistLAPUbalance)).getText().toString()), 10_000);
    }

    @Test
    public void j11TurningTheDeviceBeforeTheFseListArrivesKeepsTheAppRunning() throws Exception {
        View progress, restoredProgress;
        // The replacement server takes its own lock for each request: holding it keeps the replies back.
        synchronized (server) {
            main.findViewById(R.id.cardLapu).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            progress = main.findViewById(R.id.cardProgress);
            controller.recreate();
            restoredProgress = controller.get().findViewById(R.id.cardProgress);
        }
        // Both progress cards, the one on the old activity and the one on the new, must end up
        // hidden once the replies arrive.
        TestSupport.idleMainUntil(() -> progress.getVisibility() == View.GONE && restoredProgress.getVisibility() == View.GONE, 10_000);
        LoginUser.onFirstDashboard(controller.get());
    }

    @Test
    public void turningTheDeviceOnTheApbAndPullFundListsKeepsTheAppRunning() throws Exception {
        for (int card : new int[] {R.id.cardAPB, R.id.cardPullFund}) {
            open(card);
            controller.recreate();
            View restored = controller.get().findViewById(R.id.cardProgress);
            TestSupport.idleMainUntil(() -> restored.getVisibility() == View.GONE, 10_000);
            // The later cards are tapped on the recreated activity, so main is taken from the
            // controller again.
            main = LoginUser.onFirstDashboard(controller.get());
        }
    }

    @Test
    public void j12ApbTransferToTwoFses() throws Exception {
        RecyclerView list = open(R.id.cardAPB);
        assertEquals("40000.00", ((TextView) main.findViewById(R.id.txtDistAPBbalance)).getText().toString());
        assertEquals(List.of(ANITA, IRFAN, SURESH), rows(list));   // by APB balance
        // Suresh's seven-day figure here matches the 13500 on the LAPU screen.
        assertEquals("13500.00", text(row(list, SURESH), R.id.txtLastDays));   // the seven-day LAPU column
        assertEquals("Invalid Number !", amount(list, SURESH, "0"));
        assertEquals("Check your balance !", amount(list, SURESH, "40001"));
        assertEquals("", amount(list, SURESH, "700"));
        assertEquals("", amount(list, ANITA, "500"));
        confirm(R.id.btnTransAM, "246");
        // On this screen a three-digit MPIN is refused with the lower-case "invalid mpin." toast.
        assertEquals("invalid mpin.", TestSupport.toastText());
        LoginUser.clickInDialog(R.id.cancel);
        confirm(R.id.btnTransAM, "2468");
        awaitDialog("Transaction done successfully or partially");

        SfaState.Distributor d = server.distributor();
        // The distributor pays 700 + 500: 40000 - 1200 = 38800. Suresh ends at 1000 and Anita at
        // 3000, and the LAPU balance is untouched.
        assertMoney("38800", d.balances.am);
        assertMoney("1000", d.fses.get(0).balances.am);
        assertMoney("3000", d.fses.get(1).balances.am);
        assertMoney("125000", d.balances.lapu);
        awaitList(() -> "38800.00".equals(((TextView) main.findViewById(R.id.txtDistAPBbalance)).getText().toString())
                && rows(list).equals(List.of(ANITA, SURESH, IRFAN)));
        assertEquals("38800.00", LoginUser.plain(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_mcash()));
    }

    @Test
    public void j13PullFundFromTwoFsesUpToTheirBalance() throws Exception {
        RecyclerView list = open(R.id.cardPullFund);
        assertEquals(List.of(SURESH, ANITA, IRFAN), rows(list));
        assertEquals("Invalid Number !", amount(list, ANITA, "0"));
        // Anita holds 1800.50, so 1801 is refused and 1800 accepted.
        assertEquals("Check FSE balance !", amount(list, ANITA, "1801"));
        assertEquals("", amount(list, ANITA, "1800"));
        assertEquals("", amount(list, SURESH, "200"));
        confirm(R.id.btnPullFund, "13579");
        assertEquals("invalid mpin.", TestSupport.toastText());
        LoginUser.clickInDialog(R.id.cancel);
        confirm(R.id.btnPullFund, "135790");
        awaitDialog("Transaction done successfully or partially");

        SfaState.Distributor d = server.distributor();
        // The pulled 1800 + 200 is added to the distributor's LAPU balance: 125000 + 2000 =
        // 127000. Suresh goes from 5200 to 5000 and Anita from 1800.50 to 0.50.
        assertMoney("127000", d.balances.lapu);
        assertMoney("5000", d.fses.get(0).balances.lapu);
        assertMoney("0.50", d.fses.get(1).balances.lapu);
        SfaState.Txn t = d.transactions.get(d.transactions.size() - 1);
        assertEquals("pullback", t.transType);
        // On this screen txtDistbalance shows the distributor's LAPU balance.
        awaitList(() -> "127000.00".equals(((TextView) main.findViewById(R.id.txtDistbalance)).getText().toString())
                && text(row(list, ANITA), R.id.txtOldBalance).equals("0.50"));
    }

    @Test
    public void j14UnlocksAnFseFromTheTransferList() throws Exception {
        RecyclerView list = open(R.id.cardLapu);
        // A locked FSE's row has no amount field, only the unlock control.
        assertEquals(null, row(list, IRFAN).findViewById(R.id.txtTransAmt));
        row(list, IRFAN).findViewById(R.id.llyUnlock).performClick();
        // Unlocking needs a Yes confirmation, after which the server marks the FSE's device
        // enabled.
        LoginUser.clickInDialog(R.id.txtYes);
        TestSupport.idleMainUntil(() -> screen().contains("Mohammed Irfan unlocked"), 10_000);
        assertTrue(server.distributor().fses.get(2).deviceEnabled);
        // Once the list reloads, Irfan's row has an amount field.
        awaitList(() -> list.getVisibility() == View.VISIBLE && row(list, IRFAN).findViewById(R.id.txtTransAmt) != null);
    }

    @Test
    public void b6ErrorReportsReachTheServer() throws Exception {
        // An extra FSE with Suresh's msisdn is not shown as a fourth row, and the app reports it
        // to the server with the msisdn and "LAPU Transfer".
        SfaState.Fse twin = new SfaState.Fse();
        twin.msisdn = SURESH;
        twin.name = "Suresh Kumar";
        server.distributor().fses.add(twin);
        RecyclerView list = open(R.id.cardLapu);
        assertEquals(List.of(SURESH, ANITA, IRFAN), rows(list));
        TestSupport.idleMainUntil(() -> server.errorReports().stream().anyMatch(r -> r.contains(SURESH + ",LAPU Transfer,")), 10_000);

        // A direct upload's report starts with the message, then the tag.
        AppHelper.uploadErrorDetails(main, "TransferJobsTest", "boom");
        TestSupport.idleMainUntil(() -> server.errorReports().stream().anyMatch(r -> r.startsWith("boom,TransferJobsTest,")), 10_000);
    }
}
