package com.valnelor.flighttw;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.flighttw.fltwobj.FLTwResultsListModel;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists flight results with one footer row after the last item. Each item row opens a
 * ticket-selection dialog when tapped.
 */
public class FLTwResultsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  View.OnClickListener {

	private final Activity activity;
	private ArrayList<Map<String, String>> goTicketMap;
	private final int TYPE_ITEM = 1;
	private final int TYPE_FOOTER = 2;
	private ArrayList<FLTwResultsListModel> items = new ArrayList<FLTwResultsListModel>();
	private RecyclerView recyclerView;
	private String[] operationArr;
	private ArrayList<String> index;
	private final FragmentManager fragment;
	private String codes;
	private int goBackState = 0;
	private int peopleNum;
	
	private ArrayList<Map<String, String>> selectedTicketMap;
	private int listId;

	public FLTwResultsRecyclerAdapter(Activity mactivity, ArrayList<FLTwResultsListModel> arylist, RecyclerView mRecyclerView,
                                      FragmentManager mfragment, int peopleNum, int goBackState, ArrayList<String> index, ArrayList<Map<String, String>> goTicketMap, String codes, String[] operationArr) {
		activity = mactivity;
		items = arylist;
		recyclerView = mRecyclerView;
		fragment = mfragment;
		this.peopleNum = peopleNum;
		this.goBackState = goBackState;
		this.index = index;
		this.goTicketMap = goTicketMap;
		this.codes = codes;
		this.operationArr = operationArr;
		selectedTicketMap = null;
		listId = -1;
	}

	/**
	 * Only the row whose position equals listId gets this selection passed to its dialog. A listId
	 * of -1 matches no row.
	 */
	public void resetSelected(int listId, ArrayList<Map<String, String>> selectedTicketMap) {
		this.selectedTicketMap = selectedTicketMap;
		this.listId = listId;
	}

	@Override
	public void onClick(View v) {
	    activity.getApplicationContext();
		FLTwTicketSelectDialog myDialogFragment = new FLTwTicketSelectDialog();

		// The tag is the adapter position set in onBindViewHolder. Only item rows get this
		// listener, so the tag always indexes into items.
		int tag = Integer.parseInt(v.getTag().toString());
	    Bundle bundle = new Bundle();
		bundle.putSerializable("items", items.get(tag));
		bundle.putInt("peopleNum", peopleNum);
		bundle.putInt("goBackState", goBackState);
		bundle.putSerializable("goTicketMap", goTicketMap);
	    bundle.putInt("id", tag);
		bundle.putString("codes", codes);
		bundle.putSerializable("operationArr", operationArr);
		// A previous selection is carried into the dialog only when the same row is reopened. Any
		// other row starts with no selection.
		if (tag == listId) {
			bundle.putSerializable("selectedTicketMap", selectedTicketMap);
		}
		else {
			bundle.putSerializable("selectedTicketMap", null);
		}
		myDialogFragment.setArguments(bundle);
		// The dialog tag string is shared by every row, so each tap shows the dialog under the
		// same tag.
		myDialogFragment.show(fragment,"tag_roomsDialogFragment");

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder;

		if (viewType == TYPE_FOOTER) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_fltw_result_footer, parent, false);
			holder = new ViewFooter(v);
		} else {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_fltw_result_single, parent, false);
	        // The adapter is the single click listener for all item rows. The row is identified by
	        // its view tag, not by a listener per row.
	        v.setOnClickListener(this);
			holder = new ViewHolder(v);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		if (viewHolder instanceof ViewHolder) {

			final ViewHolder holder = (ViewHolder) viewHolder;
			final FLTwResultsListModel item = items.get(position);

			// The tag must be reset on every bind because recycled views keep the tag of their
			// previous position.
			holder.itemView.setTag(position);

            SharedPreferences airData = activity.getSharedPreferences("airData", Context.MODE_PRIVATE);
            airData.getString(item.airLine, "");

			if (!item.listIndex.containsKey("adult")) {
				holder.tvTicketAll.setText("NT - -");
			}
			else {
				// Integer.parseInt throws on a non-numeric or empty value. Amounts are shown with
				// grouping, e.g. 1500 becomes "NT 1,500".
				int totalPay = Integer.parseInt(item.listIndex.get("adult"));
				holder.tvTicketAll.setText("NT " + String.format("%,d", totalPay));
			}

			setAirIcon(holder, item.airLine.toLowerCase());
			holder.tvFromTime.setText(item.travelStartTime);
			holder.tvFromCity.setText(item.fromName);
			holder.tvToTime.setText(item.travelEndTime);
			holder.tvToCity.setText(item.toName);
			holder.tvAirName.setText(item.airName + " " + item.airNo);


            // Line count is only known after layout, so the check runs posted. When the name
            // wraps, it is split so the flight number sits on its own line.
            holder.tvAirName.post(new Runnable() {
	                    @Override
	                    public void run() {
	                        if (holder.tvAirName.getLineCount() > 1) {
	                            holder.tvAirName.setText(item.airName + "\n" + item.airNo);
	                        }
	                    }
	                });
            
			// The column for each fare type is hidden only when that type is absent from index.
			// When the column exists but this item has no price for it, " - -" is shown.
			if (index.indexOf("discount") == -1) {
				// Nothing here sets the visibility back to VISIBLE. A recycled view keeps GONE,
				// which stays consistent only while index is the same for every row.
				holder.lyPrefer.setVisibility(View.GONE);
			}
			else {
				if (!item.listIndex.containsKey("discount")) {
					holder.tvTicketPrefer.setText(" - -");
				}
				else {
					int totalPsave = Integer.parseInt(item.listIndex.get("discount"));
					holder.tvTicketPrefer.setText(String.format("%,d", totalPsave));
				}
			}

			if (index.indexOf("offpeak") == -1) {
				holder.lyOffpeak.setVisibility(View.GONE);
			}
			else {
				if (!item.listIndex.containsKey("offpeak")) {
					holder.tvOffpeak.setText(" - -");
				}
				else {
					int totalOff = Integer.parseInt(item.listIndex.get("offpeak"));
					holder.tvOffpeak.setText(String.format("%,d", totalOff));
				}
			}

			if (index.indexOf("resident") == -1) {
				holder.lyIsland.setVisibility(View.GONE);
			}
			else {
				if (!item.listIndex.containsKey("resident")) {
					holder.tvIsland.setText(" - -");
				}
				else {
					int totalResident = Integer.parseInt(item.listIndex.get("resident"));
					holder.tvIsland.setText(String.format("%,d", totalResident));
				}
			}

            if (index.indexOf("residentOffpeak") == -1) {
				holder.lyIslandOffpeak.setVisibility(View.GONE);
			}
			else {
				if (!item.listIndex.containsKey("residentOffpeak")) {
					holder.tvIslandOffpeak.setText(" - -");
				}
				else {
					int totalResidentOffpeak = Integer.parseInt(item.listIndex.get("residentOffpeak"));
					holder.tvIslandOffpeak.setText(String.format("%,d", totalResidentOffpeak));
				}
			}

            // The note shows boatFromName when either flight endpoint matches boatFrom, otherwise
            // boatToName. Both branches use the same transfer icon.
            if (item.boolBoatTranport) {
				if (item.airFrom.equals(item.boatFrom) || item.airTo.equals(item.boatFrom)) {
					holder.tvNote.setText(item.boatFromName);
					holder.imGoStop.setImageResource(R.drawable.ic_transfer_tw_1);
				} else {
					holder.tvNote.setText(item.boatToName);
					holder.imGoStop.setImageResource(R.drawable.ic_transfer_tw_1);
				}
			} else {
				// The note and stop icon are reset for non-boat rows so a recycled view does not
				// keep an earlier row's values.
				holder.tvNote.setText("");
				holder.imGoStop.setImageResource(getStopsImgResource(0));
			}


		} else if (viewHolder instanceof ViewFooter) {
		}

	}

	/**
	 * The icon URL is built from the lowercased airline code. A NonViewAware target loads at
	 * 100x75 crop, and the bitmap is set into the holder by hand.
	 */
	private void setAirIcon(final ViewHolder holder, String airLineCode) {
		final String imageUrl = "http://images.example/mpplatform/assets/images/air_icon/air_l/" + airLineCode + "_l.png";
		holder.imAir.setTag(imageUrl);

		ImageSize mImageSize = new ImageSize(100, 75);

		ImageAware imageAware = new NonViewAware(mImageSize, ViewScaleType.CROP);

		ImageLoader.getInstance().displayImage(imageUrl, imageAware, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				if (!imageUrl.equals(holder.imAir.getTag())) {
					return;
				}
				// On failure a bundled default plane logo is shown instead.
				ReduceOutOfMemory bmp = new ReduceOutOfMemory();
				Bitmap theImage = bmp.getBitmap(R.drawable.ic_logo_twplane);
				holder.imAir.setImageBitmap(theImage);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// The bitmap is set only if the holder is still bound to the same icon URL.
				if (!imageUrl.equals(holder.imAir.getTag())) {
					return;
				}
				holder.imAir.setImageBitmap(loadedImage);
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is always the footer because getItemCount adds one to items.size().
		// With 3 items, position 3 is the footer.
		return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
	}

	@Override
	public int getItemCount() {

		// The extra row is the footer. An empty list still shows one row, the footer alone.
		return items.size() + 1;
	}

	/**
	 * Formats minutes as zero-padded hours and minutes, e.g. 95 gives "01 時 35 分". Hours of 100 or
	 * more are not truncated.
	 */
	private String getflightTimeStr(int flightTime) {

		int hr = flightTime / 60, min = flightTime % 60;
		String hstr = (hr < 10 ? "0" + hr : String.valueOf(hr));
		String mStr = (min < 10 ? "0" + min : String.valueOf(min));
		return hstr + " 時 " + mStr + " 分";
	}

	/**
	 * Exactly one stop gives the one-stop icon. Every other count, including 0 or 2 or more, gives
	 * the direct icon.
	 */
	private int getStopsImgResource(int stops) {
		int drawableId = R.drawable.ic_transfer_tw_0;

		if (stops == 1) {
			drawableId = R.drawable.ic_transfer_tw_1;
		}

		return drawableId;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		// 去程
		public TextView tvFromTime;
		public TextView tvFromCity;
		public TextView tvNote;
		public ImageView imGoStop;
		public TextView tvToTime;
		public TextView tvToCity;
		public ImageView imAir;
		public TextView tvAirName;
		public TextView tvAirNum;
		public TextView tvTicketAll;
		public TextView tvTicketPrefer;
		public TextView tvOffpeak;
		public TextView tvIsland;
		public TextView tvIslandOffpeak;
		public LinearLayout lyPrefer;
		public LinearLayout lyOffpeak;
		public LinearLayout lyIsland;
		public LinearLayout lyIslandOffpeak;
		public LinearLayout lyReturn;

		public ViewHolder(View rowView) {
			super(rowView);

			init(rowView);
		}

		private void init(View rowView) {
			// 去程
			tvFromTime = (TextView) rowView
					.findViewById(R.id.fltw_result_list_from_time);
			tvFromCity = (TextView) rowView
					.findViewById(R.id.fltw_result_list_from_city);
			tvNote = (TextView) rowView
					.findViewById(R.id.fltw_result_list_note);
			imGoStop = (ImageView) rowView
					.findViewById(R.id.fl_result_single_go_stops_img);
			tvToTime = (TextView) rowView
					.findViewById(R.id.fltw_result_list_to_time);
			tvToCity = (TextView) rowView
					.findViewById(R.id.fltw_result_list_to_city);
			imAir = (ImageView) rowView
					.findViewById(R.id.fltw_result_list_img);
			tvAirName = (TextView) rowView
					.findViewById(R.id.fltw_result_list_air_name);
			tvTicketAll = (TextView) rowView
					.findViewById(R.id.fltw_result_list_ticke_all);
			tvTicketPrefer = (TextView) rowView
					.findViewById(R.id.fltw_result_list_ticke_prefer);
			tvOffpeak = (TextView) rowView
					.findViewById(R.id.fltw_result_list_ticke_offpeak);
			tvIsland = (TextView) rowView
					.findViewById(R.id.fltw_result_list_ticket_island);
			tvIslandOffpeak = (TextView) rowView
					.findViewById(R.id.fltw_result_list_ticket_island_offpeak);
			lyPrefer = (LinearLayout) rowView
					.findViewById(R.id.fltw_result_list_layout_prefer);
			lyOffpeak = (LinearLayout) rowView
					.findViewById(R.id.fltw_result_list_layout_offpeak);
			lyIsland = (LinearLayout) rowView
					.findViewById(R.id.fltw_result_list_layout_island);
			lyIslandOffpeak = (LinearLayout) rowView
					.findViewById(R.id.fltw_result_list_layout_island_offpeak);
			lyReturn = (LinearLayout) rowView
					.findViewById(R.id.fltw_results_single_return_layout);

		}
	}

	/**
	 * Holder for the footer row. It binds no data.
	 */
	class ViewFooter extends RecyclerView.ViewHolder {
		public ViewFooter(View v) {
			super(v);

		}

	}

}
