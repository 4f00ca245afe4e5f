package com.valnelor.hoteltw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHotelServiceAPI;
import com.valnelor.hoteltw.model.HTSearchPlaceModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.common.VersionDetect;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Search form for domestic hotels: loads the popular city list, lets the user pick a place and
 * dates, then opens one hotel or a results list.
 */
public class HTMainConditionFragment extends Fragment implements IApiView{
	private View rootView;
	private RestApiIndicator restApiIndicator;
	private final int CITY = 0;
	
	private TextView hotelCity;
	private LinearLayout bnbll;
	private Button searchBtn;

	/**
	 * A null nobnbCode means homestays are included; "y" means they are excluded. hotelCode and
	 * regionCode stay null unless the picked place carries them.
	 */
	private String hotelCode, cityCode, regionCode, checkin, checkout, nobnbCode;
    private ArrayList<HTSearchPlaceModel> cityList;

	private OnHeadlineSelectedListener myCallback;

	public interface OnHeadlineSelectedListener {
		 void settingsValue(boolean isHaveNet);
	}
	/**
	 * Takes the dates picked in the child calendar and stores them as yyyyMMdd strings, e.g. 2
	 * March 2024 becomes "20240302".
	 */
	public void loadDate(Date start, Date end ){
		// Needs the calendar added by setCalendar under the tag "date"; before that, calendarFragment is null
		// and load() throws.
		HTMainCalendarFragment calendarFragment = (HTMainCalendarFragment) getChildFragmentManager().findFragmentByTag("date");
		calendarFragment.load();

		DateFormat CustomerDateFormat = new SimpleDateFormat(
                "yyyyMMdd", Locale.TAIWAN);
		checkin = CustomerDateFormat.format(start);
		checkout = CustomerDateFormat.format(end);
	}
	/**
	 * Makes sure the screen view is tracked once per visit, whether the fragment shows through the
	 * visible hint or through onResume. The click handlers clear it before opening another screen
	 * so returning counts again.
	 */
	private boolean isTrack = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager gives the first page its hint before attaching it; onResume then tracks it.
		if (isVisibleToUser && !isTrack && getActivity() != null) {
			TrackerEvent.viewTracker(getActivity(), "國內訂房 - 搜尋");
			isTrack = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isTrack) {
			TrackerEvent.viewTracker(getActivity(), "國內訂房 - 搜尋");
			isTrack = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		restApiIndicator = new RestApiIndicator(this);
	}
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
//		 Inflate the layout for this fragment
		rootView =  inflater.inflate(R.layout.fragment_ht_main_condition, container, false);
		
		// init must run first, because setClick uses the views it looks up.
		init();
		callApi();
		setClick();
    	setAd(rootView);
		setCalendar();
		// Defaults are today and tomorrow, so a search works even if the calendar never calls
		// loadDate.
		setInitDate();
	    return rootView;
    }

	private void setCalendar(){
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		HTMainCalendarFragment fragment = new HTMainCalendarFragment();
		fragment.isMain(true);

		ft.add(R.id.layout_fragment, fragment, "date");
		ft.commitAllowingStateLoss();

	}

	private void setInitDate(){
		Calendar today = Calendar.getInstance();

		DateFormat CustomerDateFormat = new SimpleDateFormat(
                "yyyyMMdd", Locale.TAIWAN);
		checkin = CustomerDateFormat.format(today.getTime());
		today.add(Calendar.DATE, 1);
		checkout = CustomerDateFormat.format(today.getTime());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a returned intent counts; a cancelled pick leaves the current place and codes
		// unchanged.
		if(data != null){
			switch (requestCode) {
			case CITY:
	            HTSearchPlaceModel placeModel = (HTSearchPlaceModel) data.getSerializableExtra("model");
	            setListTextView(hotelCity, placeModel.name);
				// 飯店
	            hotelCode = null;
	            regionCode = null;
	            cityCode = placeModel.cityCd;
				if(placeModel.hotelId != null) {
					hotelCode = placeModel.hotelId;
				}else{
					if(placeModel.regionId != null) {
						regionCode = placeModel.regionId;
					}
				}
	            break;
			default:
				break;
			}
		}
	}
	private void setListTextView(TextView tv, String text) {
		VersionDetect versionDetect = new VersionDetect();
		tv.setText(text);
		// The "不限" placeholder is shown in hint gray; any real choice uses dark gray.
		if ("不限".equals(tv.getText())) {
			tv.setTextColor(versionDetect.getColor(getActivity(), R.color.ez_hint_gray));
		} else {
			tv.setTextColor(versionDetect.getColor(getActivity(), R.color.ez_very_dark_gray));
		}
	}
	private void setAd(View rootView) {
		// A null "ad" hides the banner; an empty string shows it with the local fallback image, as
		// does a failed download.
		final String image = getArguments().getString("ad");
		
		final LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.index_bottom_layout);
		final ImageView ad = (ImageView) rootView.findViewById(R.id.index_bottom_img);
		if(image != null){
			adLayout.setVisibility(View.VISIBLE);
			
			if(!image.equals("")){
				ImageLoader.getInstance().loadImage(image, new SimpleImageLoadingListener() {
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						ad.setImageBitmap(new ReduceOutOfMemory().getBitmap(R.drawable.ic_mountain));
					}
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						ad.setImageBitmap(loadedImage);
					}
				});
			}else{
				ad.setImageBitmap(new ReduceOutOfMemory().getBitmap(R.drawable.ic_mountain));
			}
		}else{
			adLayout.setVisibility(View.GONE);
		}
	}

	public void callApi(){
		boolean isHaveNet = new GetDeviceStatus().checkNetStatus(getActivity());
		if(isHaveNet){
			if(getActivity() != null){
				((EzActivity) getActivity()).showFlipLoadingDialog();
			}

			RestHotelServiceAPI api = new RestHotelServiceAPI();
			// Result comes back through getJson with the name "city". With no network, the host
			// activity is told instead.
			restApiIndicator.sendApiRequest(3,
					restApiIndicator.useGet(),
					restApiIndicator.getJsonArrayType(),
					api.getPopularCity(),
					restApiIndicator.getRestApiCallback("city"),
					null);
		}else{
			// onAttach ensures myCallback is set, or attaching fails.
			myCallback.settingsValue(false);
		}
	}
    @Override
    public void getJson(Object json, String apiName){
    	if(json != null){
			// A null response leaves cityList null, so the next click on city or search calls the
			// API again.
			JSONArray jsonArray = (JSONArray) json;
			loadCityData(jsonArray);
		}else{
			Toast.makeText(getActivity(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
		}

		if(getActivity() != null){
			((EzActivity) getActivity()).dismissFlipLoadingDialog();
		}
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // 當fragment被銷毀時取消所有的連線
        if(restApiIndicator != null){
            restApiIndicator.onDestroy();
        }
    }

	private void setClick(){
		hotelCity.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if(cityList != null) {
				  isTrack = false;
                  Intent intent = new Intent(getActivity(), HTSearchPlaceActivity.class);
                  intent.putExtra("cityList", cityList);
                  startActivityForResult(intent, CITY);
              }else{
                  callApi();
              }
          }
      });
		bnbll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	nobnbCode = changeStatus(bnbll, nobnbCode);
            }
        });

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cityList == null) {
	                callApi();
	            }else{
					// If no city is picked yet, search opens the place picker instead of
					// searching.
					if(cityCode == null) {
						isTrack = false;
						Intent intent = new Intent(getActivity(), HTSearchPlaceActivity.class);
						intent.putExtra("cityList", cityList);
						startActivityForResult(intent, CITY);

					}else {
						isTrack = false;
						String searchCondition = hotelCity.getText().toString();
						if(nobnbCode == null){
							searchCondition += "_包含民宿";
						}else{
							searchCondition += "_不包含民宿";
						}
						setTrackEvent("國內訂房_搜尋_條件", searchCondition);
						// Tracks how far ahead and how long the stay is from the shared selected
						// dates, not from checkin and checkout.
						String dataCondition = getDataCondition(StaticAllValue.selectStartDate, StaticAllValue.selectEndDate);
						setTrackEvent("國內訂房_搜尋_日期", dataCondition);

						Intent intent;
						// A picked hotel goes straight to its page, and the city, region and
						// homestay filters are not sent.
						if(hotelCode != null){
							intent = new Intent(getActivity(), HTProdActivity.class);
							intent.putExtra("hotelCode", hotelCode);
						}else {
							intent = new Intent(getActivity(), HTResultsActivity.class);
							intent.putExtra("city", cityCode);
							intent.putExtra("regionCd", regionCode);
							intent.putExtra("nobnb", nobnbCode);
						}
						intent.putExtra("checkin", checkin);
						intent.putExtra("checkout", checkout);
						startActivity(intent);
					}
				}     	
			}
		});
	}

	private void setTrackEvent(String title, String value){
		TrackerEvent.eventTracker(getActivity(), "國內訂房", title, value);
	}

	private String getDataCondition(Date start, Date end){
		Calendar today = Calendar.getInstance();
		// Day counts are truncated, not rounded. If the stay starts in 2 days 5 hours and lasts 3
		// nights, this gives "2+3"; a start earlier today gives 0.
		long diffInMillisec = start.getTime() - today.getTime().getTime();
		int days = (int) TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);

		diffInMillisec = end.getTime() - start.getTime();
		int selectDays = (int) TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);
		return days +"+"+ selectDays;
	}
	/**
	 * Flips the homestay filter and returns the new code: a gray check means excluded ("y"), a
	 * green check means included (null). The layout's first child must be the ImageView and the
	 * second the TextView.
	 */
	private String changeStatus(LinearLayout layout, String code){
		VersionDetect versionDetect = new VersionDetect();
    	ImageView img = (ImageView) layout.getChildAt(0);
    	TextView tv = (TextView) layout.getChildAt(1);
    	if(code != null){
    		code = null;
    		img.setImageResource(R.drawable.ic_check_green);
    		tv.setTextColor(versionDetect.getColor(getActivity().getApplication(), R.color.ez_very_dark_gray));
    	}else{
    		code = "y";
    		img.setImageResource(R.drawable.ic_check_gray);
    		tv.setTextColor(versionDetect.getColor(getActivity().getApplication(), R.color.ez_hint_gray));
    	}
    	
		return code;
	}
    
    private void init(){
		hotelCity  = (TextView) rootView.findViewById(R.id.ht_city);
		bnbll = (LinearLayout) rootView.findViewById(R.id.ht_main_bnb);
		searchBtn = (Button) rootView.findViewById(R.id.ht_main_search);
	}

    private void loadCityData(JSONArray json){
		// The list is replaced rather than added to; items missing "cityCd" or "name" are skipped,
		// so it may end up shorter than the response or empty.
		cityList = new ArrayList<> ();
    	if(json != null){
            for (int i = 0; i < json.length(); i++) {
                try {
                    HTSearchPlaceModel model = new HTSearchPlaceModel();
                    model.cityCd = json.getJSONObject(i).getString("cityCd");
                    model.name = json.getJSONObject(i).getString("name");
                    cityList.add(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    	}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement OnHeadlineSelectedListener; otherwise attaching fails
		// right away instead of later in callApi.
		try {
			myCallback = (OnHeadlineSelectedListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}
}
