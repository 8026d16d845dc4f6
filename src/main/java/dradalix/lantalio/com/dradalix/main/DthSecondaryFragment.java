/*
 * Loads a list of child entries for the contact number stored with the login record, shows them in
 * a searchable list, and opens DTHRetailerDashBoard for a tapped row. onAttach stores the hosting
 * MainActivity. onCreateView then inflates the layout and calls initViews, which decrypts the
 * stored number and, when the network is up, starts loadChildren. loadChildren encrypts a JSON
 * request, posts it through Retrofit and decrypts the reply, then either fills the RecyclerView
 * with a DthChildAdapter or shows the empty view. The search box filters that adapter, and
 * setupItemClick passes the chosen row's number and name to the dashboard as intent extras.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.DTHLapuSecondryModel;
import dradalix.lantalio.com.dradalix.model.FetchDthChildDetails;
import dradalix.lantalio.com.dradalix.model.FetchDthChildDetailsReq;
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

public class DthSecondaryFragment extends androidx.fragment.app.Fragment {
    /**
     * Set in onAttach, which runs before onCreateView, so initViews and all later callbacks can
     * use it.
     */
    private MainActivity activity;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private LinearLayout actionLayout;
    private DthChildAdapter adapter;
    private RestApiUrlService apiService;
    private LoadingDialog progressDialog;
    /**
     * Same list instance the adapter displays, so the adapter's filter changes it in place.
     */
    private List<FetchDthChildDetails> childDetails;
    private RelativeLayout searchLayout, searchViewLayout, searchCancelLayout;
    private EditText searchEdit;
    /**
     * Stays empty when decryptValue fails, and the empty number is then sent in the request.
     */
    private String msisdn = "";

    private void initViews(View view) {
        progressDialog = new LoadingDialog(activity);
        apiService = RetrofitProvider.getRetrofit(getActivity()).
                create(RestApiUrlService.class);
        recyclerView = (RecyclerView) view.findViewById(R.id.dth_recyclerView);
        emptyView = (TextView) view.findViewById(R.id.dth_emp_view);
        actionLayout = view.findViewById(R.id.llyAction);
        searchLayout = view.findViewById(R.id.Rl_search);
        searchViewLayout = view.findViewById(R.id.Rl_searchView);
        searchEdit = view.findViewById(R.id.Ed_search);
        searchCancelLayout = view.findViewById(R.id.Rl_search_cancel);
        // The contact number is stored encrypted in the login record; decryptValue turns it back
        // into text.
        msisdn = decryptValue(MyApplication.getInstance().getDatabase().getLoginDao().
                getLogin().getDist_contact());
        // With no network no request is made, so adapter stays null and typing in the search box
        // has no effect.
        if (AppHelper.isNetworkAvailable(activity)) {
            loadChildren();
        } else {
            AppHelper.showShortLowerToast(activity,
                    "Kindly check your internet connection..!");
        }
    }

    /**
     * Base64-decodes the stored text, then decrypts it with the device's Android ID as the key.
     * Any exception, including one from a null input, yields "" instead of propagating.
     */
    private String decryptValue(String encryptedValue) {
        String returnValue = "";
        try {
            returnValue = AesCrypto.decrypt(Base64.decode(encryptedValue.getBytes(), Base64.DEFAULT),
                    AppHelper.getAndroidId(activity));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return returnValue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        // Without a parent container no view is built, so initViews never runs and nothing is
        // loaded.
        if (null == container) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.dth_lapu_secondary, container, false);
        initViews(rootView);
        // The action area works as a back button for the hosting activity.
        actionLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                activity.onBackPressed();
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewLayout.setVisibility(View.VISIBLE);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uppercasing here does not change the result, because filter lowercases both the
                // query and the row fields before comparing.
                String text = searchEdit.getText().toString().toUpperCase(Locale.getDefault());
                // adapter exists only after a successful load; text typed earlier is ignored.
                if (null != adapter) {
                    adapter.filter(text);
                }
            }
        });
        searchCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Clearing the text fires afterTextChanged with an empty query, which restores the
                // full list before the search bar is hidden.
                searchEdit.setText("");
                searchViewLayout.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to pass, so the keyboard is left alone.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    /**
     * Sends one request for child details and builds the list from the reply. The loading dialog
     * cannot be cancelled by the user and is dismissed in both the response and failure callbacks.
     */
    private void loadChildren() {
        progressDialog.show();
        progressDialog.setMessage("please wait...");
        progressDialog.disableCancel();
        // The current time in milliseconds goes inside the encrypted payload as time_stamp.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String finalInputValue = "";
        try {
            FetchDthChildDetailsReq fetchDthChildDetailsReq = new FetchDthChildDetailsReq();
            fetchDthChildDetailsReq.setMsisdn(msisdn);
            fetchDthChildDetailsReq.setType("S");
            ObjectMapper objectMapper = new ObjectMapper();
            // The request is serialized to a JSON string first and then stored as a string value,
            // so the server receives it as escaped text inside the outer object rather than as a
            // nested object.
            String inputValue = objectMapper.writeValueAsString(fetchDthChildDetailsReq);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time_stamp", timestamp);
            jsonObject.put("fetchDthChildDetails", inputValue);
            String requestString = jsonObject.toString();
            byte[] encryptionBytes = AesCrypto.encrypt(requestString,
                    AppHelper.getInstance().getEncryptionKey());
            // Base64.DEFAULT output is wrapped into lines; buildRequestJson then combines it with
            // the session key to form the body that is posted.
            String baseRequest = Base64.encodeToString(encryptionBytes, Base64.DEFAULT);
            String valueAsString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(),
                    baseRequest);
            finalInputValue = valueAsString;
        } catch (Exception exception) {
            Log.e("DTHLapuRetailerFetch", String.valueOf(exception.getLocalizedMessage()));
        }
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, finalInputValue);
        apiService.GetDTHFseList(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody>
                    response) {
                // flag becomes true only for an HTTP success whose decrypted body parses with
                // result 0 and a non-empty response list. Any other outcome, including a
                // decryption or parse exception, leads to the empty view.
                boolean flag = false;
                DTHLapuSecondryModel dthLapuSecondryModel = null;
                try {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        if (null != responseStr && responseStr.length() > 0) {
                            // The reply mirrors the request: Base64 text that is decoded, then
                            // decrypted with the same encryption key used for sending.
                            String valueAsString = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.
                                    getBytes()), AppHelper.getInstance().getEncryptionKey());
                            System.out.println("---------output------" + valueAsString.length());
                            dthLapuSecondryModel = new ObjectMapper().
                                    readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.
                                            getBytes()), AppHelper.getInstance().getEncryptionKey()),
                                            DTHLapuSecondryModel.class);
                            if (null != dthLapuSecondryModel &&
                                    dthLapuSecondryModel.getResult() == 0) {
                                if (null != dthLapuSecondryModel.getResponse() &&
                                        dthLapuSecondryModel.getResponse().size() > 0) {
                                    flag = true;
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    Log.e("", String.valueOf(exception.getLocalizedMessage()));
                }
                // Dismissed before the views are touched, so the dialog closes on every path
                // through onResponse.
                progressDialog.dismiss();
                if (flag) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    childDetails = dthLapuSecondryModel.getResponse();
                    // A new adapter is built from each successful response, replacing any earlier
                    // one.
                    adapter = new DthChildAdapter(activity, childDetails);
                    recyclerView.setAdapter(adapter);
                    LinearLayoutManager linearLayout = new LinearLayoutManager(activity);
                    recyclerView.setLayoutManager(linearLayout);
                    // Must follow adapter creation, since setupItemClick does nothing while
                    // adapter is null.
                    setupItemClick();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure only the dialog is closed; the list and the empty view
                // keep their current visibility.
                progressDialog.dismiss();
            }
        });
    }

    private void setupItemClick() {
        if (null != adapter) {
            adapter.setListener(new DthChildAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String retNumber, String retName) {
                    // The dashboard receives the row's MSISDN under "RetNumber" and its name under
                    // "RetName".
                    Intent intent = new Intent(activity, DTHRetailerDashBoard.class);
                    intent.putExtra("RetNumber", retNumber);
                    intent.putExtra("RetName", retName);
                    startActivity(intent);
                }
            });
        }
    }
}
