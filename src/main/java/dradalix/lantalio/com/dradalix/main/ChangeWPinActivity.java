/*
 * Lets a distributor change one of three wallet pins: LAPU (6 digits), AM or DTHLAPU (4 digits
 * each). When AppHelper reports an active session, it can also recover a pin through stored
 * security questions, an OTP and a distributor-code unblock. onCreate picks the mode: an active
 * session opens the security-question dialog, either to save five answers or to verify at least
 * two, and otherwise the LAPU tab is preselected for a direct old/new pin change through
 * submitPinChange and sendChangePin. Every server call turns a ChangePinDTO into JSON,
 * AES-encrypts it, Base64-encodes it and wraps it with a key through AppHelper.buildRequestJson;
 * the reply is decoded, decrypted and parsed into an SFAResult whose result 0 means success. The
 * flows share pinType, the three per-type enabled flags, forgotPinRequested, lastRequestType and
 * the "accountBlocked" preference, so one dialog's outcome decides which dialog or request comes
 * next.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.lantalio.airtel.sfa.model.ChangePinDTO;
import com.lantalio.airtel.sfa.model.SFAResult;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;
import dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity;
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
 * Activity for changing or resetting the wpin of the LAPU, AM and DTH LAPU
 * accounts, including the security‑question based reset.
 */
public class ChangeWPinActivity extends AppCompatActivity implements View.OnClickListener {

    // ---- which pin types may still be selected ------------------------
    private boolean amPinEnabled = true;
    /**
     * Each flag starts true. Choosing one type in the send-pin dialog or the security-question
     * dialog clears the other two. After that, tapping a cleared type's tab in onClick shows
     * showResetNotAllowedDialog instead of switching, so only the chosen type stays usable for the
     * rest of this activity's life.
     */
    private boolean lapuPinEnabled = true;
    private boolean dthLapuPinEnabled = true;

    // flag if we triggered an OTP request specifically to reset forgotten PIN
    private boolean forgotPinRequested = false;

    /**
     * Set at the start of requestNewOtp and read in its response handler. The value "wrongAns"
     * makes the reply mark the account blocked whatever the result was; "forgotPin" goes through
     * the normal success and failure handling.
     */
    private String lastRequestType;              // last OTP request type sent

    // ---- persistent UI state flags ------------------------------------
    private String prefsName = "MyPrefs";
    /**
     * Holds the "accountBlocked" string, the otpBlockedKey string and the wrong-answer count. Only
     * the exact value "accountBlocked" is treated as blocked anywhere in this class; "enabled" or
     * a missing key both count as not blocked.
     */
    private SharedPreferences prefs;
    /**
     * Replaced on every showSecurityQuestionDialog call. The postSndPin and verifyOtp success
     * paths dismiss it, so they expect the dialog to have been created before they run.
     */
    private Dialog securityQuestionDialog;       // security question dialog
    /**
     * Toggled by the two eye icons in onClick. False means the matching field masks its text with
     * PasswordTransformationMethod.
     */
    private boolean isCreatePinVisible;          // password eye toggles
    private boolean isConfirmPinVisible;

    /**
     * Decrypted once in onCreate from the stored login row. decryptField returns "" on any
     * failure, so this is empty rather than null when decryption fails. OTP requests send it with
     * ",<current millis>" appended.
     */
    private String msisdn;                       // distributor mobile number
    private CoordinatorLayout coordinatorLayout; // base layout for snackbars
    /**
     * Filled only in the save branch of the security-question dialog with all five answers joined
     * by commas. postSecurityAnswers then sends it in the DTO's oldPin slot.
     */
    private String securityAnswers = "";        // stores last entered answers
    /**
     * Holds "", "LAPU", "AM" or "DTHLAPU". It decides the length filters, which validator
     * submitPinChange runs, the ",L"/",A"/",DL" suffix added in sendChangePin and the SNDPIN code
     * sent after answers are verified. "" means no type is chosen, and sendChangePin and
     * verifySecurityAnswers then build no pin-specific request.
     */
    private String pinType = "";               // indicates LAPU/AM/DTHLAPU

    // ---- UI components -------------------------------------------------
    private EditText   sndPinInput, newPinInput, confirmPinInput;
    private Button     changePinButton;
    private ImageView  createPinEyeIcon, confirmPinEyeIcon;
    private TextView   pinTipView, lapuActionView, amActionView, dthLapuActionView;
    /**
     * Tapping this layout finishes the activity (first branch of onClick).
     */
    private LinearLayout actionLayout;

    // OTP input used inside forgot‑pin dialog
    private EditText otpInput;

    // ---- application services -----------------------------------------
    private RestApiUrlService apiService;
    /**
     * A single loading dialog shared by all request methods. Each request shows it and makes it
     * non-cancellable before enqueueing, passes it to RetryingCallback, and dismisses it before
     * acting on the reply.
     */
    private LoadingDialog     progressHelper;
    private Activity          activity;
    private MyApplication     app;
    /**
     * Created by showDatePicker for the date answer field; the click listener of answer_3 shows
     * it.
     */
    private DatePickerDialog  datePickerDialog;
    /**
     * Replaced on every showForgotPinDialog call. The OK, close and resend buttons and the
     * OTP-expired branch of verifyOtp all dismiss whichever instance was shown last.
     */
    private Dialog            forgotPinDialog;

    // formatting for date field in security question dialog
    private SimpleDateFormat  dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    // keys used when persisting data to prefs
    private String wrongAnsCountKey = "wrongAnsCount";
    /**
     * Preference key whose value mirrors "accountBlocked": it is set to "enabled" on unblock or
     * successful verification, and to "accountBlocked" when the server reports the account as
     * locked.
     */
    private String otpBlockedKey    = "otpBlocked";
    /**
     * One editor, created in onCreate and reused by every handler. Each put is followed by commit,
     * so the value is on disk before a dialog shown right after reads prefs.
     */
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_wpin);
        activity = this;
        app = (MyApplication)getApplication();
        prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The apply on an editor with no pending changes writes nothing; the editor is only kept
        // for later puts.
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        progressHelper = new LoadingDialog(activity);
        // All requests below go through this single Retrofit service: commonPostUrlMethed with an
        // endpoint name for most of them, and newBlockedOtpPwd for the unblock request.
        apiService = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);
        coordinatorLayout = findViewById(R.id.coordinateLayout);
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        actionLayout      = (LinearLayout)findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);
        pinTipView        = (TextView)findViewById(R.id.txtLapu_or_am);
        lapuActionView    = (TextView)findViewById(R.id.txtLapuAction);
        amActionView      = (TextView)findViewById(R.id.txtApbAction);
        dthLapuActionView = (TextView)findViewById(R.id.txtDTHLapuAction);
        sndPinInput       = (EditText)findViewById(R.id.edtSndPin);
        newPinInput     = (EditText)findViewById(R.id.edtCreatePin);
        confirmPinInput = (EditText)findViewById(R.id.edtConfirmPin);
        createPinEyeIcon   = (ImageView)findViewById(R.id.imgEyeCreate);
        confirmPinEyeIcon  = (ImageView)findViewById(R.id.imgEyeConfirm);
        createPinEyeIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.eye_not_visible));
        confirmPinEyeIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.eye_not_visible));
        changePinButton = (Button)findViewById(R.id.btnChangePin);
        // The login row's contact is stored encrypted with the device's Android ID, which is why
        // decryptField is used here rather than the session encryption key.
        msisdn = decryptField(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_contact());
        // An active session means the recovery path: the title becomes "Reset Wpin" and the
        // security-question dialog drives the flow instead of the pin tabs.
        if (AppHelper.getInstance().isSessionActive()) {
            txtTitle.setText("Reset Wpin");
            distributorConfigEntity securityQues_db = MyApplication.getInstance().getDatabase().getConfigDao().findByName("securityQuestion");
            distributorConfigEntity securityAns_db  = MyApplication.getInstance().getDatabase().getConfigDao().findByName("securityAnswer");
            // The stored question list is one comma-separated string. For example "Q1,Q2,Q3,Q4,Q5"
            // splits into the five labels the dialog shows.
            String seQues = decryptField(securityQues_db.getConfigValue());
            String seAns = decryptField(securityAns_db.getConfigValue());
            // A stored answer of "" or "E" means no answers are saved yet, so the dialog opens in
            // save mode (changePin true) and asks for all five. Otherwise, if questions exist, it
            // opens in verify mode with the pin-type radio buttons. When both the answer is set
            // and the question string is empty, no dialog opens at all.
            if (seAns.equals("") || seAns.equals("E")) {
                showSecurityQuestionDialog(seQues.split(","), true);
            } else if (!seQues.equals("")) {
                showSecurityQuestionDialog(seQues.split(","), false);
            }
        } else {
            txtTitle.setText("Change Wpin");
            // The no-session path defaults to LAPU: 6-character limits on all three pin fields,
            // the six-digit hint, and the LAPU tab highlighted red while AM stays grey.
            sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            pinType = "LAPU";
            pinTipView.setText(getResources().getString(R.string.six_digits));
            lapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_red));
            lapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            amActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
            amActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
            try {
                if (AppHelper.getInstance().isSessionActive()) {
                    sendSndPinRequest("SNDPINLAPU");
                }
            } catch(Exception e) {
                Log.e("lapu_action", String.valueOf(e.getLocalizedMessage()));
            }
        }
        // Listeners are attached after the mode is chosen, so both modes share the same onClick
        // dispatch.
        actionLayout.setOnClickListener(this);
        lapuActionView.setOnClickListener(this);
        amActionView.setOnClickListener(this);
        createPinEyeIcon.setOnClickListener(this);
        confirmPinEyeIcon.setOnClickListener(this);
        changePinButton.setOnClickListener(this);
        dthLapuActionView.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button closes the screen with the same slide-out animation used
        // elsewhere; super is still called for every item.
        if (itemId == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view identity, since one listener serves the layout, the button, the three
        // tabs and both eye icons.
        if (view == actionLayout) { finish(); }
        else if(view == changePinButton) {
            submitPinChange();
        } else if(view == lapuActionView) {
            // Switching tabs resets pinType, applies that type's length filter to all three
            // fields, recolours the tabs and, in an active session, asks the server to send that
            // type's pin (SNDPINLAPU, SNDPINAM or SNDPINDL).
            if(lapuPinEnabled) {
                pinType = "";
                sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                pinType = "LAPU";

                pinTipView.setText(getResources().getString(R.string.six_digits));
                lapuActionView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wpin_btn_red));
                lapuActionView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                amActionView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wpin_btn_grey));
                amActionView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_color));
                dthLapuActionView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wpin_btn_grey));
                dthLapuActionView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_color));
                try {
                    if (AppHelper.getInstance().isSessionActive()) {
                        sendSndPinRequest("SNDPINLAPU");
                    }
                } catch(Exception e) {
                    Log.e("lapu_action", String.valueOf(e.getLocalizedMessage()));
                }
            } else {
                // This type was disabled when another one was chosen in a dialog; the message
                // names the other two types, which are the ones still allowed.
                showResetNotAllowedDialog("Airtel Payments Bank/DTH LAPU");
            }
        } else if(view == amActionView) {
            if(amPinEnabled) {
                pinType = "";
                // AM and DTHLAPU pins are 4 characters, so the filters shrink from 6. Text already
                // typed beyond 4 characters is not trimmed by setting a filter.
                sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                pinType = "AM";

                pinTipView.setText(getResources().getString(R.string.am_pin_tip_1));
                lapuActionView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wpin_btn_grey));
                lapuActionView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_color));
                amActionView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wpin_btn_red));
                amActionView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                dthLapuActionView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wpin_btn_grey));
                dthLapuActionView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_color));
                try {
                    if (AppHelper.getInstance().isSessionActive()) {
                        sendSndPinRequest("SNDPINAM");
                    }
                } catch(Exception e) {
                    Log.e("apb_action", String.valueOf(e.getLocalizedMessage()));
                }
            } else {
                showResetNotAllowedDialog("LAPU/DTH LAPU");
            }
        } else if(view == dthLapuActionView) {
            if(dthLapuPinEnabled) {
                pinType = "";
                sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                pinType = "DTHLAPU";

                // DTHLAPU reuses the AM tip text because both pins share the 4-digit rule.
                pinTipView.setText(getResources().getString(R.string.am_pin_tip_1));
                dthLapuActionView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wpin_btn_red));
                dthLapuActionView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                lapuActionView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wpin_btn_grey));
                lapuActionView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_color));
                amActionView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wpin_btn_grey));
                amActionView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_color));
                try {
                    if (AppHelper.getInstance().isSessionActive()) {
                        sendSndPinRequest("SNDPINDL");
                    }
                } catch(Exception e) {
                    Log.e("lapu_action", String.valueOf(e.getLocalizedMessage()));
                }
            } else {
                showResetNotAllowedDialog("Airtel Payments Bank/LAPU");
            }
        } else if(view == createPinEyeIcon) {
            // Each eye press flips between plain and masked text and swaps the icon. The
            // setSelection call puts the cursor back at the end of the text after the
            // transformation change.
            if(!isCreatePinVisible) {
                createPinEyeIcon.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.eye_visible));
                newPinInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                newPinInput.setSelection(newPinInput.getText().length());
                isCreatePinVisible = true;
            } else {
                createPinEyeIcon.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.eye_not_visible));
                newPinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPinInput.setSelection(newPinInput.getText().length());
                isCreatePinVisible = false;
            }
        } else if(view == confirmPinEyeIcon) {
            if(!isConfirmPinVisible) {
                confirmPinEyeIcon.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.eye_visible));
                confirmPinInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPinInput.setSelection(confirmPinInput.getText().length());
                isConfirmPinVisible = true;
            } else {
                confirmPinEyeIcon.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.eye_not_visible));
                confirmPinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPinInput.setSelection(confirmPinInput.getText().length());
                isConfirmPinVisible = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the application object, paired with the onActivityPaused call in
        // onPause.
        app.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.onActivityPaused(this);
        // Hides the soft keyboard for all three pin fields on pause; any exception from the input
        // manager is only logged.
        try {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(sndPinInput.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(newPinInput.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(confirmPinInput.getWindowToken(), 0);
        } catch(Exception e) {
            Log.e("Exception7", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * Every request in this class reuses this DTO but fills its three fields differently.
     * changePin sends old and new pins; sndPin puts the SNDPIN code in oldPin; saveSecurityAns
     * puts the answers in oldPin; the OTP and answer-verification calls put "<msisdn>,<millis>" in
     * msisdn.
     */
    private static ChangePinDTO buildChangePinDto(String msisdn, String oldPin, String newPin) {
        ChangePinDTO changePin = new ChangePinDTO();
        changePin.setMsisdn(msisdn);
        changePin.setOldPin(oldPin);
        changePin.setNewPin(newPin);
        return changePin;
    }

    /**
     * Sends the five saved answers from the securityAnswers field; a reply with result "0" leads
     * to onSecurityAnswersSaved.
     */
    private void postSecurityAnswers() {
        String secChangePin_request = "";
        ObjectMapper objectMapper   = new ObjectMapper();
        progressHelper.show();
        progressHelper.setMessage(getResources().getString(R.string.please_wait));
        progressHelper.disableCancel();
        try {
            // The request pipeline: Jackson JSON, AES with the session encryption key, Base64 with
            // Android's DEFAULT flags (which add line breaks), then AppHelper.buildRequestJson
            // with the session key.
            secChangePin_request = objectMapper.writeValueAsString(buildChangePinDto(msisdn, securityAnswers, ""));
            secChangePin_request = Base64.encodeToString(AesCrypto.encrypt(secChangePin_request, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            secChangePin_request = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), secChangePin_request);
        } catch(Exception extra) {
            Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
            if(extra.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(this, "saveSecurityAns" + "  Request", extra.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(this, "saveSecurityAns" + "  Request", "null");
            }
        }
        RequestBody finalBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, secChangePin_request);

        /*
         * Request to post security Ans
         **/
        Call<ResponseBody> secChange = this.apiService.commonPostUrlMethed("saveSecurityAns", finalBody);
        // The anonymous subclass overrides only onResponse; the progress dialog and this activity
        // are handed to RetryingCallback for whatever it does on failure.
        secChange.enqueue(new RetryingCallback<ResponseBody>(secChange, progressHelper, this) {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SFAResult result_obj = null;
                try {
                    if (response.isSuccessful()) {
                        String response_string = response.body().string();
                        if (response_string != null && !response_string.equals("")) {
                            // A literal "Bad Request" body is not encrypted, so it is checked
                            // before decryption and shown as the security-alert dialog. In that
                            // case result_obj stays null and the "request fail" toast follows.
                            if(response_string.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(ChangeWPinActivity.this,getResources().getString(R.string.sec_alert),getResources().getString(R.string.sec_alert_response));
                            } else {
                                // Replies use the commons-codec Base64 decoder and the same
                                // encryption key as the request. A decoding or parsing error lands
                                // in the catch and leaves result_obj null.
                                result_obj = objectMapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(response_string.getBytes()), AppHelper.getInstance().getEncryptionKey()), SFAResult.class);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("errr", String.valueOf(e.getLocalizedMessage()));
                    if(e.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "saveSecurityAns" + "  Response", e.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "saveSecurityAns" + "  Response", "null");
                    }
                }
                // The loading dialog is dismissed before branching, so both the success path and
                // the failure toast run with it closed.
                progressHelper.dismiss();
                // The result is compared as text, so a numeric 0 from the server gives "0" and
                // counts as success.
                if (result_obj != null && result_obj.getResult().toString().equalsIgnoreCase("0")) {
                    onSecurityAnswersSaved();
                } else {
                    AppHelper.showLongLowerToast(ChangeWPinActivity.this, "request fail");
                }
            }
        });
    }

    /**
     * Replaces the local "securityAnswer" config row with "available", encrypted with the Android
     * ID so decryptField can read it. On the next onCreate the answer is neither "" nor "E", so
     * the dialog opens in verify mode. The user is then asked which pin to request.
     */
    private void onSecurityAnswersSaved() {
        try {
            MyApplication.getInstance().getDatabase().getConfigDao().deleteSecurityAnswer();
            distributorConfigEntity data = new distributorConfigEntity("securityAnswer", Base64.encodeToString(AesCrypto.encrypt("available", AppHelper.getAndroidId(this)), Base64.DEFAULT));
            MyApplication.getInstance().getDatabase().getConfigDao().insert(data);
            AppHelper.showSuccessSnackbar(coordinatorLayout, "Answers saved successfully...");
            showSndPinRequestDialog();
        } catch(Exception dbex) {
            Log.e("Exception11", String.valueOf(dbex.getLocalizedMessage()));
        }
    }

    /**
     * Asks which pin type should be sent after answers are saved. The checked radio button decides
     * the length filters, the tab colours, the enabled flags and the SNDPIN code.
     */
    private void showSndPinRequestDialog() {
        final Dialog dialog_sndPinRequest = new Dialog(this);
        View inflate_sndPinRequest = View.inflate(this, R.layout.sndpin_request_dialog, null);
        dialog_sndPinRequest.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_sndPinRequest.setContentView(inflate_sndPinRequest);
        dialog_sndPinRequest.setCanceledOnTouchOutside(true);
        dialog_sndPinRequest.setCancelable(false);
        // The current window attributes are copied first, so only width and height change: full
        // width, height wrapping the content.
        WindowManager.LayoutParams params_sndPinRequest = new WindowManager.LayoutParams();
        Window window_sndPinRequest = dialog_sndPinRequest.getWindow();
        if (window_sndPinRequest != null) {
            params_sndPinRequest.copyFrom(window_sndPinRequest.getAttributes());
        }
        params_sndPinRequest.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params_sndPinRequest.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (window_sndPinRequest != null) {
            window_sndPinRequest.setAttributes(params_sndPinRequest);
        }
        final RadioButton lapu_snd_pin_request  = (RadioButton)dialog_sndPinRequest.findViewById(R.id.lapu_snd_pin_request);
        final RadioButton am_snd_pin_request    = (RadioButton)dialog_sndPinRequest.findViewById(R.id.am_snd_pin_request);
        final RadioButton dthlapu_snd_pin_request = (RadioButton)dialog_sndPinRequest.findViewById(R.id.dthlapu_snd_pin_request);
        Button btn_snd_pin_request              = (Button)dialog_sndPinRequest.findViewById(R.id.btn_snd_pin_request);
        btn_snd_pin_request.setBackground(ContextCompat.getDrawable(activity, R.drawable.login_btn));
        btn_snd_pin_request.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // pinType is cleared first, so if no radio button is checked it stays "" and only
                // the toast is shown.
                pinType = "";
                if(lapu_snd_pin_request.isChecked()) {
                    // Picking LAPU disables the AM and DTHLAPU tabs for the rest of this screen's
                    // life.
                    amPinEnabled = false;
                    dthLapuPinEnabled = false;
                    pinType = "LAPU";
                    sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    pinTipView.setText(getResources().getString(R.string.six_digits));
                    lapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_red));
                    lapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    amActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                    amActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                    dthLapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                    dthLapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                    try {
                        // The chooser is dismissed before the request; the request itself runs
                        // only in an active session.
                        dialog_sndPinRequest.dismiss();
                        if (AppHelper.getInstance().isSessionActive()) {
                            sendSndPinRequest("SNDPINLAPU");
                        }
                    } catch(Exception e) {
                        Log.e("changePin_lapu", String.valueOf(e.getLocalizedMessage()));
                    }
                } else
                if(am_snd_pin_request.isChecked()) {
                    lapuPinEnabled = false;
                    dthLapuPinEnabled = false;
                    pinType = "AM";
                    sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    pinTipView.setText(getResources().getString(R.string.am_pin_tip_1));
                    lapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                    lapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                    amActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_red));
                    amActionView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    dthLapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                    dthLapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                    try {
                        dialog_sndPinRequest.dismiss();
                        if (AppHelper.getInstance().isSessionActive()) {
                            sendSndPinRequest("SNDPINAM");
                        }
                    } catch(Exception e) {
                        Log.e("changePin_apb", String.valueOf(e.getLocalizedMessage()));
                    }
                } else
                if (dthlapu_snd_pin_request.isChecked()) {
                    lapuPinEnabled = false;
                    amPinEnabled = false;
                    pinType = "DTHLAPU";
                    sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    pinTipView.setText(getResources().getString(R.string.am_pin_tip_1));
                    dthLapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_red));
                    dthLapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    lapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                    lapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                    amActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                    amActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                    try {
                        dialog_sndPinRequest.dismiss();
                        if (AppHelper.getInstance().isSessionActive()) {
                            sendSndPinRequest("SNDPINDL");
                        }
                    } catch(Exception e) {
                        Log.e("changePin_lapu", String.valueOf(e.getLocalizedMessage()));
                    }
                } else {
                    AppHelper.showShortLowerToast(getBaseContext(), "kindly select which pin wants to be reset");
                }
            }
        });
        dialog_sndPinRequest.show();
    }

    /**
     * Runs only when the stored contact decrypts to a non-empty number and a network is available;
     * otherwise it shows a no-connection snackbar or does nothing. The request itself uses the
     * msisdn field read in onCreate.
     */
    protected void sendSndPinRequest(String requestType) {
        try {
            String number = decryptField(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_contact());
            if (number != null && number.length() > 0) {
                if (AppHelper.isNetworkAvailable(this)) {
                    postSndPin(requestType);
                } else {
                    AppHelper.showPrimarySnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                }
            }
        } catch(Exception e) {
            Log.e("retailerNumber null", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * jsonObject must pass first (all three fields non-empty). Then pinType picks the validator:
     * six characters for LAPU, four for AM and DTHLAPU. Only when that passes and the network is
     * up does sendChangePin run. Without a session an unknown pinType shows a toast.
     */
    private void submitPinChange() {
        if (jsonObject()) {
            if (!AppHelper.getInstance().isSessionActive()) {
                try {
                    switch (pinType) {
                        case "LAPU":
                            if (isSixDigitPinValid()) {
                                if (AppHelper.isNetworkAvailable(activity)) {
                                    sendChangePin();
                                } else {
                                    AppHelper.showPrimarySnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                                }
                            }
                            break;
                        case "AM":
                            try {
                                if (isFourDigitPinValid()) {
                                    if (AppHelper.isNetworkAvailable(activity)) {
                                        sendChangePin();
                                    } else {
                                        AppHelper.showPrimarySnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Exception2", String.valueOf(e.getLocalizedMessage()));
                            }
                            break;
                        case "DTHLAPU":
                            if (isFourDigitPinValid()) {
                                if (AppHelper.isNetworkAvailable(activity)) {
                                    sendChangePin();
                                } else {
                                    AppHelper.showPrimarySnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                                }
                            }
                            break;
                        default:
                            AppHelper.showShortLowerToast(getBaseContext(), "kindly select which pin wants to be reset");
                    }
                } catch (Exception block) {
                    Log.e("Exception73", String.valueOf(block.getLocalizedMessage()));
                }
            } else {
                // With a session the same mapping is written as nested ifs: anything other than
                // LAPU, AM or DTHLAPU returns without a message.
                try {
                    if (!pinType.equals("LAPU")) {
                        if (pinType.equals("AM")) {
                            if (isFourDigitPinValid()) {
                                if (AppHelper.isNetworkAvailable(activity)) {
                                    sendChangePin();
                                } else {
                                    AppHelper.showPrimarySnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                                }
                            }
                        } else {
                            // Returns when pinType is none of the three types, or when DTHLAPU
                            // input fails the four-character check (that check shows its own
                            // snackbar).
                            if (!pinType.equals("DTHLAPU") || !isFourDigitPinValid()) {
                                return;
                            }
                            if (AppHelper.isNetworkAvailable(activity)) {
                                sendChangePin();
                            } else {
                                AppHelper.showPrimarySnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                            }
                        }
                        return;
                    }
                    if (isSixDigitPinValid()) {
                        if (AppHelper.isNetworkAvailable(activity)) {
                            sendChangePin();
                        } else {
                            AppHelper.showPrimarySnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                        }
                    }
                } catch (Exception extra) {
                    Log.e("NewSA3.Exception", String.valueOf(extra.getLocalizedMessage()));
                }
            }
        }
    }

    /**
     * Sends the change for the chosen type. The msisdn slot is the decrypted contact plus a type
     * suffix: contact "1234567890" with pinType "AM" becomes "1234567890,A". oldPin comes from the
     * old-pin field and newPin from the confirm field, which the validator has already matched to
     * the new-pin field.
     */
    private void sendChangePin() {
        progressHelper.show();
        progressHelper.setMessage(getResources().getString(R.string.please_wait));
        progressHelper.disableCancel();
        String changePin_request = "";
        ObjectMapper objectMapper = new ObjectMapper();
        LoginEntity login_db = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
        String wallet = decryptField(login_db.getDist_contact());
        try {
            // If pinType is none of the three, changePin_request stays "" and that empty string is
            // what gets encrypted and sent.
            if(pinType.equals("LAPU")) {
                ChangePinDTO changePin = buildChangePinDto(wallet +",L", sndPinInput.getText().toString(), confirmPinInput.getText().toString());
                changePin_request = objectMapper.writeValueAsString(changePin);
            } else if(pinType.equals("AM")) {
                ChangePinDTO changePin = buildChangePinDto(wallet +",A", sndPinInput.getText().toString(), confirmPinInput.getText().toString());
                changePin_request = objectMapper.writeValueAsString(changePin);
            } else if(pinType.equals("DTHLAPU")) {
                ChangePinDTO changePin = buildChangePinDto(wallet +",DL", sndPinInput.getText().toString(), confirmPinInput.getText().toString());
                changePin_request = objectMapper.writeValueAsString(changePin);
            }
            changePin_request = Base64.encodeToString(AesCrypto.encrypt(changePin_request, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            changePin_request = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), changePin_request);
        } catch(Exception extra) {
            Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
            if(extra.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(this, "changePin" + "  Request", extra.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(this, "changePin" + "  Request", "null");
            }
        }
        RequestBody finalBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, changePin_request);

        /*
         * Request to change wpin
         **/
        Call<ResponseBody> change_pinCall = this.apiService.commonPostUrlMethed("changePin", finalBody);
        change_pinCall.enqueue(new RetryingCallback<ResponseBody>(change_pinCall, progressHelper, this) {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SFAResult result_obj = null;
                try {
                    if(response.isSuccessful()) {
                        String response_string = response.body().string();
                        if(response_string != null && !response_string.equals("")) {
                            if(response_string.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(ChangeWPinActivity.this,getResources().getString(R.string.sec_alert),getResources().getString(R.string.sec_alert_response));
                            } else {
                                result_obj = objectMapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(response_string.getBytes()), AppHelper.getInstance().getEncryptionKey()), SFAResult.class);
                            }
                        }
                    } else {
                        Log.e("Error Code", String.valueOf(response.code()));
                    }
                } catch(Exception extra) {
                    Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
                    if(extra.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "changePin" + "  Response", extra.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "changePin" + "  Response", "null");
                    }
                }
                progressHelper.dismiss();
                // On result "0", onPinChangeSuccess decides whether this was a normal change or
                // the end of an OTP request.
                if(result_obj != null && result_obj.getResult().toString().equalsIgnoreCase("0")) {
                    onPinChangeSuccess();
                } else {
                    AppHelper.showShortLowerToast(ChangeWPinActivity.this, "Request Fail");
                }
            }
        });
    }

    /**
     * forgotPinRequested is set by startForgotPinFlow and by a successful requestNewOtp. When it
     * is set, it is cleared and the OTP entry dialog opens. Otherwise the three pin fields are
     * cleared and a confirmation that finishes the activity is shown.
     */
    private void onPinChangeSuccess() {
        if(forgotPinRequested) {
            forgotPinRequested = false;
            showForgotPinDialog(false);
        } else {
            sndPinInput.setText("");
            newPinInput.setText("");
            confirmPinInput.setText("");
            showFinalSubmitDialog(getString(R.string.confirmation), getString(R.string.success_wpin_reset), true);
        }
    }

    /**
     * Returns true only when old, new and confirm fields are all non-empty. Otherwise it shows a
     * snackbar for the first empty field, in that order. Whitespace counts as content here.
     */
    private boolean jsonObject() {
        if(sndPinInput.getText().toString().equals("")) {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "Old wpin field is empty");
        } else if(newPinInput.getText().toString().equals("")) {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "New wpin field is empty");
        } else if(confirmPinInput.getText().toString().equals("")) {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "Confirm wpin field is empty");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Each field must be exactly 6 characters, then new and confirm must match. For example old
     * "123456", new "123456", confirm "12345" fails on the confirm length, while confirm "654321"
     * passes the length checks but fails the match and shows the mismatch snackbar.
     */
    private boolean isSixDigitPinValid() {
        if(sndPinInput.getText().length() != 6) {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "Min length of snd wpin is 6");
        } else if(newPinInput.getText().length() != 6) {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "Min length of new wpin is 6");
        } else if(confirmPinInput.getText().length() != 6) {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "Min length of confirm wpin is 6");
        } else if(newPinInput.getText().toString().equals(confirmPinInput.getText().toString())) {
            return true;
        } else {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "New wpin and Confirm wpin is mismatch");
        }
        return false;
    }

    /**
     * Same rules as the six-digit check with a length of exactly 4. For example AM input
     * "1234"/"5678"/"5678" returns true.
     */
    private boolean isFourDigitPinValid() {
        if(sndPinInput.getText().length() != 4) {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "Min length of snd wpin is 4");
        } else if(newPinInput.getText().length() != 4) {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "Min length of new wpin is 4");
        } else if(confirmPinInput.getText().length() != 4) {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "Min length of confirm wpin is 4");
        } else if(newPinInput.getText().toString().equals(confirmPinInput.getText().toString())) {
            return true;
        } else {
            AppHelper.showPrimarySnackbar(coordinatorLayout, "New wpin and Confirm wpin is mismatch");
        }
        return false;
    }

    /**
     * Asks the server to send the current pin for one type. The SNDPIN code goes in the oldPin
     * slot with msisdn unchanged. On result "0" the security-question dialog is dismissed and the
     * user is told the pin will arrive by message.
     */
    private void postSndPin(String requestType) {
        ObjectMapper objectMapper = new ObjectMapper();
        String sndPin_request = "";
        progressHelper.show();
        progressHelper.setMessage(getResources().getString(R.string.please_wait));
        progressHelper.disableCancel();
        try {
            sndPin_request =  objectMapper.writeValueAsString(buildChangePinDto(msisdn, requestType, ""));
            sndPin_request = Base64.encodeToString(AesCrypto.encrypt(sndPin_request, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            sndPin_request = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), sndPin_request);
        } catch (Exception extra) {
            Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
            if(extra.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(this, "sndPin" + "  Request", extra.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(this, "sndPin" + "  Request", "null");
            }
        }
        RequestBody finalBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, sndPin_request);

        /*
         * Request to get snd wpin request
         **/
        Call<ResponseBody> sndPinCall = this.apiService.commonPostUrlMethed("sndPin", finalBody);
        sndPinCall.enqueue(new RetryingCallback<ResponseBody>(sndPinCall, progressHelper, this) {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SFAResult result_obj = null;
                try {
                    if(response.isSuccessful()) {
                        String response_string = response.body().string();
                        if(response_string != null && !response_string.equals("")) {
                            if(response_string.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(ChangeWPinActivity.this,getResources().getString(R.string.sec_alert),getResources().getString(R.string.sec_alert_response));
                            } else {
                                result_obj = objectMapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(response_string.getBytes()), AppHelper.getInstance().getEncryptionKey()), SFAResult.class);
                            }
                        }
                    } else {
                        Log.e("Error", String.valueOf(response.code()));
                    }
                } catch(Exception extra) {
                    Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
                    if(extra.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "sndPin" + "  Response", extra.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "sndPin" + "  Response", "null");
                    }
                }
                progressHelper.dismiss();
                if(result_obj != null && result_obj.getResult().toString().equalsIgnoreCase("0")) {
                    securityQuestionDialog.dismiss();
                    AppHelper.showLongLowerToast(ChangeWPinActivity.this, "Old pin receive your inbox soon...");
                } else {
                    AppHelper.showLongLowerToast(ChangeWPinActivity.this, "request fail");
                }
            }
        });
    }

    /**
     * Entry to the forgot-answer path. The flag is set before requesting an OTP so that, on
     * success, onPinChangeSuccess opens the OTP entry dialog instead of the pin-change
     * confirmation.
     */
    protected void startForgotPinFlow() {
        try {
            String number = decryptField(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_contact());
            if (number != null && number.length() > 0) {
                if (AppHelper.isNetworkAvailable(this)) {
                    forgotPinRequested = true;
                    requestNewOtp("forgotPin");
                } else {
                    AppHelper.showPrimarySnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                }
            }
        } catch(Exception e) {
            Log.e("retailerNumber null", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * Requests an OTP for msisdn with the current time appended, for example "<msisdn>,<millis>"
     * with both pin slots empty. lastRequestType is saved first because the response handler needs
     * it to tell a wrong-answer lockout apart from a user request.
     */
    private void requestNewOtp(String requestType) {
        lastRequestType = requestType;
        ObjectMapper objectMapper = new ObjectMapper();
        String string = "";
        progressHelper.show();
        progressHelper.setMessage(getResources().getString(R.string.please_wait));
        progressHelper.disableCancel();
        String otpMsisdn = msisdn.concat("," + String.valueOf(System.currentTimeMillis()));
        try {
            string = objectMapper.writeValueAsString(buildChangePinDto(otpMsisdn, "", ""));
            string = Base64.encodeToString(AesCrypto.encrypt(string, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            string = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), string);
        } catch(Exception extra) {
            Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
            if(extra.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(this, "newRequestOtp" + "  Request", extra.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(this, "newRequestOtp" + "  Request", "null");
            }
        }
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, string);

        /*
         *
         * Request to get new OTP
         * */
        Call<ResponseBody> rOTP = this.apiService.commonPostUrlMethed("newRequestOtp", body);
        rOTP.enqueue(new RetryingCallback<ResponseBody>(rOTP, progressHelper, this) {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SFAResult result_obj = null;
                try {
                    if(response.isSuccessful()) {
                        String response_string = response.body().string();
                        if(response_string != null && !response_string.equals("")) {
                            if(response_string.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(ChangeWPinActivity.this,getResources().getString(R.string.sec_alert),getResources().getString(R.string.sec_alert_response));
                            } else {
                                result_obj = objectMapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(response_string.getBytes()), AppHelper.getInstance().getEncryptionKey()), SFAResult.class);
                            }
                        }
                    }
                } catch(Exception extra) {
                    Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
                    if(extra.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "newRequestOtp" + "  Response", extra.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "newRequestOtp" + "  Response", "null");
                    }
                }
                progressHelper.dismiss();
                boolean result = false;
                if(result_obj != null && result_obj.getResult().toString().equalsIgnoreCase("0")) {
                    result = true;
                }
                // A "wrongAns" request always ends with the account marked blocked and the OTP
                // dialog shown, whatever the result, and the dialog then shows the
                // too-many-attempts text.
                if(lastRequestType.equalsIgnoreCase("wrongAns")) {
                    prefsEditor.putString("accountBlocked", "accountBlocked");
                    prefsEditor.commit();
                    showForgotPinDialog(false);
                } else
                if(result) {
                    forgotPinRequested = true;
                    onPinChangeSuccess();
                } else if(result_obj != null && result_obj.getMessage().length() > 0) {
                    if (result_obj.getMessage().equalsIgnoreCase("locked")) {
                        showFinalSubmitDialog(getResources().getString(R.string.alert), "Error code :(401),Please contact revenue helpdesk.", false);
                    } else if (result_obj.getMessage().equalsIgnoreCase("failed")) {
                        showFinalSubmitDialog(getResources().getString(R.string.alert), "Error code :(402),Please contact revenue helpdesk.", false);
                    }
                }
            }
        });
    }

    /**
     * Builds the OTP entry dialog; showResendOtp reveals the resend link, which is used after an
     * expired OTP. OK needs exactly 6 characters after trimming and then calls submitVerification
     * in "VERIFY" mode. Close finishes the activity only when the account is blocked.
     */
    private void showForgotPinDialog(boolean showResendOtp) {
        forgotPinDialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.forgot_pin_poup, null);
        this.forgotPinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.forgotPinDialog.setCanceledOnTouchOutside(true);
        this.forgotPinDialog.setCancelable(false);
        this.forgotPinDialog.setContentView(inflate);
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        Window window = this.forgotPinDialog.getWindow();
        if (window != null) {
            attributes.copyFrom(window.getAttributes());
        }
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (window != null) {
            window.setAttributes(attributes);
        }
        ((TextView) this.forgotPinDialog.findViewById(R.id.txt_error)).setText("Please type verification code sent to +91 " + this.msisdn + ".");
        TextView textView = this.forgotPinDialog.findViewById(R.id.txtResendOtp);
        final Button button = this.forgotPinDialog.findViewById(R.id.btn_close);
        if (showResendOtp) {
            textView.setVisibility(View.VISIBLE);
        }

        // When blocked, the prompt naming the number is replaced by the too-many-attempts message.
        if ((prefs.getString("accountBlocked", "")).length() > 0 && prefs.getString("accountBlocked", "").equals("accountBlocked")) {
            ((TextView) this.forgotPinDialog.findViewById(R.id.txt_error)).setText(getResources().getString(R.string.inCorrectSecAnsTiredMoreThanTimes));
        }

        Button button2 = this.forgotPinDialog.findViewById(R.id.forgotpin_ok);
        button2.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.next_btn));
        this.otpInput = this.forgotPinDialog.findViewById(R.id.edt_otp);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The length check uses the trimmed text, but the text is sent as entered.
                if (ChangeWPinActivity.this.otpInput != null && ChangeWPinActivity.this.otpInput.getText().toString().trim().length() == 6) {
                    ChangeWPinActivity.this.forgotPinDialog.dismiss();
                    ChangeWPinActivity.this.submitVerification("VERIFY", ChangeWPinActivity.this.otpInput.getText().toString());
                } else {
                    AppHelper.showShortLowerToast(ChangeWPinActivity.this.getApplicationContext(), ChangeWPinActivity.this.getResources().getString(R.string.enterValidOTP));
                    // Invalid input clears the field so the user retypes the whole code.
                    ChangeWPinActivity.this.otpInput.setText("");
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if ((ChangeWPinActivity.this.prefs.getString("accountBlocked", "")).length() <= 0 || !ChangeWPinActivity.this.prefs.getString("accountBlocked", "").equals("accountBlocked")) {
                    ChangeWPinActivity.this.forgotPinDialog.dismiss();
                } else {
                    ChangeWPinActivity.this.forgotPinDialog.dismiss();
                    ChangeWPinActivity.this.finish();
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            // Resend dismisses this dialog and requests a new OTP; its success sets
            // forgotPinRequested again and reopens a fresh dialog.
            public void onClick(View view) {
                forgotPinDialog.dismiss();
                requestNewOtp("forgotPin");
            }
        });

        // Any exception from show is caught and logged rather than thrown.
        try {
            this.forgotPinDialog.show();
        } catch(Exception e) {
            Log.e("show forgetPinDlg", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * The mode string picks the check: "VERIFY" sends an OTP to verifyOtp. Any other value sends
     * the answer string to verifySecurityAnswers, but only when the stored "securityAnswer"
     * decrypts to a non-empty value. Both need a non-empty msisdn and a network.
     */
    private void submitVerification(String string, String ansCombin) {
        try {
            String number = msisdn;
            if (number != null && number.length() > 0) {
                if (string.equals("VERIFY")) {
                    if (AppHelper.isNetworkAvailable(this.activity)) {
                        verifyOtp(ansCombin);
                    } else {
                        AppHelper.showPrimarySnackbar(this.coordinatorLayout, getResources().getString(R.string.no_connection));
                    }
                } else if (!decryptField(MyApplication.getInstance().getDatabase().getConfigDao().findByName("securityAnswer").getConfigValue()).isEmpty()) {
                    if (AppHelper.isNetworkAvailable(this.activity)) {
                        verifySecurityAnswers(ansCombin);
                    } else {
                        AppHelper.showPrimarySnackbar(this.coordinatorLayout, getResources().getString(R.string.no_connection));
                    }

                }
            }
        } catch(Exception e) {
            Log.e("retailerNumber null", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * Before sending, the current time is stored encrypted as the login time stamp. The same time
     * goes out as "<msisdn>,<time>" with the OTP in oldPin, and the reply is accepted only if its
     * screen field equals that stored stamp.
     */
    private void verifyOtp(String ansCombin) {
        ObjectMapper objectMapper = new ObjectMapper();
        String mobile = "";
        progressHelper.show();
        progressHelper.setMessage(getResources().getString(R.string.please_wait));
        progressHelper.disableCancel();
        String currentTime = String.valueOf(System.currentTimeMillis());
        try {
            MyApplication.getInstance().getDatabase().getLoginDao().updateLoginTimeStamp(Base64.encodeToString(AesCrypto.encrypt(currentTime, AppHelper.getAndroidId(this)), Base64.DEFAULT));
        } catch(Exception extra) {
            Log.e("restapi", "RestApiServiceForOTPVerification: " + extra.getLocalizedMessage());
        }
        String otpMsisdn = msisdn.concat("," + currentTime);
        try {
            mobile = objectMapper.writeValueAsString(buildChangePinDto(otpMsisdn, ansCombin, ""));
            mobile = Base64.encodeToString(AesCrypto.encrypt(mobile, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            mobile = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), mobile);
        } catch (Exception extra) {
            Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
            if(extra.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(this, "playstoreVerifyOtpv201" + "  Request", extra.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(this, "playstoreVerifyOtpv201" + "  Request", "null");
            }
        }
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, mobile);

        /*
         * Request to Verify entered OTP
         **/
        Call<ResponseBody> verify_otp = this.apiService.commonPostUrlMethed("playstoreVerifyOtpv201",body);
        verify_otp.enqueue(new RetryingCallback<ResponseBody>(verify_otp, progressHelper, this) {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SFAResult result_obj = null;
                try {
                    if(response.isSuccessful()) {
                        String response_string = response.body().string();
                        if(response_string != null && !response_string.equals("")) {
                            if(response_string.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(ChangeWPinActivity.this,getResources().getString(R.string.sec_alert),getResources().getString(R.string.sec_alert_response));
                            } else {
                                result_obj = objectMapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(response_string.getBytes()), AppHelper.getInstance().getEncryptionKey()), SFAResult.class);
                            }
                        }
                    } else {
                        Log.e("Error Code", String.valueOf(response.code()));
                    }
                } catch(Exception extra) {
                    Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
                    if(extra.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "playstoreVerifyOtpv201" + "  Response", extra.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "playstoreVerifyOtpv201" + "  Response", "null");
                    }
                }
                progressHelper.dismiss();
                // A null result_obj (failed call, "Bad Request" or parse error) ends here with
                // only the loading dialog dismissed.
                if(result_obj != null) {
                    String screen = result_obj.getScreen();
                    if(screen != null && !screen.equals("")) {
                        LoginEntity login_db = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
                        // The echoed screen must equal the stamp stored just before this request.
                        // For example, stored "T" and screen "T" continues; a different or empty
                        // screen falls through to the "Security Alert" dialog, which finishes the
                        // activity.
                        if(screen.equals(decryptField(login_db.getLogin_time_stamp()))) {
                            String message = decryptResult(result_obj.getMessage(), result_obj.getMsisdn());
                            // A verified OTP unblocks both preference keys and clears the stored
                            // security answer. The question dialog then reopens in save mode, so
                            // the user must set new answers.
                            if(message.equalsIgnoreCase("OTP verified successfully")) {
                                try {
                                    progressHelper.dismiss();
                                    prefsEditor.putString("accountBlocked", "enabled");
                                    prefsEditor.commit();
                                    prefsEditor.putString(otpBlockedKey, "enabled");
                                    prefsEditor.commit();
                                    MyApplication.getInstance().getDatabase().getConfigDao().updateSecurityAnswer("");
                                    distributorConfigEntity securityQues_db = MyApplication.getInstance().getDatabase().getConfigDao().findByName("securityQuestion");
                                    String seQues = decryptField(securityQues_db.getConfigValue());
                                    String[] split = seQues.split(",");
                                    securityQuestionDialog.dismiss();
                                    showSecurityQuestionDialog(split, true);
                                } catch(Exception ex) {
                                    Log.e("wpin_otp_verified", String.valueOf(ex.getLocalizedMessage()));
                                }
                            } else if(message.equalsIgnoreCase("OTPMismatch")) {
                                AppHelper.showShortLowerToast(ChangeWPinActivity.this, "You have entered wrong otp.");
                                showForgotPinDialog(false);
                            } else if(message.equalsIgnoreCase("OTP Expired")) {
                                forgotPinDialog.dismiss();
                                AppHelper.showShortLowerToast(ChangeWPinActivity.this, "OTP Expired.");
                                showForgotPinDialog(true);
                            } else if(message.equalsIgnoreCase("account has been locked")) {
                                prefsEditor.putString("accountBlocked", "accountBlocked");
                                prefsEditor.commit();
                                prefsEditor.putString(otpBlockedKey, "accountBlocked");
                                prefsEditor.commit();
                                AppHelper.showShortLowerToast(ChangeWPinActivity.this, "Tried more times, Account has been blocked.Contact help desk");
                                finish();
                            }
                            // Any matched screen returns here, so an unrecognised message does
                            // nothing instead of showing the alert.
                            return;
                        }
                    }

                    showFinalSubmitDialog("Security Alert", "Error code : 400 , UnAuthorized response try to reach your device. Please try again.", true);
                }
            }
        });
    }

    /**
     * Decrypts a server message with a key made of the first 8 characters of the session key and
     * the first 8 of the returned msisdn. For example "abcdefghXYZ" and "1234567890" give
     * "abcdefgh12345678". Any failure, including a string shorter than 8, is logged and yields "".
     */
    private String decryptResult(String decrypt, String msisdn) {
        String result = "";
        try {
            result =  AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(decrypt.getBytes()), (AppHelper.getInstance().getSessionKey().substring(0, 8)) +
                    msisdn.substring(0, 8));
        } catch (Exception e) {
            Log.e("result_decrypt", String.valueOf(e.getLocalizedMessage()));
        }
        return result;
    }

    /**
     * Reverses how local values are stored: Android Base64 decode, then AES with the Android ID.
     * Any failure, including a null input, is swallowed and returns "".
     */
    private String decryptField(String encrypted) {
        String decryptedText = "";
        try {
            decryptedText = AesCrypto.decrypt(Base64.decode(encrypted.getBytes(), Base64.DEFAULT), AppHelper.getAndroidId(this));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return decryptedText;
    }

    /**
     * Checks the entered answers, sending "<msisdn>,<millis>" with the comma-joined answers in
     * oldPin and "S" in newPin. Result 0 unblocks both keys and requests the pin for the chosen
     * type. Result 1 shows a toast, and result 2 triggers a "wrongAns" OTP request that marks the
     * account blocked.
     */
    private void verifySecurityAnswers(String ansCombin) {
        ObjectMapper objectMapper = new ObjectMapper();
        String verifyOtp_request = "";
        progressHelper.show();
        progressHelper.setMessage(getResources().getString(R.string.please_wait));
        progressHelper.disableCancel();
        String currentTime = String.valueOf(System.currentTimeMillis());

        String otpMsisdn = msisdn.concat("," + currentTime);
        try {
            verifyOtp_request =  objectMapper.writeValueAsString(buildChangePinDto(otpMsisdn, ansCombin, "S"));
            verifyOtp_request = Base64.encodeToString(AesCrypto.encrypt(verifyOtp_request, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            verifyOtp_request = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), verifyOtp_request);
        } catch(Exception extra) {
            Log.e("LapuCloseHelper", String.valueOf(extra.getLocalizedMessage()));
            if(extra.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(this, "playstoreVerifySndDetails" + "  Request", extra.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(this, "playstoreVerifySndDetails" + "  Request", "null");
            }
        }
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, verifyOtp_request);

        /*
         * Request to Verify entered Security Answers
         **/
        Call<ResponseBody> verifyCall = this.apiService.commonPostUrlMethed("playstoreVerifySndDetails",body);
        verifyCall.enqueue(new RetryingCallback<ResponseBody>(verifyCall,progressHelper,this) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SFAResult result_obj = null;
                try {
                    if(response.isSuccessful()) {
                        String response_string = response.body().string();
                        if(response_string != null && !response_string.equals("")) {
                            if(response_string.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(ChangeWPinActivity.this,getResources().getString(R.string.sec_alert),getResources().getString(R.string.sec_alert_response));
                            } else {
                                result_obj = objectMapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(response_string.getBytes()), AppHelper.getInstance().getEncryptionKey()), SFAResult.class);
                            }
                        }
                    }
                } catch(Exception ex) {
                    Log.e("Verification", String.valueOf(ex.getLocalizedMessage()));
                    if(ex.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "playstoreVerifySndDetails" + "  Response", ex.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "playstoreVerifySndDetails" + "  Response", "null");
                    }
                }
                progressHelper.dismiss();
                if(result_obj != null && result_obj.getResult().intValue() == 0) {
                    prefsEditor.putString("accountBlocked", "enabled");
                    prefsEditor.commit();
                    prefsEditor.putString(otpBlockedKey, "enabled");
                    prefsEditor.commit();
                    // The SNDPIN request reuses sendSndPinRequest, whose success dismisses the
                    // still-open security-question dialog. If pinType is "" nothing is sent.
                    if(pinType.equals("LAPU")) {
                        try {
                            sendSndPinRequest("SNDPINLAPU");
                        } catch(Exception er) {
                            Log.e("snd_pin_lapu", String.valueOf(er.getLocalizedMessage()));
                        }
                    } else if(pinType.equals("AM")) {
                        try {
                            sendSndPinRequest("SNDPINAM");
                        } catch(Exception er) {
                            Log.e("snd_pin_am", String.valueOf(er.getLocalizedMessage()));
                        }
                    } else if(pinType.equals("DTHLAPU")) {
                        try {
                            sendSndPinRequest("SNDPINDL");
                        } catch(Exception er) {
                            Log.e("snd_pin_lapu", String.valueOf(er.getLocalizedMessage()));
                        }
                    }
                } else if(result_obj != null) {
                    if(result_obj.getResult().intValue() == 1) {
                        AppHelper.showShortLowerToast(ChangeWPinActivity.this, "Answer verification failed.");
                    } else if(result_obj.getResult().intValue() == 2) {
                        requestNewOtp("wrongAns");
                    }
                }
            }
        });
    }

    /**
     * Builds the question dialog in one of two modes. changePin true is save mode: five required
     * answers, a Save button, no pin choice and no forgot link. False is verify mode: pin-type
     * radio buttons, at least two answers, and the forgot link.
     */
    private void showSecurityQuestionDialog(String[] securityQuestions, boolean changePin) {
        securityQuestionDialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.security_question, null);
        securityQuestionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        securityQuestionDialog.setContentView(inflate);
        if(securityQuestionDialog.getWindow() != null) {
            // -1 as an ARGB int is opaque white (0xFFFFFFFF); setLayout(-1, -2) means MATCH_PARENT
            // width and WRAP_CONTENT height.
            securityQuestionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
            securityQuestionDialog.getWindow().setLayout(-1, -2);
        }

        final TextView security_note = securityQuestionDialog.findViewById(R.id.security_note);
        security_note.setText(getResources().getString(R.string.note_two_ans));

        // Releasing the back key closes both the dialog and the activity, so the screen cannot be
        // used without going through the dialog.
        securityQuestionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    arg0.dismiss();
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    return true;
                }
                return false;
            }
        });

        TextView txt_security_title = securityQuestionDialog.findViewById(R.id.txt_security_title);
        txt_security_title.setText(R.string.s_q);
        final TextView forgot_answer = securityQuestionDialog.findViewById(R.id.forgot_answer);
        forgot_answer.setVisibility(View.VISIBLE);
        final TextView question_1 = securityQuestionDialog.findViewById(R.id.question_1);
        final TextView question_2 = securityQuestionDialog.findViewById(R.id.question_2);
        final TextView question_3 = securityQuestionDialog.findViewById(R.id.question_3);
        final TextView question_4 = securityQuestionDialog.findViewById(R.id.question_4);
        final TextView question_5 = securityQuestionDialog.findViewById(R.id.question_5);
        final EditText answer_1 = securityQuestionDialog.findViewById(R.id.answer_1);
        final EditText answer_2 = securityQuestionDialog.findViewById(R.id.answer_2);
        final TextView answer_3 = securityQuestionDialog.findViewById(R.id.answer_3);
        final EditText answer_4 = securityQuestionDialog.findViewById(R.id.answer_4);
        final EditText answer_5 = securityQuestionDialog.findViewById(R.id.answer_5);
        Button ok_btn = securityQuestionDialog.findViewById(R.id.ok_btn);
        CardView card_changepin = securityQuestionDialog.findViewById(R.id.card_changepin);
        final RadioButton lapu_pin = securityQuestionDialog.findViewById(R.id.lapu_pin);
        final RadioButton am_pin = securityQuestionDialog.findViewById(R.id.am_pin);
        final RadioButton dthLapu_pin = securityQuestionDialog.findViewById(R.id.DTHLapu_pin);
        Button btn_close_dialog = securityQuestionDialog.findViewById(R.id.btn_close_dialog);

        CardView card_1 = securityQuestionDialog.findViewById(R.id.card_1);
        CardView card_2 = securityQuestionDialog.findViewById(R.id.card_2);
        CardView card_3 = securityQuestionDialog.findViewById(R.id.card_3);
        CardView card_4 = securityQuestionDialog.findViewById(R.id.card_4);
        CardView card_5 = securityQuestionDialog.findViewById(R.id.card_5);
        final List<CardView> lst_CardView = new ArrayList<>();
        lst_CardView.add(card_1);
        lst_CardView.add(card_2);
        lst_CardView.add(card_3);
        lst_CardView.add(card_4);
        lst_CardView.add(card_5);

        btn_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                securityQuestionDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        card_changepin.setVisibility(View.VISIBLE);
        try {
            // Labels are set only when the split has at least five non-empty entries. A shorter
            // list such as "A,B,C" throws ArrayIndexOutOfBoundsException, which is logged, and the
            // labels keep their layout text.
            if(securityQuestions[0] != null && securityQuestions[0].length() > 0 && securityQuestions[1] != null && securityQuestions[1].length() > 0
                    && securityQuestions[2] != null && securityQuestions[2].length() > 0 && securityQuestions[3] != null && securityQuestions[3].length() > 0
                    && securityQuestions[4] != null && securityQuestions[4].length() > 0) {
                question_1.setText(securityQuestions[0]);
                question_2.setText(securityQuestions[1]);
                question_3.setText(securityQuestions[2]);
                question_4.setText(securityQuestions[3]);
                question_5.setText(securityQuestions[4]);
            }
        } catch(Exception ex) {
            Log.e("Main s-question", String.valueOf(ex.getLocalizedMessage()));
        }
        // answer_2 uses the "vn" warning length of 4; the others warn at 10. answer_3 is the date
        // field filled by the picker, not typed.
        addMaxLengthWatcher(answer_1,"ans");
        addMaxLengthWatcher(answer_2,"vn");
        addMaxLengthWatcher(answer_4,"ans");
        addMaxLengthWatcher(answer_5,"ans");

        showDatePicker(answer_3);
        // Save mode changes the title, note, button text and hides the pin-type card and forgot
        // link; the listeners below check the same flag.
        if(changePin) {
            txt_security_title.setText(R.string.security_question);

            security_note.setText(getResources().getString(R.string.note_security));
            forgot_answer.setVisibility(View.INVISIBLE);
            card_changepin.setVisibility(View.GONE);
            ok_btn.setText(R.string.save);
        }

        forgot_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                forgot_answer.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                // A blocked account gets the distributor-code popup; otherwise the OTP recovery
                // starts.
                if((prefs.getString("accountBlocked","")).length() > 0 && prefs.getString("accountBlocked","").equals("accountBlocked")) {
                    showBlockedPopup("Account Blocked","Your account has been blocked due to exceeding maximum limit of password reset. Please enter valid distributor code.");
                } else {
                    try {
                        startForgotPinFlow();
                    } catch (Exception e) {
                        Log.e("Exception13", String.valueOf(e.getLocalizedMessage()));
                    }
                }
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(changePin) {
                    if(checkAllAnswersFilled(answer_1, answer_2, answer_3, answer_4, answer_5)) {
                        // Saves all five answers joined by commas, with the date in dd-MM-yyyy
                        // form as the third. The same contact and network checks as the request
                        // paths apply before posting.
                        securityAnswers = answer_1.getText().toString() + "," + answer_2.getText().toString() + "," +
                                answer_3.getText().toString() + "," + answer_4.getText().toString() + "," +
                                answer_5.getText().toString();
                        try {
                            LoginEntity login_db = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
                            String number = decryptField(login_db.getDist_contact());
                            if(number != null && number.length() > 0) {
                                if(AppHelper.isNetworkAvailable(ChangeWPinActivity.this)) {
                                    postSecurityAnswers();
                                } else {
                                    AppHelper.showPrimarySnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                                }
                            }
                        } catch(Exception e) {
                            Log.e("retailerNumber null", String.valueOf(e.getLocalizedMessage()));
                        }
                    }
                } else {
                    if((prefs.getString("accountBlocked","")).length() > 0 && prefs.getString("accountBlocked","").equals("accountBlocked")) {
                        showBlockedPopup("Account Blocked","Your account has been blocked due to exceeding maximum limit of password reset. Please enter valid distributor code.");
                    } else {
                        // pinType is cleared so a failed validation or missing radio choice leaves
                        // no type selected.
                        pinType = "";
                        if(validateTwoAnswers(answer_1, answer_2, answer_3, answer_4, answer_5)) {
                            // This local string hides the field of the same name. Blank answers
                            // become "0", so answers "x", "", "", "y", "" are sent as "x,0,0,y,0".
                            String securityAnswers = readEditText(answer_1) + "," + readEditText(answer_2) + ","
                                    + readTextView(answer_3)+ "," + readEditText(answer_4) + ","
                                    + readEditText(answer_5);
                            if (lapu_pin.isChecked()) {
                                amPinEnabled = false;
                                dthLapuPinEnabled = false;
                                pinType = "LAPU";
                                sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                pinTipView.setText(getResources().getString(R.string.six_digits));
                                lapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_red));
                                lapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                                amActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                                amActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                                dthLapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                                dthLapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));

                                // The answer fields are cleared after the string is built, so a
                                // retry starts empty.
                                if (answer_1 != null)
                                    answer_1.setText("");
                                if (answer_2 != null)
                                    answer_2.setText("");
                                if (answer_3 != null)
                                    answer_3.setText("");
                                if (answer_4 != null)
                                    answer_4.setText("");
                                if (answer_5 != null)
                                    answer_5.setText("");

                                try {
                                    // A block set while the dialog was open is re-checked here,
                                    // and the OTP dialog is shown instead of sending answers.
                                    if ((prefs.getString("accountBlocked", "")).length() > 0 && prefs.getString("accountBlocked", "").equals("accountBlocked")) {
                                        showForgotPinDialog(false);
                                    } else {
                                        submitVerification("VERIFYANS", securityAnswers);
                                    }
                                } catch (Exception e) {
                                    Log.e("Exception14", String.valueOf(e.getLocalizedMessage()));
                                }
                            } else if (am_pin.isChecked()) {
                                lapuPinEnabled = false;
                                dthLapuPinEnabled = false;
                                pinType = "AM";
                                sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                pinTipView.setText(getResources().getString(R.string.am_pin_tip_1));
                                lapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                                lapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                                amActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_red));
                                amActionView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                                dthLapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                                dthLapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));


                                try {
                                    if ((prefs.getString("accountBlocked", "")).length() > 0 && prefs.getString("accountBlocked", "").equals("accountBlocked")) {
                                        showForgotPinDialog(false);
                                    } else {
                                        submitVerification("VERIFYANS", securityAnswers);
                                    }
                                } catch (Exception e) {
                                    Log.e("Exception15", String.valueOf(e.getLocalizedMessage()));
                                }
                            } else if (dthLapu_pin.isChecked()) {
                                lapuPinEnabled = false;
                                amPinEnabled = false;
                                pinType = "DTHLAPU";
                                sndPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                newPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                confirmPinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                pinTipView.setText(getResources().getString(R.string.am_pin_tip_1));
                                dthLapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_red));
                                dthLapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                                lapuActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                                lapuActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                                amActionView.setBackground(ContextCompat.getDrawable(activity, R.drawable.wpin_btn_grey));
                                amActionView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));

                                if (answer_1 != null)
                                    answer_1.setText("");
                                if (answer_2 != null)
                                    answer_2.setText("");
                                if (answer_3 != null)
                                    answer_3.setText("");
                                if (answer_4 != null)
                                    answer_4.setText("");
                                if (answer_5 != null)
                                    answer_5.setText("");


                                try {
                                    if ((prefs.getString("accountBlocked", "")).length() > 0 && prefs.getString("accountBlocked", "").equals("accountBlocked")) {
                                        showForgotPinDialog(false);
                                    } else {
                                        submitVerification("VERIFYANS", securityAnswers);
                                    }
                                } catch (Exception e) {
                                    Log.e("Exception14", String.valueOf(e.getLocalizedMessage()));
                                }
                            } else {
                                AppHelper.showShortLowerToast(getBaseContext(), "kindly select which pin wants to be reset");
                            }
                        }
                    }
                }
            }
        });

        // The date field hides the keyboard and opens the picker built by showDatePicker.
        answer_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View myDOB) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null)
                    imm.hideSoftInputFromWindow(answer_3.getWindowToken(), 0);
                datePickerDialog.show();
            }
        });

        securityQuestionDialog.show();
        // An already-blocked account gets the OTP dialog on top of the questions immediately.
        if((prefs.getString("accountBlocked","")).length() > 0 && prefs.getString("accountBlocked","").equals("accountBlocked")) {
            showForgotPinDialog(false);
        }
    }

    /**
     * Only warns and does not limit input. After each change, if the length is exactly 10 (or 4
     * for "vn"), an error is shown and cleared 2000 ms later on a Handler. Typing past the limit
     * shows nothing more.
     */
    private void addMaxLengthWatcher(final EditText editText,final String type) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if(!type.equals("vn")) {
                    if(editText.length() == 10) {
                        editText.setError("maximum length reached");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                editText.setError(null);
                            }
                        }, 2000);
                    }
                } else {
                    if(editText.length() == 4) {
                        editText.setError("maximum length reached");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                editText.setError(null);
                            }
                        }, 2000);
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
    }

    /**
     * Returns true when any two of the five answers are non-empty, tested pair by pair. All empty
     * gives one toast. Exactly one filled, for example only ans3, reaches the last branch and
     * gives the other toast. Lengths are not trimmed, so a space counts as an answer here.
     */
    private boolean validateTwoAnswers(EditText ans1, EditText ans2, TextView ans3, EditText ans4, EditText ans5) {
        if(ans1 != null && ans1.length() == 0 && ans2 != null && ans2.length() == 0 && ans3 != null && ans3.length() == 0 && ans4 != null
                && ans4.length() == 0 && ans5 != null && ans5.length() == 0 ) {
            AppHelper.showShortLowerToast(this, "kindly fill minimum two answers");
        } else if((ans1 != null && ans1.length() > 0) && (ans2 != null && ans2.length() > 0)) {
            return true;
        } else if((ans1 != null && ans1.length() > 0) && (ans3 != null && ans3.length() > 0)) {
            return true;
        } else if((ans1 != null && ans1.length() > 0) && (ans4 != null && ans4.length() > 0)) {
            return true;
        } else if((ans1 != null && ans1.length() > 0) && (ans5 != null && ans5.length() > 0)) {
            return true;
        } else if((ans2 != null && ans2.length() > 0) && (ans3 != null && ans3.length() > 0)) {
            return true;
        } else if((ans2 != null && ans2.length() > 0) && (ans4 != null && ans4.length() > 0)) {
            return true;
        } else if((ans2 != null && ans2.length() > 0) && (ans5 != null && ans5.length() > 0)) {
            return true;
        } else if((ans3 != null && ans3.length() > 0) && (ans4 != null && ans4.length() > 0)) {
            return true;
        } else if((ans3 != null && ans3.length() > 0) && (ans5 != null && ans5.length() > 0)) {
            return true;
        } else if((ans4 != null && ans4.length() > 0) && (ans5 != null && ans5.length() > 0)) {
            return true;
        } else if(((ans1 != null && ans1.length() == 0) || (ans2 != null && ans2.length() == 0)) || ((ans3 != null && ans3.length() == 0) || (ans4 != null
                && ans4.length() == 0)) || (ans5 != null && ans5.length() == 0)) {
            AppHelper.showShortLowerToast(getApplicationContext(), "kindly fill atleast two answers...");
        }
        return false;
    }

    /**
     * Null views are skipped. Any present but empty field gives the toast and false, so all five
     * must hold text in save mode.
     */
    private boolean checkAllAnswersFilled(EditText answer_1, EditText answer_2, TextView answer_3, EditText answer_4, EditText answer_5) {
        if((answer_1 != null && answer_1.length() == 0) || (answer_2 != null && answer_2.length() == 0) || (answer_3 != null && answer_3.length() == 0)
                || (answer_4 != null && answer_4.length() == 0) || (answer_5 != null && answer_5.length() == 0)) {
            AppHelper.showShortLowerToast(this, "kindly fill all the answers");
            return false;
        }
        return true;
    }

    /**
     * Returns "0" for a null, empty or whitespace-only field, otherwise the untrimmed text.
     */
    private String readEditText(EditText view) {
        if(view != null && !view.getText().toString().isEmpty() && (view.getText().toString().trim()).length() > 0) {
            return view.getText().toString();
        }
        return "0";
    }

    /**
     * Same rule as readEditText, for the date TextView.
     */
    private String readTextView(TextView view) {
        if(view != null && !view.getText().toString().isEmpty() && (view.getText().toString().trim()).length() > 0) {
            return view.getText().toString();
        }
        return "0";
    }

    // builds the date picker that writes the chosen date into dateView
    private void showDatePicker(final TextView dateView) {
        // The picker opens on today's date; the chosen date is written with dateFormat (dd-MM-yyyy
        // in the default locale).
        Calendar today    = Calendar.getInstance();
        final Calendar selection = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(ChangeWPinActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker uDate, int year, int month, int day) {
                selection.set(year, month, day);
                dateView.setText(dateFormat.format(selection.getTime()));
            }
        }
                , today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A non-cancellable message dialog; OK dismisses it and, when finishActivity is true, also
     * closes the screen.
     */
    private void showFinalSubmitDialog(String title, String msg, final boolean finishActivity) {
        final View inflate = View.inflate(this, R.layout.item_final_submit_dialog, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setView(inflate);
        aBuilder.setCancelable(false);
        final AlertDialog dialog = aBuilder.create();

        final TextView txtTitle = inflate.findViewById(R.id.txtTitle);
        final TextView txtContent = inflate.findViewById(R.id.txtContent);
        final ImageView imgSmile = inflate.findViewById(R.id.imgSmile);
        final Button btnOk = inflate.findViewById(R.id.btnOk);
        txtTitle.setText(title);
        txtContent.setText(msg);
        btnOk.setText(getResources().getString(R.string.ok));
        imgSmile.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finishActivity)
                    finish();
            }
        });
        dialog.show();
    }

    // tells the user that a wpin change is not allowed for the given pin types
    private void showResetNotAllowedDialog(String pinNames) {
        // Reuses the final-submit layout, with the smile image hidden and a sad image on the close
        // icon.
        final View inflate = View.inflate(this, R.layout.item_final_submit_dialog, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setView(inflate);
        aBuilder.setCancelable(false);
        final Dialog dialog = aBuilder.create();

        final TextView txtTitle = inflate.findViewById(R.id.txtTitle);
        final TextView txtContent = inflate.findViewById(R.id.txtContent);
        final ImageView imgClose = inflate.findViewById(R.id.imgClose);
        final ImageView imgSmile = inflate.findViewById(R.id.imgSmile);
        final Button btnOk = inflate.findViewById(R.id.btnOk);
        txtTitle.setText(R.string.sorry);
        txtContent.setText("Valid security answers received from reset wpin for " + pinNames
                + ". You do not allow to another change wpin request.");
        btnOk.setText(R.string.ok);
        imgSmile.setVisibility(View.GONE);
        imgClose.setBackgroundResource(R.drawable.sad_back_white);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for a distributor code to unblock the account. Empty input and codes starting with "0"
     * are rejected with an inline error; otherwise, with a network, requestNewBlockedOtp runs. The
     * close icon dismisses the popup and finishes the activity.
     */
    public void showBlockedPopup(String title,String msg) {
        final View inflate = View.inflate(this, R.layout.new_login_popup_blocked, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setView(inflate);
        aBuilder.setCancelable(false);
        final AlertDialog dialogBlockedPopup = aBuilder.create();

        final TextView txtMsg = inflate.findViewById(R.id.login_txt_msg);
        final TextView txtTitle = inflate.findViewById(R.id.txtTitle);
        final TextInputLayout txtInputLayout = inflate.findViewById(R.id.txtInputLayout);
        final EditText edtDistNumber = inflate.findViewById(R.id.edtDistNumber);
        edtDistNumber.setHint("enter distributor code");
        final Button btnAllow = inflate.findViewById(R.id.btnAllow);
        txtTitle.setText(title);
        txtMsg.setText(msg);
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the distributor code must not be empty
                if (edtDistNumber.getText().length() > 0) {
                    // and must not start with 0
                    if (!edtDistNumber.getText().toString().startsWith("0")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(txtInputLayout.getWindowToken(), 0);
                        txtInputLayout.setError("");
                        // check internet connection
                        if (AppHelper.isNetworkAvailable(ChangeWPinActivity.this)) {
                            requestNewBlockedOtp(edtDistNumber.getText().toString(),dialogBlockedPopup);
                        } else {
                            AppHelper.showShortLowerToast(ChangeWPinActivity.this, "No Connection.");
                        }
                    } else {
                        txtInputLayout.setError(getResources().getString(R.string.errInvalidDistCode));
                    }
                } else {
                    txtInputLayout.setError(getResources().getString(R.string.errMsgEntrDistCode));
                }
            }
        });

        ImageView imgClose = inflate.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBlockedPopup.dismiss();
                finish();
            }
        });

        dialogBlockedPopup.show();
    }

    /**
     * Unlike the session requests, "<code>,<millis>" is encrypted with the Android ID and wrapped
     * with the Android ID rather than the session keys, and the reply is decrypted with the
     * Android ID. Success resets the wrong-answer count, unblocks both keys, clears the stored
     * answer and shows a dialog that finishes the activity.
     */
    private void requestNewBlockedOtp(final String distCode,final AlertDialog dialog) {
        String encreptPin = "";
        progressHelper.show();
        progressHelper.setMessage("Loading...");
        progressHelper.disableCancel();
        try {
            String loginTimeStamp = distCode.concat("," + String.valueOf(System.currentTimeMillis()));
            encreptPin = Base64.encodeToString(AesCrypto.encrypt(loginTimeStamp, AppHelper.getAndroidId(this)), Base64.DEFAULT);
            encreptPin = AppHelper.buildRequestJson(AppHelper.getAndroidId(this), encreptPin);
        } catch (Exception extra) {
            Log.e("async_login_reg", String.valueOf(extra.getLocalizedMessage()));
            if (extra.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(this, "newBlockedOtpPwd" + "  Request", extra.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(this, "newBlockedOtpPwd" + "  Request", "null");
            }
        }
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, encreptPin);

        /*
         * Post the entered distributor code to unblock the account
         * */
        final Call<ResponseBody> reqBlocked = apiService.newBlockedOtpPwd(body);
        // This callback is built with the call only, so onFailure is overridden here to dismiss
        // the loading dialog.
        reqBlocked.enqueue(new RetryingCallback<ResponseBody>(reqBlocked) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean result = false;
                // result_obj starts as an empty SFAResult, not null, so the failure branch below
                // reads its message even when no reply was parsed.
                SFAResult result_obj = new SFAResult();

                try {
                    if (response.isSuccessful()) {
                        String responseDesc = response.body().string();
                        if (responseDesc != null && !responseDesc.equals("")) {
                            if (responseDesc.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(ChangeWPinActivity.this, getResources().getString(R.string.sec_alert), getResources().getString(R.string.sec_alert_response));
                            } else {
                                ObjectMapper mapper = new ObjectMapper();
                                result_obj = mapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseDesc.getBytes()), AppHelper.getAndroidId(ChangeWPinActivity.this)), SFAResult.class);

                                if (result_obj != null && result_obj.getResult().intValue() == 0) {
                                    result = true;
                                }
                            }
                        }
                    }
                } catch (Exception extra) {
                    Log.e("async_login_reg", String.valueOf(extra.getLocalizedMessage()));
                    if (extra.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "newBlockedOtpPwd" + "  Response", extra.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(ChangeWPinActivity.this, "newBlockedOtpPwd" + "  Response", "null");
                    }
                }
                progressHelper.dismiss();
                // On failure a non-empty server message is decrypted with decryptResult and shown
                // as a toast; without one, the unreachable-server dialog is shown.
                if (!result) {
                    if (result_obj != null && result_obj.getMessage() != null && result_obj.getMessage().length() > 0) {
                        // handle result from server
                        String decrypt_msg = decryptResult(result_obj.getMessage(), result_obj.getMsisdn());
                        AppHelper.showShortLowerToast(ChangeWPinActivity.this, decrypt_msg);

                    } else {
                        // server does not respond
                        showErrorDialog(ChangeWPinActivity.this, "Alert", "Unable to reach the server,Kindly check your internet connection and try again...");
                    }
                } else {
                    dialog.dismiss();

                    // Success clears the local block state so later dialogs treat the account as
                    // unblocked and require new security answers.
                    prefsEditor.putInt(wrongAnsCountKey, 0);
                    prefsEditor.commit();
                    prefsEditor.putString("accountBlocked", "enabled");
                    prefsEditor.commit();
                    prefsEditor.putString(otpBlockedKey, "enabled");
                    prefsEditor.commit();
                    MyApplication.getInstance().getDatabase().getConfigDao().updateSecurityAnswer("");

                    showFinalSubmitDialog("Info", getString(R.string.success_msg_wpin_block), true);
                }
            }
        });

    }

    /**
     * Static so it only needs a Context. Its close icon dismisses the dialog and leaves the
     * activity open.
     */
    private static void showErrorDialog(Context context, String title, String msg) {
        final View inflate = View.inflate(context, R.layout.item_error_camping_msg, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
        aBuilder.setView(inflate);
        aBuilder.setCancelable(false);
        final AlertDialog dialog = aBuilder.create();

        final TextView txtTitle = inflate.findViewById(R.id.txtTitle);
        final TextView txtContent = inflate.findViewById(R.id.txtContent);
        final ImageView imgClose = inflate.findViewById(R.id.imgClose);
        txtTitle.setText(title);
        txtContent.setText(msg);
        imgClose.setBackgroundResource(R.drawable.cancel_icon);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
