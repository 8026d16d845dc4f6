/*
 * Holds the app's session state in one lazily created instance and offers static helpers for
 * dialogs, toasts, snackbars, device details and error reporting. Session setup runs in order: the
 * session key is stored with setSessionKey, then generateStrongKey combines it with the padded
 * Android ID to form the encryption key. uploadErrorDetails reads both keys from the shared
 * instance, encrypts a timestamped error line, wraps it with buildRequestJson and posts it
 * asynchronously through the Retrofit service. The dialog helpers share the login_popup layout,
 * and the toast helpers share the toast layout.
 */
package dradalix.lantalio.com.dradalix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.main.LoginActivity;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppHelper {

    /**
     * Single shared instance, created on the first getInstance call; every session getter and
     * setter below reads and writes this object.
     */
    private static AppHelper appHelper;
    /**
     * Null until setSessionKey is called; generateStrongKey needs it to be at least 8 characters,
     * and uploadErrorDetails sends it alongside each report.
     */
    private String SessionKey = null;
    /**
     * Null until generateStrongKey succeeds; uploadErrorDetails passes it to AesCrypto.encrypt as
     * the key.
     */
    private String EncryptionKey = null;
    private String status = "0";
    private boolean sessionActive = false;
    private String AuthToken = "";
    private String UserName = "";
    private String deviceName = "";
    private String AppVersion = "";
    private String ftd = "";
    private String mtd = "";
    private String lmtd = "";
    private String growth = "";

    private AppHelper() {}

    public void setSessionKey(String sessionKey) {
        SessionKey = sessionKey;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public String getSessionKey() {
        return SessionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        EncryptionKey = encryptionKey;
    }

    public String getEncryptionKey() {
        return EncryptionKey;
    }

    public void setAuthToken(String authToken) {
        AuthToken = authToken;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public String getAuthToken() {
        return AuthToken;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setFtd(String ftd) {
        this.ftd = ftd;
    }

    public String getFtd() {
        return ftd;
    }

    public void setMtd(String mtd) {
        this.mtd = mtd;
    }

    public String getMtd() {
        return mtd;
    }

    public void setLmtd(String lmtd) {
        this.lmtd = lmtd;
    }

    public String getLmtd() {
        return lmtd;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public String getGrowth() {
        return growth;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so a value
     * set from any screen is seen by every other caller.
     */
    public static AppHelper getInstance() {
        return null == appHelper ? (appHelper = new AppHelper()) : appHelper;
    }

    // returns the Android ID truncated or zero-padded on the left to 16 characters
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String modifiedAndroid;
        // The ID must be non-null for these length checks. Example: "a1b2c3" has 6 characters, so
        // the first 10 zeros of the filler are prepended, giving "0000000000a1b2c3"; a
        // 20-character ID keeps only its first 16.
        if (androidId.length() > 16) {
            modifiedAndroid = androidId.substring(0, 16);
        } else if (androidId.length() < 16) {
            String dummyAndroid = "0000000000000000";
            modifiedAndroid = dummyAndroid.substring(0, 16 - androidId.length()) + androidId;
        } else {
            modifiedAndroid = androidId;
        }
        return modifiedAndroid;
    }

    // encryption key: first 8 chars of the session key followed by the first 8 chars of the Android ID
    public static void generateStrongKey(Activity activity){
        try {
            // Throws when the session key is null or shorter than 8 characters; the catch below
            // logs it and leaves the previous encryption key in place. The Android ID is always 16
            // characters here, so its substring cannot fail. Example: "ABCDEFGH12" and
            // "0000000000a1b2c3" give "ABCDEFGH00000000".
            String p1 = getInstance().getSessionKey().substring(0, 8);
            String p3 = getAndroidId(activity);
            p3 = p3.substring(0, 8);
            getInstance().setEncryptionKey(p1+p3);
        }catch (Exception e){
            Log.e("Genere_StrongKey",String.valueOf(e.getLocalizedMessage()));
        }

    }

    /**
     * Wraps the session key and an already encrypted payload as
     * {"sessionKey":…,"encryptedPayload":…}; returns null only when a JSONException is thrown.
     */
    public static String buildRequestJson(String sessionKey, String encryptionData) {
        String jsonBuilder = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sessionKey", sessionKey);
            jsonObject.put("encryptedPayload", encryptionData);
            jsonBuilder = jsonObject.toString();
        } catch (JSONException e) {
            if (e.getLocalizedMessage() != null)
                Log.e("DayCloseHelper", String.valueOf(e.getLocalizedMessage()));
        }
        return jsonBuilder;
    }


    /**
     * Sends an encrypted error report without waiting for it; the outcome only reaches the
     * callbacks, which just log it. generateStrongKey must have set the encryption key first.
     */
    public static void uploadErrorDetails(final Activity activity, String className, String errorMessage) {

        AppHelper appHelper = AppHelper.getInstance();
        RestApiUrlService api = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);
        String errMsg, cLass;
        String uploadJson = "";
        String currentDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
        // The plain text joins the message, the class name and the local timestamp with commas, in
        // that order.
        cLass = errorMessage + "," + className + "," + currentDateTime;

        try {
            byte[] encryptedBytes = AesCrypto.encrypt(cLass, getInstance().getEncryptionKey());
            // Base64.DEFAULT breaks its output into lines; JSONObject escapes those line breaks
            // when the request body is built.
            errMsg = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            uploadJson = buildRequestJson(appHelper.getSessionKey(), errMsg);
        } catch (Exception e) {
            Log.e("UploadException",String.valueOf(e.getLocalizedMessage()));
        }

        // If encryption throws, uploadJson is still the empty string rather than null, so a
        // request is still sent; only a null returned from buildRequestJson skips the call.
        if (uploadJson != null) {
            Call<ResponseBody> call = api.saveErrorDetails(RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, uploadJson));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        Log.e("res", "onResponse: " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("res", "onFailure: " + call);
                }
            });
        }
    }

    public static void showExitDialog(final Activity activity, String title, String dialogMsg, final Boolean finishactivity) {

        final Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.login_popup);
        // Calling setCancelable(false) after setCanceledOnTouchOutside(true) turns off both
        // back-press and outside-touch cancelling, so the close button is the only way to dismiss
        // the dialog.
        dialog.setCancelable(false);

        // login_popup must contain these three ids, or findViewById returns null and the setText
        // calls below throw.
        Button close = dialog.findViewById(R.id.login_btn_exit);
        TextView message = dialog.findViewById(R.id.login_txt_msg);
        TextView titel = dialog.findViewById(R.id.msg_titel);

        titel.setText(title);
        message.setText(dialogMsg);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishactivity is unboxed here, so it must not be null; when true, the calling
                // activity closes together with the dialog.
                if (finishactivity)
                    activity.finish();
            }
        });
        dialog.show();
    }

    public static void showShortLowerToast(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View messageView = inflater.inflate(R.layout.toast, null);
        TextView toastTextView = messageView.findViewById(R.id.toast_text);
        // Lowercases with the device's default locale before display; message must not be null.
        message = message.toLowerCase();
        toastTextView.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(messageView);
        toast.show();
    }

    public static void showLongLowerToast(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View messageView = inflater.inflate(R.layout.toast, null);
        TextView toastTextView = messageView.findViewById(R.id.toast_text);
        // Same steps as showShortLowerToast, but with LENGTH_LONG.
        message = message.toLowerCase();
        toastTextView.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(messageView);
        toast.show();
    }

    public static void showShortToast(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View messageView = inflater.inflate(R.layout.toast, null);
        TextView toastTextView = messageView.findViewById(R.id.toast_text);
        // Unlike the two methods above, this keeps the message's original case.
        toastTextView.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(messageView);
        toast.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static void showNetworkSettingsDialog(final Activity activity) {
        final Context context = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(context.getResources().getString(R.string.mobileSettingsContent))
                .setTitle(context
                        .getResources()
                        .getString(R.string.turnOnInternetConn))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.mobileSettings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Both branches open the system settings screen with request code 0;
                            // only when the caller is the login screen is the current activity
                            // also finished.
                            if (activity instanceof LoginActivity) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                activity.startActivityForResult(intent, 0);
                                activity.finish();
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                activity.startActivityForResult(intent, 0);
                            }

                        } catch (ActivityNotFoundException ex) {
                            // Reached when no activity handles ACTION_SETTINGS; the dialog has
                            // already closed and nothing else happens.
                            Log.v("Network error", "Data settings usage Activity is not present");
                        }

                    }
                });
        builder.create().show();

    }

    public static void showShortSnackbar(CoordinatorLayout coordinatorLayout, String message) {
        // The four snackbar helpers differ only in background colour and duration; each one
        // attaches to the given CoordinatorLayout.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
        View sb = snackbar.getView();
        sb.setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), R.color.black));
        snackbar.show();
    }

    public static void showSuccessSnackbar(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
        View sb = snackbar.getView();
        sb.setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), R.color.green));
        snackbar.show();
    }

    /**
     * Displays a short-duration Snackbar with a primary color background.
     */
    public static void showPrimarySnackbar(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, BaseTransientBottomBar.LENGTH_SHORT);
        View sb = snackbar.getView();
        sb.setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), R.color.primaryColor));
        snackbar.show();
    }

    /**
     * Displays a long-duration Snackbar.
     */
    public static void showLongSnackbar(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, BaseTransientBottomBar.LENGTH_LONG);
        View sb = snackbar.getView();
        sb.setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), R.color.black));
        snackbar.show();
    }

    public static void showMessageDialog(final Context context, String title, String dialogMsg) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // Same cancel order as in showExitDialog: only the close button dismisses this dialog, and
        // no activity is finished.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.login_popup);
        TextView message = dialog.findViewById(R.id.login_txt_msg);
        TextView mTitle = dialog.findViewById(R.id.msg_titel);
        Button close = dialog.findViewById(R.id.login_btn_exit);

        mTitle.setText(title);
        message.setText(dialogMsg);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public static String getDeviceModel() {
        String model = "";
        try {
            // Gives "manufacturer-model" from the build constants; the empty default is returned
            // only if this read throws.
            model = android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL;
        } catch (Exception e) {
            Log.e("Exception69", String.valueOf(e.getLocalizedMessage()));
        }
        return model;
    }

    public static String getOsVersion() {
        String androidVersion = null;
        try {
            androidVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            Log.e("Exception68", String.valueOf(e.getLocalizedMessage()));
        }
        return androidVersion;
    }

    public static String getTotalMemory() {
        String total = null;
        try {
            // readTotalMemory can throw unchecked exceptions, for example on a missing first line
            // or one with no digits; they are caught here and null is returned.
            total = readTotalMemory();
        } catch (Exception e) {
            Log.e("Exception70", String.valueOf(e.getLocalizedMessage()));
        }
        return total;
    }

    private static String readTotalMemory() {
        // get display All MemInfo
        DecimalFormat df = new DecimalFormat("#.##");
        String totalMemory = "";
        RandomAccessFile reader = null;
        try {

            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Retrieve total RAM value (first line, in kB)
            String load = reader.readLine();

            // The loop keeps the last run of digits on the first line, which is the MemTotal
            // figure in kB.
            String[] valueTot = {"(\\d+)"};
            Pattern p = Pattern.compile(valueTot[0]);
            Matcher im = p.matcher(load);
            String value = "";
            while (im.find()) {
                value = im.group(1);

            }
            // Because tmp is in kB, each division by 1024 moves one unit up, which is why gb is
            // labelled TB below. Example: 3809240 kB gives 3719.96, 3.63 and 0.0035; only the
            // middle value exceeds 1, so the result is "3.63 GB".
            double tmp = Double.parseDouble(value);
            double kb = tmp / 1024;
            double mb = tmp / (1024 * 1024);
            double gb = tmp / (1024 * 1024 * 1024);

            if (gb > 1) {
                totalMemory = df.format(gb) + " TB";
            } else if (mb > 1) {
                totalMemory = df.format(mb) + " GB";
            } else if (kb > 1) {
                totalMemory = df.format(kb) + " MB";
            } else {
                totalMemory = df.format(tmp) + " KB";
            }

        } catch (IOException e) {
            Log.e("Exception619", String.valueOf(e.getLocalizedMessage()));
        } finally {
            // Runs on every path, including when parsing throws an unchecked exception that the
            // catch above does not handle.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e("Exception620", String.valueOf(e.getLocalizedMessage()));
            }
        }

        return totalMemory;

    }


}
