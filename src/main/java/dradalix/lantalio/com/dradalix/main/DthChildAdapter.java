/*
 * Shows a list of FetchDthChildDetails rows, each with a coloured initial badge, the agent name
 * and the agent MSISDN, and reports a tapped row's MSISDN and name to an OnItemClickListener. The
 * list passed to the constructor is the one displayed, and filter edits it in place. A copy taken
 * at construction stays as the full set that each search starts from. A listener must be given
 * through setListener before any row is tapped, because the click handler calls it without
 * checking for null.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.FetchDthChildDetails;

public class DthChildAdapter extends RecyclerView.Adapter<DthChildAdapter.ChildViewHolder> {
    private Context context;
    OnItemClickListener listener;
    private List<FetchDthChildDetails> items;
    /**
     * Full set copied once in the constructor; filter rebuilds items from it, so searches only
     * ever see the rows present at construction.
     */
    private List<FetchDthChildDetails> allItems = new ArrayList<FetchDthChildDetails>();
    /**
     * Index into colors for the next badge; it advances on every bind, so a row's colour follows
     * the order in which rows are bound, not its position.
     */
    private int colorIndex = 0;
    private String[] colors = {"#18A78B", "#32C0CE", "#FF017E", "#00A0FE", "#FF7E00"};

    public interface OnItemClickListener {
        void onItemClick(String retNumber, String retName);
    }

    /**
     * items is kept by reference, not copied, so filter's clear and add also change the caller's
     * list.
     */
    public DthChildAdapter(Context context, List<FetchDthChildDetails> items) {
        this.context = context;
        this.items = items;
        this.allItems.addAll(items);
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        ChildViewHolder viewHolder = createHolder(parent, position);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView initialView;
        TextView numberView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            initialView = (TextView) itemView.findViewById(R.id.Tv_RetInitial);
            nameView = (TextView) itemView.findViewById(R.id.Tv_RetName);
            numberView = (TextView) itemView.findViewById(R.id.Tv_RetNumber);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the row is being removed or the data has
                    // changed but not yet been laid out; the tap is ignored then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onItemClick(items.get(position).getAgentMsisdn(),
                            items.get(position).getAgentName());
                }
            });
        }
    }

    /**
     * Each position is its own view type, so onCreateViewHolder receives the position as viewType,
     * and a holder is only reused for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Matching is a case-insensitive substring test on the MSISDN or the name: query "AB" becomes
     * "ab" and keeps a row named "Abel". An empty query restores every row from allItems, and the
     * view is refreshed in every case.
     */
    public void filter(String queryText) {
        queryText = queryText.toLowerCase(Locale.getDefault());
        items.clear();
        if (queryText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (FetchDthChildDetails fetchDthChildDetails : allItems) {
                if (fetchDthChildDetails.getAgentMsisdn().toLowerCase(Locale.getDefault()).contains(queryText) ||
                        fetchDthChildDetails.getAgentName().toLowerCase(Locale.getDefault()).contains(queryText)) {
                    items.add(fetchDthChildDetails);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(ChildViewHolder holder, int position) {
        // The name must be non-empty, since substring(0, 1) throws on an empty string.
        String initialLetter = items.get(position).getAgentName().substring(0, 1);
        holder.initialView.setText(initialLetter.toUpperCase());
        // Cycle through the badge colours, wrapping back to the first after the last
        if (colorIndex < colors.length) {
            Drawable background = ContextCompat.getDrawable(context,
                    R.drawable.comment_init_bg);
            if (background != null) {
                background.setColorFilter(Color.parseColor(colors[colorIndex]),
                        PorterDuff.Mode.SRC_ATOP);
            }
            holder.initialView.setBackground(background);
            // With five colours, index 4 gives (4 + 1) % 5 = 0, so the sixth bound row reuses the
            // first colour.
            colorIndex = (colorIndex + 1) % colors.length;
        } else {
            colorIndex = 0;
        }
        holder.nameView.setText(items.get(position).getAgentName());
        holder.numberView.setText(items.get(position).getAgentMsisdn());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ChildViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dth_secondary_list_item, parent, false);
        ChildViewHolder viewHolder = new ChildViewHolder(view);
        return viewHolder;
    }
}
