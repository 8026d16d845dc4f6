/*
 * Shows a distributor's sales reports in three tabs, fetching each one from an encrypted POST
 * endpoint and handing the result to a child ReportGraphFragment. Tab clicks and the retry button
 * set reportType and call reload(), which cancels any earlier request and calls fetchReport(). Its
 * callback decrypts the reply into either DistributorReports or a product list. A product list
 * fills a spinner, and picking a product switches reportType to "PRC_SUK" and fetches again. The
 * last loaded DistributorReports is kept in a field so the month spinner can rebuild the graph
 * fragment without another network call.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
import dradalix.lantalio.com.dradalix.model.DistReports;
import dradalix.lantalio.com.dradalix.model.DistributorReports;
import dradalix.lantalio.com.dradalix.model.PrcSukProductList;
import dradalix.lantalio.com.dradalix.model.ProductDetails;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.retrofit.RetryingCallback;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ReportsFragment extends androidx.fragment.app.Fragment implements View.OnClickListener,
        ReportGraphFragment.TotalCallback{
    private MainActivity activity;
    private RestApiUrlService apiService;
    /**
     * The single request in flight; reload() and onDestroyView() cancel it so a stale reply is not
     * processed after a newer request or after the view is gone.
     */
    private Call<ResponseBody> pendingCall;
    private CardView progressCard;
    private ProgressBar progressBar;
    private TextView noRecordText;
    private LinearLayout retryLayout;
    private Button retryButton;
    private CoordinatorLayout coordinateLayout;


    private LinearLayout lapuLayout;
    private LinearLayout prcSukLayout;
    private LinearLayout apbLayout;
    private TextView lapuButton;
    private TextView prcSukButton;
    private TextView apbButton;
    private RelativeLayout progressSpinLayout;
    private LinearLayout graphLayout;
    private LinearLayout progressLayout;
    private ProgressBar progress;
    private TextView lapuApbText;
    private TextView percentageText;
    private Spinner prcSukSpinner;
    private Spinner monthSpinner;
    private TextView transTotalText;
    /**
     * Built only when a "Pro_PRC_SUK" reply has products; until then it is null, and the product
     * spinner listener reads from it.
     */
    private ProductSpinnerAdapter productAdapter;
    /**
     * Labels for this month and last month, shown in the month spinner in that order, so position
     * 0 is always the current month.
     */
    private String currentMonth, previousMonth;
    private LinearLayout actionLayout;

    /**
     * Starts as an empty instance and is replaced by each decoded "Pro_PRC_SUK" reply.
     */
    PrcSukProductList productList = new PrcSukProductList();
    /**
     * Null until a report reply decodes; the month spinner listener returns early while it is
     * null.
     */
    private DistributorReports distributorReports;
    /**
     * Product code sent with "PRC_SUK" requests; stays empty until a real product is chosen in the
     * spinner.
     */
    private String selectedProductCode = "";
    /**
     * Drives both the request and the rendering; the values handled are "LAPU", "APB", "PRC_SUK"
     * and "Pro_PRC_SUK", where the last one loads the product list rather than a report.
     */
    private String reportType = "LAPU";
    /**
     * Set in onAttach() to the host activity; the action layout click reports true through it.
     */
    private BooleanCallback navigationCallback;

    private int retryCount = 0;
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_report_fragment, container, false);

        coordinateLayout = rootView.findViewById(R.id.coordinateLayout);
        // Needs activity, which is only set in onAttach(), so this relies on attach running before
        // the view is created.
        apiService = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);
        TextView title_dcr = rootView.findViewById(R.id.txtTitle);

        title_dcr.setVisibility(View.VISIBLE);
        title_dcr.setText(getResources().getString(R.string.title_reports));

        actionLayout = rootView.findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);
        progressCard = rootView.findViewById(R.id.cardProgress);
        progressBar = rootView.findViewById(R.id.pdGoal);
        noRecordText = rootView.findViewById(R.id.txtNoRecord);
        retryLayout = rootView.findViewById(R.id.llyRetry);
        retryButton = rootView.findViewById(R.id.btnRetry);


        lapuLayout = rootView.findViewById(R.id.llyLAPU);
        prcSukLayout = rootView.findViewById(R.id.llyPRC_SUK);
        apbLayout = rootView.findViewById(R.id.llyAPB);

        lapuButton = rootView.findViewById(R.id.txtBtnLAPU);
        prcSukButton = rootView.findViewById(R.id.txtBtnPrcSuk);
        apbButton = rootView.findViewById(R.id.txtBtnAPB);
        progressSpinLayout = rootView.findViewById(R.id.rlyProgressSpin);
        graphLayout = rootView.findViewById(R.id.llyGraph);
        progressLayout = rootView.findViewById(R.id.llyProgress);
        progress = rootView.findViewById(R.id.progress);
        lapuApbText = rootView.findViewById(R.id.txtLAPU_APB);
        percentageText = rootView.findViewById(R.id.txtPercentage);
        prcSukSpinner = rootView.findViewById(R.id.spinPRC_SUK);
        transTotalText = rootView.findViewById(R.id.txtTransTotal);
        monthSpinner = rootView.findViewById(R.id.spinSelMonth);

        // The formatter gives a three-letter month, a space and a two-digit year, and the split
        // below inserts an apostrophe before the year, so a formatted month such as "Mmm yy"
        // becomes "Mmm 'yy". Locale.US keeps the month names in English whatever the device
        // language is.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yy", Locale.US);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        String currentMonthVal = sdf.format(c.getTime());
        String[] currentMonthVals = currentMonthVal.split(" ");
        currentMonth = currentMonthVals[0].concat(" '").concat(currentMonthVals[1]);
        // A fresh Calendar is needed because the earlier instance was already used; rolling it
        // back one month gives the previous month label.
        c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        String prevMonthVal = sdf.format(c.getTime());
        String[] prevMonthVals = prevMonthVal.split(" ");
        previousMonth = prevMonthVals[0].concat(" '").concat(prevMonthVals[1]);

        String[] monthArr = {currentMonth, previousMonth};

        final ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, monthArr);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);


        // Runs with the default reportType "LAPU" and an empty product code, so the screen opens
        // on the first tab's report.
        reload();

        // The first tab is painted as selected to match the default reportType; onClick() repaints
        // the same three layouts and labels when the tab changes.
        lapuLayout.setBackgroundColor(getResources().getColor(R.color.primaryColor));
        prcSukLayout.setBackgroundColor(getResources().getColor(R.color.white));
        apbLayout.setBackgroundColor(getResources().getColor(R.color.white));

        lapuButton.setTextColor(getResources().getColor(R.color.white));
        prcSukButton.setTextColor(getResources().getColor(R.color.secondary_text));
        apbButton.setTextColor(getResources().getColor(R.color.secondary_text));

        retryButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);

        lapuLayout.setOnClickListener(this);
        prcSukLayout.setOnClickListener(this);
        apbLayout.setOnClickListener(this);



        prcSukSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the "-- Select Product--" placeholder added when the list is
                // built, so setting the adapter (which selects position 0) never starts a fetch.
                if (position > 0) {
                    noRecordText.setVisibility(View.GONE);
                    graphLayout.setVisibility(View.GONE);
                    // Resets the month spinner to the current month before the new product's
                    // report loads, so the month label matches the graph that fetchReport() will
                    // show.
                    monthSpinner.setSelection(0);
                    selectedProductCode = productAdapter.getProductAt(position).getProdCode();
                    reportType = "PRC_SUK";
                    reload();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The month text chosen here is passed to the graph fragment as the "month"
                // argument, replacing the currentMonth that fetchReport() passes.
                String selMonth = monthAdapter.getItem(position).toString();
                if (distributorReports == null) {
                    return;
                }

                // Only the two lists from the last loaded report are copied into the parcelable,
                // so changing the month redraws from cached data without a new request.
                DistReports distReports = new DistReports();
                distReports.setLmtd(distributorReports.getLmtd());
                distReports.setMtd(distributorReports.getMtd());

                ReportGraphFragment graphFragment = new ReportGraphFragment();
                Bundle extras = new Bundle();
                extras.putString("month", selMonth);
                extras.putParcelable("distReports",distReports);
                // The "screen" argument uses the same format as in fetchReport(): the plain type
                // for "LAPU"/"APB", or "PRC_SUK,<code>" built from the selected product code; for
                // "Pro_PRC_SUK" no screen argument is added.
                if (reportType.equals("LAPU") || reportType.equals("APB")) {
                    extras.putString("screen", reportType);
                } else if (reportType.equals("PRC_SUK")){
                    String screen = reportType.concat(",").concat(selectedProductCode);
                    extras.putString("screen",screen);
                }
                graphFragment.setArguments(extras);
                androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.report_frame, graphFragment);
                transaction.addToBackStack(null);
                // commitAllowingStateLoss() lets the replace go through even if the fragment's
                // state has already been saved, where a plain commit() would throw.
                transaction.commitAllowingStateLoss();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return rootView;
    }

    /**
     * Builds and sends the request for one report type; the reportType parameter shadows the
     * field, so the callback below renders according to the type that was requested, not whatever
     * the field holds when the reply arrives.
     */
    private void fetchReport(final String reportType, final String prodCode) {
        String serviceName = "";
        String encodedKey = "";
        // The progress card stays visible until one of the callback paths hides it.
        progressCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The stored login's circle value is decrypted with the device's Android ID; if
            // decryption fails the helper returns an empty string and the product codes below are
            // built from that.
            String distCircle = decrypt(MyApplication.getInstance().getDatabase().getLoginDao()
                    .getLogin().getDist_circle());
            String productCode = "";
            // For "LAPU" the product code depends on the circle: "DL" gives plain "LAPU", "TEST"
            // gives "LAPU_TEST", and any other circle such as "XY" gives "LAPU-XY".
            if (reportType.equals("LAPU")) {
                if (distCircle.equalsIgnoreCase("DL")) {
                    productCode = "LAPU";
                } else {
                    productCode = "LAPU".concat(distCircle.equalsIgnoreCase("TEST") ?
                            "_".concat(distCircle) : "-".concat(distCircle));
                }
                serviceName = "distributorReports";
                // The payload is current time in millis, the type and the product code joined by
                // commas, AES-encrypted with the Android ID and Base64-encoded; for circle "XY" it
                // reads "<millis>,LAPU,LAPU-XY" before encryption.
                byte[] encr = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis()).concat(",LAPU").concat("," + productCode), AppHelper.getAndroidId((Context) activity));
                encodedKey = android.util.Base64.encodeToString(encr, Base64.DEFAULT);
            } else if (reportType.equals("Pro_PRC_SUK")) {
                serviceName = "getPrcSukProducts";
                // The product list request carries only the timestamp, encrypted the same way.
                byte[] encrPRC_SUK = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis()), AppHelper.getAndroidId((Context) activity));
                encodedKey = android.util.Base64.encodeToString(encrPRC_SUK, Base64.DEFAULT);
            } else if (reportType.equals("APB")) {
                // For "APB" the product code is "AM-" followed by the circle, so circle "XY" gives
                // "AM-XY".
                productCode = "AM".concat("-".concat(distCircle));
                serviceName = "distributorReports";
                byte[] encr = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis()).concat(",APB").concat("," + productCode), AppHelper.getAndroidId((Context) activity));
                encodedKey = android.util.Base64.encodeToString(encr, Base64.DEFAULT);
            } else if (reportType.equals("PRC_SUK")) {
                serviceName = "distributorReportsPrcSuk";
                // The product report payload is the timestamp and the selected product code, e.g.
                // "<millis>,P1" for product code "P1".
                byte[] encr = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis()).concat("," + prodCode), AppHelper.getAndroidId((Context) activity));
                encodedKey = android.util.Base64.encodeToString(encr, Base64.DEFAULT);
            }
        } catch (Exception e) {
            // If any step above throws, the request still goes out below with whatever serviceName
            // and encodedKey were set before the exception.
            Log.e("report_screen", String.valueOf(e.getLocalizedMessage()));
        }

        // The body is the session key, a comma, then the encoded payload; serviceName picks the
        // endpoint path on the shared POST method.
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE,
                AppHelper.getInstance().getSessionKey().concat("," + encodedKey));
        pendingCall = apiService.commonPostUrlMethed(serviceName, requestBody);
        pendingCall.enqueue(new RetryingCallback<ResponseBody>(pendingCall) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only clears the progress indicator; no retry or message is shown from here.
                if (progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                boolean hasRecords = false;
                String responseString = "";
                ObjectMapper mapper = new ObjectMapper();
                try {
                    if (response.isSuccessful()) {
                        // Replies are Base64 text; they are decoded with commons-codec and
                        // decrypted with the app's encryption key, which differs from the Android
                        // ID used for the request.
                        responseString = response.body().string();
                        if (responseString != null && !responseString.equals("")) {
                            // A literal "Bad Request" body is treated as a rejected request: a
                            // security alert dialog is shown and no records are rendered.
                            if (responseString.equalsIgnoreCase("Bad Request")) {
                                hasRecords = false;
                                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.sec_alert),
                                        getResources().getString(R.string.sec_alert_response));
                            } else {
                                // The three report types share the DistributorReports shape; a
                                // report counts as having records when either the last-month or
                                // the current-month list is non-empty.
                                if (reportType.equals("LAPU") || reportType.equals("APB") ||
                                        reportType.equals("PRC_SUK")) {
                                    distributorReports = mapper.readValue(AesCrypto.decrypt(
                                            org.apache.commons.codec.binary.Base64.decodeBase64(responseString.getBytes()),
                                            AppHelper.getInstance().getEncryptionKey()), DistributorReports.class);
                                    hasRecords = distributorReports != null &&
                                            (distributorReports.getLmtd().size() > 0 ||
                                                    distributorReports.getMtd().size() > 0);
                                } else {
                                    // Any other type, in practice "Pro_PRC_SUK", decodes to a
                                    // product list and has records only when it contains at least
                                    // one product.
                                    productList = mapper.readValue(
                                            AesCrypto.decrypt(org.apache.commons.codec.binary.Base64
                                                            .decodeBase64(responseString.getBytes()),
                                                    AppHelper.getInstance().getEncryptionKey()),
                                            PrcSukProductList.class);
                                    hasRecords = productList != null &&
                                            productList.getProductDetails().size() > 0;
                                }

                            }
                        }

                    } else {
                        // A non-2xx status hides the progress views, shows the error-code alert
                        // and logs the status code; hasRecords stays false so the no-record branch
                        // below also runs.
                        if (progressCard.getVisibility() == View.VISIBLE) {
                            progressCard.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                        AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.sec_alert),
                                getResources().getString(R.string.sec_alert_response_err_code));
                        Log.e("Error Code", String.valueOf(response.code()));
                    }

                } catch (Exception e) {
                    // Decoding, decryption or parsing failures are reported upstream, labelled
                    // with the service name and report type; a null message is sent as the text
                    // "null".
                    hasRecords = false;
                    Log.e("report_screen", String.valueOf(e.getLocalizedMessage()));
                    if (reportType.equals("LAPU")) {
                        if (e.getLocalizedMessage() == null)
                            AppHelper.uploadErrorDetails(activity,
                                    "distributorReports".concat(", LAPU"), "null");
                        else
                            AppHelper.uploadErrorDetails(activity,
                                    "distributorReports".concat(", LAPU"), e.getLocalizedMessage());
                    } else if (reportType.equals("Pro_PRC_SUK")) {
                        if (e.getLocalizedMessage() == null)
                            AppHelper.uploadErrorDetails(activity,
                                    "getPrcSukProducts".concat(", Pro_PRC_SUK"), "null");
                        else
                            AppHelper.uploadErrorDetails(activity,
                                    "getPrcSukProducts".concat(", Pro_PRC_SUK"), e.getLocalizedMessage());
                    } else if (reportType.equals("APB")) {
                        if (e.getLocalizedMessage() == null)
                            AppHelper.uploadErrorDetails(activity,
                                    "distributorReports".concat(", APB"), "null");

                        else
                            AppHelper.uploadErrorDetails(activity,
                                    "distributorReports".concat(", APB"), e.getLocalizedMessage());
                    } else if (reportType.equals("PRC_SUK")){
                        if (e.getLocalizedMessage() == null)
                            AppHelper.uploadErrorDetails(activity,
                                    "distributorReportsPrcSuk".concat(", PRC_SUK"), "null");
                        else
                            AppHelper.uploadErrorDetails(activity,
                                    "distributorReportsPrcSuk".concat(", PRC_SUK"), e.getLocalizedMessage());

                    }
                }
                // The progress views are hidden here as well because the successful path above
                // never hides them.
                if (progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                if (hasRecords) {
                    if (!reportType.equals("LAPU") && !reportType.equals("APB") &&
                            !reportType.equals("PRC_SUK")) {
                        // Builds a fresh list whose first entry is a placeholder with only a name,
                        // then copies name, code, batch code and quantity of each received product
                        // after it, so spinner position n maps to received product n-1.
                        List<ProductDetails> list = new ArrayList<>();
                        progressSpinLayout.setVisibility(View.VISIBLE);
                        ProductDetails productDetailsTmp = new ProductDetails();
                        productDetailsTmp.setProdName("-- Select Product--");
                        list.add(productDetailsTmp);

                        for (int i = 0; i < productList.getProductDetails().size(); i++) {
                            ProductDetails productDetails = new ProductDetails();
                            productDetails.setProdName(productList.getProductDetails().get(i).getProdName());
                            productDetails.setProdCode(productList.getProductDetails().get(i).getProdCode());
                            productDetails.setProdBatchCode(productList.getProductDetails().get(i).getProdBatchCode());
                            productDetails.setQuantity(productList.getProductDetails().get(i).getQuantity());
                            list.add(productDetails);
                        }
                        productAdapter = new ProductSpinnerAdapter(android.R.layout.simple_spinner_item, list);
                        productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        prcSukSpinner.setAdapter(productAdapter);

                        AppHelper.showSuccessSnackbar(coordinateLayout, "Products Loaded Successfully.");
                    } else {
                       // The progress section is shown only for the two report tabs; for a product
                       // report it stays hidden.
                       if (reportType.equals("LAPU") || reportType.equals("APB")) {
                            progressSpinLayout.setVisibility(View.VISIBLE);
                        }
                        graphLayout.setVisibility(View.VISIBLE);
                        // Both totals are rounded to whole numbers for display, while the
                        // percentage below is computed from the unrounded values.
                        long lmtdVal = Math.round(distributorReports.getLmtdTotal());
                        long mtdVal = Math.round(distributorReports.getMtdTotal());
                        // Percentage change from last month to this month, rounded; e.g. last
                        // month 300 and this month 250 gives (250-300)*100/300 = -16.67, shown as
                        // "-17%". A zero last-month total would divide by zero, so "NA" is shown
                        // instead.
                        if (distributorReports.getLmtdTotal() != 0) {
                            long percentage = Math.round((distributorReports.getMtdTotal() -
                                    distributorReports.getLmtdTotal()) * 100 / distributorReports.getLmtdTotal());

                            percentageText.setText(String.valueOf(percentage).concat("%"));
                        } else {
                            percentageText.setText("NA");
                        }
                        // Both totals are shown in the compact form produced by formatAmount(),
                        // framed by the two string resources, with a closing parenthesis added at
                        // the end.
                        lapuApbText.setText(getString(R.string.str_lmtd).concat(formatAmount(String.valueOf(lmtdVal))).concat(
                                getString(R.string.str_mtd)).concat(formatAmount(String.valueOf(mtdVal)) + ")"));
                        ReportGraphFragment graphFragment = new ReportGraphFragment();
                        Bundle extras = new Bundle();
                        // The first graph after a load always shows the current month, matching
                        // monthSpinner position 0.
                        extras.putString("month", currentMonth);
                        if (reportType.equals("LAPU") || reportType.equals("APB")) {
                            extras.putString("screen", reportType);
                        } else if (reportType.equals("PRC_SUK")) {
                            String screen = reportType.concat(",").concat(prodCode);
                            extras.putString("screen", screen);
                        }
                        graphFragment.setArguments(extras);
                        androidx.fragment.app.FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
                        transaction1.replace(R.id.report_frame, graphFragment);
                        transaction1.addToBackStack(null);
                        transaction1.commitAllowingStateLoss();
                        // DecimalFormat applies only the interval after the last comma in the
                        // pattern, so grouping is every three digits: 1234567 becomes "Rs
                        // 1,234,567".
                        transTotalText.setText("Rs ".concat(new DecimalFormat("###,##,##,##0").
                                format(mtdVal)));
                    }
                } else {
                    // Without network the requested type is copied into the field so the retry
                    // button reloads the same report; with network a no-record message is shown,
                    // using a specific text when the body was empty.
                    if (!AppHelper.isNetworkAvailable(activity)) {
                        ReportsFragment.this.reportType = reportType;
                        retryLayout.setVisibility(View.VISIBLE);
                    } else {
                        noRecordText.setVisibility(View.VISIBLE);
                        if (responseString.equals("")) {
                            noRecordText.setText(getString(R.string.airtel_help_desk_empty));
                        } else if (responseString == null) {
                            noRecordText.setText(getString(R.string.airtel_help_desk_null));
                        }
                    }
                }
            }
        });
    }

    /**
     * Entry point for every fetch: tabs, retry, the product spinner and onCreateView all come
     * through here. Without network it only shows the retry layout and sends nothing.
     */
    private void reload() {
        if (AppHelper.isNetworkAvailable(activity)) {
            retryLayout.setVisibility(View.GONE);
            // Cancelling the previous call keeps a late reply for an earlier tab from overwriting
            // the views for the new one.
            if (pendingCall != null && pendingCall.isExecuted()) {
                pendingCall.cancel();
            }
            // Reads both fields at call time, so callers must set reportType and
            // selectedProductCode before calling.
            fetchReport(reportType, selectedProductCode);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, which also serves as the BooleanCallback; any other host
        // makes this cast throw ClassCastException.
        activity = (MainActivity) context;
        navigationCallback = activity;
    }

    /**
     * Leaves outState untouched, so nothing is written for this fragment; after recreation the
     * fields start from their defaults and onCreateView() loads the "LAPU" report again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        // Cancels the outstanding request before the views are released.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        super.onDestroyView();
    }


    /**
     * Each tab resets the shared views, stores its type, repaints the three tab layouts and
     * labels, and shows either the progress section or the product spinner; tabs and the retry
     * button then fall through to reload(). The product tab sets "Pro_PRC_SUK", so it fetches the
     * product list rather than a report.
     */
    @Override
    public void onClick(View v) {
        if (v == lapuLayout) {
            noRecordText.setVisibility(View.GONE);
            progressSpinLayout.setVisibility(View.GONE);
            graphLayout.setVisibility(View.GONE);
            reportType = "LAPU";
            lapuLayout.setBackgroundColor(getResources().getColor(R.color.primaryColor));
            prcSukLayout.setBackgroundColor(getResources().getColor(R.color.white));
            apbLayout.setBackgroundColor(getResources().getColor(R.color.white));
            lapuButton.setTextColor(getResources().getColor(R.color.white));
            prcSukButton.setTextColor(getResources().getColor(R.color.secondary_text));
            apbButton.setTextColor(getResources().getColor(R.color.secondary_text));
            progressLayout.setVisibility(View.VISIBLE);
            prcSukSpinner.setVisibility(View.GONE);

        } else if (v == prcSukLayout) {
            noRecordText.setVisibility(View.GONE);
            progressSpinLayout.setVisibility(View.GONE);
            graphLayout.setVisibility(View.GONE);
            reportType = "Pro_PRC_SUK";
            lapuLayout.setBackgroundColor(getResources().getColor(R.color.white));
            prcSukLayout.setBackgroundColor(getResources().getColor(R.color.primaryColor));
            apbLayout.setBackgroundColor(getResources().getColor(R.color.white));
            lapuButton.setTextColor(getResources().getColor(R.color.secondary_text));
            prcSukButton.setTextColor(getResources().getColor(R.color.white));
            apbButton.setTextColor(getResources().getColor(R.color.secondary_text));
            progressLayout.setVisibility(View.GONE);
            prcSukSpinner.setVisibility(View.VISIBLE);

        } else if (v == apbLayout) {
            noRecordText.setVisibility(View.GONE);
            progressSpinLayout.setVisibility(View.GONE);
            graphLayout.setVisibility(View.GONE);
            reportType = "APB";
            lapuLayout.setBackgroundColor(getResources().getColor(R.color.white));
            prcSukLayout.setBackgroundColor(getResources().getColor(R.color.white));
            apbLayout.setBackgroundColor(getResources().getColor(R.color.primaryColor));
            lapuButton.setTextColor(getResources().getColor(R.color.secondary_text));
            prcSukButton.setTextColor(getResources().getColor(R.color.secondary_text));
            apbButton.setTextColor(getResources().getColor(R.color.white));
            progressLayout.setVisibility(View.VISIBLE);
            prcSukSpinner.setVisibility(View.GONE);
        } else if (v != retryButton) {
            // Only the tabs and the retry button trigger a reload
            if (v == actionLayout) {
                // The action layout only notifies the host with true and does not reload.
                navigationCallback.onResult(true);
            }
            return;
        }
        reload();
    }

    /**
     * Implements ReportGraphFragment.TotalCallback by writing the given text into the total label
     * as is, replacing the "Rs" total set after a report loads.
     */
    @Override
    public void setTotal(String value) {
        transTotalText.setText(value);
    }

    /**
     * Spinner adapter over ProductDetails; as an inner class it uses the fragment's activity as
     * context and the fragment's resources for colours.
     */
    public class ProductSpinnerAdapter extends ArrayAdapter {

        private List<ProductDetails> products;

        ProductSpinnerAdapter(int resource, List<ProductDetails> products) {
            super(activity, resource, products);
            this.products = products;
        }

        /**
         * Position 0 returns the placeholder entry, whose product code is never set.
         */
        public ProductDetails getProductAt(int position) {
            return products.get(position);
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return getProductAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Item IDs are just positions, since products carry no numeric ID here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the TextView inflated by the base adapter from the simple spinner layout and
            // replaces its text with the product name in the primary colour; the dropdown row
            // below does the same.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(getResources().getColor(R.color.primaryColor));
            label.setText(products.get(position).getProdName());
            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(getResources().getColor(R.color.primaryColor));
            label.setText(products.get(position).getProdName());
            return label;
        }

    }

    /**
     * Shortens a whole-number amount by digit count. Fewer than six digits gives "0 L"; six digits
     * gives "d.d L" from the first two digits, e.g. "250000" becomes "2.5 L"; seven to nine digits
     * keep the leading two to four digits, e.g. "1234567" becomes "12 L". Ten or more digits fall
     * through to "0 L".
     */
    private String formatAmount(String amount) {
        if (amount.contains(".")) {
            // When a decimal point is present only the integer part before it is measured and
            // sliced, with the same rules as the whole-number branch below.
            String[] value = amount.split("\\.");
            if (value[0].length() == 3) {
                return "0 L";
            } else if (value[0].length() == 4) {
                return "0 L";
            } else if (value[0].length() == 5) {
                return "0 L";
            } else if (value[0].length() == 6) {
                return value[0].substring(0, 1).concat(".").concat(value[0].substring(1, 2)).concat(" L");
            } else if (value[0].length() == 7) {
                return value[0].substring(0, 2).concat(" L");
            } else if (value[0].length() == 8) {
                return value[0].substring(0, 3).concat(" L");
            } else if (value[0].length() == 9) {
                return value[0].substring(0, 4).concat(" L");
            }
        } else {
            if (amount.length() == 3) {
                return "0 L";
            } else if (amount.length() == 4) {
                return "0 L";
            } else if (amount.length() == 5) {
                return "0 L";
            } else if (amount.length() == 6) {
                return amount.substring(0, 1).concat(".").concat(amount.substring(1, 2)).concat(" L");
            } else if (amount.length() == 7) {
                return amount.substring(0, 2).concat(" L");
            } else if (amount.length() == 8) {
                return amount.substring(0, 3).concat(" L");
            } else if (amount.length() == 9) {
                return amount.substring(0, 4).concat(" L");
            }
        }
        return "0 L";
    }

    /**
     * Decodes Base64 with default flags and decrypts with the device's Android ID; on any failure
     * it returns an empty string instead of throwing.
     */
    private String decrypt(String encryptTxt) {
        String decryptValue = "";
        try {
            decryptValue = AesCrypto.decrypt(android.util.Base64.decode(encryptTxt.getBytes(), 0),
                    AppHelper.getAndroidId((Context) activity));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return decryptValue;
    }

}
