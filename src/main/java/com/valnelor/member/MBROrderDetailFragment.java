/*
 * Keeps the block's data in plain fields that loadData sets, and builds the view from them in
 * onCreateView. Because nothing is saved in the arguments, a fragment recreated by the system
 * starts with empty lists and a null title. groupData and childrenData go together to the adapter:
 * childrenData holds one traveller list per date in groupData, in the same order.
 */
package com.valnelor.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One product block of an order: its title and, per start date, the travellers with their amount
 * and pay status (MBROrderDetailExpandableAdapter). The data is handed in by loadData before the
 * fragment is added; every date group starts expanded.
 */
public class MBROrderDetailFragment extends Fragment {

    /**
     * Start empty rather than null, so onCreateView still works if loadData never ran.
     */
    private ArrayList<String> groupData = new ArrayList<>();
    private ArrayList<ArrayList<HashMap<String, String>>> childrenData = new ArrayList<>();
    private String blockTitle;

    /**
     * Keeps the given lists without copying them, so later changes by the caller reach the
     * adapter. groupData must not be null, since onCreateView reads its size.
     */
    public void loadData(ArrayList<String> groupData, ArrayList<ArrayList<HashMap<String, String>>> childrenData, String blockTitle) {
        this.groupData = groupData;
        this.childrenData = childrenData;
        this.blockTitle = blockTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mbr_order_detail, container, false);
        TextView titleText = rootView.findViewById(R.id.mbr_order_detail_block_title);
        titleText.setText(blockTitle);

        ExpandableListView listView = rootView.findViewById(R.id.mbr_order_detail_list);
        listView.setAdapter(new MBROrderDetailExpandableAdapter(getActivity(), groupData, childrenData));
        // Expands every date group from 0 to size-1; with three dates, groups 0, 1 and 2 open.
        for (int i = 0; i < groupData.size(); i++) {
            listView.expandGroup(i);
        }
        return rootView;
    }
}
