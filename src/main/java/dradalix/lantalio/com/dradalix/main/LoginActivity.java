/*
 * Runs a distributor's sign-in screen through several stages: registering by number, saving a
 * password with a one-time code, logging in with a password, and recovering a forgotten or blocked
 * account. The stage is chosen by the text currently on the single action button. Requests are
 * comma-joined strings, encrypted with AesCrypto under the key from AppHelper.getAndroidId,
 * Base64-encoded and posted. Replies to requestLogin are decoded the same way and accepted only
 * when their screen field echoes the timestamp that was sent. A verified password leads to
 * fetchLoginDetails, which stores encrypted distributor details and chains the transaction loads
 * and the config load; the config load ends in the version check that opens MainActivity. State is
 * shared through the "MyPrefs" preferences, the single login row and the config table, and the
 * registering flag makes failures delete the provisional login row.
 */
package dradalix.lantalio.com.dradalix.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lantalio.airtel.sfa.model.FSEData;
import com.lantalio.airtel.sfa.model.SFAResult;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.LapuBalanceDISTModel;
import dradalix.lantalio.com.dradalix.model.LapuDistFseModel;
import dradalix.lantalio.com.dradalix.model.LoginDistributorDetails;
import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;
import dradalix.lantalio.com.dradalix.model.entity.TransactionDataEntity;
import dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.retrofit.RetryingCallback;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.DateUtils;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * "MyPrefs" store holding the encrypted fse_number and the login, session and dayStart flags.
     * The editor is created once in onCreate and reused, and each write path ends in commit so the
     * value is on disk before the next screen reads it.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * One input field per stage: user name and password for login, number for registration,
     * one-time code plus new and confirm password for saving, and distributor code for the
     * locked-account stage.
     */
    private EditText userNameField, loginPwdField, lapuNumField, oldPwdField, createPwdField, confirmPwdField, distCodeField;
    /**
     * Eye toggles for the three password fields, each paired with one of the visibility flags
     * below.
     */
    private ImageView createEyeIcon, confirmEyeIcon, loginEyeIcon;

    private TextView forgotPwdText, versionText;
    private Button loginButton;
    private SeekBar seekBar;
    /**
     * Stage containers that are swapped in and out. The show methods reveal a container only when
     * it is GONE, so the slide-in animation plays once per stage.
     */
    private LinearLayout loginPwdLayout, regNewLayout, savePwdLayout,callLayout,faqLayout,accLockLayout;
    /**
     * seekbarCard holds the slide-to-register control, noteCard accompanies the save-password
     * stage and navBottomCard holds the call and FAQ links.
     */
    private CardView seekbarCard, noteCard, navBottomCard;
    private CoordinatorLayout coordinateLayout;

    private RestApiUrlService apiService;
    private LoadingDialog progressDialog;
    private MyApplication application;
    /**
     * Self reference assigned in onCreate, used inside anonymous callbacks where this refers to
     * the callback instead.
     */
    private LoginActivity activity;

    /**
     * Permission request code, matched again in onRequestPermissionsResult to tell this request
     * apart from others.
     */
    private final int requestCode = 1;
    private MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Refilled by each hasRequiredPermissions call, in a fixed order, with the permissions found
     * granted. onCreate reads its size to confirm that all five are present.
     */
    private List<String> grantedPermissions = new ArrayList<>();
    /**
     * registering is set to true only by a registration attempt and is never set back to false in
     * this class. For the rest of the activity's life, failures in requestLogin, fetchLoginDetails
     * and loadDistributorConfig therefore delete the login row.
     */
    private boolean createPwdVisible, confirmPwdVisible, loginPwdVisible, registering = false;

    /**
     * The key is the first 8 characters of the Android ID followed by the first 8 of msisdn. For
     * example, an ID starting "0123456789" and msisdn "9876543210" give the key "01234567" +
     * "98765432". A short or null value throws inside the try, so the result is "" and callers'
     * contains checks all fail.
     */
    private String decryptResponse(String message, String msisdn) {
        String resultString = "";
        try {
            resultString = AesCrypto.decrypt(Base64.decodeBase64(message.getBytes()), AppHelper.getAndroidId(LoginActivity.this).substring(0, 8) + msisdn.substring(0, 8));
        } catch (Exception exe) {
            Log.e("result_decrypt", String.valueOf(exe.getLocalizedMessage()));
        }

        return resultString;
    }

    /**
     * Non-cancelable error dialog: back and outside taps are ignored, and only the close icon
     * dismisses it.
     */
    private void showErrorDialog(Context context, String title, String content) {
        final View dialogView = View.inflate(context, R.layout.item_error_camping_msg, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        TextView txtContent = (TextView) dialogView.findViewById(R.id.txtContent);
        ImageView imgClose = (ImageView) dialogView.findViewById(R.id.imgClose);

        txtTitle.setText(title);
        txtContent.setText(content);
        imgClose.setBackgroundResource(R.drawable.cancel_icon);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Last step of a successful sign-in. The payload "versionName,currentMillis" is encrypted
     * under the Android ID and wrapped by AppHelper.buildRequestJson. Any successful HTTP status
     * opens MainActivity and finishes this activity without reading the body. A network failure is
     * only logged, so the user stays on this screen.
     */
    private void checkVersionUpdate(String version) {
        String requestJson = "";
        try {
            String sourceString = version.concat(",".concat(String.valueOf(System.currentTimeMillis())));
            String data = android.util.Base64.encodeToString(AesCrypto.encrypt(sourceString, AppHelper.getAndroidId(this)), android.util.Base64.DEFAULT);
            requestJson = AppHelper.buildRequestJson(AppHelper.getAndroidId(this), data);
        } catch (Exception exe) {
            Log.e("Regards.Exception-12", String.valueOf(exe.getLocalizedMessage()));
        }

        if (requestJson != null) {
            RequestBody body = RequestBody.create(jsonMediaType, requestJson);
            Call<ResponseBody> vcall = apiService.newVersionUpdateNew(body);
            vcall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("Api", "onFailure: " + t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The reply body is not inspected; the HTTP status alone decides whether
                    // navigation happens.
                    if (response.isSuccessful()) {
                        Intent newintent = new Intent(activity, MainActivity.class);
                        startActivity(newintent);
                        activity.finish();
                    }
                }
            });
        } else {
            Log.d("list", "null");
        }
    }

    /**
     * Acts only when a login row exists and its register_verify is "pwdSaved", ignoring case.
     * isVerified true follows a verified login and hides the login form, the forgot link and the
     * bottom bar. false follows a fresh password save and hides the save form and its note. Both
     * paths hide the action button so it cannot be pressed again, then call fetchLoginDetails.
     */
    private void applySavedState(boolean isVerified) {
        LoginEntity loginEntity = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
        if (loginEntity != null) {
            String isRegister = loginEntity.getRegister_verify();
            if (isRegister != null) {
                if (isRegister.equalsIgnoreCase("pwdSaved")) {
                    boolean isNetworkAvailable = AppHelper.isNetworkAvailable(LoginActivity.this);
                    if (isNetworkAvailable) {
                        if (isVerified) {
                            loginPwdLayout.setVisibility(View.GONE);
                            forgotPwdText.setVisibility(View.GONE);
                            navBottomCard.setVisibility(View.GONE);
                        } else {
                            savePwdLayout.setVisibility(View.GONE);
                            noteCard.setVisibility(View.GONE);
                        }
                        loginButton.setVisibility(View.GONE);
                        fetchLoginDetails();
                    } else {
                        // Without a network connection nothing is fetched; only the settings
                        // prompt is shown and the layouts stay as they are.
                        AppHelper.showNetworkSettingsDialog(LoginActivity.this);
                    }
                }
            }
        }
    }

    /**
     * Reverses the storage format used in this class: Base64 DEFAULT decoding, then AesCrypto
     * decryption keyed by the Android ID. Any failure, including a null text, is swallowed and
     * yields "".
     */
    private String decryptText(String text) {
        String resultString = "";
        try {
            byte[] value = text.getBytes();
            byte[] decodeByte = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
            resultString = AesCrypto.decrypt(decodeByte, AppHelper.getAndroidId(LoginActivity.this));
        } catch (Exception exe) {
            exe.getLocalizedMessage();
        }

        return resultString;
    }

    /**
     * Sends one of five authentication requests; tag selects the server endpoint and the payload
     * layout. The password argument carries different data per tag: the typed number for register,
     * "newPin,otp" for save_password, the 4-digit pin for login_password, the stored contact for
     * forgot_password and the distributor code for account_blocked. The spinner cannot be
     * cancelled while the request runs.
     */
    private void requestLogin(String password, String tag) {
        String finalUrl = "";
        String postData = "", requestJson = "", msisdn = "";
        progressDialog.show();
        progressDialog.setMessage("Loading...");
        progressDialog.disableCancel();

        // Captured once and reused as a nonce. It is sent inside the payload, and the reply's
        // screen field must equal it before the reply is trusted.
        String encodedTimeStamp = String.valueOf(System.currentTimeMillis());
        try {
            switch (tag) {
                case "register":
                    // From here on, failure paths treat the login row written below as provisional
                    // and delete it.
                    registering = true;
                    // Starts a fresh login row with every field blank except an encrypted copy of
                    // the request timestamp. deleteAll before insert keeps at most one row, which
                    // getLogin reads elsewhere.
                    LoginEntity loginEntity = new LoginEntity();
                    loginEntity.setSession_value("");
                    loginEntity.setDist_code("");
                    loginEntity.setDist_month_data("");
                    loginEntity.setDist_mcash("");
                    loginEntity.setDist_lapu("");
                    loginEntity.setDist_circle("");
                    loginEntity.setDist_name("");
                    loginEntity.setRegister_verify("");
                    loginEntity.setDist_contact("");
                    loginEntity.setInstalled_date("");
                    byte[] message = AesCrypto.encrypt(encodedTimeStamp, AppHelper.getAndroidId(activity));
                    String login_time_stamp = android.util.Base64.encodeToString(message, android.util.Base64.DEFAULT);
                    loginEntity.setLogin_time_stamp(login_time_stamp);

                    MyApplication.getInstance().getDatabase().getLoginDao().deleteAll();
                    MyApplication.getInstance().getDatabase().getLoginDao().insert(loginEntity);

                    // Payload "D,number,millis,model,osVersion,totalMemory", for example
                    // "D,9876543210,<millis>,<model>,<os>,<memory>". The nested concat calls only
                    // build that comma order.
                    postData = "D".concat("," + password.concat("," + encodedTimeStamp.concat(("," + AppHelper.getDeviceModel().concat("," + AppHelper.getOsVersion()).concat("," + AppHelper.getTotalMemory())))));
                    finalUrl = "LoginRegistrationDistV1";
                    break;
                case "save_password":
                    // fse_number is stored with Android Base64 but decoded here with commons-codec
                    // Base64 before decryption. When the preference is missing, msisdn stays ""
                    // and the payload ends with a trailing comma, for example "1234,<millis>,".
                    msisdn = "";
                    if (prefs.getString("fse_number", null) != null) {
                        String savedMsisdn = prefs.getString("fse_number", null);
                        msisdn = AesCrypto.decrypt(Base64.decodeBase64(savedMsisdn.getBytes()), AppHelper.getAndroidId(LoginActivity.this));
                    }
                    // With the save_password argument already "newPin,otp", the payload becomes
                    // "newPin,otp,millis,msisdn".
                    postData = password.concat("," + encodedTimeStamp).concat("," + msisdn);
                    finalUrl = "newSaveDistPasswordV1";
                    break;
                case "login_password":
                    msisdn = "";
                    if (prefs.getString("fse_number", null) != null) {
                        String savedMsisdn = prefs.getString("fse_number", null);
                        msisdn = AesCrypto.decrypt(Base64.decodeBase64(savedMsisdn.getBytes()), AppHelper.getAndroidId(LoginActivity.this));
                    }
                    postData = password.concat("," + encodedTimeStamp).concat("," + msisdn);
                    finalUrl = "newLoginDistPwdVerifyV1";
                    break;
                case "forgot_password":
                    // Forgot-password sends only the stored contact and the timestamp; no msisdn
                    // is appended.
                    postData = password.concat("," + encodedTimeStamp);
                    finalUrl = "newDistForgotPwd";
                    break;
                case "account_blocked":
                    msisdn = "";
                    if (prefs.getString("fse_number", null) != null) {
                        String savedMsisdn = prefs.getString("fse_number", null);
                        msisdn = AesCrypto.decrypt(Base64.decodeBase64(savedMsisdn.getBytes()), AppHelper.getAndroidId(LoginActivity.this));
                    }
                    postData = password.concat("," + encodedTimeStamp).concat("," + msisdn);
                    finalUrl = "newBlockedOtpPwdV1";
                    break;
            }
            // Every tag shares this envelope: the payload is encrypted under the Android ID,
            // Base64-encoded and wrapped by buildRequestJson together with the Android ID.
            String data = android.util.Base64.encodeToString(AesCrypto.encrypt(postData, AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);
            requestJson = AppHelper.buildRequestJson(AppHelper.getAndroidId(activity), data);
        } catch (Exception exe) {
            // Any failure above nulls requestJson, so no call is made and the spinner is dismissed
            // in the else branch at the end.
            Log.e("async_login_values", String.valueOf(exe.getLocalizedMessage()));
            requestJson = null;
        }

        if (requestJson != null) {
            RequestBody body = RequestBody.create(jsonMediaType, requestJson);
            Call<ResponseBody> call = apiService.commonPostUrlMethed(finalUrl, body);
            // The request is made through RetryingCallback, which receives the call, the spinner
            // and this activity; only onResponse is overridden here.
            call.enqueue(new RetryingCallback<ResponseBody>(call, progressDialog, activity) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    boolean isSuccess = false, isSecurityBreach = false;
                    SFAResult sfaResult = null;

                    if (response.isSuccessful()) {
                        try {
                            // The body stream can be read only once, so its text is kept in
                            // responseText for all later checks.
                            String responseText = response.body().string();
                            if (responseText != null && !responseText.equals("")) {
                                // A literal "Bad Request" body opens the security exit dialog.
                                // sfaResult then stays null, so the branch further down that
                                // handles a missing message runs as well.
                                if (!responseText.equalsIgnoreCase("Bad Request")) {
                                    sfaResult = objectMapper.readValue(AesCrypto.decrypt(Base64.decodeBase64(responseText.getBytes()), AppHelper.getAndroidId(LoginActivity.this)), SFAResult.class);
                                    // result 0 marks acceptance, but success also needs screen to
                                    // equal the timestamp string that was sent. For example, sent
                                    // "1700000000123" and echoed "1700000000123" counts as
                                    // success, while any other or empty value counts as a security
                                    // breach. A non-zero result leaves both flags false and goes
                                    // to the error branch.
                                    if (sfaResult != null && sfaResult.getResult() == 0) {
                                        String screen = sfaResult.getScreen();
                                        if (screen != null && !screen.equals("") && screen.equals(encodedTimeStamp)) {
                                            isSuccess = true;
                                        } else {
                                            isSecurityBreach = true;
                                        }
                                    }
                                } else {
                                    AppHelper.showExitDialog(LoginActivity.this, getResources().getString(R.string.sec_alert), getResources().getString(R.string.sec_alert_response), Boolean.valueOf(true));
                                }
                            }
                        } catch (Exception exe) {
                            Log.e("async_login_values", String.valueOf(exe.getLocalizedMessage()));
                        }

                        // The spinner is dismissed before any layout change or dialog below.
                        progressDialog.dismiss();

                        if (isSuccess) {
                            // After registration, the typed number is saved encrypted as
                            // fse_number, which later requests decrypt as msisdn. The update-popup
                            // count is reset to an encrypted "0", the install date is stamped, and
                            // the save-password stage opens so the one-time code can be entered.
                            if (tag.equals("register")) {
                                distributorConfigEntity configEntity = null;
                                try {
                                    prefsEditor.putString("fse_number", android.util.Base64.encodeToString(AesCrypto.encrypt(password, AppHelper.getAndroidId(LoginActivity.this)), android.util.Base64.DEFAULT));
                                    prefsEditor.commit();
                                    configEntity = new distributorConfigEntity("update_play_popup_count", android.util.Base64.encodeToString(AesCrypto.encrypt(String.valueOf(0), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT));
                                } catch (Exception exe) {
                                    exe.getLocalizedMessage();
                                }
                                MyApplication.getInstance().getDatabase().getConfigDao().insertOrReplace(configEntity);
                                MyApplication.getInstance().getDatabase().getLoginDao().updateInstalledDate(DateUtils.getCurrentDateTimeWithDash());
                                showSavePasswordLayout();
                            } else if (tag.equals("forgot_password") || tag.equals("account_blocked")) {
                                showSavePasswordLayout();
                            } else {
                                // For save and login, the outcome is read from the decrypted
                                // message text by substring. A save marks the row "pwdSaved"
                                // before applySavedState(false), because that method acts only on
                                // that marker. A verified login calls applySavedState(true). Any
                                // other text only dismisses the spinner.
                                if (sfaResult.getMessage() != null && sfaResult.getMessage().length() > 0) {
                                    String decodedValue = decryptResponse(sfaResult.getMessage(), sfaResult.getMsisdn());
                                    if (decodedValue.contains("Login Password Saved Successfully")) {
                                        MyApplication.getInstance().getDatabase().getLoginDao().updateRegisterVerify("pwdSaved");
                                        applySavedState(false);
                                    } else if (decodedValue.contains("Login Password Verified Successfully")) {
                                        applySavedState(true);
                                    }
                                }
                            }
                        } else if (isSecurityBreach) {
                            // A mismatched echo deletes the provisional registration row, and the
                            // dialog shown next finishes the activity.
                            if (registering) {
                                MyApplication.getInstance().getDatabase().getLoginDao().deleteAll();
                            }
                            showSecurityRestrictDialog();
                        } else {
                            // Server rejections are sorted by the decrypted message: "Login
                            // Blocked" opens the locked-account stage, "REGOTPEXCEEDED" shows a
                            // snackbar, and anything else is shown as is in the error dialog.
                            if (sfaResult != null && sfaResult.getMessage() != null && (sfaResult.getMessage().length() > 0)) {
                                String decodedValue = decryptResponse(sfaResult.getMessage(), sfaResult.getMsisdn());
                                if (decodedValue != null && decodedValue.contains("Login Blocked")) {
                                    showAccountLockedLayout();
                                } else if (decodedValue != null && decodedValue.contains("REGOTPEXCEEDED")) {
                                    AppHelper.showShortSnackbar(coordinateLayout, "OTP Exceed, Contact help desk.");
                                } else {
                                    showErrorDialog(LoginActivity.this, getString(R.string.alert), decodedValue);
                                }
                            } else {
                                // When no message is present, result 1 gives the short "Invalid
                                // data" snackbar. Every other case, including an unparsed reply
                                // where sfaResult is null, shows the unreachable-server dialog.
                                if (registering) {
                                    MyApplication.getInstance().getDatabase().getLoginDao().deleteAll();
                                }
                                if (sfaResult != null && sfaResult.getResult() == 1)
                                    AppHelper.showShortSnackbar(coordinateLayout, "Invalid data..!");
                                else
                                    showErrorDialog(LoginActivity.this, getString(R.string.alert), getString(R.string.unable_reach_server));
                            }
                        }
                    } else {
                        // For HTTP errors, only 404 and 500 get exit dialogs; any other code just
                        // logs and dismisses the spinner.
                        Log.e("error_code", String.valueOf(response.code()));
                        progressDialog.dismiss();
                        if (registering) {
                            MyApplication.getInstance().getDatabase().getLoginDao().deleteAll();
                        }
                        switch (response.code()) {
                            case 404:
                                AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), getResources().getString(R.string.sec_alert_response_err_code), Boolean.valueOf(true));
                                break;
                            case 500:
                                AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), getResources().getString(R.string.sec_alert_some_one_login), Boolean.valueOf(true));
                                break;
                        }
                    }
                }
            });
        } else {
            Log.d("list", "null ");
            progressDialog.dismiss();
        }
    }

    /**
     * Loads seven-day figures per salesman in two chained passes. flag "L" inserts one row per
     * salesman, with its value and AM set to "0". On success it requests flag "A", whose values
     * are written into those same rows by msisdn. The body is the session key plus ",flag", sent
     * without the encrypted envelope, and the reply is decrypted with AppHelper's encryption key.
     * An empty or unparsed list ends the chain quietly with no UI feedback.
     */
    private void loadSevenDaysTransactions(String flag) {
        final RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, AppHelper.getInstance().getSessionKey().concat("," + flag));
        Call<ResponseBody> call = apiService.getDistsevenDYsTransaction(requestBody);
        // This constructor gets no spinner or activity, so the transaction load shows no UI of its
        // own.
        call.enqueue(new RetryingCallback<ResponseBody>(call) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Api", "onFailure: " + t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                ObjectMapper objectMapper = new ObjectMapper();
                LapuBalanceDISTModel lapuBalanceDISTModel = null;
                boolean isSuccess = false;

                try {
                    if (response.isSuccessful()) {
                        String responseText = response.body().string();
                        if (responseText != null && !responseText.equals("")) {
                            lapuBalanceDISTModel = objectMapper.readValue(AesCrypto.decrypt(Base64.decodeBase64(responseText.getBytes()), AppHelper.getInstance().getEncryptionKey()), LapuBalanceDISTModel.class);
                            if (lapuBalanceDISTModel != null && lapuBalanceDISTModel.getLapuDistFseModel() != null) {
                                if (!lapuBalanceDISTModel.getLapuDistFseModel().isEmpty()) {
                                    isSuccess = true;
                                }
                            }
                        }
                    }
                } catch (Exception exe) {
                    Log.e("lapu_sev_days", String.valueOf(exe.getLocalizedMessage()));
                }

                if (isSuccess) {
                    if (flag.equals("L")) {
                        List<TransactionDataEntity> transactionDataEntityList = new ArrayList<>();
                        // Each row is keyed by salesman msisdn, which the "A" pass later uses to
                        // find it.
                        for (LapuDistFseModel lapuDistFseModel : lapuBalanceDISTModel.getLapuDistFseModel()) {
                            {
                                TransactionDataEntity transactionDataEntity = new TransactionDataEntity();
                                transactionDataEntity.setFseNumber(lapuDistFseModel.getSalesmanMsisdn());
                                transactionDataEntity.setLastSevDaysLapu(lapuDistFseModel.getLast7DaysValue());
                                // Placeholder value, overwritten by the "A" pass; it stays "0" if
                                // that pass fails or returns nothing.
                                transactionDataEntity.setLastSevDaysAm("0");
                                transactionDataEntityList.add(transactionDataEntity);
                            }
                        }
                        try {
                            MyApplication.getInstance().getDatabase().getTransactionDao().insertAll(transactionDataEntityList);
                        } catch (Exception exe) {
                            Log.e("sev_days_trans_insert", String.valueOf(exe.getLocalizedMessage()));
                        }
                        // Runs only after the inserts, because the "A" updates need the rows to
                        // exist.
                        loadSevenDaysTransactions("A");
                    } else if (flag.equals("A")) {
                        for (LapuDistFseModel lapuDistFseModel : lapuBalanceDISTModel.getLapuDistFseModel()) {
                            try {
                                String lastSevenDays = lapuDistFseModel.getLast7DaysValue();
                                if (lastSevenDays != null && !lastSevenDays.equals("")) {
                                    // A blank or null value from the server is stored as "0", so
                                    // every salesman returned gets a numeric string.
                                    MyApplication.getInstance().getDatabase().getTransactionDao().updateValue(lapuDistFseModel.getSalesmanMsisdn(), lastSevenDays);
                                } else {
                                    MyApplication.getInstance().getDatabase().getTransactionDao().updateValue(lapuDistFseModel.getSalesmanMsisdn(), "0");
                                }
                            } catch (Exception exe) {
                                Log.e("sev_days_trans_update", String.valueOf(exe.getLocalizedMessage()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts the device as rooted when starting an "su" process succeeds. The process is destroyed
     * at once. Any exception, such as the binary not being found, counts as not rooted.
     */
    private static boolean isDeviceRooted() {
        try {
            Runtime.getRuntime().exec("su").destroy();
            return true;
        } catch (Exception exe) {
        }
        return false;
    }

    /**
     * Shows the login stage with a version label, for example versionName "1.4" gives "v1.4"; a
     * failed lookup gives just "v". Setting the button text to loginCaps sends the next button
     * press to the login branch of onClick.
     */
    private void setupLoginView() {
        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception exe) {
            Log.e("app_version", String.valueOf(exe.getLocalizedMessage()));
        }
        versionText.setText("v".concat(versionName));
        loginButton.setVisibility(View.VISIBLE);
        forgotPwdText.setVisibility(View.VISIBLE);
        loginButton.setText(getResources().getString(R.string.loginCaps));
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

        // The animation runs only on the GONE to VISIBLE change, so calling this again does not
        // replay it.
        if (loginPwdLayout.getVisibility() == View.GONE) {
            loginPwdLayout.setVisibility(View.VISIBLE);
            loginPwdLayout.startAnimation(slideIn);
        }
        LoginEntity loginEntity = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
        if (loginEntity != null) {
            String isVerified = loginEntity.getRegister_verify();
            // With a saved password, the user name is filled in from the decrypted stored contact
            // and the slide-to-register card is hidden. Otherwise the password field is made
            // non-focusable, and only the slider can move the screen forward, into registration.
            if (isVerified != null && isVerified.equalsIgnoreCase("pwdSaved")) {
                String contact = loginEntity.getDist_contact();
                String plainContact = decryptText(contact);
                userNameField.setText(plainContact);
                seekbarCard.setVisibility(View.GONE);
                navBottomCard.setVisibility(View.VISIBLE);
            } else {
                seekbarCard.setVisibility(View.VISIBLE);
                loginPwdField.setFocusable(false);
            }
        } else {
            seekbarCard.setVisibility(View.VISIBLE);
            loginPwdField.setFocusable(false);
        }
    }

    /**
     * Setting the button text to saveCaps sends the next button press to the save branch of
     * onClick. The other stages are made INVISIBLE, so they keep their space in the layout.
     */
    private void showSavePasswordLayout() {
        loginButton.setText(getResources().getString(R.string.saveCaps));
        forgotPwdText.setVisibility(View.INVISIBLE);
        loginPwdLayout.setVisibility(View.INVISIBLE);
        regNewLayout.setVisibility(View.INVISIBLE);
        accLockLayout.setVisibility(View.INVISIBLE);
        seekbarCard.setVisibility(View.INVISIBLE);

        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation slideInBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        // The save form and its note are revealed together, and only when both are GONE. This
        // keeps the two in step and plays each animation once.
        if (savePwdLayout.getVisibility() == View.GONE) {
            if (noteCard.getVisibility() == View.GONE) {
                savePwdLayout.setVisibility(View.VISIBLE);
                savePwdLayout.startAnimation(slideIn);
                noteCard.setVisibility(View.VISIBLE);
                noteCard.startAnimation(slideInBottom);
            }
        }
    }

    /**
     * Setting the button text to allow_caps sends the next press to the distributor-code branch,
     * which sends account_blocked.
     */
    private void showAccountLockedLayout() {
        loginButton.setText(R.string.allow_caps);
        forgotPwdText.setVisibility(View.INVISIBLE);
        loginPwdLayout.setVisibility(View.INVISIBLE);

        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        if (accLockLayout.getVisibility() == View.GONE) {
            accLockLayout.setVisibility(View.VISIBLE);
            accLockLayout.startAnimation(slideIn);
        }
    }

    /**
     * Checks five permissions in a fixed order and adds each granted one to grantedPermissions,
     * stopping at the first that is denied. For example, with both storage permissions granted and
     * phone state denied, the list holds 2 entries and the method returns false. It returns true
     * only when all five are granted.
     */
    private boolean hasRequiredPermissions() {
        grantedPermissions.clear();
        int phoneReadPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CALL_PHONE);
        int readPhoneState = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE);
        int readNetworkState = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_NETWORK_STATE);
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
            grantedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (readPhoneState == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(Manifest.permission.READ_PHONE_STATE);
                    if (phoneReadPermission == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(Manifest.permission.CALL_PHONE);
                        if (readNetworkState == PackageManager.PERMISSION_GRANTED) {
                            grantedPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
                            if (grantedPermissions.size() == 5) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * On Android M or later it asks for all five permissions at once under requestCode, and the
     * answer arrives in onRequestPermissionsResult. Below M nothing is requested. When all five
     * are already granted, it shows the permission exit dialog.
     */
    private void requestRequiredPermissions() {
        if (!hasRequiredPermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE};
                requestPermissions(permissions, requestCode);
            }
        } else {
            AppHelper.showExitDialog(LoginActivity.this, getResources().getString(R.string.alert), getResources().getString(R.string.app_permission_msg), Boolean.valueOf(true));
        }
    }

    /**
     * Non-cancelable security dialog; its only button dismisses the dialog and finishes the
     * activity.
     */
    private void showSecurityRestrictDialog() {
        final View dialogView = View.inflate(this, R.layout.item_dialog_security_restrict, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        TextView txtContent = (TextView) dialogView.findViewById(R.id.txtContent);
        ImageView imgSmile = (ImageView) dialogView.findViewById(R.id.imgSmile);
        Button btnOk = (Button) dialogView.findViewById(R.id.btnOk);

        txtTitle.setText(R.string.security_alert);
        txtContent.setText(R.string.security_error_msg);

        btnOk.setText(getResources().getString(R.string.ok));
        imgSmile.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the distributor's details once the password has been saved or verified. The body is
     * "androidId," followed by the Base64 of an encrypted "millis,msisdn" pair, where msisdn comes
     * from the stored fse_number or is "" when none is stored. On result 0, every field is
     * encrypted under the Android ID and written to the login row in one update. The success path
     * then starts the transaction and config loads.
     */
    private void fetchLoginDetails() {
        String encodedLoginTimeStamp = "";
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");
        progressDialog.disableCancel();
        try {
            String decryptedMsisdn = "";
            if (prefs.getString("fse_number", null) != null) {
                String savedMsisdn = prefs.getString("fse_number", null);
                decryptedMsisdn = AesCrypto.decrypt(Base64.decodeBase64(savedMsisdn.getBytes()), AppHelper.getAndroidId(LoginActivity.this));
            }
            String loginTimeStamp = String.valueOf(System.currentTimeMillis()).concat("," + decryptedMsisdn);
            encodedLoginTimeStamp = android.util.Base64.encodeToString(AesCrypto.encrypt(loginTimeStamp, AppHelper.getAndroidId(LoginActivity.this)), android.util.Base64.DEFAULT);
        } catch (Exception exe) {
            Log.d("login_timeStamp", String.valueOf(exe.getLocalizedMessage()));
        }
        RequestBody body = RequestBody.create(jsonMediaType, AppHelper.getAndroidId(LoginActivity.this).concat("," + encodedLoginTimeStamp));
        Call<ResponseBody> call = apiService.commonPostUrlMethed("newLoginDistDetailsV2", body);
        call.enqueue(new RetryingCallback<ResponseBody>(call, progressDialog, this) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ObjectMapper objectMapper = new ObjectMapper();
                boolean isSuccess = false;
                String errorMessage = null;

                if (response.isSuccessful()) {
                    try {
                        String responseText = response.body().string();
                        if (responseText != null && !responseText.equals("")) {
                            if (!responseText.equalsIgnoreCase("Bad Request")) {
                                LoginDistributorDetails distributorDetails = objectMapper.readValue(AesCrypto.decrypt(Base64.decodeBase64(responseText.getBytes()), AppHelper.getAndroidId(LoginActivity.this)), LoginDistributorDetails.class);
                                // A reply without a result object throws, which is caught below.
                                // isSuccess stays false and errorMessage null, so the fixed
                                // registered-elsewhere exit dialog is shown.
                                if (distributorDetails.getResult().getResult() == 0) {

                                    errorMessage = android.util.Base64.encodeToString(AesCrypto.encrypt(distributorDetails.getResult().getMessage(), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);
                                    String nameEncode = android.util.Base64.encodeToString(AesCrypto.encrypt(distributorDetails.getFse().getName(), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);
                                    String circleEncode = android.util.Base64.encodeToString(AesCrypto.encrypt(distributorDetails.getFse().getCircle(), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);
                                    String contactEncode = android.util.Base64.encodeToString(AesCrypto.encrypt(distributorDetails.getFse().getContact(), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);
                                    String lapuBalanceEncode = android.util.Base64.encodeToString(AesCrypto.encrypt(distributorDetails.getLapuBalance(), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);
                                    String MCashBalanceEncode = android.util.Base64.encodeToString(AesCrypto.encrypt(distributorDetails.getAmBalance(), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);
                                    String zoneEncode = android.util.Base64.encodeToString(AesCrypto.encrypt(distributorDetails.getFse().getZone(), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);

                                    // The four trend figures are joined as "ftd,mtd,lmtd,variance"
                                    // and stored as one encrypted value.
                                    String trendingEncode = android.util.Base64.encodeToString(AesCrypto.encrypt((distributorDetails.getFtd().concat("," + distributorDetails.getMtd().concat("," + distributorDetails.getLmtd().concat("," + distributorDetails.getVariance())))), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);
                                    String encodeDth = android.util.Base64.encodeToString(AesCrypto.encrypt(distributorDetails.getDthLapuBalance(), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT);

                                    MyApplication.getInstance().getDatabase().getLoginDao().updateLoginDetails(errorMessage, nameEncode, circleEncode, contactEncode, lapuBalanceEncode, MCashBalanceEncode, trendingEncode, zoneEncode, encodeDth);

                                    isSuccess = true;
                                } else {
                                    errorMessage = distributorDetails.getResult().getMessage();
                                }
                            } else {
                                AppHelper.showExitDialog(LoginActivity.this, getResources().getString(R.string.sec_alert), getResources().getString(R.string.sec_alert_response), Boolean.valueOf(true));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("RetrofitLogin", String.valueOf(e.getLocalizedMessage()));
                    }
                    progressDialog.dismiss();
                    // The session key is read from the login row's decrypted session_value,
                    // because both follow-up loads send it as their request body.
                    if (isSuccess) {
                        LoginEntity loginEntity = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
                        AppHelper.getInstance().setSessionKey(decryptText(loginEntity.getSession_value()));
                        AppHelper.generateStrongKey(LoginActivity.this);
                        // Loading SevenDays Transaction Data
                        loadSevenDaysTransactions("L");
                        loadDistributorConfig();
                        String installed_date = loginEntity.getInstalled_date();
                        String serverDate = DateUtils.getCurrentDateTimeWithDash();
                        // Each date string is split on "-", and only the first part is parsed,
                        // using the dd/MM/yyyy pattern. Text that does not match that pattern
                        // raises ParseException, which skips the day-start handling.
                        String sDateSplit[] = installed_date.split("-");
                        String serverDateSplit[] = serverDate.split("-");

                        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Date startDate;
                        Date endDate;
                        try {
                            startDate = myFormat.parse(serverDateSplit[0]);
                            endDate = myFormat.parse(sDateSplit[0]);
                            // When the current date is later than the stored one, a new day has
                            // begun. dayStart is set, the update-popup count is reset to an
                            // encrypted "0", and the stored date moves forward, so this runs at
                            // most once per day. On the same day nothing changes.
                            if (startDate.after(endDate)) {
                                prefsEditor.putBoolean("dayStart", true);
                                prefsEditor.commit();

                                distributorConfigEntity popupEntity = null;

                                try {
                                    popupEntity = new distributorConfigEntity("update_play_popup_count", android.util.Base64.encodeToString(AesCrypto.encrypt(String.valueOf(0), AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT));

                                } catch (Exception e) {
                                    e.getLocalizedMessage();
                                }


                                MyApplication.getInstance().getDatabase().getConfigDao().insertOrReplace(popupEntity);
                                MyApplication.getInstance().getDatabase().getLoginDao().updateInstalledDate(serverDate);
                            }
                        } catch (ParseException e) {
                            Log.e("login", String.valueOf(e.getLocalizedMessage()));
                        }
                    } else {
                        // Every failure ends in an exit dialog. A null message gets the fixed
                        // registered-elsewhere text, "device no not found" gets the unauthorized
                        // string, and any other server text is shown as is.
                        if (registering) {
                            MyApplication.getInstance().getDatabase().getLoginDao().deleteAll();
                        }
                        if (errorMessage == null) {
                            AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), "Device is already registered on other device, for installing app on this device insert lapu SIM and reinstall app", Boolean.valueOf(true));
                        } else if (errorMessage.contains("device no not found")) {
                            AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), getResources().getString(R.string.unauthorized), Boolean.valueOf(true));
                        } else {
                            AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), errorMessage, Boolean.valueOf(true));
                        }
                    }
                } else {
                    Log.e("error_code", String.valueOf(response.code()));
                    progressDialog.dismiss();
                    if (registering) {
                        MyApplication.getInstance().getDatabase().getLoginDao().deleteAll();
                    }
                    switch (response.code()) {
                        case 404:
                            AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), getResources().getString(R.string.sec_alert_response_err_code), Boolean.valueOf(true));
                            break;
                        case 500:
                            AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), getResources().getString(R.string.sec_alert_some_one_login), Boolean.valueOf(true));
                            break;
                    }
                }
            }
        });

    }

    /**
     * Loads the distributor's config with the session key as its body. The reply is decrypted with
     * AppHelper's encryption key into FSEData. Success requires a non-empty config list, and then
     * sets the login flag, clears the session flag and starts checkVersionUpdate, which can open
     * MainActivity. An empty list or any failure shows the registered-elsewhere exit dialog.
     */
    private void loadDistributorConfig() {
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.config_list));
        progressDialog.disableCancel();
        RequestBody requestBody = RequestBody.create(jsonMediaType, AppHelper.getInstance().getSessionKey());
        Call<ResponseBody> call = apiService.loadDistSessionTimeOut(requestBody);
        call.enqueue(new RetryingCallback<ResponseBody>(call, progressDialog, this) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ObjectMapper objectMapper = new ObjectMapper();
                boolean isSuccess = false;
                if (response.isSuccessful()) {
                    try {
                        String responseText = response.body().string();
                        if (responseText != null && !responseText.equals("")) {
                            if (!responseText.equalsIgnoreCase("Bad Request")) {
                                FSEData fseData = objectMapper.readValue(AesCrypto.decrypt(Base64.decodeBase64(responseText.getBytes()), AppHelper.getInstance().getEncryptionKey()), FSEData.class);
                                // Security Question
                                String securityQuestions = "What is your mother's first name?,What are the last 4 digits of the first vehicle you bought?,What is your dob?,What is your favorite movie?,What is your first pet's name?";
                                distributorConfigEntity config = new distributorConfigEntity("securityQuestion", android.util.Base64.encodeToString(AesCrypto.encrypt(securityQuestions, AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT));

                                MyApplication.getInstance().getDatabase().getConfigDao().insertOrReplace(config);
                                // Security Answer
                                config = new distributorConfigEntity("securityAnswer", android.util.Base64.encodeToString(AesCrypto.encrypt("", AppHelper.getAndroidId(activity)), android.util.Base64.DEFAULT));
                                MyApplication.getInstance().getDatabase().getConfigDao().insertOrReplace(config);

                                if (fseData.getConfigList() != null && !fseData.getConfigList().isEmpty()) {
                                    for (int index = 0; index < fseData.getConfigList().size(); index++) {
                                        // Each server key is stored with its value encrypted under
                                        // the Android ID. A null value is stored as null, not
                                        // encrypted.
                                        config = new distributorConfigEntity(fseData.getConfigList().get(index).getKey(), fseData.getConfigList().get(index).getValue() != null ? android.util.Base64.encodeToString((AesCrypto.encrypt(fseData.getConfigList().get(index).getValue(), AppHelper.getAndroidId(activity))), android.util.Base64.DEFAULT) : fseData.getConfigList().get(index).getValue());
                                        // Saving config to database
                                        MyApplication.getInstance().getDatabase().getConfigDao().insert(config);
                                    }
                                    isSuccess = true;
                                }
                            } else {
                                AppHelper.showExitDialog(LoginActivity.this, getResources().getString(R.string.sec_alert), getResources().getString(R.string.sec_alert_response), Boolean.valueOf(true));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Retrofitgetconfig", String.valueOf(e.getLocalizedMessage()));
                    }
                    progressDialog.dismiss();
                    if (isSuccess) {
                        // These flags are committed before the version check, so they are already
                        // stored when MainActivity opens.
                        prefsEditor.putBoolean("login", true);
                        prefsEditor.putBoolean("session", false);
                        prefsEditor.commit();

                        PackageManager manager = activity.getPackageManager();
                        try {
                            String versionName = manager.getPackageInfo(activity.getPackageName(), 0).versionName;
                            checkVersionUpdate(versionName);
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e("get_app_version", String.valueOf(e.getLocalizedMessage()));
                        }
                    } else {
                        if (registering) {
                            MyApplication.getInstance().getDatabase().getLoginDao().deleteAll();
                        }
                        AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), "Device is already registered on other device, for installing app on this device insert lapu SIM and reinstall app", Boolean.valueOf(true));
                    }
                } else {
                    Log.e("error_code", String.valueOf(response.code()));
                    progressDialog.dismiss();
                    if (registering) {
                        MyApplication.getInstance().getDatabase().getLoginDao().deleteAll();
                    }
                    switch (response.code()) {
                        case 404:
                            AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), getResources().getString(R.string.sec_alert_response_err_code), Boolean.valueOf(true));
                            break;
                        case 500:
                            AppHelper.showExitDialog(activity, getResources().getString(R.string.alert), getResources().getString(R.string.sec_alert_some_one_login), Boolean.valueOf(true));
                            break;
                    }

                }
            }
        });
    }


    /**
     * Yes/No prompt whose Yes action depends on type. "C" places a call to the call_center number,
     * but only if CALL_PHONE is granted; otherwise it returns silently. "F" sends the decrypted
     * stored contact as a forgot_password request. Any other type only closes the dialog. Because
     * setCancelable(false) comes last, neither back nor an outside tap closes it.
     */
    public void showInfoPopup(String title, String info, final String type) {
        final Dialog dialog = new Dialog(LoginActivity.this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.new_login_popup_info);
        dialog.setCancelable(false);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txtYes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo);

        txtTitle.setText(title);
        txtContent.setText(info);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (type.equals("C")) {

                    String number = getResources().getString(R.string.call_center);
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    if (ActivityCompat.checkSelfPermission(LoginActivity.this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    } else {
                        startActivity(callIntent);
                    }
                } else if (type.equals("F")) {
                    // This is reached only through the forgot link, which onClick allows only when
                    // the user name is filled. setupLoginView fills the user name only from an
                    // existing "pwdSaved" login row.
                    LoginEntity loginEntity = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
                    String contact = loginEntity.getDist_contact();
                    String plainContact = decryptText(contact);
                    requestLogin(plainContact, "forgot_password");
                }
            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The one click handler for the button, the forgot link, the call and FAQ links and the three
     * eye icons. For the action button, the current text picks the stage. A validation failure
     * sets msg and falls through to the snackbar at the end. Branches that start a request, open a
     * popup or toggle visibility return early and show no snackbar.
     */
    @Override
    public void onClick(View view) {
        String msg = "";
        CoordinatorLayout layout = coordinateLayout;

        final String userName = userNameField.getText().toString();
        if (view == loginButton) {

            boolean isNetwork = AppHelper.isNetworkAvailable(activity);
            if (isNetwork) {
                // Login needs a filled user name and a pin of exactly 4 characters after trimming.
                // For example, "123" fails with the 4-digit message. The length is checked on the
                // trimmed text, but the untrimmed text is what gets sent.
                if (loginButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.loginCaps))) {
                    if (userName.equals("")) {
                        layout = coordinateLayout;
                        msg = getString(R.string.reg_to_new);
                    } else if (this.loginPwdField.getText().toString().trim().length() <= 0) {
                        layout = coordinateLayout;
                        msg = "enter the password !";
                    } else if (this.loginPwdField.getText().toString().trim().length() == 4) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(this.loginPwdField.getWindowToken(), 0);
                        }
                        requestLogin(this.loginPwdField.getText().toString(), "login_password");
                        return;
                    } else {
                        layout = coordinateLayout;
                        msg = "enter the 4 digits password !";
                    }
                } else if (loginButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.saveCaps))) {
                    // Saving needs a 6-character code, a 4-character new pin and a matching
                    // 4-character confirmation. The payload "confirm,code", for example
                    // "4321,123456", becomes the password argument of save_password. Each check on
                    // the way hides the keyboard for the field it has just accepted.
                    if (oldPwdField.getText().toString().trim().length() > 0) {
                        if (oldPwdField.getText().toString().trim().length() == 6) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(oldPwdField.getWindowToken(), 0);
                            }
                            if (createPwdField.getText().toString().trim().length() > 0) {
                                if (createPwdField.getText().toString().trim().length() == 4) {
                                    imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        imm.hideSoftInputFromWindow(createPwdField.getWindowToken(), 0);
                                    }
                                    if (confirmPwdField.getText().toString().trim().length() <= 0) {
                                        layout = coordinateLayout;
                                        msg = getString(R.string.empty_cnfrm_pwd);
                                    } else if (confirmPwdField.getText().toString().trim().length() == 4) {
                                        imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                                        if (imm != null) {
                                            imm.hideSoftInputFromWindow(confirmPwdField.getWindowToken(), 0);
                                        }
                                        if (createPwdField.getText().toString().equals(confirmPwdField.getText().toString())) {
                                            requestLogin(confirmPwdField.getText().toString() + "," + oldPwdField.getText().toString(), "save_password");
                                            return;
                                        } else {
                                            layout = coordinateLayout;
                                            msg = getString(R.string.err_confrm_pwd);
                                        }
                                    } else {
                                        layout = coordinateLayout;
                                        msg = getString(R.string.invalid_pwd);
                                    }
                                } else {
                                    layout = coordinateLayout;
                                    msg = getString(R.string.invalid_pwd);
                                }
                            } else {
                                layout = coordinateLayout;
                                msg = getString(R.string.empty_create_pwd);
                            }
                        } else {
                            layout = coordinateLayout;
                            msg = getString(R.string.invalid_otp);
                        }
                    } else {
                        layout = coordinateLayout;
                        msg = getString(R.string.empty_otp);
                    }
                } else if (loginButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.register))) {
                    // Registration accepts exactly 10 characters of raw text, with no trim, that
                    // do not start with "0". For example, "9876543210" is sent and "0876543210"
                    // shows the invalid-number message.
                    if (this.lapuNumField.getText().length() > 0) {
                        if (this.lapuNumField.getText().length() == 10 && !this.lapuNumField.getText().toString().startsWith("0")) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(this.lapuNumField.getWindowToken(), 0);
                            }
                            requestLogin(this.lapuNumField.getText().toString(), "register");
                            return;
                        }
                        layout = coordinateLayout;
                        msg = getString(R.string.errMsgInvalidMobile);
                    } else {
                        layout = coordinateLayout;
                        msg = getString(R.string.errMsgEnterMobile);
                    }
                } else if (loginButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.allow_caps))) {
                    // The locked-account stage accepts any non-empty distributor code and sends it
                    // as account_blocked.
                    if (this.distCodeField.getText().length() > 0) {
                        InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                        if (imm2 != null) {
                            imm2.hideSoftInputFromWindow(this.distCodeField.getWindowToken(), 0);
                        }
                        requestLogin(this.distCodeField.getText().toString(), "account_blocked");
                        return;
                    }
                    layout = coordinateLayout;
                    msg = getString(R.string.errMsgDistCode);
                } else {
                    // Any other button text, such as while a stage is hidden, is ignored.
                    return;
                }
            } else {
                layout = coordinateLayout;
                msg = getString(R.string.no_connection);
            }
        } else if (view == forgotPwdText) {
            // Forgot password needs a network connection and a filled user name before the
            // confirmation popup is shown.
            boolean isNetwork = AppHelper.isNetworkAvailable(LoginActivity.this);
            if (isNetwork) {
                if (!userName.equals("")) {
                    showInfoPopup(getString(R.string.info), getString(R.string.tryForgotPwd), "F");
                    return;
                }
                layout = coordinateLayout;
                msg = getString(R.string.reg_to_new);
            } else {
                layout = coordinateLayout;
                msg = getString(R.string.no_connection);
            }
        } else if (view == callLayout) {
            showInfoPopup(getString(R.string.info), getString(R.string.login_call_msg), "C");
            return;
        } else if (view == faqLayout) {
            Snackbar snackbar = Snackbar.make(layout, "Coming Soon ", Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        } else if (view == createEyeIcon) {
            // Each eye icon flips its field between plain and masked text and swaps the icon
            // drawable to match. The cursor is put back at the end, and the flag records the
            // current mode for the next tap.
            if (!createPwdVisible) {
                createEyeIcon.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.eye_visible));
                createPwdField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                createPwdField.setSelection(createPwdField.getText().length());
                createPwdVisible = true;
            } else {
                createEyeIcon.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.eye_not_visible));
                createPwdField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                createPwdField.setSelection(createPwdField.getText().length());
                createPwdVisible = false;
            }
            return;
        } else if (view == confirmEyeIcon) {
            if (!confirmPwdVisible) {
                confirmEyeIcon.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.eye_visible));
                confirmPwdField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPwdField.setSelection(confirmPwdField.getText().length());
                confirmPwdVisible = true;
            } else {
                confirmEyeIcon.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.eye_not_visible));
                confirmPwdField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPwdField.setSelection(confirmPwdField.getText().length());
                confirmPwdVisible = false;
            }
            return;
        } else if (view == loginEyeIcon) {
            if (!loginPwdVisible) {
                loginEyeIcon.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.eye_visible));
                loginPwdField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                loginPwdField.setSelection(loginPwdField.getText().length());
                loginPwdVisible = true;
            } else {
                loginEyeIcon.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.eye_not_visible));
                loginPwdField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                loginPwdField.setSelection(loginPwdField.getText().length());
                loginPwdVisible = false;
            }
            return;
        } else {
            return;
        }

        AppHelper.showPrimarySnackbar(layout, msg);
    }

    /**
     * Sets up the views and click listeners first, because the root and permission checks that
     * follow may call setupLoginView, which touches those views. The slider listener is attached
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_activity);

        application = (MyApplication) getApplication();
        activity = LoginActivity.this;

        progressDialog = new LoadingDialog(LoginActivity.this);
        // A single API service instance is shared by every request in this activity.
        apiService = RetrofitProvider.getRetrofit(LoginActivity.this).create(RestApiUrlService.class);


        prefs = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.apply();

        coordinateLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        navBottomCard = (CardView) findViewById(R.id.cardNavBottom);
        noteCard = (CardView) findViewById(R.id.cardNote);
        loginPwdLayout = (LinearLayout) findViewById(R.id.llyLoginPwd);
        regNewLayout = (LinearLayout) findViewById(R.id.llyRegNew);
        savePwdLayout = (LinearLayout) findViewById(R.id.llySavePwd);
        callLayout = (LinearLayout) findViewById(R.id.llyCall);
        faqLayout = (LinearLayout) findViewById(R.id.llyFaq);
        accLockLayout = (LinearLayout) findViewById(R.id.llyAccLock);
        seekbarCard = (CardView) findViewById(R.id.cardSeekbar);
        forgotPwdText = (TextView) findViewById(R.id.txtFrgtPwd);
        versionText = (TextView) findViewById(R.id.txtLoginVersion);
        userNameField = (EditText) findViewById(R.id.edtUserName);
        loginPwdField = (EditText) findViewById(R.id.edtUserPwd);
        lapuNumField = (EditText) findViewById(R.id.edtLapuNum);
        oldPwdField = (EditText) findViewById(R.id.edtOldPwd);
        createPwdField = (EditText) findViewById(R.id.edtCreatePwd);
        confirmPwdField = (EditText) findViewById(R.id.edtConfirmPwd);
        distCodeField = (EditText) findViewById(R.id.edtDistCode);
        loginButton = (Button) findViewById(R.id.btnLogin);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        createEyeIcon = (ImageView) findViewById(R.id.imgEyeCreate);
        confirmEyeIcon = (ImageView) findViewById(R.id.imgEyeConfirm);
        loginEyeIcon = (ImageView) findViewById(R.id.imgEyeLogin);

        createEyeIcon.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.eye_not_visible));
        confirmEyeIcon.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.eye_not_visible));
        loginEyeIcon.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.eye_not_visible));

        forgotPwdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        createEyeIcon.setOnClickListener(this);
        confirmEyeIcon.setOnClickListener(this);
        loginEyeIcon.setOnClickListener(this);

        boolean isRootedDevice = isDeviceRooted();

        // A rooted device gets only an exit dialog. On M or later, missing permissions are
        // requested and the login view waits for onRequestPermissionsResult. Below M, the login
        // view is shown directly.
        if (!isRootedDevice) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermissions = hasRequiredPermissions();
                if (!hasPermissions) {
                    requestRequiredPermissions();
                } else {
                    // Shows the login view only when all five permissions are in
                    // grantedPermissions, as filled by the check just above.
                    if (grantedPermissions.size() == 5)
                        setupLoginView();
                    else
                        AppHelper.showExitDialog(LoginActivity.this, getResources().getString(R.string.alert), getResources().getString(R.string.app_permission_msg), Boolean.valueOf(true));
                }
            } else
                setupLoginView();
        } else
            AppHelper.showExitDialog(LoginActivity.this, getResources().getString(R.string.alert), getResources().getString(R.string.mobileRooted), Boolean.valueOf(true));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the slider below 90 snaps it back to 0. Releasing at 90 or more
                // switches to the registration stage, setting the button text to register so the
                // next press sends the number.
                if (seekBar.getProgress() < 90) {
                    LoginActivity.this.seekBar.setProgress(0);
                } else {
                    loginButton.setText(getResources().getString(R.string.register));
                    forgotPwdText.setVisibility(View.INVISIBLE);
                    loginPwdLayout.setVisibility(View.INVISIBLE);
                    seekbarCard.setVisibility(View.INVISIBLE);

                    Animation slideIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
                    // The registration form and bottom bar appear, with the animation, only on the
                    // first switch from GONE.
                    if (regNewLayout.getVisibility() == View.GONE) {
                        regNewLayout.setVisibility(View.VISIBLE);
                        regNewLayout.startAnimation(slideIn);
                        navBottomCard.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the application object, which receives this activity.
        application.onActivityPaused(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode) {
            // Proceeds only when five results came back, the first is a grant, and a fresh
            // hasRequiredPermissions call confirms all five. For example, a denied CALL_PHONE
            // leads to the permission exit dialog.
            if ((grantResults.length == 5)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && hasRequiredPermissions()) {

                setupLoginView();
                AppHelper.showSuccessSnackbar(coordinateLayout, "Permission Granted");
            } else
                AppHelper.showExitDialog(LoginActivity.this, getResources().getString(R.string.alert), getResources().getString(R.string.app_permission_msg), Boolean.valueOf(true));
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        application.onActivityResumed(this);
    }

}
