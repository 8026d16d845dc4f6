/*
 * Shows retailer loan rows in a RecyclerView with a checkbox per row, and filters them by MSISDN.
 * Two lists back the adapter: items is the displayed list and is the same object the caller passed
 * in, while allItems is a private copy that filter rebuilds from. Checkbox clicks go to a
 * RetailerCheckListener with the row's adapter position. Rows already marked collected appear
 * checked and cannot be changed.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.RetailerCollectionDSTDet;

public class RetailerLoanAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RetailerCollectionDSTDet> items;
    /**
     * The unfiltered source for filter; it is refreshed only by the constructor and setItems.
     */
    private List<RetailerCollectionDSTDet> allItems = new ArrayList<>();
    private RetailerCheckListener listener;
    /**
     * Leaves items null, so setItems must be called before the adapter is attached, or
     * getItemCount throws.
     */
    public RetailerLoanAdapter() {
    }

    public RetailerLoanAdapter(Context context, List<RetailerCollectionDSTDet> items) {
        this.context = context;
        this.items = items;
        this.allItems.addAll(items);
    }

    /**
     * Converts a 24-hour "yyyy-MM-dd HH:mm:ss.SSS" string into "dd-MM-yyyy hh:mm:ss a" with an
     * AM/PM marker. Null or unparsable input is logged and yields "".
     */
    private String formatLoanDate(String str) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a",Locale.US);
        String inTime = "";
        try {
            inTime = dateFormat.format(formatter.parse(str));
        }catch(Exception e) {
            Log.e("date", String.valueOf(e.getLocalizedMessage()));
        }

        return inTime;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position; inflateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RetailerLoanViewHolder)holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Matches case-insensitively as a substring of the MSISDN: the query "98" keeps every row
     * whose number contains "98", and an empty query restores all rows. Because items is cleared
     * in place, the caller's list changes as well.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        }
        else
        {
            for (RetailerCollectionDSTDet wp : allItems) {
                if (wp.getRetailerMsisdn().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
    public class RetailerLoanViewHolder extends RecyclerView.ViewHolder {
        private TextView msisdnText, transferredAmountText, loanAmountText, dateText, transactionIdText;
        private CheckBox collectionCheckBox;

        public RetailerLoanViewHolder(View view) {
            super(view);
            msisdnText = (TextView) view.findViewById(R.id.TvRetailerNo);
            transferredAmountText = (TextView) view.findViewById(R.id.TvTransferedAmount);
            loanAmountText = (TextView) view.findViewById(R.id.TvLoanAmount);

            dateText = (TextView) view.findViewById(R.id.TvDate);

            transactionIdText = (TextView) view.findViewById(R.id.TvTransId);
            collectionCheckBox = view.findViewById(R.id.ChxCollection);

            // setCheckListener must be called before the first click. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while layout changes are pending.
            collectionCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   listener.onCheckChanged(collectionCheckBox.isChecked(),getAdapterPosition());
                }
            });
        }
    }

    public RetailerLoanViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.retailer_loan_list_item, parent, false);
        return new RetailerLoanViewHolder(view);
    }

    /**
     * The new list becomes the displayed list, and the snapshot is rebuilt so later filters search
     * it.
     */
    public void setItems(List<RetailerCollectionDSTDet> items) {
        this.items = items;
        this.allItems.clear();
        this.allItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setCheckListener(RetailerCheckListener listener) {
        this.listener = listener;
    }
    public List<RetailerCollectionDSTDet> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void bindItem(RetailerLoanViewHolder holder, int position) {
        RetailerCollectionDSTDet item = items.get(position);

        holder.msisdnText.setText(item.getRetailerMsisdn());
        holder.transferredAmountText.setText(item.getTransferedAmount());
        holder.loanAmountText.setText(item.getCollectableAmount());
        holder.dateText.setText(formatLoanDate(item.getLoanDate()));
        holder.transactionIdText.setText(item.getTransactionId());

        // Any of these three statuses counts as collected and forces the box checked and disabled.
        // Other rows set both the enabled and checked state on every bind, so a rebound holder
        // reflects the current isSelect flag.
        if((item.getCollectionStatus().equalsIgnoreCase("REFILL_COLLECTED"))
                || (item.getCollectionStatus().equalsIgnoreCase("refill.digital.collection.initiated"))
                || (item.getCollectionStatus().equalsIgnoreCase("refill.digital.collection.complete"))){
            holder.collectionCheckBox.setChecked(true);
            holder.collectionCheckBox.setEnabled(false);
        }
        else
        {
            holder.collectionCheckBox.setEnabled(true);
            if(item.isSelect())
                holder.collectionCheckBox.setChecked(true);
            else
                holder.collectionCheckBox.setChecked(false);
        }
    }

    /**
     * Receives the box's new checked state and the row position; it is called on click, not on
     * programmatic setChecked during binding.
     */
    public interface RetailerCheckListener {
        public void onCheckChanged(boolean isChecked, int position);
    }
}
