/*
 * Tests the retailer auto-refill consent screens reached from the dashboard's loan approval card,
 * against a fake SFA server whose state each test can edit before signing in. open walks the path
 * sign-in → card → FSE list → product tabs → consent list. awaitTab then captures the tabs view
 * and the list view into fields that every later helper reads. Rows are read from the adapter's
 * filtered list, while clicks go to views that are laid out, so the helpers run frames before
 * touching rows. Approvals end with an OTP dialog, and its code is fetched from the server's
 * record of sent messages.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.model.LapumCashRetConstentsPojo;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;

/** J20–J24: retailer auto-refill consents from the dashboard's "Loan approval" card, with their input checks. */
@RunWith(RobolectricTestRunner.class)
public class ConsentJobsTest {
    /**
     * Set fresh before each test; tests change its distributor state before calling open so that
     * the first load sees the change.
     */
    private SfaServer server;
    private MainActivity main;
    /** The product tabs (LoanCollectionFragment) and the consent list of the tab on show. */
    private View tabs, screen;
    /**
     * The consent fragment last captured; awaitTab compares against it so that only a newly
     * created fragment counts as the next screen.
     */
    private Fragment shown;

    @Before
    public void freshServer() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
    }

    /** Signs in, taps the dashboard's "Loan approval" card and the FSE named; waits for the LAPU consents. */
    private void open(String fseName) throws Exception {
        // Signs in against the fake server and lands on MainActivity's dashboard.
        main = LoginUser.signedIn(server);
        main.findViewById(R.id.cardLoanApproval).performClick();
        RecyclerView fses = main.findViewById(R.id.fseListview);
        // The FSE adapter is set only once the server replies, so the main looper runs until it
        // appears, for up to ten seconds.
        TestSupport.idleMainUntil(() -> fses.getAdapter() != null, 10_000);
        // Two frames lay out the FSE rows; the loop below reads only laid-out child views.
        TestSupport.runFrames(main, 2);
        assertEquals("ALL and the three FSEs", 4, fses.getAdapter().getItemCount());
        // Clicks every row whose salesman name matches; with the four-entry list this is expected
        // to be a single row.
        for (int i = 0; i < fses.getChildCount(); i++)
            if (((TextView) fses.getChildAt(i).findViewById(R.id.TvsalesmanName)).getText().toString().equals(fseName))
                fses.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitTab();
    }

    /** Taps a product tab (LAPU, APB, DTH). */
    private void productTab(int id) throws Exception {
        tabs.findViewById(id).performClick();
        awaitTab();
    }

    /** A new consent screen of a product tab, once its list (or its "no data" text) is up. */
    private void awaitTab() throws Exception {
        // The consent list sits three fragment managers deep: frame_container holds the FSE list,
        // its fragmentview holds the product tabs, and their FrameContent holds the consents.
        Fragment fseList = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        TestSupport.idleMainUntil(() -> {
            Fragment fseListTabs = fseList.getChildFragmentManager().findFragmentById(R.id.fragmentview);
            Fragment consents = fseListTabs == null ? null : fseListTabs.getChildFragmentManager().findFragmentById(R.id.FrameContent);
            // Waits while no consent fragment exists, it is still the one seen before, or its view
            // is not built yet.
            if (consents == null || consents == shown || consents.getView() == null) return false;
            tabs = fseListTabs.getView();
            screen = consents.getView();
            // Neither the list nor the no-data text being visible means the data has not arrived,
            // so the wait goes on.
            if (!shows(R.id.RcvLpau) && !shows(R.id.TvNoData)) return false;
            shown = consents;
            return true;
        }, 10_000);
        // Two frames after capture let the list lay out its rows so that row lookups can find
        // them.
        TestSupport.runFrames(main, 2);
    }

    private boolean shows(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper and running frames lets the click's handler and the redraw that
        // follows finish before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.runFrames(main, 2);
    }

    private void filter(int index) {
        ((Spinner) screen.findViewById(R.id.spfiltter)).setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.runFrames(main, 2);
    }

    /** The rows on show as "msisdn amount": the approved limit on tab A, else the limit to approve. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        // An empty list is returned when the recycler is hidden, for example when the no-data text
        // shows instead.
        if (!shows(R.id.RcvLpau)) return out;
        for (LapumCashRetConstentsPojo p : list().getFilteredList())
            out.add(p.getRetailerMsisdn() + " " + ("A".equals(p.getTabState()) ? p.getThreshold() : p.getSuggestedAmount()));
        return out;
    }

    private ConsentListAdapter list() {
        return (ConsentListAdapter) ((RecyclerView) screen.findViewById(R.id.RcvLpau)).getAdapter();
    }

    /** The view of this retailer's row. */
    private View row(String msisdn) {
        // Runs frames first so that rows changed by an earlier action are laid out before the
        // child views are searched.
        TestSupport.runFrames(main, 2);
        RecyclerView rv = screen.findViewById(R.id.RcvLpau);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i).findViewById(R.id.TvMsisdn)).getText().toString().equals(msisdn))
                return rv.getChildAt(i);
        // The failure message lists the rows on show to help find the mismatch.
        throw new AssertionError("no row " + msisdn + " in " + rows());
    }

    /** Clicks a view in the row of this retailer. */
    private void inRow(String msisdn, int id) {
        row(msisdn).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes into the most recent dialog; the caller must have just opened the dialog holding this
     * field.
     */
    private static void typeInDialog(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    /** The amount dialog of a row: type, OK. */
    private void amount(String msisdn, int opener, String amount) {
        inRow(msisdn, opener);
        typeInDialog(R.id.dialogAmtText, amount);
        LoginUser.clickInDialog(R.id.ok_btn);
    }

    /** Ticks the terms and confirms; waits for the OTP dialog. */
    private void agreeAndConfirm(int otpField) throws Exception {
        ((CheckBox) screen.findViewById(R.id.checkAgree)).setChecked(true);
        click(R.id.RlConfirm);
        TestSupport.idleMainUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(otpField) != null, 10_000);
    }

    private String otp() {
        // The last OTP the server sent to the signed-in distributor's number.
        return server.lastOtp(server.distributor().msisdn);
    }

    private SfaState.Consent consent(String retailer, String type) {
        for (SfaState.Consent c : server.distributor().consents)
            if (c.retailer.equals(retailer) && c.type.equals(type)) return c;
        // Fails the test outright when the fake server holds no such consent.
        throw new AssertionError(retailer);
    }

    /** The newest showing dialog that has this view (the loading dialog may be newer), or null. */
    private static Dialog showingWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from newest to oldest, so a loading dialog shown after the wanted one is
        // skipped.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /** The rows of a list in a dialog, as its adapter draws them, once it shows. */
    private static String dialogList(int listId) throws Exception {
        TestSupport.idleMainUntil(() -> showingWith(listId) != null, 10_000);
        ListView lv = showingWith(listId).findViewById(listId);
        StringBuilder out = new StringBuilder();
        // Renders each adapter item into a throwaway view and joins its screen text, so the check
        // does not depend on what the ListView has laid out.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.append(TestSupport.screenText(lv.getAdapter().getView(i, null, lv)));
        return out.toString();
    }

    /** Types the OTP sent by SMS (and the WPIN, for APB) and submits; returns the summary shown. */
    private String submitOtp(String wpin) throws Exception {
        // The plain consent dialog uses edtotp; the wallet-PIN variant uses edtOTP together with
        // edtMpin.
        typeInDialog(wpin == null ? R.id.edtotp : R.id.edtOTP, otp());
        if (wpin != null) typeInDialog(R.id.edtMpin, wpin);
        LoginUser.clickInDialog(R.id.rlySubmit);
        return dialogList(R.id.LvResult);
    }

    private static String wrong(String otp) {
        // Always returns a six-digit code different from the real one; for example "000000" gives
        // "111111".
        return otp.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void j20PickAnFseOpensItsConsents() throws Exception {
        open("Suresh Kumar");
        assertEquals(List.of("9900011102 800.0"), rows());
    }

    @Test
    public void j21ARevisionWaitingBesideAConsentStillWaitingListsTheRetailerOnce() throws Exception {
        // A revision waiting beside the original consent that is still pending; the test expects
        // one row carrying the revised 900.
        SfaState.ConsentRecord revision = new SfaState.ConsentRecord();
        revision.threshold = new BigDecimal("900");
        consent("9900011102", "LAPU").pendingConsent = revision;
        open("Suresh Kumar");
        assertEquals(List.of("9900011102 900.0"), rows());
    }

    @Test
    public void j21ConsentsPerProductStatusFilterAndSearch() throws Exception {
        // ALL lists the consents of every FSE. The same screen is then walked through its filters,
        // search, the approved tab and the retailer-pending tab.
        open("ALL");
        assertEquals("New Retailers", List.of("9900011102 800.0", "9900022202 700.0"), rows());
        filter(1);
        assertEquals("Revised: the raise waiting on the distributor", List.of("9900033301 1000.0"), rows());
        filter(2);
        assertEquals("Existing Retailers", List.of("9900022201 0.0"), rows());
        filter(0);
        tabs.findViewById(R.id.Rl_search).performClick();
        ((EditText) tabs.findViewById(R.id.Ed_search)).setText("GANESH");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("9900011102 800.0"), rows());
        ((EditText) tabs.findViewById(R.id.Ed_search)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.RlApproved);
        assertEquals(List.of("9900011101 500.0", "9900033301 700.0"), rows());
        click(R.id.RlRetPending);
        assertEquals(List.of("9900011103 600.0"), rows());

        productTab(R.id.RlApbTab);
        assertEquals(List.of("9900011102 400.0"), rows());
        click(R.id.RlApproved);
        assertEquals(List.of("9900011101 300.0", "9900022201 250.0"), rows());
        click(R.id.RlRetPending);
        assertEquals(List.of("9900022202 350.0", "9900033301 450.0"), rows());

        productTab(R.id.RlDTHTab);
        // With the DTH tab not enabled for this distributor, only the no-data text shows.
        assertEquals("Currently not Available", ((TextView) screen.findViewById(R.id.TvNoData)).getText().toString());
    }

    @Test
    public void j22ApprovedConsentMovesToApprovedWithItsNewLimit() throws Exception {
        open("Suresh Kumar");
        // Raises the limit to approve to 900, then ticks the distributor consent for that
        // retailer.
        amount("9900011102", R.id.RlDiditApproedlimit, "900");
        inRow("9900011102", R.id.ChkDistConst);
        agreeAndConfirm(R.id.edtotp);
        String summary = submitOtp(null);
        assertTrue(summary, summary.contains("9900011102") && summary.contains("Auto refill consent approved"));
        SfaState.Consent c = consent("9900011102", "LAPU");
        assertEquals("APPROVED", c.consent.distributorConsent);
        // compareTo is used so that a different scale, such as 900.00, still counts as equal.
        assertEquals(0, new BigDecimal("900").compareTo(c.consent.threshold));
        // After approval the pending list reloads and is empty, because this FSE had only one
        // consent waiting.
        TestSupport.idleMainUntil(() -> rows().isEmpty(), 10_000); // reloaded: nothing left to approve
        click(R.id.RlApproved);
        assertEquals(List.of("9900011101 500.0", "9900011102 900.0"), rows());
    }

    @Test
    public void j22ConfirmAmountAndOtpChecks() throws Exception {
        open("Suresh Kumar");
        // Checks come in order: no consent ticked, then an empty amount, zero, an amount below the
        // suggested 800, the terms not agreed, an empty OTP and a wrong OTP.
        click(R.id.RlConfirm);
        assertEquals("Please enable the Retailer Consent", TestSupport.toastText());
        amount("9900011102", R.id.RlDiditApproedlimit, "");
        assertEquals("Amount should not be Empty", TestSupport.toastText());
        typeInDialog(R.id.dialogAmtText, "0");
        LoginUser.clickInDialog(R.id.ok_btn);
        assertEquals("You have entered invaild Amount", TestSupport.toastText());
        typeInDialog(R.id.dialogAmtText, "700");
        LoginUser.clickInDialog(R.id.ok_btn);
        assertTrue(TestSupport.toastText(), TestSupport.toastText().startsWith("Lesser amount will not allow"));
        // Closes the amount dialog so the row keeps its original amount for the rest of the test.
        LoginUser.clickInDialog(R.id.closeimgClose);

        inRow("9900011102", R.id.ChkDistConst);
        click(R.id.RlConfirm);
        assertEquals("Please Agree the Terms and Conditions", TestSupport.toastText());
        agreeAndConfirm(R.id.edtotp);
        LoginUser.clickInDialog(R.id.rlySubmit);
        assertEquals("Enter the Lapu Otp", TestSupport.toastText());
        typeInDialog(R.id.edtotp, wrong(otp()));
        LoginUser.clickInDialog(R.id.rlySubmit);
        TestSupport.idleMainUntil(() -> TestSupport.toastText().equals("Invalid OTP"), 10_000);
        // A rejected OTP leaves the server's consent pending.
        assertEquals("PENDING", consent("9900011102", "LAPU").consent.distributorConsent);

        click(R.id.RlApproved);
        click(R.id.RlConfirm);
        // On the approved tab, confirming with nothing changed is refused.
        assertEquals("You are not Made any Changes", TestSupport.toastText());
    }

    @Test
    public void j22ApbNeedsTheOtpAndTheWalletPin() throws Exception {
        open("Suresh Kumar");
        productTab(R.id.RlApbTab);
        inRow("9900011102", R.id.ChkDistConst);
        agreeAndConfirm(R.id.edtMpin);
        LoginUser.clickInDialog(R.id.rlySubmit);
        assertEquals("Enter the mCash Otp", TestSupport.toastText());
        typeInDialog(R.id.edtOTP, otp());
        LoginUser.clickInDialog(R.id.rlySubmit);
        assertEquals("Enter the mCash Wpin", TestSupport.toastText());
        // A three-digit WPIN is refused in the app before any call; a four-digit wrong one goes to
        // the server, which rejects it.
        typeInDialog(R.id.edtMpin, "246");
        LoginUser.clickInDialog(R.id.rlySubmit);
        assertEquals("Invaild mCash Wpin", TestSupport.toastText());
        typeInDialog(R.id.edtMpin, "9999");
        LoginUser.clickInDialog(R.id.rlySubmit);
        TestSupport.idleMainUntil(() -> TestSupport.toastText().equals("Invalid mCash WPIN"), 10_000);
        assertEquals("PENDING", consent("9900011102", "MCASH").consent.distributorConsent);

        inRow("9900011102", R.id.ChkDistConst);
        agreeAndConfirm(R.id.edtMpin);
        // The real wallet PIN comes from the fake server's distributor record.
        assertTrue(submitOtp(server.distributor().walletPins.am).contains("Auto refill consent approved"));
        assertEquals("APPROVED", consent("9900011102", "MCASH").consent.distributorConsent);
    }

    @Test
    public void j22SelectAllStopsAtTheConfigLimitAndAtMost100Go() throws Exception {
        SfaState.Distributor d = server.distributor();
        // The selection limit comes from the server config; at most 100 consents go in one
        // confirm.
        d.config.put("loanSelectLimit", "100");
        // Adds 105 consents that the retailers have approved, each with a limit of 100 and all
        // under one FSE, so select-all has more rows than the limit.
        for (int i = 0; i < 105; i++) {
            SfaState.Retailer r = new SfaState.Retailer();
            // Builds numbers from 9910000000 to 9910000104.
            r.msisdn = String.format("99100%05d", i);
            r.name = "Shop " + i;
            r.fse = "9876500003";
            d.retailers.add(r);
            SfaState.Consent c = new SfaState.Consent();
            c.retailer = r.msisdn;
            c.type = "LAPU";
            c.migrated = true;
            c.consent = new SfaState.ConsentRecord();
            c.consent.retailerConsent = "APPROVED";
            c.consent.threshold = new BigDecimal(100);
            d.consents.add(c);
        }
        open("Mohammed Irfan");
        assertEquals(105, rows().size());
        click(R.id.Rlselectall);
        long ticked = list().getFilteredList().stream().filter(p -> p.getDistributorConsent().equals("APPROVED")).count();
        // Select-all ticks positions 0 to 100 inclusive, which is 101 rows, one more than the
        // limit.
        assertEquals("list positions 0..loanSelectLimit", 101, ticked);
        ((CheckBox) screen.findViewById(R.id.checkAgree)).setChecked(true);
        click(R.id.RlConfirm);
        // Confirm then refuses, since 101 is over the cap of 100.
        assertEquals("Can't process morethen 100 Retailer at the time", TestSupport.toastText());
    }

    @Test
    public void j23EligibilityChangeAndAZeroAmountRow() throws Exception {
        open("Anita Rao");
        assertEquals(List.of("9900022202 700.0"), rows());
        inRow("9900022202", R.id.ChkEligible);
        assertTrue(LoginUser.dialog().contains("Do you want to change the Eligibility of Retailer! 9900022202?"));
        // Cancelling the eligibility prompt must leave the box unticked.
        LoginUser.clickInDialog(R.id.RlCancel);
        assertFalse(((CheckBox) row("9900022202").findViewById(R.id.ChkEligible)).isChecked());
        inRow("9900022202", R.id.ChkEligible);
        LoginUser.clickInDialog(R.id.RlYes);
        TestSupport.idleMainUntil(() -> TestSupport.toastText().equals("Retailer Eligibility Successfully Changed"), 10_000);
        assertTrue(consent("9900022202", "LAPU").consent.eligible);
        // Waits for the reloaded list, whose first row is now eligible.
        TestSupport.idleMainUntil(() -> shows(R.id.RcvLpau) && list().getFilteredList().get(0).isEligible(), 10_000);

        filter(2);
        // The existing retailer's row has amount 0, so select-all followed by confirm is refused
        // as an invalid amount.
        assertEquals(List.of("9900022201 0.0"), rows());
        click(R.id.Rlselectall);
        ((CheckBox) screen.findViewById(R.id.checkAgree)).setChecked(true);
        click(R.id.RlConfirm);
        assertEquals("Can't allow invalid amount, Kindly enter the valid amount", TestSupport.toastText());
    }

    @Test
    public void j24AuditTrailOfARaiseAndTheTerms() throws Exception {
        // Enabling the DTH tab on the server lets the last part of the test open its consent list.
        server.distributor().loanTabs.dth = "Y";
        open("ALL");
        click(R.id.RlTandC);
        assertTrue(LoginUser.dialog().length() > 0);
        LoginUser.clickInDialog(R.id.Diaclose);
        // After close, no dialog remains showing.
        assertEquals("", LoginUser.dialog());

        click(R.id.RlApproved);
        inRow("9900011101", R.id.RlAudTrail);
        // Before any raise, the approved row has no audit records.
        TestSupport.idleMainUntil(() -> TestSupport.toastText().equals("Audit Records not Available"), 10_000);
        // Raises the approved 500 to 650 with the plus control. The approved row keeps 500 until
        // the retailer consents, while the retailer-pending tab shows 650.
        amount("9900011101", R.id.Ivpluse, "650");
        agreeAndConfirm(R.id.edtotp);
        assertTrue(submitOtp(null).contains("Auto refill limit raised, awaiting retailer consent"));
        showingWith(R.id.LvResult).findViewById(R.id.Diaclose).performClick();
        TestSupport.idleMainUntil(() -> consent("9900011101", "LAPU").pendingConsent != null && rows().contains("9900011101 500.0"), 10_000);
        click(R.id.RlRetPending);
        assertEquals(List.of("9900011101 650.0", "9900011103 600.0"), rows());
        click(R.id.RlApproved);
        inRow("9900011101", R.id.RlAudTrail);
        String audit = dialogList(R.id.Lvaudit);
        // The audit dialog now lists the raise as 650.00 for LAPU.
        assertTrue(audit, audit.contains("650.00") && audit.contains("LAPU"));
        showingWith(R.id.Lvaudit).findViewById(R.id.Dclose).performClick();

        productTab(R.id.RlDTHTab);
        assertEquals(List.of("9900033301 1500.0"), rows());
        click(R.id.RlTandC);
        String autoRefillTerms = LoginUser.dialog();
        LoginUser.clickInDialog(R.id.Diaclose);
        click(R.id.dthRlTandC);
        // DTH has its own terms next to the auto-refill terms, and the two texts must differ.
        assertTrue(LoginUser.dialog().length() > 0 && !LoginUser.dialog().equals(autoRefillTerms));
    }
}
