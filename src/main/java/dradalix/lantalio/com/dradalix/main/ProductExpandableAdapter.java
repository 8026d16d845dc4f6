/*
 * Backs an ExpandableListView of kit products: the constructor keeps the full product list plus a
 * visible copy, filter rebuilds that copy, and the count, item and view methods read only the
 * copy. Children are looked up in the serial map by product name on each call, so products sharing
 * a name share serials. Ticks live in a set owned by the adapter, which each checkbox click
 * updates before the listener is told, so rebinding and filtering redraw them from that set.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.EavkitResponseModel;
import dradalix.lantalio.com.dradalix.model.EavkitSerialsModel;

/**
 * Kit products as groups, each with its serial numbers as checkable children (looked up by the
 * product name). The listener always gets positions in the list passed to the constructor, even
 * while a filter hides some groups.
 */
public class ProductExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Called once per user click on a serial checkbox; childPosition indexes that product's serial
     * list from the map, which filtering never changes.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean select, int groupPosition, int childPosition);
    }

    private Context context;
    /**
     * The caller's list, kept by reference; filter scans it and the click handler maps visible
     * rows back into it with indexOf.
     */
    private List<EavkitResponseModel> allGroups;
    /**
     * The groups now shown; starts as a full copy and is rebuilt by each filter call.
     */
    private List<EavkitResponseModel> groups = new ArrayList<>();
    /**
     * Keyed by product name; a name with no entry gives zero children rather than an error.
     */
    private Map<String, List<EavkitSerialsModel>> serialsByName;
    /**
     * Matched by HashSet equality of the serial objects, so serials that compare equal share one
     * tick.
     */
    private Set<EavkitSerialsModel> checkedSerials = new HashSet<>();
    private SelectionListener selectionListener;

    public ProductExpandableAdapter(Context context, List<EavkitResponseModel> groups,
                                    Map<String, List<EavkitSerialsModel>> serialsByName) {
        this.context = context;
        this.allGroups = groups;
        // A copy, so clearing groups in filter leaves the caller's list and allGroups untouched.
        this.groups.addAll(groups);
        this.serialsByName = serialsByName;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * An empty query shows every group. Otherwise a group stays when its name, card group or one
     * of its serial numbers contains the query, ignoring case. Ticks are kept.
     */
    public void filter(String query) {
        // Lower-cased once with the default locale, the same one contains applies to each value,
        // so matching ignores case; query must not be null.
        query = query.toLowerCase(Locale.getDefault());
        // Rebuilt from allGroups every time, so a narrower query never depends on the previous
        // result.
        groups.clear();
        for (EavkitResponseModel group : allGroups) {
            // Example: query "sim" keeps a group named "SIM Kit" at once; a group named "Router"
            // stays only if one of its serial numbers contains "sim".
            if (query.length() == 0 || contains(group.getName(), query)
                    || contains(group.getCardGroup(), query)) {
                groups.add(group);
            } else {
                // Serials are searched only when name and card group both fail; break stops after
                // the first hit so a group is added once.
                for (EavkitSerialsModel serial : getSerials(group)) {
                    if (contains(serial.getSerialNo(), query)) {
                        groups.add(group);
                        break;
                    }
                }
            }
        }
        // Makes the list rebind its rows from the rebuilt groups.
        notifyDataSetChanged();
    }

    /**
     * Null-safe: a missing name, card group or serial number simply does not match.
     */
    private boolean contains(String value, String query) {
        return value != null && value.toLowerCase(Locale.getDefault()).contains(query);
    }

    private List<EavkitSerialsModel> getSerials(EavkitResponseModel group) {
        List<EavkitSerialsModel> serials = serialsByName.get(group.getName());
        // A fresh empty list for unknown names, so callers can size and iterate it without a null
        // check.
        return serials != null ? serials : new ArrayList<EavkitSerialsModel>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Read from the map on every call; the map is held by reference, so changes to it show on
        // the next rebind.
        return getSerials(groups.get(groupPosition)).size();
    }

    @Override
    public EavkitResponseModel getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public EavkitSerialsModel getChild(int groupPosition, int childPosition) {
        return getSerials(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds returns false, so after a filter rows are matched by
        // place, not by product.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; either way every field is rebound
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_avkit_group, parent, false);
        }
        EavkitResponseModel group = groups.get(groupPosition);
        TextView nameView = convertView.findViewById(R.id.Tv_avkitName);
        TextView amountView = convertView.findViewById(R.id.Tv_avkitAmount);
        TextView countView = convertView.findViewById(R.id.Tv_avkitCount);
        nameView.setText(group.getName());
        // Amounts come in hundredths, as in the activity's running total.
        String amount = group.getAmount();
        // Amount is divided by 100 and shown with two decimals after the rs string and a space,
        // e.g. "12345" gives 123.45; null or empty shows 0.00, a non-numeric amount throws
        // NumberFormatException, and String.format uses the default locale's decimal separator.
        amountView.setText(context.getResources().getString(R.string.rs).concat(" " +
                (amount != null && amount.length() > 0 ? String.format("%.2f", Double.parseDouble(amount) / 100) : "0.00")));
        // The count shown is the product's serial count from the map, not a field of the product.
        countView.setText(String.valueOf(getChildrenCount(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_avkit_serial, parent, false);
        }
        final EavkitResponseModel group = groups.get(groupPosition);
        // getChild reads the same visible group, so group and serial always belong together.
        final EavkitSerialsModel serial = getChild(groupPosition, childPosition);
        final CheckBox checkBox = convertView.findViewById(R.id.Cb_avkitSerial);
        TextView expiryView = convertView.findViewById(R.id.Tv_avkitExpiry);
        checkBox.setText(serial.getSerialNo());
        // Set on every bind, since a recycled row may still show the tick of the serial it held
        // before.
        checkBox.setChecked(checkedSerials.contains(serial));
        // An empty text when there is no expiry clears what a recycled row showed.
        expiryView.setText(serial.getExpiryDate() != null ? "Exp: " + serial.getExpiryDate() : "");
        // A click listener rather than a checked-change one, so rebinding a recycled row does not
        // report a selection.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked is the
                // new state.
                boolean select = checkBox.isChecked();
                if (select) {
                    checkedSerials.add(serial);
                } else {
                    checkedSerials.remove(serial);
                }
                if (selectionListener != null) {
                    // indexOf maps the visible group back to its place in the full list using
                    // equals, so with duplicate products the first match is reported;
                    // childPosition needs no mapping.
                    selectionListener.onSelectionChanged(select, allGroups.indexOf(group), childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every serial row is selectable; the tick itself is handled by the checkbox click
        // listener above.
        return true;
    }
}
