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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;

/** J11–J14 and B6 from the dashboard's LAPU, APB and pull-fund cards, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")   // tall enough to lay out every FSE row
public class TransferJobsTest {
    private static final String SURESH = "9876500001", ANITA = "9876500002", IRFAN = "9876500003";
    private SfaServer server;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
        main = LoginUser.signedIn(server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // MainActivity shows the dashboard 300 ms on
    }

    /** Taps a dashboard card and waits for the screen's FSE list. */
    private RecyclerView open(int card) throws Exception {
        main.findViewById(card).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        TestSupport.idleMainUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null, 10_000);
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
        return list.getChildAt(rows(list).indexOf(msisdn));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the row's amount, types it and submits; returns the dialog's error text ("" when it closed). */
    private String amount(RecyclerView list, String msisdn, String amount) {
        row(list, msisdn).findViewById(R.id.txtTransAmt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtAmtText)).setText(amount);
        d.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (!d.isShowing()) return "";
        String error = text(d.getWindow().getDecorView(), R.id.txtErrorMsg);
        d.findViewById(R.id.imgClose).performClick();
        return error;
    }

    /** The transfer/pull button, then the MPIN dialog's OK. */
    private void confirm(int button, String mpin) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mpass)).setText(mpin);
        LoginUser.clickInDialog(R.id.ok);
    }

    private void awaitDialog(String text) throws Exception {
        TestSupport.idleMainUntil(() -> LoginUser.dialog().contains(text), 10_000);
    }

    private static void assertMoney(String expected, BigDecimal actual) {
        assertEquals(0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void j11LapuTransferToTwoFses() throws Exception {
        RecyclerView list = open(R.id.cardLapu);
        assertEquals("125000.00", ((TextView) main.findViewById(R.id.txtDistLAPUbalance)).getText().toString());
        assertEquals(List.of(SURESH, ANITA, IRFAN), rows(list));
        assertEquals("18500.00", text(row(list, SURESH), R.id.txtLastDays));

        assertEquals("", amount(list, SURESH, "1000"));
        assertEquals("", amount(list, ANITA, "2500"));
        confirm(R.id.btnTransLapu, "135790");
        awaitDialog("Transaction done successfully or partially");

        SfaState.Distributor d = server.distributor();
        assertMoney("121500", d.balances.lapu);
        assertMoney("6200", d.fses.get(0).balances.lapu);
        assertMoney("4300.50", d.fses.get(1).balances.lapu);
        TestSupport.idleMainUntil(() -> "121500.00".equals(((TextView) main.findViewById(R.id.txtDistLAPUbalance)).getText().toString()), 10_000);
        TestSupport.runFrames(main, 2);
        // today's transfer total orders the list: Anita (2500) before Suresh (1000)
        assertEquals(List.of(ANITA, SURESH, IRFAN), rows(list));
        assertEquals("4300.50", text(row(list, ANITA), R.id.txtLAPUbalance));
        assertEquals("121500.00", LoginUser.plain(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_lapu()));
    }
}
