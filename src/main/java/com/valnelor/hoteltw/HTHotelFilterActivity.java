package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.hoteltw.model.HTHotelFilterModel;
import com.valnelor.tool.SeekBar;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.ListviewMultiDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTHotelFilterActivity extends EzActivity implements ListviewMultiDialogFragment.OnHeadlineSelectedListener {

	private TextView styletv,facilitytv;
	private EditText nameEdit;
	private LinearLayout roomTypell,starll;

	private VersionDetect versionDetect;

	private String[] style = new String[]{"飯店/旅店","汽車旅館","背包旅館(青年旅館/膠囊)","遊樂園區飯店","渡假村","VILLA","民宿"};
	private String[] facility = new String[]{"游泳池","餐廳","健身中心","商務中心","接送服務","停車場","溫泉","WIFI","SPA","可攜寵物"};
	private HTHotelFilterModel filterModel;


	@Override
	public void selectItem(boolean[] selectedItem, String type) {
		// The type string is the tag passed to showDialogFragment, and picks which array the
		// dialog result replaces.
		if(type.equals("style")){
			filterModel.style=selectedItem;
			String result=getResult(style, filterModel.style);
			setTextView(styletv,result);
		}else if(type.equals("facility")){
			filterModel.facility=selectedItem;
			String result=getResult(facility, filterModel.facility);
			setTextView(facilitytv,result);
		}
	}
	private String getResult(String[] data,boolean[] selectedItem){
		String result="";
		// Loops over the selection flags, so data must be at least that long; each picked label
		// gets three trailing spaces, trimmed in setTextView.
		for(int i =0 ;i< selectedItem.length ;i++){
			if(selectedItem[i]){
				result+=data[i]+"   ";
			}
		}
		return result;
	}

	private void setTextView(TextView view,String text){
		// An empty result means nothing is picked and shows "不限" in grey.
		if(text.equals("")) {
			view.setText("不限");
			view.setTextColor(versionDetect.getColor(this,R.color.ez_hint_gray));
		}else {
			view.setText(text.trim());
			view.setTextColor(versionDetect.getColor(this,R.color.ez_green));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.clean_all, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result;
		int id=item.getItemId();
		// Respond to the action bar's Up/Home button
		if(id==android.R.id.home){
			finish();
			result=true;
		}
		// Respond to the action bar's Clean All button
		else if(id==R.id.clean_all){
			clearAll();
			// Clearing still falls through to the superclass, so its result is returned.
			result=super.onOptionsItemSelected(item);
		}else{
			result=super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void clearAll(){
		// Replaces the model first, because the setters below write their defaults into the new
		// instance.
		filterModel=new HTHotelFilterModel();
		nameEdit.setText("");
		// Null resets the slider to the full 0..40 range; it also rebuilds the slider view and
		// reruns the chart setup.
		setPriceSeekBar(null,null);
		setRatingSeekBar(null);
		clearRoomType();
		clearStar();
		setTextView(styletv,"");
		setTextView(facilitytv,"");
	}

	private void clearRoomType(){
		for(int i =0 ;i< roomTypell.getChildCount() ;i++){
			final TextView roomTypetv=(TextView)roomTypell.getChildAt(i);
			setView(roomTypetv,R.color.ez_white, R.color.ez_hint_gray);
		}
	}
	private void clearStar(){
		// Starts at 1 to skip the first child, as setClick does.
		for(int i =1 ;i< starll.getChildCount() ;i++){
			final LinearLayout layout=(LinearLayout)starll.getChildAt(i);
			final TextView startv=(TextView)layout.getChildAt(0);
			final ImageView starimg=(ImageView)layout.getChildAt(1);
			setView(layout, startv, starimg,R.color.ez_white, R.color.ez_hint_gray,R.drawable.ic_star_gray);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ht_filter);
		versionDetect=new VersionDetect();
		// The caller must pass a filterModel extra; a missing one makes filterModel null and the
		// lines below throw.
		filterModel=(HTHotelFilterModel) getIntent().getSerializableExtra("filterModel");
		init();
		// Must run after init() and after filterModel is read from the intent; both seek bar
		// setups write into filterModel.
		setPriceSeekBar(filterModel.minPrice, filterModel.maxPrice);
		setRatingSeekBar(filterModel.rating);
		if(filterModel.htlName!=null){
			nameEdit.setText(filterModel.htlName);
			nameEdit.setSelection(filterModel.htlName.length());
		}

		String result=getResult(style, filterModel.style);
		setTextView(styletv,result);
		result=getResult(facility, filterModel.facility);
		setTextView(facilitytv,result);
		setClick();

		// 設置手碰觸到旁處收鍵盤
		new GetDeviceStatus().touchToHideKeyoard(this, findViewById(R.id.ht_filter_hotel_allview));
	}

	@Override
	public void onResume() {
		super.onResume();
		TrackerEvent.viewTracker(this, "國內訂房 - 篩選");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Reduce out of memory
		new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.ht_filter_hotel_allview));
		System.gc();
	}

	private void setClick(){
		for(int i =0 ;i< roomTypell.getChildCount() ;i++){
			final TextView roomTypetv=(TextView)roomTypell.getChildAt(i);
			// The roomType array needs at least as many entries as the room-type row has children.
			if(filterModel.roomType[i]){
				setView(roomTypetv, R.color.bg_click_green, R.color.ez_white);
			}
			roomTypetv.setTag(i);
			roomTypetv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// The index is read back from the tag because the loop variable cannot be
					// captured in the listener.
					final int i=(Integer)v.getTag();
					if(filterModel.roomType[i]){
						filterModel.roomType[i]=false;
						setView(roomTypetv,R.color.ez_white,R.color.ez_hint_gray);
					}else{
						filterModel.roomType[i]=true;
						setView(roomTypetv, R.color.bg_click_green, R.color.ez_white);
					}
				}
			});
		}
		for(int i =1 ;i< starll.getChildCount() ;i++){
			final LinearLayout layout=(LinearLayout)starll.getChildAt(i);
			final TextView startv=(TextView)layout.getChildAt(0);
			final ImageView starimg=(ImageView)layout.getChildAt(1);
			// Child 0 of the star row is not a toggle, so child i maps to star[i-1]; the tag
			// stores that 0-based index for the click handler.
			if(filterModel.star[i-1]){
				setView(layout,startv,starimg,R.color.bg_click_green, R.color.ez_white,R.drawable.ic_star_white);
			}
			layout.setTag(i-1);
			layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					final int index=(Integer)v.getTag();
					if(filterModel.star[index]){
						filterModel.star[index]=false;
						setView(layout,startv,starimg,R.color.ez_white, R.color.ez_hint_gray,R.drawable.ic_star_gray);
					}else{
						filterModel.star[index]=true;
						setView(layout,startv,starimg,R.color.bg_click_green, R.color.ez_white,R.drawable.ic_star_white);
					}
				}
			});
		}
		styletv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showDialogFragment("型態", style, filterModel.style, "style");
			}
		});

		facilitytv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showDialogFragment("設施", facility, filterModel.facility, "facility");
			}
		});
		Button filterbtn=(Button)findViewById(R.id.ht_filter_btn);
		filterbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The name is copied from the field only on submit; edits are dropped if the
				// screen is left another way.
				filterModel.htlName=nameEdit.getText().toString();
				setTrackStirng();
				Intent intent=new Intent();
				// The edited model goes back to the caller as the result under the same
				// "filterModel" key it was read from.
				intent.putExtra("filterModel", filterModel);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	private void setTrackStirng(){
		setTrackEvent("國內訂房_篩選_飯店",filterModel.htlName);
		String priceRange="";

		// The unchanged full range 0..40 gives an empty string, which setTrackEvent skips.
		// Example: 4..12 is tracked as "1000-3000".
		if((int)filterModel.minPrice==0 && (int)filterModel.maxPrice==40){
			// full range selected: nothing to track
		}else{
			priceRange=(int)filterModel.minPrice*250+"-";
			if((int)filterModel.maxPrice==40){
				priceRange+="10000+";
			}else{
				priceRange+=(int)filterModel.maxPrice*250;
			}
		}
		setTrackEvent("國內訂房_篩選_預算範圍",priceRange);
		String rating="";
		if(filterModel.rating!=0){
			// Same score mapping as setRatingTvText, so the tracked value matches the label.
			rating=""+(4.5+(double)filterModel.rating*0.5);
		}
		setTrackEvent("國內訂房_篩選_飯店評鑑",rating);

		String[] type=new String[]{"床位(混宿)","單人","雙人","三人","四人以上"};
		String roomType=getString(type,filterModel.roomType);
		setTrackEvent("國內訂房_篩選_房型",roomType);
		String[] star=new String[]{"1","2","3","4","5"};
		String starRange=getString(star,filterModel.star);
		setTrackEvent("國內訂房_篩選_星等",starRange);

		String htltypeRange=getString(style,filterModel.style);
		setTrackEvent("國內訂房_篩選_型態",htltypeRange);

		String htlEquipRange=getString(facility,filterModel.facility);
		setTrackEvent("國內訂房_篩選_設施",htlEquipRange);
	}


	/**
	 * Joins the selected labels with commas and no trailing separator; nothing selected gives "",
	 * so the event is not sent.
	 */
	private String getString(String[] dataStr,boolean[] dataBool){
		String joined="";
		for(int i =0 ;i< dataBool.length ;i++){

			if(dataBool[i]){
				if(joined.equals("")){
					joined+=dataStr[i];
				}else{
					joined+=","+dataStr[i];
				}
			}
		}
		return joined;
	}

	private void setTrackEvent(String title,String value){
		// Empty values are never sent, so filters left unset produce no events.
		if(!value.equals("")){
			TrackerEvent.eventTracker(this,"國內訂房",title,value);
		}
	}

	private void setView(TextView text,int bgCol,int textCol){
		text.setBackgroundColor(versionDetect.getColor(this, bgCol));
		text.setTextColor(versionDetect.getColor(this, textCol));
	}
	private void setView(LinearLayout layout,TextView text,ImageView img,int layoutCol,int textCol,int imgSrc){
		layout.setBackgroundColor(versionDetect.getColor(this, layoutCol));
		text.setTextColor(versionDetect.getColor(this, textCol));
		img.setImageResource(imgSrc);
	}
	private void showDialogFragment(String title,String[] data,boolean[] selected,String type){
		ListviewMultiDialogFragment dialoag=new ListviewMultiDialogFragment();
		dialoag.setCancelable(true);
		dialoag.loadMessageData(title, data, null, selected,type);
		dialoag.show(getSupportFragmentManager(), type);
	}


	private void setPriceChart(final int padding){

		final LinearLayout slider=(LinearLayout)findViewById(R.id.ht_filter_hotel_price_slider);
		final LinearLayout chart=(LinearLayout)findViewById(R.id.ht_filter_hotel_price_chart);
		final TextView roomstv=(TextView)findViewById(R.id.ht_filter_hotel_price_rooms);
		chart.setPadding(padding,0,padding,0);

		// With no "filter" extra the chart and its room count are hidden. Its bars are then never
		// created.
		if(getIntent().getExtras().getString("filter")!=null){
			slider.post(new Runnable(){
				@Override
				public void run(){
					try{
						JSONObject jsonObject=new JSONObject(getIntent().getExtras().getString("filter"));
						JSONObject priceObj=new JSONObject(jsonObject.getString("price"));
						int something=0;
						int yMax=priceObj.getInt("yMax");
						JSONArray statistic=priceObj.getJSONArray("statistic");
						// The chart is built only once. On later calls (e.g. after clear all),
						// every bar is lit and the label shows the overall total, which matches
						// the full 0..40 range that clearAll sets.
						if(chart.getChildCount()==0){
							// Bars sit above the slider's midline, so each bottom margin is half
							// the slider height; this needs the measured height, which is why the
							// work is posted to the slider.
							int bottom=slider.getHeight()/2;
							int height=ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.zeplin_min_button_height);
							for(int i =0 ;i< statistic.length() ;i++){
								int rooms=statistic.getInt(i);
								// Bar height scales with rooms relative to yMax; e.g. 30 rooms
								// with yMax 60 gives half the button height. A yMax of 0 gives an
								// infinite or NaN scale.
								double scale=(double)rooms/yMax;
								LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,(int)(height*scale),1);
								params.setMargins(0,0,0,bottom);
								View view=new View(getBaseContext());
								view.setTag(rooms+"");
								// A bar is in range when minPrice <= i < maxPrice, the same
								// half-open rule the slider listener uses, so bar i covers the
								// step starting at i*250.
								if(i>=filterModel.minPrice&&i<filterModel.maxPrice){
									view.setBackgroundColor(versionDetect.getColor(getBaseContext(),R.color.ez_light_gray));
									something+=rooms;
								}else{
									view.setBackgroundColor(versionDetect.getColor(getBaseContext(),R.color.ez_hint_gray));
								}
								view.setLayoutParams(params);
								chart.addView(view);
							}
							roomstv.setText(something+"間");
						}else{
							for(int i =0 ;i< chart.getChildCount() ;i++){
								View view=chart.getChildAt(i);
								view.setBackgroundColor(versionDetect.getColor(getBaseContext(),R.color.ez_light_gray));
							}
							roomstv.setText(priceObj.getString("total")+"間");
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
			});
		}else{
			chart.setVisibility(View.GONE);
			roomstv.setVisibility(View.GONE);
		}
	}

	private void setPriceSeekBar(Integer min,Integer max){
		final LinearLayout slider=(LinearLayout)findViewById(R.id.ht_filter_hotel_price_slider);
		final LinearLayout chart=(LinearLayout)findViewById(R.id.ht_filter_hotel_price_chart);
		final TextView minPricetv=(TextView)findViewById(R.id.ht_filter_hotel_min_price);
		final TextView maxPricetv=(TextView)findViewById(R.id.ht_filter_hotel_max_price);
		final TextView roomstv=(TextView)findViewById(R.id.ht_filter_hotel_price_rooms);

		// Price slider works in steps of 250, over 0..40; 40 means "10,000 and up" (40*250), so a
		// max of 40 is shown with a trailing "+" and counts as no upper bound.
		final SeekBar<Integer> seekBar=new SeekBar<Integer>(SeekBar.SeekBarType.RANGE,0,40,this);

		if(min!=null&&max!=null){
			filterModel.minPrice=min;
			filterModel.maxPrice=max;
			setPriceTvText(minPricetv, maxPricetv, min,max);

			seekBar.setSelectedMinValue(min);
			seekBar.setSelectedMaxValue(max);
		}else{
			filterModel.minPrice=0;
			filterModel.maxPrice=40;
			setPriceTvText(minPricetv, maxPricetv, filterModel.minPrice,filterModel.maxPrice);
		}

		seekBar.setNotifyWhileDragging(true);
		seekBar.setOnRangeSeekBarChangeListener(new SeekBar.OnRangeSeekBarChangeListener<Integer>(){
			@Override
			public void onRangeSeekBarValuesChanged(com.valnelor.tool.others.SeekBar<?> bar,Integer minValue,Integer maxValue){
				setPriceTvText(minPricetv, maxPricetv, minValue,maxValue);
				int something=0;
				// Only the handle that moved is compared with the model; the model value is then
				// updated, so a later drag of the other handle sees a change in its own value
				// only.
				if(filterModel.minPrice.intValue()!=minValue.intValue()){
					View preView;
					View postView;
					// Walks only the bars the chart holds, one per step; a hidden chart has none.
					for(int i=0;i<Math.min(minValue,chart.getChildCount());i++){
						preView=chart.getChildAt(i);
						preView.setBackgroundColor(versionDetect.getColor(getBaseContext(),R.color.ez_hint_gray));
					}
					for(int i=minValue;i<Math.min(maxValue,chart.getChildCount());i++){
						postView=chart.getChildAt(i);
						postView.setBackgroundColor(versionDetect.getColor(getBaseContext(),R.color.ez_light_gray));
						// Each bar's tag holds its room count as text, set when the chart was
						// built, so the in-range total is rebuilt from the tags.
						something+=Integer.parseInt(postView.getTag().toString());
					}
					filterModel.minPrice=minValue;
					roomstv.setText(something+"間");
				}else if(filterModel.maxPrice.intValue()!=maxValue.intValue()){
					View preView;
					View postView;
					for(int i=minValue;i<Math.min(maxValue,chart.getChildCount());i++){
						preView=chart.getChildAt(i);
						preView.setBackgroundColor(versionDetect.getColor(getBaseContext(),R.color.ez_light_gray));
						something+=Integer.parseInt(preView.getTag().toString());
					}
					for(int i=maxValue;i<Math.min(40,chart.getChildCount());i++){
						postView=chart.getChildAt(i);
						postView.setBackgroundColor(versionDetect.getColor(getBaseContext(),R.color.ez_hint_gray));
					}

					filterModel.maxPrice=maxValue;
					roomstv.setText(something+"間");
				}
			}
		});
		slider.removeAllViews();
		slider.addView(seekBar);
		setPriceChart((int)seekBar.padding);
	}

	private void setPriceTvText(TextView mintv,TextView maxtv,Integer minValue,Integer maxValue){
		mintv.setText(String.format("%,d",minValue*250));

		if(maxValue==40){
			maxtv.setText(String.format("%,d",maxValue*250)+"+");
		}else{
			maxtv.setText(String.format("%,d",maxValue*250));
		}
	}

	private void setRatingSeekBar(Integer min){
		final LinearLayout slider=(LinearLayout)findViewById(R.id.ht_filter_hotel_rating_slider);
		final TextView ratingtv=(TextView)findViewById(R.id.ht_filter_hotel_rating_range);

		// Rating slider goes 0..11; 0 means no minimum, and each step n maps to 4.5 + n*0.5, so 1
		// -> 5.0 and 11 -> 10.0.
		final SeekBar<Integer> seekBar=new SeekBar<Integer>(SeekBar.SeekBarType.SINGLEMIN,0,11,this);
		if(min!=null){
			filterModel.rating=min;
			setRatingTvText(ratingtv,min);

			seekBar.setSelectedMinValue(min);
		}else{
			filterModel.rating=0;
			setRatingTvText(ratingtv,filterModel.rating);
		}

		seekBar.setNotifyWhileDragging(true);
		seekBar.setOnRangeSeekBarChangeListener(new SeekBar.OnRangeSeekBarChangeListener<Integer>(){
			@Override
			public void onRangeSeekBarValuesChanged(com.valnelor.tool.others.SeekBar<?> bar,Integer minValue,Integer maxValue){
				setRatingTvText(ratingtv,minValue);
				filterModel.rating=minValue;
			}
		});
		slider.removeAllViews();
		slider.addView(seekBar);
	}

	private void setRatingTvText(TextView ratingtv,Integer minValue){
		if(minValue==0){
			ratingtv.setText("不限");
		}else{
			double lowScore=4.5+(double)minValue*0.5;

			ratingtv.setText(lowScore+" 分以上");
		}
	}
	private void init(){
		nameEdit=(EditText)findViewById(R.id.ht_filter_hotel_name);
		roomTypell=(LinearLayout)findViewById(R.id.ht_filter_hotel_room_type_layout);
		starll=(LinearLayout)findViewById(R.id.ht_filter_hotel_star_layout);
		styletv=(TextView)findViewById(R.id.ht_filter_hotel_style);
		facilitytv=(TextView)findViewById(R.id.ht_filter_facility);
	}
}
