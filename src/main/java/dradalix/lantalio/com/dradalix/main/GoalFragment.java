/*
 * Shows goal (KPI) data for field sales staff (FSEs) and, through them, their retailers. It loads
 * the FSE list once the view is built, fills a spinner with it, and when the user picks an entry
 * it opens a child GoalParentFragment for that number in the goal frame. The FSE and retailer tabs
 * flip retailerMode. In retailer mode, picking an FSE fetches that FSE's retailers into a second
 * spinner, and picking a retailer opens the goal fragment instead. Both network calls send and
 * receive Base64 text that is AES-encrypted with the key held by AppHelper, and parse the
 * decrypted JSON with Jackson. onAttach must run before onCreateView, because the views and
 * services are built from the host activity.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lantalio.airtel.sfa.model.ChangePinDTO;
import com.lantalio.airtel.sfa.model.LapuDTO;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
import dradalix.lantalio.com.dradalix.model.SalesmanInfo;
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

public class GoalFragment extends Fragment implements View.OnClickListener {

    /**
     * False means choosing an FSE opens that FSE's goals; true means it loads the FSE's retailers
     * instead. Only the two tab clicks in onClick change it.
     */
    private boolean retailerMode;
    private EditText searchEdit;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout retryLayout,
            goalLayout,
            fseLayout,
            retailerLayout,
            actionLayout;

    private Spinner fseSpinner,
            retailerSpinner;
    /**
     * Replaced as a whole by each parse in fetchFseList; fseList is then rebuilt from it with a
     * one-slot offset.
     */
    private List<LapuDTO> fseDtos = new ArrayList<>();
    private List<ChangePinDTO> retailerDtos = new ArrayList<>();
    /**
     * Both lists hold an empty SalesmanInfo at index 0 as the "select" row, so a spinner position
     * equals a list index. fseList stays null until the FSE call succeeds, and retailerList stays
     * null until the retailer tab is clicked or retailers load.
     */
    private ArrayList<SalesmanInfo> fseList,
            retailerList;
    private CardView progressCard;
    private ProgressBar progressBar;
    private TextView noRecordText,
            fseText,
            retailerText,
            titleText;
    private Button retryButton;
    private MainActivity mainActivity;
    private RestApiUrlService apiService;
    private FrameLayout goalFrame;
    private LoadingDialog loadingDialog;
    private ImageView fseIcon,
            retailerIcon,
            searchIcon,
            crossIcon;
    private View fseIndicator,
            retailerIndicator;

    /**
     * The host activity, cast in onAttach; told true when the action layout is clicked.
     */
    private BooleanCallback navigator;

    /*****
     * Inflates the goal layout, binds its views and sets up the FSE and retailer spinners.
     *
     * @param inflater  inflater for the fragment layout
     * @param container parent view of the fragment
     * @param savedInstanceState saved fragment state
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View convertView = inflater.inflate(R.layout.layout_goal_api_fragg,
                container, false);
        // mainActivity is set in onAttach, which the fragment lifecycle runs before onCreateView,
        // so these constructors never see it unset.
        loadingDialog = new LoadingDialog(mainActivity);
        apiService = RetrofitProvider.getRetrofit(mainActivity).create(RestApiUrlService.class);
        searchEdit = convertView.findViewById(R.id.edtSearch);
        actionLayout = convertView.findViewById(R.id.llyAction);
        titleText = convertView.findViewById(R.id.txtTitle);
        searchIcon = convertView.findViewById(R.id.imgSearch);
        crossIcon = convertView.findViewById(R.id.imgCross);
        coordinatorLayout = convertView
                .findViewById(R.id.coordinateLayout);
        goalFrame = convertView.findViewById(R.id.frame_goal);
        retryLayout = convertView.findViewById(R.id.llyRetry);
        goalLayout = convertView.findViewById(R.id.llyGoal);
        fseLayout = convertView.findViewById(R.id.llyFse);
        retailerLayout = convertView.findViewById(R.id.llyRetailer);
        fseSpinner = convertView.findViewById(R.id.spinAgent);
        retailerSpinner = convertView.findViewById(R.id.spinRetailer);
        fseIcon = convertView.findViewById(R.id.imgFSE);
        retailerIcon = convertView.findViewById(R.id.imgRetailer);
        fseText = convertView.findViewById(R.id.txtFSE);
        retailerText = convertView.findViewById(R.id.txtRetailer);
        fseIndicator = convertView.findViewById(R.id.viewFSE);
        retailerIndicator = convertView.findViewById(R.id.viewRetailer);
        progressCard = convertView.findViewById(R.id.cardProgress);
        progressBar = convertView.findViewById(R.id.pdGoal);
        noRecordText = convertView.findViewById(R.id.txtNoRecord);
        retryButton = convertView.findViewById(R.id.btnRetry);


        // Starting state: FSE tab highlighted in white and retailer spinner hidden, matching
        // retailerMode's default of false.
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.goal_kpi));
        actionLayout.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.GONE);
        fseIndicator.setVisibility(View.VISIBLE);
        retailerSpinner.setVisibility(View.GONE);
        fseText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        fseIcon.setBackgroundTintList(ContextCompat.getColorStateList(mainActivity, R.color.white));
        fseLayout.setOnClickListener(this);
        retailerLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);

        // The request is asynchronous, so the spinner listeners below are registered before any
        // response can set an adapter.
        checkNetworkAndLoad();

        fseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view,
                                       int position,
                                       long id) {
                // Position 0 is the placeholder. Setting an adapter and the setSelection(0) calls
                // in onClick both land here with 0, so they reset the spinner without loading
                // anything.
                if (position != 0) {
                    if (!retailerMode) {
                        goalFrame.setVisibility(View.VISIBLE);
                        GoalParentFragment goalParentFragment = new GoalParentFragment();
                        Bundle bundle = new Bundle();
                        // Safe to index fseList with the spinner position, because the adapter's
                        // getCount returns fseList.size().
                        bundle.putString("mobNum", fseList.get(position).getSalesmanMsisdn());
                        goalParentFragment.setArguments(bundle);
                        // Using the child manager with replace means each pick swaps out the
                        // previous goal fragment in frame_goal. Each swap is also pushed onto the
                        // back stack.
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_goal, goalParentFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        // In retailer mode the chosen FSE's number becomes the request payload for
                        // the retailer list.
                        fetchRetailerList(fseList.get(position).getSalesmanMsisdn());

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        retailerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view,
                                       int position,
                                       long id) {
                if (position != 0) {
                    goalFrame.setVisibility(View.VISIBLE);
                    GoalParentFragment goalParentFragment = new GoalParentFragment();
                    Bundle bundle = new Bundle();
                    // retailerList is the list behind the current RetailerSpinnerAdapter, so the
                    // position maps straight to the retailer's number.
                    bundle.putString("mobNum", retailerList.get(position).getSalesmanMsisdn());
                    goalParentFragment.setArguments(bundle);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_goal, goalParentFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return convertView;
    }

    /**
     * Loads the FSE list when the network is available, otherwise shows the retry layout.
     */
    private void checkNetworkAndLoad() {
        if (AppHelper.isNetworkAvailable(mainActivity)) {
            retryLayout.setVisibility(View.GONE);
            // The goal layout stays hidden until fetchFseList gets a non-empty list back.
            goalLayout.setVisibility(View.GONE);
            fetchFseList();
        } else
            retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * getting salesman info from api for FSE list
     */
    private void fetchFseList() {
        progressCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The request body is just the session key string, sent with the JSON media type.
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, AppHelper.getInstance().getSessionKey());
        Call call = apiService.lapuDistributor(body);
        call.enqueue(new RetryingCallback<ResponseBody>(call) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseJson = "";
                boolean isSuccess = false;
                ObjectMapper mapper = new ObjectMapper();
                try {
                    if (response.isSuccessful()) {
                        // The body can only be read once. If it is null, the call throws, and the
                        // catch below shows the error dialog.
                        responseJson = response.body().string();
                        if (responseJson != null && !responseJson.equals("")) {
                            // The server answers with the literal text "Bad Request" (any case) in
                            // place of an encrypted payload. That case shows the security alert
                            // and leaves isSuccess false.
                            if (responseJson.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(
                                        mainActivity,
                                        mainActivity.getResources().getString(R.string.sec_alert),
                                        mainActivity.getResources().getString(R.string.sec_alert_response));
                            } else {
                                // The body is Base64-decoded, then decrypted with the shared key.
                                // The plain text is expected to be a JSON array mapped to LapuDTO
                                // items.
                                String decryptedPayload = AesCrypto.decrypt(Base64.decode(responseJson.getBytes(), Base64.DEFAULT)
                                        , AppHelper.getInstance().getEncryptionKey());

                                fseDtos = mapper.readValue(decryptedPayload, TypeFactory.defaultInstance().constructCollectionType(List.class, LapuDTO.class));
                                // An empty or null array counts as failure, so no spinner is built
                                // with only the placeholder row.
                                if (fseDtos != null && !fseDtos.isEmpty()) {
                                    isSuccess = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Decoding, decryption, parsing and I/O errors all end here, with isSuccess
                    // still false. The dialog shows the exception message, or the text "null" when
                    // there is none.
                    Log.e("get_fse_list", String.valueOf(e.getLocalizedMessage()));
                    if (e.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(mainActivity, "lapuDistributor".concat("  FSE List Goal"), e.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(mainActivity, "lapuDistributor".concat("  FSE List Goal"), "null");

                    }
                }
                // Progress is hidden on every response path, before the outcome is shown.
                if (progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                if (isSuccess) {
                    goalLayout.setVisibility(View.VISIBLE);
                    // Example: three DTOs give a list of four, so spinner position 2 is
                    // fseDtos.get(1).
                    fseList = new ArrayList<SalesmanInfo>();
                    fseList.add(new SalesmanInfo());
                    for (int i = 0; i < fseDtos.size(); i++) {
                        // Name comes from getFromName and the number from getFrom. That number is
                        // later passed on as "mobNum" or as the retailer request payload.
                        fseList.add(new SalesmanInfo(fseDtos.get(i).getFromName(), fseDtos.get(i).getFrom()));
                    }
                    // A fresh adapter per load also restarts the adapter's colour counter at its
                    // first colour.
                    FseSpinnerAdapter adapter = new FseSpinnerAdapter();
                    fseSpinner.setAdapter(adapter);
                    AppHelper.showSuccessSnackbar(coordinatorLayout,
                            "FSE List Loaded Successfully.");

                } else {
                    if (AppHelper.isNetworkAvailable(mainActivity)) {
                        noRecordText.setVisibility(View.VISIBLE);
                        // Only an empty body gets the help-desk text. A bad request, a parse error
                        // or an empty array show noRecordText with whatever text it already has.
                        if (responseJson == null || responseJson.equals("")) {

                            noRecordText.setText(mainActivity.getString(R.string.airtel_help_desk_empty));
                        }
                    } else {
                        // Without a network the retry layout is shown; its button calls
                        // checkNetworkAndLoad again.
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be both a MainActivity and a BooleanCallback; otherwise these casts throw
        // ClassCastException on attach.
        mainActivity = (MainActivity) context;
        navigator = (BooleanCallback) context;
    }

    /**
     * Spinner adapter listing the FSEs, with a "select" entry at position 0.
     */
    public class FseSpinnerAdapter extends BaseAdapter {

        /**
         * Index into colorStyles for the next initial badge. It advances once per getView call for
         * a non-placeholder row, so a row's colour follows drawing order, not its position.
         */
        private int colorChange = 0;
        private String[] colorStyles = {
                "#18A78B",
                "#32C0CE",
                "#FF017E",
                "#00A0FE",
                "#FF7E00"
        };

        public int getCount() {
            // Reads the field live; a reload replaces fseList and also sets a new adapter.
            return fseList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            FseSpinnerAdapter.FseViewHolder holder;

            // Standard holder reuse: a new row is inflated and tagged only when the spinner has no
            // recycled view to hand over.
            if (convertView == null) {
                convertView = LayoutInflater.from(mainActivity)
                        .inflate(R.layout.item_spin_retailers, parent, false);
                holder = new FseSpinnerAdapter.FseViewHolder();
                holder.txtInitial = convertView.findViewById(R.id.txtRetailerInitial);
                holder.txtName = convertView.findViewById(R.id.txtRetailer_name);
                holder.txtMobileNum = convertView.findViewById(R.id.txtRetailer_num);

                convertView.setTag(holder);
            } else {
                holder = (FseSpinnerAdapter.FseViewHolder) convertView.getTag();
            }
            // Placeholder row: the badge shows the upper-cased first character of the txtSelect
            // string beside the select prompt texts.
            if (i == 0) {
                Resources res = mainActivity.getResources();
                String text = res.getString(R.string.txtSelect);
                String initial = text.substring(0, 1);
                holder.txtInitial.setText(initial.toUpperCase());
                holder.txtName.setText(R.string.select_fse);

                holder.txtMobileNum.setText(R.string.view_fse_goal_data);
            } else {
                // The badge shows the upper-cased first character of the FSE's name.
                String initial = fseList.get(i).getSalesmanName().substring(0, 1);
                holder.txtInitial.setText(initial.toUpperCase());

                holder.txtName.setText(fseList.get(i).getSalesmanName());

                holder.txtMobileNum.setText(fseList.get(i).getSalesmanMsisdn());
                // The badge drawable is tinted with the current colour using SRC_ATOP, so the
                // shape keeps its outline but takes the new colour.
                if (colorChange < colorStyles.length) {
                    Drawable drawable = ContextCompat.getDrawable(mainActivity, R.drawable.comment_init_bg);
                    if (drawable != null) {
                        drawable.setColorFilter(Color.parseColor(colorStyles[colorChange]),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    holder.txtInitial.setBackground(drawable);
                    // Wraps around after the last of the five colours: 4 becomes (4 + 1) % 5 = 0.
                    colorChange = (colorChange + 1) % colorStyles.length;
                } else {
                    colorChange = 0;
                }
            }
            return convertView;
        }

        private class FseViewHolder {
            private TextView txtInitial,
                    txtName,
                    txtMobileNum;
        }
    }

    /**
     * Handles the FSE/retailer tabs, retry, back action and search toggling.
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        // FSE tab: leaves retailer mode, hides the goal frame and retailer spinner, and swaps the
        // white and grey highlight between the tabs.
        if (view == fseLayout) {
            retailerMode = false;
            fseIndicator.setVisibility(View.VISIBLE);
            retailerIndicator.setVisibility(View.GONE);
            goalFrame.setVisibility(View.GONE);
            retailerSpinner.setVisibility(View.GONE);
            // Back to the placeholder; the listener ignores position 0, so no goal fragment is
            // opened.
            fseSpinner.setSelection(0);
            fseText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white));
            fseIcon.setBackgroundTintList(ContextCompat.getColorStateList(mainActivity, R.color.white));
            retailerText.setTextColor(ContextCompat.getColor(mainActivity, R.color.grey));
            retailerIcon.setBackgroundTintList(ContextCompat.getColorStateList(mainActivity, R.color.grey));
        } else if (view == retailerLayout) {
            // Retailer tab: enters retailer mode and shows the retailer spinner. Both spinners go
            // back to their placeholder rows.
            retailerMode = true;
            fseIndicator.setVisibility(View.GONE);
            retailerIndicator.setVisibility(View.VISIBLE);
            goalFrame.setVisibility(View.GONE);
            retailerSpinner.setVisibility(View.VISIBLE);
            fseSpinner.setSelection(0);
            retailerSpinner.setSelection(0);
            fseText.setTextColor(ContextCompat.getColor(mainActivity, R.color.grey));
            fseIcon.setBackgroundTintList(ContextCompat.getColorStateList(mainActivity, R.color.grey));
            retailerText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white));
            retailerIcon.setBackgroundTintList(ContextCompat.getColorStateList(mainActivity, R.color.white));
            // The retailer spinner is reset to just the "select" row; it fills only after an FSE
            // is chosen and fetchRetailerList succeeds.
            retailerList = new ArrayList<SalesmanInfo>();
            retailerList.add(new SalesmanInfo());
            bindRetailerSpinner();
        } else if (view == retryButton) {
            // Runs the same network check and FSE load as the first view creation.
            checkNetworkAndLoad();
        } else if (view == actionLayout) {
            // Hands control back to the host through its BooleanCallback.
            navigator.onResult(true);
        } else if (view == searchIcon) {
            // Search state: hides the title and action area and shows the search field with its
            // cross icon; the cross branch below restores them.
            actionLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            crossIcon.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
        } else if (view == crossIcon) {
            crossIcon.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spinner adapter over retailerList, with the same placeholder row and badge colour cycling as
     * FseSpinnerAdapter.
     */
    private class RetailerSpinnerAdapter extends BaseAdapter {

        private Activity activity;
        private int colorChange = 0;
        private String[] colorStyles = {
                "#18A78B",
                "#32C0CE",
                "#FF017E",
                "#00A0FE",
                "#FF7E00"
        };

        /**
         * The activity is used to inflate rows, load resources and load the badge drawable.
         */
        RetailerSpinnerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Reads the field live, so the count is at least 1 once the retailer tab or a retailer
            // load has built the list.
            return retailerList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RetailerViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_spin_retailers, parent, false);
                holder = new RetailerViewHolder();
                holder.txtInitial = convertView.findViewById(R.id.txtRetailerInitial);
                holder.txtName = convertView.findViewById(R.id.txtRetailer_name);
                holder.txtMobileNum = convertView.findViewById(R.id.txtRetailer_num);
                convertView.setTag(holder);
            } else {
                holder = (RetailerViewHolder) convertView.getTag();
            }
            // Placeholder row with the retailer prompt texts; the badge uses the first letter of
            // txtSelect.
            if (position == 0) {
                Resources res = activity.getResources();
                String text = res.getString(R.string.txtSelect);
                String initial = text.substring(0, 1);
                holder.txtInitial.setText(initial.toUpperCase());
                holder.txtName.setText(getResources().getString(R.string.select_retailer));
                holder.txtMobileNum.setText(R.string.view_retailer_goal_data);
            } else {
                // For retailers the name slot was filled from ChangePinDTO.getOldPin in
                // fetchRetailerList, so that value supplies the badge letter and the name text.
                String initial = retailerList.get(position).getSalesmanName().substring(0, 1);
                holder.txtInitial.setText(initial.toUpperCase());

                holder.txtName.setText(retailerList.get(position).getSalesmanName());

                holder.txtMobileNum.setText(retailerList.get(position).getSalesmanMsisdn());
                // The same five-colour rotation as the FSE adapter, tracked by this adapter's own
                // counter.
                if (colorChange < colorStyles.length) {
                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.comment_init_bg);
                    if (drawable != null) {
                        drawable.setColorFilter(Color.parseColor(colorStyles[colorChange]),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    holder.txtInitial.setBackground(drawable);
                    colorChange = (colorChange + 1) % colorStyles.length;
                } else {
                    colorChange = 0;
                }
            }

            return convertView;
        }

        private class RetailerViewHolder {
            private TextView txtInitial,
                    txtName,
                    txtMobileNum;
        }
    }

    /**
     * Builds a new adapter each time, so the spinner shows the current retailerList. Setting the
     * adapter puts the spinner back at position 0, which the listener ignores.
     */
    private void bindRetailerSpinner() {
        RetailerSpinnerAdapter adapter = new RetailerSpinnerAdapter(mainActivity);
        retailerSpinner.setAdapter(adapter);
    }

    /**
     * Loads the retailers of the FSE whose number is given and fills the retailer spinner. It runs
     * only from the FSE spinner while in retailer mode.
     */
    private void fetchRetailerList(String mobileNum) {
        String responseJson = null;
        // The dialog is shown first, and each path below dismisses it: the null-request branch,
        // onFailure, and the end of onResponse.
        loadingDialog.show();
        loadingDialog.setMessage("loading...");

        String encryptedPayload = "";
        try {
            // The FSE number is encrypted with the shared key and Base64-encoded, then wrapped
            // with the session key into the request JSON by AppHelper.buildRequestJson.
            encryptedPayload = Base64.encodeToString(AesCrypto.encrypt(mobileNum, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            responseJson = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), encryptedPayload);
        } catch (Exception e) {
            // If encryption or wrapping throws, responseJson stays null and the else branch skips
            // the call.
            Log.e("get_retailer_list", String.valueOf(e.getLocalizedMessage()));
        }
        if (responseJson != null) {
            RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, responseJson);
            Call call1 = apiService.getFseRetailer(body);
            call1.enqueue(new RetryingCallback<ResponseBody>(call1) {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ObjectMapper mapper = new ObjectMapper();
                    boolean isSuccess = false;
                    try {
                        if (response.isSuccessful()) {
                            // This local shadows the outer variable and holds the encrypted
                            // response body, not the request.
                            String responseJson = response.body().string();
                            if (responseJson != null && !responseJson.equals("")) {
                                if (responseJson.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(
                                            mainActivity,
                                            mainActivity.getResources().getString(R.string.sec_alert),
                                            mainActivity.getResources().getString(R.string.sec_alert_response));
                                } else {
                                    // Same decode, decrypt and parse steps as the FSE call, here
                                    // into ChangePinDTO items.
                                    String decryptedPayload = AesCrypto.decrypt(Base64.decode(responseJson.getBytes(), Base64.DEFAULT)
                                            , AppHelper.getInstance().getEncryptionKey());
                                    retailerDtos = mapper.readValue(decryptedPayload, TypeFactory.defaultInstance().constructCollectionType(List.class, ChangePinDTO.class));
                                    if (retailerDtos != null && !retailerDtos.isEmpty()) {
                                        isSuccess = true;
                                    }

                                }
                            }
                        } else {
                            // A non-2xx status is only logged; isSuccess stays false, so the
                            // empty-list toast follows.
                            Log.e("Error Code", String.valueOf(response.code()));
                        }
                    } catch (Exception e) {
                        Log.e("get_retailer_list", String.valueOf(e.getLocalizedMessage()));
                        if (e.getLocalizedMessage() != null) {
                            AppHelper.showMessageDialog(mainActivity, "lapuDistributor".concat("  Retailer List Goal"), e.getLocalizedMessage());
                        } else {
                            AppHelper.showMessageDialog(mainActivity, "lapuDistributor".concat("  Retailer List Goal"), "null");

                        }
                    }
                    // Dismissed before the outcome is shown, whatever the outcome.
                    loadingDialog.dismiss();

                    if (isSuccess) {
                        // Rebuilt with the placeholder first. Example: two DTOs give three rows,
                        // so retailer spinner position 1 is retailerDtos.get(0).
                        retailerList = new ArrayList<SalesmanInfo>();
                        retailerList.add(new SalesmanInfo());
                        for (int i = 0; i < retailerDtos.size(); i++) {
                            // getOldPin fills the name slot and getMsisdn the number slot; that
                            // number is later sent to the goal fragment as "mobNum".
                            retailerList.add(new SalesmanInfo(retailerDtos.get(i).getOldPin(), retailerDtos.get(i).getMsisdn()));
                        }
                        bindRetailerSpinner();

                        AppHelper.showSuccessSnackbar(coordinatorLayout,
                                "Retailer List Loaded Successfully.");
                    } else {
                        // Shown for every non-success: a bad request, an empty array, an error
                        // status or an exception.
                        AppHelper.showShortLowerToast(mainActivity,
                                "retailer list is empty !");
                    }
                }
            });
        } else {
            // Reached only when building the encrypted request failed; no call is made, so the
            // dialog is closed here.
            Log.d("sendvalues", "restApiServiceForGetRetailerList: null");
            loadingDialog.dismiss();
        }
    }
}
