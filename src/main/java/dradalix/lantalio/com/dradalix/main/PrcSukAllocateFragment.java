/*
 * Loads the salesmen for one product batch from the server, lets the user enter an order quantity
 * per salesman, and posts the non-blank quantities as one encrypted allocation. onAttach captures
 * the host activity and parent callback, then onCreateView reads the product arguments and calls
 * refreshContent, which runs loadFseList. A successful load builds an FseAdapter, which stores the
 * parsed list in the shared productList field. The quantity dialog writes into that list on every
 * keystroke, and the allocate button copies its non-blank rows into a fresh request for
 * submitAllocation. Both requests encrypt with AesCrypto and Base64, using the device id and the
 * session encryption key held by the AppHelper singleton.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.DmsInvoice;
import dradalix.lantalio.com.dradalix.model.PrcSukProductList;
import dradalix.lantalio.com.dradalix.model.SalesmanProductInfo;
import dradalix.lantalio.com.dradalix.retrofit.ApiConfig;
import dradalix.lantalio.com.dradalix.retrofit.RestApiUrlService;
import dradalix.lantalio.com.dradalix.retrofit.RetrofitProvider;
import dradalix.lantalio.com.dradalix.retrofit.RetryingCallback;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.DateUtils;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the salesmen (FSEs) for one product batch and lets the user enter a quantity per salesman,
 * then submits the non-blank quantities as one encrypted allocation. The context passed to
 * a(Context) must be a MainActivity, and getParentFragment() must return an AllocationCallback.
 */
public class PrcSukAllocateFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    /**
     * Anchor view for every snackbar this fragment shows.
     */
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView fseRecyclerView;
    private MainActivity mainActivity;
    private Button allocateButton;
    /**
     * Null until the first successful list load, when the FseAdapter constructor assigns it. After
     * that it is the single model that rows read from, the quantity dialog writes to, and onClick
     * copies from.
     */
    private PrcSukProductList productList;
    /**
     * Used only after a successful allocation, to hand the success message to the parent fragment.
     */
    private AllocationCallback allocationCallback;
    private String productName;
    private String productCode;
    private String productBatchCode;
    /**
     * Batch quantity from the "proQuantity" argument, kept as a string. hasEnoughStock parses it
     * as the cap on the summed order quantities, so it must hold an integer.
     */
    private String productQuantity;
    private ProgressBar progressBar;
    private CardView progressCard;
    private RestApiUrlService apiService;
    private LoadingDialog loadingDialog;
    private LinearLayout retryLayout;
    private Button retryButton;
    private TextView noRecordText;

    /**
     * Implemented by the parent fragment. showResult is called here only with true, once every
     * returned invoice reports success, and it carries the success message.
     */
    public interface AllocationCallback {
        void showResult(boolean result, String msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs after onAttach, so mainActivity is already set for the layout manager and the
        // network checks. getArguments() must be non-null; a missing product key yields null.
        View rootView = inflater.inflate(R.layout.layout_prc_suk_allocation_child, container, false);
        loadingDialog = new LoadingDialog(getActivity());
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinateLayout);
        fseRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerFse);
        fseRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        allocateButton = (Button) rootView.findViewById(R.id.btnAllocate);
        progressCard = (CardView) rootView.findViewById(R.id.cardProgress);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pdGoal);
        noRecordText = (TextView) rootView.findViewById(R.id.txtNoRecord);
        retryLayout = (LinearLayout) rootView.findViewById(R.id.llyRetry);
        retryButton = (Button) rootView.findViewById(R.id.btnRetry);
        productName = getArguments().getString("productName", null);
        productCode = getArguments().getString("productCode", null);
        productBatchCode = getArguments().getString("productBatchCode", null);
        productQuantity = getArguments().getString("proQuantity", null);
        // Starts the first load, or shows the retry row when offline. The retry button later
        // re-enters the same method.
        refreshContent();
        allocateButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws unless the host is a MainActivity. mainActivity is then used for
        // dialogs, inflation and network checks throughout.
        mainActivity = (MainActivity) context;
        // This cast throws ClassCastException unless getParentFragment() returns an AllocationCallback.
        allocationCallback = (AllocationCallback) getParentFragment();
    }

    @Override
    public void onClick(final View view) {
        if (view == allocateButton) {
            // productList stays null until a list has loaded, so this guard keeps the copy below
            // from running on nothing.
            if (productList == null) {
                AppHelper.showLongSnackbar(coordinatorLayout, "There is no stock allocation");
                return;
            }
            // A fresh request object is built so the shared productList is left untouched; only
            // the distributor and user codes are carried over.
            PrcSukProductList stockAllottList = new PrcSukProductList();
            stockAllottList.setDistrCode(productList.getDistrCode());
            stockAllottList.setUserCode(productList.getUserCode());
            List<DmsInvoice> invoiceList = new ArrayList<>();
            // Rows whose quantity is null or only whitespace are skipped. For example, invoices
            // with quantities "5", "" and " " give a request with one invoice. Each copy gets a
            // transaction id from the current time in milliseconds and the current transfer date.
            for (DmsInvoice allocationData : productList.getInvoiceList() != null ? productList.getInvoiceList() : new ArrayList<DmsInvoice>()) {
                if (allocationData.getOrderQty() != null && allocationData.getOrderQty().trim().length() > 0) {
                    DmsInvoice allotmentData = new DmsInvoice();
                    allotmentData.setOrderQty(allocationData.getOrderQty());
                    allotmentData.setDistrOpeningQty(allocationData.getDistrOpeningQty());
                    allotmentData.setProdBatchCode(allocationData.getProdBatchCode());
                    allotmentData.setProdCode(allocationData.getProdCode());
                    allotmentData.setProdName(allocationData.getProdName());
                    allotmentData.setSalesmanMsisdn(allocationData.getSalesmanMsisdn());
                    allotmentData.setTransactionId(DateUtils.getTimeInMilliseconds(DateUtils.getCurrentDateTime()));
                    allotmentData.setTransferDt(DateUtils.getCurrentDateTimeSlash());
                    invoiceList.add(allotmentData);
                }
            }
            // The network check comes after the copy, so an offline tap shows the connection
            // message even when no quantity was entered.
            if (AppHelper.isNetworkAvailable(mainActivity)) {
                if (!invoiceList.isEmpty()) {
                    stockAllottList.setInvoiceList(invoiceList);
                    submitAllocation(stockAllottList);
                } else {
                    AppHelper.showLongSnackbar(coordinatorLayout, "There is no stock allocation");
                }
            } else {
                AppHelper.showLongSnackbar(coordinatorLayout, "No Connection");
            }
        } else if (view == retryButton) {
            // Repeats the same load path used on create.
            refreshContent();
        }
    }

    /**
     * Serializes the request to JSON, encrypts it, sends it and reports the outcome. The loading
     * dialog is shown first and made non-cancelable so the user cannot tap again while the call is
     * in flight; both response branches below dismiss it.
     */
    private void submitAllocation(PrcSukProductList stockAllottList) {
        String strList = "";
        ObjectMapper objectMapper = new ObjectMapper();
        loadingDialog.show();
        loadingDialog.setMessage("Processing Stock Allocation Please Wait.");
        loadingDialog.disableCancel();

        try {
            strList = objectMapper.writeValueAsString(stockAllottList);
            // Timestamp is encrypted with the device key, the payload with the session encryption key
            String key = AppHelper.getAndroidId(mainActivity);
            String ts = String.valueOf(System.currentTimeMillis());
            String cipmap = Base64.encodeToString(AesCrypto.encrypt(ts, key), Base64.DEFAULT);
            String enCipherText = Base64.encodeToString(AesCrypto.encrypt(strList, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            // The session key and the encrypted timestamp, joined by a comma, go with the
            // encrypted payload into AppHelper.buildRequestJson to form the request text.
            strList = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey().concat("," + cipmap), enCipherText);
        } catch (Exception ex) {
            Log.e("prc_suk_allocate", String.valueOf(ex.getLocalizedMessage()));
            if (ex.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(mainActivity, "newPrcSukAllocate".concat("  Request"), ex.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(mainActivity, "newPrcSukAllocate".concat("  Request"), String.valueOf("null"));
            }
        }

        if (strList != null) {
            RequestBody reqBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, strList);
            Call<ResponseBody> userCodeCall = apiService.newPrcSukAllocate(reqBody);
            // RetryingCallback is given the loading dialog and the activity here; only onResponse
            // is overridden.
            userCodeCall.enqueue(new RetryingCallback<ResponseBody>(userCodeCall, loadingDialog, getActivity()) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // value starts false and result empty. So if the body is empty, is the
                    // security-alert text, or fails to parse, the snackbar below gets an empty
                    // message.
                    boolean value = false;
                    String result = "";
                    if (response.isSuccessful()) {
                        try {
                            String enCipherText = response.body().string();
                            if (enCipherText != null && !enCipherText.equals("")) {
                                // A plain "Bad Request" body, compared ignoring case, is not
                                // ciphertext, so it gets the security alert dialog instead of
                                // decryption.
                                if (enCipherText.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(mainActivity,
                                            mainActivity.getResources().getString(R.string.sec_alert),
                                            mainActivity.getResources().getString(R.string.sec_alert_response));
                                } else {
                                    // The body is Base64 text of AES ciphertext under the session
                                    // encryption key, the same key used to encrypt the request
                                    // payload.
                                    String debCipherText =
                                            AesCrypto.decrypt(Base64.decode(enCipherText.getBytes(), Base64.DEFAULT),
                                                    AppHelper.getInstance().getEncryptionKey());
                                    PrcSukProductList data = objectMapper.readValue(debCipherText, PrcSukProductList.class);
                                    if (data != null) {
                                        List<DmsInvoice> allotData = data.getInvoiceList();
                                        // Each returned invoice carries a result. Code 1 stops the
                                        // loop and reports that invoice's message as a failure;
                                        // any other code sets value true. For example, results 0,
                                        // 1, 0 stop at the second invoice and report its message,
                                        // while results 0, 0 report success. An empty list leaves
                                        // value false.
                                        for (int j = 0; j < allotData.size(); j++) {
                                            DmsInvoice allocationData = allotData.get(j);
                                            if (allocationData.getResult().getResult() == 1) {
                                                value = false;
                                                result = allocationData.getResult().getMessage();
                                                break;
                                            } else {
                                                value = true;
                                                result = "stock allocation successfully completed";
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("prc_suk_allocate", String.valueOf(ex.getLocalizedMessage()));
                            if (ex.getLocalizedMessage() != null) {
                                AppHelper.showMessageDialog(mainActivity, "newPrcSukAllocate".concat("  Response"), ex.getLocalizedMessage());
                            } else {
                                AppHelper.showMessageDialog(mainActivity, "newPrcSukAllocate".concat("  Response"), String.valueOf("null"));
                            }
                        }
                        // Dismissed after parsing whether or not an exception was caught, so the
                        // dialog does not stay up after a successful HTTP status.
                        loadingDialog.dismiss();
                        if (value) {
                            // Success goes to the parent fragment; a failure stays in this
                            // fragment as a snackbar.
                            allocationCallback.showResult(true, result);
                        } else {
                            AppHelper.showLongSnackbar(coordinatorLayout, result);
                        }
                    } else {
                        // A non-success HTTP status only logs the code and closes the dialog; no
                        // message reaches the user.
                        Log.e("response_error code", String.valueOf(response.code()));
                        loadingDialog.dismiss();
                    }

                }
            });
        } else {
            Log.d("str list", "null");
        }
    }

    /**
     * Binds one row per entry in productList's salesman details, so the row count comes from that
     * list and not from the invoices. Creating the adapter also assigns the outer productList,
     * which is how a loaded list becomes available to onClick.
     */
    private class FseAdapter extends RecyclerView.Adapter<FseAdapter.FseViewHolder> {

        /**
         * Starts as a new list holding the invoices that came with the response. The quantity
         * dialog appends to it and updates it, then sets it as productList's invoice list, after
         * which both refer to the same list.
         */
        private List<DmsInvoice> orderList = new ArrayList<>();

        FseAdapter(PrcSukProductList allocationList) {
            productList = allocationList;
            if (allocationList.getInvoiceList() != null) {
                orderList.addAll(allocationList.getInvoiceList());
            }
        }

        @Override
        public FseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFseViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FseViewHolder holder, int position) {
            bindFseRow(holder, position);
        }

        @Override
        public int getItemCount() {
            // Throws if the salesman details are null. loadFseList only builds an adapter when
            // that list is non-empty.
            return productList.getSalesmandetails().size();
        }

        public FseViewHolder createFseViewHolder(ViewGroup view, int type) {
            View itemView = LayoutInflater.from(mainActivity).inflate(R.layout.item_prc_suk_allocation, view, false);
            FseViewHolder csEmpViewHolder = new FseViewHolder(itemView);
            // Holders are never recycled, so an amount typed into one row is not carried into
            // another row when scrolling; each row keeps its own views.
            csEmpViewHolder.setIsRecyclable(false);
            return csEmpViewHolder;
        }

        public void bindFseRow(final FseViewHolder holder, int position) {
            holder.fseNameText.setText(productList.getSalesmandetails().get(position).getSalesmanName());
            holder.fseNumText.setText(productList.getSalesmandetails().get(position).getSalesmanMsisdn());
            holder.stockText.setText(String.valueOf(productList.getSalesmandetails().get(position).getStockonHandQty()));
            // The first character of the salesman name becomes the avatar initial; an empty name
            // makes substring throw.
            String firstletter = productList.getSalesmandetails().get(position).getSalesmanName().substring(0, 1);
            holder.initialText.setText(firstletter);
            // Prefills the amount with the order quantity of any invoice whose MSISDN matches this
            // salesman. If several match, the last one wins.
            if (productList.getInvoiceList() != null && !productList.getInvoiceList().isEmpty()) {
                List<DmsInvoice> data = productList.getInvoiceList();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getSalesmanMsisdn().equals(productList.getSalesmandetails().get(position).getSalesmanMsisdn())) {
                        holder.amountText.setText(data.get(i).getOrderQty());

                    }
                }
            }
            holder.amountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value of holder.getAdapterPosition() is used as the index into salesmanList when storing
                    // the quantity.
                    showQuantityDialog(holder.amountText, productList.getSalesmandetails(), holder.getAdapterPosition(), orderList);
                }
            });
        }

        /**
         * Holds the five text views of one row layout, looked up once per holder.
         */
        class FseViewHolder extends RecyclerView.ViewHolder {

            private TextView initialText;
            private TextView fseNameText;
            private TextView fseNumText;
            private TextView stockText;
            private TextView amountText;

            FseViewHolder(View itemView) {
                super(itemView);
                initialText = (TextView) itemView.findViewById(R.id.txtRetailerInitial);
                fseNameText = (TextView) itemView.findViewById(R.id.txtFseName);
                fseNumText = (TextView) itemView.findViewById(R.id.txtFseNum);
                stockText = (TextView) itemView.findViewById(R.id.txtStock);
                amountText = (TextView) itemView.findViewById(R.id.txtTransAmt);
            }
        }

        /**
         * Opens a modal entry dialog bound to one row. Each edit is written straight to the row's
         * text and to orderList, so the value is already stored before Submit. Submit only
         * validates and closes, and the close icon dismisses without undoing any edits.
         */
        private void showQuantityDialog(final TextView amountText, final List<SalesmanProductInfo> salesmanList, final int position, final List<DmsInvoice> orderList) {
            final Dialog dialog = new Dialog(mainActivity);
            final View view = View.inflate(mainActivity, R.layout.layout_enter_amt, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Back and outside touches do not dismiss it, so only Submit or the close icon close
            // it.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                // A color of 0 is fully transparent, so only the layout's own background is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            final EditText amountEditText = (EditText) view.findViewById(R.id.edtAmtText);
            final TextView errorMsg = (TextView) view.findViewById(R.id.txtErrorMsg);
            amountEditText.requestFocus();
            ImageView closeIcon = (ImageView) view.findViewById(R.id.imgClose);
            Button submitBtn = (Button) view.findViewById(R.id.btnSubmit);
            // The keyboard request is posted with a 50 ms delay, so it runs after dialog.show()
            // below has displayed the field.
            amountEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.showSoftInput(amountEditText, 0);
                }
            }, 50);
            // An existing row value is copied into the field so editing starts from the current
            // quantity. Setting it fires afterTextChanged, which stores the same value again.
            if (amountText != null && amountText.getText().toString().trim().length() > 0) {
                amountEditText.setText(amountText.getText().toString());
                if (amountText.length() <= 7) {
                    amountEditText.setSelection(amountText.length());
                }
            }
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String amountValue = amountEditText.getText().toString();
                    // A blank or zero quantity is rejected. A nonzero one is checked against stock
                    // across all invoices, including the one just typed, because afterTextChanged
                    // has already stored it.
                    if (amountValue.trim().length() > 0 && Integer.valueOf(amountValue) != 0) {
                        // With a batch quantity of 100 and other rows totalling 60, typing 40
                        // passes (100 >= 100) and closes the dialog, while typing 41 fails.
                        if (hasEnoughStock(productList.getInvoiceList())) {
                            dialog.dismiss();
                        } else {
                            // Clearing both fields fires afterTextChanged with an empty string,
                            // which sets this salesman's order quantity to empty. The over-stock
                            // value is then dropped from the total and from submission.
                            amountText.setText("");
                            amountEditText.setText("");
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText("Out of Stock");
                        }
                    } else {
                        errorMsg.setVisibility(View.VISIBLE);
                        errorMsg.setText("Invalid Quantity!");
                    }
                }
            });
            // Only afterTextChanged changes state; the other two callbacks just log.
            amountEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d("textchanges", "onTextChanged: " + s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    Log.d("textchange", "beforeTextChanged: " + s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    DmsInvoice invoice;
                    String qty;
                    // Runs on every keystroke, so the row text and the stored quantity always
                    // match the field, including an empty value after deleting.
                    qty = s.toString();
                    errorMsg.setVisibility(View.GONE);
                    amountText.setText(qty);

                    // Searches for invoices for this salesman by MSISDN, and every match is
                    // updated.
                    if (!orderList.isEmpty()) {
                        boolean status = false;
                        for (int l = 0; l < orderList.size(); l++) {
                            if (orderList.get(l).getSalesmanMsisdn().equals(salesmanList.get(position).getSalesmanMsisdn())) {
                                orderList.get(l).setOrderQty(qty);
                                status = true;
                            }
                        }
                        if (status) {
                            // This replaces productList's invoice list with orderList, which also
                            // holds the invoices that came from the server.
                            productList.setInvoiceList(orderList);
                        } else {
                            // No invoice exists yet for this salesman, so a new one is built from
                            // the fragment's product arguments, with the salesman's stock on hand
                            // as the opening quantity. Later keystrokes find and update it.
                            invoice = new DmsInvoice();
                            invoice.setOrderQty(qty);
                            invoice.setSalesmanMsisdn(salesmanList.get(position).getSalesmanMsisdn());
                            invoice.setProdName(productName);
                            invoice.setProdCode(productCode);
                            invoice.setProdBatchCode(productBatchCode);
                            invoice.setDistrOpeningQty(String.valueOf(salesmanList.get(position).getStockonHandQty()));
                            orderList.add(invoice);
                            productList.setInvoiceList(orderList);
                        }
                    } else {
                        // With an empty orderList there is nothing to search, so the same new
                        // invoice is created directly.
                        invoice = new DmsInvoice();
                        invoice.setOrderQty(qty);
                        invoice.setSalesmanMsisdn(salesmanList.get(position).getSalesmanMsisdn());
                        invoice.setProdName(productName);
                        invoice.setProdCode(productCode);
                        invoice.setProdBatchCode(productBatchCode);
                        invoice.setDistrOpeningQty(String.valueOf(salesmanList.get(position).getStockonHandQty()));
                        orderList.add(invoice);
                        productList.setInvoiceList(orderList);
                    }
                }
            });
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Sums every positive order quantity in the list and returns true when the batch quantity in
     * productQuantity is at least that sum. Null, empty or non-positive entries add nothing, and a
     * null or empty list gives a total of 0. For example, quantities "30", "" and "25" against
     * "50" give 55 and return false.
     */
    private boolean hasEnoughStock(List<DmsInvoice> invoiceList) {
        boolean result = false;
        long totalQuantity = 0;
        if (invoiceList != null && !invoiceList.isEmpty()) {
            totalQuantity = 0;
            for (int j = 0; j < invoiceList.size(); j++) {
                String qtyStr = invoiceList.get(j).getOrderQty();
                if (qtyStr != null && !qtyStr.equals("") && Integer.valueOf(qtyStr) > 0) {
                    totalQuantity += Integer.valueOf(qtyStr);
                }
            }
        }
        // The total is a long, and the parsed batch quantity is widened to long for the
        // comparison.
        if (Integer.valueOf(productQuantity) >= totalQuantity) {
            result = true;
        }
        return result;
    }

    /**
     * Called on create and on retry. The retry row is hidden before loading so it does not stay
     * visible over new results.
     */
    private void refreshContent() {
        if (AppHelper.isNetworkAvailable(mainActivity)) {
            retryLayout.setVisibility(View.GONE);
            loadFseList(productCode);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the salesmen for a product and, on success, installs a new FseAdapter. The progress
     * card is shown first and hidden on failure, on success and on an error status.
     */
    private void loadFseList(String productCode) {
        progressCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        String enCipherText = "";
        try {
            String key = AppHelper.getAndroidId(mainActivity);
            String ts = String.valueOf(System.currentTimeMillis());
            // The plaintext is the current time in milliseconds and the product code joined by a
            // comma, encrypted with the device id as key. For product code P7 it reads as the
            // millisecond count, a comma, then P7.
            enCipherText = Base64.encodeToString(AesCrypto.encrypt(ts.concat("," + productCode), key), Base64.DEFAULT);
        } catch (Exception ex) {
            Log.e("prc_suk_fse", String.valueOf(ex.getLocalizedMessage()));
        }
        // The body is the session key, a comma and the Base64 ciphertext, sent with the JSON media
        // type. If encryption threw, the part after the comma is empty.
        RequestBody reqBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE,
                AppHelper.getInstance().getSessionKey().concat("," + enCipherText));
        Call<ResponseBody> userCodeCall = apiService.getPrcSukFseList(reqBody);
        userCodeCall.enqueue(new RetryingCallback<ResponseBody>(userCodeCall) {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure only the progress views are hidden; the retry row is not
                // shown here.
                if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean flag = false;
                String enCipherText = "";
                PrcSukProductList list = new PrcSukProductList();
                ObjectMapper objectMapper = new ObjectMapper();

                if (response.isSuccessful()) {
                    try {
                        enCipherText = response.body().string();
                        if (enCipherText != null && !enCipherText.equals("")) {
                            if (enCipherText.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(mainActivity,
                                        mainActivity.getResources().getString(R.string.sec_alert),
                                        mainActivity.getResources().getString(R.string.sec_alert_response));
                            } else {
                                // Decoded with the Apache Commons Base64 codec instead of the
                                // Android one, then decrypted under the session encryption key.
                                String debCipherText = AesCrypto.decrypt(
                                        org.apache.commons.codec.binary.Base64.decodeBase64(enCipherText.getBytes()),
                                        AppHelper.getInstance().getEncryptionKey());
                                list = objectMapper.readValue(debCipherText, PrcSukProductList.class);
                                // The adapter is built only when at least one salesman is
                                // returned. getSalesmandetails must be non-null here, otherwise
                                // the exception branch below runs.
                                if (list != null && !list.getSalesmandetails().isEmpty()) {
                                    flag = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("prc_suk_fse", String.valueOf(e.getLocalizedMessage()));
                        if (e.getLocalizedMessage() != null) {
                            AppHelper.showMessageDialog(mainActivity, "getPrcSukFseList", e.getLocalizedMessage());
                        } else {
                            AppHelper.showMessageDialog(mainActivity, "getPrcSukFseList", String.valueOf("null"));
                        }
                    }
                    if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                        progressCard.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }

                    if (flag) {
                        fseRecyclerView.setVisibility(View.VISIBLE);
                        FseAdapter fseAdapter = new FseAdapter(list);
                        fseRecyclerView.setAdapter(fseAdapter);
                    } else {
                        // With no rows, an online device gets the no-record text, which is
                        // replaced by a dedicated string when the body was empty. Offline, the
                        // retry row appears instead.
                        if (AppHelper.isNetworkAvailable(mainActivity)) {
                            noRecordText.setVisibility(View.VISIBLE);
                            if (enCipherText != null && enCipherText.equals(""))
                                noRecordText.setText(mainActivity.getString(R.string.airtel_help_desk_empty));
                        } else
                            retryLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An HTTP error status hides the progress views and offers retry.
                    Log.e("error_code", String.valueOf(response.code()));
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
