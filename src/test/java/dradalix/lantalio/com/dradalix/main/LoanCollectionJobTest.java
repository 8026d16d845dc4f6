/*
 * Runs the loan collection screen of a signed-in distributor through Robolectric. Each test opens
 * the screen from the drawer, picks a date range in the calendar dialog and waits for the pending
 * loans. It then taps, searches, ticks and submits rows and reads the resulting rows, dialogs,
 * toasts, server balance or downloaded workbook. Helpers find the loan tab fragment nested inside
 * its host, read the laid-out RecyclerView children as text, and drive the date pickers by setting
 * a day and pressing OK.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;

/** J25: drawer "Loan collection", a date range, the pending loans, search, tick, collect, and the Excel download. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")   // tall enough for the RecyclerView to lay out every listed loan
public class LoanCollectionJobTest {
    /**
     * dd-MM-yyyy, as the range days appear in the downloaded file's name.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private SfaServer server;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
        main = LoginUser.signedIn(server);
        LoginUser.openFromDrawer(main, R.id.Loan_collection);
        // tab() is null until both the host and its child tab exist, so the wait polls it rather
        // than reading views too early.
        TestSupport.idleMainUntil(() -> tab() != null && tab().getView() != null, 10_000);
    }

    @Test
    public void collectsTheTickedLoansWhichThenShowLocked() throws Exception {
        // Before any range is picked, the list is empty and this placeholder shows.
        assertEquals("Choose the Start and End Date, tap Calendar Button at the Top of your Screen", noData());
        // A 14-day range ending today lists four loans, none ticked.
        chooseRange(LocalDate.now().minusDays(14), LocalDate.now());
        assertEquals(List.of("9900011101 RLN000104 open", "9900022201 RLN000105 open", "9900011102 RLN000106 open",
                "9900011101 RLN000109 open"), rows());

        // The prefix 99000111 keeps the rows of 9900011101 and 9900011102 and drops 9900022201.
        main.findViewById(R.id.Rl_search).performClick();
        ((EditText) main.findViewById(R.id.Ed_search)).setText("99000111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("9900011101 RLN000104 open", "9900011102 RLN000106 open", "9900011101 RLN000109 open"), rows());
        // Index 2 of the filtered list is RLN000109; indexes count laid-out rows in the order
        // rows() gives.
        tick(2);
        main.findViewById(R.id.Rl_search_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the search cancelled the full list is back, so index 1 is now RLN000105 of
        // 9900022201; the tick on RLN000109 must survive the filter change for both to be
        // submitted.
        tick(1);
        tab().getView().findViewById(R.id.RlSubmit).performClick();

        TestSupport.idleMainUntil(() -> LoginUser.dialog().contains("Summary"), 10_000);
        TestSupport.runFrames(main, 2);
        // The regex strips a leading word and colon from each line, leaving only the retailer
        // number and outcome of each collected loan.
        assertTrue(LoginUser.dialog(), LoginUser.dialog().replaceAll("(?m)^ *\\w+: ", "")
                .endsWith("9900022201\nLoan amount collected\n9900011101\nLoan amount collected\n"));
        // The list reloads after the summary; collected loans come back checked and disabled,
        // which rows() reports as locked.
        TestSupport.idleMainUntil(() -> rows().contains("9900011101 RLN000109 locked"), 10_000);
        assertEquals(List.of("9900011101 RLN000104 open", "9900022201 RLN000105 locked", "9900011102 RLN000106 open",
                "9900011101 RLN000109 locked"), rows());
        // The balance rises from the seed's 125000.00, as checked in the last test, by 3250.50 for
        // the two loans; RLN000105 alone shows as 1750.5 in the download test.
        assertEquals(new BigDecimal("128250.50"), server.distributor().balances.lapu);

        ((android.widget.Spinner) main.findViewById(R.id.spfiltter)).setSelection(1);
        // With filter position 1 picked, the two locked rows drop out and the two open ones
        // remain.
        assertEquals(List.of("9900011101 RLN000104 open", "9900011102 RLN000106 open"), rows());
    }

    @Test
    public void downloadWritesTheListedLoansAsAWorkbook() throws Exception {
        // Ending three days back, the range leaves RLN000109 out and takes in RLN000102, which the
        // 14-day list did not show.
        LocalDate start = LocalDate.now().minusDays(20), end = LocalDate.now().minusDays(3);
        chooseRange(start, end);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        tab().getView().findViewById(R.id.RlDownLoad).performClick();
        TestSupport.idleMainUntil(() -> TestSupport.toastText().startsWith("download"), 10_000);
        assertEquals("download completed...", TestSupport.toastText());

        // Files are matched on this prefix and the .xlsx suffix, since the rest of the name is not
        // set by the test.
        String prefix = "ARC_" + start.format(DAY) + "-" + end.format(DAY) + "_";
        File[] files = downloads.listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(".xlsx"));
        assertEquals(1, files.length);
        List<String> cells = new ArrayList<>();
        try (XSSFWorkbook book = new XSSFWorkbook(files[0])) {
            Sheet sheet = book.getSheetAt(0);
            // Reads columns 1, 4 and 7 of every row: row 0 is the header, so its column 7 is text,
            // while data rows hold the amount as a number, which Java prints as 2000.0 or 1750.5.
            for (Row row : sheet)
                cells.add(row.getCell(1).getStringCellValue() + " " + row.getCell(4).getStringCellValue() + " "
                        + (row.getRowNum() == 0 ? row.getCell(7).getStringCellValue() : row.getCell(7).getNumericCellValue()));
        }
        assertEquals(List.of("Retailer MSISDN Transaction ID Collectable Amount", "9900011103 RLN000102 0.0",
                "9900011101 RLN000104 2000.0", "9900022201 RLN000105 1750.5", "9900011102 RLN000106 1000.0"), cells);
    }

    @Test
    public void rangeNeedsBothDatesAndTheEndStaysWithinTheConfiguredDaysAndToday() throws Exception {
        // Submit with no dates gives a toast, and the end field stays disabled until a start day
        // is set.
        main.findViewById(R.id.RlCalender).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.RlSubmit).performClick();
        assertEquals("choose the start date", TestSupport.toastText());
        assertFalse(range.findViewById(R.id.RlEndDate).isEnabled());

        LocalDate start = LocalDate.now().minusDays(40);
        pick(range, R.id.RlStartDate, start);
        range.findViewById(R.id.RlSubmit).performClick();
        assertEquals("choose the end date", TestSupport.toastText());
        assertTrue(range.findViewById(R.id.RlEndDate).isEnabled());

        range.findViewById(R.id.RlEndDate).performClick();
        DatePickerDialog endPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The end picker cannot go before the start; from 40 days back, the limit of start plus 30
        // falls before today and so bounds the end.
        assertEquals(start, day(endPicker.getDatePicker().getMinDate()));
        assertEquals(start.plusDays(30), day(endPicker.getDatePicker().getMaxDate()));   // RetLoanPenCollec
        endPicker.dismiss();

        LocalDate recent = LocalDate.now().minusDays(10);
        pick(range, R.id.RlStartDate, recent);
        range.findViewById(R.id.RlEndDate).performClick();
        // From 10 days back, start plus 30 would pass today, so today caps the end instead.
        assertEquals(LocalDate.now(), day(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate()));
    }

    @Test
    public void nothingTickedIsNotSubmittedAndADisabledTabIsNotAvailable() throws Exception {
        chooseRange(LocalDate.now().minusDays(14), LocalDate.now());
        tab().getView().findViewById(R.id.RlSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing ticked, Submit stops at a toast and the balance keeps its seed value.
        assertEquals("Please Select the Retailer Loan Amount", TestSupport.toastText());
        assertEquals(new BigDecimal("125000.00"), server.distributor().balances.lapu);   // nothing collected

        // The tab is rebuilt with DTH as its Loantype argument.
        main.findViewById(R.id.RlDTHTab).performClick();          // seed: dthEnable "N"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DTH", tab().getArguments().getString("Loantype"));
        assertEquals("Currently not Available", noData());
        assertEquals(View.GONE, tab().getView().findViewById(R.id.RlSubmit).getVisibility());
    }

    /**
     * The loan tab in FrameContent of the LoanCollectionFragment2 host, or null while either
     * fragment is missing or of another type.
     */
    private RetailerLoanCollectionFragment tab() {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (!(host instanceof LoanCollectionFragment2)) return null;
        Fragment tab = host.getChildFragmentManager().findFragmentById(R.id.FrameContent);
        return tab instanceof RetailerLoanCollectionFragment ? (RetailerLoanCollectionFragment) tab : null;
    }

    private String noData() {
        TextView text = tab().getView().findViewById(R.id.TvNoData);
        // Empty while the placeholder is hidden, so a message check fails when the list shows
        // instead.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    private static LocalDate day(long millis) {
        // Converts a picker bound with the system zone, so a bound at any hour maps to its own
        // day.
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Taps a date field of the range dialog and sets the day in its picker. */
    private static void pick(Dialog range, int field, LocalDate date) {
        range.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the OK handler write the day into the range dialog before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calendar button, start and end day, Submit; waits for the listed loans. */
    private void chooseRange(LocalDate start, LocalDate end) throws InterruptedException {
        main.findViewById(R.id.RlCalender).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        pick(range, R.id.RlStartDate, start);
        pick(range, R.id.RlEndDate, end);
        range.findViewById(R.id.RlSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download button turns visible once the loans are listed, which marks the end of
        // loading.
        TestSupport.idleMainUntil(() -> tab().getView().findViewById(R.id.RlDownLoad).getVisibility() == View.VISIBLE, 10_000);
    }

    /** The rows on screen: retailer, transaction, and "locked" (ticked, disabled) or "open". */
    private List<String> rows() {
        // Runs pending frames first so the RecyclerView children match the adapter; only laid-out
        // children are read, hence the tall screen.
        TestSupport.runFrames(main, 2);
        RecyclerView list = tab().getView().findViewById(R.id.RcvLpau);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CheckBox box = row.findViewById(R.id.ChxCollection);
            // Checked and disabled means a loan already collected (locked); checked and enabled
            // means ticked on this screen.
            rows.add(((TextView) row.findViewById(R.id.TvRetailerNo)).getText() + " "
                    + ((TextView) row.findViewById(R.id.TvTransId)).getText() + " "
                    + (box.isChecked() && !box.isEnabled() ? "locked" : box.isChecked() ? "ticked" : "open"));
        }
        return rows;
    }

    private void tick(int row) {
        TestSupport.runFrames(main, 2);
        RecyclerView list = tab().getView().findViewById(R.id.RcvLpau);
        // The index counts laid-out children, in the same order rows() returns them.
        list.getChildAt(row).findViewById(R.id.ChxCollection).performClick();
    }
}
