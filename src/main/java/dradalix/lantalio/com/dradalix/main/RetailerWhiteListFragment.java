/*
 * Shows the retailers whose stored flag is true as a searchable list with checkboxes. The user
 * ticks rows and then either writes the ticks back to the local table or sends the whole table to
 * the server. setupRecycler loads the rows into the shared retailers list, and the adapter reads
 * both its size and its items from that list. Filtering and the select-all and clear controls
 * rewrite the same list and then redraw it. A ticked box means the row's flag is false, so the
 * remove button makes ticked rows drop out of the next load. Save serializes every row of the
 * table, encrypts the result and posts it.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.RetWhiteListModel;
import dradalix.lantalio.com.dradalix.model.RetWhiteListModelList;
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

public class RetailerWhiteListFragment extends Fragment implements View.OnClickListener {

    /**
     * Rows shown right now. setupRecycler must fill it before the adapter is built, because the
     * adapter reads its size and items from here. Filtering and the button handlers refill or
     * replace it.
     */
    private ArrayList<RetWhiteListModel> retailers;
    private Button btnClear, btnSave, btnRemove;
    private CheckBox checkRemoveAll;
    private RecyclerView rvRetailer;
    private RetailerAdapter adapter;
    private RestApiUrlService apiService;
    /**
     * Index into colorArray for the next initial badge. It is shared by every bind, so a row's
     * colour follows the order in which rows are bound, not the row's position.
     */
    private int colorPosition = 0;
    private String[] colorArray = new String[]{"#18A78B", "#32C0CE", "#FF017E", "#00A0FE", "#FF7E00"};
    private MainActivity activity;
    private LoadingDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container no view is built, so none of the view fields below are set.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.acty_loan_retailer_whitelist, container, false);
        view.setDrawingCacheEnabled(false);
        progressDialog = new LoadingDialog(getActivity());
        apiService = RetrofitProvider.getRetrofit(getActivity()).create(RestApiUrlService.class);
        rvRetailer = view.findViewById(R.id.recyclerView);
        checkRemoveAll = view.findViewById(R.id.checkRemoveAll);
        btnClear = view.findViewById(R.id.btnClear);
        btnSave = view.findViewById(R.id.btnSave);
        btnRemove = view.findViewById(R.id.btnRemove);
        // setupRecycler uses rvRetailer, so it must run after the findViewById calls above.
        setupRecycler();
        checkRemoveAll.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnRemove.setOnClickListener(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Two transactions: a detach and attach in one transaction leave the view as it was.
            getFragmentManager().beginTransaction().detach(this).commit();
            getFragmentManager().beginTransaction().attach(this).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private class RetailerAdapter extends RecyclerView.Adapter {

        /**
         * Unfiltered snapshot taken when the adapter is built. filterRetailers rebuilds retailers
         * from it, so clearing a search brings back rows an earlier search hid. It holds the same
         * model objects as retailers, so flag changes made through retailers are kept here as
         * well.
         */
        private ArrayList<RetWhiteListModel> allRetailers = new ArrayList<>();

        RetailerAdapter() {
            // retailers must already be loaded, or this throws NullPointerException.
            allRetailers.addAll(retailers);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRetailer((RetailerViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return retailers.size();
        }

        public RetailerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_select_retailers, parent, false);
            return new RetailerViewHolder(view);
        }

        public void bindRetailer(RetailerViewHolder holder, int position) {
            holder.txtRetailerName.setText(retailers.get(position).getName());
            holder.txtRetailerNum.setText(retailers.get(position).getMsisdn());
            // substring(0, 1) throws for an empty name, so each row needs a name of at least one
            // character to be bound.
            String name = retailers.get(position).getName().substring(0, 1);
            holder.txtRetailerInitial.setText(name.toUpperCase());
            // The colours cycle through five entries. Binds one to five take entries 0 to 4, and
            // the sixth bind starts again at entry 0.
            if (colorPosition < colorArray.length) {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.comment_init_bg);
                if (drawable != null) {
                    drawable.setColorFilter(Color.parseColor(colorArray[colorPosition]), PorterDuff.Mode.SRC_ATOP);
                }
                holder.txtRetailerInitial.setBackground(drawable);
                colorPosition = (colorPosition + 1) % colorArray.length;
            } else {
                colorPosition = 0;
            }
            // a cleared flag shows the retailer as checked
            if (!retailers.get(position).getFlag()) {
                holder.checkRetailer.setChecked(true);
            } else {
                holder.checkRetailer.setChecked(false);
            }
            // The listener looks up getAdapterPosition at click time rather than the bound
            // position, so it still updates the right row after the list has changed. Ticking
            // clears the flag and unticking sets it.
            holder.checkRetailer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.checkRetailer.isChecked()) {
                        retailers.get(holder.getAdapterPosition()).setFlag(false);
                    } else {
                        retailers.get(holder.getAdapterPosition()).setFlag(true);
                    }
                }
            });
        }

        /**
         * Matching is a case-insensitive substring test on the name or the number. For example,
         * the query "AB" becomes "ab" and keeps a name such as "Cab Store". An empty query
         * restores every row from allRetailers.
         */
        private void filterRetailers(String flag) {
            String charText = flag.toLowerCase(Locale.getDefault());
            retailers.clear();
            if (charText.length() == 0) {
                retailers.addAll(allRetailers);
            } else {
                for (RetWhiteListModel model : allRetailers) {
                    if (model.getName().toLowerCase(Locale.getDefault()).contains(charText) || model.getMsisdn().toLowerCase(Locale.getDefault()).contains(charText)) {
                        retailers.add(model);
                    }
                }
            }
            // The whole list is redrawn because rows can both disappear and reappear in one
            // filter.
            notifyDataSetChanged();
        }

        class RetailerViewHolder extends RecyclerView.ViewHolder {

            private TextView txtRetailerName, txtRetailerNum, txtRetailerInitial;
            private CheckBox checkRetailer;

            RetailerViewHolder(View itemView) {
                super(itemView);
                txtRetailerName = itemView.findViewById(R.id.txtRetailerName);
                txtRetailerNum = itemView.findViewById(R.id.txtRetailerNum);
                txtRetailerInitial = itemView.findViewById(R.id.txtRetailerInitial);
                checkRetailer = itemView.findViewById(R.id.checkRetailer);
            }
        }
    }

    public void setupRecycler() {
        // getByFlag(true) leaves out rows that the remove button has set to false. The cast throws
        // ClassCastException if the DAO returns a List that is not an ArrayList.
        retailers = (ArrayList<RetWhiteListModel>) MyApplication.getInstance().getDatabase().getRetLoanDao().getByFlag(true);
        // Each new adapter takes a fresh unfiltered snapshot of the rows just loaded.
        adapter = new RetailerAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(rvRetailer.getContext(), linearLayoutManager.getOrientation());
        // setupRecycler runs again after every remove, so the divider is added only once; adding
        // it again would draw a second divider.
        if (rvRetailer.getItemDecorationCount() == 0) {
            rvRetailer.addItemDecoration(dividerItemDecoration);
        }
        rvRetailer.setLayoutManager(linearLayoutManager);
        rvRetailer.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already put in the menu, so only this fragment's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.menu_retailer_non_whitelist, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Tapping the search item only redraws the list from the current retailers.
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is uppercased here, but filterRetailers lowercases it again, so case
                // has no effect on matching.
                newText = newText.toUpperCase(Locale.getDefault());
                if (newText.trim().length() >= 0) {
                    // Every text change refilters, including an emptied field, which restores all
                    // rows.
                    adapter.filterRetailers(newText);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Select-all sets every shown row's flag to false, so all rows show checked. Unticking
        // sets them back to true. Neither path touches the local table.
        if (view == checkRemoveAll) {
            if (checkRemoveAll.isChecked()) {
                ArrayList<RetWhiteListModel> ret = new ArrayList<>();
                for (int i = 0; i < retailers.size(); i++) {
                    RetWhiteListModel model = retailers.get(i);
                    model.setName(retailers.get(i).getName());
                    model.setMsisdn(retailers.get(i).getMsisdn());
                    model.setFlag(false);
                    ret.add(model);
                }
                // The field now points to a new list holding the same model objects. The adapter
                // reads the field each time, so it picks up the new list.
                retailers = ret;
                adapter.notifyDataSetChanged();
            } else {
                ArrayList<RetWhiteListModel> ret = new ArrayList<>();
                for (int i = 0; i < retailers.size(); i++) {
                    RetWhiteListModel model = retailers.get(i);
                    model.setName(retailers.get(i).getName());
                    model.setMsisdn(retailers.get(i).getMsisdn());
                    model.setFlag(true);
                    ret.add(model);
                }
                retailers = ret;
                adapter.notifyDataSetChanged();
            }
        } else if (view == btnClear) {
            // Clear unticks every shown row by setting its flag back to true, and it also unticks
            // select-all. Like select-all, it changes memory only.
            checkRemoveAll.setChecked(false);
            ArrayList<RetWhiteListModel> ret = new ArrayList<>();
            for (int i = 0; i < retailers.size(); i++) {
                RetWhiteListModel model = retailers.get(i);
                model.setName(retailers.get(i).getName());
                model.setMsisdn(retailers.get(i).getMsisdn());
                model.setFlag(true);
                ret.add(model);
            }
            retailers = ret;
            adapter.notifyDataSetChanged();
        } else if (view == btnSave) {
            // Saving needs a connection. Without one the user sees a toast and nothing is sent.
            if (AppHelper.isNetworkAvailable(activity)) {
                saveWhiteList();
            } else {
                AppHelper.showShortLowerToast(activity, "No Connection..");
            }
        } else if (view == btnRemove) {
            checkRemoveAll.setChecked(false);
            // hasUnselected is true when at least one shown row has a false flag, which means a
            // ticked box. If nothing is ticked, the table is left unchanged.
            if (hasUnselected()) {
                // Each shown row's flag is written by number: ticked rows store false and unticked
                // rows keep true. Rows hidden by a search are not written.
                for (RetWhiteListModel ret : retailers) {
                    MyApplication.getInstance().getDatabase().getRetLoanDao().updateFlag(ret.getFlag(), ret.getMsisdn());
                }
                AppHelper.showShortLowerToast(activity, "Data Removed Successfully...");
                // Reloading keeps only rows whose flag is still true, so the removed rows
                // disappear and both the adapter and its snapshot are rebuilt.
                setupRecycler();
            } else {
                AppHelper.showShortLowerToast(activity, "Kindly select data...");
            }
        }
    }

    /**
     * Stops at the first row whose flag is false, which means a ticked box. An empty list gives
     * false.
     */
    private boolean hasUnselected() {
        boolean unselected = false;
        for (int i = 0; i < retailers.size(); i++) {
            if (!retailers.get(i).getFlag()) {
                unselected = true;
                break;
            }
        }
        return unselected;
    }

    private RetWhiteListModelList retailerModelList() {
        RetWhiteListModelList model = new RetWhiteListModelList();
        // getAll reads every row in the table, not just the shown ones. The request therefore also
        // carries rows whose flag the remove button set to false.
        List<RetWhiteListModel> modelList = MyApplication.getInstance().getDatabase().getRetLoanDao().getAll();
        model.setModelList(modelList);
        return model;
    }

    private void saveWhiteList() {
        String json = null;
        ObjectMapper mapper = new ObjectMapper();
        progressDialog.show();
        progressDialog.setMessage("loading...");
        progressDialog.disableCancel();
        try {
            // If there is no session key, json stays null, no request is sent and the dialog is
            // closed at the end.
            if (AppHelper.getInstance().getSessionKey() != null) {
                // The list is serialized with Jackson, AES-encrypted with the stored key,
                // Base64-encoded and wrapped with the session key to form the request body.
                json = mapper.writeValueAsString(retailerModelList());
                byte[] api = AesCrypto.encrypt(json, AppHelper.getInstance().getEncryptionKey());
                String encryptedAsBase64Str = Base64.encodeToString(api, Base64.DEFAULT);
                json = AppHelper.buildRequestJson(AppHelper.getInstance().getSessionKey(), encryptedAsBase64Str);
            }
        } catch (Exception exception) {
            json = null;
            Log.e("retSaveWhiteList", String.valueOf(exception.getLocalizedMessage()));
            if (exception.getLocalizedMessage() != null) {
                AppHelper.uploadErrorDetails(activity, "saveWhiteListRetailer".concat("  ").concat("Request"), exception.getLocalizedMessage());
            } else {
                AppHelper.uploadErrorDetails(activity, "saveWhiteListRetailer".concat("  ").concat("Request"), "null");
            }
        }
        if (json != null) {
            RequestBody reqBody = RequestBody.create(ApiConfig.JSON_MEDIA_TYPE, json);
            Call<ResponseBody> call = apiService.saveWhiteListRetailer(reqBody);
            call.enqueue(new RetryingCallback<ResponseBody>(call, progressDialog, getActivity()) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            // The reply body is plain text. "Bad Request", in any case, shows a
                            // security alert, "0" means saved, and any other non-empty text is
                            // reported as failed. An empty body shows nothing.
                            String res = response.body().string();
                            if (res != null && !res.equals("")) {
                                if (res.equalsIgnoreCase("Bad Request")) {
                                    AppHelper.showMessageDialog(activity, activity.getResources().getString(R.string.sec_alert), activity.getResources().getString(R.string.sec_alert_response));
                                } else {
                                    if (res.equals("0")) {
                                        AppHelper.showShortLowerToast(activity, "Data Saved Successfully.");
                                    } else {
                                        AppHelper.showShortLowerToast(activity, "Request Failed.");
                                    }
                                }
                            }
                        } else {
                            // A non-success status closes the dialog and logs the code, and shows
                            // the user no message.
                            progressDialog.dismiss();
                            Log.e("error code", String.valueOf(response.code()));
                        }
                    } catch (Exception exception) {
                        Log.e("retSaveWhiteList", String.valueOf(exception.getLocalizedMessage()));
                        String message = exception.getLocalizedMessage();
                        if (message != null) {
                            AppHelper.uploadErrorDetails(activity, "saveWhiteListRetailer".concat("  ").concat("Response"), exception.getLocalizedMessage());
                        } else {
                            AppHelper.uploadErrorDetails(activity, "saveWhiteListRetailer".concat("  ").concat("Response"), "null");
                        }
                    }
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }
}
