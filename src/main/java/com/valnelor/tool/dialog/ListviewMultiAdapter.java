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
 * Multi-choice row adapter: each row's marker follows its own flag in the selected array.
 */
public class ListviewMultiAdapter extends BaseAdapter {

    private String[] data;
    private String[] dataCode;
    private Activity activity;
    /**
     * Must be at least as long as data; getView indexes it by row position.
     */
    private boolean[] selected;

    public ListviewMultiAdapter(Activity a, String[] country, String[] region, boolean[] select) {
        activity = a;
        data = country;
        dataCode = region;
        selected = select;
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
        // Reuses the single-choice row layout, and as there a new row is inflated every call.
        View rowView = inflater.inflate(R.layout.list_air_select_single, null, true);
        TextView txtCode = (TextView) rowView.findViewById(R.id.list_air_select_title);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.list_air_select_subtitle);
        ImageView img = (ImageView) rowView.findViewById(R.id.list_air_select_img);

        if(dataCode == null)
            txtCode.setVisibility(View.GONE);
        else
            txtCode.setText(dataCode[position]);

        txtTitle.setText(data[position]);

        if(selected[position]){
            img.setImageResource(R.drawable.xml_circle_select);
        }else{
            img.setImageResource(R.drawable.xml_circle_no_select);
        }

        return rowView;
    }

    /**
     * Replaces the flags and redraws every row; the array is held by reference, so later changes
     * to it show on the next redraw.
     */
    public void setSelected(boolean[] Selected){
        this.selected = Selected;
        notifyDataSetChanged();
    }
}
