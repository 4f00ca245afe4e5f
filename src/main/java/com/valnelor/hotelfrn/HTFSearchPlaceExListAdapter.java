/*
 * Backs an expandable list of places grouped under titles. groupData sets the order and text of
 * the groups, and each title is also the key into childData for that group's places. Every count,
 * item and child row lookup goes through children(), so a title with no entry in childData shows
 * as an empty group instead of failing. Group rows use the platform's simple expandable item
 * layout, and child rows show only each place's cname.
 */
package com.valnelor.hotelfrn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.hotelfrn.model.HTFSearchPlaceModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grouped places: each group title (a kind of place) is shown, and its children are the places that
 * childData holds under that title, shown by their cname.
 */
public class HTFSearchPlaceExListAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final ArrayList<String> groupData;
    private final HashMap<String, ArrayList<HTFSearchPlaceModel>> childData;

    public HTFSearchPlaceExListAdapter(Activity activity, ArrayList<String> groupData,
            HashMap<String, ArrayList<HTFSearchPlaceModel>> childData) {
        this.activity = activity;
        this.groupData = groupData;
        this.childData = childData;
    }

    /**
     * Looks up the group's title in childData. A missing key yields a fresh empty list, so
     * getChildrenCount gives 0 and the group opens onto nothing.
     */
    private ArrayList<HTFSearchPlaceModel> children(int groupPosition) {
        ArrayList<HTFSearchPlaceModel> list = childData.get(groupData.get(groupPosition));
        return list != null ? list : new ArrayList<HTFSearchPlaceModel>();
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are bare positions, which is why hasStableIds reports false: the same id points at a
     * different place once the lists change. Only the child position is used, so children in
     * different groups share ids.
     */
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
        // A recycled row is reused as it is, and only its text is reset below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(groupData.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_htf_hot20_single, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.htf_hot20_place);
        title.setText(children(groupPosition).get(childPosition).cname);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
