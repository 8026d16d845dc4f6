/*
 * Shows one goal category as a vertical RecyclerView table. newInstance stores the category's
 * sub-category list in the argument Bundle under "key_list". onCreateView flattens it into a
 * single KPIS list, and KpiAdapter binds each row into item_goal_data's name column and four value
 * columns. An empty name is the only thing that marks a row as a sub-category header, so the
 * flattening and the binding must agree on that convention.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.KPIS;
import dradalix.lantalio.com.dradalix.model.KPISubCats;

public class KpiGoalFragment extends androidx.fragment.app.Fragment {

    private MainActivity activity;

    /**
     * Turns null into "" and returns any other string as given; for example null gives "" and
     * "Sales" gives "Sales".
     */
    private String orEmpty(String s) {
        return (s != null && s.length() > 0) ? s : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_home_goal_child, container, false);
        // This is null when the key is missing, and the check below then leaves the table empty.
        List<KPISubCats> arrayList = getArguments().getParcelableArrayList("key_list");

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Each sub-category adds a header row (empty name, labels as values) followed by its KPI rows.
        List<KPIS> kpisList = new ArrayList<>();
        if (arrayList != null && !arrayList.isEmpty()) {
            for (int j = 0; j < arrayList.size(); j++) {
                List<String> labels = arrayList.get(j).getLabels();

                List<String> values = new ArrayList<>();
                // Each sub-category needs at least four labels, read by index 0–3; a shorter list
                // throws IndexOutOfBoundsException. Null labels become "".
                values.add(orEmpty(labels.get(0)));
                values.add(orEmpty(labels.get(1)));
                values.add(orEmpty(labels.get(2)));
                values.add(labels.get(3) != null ? labels.get(3) : "");

                KPIS kpis = new KPIS();
                // An empty name and status make bindKpi draw this row as a header, showing the
                // labels as the column texts.
                kpis.setName("");
                kpis.setValues(values);
                kpis.setStatus("");
                kpisList.add(kpis);

                List<KPIS> subList = arrayList.get(j).getKpis();

                if (subList != null && !subList.isEmpty()) {
                    for (int k = 0; k < subList.size(); k++) {
                        KPIS kpis2 = new KPIS();
                        // A KPI whose name is null or empty becomes "" here, so bindKpi draws it
                        // with header styling.
                        kpis2.setName(orEmpty(subList.get(k).getName()));
                        // The values list is passed through as it is; bindKpi reads indexes 0–3,
                        // so every KPI needs at least four values.
                        kpis2.setValues(subList.get(k).getValues());
                        kpis2.setStatus(orEmpty(subList.get(k).getStatus()));

                        kpisList.add(kpis2);
                    }
                }
            }
        }

        KpiAdapter adapter = new KpiAdapter(kpisList);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        return v;
    }

    /**
     * The list is cast to ArrayList for the Bundle, so callers must pass an ArrayList; any other
     * List type throws ClassCastException.
     */
    public KpiGoalFragment newInstance(List<KPISubCats> kpiSubCats) {
        Bundle arguments = new Bundle();
        KpiGoalFragment goalFragment = new KpiGoalFragment();
        arguments.putParcelableArrayList("key_list", (ArrayList<? extends Parcelable>) kpiSubCats);
        goalFragment.setArguments(arguments);
        return goalFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used as the context for colors, dimensions and inflation while binding; the host must be
        // a MainActivity.
        activity = (MainActivity) context;
    }

    /**
     * Uses a single view type; header and KPI rows share one layout and differ only in the styling
     * applied in bindKpi.
     */
    private class KpiAdapter extends RecyclerView.Adapter {

        private List<KPIS> array;

        KpiAdapter(List<KPIS> portal) {
            this.array = portal;
        }

        @Override
        public int getItemCount() {
            return array.size();
        }

        @Override
        public int getItemViewType(int viewType) {
            return super.getItemViewType(viewType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindKpi((KpiViewHolder) holder, position);
        }

        // Binds a header row (empty name) or a KPI row with rounded values.
        public void bindKpi(KpiViewHolder holder, int position) {
            KPIS data = array.get(position);

            // Header rows get the header background and text color and show the four labels as
            // they are, without rounding.
            if (data.getName().equals("")) {
                holder.headerLayout.setBackgroundColor(activity.getResources().getColor(R.color.text_color));
                holder.headerLayout.setPadding(5, 5, 5, 5);
                holder.tgtView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                holder.octView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                holder.novMtdView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));
                holder.achView.setTextColor(ContextCompat.getColor(activity, R.color.edit_color));

                holder.nameView.setText("");
                holder.tgtView.setText(data.getValues().get(0));
                holder.octView.setText(data.getValues().get(1));
                holder.novMtdView.setText(data.getValues().get(2));
                holder.achView.setText(data.getValues().get(3));
            } else {
                holder.nameView.setText(data.getName());
                holder.nameView.setPadding(5, 8, 5, 8);
                holder.tgtView.setPadding(5, 8, 5, 8);
                holder.octView.setPadding(5, 8, 5, 8);
                holder.novMtdView.setPadding(5, 8, 5, 8);
                holder.achView.setPadding(5, 8, 5, 8);

                // A leading ">" marks a sub-row, drawn in a smaller normal font with the ">"
                // swapped for a space; for example ">Voice" shows as " Voice".
                if (data.getName().startsWith(">")) {
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.textSmallSize));
                    holder.nameView.setTypeface(null, Typeface.NORMAL);
                    String strText = data.getName().substring(1);
                    holder.nameView.setText(" ".concat(strText));
                } else {
                    holder.nameView.setTypeface(null, Typeface.BOLD);
                    holder.nameView.setText(data.getName());
                }

                // Strips every "%", parses the rest as a float, rounds it, then adds "%" back if
                // the text had one: "45.6%" becomes "46%" and "12.4" becomes "12". Null or empty
                // shows "0", or "0 %" on ">" rows, and non-numeric text throws
                // NumberFormatException.
                String targetPer = data.getValues().get(0);
                if (targetPer != null && !targetPer.isEmpty()) {
                    String strText = targetPer.replaceAll("%", "");
                    int target = Math.round(Float.valueOf(strText));
                    holder.tgtView.setText(targetPer.contains("%") ? String.valueOf(target).concat("%") : String.valueOf(target));
                } else {
                    if (data.getName().startsWith(">")) {
                        holder.tgtView.setText("0 %");
                    } else {
                        holder.tgtView.setText("0");
                    }
                }

                // Same rounding and fallback as the first value column, applied to value index 1.
                String octPer = data.getValues().get(1);
                if (octPer != null && !octPer.isEmpty()) {
                    String strText = octPer.replaceAll("%", "");
                    int oct = Math.round(Float.valueOf(strText));
                    holder.octView.setText(octPer.contains("%") ? String.valueOf(oct).concat("%") : String.valueOf(oct));
                } else {
                    if (data.getName().startsWith(">")) {
                        holder.octView.setText("0 %");
                    } else {
                        holder.octView.setText("0");
                    }
                }

                // Same rounding and fallback, applied to value index 2.
                String novPer = data.getValues().get(2);
                if (novPer != null && !novPer.isEmpty()) {
                    String strText = novPer.replaceAll("%", "");
                    int nov = Math.round(Float.valueOf(strText));
                    holder.novMtdView.setText(novPer.contains("%") ? String.valueOf(nov).concat("%") : String.valueOf(nov));
                } else {
                    if (data.getName().startsWith(">")) {
                        holder.novMtdView.setText("0 %");
                    } else {
                        holder.novMtdView.setText("0");
                    }
                }

                // Same rounding and fallback, applied to value index 3; Math.round on a float caps
                // results outside the int range at Integer.MIN_VALUE or MAX_VALUE.
                String achPer = data.getValues().get(3);
                if (achPer != null && !achPer.isEmpty()) {
                    String strText = achPer.replaceAll("%", "");
                    int ach = Math.round(Float.valueOf(strText));
                    holder.achView.setText(achPer.contains("%") ? String.valueOf(ach).concat("%") : String.valueOf(ach));
                } else {
                    if (data.getName().startsWith(">")) {
                        holder.achView.setText("0 %");
                    } else {
                        holder.achView.setText("0");
                    }
                }
            }
        }

        // Inflates item_goal_data into a non-recyclable view holder.
        public KpiAdapter.KpiViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(activity).inflate(R.layout.item_goal_data, parent, false);
            KpiViewHolder kpiViewHolder = new KpiViewHolder(convertView);
            // bindKpi sets the background, padding, colors and typeface only in some branches and
            // never resets them, so a reused holder could carry header styling into a KPI row;
            // turning off recycling prevents that.
            kpiViewHolder.setIsRecyclable(false);
            return kpiViewHolder;
        }

        /**
         * Holds the name column and the four value columns, filled from value indexes 0 to 3 in
         * field order, plus headerLayout, which gets the header background.
         */
        class KpiViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView, tgtView, octView, novMtdView, achView;
            private LinearLayout headerLayout;

            KpiViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.col1);
                tgtView = itemView.findViewById(R.id.engage_txt_col_tgt);
                octView = itemView.findViewById(R.id.engage_txt_col_oct);
                novMtdView = itemView.findViewById(R.id.engage_txt_col_nov_mtd);
                achView = itemView.findViewById(R.id.engage_txt_col_ach);
                headerLayout = itemView.findViewById(R.id.llyListHeader);
            }
        }
    }
}
