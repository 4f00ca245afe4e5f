package com.valnelor.member;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.VersionDetect;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows for MBROrdersFragment; each item map holds orderNo, orderDt in yyyyMMdd form, prodDesc,
 * type and an optional tags.
 */
public class MBROrdersListAdapter extends ArrayAdapter<HashMap> {

	private Activity activity;
	private ArrayList<HashMap> items;

	public MBROrdersListAdapter(Activity activity, int viewResourceId,
			ArrayList<HashMap> objects) {
		super(activity.getBaseContext(), viewResourceId, objects);
		layout = viewResourceId;
		this.activity = activity;
		this.items = objects;
	}

	private int layout;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {

			LayoutInflater inflater = activity.getLayoutInflater();
			// Inflated without a parent so the list can attach the row itself.
			convertView = inflater.inflate(layout, null, true);
			viewHolder = new ViewHolder();

			// 各自的元件
			viewHolder.orderNo = (TextView) convertView
					.findViewById(R.id.list_order_number);
			viewHolder.orderDt = (TextView) convertView
					.findViewById(R.id.list_order_date);
			viewHolder.prodDesc = (TextView) convertView
					.findViewById(R.id.list_order_prod_desc);
			viewHolder.orderTag = (TextView) convertView
					.findViewById(R.id.list_order_tag);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap data = items.get(position);
		viewHolder.orderNo.setText(data.get("orderNo").toString());
		// Reformats the date, e.g. "20160305" becomes "2016-03-05".
		viewHolder.orderDt.setText(new FormatDate().getDateFormat(data
				.get("orderDt").toString(), "yyyyMMdd", "yyyy-MM-dd"));
		viewHolder.prodDesc.setText(data.get("prodDesc").toString());
		VersionDetect versionDetect = new VersionDetect();
		viewHolder.orderTag.setVisibility(View.VISIBLE);
		// Server tags win in gray; untagged "pay" orders get an orange payable label; other rows
		// hide the tag.
		if (data.containsKey("tags")) {
			String tags = data.get("tags").toString();
			viewHolder.orderTag.setTextColor(versionDetect.getColor(
					getContext(), R.color.text_hint_gray));
			viewHolder.orderTag.setText(tags);
		} else if (data.get("type").toString().equals("pay")) {
			viewHolder.orderTag
					.setTextColor(versionDetect.getColor(getContext(),
							R.color.ez_orange));
			viewHolder.orderTag.setText("可付款");
		}else{
			// Rows are recycled, so visibility is reset to visible above before each branch.
			viewHolder.orderTag
			.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView orderDt;
		TextView orderNo;
		TextView orderTag;
		TextView prodDesc;
	}
}
