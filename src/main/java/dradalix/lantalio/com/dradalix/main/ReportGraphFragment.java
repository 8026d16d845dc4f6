/*
 * Shows one month of distributor figures as a scrollable bar chart, with one bar per calendar day.
 * onCreateView reads the "month" and "screen" arguments and picks MTD when the month name matches
 * the current month, LMTD otherwise. It then calls loadGraphData, which encrypts a comma-joined
 * request, posts it through Retrofit and parses the decrypted reply into DistributorReports. The
 * reply handler zero-fills a bucket for every day, writes in days that have amounts scaled by
 * toLakhsValue, passes the total to the parent through TotalCallback and hands the bars to
 * showBarChart.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.DistributorReports;
import dradalix.lantalio.com.dradalix.model.DistributorReportsMTD;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.DateUtils;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportGraphFragment extends Fragment {

    /**
     * Shown together while a request is pending and hidden together when its reply or failure
     * arrives.
     */
    private CardView progressCard;
    private ProgressBar progressBar;
    private TextView noRecordText;
    /**
     * Made visible only once a reply holds data; otherwise noRecordText is shown instead.
     */
    private BarChart barChart;

    /**
     * Set in onAttach; gives the Context for Retrofit, the Android ID key and the chart colours.
     */
    private MainActivity activity;
    private RestApiUrlService apiService;

    /**
     * The latest request, kept so it can be cancelled when the view is rebuilt or destroyed.
     */
    private Call<ResponseBody> call;

    /**
     * The parent fragment, told the MTD or LMTD total before the chart is drawn.
     */
    private TotalCallback totalCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_report_graph_fragment, container, false);

        progressCard = view.findViewById(R.id.cardProgress);
        progressBar = view.findViewById(R.id.pdGoal);
        noRecordText = view.findViewById(R.id.txtNoRecord);
        barChart = view.findViewById(R.id.barChart);

        // Needs activity, so it relies on onAttach having run, which the fragment lifecycle places
        // before onCreateView.
        apiService = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);

        // Both arguments are required, since getArguments() and report_type are used without null
        // checks. The month is expected as a three-letter month, a space, an apostrophe and a
        // two-digit year, because the reply handler compares it with a label built that way.
        String monthType = getArguments().getString("month");
        String report_type = getArguments().getString("screen");
        String SCREEN = "";
        String SUK_CODE = "";
        // Any other screen value leaves SCREEN and SUK_CODE empty.
        if (report_type.equals("LAPU") || report_type.equals("APB")) {
            SCREEN = report_type;
        } else if (report_type.contains("PRC_SUK")) {
            // A PRC_SUK screen carries its code after a comma, so the value must hold at least one
            // comma. loadGraphData builds a request body only when the part before that comma is
            // exactly PRC_SUK.
            SCREEN = report_type.split(",")[0];
            SUK_CODE = report_type.split(",")[1];
        }

        SimpleDateFormat outFormat = new SimpleDateFormat("MMM yy", Locale.US);
        Calendar currentDate = Calendar.getInstance();

        currentDate.add(Calendar.MONTH, 0);

        String month = outFormat.format(currentDate.getTime());

        // Only the month name is compared, not the year. If the current month's name equals the
        // argument's first token, PERIOD becomes MTD, and the previous month's name gives LMTD.
        String currMonth = month.split(" ")[0];

        String monthName = monthType.split(" ")[0];

        String PERIOD = "LMTD";
        if (currMonth.equals(monthName)) {
            PERIOD = "MTD";
        }

        // The field outlives the view, so a request left over from an earlier view of this
        // instance is cancelled before loadGraphData replaces it.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }

        loadGraphData(SCREEN, monthType, SUK_CODE, PERIOD);

        return view;
    }

    private void loadGraphData(String reportType, String month, String SUK_CODE, String PERIOD) {
        String END_URL = "";

        String data = "";

        // The spinner stays up until onResponse or onFailure hides it.
        progressCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        try {
            if (reportType.equals("LAPU") || reportType.equals("APB")) {
                // The circle is stored encrypted in the login record. decryptValue returns an
                // empty string if decoding or decrypting fails, which turns the actions below into
                // bare prefixes such as LAPU- or AM-.
                String circle = decryptValue(MyApplication.getInstance().getDatabase().
                        getLoginDao().getLogin().getDist_circle());

                END_URL = "distributorGraphs";
                if (reportType.equals("LAPU")) {
                    String action;
                    // The circle is added after a hyphen, except that DL uses the bare prefix and
                    // TEST uses an underscore, both matched ignoring case. For a circle XY with
                    // PERIOD MTD, the plaintext is the current millis followed by
                    // ,LAPU,MTD,LAPU-XY.
                    if (circle.equalsIgnoreCase("DL")) {
                        action = "LAPU";
                    } else {
                        action = "LAPU".concat(circle.equalsIgnoreCase("TEST") ? "_".concat(circle) : "-".concat(circle));
                    }

                    // Each payload starts with the current time in milliseconds, is encrypted by
                    // AesCrypto with the Android ID as key and is Base64-encoded. Base64.DEFAULT
                    // wraps long output and ends it with a newline, so those characters go out in
                    // the body.
                    byte[] endata = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis())
                            .concat(",LAPU").concat("," + PERIOD).concat("," + action), AppHelper.getAndroidId(activity));

                    data = Base64.encodeToString(endata, Base64.DEFAULT);
                } else if (reportType.equals("APB")) {
                    String action;

                    // APB always uses the hyphen form, with no special case for any circle.
                    action = "AM".concat("-".concat(circle));

                    byte[] endata = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis())
                            .concat(",APB").concat("," + PERIOD).concat("," + action), AppHelper.getAndroidId(activity));

                    data = Base64.encodeToString(endata, Base64.DEFAULT);

                }
            } else if (reportType.equals("PRC_SUK")) {
                // Here the fields are only the time, the SUK code and the period, with no circle.
                END_URL = "distributorGraphPrcSuk";
                byte[] endata = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis())
                        .concat("," + SUK_CODE).concat("," + PERIOD), AppHelper.getAndroidId(activity));

                data = Base64.encodeToString(endata, Base64.DEFAULT);
            }
        } catch (Exception e) {
            // On an exception, data stays empty and the request below is still sent, with nothing
            // after the session key's comma.
            Log.e("bar_chart", String.valueOf(e.getLocalizedMessage()));
        }

        // The body is the session key, a comma and the Base64 payload, sent with the JSON media
        // type from ApiConfig.
        RequestBody reqBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, AppHelper.getInstance().
                getSessionKey().concat("," + data));

        // The endpoint name chosen above is passed in. Each call replaces the field, so
        // onDestroyView cancels only the latest one.
        call = apiService.commonPostUrlMethed(END_URL, reqBody);

        // Captured by the callback: the screen becomes the chart's data set label, and the month
        // chooses between the MTD and LMTD lists.
        final String _SCREEN = reportType;
        final String _MONTH = month;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String myResponse = "";
                boolean valueAvailable = false;

                ObjectMapper mapper = new ObjectMapper();

                if (response.isSuccessful()) {
                    DistributorReports distributorReports = null;
                    try {
                        // A reply that reads Bad Request, matched ignoring case, is shown as a
                        // security alert and leaves valueAvailable false.
                        myResponse = response.body().string();

                        if (myResponse != null && !myResponse.equals("")) {
                            String receivedApiData = myResponse;

                            if (receivedApiData.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.sec_alert),
                                        getResources().getString(R.string.sec_alert_response));
                            } else {
                                // Replies are Base64 text, decoded with commons-codec and
                                // decrypted with the session encryption key, not the Android ID
                                // used for requests.
                                byte[] bynary = org.apache.commons.codec.binary.Base64.decodeBase64(myResponse.getBytes());

                                String decryptedResponse = AesCrypto.decrypt(bynary, AppHelper.
                                        getInstance().getEncryptionKey());

                                distributorReports = mapper.readValue(decryptedResponse, DistributorReports.class);

                                // Data counts as available when either list is non-empty, even if
                                // it is not the list the month picks below.
                                if (distributorReports != null) {
                                    if (distributorReports.getMtd() != null && distributorReports.getMtd().size() > 0) {
                                        valueAvailable = true;
                                    } else if (distributorReports.getLmtd() != null && distributorReports.getLmtd().size() > 0) {
                                        valueAvailable = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any read, decode, decrypt or parse error ends here and leaves
                        // valueAvailable false, so the no-record branch runs.
                        Log.e("bar_chart_response", String.valueOf(e.getLocalizedMessage()));
                    }

                    // The spinner is hidden whether or not data arrived, before the chart or the
                    // no-record text appears.
                    if (progressCard.getVisibility() == View.VISIBLE) {
                        progressCard.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }

                    if (valueAvailable) {
                        barChart.setVisibility(View.VISIBLE);

                        SimpleDateFormat outFormat = new SimpleDateFormat("MMM yy", Locale.US);

                        Calendar currentDate = Calendar.getInstance();

                        currentDate.add(Calendar.MONTH, 0);

                        String month = outFormat.format(currentDate.getTime());

                        String currMonth = month.split(" ")[0];
                        // Both labels take the form month, space, apostrophe, two-digit year,
                        // which is the form _MONTH must have to match.
                        String currYear = month.split(" ")[1];

                        month = currMonth.concat(" '" + currYear);

                        Calendar previousDate = Calendar.getInstance();

                        // Calendar.add rolls the year back as needed, so in January the previous
                        // label is December of the year before.
                        previousDate.add(Calendar.MONTH, -1);

                        String month1 = outFormat.format(previousDate.getTime());

                        String prevMonth = month1.split(" ")[0];
                        String prevYear = month1.split(" ")[1];

                        month1 = prevMonth.concat(" '" + prevYear);

                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM yyyy", Locale.US);
                        SimpleDateFormat dateFormatInner = new SimpleDateFormat("dd MMM", Locale.US);

                        List<DistributorReportsMTD> distributorReportsMTDS = new ArrayList<>();

                        // A _MONTH that matches neither label leaves the bucket list empty. The
                        // chart then gets a data set with no bars, and setTotal is not called.
                        if (_MONTH.equals(month)) {
                            String dateCurrent = dateFormat.format(currentDate.getTime());

                            // The month here is one-based, while GregorianCalendar reads it as
                            // zero-based, so it points at the following month. For month 2 of a
                            // leap year, day 0 of that month normalises to the 29th, so noOfDays
                            // is 29.
                            int currMonthYear = Integer.valueOf(dateCurrent.split(" ")[1]);
                            int currMonthMonth = Integer.valueOf(dateCurrent.split(" ")[0]);

                            // Day 0 of the following month is the last day of this month
                            Calendar cal = new GregorianCalendar(currMonthYear, currMonthMonth, 0);

                            int noOfDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                            String currentMonthSingle2 = outFormat.format(currentDate.getTime());

                            currentMonthSingle2 = currentMonthSingle2.split(" ")[0];

                            List<String> dateList = new ArrayList<>();
                            // Days are zero-padded to two digits to follow the dd MMM pattern, so
                            // day 7 becomes 07 followed by the month name, and dateFormatInner can
                            // parse the label back.
                            for (int i = 1; i <= noOfDays; i++) {
                                String date;

                                if (String.valueOf(i).length() == 1) {
                                    date = "0".concat(String.valueOf(i).concat(" " + currentMonthSingle2));
                                } else {
                                    date = String.valueOf(i).concat(" " + currentMonthSingle2);
                                }

                                dateList.add(date);
                            }

                            try {
                                // distributorReports is non-null here because valueAvailable is
                                // set only after its null check.
                                totalCallback.setTotal(String.valueOf(distributorReports.getMtdTotal()));

                                List<DistributorReportsMTD> distributorReportsMTD1 = distributorReports.getMtd();
                                for (int i = 0; distributorReportsMTD1 != null && i < distributorReportsMTD1.size(); i++) {
                                    for (int j = 0; j < dateList.size(); j++) {
                                        // The first report entry builds one bucket per calendar
                                        // day, so index j always stands for day j+1. Days that
                                        // don't match start at zero. Later entries only overwrite
                                        // the bucket whose label matches. If the list is null or
                                        // empty, no buckets are made and the chart gets no bars.
                                        if (i == 0) {
                                            // A report entry fills a day only when
                                            // DateUtils.formatDayMonth of its date equals that
                                            // day's label exactly.
                                            String date1 = DateUtils.formatDayMonth(distributorReportsMTD1.get(i).getDateInv());
                                            if (!date1.equals(dateList.get(j))) {
                                                // A dd MMM label has no year, so SimpleDateFormat
                                                // gives these zero buckets dates in the epoch year.
                                                // Filled buckets keep the report's own date.
                                                DistributorReportsMTD distributorReportsMTD = new DistributorReportsMTD(dateFormatInner.parse(dateList.get(j)),
                                                        toLakhsValue("0.0"));

                                                distributorReportsMTDS.add(distributorReportsMTD);
                                            } else {
                                                DistributorReportsMTD distributorReportsMTD = new DistributorReportsMTD(
                                                        distributorReportsMTD1.get(i).getDateInv(), toLakhsValue(String.valueOf(
                                                        distributorReportsMTD1.get(i).getValue()))
                                                );

                                                distributorReportsMTDS.add(distributorReportsMTD);
                                            }
                                        } else {
                                            if (DateUtils.formatDayMonth(distributorReportsMTD1.get(i).getDateInv())
                                                    .equals(dateList.get(j))) {
                                                distributorReportsMTDS.get(j).setDateInv(distributorReportsMTD1.get(i).getDateInv());
                                                distributorReportsMTDS.get(j).setValue(toLakhsValue(
                                                        String.valueOf(distributorReportsMTD1.get(i).getValue())));
                                            }
                                        }
                                    }
                                }
                            } catch (ParseException e) {
                                // A parse failure stops the filling partway, and only the buckets
                                // added so far are drawn.
                                Log.e("mtd_date", String.valueOf(e.getLocalizedMessage()));
                            }

                        } else if (_MONTH.equals(month1)) {
                            // The LMTD branch repeats the MTD steps for the previous month and the
                            // lmtd list, still writing into distributorReportsMTDS.
                            String dateCurrent = dateFormat.format(previousDate.getTime());

                            int currMonthYear = Integer.valueOf(dateCurrent.split(" ")[1]);
                            int currMonthMonth = Integer.valueOf(dateCurrent.split(" ")[0]);

                            // Day 0 of the following month is the last day of this month
                            Calendar cal = new GregorianCalendar(currMonthYear, currMonthMonth, 0);

                            int noOfDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                            String currentMonthSingle2 = outFormat.format(previousDate.getTime());

                            currentMonthSingle2 = currentMonthSingle2.split(" ")[0];

                            List<String> lDateList = new ArrayList<>();
                            for (int i = 1; i <= noOfDays; i++) {
                                String date;

                                if (String.valueOf(i).length() == 1) {
                                    date = "0".concat(String.valueOf(i).concat(" " + currentMonthSingle2));
                                } else {
                                    date = String.valueOf(i).concat(" " + currentMonthSingle2);
                                }

                                lDateList.add(date);
                            }

                            try {
                                totalCallback.setTotal(String.valueOf(distributorReports.getLmtdTotal()));

                                List<DistributorReportsMTD> distributorReportsLMTD1 = distributorReports.getLmtd();
                                for (int i = 0; distributorReportsLMTD1 != null && i < distributorReportsLMTD1.size(); i++) {
                                    for (int j = 0; j < lDateList.size(); j++) {
                                        if (i == 0) {
                                            String date1 = DateUtils.formatDayMonth(distributorReportsLMTD1.get(i).getDateInv());
                                            if (!date1.equals(lDateList.get(j))) {
                                                DistributorReportsMTD distributorReportsMTD = new DistributorReportsMTD(dateFormatInner.parse(lDateList.get(j)),
                                                        toLakhsValue("0.0"));

                                                distributorReportsMTDS.add(distributorReportsMTD);
                                            } else {
                                                DistributorReportsMTD distributorReportsMTD = new DistributorReportsMTD(
                                                        distributorReportsLMTD1.get(i).getDateInv(), toLakhsValue(String.valueOf(
                                                        distributorReportsLMTD1.get(i).getValue()))
                                                );

                                                distributorReportsMTDS.add(distributorReportsMTD);
                                            }
                                        } else {
                                            if (DateUtils.formatDayMonth(distributorReportsLMTD1.get(i).getDateInv())
                                                    .equals(lDateList.get(j))) {
                                                distributorReportsMTDS.get(j).setDateInv(distributorReportsLMTD1.get(i).getDateInv());
                                                distributorReportsMTDS.get(j).setValue(toLakhsValue(
                                                        String.valueOf(distributorReportsLMTD1.get(i).getValue())));
                                            }
                                        }
                                    }
                                }
                            } catch (ParseException e) {
                                Log.e("lmtd_date", String.valueOf(e.getLocalizedMessage()));
                            }
                        }

                        // Each bucket becomes one bar at x equal to its index, so xLabel.get(i)
                        // names the bar at x = i. The BigDecimal value passes through its string
                        // form to become a float.
                        final ArrayList<BarEntry> yvalues = new ArrayList<>();

                        final ArrayList<String> xLabel = new ArrayList<>();

                        for (int i = 0; i < distributorReportsMTDS.size(); i++) {
                            BarEntry barEntry = new BarEntry((Float.valueOf(String.valueOf(i))),
                                    (Float.valueOf(String.valueOf(distributorReportsMTDS.get(i).getValue()))));

                            yvalues.add(barEntry);
                            xLabel.add(DateUtils.formatDayMonth(distributorReportsMTDS.get(i).getDateInv()));
                        }

                        XAxis xAxis = barChart.getXAxis();

                        xAxis.setDrawLabels(true);
                        xAxis.setDrawGridLines(false);
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                        xAxis.setValueFormatter(new IAxisValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                // Granularity 1 keeps axis values on whole numbers, so the cast to
                                // int indexes xLabel directly.
                                return xLabel.get((int) value);
                            }
                        });

                        xAxis.setGranularity(1f);

                        YAxis left = barChart.getAxisLeft();
                        left.setDrawGridLines(false);

                        // The left axis starts at zero and gets ten labels; the right axis keeps
                        // neither labels nor grid lines.
                        left.setAxisMinValue(0f);
                        left.setLabelCount(10);

                        YAxis right = barChart.getAxisRight();
                        right.setDrawLabels(false);
                        right.setDrawGridLines(false);

                        showBarChart(yvalues, _SCREEN);
                    } else {
                        // Only an empty body replaces the text. A Bad Request or an unreadable
                        // reply leaves the layout's own text.
                        noRecordText.setVisibility(View.VISIBLE);

                        if (myResponse.equals("")) {
                            noRecordText.setText(getString(R.string.airtel_help_desk_empty));
                        } else if (myResponse == null) {
                            noRecordText.setText(getString(R.string.airtel_help_desk_null));
                        }
                    }
                } else {
                    if (progressCard.getVisibility() == View.VISIBLE) {
                        progressCard.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                    // A status outside the successful range hides the spinner, shows an error-code
                    // alert and logs the status; neither chart nor no-record text appears.
                    AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.sec_alert),
                            getResources().getString(R.string.sec_alert_response_err_code));
                    Log.e("Error Code", String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure and cancellation only hide the spinner, so neither the chart nor
                // the no-record text appears.
                if (progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showBarChart(ArrayList<BarEntry> yvalues, String report_type) {

        // The screen code names the series, with an In Lakhs suffix that matches the scale
        // toLakhsValue applies.
        BarDataSet set = new BarDataSet(yvalues, report_type.concat(" (In Lakhs)"));

        set.setColor(ContextCompat.getColor(activity, R.color.airtel_col));
        // BarData.setValueTextColor below applies to every data set, so the later colour replaces
        // this black one.
        set.setValueTextColor(ContextCompat.getColor(activity, android.R.color.black));
        set.setValueFormatter(new DecimalValueFormatter());

        BarData barData = new BarData(set);
        barData.setValueTextSize(9f);
        barData.setHighlightEnabled(false);

        barData.setValueTextColor(getResources().getColor(R.color.secondary_text));

        barChart.setFitBars(true);

        barChart.setData(barData);

        barChart.setScaleEnabled(false);

        // With scaling off and at most eight bars visible, a month of up to 31 bars scrolls
        // sideways eight at a time. This is set after setData, which supplies the x range.
        barChart.setVisibleXRangeMaximum(8f);

        barChart.getDescription().setEnabled(false);

        // invalidate redraws with the new data, then animateY grows the bars over 1000 ms.
        barChart.invalidate();

        barChart.animateY(1000);
    }

    private class DecimalValueFormatter implements IValueFormatter {
        /**
         * Formats bar values with exactly two decimals, so 1.2 shows as 1.20 and 12 as 12.00.
         */
        DecimalFormat formatter;

        DecimalValueFormatter() {
            formatter = new DecimalFormat("0.00");
        }

        @Override
        public String getFormattedValue(
                float value,
                Entry entry,
                int dataSetIndex,
                ViewPortHandler viewPortHandler
        ) {
            return "".concat(formatter.format(value));
        }
    }

    // Converts an amount to lakhs by keeping only the leading digits of its integer part
    private BigDecimal toLakhsValue(String value) {
        // For 1234567.89 the integer part has seven digits, so its first two give 12. In the same
        // way 123456 gives 1.2, 12345 gives 0.12 and 1234 gives 0.01. Digits past those kept are
        // dropped, not rounded, and an integer part of up to three digits returns 0.0.
        String lakhs;

        // A negative amount is scaled as its absolute value and keeps its sign.
        if (value.startsWith("-")) {
            // For example, -12345.6 recurses on 12345.6 and returns -0.12.
            return toLakhsValue(value.substring(1)).negate();
        }

        // With a decimal point only the integer part's length decides the scale. Without one the
        // whole string is measured, so any other non-digit character counts as a digit.
        if (value.contains(".")) {
            lakhs = value.split("\\.")[0];

            if (lakhs.length() == 4) {
                String val = lakhs.substring(0, 1);
                String values = val;
                return new BigDecimal("0.0".concat(values));
            } else if (lakhs.length() == 5) {
                String val = lakhs.substring(0, 2);
                String values = val;
                return new BigDecimal("0.".concat(values));
            } else if (lakhs.length() == 6) {
                String val1 = lakhs.substring(0, 1);
                String val2 = lakhs.substring(1, 2);
                String values = val1.concat("." + val2);
                return new BigDecimal(values);
            } else if (lakhs.length() == 7) {
                String val = lakhs.substring(0, 2);
                String values = val;
                return new BigDecimal(values);
            } else if (lakhs.length() == 8) {
                String val = lakhs.substring(0, 3);
                String values = val;
                return new BigDecimal(values);
            } else if (lakhs.length() == 9) {
                String val = lakhs.substring(0, 4);
                String values = val;
                return new BigDecimal(values);
            }
        } else {
            if (value.length() == 4) {
                String val = value.substring(0, 1);
                String values = val;
                return new BigDecimal("0.0".concat(values));
            } else if (value.length() == 5) {
                String val = value.substring(0, 2);
                String values = val;
                return new BigDecimal("0.".concat(values));
            } else if (value.length() == 6) {
                String val1 = value.substring(0, 1);
                String val2 = value.substring(1, 2);
                String values = val1.concat("." + val2);
                return new BigDecimal(values);
            } else if (value.length() == 7) {
                String val = value.substring(0, 2);
                String values = val;
                return new BigDecimal(values);
            } else if (value.length() == 8) {
                String val = value.substring(0, 3);
                String values = val;
                return new BigDecimal(values);
            } else if (value.length() == 9) {
                String val = value.substring(0, 4);
                String values = val;
                return new BigDecimal(values);
            }
        }

        return new BigDecimal("0.0");
    }

    @Override
    public void onDestroyView() {
        // A reply for a view that is gone is not drawn: a cancelled call reaches onFailure only.
        if (call != null) {
            call.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws ClassCastException unless the context is a MainActivity and getParentFragment() returns
        // a TotalCallback.
        activity = (MainActivity) context;
        // A null parent passes this cast, so the fragment must be nested in a TotalCallback
        // fragment before a reply with data arrives, where setTotal is called on it.
        totalCallback = (TotalCallback) getParentFragment();
    }

    private String decryptValue(String text) {
        String value = "";
        try {
            // Undoes the stored encoding: Base64-decodes, then decrypts with the Android ID. Any
            // exception, including one from a null input, gives an empty string.
            byte[] e = Base64.decode(text.getBytes(), Base64.DEFAULT);
            value = AesCrypto.decrypt(e, AppHelper.getAndroidId(activity));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        return value;
    }

    interface TotalCallback {
        /**
         * Gets the total as text, made by String.valueOf from the reply's MTD or LMTD total.
         */
        void setTotal(String total);
    }
}
