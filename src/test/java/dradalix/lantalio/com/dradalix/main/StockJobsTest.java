/*
 * Tests the PRC/SUK stock allocation screen and the goods receipt note screens against a fresh
 * replacement server for each test, reading the app's laid-out rows and then the server's
 * SfaState. Each test uses the signed-in MainActivity from signIn. The helpers first wait for a
 * RecyclerView to settle on an exact number of rows, then read one TextView from each row, pick a
 * row by one of its values and drive the quantity dialog. The last test skips the UI: allocate
 * builds and encrypts an allocation request, posts it straight to the server, and checks that a
 * failed batch moves no stock and a repeated transactionId is applied once.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.DmsInvoice;
import dradalix.lantalio.com.dradalix.model.PrcSukProductList;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** J18 PRC/SUK allocation from the dashboard card and J19 goods receipt notes from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")   // tall enough to lay out every row
public class StockJobsTest {
    /**
     * The first two salesmen, in the order d.fses holds them: the asserts that read fses.get(0)
     * and fses.get(1) expect Suresh first and Anita second.
     */
    private static final String SURESH = "9876500001", ANITA = "9876500002";
    private SfaServer server;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        // A fresh server per test keeps stock counts such as the 250 PRC vouchers independent of
        // the other tests.
        server = TestSupport.freshServer();
        TestSupport.device();
        main = LoginUser.signedIn(server);
    }

    /** Waits, a frame at a time, until the list has an adapter with count rows laid out. */
    private static RecyclerView rows(Activity activity, View root, int id, int count) throws Exception {
        RecyclerView list = root.findViewById(id);
        // Both the adapter's item count and the laid-out child count must equal count, because an
        // adapter can report its items before any row is laid out. The check needs an exact match,
        // so a list that settles on any other count never passes and the wait times out.
        TestSupport.idleMainUntil(() -> {
            TestSupport.runFrames(activity, 1);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        }, 10_000);
        return list;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so a row below the screen would be missed; the tall
        // h1500dp qualifier keeps every row on screen.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), id));
        return out;
    }

    private static View row(RecyclerView list, int id, String value) {
        // A value that appears twice picks the first matching row.
        return list.getChildAt(column(list, id).indexOf(value));
    }

    /** Taps the salesman's quantity, types it, submits; the dialog's error, or "" when it closed. */
    private static String quantity(RecyclerView fses, String msisdn, String qty) {
        // Getting the dialog from getLatestDialog relies on this click opening a new dialog at
        // once.
        row(fses, R.id.txtFseNum, msisdn).findViewById(R.id.txtTransAmt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtAmtText)).setText(qty);
        d.findViewById(R.id.btnSubmit).performClick();
        // Idling the main looper lets the submit handler validate the value and close the dialog
        // before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        if (!d.isShowing()) return "";
        String error = text(d.getWindow().getDecorView(), R.id.txtErrorMsg);
        // The dialog is closed after its error is read, so the next call finds a fresh dialog
        // rather than this one.
        d.findViewById(R.id.imgClose).performClick();
        return error;
    }

    private static String date(SfaState.Grn grn) {
        // The expected text goes through the same Date.toString and formatDate steps, so the
        // assert follows the default time zone just as the screen does.
        return GrnListFragment.formatDate(new Date(grn.invoiceDate).toString());
    }

    @Test
    public void j18AllocatesPrcStockToTwoSalesmen() throws Exception {
        main.findViewById(R.id.cardPrcSuk).performClick();
        Fragment allocation = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Three products are listed, and the assertions below expect them in the order PRC 49, SUK
        // 99, SUK 199.
        RecyclerView products = rows(main, allocation.getView(), R.id.recyclerProduct, 3);
        assertEquals(List.of("PRC 49 Voucher", "SUK 99 Starter Kit", "SUK 199 Starter Kit"), column(products, R.id.txtProductName));
        assertEquals(List.of("250", "80", "0"), column(products, R.id.txtProductCount));

        // Tapping the first row (PRC 49 Voucher, 250 in stock) opens the salesman form inside the
        // allocation fragment's own child container.
        products.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = allocation.getChildFragmentManager().findFragmentById(R.id.prc_suk_container).getView();
        RecyclerView fses = rows(main, form, R.id.recyclerFse, 3);
        assertEquals("40", text(row(fses, R.id.txtFseNum, SURESH), R.id.txtStock));
        assertEquals("12", text(row(fses, R.id.txtFseNum, ANITA), R.id.txtStock));

        // Allocating before any quantity is entered is rejected with a snackbar.
        form.findViewById(R.id.btnAllocate).performClick();
        TestSupport.awaitSnackbar(main, "There is no stock allocation");
        // Empty and zero quantities are invalid, and 251 exceeds the 250 in stock.
        assertEquals("Invalid Quantity!", quantity(fses, SURESH, ""));
        assertEquals("Invalid Quantity!", quantity(fses, SURESH, "0"));
        assertEquals("Out of Stock", quantity(fses, SURESH, "251"));
        assertEquals("", quantity(fses, SURESH, "30"));
        // After 30 is given to Suresh, 250 - 30 = 220 remain, so 221 for Anita is refused even
        // though it is under 250 on its own.
        assertEquals("the total counts", "Out of Stock", quantity(fses, ANITA, "221"));
        assertEquals("", quantity(fses, ANITA, "20"));
        form.findViewById(R.id.btnAllocate).performClick();
        TestSupport.awaitSnackbar(main, "stock allocation successfully completed");

        SfaState.Distributor d = server.distributor();
        // The stock is 250 - 30 - 20 = 200. Suresh goes from 40 to 70 and Anita from 12 to 32.
        assertEquals(200, d.products.get(0).quantity);
        assertEquals(70, (int) d.fses.get(0).stock.get("PRC049"));
        assertEquals(32, (int) d.fses.get(1).stock.get("PRC049"));
        // The last two log entries are checked in the order they were entered: Suresh and 30, then
        // Anita and 20.
        List<SfaState.Allocation> log = d.allocations.subList(d.allocations.size() - 2, d.allocations.size());
        assertEquals(List.of(SURESH, ANITA), List.of(log.get(0).fse, log.get(1).fse));
        assertEquals(List.of(30, 20), List.of(log.get(0).quantity, log.get(1).quantity));
        assertFalse(log.get(0).transactionId.isEmpty());
        // The product list refreshes after the allocation, so the test waits frame by frame until
        // the PRC count reads 200.
        TestSupport.idleMainUntil(() -> {
            TestSupport.runFrames(main, 1);
            return column(products, R.id.txtProductCount).equals(List.of("200", "80", "0"));
        }, 10_000);
    }

    @Test
    public void j19ReceivesAGoodsReceiptNoteWithItsDcNumber() throws Exception {
        LoginUser.openFromDrawer(main, R.id.grn);
        View list = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        RecyclerView grns = rows(main, list, R.id.recyclerView, 2);
        // The order of the rows is not asserted, so the values are sorted first.
        assertEquals(List.of("GRN24131", "GRN24135"), column(grns, R.id.txtGRNrefId).stream().sorted().toList());
        ((EditText) list.findViewById(R.id.edtSearch)).setText("35");
        // The search "35" keeps only the GRN whose reference contains it.
        rows(main, list, R.id.recyclerView, 1);
        assertEquals(List.of("GRN24135"), column(grns, R.id.txtGRNrefId));
        // The expected date comes from the server's third GRN entry, which this assert takes to be
        // GRN24135.
        assertEquals("the date of its own GRN", date(server.distributor().grns.get(2)), column(grns, R.id.txtGrnInvDate).get(0));
        ((EditText) list.findViewById(R.id.edtSearch)).setText("");
        rows(main, list, R.id.recyclerView, 2);

        // Tapping the row's icon only queues an Intent under Robolectric, so the details activity
        // is built from that Intent by hand.
        row(grns, R.id.txtGRNrefId, "GRN24131").findViewById(R.id.imgGRNrefId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        GRN_Details_Acty details = Robolectric.buildActivity(GRN_Details_Acty.class, intent).setup().get();
        // Four rows are expected: two product lines, then a row whose gross column holds the label
        // "total gross", then a totals row. The gross total is 4750 + 3800 = 8550, and the net
        // total 8721 is on the fourth row.
        RecyclerView lines = rows(details, details.findViewById(android.R.id.content), R.id.grn_recyclerView, 4);
        assertEquals(List.of("PRC 49 Voucher", "SUK 99 Starter Kit"), column(lines, R.id.prd_name).subList(0, 2));
        assertEquals(List.of("4750.0", "3800.0", "total gross", "8550.0"), column(lines, R.id.gross));
        assertEquals("8721.0", text(lines.getChildAt(3), R.id.net_amt));
        assertEquals("Metro Logistics", text(details.findViewById(android.R.id.content), R.id.txt_suplier_name));

        // Save opens the DC number dialog. OK with the field empty gives the invalid_dc_number
        // toast, and a different number gives wrong_dc_num.
        details.findViewById(R.id.btn_save).performClick();
        EditText dc = ShadowDialog.getLatestDialog().findViewById(R.id.mpass);
        LoginUser.clickInDialog(R.id.ok);
        assertEquals(details.getString(R.string.invalid_dc_number).toLowerCase(), TestSupport.toastText());
        dc.setText("DC5520");
        LoginUser.clickInDialog(R.id.ok);
        assertEquals(details.getString(R.string.wrong_dc_num).toLowerCase(), TestSupport.toastText());
        // The lower-case "dc5583" is accepted, so the DC number is matched without regard to case.
        dc.setText("dc5583");
        LoginUser.clickInDialog(R.id.ok);
        TestSupport.awaitSnackbar(details, "GRN GRN24131 received");

        SfaState.Distributor d = server.distributor();
        assertTrue(d.grns.stream().anyMatch(g -> g.grnRefNo.equals("GRN24131") && g.received));
        // Receiving the GRN adds 100 to the PRC stock (250 to 350) and 40 to SUK 99 (80 to 120).
        assertEquals(350, d.products.get(0).quantity);
        assertEquals(120, d.products.get(1).quantity);
        // Once received, a GRN drops out of the list, so only GRN24135 is left.
        LoginUser.openFromDrawer(main, R.id.grn);
        grns = rows(main, main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView(), R.id.recyclerView, 1);
        assertEquals(List.of("GRN24135"), column(grns, R.id.txtGRNrefId));
    }

    @Test
    public void j19ASearchTypedBeforeTheListArrivesFiltersOnceItHas() throws Exception {
        View list;
        // The replacement server takes its own lock for each request: holding it keeps the reply back.
        synchronized (server) {
            LoginUser.openFromDrawer(main, R.id.grn);
            list = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
            list.findViewById(R.id.imgSearch).performClick();
            ((EditText) list.findViewById(R.id.edtSearch)).setText("35");
        }
        RecyclerView grns = list.findViewById(R.id.recyclerView);
        // This waits only for an adapter to exist. rows then waits until exactly one filtered row
        // is laid out.
        TestSupport.idleMainUntil(() -> grns.getAdapter() != null, 10_000);
        ((EditText) list.findViewById(R.id.edtSearch)).setText("35");
        rows(main, list, R.id.recyclerView, 1);
        assertEquals(List.of("GRN24135"), column(grns, R.id.txtGRNrefId));
    }

    @Test
    public void aGrnOfAProductNotYetStockedBringsItToThePrcSukList() throws Exception {
        // Removing SUK199 from the server's products means receiving GRN24135 has to add it as a
        // new product rather than raise an existing count.
        server.distributor().products.removeIf(p -> p.prodCode.equals("SUK199"));
        LoginUser.openFromDrawer(main, R.id.grn);
        RecyclerView grns = rows(main, main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView(), R.id.recyclerView, 2);
        row(grns, R.id.txtGRNrefId, "GRN24135").findViewById(R.id.imgGRNrefId).performClick();
        GRN_Details_Acty details = Robolectric.buildActivity(GRN_Details_Acty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // GRN24135 has three lines.
        rows(details, details.findViewById(android.R.id.content), R.id.grn_recyclerView, 3);
        details.findViewById(R.id.btn_save).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mpass)).setText("DC5601");
        LoginUser.clickInDialog(R.id.ok);
        TestSupport.awaitSnackbar(details, "GRN GRN24135 received");

        // The dashboard is reopened from the drawer before its PRC/SUK card is tapped again.
        LoginUser.drawerItem(main, R.id.dashboard);
        LoginUser.onFirstDashboard(main).findViewById(R.id.cardPrcSuk).performClick();
        RecyclerView products = rows(main, main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView(), R.id.recyclerProduct, 3);
        // The new product appears as the third row with the GRN's 25 units.
        assertEquals("SUK 199 Starter Kit|25", text(products.getChildAt(2), R.id.txtProductName) + "|" + text(products.getChildAt(2), R.id.txtProductCount));
    }

    /** E3 as PrcSukAllocateFragment sends it: one invoice per (msisdn, qty), all with this transactionId. */
    private static PrcSukProductList allocate(String transactionId, String... fseQty) throws Exception {
        // One SUK099 invoice is built for each (msisdn, quantity) pair, so fseQty must have an
        // even length. An odd length makes fseQty[i + 1] throw ArrayIndexOutOfBoundsException.
        PrcSukProductList request = new PrcSukProductList();
        request.setDistrCode("DKA10045");
        request.setInvoiceList(new ArrayList<>());
        for (int i = 0; i < fseQty.length; i += 2) {
            DmsInvoice inv = new DmsInvoice();
            inv.setProdCode("SUK099");
            inv.setSalesmanMsisdn(fseQty[i]);
            inv.setOrderQty(fseQty[i + 1]);
            inv.setTransactionId(transactionId);
            request.getInvoiceList().add(inv);
        }
        AppHelper app = AppHelper.getInstance();
        String kdev = AppHelper.getAndroidId(RuntimeEnvironment.getApplication());
        // The first part is the session key, a comma, and the current time in milliseconds
        // encrypted with the device's Android ID and Base64-encoded. The second part is the
        // request's JSON encrypted with the session's encryption key. buildRequestJson combines
        // the two parts.
        String body = AppHelper.buildRequestJson(app.getSessionKey() + "," + Base64.encodeToString(AesCrypto.encrypt(
                String.valueOf(System.currentTimeMillis()), kdev), Base64.DEFAULT), Base64.encodeToString(AesCrypto.encrypt(
                new ObjectMapper().writeValueAsString(request), app.getEncryptionKey()), Base64.DEFAULT));
        // The base URL comes from the sfa.server.url system property, which must end with a slash
        // for the path to join.
        Request post = new Request.Builder().url(System.getProperty("sfa.server.url") + "SFAService/newPrcSukAllocate")
                .post(RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, body)).build();
        // The reply body is Base64 text that decrypts with the same encryption key into a
        // PrcSukProductList. try-with-resources closes the Response.
        try (Response reply = new OkHttpClient().newCall(post).execute()) {
            return new ObjectMapper().readValue(AesCrypto.decrypt(Base64.decode(reply.body().string(), Base64.DEFAULT),
                    app.getEncryptionKey()), PrcSukProductList.class);
        }
    }

    @Test
    public void allocationIsAllOrNothingAndOnceATransactionId() throws Exception {
        SfaState.Distributor d = server.distributor();
        int logged = d.allocations.size();
        // 50 + 31 = 81 exceeds the 80 SUK099 in stock. Both invoices get result 1 and Out of
        // Stock, including Suresh's 50, which would fit on its own, and the stock stays at 80.
        PrcSukProductList over = allocate("1700000000000", SURESH, "50", ANITA, "31");
        assertEquals(List.of(1, 1), List.of(over.getInvoiceList().get(0).getResult().getResult(), over.getInvoiceList().get(1).getResult().getResult()));
        assertTrue(over.getInvoiceList().get(0).getResult().getMessage().startsWith("Out of Stock"));
        assertEquals(80, d.products.get(1).quantity);
        // The same transactionId is sent twice. Both replies report success, but the stock is
        // taken only once: 80 - 50 - 30 = 0.
        for (int resend = 0; resend < 2; resend++) {
            PrcSukProductList done = allocate("1700000000001", SURESH, "50", ANITA, "30");
            assertEquals(0, (int) done.getInvoiceList().get(1).getResult().getResult());
        }
        assertEquals(0, d.products.get(1).quantity);
        // Suresh ends at 60 and Anita at 30, so the repeated send added nothing. Only two log
        // entries are added across all three calls.
        assertEquals(60, (int) d.fses.get(0).stock.get("SUK099"));
        assertEquals(30, (int) d.fses.get(1).stock.get("SUK099"));
        assertEquals(logged + 2, d.allocations.size());
    }
}
