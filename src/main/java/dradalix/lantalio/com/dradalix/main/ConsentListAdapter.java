/*
 * Shows retailer consent rows in a RecyclerView, lets the user filter them by MSISDN or name, and
 * sends eligibility, distributor-consent, limit and audit-trail clicks to listeners the host
 * registers. Two lists are kept: `items`, the rows actually shown, and `allItems`, a copy taken at
 * construction or in `updateItems` that `filter` rebuilds `items` from. Each holder wires most
 * click handlers once and finds its row through `getAdapterPosition()`. `bindConsent` sets texts,
 * section visibility, enabled state and colours from the item's tab state, eligibility and consent
 * strings. No handler changes an item, so a click shows in the row only as the control's own
 * toggle until the data is updated and rebound.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.LapumCashRetConstentsPojo;

public class ConsentListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The rows shown. The constructor keeps the caller's list object itself, so `filter` clears
     * and refills that same list.
     */
    private List<LapumCashRetConstentsPojo> items;
    /**
     * Snapshot of every row, used as the source whenever `filter` rebuilds `items`.
     */
    private ArrayList<LapumCashRetConstentsPojo> allItems = new ArrayList<>();
    /**
     * None of the three listeners has a default; a click reaching a handler whose listener was
     * never set throws NullPointerException.
     */
    private DistributorListener distributorListener;
    private EligibilityListener eligibilityListener;
    private AuditTrailListener auditListener;

    ConsentListAdapter(Context context, List<LapumCashRetConstentsPojo> items) {
        this.context = context;
        this.items = items;
        allItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Filters the shown list by MSISDN or retailer name
    public void filter(String charText) {
        // Matching is a case-insensitive substring test on either field in the default locale. For
        // example, "Ab" becomes "ab" and keeps a retailer named "KABIR". An empty query restores
        // every row. A null MSISDN or name on any item throws while filtering.
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (LapumCashRetConstentsPojo wp : allItems) {
                if (wp.getRetailerMsisdn().toLowerCase(Locale.getDefault()).contains(charText) || wp.getRetailerNmae().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateItems(List<LapumCashRetConstentsPojo> items) {
        // Unlike the constructor, this swaps the shown list reference and then copies it into the
        // snapshot. Any active filter is dropped, and later `filter` calls clear and refill this
        // new list.
        this.items = items;
        allItems.clear();
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * `onDistributorPlusClick` carries a value string: the item's threshold when the plus icon is
     * tapped, or its suggested amount when the approved-limit box is tapped.
     */
    public interface DistributorListener {
        void onDistributorChecked(boolean isChecked, int position);

        void onDistributorPlusClick(int position, String msisdn);
    }

    /**
     * Receives the eligibility box's state after the click, with the row's MSISDN and position.
     */
    public interface EligibilityListener {
        void onEligibilityChanged(boolean isChecked, String msisdn, int position);
    }

    public interface AuditTrailListener {
        void onAuditTrailClick(String msisdn, int position);
    }

    public void setDistributorListener(DistributorListener distributorListener) {
        this.distributorListener = distributorListener;
    }

    public void setEligibilityListener(EligibilityListener eligibilityListener) {
        this.eligibilityListener = eligibilityListener;
    }

    public void setAuditTrailListener(AuditTrailListener auditListener) {
        this.auditListener = auditListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createConsentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindConsent((ConsentViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ConsentViewHolder createConsentHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_whitelist_fetch_remove, parent, false);
        return new ConsentViewHolder(view);
    }

    /**
     * Handlers set here resolve the item on each click through `getAdapterPosition()`, so they
     * keep pointing at the right row after the list changes.
     */
    class ConsentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout autoLimitPart, suggestedPart, distributorConsentPart, eligibilityPart;
        private View distributorDivider;
        private CheckBox eligibleCheck, distributorCheck;
        private TextView msisdnText, nameText, existingValueText, title1Text, title2Text, title4Text, existingRetText, orgSuggestedText, distributorTitleText, approvedLimitText;
        private RelativeLayout auditTrailLayout, existingValueLayout, approvedLimitLayout;
        private ImageView consentIcon, plusIcon;

        public ConsentViewHolder(View view) {
            super(view);
            msisdnText = (TextView) view.findViewById(R.id.TvMsisdn);
            nameText = (TextView) view.findViewById(R.id.TvName);
            consentIcon = (ImageView) view.findViewById(R.id.IvRetConst);
            distributorCheck = (CheckBox) view.findViewById(R.id.ChkDistConst);
            auditTrailLayout = (RelativeLayout) view.findViewById(R.id.RlAudTrail);
            title1Text = (TextView) view.findViewById(R.id.Tvtitel1);
            title2Text = (TextView) view.findViewById(R.id.Tvtitel2);
            eligibleCheck = (CheckBox) view.findViewById(R.id.ChkEligible);
            distributorConsentPart = (LinearLayout) view.findViewById(R.id.LlDistConsentPart);
            eligibilityPart = (LinearLayout) view.findViewById(R.id.LlEligibilityPart);
            title4Text = (TextView) view.findViewById(R.id.Tvtitel4);
            orgSuggestedText = (TextView) view.findViewById(R.id.TvSuggsThrsValue);
            autoLimitPart = (LinearLayout) view.findViewById(R.id.LlExautolimit);
            suggestedPart = (LinearLayout) view.findViewById(R.id.LlsuggestedView);
            distributorDivider = view.findViewById(R.id.Lldistiarl);
            plusIcon = (ImageView) view.findViewById(R.id.Ivpluse);
            approvedLimitLayout = (RelativeLayout) view.findViewById(R.id.RlDiditApproedlimit);
            approvedLimitText = (TextView) view.findViewById(R.id.TvDiditApproedlimit);
            existingValueLayout = (RelativeLayout) view.findViewById(R.id.RlExistingValueChange);
            existingValueText = (TextView) view.findViewById(R.id.TvExistingValueChange);
            existingRetText = (TextView) view.findViewById(R.id.TvExistingRet);
            distributorTitleText = (TextView) view.findViewById(R.id.TvdistiAprotitle);

            distributorCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Distributor consent is only allowed for eligible retailers with a positive suggested amount
                    if (items.get(getAdapterPosition()).isEligible()) {
                        System.out.println("-----amount----------" + items.get(getAdapterPosition()).getSuggestedAmount());
                        // The click has already toggled the box, so `setChecked(false)` below
                        // reverts it. A suggested amount of "0" or less never reaches the
                        // listener. Empty or non-numeric text counts as zero and a null
                        // amount throws NullPointerException.
                        double suggested;
                        try {
                            suggested = Double.parseDouble(items.get(getAdapterPosition()).getSuggestedAmount());
                        } catch (NumberFormatException e) {
                            suggested = 0;
                        }
                        if (suggested > 0) {

                            // The listener gets the box's new checked state; the item's consent
                            // value is left unchanged here.
                            distributorListener.onDistributorChecked(distributorCheck.isChecked(), getAdapterPosition());
                        } else {
                            distributorCheck.setChecked(false);
                        }
                    } else {
                        distributorCheck.setChecked(false);
                    }

                }
            });

            eligibleCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's eligibility is not changed here, so the grey or active styling
                    // from `bindConsent` only changes once the data is updated and the row is
                    // bound again.
                    eligibilityListener.onEligibilityChanged(eligibleCheck.isChecked(),
                            items.get(getAdapterPosition()).getRetailerMsisdn(), getAdapterPosition());
                }
            });

            // `bindConsent` disables this icon for ineligible rows, and a disabled view delivers
            // no click. The value sent is the threshold, the same text shown as the existing
            // value.
            plusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This matches "APPROVED" ignoring case, the same way `bindConsent` does.
                    if ("APPROVED".equalsIgnoreCase(items.get(getAdapterPosition()).getDistributorConsent())) {
                        distributorListener.onDistributorPlusClick(getAdapterPosition(), items.get(getAdapterPosition()).getThreshold());
                    }

                }
            });


            // There is no consent check here. Whether taps arrive depends on the enabled state set
            // in `bindConsent`, which in the end matches the item's eligibility.
            approvedLimitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    distributorListener.onDistributorPlusClick(getAdapterPosition(), items.get(getAdapterPosition()).getSuggestedAmount());
                }
            });

        }
    }

    public void bindConsent(ConsentViewHolder holder, final int position) {

        // These texts are refreshed on every bind; a null field shows as empty text.
        holder.msisdnText.setText(items.get(position).getRetailerMsisdn());
        holder.nameText.setText(items.get(position).getRetailerNmae());
        holder.existingValueText.setText(items.get(position).getThreshold());
        holder.orgSuggestedText.setText(items.get(position).getOrgsuggestedAmount());
        holder.approvedLimitText.setText(items.get(position).getSuggestedAmount());


        // A null tab state throws here. A value other than "A", "D" or "R" leaves the sections and
        // title as this holder last had them. "A" shows the icons and hides the suggested part,
        // "D" shows the suggested values and hides the icons, and "R" hides the distributor
        // section.
        if (items.get(position).getTabState().equals("A")) {
            holder.eligibilityPart.setVisibility(View.VISIBLE);
            holder.orgSuggestedText.setVisibility(View.GONE);
            holder.suggestedPart.setVisibility(View.GONE);
            holder.distributorConsentPart.setVisibility(View.VISIBLE);
            holder.consentIcon.setVisibility(View.VISIBLE);
            holder.plusIcon.setVisibility(View.VISIBLE);
            // The enabled state set in each tab branch is overridden by the eligibility block
            // below.
            holder.approvedLimitLayout.setEnabled(false);
            holder.title2Text.setText("Audit Trail");
        } else if (items.get(position).getTabState().equals("D")) {
            holder.eligibilityPart.setVisibility(View.VISIBLE);
            holder.suggestedPart.setVisibility(View.VISIBLE);
            holder.orgSuggestedText.setVisibility(View.VISIBLE);
            holder.distributorConsentPart.setVisibility(View.VISIBLE);
            holder.consentIcon.setVisibility(View.GONE);
            holder.plusIcon.setVisibility(View.GONE);
            holder.title2Text.setText(context.getResources().getString(R.string.refill_limit));
            holder.approvedLimitLayout.setEnabled(true);
        } else if (items.get(position).getTabState().equals("R")) {
            holder.eligibilityPart.setVisibility(View.VISIBLE);
            holder.suggestedPart.setVisibility(View.GONE);
            holder.distributorConsentPart.setVisibility(View.GONE);
            holder.consentIcon.setVisibility(View.GONE);
            holder.orgSuggestedText.setVisibility(View.VISIBLE);
            holder.plusIcon.setVisibility(View.GONE);
            holder.approvedLimitLayout.setEnabled(false);
            holder.title2Text.setText(context.getResources().getString(R.string.distributor_approved_auto_refill_limit_new));
        }

        // This runs after the tab branches, so its enabled states win. For example, tab "A"
        // disables the approved-limit box, but an eligible item enables it again here.
        if (items.get(position).isEligible()) {
            holder.eligibleCheck.setChecked(true);
            holder.distributorCheck.setEnabled(true);
            holder.approvedLimitLayout.setEnabled(true);
            holder.existingValueLayout.setEnabled(true);
            holder.plusIcon.setEnabled(true);
        } else {
            holder.eligibleCheck.setChecked(false);
            holder.distributorCheck.setEnabled(false);
            holder.approvedLimitLayout.setEnabled(false);
            holder.existingValueLayout.setEnabled(false);
            holder.plusIcon.setEnabled(false);
        }

        // A null retailer consent leaves the icon's background as last bound. Any value other than
        // "APPROVED", ignoring case, gets the second drawable.
        if (items.get(position).getRetailerConsent() != null) {
            if (items.get(position).getRetailerConsent().equalsIgnoreCase("APPROVED")) {
                holder.consentIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_rett));
            } else {
                holder.consentIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_retf));
            }
        }

        // A null distributor consent clears the check box.
        if (items.get(position).getDistributorConsent() != null) {
            if (items.get(position).getDistributorConsent().equalsIgnoreCase("APPROVED")) {
                holder.distributorCheck.setChecked(true);
            } else {
                holder.distributorCheck.setChecked(false);
            }
        } else {
            holder.distributorCheck.setChecked(false);
        }

        // Ineligible rows are drawn in light grey; eligible rows use dark grey text and the
        // primary colour for the icons and the box tint.
        if (!items.get(position).isEligible()) {
            holder.msisdnText.setTextColor(context.getResources().getColor(R.color.lite_gray));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.lite_gray));
            holder.existingValueText.setTextColor(context.getResources().getColor(R.color.lite_gray));
            holder.title1Text.setTextColor(context.getResources().getColor(R.color.lite_gray));
            holder.title2Text.setTextColor(context.getResources().getColor(R.color.lite_gray));
            holder.existingRetText.setTextColor(context.getResources().getColor(R.color.lite_gray));
            holder.distributorTitleText.setTextColor(context.getResources().getColor(R.color.lite_gray));
            holder.orgSuggestedText.setTextColor(context.getResources().getColor(R.color.lite_gray));
            holder.approvedLimitLayout.setBackgroundResource(R.drawable.edit_bc_lite);
            holder.approvedLimitText.setTextColor(context.getResources().getColor(R.color.lite_gray));
            holder.consentIcon.setColorFilter(ContextCompat.getColor(context, R.color.lite_gray));
            holder.plusIcon.setColorFilter(ContextCompat.getColor(context, R.color.lite_gray));

            // `CheckBox.setButtonTintList` exists from API 21 on, so older versions go through
            // `CompoundButtonCompat`.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.distributorCheck.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lite_gray)));
            } else {
                CompoundButtonCompat.setButtonTintList(holder.distributorCheck, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lite_gray)));
            }
        } else {
            holder.msisdnText.setTextColor(context.getResources().getColor(R.color.drak_gray));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.drak_gray));
            holder.existingValueText.setTextColor(context.getResources().getColor(R.color.drak_gray));
            holder.title1Text.setTextColor(context.getResources().getColor(R.color.drak_gray));
            holder.title2Text.setTextColor(context.getResources().getColor(R.color.drak_gray));
            holder.existingRetText.setTextColor(context.getResources().getColor(R.color.drak_gray));
            holder.distributorTitleText.setTextColor(context.getResources().getColor(R.color.drak_gray));
            holder.orgSuggestedText.setTextColor(context.getResources().getColor(R.color.drak_gray));
            holder.approvedLimitLayout.setBackgroundResource(R.drawable.edit_bc);
            holder.approvedLimitText.setTextColor(context.getResources().getColor(R.color.drak_gray));
            holder.consentIcon.setColorFilter(ContextCompat.getColor(context, R.color.primaryColor));
            holder.plusIcon.setColorFilter(ContextCompat.getColor(context, R.color.primaryColor));


            if (Build.VERSION.SDK_INT >= 21) {
                holder.distributorCheck.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryColor)));
            } else {
                CompoundButtonCompat.setButtonTintList(holder.distributorCheck, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryColor)));
            }
        }


        // Unlike the holder's handlers, this one is set again on every bind and keeps the position
        // from bind time. `notifyDataSetChanged` after a filter or update rebinds the row, so this
        // position stays current.
        holder.auditTrailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditListener.onAuditTrailClick(items.get(position).getRetailerMsisdn(), position);
            }

        });


    }

    public List<LapumCashRetConstentsPojo> getFilteredList() {
        // Returns the live shown list, not a copy. `filter` changes its contents, while
        // `updateItems` replaces it, so a list fetched earlier no longer follows the adapter.
        return items;
    }
}
