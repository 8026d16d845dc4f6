/*
 * Drives the Goal KPI screen of a signed-in distributor on a phone-sized screen. It seeds
 * transfers into the fresh server, picks an FSE in the agent spinner and checks its KPI rows, then
 * switches to the retailer view and checks one retailer of that FSE. Last, it removes an FSE's
 * retailers from the server, picks that FSE, and checks the toast and the unchanged retailer
 * spinner.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;

/** J29: the goal KPIs of an FSE and of a retailer, from the drawer's "Goal KPI", on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GoalJobsTest {
    private SfaServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
    }

    /**
     * Passing false selects without animation; the listener and the reload it starts then run over
     * the next three frames.
     */
    private static void pick(MainActivity main, int spinnerId, int position) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(position, false);
        TestSupport.runFrames(main, 3);
    }

    /**
     * Gives 0 while the adapter is unset, so the waits below can poll before the server's reply
     * has filled the spinner.
     */
    private static int count(MainActivity main, int spinnerId) {
        Spinner spinner = main.findViewById(spinnerId);
        return spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    @Test
    public void j29GoalKpisOfAnFseAndOfOneOfItsRetailers() throws Exception {
        DashboardJobsTest.transfers(server, new Object[][]{{DashboardJobsTest.startOfMonth(1), "9876500001", "12000"},
                {System.currentTimeMillis(), "9876500001", "15000"}, {System.currentTimeMillis(), "9876500002", "5000"}});
        MainActivity main = LoginUser.signedIn(server);
        LoginUser.openFromDrawer(main, R.id.goal_kpi);
        TestSupport.idleMainUntil(() -> count(main, R.id.spinAgent) == 4, 10_000);

        pick(main, R.id.spinAgent, 1);
        DashboardJobsTest.awaitRows(main, R.id.frame_goal, rows -> rows.size() == 3);
        assertEquals(List.of("LAPU"), DashboardJobsTest.tabs(main.findViewById(R.id.frame_goal)));
        // The last column is the fourth over the second: today's 15000 of the 30000 target is 50%.
        assertEquals("LAPU transfer|30000|12000|15000|50%", DashboardJobsTest.kpiRows(main, R.id.frame_goal).get(1));

        main.findViewById(R.id.llyRetailer).performClick();
        TestSupport.runFrames(main, 3);
        pick(main, R.id.spinAgent, 1);
        TestSupport.idleMainUntil(() -> count(main, R.id.spinRetailer) == 4, 10_000);
        pick(main, R.id.spinRetailer, 1);
        // Same rule here: 310 of 500 is 62%.
        DashboardJobsTest.awaitRows(main, R.id.frame_goal, rows -> rows.contains("Recharges|500|470|310|62%"));
        // 21 of 40 is 52.5%, which the screen shows as 53%, not 52%.
        assertEquals(" PRC 49 sold|40|36|21|53%", DashboardJobsTest.kpiRows(main, R.id.frame_goal).get(2));

        // Changes the server's state directly, so the next retailer request for 9876500003 finds
        // none.
        server.distributor().retailers.removeIf(r -> r.fse.equals("9876500003"));
        pick(main, R.id.spinAgent, 3);
        TestSupport.idleMainUntil(() -> "retailer list is empty !".equals(TestSupport.toastText()), 10_000);
        // The retailer spinner is not emptied and keeps the four entries from the earlier FSE.
        assertEquals(4, count(main, R.id.spinRetailer));
    }
}
