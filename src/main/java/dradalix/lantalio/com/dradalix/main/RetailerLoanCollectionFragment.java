/*
 * Lists a distributor's pending retailer loan collections for one loan type and date range, lets
 * the user tick rows and submit them as one batch, and can save the same listing as a spreadsheet
 * in Downloads. initViews reads the fragment arguments, decrypts the stored distributor number
 * and, when the tab is enabled and both dates are set, calls fetchCollectionList. Every request is
 * JSON that is AES-encrypted, Base64-encoded and wrapped with the session key by
 * AppHelper.buildRequestJson, and every JSON reply is decoded the same way in reverse. A listing
 * reply fills both retailerList, the working list that is shown and selected, and permanentData,
 * the unfiltered copy from which the All/Collect spinner rebuilds. A successful submit shows the
 * result for each row and fetches the listing again, and the parent fragment is told through
 * StateListener whether any rows are on screen.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.RetDigLoanPendingDSTCollResult;
import dradalix.lantalio.com.dradalix.model.RetLoanCollResult;
import dradalix.lantalio.com.dradalix.model.RetLoanCollectionReq;
import dradalix.lantalio.com.dradalix.model.RetLoanListingReq;
import dradalix.lantalio.com.dradalix.model.RetLoanMultipleCollRes;
import dradalix.lantalio.com.dradalix.model.RetLoanMutipleCollReq;
import dradalix.lantalio.com.dradalix.model.RetailerCollectionDSTDet;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;
import dradalix.lantalio.com.dradalix.widgets.MySpinner;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment expects to sit inside a parent fragment that implements StateListener and to be
 * hosted by MainActivity, because onAttach casts to both.
 */
public class RetailerLoanCollectionFragment extends Fragment {
    private RecyclerView recyclerView;
    private RetailerLoanAdapter adapter;
    private RelativeLayout submitLayout, downloadLayout, spinnerLayout;
    private Activity activity;
    /**
     * Working list behind the adapter. Selection flags are stored on its elements, and the spinner
     * filter replaces its contents in place, so it always holds the rows currently offered for
     * submission.
     */
    private List<RetailerCollectionDSTDet> retailerList = new ArrayList<>();
    private LinearLayout contentView;
    private TextView noDataText;
    private CardView progressCard;
    private BroadcastReceiver searchReceiver;
    private LoadingDialog progressHelper;
    private RestApiUrlService apiService;
    private Call<ResponseBody> loanCall;
    /**
     * These start as empty strings. initViews overwrites the first four from the fragment
     * arguments and distMsisdn from the decrypted login record.
     */
    private String loanType = "", startDate = "", endDate = "", tabEnable = "", distMsisdn = "";
    /**
     * Set in onAttach from the parent fragment. It is called as early as initViews, so it must be
     * in place before onCreateView.
     */
    private StateListener listener;
    private MySpinner filterSpinner;
    /**
     * These labels are matched literally by the switch in the spinner listener, so renaming one
     * here also changes which branch runs.
     */
    String[] filterOptions = {"All", "Collect"};
    /**
     * Remembers the last spinner choice (0 = All, 1 = Collect). Each listing reply selects it
     * again, so a refresh keeps the user's filter.
     */
    private int filterIndex = 0;
    /**
     * Created in initViews. It holds every row kept from the last successful listing, and the
     * spinner filters always start from it.
     */
    private List<RetailerCollectionDSTDet> permanentData;
    BroadcastReceiver unusedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * The dialog is not cancelable, so only the close view dismisses it. Each
     * RetLoanMultipleCollRes is rendered by MultipleCollectionAdapter in the list view.
     */
    private void showResultDialog(List<RetLoanMultipleCollRes> transferResList) {
        View view = View.inflate(activity, R.layout.summary_list_dialog, null);
        AlertDialog.Builder alter = new AlertDialog.Builder(activity);
        alter.setView(view);
        alter.setCancelable(false);
        final AlertDialog dialog = alter.create();

        RelativeLayout close = (RelativeLayout) view.findViewById(R.id.Diaclose);
        ListView resultList = (ListView) view.findViewById(R.id.LvResult);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        MultipleCollectionAdapter adapter = new MultipleCollectionAdapter(activity, transferResList);
        resultList.setAdapter(adapter);
        dialog.show();

    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(activity, "DownLoad Completed", Toast.LENGTH_SHORT).show();
        }
    };

    // Saves the downloaded report into the public Downloads folder; returns false on any I/O error.
    private boolean writeResponseToFile(ResponseBody body) {
        try {
            // The name joins the start and end date arguments with the current milliseconds,
            // giving ARC_<start>-<end>_<millis>.xlsx, so repeated downloads for the same range do
            // not overwrite each other.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ARC_" + startDate + "-" + endDate + "_" + String.valueOf(System.currentTimeMillis()) + ".xlsx");

            InputStream input = null;
            OutputStream output = null;
            try {
                byte[] buffer = new byte[4096];
                // contentLength can be -1 when the server does not send a length. It is only used
                // in the progress log.
                long size = body.contentLength();
                long completed = 0;
                int count;

                input = body.byteStream();
                output = new FileOutputStream(file);

                // read may return fewer bytes than the 4096-byte buffer holds, so only count bytes
                // are written. The loop ends when read returns -1 at end of stream.
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    completed += count;
                    Log.d("j", "file download: " + completed + " of " + size);
                }

                output.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // If a close here throws, that exception replaces the pending return true, and the
                // outer catch turns it into false.
                if (input != null) input.close();
                if (output != null) output.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The listener belongs to one adapter instance, so this must run again each time
     * fetchCollectionList creates a new adapter.
     */
    private void setSelectionListener() {
        adapter.setCheckListener(new RetailerLoanAdapter.RetailerCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked, int pos) {
                System.out.println("--------adapter position--------" + pos);
                // The adapter may show a search-narrowed subset, so its position is mapped back
                // through the adapter's item list. For example, if a search leaves only the
                // element at retailerList index 3, adapter position 0 becomes 3.
                int actualPosition = toActualPosition(pos);
                System.out.println("--------acthual position--------" + actualPosition);
                if (isChecked) {
                    retailerList.get(actualPosition).setSelect(true);
                } else {
                    retailerList.get(actualPosition).setSelect(false);
                }
            }
        });
    }

    /**
     * Cancels an earlier listing call that is still running so a late reply cannot overwrite this
     * one. onFailure for the cancelled call returns early because isCanceled is true.
     */
    private void fetchCollectionList() {
        if (loanCall != null && loanCall.isExecuted())
            loanCall.cancel();

        submitLayout.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.GONE);
        progressCard.setVisibility(View.VISIBLE);

        // status holds the current time in milliseconds and is sent as time_stamp. It is unrelated
        // to the boolean status in the callback.
        String inputPayLoad = "", status = String.valueOf(System.currentTimeMillis());

        try {
            JSONObject param = new JSONObject();
            param.put("time_stamp", status);
            // buildListingPayload returns a JSON string, so the listing request is nested as a
            // string value, not as a JSON object.
            param.put("retPendingLoanCollReq", buildListingPayload(loanType));

            // The order is JSON text, then AES with the app encryption key, then Base64, then
            // wrapping with the session key. The reply is decoded in the reverse order.
            String relInput = Base64.encodeToString(AesCrypto.encrypt(param.toString(), AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            inputPayLoad = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), relInput);

        } catch (Exception e) {
            Log.e("input", String.valueOf(e.getLocalizedMessage()));
        }

        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, inputPayLoad);
        loanCall = apiService.loancollectionlist(body);
        loanCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // status becomes true only when the reply decodes, its result is 0, and at least
                // one transaction passes the status check below.
                boolean status = false;
                RetDigLoanPendingDSTCollResult response1 = null;
                // Both lists are cleared on every reply, so an empty or failed reply leaves no
                // earlier rows in memory.
                retailerList.clear();
                permanentData.clear();
                try {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        if (responseStr != null && responseStr.length() > 0) {
                            // This first decryption only feeds the length log. The next line
                            // decrypts the same text again for parsing.
                            String op = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()), AppHelper.getInstance().getEncryptionKey());
                            System.out.println("---------output------" + op.length());
                            response1 = new ObjectMapper().readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()), AppHelper.getInstance().getEncryptionKey()), RetDigLoanPendingDSTCollResult.class);
                            if (response1 != null && response1.getResult() == 0) {
                                if (response1.getTxns().size() > 0) {
                                    for (int i = 0; i < response1.getTxns().size(); i++) {
                                        // Only rows whose collectionStatus matches one of these
                                        // six values, ignoring case, are kept. A reply whose rows
                                        // all have other statuses is shown as No Records Found.
                                        if (response1.getTxns().get(i).getCollectionStatus().equalsIgnoreCase("REFILL_COLLECTED")
                                                || response1.getTxns().get(i).getCollectionStatus().equalsIgnoreCase("REFILL_TRANSFER_SUCCESS")
                                                || response1.getTxns().get(i).getCollectionStatus().equalsIgnoreCase("refill.digital.collection.failed")
                                                || response1.getTxns().get(i).getCollectionStatus().equalsIgnoreCase("refill.digital.collection.initiated")
                                                || response1.getTxns().get(i).getCollectionStatus().equalsIgnoreCase("refill.digital.collection.complete")
                                                || response1.getTxns().get(i).getCollectionStatus().equalsIgnoreCase("APPROVED")) {
                                            retailerList.add(response1.getTxns().get(i));
                                        }
                                    }

                                    if (retailerList.size() > 0) {
                                        status = true;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("output", String.valueOf(e.getLocalizedMessage()));
                }

                // The spinner and download views appear only when there are rows. On an empty
                // result they are hidden, so no export is offered.
                progressCard.setVisibility(View.GONE);
                if (status) {
                    noDataText.setVisibility(View.GONE);
                    submitLayout.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    spinnerLayout.setVisibility(View.VISIBLE);
                    // permanentData was cleared at the top of this callback, so after this line it
                    // matches exactly the rows kept from this reply.
                    permanentData.addAll(retailerList);
                    System.out.println("-----url permanentData---------" + permanentData.size());
                    // A new adapter is built over retailerList on every successful reply, which is
                    // why the selection listener is attached again just below.
                    adapter = new RetailerLoanAdapter(activity, retailerList);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));

                    setSelectionListener();
                    listener.onDataChanged(true);
                } else {
                    listener.onDataChanged(false);
                    contentView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText("No Records Found");
                    submitLayout.setVisibility(View.INVISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                    spinnerLayout.setVisibility(View.GONE);
                }
                // The spinner fires its listener even when the index does not change. That
                // rebuilds retailerList from permanentData and applies the remembered filter to
                // the new rows. After an empty reply permanentData is empty, so the listener shows
                // its own no-data message.
                filterSpinner.setSelection(filterIndex);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Calls cancelled by a new fetch or by onDestroyView stop here, so they never
                // change views that are replaced or gone.
                if (call.isCanceled())
                    return;
                progressCard.setVisibility(View.GONE);
                listener.onDataChanged(false);
                contentView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText("No Records Found");
                submitLayout.setVisibility(View.INVISIBLE);
                downloadLayout.setVisibility(View.GONE);
                spinnerLayout.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Sends the same listing payload as fetchCollectionList, but to the download endpoint. Its
     * reply body is written to a file as it arrives, without decryption. The progress dialog
     * cannot be cancelled and is dismissed in both callbacks.
     */
    private void downloadFile() {
        progressHelper.show();
        progressHelper.setMessage("Downloading...");
        progressHelper.disableCancel();

        String inputPayLoad = "", status = String.valueOf(System.currentTimeMillis());

        try {
            JSONObject param = new JSONObject();
            param.put("time_stamp", status);
            param.put("retPendingLoanCollReq", buildListingPayload(loanType));

            String relInput = Base64.encodeToString(AesCrypto.encrypt(param.toString(), AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            inputPayLoad = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), relInput);

        } catch (Exception e) {
            Log.e("input", String.valueOf(e.getLocalizedMessage()));
        }

        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, inputPayLoad);
        apiService.Downloadprocess(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // writeResponseToFile reports success or failure as a boolean, and each
                        // result gets its own toast.
                        if (writeResponseToFile(response.body())) {
                            AppHelper.showShortLowerToast(activity, "DownLoad Completed...");
                        } else {
                            AppHelper.showShortLowerToast(activity, "DownLoad Failed...");
                        }
                    } else {
                        // A non-success HTTP reply is only logged, and the dialog is still
                        // dismissed below.
                        Log.e("downloadprocess", "server contact failed");
                    }
                } catch (Exception e) {
                    Log.e("downloadprocess", String.valueOf(e.getLocalizedMessage()));
                }
                progressHelper.dismiss();
            }
        });
    }

    /**
     * The arguments must hold the keys Loantype, startdate, enddate and tabenable. A missing
     * bundle or key makes a later equalsIgnoreCase call throw.
     */
    private void initViews(View view) {
        permanentData = new ArrayList<>();
        loanType = getArguments().getString("Loantype");
        startDate = getArguments().getString("startdate");
        endDate = getArguments().getString("enddate");
        tabEnable = getArguments().getString("tabenable");
        System.out.println("**********LoanType*************" + loanType);
        System.out.println("**********startdate*************" + startDate);
        System.out.println("**********endDate*************" + endDate);
        System.out.println("**********tabenable*************" + tabEnable);
        progressHelper = new LoadingDialog(activity);
        apiService = RetrofitProvider.getRetrofit(activity).create(RestApiUrlService.class);
        // The distributor number is read from the stored login row and decrypted with the device's
        // Android ID as the key. If that fails, requests are sent with an empty msisdn.
        distMsisdn = decryptValue(MyApplication.getInstance().getDatabase().getLoginDao().getLogin().getDist_contact());

        recyclerView = (RecyclerView) view.findViewById(R.id.RcvLpau);
        submitLayout = (RelativeLayout) view.findViewById(R.id.RlSubmit);
        noDataText = (TextView) view.findViewById(R.id.TvNoData);
        contentView = (LinearLayout) view.findViewById(R.id.LlContentView);
        progressCard = (CardView) view.findViewById(R.id.cardProgress);
        downloadLayout = (RelativeLayout) view.findViewById(R.id.RlDownLoad);
        filterSpinner = (MySpinner) view.findViewById(R.id.spfiltter);
        spinnerLayout = (RelativeLayout) view.findViewById(R.id.RlSpinnerLayout);

        ArrayAdapter spinnerAdapter = new ArrayAdapter(activity, R.layout.spinner_item, filterOptions);
        filterSpinner.setAdapter(spinnerAdapter);
        // Starts on All, index 0. fetchCollectionList later reapplies filterIndex.
        filterSpinner.setSelection(0);

        // There are three start states. A tab argument of N shows a not-available message, a date
        // argument equal to nun (ignoring case) asks the user to choose dates, and anything else
        // loads the listing if the network is up.
        if (tabEnable.equalsIgnoreCase("N")) {
            contentView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.GONE);
            listener.onDataChanged(false);
            spinnerLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            noDataText.setText("Currently not Available");
        } else if (startDate.equalsIgnoreCase("nun") || endDate.equalsIgnoreCase("nun")) {
            contentView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.GONE);
            listener.onDataChanged(false);
            noDataText.setText("Choose the Start and End Date, tap Calendar Button at the Top of your Screen");
        } else {
            if (AppHelper.isNetworkAvailable(activity)) {
                fetchCollectionList();
            } else {
                // With no network no request is made, so the views keep their layout defaults
                // until a later fetch.
                AppHelper.showShortLowerToast(activity, "Kindly check your internet connection..!");
            }
        }
    }

    /**
     * reqPayLoad is the JSON string built by the submit click, and it is sent under the key
     * retLoanCollectionReq.
     */
    private void submitCollection(String reqPayLoad) {
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();

        String inputPayLoad = "", status = String.valueOf(System.currentTimeMillis());

        try {
            JSONObject param = new JSONObject();
            param.put("time_stamp", status);
            param.put("retLoanCollectionReq", reqPayLoad);

            String relInput = Base64.encodeToString(AesCrypto.encrypt(param.toString(), AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            System.out.println("-----------inpodd---------");
            inputPayLoad = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), relInput);

        } catch (Exception e) {
            Log.e("input", String.valueOf(e.getLocalizedMessage()));
        }

        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, inputPayLoad);
        apiService.loancollectionsubmit(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean status = false;
                RetLoanCollResult response1 = null;
                try {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        if (responseStr != null && responseStr.length() > 0) {
                            response1 = new ObjectMapper().readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseStr.getBytes()), AppHelper.getInstance().getEncryptionKey()), RetLoanCollResult.class);
                            // getResult is compared to null first because it is an object that may
                            // be absent from the reply.
                            if (response1 != null && response1.getResult() != null && response1.getResult() == 0) {
                                status = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("output", String.valueOf(e.getLocalizedMessage()));
                }

                progressHelper.dismiss();
                if (status) {
                    // The per-row result dialog opens only when the reply lists results. The
                    // listing is fetched again either way, so rows that were ticked come back as
                    // new, unticked objects.
                    if (response1.getResponse() != null && response1.getResponse().size() > 0) {
                        showResultDialog(response1.getResponse());
                    }
                    if (AppHelper.isNetworkAvailable(activity)) {
                        fetchCollectionList();
                    } else {
                        AppHelper.showShortLowerToast(activity, "Kindly check your internet connection..!");
                    }
                } else {
                    // The server's message is shown when one was parsed. Otherwise a fixed text is
                    // shown, which also covers replies that failed to decrypt or parse.
                    AppHelper.showShortToast(activity, response1 != null && response1.getMessage() != null ? response1.getMessage() : "inVaild Message Format");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressHelper.dismiss();
            }
        });
    }

    /**
     * APB is sent as MCASH, LAPU as LAPU, and DTH as DTH_LAPU, ignoring case. Any other loan type
     * leaves txnType unset. Dates go through parseDate, so an unparseable date becomes null. The
     * method returns an empty string if serialization throws.
     */
    private String buildListingPayload(String loanType) {
        String payload = "";

        try {
            RetLoanListingReq request = new RetLoanListingReq();
            request.setMsisdn(distMsisdn);
            request.setRole("DST");
            request.setReceiverMsisdn("");
            if (loanType.equalsIgnoreCase("APB")) {
                request.setTxnType("MCASH");
            } else if (loanType.equalsIgnoreCase("LAPU")) {
                request.setTxnType("LAPU");
            } else if (loanType.equalsIgnoreCase("DTH")) {
                request.setTxnType("DTH_LAPU");
            }
            request.setStartDate(parseDate(startDate));
            request.setEndDate(parseDate(endDate));

            payload = new ObjectMapper().writeValueAsString(request);
            System.out.println("-----------InputPayLoadGenarater----------" + payload);
        } catch (Exception e) {
            Log.e("payload", String.valueOf(e.getLocalizedMessage()));
        }

        return payload;
    }

    /**
     * initViews runs first because the click and spinner listeners below use the views it looks
     * up. Any fetch it starts replies later, after those listeners are attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.retailer_loan_collection, container, false);
        initViews(v);
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each ticked row becomes one request carrying the retailer number,
                    // collectable amount and transaction id from the listing. For the APB loan
                    // type the transaction type is APB here, while the listing request uses MCASH.
                    if (retailerList != null && retailerList.size() > 0) {
                        RetLoanMutipleCollReq mutipleCollReq = new RetLoanMutipleCollReq();
                        List<RetLoanCollectionReq> reqList = new ArrayList<>();
                        for (int pos = 0; pos < retailerList.size(); pos++) {
                            if (retailerList.get(pos).isSelect()) {
                                RetLoanCollectionReq request = new RetLoanCollectionReq();
                                request.setMsisdn(distMsisdn);
                                request.setRole("DST");
                                request.setReceiverMsisdn(retailerList.get(pos).getRetailerMsisdn());
                                request.setAmount(retailerList.get(pos).getCollectableAmount());
                                request.setTransactionId(retailerList.get(pos).getTransactionId());
                                if (loanType.equalsIgnoreCase("LAPU")) {
                                    request.setTxnType("LAPU");
                                } else if (loanType.equalsIgnoreCase("APB")) {
                                    request.setTxnType("APB");
                                } else if (loanType.equalsIgnoreCase("DTH")) {
                                    request.setTxnType("DTH_LAPU");
                                }
                                // A new random UUID is made per row on every submit, so submitting
                                // the same row twice sends two different reference ids.
                                request.setTxnRefId(UUID.randomUUID().toString());
                                reqList.add(request);
                            }
                        }
                        // With nothing ticked no request is sent. Only a toast asks the user to
                        // select rows.
                        if (reqList.size() > 0) {
                            mutipleCollReq.setRequest(reqList);
                            String payload = new ObjectMapper().writeValueAsString(mutipleCollReq);
                            System.out.println("-----inputJson------" + payload);
                            if (AppHelper.isNetworkAvailable(activity)) {
                                submitCollection(payload);
                            } else {
                                AppHelper.showShortLowerToast(activity, "Kindly check your internet connection..!");
                            }
                        } else {
                            AppHelper.showShortToast(activity, "Please Select the Retailer Loan Amount");
                        }
                    }
                } catch (Exception e) {
                    Log.e("", String.valueOf(e.getLocalizedMessage()));
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.search.loan");
        // The search text arrives in the "search" extra and is passed to the current adapter's
        // filter. It is ignored until the first successful listing has created an adapter.
        searchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (adapter != null)
                    adapter.filter(intent.getStringExtra("search"));
            }
        };
        // Registered on the activity here and unregistered in onDestroyView, so each view lifetime
        // has exactly one active search receiver.
        activity.registerReceiver(searchReceiver, filter);

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkAvailable(activity)) {
                    downloadFile();
                } else {
                    AppHelper.showShortLowerToast(activity, "Kindly check your internet connection..!");
                }
            }
        });


        filterSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // retailerList is refilled from permanentData before filtering, so filters never
                // stack. For example, with five stored rows of which two have a Collect status,
                // Collect shows two, and All then shows all five again.
                List<RetailerCollectionDSTDet> list = new ArrayList<>();
                retailerList.clear();
                retailerList.addAll(permanentData);
                System.out.println("-----permanentData-------" + permanentData.size());
                String value = filterSpinner.getItemAtPosition(i).toString();
                System.out.println("----value-----" + value);
                String noDataMsg = "";
                switch (value) {
                    case "All":
                        filterIndex = 0;
                        noDataMsg = "No Records Found";
                        list.addAll(retailerList);
                        retailerList.clear();
                        retailerList.addAll(list);
                        break;
                    case "Collect":
                        filterIndex = 1;
                        noDataMsg = "No Collection Data";
                        // Collect keeps only rows with status REFILL_TRANSFER_SUCCESS or
                        // refill.digital.collection.failed, ignoring case. Ticks carry over
                        // between filters because both lists hold the same element objects.
                        for (int pos = 0; pos < retailerList.size(); pos++) {
                            if (retailerList.get(pos).getCollectionStatus().equalsIgnoreCase("REFILL_TRANSFER_SUCCESS")
                                    || retailerList.get(pos).getCollectionStatus().equalsIgnoreCase("refill.digital.collection.failed")) {
                                list.add(retailerList.get(pos));
                            }
                        }
                        retailerList.clear();
                        retailerList.addAll(list);
                        break;
                }
                // When the filter leaves no rows, the content is hidden but the spinner stays
                // visible, so the user can switch back to All.
                if (list.size() == 0) {
                    listener.onDataChanged(false);
                    contentView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(noDataMsg);
                    submitLayout.setVisibility(View.INVISIBLE);
                } else {
                    listener.onDataChanged(true);
                    noDataText.setVisibility(View.GONE);
                    submitLayout.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                }

                // After this, the adapter's items and retailerList hold the same elements in the
                // same order.
                if (adapter != null)
                    adapter.setItems(list);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return v;
    }

    // Maps a position in the adapter's (possibly filtered) items to its index in retailerList.
    private int toActualPosition(int pos) {
        if (adapter != null) {
            return retailerList.indexOf(adapter.getItems().get(pos));
        } else return -1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These casts throw ClassCastException if the host is not a MainActivity. The parent cast
        // also throws if the parent fragment does not implement StateListener.
        activity = (MainActivity) getActivity();
        listener = (StateListener) getParentFragment();
    }

    /**
     * Base64-decodes the value and AES-decrypts it with the device's Android ID as the key. Any
     * exception, including a null input, yields an empty string.
     */
    private String decryptValue(String val) {
        String decryptValue = "";
        try {
            decryptValue = AesCrypto.decrypt(Base64.decode(val.getBytes(), Base64.DEFAULT), AppHelper.getAndroidId(activity));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        return decryptValue;
    }

    /**
     * Expects dd-MM-yyyy and parses with Locale.US. Text that does not parse, such as nun, returns
     * null instead of throwing.
     */
    private Date parseDate(String date) {
        Date startDate = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            startDate = dateFormat.parse(date);
            System.out.println("*******date*******" + startDate);
        } catch (Exception e) {
            Log.e("date", String.valueOf(e.getLocalizedMessage()));
        }

        return startDate;
    }

    /**
     * Cancelling the pending listing call makes its callback exit early instead of touching
     * destroyed views. The search receiver is also removed, which matches its registration in
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loanCall != null) {
            loanCall.cancel();
        }
        if (searchReceiver != null)
            activity.unregisterReceiver(searchReceiver);
    }

    /**
     * The parent is told true when rows are on screen and false when a no-data or not-available
     * message is shown.
     */
    public interface StateListener {
        void onDataChanged(boolean state);
    }
}
