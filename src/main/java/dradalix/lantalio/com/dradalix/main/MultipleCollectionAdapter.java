/*
 * Lists multiple-collection results, showing each retailer number with its status message in a
 * two-text row; row views are reused through a ViewHolder kept in each view's tag.
 */
package dradalix.lantalio.com.dradalix.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.model.RetLoanMultipleCollRes;

public class MultipleCollectionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<RetLoanMultipleCollRes> collections;


    /**
     * Keeps the caller's list rather than a copy, so the list must be non-null and changes to it
     * show after notifyDataSetChanged.
     */
    public MultipleCollectionAdapter(Context context,List<RetLoanMultipleCollRes> collections) {
        this.context = context;
        this.collections = collections;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    /**
     * Returns the position as an Integer, not the list entry.
     */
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

        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; otherwise its cached holder
        // is reused, avoiding repeated findViewById calls.
        if(convertView==null){

            convertView=inflater.inflate(R.layout.summary_list_item_dailog,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.retNoText=(TextView)convertView.findViewById(R.id.TvRetNo);
            viewHolder.statusText=(TextView)convertView.findViewById(R.id.TvStatus);

            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        viewHolder.retNoText.setText(collections.get(position).getRetMsisdn());
        viewHolder.statusText.setText(collections.get(position).getMessage());

        return convertView;
    }

    public class ViewHolder {
        private TextView retNoText;
      private TextView statusText;

    }
}
