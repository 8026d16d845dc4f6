/*
 * Shows a distributor's LAPU balance and a searchable list of FSE rows, lets the user type an
 * amount to pull from each row, and submits those amounts after an mpin check. On creation it
 * checks connectivity and, if online, posts an encrypted request whose decrypted JSON reply
 * becomes balanceModel. The reply's row list is sorted by balance and given to PullFundAdapter.
 * The adapter's rows are the same LapuDistFseModel objects held in balanceModel, so the amount
 * dialog's edits to inputBalance and the text-change flag are what hasEditedBalances and
 * submitPullFund later read. A successful submit calls refreshConnectionState again, and a
 * successful reload replaces those models, which drops the typed amounts.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.airtel.sfa.model.LapuDTO;
import com.lantalio.airtel.sfa.model.LapuDtoList;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.LapuBalanceDISTModel;
import dradalix.lantalio.com.dradalix.model.LapuDistFseModel;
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

public class PullFundFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    private MainActivity mainActivity;
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout llyRetry,llyAction;
    private Button btnRetry, btnPullFund;
    private TextView txtDistBalance ,txtTitle;
    private RestApiUrlService apiService;
    /**
     * Holds the last parsed reply from the details request and stays null until one is parsed. Its
     * row list is the list the adapter's rows come from, so the per-row amounts set in the amount
     * dialog are read back from here when submitting.
     */
    private LapuBalanceDISTModel balanceModel;
    private LoadingDialog loadingDialog;
    private EditText edtSearch;
    /**
     * Stays null until the first successful load, which is why the search watcher checks it before
     * filtering.
     */
    private PullFundAdapter adapter;
    private ImageView imgSearch,imgCross;
    /**
     * Kept as a field so the anonymous OK and Cancel listeners can dismiss the dialog.
     */
    private Dialog mpinDialog;
    private CardView cardProgress;
    private ProgressBar progressBar;
    /**
     * Set in showFseList to the sorted list, which is the same list object as balanceModel's rows.
     */
    private List<LapuDistFseModel> fseList;
    private TextView txtNoRecord;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pull_fund, container, false);
        loadingDialog = new LoadingDialog(getActivity());
        // Builds the service proxy used for both the details request and the pull-fund submit.
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);

        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.title_pull_fund));
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        llyAction = (LinearLayout) view.findViewById(R.id.llyAction);
        llyAction.setVisibility(View.VISIBLE);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        imgCross = (ImageView) view.findViewById(R.id.imgCross);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinateLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        txtDistBalance = (TextView) view.findViewById(R.id.txtDistbalance);
        btnPullFund = (Button) view.findViewById(R.id.btnPullFund);
        cardProgress = (CardView) view.findViewById(R.id.cardProgress);
        progressBar = (ProgressBar)view.findViewById(R.id.pdGoal);
        txtNoRecord = (TextView) view.findViewById(R.id.txtNoRecord);
        llyRetry = (LinearLayout) view.findViewById(R.id.llyRetry);
        btnRetry = (Button) view.findViewById(R.id.btnRetry);
        // Runs only after every view lookup above, because it touches recyclerView and llyRetry
        // and, through fetchDistDetails, the progress views; it also starts the first load.
        refreshConnectionState();

        btnPullFund.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        llyAction.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgCross.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text restored before the first load has no list to filter yet.
                if(charSequence != null && adapter != null) {
                    // Uppercasing has no effect on matching, since filter lowercases the text
                    // again and compares it against lowercased name and number.
                    String text = String.valueOf(charSequence).toUpperCase(Locale.getDefault());
                    if (text.trim().length() >= 0) {
                        adapter.filter(text);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    /**
     * Keeps two lists: allItems, a fixed snapshot taken at construction, and displayedItems, the
     * list passed in, which filter clears and refills from that snapshot. Both hold the same model
     * objects, so an amount typed into a row of a filtered view stays on that row's model after
     * the search is cleared.
     */
    private class PullFundAdapter extends RecyclerView.Adapter {
        private ArrayList<LapuDistFseModel> allItems = new ArrayList();
        private List<LapuDistFseModel> displayedItems;

        PullFundAdapter(List<LapuDistFseModel> items) {
            this.displayedItems = items;
            this.allItems.addAll(displayedItems);
        }
        /**
         * crossView is a thin bar drawn over the old balance as a strike-through; its size is set
         * per row in bindItem.
         */
        class PullFundViewHolder extends RecyclerView.ViewHolder {
            private  TextView nameText;
            private  TextView msisdnText;
            private  TextView oldBalanceText;
             TextView newBalanceText;
            private View crossView;
            private  TextView transAmtText;
            PullFundViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.txtFseName);
                msisdnText = (TextView) itemView.findViewById(R.id.txtFseNum);
                oldBalanceText = (TextView) itemView.findViewById(R.id.txtOldBalance);
                newBalanceText = (TextView) itemView.findViewById(R.id.txtNewBalance);
                crossView = (View) itemView.findViewById(R.id.viewCross);
                transAmtText = (TextView) itemView.findViewById(R.id.txtTransAmt);
            }
        }
        /**
         * Matches a case-insensitive substring of the name or number. For example, a query of "98"
         * keeps every row whose salesman number contains "98" and drops the rest.
         */
        private void filter(String text) {
            text = text.toLowerCase(Locale.getDefault());
            this.displayedItems.clear();
            // An empty query restores every row in snapshot order, which is descending balance
            // because the snapshot is taken after sorting.
            if (text.length() == 0) {
                this.displayedItems.addAll(this.allItems);
            } else {
                Iterator it = this.allItems.iterator();
                while (it.hasNext()) {
                    LapuDistFseModel model = (LapuDistFseModel) it.next();
                    if (model.getSalesmanName().toLowerCase(Locale.getDefault()).contains(text) || model.getSalesmanMsisdn().toLowerCase(Locale.getDefault()).contains(text)) {
                        this.displayedItems.add(model);
                    }
                }
            }
            // A full refresh is used because any number of rows may have been added or removed.
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            return this.displayedItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PullFundViewHolder) holder, position);
        }

        public void bindItem(PullFundViewHolder holder, int position) {
            // The total must be a numeric string, because it is parsed below whenever an amount
            // has been entered.
            String totalLapuAmount = this.displayedItems.get(position).getTotalLapuAmount();

            holder.nameText.setText(this.displayedItems.get(position).getSalesmanName());
            holder.msisdnText.setText(this.displayedItems.get(position).getSalesmanMsisdn());
            holder.oldBalanceText.setText(totalLapuAmount);
            // The strike-through line is sized to the width of the balance text
            Rect bounds = new Rect();
            Paint textPaint = holder.oldBalanceText.getPaint();
            textPaint.getTextBounds(totalLapuAmount, 0, totalLapuAmount.length(), bounds);
            int width = bounds.width();
            // The bar is 4 px high with a 15 px top margin. Its width comes from the full total's
            // text, even when the text is then replaced by the reduced balance.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, 4);
            layoutParams.setMargins(0, 15, 0, 0);
            holder.crossView.setLayoutParams(layoutParams);
            holder.crossView.setPadding(5, 0, 0, 0);
            String balanceTrans = this.displayedItems.get(position).getInputBalance();
            // Shows the balance left after the entered amount, rounded. For example, a total of
            // "1500.5" and an input of "200" give 1300.5, which is shown as 1301. No input, or an
            // input of 0, shows a transfer of "0" and leaves the full total in place.
            if (balanceTrans != null && Integer.valueOf(balanceTrans).intValue() > 0) {
                String oldBalance = this.displayedItems.get(position).getTotalLapuAmount();
                double balance1 = Double.valueOf(oldBalance).doubleValue() - (double) Integer.valueOf(balanceTrans).intValue();
                holder.oldBalanceText.setText(String.valueOf(Math.round(balance1)));
                holder.transAmtText.setText(balanceTrans);
            }else{
                holder.transAmtText.setText("0");
            }
            // The position is read when the click happens, not when the row is bound, and
            // displayedItems is passed so that the position indexes the same list the row was
            // drawn from.
            holder.transAmtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAmountDialog(holder.transAmtText, holder.oldBalanceText, PullFundAdapter.this.displayedItems, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        public PullFundViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new PullFundViewHolder(LayoutInflater.from(PullFundFragment.this.mainActivity).inflate(R.layout.item_pull_fund, parent, false));
        }
    }

    /**
     * Edits the row's two TextViews and its model directly while the user types. The dialog can't
     * be cancelled, so it closes only through the close icon, which discards the amount, or
     * through a submit whose amount the row's total covers.
     */
    private void showAmountDialog(TextView transAmtText, final TextView oldBalanceText, final List<LapuDistFseModel> items, final int position) {
        System.out.println("----check ----------"+items.get(position).getSalesmanName());
        final Dialog dialog = new Dialog(this.mainActivity);
        View view = View.inflate(this.mainActivity, R.layout.layout_enter_amt, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        TextView txtErrorMsg = (TextView) dialog.findViewById(R.id.txtErrorMsg);

        final EditText edtAmtText = (EditText) dialog.findViewById(R.id.edtAmtText);
        edtAmtText.requestFocus();
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
        // The keyboard request is posted so that it runs after this method has called
        // dialog.show().
        edtAmtText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(edtAmtText, 0);
                }
            }
        }, 50);
        // The watcher is attached only further down, so pre-filling the field here leaves the
        // row's model untouched.
        if (transAmtText != null && transAmtText.getText().toString().trim().length() > 0) {
            edtAmtText.setText(transAmtText.getText().toString());
            // The cursor is moved to the end only when the pre-filled text has at most 7
            // characters.
            if (transAmtText.length() <= 7) {
                edtAmtText.setSelection(transAmtText.length());
            }
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = edtAmtText.getText().toString();
                // Only a positive integer passes. Empty text or "0" falls through to the reset
                // below.
                if (amount.trim().length() > 0 && Integer.valueOf(amount).intValue() != 0 && Integer.valueOf(amount).intValue() > 0) {
                    String oldBalance = items.get(position).getTotalLapuAmount();
                    // The watcher has already stored this amount on the model, so dismissing keeps
                    // it. For example, a total of 1000 accepts 1000 but rejects 1200.
                    if (Double.valueOf(oldBalance).doubleValue() >= (double) Integer.valueOf(amount).intValue()) {
                        dialog.dismiss();
                        return;
                    }
                    // Clearing the field fires the watcher's empty branch, which resets the row's
                    // flag and inputBalance to 0 and restores the full balance text before the
                    // error is shown.
                    transAmtText.setText("");
                    edtAmtText.setText("");
                    txtErrorMsg.setVisibility(View.VISIBLE);
                    txtErrorMsg.setText("Check FSE balance !");
                    return;
                }
                // Any rejected amount undoes the row's edit and shows the full total again.
                oldBalanceText.setText(items.get(position).getTotalLapuAmount());
                items.get(position).setTextChangeFlag(false);
                items.get(position).setInputBalance(String.valueOf(0));
                txtErrorMsg.setVisibility(View.VISIBLE);
                txtErrorMsg.setText("Invalid Number !");
            }
        });
        edtAmtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit. For example, typing "250" on a total of 1000 shows 750 as
                // the remaining balance, copies "250" to the row, and marks the row as edited.
                String amount = editable.toString();
                if (amount.length() > 0) {
                    txtErrorMsg.setVisibility(View.GONE);
                    transAmtText.setText(amount);
                    String oldBalance = items.get(position).getTotalLapuAmount();
                    double balance = Double.valueOf(oldBalance).doubleValue() - (double) Integer.valueOf(amount).intValue();
                    oldBalanceText.setText(String.valueOf(Math.round(balance)));
                    int value = Integer.valueOf(amount).intValue();
                    items.get(position).setTextChangeFlag(true);
                    items.get(position).setInputBalance(String.valueOf(value));
                    return;
                }
                // An empty field clears the row's edit, so hasEditedBalances ignores this row.
                transAmtText.setText(amount);
                oldBalanceText.setText(items.get(position).getTotalLapuAmount());
                items.get(position).setTextChangeFlag(false);
                items.get(position).setInputBalance(String.valueOf(0));
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing discards the entered amount for this row before dismissing.
                transAmtText.setText("");
                oldBalanceText.setText(items.get(position).getTotalLapuAmount());
                items.get(position).setTextChangeFlag(false);
                items.get(position).setInputBalance(String.valueOf(0));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sorts the given list in place. That list is balanceModel's row list, so submitted rows also
     * follow descending balance.
     */
    private void showFseList(List<LapuDistFseModel> fseModelList) {
        recyclerView.setVisibility(View.VISIBLE);
        Collections.sort(fseModelList, new BalanceComparator());
        fseList = fseModelList;
        // The adapter keeps its own copy as its displayed list and clears and refills that copy on
        // every search, so fseList and balanceModel keep every row.
        adapter = new PullFundAdapter(new ArrayList<>(fseModelList));
        // The stable ids are the row positions, as returned by getItemId.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        // Pull fund needs a connection, a shown list and at least one row with an entered amount;
        // otherwise a snackbar explains why nothing happened.
        if (view == this.btnPullFund) {
            if (AppHelper.isNetworkAvailable(this.mainActivity)) {
                // refreshConnectionState hides the list while a reload is pending, so this check
                // keeps the button inert until rows are shown again.
                if (recyclerView.getVisibility()!=View.VISIBLE){
                    return;
                }
                if (hasEditedBalances()) {
                    showMpinDialog();
                } else {
                    AppHelper.showLongSnackbar(this.coordinatorLayout, getString(R.string.data_not_found));
                }
                return;
            }
            AppHelper.showLongSnackbar(this.coordinatorLayout, getResources().getString(R.string.no_connection));
        } else if (view == this.btnRetry) {
            refreshConnectionState();
        } else if(view == this.llyAction) {
            androidx.fragment.app.FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
            // The transaction is added to the back stack, so Back returns to this screen.
            transaction.replace(R.id.frame_container, new DashboardFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        }else if(view == this.imgSearch){
            llyAction.setVisibility(View.GONE);
            txtTitle.setVisibility(View.GONE);
            imgCross.setVisibility(View.VISIBLE);
            edtSearch.setVisibility(View.VISIBLE);
        }else if(view == this.imgCross){
            // Clearing the text first refilters the adapter to every row before the search box is
            // hidden.
            edtSearch.setText("");
            imgCross.setVisibility(View.GONE);
            edtSearch.setVisibility(View.GONE);
            llyAction.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When online, hides the list and the retry row and reloads. When offline, only shows the
     * retry row and leaves the current list as it is.
     */
    private void refreshConnectionState() {
        if (AppHelper.isNetworkAvailable(mainActivity)) {
            recyclerView.setVisibility(View.GONE);
            llyRetry.setVisibility(View.GONE);
            fetchDistDetails();
        } else {
            llyRetry.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns true as soon as any row has its text-change flag set, which only the amount dialog's
     * watcher does on non-empty input. balanceModel must already be loaded.
     */
    private boolean hasEditedBalances() {
        boolean isTextChanged = false;
        if (balanceModel.getLapuDistFseModel() != null) {
            for (LapuDistFseModel lapuDistFseModel : balanceModel.getLapuDistFseModel()) {
                if (lapuDistFseModel.isTextChangeFlag()) {
                    isTextChanged = true;
                    break;
                }
            }
        }
        return isTextChanged;
    }

    /**
     * Unlike the amount dialog, this one can be cancelled with Back or an outside touch.
     */
    private void showMpinDialog() {
        this.mpinDialog = new Dialog(this.mainActivity);
        this.mpinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mpinDialog.setContentView(R.layout.mpin_dialog);
        this.mpinDialog.setCancelable(true);
        Button okButton = (Button) this.mpinDialog.findViewById(R.id.ok);
        Button cancelButton = (Button) this.mpinDialog.findViewById(R.id.cancel);
        final EditText mpinEditText = (EditText) this.mpinDialog.findViewById(R.id.mpass);
        CheckBox cbShowPwd = (CheckBox) this.mpinDialog.findViewById(R.id.cbShowPwd);
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    mpinEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mpinEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                mpinEditText.setSelection(mpinEditText.getText().length());
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkAvailable(mainActivity)) {
                    String mpin = mpinEditText.getText().toString().trim();
                    // The mpin must be exactly six characters after trimming. A network check
                    // comes first, so no request is built while offline.
                    if (mpin == null || mpin.length() != 6) {
                        AppHelper.showShortLowerToast(mainActivity, "Invalid mpin.");
                    } else {
                        // The dialog is dismissed before submitting so that only the loading
                        // dialog shows during the request.
                        PullFundFragment.this.mpinDialog.dismiss();
                        submitPullFund(mpin);
                    }
                } else {
                    AppHelper.showShortLowerToast(mainActivity, "No Connection.");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PullFundFragment.this.mpinDialog.dismiss();
            }
        });
        this.mpinDialog.show();
    }

    /**
     * Shows the progress card, posts the details request, and on reply decides between showing the
     * list, a no-record message, or the retry row.
     */
    private void fetchDistDetails() {
        cardProgress.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            long cftTime = System.currentTimeMillis();
            // The plain payload is the current time in milliseconds followed by ",L". It is
            // AES-encrypted with the device's Android id as key and Base64-encoded.
            String requestBody = String.valueOf(cftTime).concat(",L");
            String encryptedBody = Base64.encodeToString(AesCrypto.encrypt(requestBody, AppHelper.getAndroidId(mainActivity)),
                    Base64.DEFAULT);
            // The body is the session key, a comma, and the Base64 ciphertext.
            RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE,
                    AppHelper.getInstance().getSessionKey().concat("," + encryptedBody));
            Call<ResponseBody> call = apiService.getDistDetails(body);
            call.enqueue(new RetryingCallback<ResponseBody>(call) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    boolean isSuccess = false;
                    String mResult = "";
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        if (response.isSuccessful()) {
                            mResult = response.body().string();
                            if (mResult != null && !mResult.equals("")) {
                                // A literal "Bad Request" body is treated as a security rejection
                                // and shown as an alert instead of being decrypted.
                                if (mResult.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(mainActivity, mainActivity.getResources().getString(R.string.sec_alert), mainActivity.getResources().getString(R.string.sec_alert_response));
                                    isSuccess = false;
                                } else {
                                    // The reply is Base64 (decoded here with commons-codec) of a
                                    // ciphertext under the session's encryption key, not the
                                    // Android id key used for the request.
                                    String decodedResponse = AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(mResult.getBytes()),
                                            AppHelper.getInstance().getEncryptionKey());
                                    balanceModel = mapper.readValue(decodedResponse, LapuBalanceDISTModel.class);

                                    // A reply that parses but has no rows still counts as a
                                    // failure.
                                    if (balanceModel != null && balanceModel.getLapuDistFseModel() != null
                                            && balanceModel.getLapuDistFseModel().size() > 0) {
                                        isSuccess = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e1) {
                        // Any decode, decrypt or parse error is logged and uploaded with its
                        // message, or with the text "null" when it has none, and the load is
                        // treated as failed.
                        Log.e("pull_fund", String.valueOf(e1.getLocalizedMessage()));
                        if (e1.getLocalizedMessage() != null) {
                            AppHelper.uploadErrorDetails(mainActivity,
                                    "getDistDetailsV2".concat("  PullFund Response")
                                    , e1.getLocalizedMessage());
                        } else {
                            AppHelper.uploadErrorDetails(mainActivity,
                                    "getDistDetailsV2".concat("  PullFund Response")
                                    , "null");
                        }
                        isSuccess = false;
                    }
                    // The progress card is hidden on both success and failure.
                    if (cardProgress != null && cardProgress.getVisibility() == View.VISIBLE) {
                        cardProgress.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    }
                    if (isSuccess) {
                        recyclerView.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.VISIBLE);
                        showFseList(balanceModel.getLapuDistFseModel());
                        txtDistBalance.setText(balanceModel.getTotalDistrAmount());
                        try {
                            // The total is re-encrypted with the Android id key before being
                            // stored through the login DAO. A storage error is only logged and
                            // does not affect what is shown.
                            String encodedBalance = Base64.encodeToString(AesCrypto.encrypt(balanceModel.getTotalDistrAmount(),
                                    AppHelper.getAndroidId(mainActivity)), Base64.DEFAULT);
                            MyApplication.getInstance().getDatabase().getLoginDao().updateDistLapu(encodedBalance);
                        } catch (Exception e) {
                            Log.e("pull_fund", String.valueOf(e.getLocalizedMessage()));
                        }
                        // Broadcasts the "com.balance.refresh" action so that registered receivers
                        // can update their balance display.
                        Intent intent = new Intent();
                        intent.setAction("com.balance.refresh");
                        mainActivity.sendBroadcast(intent);
                    } else {
                        imgSearch.setVisibility(View.GONE);
                        if (AppHelper.isNetworkAvailable(mainActivity)) {
                            txtNoRecord.setVisibility(View.VISIBLE);
                            // mResult stays empty when the HTTP response is unsuccessful, so both
                            // an empty body and an HTTP error show the help-desk text. A reply
                            // with no rows keeps the layout's own no-record text.
                            if(mResult == null || mResult.equals("")){
                                txtNoRecord.setText(mainActivity.getString(R.string.airtel_help_desk_empty));
                            }
                        } else {
                            llyRetry.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed call hides the progress card and shows the retry row.
                    if (cardProgress != null && cardProgress.getVisibility() == View.VISIBLE) {
                        cardProgress.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                    llyRetry.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Errors while building or encrypting the request are only logged, and no call is
            // made.
            Log.e("pull_fund", String.valueOf(e.getLocalizedMessage()));
        }
    }


    /**
     * Sends one transfer entry for each edited row, signed with the mpin, and reports the outcome
     * in a message dialog.
     */
    private void submitPullFund(String pin) {
        String jsonString = "";
        // A one-element array lets the anonymous callback set the message that is shown
        // afterwards.
        final String[] errorMsg = new String[1];
        ObjectMapper mapper = new ObjectMapper();
        loadingDialog.show();
        loadingDialog.setMessage("loading...");
        // The loading dialog can't be cancelled, so the user waits for onResponse or onFailure to
        // dismiss it.
        loadingDialog.disableCancel();

        try {
            long cft1Time = System.currentTimeMillis();
            String cft1 = String.valueOf(cft1Time);
            // The timestamp is encrypted with the Android id key and travels in the request header
            // part, not in the payload.
            cft1 = Base64.encodeToString(AesCrypto.encrypt(cft1, AppHelper.getAndroidId(mainActivity)),
                    Base64.DEFAULT);
            List<LapuDTO> fseModelList = new ArrayList<>();
            LapuDtoList dtoList = new LapuDtoList();
            if (balanceModel.getLapuDistFseModel() != null) {
                for (LapuDistFseModel pullFseModel : balanceModel.getLapuDistFseModel()) {
                    // Only rows marked by the amount watcher are sent. Each entry goes from the
                    // session key to the row's number for the row's inputBalance.
                    if (pullFseModel.isTextChangeFlag()) {
                        LapuDTO dto = new LapuDTO();
                        dto.setFrom(AppHelper.getInstance().getSessionKey());
                        dto.setTo(pullFseModel.getSalesmanMsisdn());
                        dto.setBalance(pullFseModel.getInputBalance());
                        dto.setPin(pin);
                        fseModelList.add(dto);
                    }
                }
            }
            dtoList.setDtoList(fseModelList);
            jsonString = mapper.writeValueAsString(dtoList);
            // The serialized list is encrypted with the session's encryption key, the same key
            // used to decrypt replies.
            jsonString = Base64.encodeToString(AesCrypto.encrypt(jsonString, AppHelper.getInstance().getEncryptionKey()),
                    Base64.DEFAULT);
            // buildRequestJson combines the header "sessionKey,encryptedTimestamp" with the
            // encrypted payload.
            jsonString = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey().concat("," + cft1),
                    jsonString);
        } catch (Exception e) {
            Log.e("pull_fund_upload_1", String.valueOf(e.getLocalizedMessage()));
            if (e.getLocalizedMessage() != null) {
                AppHelper.uploadErrorDetails(mainActivity,
                        "newPullFund".concat("  Request"),
                        e.getLocalizedMessage());

            } else {
                AppHelper.uploadErrorDetails(mainActivity,
                        "newPullFund".concat("  Request"),
                        "null");
            }
        }
        if (jsonString != null) {
            RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonString);
            Call<ResponseBody> call = apiService.newPullFund(body);
            call.enqueue(new RetryingCallback<ResponseBody>(call) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    boolean isSuccess = false;
                    try {
                        if (response.isSuccessful()) {
                            String mResult = response.body().string();
                            if (mResult != null && !mResult.equals("")) {
                                if (mResult.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(mainActivity, mainActivity.getResources().getString(R.string.sec_alert), mainActivity.getResources().getString(R.string.sec_alert_response));
                                    isSuccess = false;
                                } else {
                                    String decodedResponse = AesCrypto.decrypt(Base64.decode(mResult.getBytes(),Base64.DEFAULT),
                                            AppHelper.getInstance().getEncryptionKey());
                                    // The reply decrypts to the same list type that was sent, with
                                    // each entry carrying a result.
                                    LapuDtoList fseModelList = mapper.readValue(decodedResponse, LapuDtoList.class);
                                    List<LapuDTO> lapuDTOS = fseModelList.getDtoList();
                                    // Only the first entry's result is read, even when several
                                    // rows were submitted. A result of 0 means success; otherwise
                                    // the server's message is shown, or "Transaction failed..."
                                    // when it has none.
                                    if (lapuDTOS.size() > 0) {
                                        if (lapuDTOS.get(0).getResult().getResult() == 0) {
                                            isSuccess = true;
                                            errorMsg[0] = lapuDTOS.get(0).getResult().getMessage();
                                        } else if (lapuDTOS.get(0).getResult().getMessage() == null) {
                                            isSuccess = false;
                                            errorMsg[0] = "Transaction failed...";
                                        } else {
                                            isSuccess = false;
                                            errorMsg[0] = lapuDTOS.get(0).getResult().getMessage();
                                        }
                                    } else {
                                        isSuccess = false;
                                        // An empty reply list is reported as a connection failure.
                                        errorMsg[0] = "Failed to connect LAPU, Please try again after sometime.";
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("pull_fund_upload_1", String.valueOf(e.getLocalizedMessage()));
                        if (e.getLocalizedMessage() != null) {
                            AppHelper.uploadErrorDetails(mainActivity,
                                    "newPullFund".concat("  Response"),
                                    e.getLocalizedMessage());

                        } else {
                            AppHelper.uploadErrorDetails(mainActivity,
                                    "newPullFund".concat("  Response"),
                                    "null");
                        }
                    }
                    // The loading dialog is dismissed before either message dialog is shown.
                    loadingDialog.dismiss();
                    if (isSuccess) {
                        // Reloads the balances, which on success replaces every row model and so
                        // clears all entered amounts.
                        refreshConnectionState();
                        showMessageDialog(mainActivity, "Success", "Transaction done successfully or partially, Please check E-Recharge message for details");
                    } else {
                        showMessageDialog(mainActivity, "Error", errorMsg[0]);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingDialog.dismiss();
                    // A network failure shows the same message as an empty reply list.
                    showMessageDialog(mainActivity, "Error", "Failed to connect LAPU, Please try again after sometime.");
                }
            });
        } else {
            loadingDialog.dismiss();
        }
    }
    /**
     * Builds a non-cancellable dialog with a heading and a message that only its close icon
     * dismisses.
     */
    private void showMessageDialog(Context context, String heading, String message) {
        View view = View.inflate(context, R.layout.item_sucess_error_msg, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        txtTitle.setText(heading);
        txtContent.setText(message);
        imgClose.setBackgroundResource(R.drawable.cancel_icon);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Orders rows by total LAPU amount, highest first, because obj2's amount is compared against
     * obj1's. Each amount must parse as a double.
     */
    class BalanceComparator implements Comparator {
        /**
         * For example, with obj1 at 100 and obj2 at 500 this returns Double.compare(500, 100) = 1,
         * so the row with 500 sorts first.
         */
        public int compareByBalance(LapuDistFseModel obj1, LapuDistFseModel obj2) {
            double balance1 = Double.valueOf(obj2.getTotalLapuAmount()).doubleValue();
            return Double.compare(balance1, Double.valueOf(obj1.getTotalLapuAmount()).doubleValue());
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByBalance((LapuDistFseModel) obj1, (LapuDistFseModel) obj2);
        }
    }
}
