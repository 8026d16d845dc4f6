/*
 * Shows a three-tab loan collection screen (LAPU, APB, DTH), where each tab's content is a child
 * RetailerConsentFragment placed in FrameContent. On view creation it sends an encrypted timestamp
 * request and decrypts the reply into per-tab enable flags. It then shows the LAPU child with its
 * flag. Tab clicks restyle the headers and swap the child, using selectedTab as shared state. Each
 * search keystroke is broadcast under the "com.search.consents" action. onAttach must run before
 * onCreateView, because initViews and every later step use the activity field.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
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

public class LoanCollectionFragment extends androidx.fragment.app.Fragment implements  View.OnClickListener, RetailerConsentFragment.ProgressListener {
    /**
     * Assigned in onAttach by casting the context, so attaching to any host other than
     * MainActivity throws ClassCastException.
     */
    private MainActivity activity;

    private RelativeLayout lapuTab, apbTab, dthTab;
    private RelativeLayout searchLayout, searchViewLayout, searchCancelLayout;

    private TextView  lapuNameText, apbNameText, dthNameText;

    private LinearLayout actionLayout;
    private EditText searchEdit;
    /**
     * Starts as "LAPU", so a first click on the LAPU header only restyles it; the initial LAPU
     * child comes from the loadLoanCollectionTab response instead.
     */
    private String selectedTab = "LAPU";
    /**
     * The enable flags stay empty until a successful response, so a tab clicked before then passes
     * "" to its child.
     */
    private String apbEnable = "";
    private String lapuEnable = "";

    private String dthEnable = "";

    private RestApiUrlService apiService;
    private LoadingDialog loadingDialog;

    /**
     * Filled from the "Fse_Number" and "Fse_Name" arguments when present; Bundle.getString returns
     * null for a missing key, which then reaches every child bundle.
     */
    private String fseNumber = "", fseName = "";

    /**
     * Each tab switch builds a fresh argument bundle and replaces FrameContent through the child
     * fragment manager. Adding to the back stack keeps the previous tab's child restorable by that
     * manager.
     */
    private void showTabFragment(androidx.fragment.app.Fragment fragment, String tabName, String enableStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("Loantype", tabName);
        bundle.putString("tabenable", enableStatus);
        bundle.putString("Fse_Number", fseNumber);
        fragment.setArguments(bundle);
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.FrameContent, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Highlights LAPU and dims the other two headers. A new child is created only when another tab
     * was active: with selectedTab "APB", a LAPU child gets lapuEnable, and then selectedTab
     * becomes "LAPU".
     */
    private void selectLapuTab() {
        lapuNameText.setTextColor(androidx.core.content.ContextCompat.getColor(activity,R.color.black));
        lapuTab.setBackgroundColor(0xff000000);
        apbNameText.setTextColor(androidx.core.content.ContextCompat.getColor(activity,R.color.txt_color));
        apbTab.setBackgroundColor(0xffdddddd);
        dthNameText.setTextColor(activity.getResources().getColor(R.color.txt_color));
        dthTab.setBackgroundColor(0xffdddddd);
        // This comparison must run before selectedTab is overwritten below, or the change could
        // never be detected.
        if (!selectedTab.equalsIgnoreCase("LAPU")) {
            showTabFragment(new RetailerConsentFragment(), "LAPU", lapuEnable);
        }
        selectedTab = "LAPU";

    }

    private void selectApbTab() {
        apbNameText.setTextColor(activity.getResources().getColor(R.color.black));
        apbTab.setBackgroundColor(0xff000000);
        lapuNameText.setTextColor(activity.getResources().getColor(R.color.txt_color));
        lapuTab.setBackgroundColor(0xffdddddd);
        dthNameText.setTextColor(activity.getResources().getColor(R.color.txt_color));
        dthTab.setBackgroundColor(0xffdddddd);
        if (!selectedTab.equalsIgnoreCase("APB")) {
            showTabFragment(new RetailerConsentFragment(), "APB", apbEnable);
        }

        selectedTab = "APB";
    }

    private void selectDthTab() {
        dthNameText.setTextColor(activity.getResources().getColor(R.color.black));
        dthTab.setBackgroundColor(0xff000000);
        apbNameText.setTextColor(activity.getResources().getColor(R.color.txt_color));
        apbTab.setBackgroundColor(0xffdddddd);
        lapuNameText.setTextColor(activity.getResources().getColor(R.color.txt_color));
        lapuTab.setBackgroundColor(0xffdddddd);
        // Same rule as the other tabs: a repeated click on DTH restyles the headers but keeps the
        // current child.
        if (!selectedTab.equalsIgnoreCase("DTH")) {
            showTabFragment(new RetailerConsentFragment(), "DTH", dthEnable);
        }

        selectedTab = "DTH";
    }

    /**
     * Uses the focused view's window token; when nothing has focus, the keyboard is left alone.
     */
    private void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The dialog cannot be cancelled and stays up until the callback dismisses it. The payload is
     * {"time_stamp": current millis}, AES-encrypted with the helper's encryption key,
     * Base64-encoded and wrapped with the session key. If any step throws, input stays "" and the
     * request is still sent with that empty body.
     */
    private void loadLoanCollectionTab() {
        loadingDialog.disableCancel();
        loadingDialog.setMessage("please wait...");
        loadingDialog.show();
        String encryptedInput = null;
        String timestr = String.valueOf(System.currentTimeMillis());
        String input = "";
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("time_stamp", timestr);
            encryptedInput = Base64.encodeToString(AesCrypto.encrypt(jsonObject.toString(),
                    AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            input = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), encryptedInput);

        } catch (Exception e) {
            Log.e("input", String.valueOf(e.getLocalizedMessage()));
        }

        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, input);

        // enqueue runs the call asynchronously; on Android, Retrofit delivers these callbacks on
        // the main thread, so UI calls here are allowed.
        apiService.LoanCollectionTab(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> Response) {
                RetLoanCollTabConfig response = null;
                boolean isResponseValid = false;
                try {
                    // A usable reply is a non-empty body that Base64-decodes, AES-decrypts with
                    // the same key and maps through Jackson into RetLoanCollTabConfig. Any
                    // exception on the way is logged and leaves isResponseValid false.
                    if (Response.isSuccessful()) {
                        String output = Response.body().string();
                        if (output != null && output.length() > 0) {
                            String decbaseString = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(output.getBytes()),
                                    AppHelper.getInstance().getEncryptionKey());

                            System.out.println("---------output------" + decbaseString.length());
                            ObjectMapper mapper = new ObjectMapper();
                            response = mapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(output.getBytes()),
                                    AppHelper.getInstance().getEncryptionKey()), RetLoanCollTabConfig.class);
                            if (response != null) {
                                // The null check comes first so that a missing result does not
                                // fail on unboxing; only a result of 0 counts as success.
                                if (response.getResult() != null && response.getResult() == 0) {
                                    isResponseValid = true;
                                }
                            }
                        }else{
                            AppHelper.showShortLowerToast(activity, "invaild Response..!");
                        }
                    }else{
                        AppHelper.showShortLowerToast(activity, "invaild Response..!");
                    }
                } catch (Exception e) {
                    Log.e("output", String.valueOf(e.getLocalizedMessage()));
                }

                // Dismissed on every response path before the outcome is acted on, so the screen
                // never stays blocked after a reply.
                loadingDialog.dismiss();
                if (isResponseValid) {
                    // The flags are kept for later tab clicks. The first child is always the LAPU
                    // tab, carrying whatever lapuEnable value arrived, so the child sees the flag.
                    lapuEnable = response.getLapuEnable();
                    apbEnable = response.getApbEnable();
                    dthEnable = response.getDthEnable();
                    if(!lapuEnable.equalsIgnoreCase("Y")){
                        showTabFragment(new RetailerConsentFragment(), "LAPU", lapuEnable);
                    }else {
                        showTabFragment(new RetailerConsentFragment(), "LAPU", lapuEnable);
                    }

                }else{
                    // The server's message is shown when the reply parsed and carries one;
                    // otherwise a fixed text is used.
                    AppHelper.showShortLowerToast(activity,
                            response != null && response.getMessage() != null ? response.getMessage() : "invaild message");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Reads the arguments and creates the dialog and API service before loadLoanCollectionTab
     * needs them, then binds the views and registers this fragment as the click listener for all
     * six clickable layouts.
     */
    private void initViews(View parentView) {

        if (getArguments() != null) {
            fseNumber = getArguments().getString("Fse_Number");
            fseName = getArguments().getString("Fse_Name");
        }

        System.out.println("-------Fse_Number------------" + fseNumber);

        loadingDialog = new LoadingDialog(activity);
        apiService = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);
        lapuTab = parentView.findViewById(R.id.RlLpauTab);
        apbTab = parentView.findViewById(R.id.RlApbTab);
        dthTab = parentView.findViewById(R.id.RlDTHTab);
        lapuNameText = parentView.findViewById(R.id.TvLpauName);
        apbNameText = parentView.findViewById(R.id.TvApbName);
        dthNameText = parentView.findViewById(R.id.TvDThName);
        actionLayout = parentView.findViewById(R.id.llyAction);
        searchLayout = parentView.findViewById(R.id.Rl_search);
        searchViewLayout = parentView.findViewById(R.id.Rl_searchView);
        searchCancelLayout = parentView.findViewById(R.id.Rl_search_cancel);
        searchEdit = parentView.findViewById(R.id.Ed_search);

        lapuTab.setOnClickListener(this);
        apbTab.setOnClickListener(this);
        dthTab.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchCancelLayout.setOnClickListener(this);

        // Without a network, no request is made and the three enable flags stay empty.
        if(AppHelper.isNetworkAvailable(activity)) {
            loadLoanCollectionTab();
        }else {
            AppHelper.showShortToast(activity, "Kindly check your internet connection..!");
        }

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Fires on every change, including the clear done by the cancel button. It
                // broadcasts the whole upper-cased text, so the value "" tells receivers to drop
                // their filter.
                String filterstr = searchEdit.getText().toString().toUpperCase(Locale.getDefault());
                Intent intent = new Intent();
                intent.putExtra("search", filterstr);
                intent.setAction("com.search.consents");
                activity.sendBroadcast(intent);
            }

        });

        // The root view must be focusable and focused to receive key events. Back then pops the
        // manager holding this fragment, not the child tab stack.
        parentView.setFocusableInTouchMode(true);
        parentView.requestFocus();
        parentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            getFragmentManager().popBackStack();
                            return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // With no container, no view is created and initViews never runs, so the view fields stay
        // null.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View parentView = inflater.inflate(R.layout.layout_retailer_whitelist, container,false);

        initViews(parentView);
        return parentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * Callback from the child fragments: true shows the search button layout and false hides it.
     * It needs initViews to have run, since searchLayout is set there.
     */
    @Override
    public void setLoading( boolean isloading) {
        System.out.println("---------cpoimg-------"+isloading);
        searchLayout.setVisibility(isloading ? View.VISIBLE:View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RlLpauTab:
                selectLapuTab();
            break;

            case R.id.RlApbTab:
                selectApbTab();
                break;

            case R.id.RlDTHTab:
                selectDthTab();
                break;

            case R.id.llyAction:
                // Does nothing when j() is null or getFragmentManager().getBackStackEntryCount() returns 0.
                if (getFragmentManager() == null) {
                } else if (getFragmentManager().getBackStackEntryCount() == 0) {
                } else {
                    getFragmentManager().popBackStack();
                }
                break;

            // Only reveals the search input row; filtering starts with the first keystroke.
            case R.id.Rl_search:
                searchViewLayout.setVisibility(View.VISIBLE);
                break;

            // Hides the keyboard before the row disappears. setText("") triggers onTextChanged,
            // which broadcasts an empty filter.
            case R.id.Rl_search_cancel:
                hideKeyboard();
                searchEdit.setText("");
                searchViewLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
