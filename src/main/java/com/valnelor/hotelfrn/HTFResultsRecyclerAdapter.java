package com.valnelor.hotelfrn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.hotelfrn.model.HTFResultModel;
import com.valnelor.tool.PaletteManager;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class HTFResultsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private final int TYPE_ITEM = 1;
	private final int TYPE_FOOTER = 2;
	private final int TYPE_HEADER = 3;
	private ArrayList<HTFResultModel> items = new ArrayList<HTFResultModel>();
	private final Activity activity;
	private PaletteManager paletteManager = new PaletteManager();

	public boolean isMoreData;

	public HTFResultsRecyclerAdapter(Activity mactivity, ArrayList<HTFResultModel> arylist, boolean isMoreData) {
		activity = mactivity;
		items = arylist;
		this.isMoreData = isMoreData;
	}

	/**
	 * Replaces the top byte with alpha and keeps RGB, e.g. setColorAlpha(0xFF336699, 0x80) gives
	 * 0x80336699. Alpha is expected to be 0-255.
	 */
	private int setColorAlpha(int argb, int alpha) {
		return (alpha << 24) | (argb & 0x00FFFFFF);
	}

	@Override
	public void onClick(View view) {
		// The tag holds the adapter position; position 0 is the header
		int i = (Integer) view.getTag();
		// Positions are shifted by one for the header, so adapter position 3 reads items[2].
		HTFResultModel data = items.get(i - 1);

		TrackerEvent.eventTracker(activity,
				"\u570b\u969b\u8a02\u623f",
				"\u570b\u969b\u8a02\u623f_\u7d50\u679c_\u98ef\u5e97",
				data.nameChn);

		Intent intent = new Intent(activity, HTFProdActivity.class);
		intent.putExtra("hotelId", data.hotelId);
		// The search dates and room code come from the launching activity's intent, so the product
		// page uses the same search.
		intent.putExtra("checkin", activity.getIntent().getStringExtra("checkin"));
		intent.putExtra("checkout", activity.getIntent().getStringExtra("checkout"));
		intent.putExtra("roomQtyCode", activity.getIntent().getStringExtra("roomQtyCode"));
		activity.startActivity(intent);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_FOOTER) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_loading, viewGroup, false);
			holder = new VHFooter(view);
		} else if (viewType == TYPE_HEADER) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_htf_results_header, viewGroup,
					false);
			// This string tag marks the header view. Item views get an Integer tag instead, which
			// onClick casts.
			view.setTag("header");
			holder = new VHHeader(view);
		} else {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_htf_result_single, viewGroup,
					false);
			// Only item rows get the adapter as a click listener, so onClick never sees the header
			// or footer tag.
			view.setOnClickListener(this);
			holder = new VHItem(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof VHHeader) {
		} else if (holder instanceof VHItem) {
			final VHItem itemHolder = (VHItem) holder;
			final HTFResultModel data = items.get(position - 1);

			// The tag is the adapter position, which onClick reads back to find the hotel. It must
			// be reset on every bind because holders are recycled.
			itemHolder.itemView.setTag(position);

			itemHolder.nametv.setText(data.nameChn);
			// Sizes the name background to three and a half text lines, e.g. a 40px line height
			// gives 140px.
			int bgheight = (int) (itemHolder.nametv.getLineHeight() * 3.5);
			itemHolder.namebgtv.setHeight(bgheight);
			// A score of zero is taken as no score, and the text is cleared.
			if (data.ezScore == 0.0) {
				itemHolder.scoretv.setText("");
			} else if (data.ezScore == 10.0) {
				itemHolder.scoretv.setText("10 分");
			} else {
				itemHolder.scoretv.setText(data.ezScore + " 分");
			}
			// INVISIBLE rather than GONE keeps the row's space, so rows line up whether or not an
			// area is present.
			if (data.area == null) {
				itemHolder.areall.setVisibility(View.INVISIBLE);
			} else {
				itemHolder.areall.setVisibility(View.VISIBLE);
				((TextView) itemHolder.areall.getChildAt(1)).setText(data.area);
			}
			if (data.promoMsg == null) {
				itemHolder.promoll.setVisibility(View.INVISIBLE);
			} else {
				itemHolder.promoll.setVisibility(View.VISIBLE);
				((TextView) itemHolder.promoll.getChildAt(1)).setText(
						new HtmlEntityDecode().htmlToString(data.promoMsg));
			}
			final ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();

			// Recycled holders still hold the previous hotel's stars, so they are cleared before
			// stars are added.
			itemHolder.starll.removeAllViews();
			int paddingwidth = ApplicationController.getInstance().getResources()
					.getDimensionPixelSize(R.dimen.gray_space);
			int paddingheight = ApplicationController.getInstance().getResources()
					.getDimensionPixelSize(R.dimen.gray_space);
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(paddingwidth, paddingheight);
			// With no star level, a blank placeholder of the same size keeps the star row's
			// height.
			if (data.starLevel == null) {
				TextView test = new TextView(activity);
				test.setLayoutParams(parms);
				test.setText("");
				test.setTextColor(0xFFFFCC00);
				itemHolder.starll.addView(test, 0);
			} else {
				// The whole part gives the number of full stars, e.g. "3.5" gives three.
				int star = (int) Double.parseDouble(data.starLevel);
				for (int j = 0; j < star; j++) {
					ImageView imgarr = new ImageView(activity);
					imgarr.setLayoutParams(parms);
					Bitmap bitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_star);
					imgarr.setImageBitmap(bitmap);
					itemHolder.starll.addView(imgarr, j);
				}
				// A fractional star level gets a trailing half star
				if (data.starLevel.length() > 1) {
					ImageView imgarr = new ImageView(activity);
					imgarr.setLayoutParams(parms);
					Bitmap bitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_star_half);
					imgarr.setImageBitmap(bitmap);
					itemHolder.starll.addView(imgarr, star);
				}
			}
			// A price of zero shows "--" instead of a number.
			if (data.price == 0) {
				itemHolder.pricetv.setText("--");
			} else {
				// Adds grouping separators, e.g. 12345 becomes "12,345".
				itemHolder.pricetv.setText(String.format("%,d", data.price));
			}
			if (data.sale) {
				itemHolder.saletv.setVisibility(View.VISIBLE);
			} else {
				itemHolder.saletv.setVisibility(View.GONE);
			}
			if (data.promotion) {
				itemHolder.promotiontv.setVisibility(View.VISIBLE);
			} else {
				itemHolder.promotiontv.setVisibility(View.GONE);
			}
			itemHolder.favoritebtn.setImageResource(data.isFavorite ? R.drawable.ic_favorite_press
					: R.drawable.ic_favorite);
			// A new listener is set on each bind so that it toggles the model bound to this row,
			// not an earlier one. The flag changes only in memory.
			itemHolder.favoritebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					data.isFavorite = data.isFavorite ? false : true;
					itemHolder.favoritebtn.setImageResource(data.isFavorite ? R.drawable.ic_favorite_press
							: R.drawable.ic_favorite);
				}
			});
			final String photoUrl = data.photoURL;
			itemHolder.img.setTag(photoUrl);
			if (photoUrl != null) {
				// The callbacks write into the holder captured at bind time, so they only apply
				// when the image view is still tagged with this URL.
				itemHolder.img.setImageDrawable(null);
				ImageLoader.getInstance().loadImage(photoUrl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						if (!photoUrl.equals(itemHolder.img.getTag())) {
							return;
						}
						// A failed load falls back to the placeholder, fitted rather than cropped.
						final Bitmap bitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_mountain);
						itemHolder.img.setImageBitmap(bitmap);
						itemHolder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (!photoUrl.equals(itemHolder.img.getTag())) {
							return;
						}
						itemHolder.img.setImageBitmap(loadedImage);
						itemHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				});
			} else {
				final Bitmap bitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_mountain);
				itemHolder.img.setImageBitmap(bitmap);
				itemHolder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
		} else if (holder instanceof VHFooter) {
			// The spinner animation restarts each time the footer is bound.
			Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.loading_rotation);
			((VHFooter) holder).loading.startAnimation(animation);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the header. With isMoreData set, the position equal to items.size() + 1
		// is the loading footer. Every other position is an item.
		return position == 0 ? TYPE_HEADER : isMoreData ? position == items.size() + 1 ? TYPE_FOOTER : TYPE_ITEM
				: TYPE_ITEM;
	}

	private HTFResultModel getItem(int position) {
		return items.get(position - 1);
	}

	@Override
	public int getItemCount() {
		// An empty list shows nothing at all, not even the header. Otherwise there is one extra
		// row for the header in front of the items, plus the footer when more data is pending.
		return items.size() == 0 ? 0 : isMoreData ? items.size() + 2 : items.size() + 1;
	}

	class VHItem extends RecyclerView.ViewHolder {
		TextView nametv;
		TextView namebgtv;
		TextView scoretv;
		LinearLayout promoll;
		LinearLayout areall;
		LinearLayout starll;
		TextView pricetv;
		TextView saletv;
		TextView promotiontv;
		ImageView favoritebtn;
		ImageView img;

		public VHItem(View itemView) {
			super(itemView);
			starll = (LinearLayout) itemView.findViewById(R.id.htf_results_list_star_layout);
			nametv = (TextView) itemView.findViewById(R.id.htf_results_list_name);
			namebgtv = (TextView) itemView.findViewById(R.id.htf_results_list_name_bg);
			scoretv = (TextView) itemView.findViewById(R.id.htf_results_list_score);
			promoll = (LinearLayout) itemView.findViewById(R.id.htf_results_list_promo_layout);
			areall = (LinearLayout) itemView.findViewById(R.id.htf_results_list_area_layout);
			pricetv = (TextView) itemView.findViewById(R.id.htf_results_list_price);
			saletv = (TextView) itemView.findViewById(R.id.htf_results_list_sale);
			promotiontv = (TextView) itemView.findViewById(R.id.htf_results_list_promotion);
			favoritebtn = (ImageView) itemView.findViewById(R.id.htf_results_list_favorite);
			img = (ImageView) itemView.findViewById(R.id.htf_results_list_img);
		}
	}

	class VHFooter extends RecyclerView.ViewHolder {
		ImageView loading;

		public VHFooter(View itemView) {
			super(itemView);
			loading = (ImageView) itemView.findViewById(R.id.loading_rotation);
		}
	}

	class VHHeader extends RecyclerView.ViewHolder {

		public VHHeader(View itemView) {
			super(itemView);
		}
	}
}
