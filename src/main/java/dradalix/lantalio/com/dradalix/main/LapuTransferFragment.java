/*
 * Shows a distributor's field sales rows with their LAPU balances, lets the user enter transfer
 * amounts per row, and submits them after an MPIN check. fetchDistDetails loads an encrypted list.
 * prepareModel then copies it, drops duplicates, fills in 7-day values from the local database and
 * sorts it into balanceModel, and setAdapterList shows it. The adapter and balanceModel share the
 * same row objects, so amounts entered through showAmountDialog are what hasChangedInput and
 * uploadTransfer later read. Rows whose device flag is false offer an unlock action that calls
 * lockFseDevices, and a successful transfer or unlock reloads the screen through updateView.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.airtel.sfa.model.LapuDTO;
import com.lantalio.airtel.sfa.model.LapuDtoList;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.FseLockModel;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is itself the click listener for the transfer, retry, action, search and cross
 * views, and onClick tells them apart by comparing the clicked view with the stored fields.
 */
public class LapuTransferFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    private TextView titleText, noRecordText;
    private LinearLayout actionLayout, retryLayout;
    private ImageView searchIcon, crossIcon;
    private EditText searchEdit;
    private CoordinatorLayout coordinatorLayout;
    private Button transferButton, retryButton;
    private TextView balanceText;
    private RecyclerView recyclerView;
    /**
     * Holds the distributor balance string from the last successful load. balanceText shows it,
     * and it is also stored encrypted in the login table.
     */
    private String totalDistrAmount;
    private ProgressBar progressBar;
    private CardView progressCard;
    /**
     * Set in onAttach by casting the host context, so the fragment needs a MainActivity host.
     * Every dialog, network check and broadcast in this class goes through it.
     */
    private MainActivity activity;
    /**
     * Kept as a field so the transfer response handler can dismiss it if it is still showing.
     */
    private Dialog mpinDialog;
    /**
     * Blocking progress dialog shared by uploadTransfer and lockFseDevices. Their response and
     * failure callbacks dismiss it.
     */
    private LoadingDialog progressHelper;

    private RestApiUrlService apiService;
    /**
     * Null until the first successful load. setAdapterList creates a new one on each load.
     */
    private LapuTransferAdapter adapter;

    /**
     * The result of prepareModel on the last successful load, and null before that. Its row list
     * holds the same objects the adapter shows, so it carries the entered amounts that
     * hasChangedInput, isBalanceSufficient and uploadTransfer read.
     */
    private LapuBalanceDISTModel balanceModel;

    /**
     * prepareModel resets this to empty, fills it during its scan and only then calls
     * reportDuplicate, which reads it. The order of these steps matters.
     */
    private String duplicateMsisdns;

    /**
     * Builds a new model from the server response: it copies each row into a new object, drops
     * repeats through a HashSet, sets each row's 7-day value from the local transaction table and
     * sorts the result. The copies set neither the input balance nor the change flag, so entered
     * amounts from before a reload are not carried over.
     */
    private LapuBalanceDISTModel prepareModel(LapuBalanceDISTModel balanceDISTModel) {
        // Rows count as duplicates only as the model's equals and hashCode define them. When two
        // rows are equal, the one added first stays in the set.
        Set<LapuDistFseModel> set = new HashSet<>();
        duplicateMsisdns = "";

        List<LapuDistFseModel> lapuDistFseModelList = balanceDISTModel.getLapuDistFseModel();
        LapuBalanceDISTModel mLapuBalanceDISTModel = new LapuBalanceDISTModel();

        mLapuBalanceDISTModel.setTotalDistrAmount(balanceDISTModel.getTotalDistrAmount());
        List<LapuDistFseModel> lapuDistFseModels = new ArrayList<>();

        // The first pass adds rows whose device flag is false. If a flagged row and an unflagged
        // row compare equal, the unflagged copy is therefore the one kept.
        for (int i = 0; i < lapuDistFseModelList.size(); i++) {
            if (!lapuDistFseModelList.get(i).isDeviceFlag()) {
                LapuDistFseModel lapuDistFseModel = new LapuDistFseModel();
                lapuDistFseModel.setDeviceEnabled(lapuDistFseModelList.get(i).getDeviceEnabled());
                lapuDistFseModel.setDeviceFlag(lapuDistFseModelList.get(i).isDeviceFlag());
                lapuDistFseModel.setDeviceId(lapuDistFseModelList.get(i).getDeviceId());
                lapuDistFseModel.setDistrCode(lapuDistFseModelList.get(i).getDistrCode());
                lapuDistFseModel.setLast7DaysValue(lapuDistFseModelList.get(i).getLast7DaysValue());
                lapuDistFseModel.setLastNullDate(lapuDistFseModelList.get(i).getLastNullDate());
                lapuDistFseModel.setMobileModel(lapuDistFseModelList.get(i).getMobileModel());
                lapuDistFseModel.setSalesmanName(lapuDistFseModelList.get(i).getSalesmanName());
                lapuDistFseModel.setSalesmanMsisdn(lapuDistFseModelList.get(i).getSalesmanMsisdn());
                lapuDistFseModel.setTotalAmount(lapuDistFseModelList.get(i).getTotalAmount());
                lapuDistFseModel.setTotalLapuAmount(lapuDistFseModelList.get(i).getTotalLapuAmount());
                lapuDistFseModel.setTransTotal(lapuDistFseModelList.get(i).getTransTotal());

                // add returns false for a row already in the set, and that row's MSISDN is
                // recorded. Each later entry is appended after a '|', so duplicates at indices 3
                // and 5 give '|m3|m5'; a duplicate at index 0 sets the string outright instead.
                if (!set.add(lapuDistFseModel)) {
                    if (i == 0) {
                        duplicateMsisdns = lapuDistFseModelList.get(i).getSalesmanMsisdn();
                    } else {
                        duplicateMsisdns = duplicateMsisdns + "|" + lapuDistFseModelList.get(i).getSalesmanMsisdn();
                    }
                }
            }
        }
        // The second pass adds the flagged rows and checks them against every row already kept,
        // including those from the first pass.
        for (int i = 0; i < lapuDistFseModelList.size(); i++) {
            if (lapuDistFseModelList.get(i).isDeviceFlag()) {
                LapuDistFseModel lapuDistFseModel = new LapuDistFseModel();
                lapuDistFseModel.setDeviceEnabled(lapuDistFseModelList.get(i).getDeviceEnabled());
                lapuDistFseModel.setDeviceFlag(lapuDistFseModelList.get(i).isDeviceFlag());
                lapuDistFseModel.setDeviceId(lapuDistFseModelList.get(i).getDeviceId());
                lapuDistFseModel.setDistrCode(lapuDistFseModelList.get(i).getDistrCode());
                lapuDistFseModel.setLast7DaysValue(lapuDistFseModelList.get(i).getLast7DaysValue());
                lapuDistFseModel.setLastNullDate(lapuDistFseModelList.get(i).getLastNullDate());
                lapuDistFseModel.setMobileModel(lapuDistFseModelList.get(i).getMobileModel());
                lapuDistFseModel.setSalesmanName(lapuDistFseModelList.get(i).getSalesmanName());
                lapuDistFseModel.setSalesmanMsisdn(lapuDistFseModelList.get(i).getSalesmanMsisdn());
                lapuDistFseModel.setTotalAmount(lapuDistFseModelList.get(i).getTotalAmount());
                lapuDistFseModel.setTotalLapuAmount(lapuDistFseModelList.get(i).getTotalLapuAmount());
                lapuDistFseModel.setTransTotal(lapuDistFseModelList.get(i).getTransTotal());

                // Same recording as in the first pass. The field keeps growing across both passes
                // within one call.
                if (!set.add(lapuDistFseModel)) {
                    if (i == 0) {
                        duplicateMsisdns = lapuDistFseModelList.get(i).getSalesmanMsisdn();
                    } else {
                        duplicateMsisdns = duplicateMsisdns + "|" + lapuDistFseModelList.get(i).getSalesmanMsisdn();
                    }
                }
            }
        }

        Log.d("duplicate", "----------dupilcation numner-------------" + duplicateMsisdns);

        // Any recorded duplicate sends one asynchronous report listing all of them. The set
        // already holds one copy of each, so the screen does not depend on how the report turns
        // out.
        if (!duplicateMsisdns.equals("")) {
            reportDuplicate("LAPU Transfer");
        }

        // HashSet iteration has no defined order, so the row order is arbitrary until the sorts
        // below.
        lapuDistFseModels.addAll(set);

        // The count check skips the per-row lookups when the local table is empty. Either way
        // every row ends with a non-empty 7-day value, which is '0' when nothing is stored for its
        // MSISDN.
        if (MyApplication.getInstance().getDatabase().getTransactionDao().getCount() > 0) {
            for (int i = 0; i < lapuDistFseModels.size(); i++) {
                String last7days = MyApplication.getInstance().getDatabase().getTransactionDao().getByName(lapuDistFseModels.get(i).getSalesmanMsisdn());
                if (last7days != null && !last7days.equals("")) {
                    lapuDistFseModels.get(i).setLast7DaysValue(last7days);
                } else {
                    lapuDistFseModels.get(i).setLast7DaysValue("0");
                }
            }
        } else {
            for (int i = 0; i < lapuDistFseModels.size(); i++) {
                lapuDistFseModels.get(i).setLast7DaysValue("0");
            }
        }

        // Collections.sort is stable. Sorting by LAPU amount first and then by transaction total
        // leaves the rows ordered by total, highest first, with equal totals ordered by LAPU
        // amount, highest first. Example: totals 5, 5, 9 with amounts 10, 30, 0 come out as 9/0,
        // 5/30, 5/10.
        Collections.sort(lapuDistFseModels, new AmountComparator());
        Collections.sort(lapuDistFseModels, new Comparator<LapuDistFseModel>() {
            @Override
            public int compare(LapuDistFseModel model, LapuDistFseModel t1) {
                // The arguments are swapped so that larger totals sort first.
                return t1.getTransTotal().compareTo(model.getTransTotal());
            }
        });

        mLapuBalanceDISTModel.setLapuDistFseModel(lapuDistFseModels);

        return mLapuBalanceDISTModel;
    }

    /**
     * Shows a title and a message in a non-cancelable dialog. Only the close icon dismisses it, so
     * a back press leaves it open.
     */
    private void showMessageDialog(Context context, String title, String content) {
        final View view = View.inflate(context, R.layout.item_sucess_error_msg, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        TextView txtTitel = view.findViewById(R.id.txtTitle);
        TextView txtContent = view.findViewById(R.id.txtContent);
        ImageView cancelButton = view.findViewById(R.id.imgClose);

        txtTitel.setText(title);
        txtContent.setText(content);
        cancelButton.setBackgroundResource(R.drawable.cancel_icon);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Orders rows by total LAPU amount, highest first.
     */
    class AmountComparator implements Comparator {
        @Override
        public int compare(Object value2, Object value1) {
            // This is a raw Comparator, so both arguments are cast and only row models may be
            // passed. compareByLapuAmount reads its first argument as value1 and compares the
            // second amount with the first, which puts larger amounts first.
            return compareByLapuAmount((LapuDistFseModel) value2, (LapuDistFseModel) value1);
        }

        public int compareByLapuAmount(LapuDistFseModel value1, LapuDistFseModel value2) {
            // A null or empty amount counts as 0, as the row shows it. A non-numeric one throws
            // here and aborts the sort.
            double lapuAmt1 = TextUtils.isEmpty(value1.getTotalLapuAmount()) ? 0 : Double.valueOf(value1.getTotalLapuAmount());
            double lapuAmt2 = TextUtils.isEmpty(value2.getTotalLapuAmount()) ? 0 : Double.valueOf(value2.getTotalLapuAmount());
            // Example: a first row with '200' and a second with an empty amount give
            // Double.compare(0, 200) = -1, so the 200 row sorts first.
            return Double.compare(lapuAmt2, lapuAmt1);
        }
    }

    /**
     * A new adapter is built on each load, so its allItems snapshot always matches the latest
     * server list. It filters a copy, so balanceModel keeps every row while a search is active.
     */
    private void setAdapterList(List<LapuDistFseModel> lapuDistFseModels) {
        recyclerView.setVisibility(View.VISIBLE);

        adapter = new LapuTransferAdapter(new ArrayList<>(lapuDistFseModels));
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called on create, on retry, and after a successful transfer or unlock. Offline it only shows
     * the retry layout and leaves the current list as it is. Online it hides both the list and the
     * retry layout, and fetchDistDetails decides what to show next.
     */
    private void updateView() {
        if (AppHelper.isNetworkAvailable(activity)) {
            recyclerView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);

            fetchDistDetails();
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true once any row in balanceModel has its change flag set, and reads balanceModel,
     * which is null before the first load; onClick calls it only while the list is visible. The
     * flag is set while a non-empty amount is typed, and cleared by emptying the amount, closing
     * the dialog or submitting zero.
     */
    private boolean hasChangedInput() {
        boolean isChanged = false;

        if (balanceModel.getLapuDistFseModel() != null) {
            for (LapuDistFseModel fseModel : balanceModel.getLapuDistFseModel()) {
                if (fseModel.isTextChangeFlag()) {
                    isChanged = true;
                    break;
                }
            }
        }

        return isChanged;
    }

    /**
     * Looks up the views, starts the first load through updateView and then wires the listeners.
     * activity is already set here, because onAttach runs before onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_lapu_transfer, container, false);

        progressHelper = new LoadingDialog(getActivity());
        // A single service is created for each view creation, and all four requests in this class
        // use it.
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);

        titleText = view.findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.title_lapu_transfer));

        searchEdit = view.findViewById(R.id.edtSearch);

        actionLayout = view.findViewById(R.id.llyAction);
        actionLayout.setVisibility(View.VISIBLE);

        searchIcon = view.findViewById(R.id.imgSearch);
        crossIcon = view.findViewById(R.id.imgCross);
        coordinatorLayout = view.findViewById(R.id.coordinateLayout);

        progressCard = view.findViewById(R.id.cardProgress);
        progressBar = view.findViewById(R.id.pdGoal);

        noRecordText = view.findViewById(R.id.txtNoRecord);

        retryLayout = view.findViewById(R.id.llyRetry);
        retryButton = view.findViewById(R.id.btnRetry);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        transferButton = view.findViewById(R.id.btnTransLapu);
        balanceText = view.findViewById(R.id.txtDistLAPUbalance);

        // The load is only enqueued here. Its response arrives after this method has returned and
        // the listeners are in place.
        updateView();

        transferButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        actionLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        crossIcon.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // filter lower-cases the text again, so the upper-casing here has no effect on
                // matching. An empty string restores the full list, which is how the cross icon's
                // setText("") resets the search. Text restored before the first load has no list
                // to filter yet.
                if (cs != null && adapter != null) {
                    String data = String.valueOf(cs).toUpperCase(Locale.getDefault());
                    if (data.trim().length() >= 0) {
                        adapter.filter(data);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable e) {
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) context;
    }

    /**
     * Asks for confirmation before unlocking one row. Yes sends lockFseDevices a one-element list
     * with the row's name, its MSISDN and a device flag of true; No only closes the dialog. The
     * row is not changed locally, and a successful response reloads the list.
     */
    public void showUnlockDialog(final String salesmanName, final String msisdn) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.new_login_popup_info);
        dialog.setCancelable(false);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtContent = dialog.findViewById(R.id.txtContent);
        TextView txtYes = dialog.findViewById(R.id.txtYes);
        TextView txtNo = dialog.findViewById(R.id.txtNo);

        txtTitle.setText(R.string.info);
        txtContent.setText(R.string.unlock_to_fse);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                List<FseLockModel> lockModels = new ArrayList<>();

                FseLockModel fseLockModel = new FseLockModel();
                fseLockModel.setSalesmanName(salesmanName);
                fseLockModel.setMsisdn(msisdn);
                fseLockModel.setDeviceFlag(true);
                lockModels.add(fseLockModel);

                lockFseDevices(lockModels);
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
     * Holds two lists. displayedItems is the list passed in and the one shown; allItems is a copy
     * of it that filter uses to rebuild displayedItems. Both hold the same row objects, so an
     * amount set on a shown row is also visible through allItems and balanceModel.
     */
    private class LapuTransferAdapter extends RecyclerView.Adapter<LapuTransferAdapter.BaseViewHolder> {
        private ArrayList<LapuDistFseModel> allItems = new ArrayList<>();
        private List<LapuDistFseModel> displayedItems;

        LapuTransferAdapter(List<LapuDistFseModel> fseModels) {
            this.displayedItems = fseModels;
            this.allItems.addAll(fseModels);
        }

        @Override
        public int getItemCount() {
            return displayedItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (displayedItems.get(position).isDeviceFlag()) {
                // item type = ItemViewHolder
                return 0;
            } else {
                // item type = UnlockViewHolder
                return 1;
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;

            // Type 0 gets the amount row layout and type 1 the unlock layout. Any other value
            // falls back to the amount row.
            if (viewType == 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_lapu_transfer, parent, false);
                viewHolder = new ItemViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_lapu_transfer_unlock, parent, false);
                viewHolder = new UnlockViewHolder(view);
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_lapu_transfer, parent, false);
                viewHolder = new ItemViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Binding follows getItemViewType, so each cast matches the holder that was created
            // for that type.
            if (holder.getItemViewType() == 0) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;

                viewHolder.fseNameText.setText(displayedItems.get(position).getSalesmanName());
                viewHolder.fseNumText.setText(displayedItems.get(position).getSalesmanMsisdn());
                // This is either a stored value or '0', since prepareModel fills in every row.
                viewHolder.lastDaysText.setText(displayedItems.get(position).getLast7DaysValue());

                // A null or empty LAPU amount shows as '0', the same value AmountComparator ranks
                // it by.
                String fseLapuAmount = displayedItems.get(position).getTotalLapuAmount();
                if (fseLapuAmount != null && !fseLapuAmount.equals("")) {
                    viewHolder.lapuBalanceText.setText(fseLapuAmount);
                } else {
                    viewHolder.lapuBalanceText.setText("0");
                }

                // In this class the stored input is only ever written from an int, so
                // Integer.valueOf can parse it; a missing value or 0 shows '0'. An entered amount
                // survives scrolling and filtering because the model holds it, not the view.
                String editData = displayedItems.get(position).getInputBalance();
                if (editData != null && Integer.valueOf(editData) > 0) {
                    viewHolder.transAmtText.setText(editData);
                } else {
                    viewHolder.transAmtText.setText("0");
                }

                // The position is read with getAdapterPosition at click time rather than taken
                // from the bound position, so the dialog edits whichever row is at that place in
                // displayedItems when tapped.
                viewHolder.transAmtText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAmountDialog(viewHolder.transAmtText, displayedItems, viewHolder.getAdapterPosition());
                    }
                });
            } else if (holder.getItemViewType() == 1) {
                final UnlockViewHolder viewHolder = (UnlockViewHolder) holder;

                viewHolder.fseNameText.setText(displayedItems.get(position).getSalesmanName());
                viewHolder.fseNumText.setText(displayedItems.get(position).getSalesmanMsisdn());

                // The position is read at click time here as well, and the row's name and MSISDN
                // are passed on to the confirmation dialog.
                viewHolder.unlockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // show unlock dialog
                        showUnlockDialog(displayedItems.get(viewHolder.getAdapterPosition()).getSalesmanName(), displayedItems.get(viewHolder.getAdapterPosition()).getSalesmanMsisdn());
                    }
                });
            }
        }

        /**
         * A shared base type so that one adapter can return both kinds of holder.
         */
        class BaseViewHolder extends RecyclerView.ViewHolder {
            BaseViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Holds the views of an amount row. transAmtText both shows the entered amount and opens
         * the amount dialog when tapped.
         */
        class ItemViewHolder extends BaseViewHolder {
            private TextView fseNameText, fseNumText, lastDaysText, lapuBalanceText, transAmtText;
            ImageView refreshIcon;

            ItemViewHolder(View view) {
                super(view);

                fseNameText = view.findViewById(R.id.txtFseName);
                fseNumText = view.findViewById(R.id.txtFseNum);
                lastDaysText = view.findViewById(R.id.txtLastDays);
                lapuBalanceText = view.findViewById(R.id.txtLAPUbalance);
                transAmtText = view.findViewById(R.id.txtTransAmt);
                refreshIcon = view.findViewById(R.id.imgRefresh);

            }

        }

        /**
         * Edits one row's transfer amount. Every change to the text copies it into the row's
         * TextView and writes the parsed value and the change flag to the model at the captured
         * position, so the model is already updated before Submit is pressed. Submit only
         * validates: it closes the dialog when the summed amounts fit the balance, and otherwise
         * clears the entry.
         */
        private void showAmountDialog(final TextView amountView, final List<LapuDistFseModel> lapuDistFseModels, final int position) {
            final Dialog dialog = new Dialog(activity);
            View view = View.inflate(activity, R.layout.layout_enter_amt, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // The dialog is not cancelable, so it closes only through Submit with an amount that
            // fits or through the close icon.
            dialog.setCancelable(false);

            if (dialog.getWindow() != null) {
                // The window background is made transparent, so only the inflated layout's own
                // shape shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }

            final TextView errorText = view.findViewById(R.id.txtErrorMsg);
            final EditText amountEdit = view.findViewById(R.id.edtAmtText);
            amountEdit.requestFocus();

            ImageView closeIcon = view.findViewById(R.id.imgClose);
            Button submitButton = view.findViewById(R.id.btnSubmit);

            // The keyboard request is posted 50 ms later rather than made at once, and a null
            // InputMethodManager is skipped.
            amountEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.showSoftInput(amountEdit, 0);
                }
            }, 50);

            // Pre-fills the entry with the row's current text, which is '0' for a row without an
            // amount. This runs before the watcher is added, so opening the dialog does not write
            // to the model.
            if (amountView != null && amountView.getText().toString().trim().length() > 0) {
                amountEdit.setText(amountView.getText().toString());

                // The cursor is moved to the end only when the existing text is at most 7
                // characters long.
                if (amountView.getText().length() <= 7) {
                    amountEdit.setSelection(amountView.getText().length());
                }
            }

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String transAmount = amountEdit.getText().toString();
                    // An empty or zero entry goes to the else branch. Integer.valueOf throws
                    // NumberFormatException on text that is not an int, such as a number beyond
                    // the int range.
                    if (transAmount.trim().length() > 0 && Integer.valueOf(transAmount) != 0) {

                        // The check sums every row, including rows hidden by a search and this
                        // one, whose amount the text watcher has already stored.
                        boolean lapuAmtStatus = isBalanceSufficient(allItems);
                        if (lapuAmtStatus) {
                            dialog.dismiss();
                        } else {
                            // Example: with a balance of 1000 and another row at 600, entering 500
                            // sums to 1100, so the check fails. Clearing amountEdit fires the
                            // watcher, which resets this row to 0 and clears its flag.
                            amountView.setText("");
                            amountEdit.setText("");
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Check your balance !");
                        }
                    } else {
                        // A zero or empty entry resets this row so it is left out of the transfer,
                        // and the dialog stays open with an error.
                        lapuDistFseModels.get(position).setTextChangeFlag(false);
                        lapuDistFseModels.get(position).setInputBalance(String.valueOf(0));
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Invalid LAPU Amount!");
                    }
                }
            });

            // The watcher is added after the pre-fill, so only the user's own edits reach the
            // model.
            amountEdit.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    String amtValue = s.toString();
                    if (amtValue.length() > 0) {
                        errorText.setVisibility(View.GONE);

                        amountView.setText(amtValue);
                        // Integer.parseInt throws on text beyond the int range. A typed '0' still
                        // sets the change flag, but uploadTransfer leaves out amounts that are not
                        // positive.
                        int amtNumber = Integer.parseInt(amtValue);
                        lapuDistFseModels.get(position).setTextChangeFlag(true);
                        lapuDistFseModels.get(position).setInputBalance(String.valueOf(amtNumber));
                    } else {
                        // Clearing the text resets the row, and that includes the clearing done
                        // after a failed Submit.
                        amountView.setText(amtValue);
                        lapuDistFseModels.get(position).setTextChangeFlag(false);
                        lapuDistFseModels.get(position).setInputBalance(String.valueOf(0));
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing discards the entry: the row's text is emptied, which a later bind
                    // turns into '0', and the model is reset.
                    amountView.setText("");
                    lapuDistFseModels.get(position).setTextChangeFlag(false);
                    lapuDistFseModels.get(position).setInputBalance(String.valueOf(0));

                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        /*
         *  Filter the search data i.e on search text change
         * */
        private void filter(String charText) {
            // Matching ignores case and keeps rows whose name or MSISDN contains the text.
            // displayedItems is rebuilt in place from allItems, and an empty query restores every
            // row. Example: the query '98' keeps each row whose MSISDN contains '98'.
            charText = charText.toLowerCase(Locale.getDefault());
            displayedItems.clear();

            if (charText.length() == 0) {
                displayedItems.addAll(allItems);
            } else {
                for (LapuDistFseModel model : allItems) {
                    if (model.getSalesmanName().toLowerCase(Locale.getDefault()).contains(charText) || model.getSalesmanMsisdn().toLowerCase(Locale.getDefault()).contains(charText)) {
                        displayedItems.add(model);
                    }
                }
            }
            // A full refresh, since any number of rows may have changed.
            notifyDataSetChanged();
        }

        class UnlockViewHolder extends BaseViewHolder {
            private TextView fseNameText, fseNumText;
            private LinearLayout unlockLayout;

            UnlockViewHolder(View view) {
                super(view);

                fseNameText = view.findViewById(R.id.txtFseName);
                fseNumText = view.findViewById(R.id.txtFseNum);
                unlockLayout = view.findViewById(R.id.llyUnlock);
            }
        }
    }

    /**
     * Loads the distributor's rows and balance. The request is the session key, a comma, and a
     * Base64 token made by encrypting the current time in milliseconds plus ',L' with the device's
     * Android ID. If encryption throws, the token stays empty and the body ends in a bare comma.
     * The response is Base64 text that is decrypted with the session encryption key and read as
     * LapuBalanceDISTModel.
     */
    private void fetchDistDetails() {
        String data = "";

        progressCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        try {
            data = String.valueOf(System.currentTimeMillis()).concat("," + "L");
            data = Base64.encodeToString(AesCrypto.encrypt(data, AppHelper.getAndroidId(activity)), Base64.DEFAULT);
        } catch (Exception e) {
            Log.d("timestamp_lapu_transfer", String.valueOf(e.getLocalizedMessage()));
        }

        RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, AppHelper.getInstance().getSessionKey().concat("," + data));

        Call<ResponseBody> call = apiService.getDistDetails(body);
        call.enqueue(new RetryingCallback<ResponseBody>(call) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseData = "";
                boolean isNotNull = false;
                LapuBalanceDISTModel mLapuBalanceDISTModel = null;
                ObjectMapper mapper = new ObjectMapper();

                try {
                    if (response.isSuccessful()) {
                        responseData = response.body().string();
                        if (responseData != null && !responseData.equals("")) {
                            // The literal reply 'Bad Request' shows the security alert and is not
                            // decoded.
                            if (responseData.equalsIgnoreCase("Bad Request")) {
                                AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                            } else {
                                mLapuBalanceDISTModel = mapper.readValue(AesCrypto.decrypt(org.apache.commons.codec.binary.Base64.decodeBase64(responseData.getBytes()), AppHelper.getInstance().getEncryptionKey()), LapuBalanceDISTModel.class);
                                // Only a model with at least one row counts as data. An empty or
                                // missing list takes the no-record path.
                                if (mLapuBalanceDISTModel != null && mLapuBalanceDISTModel.getLapuDistFseModel() != null
                                        && !mLapuBalanceDISTModel.getLapuDistFseModel().isEmpty()) {
                                    isNotNull = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A decode, decrypt or parse failure shows the exception text in a dialog. The
                    // code then falls through to the no-record handling, since isNotNull is still
                    // false.
                    Log.e("lapu_transfer", String.valueOf(e.getLocalizedMessage()));
                    if(e.getLocalizedMessage() != null) {
                        AppHelper.showMessageDialog(activity, "getDistDetailsV2".concat("  LAPU"), e.getLocalizedMessage());
                    } else {
                        AppHelper.showMessageDialog(activity, "getDistDetailsV2".concat("  LAPU"), "null");
                    }
                }

                // The spinner is hidden in every outcome before the list or the empty state is
                // shown.
                if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                if (isNotNull) {
                    recyclerView.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);

                    // balanceModel is set before setAdapterList is given its row list, so the
                    // model and the adapter hold the same row objects.
                    balanceModel = prepareModel(mLapuBalanceDISTModel);
                    setAdapterList(balanceModel.getLapuDistFseModel());

                    // The balance is read from the decoded response; prepareModel has already
                    // copied the same value into balanceModel.
                    totalDistrAmount = mLapuBalanceDISTModel.getTotalDistrAmount();
                    balanceText.setText(totalDistrAmount);

                    try {
                        // The balance is stored encrypted with the Android ID. A failure here is
                        // only logged, and the screen still shows the balance.
                        String balance = Base64.encodeToString(AesCrypto.encrypt(totalDistrAmount, AppHelper.getAndroidId(activity)), Base64.DEFAULT);
                        MyApplication.getInstance().getDatabase().getLoginDao().updateDistLapu(balance);
                    } catch (Exception e) {
                        Log.e("lapu_trans", String.valueOf(e.getLocalizedMessage()));
                    }

                    // An implicit broadcast with the action 'com.balance.refresh', sent after the
                    // local table has been updated.
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.balance.refresh");
                    activity.sendBroadcast(broadcastIntent);

                } else {
                    searchIcon.setVisibility(View.GONE);

                    // With the network up, the no-record text is shown. Its wording is replaced
                    // with the help desk string only when the body was empty or the response was
                    // not successful. Offline, the retry layout appears instead.
                    if (AppHelper.isNetworkAvailable(activity)){
                        noRecordText.setVisibility(View.VISIBLE);

                        if (responseData == null || responseData.equals("")) {
                            noRecordText.setText(activity.getString(R.string.airtel_help_desk_empty));
                        }
                    } else {
                        retryLayout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure hides the spinner and shows retry, and the list stays
                // hidden.
                if (progressCard != null && progressCard.getVisibility() == View.VISIBLE) {
                    progressCard.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                retryLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Transfer needs a network connection, a visible list and at least one changed row before
        // it asks for the MPIN. Otherwise it shows a snackbar, or does nothing at all when the
        // list is hidden.
        if (view == transferButton) {
            if (AppHelper.isNetworkAvailable(activity)) {
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    return;
                }

                boolean hasChanged = hasChangedInput();
                if (hasChanged) {
                    showMpinDialog();
                } else {
                    AppHelper.showLongSnackbar(coordinatorLayout, getString(R.string.data_not_found));
                }
            } else {
                AppHelper.showLongSnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
            }
        } else if (view == retryButton) {
            updateView();
        } else if (view == actionLayout) {
            // Replaces the content of frame_container with a new DashboardFragment and adds the
            // change to the back stack, so Back returns to this screen.
            androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, new DashboardFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (view == searchIcon) {
            // Search mode swaps the title and action area for the search box and the cross icon.
            actionLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            crossIcon.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);

            searchEdit.requestFocus();
        } else if (view == crossIcon) {
            // Clearing the text makes the search watcher restore the full list before the views
            // are switched back.
            searchEdit.setText("");
            crossIcon.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Collects a 6-character MPIN. The length filter caps input at 6, and OK accepts only exactly
     * 6 characters after trimming. The network is checked again on OK; when offline, the dialog
     * stays open and a snackbar is shown.
     */
    private void showMpinDialog() {
        mpinDialog = new Dialog(activity);
        mpinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mpinDialog.setContentView(R.layout.mpin_dialog);
        mpinDialog.setCancelable(true);

        Button okButton = mpinDialog.findViewById(R.id.ok);
        Button cancelButton = mpinDialog.findViewById(R.id.cancel);
        final EditText mpinEdit = mpinDialog.findViewById(R.id.mpass);
        mpinEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        CheckBox checkBox = mpinDialog.findViewById(R.id.cbShowPwd);

        // Unchecked masks the characters and checked shows them. Either way the cursor is put back
        // at the end of the text.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked) {
                    mpinEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mpinEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                mpinEdit.setSelection(mpinEdit.getText().length());
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkAvailable(activity)) {
                    String pin = mpinEdit.getText().toString().trim();
                    if (pin.length() == 6) {
                        // The dialog closes before the upload starts, so an upload error appears
                        // on its own without the MPIN dialog.
                        mpinDialog.dismiss();
                        uploadTransfer(pin);
                    } else {
                        AppHelper.showShortToast(activity, "Invalid mpin.");
                    }
                } else {
                    AppHelper.showLongSnackbar(coordinatorLayout, getResources().getString(R.string.no_connection));
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpinDialog.dismiss();
            }
        });

        mpinDialog.show();
    }

    /**
     * Sends every row of balanceModel that has its change flag set and a positive amount,
     * including rows hidden by the current search, as one list of LapuDTO. The payload JSON is
     * encrypted with the session encryption key, while the timestamp sent next to the session key
     * is encrypted with the Android ID, and AppHelper.buildRequestJson combines the two.
     * errMessage is a one-element array so that the callback can replace the message.
     */
    private void uploadTransfer(String mpin) {
        String jsonUpdatedData = "";
        LapuDtoList lapuDtoList = new LapuDtoList();
        final ObjectMapper mapper = new ObjectMapper();
        List<LapuDTO> list = new ArrayList<>();
        final String[] errMessage = {getString(R.string.failed_to_connect)};

        // The progress dialog cannot be cancelled by the user. It is dismissed in the finally
        // block, in onFailure, or in the else branch below.
        progressHelper.show();
        progressHelper.setMessage("loading...");
        progressHelper.disableCancel();

        try {
            LapuDTO lapuDTO;
            List<LapuDistFseModel> updatedData = balanceModel.getLapuDistFseModel();

            // Example: two flagged rows with amounts 300 and 0 yield one DTO for 300, and rows
            // whose flag is not set are skipped whatever amount they hold.
            for (LapuDistFseModel fseModel : updatedData) {
                if (fseModel.isTextChangeFlag() && fseModel.getInputBalance() != null
                        && Integer.valueOf(fseModel.getInputBalance()) > 0) {
                    lapuDTO = new LapuDTO();
                    // from is the session key and userName is the fixed text 'LAPU'. The same MPIN
                    // is copied into every DTO.
                    lapuDTO.setFrom(AppHelper.getInstance().getSessionKey());
                    lapuDTO.setUserName("LAPU");
                    lapuDTO.setTo(fseModel.getSalesmanMsisdn());
                    lapuDTO.setAmount(fseModel.getInputBalance());
                    lapuDTO.setPin(mpin);

                    list.add(lapuDTO);
                }
            }
            lapuDtoList.setDtoList(list);

            jsonUpdatedData = mapper.writeValueAsString(lapuDtoList);
            String time = Base64.encodeToString(AesCrypto.encrypt(String.valueOf(System.currentTimeMillis()), AppHelper.getAndroidId(activity)), Base64.DEFAULT);
            jsonUpdatedData = Base64.encodeToString(AesCrypto.encrypt(jsonUpdatedData, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            jsonUpdatedData = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey().concat("," + time), jsonUpdatedData);
        } catch (Exception e) {
            // A failure while building the request shows the exception message in a dialog.
            Log.e("upload_lapu_trans", String.valueOf(e.getLocalizedMessage()));
            if(e.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(activity, "transFseLapuBalance".concat("  LAPU Request"), e.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(activity, "transFseLapuBalance".concat("  LAPU Request"), "null");
            }
        }

        if (jsonUpdatedData != null) {
            RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonUpdatedData);
            Call<ResponseBody> call = apiService.transFseLapuBalance(body);
            call.enqueue(new RetryingCallback<ResponseBody>(call) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    boolean isSuccess = false;
                    String values = "";

                    try {
                        // An unsuccessful HTTP status shows no message; only the finally block's
                        // dismiss runs.
                        if (response.isSuccessful()) {
                            values = response.body().string();

                            if (values != null && !values.equals("")) {
                                // The 'Bad Request' reply shows the security alert and returns
                                // early, and the finally block still dismisses the progress
                                // dialog.
                                if (values.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                                    return;
                                }

                                values = AesCrypto.decrypt(Base64.decode(values.getBytes(), Base64.DEFAULT), AppHelper.getInstance().getEncryptionKey());

                                // The reply decodes to a list of LapuDTO. Only the first element's
                                // result decides the outcome and supplies the message, whatever
                                // the other elements hold.
                                List<LapuDTO> modelList = mapper.readValue(values, TypeFactory.defaultInstance().constructCollectionType(List.class, LapuDTO.class));
                                if (modelList != null && !modelList.isEmpty()) {
                                    // A result code of 0 means success, and any other value means
                                    // failure. Either way the server's message is kept.
                                    if (modelList.get(0).getResult().getResult() == 0) {
                                        isSuccess = true;
                                        errMessage[0] = modelList.get(0).getResult().getMessage();
                                    } else {
                                        isSuccess = false;
                                        errMessage[0] = modelList.get(0).getResult().getMessage();
                                    }
                                } else {
                                    isSuccess = false;
                                    errMessage[0] = activity.getString(R.string.failed_lapu_transfer);
                                }

                                progressHelper.dismiss();

                                // On success the list is reloaded. This drops every entered
                                // amount, since prepareModel builds fresh rows without them.
                                if (isSuccess) {
                                    if (mpinDialog != null && mpinDialog.isShowing()) {
                                        mpinDialog.dismiss();
                                    }

                                    updateView();
                                    showMessageDialog(activity, "Success", "Transaction done successfully or partially, Please check E-Recharge message for details");
                                } else {
                                    showMessageDialog(activity, "Error", errMessage[0]);
                                }
                            } else {
                                // A successful response with an empty body shows the empty-code
                                // alert.
                                errMessage[0] = activity.getString(R.string.code_alert_empty);
                                showMessageDialog(activity, "Error", errMessage[0]);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("upload_lapu_trans", String.valueOf(e.getLocalizedMessage()));
                        if(e.getLocalizedMessage() != null) {
                            AppHelper.showMessageDialog(activity, "transFseLapuBalance".concat("  LAPU Response"), e.getLocalizedMessage());
                        } else {
                            AppHelper.showMessageDialog(activity, "transFseLapuBalance".concat("  LAPU Response"), "null");
                        }
                    } finally {
                        progressHelper.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure shows the default connection message that was set before
                    // the call.
                    progressHelper.dismiss();

                    showMessageDialog(activity, "Error", errMessage[0]);
                }
            });
        } else {
            progressHelper.dismiss();
            Log.d("sendpara", "restApiServiceForUploadLapuTrans: null");
        }
    }

    /**
     * Sums every positive input amount in the given list and compares the sum with balanceModel's
     * total, parsed as a double; an equal sum counts as enough. Example: inputs 400 and 600
     * against '1000.00' give 1000 <= 1000.0, so the result is true. Double.valueOf throws if the
     * balance text is not numeric.
     */
    private boolean isBalanceSufficient(List<LapuDistFseModel> lapuDistFseModels) {
        long totalAmt = 0;

        for (int i = 0; i < lapuDistFseModels.size(); i++) {
            String lapuAmt = lapuDistFseModels.get(i).getInputBalance();
            if (lapuAmt != null && Integer.valueOf(lapuAmt) > 0) {
                totalAmt = totalAmt + Integer.valueOf(lapuDistFseModels.get(i).getInputBalance());
            }
        }

        double lapuBal = Double.valueOf(balanceModel.getTotalDistrAmount());
        return lapuBal >= totalAmt;
    }

    /**
     * Sends the collected duplicate MSISDNs, the given remark and the current date and time,
     * joined by commas and encrypted with the session encryption key, to saveErrorDetails under
     * the session key. The reply is only logged, and nothing on screen changes.
     */
    private void reportDuplicate(String remarks) {
        String jsonName = "";
        // Formatted as day-month-year with 24-hour time in the device's default time zone.
        String currentDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

        try {
            String value = duplicateMsisdns + "," + remarks + "," + currentDateTime;
            value = Base64.encodeToString(AesCrypto.encrypt(value, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            jsonName = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), value);
        } catch (Exception e) {
            Log.e("Regards.Exception-12", String.valueOf(e.getLocalizedMessage()));
        }

        if (jsonName != null) {
            RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, jsonName);
            Call<ResponseBody> call = apiService.saveErrorDetails(body);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        Log.d("api", "onResponse: " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("api", "onFailure: " + t.getLocalizedMessage());
                }
            });
        } else {
            Log.d("parameter", "restApiForUpadateDuplicatefse: null");
        }
    }

    /**
     * Sends lock requests for the given rows as an encrypted JSON array, with the session key and
     * an Android-ID-encrypted timestamp as the header part. The reply is a list of FseLockModel
     * results. The first with result 1 marks failure and supplies its message; otherwise the
     * message of the last non-null result is shown as a success.
     */
    private void lockFseDevices(List<FseLockModel> lockModels) {
        String finaljsonName = "";
        final String[] errorMsg = {getString(R.string.failed_to_connect)};
        ObjectMapper mapper = new ObjectMapper();

        // The progress dialog is dismissed after onResponse has handled the reply, or in
        // onFailure.
        progressHelper.show();
        progressHelper.setMessage("please wait...");
        progressHelper.disableCancel();

        try {
            String value = String.valueOf(System.currentTimeMillis());
            value = Base64.encodeToString(AesCrypto.encrypt(value, AppHelper.getAndroidId(activity)), Base64.DEFAULT);

            finaljsonName = mapper.writeValueAsString(lockModels);

            finaljsonName = Base64.encodeToString(AesCrypto.encrypt(finaljsonName, AppHelper.getInstance().getEncryptionKey()), Base64.DEFAULT);
            finaljsonName = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey().concat("," + value), finaljsonName);
        } catch (Exception e) {
            Log.e("fse_lock_device", String.valueOf(e.getLocalizedMessage()));
            if (e.getLocalizedMessage() != null) {
                AppHelper.showMessageDialog(activity, "newlockFseDevice".concat("  LAPU Fse Lock Request"), e.getLocalizedMessage());
            } else {
                AppHelper.showMessageDialog(activity, "newlockFseDevice".concat("  LAPU Fse Lock Request"), "null");
            }
        }

        if (finaljsonName != null) {
            RequestBody body = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, finaljsonName);
            Call<ResponseBody> call = apiService.newlockFseDevice(body);
            call.enqueue(new RetryingCallback<ResponseBody>(call) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    boolean isSuccess = false;

                    try {
                        if (response.isSuccessful()) {
                            String requestData = response.body().string();
                            if (requestData != null && !requestData.equals("")) {
                                // The 'Bad Request' alert leaves isSuccess false, so a failure
                                // snackbar with the default connection message is shown as well.
                                if (requestData.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                                } else {
                                    requestData = AesCrypto.decrypt(Base64.decode(requestData.getBytes(), Base64.DEFAULT), AppHelper.getInstance().getEncryptionKey());

                                    ObjectMapper mapper = new ObjectMapper();
                                    List<FseLockModel> modelList = mapper.readValue(requestData, TypeFactory.defaultInstance().constructCollectionType(List.class, FseLockModel.class));
                                    if (modelList != null && !modelList.isEmpty()) {
                                        for (FseLockModel lockModel : modelList) {
                                            // Elements without a result are skipped. If every
                                            // result is null, isSuccess stays false and the
                                            // default message is shown.
                                            if (lockModel.getResult() != null) {
                                                // a result of 1 marks a failed request and stops the check
                                                if (lockModel.getResult().getResult() == 1) {
                                                    isSuccess = false;
                                                    errorMsg[0] = lockModel.getResult().getMessage();
                                                    break;
                                                } else {
                                                    // A later element can still turn this into a
                                                    // failure, since the loop only stops on 1. Example:
                                                    // results 0, 0, 1 end as a failure with the third
                                                    // element's message.
                                                    isSuccess = true;
                                                    errorMsg[0] = lockModel.getResult().getMessage();
                                                }

                                            }
                                        }
                                    } else {
                                        isSuccess = false;
                                        errorMsg[0] = activity.getString(R.string.failed_to_connect);
                                    }
                                }
                            }
                        } else {
                            isSuccess = false;
                            errorMsg[0] = activity.getString(R.string.failed_to_connect);
                        }
                    } catch (Exception e) {
                        // A decrypt or parse failure shows a dialog, and then a snackbar with
                        // whatever errorMsg holds, since isSuccess is false.
                        Log.e("fse_lock_response", String.valueOf(e.getLocalizedMessage()));
                        if(e.getLocalizedMessage() != null) {
                            AppHelper.showMessageDialog(activity, "newlockFseDevice".concat("  LAPU Fse Lock Response"), e.getLocalizedMessage());
                        } else {
                            AppHelper.showMessageDialog(activity, "newlockFseDevice".concat("  LAPU Fse Lock Response"), "null");
                        }
                    }

                    // Runs once for every response path, including the exceptions caught above.
                    progressHelper.dismiss();
                    if (isSuccess) {
                        // Success reloads the list from the server and shows the server's message.
                        updateView();
                        AppHelper.showSuccessSnackbar(coordinatorLayout, errorMsg[0]);
                    } else {
                        AppHelper.showLongSnackbar(coordinatorLayout, errorMsg[0]);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressHelper.dismiss();

                    AppHelper.showLongSnackbar(coordinatorLayout, errorMsg[0]);
                }
            });
        } else {
            Log.d("parameters", "restApiServiceForFseLock: null");
        }
    }
}
