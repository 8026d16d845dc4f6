/*
 * Shows a distributor's field sales executives with their total balance and a lock toggle, and
 * lets the user lock or unlock one of them through the server. On creation, updateConnectionState
 * either fetches the list via fetchDistDetails or shows the retry panel. A successful fetch stores
 * the decoded model in balanceModel and hands its list to FseUsageAdapter. Tapping a row's toggle
 * opens showLockDialog, whose Yes button sends a one-item list to lockFseDevices; a successful
 * lock reply calls updateConnectionState again, so the list is reloaded from the server. Both
 * requests send the session key joined with an encrypted timestamp, and both replies are Base64
 * text that is decrypted with the session encryption key and parsed by Jackson.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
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
import retrofit2.Response;

/**
 * The host must be a MainActivity, which onAttach requires; this fragment handles its own view
 * clicks through onClick.
 */
public class FseUsageLockFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView, so the layout manager and the network check
     * there can use it.
     */
    private MainActivity activity;
    private BooleanCallback navigationCallback;
    private RestApiUrlService apiService;
    private LoadingDialog loadingDialog;
    private TextView titleText, noRecordText;
    private EditText searchEdit;
    private LinearLayout actionLayout;
    private ImageView searchIcon, clearSearchIcon;
    private CoordinatorLayout coordinatorLayout;
    private CardView progressCard;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Null until the first successful fetch; the search watcher checks this before filtering.
     */
    private FseUsageAdapter adapter;
    /**
     * Model from the last successful fetch; bindFse reads its list for rows whose device is
     * enabled.
     */
    private LapuBalanceDISTModel balanceModel;
    private LinearLayout retryLayout;
    private Button retryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_fse_usage_lock, container, false);

        loadingDialog = new LoadingDialog(getActivity());
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);

        titleText = v.findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.title_fse_usage_lock));
        searchEdit = v.findViewById(R.id.edtSearch);
        actionLayout = v.findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);
        searchIcon = v.findViewById(R.id.imgSearch);
        clearSearchIcon = v.findViewById(R.id.imgCross);

        coordinatorLayout = v.findViewById(R.id.coordinateLayout);
        progressCard = v.findViewById(R.id.cardProgress);
        progressBar = v.findViewById(R.id.pdGoal);
        noRecordText = v.findViewById(R.id.txtNoRecord);
        retryLayout = v.findViewById(R.id.llyRetry);
        retryButton = v.findViewById(R.id.btnRetry);

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        // Starts the first load as soon as the views are found, so every view used by the load and
        // its callbacks must be assigned above this call.
        updateConnectionState();

        retryButton.setOnClickListener(this);

        actionLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        clearSearchIcon.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text restored before the first load has no list to filter yet.
                if (s != null && adapter != null) {
                    // Matching still ends up case-insensitive, because filter lower-cases the text
                    // again: typing "ram" becomes "RAM", then "ram", which matches a name such as
                    // "Ramesh".
                    String searchText = String.valueOf(s).toUpperCase(Locale.getDefault());
                    if (searchText.trim().length() >= 0) {
                        adapter.filter(searchText);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not a MainActivity; the next assignment also
        // needs MainActivity to implement BooleanCallback.
        activity = (MainActivity) context;

        navigationCallback = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == retryButton) {
            updateConnectionState();
        } else if (v == actionLayout) {
            // Passes true to the host activity when the action area is tapped; what it does with
            // that is decided in MainActivity.
            navigationCallback.onResult(true);
        } else if (v == searchIcon) {
            // Swaps the title bar for the search field; the clearSearchIcon branch reverses this.
            actionLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            clearSearchIcon.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
        } else if (v == clearSearchIcon) {
            // Clearing the text fires onTextChanged with an empty string, so filter restores the
            // full list, when one has been loaded, before the field is hidden.
            searchEdit.setText("");
            clearSearchIcon.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the list and retry panel first means a reload, from retry or after a lock, starts
     * with only the progress card showing; without network only the retry panel is shown and
     * nothing is requested.
     */
    private void updateConnectionState() {
        if (AppHelper.isNetworkAvailable(activity)) {
            recyclerView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            fetchDistDetails();
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fetchDistDetails() {
        progressCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        String encodedSessionUserName = "";

        try {
            // The timestamp with the suffix ",L" is AES-encrypted with the device's Android ID as
            // key and then Base64-encoded; if encryption throws, the value stays empty and only a
            // debug log records it.
            encodedSessionUserName = Base64.encodeToString(AesCrypto.encrypt(System.currentTimeMillis() + "," + "L", AppHelper.getAndroidId(activity)), Base64.DEFAULT);
        } catch (Exception e) {
            Log.d("timestamp_lapu_transfer", String.valueOf(e.getLocalizedMessage()));
        }

        // The body is the session key, a comma, then the encoded timestamp, sent with the shared
        // JSON media type.
        RequestBody info = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, AppHelper.getInstance().getSessionKey().concat("," + encodedSessionUserName));
        Call<ResponseBody> result = apiService.getDistDetails(info);
        result.enqueue(new RetryingCallback<ResponseBody>(result) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ObjectMapper mapper = new ObjectMapper();
                String payload = "";
                LapuBalanceDISTModel balanceDownModel = null;
                boolean isSuccess = false;
                try {
                    if (response.isSuccessful()) {
                        // The body is read only on a successful response, and string() consumes
                        // it, so it is read once into payload.
                        payload = response.body().string();
                        if (payload != null && !payload.equals("")) {
                            // A literal "Bad Request" reply means the server refused the request;
                            // a security alert is shown and isSuccess stays false.
                            if (payload.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                            } else {
                                // Decoding order is Base64 text to bytes, then AES-decrypt with
                                // the session encryption key, then Jackson maps the JSON onto
                                // LapuBalanceDISTModel.
                                balanceDownModel = mapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(payload.getBytes()), AppHelper.getInstance().getEncryptionKey()), LapuBalanceDISTModel.class);
                                // Only a non-empty executive list counts as success; an empty list
                                // falls through to the no-record path.
                                if (balanceDownModel != null && balanceDownModel.getLapuDistFseModel() != null && !balanceDownModel.getLapuDistFseModel().isEmpty()) {
                                    isSuccess = true;
                                }
                            }
                        }
                    } else {
                        Log.e("Error code", String.valueOf(response.code()));
                    }
                } catch (Exception e) {
                    // Any decode, decrypt or parse failure is logged and reported under the label
                    // "getDistDetailsV2  Fse Usage Lock"; a null message is sent as the text
                    // "null".
                    Log.e("lapu_transfer", String.valueOf(e.getLocalizedMessage()));
                    if (e.getLocalizedMessage() != null) {
                        AppHelper.uploadErrorDetails(activity, "getDistDetailsV2".concat("  " + "Fse Usage Lock"), e.getLocalizedMessage());
                    } else {
                        AppHelper.uploadErrorDetails(activity, "getDistDetailsV2".concat("  " + "Fse Usage Lock"), "null");
                    }
                }
                if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                if (isSuccess) {
                    searchIcon.setVisibility(View.VISIBLE);
                    // balanceModel must be set before showFseList, because binding the rows reads
                    // it.
                    balanceModel = balanceDownModel;
                    showFseList(balanceModel.getLapuDistFseModel());
                } else {
                    // With no list there is nothing to search, so the icon is hidden. With network
                    // the no-record text is shown, and its text is replaced by the empty-response
                    // message only when nothing was returned. Without network the retry panel is
                    // shown instead.
                    searchIcon.setVisibility(View.GONE);
                    if (AppHelper.isNetworkAvailable(activity)) {
                        noRecordText.setVisibility(View.VISIBLE);
                        if (payload == null || payload.equals("")) {
                            noRecordText.setText(activity.getString(R.string.airtel_help_desk_empty));
                        }
                    } else {
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only hides the progress; no retry panel or message is shown
                // here.
                if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A new adapter is built on every successful fetch, and it replaces the one the search watcher
     * filters.
     */
    private void showFseList(List<LapuDistFseModel> fseList) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new FseUsageAdapter(fseList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps two lists: shownFse is the list handed in and is what the rows display, while allFse
     * is a separate copy of every row that filter rebuilds shownFse from.
     */
    private class FseUsageAdapter extends RecyclerView.Adapter {
        private List<LapuDistFseModel> shownFse;
        private ArrayList<LapuDistFseModel> allFse = new ArrayList<>();

        public FseUsageAdapter(List<LapuDistFseModel> fseList) {
            // Not copied: filter clears and refills this same list object, which is the list taken
            // from the fetched model.
            shownFse = fseList;
            allFse.addAll(fseList);
        }

        @Override
        public int getItemCount() {
            return shownFse.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position has its own view type, so a holder is only reused for the same
            // position; onCreateViewHolder ignores the value.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFse((FseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newFseViewHolder(parent, viewType);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public FseViewHolder newFseViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_fse_usage_lock, parent, false);
            return new FseViewHolder(v);
        }

        public void bindFse(FseViewHolder holder, int position) {
            holder.nameText.setText(shownFse.get(position).getSalesmanName());
            holder.numberText.setText(shownFse.get(position).getSalesmanMsisdn());
            holder.balanceText.setText(shownFse.get(position).getTotalLapuAmount());

            // Any value other than "true", in any case, is drawn as locked: lock toggle, red "!"
            // badge and grey status strip.
            if (!shownFse.get(position).getDeviceEnabled().equalsIgnoreCase("true")) {
                holder.toggleImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.toggle_lock));
                holder.initialText.setBackground(ContextCompat.getDrawable(activity, R.drawable.retailer_initiate_red));
                holder.initialText.setText("!");
                holder.statusLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.grey));
            } else {
                // Enabled rows show the unlock toggle and a badge with the first letter of the
                // salesman's name upper-cased, so "ramesh" shows "R".
                holder.toggleImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.toggle_unlock));
                String initial = balanceModel.getLapuDistFseModel().get(position).getSalesmanName().substring(0, 1);
                holder.initialText.setBackground(ContextCompat.getDrawable(activity, R.drawable.retailer_initiate));
                holder.initialText.setText(initial.toUpperCase());
            }

            holder.toggleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row at the holder's adapter position at tap time rather than the
                    // bound position, so it follows the list after filtering.
                    String salesmanName = shownFse.get(holder.getAdapterPosition()).getSalesmanName();
                    String salesmanMsisdn = shownFse.get(holder.getAdapterPosition()).getSalesmanMsisdn();
                    String deviceEnabled = shownFse.get(holder.getAdapterPosition()).getDeviceEnabled();
                    // The dialog gets the opposite of the current state. An enabled device
                    // ("true") is offered a lock and sends false, and a disabled one ("false") is
                    // offered an unlock and sends true. Any other value opens no dialog.
                    if (deviceEnabled.equalsIgnoreCase("true")) {
                        showLockDialog(salesmanName, salesmanMsisdn, false);
                    } else if (deviceEnabled.equalsIgnoreCase("false")) {
                        showLockDialog(salesmanName, salesmanMsisdn, true);
                    }
                }
            });
        }

        /**
         * Keeps rows whose lower-cased name or number contains the lower-cased text, and an empty
         * string restores every row. For example, "98" keeps a row numbered 9876500000 and drops
         * one numbered 9123400000.
         */
        private void filter(String text) {
            text = text.toLowerCase(Locale.getDefault());
            shownFse.clear();
            if (text.length() == 0) {
                shownFse.addAll(allFse);
            } else {
                for (LapuDistFseModel vo : allFse) {
                    if (vo.getSalesmanName().toLowerCase(Locale.getDefault()).contains(text) || vo.getSalesmanMsisdn().toLowerCase(Locale.getDefault()).contains(text)) {
                        shownFse.add(vo);
                    }
                }
            }
            // Redraws every row, since the whole list may have changed.
            notifyDataSetChanged();
        }

        class FseViewHolder extends RecyclerView.ViewHolder {
            private TextView initialText, nameText, numberText, balanceText;
            private LinearLayout statusLayout;
            private ImageView toggleImage;

            FseViewHolder(View v) {
                super(v);
                initialText = v.findViewById(R.id.txtRetailerInitial);
                nameText = v.findViewById(R.id.txtFseName);
                numberText = v.findViewById(R.id.txtFseNum);
                balanceText = v.findViewById(R.id.txtBalance);
                statusLayout = v.findViewById(R.id.llyFseStatus);
                toggleImage = v.findViewById(R.id.imgToggle);
            }
        }
    }

    /**
     * deviceEnabled is the state to request, not the current one: true asks to unlock, and it is
     * sent as the new device flag.
     */
    public void showLockDialog(String salesmanName, String salesmanMsisdn, boolean deviceEnabled) {

        final Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.new_login_popup_info);
        // Called after setCanceledOnTouchOutside, so neither back nor an outside touch closes the
        // dialog; only Yes and No dismiss it.
        dialog.setCancelable(false);
        TextView titleTxt = dialog.findViewById(R.id.txtTitle);
        TextView doneTxt = dialog.findViewById(R.id.txtContent);
        TextView txtYes = dialog.findViewById(R.id.txtYes);
        TextView txtNo = dialog.findViewById(R.id.txtNo);

        String message = "";
        if(deviceEnabled){
            message = "Do you want to Unlock this FSE ?";
        }else{
            message = "Do you want to Lock this FSE ?";
        }

        titleTxt.setText("Info");
        doneTxt.setText(message);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The lock request carries a one-item list built from this row's name, number and
                // requested flag.
                List<FseLockModel> fseLockModels = new ArrayList<>();
                FseLockModel fseLockModel = new FseLockModel();
                fseLockModel.setSalesmanName(salesmanName);
                fseLockModel.setMsisdn(salesmanMsisdn);
                fseLockModel.setDeviceFlag(deviceEnabled);

                fseLockModels.add(fseLockModel);
                lockFseDevices(fseLockModels);
            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void lockFseDevices(List<FseLockModel> fseLocks) {
        // The loading dialog stays up until the response or failure callback dismisses it.
        loadingDialog.show();
        loadingDialog.setMessage("please wait...");

        String encodedSessionUserName = "";
        String encryptedPayload = "";
        String payLoad = "";

        try {
            // Unlike fetchDistDetails, only the bare timestamp is encrypted here, again keyed by
            // the Android ID; if encryption fails, the value stays empty.
            encodedSessionUserName = Base64.encodeToString(AesCrypto.encrypt(System.currentTimeMillis() + "", AppHelper.getAndroidId(activity)), Base64.DEFAULT);
        } catch (Exception e) {
            Log.d("timestamp_fse_lock", String.valueOf(e.getLocalizedMessage()));
        }

        try {
            // payLoad is reused: it first holds the JSON of the lock list, then the final request
            // JSON that wraps the session key, the encoded timestamp and the Base64 of the list
            // encrypted with the session encryption key.
            payLoad = new ObjectMapper().writeValueAsString(fseLocks);
            encryptedPayload = Base64.encodeToString(AesCrypto.encrypt(payLoad, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            payLoad = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey().concat("," + encodedSessionUserName), encryptedPayload);
        } catch (Exception e) {
            Log.e("fse_lock_device_1", String.valueOf(e.getLocalizedMessage()));
        }

        if (payLoad != null) {
            RequestBody request = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, payLoad);
            Call<ResponseBody> fesResponse = apiService.newlockFseDevice(request);
            fesResponse.enqueue(new RetryingCallback<ResponseBody>(fesResponse) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ObjectMapper mapper = new ObjectMapper();
                    String payload = "";
                    String message = "";
                    List<FseLockModel> fseLocks;
                    boolean isSuccess = false;
                    try {
                        if (response.isSuccessful()) {
                            payload = response.body().string();
                            if (payload != null && !payload.equals("")) {
                                if (payload.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                                } else {
                                    // The reply is Base64-decoded with the Android decoder,
                                    // decrypted with the same encryption key and read as a list of
                                    // FseLockModel.
                                    fseLocks = mapper.readValue(AesCrypto.decrypt(Base64.decode(payload.getBytes(), Base64.DEFAULT), (
                                            AppHelper.getInstance().getEncryptionKey())), TypeFactory.defaultInstance().constructCollectionType(List.class, FseLockModel.class));
                                    // A missing or empty list gives a fixed retry message and no
                                    // success.
                                    if (fseLocks == null || fseLocks.isEmpty()) {
                                        message = "Failed to connect server, Please try again after sometime.";
                                    } else {

                                        // Results 0 then 1 first give success, then failure with
                                        // the second message, and the loop stops; results 0 and 2
                                        // give success with the last message. Entries without a
                                        // result are skipped, so a list made only of those leaves
                                        // isSuccess false and the message empty.
                                        for (FseLockModel model : fseLocks) {
                                            if (model.getResult() != null) {
                                                int result = model.getResult().getResult();
                                                // a result of 1 reports a failure and ends the check
                                                if (result == 1) {
                                                    isSuccess = false;
                                                    message = model.getResult().getMessage();
                                                    break;
                                                } else {
                                                    isSuccess = true;
                                                    message = model.getResult().getMessage();
                                                }
                                            }
                                        }
                                    }
                                }

                            } else {
                                // An empty reply sets the empty-response alert as the message.
                                message = activity.getResources().getString(R.string.code_alert_empty);
                            }
                        } else {
                            // A non-2xx status is only logged; the snackbar below then shows an
                            // empty message.
                            Log.e("Eorr code", String.valueOf(response.code()));
                        }
                    } catch (Exception e) {
                        Log.e("fse_lock_device_2", String.valueOf(e.getLocalizedMessage()));
                        if (e.getLocalizedMessage() != null) {
                            AppHelper.uploadErrorDetails(activity, "newlockFseDevice".concat("  " + "Fse Usage Lock"), e.getLocalizedMessage());
                        } else {
                            AppHelper.uploadErrorDetails(activity, "newlockFseDevice".concat("  " + "Fse Usage Lock"), "null");
                        }
                    }
                    // On success the whole list is reloaded from the server so the toggles show
                    // the new state, then the server's message is shown.
                    loadingDialog.dismiss();
                    if (isSuccess) {
                        updateConnectionState();
                        AppHelper.showSuccessSnackbar(coordinatorLayout, message);
                    } else {
                        AppHelper.showLongSnackbar(coordinatorLayout, message);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure only closes the loading dialog; the list and toggles
                    // stay as they were.
                    loadingDialog.dismiss();
                }
            });
        } else {
            Log.d("parameters", "restApiServiceForFseLockDevice: null");
        }
    }
}
