package com.valnelor.tool.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;

/**
 * Single-choice row adapter: one radio-style marker per row, filled only on the row whose index
 * equals the selected position.
 */
public class ListviewAdapter extends BaseAdapter {

    private String[] data;
    private String[] dataCode;
    private Activity activity;
    /**
     * Index of the filled marker; a value outside 0..length-1 leaves every row unfilled.
     */
    private int selected;

    public ListviewAdapter(Activity a, String[] country, int select) {
        activity = a;
        data = country;
        dataCode = null;
        selected = select;
    }

    public ListviewAdapter(Activity a, String[] country, String[] region, int select) {
        activity = a;
        data = country;
        // Codes are read by the same index as the names, so this array must be at least as long as
        // country.
        dataCode = region;
        selected = select;
    }

    /**
     * Only stores the index; rows already on screen are not redrawn by this call.
     */
    public void setPosition(int position){
        selected = position;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated every call and convertView is ignored, so each row costs a full
        // inflate.
        View rowView = inflater.inflate(R.layout.list_air_select_single, null, true);
        TextView txtCode = (TextView) rowView.findViewById(R.id.list_air_select_title);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.list_air_select_subtitle);
        ImageView img = (ImageView) rowView.findViewById(R.id.list_air_select_img);

        // Without codes the code text view is removed from the layout rather than left blank.
        if(dataCode == null)
            txtCode.setVisibility(View.GONE);
        else
            txtCode.setText(dataCode[position]);

        txtTitle.setText(data[position]);

        // The click handler in the dialog reads this tag back with Integer.parseInt to find which
        // visible row holds which position.
        img.setTag(position);

        if(position == selected){
            img.setImageResource(R.drawable.xml_circle_select);
        }else{
            img.setImageResource(R.drawable.xml_circle_no_select);
        }

        return rowView;
    }

}
