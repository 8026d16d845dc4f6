/*
 * Lets a distributor review retailer consent records for one loan type (LAPU, APB or DTH, taken
 * from the arguments). The distributor can approve or revoke consent, raise amounts and change
 * eligibility, and a submission needs an OTP, plus a WPIN for APB. fetchRetailerConsents caches
 * the server records in retailerConsents and builds lapuList (LAPU, DTH) or apbList (APB) for the
 * current tab, and applyConsentFilter rebuilds those lists from the cache without a network call.
 * Confirm runs validateSelection, then an OTP request, then submitConsentChange, and
 * refreshRetailers merges updated records back into the cache. Every request is time-stamped JSON,
 * AES-encrypted, Base64-encoded and wrapped by AppHelper.buildRequestJson.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.AutoRefillConRetWiseListReq;
import dradalix.lantalio.com.dradalix.model.AutoRefillConsentListingResult;
import dradalix.lantalio.com.dradalix.model.AutoRefillRetConsentDet;
import dradalix.lantalio.com.dradalix.model.LapumCashRetConstentsPojo;
import dradalix.lantalio.com.dradalix.model.RetLoanAuditReq;
import dradalix.lantalio.com.dradalix.model.RetLoanAuditResponseResult;
import dradalix.lantalio.com.dradalix.model.RetLoanConsAuditList;
import dradalix.lantalio.com.dradalix.model.RetLoanConsentResult;
import dradalix.lantalio.com.dradalix.model.RetLoanDTHLapuOtpRequest;
import dradalix.lantalio.com.dradalix.model.RetLoanEligibleMarkReq;
import dradalix.lantalio.com.dradalix.model.RetLoanEligibleMarkResult;
import dradalix.lantalio.com.dradalix.model.RetLoanLapuConsentReq;
import dradalix.lantalio.com.dradalix.model.RetLoanMCASHConsentReq;
import dradalix.lantalio.com.dradalix.model.RetLoanMCashOTP;
import dradalix.lantalio.com.dradalix.model.RetLoanOTPResult;
import dradalix.lantalio.com.dradalix.model.RetLoanRetailersReq;
import dradalix.lantalio.com.dradalix.model.RetLoanRetailersRes;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.retrofit.RetryingCallback;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;
import dradalix.lantalio.com.dradalix.widgets.MySpinner;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the three tab headers, the Confirm row, the select-all row and
 * both terms links. All of them are registered at the end of initViews and dispatched by view id
 * in onClick.
 */
public class RetailerConsentFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    private Activity activity;
    private RestApiUrlService apiService;
    private CoordinatorLayout coordinateLayout;
    private RelativeLayout rlApproved, rlDistiPending, rlRetPending;
    private TextView tvApproved, tvDistiPending, tvRetPending;
    private RecyclerView recyclerView;
    private RelativeLayout rlConfirm;
    private TextView tvNoData;
    private LinearLayout contentLayout;
    /**
     * The parent fragment, set in onAttach. It receives true right after rows are drawn, and false
     * when a request starts, a list comes out empty or the tabs are disabled.
     */
    private ProgressListener progressListener;
    private CardView cardProgress;
    private ConsentListAdapter consentAdapter;
    private LoadingDialog progressHelper;
    /**
     * The most recent call started by the consent fetch, the LAPU or mCash OTP request, or the
     * audit-trail request. fetchRetailerConsents cancels it before starting a new fetch, and
     * onDestroyView cancels it. The DTH OTP, submit, eligibility and refresh calls are enqueued
     * directly and are not held here.
     */
    private Call<ResponseBody> currentCall;
    private CheckBox checkAgree;
    private LinearLayout agreeLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout selectAllLayout;
    private TextView tvSelectAll;
    private MySpinner filterSpinner;
    private RelativeLayout layoutTopPart;
    private RelativeLayout spinnerLayout;
    private RelativeLayout rlTermsAndConditions;
    private LinearLayout tabLayout;
    /**
     * Replaced after each successful audit-trail response with only the entries whose source
     * matches the loan type, then read by showAuditDialog.
     */
    private List<RetLoanConsAuditList> auditList;
    private LinearLayout dthAgreeLayout;
    private CheckBox dthCheckAgree;
    private RelativeLayout rlDthTermsAndConditions;
    /**
     * Listens for the "com.search.consents" broadcast. It is registered on the activity in
     * onCreateView and unregistered in onDestroyView, so those two steps must stay paired.
     */
    private BroadcastReceiver statusReceiver;
    private TextView tvAgreeTnC;

    /**
     * Spinner entries for tab D. The spinner listener switches on these exact strings and stores
     * 0, 1 or 2 in selectedFilterIndex, so the order here must match those indices, and renaming
     * an entry needs the matching case label renamed too.
     */
    String[] filterOptions = {"New Retailers", "Revised Auto Refill Limits", "Existing Retailers"};

    /**
     * Rows shown for LAPU and DTH. A new adapter is built on this list object after each rebuild,
     * and positions reported by the adapter are mapped back into it by toOriginalIndex.
     */
    List<LapumCashRetConstentsPojo> lapuList;
    /**
     * Full copy of lapuList taken after each rebuild that produced rows. The spinner listener
     * refills lapuList from here before narrowing it, so each filter starts from the whole tab-D
     * list.
     */
    List<LapumCashRetConstentsPojo> lapuBackupList;
    /**
     * Same roles as the two lists above, for APB.
     */
    List<LapumCashRetConstentsPojo> apbList;
    List<LapumCashRetConstentsPojo> apbBackupList;
    /**
     * MSISDNs of retailers whose current consent has both distributor and retailer APPROVED,
     * collected on each tab-D build. Rows for these retailers get greenenable true, which the
     * "Revised Auto Refill Limits" filter selects.
     */
    List<String> lapuGreenMsisdns;
    List<String> apbGreenMsisdns;
    /**
     * Raw records from the last successful fetch. applyConsentFilter rebuilds every tab from this
     * cache, and refreshRetailers replaces entries in place by retailer MSISDN. It stays null
     * until a fetch succeeds, and applyConsentFilter then shows "No Records Available".
     */
    List<AutoRefillRetConsentDet> retailerConsents = null;
    private String loanType = "";
    /**
     * Counts of rows to submit. validateSelection recomputes them before the Confirm checks read
     * them and compare them with 101, and a successful submit resets them to 0.
     */
    private int lapuSelectedCount = 0, apbSelectedCount = 0;
    /**
     * Decrypted in initViews from the stored login record; decryptField returns an empty string if
     * decryption fails. It is sent as the distributor in the OTP, consent, eligibility, audit and
     * refresh requests, and shown in the OTP dialogs.
     */
    private String distributorMsisdn = "";
    /**
     * otpCode, otpToken and pendingAttempts come from a successful LAPU or DTH OTP response, and
     * otpToken goes into the LAPU/DTH consent payload. verificationToken comes from the mCash OTP
     * response and is sent as the APB payload's OTP token.
     */
    private String otpCode = "", otpToken = "", pendingAttempts = "", verificationToken = "";
    /**
     * Current tab: "A" (RlApproved), "D" (RlDistipending) or "R" (RlRetPending), set in onClick.
     * It starts at "D", the tab fetched first, and the spinner filter acts only while it is "D".
     */
    private String consentTab = "D";
    /**
     * Decrypted string read from config in initViews and parsed with Integer.valueOf inside
     * selectAll. It keeps "0" if decryption throws.
     */
    private String selectionLimit = "0";
    /**
     * Set only by validateSelection. hasPendingChanges means some tab-D row's consent differs from
     * its loaded state. hasChanges means at least one row can be submitted: such a tab-D row with
     * a positive suggested amount, or in tab A an APPROVED row whose threshold was edited.
     */
    private boolean hasChanges = false, hasPendingChanges = false;

    /**
     * Filter position reapplied through filterSpinner.setSelection after each tab-D rebuild, so a
     * refetch or cache rebuild keeps the chosen filter. A click on the tab-D header resets it to
     * 0.
     */
    private int selectedFilterIndex = 0;
    /**
     * Argument "tabenable". The value "N" (any case) hides the tabs and spinner and skips the
     * first fetch.
     */
    private String tabEnable = "";
    /**
     * Argument "Fse_Number", sent in the consent fetch request and in the refresh request after a
     * submit.
     */
    private String fseMsisdn = "";

    /**
     * MSISDNs of the retailers included in the last submitted payload. submitConsentChange clears
     * it first, buildConsentPayload fills it, and refreshRetailers sends it to reload just those
     * retailers.
     */
    private List<String> selectedMsisdns = new ArrayList<>();

    /**
     * Inflates the layout and runs initViews, which may already start the first fetch. Then it
     * registers the search broadcast receiver and the tab-D filter listener. The listener reads
     * the backup lists, so it depends on initViews having created them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ret_whitelist_fetch_remove, container, false);
        initViews(rootView);

        IntentFilter statusIntentFilter = new IntentFilter();
        // Only this one action is registered. The sender must put the query text in the "search"
        // extra.
        statusIntentFilter.addAction("com.search.consents");

        // Forwards the "search" extra to the adapter's filter. Before the first list with rows has
        // been built, consentAdapter is null and the broadcast is ignored.
        statusReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (consentAdapter != null)
                    consentAdapter.filter(intent.getStringExtra("search"));

            }
        };

        // Registered on the activity, not the fragment, so it outlives the view unless
        // onDestroyView unregisters it.
        activity.registerReceiver(statusReceiver, statusIntentFilter);

        // Each tab-D rebuild calls filterSpinner.setSelection(selectedFilterIndex), so this
        // listener is what narrows a freshly built list to the remembered filter.
        filterSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("--tester spinner hit-------------------");
                // Filtering applies to tab D only. In tabs A and R a selection event changes
                // nothing.
                if (consentTab.equals("D")) {
                    List<LapumCashRetConstentsPojo> filteredList = new ArrayList<>();
                    String msg = "";
                    // Restores the full tab-D lists from the backups first. Example: the backup
                    // has 10 rows and "New Retailers" keeps 3; choosing "Existing Retailers" next
                    // filters all 10 again, not those 3.
                    lapuList.clear();
                    apbList.clear();
                    lapuList.addAll(lapuBackupList);
                    apbList.addAll(apbBackupList);
                    // The case is chosen by the spinner item's text, not its position, so the
                    // labels in filterOptions and the case strings must agree.
                    String selectedFilter = filterSpinner.getItemAtPosition(i).toString();
                    switch (selectedFilter) {
                        // New Retailers keeps migrated rows that are not green. With the next two
                        // cases every row falls into exactly one filter: green rows go to Revised,
                        // non-green migrated rows here, and non-green unmigrated rows to Existing.
                        case "New Retailers":
                            msg = "New Retailers";
                            selectedFilterIndex = 0;
                            // LAPU and DTH share lapuList, so DTH takes this branch too. Only the
                            // list for the current loan type is narrowed; the other keeps its
                            // restored contents.
                            if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
                                for (int j = 0; j < lapuList.size(); j++) {
                                    if (lapuList.get(j).isMigrated() && !lapuList.get(j).isGreenenable()) {
                                        filteredList.add(lapuList.get(j));
                                    }
                                }
                                lapuList.clear();
                                lapuList.addAll(filteredList);
                            } else if (loanType.equalsIgnoreCase("APB")) {
                                for (int j = 0; j < apbList.size(); j++) {
                                    if (apbList.get(j).isMigrated() && !apbList.get(j).isGreenenable()) {
                                        filteredList.add(apbList.get(j));
                                    }
                                }
                                apbList.clear();
                                apbList.addAll(filteredList);
                            }
                            break;
                        // Revised Auto Refill Limits keeps every green row, whether migrated or
                        // not.
                        case "Revised Auto Refill Limits":
                            msg = "Revised Auto Refill Limits";
                            selectedFilterIndex = 1;
                            if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
                                for (int j = 0; j < lapuList.size(); j++) {
                                    if (lapuList.get(j).isGreenenable()) {
                                        filteredList.add(lapuList.get(j));
                                    }
                                }
                                lapuList.clear();
                                lapuList.addAll(filteredList);
                            } else if (loanType.equalsIgnoreCase("APB")) {
                                for (int j = 0; j < apbList.size(); j++) {
                                    if (apbList.get(j).isGreenenable()) {
                                        filteredList.add(apbList.get(j));
                                    }
                                }
                                apbList.clear();
                                apbList.addAll(filteredList);
                            }
                            break;
                        // Existing Retailers keeps rows that are neither migrated nor green.
                        case "Existing Retailers":
                            msg = "Existing Retailers";
                            selectedFilterIndex = 2;
                            if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
                                for (int j = 0; j < lapuList.size(); j++) {
                                    if (!lapuList.get(j).isMigrated() && !lapuList.get(j).isGreenenable()) {
                                        filteredList.add(lapuList.get(j));
                                    }
                                }
                                lapuList.clear();
                                lapuList.addAll(filteredList);
                            } else if (loanType.equalsIgnoreCase("APB")) {
                                for (int j = 0; j < apbList.size(); j++) {
                                    if (!apbList.get(j).isMigrated() && !apbList.get(j).isGreenenable()) {
                                        filteredList.add(apbList.get(j));
                                    }
                                }
                                apbList.clear();
                                apbList.addAll(filteredList);
                            }
                            break;
                    }
                    // The empty check reads filteredList, which also stays empty when loanType
                    // matches none of the three types. Example: with no migrated non-green rows,
                    // "New Retailers not Available" is shown and the list, select-all row and
                    // bottom bar are hidden.
                    if (filteredList.size() == 0) {
                        tvNoData.setText(msg + " not Available");
                        tvNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        selectAllLayout.setVisibility(View.GONE);
                        progressListener.setLoading(false);
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        progressListener.setLoading(true);
                        selectAllLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    // The adapter receives filteredList, and lapuList or apbList now holds the
                    // same item objects, so toOriginalIndex can find an adapter item in the
                    // fragment's list.
                    if (consentAdapter != null)
                        consentAdapter.updateItems(filteredList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity and the object from getParentFragment() must implement ProgressListener;
        // otherwise either cast throws ClassCastException.
        activity = (MainActivity) context;
        // onAttach runs before onCreateView in the fragment lifecycle, so this listener is set
        // before initViews calls setLoading.
        progressListener = (ProgressListener) getParentFragment();
    }

    /**
     * Reads the arguments and stored settings, binds the views and fills the filter spinner. Then
     * it decides whether the tabs are shown, starts the first fetch for tab D and registers the
     * click listeners.
     */
    private void initViews(View view) {

        // Without arguments, loanType, tabEnable and fseMsisdn keep their empty defaults; an empty
        // tabEnable takes the else branch below and fetches.
        if (getArguments() != null) {
            loanType = getArguments().getString("Loantype");
            tabEnable = getArguments().getString("tabenable");
            fseMsisdn = getArguments().getString("Fse_Number");
        }

        // All six lists are created here, before any fetch, so the spinner listener and the
        // response callbacks can clear and fill them without null checks.
        lapuList = new ArrayList<>();
        apbList = new ArrayList<>();
        lapuBackupList = new ArrayList<>();
        apbBackupList = new ArrayList<>();
        lapuGreenMsisdns = new ArrayList<>();
        apbGreenMsisdns = new ArrayList<>();

        // One loading dialog, reused by every request. Each request shows it and each callback
        // dismisses it.
        progressHelper = new LoadingDialog(activity);
        // One service instance per view, shared by every request in this fragment.
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);

        coordinateLayout = view.findViewById(R.id.coordinateLayout);
        rlApproved = view.findViewById(R.id.RlApproved);
        rlDistiPending = view.findViewById(R.id.RlDistipending);
        rlRetPending = view.findViewById(R.id.RlRetPending);
        tvApproved = view.findViewById(R.id.TvApproved);
        tvDistiPending = view.findViewById(R.id.TvDistipending);
        tvRetPending = view.findViewById(R.id.TvRetPending);
        recyclerView = view.findViewById(R.id.RcvLpau);
        rlConfirm = view.findViewById(R.id.RlConfirm);
        tvNoData = view.findViewById(R.id.TvNoData);
        contentLayout = view.findViewById(R.id.LlContentView);
        cardProgress = view.findViewById(R.id.cardProgress);
        checkAgree = view.findViewById(R.id.checkAgree);
        agreeLayout = view.findViewById(R.id.Llagreepart);
        bottomLayout = view.findViewById(R.id.llyBottom);
        selectAllLayout = view.findViewById(R.id.Rlselectall);
        tvSelectAll = view.findViewById(R.id.Tvselectall);
        filterSpinner = view.findViewById(R.id.spfiltter);
        layoutTopPart = view.findViewById(R.id.RlLayouttopPart);
        spinnerLayout = view.findViewById(R.id.RlSpinnerLayout);
        rlTermsAndConditions = view.findViewById(R.id.RlTandC);
        tabLayout = view.findViewById(R.id.llTab);
        dthAgreeLayout = view.findViewById(R.id.Lldthagreepart);
        dthCheckAgree = view.findViewById(R.id.dthcheckAgree);
        rlDthTermsAndConditions = view.findViewById(R.id.dthRlTandC);
        tvAgreeTnC = view.findViewById(R.id.Tv_IagreeTnC);

        // The select-all click compares this label with "Select All" to pick a direction, so this
        // initial text makes the first click approve.
        tvSelectAll.setText("Select All");

        // The adapter's item order is the order of filterOptions, which the stored
        // selectedFilterIndex relies on.
        ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.spinner_item, filterOptions);

        filterSpinner.setAdapter(arrayAdapter);

        // The login record keeps the distributor contact encrypted. decryptField decodes it using
        // the device's Android ID as the key input.
        distributorMsisdn = decryptField(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_contact());

        // The selection limit is stored Base64-encoded and AES-encrypted with the Android ID. Any
        // failure is only logged, and selectionLimit keeps "0".
        try {
            byte[] selecLimit = Base64.decode(MyApplication.getInstance().getDatabase().getConfigDao().getLoanSelectLimit().getBytes(), Base64.DEFAULT);
            selectionLimit = AesCrypto.decrypt(selecLimit, AppHelper.getAndroidId(activity));
        } catch (Exception e) {
            Log.e("LoanSelectionLimit", String.valueOf(e.getLocalizedMessage()));
        }

        // "N" leaves only "Currently not Available" visible. Otherwise the tabs and spinner show
        // and tab D is fetched when a network is available; without one, a toast appears and no
        // request is made.
        if (tabEnable.equalsIgnoreCase("N")) {
            tabLayout.setVisibility(View.GONE);
            spinnerLayout.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("Currently not Available");
            bottomLayout.setVisibility(View.GONE);
            progressListener.setLoading(false);
        } else {

            tabLayout.setVisibility(View.VISIBLE);
            spinnerLayout.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);

            if (AppHelper.isNetworkAvailable(activity)) {
                fetchRetailerConsents(loanType, consentTab);
            } else {
                AppHelper.showShortToast(activity, "Kindly check your internet connection..!");
            }

        }

        // DTH adds a second agreement checkbox with its own terms link. onClick requires both
        // boxes to be checked for DTH.
        if (loanType.equalsIgnoreCase("DTH")) {
            tvAgreeTnC.setText("I Agree to the Auto Refill Terms and Conditions");
            dthAgreeLayout.setVisibility(View.VISIBLE);
        } else {
            tvAgreeTnC.setText("I Agree to the Terms and Conditions");
            dthAgreeLayout.setVisibility(View.GONE);
        }

        // All seven views are handled in onClick by view id.
        rlApproved.setOnClickListener(this);
        rlDistiPending.setOnClickListener(this);
        rlRetPending.setOnClickListener(this);
        rlConfirm.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        rlTermsAndConditions.setOnClickListener(this);
        rlDthTermsAndConditions.setOnClickListener(this);

    }

    /**
     * Loads all consent records for the loan type, keeps them in retailerConsents, builds the list
     * for the given tab and then attaches the adapter listeners. The per-tab selection rules are
     * the same as in applyConsentFilter, which works from the cached records instead.
     */
    private void fetchRetailerConsents(String loanType, String tab) {

        // Cancels the previously tracked call when it has been executed, before this fetch
        // replaces it in currentCall.
        if (currentCall != null) {
            if (currentCall.isExecuted()) {
                currentCall.cancel();
            }
        }

        // The dialog cannot be cancelled by the user. It is dismissed in onFailure and in both
        // outcome branches of onResponse.
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();

        // The list and bottom bar stay hidden until a non-empty result is drawn, and the parent is
        // told no list is showing.
        recyclerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        progressListener.setLoading(false);

        String jsonRequestString = "";
        String requestSecurityData = "";
        String timeStamp = String.valueOf(System.currentTimeMillis());
        try {
            // The loan type maps to the server type: LAPU to LAPU, APB to MCASH, DTH to DTH_LAPU.
            // Any other value sends no type field.
            JSONObject requestObject = new JSONObject();
            requestObject.put("time_stamp", timeStamp);
            requestObject.put("fseMsisdn", fseMsisdn);

            if (loanType.equalsIgnoreCase("LAPU")) {
                requestObject.put("type", "LAPU");
            } else if (loanType.equalsIgnoreCase("APB")) {
                requestObject.put("type", "MCASH");
            } else if (loanType.equalsIgnoreCase("DTH")) {
                requestObject.put("type", "DTH_LAPU");
            }

            // If building or encrypting throws, the error is only logged and jsonRequestString
            // stays empty, so the request still goes out with an empty JSON body.
            byte[] encryptedByes = AesCrypto.encrypt(requestObject.toString(), AppHelper.getInstance().getEncryptionKey());
            requestSecurityData = android.util.Base64.encodeToString(encryptedByes, android.util.Base64.DEFAULT);

            //create json request body
            jsonRequestString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), requestSecurityData);
        } catch (Exception e) {
            Log.e("retailer_loan_fetch", String.valueOf(e.getLocalizedMessage()));
        }
        // Every request in this fragment is posted this way, as a JSON body holding the session
        // key and the encrypted payload.
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonRequestString);

        currentCall = apiService.fetchRetailerLoan(requestBody);
        // The callback wraps currentCall. onFailure only dismisses the dialog, leaving the list
        // hidden with no message.
        currentCall.enqueue(new RetryingCallback<ResponseBody>(currentCall) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // consentListingResult stays null unless parsing succeeds, and the failure branch
                // checks it before reading its message.
                AutoRefillConsentListingResult consentListingResult = null;
                boolean isSucess = false;
                try {

                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        // An empty body is reported through uploadErrorDetails and treated as a
                        // failure.
                        if (responseStr == null || responseStr.equals("")) {
                            isSucess = false;
                            AppHelper.uploadErrorDetails(activity, "", "invaild Response");
                        } else {
                            // A plain-text "Bad Request" body is not decrypted; it opens the
                            // security alert dialog and counts as a failure.
                            if (responseStr.equalsIgnoreCase("Bad Request")) {
                                isSucess = false;
                                AppHelper.showMessageDialog(activity,
                                        activity.getResources().getString(R.string.sec_alert),
                                        activity.getResources().getString(R.string.sec_alert_response));
                            } else {

                                // This first decryption only feeds the logged length. The body is
                                // decrypted again below for parsing.
                                String temp = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()), AppHelper.getInstance().getEncryptionKey());
                                System.out.println("---------Raw Response------" + temp.length());

                                ObjectMapper mapper = new ObjectMapper();
                                consentListingResult = mapper.readValue(
                                        AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()),
                                                AppHelper.getInstance().getEncryptionKey()), AutoRefillConsentListingResult.class);
                                // Success needs resultCode 0 and a non-empty retailerConsents
                                // list, so an empty list ends up as "No Records Available", like
                                // any failure.
                                if (consentListingResult != null && consentListingResult.getResultCode() == 0 &&
                                        consentListingResult.getRetailerConsents() != null && consentListingResult.getRetailerConsents().size() > 0)
                                    isSucess = true;
                                else
                                    isSucess = false;
                            }
                        }
                    } else {
                        isSucess = false;
                        AppHelper.uploadErrorDetails(activity, "", "invaild Response");
                    }
                } catch (Exception e) {
                    // Any decryption or parse error is logged and uploaded, with "null" sent when
                    // the exception has no message.
                    isSucess = false;
                    Log.e("retailer_loan_fetch", String.valueOf(e.getLocalizedMessage()));
                    if (e.getLocalizedMessage() != null)
                        AppHelper.uploadErrorDetails(activity, "", e.getLocalizedMessage());
                    else
                        AppHelper.uploadErrorDetails(activity, "", "null");
                }

                // The agreement boxes are cleared after each fetch, so the user must agree again
                // before confirming a freshly loaded list.
                checkAgree.setChecked(false);
                dthCheckAgree.setChecked(false);

                // Backups are cleared here and refilled below only when the built list has rows,
                // so the spinner never restores rows from an earlier load.
                lapuBackupList.clear();
                apbBackupList.clear();

                if (isSucess) {
                    rlConfirm.setVisibility(View.VISIBLE);
                    agreeLayout.setVisibility(View.VISIBLE);

                    // Kept for applyConsentFilter and refreshRetailers, which reuse these records
                    // without another full fetch.
                    retailerConsents = consentListingResult.getRetailerConsents();

                    if ((loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH"))) {
                        // Tab A keeps only retailers whose current consent has both distributor
                        // and retailer APPROVED. All four amount fields start at the current
                        // threshold, so validateSelection sees no change until the threshold is
                        // edited.
                        if (tab.equalsIgnoreCase("A")) {
                            lapuList.clear();
                            for (int i = 0; i < retailerConsents.size(); i++) {
                                if (retailerConsents.get(i).getConsent() != null &&
                                        retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED") &&
                                        retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                    LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                                    lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                                    lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                                    // retState holds the loaded distributor consent. A later
                                    // toggle that makes distributorConsent differ from it is how
                                    // changed rows are recognised.
                                    lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                    lapuPojo.setTabState("A");
                                    lapuPojo.setGreenenable(false);
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuList.add(lapuPojo);
                                }
                            }
                            selectAllLayout.setVisibility(View.VISIBLE);
                        } else if (tab.equalsIgnoreCase("D")) {
                            lapuList.clear();
                            lapuGreenMsisdns.clear();
                            for (int i = 0; i < retailerConsents.size(); i++) {
                                if (retailerConsents.get(i).getConsent() != null &&
                                        retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED") &&
                                        retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                    lapuGreenMsisdns.add(retailerConsents.get(i).getRetailerMsisdn());
                                }
                            }
                            for (int i = 0; i < retailerConsents.size(); i++) {
                                LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                                lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                                lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                                lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                                lapuPojo.setTabState("D");
                                if (lapuGreenMsisdns.size() > 0 && lapuGreenMsisdns.contains(retailerConsents.get(i).getRetailerMsisdn())) {
                                    lapuPojo.setGreenenable(true);
                                } else {
                                    lapuPojo.setGreenenable(false);
                                }
                                // A record with a current consent is handled below; one without it
                                // falls to the else branch, which reads only the pending consent.
                                if (retailerConsents.get(i).getConsent() != null) {
                                    String distStatus = retailerConsents.get(i).getConsent().getDistributorConsent();
                                    System.out.println("-------tab2-------DistiStatus---------------" + i + "\t" + distStatus);
                                    // With no pending consent, the row appears only when the
                                    // current distributor consent is not APPROVED, and all amounts
                                    // come from the current threshold.
                                    if (retailerConsents.get(i).getPendingConsent() == null) {
                                        if (!distStatus.equalsIgnoreCase("APPROVED")) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuList.add(lapuPojo);
                                        }
                                    } else {
                                        String pendDistStatus = retailerConsents.get(i).getPendingConsent().getDistributorConsent();
                                        System.out.println("-------tab2-------PendDistatus---------------" + i + "\t" + pendDistStatus);
                                        // When the current distributor consent is APPROVED, the
                                        // row appears only for a pending change the distributor
                                        // has not approved, with a pending threshold above 0.
                                        // Example: current 500, pending 800 → threshold and
                                        // orgthreshold 500, suggested and orgsuggested 800.
                                        if (distStatus.equalsIgnoreCase("APPROVED")) {
                                            if (!pendDistStatus.equalsIgnoreCase("APPROVED") && retailerConsents.get(i).getPendingConsent().getThreshold() > 0) {
                                                lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                                lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                                lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                                lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                                lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                                lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                                lapuList.add(lapuPojo);
                                            }
                                        } else {
                                            // When the current distributor consent is not
                                            // APPROVED, the row may first be added with current
                                            // values, if the current threshold is above 0.
                                            if (retailerConsents.get(i).getConsent().getThreshold() != null) {
                                                if (retailerConsents.get(i).getConsent().getThreshold() > 0) {
                                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                                    lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                    lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                    lapuList.add(lapuPojo);
                                                    System.out.println("-------tab2-------consetsent print---------------");
                                                }
                                            }
                                            // If the pending distributor consent is not APPROVED,
                                            // the same row object is overwritten with pending
                                            // values, and the identity check on the last element
                                            // stops a second add. Example: current 300 and pending
                                            // 600, both unapproved → one row with threshold 300
                                            // and suggested 600.
                                            if (!pendDistStatus.equalsIgnoreCase("APPROVED")) {
                                                lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                                lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                                lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                                lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                                lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                                lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                                if (lapuList.isEmpty() || lapuList.get(lapuList.size() - 1) != lapuPojo)
                                                    lapuList.add(lapuPojo);
                                            }
                                        }
                                    }
                                } else {
                                    // With no current consent, the row comes only from a pending
                                    // consent the distributor has not approved, and every amount
                                    // is taken from the pending threshold.
                                    if (retailerConsents.get(i).getPendingConsent() != null) {
                                        if (!retailerConsents.get(i).getPendingConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuList.add(lapuPojo);
                                        }
                                    }
                                }
                            }
                            // Tab D is the only tab that shows both the select-all row and the
                            // filter spinner.
                            selectAllLayout.setVisibility(View.VISIBLE);
                            spinnerLayout.setVisibility(View.VISIBLE);
                        } else if (tab.equalsIgnoreCase("R")) {
                            lapuList.clear();
                            for (int i = 0; i < retailerConsents.size(); i++) {
                                LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                                lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                                lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                                lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                                lapuPojo.setTabState("R");
                                lapuPojo.setGreenenable(false);
                                if (retailerConsents.get(i).getConsent() != null) {
                                    String disconsentStatus = retailerConsents.get(i).getConsent().getDistributorConsent();
                                    String retconsentStatus = retailerConsents.get(i).getConsent().getRetailerConsent();
                                    System.out.println("----tab3-----------DistiConsentStatus-----------------" + disconsentStatus);
                                    System.out.println("----tab3-----------RetConsentStatus-----------------" + retconsentStatus);
                                    // With no pending consent, the current consent decides. Tab-R
                                    // rows are never green.
                                    if (retailerConsents.get(i).getPendingConsent() == null) {
                                        if (retailerConsents.get(i).getConsent() != null) {
                                            if (retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")
                                                    && !retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                                lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                                lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                                lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                                lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                                lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuList.add(lapuPojo);
                                            }
                                        }
                                    } else {
                                        String pendDistConsentStatus = retailerConsents.get(i).getPendingConsent().getDistributorConsent();
                                        String pendRetConsentStatus = retailerConsents.get(i).getPendingConsent().getRetailerConsent();
                                        System.out.println("----tab3-----------DistiPendingConsentStatus-----------------" + pendDistConsentStatus);
                                        System.out.println("----tab3-----------RetPendingConsentStatus-----------------" + pendRetConsentStatus);
                                        // With a pending consent, the displayed threshold and
                                        // orgthreshold still come from the current consent, while
                                        // the suggested amounts come from the pending one.
                                        if (pendDistConsentStatus.equalsIgnoreCase("APPROVED") && !pendRetConsentStatus.equalsIgnoreCase("APPROVED")) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuList.add(lapuPojo);
                                        }
                                    }
                                } else {
                                    // With no current consent, the pending consent alone decides,
                                    // and all amounts come from its threshold.
                                    if (retailerConsents.get(i).getPendingConsent() != null) {
                                        if (retailerConsents.get(i).getPendingConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")
                                                && !retailerConsents.get(i).getPendingConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuList.add(lapuPojo);
                                        }
                                    }
                                }
                            }
                        }
                        System.out.println("--tester URL hit----------------------");
                        // With rows, the list is copied to the backup for the spinner and a new
                        // adapter is created on lapuList. The bottom bar shows except on tab R,
                        // which has no submit step, and on tab D the remembered filter is
                        // reapplied through the spinner.
                        if (lapuList != null && lapuList.size() > 0) {
                            lapuBackupList.addAll(lapuList);
                            tvNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            progressListener.setLoading(true);
                            // The adapter holds lapuList itself, so edits made through the
                            // listeners change the rows the payload is later built from.
                            consentAdapter = new ConsentListAdapter(activity, lapuList);
                            recyclerView.setAdapter(consentAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            if (!tab.equalsIgnoreCase("R"))
                                bottomLayout.setVisibility(View.VISIBLE);
                            if (tab.equalsIgnoreCase("D")) {
                                filterSpinner.setSelection(selectedFilterIndex);
                            }
                        } else {
                            // For an empty result, the select-all row and list are hidden. The
                            // spinner stays visible on tab D; the other tabs hide it.
                            selectAllLayout.setVisibility(View.GONE);
                            if (!tab.equals("D")) {
                                spinnerLayout.setVisibility(View.GONE);
                            }
                            recyclerView.setVisibility(View.GONE);
                            progressListener.setLoading(false);
                            tvNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("No Records Available");
                        }
                    } else if (loanType.equalsIgnoreCase("APB")) {
                        if (tab.equalsIgnoreCase("A")) {
                            apbList.clear();
                            for (int i = 0; i < retailerConsents.size(); i++) {
                                if (retailerConsents.get(i).getConsent() != null &&
                                        retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED") &&
                                        retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                    LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                                    lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                                    lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                                    lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                    lapuPojo.setTabState("A");
                                    lapuPojo.setGreenenable(false);
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    apbList.add(lapuPojo);
                                }
                            }
                            selectAllLayout.setVisibility(View.VISIBLE);
                        } else if (tab.equalsIgnoreCase("D")) {
                            apbList.clear();
                            apbGreenMsisdns.clear();
                            for (int i = 0; i < retailerConsents.size(); i++) {
                                if (retailerConsents.get(i).getConsent() != null &&
                                        retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED") &&
                                        retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                    apbGreenMsisdns.add(retailerConsents.get(i).getRetailerMsisdn());
                                }
                            }
                            for (int i = 0; i < retailerConsents.size(); i++) {
                                LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                                lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                                lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                                lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                                lapuPojo.setTabState("D");
                                if (apbGreenMsisdns.size() > 0 && apbGreenMsisdns.contains(retailerConsents.get(i).getRetailerMsisdn())) {
                                    lapuPojo.setGreenenable(true);
                                } else {
                                    lapuPojo.setGreenenable(false);
                                }
                                if (retailerConsents.get(i).getConsent() != null) {
                                    String distStatus = retailerConsents.get(i).getConsent().getDistributorConsent();
                                    if (retailerConsents.get(i).getPendingConsent() == null) {
                                        if (!distStatus.equalsIgnoreCase("APPROVED")) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            apbList.add(lapuPojo);
                                        }
                                    } else {
                                        String pendDistStatus = retailerConsents.get(i).getPendingConsent().getDistributorConsent();
                                        if (distStatus.equalsIgnoreCase("APPROVED")) {
                                            if (!pendDistStatus.equalsIgnoreCase("APPROVED") && retailerConsents.get(i).getPendingConsent().getThreshold() > 0) {
                                                lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                                lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                                lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                                lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                                lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                                lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                                apbList.add(lapuPojo);
                                            }
                                        } else {
                                            if (retailerConsents.get(i).getConsent().getThreshold() != null) {
                                                if (retailerConsents.get(i).getConsent().getThreshold() > 0) {
                                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                                    lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                    lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                    apbList.add(lapuPojo);
                                                }
                                            }
                                            if (!pendDistStatus.equalsIgnoreCase("APPROVED")) {
                                                lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                                lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                                lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                                lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                                lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                                lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                                if (apbList.isEmpty() || apbList.get(apbList.size() - 1) != lapuPojo)
                                                    apbList.add(lapuPojo);
                                            }
                                        }
                                    }
                                } else {
                                    if (retailerConsents.get(i).getPendingConsent() != null) {
                                        if (!retailerConsents.get(i).getPendingConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            apbList.add(lapuPojo);
                                        }
                                    }
                                }
                            }
                            selectAllLayout.setVisibility(View.VISIBLE);
                            spinnerLayout.setVisibility(View.VISIBLE);
                        } else if (tab.equalsIgnoreCase("R")) {
                            apbList.clear();
                            for (int i = 0; i < retailerConsents.size(); i++) {
                                LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                                lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                                lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                                lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                                lapuPojo.setTabState("R");
                                lapuPojo.setGreenenable(false);
                                if (retailerConsents.get(i).getConsent() != null) {
                                    String disconsentStatus = retailerConsents.get(i).getConsent().getDistributorConsent();
                                    String retconsentStatus = retailerConsents.get(i).getConsent().getRetailerConsent();
                                    if (retailerConsents.get(i).getPendingConsent() == null) {
                                        if (retailerConsents.get(i).getConsent() != null) {
                                            if (retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")
                                                    && !retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                                lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                                lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                                lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                                lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                                lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                                apbList.add(lapuPojo);
                                            }
                                        }
                                    } else {
                                        String pendDistConsentStatus = retailerConsents.get(i).getPendingConsent().getDistributorConsent();
                                        String pendRetConsentStatus = retailerConsents.get(i).getPendingConsent().getRetailerConsent();
                                        if (pendDistConsentStatus.equalsIgnoreCase("APPROVED") && !pendRetConsentStatus.equalsIgnoreCase("APPROVED")) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            apbList.add(lapuPojo);
                                        }
                                    }
                                } else {
                                    if (retailerConsents.get(i).getPendingConsent() != null) {
                                        if (retailerConsents.get(i).getPendingConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")
                                                && !retailerConsents.get(i).getPendingConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                            apbList.add(lapuPojo);
                                        }
                                    }
                                }
                            }
                        }
                        // Drawing follows the same rules as for LAPU/DTH: backup copy, new
                        // adapter, bottom bar except on tab R, spinner reapplied on tab D.
                        if (apbList != null && apbList.size() > 0) {
                            apbBackupList.addAll(apbList);
                            tvNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            progressListener.setLoading(true);
                            consentAdapter = new ConsentListAdapter(activity, apbList);
                            recyclerView.setAdapter(consentAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            if (!tab.equalsIgnoreCase("R"))
                                bottomLayout.setVisibility(View.VISIBLE);
                            if (tab.equals("D")) {
                                filterSpinner.setSelection(selectedFilterIndex);
                            }
                        } else {
                            selectAllLayout.setVisibility(View.GONE);
                            if (!tab.equals("D")) {
                                spinnerLayout.setVisibility(View.GONE);
                            }
                            recyclerView.setVisibility(View.GONE);
                            progressListener.setLoading(false);
                            tvNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("No Records Available");
                        }
                    }

                    // Dismissed only after the list is drawn, so the dialog covers the rebuild.
                    progressHelper.dismiss();

                    // Listeners are set on whichever adapter is current. It is null only if no
                    // build has produced rows yet.
                    if (consentAdapter != null) {
                        setRetailerClickListener();
                        setConsentToggleListener();
                        setSwitchListener();
                    }
                } else {
                    // On failure, the list stays hidden and the server message is shown unless it
                    // is "Success !" (any case).
                    progressListener.setLoading(false);
                    progressHelper.dismiss();
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText("No Records Available");
                    bottomLayout.setVisibility(View.GONE);
                    if (consentListingResult != null && consentListingResult.getMessage() != null) {
                        if (!consentListingResult.getMessage().equalsIgnoreCase("Success !"))
                            AppHelper.showShortToast(activity, "" + consentListingResult.getMessage());
                    } else
                        System.out.println("--------All the values are Null-----------------");
                }
            }
        });

    }

    /**
     * Implemented by the object returned from getParentFragment(). The fragment reports through it whether a list
     * is currently shown.
     */
    public interface ProgressListener {
        /**
         * Receives true when rows are drawn, and false when a request starts, a list comes out
         * empty or the tabs are disabled.
         */
        void setLoading(boolean isLoading);
    }

    /**
     * Handles the tab headers, Confirm, select-all and both terms links. A tab click recolours the
     * headers and rebuilds from cached records through applyConsentFilter, so switching tabs makes
     * no network call and drops unsubmitted edits.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Tab A hides the filter spinner and shows the bottom bar for submitting threshold
            // changes.
            case R.id.RlApproved:
                consentTab = "A";
                bottomLayout.setVisibility(View.VISIBLE);
                spinnerLayout.setVisibility(View.GONE);
                rlApproved.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                tvApproved.setTextColor(ContextCompat.getColor(activity, R.color.white));
                rlDistiPending.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                rlRetPending.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                tvDistiPending.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                tvRetPending.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                // The tab rebuild reads the cache filled by the last successful fetch, not fresh
                // server data.
                applyConsentFilter(loanType, consentTab);
                break;

            case R.id.RlDistipending:
                consentTab = "D";
                bottomLayout.setVisibility(View.VISIBLE);
                spinnerLayout.setVisibility(View.VISIBLE);
                rlApproved.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                tvApproved.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                rlDistiPending.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                tvDistiPending.setTextColor(ContextCompat.getColor(activity, R.color.white));
                rlRetPending.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                tvRetPending.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                // Resetting to 0 makes the rebuilt tab-D list open on "New Retailers".
                selectedFilterIndex = 0;
                applyConsentFilter(loanType, consentTab);
                break;

            case R.id.RlRetPending:
                consentTab = "R";
                // Tab R shows records only: no bottom bar, select-all row or filter.
                bottomLayout.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
                spinnerLayout.setVisibility(View.GONE);
                rlApproved.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                tvApproved.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                rlDistiPending.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                tvDistiPending.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                rlRetPending.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                tvRetPending.setTextColor(ContextCompat.getColor(activity, R.color.white));
                applyConsentFilter(loanType, consentTab);
                break;

            case R.id.RlConfirm:
                // validateSelection must run first. It recomputes hasChanges and the selected
                // counts that the checks below read.
                if (validateSelection(loanType) && hasChanges) {
                    // The main agreement box is required for every loan type before any OTP is
                    // requested.
                    if (checkAgree.isChecked()) {
                        if (AppHelper.isNetworkAvailable(activity)) {
                            if (loanType.equalsIgnoreCase("LAPU")) {
                                // Up to 100 selected rows are allowed: a count of 100 passes, and
                                // 101 shows the toast.
                                if (lapuSelectedCount < 101) {
                                    requestLapuOtp();
                                } else {
                                    AppHelper.showShortToast(activity, "Can't process morethen 100 Retailer at the time");
                                }
                            } else if (loanType.equalsIgnoreCase("APB")) {
                                if (apbSelectedCount < 101) {
                                    requestMcashOtp();
                                } else {
                                    AppHelper.showShortToast(activity, "Can't process Morethen 100 Retailer at the time");
                                }
                            } else if (loanType.equalsIgnoreCase("DTH")) {
                                // DTH also needs the Auto Refill agreement box before the DTH OTP
                                // is requested. The limit uses lapuSelectedCount, since DTH rows
                                // live in lapuList.
                                if (dthCheckAgree.isChecked()) {
                                    if (lapuSelectedCount < 101) {
                                        requestDthOtp();
                                    } else {
                                        AppHelper.showShortToast(activity, "Can't process morethen 100 Retailer at the time");
                                    }
                                } else {
                                    AppHelper.showShortToast(activity, "Please Agree the Terms and Conditions");
                                }

                            }
                        } else {
                            AppHelper.showShortToast(activity, "Kindly check your internet connection..!");
                        }
                    } else {
                        AppHelper.showShortToast(activity, "Please Agree the Terms and Conditions");
                    }

                } else {
                    // In tab D, no changed row gives the "enable" message. If changed rows exist
                    // but none has a suggested amount above 0, the invalid amount message is shown
                    // instead.
                    if (consentTab.equals("D")) {
                        if (!hasPendingChanges) {
                            AppHelper.showShortToast(activity, "Please enable the Retailer Consent");
                        } else if (hasChanges)
                            return;
                        else {
                            AppHelper.showShortToast(activity, "Can't allow invalid amount, Kindly enter the valid amount");
                        }
                    } else if (consentTab.equals("A")) {
                        AppHelper.showShortToast(activity, "You are not Made any Changes");
                    }
                }
                break;

            case R.id.Rlselectall:
                // The label doubles as the toggle state. "Select All" approves eligible rows and
                // flips the label; otherwise rows are revoked and the label flips back.
                if (tvSelectAll.getText().toString().equalsIgnoreCase("Select All")) {
                    selectAll("Select All");
                    tvSelectAll.setText("UnSelect All");
                } else {
                    selectAll("UnSelect All");
                    tvSelectAll.setText("Select All");
                }
                break;

            // The main terms dialog picks its layout by loan type.
            case R.id.RlTandC:
                showTermsDialog();
                break;

            case R.id.dthRlTandC:
                showDthTermsDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Requests a LAPU OTP; the encrypted body holds only a time stamp. On result 0 it keeps the
     * OTP fields and opens the OTP dialog, and otherwise it shows the server message or a
     * fallback.
     */
    private void requestLapuOtp() {

        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();

        String jsonRequestString = "";
        String requestSecurityData = "";
        String timeStamp = String.valueOf(System.currentTimeMillis());
        try {
            //create json body
            JSONObject requestObject = new JSONObject();
            requestObject.put("time_stamp", timeStamp);
            byte[] encryptedByes = AesCrypto.encrypt(requestObject.toString(), AppHelper.getInstance().getEncryptionKey());
            requestSecurityData = android.util.Base64.encodeToString(encryptedByes, android.util.Base64.DEFAULT);

            //create json request body
            jsonRequestString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), requestSecurityData);
        } catch (Exception e) {
            Log.e("retailer_loan_fetch", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonRequestString);
        // Tracked in currentCall, so leaving the view cancels it.
        currentCall = apiService.LoanconsentOtp(requestBody);
        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                RetLoanOTPResult otpResult = null;
                boolean isSucess = false;
                try {

                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        // An empty body is a failure without an upload, unlike the consent fetch.
                        if (responseStr == null || responseStr.length() <= 0) {
                            isSucess = false;
                        } else {
                            ObjectMapper mapper = new ObjectMapper();
                            otpResult = mapper.readValue(
                                    AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()),
                                            AppHelper.getInstance().getEncryptionKey()), RetLoanOTPResult.class);
                            // A null or non-zero result is a failure. If the response still
                            // parsed, its message feeds the toast.
                            if (otpResult.getResult() != null && otpResult.getResult() == 0)
                                isSucess = true;
                            else
                                isSucess = false;
                        }
                    } else {
                        isSucess = false;
                    }
                } catch (Exception e) {
                    isSucess = false;
                    Log.e("OtpRequestservice", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
                if (isSucess) {
                    // otpToken is read later by buildConsentPayload, so it must be set before the
                    // OTP dialog submits.
                    otpCode = otpResult.getResponse().getOtpCode();
                    otpToken = otpResult.getResponse().getOtpToken();
                    pendingAttempts = otpResult.getResponse().getPendingAttempts();
                    showOtpDialog("LAPU");
                } else {
                    AppHelper.showShortToast(activity, otpResult != null && otpResult.getMessage() != null ? otpResult.getMessage() : "Invaild Response Message");
                }
            }
        });

    }

    /**
     * Requests the DTH OTP. The distributor MSISDN and source DTH_LAPU are serialised to a JSON
     * string and nested under "request". Unlike the LAPU path, a failed response only dismisses
     * the dialog, with no message.
     */
    private void requestDthOtp() {
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();

        String requestSecurityData = "";
        String jsonRequestString = "";
        String timeStamep = String.valueOf(System.currentTimeMillis());
        try {
            RetLoanDTHLapuOtpRequest request = new RetLoanDTHLapuOtpRequest();
            request.setDistributorMsisdn(distributorMsisdn);
            request.setSource("DTH_LAPU");
            ObjectMapper mapper = new ObjectMapper();
            String reqStr = mapper.writeValueAsString(request);
            //create json body
            JSONObject requestObject = new JSONObject();
            requestObject.put("time_stamp", timeStamep);
            requestObject.put("request", reqStr);
            byte[] encryptedByes = AesCrypto.encrypt(requestObject.toString(), AppHelper.getInstance().getEncryptionKey());
            requestSecurityData = Base64.encodeToString(encryptedByes, Base64.DEFAULT);

            //create json request body
            jsonRequestString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), requestSecurityData);
        } catch (Exception e) {
            Log.e("DTHOtpRequestservice", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonRequestString);
        apiService.DTHLapuConsentOTPGen(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                RetLoanOTPResult otpResult = null;
                boolean isSucess = false;
                try {

                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        if (responseStr == null || responseStr.length() <= 0) {
                            isSucess = false;
                        } else {
                            ObjectMapper mapper = new ObjectMapper();
                            otpResult = mapper.readValue(
                                    AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()),
                                            AppHelper.getInstance().getEncryptionKey()), RetLoanOTPResult.class);
                            if (otpResult.getResult() != null && otpResult.getResult() == 0)
                                isSucess = true;
                            else
                                isSucess = false;
                        }
                    } else {
                        isSucess = false;
                    }
                } catch (Exception e) {
                    isSucess = false;
                    Log.e("OtpRequestservice", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
                // On success the same OTP fields as for LAPU are stored, and the dialog opens with
                // the DTH title.
                if (isSucess) {
                    otpCode = otpResult.getResponse().getOtpCode();
                    otpToken = otpResult.getResponse().getOtpToken();
                    pendingAttempts = otpResult.getResponse().getPendingAttempts();
                    showOtpDialog("DTH");
                }
            }
        });

    }

    /**
     * Requests the mCash OTP. On success it stores verificationToken, which buildConsentPayload
     * sends as the APB OTP token, and opens the OTP plus WPIN dialog.
     */
    private void requestMcashOtp() {

        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();

        String jsonRequestString = "";
        String requestSecurityData = "";

        String timeStamp = String.valueOf(System.currentTimeMillis());
        try {
            //create json body
            JSONObject requestObject = new JSONObject();
            requestObject.put("time_stamp", timeStamp);
            byte[] encryptedByes = AesCrypto.encrypt(requestObject.toString(), AppHelper.getInstance().getEncryptionKey());
            requestSecurityData = android.util.Base64.encodeToString(encryptedByes, android.util.Base64.DEFAULT);

            //create json request body
            jsonRequestString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), requestSecurityData);
        } catch (Exception e) {
            Log.e("retailer_loan_fetch", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonRequestString);
        // Tracked in currentCall, like the LAPU OTP request.
        currentCall = apiService.consentmcashOtp(requestBody);
        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                RetLoanMCashOTP mCashOTP = null;
                boolean isSucess = false;
                try {

                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        if (responseStr == null || responseStr.length() <= 0) {
                            isSucess = false;
                        } else {
                            ObjectMapper mapper = new ObjectMapper();
                            mCashOTP = mapper.readValue(
                                    AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()),
                                            AppHelper.getInstance().getEncryptionKey()), RetLoanMCashOTP.class);
                            if (mCashOTP.getResult() != null && mCashOTP.getResult() == 0)
                                isSucess = true;
                            else
                                isSucess = false;
                        }
                    } else {
                        isSucess = false;
                    }
                } catch (Exception e) {
                    isSucess = false;
                    Log.e("OtpRequestservice", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
                if (isSucess) {

                    verificationToken = mCashOTP.getVerificationToken();
                    showWpinDialog();

                } else {
                    // Uses the lower toast variant, showing the server message when present and a
                    // fallback otherwise.
                    AppHelper.showShortLowerToast(activity, mCashOTP != null && mCashOTP.getMessage() != null ? mCashOTP.getMessage() : "Invaild Response Message");
                }
            }
        });

    }

    /**
     * Collects the mCash OTP and WPIN for an APB submission. The checks run in order: OTP present,
     * WPIN present, then a trimmed WPIN of at least 4 characters ("12" is rejected, "1234"
     * passes).
     */
    private void showWpinDialog() {
        View view = View.inflate(activity, R.layout.dlg_ret_fetch_remove_lapu_wpin, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(view);
        // The dialog cannot be dismissed by tapping outside; only the close icon or a successful
        // submit closes it.
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog wpinDialog = builder.create();
        TextView tvDialog = (TextView) view.findViewById(R.id.txt_error);
        ImageView ivClose = (ImageView) view.findViewById(R.id.imgClose);
        final EditText edOtp = (EditText) view.findViewById(R.id.edtOTP);
        final EditText edWPin = (EditText) view.findViewById(R.id.edtMpin);
        RelativeLayout rlSubmit = (RelativeLayout) view.findViewById(R.id.rlySubmit);
        tvDialog.setText("Please type verification code sent to ".concat(distributorMsisdn + "."));
        rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edOtp.getText().toString().trim().length() == 0) {
                    AppHelper.showShortToast(activity, "Enter the mCash Otp");
                } else if (edWPin.getText().toString().trim().length() == 0) {
                    AppHelper.showShortToast(activity, "Enter the mCash Wpin");
                } else if (edWPin.getText().toString().trim().length() < 4) {
                    AppHelper.showShortToast(activity, "Invaild mCash Wpin");
                } else {
                    if (AppHelper.isNetworkAvailable(activity)) {
                        wpinDialog.dismiss();
                        // The dialog closes and submits only when a network is available. The
                        // untrimmed texts are passed on, and the WPIN goes into the APB payload as
                        // entered.
                        submitConsentChange("APB", edOtp.getText().toString(), edWPin.getText().toString());
                    } else {
                        AppHelper.showShortToast(activity, "Kindly check your internet connection..!");
                    }
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wpinDialog.dismiss();
            }
        });

        wpinDialog.show();
    }


    /**
     * Edits an amount for the row at an adapter position: the threshold in tab A, the suggested
     * amount in tab D. position counts within the adapter's filtered list and is mapped into
     * lapuList or apbList first.
     */
    private void showEditAmountDialog(int position, String existingAmount) {
        System.out.println("--------position--------------" + position);
        // Mapped once when the dialog opens. Every button action below reuses this index.
        final int pos = toOriginalIndex(position);
        System.out.println("-------after-position--------------" + pos);
        final Dialog editAmtDialog = new Dialog(activity);
        View view = View.inflate(activity, R.layout.dialog, null);
        editAmtDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editAmtDialog.setContentView(view);
        if (editAmtDialog.getWindow() != null) {
            editAmtDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        editAmtDialog.setCancelable(false);
        ImageView closeImage = (ImageView) view.findViewById(R.id.closeimgClose);
        final EditText dialogAmtText = (EditText) view.findViewById(R.id.dialogAmtText);
        dialogAmtText.requestFocus();
        TextView tvErrorMsg = (TextView) view.findViewById(R.id.txtErrorMsg);
        Button okBtn = (Button) view.findViewById(R.id.ok_btn);
        // The text the dialog opened with is kept for the rejection toast.
        final String amount = existingAmount;
        dialogAmtText.setText(existingAmount);
        dialogAmtText.setSelection(dialogAmtText.getText().length());
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close in tab A restores the threshold to orgthreshold. In tab D it writes the
                // current suggested amount back. Both then redraw the list.
                if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
                    if (consentTab.equals("A")) {
                        lapuList.get(pos).setThreshold(lapuList.get(pos).getOrgthreshold());
                        consentAdapter.notifyDataSetChanged();
                    } else if (consentTab.equals("D")) {
                        lapuList.get(pos).setSuggestedAmount(lapuList.get(pos).getSuggestedAmount());
                        consentAdapter.notifyDataSetChanged();
                    }
                } else if (loanType.equalsIgnoreCase("APB")) {
                    if (consentTab.equals("A")) {
                        apbList.get(pos).setThreshold(apbList.get(pos).getOrgthreshold());
                        consentAdapter.notifyDataSetChanged();
                    } else if (consentTab.equals("D")) {
                        apbList.get(pos).setSuggestedAmount(apbList.get(pos).getSuggestedAmount());
                        consentAdapter.notifyDataSetChanged();
                    }
                }
                editAmtDialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepted input is non-empty, above 0 and not below the loaded value. Example: a
                // loaded value of 500 rejects 400 and accepts 500 or 750, and an entry of 0 gives
                // the invalid amount message.
                if (dialogAmtText.getText().toString().trim().length() > 0) {
                    if (Double.parseDouble(dialogAmtText.getText().toString()) > 0) {
                        if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
                            System.out.println("--tester--selected user----" + lapuList.get(pos).getRetailerMsisdn());
                            if (consentTab.equals("A")) {
                                // Tab A compares against orgthreshold, the threshold as loaded.
                                double orgAmt = Double.parseDouble(lapuList.get(pos).getOrgthreshold());
                                if (Double.parseDouble(dialogAmtText.getText().toString()) < orgAmt) {
                                    AppHelper.showShortToast(activity, "Lesser amount will not allow. It should be greater than or equal of entered amount " + getResources().getString(R.string.rs).concat(amount) + ".");
                                } else {
                                    editAmtDialog.dismiss();
                                    // The edited threshold now differs from orgthreshold, which
                                    // validateSelection and buildConsentPayload treat as a change
                                    // in tab A.
                                    lapuList.get(pos).setThreshold(dialogAmtText.getText().toString());
                                    consentAdapter.notifyDataSetChanged();
                                }
                            } else if (consentTab.equals("D")) {
                                // Tab D compares against orgsuggestedAmount, the suggested amount
                                // as loaded.
                                double orgAmt = Double.parseDouble(lapuList.get(pos).getOrgsuggestedAmount());
                                if (Double.parseDouble(dialogAmtText.getText().toString()) < orgAmt) {
                                    AppHelper.showShortToast(activity, "Lesser amount will not allow. It should be greater than or equal of entered amount " + getResources().getString(R.string.rs).concat(amount) + ".");
                                } else {
                                    editAmtDialog.dismiss();
                                    // Raising the suggested amount alone does not mark a tab-D row
                                    // as changed; only a consent toggle does, and then this amount
                                    // is the one sent.
                                    lapuList.get(pos).setSuggestedAmount(dialogAmtText.getText().toString());
                                    consentAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (loanType.equalsIgnoreCase("APB")) {
                            System.out.println("--tester--selected user----" + apbList.get(pos).getRetailerMsisdn());
                            if (consentTab.equals("A")) {
                                double orgAmt = Double.parseDouble(apbList.get(pos).getOrgthreshold());
                                if (Double.parseDouble(dialogAmtText.getText().toString()) < orgAmt) {
                                    AppHelper.showShortToast(activity, "Lesser amount will not allow. It should be greater than or equal of entered amount " + getResources().getString(R.string.rs).concat(amount) + ".");
                                } else {
                                    editAmtDialog.dismiss();
                                    apbList.get(pos).setThreshold(dialogAmtText.getText().toString());
                                    consentAdapter.notifyDataSetChanged();
                                }
                            } else if (consentTab.equals("D")) {
                                double orgAmt = Double.parseDouble(apbList.get(pos).getOrgsuggestedAmount());
                                if (Double.parseDouble(dialogAmtText.getText().toString()) < orgAmt) {
                                    AppHelper.showShortToast(activity, "Lesser amount will not allow. It should be greater than or equal of entered amount " + getResources().getString(R.string.rs).concat(amount) + ".");
                                } else {
                                    editAmtDialog.dismiss();
                                    apbList.get(pos).setSuggestedAmount(dialogAmtText.getText().toString());
                                    consentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        AppHelper.showShortToast(activity, "You have entered invaild Amount");
                    }
                } else {
                    AppHelper.showShortToast(activity, "Amount should not be Empty");
                }
            }
        });

        editAmtDialog.show();

    }

    /**
     * On each audit-trail click, the distributor and retailer MSISDNs are serialised and the JSON
     * string is passed to fetchAuditTrail. A serialisation error is only logged.
     */
    private void setRetailerClickListener() {
        consentAdapter.setAuditTrailListener(new ConsentListAdapter.AuditTrailListener() {
            @Override
            public void onAuditTrailClick(String retailerMsisdn, int position) {
                System.out.println("--tester--selected user----" + retailerMsisdn);
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    RetLoanAuditReq auditReq = new RetLoanAuditReq();
                    auditReq.setDistributorMsisdn(distributorMsisdn);
                    auditReq.setRetailerMsisdn(retailerMsisdn);
                    String reqStr = mapper.writeValueAsString(auditReq);
                    System.out.println("-------audit input-----" + reqStr);
                    fetchAuditTrail(reqStr);
                } catch (Exception e) {
                    Log.e("", String.valueOf(e.getLocalizedMessage()));
                }
            }

        });
    }

    /**
     * A plus click opens the amount dialog. A consent toggle sets the mapped row's
     * distributorConsent to APPROVED or REVOKED, and a value that differs from the row's retState
     * is what validateSelection counts as a tab-D change.
     */
    private void setConsentToggleListener() {
        consentAdapter.setDistributorListener(new ConsentListAdapter.DistributorListener() {
            @Override
            public void onDistributorPlusClick(int position, String amount) {
                showEditAmountDialog(position, amount);
            }

            @Override
            public void onDistributorChecked(boolean isApproved, int position) {
                System.out.println("------actlapodtion--------" + toOriginalIndex(position));
                int pos = toOriginalIndex(position);
                System.out.println("8888888888888" + isApproved);
                if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
                    System.out.println("--tester--selected user----" + lapuList.get(pos).getRetailerMsisdn());
                    lapuList.get(pos).setDistributorConsent(isApproved ? "APPROVED" : "REVOKED");
                } else if (loanType.equalsIgnoreCase("APB")) {
                    System.out.println("--tester--selected user----" + apbList.get(pos).getRetailerMsisdn());
                    apbList.get(pos).setDistributorConsent(isApproved ? "APPROVED" : "REVOKED");
                }
            }
        });
    }

    /**
     * Shows auditList as filled by the latest successful audit fetch. Closing only dismisses the
     * dialog.
     */
    private void showAuditDialog() {
        View openDialog = View.inflate(activity, R.layout.audittrial_dialog, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(openDialog);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        RelativeLayout rl = (RelativeLayout) openDialog.findViewById(R.id.Dclose);
        ListView listView = (ListView) openDialog.findViewById(R.id.Lvaudit);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        AuditTrailAdapter auditTrailAdapter = new AuditTrailAdapter(activity, auditList);
        listView.setAdapter(auditTrailAdapter);
        alertDialog.show();
    }

    /**
     * An eligibility switch change is not applied to the row. It asks for confirmation and then
     * calls the server.
     */
    private void setSwitchListener() {
        consentAdapter.setEligibilityListener(new ConsentListAdapter.EligibilityListener() {
            @Override
            public void onEligibilityChanged(boolean value, String retailerMsisdn, int position) {
                showEligibilityDialog(retailerMsisdn, value, position);
                System.out.println("--------Retailer Number--------------" + retailerMsisdn + "\t" + value);
            }
        });
    }

    /**
     * Picks the terms layout for the loan type and closes it with its Diaclose row.
     */
    private void showTermsDialog() {
        View openDialog = null;
        if (loanType.equalsIgnoreCase("LAPU"))
            openDialog = View.inflate(activity, R.layout.tandc_dialog, null);
        else if (loanType.equalsIgnoreCase("APB"))
            openDialog = View.inflate(activity, R.layout.tandc_mcash, null);
        else if (loanType.equalsIgnoreCase("DTH"))
            openDialog = View.inflate(activity, R.layout.dth_autorefill_tnc_dialog, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(openDialog);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        RelativeLayout rl = (RelativeLayout) openDialog.findViewById(R.id.Diaclose);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows the DTH-specific terms opened from the second agreement link.
     */
    private void showDthTermsDialog() {
        View openDialog;
        openDialog = View.inflate(activity, R.layout.dth_digit_tnc_dialog, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(openDialog);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        RelativeLayout rl = (RelativeLayout) openDialog.findViewById(R.id.Diaclose);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sets distributorConsent on eligible rows to APPROVED ("Select All") or REVOKED, skipping
     * ineligible rows. The loop stops at the first eligible row whose index exceeds
     * selectionLimit. Example: limit "2" with six eligible rows → rows 0, 1 and 2 change; if row 0
     * is ineligible, only rows 1 and 2 change.
     */
    private void selectAll(String type) {
        if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
            if (lapuList != null && lapuList.size() > 0) {
                for (int i = 0; i < lapuList.size(); i++) {
                    if (type.equalsIgnoreCase("Select All")) {
                        if (lapuList.get(i).isEligible()) {
                            // The limit is compared with the list position, not with the number of
                            // rows changed so far.
                            if (i > Integer.valueOf(selectionLimit)) {
                                break;
                            }
                            lapuList.get(i).setDistributorConsent("APPROVED");
                        }
                    } else {
                        if (lapuList.get(i).isEligible()) {
                            if (i > Integer.valueOf(selectionLimit)) {
                                break;
                            }
                            lapuList.get(i).setDistributorConsent("REVOKED");
                        }
                    }
                }
            } else {
                return;
            }
        } else if (loanType.equalsIgnoreCase("APB")) {
            if (apbList != null && apbList.size() > 0) {
                for (int i = 0; i < apbList.size(); i++) {
                    if (type.equalsIgnoreCase("Select All")) {
                        if (apbList.get(i).isEligible()) {
                            if (i > Integer.valueOf(selectionLimit)) {
                                break;
                            }
                            apbList.get(i).setDistributorConsent("APPROVED");
                        }
                    } else {
                        if (apbList.get(i).isEligible()) {
                            if (i > Integer.valueOf(selectionLimit)) {
                                break;
                            }
                            apbList.get(i).setDistributorConsent("REVOKED");
                        }
                    }
                }
            } else {
                return;
            }
        } else {
            return;
        }
        // Reached only when the matching list has rows; the early returns skip the redraw.
        consentAdapter.notifyDataSetChanged();
    }

    /**
     * Confirms an eligibility change for one retailer. Yes calls changeEligibility only when a
     * network is available. Cancel redraws, so the rows are drawn again from the list data.
     */
    private void showEligibilityDialog(final String retailerMsisdn, final boolean isEligible, int position) {
        final int pos = toOriginalIndex(position);
        View view = View.inflate(activity, R.layout.eligibility_chnage_dialog, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        TextView tvContent = (TextView) view.findViewById(R.id.Tvcontent);
        RelativeLayout rlYes = (RelativeLayout) view.findViewById(R.id.RlYes);
        RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.RlCancel);
        // The MSISDN shown is the one the adapter reported for the switched row.
        tvContent.setText("Do you want to change the Eligibility of Retailer! " + retailerMsisdn + "?");

        rlYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkAvailable(activity)) {
                    alertDialog.dismiss();
                    changeEligibility(retailerMsisdn, isEligible, pos);
                } else {
                    AppHelper.showShortLowerToast(activity, "Kindly check your internet connection..!");
                }
            }
        });

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (consentAdapter != null)
                    consentAdapter.notifyDataSetChanged();
            }
        });
        alertDialog.show();
    }

    /**
     * The parameter shadows the field. Submits LAPU or DTH consent with the entered OTP and an
     * empty WPIN; for any other value the dialog is dismissed and nothing is sent.
     */
    private void showOtpDialog(final String loanType) {

        View view = View.inflate(activity, R.layout.dlg_ret_fetch_remove_apb_wpin, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        TextView tvDialog = (TextView) view.findViewById(R.id.txt_error);
        final EditText edOtp = (EditText) view.findViewById(R.id.edtotp);
        RelativeLayout rlSubmit = (RelativeLayout) view.findViewById(R.id.rlySubmit);
        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        TextView tvTitle = (TextView) view.findViewById(R.id.txtTitle);

        if (loanType.equalsIgnoreCase("LAPU")) {
            tvTitle.setText("LAPU OTP");
        } else if (loanType.equalsIgnoreCase("DTH")) {
            tvTitle.setText("DTH LAPU OTP");
        }

        // The code is described as sent to the decrypted distributor MSISDN.
        tvDialog.setText("Please type verification code sent to ".concat(distributorMsisdn + "."));
        rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edOtp.getText().toString().trim().length() > 0) {
                    if (AppHelper.isNetworkAvailable(activity)) {
                        alertDialog.dismiss();
                        if (loanType.equalsIgnoreCase("LAPU")) {
                            submitConsentChange("LAPU", edOtp.getText().toString(), "");
                        } else if (loanType.equalsIgnoreCase("DTH")) {
                            submitConsentChange("DTH", edOtp.getText().toString(), "");
                        } else {
                            return;
                        }
                    } else {
                        AppHelper.showShortToast(activity, "Kindly check your internet connection..!");
                    }
                } else {
                    AppHelper.showShortToast(activity, "Enter the Lapu Otp");
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the consent changes to the endpoint for the loan type, with the payload from
     * buildConsentPayload nested under "retLoanConsentReq". Success shows a per-retailer summary
     * and reloads the submitted retailers; failure rebuilds the tab from the cache.
     */
    private void submitConsentChange(final String loanType, String otp, String mpin) {
        // Cleared first because buildConsentPayload appends to it, so refreshRetailers then sends
        // exactly this submission's retailers.
        selectedMsisdns.clear();
        String url = "";
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();
        // Resets the select-all label, since the list is rebuilt after the response either way.
        tvSelectAll.setText("Select All");
        String timeStamep = String.valueOf(System.currentTimeMillis());
        String requestSecurityData = "";
        String jsonRequestString = "";
        try {

            //create json body
            JSONObject requestObject = new JSONObject();
            requestObject.put("time_stamp", timeStamep);
            // If the loan type matches none of the three, url stays empty and no payload is added.
            if (loanType.equalsIgnoreCase("LAPU")) {
                url = "distRetLoanConsentEnbRvkLAPU_V203";
                String data = buildConsentPayload("LAPU", otp, mpin);
                requestObject.put("retLoanConsentReq", data);
            } else if (loanType.equalsIgnoreCase("APB")) {
                url = "distRetLoanConsentEnbRvkMCASH_V203";
                String data = buildConsentPayload("APB", otp, mpin);
                requestObject.put("retLoanConsentReq", data);
            } else if (loanType.equalsIgnoreCase("DTH")) {
                url = "distRetLoanConsentEnbRvkDTHLAPU_V203";
                String data = buildConsentPayload("DTH", otp, mpin);
                requestObject.put("retLoanConsentReq", data);
            }

            byte[] encryptedByes = AesCrypto.encrypt(requestObject.toString(), AppHelper.getInstance().getEncryptionKey());
            requestSecurityData = android.util.Base64.encodeToString(encryptedByes, android.util.Base64.DEFAULT);

            //create json request body
            jsonRequestString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), requestSecurityData);
        } catch (Exception e) {
            Log.e("retailer_loan_fetch", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonRequestString);
        apiService.commonPostUrlMethed(url, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                RetLoanConsentResult consentResult = null;
                boolean isSucess = false;
                try {

                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        if (responseStr == null || responseStr.length() <= 0) {
                            isSucess = false;
                        } else {
                            // Decrypted once for the log line, then again below for parsing.
                            String temp = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()), AppHelper.getInstance().getEncryptionKey());
                            System.out.println("---------upload " + "------" + temp);

                            ObjectMapper mapper = new ObjectMapper();
                            consentResult = mapper.readValue(
                                    AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()),
                                            AppHelper.getInstance().getEncryptionKey()), RetLoanConsentResult.class);
                            if (consentResult.getResult() != null && consentResult.getResult() == 0)
                                isSucess = true;
                            else
                                isSucess = false;
                        }
                    } else {
                        isSucess = false;
                    }
                } catch (Exception e) {
                    isSucess = false;
                    Log.e("ER service", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
                if (isSucess) {
                    // Counts are reset, and the next Confirm recomputes them through
                    // validateSelection.
                    lapuSelectedCount = 0;
                    apbSelectedCount = 0;
                    // With per-retailer details, the summary dialog lists them. Otherwise the
                    // server message, or a fallback, is shown.
                    if (consentResult.getRetailerConsentDetails() != null && consentResult.getRetailerConsentDetails().size() > 0) {
                        showSummaryDialog(consentResult.getRetailerConsentDetails());
                    } else {
                        String msg = "invaild Response message";
                        if (consentResult.getMessage() != null)
                            msg = consentResult.getMessage();
                        AppHelper.showShortToast(activity, msg);
                    }
                    // Runs after any success, with or without details, for the current tab.
                    refreshRetailers(loanType, consentTab);
                } else {
                    // applyConsentFilter builds new row objects from retailerConsents, so
                    // unsubmitted edits and toggles are lost after a failed submit.
                    applyConsentFilter(loanType, consentTab);
                    String msg = "invaild Response message";
                    if (consentResult != null) {
                        if (consentResult.getMessage() != null) {
                            msg = consentResult.getMessage();
                        }
                    }
                    AppHelper.showShortToast(activity, msg);
                }
            }
        });
    }

    /**
     * Lists the per-retailer results of a successful submit in a list dialog that closes only
     * through its close row.
     */
    private void showSummaryDialog(List<RetLoanRetailersRes> result) {
        View openDialog = View.inflate(activity, R.layout.summary_list_dialog, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(openDialog);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        RelativeLayout rlClose = (RelativeLayout) openDialog.findViewById(R.id.Diaclose);
        ListView listView = (ListView) openDialog.findViewById(R.id.LvResult);

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        RetailerLoanAdapter2 listAdapter2 = new RetailerLoanAdapter2(activity, result);
        listView.setAdapter(listAdapter2);
        alertDialog.show();
    }

    /**
     * Sends the eligibility change for one retailer, with the loan type mapped as in the fetch.
     * Success refetches the current tab from the server; failure shows a message and redraws.
     */
    private void changeEligibility(String retailerMsisdn, boolean isEligible, int pos) {
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();

        String requestSecurityData = "";
        String jsonRequestString = "";
        String timeStamp = String.valueOf(System.currentTimeMillis());
        try {
            RetLoanEligibleMarkReq eligibleMarkReq = new RetLoanEligibleMarkReq();
            eligibleMarkReq.setDistributorMsisdn(distributorMsisdn);
            eligibleMarkReq.setRetailerMsisdn(retailerMsisdn);
            eligibleMarkReq.setEligibility(isEligible);
            if (loanType.equalsIgnoreCase("LAPU")) {
                eligibleMarkReq.setType("LAPU");
            } else if (loanType.equalsIgnoreCase("APB")) {
                eligibleMarkReq.setType("MCASH");
            } else if (loanType.equalsIgnoreCase("DTH")) {
                eligibleMarkReq.setType("DTH_LAPU");
            }
            ObjectMapper mapper = new ObjectMapper();
            String reqStr = mapper.writeValueAsString(eligibleMarkReq);
            System.out.println("-------eligibility inpiut-------" + reqStr);
            //create json body

            JSONObject requestObject = new JSONObject();
            requestObject.put("time_stamp", timeStamp);
            // The request object is serialised to a string and nested under "eligibleMarkReq".
            requestObject.put("eligibleMarkReq", reqStr);
            byte[] encryptedByes = AesCrypto.encrypt(requestObject.toString(), AppHelper.getInstance().getEncryptionKey());
            requestSecurityData = android.util.Base64.encodeToString(encryptedByes, android.util.Base64.DEFAULT);

            //create json request body
            jsonRequestString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), requestSecurityData);
        } catch (Exception e) {
            Log.e("retailer_loan_fetch", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonRequestString);
        apiService.EligibiltyChangeService(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                RetLoanEligibleMarkResult consentResult = null;
                boolean isSucess = false;
                try {

                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        if (responseStr == null || responseStr.length() <= 0) {
                            isSucess = false;
                        } else {
                            String temp = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()), AppHelper.getInstance().getEncryptionKey());
                            System.out.println("---------output------" + temp.length());

                            ObjectMapper mapper = new ObjectMapper();
                            consentResult = mapper.readValue(
                                    AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()),
                                            AppHelper.getInstance().getEncryptionKey()), RetLoanEligibleMarkResult.class);
                            // Success needs a parsed result equal to 0.
                            if (consentResult != null && consentResult.getResult() != null && consentResult.getResult() == 0)
                                isSucess = true;
                            else
                                isSucess = false;
                        }
                    } else {
                        isSucess = false;
                    }
                } catch (Exception e) {
                    isSucess = false;
                    Log.e("eligible", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
                if (isSucess) {
                    AppHelper.showShortToast(activity, "Retailer Eligibility Successfully Changed");
                    // A full fetch rather than a cache rebuild, so the changed eligibility appears
                    // in the list.
                    fetchRetailerConsents(loanType, consentTab);
                } else {
                    String msg = "invaild Response Message";
                    if (consentResult != null) {
                        if (consentResult.getMessage() != null) {
                            msg = consentResult.getMessage();
                        }
                    }
                    AppHelper.showShortToast(activity, msg);
                    // A redraw returns the switch to what the row data says.
                    if (consentAdapter != null)
                        consentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fetches the audit trail for one retailer, keeps only entries whose source matches the loan
     * type, and shows them or reports that none exist.
     */
    private void fetchAuditTrail(String requetstring) {

        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();

        String jsonRequestString = "";
        String requestSecurityData = "";
        String timeStamp = String.valueOf(System.currentTimeMillis());
        try {
            //create json body
            JSONObject requestObject = new JSONObject();
            requestObject.put("time_stamp", timeStamp);
            requestObject.put("retLoanAuditReq", requetstring);
            byte[] encryptedByes = AesCrypto.encrypt(requestObject.toString(), AppHelper.getInstance().getEncryptionKey());
            requestSecurityData = android.util.Base64.encodeToString(encryptedByes, android.util.Base64.DEFAULT);

            //create json request body
            jsonRequestString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), requestSecurityData);

        } catch (Exception e) {
            Log.e("retailer_loan_fetch", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonRequestString);
        // Tracked in currentCall, so a later consent fetch or leaving the view cancels it.
        currentCall = apiService.AuditTrailService(requestBody);
        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                RetLoanAuditResponseResult auditResponse = null;
                boolean isSucess = false;
                try {

                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        if (responseStr == null || responseStr.length() <= 0) {
                            isSucess = false;
                        } else {
                            String temp = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()), AppHelper.getInstance().getEncryptionKey());
                            System.out.println("---------output------" + temp.length());

                            ObjectMapper mapper = new ObjectMapper();
                            auditResponse = mapper.readValue(
                                    AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()),
                                            AppHelper.getInstance().getEncryptionKey()), RetLoanAuditResponseResult.class);
                            // Success needs result 0 and a non-empty response list.
                            if (auditResponse != null && auditResponse.getResult() != null && auditResponse.getResult() == 0 &&
                                    auditResponse.getResponse() != null && auditResponse.getResponse().size() > 0)
                                isSucess = true;
                            else
                                isSucess = false;
                        }
                    } else {
                        isSucess = false;
                    }
                } catch (Exception e) {
                    isSucess = false;
                    Log.e("OtpRequestservice", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
                if (isSucess) {
                    // "non" stays when the loan type is not recognised, so no entry matches and
                    // "Audit Records not Available" is shown.
                    String source = "non";
                    auditList = new ArrayList<>();
                    auditList.clear();
                    if (loanType.equalsIgnoreCase("LAPU"))
                        source = "LAPU";
                    else if (loanType.equalsIgnoreCase("APB"))
                        source = "MCASH";
                    else if (loanType.equalsIgnoreCase("DTH"))
                        source = "DTH_LAPU";

                    // The source comparison ignores case. The mapping matches the type sent in the
                    // fetch: LAPU, MCASH, DTH_LAPU.
                    for (int i = 0; i < auditResponse.getResponse().size(); i++) {
                        if (auditResponse.getResponse().get(i).getSource().equalsIgnoreCase(source)) {
                            auditList.add(auditResponse.getResponse().get(i));
                        }
                    }
                    if (auditList.size() > 0) {
                        showAuditDialog();
                    } else {
                        AppHelper.showShortToast(activity, "Audit Records not Available");
                    }
                } else {
                    String msg = "Invaild Response Message";
                    if (auditResponse != null) {
                        if (auditResponse.getMessage() != null)
                            msg = auditResponse.getMessage();
                    }
                    AppHelper.showShortToast(activity, msg);
                }
            }
        });
    }

    /**
     * Recomputes hasChanges, hasPendingChanges and the selected counts, and returns whether
     * anything changed. Tab R always returns false because neither tab branch runs.
     */
    private boolean validateSelection(String loanType) {
        hasChanges = false;
        hasPendingChanges = false;
        lapuSelectedCount = 0;
        apbSelectedCount = 0;
        boolean isShow = false;
        if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
            if (consentTab.equals("D")) {
                for (int i = 0; i < lapuList.size(); i++) {
                    // In tab D a row has changed when distributorConsent differs from retState,
                    // ignoring case. It counts toward submission only with a suggested amount
                    // above 0.
                    if (!lapuList.get(i).getRetState().equalsIgnoreCase(lapuList.get(i).getDistributorConsent())) {
                        hasPendingChanges = true;
                        isShow = true;
                        // Example: three toggled rows, one with suggested "0" → hasPendingChanges
                        // true, hasChanges true, count 2.
                        if (Double.parseDouble(lapuList.get(i).getSuggestedAmount()) > 0) {
                            hasChanges = true;
                            lapuSelectedCount = lapuSelectedCount + 1;

                        }
                    }
                }
            } else if (consentTab.equals("A")) {
                for (int i = 0; i < lapuList.size(); i++) {
                    // In tab A an APPROVED row counts when its threshold differs from orgthreshold
                    // as doubles, so "500" and "500.0" are equal. Example: orgthreshold 500,
                    // threshold 700, APPROVED → counted.
                    if (Double.parseDouble(lapuList.get(i).getOrgthreshold()) != Double.parseDouble(lapuList.get(i).getThreshold())) {
                        if (lapuList.get(i).getDistributorConsent().equalsIgnoreCase("APPROVED")) {
                            hasChanges = true;
                            isShow = true;
                            lapuSelectedCount += 1;
                        }
                    }
                }
            }
        } else if (loanType.equalsIgnoreCase("APB")) {
            // APB repeats the same rules on apbList, counting into apbSelectedCount.
            if (consentTab.equals("D")) {
                for (int i = 0; i < apbList.size(); i++) {
                    if (!apbList.get(i).getRetState().equalsIgnoreCase(apbList.get(i).getDistributorConsent())) {
                        hasPendingChanges = true;
                        isShow = true;
                        if (Double.parseDouble(apbList.get(i).getSuggestedAmount()) > 0) {
                            hasChanges = true;
                            apbSelectedCount = apbSelectedCount + 1;
                        }
                    }
                }
            } else if (consentTab.equals("A")) {
                for (int i = 0; i < apbList.size(); i++) {
                    if (Double.parseDouble(apbList.get(i).getOrgthreshold()) != Double.parseDouble(apbList.get(i).getThreshold())) {
                        if (apbList.get(i).getDistributorConsent().equalsIgnoreCase("APPROVED")) {
                            hasChanges = true;
                            isShow = true;
                            apbSelectedCount += 1;
                        }
                    }
                }
            }
        }
        // isShow is true exactly when some row differs, whether or not its amount makes it
        // submittable.
        return isShow;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels the tracked call and unregisters the search receiver registered in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (currentCall != null)
            currentCall.cancel();

        if (statusReceiver != null)
            activity.unregisterReceiver(statusReceiver);

    }

    /**
     * Builds the JSON request string for submitConsentChange and records each included retailer in
     * selectedMsisdns. It returns an empty string if building throws. Tab R yields an empty
     * retailer list because neither tab branch runs.
     */
    private String buildConsentPayload(String loanType, String otp, String mpin) {
        String response = "";
        if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
            try {
                // LAPU and DTH share this request type, carrying the distributor MSISDN, the
                // entered OTP and the stored otpToken.
                RetLoanLapuConsentReq reqLapu = new RetLoanLapuConsentReq();
                List<RetLoanRetailersReq> reqList = new ArrayList<>();
                reqLapu.setMsisdn(distributorMsisdn);
                reqLapu.setOtp(otp);
                reqLapu.setOtpToken(otpToken);
                for (int i = 0; i < lapuList.size(); i++) {
                    // Tab D sends rows whose distributorConsent differs from retState and whose
                    // suggested amount is above 0, with that amount and enable true for APPROVED.
                    // Example: loaded REVOKED, toggled to APPROVED, suggested 800 → amount 800,
                    // enable true.
                    if (consentTab.equals("D")) {
                        if (lapuList.get(i).getRetState().equalsIgnoreCase(lapuList.get(i).getDistributorConsent())) {

                        } else {
                            if (lapuList.get(i).getSuggestedAmount() != null) {
                                if ((Double.parseDouble(lapuList.get(i).getSuggestedAmount()) > 0)) {
                                    RetLoanRetailersReq reqRetail = new RetLoanRetailersReq();
                                    reqRetail.setMsisdn(lapuList.get(i).getRetailerMsisdn());
                                    selectedMsisdns.add(lapuList.get(i).getRetailerMsisdn());
                                    if (lapuList.get(i).getSuggestedAmount().length() > 0) {
                                        if (Double.parseDouble(lapuList.get(i).getSuggestedAmount()) > 0) {
                                            reqRetail.setAmount(lapuList.get(i).getSuggestedAmount());
                                        } else {
                                            reqRetail.setAmount(lapuList.get(i).getThreshold());
                                        }
                                    } else {
                                        reqRetail.setAmount(lapuList.get(i).getThreshold());
                                    }
                                    boolean enableValue = lapuList.get(i).getDistributorConsent().equalsIgnoreCase("APPROVED") ? true : false;
                                    reqRetail.setEnable(enableValue);
                                    reqList.add(reqRetail);
                                }
                            }
                        }
                    } else if (consentTab.equals("A")) {
                        // Tab A sends rows with unchanged consent but a threshold that differs
                        // from orgthreshold, plus every row whose consent was toggled, each with
                        // its current threshold. Example: threshold 500 toggled to REVOKED →
                        // amount 500, enable false.
                        if (lapuList.get(i).getRetState().equalsIgnoreCase(lapuList.get(i).getDistributorConsent())) {
                            if (Double.parseDouble(lapuList.get(i).getOrgthreshold()) == Double.parseDouble(lapuList.get(i).getThreshold())) {

                            } else {
                                RetLoanRetailersReq reqRetail = new RetLoanRetailersReq();
                                reqRetail.setMsisdn(lapuList.get(i).getRetailerMsisdn());
                                selectedMsisdns.add(lapuList.get(i).getRetailerMsisdn());
                                reqRetail.setAmount(lapuList.get(i).getThreshold());
                                boolean enableValue = lapuList.get(i).getDistributorConsent().equalsIgnoreCase("APPROVED") ? true : false;
                                reqRetail.setEnable(enableValue);
                                reqList.add(reqRetail);
                            }
                        } else {
                            RetLoanRetailersReq reqRetail = new RetLoanRetailersReq();
                            reqRetail.setMsisdn(lapuList.get(i).getRetailerMsisdn());
                            selectedMsisdns.add(lapuList.get(i).getRetailerMsisdn());
                            reqRetail.setAmount(lapuList.get(i).getThreshold());
                            boolean enableValue = lapuList.get(i).getDistributorConsent().equalsIgnoreCase("APPROVED") ? true : false;
                            reqRetail.setEnable(enableValue);
                            reqList.add(reqRetail);

                        }
                    }
                }
                // The collected rows are attached before serialising the whole request.
                reqLapu.setRetailerConsentDetailReqs(reqList);
                ObjectMapper mapper = new ObjectMapper();
                response = mapper.writeValueAsString(reqLapu);
            } catch (Exception e) {
                Log.e("inputprocess", String.valueOf(e.getLocalizedMessage()));
            }
        } else if (loanType.equalsIgnoreCase("APB")) {
            // APB builds the same retailer list from apbList, but carries the WPIN as entered and
            // verificationToken as the OTP token.
            try {
                RetLoanMCASHConsentReq reqMcash = new RetLoanMCASHConsentReq();
                List<RetLoanRetailersReq> reqList = new ArrayList<>();
                reqMcash.setEncryptedMpin(mpin);
                reqMcash.setMsisdn(distributorMsisdn);
                reqMcash.setOtp(otp);
                reqMcash.setOtpToken(verificationToken);
                for (int i = 0; i < apbList.size(); i++) {
                    if (consentTab.equals("D")) {
                        if (apbList.get(i).getRetState().equalsIgnoreCase(apbList.get(i).getDistributorConsent())) {

                        } else {
                            if (apbList.get(i).getSuggestedAmount() != null) {
                                if ((Double.parseDouble(apbList.get(i).getSuggestedAmount()) > 0)) {
                                    RetLoanRetailersReq reqRetail = new RetLoanRetailersReq();
                                    reqRetail.setMsisdn(apbList.get(i).getRetailerMsisdn());
                                    selectedMsisdns.add(apbList.get(i).getRetailerMsisdn());
                                    if (apbList.get(i).getSuggestedAmount().length() > 0) {
                                        if (Double.parseDouble(apbList.get(i).getSuggestedAmount()) > 0) {
                                            reqRetail.setAmount(apbList.get(i).getSuggestedAmount());
                                        } else {
                                            reqRetail.setAmount(apbList.get(i).getThreshold());
                                        }
                                    } else {
                                        reqRetail.setAmount(apbList.get(i).getThreshold());
                                    }
                                    boolean enableValue = apbList.get(i).getDistributorConsent().equalsIgnoreCase("APPROVED") ? true : false;
                                    reqRetail.setEnable(enableValue);
                                    reqList.add(reqRetail);
                                }
                            }
                        }
                    } else if (consentTab.equals("A")) {
                        if (apbList.get(i).getRetState().equalsIgnoreCase(apbList.get(i).getDistributorConsent())) {
                            if (Double.parseDouble(apbList.get(i).getOrgthreshold()) == Double.parseDouble(apbList.get(i).getThreshold())) {

                            } else {
                                RetLoanRetailersReq reqRetail = new RetLoanRetailersReq();
                                reqRetail.setMsisdn(apbList.get(i).getRetailerMsisdn());
                                selectedMsisdns.add(apbList.get(i).getRetailerMsisdn());
                                reqRetail.setAmount(apbList.get(i).getThreshold());
                                boolean enableValue = apbList.get(i).getDistributorConsent().equalsIgnoreCase("APPROVED") ? true : false;
                                reqRetail.setEnable(enableValue);
                                reqList.add(reqRetail);
                            }
                        } else {
                            RetLoanRetailersReq reqRetail = new RetLoanRetailersReq();
                            reqRetail.setMsisdn(apbList.get(i).getRetailerMsisdn());
                            selectedMsisdns.add(apbList.get(i).getRetailerMsisdn());
                            reqRetail.setAmount(apbList.get(i).getThreshold());
                            boolean enableValue = apbList.get(i).getDistributorConsent().equalsIgnoreCase("APPROVED") ? true : false;
                            reqRetail.setEnable(enableValue);
                            reqList.add(reqRetail);

                        }
                    }
                }
                reqMcash.setRetailerConsentDetailReqs(reqList);
                ObjectMapper mapper = new ObjectMapper();
                response = mapper.writeValueAsString(reqMcash);

            } catch (Exception e) {
                Log.e("inputerroe", String.valueOf(e.getLocalizedMessage()));
            }
        }
        // Empty when building threw or the loan type matched neither branch.
        return response;
    }

    /**
     * Maps a position in the adapter's filtered list to the index of the same item in lapuList or
     * apbList using indexOf, which compares with equals. Returns -1 when there is no adapter, in
     * tab R, or when the item is not in the list.
     */
    private int toOriginalIndex(int indexInFiltered) {
        if (consentAdapter != null) {
            if (loanType.equalsIgnoreCase("LAPU") || loanType.equalsIgnoreCase("DTH")) {
                if (consentTab.equals("A") || consentTab.equals("D")) {
                    return lapuList.indexOf(consentAdapter.getFilteredList().get(indexInFiltered));
                }
            } else if (loanType.equalsIgnoreCase("APB")) {
                if (consentTab.equals("A") || consentTab.equals("D")) {
                    return apbList.indexOf(consentAdapter.getFilteredList().get(indexInFiltered));
                }
            }
        }
        return -1;
    }

    /**
     * Base64-decodes, then AES-decrypts with the device Android ID. On any failure it returns an
     * empty string.
     */
    private String decryptField(String fieldText) {
        String decryptField = "";
        try {
            byte[] baseValue = Base64.decode(fieldText.getBytes(), Base64.DEFAULT);
            decryptField = AesCrypto.decrypt(baseValue, AppHelper.getAndroidId(activity));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return decryptField;
    }

    /**
     * Rebuilds the current tab's list from retailerConsents without a network call, using the same
     * per-tab rules as the fetch response, then reattaches the listeners. Agreement boxes and
     * backups are reset first, as after a fetch.
     */
    private void applyConsentFilter(String loanType, String tab) {
        checkAgree.setChecked(false);
        dthCheckAgree.setChecked(false);
        recyclerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        progressListener.setLoading(false);
        // Backups are cleared so the spinner cannot restore rows from the previous tab.
        lapuBackupList.clear();
        apbBackupList.clear();
        try {
            // Logs the length of the cache as JSON. A serialisation failure is ignored.
            ObjectMapper mapper = new ObjectMapper();
            String str = mapper.writeValueAsString(retailerConsents);
            System.out.println("----offline rawresponse--------" + str.length());
        } catch (Exception e) {
        }
        // With no cached records, the tab shows "No Records Available" and the bottom bar is
        // hidden.
        if (retailerConsents != null && retailerConsents.size() > 0) {
            // the DTH check reads the fragment's own loan type
            if (loanType.equalsIgnoreCase("LAPU") || this.loanType.equalsIgnoreCase("DTH")) {
                // Tab A keeps fully approved retailers, with all amounts at the current threshold.
                if (tab.equalsIgnoreCase("A")) {
                    lapuList.clear();
                    System.out.println("--tester-------TAB 3-----------");
                    for (int i = 0; i < retailerConsents.size(); i++) {
                        if (retailerConsents.get(i).getConsent() != null &&
                                retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED") &&
                                retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                            System.out.println("--tester-------TAB 3-----------" + retailerConsents.get(i).getRetailerName());
                            LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                            lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                            lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                            lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                            lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                            lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                            lapuPojo.setTabState("A");
                            lapuPojo.setGreenenable(false);
                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                            lapuList.add(lapuPojo);
                        }
                    }
                    selectAllLayout.setVisibility(View.VISIBLE);
                } else if (tab.equalsIgnoreCase("D")) {
                    // Tab D builds the green set first, then rows for pending or unapproved
                    // consents, with the same cases as in fetchRetailerConsents.
                    lapuList.clear();
                    lapuGreenMsisdns.clear();
                    System.out.println("--tester-------TAB 1-----------");
                    for (int i = 0; i < retailerConsents.size(); i++) {
                        if (retailerConsents.get(i).getConsent() != null &&
                                retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED") &&
                                retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                            lapuGreenMsisdns.add(retailerConsents.get(i).getRetailerMsisdn());
                        }
                    }
                    for (int i = 0; i < retailerConsents.size(); i++) {
                        System.out.println("--tester-------TAB 1-----------" + retailerConsents.get(i).getRetailerName());
                        LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                        lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                        lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                        lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                        lapuPojo.setTabState("D");
                        if (lapuGreenMsisdns.size() > 0 && lapuGreenMsisdns.contains(retailerConsents.get(i).getRetailerMsisdn())) {
                            lapuPojo.setGreenenable(true);
                        } else {
                            lapuPojo.setGreenenable(false);
                        }
                        if (retailerConsents.get(i).getConsent() != null) {
                            String distStatus = retailerConsents.get(i).getConsent().getDistributorConsent();
                            if (retailerConsents.get(i).getPendingConsent() == null) {
                                if (!distStatus.equalsIgnoreCase("APPROVED")) {
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuList.add(lapuPojo);
                                }
                            } else {
                                String pendDistStatus = retailerConsents.get(i).getPendingConsent().getDistributorConsent();
                                // Approved current consent: the row appears only for an unapproved
                                // pending change with a threshold above 0.
                                if (distStatus.equalsIgnoreCase("APPROVED")) {
                                    if (!pendDistStatus.equalsIgnoreCase("APPROVED") && retailerConsents.get(i).getPendingConsent().getThreshold() > 0) {
                                        lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                        lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                        lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                        lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                        lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                        lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                        lapuList.add(lapuPojo);
                                    }
                                } else {
                                    if (retailerConsents.get(i).getConsent().getThreshold() != null) {
                                        if (retailerConsents.get(i).getConsent().getThreshold() > 0) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuList.add(lapuPojo);
                                        }
                                    }
                                    // The same row object may already have been added just above.
                                    // The identity check on the last element keeps it from being
                                    // added twice.
                                    if (!pendDistStatus.equalsIgnoreCase("APPROVED")) {
                                        lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                        lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                        lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                        lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                        lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                        lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                        if (lapuList.isEmpty() || lapuList.get(lapuList.size() - 1) != lapuPojo)
                                            lapuList.add(lapuPojo);
                                    }
                                }
                            }
                        } else {
                            if (retailerConsents.get(i).getPendingConsent() != null) {
                                if (!retailerConsents.get(i).getPendingConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")) {
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuList.add(lapuPojo);
                                }
                            }
                        }
                    }
                    selectAllLayout.setVisibility(View.VISIBLE);
                    spinnerLayout.setVisibility(View.VISIBLE);
                } else if (tab.equalsIgnoreCase("R")) {
                    // Tab R keeps retailers approved by the distributor but not by the retailer.
                    lapuList.clear();
                    System.out.println("--tester-------TAB 2-----------");
                    for (int i = 0; i < retailerConsents.size(); i++) {
                        System.out.println("--tester-------TAB 2-----------" + retailerConsents.get(i).getRetailerName());
                        LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                        lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                        lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                        lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                        lapuPojo.setTabState("R");
                        lapuPojo.setGreenenable(false);
                        if (retailerConsents.get(i).getConsent() != null) {
                            String disconsentStatus = retailerConsents.get(i).getConsent().getDistributorConsent();
                            String retconsentStatus = retailerConsents.get(i).getConsent().getRetailerConsent();
                            if (retailerConsents.get(i).getPendingConsent() == null) {
                                if (retailerConsents.get(i).getConsent() != null) {
                                    if (retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")
                                            && !retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                        lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                        lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                        lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                        lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                        lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuList.add(lapuPojo);
                                    }
                                }
                            } else {
                                String pendDistConsentStatus = retailerConsents.get(i).getPendingConsent().getDistributorConsent();
                                String pendRetConsentStatus = retailerConsents.get(i).getPendingConsent().getRetailerConsent();
                                if (pendDistConsentStatus.equalsIgnoreCase("APPROVED") && !pendRetConsentStatus.equalsIgnoreCase("APPROVED")) {
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuList.add(lapuPojo);
                                }
                            }
                        } else {
                            if (retailerConsents.get(i).getPendingConsent() != null) {
                                if (retailerConsents.get(i).getPendingConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")
                                        && !retailerConsents.get(i).getPendingConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuList.add(lapuPojo);
                                }
                            }
                        }
                    }
                }
                // Drawing follows the same rules as after a fetch: backup copy, new adapter,
                // bottom bar except on tab R, spinner reapplied on tab D.
                if (lapuList != null && lapuList.size() > 0) {
                    lapuBackupList.addAll(lapuList);
                    tvNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    progressListener.setLoading(true);
                    consentAdapter = new ConsentListAdapter(activity, lapuList);
                    recyclerView.setAdapter(consentAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    if (!tab.equalsIgnoreCase("R"))
                        bottomLayout.setVisibility(View.VISIBLE);
                    if (tab.equalsIgnoreCase("D")) {
                        filterSpinner.setSelection(selectedFilterIndex);
                    }
                } else {
                    selectAllLayout.setVisibility(View.GONE);
                    if (!tab.equals("D")) {
                        spinnerLayout.setVisibility(View.GONE);
                    }
                    recyclerView.setVisibility(View.GONE);
                    progressListener.setLoading(false);
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText("No Records Available");
                }
            } else if (loanType.equalsIgnoreCase("APB")) {
                if (tab.equalsIgnoreCase("A")) {
                    apbList.clear();
                    for (int i = 0; i < retailerConsents.size(); i++) {
                        if (retailerConsents.get(i).getConsent() != null &&
                                retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED") &&
                                retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                            LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                            lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                            lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                            lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                            lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                            lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                            lapuPojo.setTabState("A");
                            lapuPojo.setGreenenable(false);
                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                            apbList.add(lapuPojo);
                        }
                    }
                    selectAllLayout.setVisibility(View.VISIBLE);
                } else if (tab.equalsIgnoreCase("D")) {
                    apbList.clear();
                    apbGreenMsisdns.clear();
                    for (int i = 0; i < retailerConsents.size(); i++) {
                        if (retailerConsents.get(i).getConsent() != null &&
                                retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED") &&
                                retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                            apbGreenMsisdns.add(retailerConsents.get(i).getRetailerMsisdn());
                        }
                    }
                    for (int i = 0; i < retailerConsents.size(); i++) {
                        LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                        lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                        lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                        lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                        lapuPojo.setTabState("D");
                        if (apbGreenMsisdns.size() > 0 && apbGreenMsisdns.contains(retailerConsents.get(i).getRetailerMsisdn())) {
                            lapuPojo.setGreenenable(true);
                        } else {
                            lapuPojo.setGreenenable(false);
                        }
                        if (retailerConsents.get(i).getConsent() != null) {
                            String distStatus = retailerConsents.get(i).getConsent().getDistributorConsent();
                            if (retailerConsents.get(i).getPendingConsent() == null) {
                                if (!distStatus.equalsIgnoreCase("APPROVED")) {
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    apbList.add(lapuPojo);
                                }
                            } else {
                                String pendDistStatus = retailerConsents.get(i).getPendingConsent().getDistributorConsent();
                                if (distStatus.equalsIgnoreCase("APPROVED")) {
                                    if (!pendDistStatus.equalsIgnoreCase("APPROVED") && retailerConsents.get(i).getPendingConsent().getThreshold() > 0) {
                                        lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                        lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                        lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                        lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                        lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                        lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                        apbList.add(lapuPojo);
                                    }
                                } else {
                                    if (retailerConsents.get(i).getConsent().getThreshold() != null) {
                                        if (retailerConsents.get(i).getConsent().getThreshold() > 0) {
                                            lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                            lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                            lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                            lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                            lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                            apbList.add(lapuPojo);
                                        }
                                    }
                                    if (!pendDistStatus.equalsIgnoreCase("APPROVED")) {
                                        lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                        lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                        lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                        lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                        lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                        lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                        if (apbList.isEmpty() || apbList.get(apbList.size() - 1) != lapuPojo)
                                            apbList.add(lapuPojo);
                                    }
                                }
                            }
                        } else {
                            if (retailerConsents.get(i).getPendingConsent() != null) {
                                if (!retailerConsents.get(i).getPendingConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")) {
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    apbList.add(lapuPojo);
                                }
                            }
                        }
                    }
                    selectAllLayout.setVisibility(View.VISIBLE);
                    spinnerLayout.setVisibility(View.VISIBLE);
                } else if (tab.equalsIgnoreCase("R")) {
                    apbList.clear();
                    for (int i = 0; i < retailerConsents.size(); i++) {
                        LapumCashRetConstentsPojo lapuPojo = new LapumCashRetConstentsPojo();
                        lapuPojo.setRetailerNmae(retailerConsents.get(i).getRetailerName());
                        lapuPojo.setRetailerMsisdn(retailerConsents.get(i).getRetailerMsisdn());
                        lapuPojo.setMigrated(retailerConsents.get(i).isMigrated());
                        lapuPojo.setTabState("R");
                        lapuPojo.setGreenenable(false);
                        if (retailerConsents.get(i).getConsent() != null) {
                            String disconsentStatus = retailerConsents.get(i).getConsent().getDistributorConsent();
                            String retconsentStatus = retailerConsents.get(i).getConsent().getRetailerConsent();
                            if (retailerConsents.get(i).getPendingConsent() == null) {
                                if (retailerConsents.get(i).getConsent() != null) {
                                    if (retailerConsents.get(i).getConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")
                                            && !retailerConsents.get(i).getConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                        lapuPojo.setDistributorConsent(retailerConsents.get(i).getConsent().getDistributorConsent());
                                        lapuPojo.setRetailerConsent(retailerConsents.get(i).getConsent().getRetailerConsent());
                                        lapuPojo.setEligible(retailerConsents.get(i).getConsent().getEligible());
                                        lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setRetState(retailerConsents.get(i).getConsent().getDistributorConsent());
                                        lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                        apbList.add(lapuPojo);
                                    }
                                }
                            } else {
                                String pendDistConsentStatus = retailerConsents.get(i).getPendingConsent().getDistributorConsent();
                                String pendRetConsentStatus = retailerConsents.get(i).getPendingConsent().getRetailerConsent();
                                if (pendDistConsentStatus.equalsIgnoreCase("APPROVED") && !pendRetConsentStatus.equalsIgnoreCase("APPROVED")) {
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    apbList.add(lapuPojo);
                                }
                            }
                        } else {
                            if (retailerConsents.get(i).getPendingConsent() != null) {
                                if (retailerConsents.get(i).getPendingConsent().getDistributorConsent().equalsIgnoreCase("APPROVED")
                                        && !retailerConsents.get(i).getPendingConsent().getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                                    lapuPojo.setDistributorConsent(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setRetailerConsent(retailerConsents.get(i).getPendingConsent().getRetailerConsent());
                                    lapuPojo.setEligible(retailerConsents.get(i).getPendingConsent().getEligible());
                                    lapuPojo.setThreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setRetState(retailerConsents.get(i).getPendingConsent().getDistributorConsent());
                                    lapuPojo.setSuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgthreshold(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    lapuPojo.setOrgsuggestedAmount(String.valueOf(retailerConsents.get(i).getPendingConsent().getThreshold()));
                                    apbList.add(lapuPojo);
                                }
                            }
                        }
                    }
                }
                // Drawing for APB follows the same rules on apbList.
                if (apbList != null && apbList.size() > 0) {
                    apbBackupList.addAll(apbList);
                    tvNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    progressListener.setLoading(true);
                    consentAdapter = new ConsentListAdapter(activity, apbList);
                    recyclerView.setAdapter(consentAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    if (!tab.equalsIgnoreCase("R"))
                        bottomLayout.setVisibility(View.VISIBLE);
                    if (tab.equals("D")) {
                        filterSpinner.setSelection(selectedFilterIndex);
                    }
                } else {
                    selectAllLayout.setVisibility(View.GONE);
                    if (!tab.equals("D")) {
                        spinnerLayout.setVisibility(View.GONE);
                    }
                    recyclerView.setVisibility(View.GONE);
                    progressListener.setLoading(false);
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText("No Records Available");
                }
            }
            // A new adapter is created whenever rows were drawn, so its listeners are set here.
            if (consentAdapter != null) {
                setRetailerClickListener();
                setSwitchListener();
                setConsentToggleListener();
            }
        } else {
            // Without a cache the parent is told no list is showing.
            progressListener.setLoading(false);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("No Records Available");
            bottomLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Reloads only the retailers in selectedMsisdns after a submit. Success replaces each cached
     * record whose MSISDN matches a returned one, ignoring case, and rebuilds the tab. Failure
     * falls back to a full fetch.
     */
    private void refreshRetailers(final String loanType, final String consentTab) {
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();

        String jsonRequestString = "";
        String requestSecurityData = "";
        String timeStamp = String.valueOf(System.currentTimeMillis());
        try {
            AutoRefillConRetWiseListReq autoRefillConRetWiseListReq = new AutoRefillConRetWiseListReq();
            autoRefillConRetWiseListReq.setDistributorMisisdn(distributorMsisdn);
            autoRefillConRetWiseListReq.setFseMsisdn(fseMsisdn);
            if (loanType.equalsIgnoreCase("LAPU")) {
                autoRefillConRetWiseListReq.setType("LAPU");
            } else if (loanType.equalsIgnoreCase("APB")) {
                autoRefillConRetWiseListReq.setType("MCASH");
            } else if (loanType.equalsIgnoreCase("DTH")) {
                autoRefillConRetWiseListReq.setType("DTH_LAPU");
            }
            // Filled by buildConsentPayload during the same submission.
            autoRefillConRetWiseListReq.setRetailerMsisdns(selectedMsisdns);
            ObjectMapper mapper = new ObjectMapper();
            String reload = mapper.writeValueAsString(autoRefillConRetWiseListReq);
            //create json body
            JSONObject requestObject = new JSONObject();
            requestObject.put("time_stamp", timeStamp);
            // The request is serialised to a string and nested under "reloadData".
            requestObject.put("reloadData", reload);
            System.out.println("-------RefreshRetailerSubmit---------" + requestObject.toString());
            byte[] encryptedByes = AesCrypto.encrypt(requestObject.toString(), AppHelper.getInstance().getEncryptionKey());
            requestSecurityData = android.util.Base64.encodeToString(encryptedByes, android.util.Base64.DEFAULT);

            //create json request body
            jsonRequestString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), requestSecurityData);
        } catch (Exception e) {
            Log.e("refresh input", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonRequestString);
        apiService.AutoRefillSunbmitAfterRefresh(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                AutoRefillConsentListingResult consentListingResult = null;
                boolean isSucess = false;
                try {

                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        if (responseStr == null || responseStr.equals("")) {
                            isSucess = false;
                        } else {
                            if (responseStr.equalsIgnoreCase("Bad Request")) {
                                isSucess = false;
                                AppHelper.showMessageDialog(activity,
                                        activity.getResources().getString(R.string.sec_alert),
                                        activity.getResources().getString(R.string.sec_alert_response));
                            } else {

                                String temp = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()), AppHelper.getInstance().getEncryptionKey());
                                System.out.println("---------Raw Response------" + temp.length());

                                ObjectMapper mapper = new ObjectMapper();
                                consentListingResult = mapper.readValue(
                                        AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()),
                                                AppHelper.getInstance().getEncryptionKey()), AutoRefillConsentListingResult.class);
                                // Success uses the same test as the fetch: resultCode 0 and a
                                // non-empty list.
                                if (consentListingResult != null && consentListingResult.getResultCode() == 0 &&
                                        consentListingResult.getRetailerConsents() != null && consentListingResult.getRetailerConsents().size() > 0)
                                    isSucess = true;
                                else
                                    isSucess = false;
                            }
                        }
                    } else {
                        isSucess = false;
                    }
                } catch (Exception e) {
                    isSucess = false;
                    Log.e("output", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
                if (isSucess) {
                    // Returned records that are not already cached are not added. Example: cache
                    // [A, B, C] and response [B'] → [A, B', C].
                    if (retailerConsents != null && retailerConsents.size() > 0) {
                        List<AutoRefillRetConsentDet> res = consentListingResult.getRetailerConsents();
                        for (int i = 0; i < retailerConsents.size(); i++) {
                            for (int j = 0; j < res.size(); j++) {
                                if (retailerConsents.get(i).getRetailerMsisdn().equalsIgnoreCase(res.get(j).getRetailerMsisdn())) {
                                    retailerConsents.set(i, res.get(j));
                                    System.out.println("---------refresh details---------" + retailerConsents.get(i).getRetailerName());
                                }
                            }
                        }
                    }
                    // Rebuilds from the merged cache, so only the reloaded retailers change.
                    applyConsentFilter(loanType, consentTab);
                } else {
                    // The parameter shadows the field, so the field's tab is named explicitly.
                    fetchRetailerConsents(loanType, RetailerConsentFragment.this.consentTab);
                    if (consentListingResult != null && consentListingResult.getMessage() != null) {
                        if (!consentListingResult.getMessage().equalsIgnoreCase("Success !"))
                            AppHelper.showShortToast(activity, "" + consentListingResult.getMessage());
                    } else
                        System.out.println("--------All the values are Null-----------------");
                }
            }
        });
    }
}
