/*
 * Shows a dashboard with four balance figures fetched from the server, a grid of cards that open
 * other screens, a child goal fragment and an app update prompt. When onResume finds the "login"
 * flag in shared preferences, it clears the flag, compares the app version with a stored config
 * version, may show the update dialog, and then starts a chained load of types F, M, LM and V. In
 * that chain each successful response caches its value in the AppHelper singleton and requests the
 * next type. Without the flag, onResume redraws the four figures from that cache. onAttach must
 * run before onCreateView, because mainActivity is used there.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles taps on all six cards, the action area and the four refresh views, and tells
 * them apart by object identity.
 */
public class DashboardFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * Set in onAttach from the host context, so the host must be a MainActivity or the cast fails.
     */
    private MainActivity mainActivity;
    private CardView cardLapu, cardPrcSuk, cardApb , cardPullFund,cardLoanApproval,cardResetDevice;
    private TextView ftdText, mtdText, lmtdText, varianceText;
    /**
     * Points to the same object as mainActivity, seen as a BooleanCallback; it receives true when
     * the action area is tapped.
     */
    private BooleanCallback drawerHost;
    private LoadingDialog loadingDialog;
    private LinearLayout actionLayout, ftdLayout;
    /**
     * Holds the "login" flag that onResume reads and then resets through prefsEditor.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private RestApiUrlService apiService;
    /**
     * Each refresh view is hidden, and its text view shown, once its figure loads successfully; on
     * failure it stays visible so the user can tap it again.
     */
    private RelativeLayout ftdRefresh, mtdRefresh, lmtdRefresh, growthRefresh;

    /**
     * Sends one request for one figure type. With loadMode "all" each success caches the value and
     * calls the next type, so a failure at any step stops the rest of the chain; any other mode
     * only updates the matching view.
     */
    private void loadBalance(final String type, final String loadMode) {
        // A type outside F, M, LM and V leaves the dialog's previous message unchanged.
        if (type.equalsIgnoreCase("F"))
            loadingDialog.setMessage("Loading FTD...");
        else if (type.equalsIgnoreCase("M"))
            loadingDialog.setMessage("Loading MTD...");
        else if (type.equalsIgnoreCase("LM"))
            loadingDialog.setMessage("Loading LMTD...");
        else if (type.equalsIgnoreCase("V"))
            loadingDialog.setMessage("Loading Growth...");

        loadingDialog.show();
        String loginId = AppHelper.getAndroidId(mainActivity);
        // The request body is the device id and the type joined by a comma, e.g. id "abc" and type
        // "LM" give "abc,LM".
        final String requestString = loginId.concat("," + type);
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, requestString);
        Call<ResponseBody> call1 = apiService.disBalanceDatails(body);
        call1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String finalResponse = null;
                boolean status = false;
                try {
                    if (response.isSuccessful()) {
                        call.cancel();
                        String result = response.body().string();
                        // An empty body counts as a failure, as does the literal text "Bad
                        // Request".
                        if (result == null || result.equals(""))
                            status = false;
                        else if (result.equalsIgnoreCase("Bad Request")) {
                            Log.d("Api request", "Bad Request");
                            status = false;
                        } else {
                            // The body is Base64 text, decoded with commons-codec and decrypted
                            // with AppHelper's key; a null or empty plaintext also marks failure.
                            byte[] encryptedStringBytes = Base64.decodeBase64(result.getBytes());
                            finalResponse = AesCrypto.decrypt(encryptedStringBytes, AppHelper.getInstance().getEncryptionKey());
                            if (finalResponse != null && !finalResponse.equals("")) {
                                status = true;
                            } else {
                                status = false;
                            }
                        }
                    } else {
                        status = false;
                    }

                } catch (Exception exp) {
                    // Any exception while reading or decrypting is logged and shown in a message
                    // dialog; the literal "null" is shown when the exception has no message.
                    Log.e("Balance update", String.valueOf(exp.getLocalizedMessage()));
                    if (exp.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(mainActivity, "distBalanceDtails", exp.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(mainActivity, "distBalanceDtails", "null");

                    }
                    status = false;
                }
                // Dismissed on both the response and the failure path, before any view is updated.
                loadingDialog.dismiss();
                if (status) {
                    if (loadMode.equalsIgnoreCase("all")) {
                        if (type.equalsIgnoreCase("F")) {
                            ftdText.setVisibility(View.VISIBLE);
                            ftdRefresh.setVisibility(View.GONE);
                            ftdText.setText(formatBalance(finalResponse));
                            AppHelper.getInstance().setFtd(formatBalance(finalResponse));
                            // The next request starts only from inside this callback, so the four
                            // loads run one after another and never in parallel.
                            loadBalance("M", "all");
                        } else if (type.equalsIgnoreCase("M")) {
                            mtdText.setVisibility(View.VISIBLE);
                            mtdRefresh.setVisibility(View.GONE);
                            mtdText.setText(formatBalance(finalResponse));
                            AppHelper.getInstance().setMtd(formatBalance(finalResponse));
                            loadBalance("LM", "all");
                        } else if (type.equalsIgnoreCase("LM")) {
                            lmtdText.setVisibility(View.VISIBLE);
                            lmtdRefresh.setVisibility(View.GONE);
                            lmtdText.setText(formatBalance(finalResponse));
                            AppHelper.getInstance().setLmtd(formatBalance(finalResponse));
                            loadBalance("V", "all");
                        } else if (type.equalsIgnoreCase("V")) {
                            varianceText.setVisibility(View.VISIBLE);
                            growthRefresh.setVisibility(View.GONE);
                            // Growth is a percentage, shown as the server sends it with a " %"
                            // suffix. The cached growth value keeps the suffix too.
                            varianceText.setText(finalResponse.concat(" %"));
                            AppHelper.getInstance().setGrowth(finalResponse.concat(" %"));
                        }
                    } else {
                        // Single refreshes update only the view, not the AppHelper cache, so a
                        // later resume without the login flag shows the older cached value.
                        if (type.equalsIgnoreCase("F")) {
                            ftdText.setVisibility(View.VISIBLE);
                            ftdRefresh.setVisibility(View.GONE);
                            ftdText.setText(formatBalance(finalResponse));
                        } else if (type.equalsIgnoreCase("M")) {
                            mtdText.setVisibility(View.VISIBLE);
                            mtdRefresh.setVisibility(View.GONE);
                            mtdText.setText(formatBalance(finalResponse));
                        } else if (type.equalsIgnoreCase("LM")) {
                            lmtdText.setVisibility(View.VISIBLE);
                            lmtdRefresh.setVisibility(View.GONE);
                            lmtdText.setText(formatBalance(finalResponse));
                        } else if (type.equalsIgnoreCase("V")) {
                            varianceText.setVisibility(View.VISIBLE);
                            growthRefresh.setVisibility(View.GONE);
                            varianceText.setText(finalResponse.concat(" %"));
                        }
                    }
                } else {
                    // A failure is only logged; the refresh view stays visible for a retry.
                    Log.d("Api request", "Bad Requestsa");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Shortens the integer part of an amount according to its digit count;
     * any other length gives "0.0".
     * */
    private String formatBalance(String data) {
        // Only the part before the first point is measured, and fractional digits are ignored.
        // E.g. "12345.67" has five integer digits and gives "0.12"; "123456.9" gives "1.2";
        // "1234567" gives "12"; "123456789" gives "1234"; "1234" gives "0.0". data must not be
        // null.
        if (data.contains(".")) {

            String[] separated = data.split("\\.");
            if (separated[0].length() == 5) {
                return "0.".concat(separated[0].substring(0, 2));
            } else if (separated[0].length() == 6) {
                return separated[0].substring(0, 1).concat("."+separated[0].substring(1, 2));
            } else if (separated[0].length() == 7) {
                return separated[0].substring(0, 2);
            } else if (separated[0].length() == 8) {
                return separated[0].substring(0, 3);
            } else if (separated[0].length() == 9) {
                return separated[0].substring(0, 4);
            } else {
                return "0.0";
            }
        } else {
            // The same length rule applies to the whole string; an empty string gives "0.0".
            if (data.length() == 5) {
                return "0.".concat(data.substring(0, 2));
            } else if (data.length() == 6) {
                return data.substring(0, 1).concat("."+data.substring(1, 2));
            } else if (data.length() == 7) {
                return data.substring(0, 2);
            } else if (data.length() == 8) {
                return data.substring(0, 3);
            } else if (data.length() == 9) {
                return data.substring(0, 4);
            } else {
                return "0.0";
            }
        }

    }

    /**
     * Decodes with the platform Base64 and decrypts with the device's Android id as the key,
     * unlike loadBalance, which uses AppHelper's key. Any exception yields "" rather than null.
     */
    private String decodeAndDecrypt(String response) {
        String finalResponse = "";
        try {
            byte[] secret = android.util.Base64.decode(response.getBytes(), android.util.Base64.DEFAULT);
            finalResponse = AesCrypto.decrypt(secret, AppHelper.getAndroidId(mainActivity));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return finalResponse;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_frag_dashboard, container, false);
        // The editor is kept in a field so onResume can reset the login flag later.
        prefs = mainActivity.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        // Built here, so loadBalance can run only after the view has been created.
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);
        loadingDialog = new LoadingDialog(getActivity());
        cardLapu = (CardView) rootView.findViewById(R.id.cardLapu);
        cardPrcSuk = (CardView) rootView.findViewById(R.id.cardPrcSuk);
        cardApb = (CardView) rootView.findViewById(R.id.cardAPB);
        cardPullFund = (CardView) rootView.findViewById(R.id.cardPullFund);
        cardLoanApproval = (CardView) rootView.findViewById(R.id.cardLoanApproval);
        cardResetDevice = (CardView) rootView.findViewById(R.id.cardResetDevice);
        ftdLayout = (LinearLayout) rootView.findViewById(R.id.ll_ftd);
        ftdRefresh = (RelativeLayout) rootView.findViewById(R.id.Rl_ftd_ref);
        mtdRefresh = (RelativeLayout) rootView.findViewById(R.id.Rl_mtd_ref);
        lmtdRefresh = (RelativeLayout) rootView.findViewById(R.id.Rl_lmtd_ref);
        growthRefresh = (RelativeLayout) rootView.findViewById(R.id.Rl_growth_ref);

        TextView title = (TextView) rootView.findViewById(R.id.txtTitle);
        title.setText(getResources().getString(R.string.dashboardCaps));

        actionLayout = (LinearLayout) rootView.findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);
        ImageView imgNotify = (ImageView) rootView.findViewById(R.id.imgNotify);
        imgNotify.setVisibility(View.GONE);

        ftdText = (TextView) rootView.findViewById(R.id.txtFtd);
        mtdText = (TextView) rootView.findViewById(R.id.txtMtd);
        lmtdText = (TextView) rootView.findViewById(R.id.txtLmtd);
        varianceText = (TextView) rootView.findViewById(R.id.txtVarience);

        // Read from the local database on the calling thread; a login row must exist, because its
        // distributor contact is decrypted below and passed on.
        LoginEntity record = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();

        cardLapu.setOnClickListener(this);
        cardPrcSuk.setOnClickListener(this);
        cardApb.setOnClickListener(this);
        cardPullFund.setOnClickListener(this);
        cardLoanApproval.setOnClickListener(this);
        cardResetDevice.setOnClickListener(this);

        actionLayout.setOnClickListener(this);
        ftdLayout.setOnClickListener(this);
        ftdRefresh.setOnClickListener(this);
        mtdRefresh.setOnClickListener(this);
        lmtdRefresh.setOnClickListener(this);
        growthRefresh.setOnClickListener(this);

        String mobNum = decodeAndDecrypt(record.getDist_contact());
        // The goal fragment gets the decrypted contact under the key "mobNum" and is placed in
        // container_goal through the child fragment manager, on that manager's own back stack.
        GoalParentFragment fragment = new GoalParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobNum", mobNum);
        fragment.setArguments(bundle);
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container_goal, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a MainActivity.
        mainActivity = (MainActivity) context;
        drawerHost = mainActivity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the menu, so only this fragment's menu layout is shown.
        menu.clear();
        inflater.inflate(R.menu.main, menu);
        MenuItem reg_distributor = menu.findItem(R.id.action_logout);
        reg_distributor.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Logout only finishes the host activity; returning true consumes the click.
                mainActivity.finish();
                return true;
            }
        });
    }

    /**
     * Builds a non-cancelable update dialog. Two config values, each stored as Base64 of text
     * encrypted with the device id, hold the times shown so far and the limit. While the count is
     * below the limit it is incremented and saved back, and "remind later" stays. At the limit
     * that button is hidden, so only update can close the dialog. E.g. count 2, limit 3: the
     * button shows and 3 is stored; next time 3 >= 3 hides it and the count stays 3.
     */
    public void showUpdateDialog() {
        final View view = View.inflate(mainActivity, R.layout.layout_update_app, null);
        final Button btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
        final Button btnRmdLater = (Button) view.findViewById(R.id.btnRmdLater);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mainActivity);
        builder.setView(view);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // parseInt throws if the config row yields "" after decoding; when called from onResume,
        // the surrounding catch handles it and the dialog is not shown.
        int playstorePopupCount = Integer.parseInt(decodeAndDecrypt(MyApplication.getInstance().getDatabase().getConfigDao().findByName("update_play_popup_count").getConfigValue()));
        int playstorePopupCountConfig = Integer.parseInt(decodeAndDecrypt(MyApplication.getInstance().getDatabase().getConfigDao().findByName("playstorePopupCount").getConfigValue()));
        if (playstorePopupCount >= playstorePopupCountConfig) {
            btnRmdLater.setVisibility(View.INVISIBLE);
        } else {
            playstorePopupCount++;
            try {
                // If saving the new count fails, the error is ignored and the dialog still
                // appears.
                MyApplication.getInstance().getDatabase().getConfigDao().updateConfigValue("update_play_popup_count", android.util.Base64.encodeToString(AesCrypto.encrypt(String.valueOf(playstorePopupCount), AppHelper.getAndroidId(mainActivity)), android.util.Base64.DEFAULT));
            } catch (Exception ex) {
                ex.getLocalizedMessage();
            }
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final String appPackageName = mainActivity.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Opens the store app through the market scheme; if no activity handles that
                    // intent, the web URL of the same listing is used.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        btnRmdLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.FragmentManager fm;
        androidx.fragment.app.FragmentTransaction ft;

        // Each card replaces the activity's frame_container and adds the change to the back stack;
        // executePendingTransactions applies the commit at once rather than later.
        if (v == cardLapu) {
            fm = mainActivity.getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_container, new LapuTransferFragment());
            ft.addToBackStack(null);
            ft.commit();
            fm.executePendingTransactions();
        } else if (v == cardPrcSuk) {
            fm = mainActivity.getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_container, new PrcSukAllocationFragment());
            ft.addToBackStack(null);
            ft.commit();
            fm.executePendingTransactions();
        } else if (v == cardApb) {
            fm = mainActivity.getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_container, new ApbTransferFragment());
            ft.addToBackStack(null);
            ft.commit();
            fm.executePendingTransactions();
        } else if (v == cardPullFund) {
            fm = mainActivity.getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_container, new PullFundFragment());
            ft.addToBackStack(null);
            ft.commit();
            fm.executePendingTransactions();
        } else if (v == cardLoanApproval) {
            fm = mainActivity.getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_container, new FseListFragment());
            ft.addToBackStack(null);
            ft.commit();
            fm.executePendingTransactions();
        } else if (v == cardResetDevice) {
            fm = mainActivity.getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.frame_container, new DthSecondaryFragment());
            ft.addToBackStack(null);
            ft.commit();
            fm.executePendingTransactions();
        } else if (v == actionLayout) {
            // Asks the host activity, through its callback, to act on a true result.
            drawerHost.onResult(true);
        } else if (v == ftdRefresh) {
            // "not all" reloads only this figure, without chaining or caching.
            loadBalance("F", "not all");
        } else if (v == mtdRefresh) {
            loadBalance("M", "not all");
        } else if (v == lmtdRefresh) {
            loadBalance("LM", "not all");
        } else if (v == growthRefresh) {
            loadBalance("V", "not all");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared and committed synchronously first, so the version check and full
        // reload happen once per login and not on every resume.
        if (prefs.getBoolean("login", false)) {
            prefsEditor.putBoolean("login", false);
            prefsEditor.commit();
            try {
                String appVersion = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                String configVersion = decodeAndDecrypt(MyApplication.getInstance().getDatabase().getConfigDao().findByName("updatePlaystoreVersionDistributor").getConfigValue());
                // Only the third dot-separated part is compared, after removing a U, Q or L from
                // the app's part. E.g. app "1.4.12U" gives 12, config "1.4.15" gives 15, and 12 <
                // 15 shows the dialog. The first two parts play no role.
                String[] appdata = appVersion.split("\\.");
                String[] configdata = configVersion.split("\\.");
                String online_version;
                if (appdata[2].contains("U") || appdata[2].contains("Q") || appdata[2].contains("L")) {
                    if (appdata[2].contains("U")) {
                        online_version = appdata[2].replace("U", "");
                    } else if (appdata[2].contains("Q")) {
                        online_version = appdata[2].replace("Q", "");
                    } else if (appdata[2].contains("L")) {
                        online_version = appdata[2].replace("L", "");
                    } else {
                        online_version = "0";
                    }
                } else {
                    online_version = appdata[2];
                }
                if (Integer.valueOf(online_version) < Integer.valueOf(configdata[2])) {
                    showUpdateDialog();
                }
            } catch (Exception ex) {
                Log.e("app_version", String.valueOf(ex.getLocalizedMessage()));
            }
            // Runs whether or not the update dialog was shown.
            loadBalance("F", "all");
        } else {
            // An empty cached value shows "0"; the cached growth value already carries its " %"
            // suffix.
            if (!AppHelper.getInstance().getFtd().isEmpty())
                ftdText.setText(AppHelper.getInstance().getFtd());
            else
                ftdText.setText("0");

            if (!AppHelper.getInstance().getMtd().isEmpty())
                mtdText.setText(AppHelper.getInstance().getMtd());
            else
                mtdText.setText("0");
            if (!AppHelper.getInstance().getLmtd().isEmpty())
                lmtdText.setText(AppHelper.getInstance().getLmtd());
            else
                lmtdText.setText("0");
            if (!AppHelper.getInstance().getGrowth().isEmpty())
                varianceText.setText(AppHelper.getInstance().getGrowth());
            else
                varianceText.setText("0");
        }
    }

}
