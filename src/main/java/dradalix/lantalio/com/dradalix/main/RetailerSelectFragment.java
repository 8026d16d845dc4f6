/*
 * Lets the user pick retailers from those whose database flag is false, search them, tick them one
 * by one or all at once, and save the ticks with the Add button. `retailers` is both the shown
 * list and the source of the flags. Row check boxes, select-all and Clear set flags on its
 * objects, the inner adapter displays it, and Add writes each shown row's flag through the DAO and
 * then reloads. The adapter keeps a snapshot taken when it is created, and searches rebuild
 * `retailers` from that snapshot. `loadRetailers` needs the RecyclerView found in `onCreateView`,
 * and the host activity must be a `MainActivity`.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.RetWhiteListModel;
import dradalix.lantalio.com.dradalix.util.AppHelper;

public class RetailerSelectFragment extends DialogFragment implements View.OnClickListener {

    private MainActivity activity;
    private CheckBox selectAllBox;
    private Button addButton, clearButton;
    private RecyclerView recyclerView;
    private RetailerSelectAdapter adapter;
    /**
     * Shared by all rows and advanced once per bind, not once per row.
     */
    private int colorIndex = 0;
    private ArrayList<RetWhiteListModel> retailers;
    private String avatarColors[] = {"#18A78B", "#32C0CE", "#FF017E", "#00A0FE", "#FF7E00"};

    /**
     * Looks only at the rows currently shown, so after a search, ticks on hidden rows do not
     * count.
     */
    private boolean hasAnyFlagged() {
        for (int i = 0; i < retailers.size(); i++) {
            if (retailers.get(i).getFlag()) return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no parent container, no view is built and `loadRetailers` never runs.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.acty_loan_retailers, container, false);
        view.setDrawingCacheEnabled(false);

        recyclerView = view.findViewById(R.id.recyclerView);
        selectAllBox = view.findViewById(R.id.checkSelectAll);
        addButton = view.findViewById(R.id.btnAdd);
        clearButton = view.findViewById(R.id.btnClear);

        // Must run after `recyclerView` is found, because it installs the adapter and the divider
        // on it.
        loadRetailers();

        selectAllBox.setOnClickListener(this);
        addButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a `MainActivity`; any other activity throws ClassCastException here.
        activity = (MainActivity) getActivity();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes any items the host put in the menu, so only this fragment's
        // search menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_retailer_non_whitelist, menu);

        MenuItem item = menu.findItem(R.id.menu_search);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        final SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                newText = newText.toUpperCase(Locale.getDefault());
                // The text is lower-cased again in `filterRetailers`, so the upper-casing has no
                // effect on matching. Every change passes this test, including an empty one, which
                // restores the full list.
                if (newText.trim().length() >= 0) {
                    adapter.filterRetailers(newText);
                }
                return true;
            }
        });
    }

    public void loadRetailers() {

        // The cast needs the DAO to return an ArrayList at runtime. Only unflagged rows are
        // loaded, so rows saved as flagged drop out after Add reloads.
        retailers = (ArrayList<RetWhiteListModel>) MyApplication.getInstance().getDatabase().getRetLoanDao().getByFlag(false);

        // Each load makes a new adapter, so its snapshot is taken from the freshly loaded rows.
        adapter = new RetailerSelectAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        // `loadRetailers` runs again after every Add; without this check, each reload would stack
        // another divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(mDividerItemDecoration);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Re-attach the fragment so its view is rebuilt when its tab is shown. Two transactions:
        // a detach and attach in one transaction leave the view as it was.
        if (isVisibleToUser) {
            getFragmentManager().beginTransaction().detach(this).commit();
            getFragmentManager().beginTransaction().attach(this).commit();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call `onCreateOptionsMenu` is never called and the search menu does not
        // appear.
        setHasOptionsMenu(true);
    }


    @Override
    public void onClick(View v) {

        // Select-all sets the flag on the existing objects, which the adapter's snapshot also
        // holds, so a later search shows these flags.
        if (v == selectAllBox) {

            // Only the rows currently shown are changed; rows hidden by a search keep their flags.
            // The new list holds the same objects as before.
            if (selectAllBox.isChecked()) {

                ArrayList<RetWhiteListModel> list = new ArrayList<>();

                for (int i = 0; i < retailers.size(); i++) {

                    RetWhiteListModel data = retailers.get(i);
                    data.setName(retailers.get(i).getName());
                    data.setMsisdn(retailers.get(i).getMsisdn());
                    data.setFlag(true);
                    list.add(data);
                }

                retailers = list;
            } else {

                ArrayList<RetWhiteListModel> list = new ArrayList<>();

                for (int i = 0; i < retailers.size(); i++) {

                    RetWhiteListModel data = retailers.get(i);
                    data.setName(retailers.get(i).getName());
                    data.setMsisdn(retailers.get(i).getMsisdn());
                    data.setFlag(false);
                    list.add(data);
                }

                retailers = list;
            }

            adapter.notifyDataSetChanged();
        } else if (v == addButton) {

            selectAllBox.setChecked(false);

            // The select-all box is unticked before saving, since the reload below shows a
            // different set of rows.
            boolean status = hasAnyFlagged();

            if (status) {

                // Every shown row is written, ticked or not. For example, with three rows shown
                // and one ticked, there are three `updateFlag` calls, one true and two false, and
                // the reload then drops the ticked row.
                for (RetWhiteListModel x : retailers) {
                    MyApplication.getInstance().getDatabase().getRetLoanDao().updateFlag(x.getFlag(), x.getMsisdn());
                }

                AppHelper.showShortLowerToast(activity, "Data Added Successfully...");

                loadRetailers();

            } else {

                AppHelper.showShortLowerToast(activity, "Kindly select data...");
            }

        } else if (v == clearButton) {

            // Clear only resets the flags in memory for the shown rows; nothing is written to the
            // database.
            selectAllBox.setChecked(false);

            ArrayList<RetWhiteListModel> list = new ArrayList<>();

            for (int i = 0; i < retailers.size(); i++) {

                RetWhiteListModel data = retailers.get(i);
                data.setName(retailers.get(i).getName());
                data.setMsisdn(retailers.get(i).getMsisdn());
                data.setFlag(false);
                list.add(data);
            }

            retailers = list;
            adapter.notifyDataSetChanged();
        }
    }


    private class RetailerSelectAdapter extends RecyclerView.Adapter {

        /**
         * Holds the same objects as `retailers`, so flags set on shown rows also appear here.
         */
        private ArrayList<RetWhiteListModel> retailerSnapshot = new ArrayList<>();

        RetailerSelectAdapter() {

            retailerSnapshot.addAll(retailers);
        }

        private void filterRetailers(String charText) {

            charText = charText.toLowerCase(Locale.getDefault());
            // Clears the fragment's `retailers` in place, which is the list the Add button later
            // saves.
            retailers.clear();

            if (charText.length() == 0) {

                retailers.addAll(retailerSnapshot);
            } else {

                for (RetWhiteListModel retailer : retailerSnapshot) {

                    // A null name or MSISDN on any row throws here.
                    if (retailer.getName().toLowerCase(Locale.getDefault()).contains(charText) || retailer.getMsisdn().toLowerCase(Locale.getDefault()).contains(charText)) {

                        retailers.add(retailer);
                    }
                }
            }

            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return retailers.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRetailerHolder(parent, viewType);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindRetailer((RetailerViewHolder) holder, position);
        }


        public void bindRetailer(final RetailerViewHolder holder, final int position) {

            holder.nameText.setText(retailers.get(position).getName());
            holder.msisdnText.setText(retailers.get(position).getMsisdn());

            // An empty name throws StringIndexOutOfBoundsException here.
            String name = retailers.get(position).getName().substring(0, 1);
            holder.initialText.setText(name.toUpperCase());

            // Cycle through the avatar colours for the initial badge
            if (colorIndex < avatarColors.length) {

                // Because `colorIndex` moves on once per bind, the sixth bind wraps back to the
                // first colour, and a row can change colour each time it is rebound. The drawable
                // is fetched again on each bind.
                Drawable background = ContextCompat.getDrawable(activity, R.drawable.comment_init_bg);
                if (background != null) {
                    background.setColorFilter(Color.parseColor(avatarColors[colorIndex]), PorterDuff.Mode.SRC_ATOP);
                }
                holder.initialText.setBackground(background);
                colorIndex = (colorIndex + 1) % avatarColors.length;
            } else {
                colorIndex = 0;
            }


            // Set on every bind because a recycled holder still has the previous row's check
            // state.
            if (retailers.get(position).getFlag()){
                holder.selectCheck.setChecked(true);
            }else{
                holder.selectCheck.setChecked(false);
            }


            // The handler is set again on each bind and writes the flag to the item at the
            // holder's current position. Nothing is saved until Add.
            holder.selectCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.selectCheck.isChecked()) {
                        retailers.get(holder.getAdapterPosition()).setFlag(true);
                    }else{
                        retailers.get(holder.getAdapterPosition()).setFlag(false);
                    }
                }
            });
        }


        public RetailerViewHolder createRetailerHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity).inflate(R.layout.item_select_retailers, parent, false);
            return new RetailerViewHolder(view);
        }

        class RetailerViewHolder extends RecyclerView.ViewHolder {

            private TextView nameText, msisdnText, initialText;
            private CheckBox selectCheck;

            RetailerViewHolder(View itemView) {

                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.txtRetailerName);
                msisdnText = (TextView) itemView.findViewById(R.id.txtRetailerNum);
                initialText = (TextView) itemView.findViewById(R.id.txtRetailerInitial);
                selectCheck = (CheckBox) itemView.findViewById(R.id.checkRetailer);
            }
        }
    }
}
