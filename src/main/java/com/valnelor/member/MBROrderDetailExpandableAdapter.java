package com.valnelor.member;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups are start dates in yyyyMMdd form; childrenData must hold one list per group at the same
 * index, or the get calls below go out of range.
 */
public class MBROrderDetailExpandableAdapter extends BaseExpandableListAdapter {
    private ArrayList<String> groupData;
    private ArrayList<ArrayList<HashMap<String, String>>> childrenData;
    private Context context;

    public MBROrderDetailExpandableAdapter(Context context, ArrayList<String> groupData, ArrayList<ArrayList<HashMap<String, String>>> childrenDatat) {
        this.groupData = groupData;
        this.childrenData = childrenDatat;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below must reset all the styling it touches; a reused
        // row otherwise keeps the previous row's look.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fragment_mbr_order_detail_list_item, parent, false);
            TextView statusView = (TextView) convertView.findViewById(R.id.expand_list_child_paystatus);
            statusView.setTag(statusView.getTextSize());
        }
        TextView txtListChildStartDate = (TextView) convertView.findViewById(R.id.expand_list_child_start_date);
        TextView txtListChildName = (TextView) convertView.findViewById(R.id.expand_list_child_name);
        TextView txtListChildPrice = (TextView) convertView.findViewById(R.id.expand_list_child_price);
        TextView txtListChildLimitDate = (TextView) convertView.findViewById(R.id.expand_list_child_paystatus);
        final FormatDate formatDate = new FormatDate();
        // The group's date is repeated on every child, for example 20160105 becomes 2016-01-05.
        String startDate = formatDate.getDateFormat(groupData.get(groupPosition), "yyyyMMdd", "yyyy-MM-dd");
        txtListChildStartDate.setText(startDate);

        final HashMap<String, String> itemInfo = ((HashMap<String, String>) getChild(groupPosition, childPosition));

        txtListChildName.setText(itemInfo.get("custName"));
        VersionDetect versionDetect = new VersionDetect();
        // payStatus and, for "O", inNeedAmt must be present; a null or non-numeric amount throws
        // here and breaks the list.
        if(itemInfo.get("payStatus").equals("O")) {
            // Amounts get thousands separators, e.g. 12500 shows as "12,500 元".
            txtListChildPrice.setText(String.format("%,d", Integer.parseInt(itemInfo.get("inNeedAmt")))+" 元");
            txtListChildLimitDate.setText("付款期限");
            txtListChildLimitDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.typographic_scale_caption));
            txtListChildLimitDate.setBackgroundResource(R.drawable.xml_orange_border_press);
            txtListChildLimitDate.setTextColor(versionDetect.getColor(context, R.color.ez_orange));

            // The listener is only set in this branch and is cleared in the else branch, so a
            // recycled row does not keep a click handler from an earlier "O" row.
            txtListChildLimitDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dates are formatted at click time from the captured row data, so the dialog
                    // reflects this child, not the current recycled view.
                    String limitDate = formatDate.getDateFormat(itemInfo.get("payLimitDt"), "yyyyMMdd", "yyyy-MM-dd(EEEEE)");
                    String limitTime = formatDate.getDateFormat(itemInfo.get("payLimitTime"), "HHmm", "HH:mm");
                    showAlertDialog("付款期限  "+limitDate+"  "+limitTime, "");
                }
            });
        } else {
            // Any other status is shown as its raw code with no amount.
            txtListChildLimitDate.setOnClickListener(null);
            txtListChildLimitDate.setClickable(false);
            txtListChildLimitDate.setBackgroundResource(0);
            txtListChildLimitDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) txtListChildLimitDate.getTag());
            txtListChildLimitDate.setPadding(0, 0, 0, 0);
            txtListChildPrice.setText("- - 元");
            txtListChildLimitDate.setTextColor(versionDetect.getColor(context, R.color.text_light_gray));
            txtListChildLimitDate.setText(itemInfo.get("payStatus"));
        }

        return convertView;
    }

    private void showAlertDialog (String title, String context) {
        AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);

        fm.setArguments(bundle);
        // Assumes the adapter's context is a FragmentActivity; any other context makes this cast
        // fail.
        fm.show(((FragmentActivity)this.context).getSupportFragmentManager(), "ab");
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are constant and hasStableIds is false, so the list cannot track items by id across
        // data changes.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_mbr_order_detail_list_group, parent, false);
            }
            // the first group has no separator line above it
            View groupDashline = convertView.findViewById(R.id.group_dashline);
            if(groupPosition == 0)
                groupDashline.setVisibility(View.GONE);
            else
                groupDashline.setVisibility(View.VISIBLE);
            // The group header is made non-clickable in code each time it is bound.
            convertView.setClickable(false);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
