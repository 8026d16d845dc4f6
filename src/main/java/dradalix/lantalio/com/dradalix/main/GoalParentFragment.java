/*
 * Loads goal KPI data for the mobile number passed in the fragment arguments and shows it as one
 * tab per goal category. onCreateView binds the views and, unless the "session" preference is
 * true, calls refreshOrShowRetry, which either runs fetchGoals or reveals the retry layout when
 * there is no network. fetchGoals encrypts the number with AesCrypto, Base64-encodes it, wraps it
 * with the session key into a JSON body and enqueues the call. The response body is
 * Base64-decoded, decrypted with the same key and parsed by Jackson into FSEData, then copied into
 * this package's GoalCategory/KPISubCats/KPIS models and passed to showCategories, which builds
 * the tabs and pager. The retry button re-runs the same path, and onDestroyView cancels the
 * pending call kept in goalCall.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.lantalio.airtel.sfa.model.FSEData;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.GoalCategory;
import dradalix.lantalio.com.dradalix.model.KPIS;
import dradalix.lantalio.com.dradalix.model.KPISubCats;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.retrofit.RetryingCallback;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;
import dradalix.lantalio.com.dradalix.widgets.CustomTabLayout;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class GoalParentFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    private RestApiUrlService apiService;
    /**
     * Set in onAttach; onCreateView reads SharedPreferences through it, which works because the
     * Fragment lifecycle attaches before creating the view.
     */
    private MainActivity activity;
    private CardView progressCard;
    private ProgressBar progressBar;
    private TextView noRecordText;
    private Button retryButton;
    private LinearLayout retryLayout;
    private CustomTabLayout tabLayout;
    /**
     * One list instance per view, cleared and refilled by showCategories and handed to the pager
     * adapter as its titles.
     */
    private ArrayList<String> tabTitles;
    private ViewPager viewPager;
    LoadingDialog dataStore;
    private String mobileNumber;
    public final String prefsName = "MyPrefs";
    /**
     * The most recently enqueued request, kept so onDestroyView can cancel it; it stays null until
     * fetchGoals runs.
     */
    private Call<ResponseBody> goalCall;

    /**
     * Maps each page position to a KpiGoalFragment built from that category's sub-categories. The
     * page count comes from titles, so titles and categories must be the same length, which
     * showCategories ensures by deriving titles from categories.
     */
    class GoalPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private ArrayList<String> titles;
        private List<GoalCategory> categories;

        GoalPagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<String> titles, List<GoalCategory> categories) {
            super(fm);
            this.titles = titles;
            this.categories = categories;
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // newInstance is an instance method, so a temporary KpiGoalFragment is created only to
            // call it; the fragment it returns carries the "key_list" arguments.
            return new KpiGoalFragment().newInstance(categories.get(position).getKpiSubCats());
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Rebuilds the tab titles from the category names and attaches a fresh adapter, so each
     * successful load replaces the pages.
     */
    private void showCategories(List<GoalCategory> categories) {
        tabTitles.clear();
        for (int i = 0; i < categories.size(); i++) {
            tabTitles.add(categories.get(i).getName());
        }

        // With three categories or fewer the tabs share the width in fixed mode; with four or more
        // they become a scrollable strip.
        if (tabTitles.size() <= 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // The TabLayout is linked before the adapter is set; it watches for the adapter change and
        // then builds one tab per getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // The child fragment manager nests the page fragments inside this fragment, so they go
        // away with it.
        GoalPagerAdapter pagerAdapter = new GoalPagerAdapter(getChildFragmentManager(), tabTitles, categories);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Runs the request only when AppHelper reports a network; otherwise it only shows the retry
     * layout, whose button calls back here.
     */
    private void refreshOrShowRetry() {
        if (AppHelper.isNetworkAvailable(activity)) {
            fetchGoals();
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fetchGoals() {
        progressCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // If encryption throws, the error dialog is shown and this empty string is still sent as
        // the request body below.
        String requestJSON = "";

        // The request carries the encrypted mobile number.
        try {
            // The key comes from the AppHelper singleton and is the same key used to decrypt the
            // response in onResponse.
            byte[] encData = AesCrypto.encrypt(mobileNumber, AppHelper.getInstance().getEncryptionKey());
            // Base64.DEFAULT inserts line breaks into the output, and this encoded text is what
            // goes into the request JSON.
            String encKey = Base64.encodeToString(encData, Base64.DEFAULT);
            requestJSON = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), encKey);
        } catch (Exception e) {
            Log.e("get_reatiler_goal", String.valueOf(e.getLocalizedMessage()));
            if (e.getLocalizedMessage() != null) {
                // The dialog title reads "getFseRetGoalKPI  Request"; the body is the exception
                // message, or the text "null" when it has none.
                AppHelper.showMessageDialog(activity, "getFseRetGoalKPI".concat("  ").concat("Request"), e.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(activity, "getFseRetGoalKPI".concat("  ").concat("Request"), "null");
            }
        }

        if (requestJSON != null) {
            RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, requestJSON);
            goalCall = apiService.getFseRetGoalKPI(body);
            goalCall.enqueue(new RetryingCallback<ResponseBody>(goalCall) {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // onFailure only hides the progress views; unlike a non-2xx response, it does
                    // not show the retry layout.
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressCard.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // isValid becomes true only when decoding, decryption and parsing all succeed
                    // and at least one category is returned.
                    boolean isValid = false;
                    String decrpEncJSON = "";
                    FSEData data = new FSEData();
                    ObjectMapper objectMapper = new ObjectMapper();
                    if (response.isSuccessful()) {
                        try {
                            decrpEncJSON = response.body().string();
                            if (decrpEncJSON != null && !decrpEncJSON.equals("")) {
                                // A plain "Bad Request" body, in any letter case, is not
                                // decrypted; it raises the security alert dialog and leaves
                                // isValid false.
                                if (decrpEncJSON.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(activity,
                                            activity.getResources().getString(R.string.sec_alert),
                                            activity.getResources().getString(R.string.sec_alert_response));
                                } else {
                                    // Reverses the request encoding: Base64 decode, AES decrypt
                                    // with the shared key, then Jackson maps the JSON onto
                                    // FSEData.
                                    byte[] bytdde = Base64.decode(decrpEncJSON.getBytes(), Base64.DEFAULT);
                                    String ddeddata = AesCrypto.decrypt(bytdde, AppHelper.getInstance().getEncryptionKey());
                                    data = objectMapper.readValue(ddeddata, FSEData.class);
                                    // A null goal throws here and is handled by the catch below,
                                    // so isValid stays false.
                                    if (data.getGoal().getCategories() != null && !data.getGoal().getCategories().isEmpty()) {
                                        isValid = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any IO, decryption, parse or null failure lands here and shows a
                            // "getFseRetGoalKPI  Response" dialog.
                            Log.e("get_reatiler_goals", String.valueOf(e.getLocalizedMessage()));
                            if (e.getLocalizedMessage() != null) {
                                AppHelper.showMessageDialog(activity, "getFseRetGoalKPI".concat("  ").concat("Response"), e.getLocalizedMessage());
                            } else {
                                AppHelper.showMessageDialog(activity, "getFseRetGoalKPI".concat("  ").concat("Response"), "null");
                            }
                        }

                        // The progress views are hidden after parsing, whatever the outcome, and
                        // before the results or the empty-state text are shown.
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressCard.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }

                        if (isValid) {
                            // Copies the response model into this package's models, which
                            // KpiGoalFragment puts into its argument Bundle. The sub-category and
                            // KPI lists are looped over without null checks, so both must be
                            // present in the response.
                            List<com.lantalio.airtel.sfa.goal.model.GoalCategory> gcats = data.getGoal().getCategories();
                            List<GoalCategory> categories = new ArrayList<>();
                            for (int i = 0; i < gcats.size(); i++) {
                                GoalCategory category = new GoalCategory();
                                category.setName(gcats.get(i).getName());
                                List<KPISubCats> subCats = new ArrayList<>();

                                List<com.lantalio.airtel.sfa.goal.model.KPISubCats> gscats = gcats.get(i).getKpiSubCats();
                                for (int j = 0; j < gscats.size(); j++) {
                                    KPISubCats subCats2 = new KPISubCats();
                                    subCats2.setLabels(gscats.get(j).getLabels());

                                    List<KPIS> kpis = new ArrayList<>();
                                    List<com.lantalio.airtel.sfa.goal.model.KPIS> gkpis = gscats.get(j).getKpis();
                                    for (int k = 0; k < gkpis.size(); k++) {
                                        KPIS kpis2 = new KPIS();
                                        kpis2.setKey(gkpis.get(k).getKey());
                                        kpis2.setName(gkpis.get(k).getName());
                                        kpis2.setStatus(gkpis.get(k).getStatus());
                                        kpis2.setValues(gkpis.get(k).getValues());

                                        kpis.add(kpis2);
                                    }
                                    subCats2.setKpis(kpis);
                                    subCats.add(subCats2);
                                }
                                category.setKpiSubCats(subCats);
                                categories.add(category);
                            }
                            // Runs on the callback thread Retrofit delivers to, which on Android
                            // is the main thread, so it can touch the views.
                            showCategories(categories);
                        } else {
                            // When online, an invalid result shows noRecordText. Its text is
                            // replaced only when the body was empty; otherwise it keeps its layout
                            // text.
                            if (AppHelper.isNetworkAvailable(activity)) {
                                noRecordText.setVisibility(View.VISIBLE);
                                if (decrpEncJSON.equals("")) {
                                    noRecordText.setText(activity.getString(R.string.airtel_help_desk_empty));
                                } else if (decrpEncJSON == null) {
                                    noRecordText.setText(activity.getString(R.string.airtel_help_desk_null));
                                }
                            } else {
                                retryLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Log error here since request failed
                        Log.e("error_code", String.valueOf(response.code()));
                        // A non-2xx response logs the status code, hides the progress views and
                        // offers retry.
                        progressCard.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            Log.d("values", "RestApiServiceForDistributorGoal: null ");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is built and no fetch is started.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.layout_home_goal_parent, container, false);
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        dataStore = new LoadingDialog(getActivity());
        // A new service instance is created each time the view is created, from the app's Retrofit
        // setup.
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);
        progressCard = (CardView) view.findViewById(R.id.cardProgress);
        progressBar = (ProgressBar) view.findViewById(R.id.pdGoal);
        noRecordText = (TextView) view.findViewById(R.id.txtNoRecord);
        noRecordText = (TextView) view.findViewById(R.id.txtNoRecord);
        retryLayout = (LinearLayout) view.findViewById(R.id.llyRetry);
        retryButton = (Button) view.findViewById(R.id.btnRetry);
        tabTitles = new ArrayList<>();
        tabLayout = (CustomTabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The fragment must be created with arguments holding "mobNum"; this line throws if there
        // are no arguments.
        mobileNumber = getArguments().getString("mobNum");

        // Goals are fetched only while the "session" preference is false, which is also the
        // default when it is unset. A session timeout sets it; the next login clears it.
        if (!prefs.getBoolean("session", false)) {
            refreshOrShowRetry();
        }

        // The listener is attached after the first fetch may have started; a tap only reaches
        // onClick once the retry layout is visible.
        retryButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws when the fragment is attached.
        activity = (MainActivity) context;
    }

    @Override
    public void onClick(View view) {
        // Hides the retry layout and repeats the network check, which shows it again if the device
        // is still offline.
        if (view == retryButton) {
            retryLayout.setVisibility(View.GONE);
            refreshOrShowRetry();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request once the views are gone; a cancelled Retrofit call reports
        // to onFailure, which only changes progress visibility.
        if (goalCall != null) {
            goalCall.cancel();
        }
    }
}
