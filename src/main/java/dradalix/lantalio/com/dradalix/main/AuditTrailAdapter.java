/*
 * Binds a list of loan consent audit records to list rows, one row per record, using the
 * view-holder pattern so that a recycled row skips its fourteen findViewById lookups. getCount
 * tells the list how many positions exist. getView inflates a row only when no recycled view is
 * supplied, keeps the holder in the view's tag, and then copies each field of the record at that
 * position into its TextView, formatting the creation time through formatDate.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.RetLoanConsAuditList;

public class AuditTrailAdapter extends BaseAdapter {
    /**
     * Stored as passed in; getCount and getView read it on every call, so its size bounds the
     * positions getView is asked for.
     */
    private List<RetLoanConsAuditList> items;
    private Context context;
    private LayoutInflater inflater;

    public AuditTrailAdapter(Context context, List<RetLoanConsAuditList> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AuditTrailAdapter.ViewHolder holder;
        // A null convertView means there is no row to recycle; inflating with attachToRoot false
        // leaves adding the row to the list itself.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.audittrial_list_item, parent, false);
            holder = new AuditTrailAdapter.ViewHolder();
            holder.senderNumber = (TextView) convertView.findViewById(R.id.senderNo);
            holder.receiverNumber = (TextView) convertView.findViewById(R.id.TvReceiverNo);
            holder.consentType = (TextView) convertView.findViewById(R.id.TvconsType);
            holder.source = (TextView) convertView.findViewById(R.id.Tvsource);
            holder.senderType = (TextView) convertView.findViewById(R.id.TvsendType);
            holder.receiverType = (TextView) convertView.findViewById(R.id.TvReceivType);
            holder.senderConsent = (TextView) convertView.findViewById(R.id.sendConst);
            holder.receiverConsent = (TextView) convertView.findViewById(R.id.TvReceiConst);
            holder.eligibleText = (TextView) convertView.findViewById(R.id.TvEligible);
            holder.createdByText = (TextView) convertView.findViewById(R.id.TvcreatedBy);
            holder.createdOnText = (TextView) convertView.findViewById(R.id.TvCreatedon);
            holder.amountText = (TextView) convertView.findViewById(R.id.TvAmount);
            holder.consentIdText = (TextView) convertView.findViewById(R.id.TvConstId);
            holder.messageText = (TextView) convertView.findViewById(R.id.Tvmsg);
            // The tag carries the holder so the else branch can reuse these lookups when the row
            // is recycled.
            convertView.setTag(holder);
        } else {
            holder = (AuditTrailAdapter.ViewHolder) convertView.getTag();
        }
        // Every field is reset on each call, recycled or not, so a reused row never shows values
        // from the record it held before.
        holder.senderNumber.setText(this.items.get(position).getSenderMsisdn());
        holder.receiverNumber.setText(this.items.get(position).getReceiverMsisdn());
        holder.consentType.setText(this.items.get(position).getConsentRecordType());
        holder.source.setText(this.items.get(position).getSource());
        holder.senderType.setText(this.items.get(position).getSenderType());
        holder.receiverType.setText(this.items.get(position).getReceiverType());
        holder.senderConsent.setText(this.items.get(position).getSenderConsent());
        holder.receiverConsent.setText(this.items.get(position).getReceiverConsent());
        // isEligible yields a boolean, so the row shows the text true or false.
        holder.eligibleText.setText(String.valueOf(this.items.get(position).isEligible()));
        holder.createdByText.setText(this.items.get(position).getCreatedBy());
        holder.createdOnText.setText(formatDate(this.items.get(position).getCreatedOn()));
        holder.amountText.setText(this.items.get(position).getAmount());
        holder.consentIdText.setText(this.items.get(position).getConsentId());
        holder.messageText.setText(this.items.get(position).getMessage());
        return convertView;
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
     * calls. The pattern uses a 12-hour hour field with an AM/PM marker in the device's time zone,
     * so 2:05 PM becomes 02:05:00 PM after the day, month and year.
     */
    private String formatDate(long time) {
        final String INPUT_DATE_FORMAT = "dd-MM-yyyy hh:mm:ss a";
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(INPUT_DATE_FORMAT, Locale.US);
        Date date = new Date(time);
        return inputDateFormat.format(date);
    }


    /**
     * Holds one TextView per displayed field; created once per inflated row and reused through the
     * view's tag.
     */
    public class ViewHolder {
        private TextView senderNumber, receiverNumber, consentType, source, senderType, receiverType, senderConsent,
                receiverConsent, eligibleText, createdByText, createdOnText, amountText, consentIdText, messageText;
    }
}
