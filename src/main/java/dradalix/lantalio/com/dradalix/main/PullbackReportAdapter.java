/*
 * Shows transfer and pullback report rows in a RecyclerView and filters them by MSISDN. The
 * constructor keeps the caller's list as the displayed list and copies every item into allItems.
 * filter clears the displayed list and refills it from that copy, so the caller's list changes in
 * place. Each row shows the MSISDN, product, amount, date, transaction type and a status icon.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.TransferAndPullbackReportDet;

public class PullbackReportAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * A snapshot of the items taken at construction. Later changes to the caller's list do not
     * reach it, because addAll copies the references once.
     */
    private List<TransferAndPullbackReportDet> allItems = new ArrayList<>();
    /**
     * The same list object the caller passed in, so filter changes that list too.
     */
    private List<TransferAndPullbackReportDet> displayedItems;

    public PullbackReportAdapter(Context context, List<TransferAndPullbackReportDet> reportDetails) {
        this.context = context;
        this.displayedItems = reportDetails;
        allItems.addAll(reportDetails);
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so an id does not follow an item when filtering moves it.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position. onCreateViewHolder ignores the value.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReportViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReport((ReportViewHolder) holder, position);
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        private TextView msisdnView, productView, amountView, dateView, transTypeView;
        private ImageView statusIcon;

        public ReportViewHolder(View itemView) {
            super(itemView);

            msisdnView = itemView.findViewById(R.id.TvMsisdnNo);
            productView = itemView.findViewById(R.id.TvProduct);
            amountView = itemView.findViewById(R.id.TvAmount);
            dateView = itemView.findViewById(R.id.TvDate);
            transTypeView = itemView.findViewById(R.id.TvTranstype);
            statusIcon = itemView.findViewById(R.id.Iv_staus);
        }
    }

    // Shows only the items whose MSISDN contains the given text
    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so the match ignores case. For
        // example, "98" keeps every item whose MSISDN contains "98", and an empty string restores
        // all items.
        charText = charText.toLowerCase(Locale.getDefault());
        displayedItems.clear();
        if (charText.length() == 0) {
            displayedItems.addAll(allItems);
        } else {
            for (TransferAndPullbackReportDet result : allItems) {
                if (result.getFseMsisdn().toLowerCase(Locale.getDefault()).contains(charText)) {
                    displayedItems.add(result);
                }
            }
        }
        // The whole displayed list may have changed, so the full data set is refreshed.
        notifyDataSetChanged();
    }

    public void bindReport(ReportViewHolder holder, int position) {
        holder.msisdnView.setText(displayedItems.get(position).getFseMsisdn());
        holder.productView.setText(displayedItems.get(position).getProduct());
        // The amount is shown as String.valueOf renders it, with no currency or number formatting.
        holder.amountView.setText(String.valueOf(displayedItems.get(position).getAmount()));
        holder.dateView.setText(displayedItems.get(position).getDateStr());
        holder.transTypeView.setText(displayedItems.get(position).getTransType());
        // Only "success", in any letter case, gets the success icon; any other non-empty status
        // gets the failure icon. An empty status clears the icon.
        if (displayedItems.get(position) != null && displayedItems.get(position).getStatus().length() > 0) {
            if (displayedItems.get(position).getStatus().equalsIgnoreCase("success")) {
                holder.statusIcon.setImageResource(R.drawable.ic_success);
            } else {
                holder.statusIcon.setImageResource(R.drawable.ic_failure);
            }
        } else {
            holder.statusIcon.setImageDrawable(null);
        }
    }

    public ReportViewHolder createReportViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, leaving the attachment to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.pullfound_report_list_item, parent, false);
        return new ReportViewHolder(view);
    }
}
