/*
 * Builds the retailer whitelist screen. It asks the server for the retailer list, replaces the
 * local retailer table with the decrypted reply, and only then creates two tabs: the
 * non-whitelisted selector and RetailerWhiteListFragment, which reads that table when its view is
 * built. The title bar switches between a title with actions and a search field, and tapping the
 * action area reports true to the host through BooleanCallback. The pending call is kept so it can
 * be cancelled when the view is destroyed.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
import dradalix.lantalio.com.dradalix.model.RetWhiteListModelList;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.retrofit.RetryingCallback;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RetailerWhiteListPagerFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView txtTitle;
    private EditText edtSearch;
    private ImageView imgSearch, imgCross;
    private TabLayout tabLayout;
    private LinearLayout llyAction;
    private TabPagerAdapter pagerAdapter;
    private BooleanCallback listener;
    private MainActivity activity;
    private RestApiUrlService apiService;
    private LoadingDialog progressDialog;
    private Call<ResponseBody> call;
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, which also acts as the BooleanCallback. Any other host
        // throws ClassCastException here.
        activity = (MainActivity) context;
        listener = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.acty_ret_white_nonwhite, container, false);
        view.setDrawingCacheEnabled(false);
        progressDialog = new LoadingDialog(activity);
        apiService = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.whitelisting_retailer));
        edtSearch = view.findViewById(R.id.edtSearch);
        llyAction = view.findViewById(R.id.llyAction);
        llyAction.setVisibility(View.VISIBLE);
        imgSearch = view.findViewById(R.id.imgSearch);
        imgCross = view.findViewById(R.id.imgCross);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabs);
        // With no connection no request is made, so no tabs are built and no message is shown.
        if (AppHelper.isNetworkAvailable(activity)) {
            loadRetailers();
        }
        llyAction.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgCross.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // A reply for a screen that is gone builds no tabs: a cancelled call reaches onFailure only.
        if (call != null) {
            call.cancel();
        }
        super.onDestroyView();
    }

    private void loadRetailers() {
        progressDialog.show();
        progressDialog.setMessage("loading...");
        // The request body is just the session key, sent as the raw body under a JSON media type.
        RequestBody reqBody = RequestBody.create(JSON, AppHelper.getInstance().getSessionKey());
        call = apiService.whiteListRetailerRecord(reqBody);
        call.enqueue(new RetryingCallback<ResponseBody>(call) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                RetWhiteListModelList details = null;
                boolean isSuccessful = false;
                try {
                    if (response.isSuccessful()) {
                        // A successful reply is Base64 text of an AES-encrypted JSON object. The
                        // one exception is the plain string "Bad Request", which shows a security
                        // alert instead.
                        String res = response.body().string();
                        if (res != null && !res.equals("")) {
                            if (res.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog((Context) getActivity(), getResources().getString(R.string.sec_alert), getResources().getString(R.string.sec_alert_response));
                            } else {
                                String decryptedApi = AesCrypto.decrypt(Base64.decode(res.getBytes(), Base64.DEFAULT), AppHelper.getInstance().getEncryptionKey());
                                ObjectMapper mapper = new ObjectMapper();
                                details = mapper.readValue(decryptedApi, RetWhiteListModelList.class);
                                // Only status "0" counts as success. In any other case details is
                                // kept so its message can be shown below. A null status throws and
                                // is handled by the catch block like a parse error.
                                if (details.getStatus().equals("0")) {
                                    isSuccessful = true;
                                }
                            }
                        }
                    }
                } catch (Exception exception){
                    Log.e("retailerWhiteList", String.valueOf(exception.getLocalizedMessage()));
                    if (exception.getLocalizedMessage() != null) {
                        AppHelper.uploadErrorDetails(activity, "whiteListRetailerRecord", exception.getLocalizedMessage());
                    } else {
                        AppHelper.uploadErrorDetails(activity, "whiteListRetailerRecord", "null");
                    }
                }
                // The dialog closes after every reply, parsed or not, before any tabs are built.
                progressDialog.dismiss();
                if (isSuccessful) {
                    // The table is emptied and refilled before the tabs exist, so
                    // RetailerWhiteListFragment loads the fresh rows when its view is created.
                    MyApplication.getInstance().getDatabase().getRetLoanDao().deleteAll();
                    MyApplication.getInstance().getDatabase().getRetLoanDao().insertAll(details.getModelList());
                    // Uses the child manager because the tab fragments live inside this fragment.
                    pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
                    pagerAdapter.addFragment(new RetailerSelectFragment(), "Non WhiteList");
                    pagerAdapter.addFragment(new RetailerWhiteListFragment(), "WhiteListed");
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    // A non-zero status with a message is shown as a toast. Parse failures and
                    // "Bad Request" replies show nothing more here.
                    if (details != null && details.getMessage() != null) {
                        AppHelper.showShortLowerToast(activity, details.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == llyAction) {
            // Tapping the action area sends true to the host activity.
            listener.onResult(true);
        } else if (view == imgSearch) {
            // Search mode hides the title and actions and shows the text field and its close icon.
            // imgCross below reverses this.
            llyAction.setVisibility(View.GONE);
            txtTitle.setVisibility(View.GONE);
            imgCross.setVisibility(View.VISIBLE);
            edtSearch.setVisibility(View.VISIBLE);
        } else if (view == imgCross) {
            imgCross.setVisibility(View.GONE);
            edtSearch.setVisibility(View.GONE);
            llyAction.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds fragments and titles in two parallel lists that addFragment fills together, so
     * position i gives both the page and its tab title. Tab order is the order of the addFragment
     * calls.
     */
    private class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
