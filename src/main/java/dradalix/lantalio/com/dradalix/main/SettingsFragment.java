/*
 * Shows a settings screen whose header switches between a title and a search field, and whose rows
 * start the PIN change activity, copy the app database to external files, or open a
 * blocked-account dialog. The PIN rows read the otpBlocked preference: an empty or "enabled" value
 * starts ChangeWPinActivity, and any other value opens the dialog. That dialog checks a number,
 * encrypts it with a timestamp under the Android ID, posts it through Retrofit, and decrypts the
 * JSON reply into an SFAResult. A zero result resets the wrong-answer counter, sets both block
 * flags to "enabled" and clears the stored security answer. onAttach must run first, since every
 * later step uses mainActivity.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantalio.airtel.sfa.model.SFAResult;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetryingCallback;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach; the fragment assumes its host is a MainActivity and uses it as context,
     * callback and dialog owner.
     */
    private MainActivity mainActivity;
    private LinearLayout actionLayout;
    private ImageView searchIcon;
    private TextView titleView;
    /**
     * The same object as mainActivity, seen through BooleanCallback; the action area reports back
     * through it.
     */
    private BooleanCallback navigator;
    private ImageView crossIcon;
    private EditText searchEdit;
    private Button reportButton;
    /**
     * One loading dialog shared by every blocked-OTP request; it is shown before the call and
     * dismissed on both failure and response.
     */
    private LoadingDialog loadingDialog;
    private RestApiUrlService apiService;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * SharedPreferences keys; the success path writes both, and the PIN rows read otpBlockedKey to
     * decide between the PIN screen and the blocked popup.
     */
    private String wrongAnswerCountKey = "wrongAnsCount", otpBlockedKey = "otpBlocked";
    private LinearLayout changePinLayout;
    private LinearLayout resetPinLayout;

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Depends on mainActivity already being set, which holds because onAttach runs before
        // onCreateView in the fragment lifecycle.
        prefs = mainActivity.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        loadingDialog = new LoadingDialog(getActivity());
        // Built once per view creation; submitBlockedOtp uses it for the newBlockedOtpPwd call.
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);
        titleView = view.findViewById(R.id.txtTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.settings));
        searchEdit = view.findViewById(R.id.edtSearch);
        actionLayout = view.findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);
        searchIcon = view.findViewById(R.id.imgSearch);
        // The search icon starts hidden, so the search toggle in onClick can't be reached until
        // something makes it visible.
        searchIcon.setVisibility(View.GONE);
        crossIcon = view.findViewById(R.id.imgCross);
        reportButton = view.findViewById(R.id.btnSndReport);
        changePinLayout = view.findViewById(R.id.llyChangePin);
        resetPinLayout = view.findViewById(R.id.llyResetPin);
        // All six views share this fragment's onClick, which tells them apart by reference.
        actionLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        crossIcon.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        changePinLayout.setOnClickListener(this);
        resetPinLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) context;
        navigator = mainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
    /**
     * Opens a non-cancelable dialog that can be closed only through its close icon or by a
     * successful submission in submitBlockedOtp.
     */
    public void showBlockedPopup(String title, String content) {
        View promptsView = View.inflate(mainActivity, R.layout.new_login_popup_blocked, null);

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mainActivity);
        builder.setView(promptsView);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        TextView TxtMsg = promptsView.findViewById(R.id.login_txt_msg);
        TextView titleTxt = promptsView.findViewById(R.id.txtTitle);
        final TextInputLayout errorTxtLayout = promptsView.findViewById(R.id.txtInputLayout);
        final EditText mobileNumber = promptsView.findViewById(R.id.edtDistNumber);
        Button allowButton = promptsView.findViewById(R.id.btnAllow);

        titleTxt.setText(title);
        TxtMsg.setText(content);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows the "enter code" error; input starting with "0" shows the
                // "invalid code" error; only other input goes on to the network check and the
                // request.
                if (mobileNumber.getText().length() > 0) {
                    if (!mobileNumber.getText().toString().startsWith("0")) {
                        InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(errorTxtLayout.getWindowToken(), 0);
                        // Clears any earlier validation error before the request starts.
                        errorTxtLayout.setError("");
                        if (AppHelper.isNetworkAvailable(mainActivity)) {

                            // The dialog is passed along so that only a successful reply closes
                            // it; failures leave it open for another try.
                            submitBlockedOtp(mobileNumber.getText().toString(), dialog);

                        } else {
                            AppHelper.showShortLowerToast(mainActivity, "No Connection.");

                        }
                    } else {
                        errorTxtLayout.setError(getResources().getString(R.string.errInvalidDistCode));
                    }
                } else {
                    errorTxtLayout.setError(getResources().getString(R.string.errMsgEntrDistCode));
                }
            }
        });
        ImageView imgError = promptsView.findViewById(R.id.imgClose);
        imgError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Sends the number to newBlockedOtpPwd and handles the encrypted reply; the Android ID is the
     * AES key both ways.
     */
    private void submitBlockedOtp(final String mobNumber, final androidx.appcompat.app.AlertDialog dialog) {
        String postBody = "";
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();
        try {
            String time = String.valueOf(System.currentTimeMillis());
            // The plaintext is the number, a comma, then the current epoch milliseconds; for input
            // "712345678" it reads "712345678," followed by the milliseconds.
            final String postData = mobNumber + "," + time;
            String encryptedRepData = Base64.encodeToString(AesCrypto.encrypt(postData,
                    AppHelper.getAndroidId(mainActivity)), Base64.DEFAULT);

            // If encryption or JSON building throws, postBody keeps its empty value and the
            // request is still sent with that body.
            postBody = AppHelper.buildRequestJson(AppHelper.getAndroidId(mainActivity), encryptedRepData);
        } catch (Exception ex) {
            Log.e("acc_blocked", String.valueOf(ex.getLocalizedMessage()));
        }
        RequestBody body =
                RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, postBody);
        Call<ResponseBody> result = apiService.newBlockedOtpPwd(body);
        result.enqueue(new RetryingCallback<ResponseBody>(result) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures only remove the loading dialog; no message is shown and the
                // blocked dialog stays open.
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ObjectMapper objectMapper = new ObjectMapper();
                SFAResult sfaResult = null;
                boolean retVal = false;
                try {
                    if (response.isSuccessful()) {
                        String repString = response.body().string();
                        if (repString != null && !repString.equals("")) {
                            // A plain-text "Bad Request" body is checked before decryption and
                            // shows a security alert instead of being decoded.
                            if (repString.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(mainActivity, mainActivity.getResources().getString(R.string.sec_alert), mainActivity.getResources().getString(R.string.sec_alert_response));
                                retVal = false;
                            } else {
                                String decryptedData = AesCrypto.decrypt(
                                        org.apache.commons.codec.binary.Base64.decodeBase64
                                                (repString.getBytes()), AppHelper.getAndroidId(mainActivity));
                                sfaResult = objectMapper.readValue(decryptedData, SFAResult.class);
                                // Success means a parsed SFAResult whose result field is exactly
                                // 0; every other path leaves retVal false.
                                retVal = sfaResult != null && sfaResult.getResult() == 0;
                            }
                        } else retVal = false;
                    } else retVal = false;
                } catch (Exception e) {
                    retVal = false;
                    Log.e("async_login_reg", String.valueOf(e.getLocalizedMessage()));
                    if (e.getLocalizedMessage() != null) {

                        AppHelper.uploadErrorDetails(mainActivity, "newBlockedOtpPwd".concat("  Settings"), e.getLocalizedMessage());

                    } else {
                        AppHelper.uploadErrorDetails(mainActivity, "newBlockedOtpPwd".concat("  Settings"), "null");

                    }
                }
                loadingDialog.dismiss();
                if (retVal) {
                    dialog.dismiss();
                    // Each write is committed at once, so the counter and both flags are on disk
                    // before the PIN rows read otpBlocked again.
                    prefsEditor.putInt(wrongAnswerCountKey, 0);
                    prefsEditor.commit();
                    prefsEditor.putString("accountBlocked", "enabled");
                    prefsEditor.commit();
                    prefsEditor.putString(otpBlockedKey, "enabled");
                    prefsEditor.commit();
                    // Clears the stored security answer in the config table.
                    MyApplication.getInstance().getDatabase().getConfigDao().updateSecurityAnswer("");
                    showErrorDialog(mainActivity, "Info", mainActivity.getString(R.string.success_msg_wpin_block));
                } else {
                    // On failure with a non-empty server message, the message is decrypted and
                    // shown as a toast, and the method returns without the generic alert.
                    if (sfaResult != null && sfaResult.getMessage() != null && sfaResult.getMessage().length() > 0) {
                        String msg = decryptResult(sfaResult.getMessage(), sfaResult.getMsisdn());

                        AppHelper.showShortLowerToast(mainActivity, msg);
                        return;
                    }
                    showErrorDialog(mainActivity, "Alert", "Unable to reach the server,Kindly check your internet connection and try again...");
                }
            }
        });
    }

    /**
     * The key is the first 8 characters of the session key followed by the first 8 of fnum; with
     * session key "ABCDEFGHIJ" and fnum "1234567890" it is "ABCDEFGH12345678". A shorter value, a
     * missing session key or a failed decryption is caught, and the empty string is returned.
     */
    private String decryptResult(String encryptedOtp, String fnum) {
        String decryptedString = "";
        try {
            decryptedString = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(encryptedOtp.getBytes()), AppHelper.getInstance().getSessionKey().substring(0, 8).concat(fnum.substring(0, 8)));
        } catch (Exception e) {
            Log.e("result_decrypt", String.valueOf(e.getLocalizedMessage()));
        }
        return decryptedString;
    }
    /**
     * Builds a non-cancelable message dialog that closes only through its close icon.
     */
    private void showErrorDialog(Context context, String heading, String content) {
        View promptsView = View.inflate(context, R.layout.item_error_camping_msg, null);

        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);

        final androidx.appcompat.app.AlertDialog dialog = alertDialogBuilder.create();

        TextView txtTitle = promptsView.findViewById(R.id.txtTitle);
        TextView txtContent = promptsView.findViewById(R.id.txtContent);
        ImageView imgClose = promptsView.findViewById(R.id.imgClose);

        txtTitle.setText(heading);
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

    @Override
    public void onClick(View v) {
        Intent i;
        if (v == actionLayout) {
            // The action area reports true to the host activity through BooleanCallback.
            navigator.onResult(true);
        }
        else if (v == searchIcon) {
            // The search icon and the cross icon swap the header between the title with action
            // area and the search field with cross icon.
            actionLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            crossIcon.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);

        }
        else if (v == crossIcon) {
            crossIcon.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);

        }
       else if (v == reportButton) {
            // Copies the app database to app-specific external storage
            try {
                // getExternalFilesDir can return null when external storage is unavailable; the
                // canWrite call then throws, and the catch below logs it.
                File sd = mainActivity.getExternalFilesDir(null);
                File data = Environment.getDataDirectory();
                if (sd.canWrite()) {
                    // Resolved against Environment.getDataDirectory(), so the source is the app's
                    // database file under the system data directory.
                    String currentDBPath = "//data//dradalix.lantalio.com.dradalix/databases//DradaLix.db";
                    String backupDBPath = "DradaLix.db";
                    File currentDB = new File(data, currentDBPath);
                    File backupDB = new File(sd, backupDBPath);

                    if (currentDB.exists()) {
                        copyFile(currentDB, backupDB);
                    }
                    // The toast shows whenever the target directory is writable, even when the
                    // source database did not exist and nothing was copied.
                    AppHelper.showShortLowerToast(mainActivity, "DB created");
                }
            } catch (Exception e) {

                Log.e("TAG", String.valueOf(e.getLocalizedMessage()));

            }

        }
        else if (v == changePinLayout) {
            String otpBlocked = prefs.getString(otpBlockedKey, "");
            // An empty value, meaning never set, or "enabled" lets the user through; any other
            // stored value opens the blocked popup instead.
            if (otpBlocked.equalsIgnoreCase("") || otpBlocked.equalsIgnoreCase("enabled")) {
                // The change-PIN row sets the session flag to false before starting
                // ChangeWPinActivity, while the reset-PIN row below sets it to true; this is the
                // only difference between the two launches.
                AppHelper.getInstance().setSessionActive(false);
                i = new Intent(mainActivity, ChangeWPinActivity.class);
                startActivity(i);
            }
            else {
                showBlockedPopup(getString(R.string.acc_blocked), getString(R.string.acc_blocked_content));
            }
        }
        else if (v == resetPinLayout) {
            String otp_wrongpwd_blocked = prefs.getString(otpBlockedKey, "");
            if (otp_wrongpwd_blocked.equalsIgnoreCase("") || otp_wrongpwd_blocked.equalsIgnoreCase("enabled")) {
                AppHelper.getInstance().setSessionActive(true);
                i = new Intent(mainActivity, ChangeWPinActivity.class);
                startActivity(i);
            }
            else
                showBlockedPopup(getString(R.string.acc_blocked), getString(R.string.acc_blocked_content));
        }
    }
    /**
     * Copies src to dst in 1024-byte chunks, replacing any existing dst. Open, read and write
     * errors reach the caller, while errors from closing are only logged.
     */
    private static void copyFile(File src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 only at end of file; each pass writes exactly the len bytes read, so
            // a short final chunk is not padded.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Flush and then close both streams.
            out.flush();
            out.close();
            in.close();
        }
        finally {
            // Runs on every path, so a stream opened before an exception is still closed; closing
            // again after the normal close has no effect on these file streams.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                Log.e("inputstreamclose", String.valueOf(ex.getLocalizedMessage()));
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
                Log.e("outputstreamclose", String.valueOf(ex.getLocalizedMessage()));
            }
        }



    }
}
