/*
 * Loads a list of LapuDTO records from the lapuDistributor endpoint and shows them as a searchable
 * list of salesmen, where tapping one opens a LoanCollectionFragment for it. onAttach stores the
 * hosting MainActivity, and onCreateView needs it next, because initViews builds the dialog and
 * API service from it and starts the load at once when the network is up. The response is Base64
 * text that is decoded, decrypted with the app's encryption key and parsed as JSON. On success an
 * adapter is built with an "ALL" row first and one row per record. The search field and the search
 * cancel button feed the adapter's filter, and the back area returns through the activity.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.airtel.sfa.model.LapuDTO;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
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

public class FseListFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    private RecyclerView fseRecyclerView;
    private TextView tvNoRecords;
    private LoadingDialog progressDialog;
    private MainActivity activity;
    private LinearLayout actionLayout;
    private RelativeLayout searchLayout, searchViewLayout, searchCancelLayout;
    private EditText searchEdit;
    private RestApiUrlService apiService;
    /**
     * Starts empty and is replaced by the parsed server list in onResponse; if parsing throws
     * later, the old value stays but is not shown because the success flag stays false.
     */
    private List<LapuDTO> fseList=new ArrayList<>();
    /**
     * Rebuilt on each successful load: index 0 is the "ALL" row and each later index i comes from
     * record i-1 of fseList.
     */
    private ArrayList<SalesmanInfo>salesmanList;
    /**
     * Null until a load succeeds, so the click-listener setup and the search watcher both check it
     * before use.
     */
    private SalesmanListAdapter salesmanAdapter;

    public FseListFragment() {
    }

    /**
     * Needs activity, so it must run after onAttach; it wires the three clickable areas and
     * decides whether the first load starts.
     */
    private void initViews(View view) {
        progressDialog = new LoadingDialog(activity);
        apiService = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);
        fseRecyclerView = view.findViewById(R.id.fseListview);
        tvNoRecords = view.findViewById(R.id.TvonRecords);
        actionLayout = view.findViewById(R.id.llyAction);
        searchLayout = view.findViewById(R.id.Rl_search);
        searchViewLayout = view.findViewById(R.id.Rl_searchView);
        searchCancelLayout = view.findViewById(R.id.Rl_search_cancel);
        searchEdit = view.findViewById(R.id.Ed_search);

        actionLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchCancelLayout.setOnClickListener(this);

        // Offline, only a toast is shown; nothing in this fragment retries later, so the list
        // stays empty until the view is created again.
        if (AppHelper.isNetworkAvailable(activity))
            loadFseList();
        else
            AppHelper.showShortToast(activity,"Kindly check your internet connection..!");
    }

    private void loadFseList() {
        // The user cannot dismiss this dialog, so each callback path below has to dismiss it.
        progressDialog.disableCancel();
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        // The request body is the raw session key string, sent with the JSON media type.
        RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, AppHelper.getInstance().getSessionKey());
        Call<ResponseBody> call = apiService.lapuDistributor(requestBody);
        call.enqueue(new RetryingCallback<ResponseBody>(call) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A transport failure only closes the dialog; neither the no-records text nor any
                // message is shown.
                progressDialog.dismiss();
            }


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseString;
                ObjectMapper objectMapper = new ObjectMapper();

                boolean isSuccess = false;
                try {
                    if (response.isSuccessful()) {
                        responseString = response.body().string();
                        if (responseString != null && !responseString.equals("")) {
                            // The server answers a rejected request with the plain text "Bad
                            // Request"; this shows the security alert and leaves isSuccess false,
                            // so the no-records text follows.
                            if (responseString.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(activity,
                                        activity.getResources().getString(R.string.sec_alert),
                                        activity.getResources().getString(R.string.sec_alert_response));
                            } else {
                                // the response body is Base64-encoded ciphertext
                                responseString = AesCrypto.decrypt(Base64.decode(responseString.getBytes(), Base64.DEFAULT)
                                        , AppHelper.getInstance().getEncryptionKey());
                                 // Assigns the field directly, so the parsed records, in JSON
                                 // order, become the source for the salesman rows built below.
                                 fseList =objectMapper.readValue(responseString,
                                        TypeFactory.defaultInstance().constructCollectionType(List.class, LapuDTO.class));

                                // An empty array counts as failure, the same as an unreadable
                                // response.
                                if (fseList != null && !fseList.isEmpty()) {
                                    isSuccess = true;

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any read, decode, decrypt or parse error lands here; it is logged and
                    // uploaded, with the text "null" when the exception has no message.
                    Log.e("get_fse_list", String.valueOf(e.getLocalizedMessage()));
                    if (e.getLocalizedMessage() != null) {
                        AppHelper.uploadErrorDetails(activity, "lapuDistributor".concat("  Fselist"), e.getLocalizedMessage());
                    } else {
                        AppHelper.uploadErrorDetails(activity, "lapuDistributor".concat(" Fselist"), "null");
                    }
                }
                // Placed after the try block so the dialog closes whether parsing succeeded or
                // threw.
                progressDialog.dismiss();

                if (isSuccess) {
                    tvNoRecords.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    salesmanList = new ArrayList<>();
                    // Example: two records from the server give three rows, "ALL" followed by each
                    // record's getFromName and getFrom values in server order.
                    salesmanList.add(new SalesmanInfo("ALL","ALL"));
                    for (int i=0;i< fseList.size();i++){
                        salesmanList.add(new SalesmanInfo(fseList.get(i).getFromName(),fseList.get(i).getFrom()));
                    }
                    salesmanAdapter = new SalesmanListAdapter(activity, salesmanList);
                    fseRecyclerView .setAdapter(salesmanAdapter );
                    fseRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    // The listener is attached only after the new adapter exists, because
                    // setSalesmanClickListener does nothing while the adapter is null.
                    setSalesmanClickListener();
                }else {

                    tvNoRecords.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }
               }
        });
    }

    private void setSalesmanClickListener(){
        if (salesmanAdapter !=null){
            salesmanAdapter.setListener(new SalesmanListAdapter.SalesmanClickListener() {
                @Override
                public void onSalesmanClick(String salesmanNum, String distName) {
                    // Each tap opens a fresh LoanCollectionFragment carrying the tapped row's
                    // number and name.
                    openFragment(new LoanCollectionFragment(),salesmanNum,distName);
                }
            });
        }
    }

    /**
     * Passes the values under the keys "Fse_Number" and "Fse_Name", replaces the content of
     * R.id.fragmentview through the child fragment manager and adds the step to the back stack, so
     * Back returns to this list.
     */
    private void openFragment(androidx.fragment.app.Fragment fragment,String salesmanNum,String salesmanName){
       Bundle bundle=new Bundle();
        bundle.putString("Fse_Number",salesmanNum);
        bundle.putString("Fse_Name",salesmanName);
        fragment.setArguments(bundle);
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentview, fragment);
        fragmentTransaction.addToBackStack("BackTag");
        fragmentTransaction.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no view, so initViews is skipped, no load starts and
        // searchEdit stays null.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fse_list, container, false);
        // Must run before the watcher below is added, because it assigns searchEdit.
        initViews(view);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The whole field is read, not just the changed span, and upper-cased in the
                // default locale before filtering; typing before the first successful load does
                // nothing.
                String text = searchEdit.getText().toString().toUpperCase(Locale.getDefault());
                if (salesmanAdapter!=null)
                    salesmanAdapter.filter(text);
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
        // Throws ClassCastException if the host is not a MainActivity; every later use of activity
        // relies on this assignment.
        activity = (MainActivity) context;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llyAction:
                // The back area hands off to the activity's own back handling.
                activity.onBackPressed();
                break;
            case R.id.Rl_search:
                searchViewLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.Rl_search_cancel:
                // The keyboard is hidden first; clearing the text then fires the watcher, so the
                // adapter is filtered with an empty query before the search row is hidden.
                hideKeyboard();
                searchEdit.setText("");
                searchViewLayout.setVisibility(View.GONE);
                break;
        }
    }
    private void hideKeyboard() {
        // The keyboard is closed through the focused view's window token, so nothing happens when
        // no view has focus.
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                    0);
        }
    }

}
