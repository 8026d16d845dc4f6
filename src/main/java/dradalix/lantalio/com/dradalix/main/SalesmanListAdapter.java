/*
 * Lists salesmen by name and number in a RecyclerView, filters them by a search text, and reports
 * taps to a listener. filter rebuilds the displayed list from allSalesmen, a copy taken in the
 * constructor. Each holder's click reads the row at its current adapter position.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.SalesmanInfo;

public class SalesmanListAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * salesmen is the caller's list, and filter clears and refills it; allSalesmen keeps every
     * original entry.
     */
    private ArrayList<SalesmanInfo> salesmen, allSalesmen = new ArrayList<>();
    /**
     * Must be set through setListener before a row is tapped, because the click handler calls it
     * without a null check.
     */
    private SalesmanClickListener listener;

    public SalesmanListAdapter(Context context, ArrayList<SalesmanInfo> salesmen) {
        this.context = context;
        this.salesmen = salesmen;
        allSalesmen.addAll(salesmen);
    }

    @Override
    public int getItemCount() {
        return salesmen.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSalesman((SalesmanViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSalesmanHolder(parent, viewType);
    }

    public interface SalesmanClickListener{
        /**
         * Receives the salesman's number as retailerNumber and the name as retailerName, in that
         * order.
         */
        void onSalesmanClick(String retailerNumber, String retailerName);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps salesmen whose lower-cased number or name contains the lower-cased text; empty text
     * restores every salesman.
     */
    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        salesmen.clear();
        if (text.length() == 0) {
            salesmen.addAll(allSalesmen);
        } else {
            for (SalesmanInfo vo : allSalesmen) {
                if (vo.getSalesmanMsisdn().toLowerCase(Locale.getDefault()).contains(text) || vo.getSalesmanName().toLowerCase(Locale.getDefault()).contains(text)) {
                    salesmen.add(vo);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(SalesmanClickListener listener) {
        this.listener = listener;
    }

    public SalesmanViewHolder createSalesmanHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(context).inflate(R.layout.fes_list_item, parent, false);
        return new SalesmanViewHolder(v);
    }

    public void bindSalesman(SalesmanViewHolder holder, int position){
        // The first displayed row gets a larger top margin and no number line, and after filtering
        // this applies to whichever salesman ends up first. Margins are raw pixels: left 30, top
        // 50 here and top 15 for the other rows.
        if(position==0){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(30,50,0,0);
            holder.nameText.setLayoutParams(params);
            holder.msisdnText.setVisibility(View.GONE);
        }else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(30,15,0,0);
            holder.nameText.setLayoutParams(params);
            holder.msisdnText.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(salesmen.get(position).getSalesmanName());
        holder.msisdnText.setText(salesmen.get(position).getSalesmanMsisdn());
    }

    class SalesmanViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, msisdnText;
        public SalesmanViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.TvsalesmanName);
            msisdnText = v.findViewById(R.id.TvsalesmanNo);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's position at tap time, so the reported salesman matches the
                    // filtered list.
                    listener.onSalesmanClick(salesmen.get(getAdapterPosition()).getSalesmanMsisdn(), salesmen.get(getAdapterPosition()).getSalesmanName());
                }
            });
        }
    }
}
