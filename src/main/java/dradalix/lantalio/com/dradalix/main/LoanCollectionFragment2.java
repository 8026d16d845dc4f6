/*
 * Shows a loan collection screen with three tabs (LAPU, APB, DTH). Each tab is a child
 * RetailerLoanCollectionFragment placed in FrameContent. On start, initViews reads the allowed day
 * span from the local database and, if the network is up, fetchTabConfig asks the server which
 * tabs allow date filtering and then opens the LAPU tab. The calendar button opens a dialog whose
 * two date pickers share the start-date fields, so the end picker is limited to the chosen start
 * plus maxDays and never later than today. Search text is broadcast to listeners as it is typed.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
import dradalix.lantalio.com.dradalix.model.RetLoanCollTabConfig;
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

public class LoanCollectionFragment2 extends androidx.fragment.app.Fragment implements View.OnClickListener, RetailerLoanCollectionFragment.StateListener{
    private MainActivity activity;
    /**
     * Per-tab date-filter flags from the server config; they stay empty until fetchTabConfig
     * succeeds, and an empty flag hides the calendar because only "Y" shows it.
     */
    private String apbEnabled = "",lapuEnabled="",dthEnabled="";

    private RestApiUrlService apiService;
    private LoadingDialog progressDialog;
    /**
     * Date range handed to each tab fragment; "nun" is the value passed whenever no range is
     * pending, and submit puts it back right after opening the fragment.
     */
    private String lapuStartDate = "nun",lapuEndDate = "nun",apbStartDate = "nun",apbEndDate = "nun",dthStartDate = "nun",dthEndDate = "nun";

    private RelativeLayout lpauTab, apbTab, dthTab,calendarLayout;
    private TextView lpauName, apbName , dthName,titleText;



    /**
     * The attached MainActivity, told to open its search bar when the action layout is clicked.
     */
    private BooleanCallback searchBarController;



    /**
     * year/month/day hold the date the next picker opens on (today at first, then the last picked
     * date); the start* fields hold the picked start date and stay zero until one is chosen.
     */
    private int year,month,day,startMonth,startDay,startYear;
    private DatePickerDialog datePickerDialog;


    private RelativeLayout endDateLayout;

    private RelativeLayout  searchContainer,
            searchView, searchCancelButton;



    private LinearLayout actionLayout;
    private EditText searchEdit;


    /**
     * Tab now shown; tab clicks compare against it so tapping the active tab does not push another
     * fragment.
     */
    private String currentTab = "LAPU";

    /**
     * Maximum span in days between start and end date, as a string; it must parse as an integer
     * when the end picker opens.
     */
    private String maxDays = "0";

    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent container nothing is inflated, so initViews and the network call are
        // skipped.
        if (container == null) {
            return null;
        } else {
            View view = inflater.inflate(R.layout.retailer_loan, container, false);
            initViews(view);
            return view;
        }
    }


    /**
     * needStartDate true means the end date is being picked and the range limits apply; false
     * means the start date is being picked, which records the start and enables the end picker.
     */
    private void showDatePicker(final TextView mTv, final boolean needStartDate) {

        datePickerDialog = new DatePickerDialog(activity, R.style.DatePickDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // Only a start-date pick stores startYear/Month/Day and unlocks the end-date row,
                // so the end picker can never open before a start exists.
                if(!needStartDate){

                    endDateLayout.setEnabled(true);
                    startYear = y;
                    startMonth = m;
                    startDay = d;

                }


                // The next picker of either kind opens on the date just chosen.
                year = y;
                day = d;
                month = m;
                // The picker month is zero-based, hence m + 1; for example d=5, m=2 gives "05-03-"
                // followed by the year.
                String date = String.format("%02d",d)+"-"+String.format("%02d", m + 1)+"-"+String.valueOf(year);
                mTv.setText(date);


            }
        }, year, month, day);


        // The end picker may not go before the start date nor more than maxDays after it; with
        // start on the 1st and maxDays "30" the last allowed day is the 31st of that month, unless
        // today is earlier.
        if (needStartDate) {

            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(startYear, startMonth, startDay, 0, 0, 0);
            long minDate = mCalendar.getTime().getTime(); // Get milliseconds of the modified date.


            datePickerDialog.getDatePicker().setMinDate(minDate);


            mCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(maxDays));    // Allowed range after the start date
            Date futureDate = mCalendar.getTime();
            long maxDate = mCalendar.getTime().getTime();

            // If start plus maxDays falls after now, the limit becomes today instead, so a future
            // date can never be picked.
            if (futureDate.after(new Date())) {

                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            } else {

                datePickerDialog.getDatePicker().setMaxDate(maxDate);
            }

        } else {
            // A start date may be any day up to today.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePickerDialog.show();
    }


    /**
     * Passes the loan type, date range and enable flag to the child fragment under the keys it
     * reads, and swaps it into FrameContent through the child fragment manager.
     */
    private void openTabFragment(androidx.fragment.app.Fragment fragment, String loanType,String startDate,String endDate,String enable) {

        Bundle bundle = new Bundle();
        bundle.putString("Loantype", loanType);
        bundle.putString("startdate",startDate);
        bundle.putString("enddate",endDate);
        bundle.putString("tabenable",enable);
        fragment.setArguments(bundle);
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.FrameContent, fragment);
        // Each tab change or date submit adds a back-stack entry, so Back steps through earlier
        // tab states.
        ft.addToBackStack(null);
        ft.commit();

    }


    /**
     * Highlights the LAPU tab, dims the other two, and shows the calendar only if LAPU allows date
     * filtering.
     */
    private void selectLpauTab() {
        lpauName.setTextColor(ContextCompat.getColor(activity, R.color.black));
        lpauTab.setBackgroundColor(Color.BLACK);
        apbName.setTextColor(ContextCompat.getColor(activity, R.color.txt_color));
        apbTab.setBackgroundColor(0xFFDDDDDD);
        dthName.setTextColor(activity.getResources().getColor(R.color.txt_color));
        dthTab.setBackgroundColor(0xFFDDDDDD);
        calendarLayout.setVisibility(lapuEnabled.equalsIgnoreCase("Y")?View.VISIBLE:View.GONE);

        // Opens a new fragment only when switching from another tab; the range passed is normally
        // "nun", since submit clears it after use.
        if (!currentTab.equalsIgnoreCase("LAPU")) {
            openTabFragment(new RetailerLoanCollectionFragment(), "LAPU",lapuStartDate,lapuEndDate,lapuEnabled);
        }
        // Set after the comparison above so the check sees the tab that was showing.
        currentTab = "LAPU";

    }

    /**
     * Same pattern as selectLpauTab, for the APB tab and its flag and dates.
     */
    private void selectApbTab() {
        apbName.setTextColor(activity.getResources().getColor(R.color.black));
        apbTab.setBackgroundColor(Color.BLACK);
        lpauName.setTextColor(activity.getResources().getColor(R.color.txt_color));
        lpauTab.setBackgroundColor(0xFFDDDDDD);
        dthName.setTextColor(activity.getResources().getColor(R.color.txt_color));
        dthTab.setBackgroundColor(0xFFDDDDDD);
        calendarLayout.setVisibility(apbEnabled.equalsIgnoreCase("Y")?View.VISIBLE:View.GONE);

        if (!currentTab.equalsIgnoreCase("APB")) {
            openTabFragment(new RetailerLoanCollectionFragment(), "APB",apbStartDate,apbEndDate,apbEnabled);

        }
        currentTab = "APB";

    }

    /**
     * Same pattern as selectLpauTab, for the DTH tab and its flag and dates.
     */
    private void selectDthTab() {
        dthName.setTextColor(activity.getResources().getColor(R.color.black));
        dthTab.setBackgroundColor(Color.BLACK);
        lpauName.setTextColor(activity.getResources().getColor(R.color.txt_color));
        lpauTab.setBackgroundColor(0xFFDDDDDD);
        apbName.setTextColor(ContextCompat.getColor(activity, R.color.txt_color));
        apbTab.setBackgroundColor(0xFFDDDDDD);
        calendarLayout.setVisibility(dthEnabled.equalsIgnoreCase("Y")?View.VISIBLE:View.GONE);

        if (!currentTab.equalsIgnoreCase("DTH")) {
            openTabFragment(new RetailerLoanCollectionFragment(), "DTH",dthStartDate,dthEndDate,dthEnabled);

        }
        currentTab = "DTH";

    }


    /**
     * Builds the date-range dialog; it cannot be cancelled by Back or an outside tap, only by the
     * close button or a successful submit.
     */
    private void showLoanCollectionDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.loan_collection_dialog);
        dialog.setCancelable(false);


        RelativeLayout startDate = (RelativeLayout) dialog.findViewById(R.id.RlStartDate);
        // Kept in a field because the picker callback enables it after a start date is picked;
        // each new dialog replaces it.
        endDateLayout = (RelativeLayout) dialog.findViewById(R.id.RlEndDate);

        final TextView startDateView = (TextView) dialog.findViewById(R.id.TvSdate);

        final TextView endDateView = (TextView) dialog.findViewById(R.id.TvEdate);

        RelativeLayout closeButton = (RelativeLayout) dialog.findViewById(R.id.dClose);

        RelativeLayout submitButton = (RelativeLayout) dialog.findViewById(R.id.RlSubmit);


        // The end row stays disabled until a start date is chosen.
        endDateLayout.setEnabled(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        startDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(startDateView, false);
                // Choosing a new start puts the end text back to its placeholder, so an end date
                // outside the new range cannot be submitted.
                endDateView.setText("End Date");

            }
        });


        endDateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(endDateView, true);

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Submit checks both views against their placeholder texts, stores the range for
                // the current tab, opens that tab's fragment with it, and resets the fields to
                // "nun" so later tab switches load without a filter.
                if (currentTab.equalsIgnoreCase("LAPU")) {

                    if (!startDateView.getText().toString().equalsIgnoreCase("Start Date")) {

                        if (!endDateView.getText().toString().equalsIgnoreCase("End Date")) {
                            lapuStartDate = startDateView.getText().toString();
                            lapuEndDate = endDateView.getText().toString();
                            dialog.dismiss();
                            openTabFragment(new RetailerLoanCollectionFragment(), "LAPU",lapuStartDate,lapuEndDate,lapuEnabled);
                            lapuStartDate = "nun";
                            lapuEndDate = "nun";

                        } else {
                            AppHelper.showShortLowerToast(activity, "Choose the End Date");
                        }

                    } else {
                        AppHelper.showShortLowerToast(activity, "Choose the Start Date");
                    }
                } else if (currentTab.equalsIgnoreCase("APB")) {

                    if (!startDateView.getText().toString().equalsIgnoreCase("Start Date")) {

                        if (!endDateView.getText().toString().equalsIgnoreCase("End Date")) {
                            apbStartDate = startDateView.getText().toString();
                            apbEndDate = endDateView.getText().toString();
                            dialog.dismiss();
                            openTabFragment(new RetailerLoanCollectionFragment(), "APB",apbStartDate,apbEndDate,apbEnabled);
                            apbStartDate = "nun";
                            apbEndDate = "nun";
                        } else {
                            AppHelper.showShortLowerToast(activity, "Choose the End Date");
                        }

                    } else {
                        AppHelper.showShortLowerToast(activity, "Choose the Start Date");
                    }
                } else if (currentTab.equalsIgnoreCase("DTH")) {

                    if (!startDateView.getText().toString().equalsIgnoreCase("Start Date")) {

                        if (!endDateView.getText().toString().equalsIgnoreCase("End Date")) {


                            dthStartDate = startDateView.getText().toString();
                            dthEndDate = endDateView.getText().toString();
                            dialog.dismiss();
                            openTabFragment(new RetailerLoanCollectionFragment(), "DTH",dthStartDate,dthEndDate,dthEnabled);
                            dthStartDate = "nun";
                            dthEndDate = "nun";
                        } else {
                            AppHelper.showShortLowerToast(activity, "Choose the End Date");
                        }

                    } else {
                        AppHelper.showShortLowerToast(activity, "Choose the Start Date");
                    }

                }
            }
        });
        dialog.show();
    }

    /**
     * Sends a signed request for the tab configuration and, on success, stores the three enable
     * flags and opens the LAPU tab.
     */
    private void fetchTabConfig() {
        progressDialog.show();
        progressDialog.setMessage("please wait...");
        progressDialog.disableCancel();

        String response = "";

        String timeStamp = String.valueOf(System.currentTimeMillis());
        String signature = "";

        // The signature is the JSON {"time_stamp": now in milliseconds}, AES-encrypted with the
        // app encryption key and Base64-encoded, then wrapped with the session key by
        // AppHelper.buildRequestJson.
        try {
            JSONObject signatureObject = new JSONObject();
            signatureObject.put("time_stamp", timeStamp);
            String sign = signatureObject.toString();
            String signResult = android.util.Base64.encodeToString(
                    AesCrypto.encrypt(sign, AppHelper.getInstance().getEncryptionKey()), android.util.Base64.DEFAULT);
            signature = signResult;
            response = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), signature);

        } catch (Exception e) {
            // If signing fails, response stays empty and the request is still sent with an empty
            // body.
            Log.e("input", String.valueOf(e.getLocalizedMessage()));
        }


        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, response);
        apiService.LoanCollectionTab(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                boolean isSuccess=false;

                RetLoanCollTabConfig retLoanCollectionTabRes = null;

                // A reply body is Base64-decoded, decrypted with the same key and read by Jackson
                // into RetLoanCollTabConfig; only a result code of 0 counts as success.
                try {
                    if (response.isSuccessful()) {
                        String resBody = response.body().string();

                        if (resBody != null && resBody.length() > 0) {

                            String strData = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(resBody.getBytes()), AppHelper.getInstance().getEncryptionKey());
                            System.out.println("---------output------"+ strData.length());
                            retLoanCollectionTabRes = new ObjectMapper().readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(resBody.getBytes()), AppHelper.getInstance().getEncryptionKey()), RetLoanCollTabConfig.class);
                            if (retLoanCollectionTabRes != null) {

                                if (retLoanCollectionTabRes.getResult() != null && retLoanCollectionTabRes.getResult() == 0) {
                                    isSuccess = true;
                                }
                            } else {
                                isSuccess = false;
                            }
                        } else {
                            isSuccess = false;
                            AppHelper.showShortLowerToast(activity, "invaild Response..!");
                        }
                    } else {
                        isSuccess = false;
                        AppHelper.showShortLowerToast(activity, "invaild Response..!");
                    }
                } catch (Exception e) {
                    Log.e("output", String.valueOf(e.getLocalizedMessage()));
                }
                // The loading dialog is closed on every response path before the result is acted
                // on.
                progressDialog.dismiss();
                if (isSuccess) {

                    lapuEnabled = retLoanCollectionTabRes.getLapuEnable();
                    apbEnabled = retLoanCollectionTabRes.getApbEnable();
                    dthEnabled = retLoanCollectionTabRes.getDthEnable();
                    // LAPU is the tab shown first, so its flag decides the calendar and its
                    // fragment is opened here.
                    calendarLayout.setVisibility(lapuEnabled.equalsIgnoreCase("Y")?View.VISIBLE:View.GONE);
                    openTabFragment(new RetailerLoanCollectionFragment(), "LAPU",lapuStartDate,lapuEndDate,lapuEnabled);

                } else {
                    AppHelper.showShortLowerToast(activity, retLoanCollectionTabRes != null && retLoanCollectionTabRes.getMessage() != null ? retLoanCollectionTabRes.getMessage() : "invaild message");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Sets up the network service and the day-span limit, sets the picker's default date to today,
     * finds the views, starts the config request and wires the listeners.
     */
    private void initViews(View view) {
        progressDialog = new LoadingDialog(activity);

        apiService = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);

        try {
            // The span is stored encrypted and Base64-encoded; it is decrypted with a key from the
            // device Android ID. If this fails, maxDays stays "0", and the end picker then allows
            // only the start day.
            String encryptedDays = MyApplication.getInstance().getDatabase().getConfigDao().getRetLoanPenCollect();
            maxDays =  AesCrypto.decrypt(Base64.decode(encryptedDays.getBytes(), Base64.DEFAULT), AppHelper.getAndroidId((Context) activity));
        }
        catch (Exception e){
            // keeps the previous value
        }

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        lpauTab = (RelativeLayout) view.findViewById(R.id.RlLpauTab);
        apbTab = (RelativeLayout) view.findViewById(R.id.RlApbTab);
        dthTab = (RelativeLayout) view.findViewById(R.id.RlDTHTab);
        lpauName = (TextView) view.findViewById(R.id.TvLpauName);
        apbName = (TextView) view.findViewById(R.id.TvApbName);
        dthName = (TextView) view.findViewById(R.id.TvDTHName);

        actionLayout = (LinearLayout) view.findViewById(R.id.llyAction);
        titleText = (TextView) view.findViewById(R.id.txtTitle);
        calendarLayout = (RelativeLayout) view.findViewById(R.id.RlCalender);


        searchContainer = (RelativeLayout) view.findViewById(R.id.Rl_search);

        searchView = (RelativeLayout) view.findViewById(R.id.Rl_searchView);
        searchCancelButton = (RelativeLayout) view.findViewById(R.id.Rl_search_cancel);
        searchEdit = (EditText) view.findViewById(R.id.Ed_search);

        // Without a network, no config is loaded and no tab fragment is opened until a tab is
        // clicked.
        if (AppHelper.isNetworkAvailable((Context) activity)) {
            fetchTabConfig();
        }else {
            AppHelper.showShortLowerToast(activity, "Kindly check your internet connection..!");
        }



        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.loancollection));
        actionLayout.setVisibility(View.VISIBLE);


        // setListener
        lpauTab.setOnClickListener(this);
        apbTab.setOnClickListener(this);
        dthTab.setOnClickListener(this);

        actionLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);


        searchContainer.setOnClickListener(this);
        searchCancelButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke broadcasts the whole text in upper case under the
                // "com.search.loan" action with the "search" extra; receivers filter on that.
                String searchKey = searchEdit.getText().toString().toUpperCase(Locale.getDefault());
                Intent intent = new Intent();
                intent.putExtra("search", searchKey);
                intent.setAction("com.search.loan");
                activity.sendBroadcast(intent);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * The host must be MainActivity or the cast throws; it also serves as the BooleanCallback for
     * the search bar.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) context;
        searchBarController = this.activity;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus.
     */
    private void hideKeyboard() {

        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Replaces any earlier menu with the authentication menu and hides its settings item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_authentication, menu);
        menu.findItem(R.id.action_settings).setVisible(false);


    }

    /**
     * Called by the child tab fragment; INVISIBLE rather than GONE keeps the search button's space
     * in the layout.
     */
    @Override
    public void onDataChanged(boolean value) {

        searchContainer.setVisibility(value ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Routes clicks from the tabs, the action layout, the calendar and the search controls, all of
     * which register this fragment as listener in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.RlLpauTab:
                selectLpauTab();
                break;
            case R.id.RlApbTab:
                selectApbTab();
                break;
            case R.id.RlDTHTab:
                selectDthTab();
                break;
            case R.id.llyAction:
                searchBarController.onResult(true);
                break;

            case R.id.RlCalender:
                showLoanCollectionDialog();
                break;
            case R.id.Rl_search:
                searchView.setVisibility(View.VISIBLE);
                break;
            // Clearing the text also fires the watcher, which broadcasts an empty search.
            case R.id.Rl_search_cancel:
                hideKeyboard();
                searchEdit.setText("");
                searchView.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }
}
