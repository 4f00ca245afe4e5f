/*
 * Backs an expandable list of choices in which each group is a NameCodeModel. Its children are
 * found in childData under that group's name, not its code. All counts, items and child rows go
 * through children(), so a group whose name has no entry appears as an empty group. getGroup
 * returns the whole model, while the group row shows only its name in the platform's simple
 * expandable layout.
 */
package com.valnelor.hoteltw;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.hoteltw.model.NameCodeModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grouped choices: each group (a NameCodeModel) shows its name, and its children are the list that
 * childData holds under that name.
 */
public class HTMainConditionExListAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final ArrayList<NameCodeModel> groupData;
    private final HashMap<String, ArrayList<NameCodeModel>> childData;

    public HTMainConditionExListAdapter(Activity activity, ArrayList<NameCodeModel> groupData,
            HashMap<String, ArrayList<NameCodeModel>> childData) {
        this.activity = activity;
        this.groupData = groupData;
        this.childData = childData;
    }

    /**
     * Only the name is the key, so two groups with the same name share one child list. A missing
     * key yields a fresh empty list rather than null.
     */
    private ArrayList<NameCodeModel> children(int groupPosition) {
        ArrayList<NameCodeModel> list = childData.get(groupData.get(groupPosition).name);
        return list != null ? list : new ArrayList<NameCodeModel>();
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
     * Ids are bare positions, so hasStableIds stays false, and children of different groups get
     * the same id.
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
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(groupData.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a reused row keeps its layout and only its title
        // text changes.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_style_basic_single, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.list_basic_title);
        title.setText(children(groupPosition).get(childPosition).name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
