package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;

/** J16 DTH LAPU transfer and J17 AV-kit transfer, from the dashboard's DTH card, with their input checks. */
@RunWith(RobolectricTestRunner.class)
public class DthJobsTest {
    private SfaServer server;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
        main = LoginUser.signedIn(server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // MainActivity shows the dashboard after 300 ms
    }

    /** Dashboard DTH card, search the retailer list, tap the one row left: the DTH retailer dashboard. */
    private DTHRetailerDashBoard retailer(String query) throws Exception {
        main.findViewById(R.id.cardResetDevice).performClick();
        RecyclerView list = main.findViewById(R.id.dth_recyclerView);
        TestSupport.idleMainUntil(() -> list.getAdapter() != null, 10_000);
        assertEquals(3, list.getAdapter().getItemCount());
        main.findViewById(R.id.Rl_search).performClick();
        ((EditText) main.findViewById(R.id.Ed_search)).setText(query);
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.runFrames(main, 2);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DTHRetailerDashBoard.class, started).setup().get();
    }

    /** The DTH LAPU tile, once the balances are shown. */
    private DTHRetailerDashBoard lapuTransfer(String query) throws Exception {
        DTHRetailerDashBoard dash = retailer(query);
        dash.findViewById(R.id.ll_lapuDTH).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.idleMainUntil(() -> dash.findViewById(R.id.ll_rootview) != null
                && dash.findViewById(R.id.ll_rootview).getVisibility() == View.VISIBLE, 10_000);
        return dash;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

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
        assertEquals(rs + "850.0", text(dash, R.id.Tv_RetailerBalance));
        assertEquals(rs + "15000.00", text(dash, R.id.Tv_lapuBalance));

        transfer(dash, "150");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mpass)).setText("1357");
        LoginUser.clickInDialog(R.id.ok);
        TestSupport.idleMainUntil(() -> text(dash, R.id.Tv_lapuBalance).equals(rs + "14850.00"), 10_000);

        SfaState.Distributor d = server.distributor();
        assertEquals(0, new BigDecimal("14850").compareTo(d.balances.dth));
        assertEquals(rs + "1000.0", text(dash, R.id.Tv_RetailerBalance));
        assertEquals("", text(dash, R.id.Ed_amount));
        assertEquals("14850.00", LoginUser.plain(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_dth_lapu()));
    }
}
