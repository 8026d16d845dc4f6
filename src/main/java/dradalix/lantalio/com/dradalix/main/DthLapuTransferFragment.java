/*
 * Lets a distributor move DTH balance to a retailer. On view creation it reads the retailer number
 * and name from the fragment arguments and decrypts the stored distributor contact. It then
 * fetches the distributor's DTH balance, the retailer's balance and a product list from the
 * server. A tap on the transfer area checks the amount against the fetched balance, asks for a
 * four-digit PIN in a dialog, then builds and posts a transfer request; a successful transfer
 * clears the amount and fetches the balances again. Both requests are built the same way: JSON
 * plus a timestamp, AES-encrypted with the app key, Base64-encoded and sent with the session key.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.StringCallback;
import dradalix.lantalio.com.dradalix.model.DthLapuBalance;
import dradalix.lantalio.com.dradalix.model.DthLapuBalanceRequest;
import dradalix.lantalio.com.dradalix.model.DthLapuTrfRequest;
import dradalix.lantalio.com.dradalix.model.DthLapuTrfResult;
import dradalix.lantalio.com.dradalix.model.Product;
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

public class DthLapuTransferFragment extends androidx.fragment.app.Fragment {
    private Activity hostActivity;
    private LinearLayout rootLayout;
    private TextView retailerBalanceView, fseNameView, fseNumberView;
    private EditText amountInput;
    private RelativeLayout transferButton;
    private LoadingDialog progressHelper;
    private RestApiUrlService apiService;
    private Dialog mpinDialog;
    /**
     * Filled by initViews and fetchBalance; lapuBalance starts empty. Each successful balance
     * fetch replaces it with the server's message text, which validateAmount then parses as a
     * number.
     */
    private String retailerNumber = "", lapuBalance = "", fromMsisdn = "", fseName = "";
    /**
     * Set in onAttach by casting the host activity; fetchBalance passes it the balance text after
     * each successful fetch.
     */
    StringCallback balanceListener;
    /**
     * Product list from the last successful balance response, sent unchanged inside the next
     * transfer request; null until a fetch succeeds.
     */
    private List<Product> products = null;

    /**
     * Runs three checks in order, and the first failure shows its toast: empty text, a value of
     * zero, then a value above lapuBalance. E.g. with lapuBalance "500.00", 750 fails the third
     * check, while 500 passes because only a strictly larger amount is refused.
     */
    private boolean validateAmount() {
        boolean valid = true;
        if (amountInput.getText().toString().isEmpty()) {
            AppHelper.showShortToast(hostActivity, "Enter the Amount");
            valid = false;
        } else if (Double.valueOf(amountInput.getText().toString()) == 0) {
            AppHelper.showShortToast(hostActivity, "Enter a Vaild Amount");
            valid = false;
        } else if (Double.valueOf(amountInput.getText().toString()) > Double.valueOf(lapuBalance)) {
            AppHelper.showShortToast(hostActivity, "Amount should be Lesser than Lapu Balance");
            valid = false;
        }
        return valid;
    }

    /**
     * Requests the DTH balances for the distributor (fromMsisdn) and the retailer (childMsisdn);
     * the progress dialog cannot be cancelled until the callback dismisses it.
     */
    private void fetchBalance() {
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();
        // The current epoch milliseconds travel inside the encrypted payload beside the request.
        String input = "", timeStamp = String
                .valueOf(System.currentTimeMillis());
        try {
            DthLapuBalanceRequest request = new DthLapuBalanceRequest();
            request.setMsisdn(fromMsisdn);
            request.setChildMsisdn(retailerNumber);
            request.setType("D");
            ObjectMapper objectMapper = new ObjectMapper();
            // The request is serialized to a JSON string and stored as a string value, so the
            // encrypted object holds nested JSON text rather than a nested object.
            String json = objectMapper.writeValueAsString(request);
            System.out.println("------inputJson--------" + json);
            JSONObject object = new JSONObject();
            object.put("time_stamp", timeStamp);
            object.put("dthLapuBalanceRequest", json);
            String encoded = Base64.encodeToString(AesCrypto.encrypt(object.toString(),
                    AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            // If any step above throws, the exception is only logged, input stays empty and an
            // empty body is still posted.
            input = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), encoded);
        } catch (Exception e) {
            Log.e("DTHLapuFseinput", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, input);
        Call<ResponseBody> call = apiService.GetDTHFseBalance(body);
        // Retrofit on Android delivers these callbacks on the main thread, so the views and dialog
        // can be touched directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean status = false;
                DthLapuBalance content = null;
                ObjectMapper mapper;
                try {
                    if (response.isSuccessful()) {
                        // The body is Base64 text of AES ciphertext, decoded and decrypted with
                        // the same app key used to encrypt the request.
                        String encryptedResponse = response.body().string();
                        if (encryptedResponse != null && encryptedResponse.length() > 0) {
                            // The body is decrypted twice: this copy only feeds the length log,
                            // and the second decryption below is the one parsed into
                            // DthLapuBalance.
                            String output = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64
                                    .decodeBase64(encryptedResponse.getBytes()),
                                    AppHelper.getInstance().getEncryptionKey());
                            System.out.println("---------output------" + output.length());
                            mapper = new ObjectMapper();
                            content = mapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64
                                    .decodeBase64(encryptedResponse.getBytes()), AppHelper
                                    .getInstance().getEncryptionKey()), DthLapuBalance.class);
                            if (content != null) {
                                // Result code 0 means success. Any other code, a non-2xx reply, an
                                // empty body or any exception leaves status false.
                                status = content.getResult() == 0 ? true : false;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
                if (status) {
                    rootLayout.setVisibility(View.VISIBLE);
                    balanceListener.onResult(content.getMessage());
                    // The message field carries the distributor's balance text. It goes to the
                    // host, is kept for validateAmount, and is stored encrypted with the device
                    // Android ID as key.
                    lapuBalance = content.getMessage();
                    try {
                        MyApplication.getInstance().getDatabase().getLoginDao()
                                .updateDistDthLapu(Base64.encodeToString(AesCrypto.encrypt(lapuBalance,
                                AppHelper.getAndroidId(hostActivity)), Base64.DEFAULT));
                        // The com.balance.refresh broadcast notifies any registered receiver that
                        // the stored balance has changed.
                        Intent i = new Intent();
                        i.setAction("com.balance.refresh");
                        hostActivity.sendBroadcast(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shows the retailer balance after the R.string.rs text, or that text followed
                    // by "0.00" when the response has no child balance.
                    retailerBalanceView.setText(content.getChildBalance() != null ? hostActivity
                            .getResources().getString(R.string.rs)
                            + String.valueOf(content.getChildBalance()) : hostActivity
                            .getResources().getString(R.string.rs)
                            + "0.00");
                    products = content.getProducts();
                } else {
                    // On failure the form is hidden, and the toast shows the server message if it
                    // is non-empty, otherwise a generic text.
                    rootLayout.setVisibility(View.GONE);
                    AppHelper.showShortLowerToast(hostActivity, content != null && content.getMessage() != null
                            && !content.getMessage().equals("") ? content.getMessage()
                            : "Something Went Worng Contact Help Desk");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only removes the progress dialog; the form keeps whatever
                // visibility it had.
                progressHelper.dismiss();
            }
        });
    }

    /**
     * Builds a new dialog on each call. The PIN field takes at most four characters, and the
     * checkbox switches it between masked and plain text, keeping the cursor at the end.
     */
    private void showMpinDialog() {
        mpinDialog = new Dialog(hostActivity);
        mpinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mpinDialog.setContentView(R.layout.mpin_dialog);
        mpinDialog.setCancelable(true);
        final Button okButton = (Button) mpinDialog.findViewById(R.id.ok);
        final Button cancelButton = (Button) mpinDialog.findViewById(R.id.cancel);
        final EditText mpinInput = (EditText) mpinDialog.findViewById(R.id.mpass);
        TextView title = (TextView) mpinDialog.findViewById(R.id.txt_title);
        mpinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        title.setText("DTH Lapu Confirmation");
        CheckBox show = (CheckBox) mpinDialog.findViewById(R.id.cbShowPwd);
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mpinInput.setTransformationMethod(!isChecked ? PasswordTransformationMethod
                        .getInstance() : HideReturnsTransformationMethod.getInstance());
                mpinInput.setSelection(mpinInput.getText().length());
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network the OK tap does nothing and the dialog stays open.
                if (AppHelper.isNetworkAvailable(hostActivity)) {
                    String input = mpinInput.getText().toString().trim();
                    // Only exactly four trimmed characters are accepted; the dialog closes before
                    // the request is built.
                    if (input.length() == 4) {
                        mpinDialog.dismiss();
                        sendTransferRequest(input);
                    } else {
                        AppHelper.showShortLowerToast(hostActivity, "Invalid mpin.");
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpinDialog.dismiss();
            }
        });
        mpinDialog.show();
    }

    /**
     * Must run before any request: it creates the loading dialog and API service and fills
     * retailerNumber, fseName and fromMsisdn. Only then does it start the balance fetch, and only
     * if the network is available. getArguments must return a bundle.
     */
    private void initViews(View v) {
        progressHelper = new LoadingDialog(hostActivity);
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(
                RestApiUrlService.class);
        // retailerNumber is used both as the child number in the balance request and as the target
        // number of a transfer.
        retailerNumber = getArguments().getString("RetNumber");
        fseName = getArguments().getString("FseName");
        retailerBalanceView = (TextView) v.findViewById(R.id.Tv_RetailerBalance);
        amountInput = (EditText) v.findViewById(R.id.Ed_amount);
        transferButton = (RelativeLayout) v.findViewById(R.id.Rl_Transfer);
        fseNameView = (TextView) v.findViewById(R.id.Tv_FseName);
        fseNumberView = (TextView) v.findViewById(R.id.Tv_FseNumber);
        rootLayout = (LinearLayout) v.findViewById(R.id.ll_rootview);
        fseNameView.setText(fseName);
        fseNumberView.setText(retailerNumber);
        // The login record keeps the distributor contact encrypted with the device Android ID;
        // decryptValue returns an empty string if that fails.
        fromMsisdn = decryptValue(MyApplication.getInstance().getDatabase().getLoginDao()
                .getLogin().getDist_contact());
        if (AppHelper.isNetworkAvailable(hostActivity)) {
            fetchBalance();
        } else {
            AppHelper.showShortLowerToast(hostActivity, "Kindly check your internet connection..!");
        }
    }

    /**
     * Takes already serialized transfer JSON, wraps it with a timestamp under dthLapuTrfRequest,
     * and encrypts and posts it the same way fetchBalance does.
     */
    private void submitTransfer(String jsonData) {
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();
        String input = "", timeStamp = String
                .valueOf(System.currentTimeMillis());
        try {
            JSONObject object = new JSONObject();
            object.put("time_stamp", timeStamp);
            object.put("dthLapuTrfRequest", jsonData);
            String encoded = Base64.encodeToString(AesCrypto.encrypt(object.toString(),
                    AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            input = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), encoded);
        } catch (Exception e) {
            Log.e("input", String.valueOf(e.getLocalizedMessage()));
        }
        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, input);
        Call<ResponseBody> call = apiService.GetDTHFseTransfer(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean status = false;
                DthLapuTrfResult trfResult = null;
                ObjectMapper objectMapper;
                try {
                    // The HTTP status is not checked here; a reply without a body throws into the
                    // catch below, which leaves status false.
                    String encryptedResponse = response.body().string();
                    if (encryptedResponse != null && encryptedResponse.length() > 0) {
                        String output = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64
                                .decodeBase64(encryptedResponse.getBytes()),
                                AppHelper.getInstance().getEncryptionKey());
                        System.out.println("---------output------" + output.length());
                        objectMapper = new ObjectMapper();
                        trfResult = objectMapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64
                                .decodeBase64(encryptedResponse.getBytes()), AppHelper
                                .getInstance().getEncryptionKey()), DthLapuTrfResult.class);
                        if (trfResult != null) {
                            if (trfResult.getResult() == 0) {
                                status = true;
                            } else {
                                status = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
                if (status) {
                    // A successful transfer refreshes both balances and lapuBalance through
                    // fetchBalance and empties the amount field.
                    fetchBalance();
                    amountInput.setText("");
                    AppHelper.showShortToast(hostActivity, trfResult.getMessage());
                } else {
                    // When parsing failed, trfResult is null and the generic message is shown.
                    AppHelper.showShortLowerToast(hostActivity, trfResult != null && trfResult.getMessage() != null
                            && !trfResult.getMessage().equals("") ? trfResult.getMessage()
                            : "Something Went Worng Contact Help desk");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }
        });
    }

    /**
     * Reverses the storage encoding by Base64-decoding and then decrypting with the device Android
     * ID. Any failure, including a null value, yields an empty string.
     */
    private String decryptValue(String value) {
        String decoded = "";
        try {
            decoded = AesCrypto.decrypt(Base64.decode(value.getBytes(), Base64.DEFAULT),
                    AppHelper.getAndroidId(hostActivity)) ;
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return decoded;
    }

    private void sendTransferRequest(String pin) {
        try {
            DthLapuTrfRequest request = new DthLapuTrfRequest();
            // Formats the amount with two decimals and a US locale, so the separator is always a
            // dot; e.g. 250 becomes "250.00" and 99.999 becomes "100.00".
            request.setAmount(String.format(Locale.US, "%.2f", Double.valueOf(amountInput.getText()
                    .toString())));
            request.setFromMsisdn(fromMsisdn);
            request.setToMsisdn(retailerNumber);
            request.setSubType("d2f");
            request.setMpin(pin);
            // The mpin, the "d2f" subtype and the products from the last balance fetch all go into
            // the same serialized request.
            request.setProducts(products);
            ObjectMapper objectMapper = new ObjectMapper();
            String mobileRequestString = objectMapper.writeValueAsString(request);
            submitTransfer(mobileRequestString);
        } catch (Exception e) {
            Log.e("InputPayloadHITUrl", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * Keeps the activity, inflates the layout, and calls initViews, which starts the first balance
     * fetch. It then wires the transfer tap: validate the amount, check the network, then open the
     * PIN dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        hostActivity = getActivity();
        View v = inflater.inflate(R.layout.dth_lapu_transfer, container, false);
        initViews(v);
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateAmount()) {
                    if (AppHelper.isNetworkAvailable(hostActivity)) {
                        try {
                            showMpinDialog();
                        } catch (Exception e) {
                            Log.e("click", String.valueOf(e.getLocalizedMessage()));
                        }
                    } else {
                        AppHelper.showShortLowerToast(hostActivity, "Kindly check your internet connection..!");
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        try {
            // If the activity does not implement StringCallback, the cast failure is only logged
            // and balanceListener stays null.
            balanceListener = (StringCallback) getActivity();
        } catch (ClassCastException e) {
            Log.e("gg", String.valueOf(e.getLocalizedMessage()));
        }
    }
}
