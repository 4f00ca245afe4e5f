/*
 * Binds category maps into rows showing a title, a logo and a picture. A single adapter instance
 * is the click listener for every row. Each row's tag carries the map it was last bound to, so a
 * click opens that map's activity class with adImage as the "ad" extra.
 */
package com.valnelor.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.PaletteManager;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 國外旅遊分類次首頁的分類列表 adapter 
 * 
 * */
public class FRNAdsRecyclerAdapter extends
		RecyclerView.Adapter<FRNAdsRecyclerAdapter.ViewHolder> implements
		View.OnClickListener {

	private final Activity activity;
	/**
	 * Same list object the activity filled; the adapter never copies it.
	 */
	private ArrayList<HashMap> items = new ArrayList<HashMap>();
	private PaletteManager paletteManager = new PaletteManager();
	//存放大廣告的名稱
	private String adImage;

	public FRNAdsRecyclerAdapter(Activity mactivity, ArrayList<HashMap> arylist,
			String adImage) {
		activity = mactivity;
		items = arylist;
		this.adImage = adImage;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView logo;
		ImageView img;
		TextView titletv;

		public ViewHolder(View rowView) {

			super(rowView);
			logo = (ImageView) rowView.findViewById(R.id.ads_single_logo);
			img = (ImageView) rowView.findViewById(R.id.ads_single_img);
			titletv = (TextView) rowView.findViewById(R.id.ads_single_title);

		}

	}

	@Override
	public void onClick(View v) {
		// The tag is reset in every onBindViewHolder, so a recycled row always points at the map
		// it is currently showing.
		HashMap map = (HashMap) v.getTag();

		TrackerEvent.eventTracker(activity, "國外旅遊", "國外旅遊_分類_名稱", map
				.get("title").toString());

		// The target is whatever Class sits under "class". adImage is forwarded unchanged, even
		// when null.
		Intent intent = new Intent(activity, (Class) map.get("class"));
		intent.putExtra("ad", adImage);
		activity.startActivity(intent);

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_cate_single, parent, false);
		// One listener for all rows; the row is identified by its tag, not by position.
		v.setOnClickListener(this);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {

		HashMap map = items.get(position);

		viewHolder.itemView.setTag(map);
		viewHolder.titletv.setText(map.get("title").toString());

		ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
		// The logo id is stored as an Integer, so toString then parseInt gives back the same
		// resource id. A new ReduceOutOfMemory is created on each bind.
		Bitmap b = reduceOutOfMemory.getBitmap(Integer.parseInt(map
				.get("logo").toString()));
		Bitmap bImg = reduceOutOfMemory.getBitmap(Integer.parseInt(map.get(
				"picture").toString()));

		viewHolder.logo.setImageBitmap(b);
		viewHolder.img.setImageBitmap(bImg);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
