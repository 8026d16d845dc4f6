/*
 * Shows a transfer and pull-back report for the logged-in contact over a date range the user
 * picks, and lets the user filter the rows or download the same range as a spreadsheet. initViews
 * decrypts the stored contact number and the allowed range length and routes clicks to onClick.
 * The calendar button opens a dialog whose two pickers fill startDate and endDate, and submitting
 * calls fetchTransferReport. Both that method and downloadReport wrap buildRequestPayload in a
 * timestamped JSON object, encrypt it and post it through Retrofit. The fetch decrypts the reply
 * into rows for PullbackReportAdapter, while the download streams the reply to a file named from
 * the same stored dates.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
import dradalix.lantalio.com.dradalix.model.TransferAndPullBackReportReq;
import dradalix.lantalio.com.dradalix.model.TransferAndPullBackReportRes;
import dradalix.lantalio.com.dradalix.model.TransferAndPullbackReportDet;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferPullBackReportFragment extends androidx.fragment.app.Fragment implements OnClickListener {
    private MainActivity activity;
    private BooleanCallback navigationListener;
    private LoadingDialog loadingDialog;


    private DatePickerDialog datePickerDialog;
    /**
     * The start fields hold the picked start date and bound the end picker. The current fields
     * seed every picker and are overwritten by each pick, so a picker opens at the last date
     * chosen.
     */
    private int startYear;
    private int currentMonth;
    private int startDay;
    private int currentDay;
    private int startMonth;
    private int currentYear;
    private RelativeLayout endDateLayout;
    /**
     * Hold the submitted dd-MM-yyyy texts; they change only on a valid submit and are read by
     * buildRequestPayload and by the download file name.
     */
    private String startDate = "nun";
    private String endDate = "nun";
    /**
     * Text count of days; replaced in initViews by the decrypted setting and parsed with
     * Integer.parseInt when the end picker opens, so a non-numeric value throws there.
     */
    private String dateRangeDays = "0";
    private RestApiUrlService apiService;
    /**
     * Decrypted contact number sent in every request; decryptText leaves it empty when decryption
     * fails.
     */
    private String msisdn = "";

    /**
     * Opens a date picker seeded with the current fields. A start pick records the start fields
     * and enables the end picker; either pick writes the chosen date into dateView.
     */
    private void showDatePicker(final TextView dateView, final boolean isEndDate) {
        datePickerDialog = new DatePickerDialog(activity, R.style.DatePickDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                // Only a start pick enables end selection and records the start parts, so picking
                // an end date never moves the lower bound.
                if (!isEndDate) {
                    endDateLayout.setEnabled(true);
                    startYear = year;
                    startMonth = monthOfYear;
                    startDay = dayOfMonth;
                }
                currentYear = year;
                currentDay = dayOfMonth;
                currentMonth = monthOfYear;

                // monthOfYear is zero-based, hence the +1: dayOfMonth 5 and monthOfYear 0 give
                // 05-01- followed by the year, the same dd-MM-yyyy form parseDate reads.
                dateView.setText(String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.valueOf(currentYear));


            }
        }, currentYear, currentMonth, currentDay);
        // The end date lies within the allowed number of days from the start date and never after today.
        if (isEndDate) {
            Calendar calendar = Calendar.getInstance();
            // Anchors the lower bound at the start of the chosen start day, so that whole day
            // stays selectable.
            calendar.set(startYear, startMonth, startDay, 0, 0, 0);
            Date chosenDate = calendar.getTime();

            long startYerStartTime = chosenDate.getTime();
            datePickerDialog.getDatePicker().setMinDate(startYerStartTime);
            // Adding dateRangeDays - 1 counts the start day itself: with 7 and a start on day 10,
            // the last allowed day is day 16, seven days inclusive.
            calendar.add(Calendar.DATE, Integer.parseInt(dateRangeDays) - 1);
            Date chosenDate1 = calendar.getTime();
            long startYerEndTime = calendar.getTime().getTime();

            if (!chosenDate1.after(new Date())) {
                datePickerDialog.getDatePicker().setMaxDate(startYerEndTime);
            } else {
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        } else {
            // The start picker is only capped at the present moment and has no lower bound.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePickerDialog.show();
    }



    /**
     * Writes the downloaded report into the public Downloads folder.
     */
    private boolean saveDownloadedFile(ResponseBody body) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                // The name combines both stored dates with the current milliseconds, so repeated
                // downloads of one range get distinct files.
                File fileRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File futureStudioIconFile = new File(fileRoot, "MasterTransactionReport_" + startDate + "-" + endDate + "_" + String.valueOf(System.currentTimeMillis()) + ".xlsx");

                byte[] fileReader = new byte[4096];

                // Used only in the progress log line; contentLength can be -1 when the server
                // sends no length.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 only at end of stream; otherwise it reports how many of the
                    // 4096 buffer bytes were filled, and only that many are written.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("j", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // An IOException from opening, reading or writing makes the method report failure;
                // the finally block still closes both streams.
                return false;
            } finally {
                // Either stream may still be null if the failure came before it was opened, hence
                // the checks.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Catches an IOException thrown by close in the finally block, so a close failure also
            // reports false.
            return false;
        }
    }


    private void showDateRangeDialog() {

        // A new dialog is built on each call, and endDateLayout is reassigned to its end row so
        // that onDateSet enables this dialog's end picker.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.loan_collection_dialog);
        // Not cancelable, so only the close button or a valid submit dismisses it.
        dialog.setCancelable(false);
        final RelativeLayout fromDateLayout = dialog.findViewById(R.id.RlStartDate);
        endDateLayout = dialog.findViewById(R.id.RlEndDate);
        final TextView fromDateText = dialog.findViewById(R.id.TvSdate);
        final TextView toDateText = dialog.findViewById(R.id.TvEdate);
        final RelativeLayout closeButton = dialog.findViewById(R.id.dClose);
        final RelativeLayout SubmitReportButton = dialog.findViewById(R.id.RlSubmit);

        // End selection stays disabled until a start date is picked, since the end picker's bounds
        // come from the start fields.
        endDateLayout.setEnabled(false);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        fromDateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(fromDateText, false);
                // Each tap on the start row resets the end text to its placeholder, so submit
                // demands a new end date that fits the new bounds.
                toDateText.setText("End Date");
            }
        });

        endDateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(toDateText, true);
            }
        });
        SubmitReportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A text still equal to its placeholder means that date was never picked, so
                // submit stops with a prompt.
                if (fromDateText.getText().toString().equalsIgnoreCase("Start Date")) {
                    AppHelper.showShortLowerToast(activity, "Choose the Start Date");
                } else if (toDateText.getText().toString().equalsIgnoreCase("End Date")) {
                    AppHelper.showShortLowerToast(activity, "Choose the End Date");

                } else {
                    // The fields are updated only here, after both dates were picked; the dialog
                    // closes even when there is no network.
                    startDate = fromDateText.getText().toString();
                    endDate = toDateText.getText().toString();
                    dialog.dismiss();
                    if (AppHelper.isNetworkAvailable(activity)) {
                        fetchTransferReport();
                    } else {
                        AppHelper.showShortLowerToast(activity, "Kindly check your internet connection..!");
                    }

                }

            }
        });

        dialog.show();
    }

    private RecyclerView recyclerView;
    private RelativeLayout calendarLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout searchViewLayout;
    private RelativeLayout searchCancelLayout;
    private LinearLayout actionLayout;
    private TextView titleText;
    private TextView noRecordsText;
    private PullbackReportAdapter reportAdapter;
    private RelativeLayout downloadLayout;
    private LinearLayout mainLayout;
    private EditText searchEditText;

    private void fetchTransferReport() {
        loadingDialog.show();
        loadingDialog.setMessage("please wait...");
        loadingDialog.disableCancel();
        // Time of the request in milliseconds, sent as the time_stamp member beside the payload.
        String getSystemTIme = String.valueOf(System.currentTimeMillis());
        String emptyString = "";
        try {
            JSONObject inputObj = new JSONObject();
            inputObj.put("time_stamp", getSystemTIme);
            // The payload goes in as a JSON string value, not a nested object.
            inputObj.put("transferAndPullBackReportReq", buildRequestPayload());
            // The whole JSON text is encrypted with the encryption key and Base64-encoded, then
            // wrapped with the session key by AppHelper.buildRequestJson.
            String encodeLogin = Base64.encodeToString(AesCrypto.encrypt(inputObj.toString(), AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            emptyString = AppHelper.buildRequestJson((AppHelper.getInstance().getSessionKey()), encodeLogin);
        } catch (Exception e) {
            Log.e("inputpayload", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, emptyString);
        // enqueue runs the call off the main thread; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so they may touch views.
        apiService.pullfounddownreport(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean isResult = false;
                TransferAndPullBackReportRes transferAndPullBackReportRes = null;
                try {
                    if (response.isSuccessful()) {
                        // Reads the whole body as text, which is Base64 of the encrypted JSON
                        // reply.
                        String responseData = response.body().string();
                        if (responseData != null && responseData.length() > 0) {
                            String output = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseData.getBytes()), AppHelper.getInstance().getEncryptionKey());
                            System.out.println("---------output------" + output.length());
                            transferAndPullBackReportRes = new ObjectMapper().readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseData.getBytes()), AppHelper.getInstance().getEncryptionKey()), TransferAndPullBackReportRes.class);
                            // Rows are shown only for result code 0 with at least one transaction;
                            // an empty list or any other code leads to the no-records view.
                            if (transferAndPullBackReportRes != null && transferAndPullBackReportRes.getResult() == 0 && transferAndPullBackReportRes.getTxns() != null && transferAndPullBackReportRes.getTxns().size() > 0) {
                                isResult = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A decryption or parsing error leaves isResult false, so the user sees no
                    // records instead of an error message.
                    Log.e("output", String.valueOf(e.getLocalizedMessage()));
                }
                loadingDialog.dismiss();
                if (isResult) {
                    noRecordsText.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    List<TransferAndPullbackReportDet> txns = transferAndPullBackReportRes.getTxns();
                    // A new adapter is built for each fetch; the search watcher reads
                    // reportAdapter, so it filters the latest rows.
                    reportAdapter = new PullbackReportAdapter(activity, txns);
                    recyclerView.setAdapter(reportAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));

                } else {
                    // Hiding the download row means a download is offered only after a fetch that
                    // returned rows.
                    downloadLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.INVISIBLE);
                    noRecordsText.setVisibility(View.VISIBLE);
                    noRecordsText.setText("No Records Available");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the previous report and its views stay as they were.
                loadingDialog.dismiss();
                AppHelper.showShortLowerToast(activity, "Unable to load the report. Please try again.");
            }
        });
    }

    /**
     * Copies msisdn and both stored dates, parsed by parseDate, into the request model and
     * serializes it with Jackson; returns an empty string if any step throws.
     */
    private String buildRequestPayload() {
        String emptyString = "";
        try {
            TransferAndPullBackReportReq transferAndPullBackReportReq = new TransferAndPullBackReportReq();
            transferAndPullBackReportReq.setMsisdn(msisdn);
            transferAndPullBackReportReq.setFromDate(parseDate(startDate));
            transferAndPullBackReportReq.setToDate(parseDate(endDate));
            ObjectMapper Obj = new ObjectMapper();
            emptyString = Obj.writeValueAsString(transferAndPullBackReportReq);
            System.out.println("-----------InputPayLoadGenarater----------" + emptyString);
        } catch (Exception e) {
            Log.e("InputpayLoad", String.valueOf(e.getLocalizedMessage()));
        }
        return emptyString;
    }

    /**
     * Sends the same encrypted request form as fetchTransferReport to the download endpoint and
     * saves the reply body as a file.
     */
    private void downloadReport() {
        loadingDialog.show();
        loadingDialog.setMessage("Downloading...");
        loadingDialog.disableCancel();
        String getSystemTIme = String.valueOf(System.currentTimeMillis());
        String emptyString = "";
        try {
            JSONObject inputObj = new JSONObject();
            inputObj.put("time_stamp", getSystemTIme);
            inputObj.put("transferAndPullBackReportReq", buildRequestPayload());
            String encodeLogin = Base64.encodeToString(AesCrypto.encrypt(inputObj.toString(), AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            emptyString = AppHelper.buildRequestJson((AppHelper.getInstance().getSessionKey()), encodeLogin);
        } catch (Exception e) {
            Log.e("input", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, emptyString);
        apiService.DownloadProcessPullBack(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is streamed to storage inside onResponse, so the download
                        // dialog stays up until saving finishes.
                        if (saveDownloadedFile(response.body())) {
                            AppHelper.showShortLowerToast(activity, "DownLoad Completed...");
                        } else
                            AppHelper.showShortLowerToast(activity, "DownLoad Failed...");
                    } else {
                        Log.e("downloadprocess", "server contact failed");
                        AppHelper.showShortLowerToast(activity, "DownLoad Failed...");
                    }

                } catch (Exception e) {
                    // Errors other than IOException, which saveDownloadedFile handles itself, end
                    // here with only a log entry and no toast.
                    Log.e("downloadprocess", String.valueOf(e.getLocalizedMessage()));
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only dismisses the dialog, with no message to the user.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Hide virtual Keyboard
     */
    private void hideKeyboard() {
        // Only a focused view carries the window token the keyboard is hidden from, so nothing
        // happens without focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager service = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            service.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Decrypts a Base64 value that was stored with the device key.
     */
    private String decryptText(String input) {
        String decryptedData = "";
        try {
            // Both the value and its key come from the device store: the key is this device's
            // Android ID.
            decryptedData = AesCrypto.decrypt(Base64.decode(input.getBytes(), Base64.DEFAULT), AppHelper.getAndroidId(activity));
        } catch (Exception e) {
            // Any failure is swallowed, so the method returns an empty string.
            e.getLocalizedMessage();
        }
        return decryptedData;

    }


    /**
     * Initializes the views and loads the stored contact and date range.
     */
    private void initViews(View view) {
        loadingDialog = new LoadingDialog(activity);
        apiService = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);
        // Reads the stored login; its contact value is encrypted and is decrypted just below.
        String mrAppLogin = MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_contact();
        msisdn = decryptText(mrAppLogin);
        try {
            // If decryption fails, dateRangeDays keeps its initial value.
            dateRangeDays = AesCrypto.decrypt(Base64.decode(MyApplication.getInstance().getDatabase().getConfigDao().getTransferPullBackDateLimit().getBytes(), Base64.DEFAULT), AppHelper.getAndroidId(activity));
        } catch (Exception e) {
            Log.e("decode", String.valueOf(e.getLocalizedMessage()));
        }
        // Seeds the first picker with today's date.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecycleReport);
        actionLayout = (LinearLayout) view.findViewById(R.id.llyAction);
        titleText = (TextView) view.findViewById(R.id.txtTitle);
        calendarLayout = (RelativeLayout) view.findViewById(R.id.RlCalender);
        searchLayout = (RelativeLayout) view.findViewById(R.id.Rl_search);
        searchViewLayout = (RelativeLayout) view.findViewById(R.id.Rl_searchView);
        searchCancelLayout = (RelativeLayout) view.findViewById(R.id.Rl_search_cancel);
        searchEditText = (EditText) view.findViewById(R.id.Ed_search);
        noRecordsText = (TextView) view.findViewById(R.id.Tvno_dataAva);

        downloadLayout = (RelativeLayout) view.findViewById(R.id.RlDownLoad);
        mainLayout = (LinearLayout) view.findViewById(R.id.LlmainView);

        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.title_reportsdowload));
        actionLayout.setVisibility(View.VISIBLE);
        // Every clickable view is routed to this fragment's onClick, which dispatches on the view
        // id.
        actionLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchCancelLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

    }


    /**
     * Parses a dd-MM-yyyy string into a date.
     *
     * @param date text to parse
     * @return the parsed date, or null if it cannot be parsed
     */
    private Date parseDate(String date) {
        final String INPUT_DATE_FORMAT = "dd-MM-yyyy";
        final String OUT_PUT_DATE_FORMAT = "dd/MMM/yy";
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(INPUT_DATE_FORMAT, Locale.US);
        SimpleDateFormat outputDateDormat = new SimpleDateFormat(OUT_PUT_DATE_FORMAT, Locale.US);
        Date parseDate = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
            // fail; unparseable text leaves the result null.
            parseDate = inputDateFormat.parse(date);
            System.out.println("*******date*******" + parseDate);
        } catch (Exception e) {
            Log.e("date", String.valueOf(e.getLocalizedMessage()));
        }
        return parseDate;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is no parent to inflate into, so the fragment supplies no view.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.weekly_report, container, false);
        // initViews must run first because it assigns searchEditText, which the watcher is
        // attached to.
        initViews(view);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The query is upper-cased with the default locale before filtering; before any
                // fetch there is no adapter, so typing does nothing.
                String text = searchEditText.getText().toString().toUpperCase(Locale.getDefault());
                if (reportAdapter != null)
                    reportAdapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, otherwise this cast throws; it also serves as the
        // navigation callback.
        activity = (MainActivity) context;
        navigationListener = activity;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyAction:
                // The back action reports true to the host through BooleanCallback.
                navigationListener.onResult(true);
                break;
            case R.id.RlCalender:
                showDateRangeDialog();
                break;
            case R.id.Rl_search:
                searchViewLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.Rl_search_cancel:
                hideKeyboard();
                // Clearing the text fires onTextChanged with an empty query, so the adapter filter
                // is reset along with hiding the search box.
                searchEditText.setText("");
                searchViewLayout.setVisibility(View.GONE);
                break;
            case R.id.RlDownLoad:
                // The download uses the dates last submitted through the range dialog.
                if (AppHelper.isNetworkAvailable(activity)) {
                    downloadReport();
                } else {
                    AppHelper.showShortLowerToast(activity, "Kindly check your internet connection..!");
                }
                break;


        }
    }


}
