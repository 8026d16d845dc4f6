/*
 * Exercises the sales reports screen and the transfer and pull-back report of a signed-in
 * distributor. Tests write movements and allocations straight into the fresh server's state, open
 * a screen from the drawer, and wait until the percentage text, the lakh figures or the bar chart
 * show the expected values. Spinners are switched to device-like selection in start() and back in
 * the @After method, so a listener runs only on layout after a change. The range tests drive the
 * calendar dialog and its date pickers, then check the listed rows, the search filter and the
 * downloaded workbook in the downloads directory.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;

/** J28 sales reports and J30 transfer/pull-back report, from the drawer of a signed-in distributor. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    /**
     * A fresh server for each test; tests change its distributor's data directly between screen
     * actions.
     */
    private SfaServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
        // A spinner tells its listener on the next layout, and only of a changed position, as on
        // a device (Robolectric's default calls it at once, on every setSelection).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void deviceSpinnersOff() {
        // Cleared so later test classes in the same JVM get Robolectric's default spinner
        // behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A successful movement in the server's log at noon, monthsBack months before today. */
    private void logged(int monthsBack, String fse, String product, String transType, long amount) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        // Noon keeps the entry well away from either end of its day; monthsBack goes through
        // Calendar.add, which clamps a day past the end of a shorter month to its last day.
        c.set(Calendar.HOUR_OF_DAY, 12);
        SfaState.Txn t = new SfaState.Txn();
        t.time = c.getTimeInMillis();
        t.fse = fse;
        t.product = product;
        t.transType = transType;
        t.amount = BigDecimal.valueOf(amount);
        // Added straight to the server's state; the screens see it only on their next request.
        server.distributor().transactions.add(t);
    }

    private static Fragment open(MainActivity main, int item) {
        LoginUser.openFromDrawer(main, item);
        // Whatever fragment now fills frame_container; callers check its type, as the
        // reportEnabled test does.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        TestSupport.idleMainUntil(done, 10_000);
    }

    /** The bars of the chart the reports screen holds, once drawn. */
    private static List<BarEntry> bars(Fragment reports) throws InterruptedException {
        // A one-slot array, so the lambda below can hand out the chart it found.
        BarChart[] chart = new BarChart[1];
        await(() -> {
            Fragment g = reports.getChildFragmentManager().findFragmentById(R.id.report_frame);
            // The graph is a child fragment that each reload replaces, so it is looked up afresh
            // on every poll.
            chart[0] = g == null || g.getView() == null ? null : g.getView().findViewById(R.id.barChart);
            return chart[0] != null && chart[0].getData() != null;
        });
        // Only the first data set, which holds one entry per day of the shown month.
        return chart[0].getData().getDataSets().get(0).getEntries();
    }

    @Test
    public void j28LapuReportShowsLakhsGrowthAndDailyBars() throws Exception {
        MainActivity main = LoginUser.signedIn(server);
        // Cleared after sign-in, so only the three movements logged below feed the report.
        server.distributor().transactions.clear();
        logged(1, "9876500001", "LAPU", "transfer", 200000);
        logged(0, "9876500001", "LAPU", "transfer", 250000);
        logged(0, "9876500002", "LAPU", "pullback", 90000);

        Fragment reports = open(main, R.id.reports);
        assertTrue(reports instanceof ReportsFragment);
        // Growth of month-to-date over last month's same span: (250000 - 200000) / 200000 = 25%.
        await(() -> text(reports, R.id.txtPercentage).equals("25%"));
        // Lakh figures: 200000 shows as 2.0 L and 250000 as 2.5 L; the 90000 pullback stays out of
        // these LAPU figures.
        assertEquals(main.getString(R.string.str_lmtd) + "2.0 L" + main.getString(R.string.str_mtd) + "2.5 L)",
                text(reports, R.id.txtLAPU_APB));
        List<BarEntry> bars = bars(reports);
        Calendar today = Calendar.getInstance();
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), bars.size());
        // Day 1 is at index 0, so today's bar sits at day minus one and carries 2.5.
        assertEquals(2.5f, bars.get(today.get(Calendar.DAY_OF_MONTH) - 1).getY(), 0.001f);

        // The previous month in the month spinner: the same days of last month, day by day.
        Fragment shownGraph = reports.getChildFragmentManager().findFragmentById(R.id.report_frame);
        select(main, reports.getView().findViewById(R.id.spinSelMonth), 1);
        // A reload puts a new graph fragment in place, so waiting for another instance keeps the
        // old chart from being read.
        await(() -> reports.getChildFragmentManager().findFragmentById(R.id.report_frame) != shownGraph);
        bars = bars(reports);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        assertEquals(lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH), bars.size());
        // logged(1, ...) and lastMonth both use Calendar.add, so they land on the same day even
        // when last month is shorter.
        assertEquals(2.0f, bars.get(lastMonth.get(Calendar.DAY_OF_MONTH) - 1).getY(), 0.001f);
    }

    @Test
    public void j28AReversalDayDrawsANegativeBar() throws Exception {
        MainActivity main = LoginUser.signedIn(server);
        server.distributor().transactions.clear();
        logged(0, "9876500001", "LAPU", "transfer", -1500);
        List<BarEntry> bars = bars(open(main, R.id.reports));
        // The test expects -0.01 within 0.001, not the -0.015 that -1500 divided by 100000 would
        // give.
        assertEquals(-0.01f, bars.get(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1).getY(), 0.001f);
    }

    @Test
    public void j28TurningTheDeviceBeforeTheChartArrivesKeepsTheAppRunning() throws Exception {
        ActivityController<MainActivity> controller = LoginUser.mainActivity(server);
        // The controller is kept so the activity can be recreated, as when the device turns.
        MainActivity main = LoginUser.onFirstDashboard(controller.get());
        logged(1, "9876500001", "LAPU", "transfer", 200000);
        Fragment reports = open(main, R.id.reports);
        bars(reports);
        Fragment shownGraph = reports.getChildFragmentManager().findFragmentById(R.id.report_frame);
        View progress;
        // The replacement server takes its own lock for each request: holding it keeps the replies back.
        synchronized (server) {
            // Inside the lock the month change sends its request but gets no reply, so recreate()
            // tears the activity down while the new graph is still loading.
            select(main, reports.getView().findViewById(R.id.spinSelMonth), 1);
            await(() -> reports.getChildFragmentManager().findFragmentById(R.id.report_frame) != shownGraph);
            // Kept as a View reference because its fragment belongs to the activity about to be
            // destroyed.
            progress = reports.getChildFragmentManager().findFragmentById(R.id.report_frame).getView().findViewById(R.id.cardProgress);
            controller.recreate();
        }
        // After the lock is released, the held reply reaches that old fragment; its progress card
        // hiding shows the reply was handled.
        await(() -> progress.getVisibility() == View.GONE);
        // The recreated activity must still reach its first dashboard.
        LoginUser.onFirstDashboard(controller.get());
    }

    /** Picks a spinner item; the listener runs when the spinner is laid out in the next frames. */
    private static void select(MainActivity main, Spinner spinner, int position) {
        // Under the setting made in start(), picking the position already shown calls no listener.
        spinner.setSelection(position);
        TestSupport.runFrames(main, 3);
    }

    @Test
    public void apbGrowthIsNaWithoutLmtdAndPrcSukReportsAllocatedUnitsOfThePickedProduct() throws Exception {
        MainActivity main = LoginUser.signedIn(server);
        SfaState.Distributor d = server.distributor();
        d.transactions.clear();
        d.allocations.clear();
        // An APB transfer this month only: 1234567 shows as 12 L against last month's 0 L.
        logged(0, "9876500003", "APB", "transfer", 1234567);
        for (int monthsBack = 0; monthsBack < 2; monthsBack++) {
            SfaState.Allocation a = new SfaState.Allocation();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -monthsBack);
            a.time = c.getTimeInMillis();
            a.prodCode = "PRC049";
            a.fse = "9876500001";
            // 300 units this month, 200 a month back.
            a.quantity = 300 - 100 * monthsBack;
            d.allocations.add(a);
        }

        Fragment reports = open(main, R.id.reports);
        // With transactions cleared, the opening view has no record: the no-record text shows and
        // the graph is hidden.
        await(() -> reports.getView().findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reports.getView().findViewById(R.id.llyGraph).getVisibility());

        reports.getView().findViewById(R.id.llyAPB).performClick();
        // With no last-month amount to divide by, the growth reads NA.
        await(() -> text(reports, R.id.txtPercentage).equals("NA"));
        assertEquals(main.getString(R.string.str_lmtd) + "0 L" + main.getString(R.string.str_mtd) + "12 L)",
                text(reports, R.id.txtLAPU_APB));
        // Lets the APB reload finish its frames before the product type changes.
        TestSupport.runFrames(main, 3);

        reports.getView().findViewById(R.id.llyPRC_SUK).performClick();
        Spinner products = reports.getView().findViewById(R.id.spinPRC_SUK);
        await(() -> products.getAdapter() != null);
        // One leading entry plus one per server product.
        assertEquals(1 + d.products.size(), products.getAdapter().getCount());
        select(main, products, 1);
        // (300 - 200) / 200 = 50% for the allocations above, so position 1 must be the PRC049
        // product.
        await(() -> text(reports, R.id.txtPercentage).equals("50%"));
    }

    @Test
    public void reportsOpenOnlyWhenConfigReportEnabledIsY() throws Exception {
        // Set before signing in, so the config the app loads already carries it.
        server.distributor().config.put("reportEnabled", "N");
        MainActivity main = LoginUser.signedIn(server);
        Fragment shown = open(main, R.id.reports);
        // The drawer item gives a toast and leaves the current screen in place.
        assertEquals("coming soon.", TestSupport.toastText());
        assertFalse(shown instanceof ReportsFragment);
    }

    /** The app's dd-MM-yyyy date (range dialog, file name). */
    private static String day(long time) {
        // Locale.US fixes the digits and format whatever the device locale.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(time);
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.DATE arithmetic rolls across month and year ends.
        c.add(Calendar.DATE, -days);
        return c;
    }

    /** Sets the newest date picker to the day and presses OK. */
    private static DatePickerDialog pick(Calendar day) {
        // Relies on the date field click having just opened this picker as the newest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so callers can read the picker's bounds after OK.
        return picker;
    }

    private static void click(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j30TransferReportListsTheRangeAndDownloadsItAsAWorkbook() throws Exception {
        MainActivity main = LoginUser.signedIn(server);
        logged(0, "9876500003", "APB", "transfer", 4321);
        Fragment f = open(main, R.id.reportsdownload);
        f.getView().findViewById(R.id.RlCalender).performClick();
        android.app.Dialog range = ShadowDialog.getLatestDialog();
        // Submit with no start day gives the first toast; the end toast comes only once a start is
        // set.
        click(range, R.id.RlSubmit);
        assertEquals("choose the start date", TestSupport.toastText());
        click(range, R.id.RlStartDate);
        pick(daysAgo(6));
        click(range, R.id.RlSubmit);
        assertEquals("choose the end date", TestSupport.toastText());
        click(range, R.id.RlEndDate);
        pick(daysAgo(0));
        click(range, R.id.RlSubmit);

        // Formatting then parsing the day drops the time, so from is midnight at the start of the
        // range's first day.
        long from = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(day(daysAgo(6).getTimeInMillis())).getTime();
        // Every server transaction from that midnight on is expected in the list: the seed's rows
        // plus the APB one logged above.
        long rows = server.distributor().transactions.stream().filter(t -> t.time >= from).count();
        RecyclerView list = f.getView().findViewById(R.id.RecycleReport);
        await(() -> list.getAdapter() != null);
        assertEquals(rows, list.getAdapter().getItemCount());
        ((TextView) f.getView().findViewById(R.id.Ed_search)).setText("9876500003");
        // Only the APB row logged for 9876500003 matches the search text.
        assertEquals(1, list.getAdapter().getItemCount());

        f.getView().findViewById(R.id.RlDownLoad).performClick();
        await(() -> "download completed...".equals(TestSupport.toastText()));
        String name = "MasterTransactionReport_" + day(daysAgo(6).getTimeInMillis()) + "-" + day(daysAgo(0).getTimeInMillis()) + "_";
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((dir, n) -> n.startsWith(name) && n.endsWith(".xlsx"));
        assertTrue(files.length > 0);
        // Earlier downloads of the same range can share the prefix; the file that sorts last by
        // name is read.
        Arrays.sort(files);
        try (XSSFWorkbook book = new XSSFWorkbook(files[files.length - 1])) {
            Sheet sheet = book.getSheetAt(0);
            // getLastRowNum is zero-based and row 0 is the header, so it equals the number of data
            // rows.
            assertEquals(rows, sheet.getLastRowNum());
            // The last data row holds the logged APB movement: FSE in column 2, amount in column
            // 5.
            assertEquals("9876500003", sheet.getRow(sheet.getLastRowNum()).getCell(2).getStringCellValue());
            assertEquals(4321, sheet.getRow(sheet.getLastRowNum()).getCell(5).getNumericCellValue(), 0);
        }
    }

    @Test
    public void j30EndDateStaysWithinTheConfigLimitAndTodayAndAnEmptyRangeHasNoRecords() throws Exception {
        MainActivity main = LoginUser.signedIn(server);
        int limit = Integer.parseInt(server.distributor().config.get("transferPullBackDateLimit"));
        Fragment f = open(main, R.id.reportsdownload);
        f.getView().findViewById(R.id.RlCalender).performClick();
        android.app.Dialog range = ShadowDialog.getLatestDialog();

        click(range, R.id.RlStartDate);
        // The start sits twice the limit back, so the limit ends before today and bounds the end
        // picker.
        Calendar start = daysAgo(2 * limit);
        pick(start);
        click(range, R.id.RlEndDate);
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(day(start.getTimeInMillis()), day(end.getDatePicker().getMinDate()));
        // The end may be limit days from the start, counting the start day: a limit of 10 on a
        // start 20 days back ends 11 days back.
        start.add(Calendar.DATE, limit - 1);
        assertEquals(day(start.getTimeInMillis()), day(end.getDatePicker().getMaxDate()));
        // Cancel closes the picker without setting an end day.
        end.cancel();

        click(range, R.id.RlStartDate);
        pick(daysAgo(3));
        click(range, R.id.RlEndDate);
        end = pick(daysAgo(0));
        // From three days back, start plus the limit would pass today, so today is the cap.
        assertEquals(day(System.currentTimeMillis()), day(end.getDatePicker().getMaxDate()));

        // Emptying the log after the range is set but before Submit makes the request find
        // nothing.
        server.distributor().transactions.clear();
        click(range, R.id.RlSubmit);
        TextView none = f.getView().findViewById(R.id.Tvno_dataAva);
        await(() -> none.getText().toString().equals("No Records Available"));
        // With no records there is nothing to download, so the button stays hidden.
        assertEquals(View.GONE, f.getView().findViewById(R.id.RlDownLoad).getVisibility());
    }
}
