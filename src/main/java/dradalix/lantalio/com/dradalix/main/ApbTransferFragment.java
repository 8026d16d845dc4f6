/*
 * Loads a distributor's total balance and its FSE rows from the server, lets the user enter an
 * amount per row, and posts the chosen amounts as one encrypted transfer request after a 4-digit
 * mpin. fetchDistDetails decrypts the response into fetchedBalance, and buildBalanceModel rebuilds
 * it into balanceModel: rows are deduplicated, given last-7-days values from the local transaction
 * table, and sorted by AM amount. FseBalanceAdapter shows those rows in two layouts chosen by the
 * device flag. Amounts are written straight onto the shared row objects, which hasEditedBalance,
 * isWithinBalance and submitTransfer later read. Rows without the flag offer an unlock that posts
 * a lock request, and a successful transfer or lock calls refreshConnectionState, which reloads
 * the list when a network is available.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.airtel.sfa.model.LapuDTO;
import com.lantalio.airtel.sfa.model.LapuDtoList;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.FseLockModel;
import dradalix.lantalio.com.dradalix.model.LapuBalanceDISTModel;
import dradalix.lantalio.com.dradalix.model.LapuDistFseModel;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.retrofit.RetryingCallback;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The fragment is its own click listener for the toolbar, search and retry views. onAttach casts
 * the host context to MainActivity, so it can only be hosted by that activity.
 */
@SuppressWarnings("rawtypes")
public class ApbTransferFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    private TextView balanceText, titleText, noRecordText;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private ImageView searchIcon, clearSearchIcon;
    private LinearLayout actionLayout, retryLayout;
    private Button transferButton, retryButton;
    /**
     * Shared by submitTransfer and lockFseDevices. Each of them shows it with cancel disabled, and
     * their callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Built once per view in onCreateView from the Retrofit instance, and used for every request
     * in this fragment.
     */
    private RestApiUrlService apiService;
    /**
     * Replaced on every successful load by showFseList. It stays null until the first one, which
     * is why the search watcher checks it.
     */
    private FseBalanceAdapter adapter;
    private CardView progressCard;
    private ProgressBar progressBar;
    /**
     * totalDistrAmount holds the server total from the last successful load and is shown in
     * balanceText. duplicateMsisdns is reset and rebuilt by each buildBalanceModel call, then read
     * by logErrorDetails.
     */
    private String totalDistrAmount = "", duplicateMsisdns;
    /**
     * Set in onAttach, which runs before onCreateView, so the layout manager and helpers below get
     * a non-null context.
     */
    private MainActivity activity;
    private Dialog mpinDialog;
    /**
     * fetchedBalance receives the decrypted server response. balanceModel is the rebuilt copy and
     * stays null until a load succeeds; onClick reads it only while the recycler view is visible.
     */
    private LapuBalanceDISTModel fetchedBalance = new LapuBalanceDISTModel(), balanceModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_apb_transfer, container, false);

        loadingDialog = new LoadingDialog(getActivity());
        // A new service proxy is created each time the view is created. All later calls go through
        // this instance.
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);


        titleText = (TextView) view.findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.title_apb_transfer));
        searchEdit = (EditText) view.findViewById(R.id.edtSearch);
        actionLayout = (LinearLayout) view.findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);
        searchIcon = (ImageView) view.findViewById(R.id.imgSearch);
        clearSearchIcon = (ImageView) view.findViewById(R.id.imgCross);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinateLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Uses the activity field assigned in onAttach rather than getActivity().
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        progressCard = (CardView) view.findViewById(R.id.cardProgress);
        progressBar = (ProgressBar) view.findViewById(R.id.pdGoal);
        noRecordText = (TextView) view.findViewById(R.id.txtNoRecord);
        retryLayout = (LinearLayout) view.findViewById(R.id.llyRetry);
        retryButton = (Button) view.findViewById(R.id.btnRetry);
        balanceText = (TextView) view.findViewById(R.id.txtDistAPBbalance);
        transferButton = (Button) view.findViewById(R.id.btnTransAM);

        // Starts the first load, or shows the retry layout when offline, before any click listener
        // is attached.
        refreshConnectionState();

        // All five views route to onClick below, which tells them apart by reference.
        actionLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        clearSearchIcon.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i2, int i3) {
                // empty
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i2, int i3) {
                // The key is upper-cased here, but filterByText lower-cases it again and
                // lower-cases the names and numbers it compares. Matching is therefore
                // case-insensitive.
                String searchKey = String.valueOf(charSequence)
                        .toUpperCase(Locale.getDefault());

                // A trimmed length is never negative, so every change, including clearing the
                // field, refilters the list.
                // Text restored before the first load has no list to filter yet.
                if (searchKey.trim().length() >= 0 && adapter != null) {
                    // filterByText is private to the inner adapter class, yet it is reachable here
                    // because both are nested in this fragment.
                    adapter.filterByText(searchKey);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // empty
            }
        });
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MainActivity makes this cast throw ClassCastException during
        // attach.
        activity = (MainActivity) context;
    }

    /**
     * Builds a one-off alert from a custom layout. It is used for transfer results, and only its
     * close icon dismisses it.
     */
    private void showMessageDialog(Context context, String title, String content) {
        View customDialogView = View.inflate(context, R.layout.item_sucess_error_msg, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(customDialogView);
        // With cancel disabled, neither back nor an outside tap closes the alert, so the close
        // icon listener below is the only way out.
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();

        TextView txtTitle = (TextView) customDialogView.findViewById(R.id.txtTitle);
        TextView printmsg = (TextView) customDialogView.findViewById(R.id.txtContent);
        ImageView imgClose = (ImageView) customDialogView.findViewById(R.id.imgClose);

        txtTitle.setText(title);
        printmsg.setText(content);
        imgClose.setBackgroundResource(R.drawable.cancel_icon);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Each load creates a new adapter, which filters its own copy of the given list.
     */
    private void showFseList(List<LapuDistFseModel> list) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new FseBalanceAdapter(new ArrayList<>(list));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called on create, on retry, and after a successful transfer or lock. When online it hides
     * the list and the retry layout and reloads. When offline it only shows the retry layout and
     * leaves the list as it was.
     */
    private void refreshConnectionState() {
        if (AppHelper.isNetworkAvailable(activity)) {
            recyclerView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            fetchDistDetails();
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies each FSE row into a HashSet so that rows equal under LapuDistFseModel's equals and
     * hashCode appear once. Rows without the device flag are added first, then rows with it. The
     * result is re-ordered by the sort at the end, and the server total is kept unchanged. The
     * copies take only the fields set below, so entered amounts and edit flags are never carried
     * over from fetchedBalance.
     */
    private LapuBalanceDISTModel buildBalanceModel(LapuBalanceDISTModel balanceModel) {
        HashSet<LapuDistFseModel> unLockItems = new HashSet<>();
        LapuDistFseModel item;
        // Cleared on every build so that duplicates from an earlier load are not reported again.
        duplicateMsisdns = "";
        List<LapuDistFseModel> fseList = balanceModel.getLapuDistFseModel();
        // The returned model is a new object. fetchedBalance keeps its own list untouched.
        LapuBalanceDISTModel lapuBalanceModel = new LapuBalanceDISTModel();
        lapuBalanceModel.setTotalDistrAmount(balanceModel.getTotalDistrAmount());
        List<LapuDistFseModel> list = new ArrayList<>();

        // FSEs whose device flag is not set
        for (int i = 0; i < fseList.size(); i++) {
            if (!fseList.get(i).isDeviceFlag()) {
                item = new LapuDistFseModel();

                item.setDeviceEnabled(fseList.get(i).getDeviceEnabled());
                item.setDeviceFlag(fseList.get(i).isDeviceFlag());
                item.setDeviceId(fseList.get(i).getDeviceId());
                item.setDistrCode(fseList.get(i).getDistrCode());
                item.setLast7DaysValue(fseList.get(i).getLast7DaysValue());
                item.setLastNullDate(fseList.get(i).getLastNullDate());
                item.setMobileModel(fseList.get(i).getMobileModel());
                item.setSalesmanName(fseList.get(i).getSalesmanName());
                item.setSalesmanMsisdn(fseList.get(i).getSalesmanMsisdn());
                item.setTotalAmount(fseList.get(i).getTotalAmount());
                item.setTotalAMAmount(fseList.get(i).getTotalAMAmount());

                // add returns false when an equal row is already in the set, and that row's number
                // is then recorded. A row at index 0 replaces the text. Any other index appends
                // "|" plus the number, so a single duplicate at index 5 yields "|" followed by its
                // number.
                if (!unLockItems.add(item)) {

                    if (i == 0) {
                        duplicateMsisdns = fseList.get(i).getSalesmanMsisdn();
                    } else {
                        duplicateMsisdns = duplicateMsisdns.concat("|" + fseList.get(i).getSalesmanMsisdn());
                    }

                }
            }
        }

        // FSEs whose device flag is set
        for (int i = 0; i < fseList.size(); i++) {
            // Same copy as the first pass, but only for rows whose device flag is set. A flagged
            // row equal to an earlier unflagged one is recorded as a duplicate here.
            if (fseList.get(i).isDeviceFlag()) {
                item = new LapuDistFseModel();

                item.setDeviceEnabled(fseList.get(i).getDeviceEnabled());
                item.setDeviceFlag(fseList.get(i).isDeviceFlag());
                item.setDeviceId(fseList.get(i).getDeviceId());
                item.setDistrCode(fseList.get(i).getDistrCode());
                item.setLast7DaysValue(fseList.get(i).getLast7DaysValue());
                item.setLastNullDate(fseList.get(i).getLastNullDate());
                item.setMobileModel(fseList.get(i).getMobileModel());
                item.setSalesmanName(fseList.get(i).getSalesmanName());
                item.setSalesmanMsisdn(fseList.get(i).getSalesmanMsisdn());
                item.setTotalAmount(fseList.get(i).getTotalAmount());
                item.setTotalAMAmount(fseList.get(i).getTotalAMAmount());

                // Duplicate handling matches the first pass, and it appends to whatever that pass
                // recorded.
                if (!unLockItems.add(item)) {

                    if (i == 0) {
                        duplicateMsisdns = fseList.get(i).getSalesmanMsisdn();
                    } else {
                        duplicateMsisdns = duplicateMsisdns.concat("|" + fseList.get(i).getSalesmanMsisdn());
                    }

                }
            }
        }

        // Any recorded duplicate triggers a report request. Its result is only logged and does not
        // affect the list.
        if (!duplicateMsisdns.equals("")) {
            logErrorDetails("APB Transfer");
        }

        // A HashSet has no defined order, so the list order here is arbitrary until the sort
        // below.
        list.addAll(unLockItems);

        // The server's last-7-days value copied above is always replaced. When the local
        // transaction table has rows, each number is looked up by salesman number, and a missing
        // or empty value becomes "0". When the table is empty, every row gets "0".
        if (MyApplication.getInstance().getDatabase()
                .getTransactionDao().getCount() > 0) {
            for (int i = 0; i < list.size(); i++) {

                String last7Value = MyApplication.getInstance().getDatabase().getTransactionDao().getByName(list.get(i).getSalesmanMsisdn());

                if (last7Value != null && !last7Value.equals("")) {
                    list.get(i).setLast7DaysValue(last7Value);
                } else {
                    list.get(i).setLast7DaysValue("0");
                }

            }
        } else {

            for (int i = 0; i < list.size(); i++) {
                list.get(i).setLast7DaysValue("0");
            }

        }

        // Sorts by AM amount, highest first, using AmountComparator below.
        Collections.sort(list, new AmountComparator());

        lapuBalanceModel.setLapuDistFseModel(list);

        return lapuBalanceModel;
    }

    /**
     * Scans balanceModel's full list, not the adapter's filtered one, so an amount entered on a
     * row hidden by a search still counts. A row whose amount text is "0" still carries the flag,
     * and submitTransfer skips it later.
     */
    private boolean hasEditedBalance() {
        if (balanceModel.getLapuDistFseModel() != null) {
            for (LapuDistFseModel fse : balanceModel.getLapuDistFseModel()) {
                if (fse.isTextChangeFlag()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The mpin dialog is non-cancelable, so only OK with a valid pin, or Cancel, closes it. OK
     * needs a network and exactly 4 characters after trimming, and only then passes the pin on.
     */
    private void showMpinDialog() {
        mpinDialog = new Dialog(activity);
        mpinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mpinDialog.setContentView(R.layout.mpin_dialog);
        mpinDialog.setCancelable(false);
        Button btnOk = (Button) mpinDialog.findViewById(R.id.ok);
        Button btnCancel = (Button) mpinDialog.findViewById(R.id.cancel);
        final EditText pinNo = (EditText) mpinDialog.findViewById(R.id.mpass);
        // The length filter caps input at 4 characters, so the OK check only has shorter entries
        // to reject.
        pinNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        CheckBox showpass = (CheckBox) mpinDialog.findViewById(R.id.cbShowPwd);

        showpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {

                    // Unchecked masks the pin. Checked shows it through
                    // HideReturnsTransformationMethod.
                    pinNo.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pinNo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation method
                // changes.
                pinNo.setSelection(pinNo.getText().length());
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppHelper.isNetworkAvailable(activity)) {

                    String mpin = pinNo.getText().toString().trim();

                    if (mpin.length() == 4) {

                        // The dialog is dismissed before submitTransfer shows the loading dialog,
                        // so the two are never on screen together.
                        mpinDialog.dismiss();


                        submitTransfer(mpin);

                    } else {
                        AppHelper.showShortLowerToast(activity, "Invalid mpin.");
                    }

                } else {
                    AppHelper.showShortLowerToast(activity, "No Connection.");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mpinDialog.dismiss();
            }
        });

        mpinDialog.show();

    }

    /**
     * The request body is the session key, a comma, and the Base64 of the AES-encrypted text
     * "<current millis>,A" keyed by the Android ID. If encryption throws, timestamp stays empty
     * and the request is still sent. The response is Base64 text that is decoded, decrypted with
     * the encryption key, and parsed as LapuBalanceDISTModel. The load counts as successful only
     * when the parsed FSE list is non-empty.
     */
    private void fetchDistDetails() {
        progressCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        String timestamp = "";
        try {
            byte[] encryptedBytes = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis()).concat(",A"), AppHelper.getAndroidId(activity));
            // Base64.DEFAULT wraps its output with line breaks, and the encoded text is sent as
            // produced.
            timestamp = android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            Log.d("timestamp_apb_transfer", String.valueOf(e.getLocalizedMessage()));
        }

        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE,
                AppHelper.getInstance().getSessionKey().concat("," + timestamp));

        Call<ResponseBody> call = apiService.getDistDetails(body);
        call.enqueue(new RetryingCallback<ResponseBody>(call) {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // On failure the spinner is hidden if it is showing, and the retry layout is shown
                // so the user can call refreshConnectionState again.
                if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                retryLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                ObjectMapper objectMapper = new ObjectMapper();
                boolean success = false;
                String result = "";
                try {
                    if (response.isSuccessful()) {
                        // string() reads and consumes the whole body, so the body can be read only
                        // once.
                        result = response.body().string();
                        if (result != null && !result.equals("")) {
                            // A body that equals "Bad Request", ignoring case, is shown as a
                            // security alert instead of being decrypted. success stays false, so
                            // the no-record branch below also runs.
                            if (result.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                            } else {

                                // This path decodes with commons-codec Base64, while the request
                                // side encodes with android.util.Base64.
                                fetchedBalance = objectMapper.readValue(
                                        AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(result.getBytes()), AppHelper.getInstance().getEncryptionKey()),
                                        LapuBalanceDISTModel.class);
                                // A null model, a null list or an empty list all leave success
                                // false, which leads to the no-record text below.
                                if (fetchedBalance != null && fetchedBalance.getLapuDistFseModel() != null
                                        && !fetchedBalance.getLapuDistFseModel().isEmpty()) {
                                    success = true;
                                } else {
                                    success = false;

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Decode, decrypt and parse errors are logged and reported with the error
                    // text, or "null" when there is none. success stays false.
                    Log.d("timestamp_apb_transfer", String.valueOf(e.getLocalizedMessage()));
                    if (e.getLocalizedMessage() != null) {
                        AppHelper.uploadErrorDetails(activity, "getDistDetailsV2".concat("  APB"), e.getLocalizedMessage());
                    } else {
                        AppHelper.uploadErrorDetails(activity, "getDistDetailsV2".concat("  APB"), "null");
                    }

                }

                if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                // On success the list is rebuilt and shown, the total is displayed and cached
                // encrypted in the login table, and a refresh broadcast goes out.
                if (success) {
                    recyclerView.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);

                    // buildBalanceModel runs here on the callback, and its database lookups run in
                    // the same call.
                    balanceModel = buildBalanceModel(fetchedBalance);

                    showFseList(balanceModel.getLapuDistFseModel());
                    // Same value as balanceModel's total, because buildBalanceModel copies it from
                    // fetchedBalance.
                    totalDistrAmount = fetchedBalance.getTotalDistrAmount();
                    balanceText.setText(totalDistrAmount);

                    try {
                        // Stored with the same Android-ID key and Base64 encoding as the request
                        // timestamp. A failure here is only logged and does not undo the screen
                        // update.
                        byte[] encryptedBytes = AesCrypto.encrypt(totalDistrAmount, AppHelper.getAndroidId(activity));
                        String base64Str = android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT);
                        MyApplication.getInstance().getDatabase()
                                .getLoginDao().updateDistMcash(base64Str);

                    } catch (Exception e) {
                        Log.e("apb_trans", String.valueOf(e.getLocalizedMessage()));
                    }

                    // An implicit broadcast with this action, so receivers registered for it are
                    // told that a new balance was stored.
                    Intent intent = new Intent();
                    intent.setAction("com.balance.refresh");
                    activity.sendBroadcast(intent);

                } else {
                    // When online, the no-record text is shown. Its text is replaced with the
                    // help-desk string only when the body was empty; a non-empty body that failed
                    // keeps the layout's own text. When offline, the retry layout is shown
                    // instead.
                    searchIcon.setVisibility(View.GONE);
                    if (AppHelper.isNetworkAvailable(activity)) {
                        noRecordText.setVisibility(View.VISIBLE);
                        if (result == null || result.equals("")) {
                            noRecordText.setText(activity.getString(R.string.airtel_help_desk_empty));
                        }
                    } else {
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    /**
     * Builds one LapuDTO for each edited row with a positive amount in balanceModel's full list,
     * including rows hidden by a search. Each DTO carries from as the session key, userName "APB",
     * to as the salesman number, the amount and the mpin. The list is serialized, AES-encrypted
     * with the encryption key and Base64-encoded, then wrapped with the session key and an
     * encrypted timestamp.
     */
    private void submitTransfer(String mpin) {
        String requestJson = "";
        LapuDtoList lapuDtoList = new LapuDtoList();
        ObjectMapper mapper = new ObjectMapper();
        List<LapuDTO> lapuDTOList = new ArrayList<>();
        // A one-element array lets the anonymous callback assign the message, since captured
        // locals must be effectively final.
        final String[] msg = {""};

        loadingDialog.show();
        loadingDialog.setMessage("loading...");
        loadingDialog.disableCancel();

        try {
            for (LapuDistFseModel dist : balanceModel.getLapuDistFseModel()) {
                if (dist.isTextChangeFlag()) {
                    // Integer.valueOf throws on non-numeric text or values beyond int range, which
                    // sends control to the catch below. Zero and negative amounts are skipped.
                    if (dist.getInputBalance() != null && Integer.valueOf(dist.getInputBalance()) > 0) {
                        LapuDTO lapuDTO = new LapuDTO();
                        lapuDTO.setFrom(AppHelper.getInstance().getSessionKey());
                        lapuDTO.setUserName("APB");
                        lapuDTO.setTo(dist.getSalesmanMsisdn());
                        lapuDTO.setAmount(dist.getInputBalance());
                        lapuDTO.setPin(mpin);
                        lapuDTOList.add(lapuDTO);
                    }
                }
            }

            lapuDtoList.setDtoList(lapuDTOList);

            requestJson = mapper.writeValueAsString(lapuDtoList);

            // Unlike fetchDistDetails, this timestamp is the bare millis value with no ",A"
            // suffix.
            byte[] encryptedBytes = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis()), AppHelper.getAndroidId(activity));
            String timestamp = android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT);

            byte[] encryptedData = AesCrypto.encrypt(requestJson, AppHelper.getInstance().getEncryptionKey());
            String base64Str = android.util.Base64.encodeToString(encryptedData, android.util.Base64.DEFAULT);

            // The final body combines the session key, a comma and the timestamp with the
            // encrypted payload through buildRequestJson.
            requestJson = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey().concat("," + timestamp), base64Str);

        } catch (Exception e) {
            Log.e("upload_lapu_trans", String.valueOf(e.getLocalizedMessage()));
            if (e.getLocalizedMessage() != null) {
                AppHelper.uploadErrorDetails(activity, "transFseLapuBalance".concat("  APB Request"), e.getLocalizedMessage());
            } else {
                AppHelper.uploadErrorDetails(activity, "transFseLapuBalance".concat("  APB Request"), "null");
            }

        }

        if (requestJson != null) {
            final RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, requestJson);

            Call<ResponseBody> call = apiService.transFseLapuBalance(body);
            // On network failure the loading dialog is dismissed and a non-cancelable error alert
            // is shown.
            call.enqueue(new RetryingCallback<ResponseBody>(call) {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingDialog.dismiss();
                    showMessageDialog(activity, "Error", activity.getString(R.string.failed_apb_transfer));
                }

                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            if (result != null && !result.equals("")) {
                                if (result.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                                } else {

                                    byte[] encryptedResponse = android.util.Base64.decode(result.getBytes(), android.util.Base64.DEFAULT);
                                    String decryptedResponse = AesCrypto.decrypt(encryptedResponse, AppHelper.getInstance().getEncryptionKey());

                                    // The decrypted response is a JSON array of LapuDTO. Only the
                                    // first element's result decides the outcome: 0 means success
                                    // and any other code is failure, and either way that element's
                                    // message is kept.
                                    List<LapuDTO> dtoList = mapper.readValue(decryptedResponse, TypeFactory.defaultInstance()
                                            .constructCollectionType(List.class, LapuDTO.class));

                                    boolean status = false;

                                    if (dtoList != null && !dtoList.isEmpty()) {
                                        if (dtoList.get(0).getResult().getResult() == 0) {
                                            status = true;
                                            msg[0] = dtoList.get(0).getResult().getMessage();
                                        } else {
                                            status = false;
                                            msg[0] = dtoList.get(0).getResult().getMessage();
                                        }
                                    } else {
                                        status = false;
                                        // An empty or null array counts as failure and uses the
                                        // generic transfer-failed text.
                                        msg[0] = activity.getString(R.string.failed_apb_transfer);
                                    }

                                    loadingDialog.dismiss();

                                    if (status) {
                                        // A success reloads the list and balance before showing
                                        // the alert. The alert text allows for partial completion.
                                        refreshConnectionState();
                                        showMessageDialog(
                                                activity,
                                                "Success",
                                                "Transaction done successfully or partially, Please check E-Recharge message for details");
                                    } else {
                                        showMessageDialog(activity, "Error", msg[0]);
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("upload_lapu_trans", String.valueOf(e.getLocalizedMessage()));
                        if (e.getLocalizedMessage() != null) {
                            AppHelper.uploadErrorDetails(activity, "transFseLapuBalance".concat("  APB Response"), e.getLocalizedMessage());
                        } else {
                            AppHelper.uploadErrorDetails(activity, "transFseLapuBalance".concat("  APB Response"), "null");
                        }
                    } finally {
                        // Runs on every path, including "Bad Request" and non-successful HTTP
                        // codes. For a non-successful code nothing else is shown.
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            Log.d("parameters", "restApiServiceForUploadAmTrans: null");
        }

    }

    /**
     * Posts the given FSE lock entries as an encrypted JSON list, using the same timestamp and
     * wrapping scheme as submitTransfer. The message starts as the failed-to-connect text, and
     * getString here needs the fragment to be attached.
     */
    private void lockFseDevices(List<FseLockModel> fseLockModels) {

        String requestJson = "";
        ObjectMapper mapper = new ObjectMapper();
        final String[] msg = {getString(R.string.failed_to_connect)};

        loadingDialog.show();
        loadingDialog.setMessage("please wait...");
        loadingDialog.disableCancel();

        try {

            byte[] encryptedBytes = AesCrypto.encrypt(String.valueOf(System.currentTimeMillis()), AppHelper.getAndroidId(activity));
            String timestamp = android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT);
            // Serializes the whole list. showUnlockDialog passes one entry with the device flag
            // set.
            requestJson = mapper.writeValueAsString(fseLockModels);

            byte[] encryptedData = AesCrypto.encrypt(requestJson, AppHelper.getInstance().getEncryptionKey());
            String base64Str = android.util.Base64.encodeToString(encryptedData, android.util.Base64.DEFAULT);

            requestJson = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey().concat("," + timestamp), base64Str);
        } catch (Exception e) {
            Log.e("fse_lock_device", String.valueOf(e.getLocalizedMessage()));
            if (e.getLocalizedMessage() != null) {
                AppHelper.uploadErrorDetails(activity, "newlockFseDevice".concat("  APB Fse Lock Request"), e.getLocalizedMessage());
            } else {
                AppHelper.uploadErrorDetails(activity, "newlockFseDevice".concat("  APB Fse Lock Request"), "null");
            }

        }


        if (requestJson != null) {
            final RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, requestJson);

            Call<ResponseBody> call = apiService.newlockFseDevice(body);
            call.enqueue(new RetryingCallback<ResponseBody>(call) {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingDialog.dismiss();
                    // On network failure the initial failed-to-connect message is shown in a
                    // snackbar.
                    AppHelper.showLongSnackbar(coordinatorLayout, msg[0]);

                }

                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    boolean success = false;
                    try {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            if (result != null && !result.equals("")) {
                                if (result.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));

                                } else {

                                    byte[] encryptedResponse = android.util.Base64.decode(result.getBytes(), android.util.Base64.DEFAULT);
                                    String decryptedResponse = AesCrypto.decrypt(encryptedResponse, AppHelper.getInstance().getEncryptionKey());

                                    ObjectMapper mapper = new ObjectMapper();
                                    List<FseLockModel> fseLockModels = mapper.readValue(decryptedResponse, TypeFactory.defaultInstance()
                                            .constructCollectionType(List.class, FseLockModel.class));
                                    // Entries with a null result are skipped. Result code 1 stops
                                    // the loop as a failure; any other code marks success and
                                    // keeps its message. For codes 0, 1, 0 the loop stops at the
                                    // second entry and fails with its message. For 0, 0 it
                                    // succeeds with the last message. If every result is null,
                                    // success stays false and the message keeps its earlier text.
                                    if (fseLockModels != null && !fseLockModels.isEmpty()) {
                                        for (FseLockModel lockModel : fseLockModels) {
                                            if (lockModel.getResult() != null) {
                                                if (lockModel.getResult().getResult() == 1) {
                                                    // the first failed entry decides the outcome
                                                    success = false;
                                                    msg[0] = lockModel.getResult().getMessage();
                                                    break;
                                                } else {
                                                    success = true;
                                                    msg[0] = lockModel.getResult().getMessage();
                                                }
                                            }
                                        }
                                    } else {
                                        msg[0] = activity.getString(R.string.failed_to_connect);
                                    }

                                }
                            }

                        } else {
                            // A non-successful HTTP code resets the message to the
                            // failed-to-connect text.
                            msg[0] = activity.getString(R.string.failed_to_connect);
                        }

                    } catch (Exception e) {
                        Log.e("fse_lock_response", String.valueOf(e.getLocalizedMessage()));
                        if (e.getLocalizedMessage() != null) {
                            AppHelper.uploadErrorDetails(activity, "newlockFseDevice".concat("  APB Fse Lock Response"), e.getLocalizedMessage());
                        } else {
                            AppHelper.uploadErrorDetails(activity, "newlockFseDevice".concat("  APB Fse Lock Response"), "null");
                        }

                    }

                    // The dialog is dismissed here rather than in a finally block, after the try
                    // above has caught every exception.
                    loadingDialog.dismiss();

                    if (success) {
                        // A success reloads the list, so the unlocked row comes back with whatever
                        // flag the server now reports.
                        refreshConnectionState();
                        AppHelper.showSuccessSnackbar(coordinatorLayout, msg[0]);
                    } else {
                        AppHelper.showLongSnackbar(coordinatorLayout, msg[0]);
                    }
                }
            });
        } else {
            Log.d("parameters", "restApiServiceForFseLock: null");
        }

    }

    /**
     * Reports the duplicate numbers found by buildBalanceModel, the title and the local time, as
     * one comma-joined string encrypted with the encryption key. Unlike the other requests it
     * sends the bare session key with no timestamp, and it uses a plain Callback that only logs
     * the outcome.
     */
    private void logErrorDetails(String title) {

        String requestJson = "";
        // The pattern is parsed with the default locale and formatted in the device's time zone,
        // for example "05-03-2024 14:07:09".
        String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        try {

            byte[] encryptedData = AesCrypto.encrypt(duplicateMsisdns + "," + title + "," + timeStamp, AppHelper.getInstance().getEncryptionKey());
            String base64Str = android.util.Base64.encodeToString(encryptedData, android.util.Base64.DEFAULT);

            requestJson = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), base64Str);

        } catch (Exception e) {
            Log.e("Regards.Exception-12", String.valueOf(e.getLocalizedMessage()));
        }

        if (requestJson != null) {
            final RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, requestJson);

            Call<ResponseBody> call = apiService.saveErrorDetails(body);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("onFailure", "onResponse: " + call.toString());
                }

                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        Log.d("requestAPI", "onResponse: ");
                    }

                }
            });
        } else {
            Log.d("parameters", "restApiForUpadateDuplicatefse: null");
        }
    }

    // Orders FSEs by AM amount, highest first
    class AmountComparator implements Comparator {

        /**
         * The arguments are swapped so larger amounts sort first. For 500 against 1200,
         * Double.compare(1200, 500) returns 1, which puts the 1200 row ahead.
         */
        public int compareByAmount(LapuDistFseModel mp1, LapuDistFseModel mp2) {

            return Double.compare(amountOf(mp2), amountOf(mp1));
        }

        /**
         * A null or blank AM amount counts as 0. Other text is parsed as a double after trimming,
         * and non-numeric text throws NumberFormatException out of the sort.
         */
        private double amountOf(LapuDistFseModel mp) {
            String amount = mp.getTotalAMAmount();
            return (amount == null || amount.trim().isEmpty()) ? 0 : Double.parseDouble(amount.trim());
        }

        /**
         * This is a raw Comparator, so every element of the sorted list must be a LapuDistFseModel
         * or this cast throws ClassCastException.
         */
        @Override
        public int compare(Object o1, Object o2) {

            return compareByAmount((LapuDistFseModel) o1, (LapuDistFseModel) o2);
        }
    }


    /**
     * fseList is a copy of balanceModel's FSE list holding the same row objects, because
     * showFseList passes a copy in. filterByText clears and refills it in place, so while a search
     * is active balanceModel, hasEditedBalance and submitTransfer still see every row.
     * filteredFses holds the full set of rows, taken when the adapter was built.
     */
    @SuppressWarnings("rawtypes")
    private class FseBalanceAdapter extends RecyclerView.Adapter {

        /**
         * The list the RecyclerView shows. filterByText empties and refills it.
         */
        private List<LapuDistFseModel> fseList;
        private ArrayList<LapuDistFseModel> filteredFses = new ArrayList<>();

        FseBalanceAdapter(List<LapuDistFseModel> fseList) {
            this.fseList = fseList;
            this.filteredFses.addAll(fseList);
        }


        /**
         * Ids follow positions, so filtering changes the id of a row that moves.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Flagged rows get type 0, the balance layout with amount entry. Unflagged rows get type
         * 1, the unlock layout.
         */
        @Override
        public int getItemViewType(int position) {

            if (fseList.get(position).isDeviceFlag()) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return createViewHolderForType(viewGroup, type);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((FseViewHolder) viewHolder, position);
        }


        /**
         * Every holder is marked non-recyclable, so RecyclerView does not pool it for reuse and
         * the listeners set in bindHolder are never left on a different row. getItemViewType
         * returns only 0 or 1, so the last branch is never reached from this adapter.
         */
        public FseViewHolder createViewHolderForType(final ViewGroup viewGroup, int viewType) {

            if (viewType == 0) {

                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_lapu_transfer, viewGroup, false);
                BalanceViewHolder balanceViewHolder = new BalanceViewHolder(view);
                balanceViewHolder.setIsRecyclable(false);

                return balanceViewHolder;
            } else if (viewType == 1) {

                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_lapu_transfer_unlock, viewGroup, false);
                UnlockViewHolder unlockViewHolder = new UnlockViewHolder(view);
                unlockViewHolder.setIsRecyclable(false);

                return unlockViewHolder;
            } else {

                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_lapu_transfer, viewGroup, false);
                BalanceViewHolder balanceViewHolder = new BalanceViewHolder(view);
                balanceViewHolder.setIsRecyclable(false);

                return balanceViewHolder;
            }
        }

        /**
         * For type 0, the row's name, number, last-7-days value, entered amount and AM amount are
         * shown, with "0" standing in for a missing amount. For type 1, only name and number are
         * shown, plus the unlock action.
         */
        public void bindHolder(final FseViewHolder viewHolder, final int position) {

            if (viewHolder.getItemViewType() == 0) {
                final BalanceViewHolder balanceViewHolder = (BalanceViewHolder) viewHolder;
                balanceViewHolder.balanceText.setText(R.string.apb_balance);
                balanceViewHolder.nameText.setText(fseList.get(position).getSalesmanName());
                balanceViewHolder.numberText.setText(fseList.get(position).getSalesmanMsisdn());
                balanceViewHolder.lastDaysText.setText(fseList.get(position).getLast7DaysValue());

                String temp = fseList.get(position).getInputBalance();

                // The stored amount is parsed as an int, and only a positive value is shown. Null,
                // "0" or a negative value shows "0".
                if (temp != null && Integer.valueOf(temp) > 0) {

                    balanceViewHolder.transferAmountText.setText(temp);
                } else {
                    balanceViewHolder.transferAmountText.setText("0");
                }

                temp = fseList.get(position).getTotalAMAmount();
                if (temp != null && !temp.equals("")) {
                    balanceViewHolder.lapuBalanceText.setText(temp);
                } else {
                    balanceViewHolder.lapuBalanceText.setText("0");
                }

                balanceViewHolder.transferAmountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so it indexes the filtered
                        // list that is passed along and still matches after a search changes
                        // positions.
                        showAmountDialog(balanceViewHolder.transferAmountText, fseList, balanceViewHolder.getAdapterPosition());
                    }
                });

            } else if (viewHolder.getItemViewType() == 1) {
                final UnlockViewHolder unlockViewHolder = (UnlockViewHolder) viewHolder;
                unlockViewHolder.nameText.setText(fseList.get(position).getSalesmanName());
                unlockViewHolder.numberText.setText(fseList.get(position).getSalesmanMsisdn());
                unlockViewHolder.unlockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name and number are looked up at click time from the current
                        // filtered list, then handed to the confirmation dialog.
                        showUnlockDialog(fseList.get(unlockViewHolder.getAdapterPosition()).getSalesmanName(), fseList.get(unlockViewHolder.getAdapterPosition()).getSalesmanMsisdn());
                    }
                });

            }

        }


        @Override
        public int getItemCount() {
            return fseList.size();
        }

        /**
         * The search key is matched as a substring of the lower-cased salesman name or number. For
         * example, "ra" keeps "Ravi" and any number containing "ra". An empty key restores every
         * row from filteredFses. notifyDataSetChanged rebinds all rows, since individual changes
         * are not tracked.
         */
        private void filterByText(String searchKey) {
            searchKey = searchKey.toLowerCase(Locale.getDefault());
            fseList.clear();
            if (searchKey.length() == 0) {
                fseList.addAll(filteredFses);
            } else {
                for (LapuDistFseModel item : filteredFses) {
                    if (item.getSalesmanName().toLowerCase(Locale.getDefault()).contains(searchKey) ||
                            item.getSalesmanMsisdn().toLowerCase(Locale.getDefault()).contains(searchKey)) {
                        fseList.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }


        /**
         * The amount dialog edits one row. Every keystroke is written through the watcher below
         * into both the row's text view and its model, so Close must undo them explicitly. Submit
         * then validates the total.
         */
        private void showAmountDialog(TextView amtTv, final List<LapuDistFseModel> fseList, final int position) {

            final Dialog dialog = new Dialog(activity);
            View view = View.inflate(activity, R.layout.layout_enter_amt, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            final TextView errorTv = (TextView) view.findViewById(R.id.txtErrorMsg);
            final EditText amountEdt = (EditText) view.findViewById(R.id.edtAmtText);
            amountEdt.requestFocus();
            ImageView closeImg = (ImageView) view.findViewById(R.id.imgClose);
            Button amountSubmitBtn = (Button) view.findViewById(R.id.btnSubmit);

            // The keyboard request is posted 50 ms later, so it runs after dialog.show at the end
            // of this method.
            amountEdt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.showSoftInput(amountEdt, 0);
                }
            }, 50);


            if (amtTv != null) {
                if (amtTv.getText().toString().trim().length() > 0) {
                    // The field is prefilled from the row's current text. The watcher is added
                    // further down, so this prefill does not mark the row as edited.
                    amountEdt.setText(amtTv.getText().toString());
                    if (amtTv.length() <= 7)
                        amountEdt.setSelection(amtTv.length());
                }
            }

            amountSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ntxt = amountEdt.getText().toString();
                    // Integer.valueOf throws on non-numeric or over-range text. Empty or zero
                    // input clears the row's flag and amount, shows an error and keeps the dialog
                    // open.
                    if (ntxt.trim().length() > 0 && Integer.valueOf(ntxt) != 0) {

                        // The watcher has already stored the amount, so a passing check only needs
                        // to close the dialog.
                        if (isWithinBalance(fseList)) {
                            dialog.dismiss();

                        } else {
                            amtTv.setText("");
                            // Clearing the field fires the watcher's empty branch, which also
                            // clears the row text and resets the row's flag and amount to 0. An
                            // amount over balance therefore leaves nothing stored.
                            amountEdt.setText("");
                            errorTv.setVisibility(View.VISIBLE);
                            errorTv.setText("Check your balance !");
                        }

                    } else {

                        fseList.get(position).setTextChangeFlag(false);
                        fseList.get(position).setInputBalance(String.valueOf(0));
                        errorTv.setVisibility(View.VISIBLE);
                        errorTv.setText("Invalid Number !");
                    }
                }
            });

            amountEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String amount = s.toString();

                    if (amount.length() > 0) {
                        errorTv.setVisibility(View.GONE);
                        amtTv.setText(amount);
                        // Parsing normalizes the stored amount; "0500" is stored as "500". Text
                        // beyond int range throws here. Any non-empty text, including "0", sets
                        // the edit flag.
                        int amt = Integer.parseInt(amount);

                        fseList.get(position).setTextChangeFlag(true);
                        fseList.get(position).setInputBalance(String.valueOf(amt));

                    } else {

                        // An empty field clears the row's text and resets its flag and amount.
                        amtTv.setText(amount);

                        fseList.get(position).setTextChangeFlag(false);
                        fseList.get(position).setInputBalance(String.valueOf(0));
                    }
                }
            });

            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the row text does not touch the dialog's field, so the watcher does
                    // not run. The row is reset directly here instead.
                    amtTv.setText("");

                    fseList.get(position).setTextChangeFlag(false);
                    fseList.get(position).setInputBalance(String.valueOf(0));

                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        /**
         * Sums the positive entered amounts across all rows, including rows hidden by a search,
         * and compares the sum with the
         * distributor total, parsed as a double. Example: a total of "1500.50" with entries 1000
         * and 500 leaves 0.5 and passes, while 1000 and 501 leaves -0.5 and fails. The watcher has
         * already stored the amount being submitted, so it is included in the sum.
         */
        private boolean isWithinBalance(List<LapuDistFseModel> fseList) {
            boolean status = false;

            // The sum is a long while each amount is parsed as an int, so adding many rows cannot
            // overflow it.
            long sum = 0;
            for (int i = 0; i < filteredFses.size(); i++) {
                String temp = filteredFses.get(i).getInputBalance();
                if (temp != null) {
                    if (Integer.valueOf(temp) > 0) {
                        sum = sum + Integer.valueOf(filteredFses.get(i).getInputBalance());
                    }
                }

            }


            if (((Double.valueOf(balanceModel.getTotalDistrAmount())) - sum) >= 0) {

                status = true;
            } else {
                status = false;
            }

            return status;
        }


        /**
         * A common base type lets onBindViewHolder cast once and bindHolder pick the subtype by
         * view type.
         */
        class FseViewHolder extends RecyclerView.ViewHolder {

            FseViewHolder(View view) {
                super(view);
            }

        }

        class UnlockViewHolder extends FseViewHolder {

            private TextView nameText, numberText;
            private LinearLayout unlockLayout;

            UnlockViewHolder(View view) {
                super(view);


                nameText = (TextView) view.findViewById(R.id.txtFseName);
                numberText = (TextView) view.findViewById(R.id.txtFseNum);
                unlockLayout = (LinearLayout) view.findViewById(R.id.llyUnlock);
            }
        }

        class BalanceViewHolder extends FseViewHolder {

            ImageView refreshIcon;
            private TextView nameText, numberText, lastDaysText, lapuBalanceText, transferAmountText, balanceText, apbText;

            BalanceViewHolder(View view) {
                super(view);

                nameText = (TextView) view.findViewById(R.id.txtFseName);
                numberText = (TextView) view.findViewById(R.id.txtFseNum);
                lastDaysText = (TextView) view.findViewById(R.id.txtLastDays);
                lapuBalanceText = (TextView) view.findViewById(R.id.txtLAPUbalance);
                transferAmountText = (TextView) view.findViewById(R.id.txtTransAmt);
                balanceText = (TextView) view.findViewById(R.id.txtBalance);
                apbText = (TextView) view.findViewById(R.id.txtAPB);
                // The label text is fixed in code for every balance row, whatever the layout
                // holds.
                apbText.setText("Transfer MCash");
                refreshIcon = (ImageView) view.findViewById(R.id.imgRefresh);
            }
        }
    }

    /**
     * Asks for confirmation before unlocking one FSE. Yes dismisses and sends a one-entry lock
     * request built from the given name and number; No only dismisses.
     */
    public void showUnlockDialog(final String fseName, final String fseNumber) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.new_login_popup_info);
        // Called after setCanceledOnTouchOutside(true), this clears the cancelable state, so
        // neither back nor an outside tap closes the dialog.
        dialog.setCancelable(false);

        TextView dialogHeader = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.txtContent);
        final TextView dialogYesBtn = (TextView) dialog.findViewById(R.id.txtYes);
        final TextView dialogNoBtn = (TextView) dialog.findViewById(R.id.txtNo);
        dialogHeader.setText(R.string.info);
        dialogMessage.setText(R.string.unlock_to_fse);
        dialogYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                List<FseLockModel> fseLockModels = new ArrayList<>();
                FseLockModel fseLockModel = new FseLockModel();
                fseLockModel.setSalesmanName(fseName);
                fseLockModel.setMsisdn(fseNumber);
                // The request carries the device flag as true for a row that was shown as
                // unflagged.
                fseLockModel.setDeviceFlag(true);
                fseLockModels.add(fseLockModel);

                lockFseDevices(fseLockModels);
            }
        });
        dialogNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tells the registered views apart by reference. Each view runs exactly one branch.
     */
    @Override
    public void onClick(View v) {

        if (v == transferButton) {

            if (AppHelper.isNetworkAvailable(activity)) {
                // A transfer is possible only while the list is visible, which showFseList ensures
                // after a successful load. While it is hidden the click does nothing; with no
                // edited rows, a no-data snackbar appears instead.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    if (hasEditedBalance()) {
                        showMpinDialog();
                    } else {
                        AppHelper.showLongSnackbar(coordinatorLayout,
                                getString(R.string.data_not_found));
                    }
                }
            } else {
                AppHelper.showLongSnackbar(coordinatorLayout,
                        getResources().getString(R.string.no_connection));
            }

        } else if (v == retryButton) {

            refreshConnectionState();

        } else if (v == actionLayout) {

            // Replaces this fragment with the dashboard and adds the change to the back stack, so
            // back returns here and rebuilds the view.
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, new DashboardFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else if (v == searchIcon) {

            // Enters search mode by hiding the title and action area and showing the search field
            // and the clear icon.
            clearSearchIcon.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            searchEdit.setVisibility(View.VISIBLE);

        } else if (v == clearSearchIcon) {

            // Clearing the text fires the search watcher with an empty key, which restores every
            // row before the search UI is hidden.
            searchEdit.setText("");
            actionLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            clearSearchIcon.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
