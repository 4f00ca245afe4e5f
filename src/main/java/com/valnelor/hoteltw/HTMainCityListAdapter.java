package com.valnelor.hoteltw;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnelor.R;

import java.util.ArrayList;

/**
 * Single-line list of strings; each row shows data.get(position) as its title.
 */
public class HTMainCityListAdapter extends ArrayAdapter<ArrayList> {

    private final Activity activity;
    private final ArrayList<String> data;

    public HTMainCityListAdapter(Activity activity, ArrayList data) {
        super(activity, R.layout.list_style_basic_single, data);
        this.activity = activity;
        this.data = data;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflates a new row every call and ignores the recycled view.
        View rowView = inflater.inflate(R.layout.list_style_basic_single, null, true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.list_basic_title);
        txtTitle.setText(data.get(position));

        return rowView;
    }
}
