/*
 * Shows whether the signed-in distributor account is locked and lets the user unlock it. When the
 * view is created, the fragment posts the session key to a lock-status endpoint, and the unlock
 * button posts the same key to an unlock endpoint. Both replies go through the same steps:
 * Base64-decode, AES-decrypt with the app's encryption key, parse into a Result, then reduce to a
 * status string. That string sets the status text, its colour and whether the unlock button shows,
 * and any other outcome ends in showErrorDialog. Both callbacks rely on the host activity that
 * onAttach stores, and the header's action layout passes taps to that activity through a
 * BooleanCallback.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lantalio.airtel.sfa.model.Result;
import com.fasterxml.jackson.databind.ObjectMapper;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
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

public class UnlockDistributorFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onAttach and used as the context for dialogs, colours, strings and error uploads, so
     * it must be set before any network callback runs.
     */
    private MainActivity activity;
    private ImageView crossIcon,searchIcon;
    private EditText searchEdit;
    private LinearLayout actionLayout;
    private LoadingDialog progressLoader;
    private RestApiUrlService apiService;
    /**
     * Same object as activity, seen through its BooleanCallback interface; onClick calls it with
     * true when the action layout is tapped.
     */
    private BooleanCallback mainCallback;
    private CoordinatorLayout coordinatorLayout;
    private TextView titleText,statusText;
    /**
     * Visible only while the last parsed status is "locked"; an active or unknown status hides it.
     */
    private Button unlockButton;
    /*...............  Unlock distributor account    .............*/
    private void unlockDistributor(){
        // The loader is shown and made non-cancellable, so the user cannot start a second request;
        // only the callbacks below dismiss it.
        progressLoader.show();
        progressLoader.setMessage("unlock account processing \n please wait...");
        progressLoader.disableCancel();
        // The session key string itself is the request body, sent with the JSON media type and no
        // wrapping.
        final RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, AppHelper.getInstance().getSessionKey());
        final Call<ResponseBody> call = apiService.unlockDistributor(requestBody);
        call.enqueue(new RetryingCallback<ResponseBody>(call) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only removes the loader: no message is shown and the status
                // text keeps its previous value.
                progressLoader.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                Result result;
                // Stays empty when the HTTP status is unsuccessful, the body is empty, or the body
                // is "Bad Request". Each of those cases then falls to the final else, so the error
                // dialog also appears, even after the security alert.
                String String_demoStatus = "";
                ObjectMapper mapper = new ObjectMapper();
                try {
                    if (response.isSuccessful()) {
                        // The body can be read only once; if body() is null, the resulting
                        // exception is caught below and the status becomes "error".
                        String Encrypted_response = response.body().string();
                        //Decrypted data
                        if (Encrypted_response != null && !Encrypted_response.equals("")) {
                            // A plain-text "Bad Request" reply, in any letter case, is treated as
                            // a security alert and is not decoded.
                            if (Encrypted_response.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                            } else {
                                // The reply must be Base64 text of AES ciphertext; bad Base64, a
                                // wrong key or non-JSON plaintext throws and is handled by the
                                // catch block.
                                byte[] decodeValue = Base64.decode(Encrypted_response.getBytes(), Base64.DEFAULT);
                                String DecryptKey = AppHelper.getInstance().getEncryptionKey();
                                String decRes = AesCrypto.decrypt(decodeValue, DecryptKey);//decrypt
                                //map result to object
                                result = mapper.readValue(decRes, Result.class);
                                // Result code 0 means active and 1 means locked; a null Result or
                                // any other code, for example 2, becomes "error" and leads to the
                                // error dialog.
                                if (result != null && result.getResult() == 0) {
                                    String_demoStatus = "active";
                                } else if (result != null && result.getResult() == 1) {
                                    String_demoStatus = "locked";
                                } else {
                                    String_demoStatus = "error";
                                }
                            }
                        }
                    } else {
                        Log.e("Error code", String.valueOf(response.code()));
                    }
                } catch (Exception e) {
                    Log.e("resetFseDeviceId", String.valueOf(e.getMessage()));
                    if (e.getLocalizedMessage() != null) {
                        // The failing method name and the exception text are uploaded; when there
                        // is no message, the literal text "null" is sent instead.
                        AppHelper.uploadErrorDetails(activity, "unlockDistributor", e.getLocalizedMessage());
                    } else {
                        AppHelper.uploadErrorDetails(activity, "unlockDistributor", "null");
                    }
                    String_demoStatus = "error";
                }
                // The loader is dismissed before the UI changes, so every response path, including
                // errors, releases it.
                progressLoader.dismiss();
                if(String_demoStatus.equalsIgnoreCase("active")){
                    statusText.setText(R.string.acc_active);
                    statusText.setTextColor(ContextCompat.getColor(activity,R.color.green));
                    unlockButton.setVisibility(View.INVISIBLE);
                } else if(String_demoStatus.equalsIgnoreCase("locked")){
                    // Only the unlock path shows this snackbar: a "locked" reply to an unlock
                    // request means the unlock did not take, and the button stays visible so the
                    // user can retry.
                    AppHelper.showLongSnackbar(coordinatorLayout,activity.getString(R.string.failed_unlock));
                    statusText.setText(R.string.user_locked);
                    statusText.setTextColor(ContextCompat.getColor(activity,R.color.primary_dark));
                    unlockButton.setVisibility(View.VISIBLE);
                } else {
                    showErrorDialog(activity.getResources().getString(R.string.unable_get_data));
                }
            }
        });
    }

    /*...............  Fetch distributor lock status    .............*/
    private void fetchDistributorLockStatus(){
        progressLoader.show();
        progressLoader.setMessage("fetching status processing \n please wait...");
        progressLoader.disableCancel();
        final RequestBody requestBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, AppHelper.getInstance().getSessionKey());
        final Call<ResponseBody> call = apiService.getDistributorLockStatus(requestBody);
        call.enqueue(new RetryingCallback<ResponseBody>(call) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressLoader.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                Result result;
                ObjectMapper mapper = new ObjectMapper();
                String String_demoStatus = "";
                try {
                    if (response.isSuccessful()) {
                        String Encrypted_response = response.body().string();
                        //Decrypted data
                        if (Encrypted_response != null && !Encrypted_response.equals("")) {
                            if (Encrypted_response.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                            } else {
                                byte[] decodeValue = Base64.decode(Encrypted_response.getBytes(), Base64.DEFAULT);
                                String DecryptKey = AppHelper.getInstance().getEncryptionKey();
                                String decRes = AesCrypto.decrypt(decodeValue, DecryptKey);//decrypt
                                //map result to object
                                result = mapper.readValue(decRes, Result.class);
                                if (result != null && result.getResult() == 0) {
                                    String_demoStatus = "active";
                                } else if (result!=null && result.getResult() == 1) {
                                    String_demoStatus = "locked";
                                } else {
                                    String_demoStatus = "error";
                                }
                            }
                        }
                    } else {
                        Log.e("Error code", String.valueOf(response.code()));
                    }
                } catch (Exception e) {
                    Log.e("resetFseDeviceId", String.valueOf(e.getLocalizedMessage()));
                    String_demoStatus = "error";
                    if (e.getLocalizedMessage() != null) {
                        AppHelper.uploadErrorDetails(activity, "getDistributorLockStatus", e.getLocalizedMessage());
                    } else {
                        AppHelper.uploadErrorDetails(activity, "getDistributorLockStatus", "null");
                    }
                }
                progressLoader.dismiss();
                // "active" turns the text green and hides the unlock button; "locked" shows the
                // locked text in primary_dark and the button; anything else goes to
                // showErrorDialog.
                if(String_demoStatus.equalsIgnoreCase("active")){
                    statusText.setText(R.string.acc_active);
                    statusText.setTextColor(activity.getResources().getColor(R.color.green));
                    unlockButton.setVisibility(View.INVISIBLE);
                }else if(String_demoStatus.equalsIgnoreCase("locked")){
                    statusText.setText(R.string.user_locked);
                    statusText.setTextColor(activity.getResources().getColor(R.color.primary_dark));
                    unlockButton.setVisibility(View.VISIBLE);
                } else {
                    showErrorDialog(activity.getResources().getString(R.string.unable_get_data));
                }
            }
        });
    }
    /*..............  Show dialog to user on server error or no data . . .  .  . . */
    private void showErrorDialog(String message) {
        // The status text and button change at once, while the dialog appears later; hiding the
        // button stops an unlock attempt while the account state is unknown.
        statusText.setText(R.string.unable_get_data);
        statusText.setTextColor(ContextCompat.getColor(activity,R.color.primary_dark));
        unlockButton.setVisibility(View.INVISIBLE);
        // The Dialog object is created now, but its content is set inside the delayed runnable.
        final Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        Handler handler_dialog = new Handler();
        final String finalMessage = message;
        // The dialog is built and shown 300 ms later, on the looper of the thread that calls this
        // method, unless the activity has been destroyed by then.
        handler_dialog.postDelayed(new Runnable() {
            public void run() {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.login_popup);
                // Because this call comes after setCanceledOnTouchOutside(true), neither the back
                // key nor an outside touch closes the dialog; only the OK button does.
                dialog.setCancelable(false);
                TextView title = (TextView) dialog.findViewById(R.id.msg_titel);
                TextView msg_txt = (TextView) dialog.findViewById(R.id.login_txt_msg);
                Button btn_ok = (Button) dialog.findViewById(R.id.login_btn_exit);
                msg_txt.setText(finalMessage);
                title.setText(R.string.alert);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View layout) {
                        dialog.dismiss();
                    }
                });
                // Showing a dialog for a destroyed activity would fail because its window is gone,
                // so the already-built dialog is simply dropped.
                if (!activity.isDestroyed()) {
                    dialog.show();
                }
            }
        }, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, the fragment has no UI and no fetch runs; the view fields stay null.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.unlock_distributor, container, false);
        view.setDrawingCacheEnabled(false);
        coordinatorLayout=(CoordinatorLayout)view.findViewById(R.id.coordinateLayout);
        progressLoader=new LoadingDialog(getActivity());
        // A new service is created on every view creation, from the Retrofit instance the provider
        // returns for this activity.
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);
        //.............. Title view casting and title set ...............//
        titleText=(TextView)view.findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.unlock_decode));
        searchEdit=(EditText)view.findViewById(R.id.edtSearch);
        actionLayout=(LinearLayout)view.findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);
        searchIcon=(ImageView)view.findViewById(R.id.imgSearch);
        // With the search icon hidden, the search branch of onClick cannot be reached from this
        // screen, although the listener is still set.
        searchIcon.setVisibility(View.GONE);
        crossIcon=(ImageView)view.findViewById(R.id.imgCross);
        unlockButton=(Button)view.findViewById(R.id.btn_unlock);
        statusText=(TextView)view.findViewById(R.id.id_account_lock);
        // The status is fetched only when a network is reported; otherwise the status text keeps
        // its layout default and only a snackbar is shown.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            fetchDistributorLockStatus();
        } else {
            AppHelper.showLongSnackbar(coordinatorLayout, getString(R.string.no_connection));
        }
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on each tap, because it may have changed since the
                // view was created.
                if (AppHelper.isNetworkAvailable(activity)) {
                    unlockDistributor();
                } else {
                    AppHelper.showLongSnackbar(coordinatorLayout, activity.getString(R.string.no_connection));
                }
            }
        });
        // All three views share this fragment's onClick, which tells them apart by object
        // identity.
        actionLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        crossIcon.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws; the same instance also serves as
        // the BooleanCallback.
        activity=(MainActivity)context;
        mainCallback=activity;
    }

    @Override
    public void onClick(View view) {
        if(view==actionLayout){
            mainCallback.onResult(true);
        }else if(view==crossIcon){
            // The cross icon leaves search mode: the title and actions come back, and the search
            // field and the cross icon hide.
            actionLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            crossIcon.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
        }else if(view==searchIcon){
            // The search icon enters search mode, which is the reverse of the cross branch: the
            // title and actions hide, and the search field and cross icon appear.
            actionLayout.setVisibility(View.GONE);
            crossIcon.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        }
    }
}
