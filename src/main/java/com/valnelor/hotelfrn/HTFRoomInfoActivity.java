package com.valnelor.hotelfrn;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.hotelfrn.prodinfo.DayPrice;
import com.valnelor.hotelfrn.prodinfo.Room;
import com.valnelor.hotelfrn.prodinfo.RoomFacility;
import com.valnelor.hotelfrn.prodinfo.RoomOtherDescription;
import com.valnelor.hotelfrn.prodinfo.RoomRelationOption;
import com.valnelor.tool.common.AutoScrollViewPager;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticContentUrl;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.ConfirmDialogFragment;
import com.valnelor.tool.dialog.InfoMessageWebViewDialogFragment;
import com.valnelor.tool.dialog.ViewMessageDialogFragment;
import com.valnelor.vacation.frn.FRNProdActivityPhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room detail screen. It fills its sections from the "room_data" Room passed in the "data" bundle,
 * and hands the booking fields on to HTFOrderConfirmActivity.
 */
public class HTFRoomInfoActivity extends EzActivity implements ConfirmDialogFragment.OnHeadlineSelectedListener{
	private AutoScrollViewPager imageViewPager;
	private LinearLayout roomPrice, operContext, bedSize, facilities, contextDescribe,
	roomAdditional, promotionll, cancelGuarantee, otherDescribe, roomOptionLayout;
	private TextView pricetv, area, orderBtn;
	private HTFRoomScrollView scrollView;
	private LinearLayout linearExtraBed, linearBreakfast, linearWifi;
	
	private String prodInfoStr, checkin, checkout, hotelId, nameChn, theRoom;
	private Room roomData;
	private int totalPrice, roomNum;
	private HtmlEntityDecode htmlEntityDecode;

	
	/**
	 * Callback from the remind ConfirmDialogFragment. The type argument is ignored, and only a
	 * positive answer continues to the order screen.
	 */
	@Override
	public void decide(boolean decide, String type) {
		if (decide) {
			goNextActivity();
		}
	}
	
	@Override
    public void onResume() {
		super.onResume();
		// The photo adapter is rebuilt on every resume, so returning to this screen always starts
		// again at the first photo.
		if (roomData.getPhotoURLs() != null) {
			ArrayList<String> imgUrlList = new ArrayList<String>();
			imgUrlList.addAll(roomData.getPhotoURLs());
			imageViewPager.setAdapter(new FRNProdActivityPhotoPagerAdapter(imgUrlList, 
					this, imageViewPager));
			imageViewPager.setCurrentItem(0);
		}
		
		imageViewPager.startAutoScroll(3000);
		TrackerEvent.viewTracker(this, "國際訂房 - 房型介紹");
    }
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htf_room_info);
		
		htmlEntityDecode = new HtmlEntityDecode();
		
		initView();
		setClick();
		
		// The "data" bundle and its "room_data" parcelable must be present, because roomData is
		// dereferenced right away and in every later step.
		Bundle bb = getIntent().getBundleExtra("data");
		nameChn = bb.getString("nameChn");
		checkin = bb.getString("checkin");
		checkout = bb.getString("checkout");
		roomData = bb.getParcelable("room_data");
		prodInfoStr = bb.getString("prodstr");
		hotelId = bb.getString("hotel_id");
		totalPrice = bb.getInt("total_price");
		roomNum = bb.getInt("room_qty");
		theRoom = bb.getString("theRoom");

		// The title is set before setBarView, which restyles the platform title view to show up to
		// two lines.
		actionBarHotelTitle = roomData.getRoomName();
		getActionBar().setTitle(actionBarHotelTitle);
		setBarView();
		
		setRoomData();
	}
	
	private String actionBarCheckInTitle, actionBarHotelTitle;
	private Drawable mActionBarBackgroundDrawable;
	private Drawable.Callback mDrawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
        	HTFRoomInfoActivity.this.getActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {}

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {}
    };
    
	private Drawable	mActionBarOriginBackgroundDrawable;
	private TextView	titleView 			= null;
	private TextView	subtitleView 		= null;
	
	private void initView() {
		imageViewPager = (AutoScrollViewPager) findViewById(R.id.htf_room_image_header);
		roomPrice = (LinearLayout) findViewById(R.id.htf_room_price);
		operContext = (LinearLayout) findViewById(R.id.htf_room_oper_context);
		roomOptionLayout = (LinearLayout) findViewById(R.id.htf_room_relation_option_layout);
		roomAdditional = (LinearLayout) findViewById(R.id.htf_room_relation_option);
		orderBtn = (TextView) findViewById(R.id.htf_room_order_btn);
		scrollView = (HTFRoomScrollView) findViewById(R.id.htf_room_scrollview);
		
		// The roomAdditional layout must keep its children in this order: 0 for extra bed, 1 for
		// breakfast and 2 for wifi.
		linearExtraBed = (LinearLayout) roomAdditional.getChildAt(0);
		linearBreakfast = (LinearLayout) roomAdditional.getChildAt(1);
		linearWifi = (LinearLayout) roomAdditional.getChildAt(2);
		
		pricetv = (TextView) findViewById(R.id.htf_room_info_low_price);
		bedSize = (LinearLayout) findViewById(R.id.htf_room_bedsize);
		area = (TextView) findViewById(R.id.htf_room_area);
		facilities = (LinearLayout) findViewById(R.id.htf_room_facilities);
		contextDescribe = (LinearLayout) findViewById(R.id.htf_room_context_des);
		promotionll = (LinearLayout) findViewById(R.id.htf_room_promotion);
		cancelGuarantee = (LinearLayout) findViewById(R.id.htf_room_cancel_guarantee);
		otherDescribe = (LinearLayout) findViewById(R.id.htf_room_other_des);
	}

	
	private FragmentTransaction ft;
	private MenuItem item;
	private final int PHOTOWALL_ACT = 1;
	
	private List<View> getRoomDailyPriceView() {
		List<DayPrice> items = roomData.getDayPrices();
		List<View> roomDailyPrice = new ArrayList<View>();
		
		if (items != null) {
			for (DayPrice item : items) {
				View dailypriceSingle = getLayoutInflater().inflate(R.layout.view_htf_prod_room_dailyprice_single, null, false);
				
				TextView ddatetv = (TextView) dailypriceSingle.findViewById(R.id.room_dailyprice_date);
				TextView dpricetv = (TextView) dailypriceSingle.findViewById(R.id.room_dailyprice_price);
				
				// Converts a yyyyMMdd date into yyyy-MM-dd followed by the full weekday name in
				// parentheses.
				ddatetv.setText(new FormatDate().getDateFormat(item.getDate(), "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
				// The comma flag groups thousands, so 12345 is shown as 12,345.
				dpricetv.setText(String.format("%,d", item.getSalepriceNTD()));
				
				roomDailyPrice.add(dailypriceSingle);
			}
		}

		return roomDailyPrice;
	}
	
	private void setClick() {
		roomPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<View> views = getRoomDailyPriceView();
				
				// An empty list, including the case where getDayPrices returned null, shows a
				// toast instead of an empty dialog.
				if (views.size() > 0) {
					ViewMessageDialogFragment vmdf = new ViewMessageDialogFragment();
					vmdf.loadMessageData("每房每晚價格", views);
					vmdf.show(getSupportFragmentManager(), "ab");						
				} else {
					Toast.makeText(HTFRoomInfoActivity.this, "沒房價資料", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		
		operContext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfoMessageWebViewDialogFragment dialog = new InfoMessageWebViewDialogFragment();
				dialog.loadData(new StaticContentUrl().getHtfOprInfo());
				dialog.show(getSupportFragmentManager(), "operation");
			}
		});
		
		orderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String remind = roomData.getRemind();
				
				// A room with no remind text goes straight to the order screen. Otherwise the user
				// must confirm first, and decide() continues the flow.
				if (remind == null) {
					goNextActivity();
				} else {
					ConfirmDialogFragment fragment = new ConfirmDialogFragment();
					Bundle bundle = new Bundle();
					bundle.putString("title", "等待回覆");
					bundle.putString("context", roomData.getRemind());
					bundle.putString("type", "");
					fragment.setArguments(bundle);
					fragment.show(getSupportFragmentManager(), "remind");
				}
			}
			
		});
		
	}
	
	/**
	 * Auto-scroll is stopped before leaving. The bundle keys here must match the ones read by
	 * HTFOrderConfirmActivity.
	 */
	private void goNextActivity() {
		imageViewPager.stopAutoScroll();
		Intent intent = new Intent(this, HTFOrderConfirmActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putString("nameChn", nameChn);
		bundle.putString("roomName", roomData.getRoomName());
		bundle.putString("guaranteeAndAmendmentDesc", roomData.getGuaranteeAndAmendmentDesc());
		bundle.putInt("room_num", roomNum);
		bundle.putInt("total_price", totalPrice);
		bundle.putString("checkin", checkin);
		bundle.putString("checkout", checkout);
		bundle.putString("prodstr", prodInfoStr);
		bundle.putString("hotel_id", hotelId);
		bundle.putString("theRoom", theRoom);
		intent.putExtra("data", bundle);
		startActivity(intent);		
	}
	
	private void setBarView() {
		final VersionDetect versionDetect = new VersionDetect();
		mActionBarOriginBackgroundDrawable = versionDetect.getDrawable(this, R.drawable.xml_gradient_black_bg_for_actionbar);
		mActionBarBackgroundDrawable = versionDetect.getDrawable(this, R.drawable.actionbar_bg);
		// The scrolled action bar background starts fully transparent. The gradient drawable is
		// what shows at first.
		mActionBarBackgroundDrawable.setAlpha(0);
		getActionBar().setBackgroundDrawable(mActionBarOriginBackgroundDrawable);

		// Only on platforms below JELLY_BEAN_MR1, changes to the drawable are pushed back to the
		// action bar through mDrawableCallback.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
		
		// Look up the platform's action bar title views by their system ids
		int mTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		titleView 	= barTextView(mTitleId, 0);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(false);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setMaxLines(2);
		
		int mSubtitleId = Resources.getSystem().getIdentifier("action_bar_subtitle", "id", "android");
		subtitleView 	= barTextView(mSubtitleId, 1);
		// the Toolbar holds a subtitle view only once a subtitle is set, and none is set here
		if (subtitleView != null) subtitleView.setTextColor(Color.WHITE);
	}

	/**
	 * The action bar text view with the given system id; since Lollipop the platform action bar is a
	 * Toolbar whose title (0) and subtitle (1) text views have no ids, so they are taken in order.
	 */
	private TextView barTextView(int id, int index) {
		View found = findViewById(id);
		return (TextView) (found != null ? found : HTFRoomScrollView.actionBarChild(this, TextView.class, index));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		
		item = menu.findItem(R.id.menu_home);
		item.setIcon(R.drawable.ic_menu_home_white);
		
		// The scroll effect is wired up here because the home menu item exists only after the menu
		// is inflated.
		scrollView.setTopScrollEffec(imageViewPager, this, item, titleView, subtitleView);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
	    if (id == android.R.id.home) {
	    	imageViewPager.stopAutoScroll();
	    	finish();
	    	
	    	return true;
	    } else if (id == R.id.menu_home) {
	    	imageViewPager.stopAutoScroll();
	    	finish();
	    	Intent intent = new Intent(this, EzHomeBottomNavigationActivity.class);
			// CLEAR_TOP together with SINGLE_TOP returns to an existing home instance instead of
			// stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
	    }
		
		return super.onOptionsItemSelected(item);
	}

	private void setPhotoImg(ArrayList<String> list) {
		imageViewPager.setAdapter(new FRNProdActivityPhotoPagerAdapter(list, 
				this, imageViewPager));
		imageViewPager.setCurrentItem(0);
		// The 3000 ms interval matches the value passed to startAutoScroll in onResume.
		imageViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.min_space));
		imageViewPager.setInterval(3000);
		imageViewPager.setAutoScrollDurationFactor(10);
		imageViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}
	
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Auto-scroll resumes at the position the photo wall returned. The position defaults to 0
    	// when no position is given.
    	if (requestCode == PHOTOWALL_ACT && resultCode == RESULT_OK && data != null) {
    		imageViewPager.startAutoScroll();
    		imageViewPager.setCurrentItem(data.getIntExtra("image_position", 0));
    	}
    }
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			// Any page selection stops auto-scroll.
			imageViewPager.stopAutoScroll();
		}
		
	}
	
 	@Override
    public void onBackPressed() {
    	
    	super.onBackPressed();
    }
 	
 	private void setRoomOptionAdditional(boolean breakfast, String breakfastDes, boolean wifi, String bedDesc) {
 		// bedDesc is expected to be NO_SHOW, ADDABLE or UNADDABLE, and must not be null. The whole
 		// option section is hidden only when none of the three rows would show.
 		if (breakfast == false && wifi == false && bedDesc.equals("NO_SHOW")) {
 			roomOptionLayout.setVisibility(View.GONE);
 		} else {
 			if (breakfast) {
 				linearBreakfast.setVisibility(View.VISIBLE);
 				TextView txt = (TextView) (linearBreakfast.getChildAt(1));
 				txt.setText(breakfastDes);
 			} else {
 				linearBreakfast.setVisibility(View.GONE);
 			}
 			
 			if (wifi) {
 				linearWifi.setVisibility(View.VISIBLE);
 			} else {
 				linearWifi.setVisibility(View.GONE);
 			}
 			
 			ImageView bedImg = (ImageView) (linearExtraBed.getChildAt(0));
 			TextView bedType = (TextView) (linearExtraBed.getChildAt(1));
 			ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
 			
 			if (bedDesc.equals("ADDABLE")) {
 				Bitmap bitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_room_bed);
 				bedImg.setImageBitmap(bitmap);
 				bedType.setText("可加床");
 			} else if (bedDesc.equals("UNADDABLE")) {
 				Bitmap bitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_room_bedno);
 				bedImg.setImageBitmap(bitmap);
 				bedType.setText("不可加床");
 			} else {
 				linearExtraBed.setVisibility(View.GONE);
 			}
 		}
 	}
 	
 	private void setBedContext(String context) {
 		// The child indices in these setters point at the text view inside each section's layout,
 		// so they depend on the layout order.
 		TextView bed = (TextView) (bedSize.getChildAt(2));
 		bed.setText(htmlEntityDecode.htmlToString(context));
 	}
 	
 	private void setRoomArea(String context) {
 		area.setText("客房面積  " + htmlEntityDecode.htmlToString(context));
 	}
 	
 	private void setRoomFacilities(String context) {
 		TextView roomFacilities = (TextView) (facilities.getChildAt(1));
 		roomFacilities.setText(htmlEntityDecode.htmlToString(context));
 	}
 	
 	private void setRoomContextDes(String context) {
 		TextView roomContextDes = (TextView) contextDescribe.getChildAt(2);
 		roomContextDes.setText(htmlEntityDecode.htmlToString(context));
 	}
 	
 	private void setCancelGuarantee(String context) {
 		TextView roomCancelDes = (TextView) (cancelGuarantee.getChildAt(2));
 		roomCancelDes.setText(htmlEntityDecode.htmlToString(context));
 	}
 	
 	private void setOtherDes(String context) {
 		TextView roomOtherDes = (TextView) (otherDescribe.getChildAt(2));
 		roomOtherDes.setText(htmlEntityDecode.htmlToString(context));
 	}

 	public void setRoomData() {
 		// 圖片
		if (roomData.getPhotoURLs() != null) {
			ArrayList<String> imgUrlList = new ArrayList<String>();
			imgUrlList.addAll(roomData.getPhotoURLs());
			setPhotoImg(imgUrlList);
		} else {
			// Passing null still configures the pager's margin, interval and listener even when
			// there are no photos.
			setPhotoImg(null);
		}
		
		// 加購
		RoomRelationOption rro = roomData.getRoomRelationOption();
		if (rro != null) {
			boolean breakfast = rro.isBreakfast(), wifi = rro.isWifi();
			String breakfastDes = rro.getBreakfastDesc();
			String bedDesc = roomData.getAddBedType(); // NO_SHOW, ADDABLE, UNADDABLE
			
			setRoomOptionAdditional(breakfast, breakfastDes, wifi, bedDesc);
		}
		
		// 價格
		if (roomData.getPrice().getSalepriceAvgNTD() == 0d) {
			pricetv.setText("NTD - -");
		} else {
			pricetv.setText("NTD " + String.format("%,d", (int)roomData.getPrice().getSalepriceAvgNTD()));
		}

		// 跟床型
		String bedDesc = roomData.getBedDescription();
		List<String> bed = roomData.getBedSizes();
		
		// The bed section is hidden only when both the description and the size list are missing.
		if (bed == null && bedDesc == null) {
			bedSize.setVisibility(View.GONE);
		} else {
			StringBuilder strBed = new StringBuilder();
			
			if (bedDesc != null) {
				strBed.append(bedDesc);
			}
			
			if (bed != null) {
				strBed.append("(");
				
				for (String size : bed) {
					strBed.append(size);
					strBed.append("，");
				}

				// Drops the separator after the last size, so sizes A and B become "(A，B)".
				strBed.deleteCharAt(strBed.length() - 1);
				strBed.append(")");
			}
			
			setBedContext(strBed.toString());
		}
		
		// 面積
		String roomArea = roomData.getRoomArea();
		if (roomArea != null) {
			setRoomArea(roomArea);
		} else {
			area.setVisibility(View.GONE);
		}
		
		// 設施
		List<RoomFacility> facilityList = roomData.getRoomFacilities();
		// getRoomFacilities is expected never to return null. Only an empty list hides the
		// section.
		if (facilityList.size() != 0) {
			StringBuilder strFacility = new StringBuilder();
			
			for (RoomFacility facility : facilityList) {
				strFacility.append(" •  ");
				strFacility.append(facility.getName());
				strFacility.append("\n");
			}
			
			// Removes the final newline, so the last facility does not leave a blank line.
			strFacility.delete(strFacility.length() - 1, strFacility.length());
			setRoomFacilities(strFacility.toString());
		} else {
			facilities.setVisibility(View.GONE);
		}
		
		// 描述
		List<String> descriptions = roomData.getRoomDescriptions();
		if (descriptions != null && !descriptions.isEmpty()) {
			StringBuilder strDes = new StringBuilder();
			
			for(String description : descriptions) {
				strDes.append(description);
				strDes.append("\n");
			}
			
			strDes.delete(strDes.length() - 1, strDes.length());
			setRoomContextDes(strDes.toString());
		} else {
			contextDescribe.setVisibility(View.GONE);
		}
		
		// 優惠
		if ((roomData.getPromoTitle() != null && !roomData.getPromoTitle().trim().equals(""))
				|| (roomData.getPromoDescription() != null)) {
			TextView title = (TextView) promotionll.getChildAt(2);
			TextView content = (TextView) promotionll.getChildAt(3);
			
			if (roomData.getPromoTitle() != null && !roomData.getPromoTitle().trim().equals("")) {
				title.setText(htmlEntityDecode.htmlToString(roomData.getPromoTitle()));
			} else {
				title.setVisibility(View.GONE);
			}

			if (roomData.getPromoDescription() != null && !roomData.getPromoDescription().trim().equals("")) {
				content.setText(htmlEntityDecode.htmlToString(roomData.getPromoDescription()));
			} else {
				content.setVisibility(View.GONE);
			}
		} else {
			promotionll.setVisibility(View.GONE);
		}
		
		// 變更取消
		String cancelDes = roomData.getGuaranteeAndAmendmentDesc(); 
		setCancelGuarantee(cancelDes);
		
		// 其他描述
		RoomOtherDescription rod = roomData.getRoomOtherDescription();
		
		if (rod != null) {
			StringBuilder strOtherDes = new StringBuilder();
			if (rod.getInternetDescription() != null) {
				strOtherDes.append("* ");
				strOtherDes.append(rod.getInternetDescription());
				strOtherDes.append("\n");
			}
			if (rod.getInternetFeeDescription() != null) {
				strOtherDes.append("* 網路費用：");
				strOtherDes.append(rod.getInternetFeeDescription());
				// For the CTRIP vendor, each fee line adds a note that the guest pays the hotel
				// directly.
				if (roomData.getVendor().equals("CTRIP")) {
					strOtherDes.append("(如需此服務，旅客請直接與飯店聯繫及付費)");
				}
				strOtherDes.append("\n");
			}
			if (rod.getAddBedDescription() != null) {
				strOtherDes.append("* 加床費用：");
				strOtherDes.append(rod.getAddBedDescription());
				if (roomData.getVendor().equals("CTRIP")) {
					strOtherDes.append("(如需此服務，旅客請直接與飯店聯繫及付費)");
				}
				strOtherDes.append("\n");
			}
			if (rod.getBreakfastFeeDescription() != null) {
				strOtherDes.append("* 早餐費用：");
				strOtherDes.append(rod.getBreakfastFeeDescription());
				if (roomData.getVendor().equals("CTRIP")) {
					strOtherDes.append("(如需此服務，旅客請直接與飯店聯繫及付費)");
				}
				strOtherDes.append("\n");
			}
			if (rod.getOtherFeeDescription() != null) {
				strOtherDes.append("* 其他費用：");
				strOtherDes.append(rod.getOtherFeeDescription());
				if (roomData.getVendor().equals("CTRIP")) {
					strOtherDes.append("(如需此服務，旅客請直接與飯店聯繫及付費)");
				}
				strOtherDes.append("\n");
			}
			
			// Removes the newline added after the last line that was present.
			if (strOtherDes.length() > 0) {
				strOtherDes.delete(strOtherDes.length() - 1, strOtherDes.length());
				setOtherDes(strOtherDes.toString());
			} else {
				otherDescribe.setVisibility(View.GONE);
			}
		} else {
			otherDescribe.setVisibility(View.GONE);
		}
 	}
 	

 	@Override
 	protected void onDestroy() {
 		super.onDestroy();
 		
 		ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
 		// Unbinds the drawables under the root layout after the activity is destroyed, so its
 		// bitmaps can be released.
 		reduceOutOfMemory.unbindDrawables(findViewById(R.id.ht_room_info_layout));
 		System.gc();
 	}
 	
}
