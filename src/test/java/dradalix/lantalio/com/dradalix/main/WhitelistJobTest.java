/*
 * Robolectric tests for the drawer's whitelisted-retailers screen: a ViewPager whose tab 0 lists
 * retailers not on the whitelist and whose tab 1 lists those on it. Each test signs in against a
 * fresh SfaServer in signIn and keeps the controller so that the activity can be recreated. open
 * goes through the drawer and waits for the pager to have an adapter. rows, tick and click reach a
 * tab's fragment through instantiateItem, and whitelisted reads the server's own flags. Add and
 * Remove only move rows between the tabs, Save sends tab 1 to the server, and reopening rebuilds
 * both tabs from the server's list.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.model.RetWhiteListModel;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;

/** J26: the drawer's whitelisted retailers, its two tabs, and the whitelist the server keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")   // tall enough to lay out every retailer row
public class WhitelistJobTest {
    /**
     * A new server is made for each test, so whitelist changes never carry over between tests.
     */
    private SfaServer server;
    /**
     * The controller is kept so that a test can recreate the activity with a request still
     * pending.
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

    /** Drawer "Whitelisted retailers", until the tabs are built from the server's list. */
    private ViewPager open() throws Exception {
        LoginUser.openFromDrawer(main, R.id.whitelisted_retailers);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager's adapter is set only after the server's retailer list arrives, so it marks
        // the point where the tabs exist.
        TestSupport.idleMainUntil(() -> pager.getAdapter() != null, 10_000);
        TestSupport.runFrames(main, 2);
        return pager;
    }

    /** The tab's list, once laid out: the msisdns of its rows. */
    private List<String> rows(ViewPager pager, int tab) {
        TestSupport.runFrames(main, 2);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        // Only the RecyclerView's current children are read, so a row that is not laid out is
        // missing from the result.
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtRetailerNum)).getText().toString());
        return out;
    }

    private void tick(ViewPager pager, int tab, String msisdn) {
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // An msisdn that is not on the tab gives index -1, and getChildAt(-1) returns null, so the
        // click throws instead of ticking a wrong row.
        list.getChildAt(rows(pager, tab).indexOf(msisdn)).findViewById(R.id.checkRetailer).performClick();
    }

    private void click(ViewPager pager, int tab, int button) {
        ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView().findViewById(button).performClick();
        // The main looper is idled after each button, so that toasts and list updates are applied
        // before the test asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Set<String> whitelisted() {
        Set<String> out = new TreeSet<>();
        // The TreeSet sorts the msisdns, and Set.equals compares it with Set.of regardless of
        // implementation.
        for (SfaState.Retailer r : server.distributor().retailers) if (r.whitelisted) out.add(r.msisdn);
        return out;
    }

    @Test
    public void j26AddsTwoRemovesOneSavesAndTheNextLoadShowsIt() throws Exception {
        ViewPager pager = open();
        // At the start, tab 0 holds these four retailers and the server whitelists 9900011102 and
        // 9900022201.
        assertEquals(List.of("9900011101", "9900011103", "9900022202", "9900033301"), rows(pager, 0));
        click(pager, 0, R.id.btnAdd);
        // Add with nothing ticked only shows a toast and changes no list.
        assertEquals("kindly select data...", TestSupport.toastText());
        tick(pager, 0, "9900011101");
        tick(pager, 0, "9900033301");
        click(pager, 0, R.id.btnAdd);
        assertEquals("data added successfully...", TestSupport.toastText());
        // The two ticked retailers leave tab 0 and appear on tab 1 in the next check.
        assertEquals(List.of("9900011103", "9900022202"), rows(pager, 0));

        pager.setCurrentItem(1, false);
        assertEquals(List.of("9900011101", "9900011102", "9900022201", "9900033301"), rows(pager, 1));
        click(pager, 1, R.id.btnRemove);
        assertEquals("kindly select data...", TestSupport.toastText());
        tick(pager, 1, "9900011102");
        click(pager, 1, R.id.btnRemove);
        assertEquals("data removed successfully...", TestSupport.toastText());
        assertEquals(List.of("9900011101", "9900022201", "9900033301"), rows(pager, 1));
        // Add and Remove have not reached the server: it still holds only the two retailers it
        // whitelisted at the start.
        assertEquals("nothing sent yet", Set.of("9900011102", "9900022201"), whitelisted());
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        // The query "city" narrows tab 1 to one retailer, and clearing the query brings back all
        // three rows.
        search.setQuery("city", false);
        assertEquals(List.of("9900022201"), rows(pager, 1));
        search.setQuery("", false);
        assertEquals(3, rows(pager, 1).size());

        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes Save stop with a toast before any request is sent. The saved
        // NetworkInfo is restored so that the next Save can go through.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(pager, 1, R.id.btnSave);
        assertEquals("no connection..", TestSupport.toastText());
        shadowOf(cm).setActiveNetworkInfo(network);
        click(pager, 1, R.id.btnSave);
        TestSupport.idleMainUntil(() -> TestSupport.toastText().equals("data saved successfully."), 10_000);
        // After Save, the server's whitelist is exactly tab 1's three retailers.
        assertEquals(Set.of("9900011101", "9900022201", "9900033301"), whitelisted());

        // The local whitelist table is emptied, so reopening must rebuild both tabs from the
        // server's answer rather than from what is stored.
        MyApplication.getInstance().getDatabase().getRetLoanDao().deleteAll();
        pager = open();
        assertEquals(List.of("9900011102", "9900011103", "9900022202"), rows(pager, 0));
        Set<String> local = new TreeSet<>();
        // The rows stored with flag true after the reload must match the server's set.
        for (RetWhiteListModel m : MyApplication.getInstance().getDatabase().getRetLoanDao().getByFlag(true)) local.add(m.getMsisdn());
        assertEquals(whitelisted(), local);
    }

    @Test
    public void j26TurningTheDeviceBeforeTheRetailersArriveKeepsTheAppRunning() throws Exception {
        Dialog loading, restoredLoading;
        // The replacement server takes its own lock for each request: holding it keeps the replies back.
        synchronized (server) {
            // The drawer tap sends the request and shows a loading dialog, whose reply cannot
            // arrive while the lock is held.
            LoginUser.openFromDrawer(main, R.id.whitelisted_retailers);
            loading = ShadowDialog.getLatestDialog();
            // The activity is recreated while its request is still pending, and the new instance
            // shows its own loading dialog.
            controller.recreate();
            restoredLoading = ShadowDialog.getLatestDialog();
        }
        // Both dialogs, the destroyed activity's and the new one's, must close once the replies
        // are let through.
        TestSupport.idleMainUntil(() -> !loading.isShowing() && !restoredLoading.isShowing(), 10_000);
        // The recreated activity must still reach its first dashboard.
        LoginUser.onFirstDashboard(controller.get());
    }

    @Test
    public void selectAllStaysTickedThroughASearchAndAddTakesEveryRetailer() throws Exception {
        ViewPager pager = open();
        click(pager, 0, R.id.checkSelectAll);
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery("city", false);
        // Clearing the search must keep the select-all tick, so that Add then takes every retailer
        // and tab 0 ends empty.
        search.setQuery("", false);
        click(pager, 0, R.id.btnAdd);
        assertEquals("data added successfully...", TestSupport.toastText());
        assertEquals(List.of(), rows(pager, 0));
    }

    @Test
    public void aRetailerRemovedOnTheWhiteListedTabShowsOnTheNonWhiteListTab() throws Exception {
        ViewPager pager = open();
        pager.setCurrentItem(1, false);
        tick(pager, 1, "9900011102");
        click(pager, 1, R.id.btnRemove);
        pager.setCurrentItem(0, false);
        // Removing 9900011102 from tab 1 puts it back on tab 0 between 9900011101 and 9900011103,
        // in the order asserted here.
        assertEquals(List.of("9900011101", "9900011102", "9900011103", "9900022202", "9900033301"), rows(pager, 0));
    }
}
