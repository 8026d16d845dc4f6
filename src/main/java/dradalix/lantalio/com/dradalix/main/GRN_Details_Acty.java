/*
 * Shows one goods receipt note chosen from a list passed in the intent and, after the user
 * re-enters its DC number, sends it to the server encrypted. onCreate reads the intent extras, and
 * loadHeaders copies the matching rows into receiptHeaders, fills the header views and attaches
 * GrnAdapter. Pressing save checks the network and opens showPasswordDialog. A correct entry calls
 * sendGrnDetails, which builds a GrnSyncModel from the same receiptHeaders list, serializes,
 * encrypts and posts it, then decrypts the reply to pick the snackbar message. The adapter lists
 * one row per product, then a label row and a totals row.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.GoodsReceiptNoteHeader;
import dradalix.lantalio.com.dradalix.model.GrnProductDetails;
import dradalix.lantalio.com.dradalix.model.GrnSyncModel;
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
 * Also acts as the click listener for both the save button and the back-style action layout, which
 * onClick tells apart by view identity.
 */
public class GRN_Details_Acty extends AppCompatActivity implements View.OnClickListener {

    /**
     * Header-level values set by loadHeaders from the matched rows; when several rows match, the
     * last one's values remain. sendGrnDetails copies them into the request, and dcNo is also what
     * the dialog input is compared against.
     */
    private String cmpName;
    private String supName;
    private String companyInvoiceNo;
    private String dcNo;
    private String distrCode;
    private String userCode;
    private String grnRefNo;
    private Date invoiceDate;
    private String supCode;

    private TextView cmpNameView;
    private TextView supNameView;
    private TextView invoiceDateView;
    private TextView goodsDateView;
    private LinearLayout actionLayout;
    private CoordinatorLayout coordinatorLayout;
    private LoadingDialog progressHelper;
    private RecyclerView recyclerView;
    private Button saveButton;
    private RestApiUrlService apiService;


    /**
     * Holds this activity so anonymous listeners and the adapter can use it as a Context without
     * qualifying the outer class.
     */
    private GRN_Details_Acty activity;
    /**
     * Receives copies of only the rows whose reference matches grnRef; both the adapter and the
     * sync model read this list, so the screen and the request show the same rows.
     */
    private List<GoodsReceiptNoteHeader> receiptHeaders = new ArrayList<>();
    private String invoiceDateText;
    /**
     * Reference taken from the intent; loadHeaders matches it case-insensitively against each
     * row's reference.
     */
    private String grnRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grn__details__acty);

        TextView title = (TextView) findViewById(R.id.txtTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.title_grn_details));

        actionLayout = (LinearLayout) findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);

        progressHelper = new LoadingDialog(this);
        // One service instance is created per activity and reused by sendGrnDetails.
        apiService = RetrofitProvider.getRetrofit(this).create(RestApiUrlService.class);

        activity = this;
        coordinatorLayout = findViewById(R.id.coordinateLayout);
        recyclerView = findViewById(R.id.grn_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cmpNameView = findViewById(R.id.txt_cmp_name);
        supNameView = findViewById(R.id.txt_suplier_name);
        invoiceDateView = findViewById(R.id.txt_inv_date);
        goodsDateView = findViewById(R.id.txt_goods_date);
        saveButton = findViewById(R.id.btn_save);


        // Both extras are read from the launching intent; the local list shadows the field of the
        // same name, and loadHeaders copies from it into the field.
        grnRef = getIntent().getStringExtra("grnRef");
        List<GoodsReceiptNoteHeader> receiptHeaders =
                (List) getIntent().getParcelableArrayListExtra("receipt_list");
        // Runs after all views are looked up, because loadHeaders sets their text and attaches the
        // adapter.
        loadHeaders(receiptHeaders);


        saveButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);

    }

    /**
     * Filters the incoming list down to one GRN and binds the header views. Example: with rows for
     * refs "G1", "g1" and "G2" and grnRef "G1", the first two are copied and the third is skipped.
     */
    private void loadHeaders(List<GoodsReceiptNoteHeader> receiptHeaders) {

        for (GoodsReceiptNoteHeader goodsReceiptNoteHeader : receiptHeaders) {
            // Compares by equalsIgnoreCase, so "grn01" matches "GRN01".
            if (grnRef.equalsIgnoreCase(goodsReceiptNoteHeader.getGrnRefNo())) {

                cmpName = goodsReceiptNoteHeader.getCmpName();
                supName = goodsReceiptNoteHeader.getSupName();
                companyInvoiceNo = goodsReceiptNoteHeader.getCompanyInvoiceNo();
                dcNo = goodsReceiptNoteHeader.getDcNo();
                distrCode = goodsReceiptNoteHeader.getDistrCode();
                userCode = goodsReceiptNoteHeader.getUserCode();
                grnRefNo = goodsReceiptNoteHeader.getGrnRefNo();
                invoiceDate = goodsReceiptNoteHeader.getInvoiceDate();
                supCode = goodsReceiptNoteHeader.getSupCode();
                // The formatted date is built only when an invoice date exists; otherwise
                // invoiceDateText keeps its previous value.
                if (goodsReceiptNoteHeader.getInvoiceDate() != null) {
                    invoiceDateText = DateUtils.reformatDateTime(goodsReceiptNoteHeader.getInvoiceDate().toString());
                }

                // Each match is copied into a new object field by field, so later reads work on
                // these copies rather than the intent's objects.
                GoodsReceiptNoteHeader goodsReceiptNoteHeader1 = new GoodsReceiptNoteHeader();
                goodsReceiptNoteHeader1.setGrnRefNo(goodsReceiptNoteHeader.getGrnRefNo());
                goodsReceiptNoteHeader1.setProdName(goodsReceiptNoteHeader.getProdName());
                goodsReceiptNoteHeader1.setBatchCode(goodsReceiptNoteHeader.getBatchCode());
                goodsReceiptNoteHeader1.setCmpCode(goodsReceiptNoteHeader.getCmpCode());
                goodsReceiptNoteHeader1.setCmpName(goodsReceiptNoteHeader.getCmpName());
                goodsReceiptNoteHeader1.setCompanyInvoiceNo(goodsReceiptNoteHeader.getCompanyInvoiceNo());
                goodsReceiptNoteHeader1.setDcNo(goodsReceiptNoteHeader.getDcNo());
                goodsReceiptNoteHeader1.setDistrCode(goodsReceiptNoteHeader.getDistrCode());
                goodsReceiptNoteHeader1.setInvoiceDate(goodsReceiptNoteHeader.getInvoiceDate());
                goodsReceiptNoteHeader1.setInvQty(goodsReceiptNoteHeader.getInvQty());
                goodsReceiptNoteHeader1.setMrp(goodsReceiptNoteHeader.getMrp());
                goodsReceiptNoteHeader1.setNetAmt(goodsReceiptNoteHeader.getNetAmt());
                goodsReceiptNoteHeader1.setPurchaseRate(goodsReceiptNoteHeader.getPurchaseRate());
                goodsReceiptNoteHeader1.setSupCode(goodsReceiptNoteHeader.getSupCode());
                goodsReceiptNoteHeader1.setProdCode(goodsReceiptNoteHeader.getProdCode());
                goodsReceiptNoteHeader1.setTotalGrossAmt(goodsReceiptNoteHeader.getTotalGrossAmt());
                goodsReceiptNoteHeader1.setUom(goodsReceiptNoteHeader.getUom());
                goodsReceiptNoteHeader1.setUserCode(goodsReceiptNoteHeader.getUserCode());
                goodsReceiptNoteHeader1.setSupName(goodsReceiptNoteHeader.getSupName());

                this.receiptHeaders.add(goodsReceiptNoteHeader1);
        }
    }

    // These run once, after the loop, so they show the values from the last matching row.
    cmpNameView.setText(cmpName);
    supNameView.setText(supName);
        invoiceDateView.setText(invoiceDateText);
        // The goods date shows the current date and time, not a value from the note.
        goodsDateView.setText(DateUtils.getCurrentDateTimeWithDash());

    // The adapter gets the filtered field list, not the full intent list.
    GrnAdapter grnAdapter=new GrnAdapter(activity,this.receiptHeaders);
        recyclerView.setAdapter(grnAdapter);
}


    /**
     * Asks for the DC number as a confirmation step before sending; the dialog reuses an MPIN
     * layout, with its hint and checkbox text changed to DC wording.
     */
    private void showPasswordDialog() {
        final Dialog dialog = new Dialog(GRN_Details_Acty.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mpin_dialog);
        dialog.setCancelable(true);

        Button ok = dialog.findViewById(R.id.ok);
        Button cancel = dialog.findViewById(R.id.cancel);
        final EditText passwordField = dialog.findViewById(R.id.mpass);
        // Masks the input as a password, and the length filter stops input after 8 characters.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(8)
        });
        passwordField.setHint(R.string.dc_number);
        CheckBox cbShowPwd = dialog.findViewById(R.id.cbShowPwd);
        cbShowPwd.setText(R.string.show_dc_number);
        // Switches between masked and plain display; moving the cursor to the end afterwards keeps
        // it from jumping to the start when the transformation changes.
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordField.setSelection(passwordField.getText().length());
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input made only of spaces counts as empty and shows the invalid-number toast.
                if (passwordField.getText() != null && passwordField.getText().toString().trim().length() > 0) {
                    // The raw, untrimmed text is compared case-insensitively, so "dc123" matches a
                    // dcNo of "DC123" but " DC123" does not; only a match dismisses the dialog and
                    // starts the upload.
                    if (passwordField.getText().toString().equalsIgnoreCase(dcNo)) {
                        dialog.dismiss();
                        sendGrnDetails();
                    } else
                        AppHelper.showShortLowerToast(activity,getString(R.string.wrong_dc_num));
                } else
                    AppHelper.showShortLowerToast(activity, getString(R.string.invalid_dc_number));
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Combines the header fields with totals summed over receiptHeaders and the per-product list.
     * Example: rows with gross 100.0 and 50.5 and net 90.0 and 45.0 give totals of 150.5 and
     * 135.0.
     */
    private GrnSyncModel buildSyncModel() {

        GrnSyncModel syncModel = new GrnSyncModel();
        syncModel.setCompanyInvoiceNo(companyInvoiceNo);
        syncModel.setDcNo(dcNo);
        syncModel.setDistrCode(distrCode);
        syncModel.setUserCode(userCode);
        syncModel.setGrnRefNo(grnRefNo);
        // Both totals start at 0.0, so an empty list sends zero totals and an empty detail list.
        Double toatlGrossAmount = 0.0;
        Double totalNetAmount = 0.0;
        for (GoodsReceiptNoteHeader grnDetail : receiptHeaders) {
            toatlGrossAmount = toatlGrossAmount + grnDetail.getTotalGrossAmt();
            totalNetAmount = totalNetAmount + grnDetail.getNetAmt();
        }
        syncModel.setTotNetAmt(totalNetAmount);
        syncModel.setInvoiceDate(invoiceDate);
        syncModel.setSupCode(supCode);
        syncModel.setTotalGrossAmt(toatlGrossAmount);
        syncModel.setGrnDetails(buildProductDetails());


        return syncModel;
    }

    /**
     * Produces one GrnProductDetails per row, in the same order as receiptHeaders.
     */
    private List<GrnProductDetails> buildProductDetails() {
        List<GrnProductDetails> productDetailsList = new ArrayList<>();

        for (GoodsReceiptNoteHeader grnDetail : receiptHeaders) {
            GrnProductDetails productDetails = new GrnProductDetails();
            productDetails.setProdName(grnDetail.getProdName());
            productDetails.setProdCode(grnDetail.getProdCode());
            productDetails.setBatchCode(grnDetail.getBatchCode());
            productDetails.setInvQty(grnDetail.getInvQty());
            productDetails.setMrp(grnDetail.getMrp());
            productDetails.setNetAmt(grnDetail.getNetAmt());
            productDetails.setPurchaseRate(grnDetail.getPurchaseRate());
            productDetails.setSupCode(grnDetail.getSupCode());
            productDetails.setUom(grnDetail.getUom());
            // The row's total gross amount is sent as the product's gross amount.
            productDetails.setGrossAmt(grnDetail.getTotalGrossAmt());
            productDetailsList.add(productDetails);
        }

        return productDetailsList;
    }

    /**
     * Serializes, encrypts and posts the GRN, then interprets the encrypted reply; the progress
     * dialog is shown first and every path below dismisses it.
     */
    private void sendGrnDetails() {

        String json = "";
        final ObjectMapper objectMapper = new ObjectMapper();
        // Cancelling is disabled so the user cannot leave the dialog while the request is in
        // flight.
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();
        try {
            // Request encoding has three steps: Jackson JSON, AesCrypto encryption with the app's
            // encryption key, then Base64, which the DEFAULT flag wraps with line breaks.
            json = objectMapper.writeValueAsString(buildSyncModel());
            byte[] encrypted = AesCrypto.encrypt(json, AppHelper.getInstance().getEncryptionKey());
            json = Base64.encodeToString(encrypted, Base64.DEFAULT);
            // The Base64 text is then wrapped together with the session key into the final request
            // body.
            json = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), json);
        } catch (Exception ex) {
            Log.e("GRN Res", String.valueOf(ex.getLocalizedMessage()));
            // A null json is the signal used below to skip the network call when any encoding step
            // throws.
            json = null;
            progressHelper.dismiss();
        }
        if (json != null) {
            RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, json);
            Call<ResponseBody> call = apiService.saveGrnDetails(body);
            // The callback is built from the call itself; onFailure only hides the progress
            // dialog, so no message is shown.
            call.enqueue(new RetryingCallback<ResponseBody>(call) {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressHelper.dismiss();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Stays empty if the body is empty or is the literal "Bad Request", so the
                    // snackbar then shows blank text.
                    String message = "";
                    if (response.isSuccessful()) {
                        try {
                            // The body is read as a single string; a successful reply is itself
                            // Base64 text of an encrypted GrnSyncModel.
                            String result = response.body().string();
                            if (result != null && !result.equals("")) {
                                // This literal reply shows a security alert dialog instead of
                                // being decoded.
                                if (result.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(getApplicationContext(),
                                            getResources().getString(R.string.sec_alert),
                                            getResources().getString(R.string.sec_alert_response));
                                } else {
                                    // Decoding mirrors the request in reverse: Base64 decode,
                                    // decrypt with the same encryption key, then parse JSON into
                                    // GrnSyncModel.
                                    byte[] data = Base64.decode(result.getBytes(), Base64.DEFAULT);
                                    result = AesCrypto.decrypt(data, AppHelper.getInstance().getEncryptionKey());
                                    GrnSyncModel syncModel = objectMapper.readValue(result, GrnSyncModel.class);
                                    // An empty detail list in the reply is treated as a save
                                    // error.
                                    if (syncModel != null && !syncModel.getGrnDetails().isEmpty()) {
                                        for (GrnProductDetails productDetails : syncModel.getGrnDetails()) {
                                            // The first detail with result 1 sets the message and
                                            // stops the loop; if none has result 1, the last
                                            // detail's message is used. Example: results 0 "A", 1
                                            // "B", 0 "C" give "B"; results 0 "A", 0 "C" give "C".
                                            if (productDetails.getResult().getResult().intValue() == 1) {
                                                message = productDetails.getResult().getMessage();
                                                break;
                                            } else {
                                                message = productDetails.getResult().getMessage();
                                            }

                                        }
                                    } else
                                        message = getString(R.string.error_in_save);


                                }

                            }
                        } catch (Exception ex) {
                            // Any decode or parse failure is logged, and the snackbar shows the
                            // generic save-error text.
                            Log.e("GRN Res", String.valueOf(ex.getLocalizedMessage()));
                            message = getString(R.string.error_in_save);
                        }
                        // Reached after success or after a caught parse error, so the snackbar
                        // always follows a successful HTTP status.
                        progressHelper.dismiss();
                        AppHelper.showLongSnackbar(coordinatorLayout, message);
                    } else {
                        // A non-success HTTP status is only logged; the user sees the progress
                        // dialog close with no message.
                        Log.e("error code", String.valueOf(response.code()));
                        progressHelper.dismiss();
                    }
                }
            });
        } else
            Log.d("sendvalues", "restApiServiceForSaveGRNdetails: nul");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Save needs a network connection before the DC-number dialog opens; without one, only a
     * snackbar appears.
     */
    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            if (AppHelper.isNetworkAvailable(activity)) {
                showPasswordDialog();
            } else
                AppHelper.showLongSnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
        } else if (view == actionLayout) {
            // The action layout behaves as a back button and closes the screen.
            activity.finish();
        }
    }

    /**
     * Uses one row layout and one view type for products, the label row and the totals row;
     * bindRow decides the content from the position alone.
     */
    private class GrnAdapter extends RecyclerView.Adapter {

        /**
         * The same list object as the activity's receiptHeaders, so totals here match the ones
         * sent in the request.
         */
        private List<GoodsReceiptNoteHeader> headers;
        private Context context;

        GrnAdapter(Context context, List<GoodsReceiptNoteHeader> headers) {
            this.headers = headers;
            this.context = context;
        }

        // Two extra rows follow the products: a header row and a totals row.
        @Override
        public int getItemCount() {
            // With no products the count is zero, so neither the label row nor the totals row
            // appears. Example: 3 products give 5 rows, at positions 0 to 2 for products, 3 for
            // labels and 4 for totals.
            if (!this.headers.isEmpty())
                return this.headers.size() + 2;
            else
                return this.headers.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type argument is passed on but not used by createRowHolder.
            RowHolder rowHolder = createRowHolder(viewGroup, i);
            return rowHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            RowHolder holder = (RowHolder) viewHolder;
            bindRow(holder, i);
        }

        /**
         * Because holders are recycled between row kinds, every bind starts from the defaults
         * saved in RowHolder; without that, a product row reusing the label row's holder would
         * keep its dark background and white text.
         */
        public void bindRow(RowHolder holderRow, int position) {

            holderRow.rowLayout.setBackground(holderRow.defaultBackground);
            holderRow.grossView.setTextColor(holderRow.defaultGrossColors);
            holderRow.netAmtView.setTextColor(holderRow.defaultNetAmtColors);
            holderRow.mrpView.setTextColor(holderRow.defaultMrpColors);
            // Name and quantity are cleared because the label and totals rows never set them.
            holderRow.productNameView.setText("");
            holderRow.invQtyView.setText("");
            // Product rows show each stored value as text through String.valueOf.
            if (position < headers.size()) {
                 holderRow.productNameView.setText(this.headers.get(position).getProdName());
                 holderRow.invQtyView.setText(String.valueOf(this.headers.get(position).getInvQty()));
                 holderRow.mrpView.setText(String.valueOf(this.headers.get(position).getMrp()));
                 holderRow.grossView.setText(String.valueOf(this.headers.get(position).getTotalGrossAmt()));
                 holderRow.netAmtView.setText(String.valueOf(this.headers.get(position).getNetAmt()));

            } else if (position == headers.size()) {
                // Only the label row sets a background and white text here; other rows keep the
                // layout defaults restored above.
                holderRow.rowLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.primary_dark));
                holderRow.grossView.setText("total gross");
                holderRow.netAmtView.setText("total net");
                holderRow.mrpView.setText("total mrp");
                holderRow.grossView.setTextColor(ContextCompat.getColor(context,R.color.white));
                holderRow.netAmtView.setTextColor(ContextCompat.getColor(context,R.color.white));
                holderRow.mrpView.setTextColor(ContextCompat.getColor(context,R.color.white));

            } else if (position == headers.size() + 1) {
                // Totals are recomputed over the whole list on each bind of this row. The MRP
                // total adds each row's MRP once, without multiplying by quantity: MRPs of 10.0
                // and 20.0 give 30.0.
                double totalGrossAmt = 0.0;
                double totalNetAmt = 0.0;
                double totalMrp = 0.0;
                for (GoodsReceiptNoteHeader header : headers) {
                    totalGrossAmt += header.getTotalGrossAmt();
                    totalNetAmt += header.getNetAmt();
                    totalMrp += header.getMrp();
                }

                holderRow.grossView.setText(String.valueOf(totalGrossAmt));
                holderRow.netAmtView.setText(String.valueOf(totalNetAmt));
                holderRow.mrpView.setText(String.valueOf(totalMrp));

            }
        }

        /**
         * Inflates grn_list_row for every position, whatever the view type.
         */
        public RowHolder createRowHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grn_list_row, parent, false);
            return new RowHolder(itemView);
        }

        /**
         * Caches the row's views and the look they have straight after inflation, so bindRow can
         * restore it.
         */
        class RowHolder extends RecyclerView.ViewHolder {

            private TextView productNameView;
            private TextView invQtyView;
            private TextView mrpView;
            private TextView grossView;
            private TextView netAmtView;
            private LinearLayout rowLayout;
            private Drawable defaultBackground;
            private ColorStateList defaultGrossColors;
            private ColorStateList defaultNetAmtColors;
            private ColorStateList defaultMrpColors;

            RowHolder(@NonNull View itemView) {
                super(itemView);
                productNameView = itemView.findViewById(R.id.prd_name);
                 invQtyView = itemView.findViewById(R.id.inv_qty);
                 mrpView = itemView.findViewById(R.id.mrp);
                 grossView = itemView.findViewById(R.id.gross);
                 netAmtView = itemView.findViewById(R.id.net_amt);
                rowLayout=itemView.findViewById(R.id.ll);
                // Defaults are captured in the constructor, before any bind has changed them, so
                // they reflect the layout's own background and text colors.
                defaultBackground = rowLayout.getBackground();
                defaultGrossColors = grossView.getTextColors();
                defaultNetAmtColors = netAmtView.getTextColors();
                defaultMrpColors = mrpView.getTextColors();
            }
        }
    }
}
