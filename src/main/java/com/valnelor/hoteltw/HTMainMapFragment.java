package com.valnelor.hoteltw;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHotelServiceAPI;
import com.valnelor.common.ApplicationController;
import com.valnelor.hoteltw.model.HTHotelLatLngModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class HTMainMapFragment extends Fragment implements IApiView,
		LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	// 地圖物件宣告
	private GoogleMap map;
	private Button btn;

	// 第一次進入頁面延遲取得定位時間
	private final int delay = 5000;
	/** Interval */
	private final int period = 1000;
	private final Handler handler = new Handler();
	private Runnable runnable;
	private Runnable locationRun;
	private int waitTime = 0;
	private boolean waitState;
	private View rootView;
	private boolean isVisible = false;
	private boolean isShake = false;
	private boolean isCallApi = false;
	private RestApiIndicator restApiIndicator;
	private HTMainMapSearchFragment.OnHeadlineSelectedListener mCallback;
	private GetDeviceStatus getDeviceStatus = new GetDeviceStatus();
	private boolean isFindMarker;
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private boolean isGetLocation = false;
	//記錄房間數，半徑
	private int room = 2;
	private int raius = 1;

	// Fragment索引值，用於辨別從哪一個頁面過來
	private int index = 0;

	// 設定Index值
	public void setIndex(int Index) {
		index = Index;
	}

	private boolean isVisibleToUser = false;
	private boolean isTrack = false;

	/**
	 * 當Fragment第一次可見時，呼叫取得定位Function
	 *
	 * @param isVisibleToUser 是否可見
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isTrack makes this run only once until it is cleared again, for example when a hotel is
		// opened from an info window. With GPS off, isCallApi is set so that onStart can retry the
		// search later.
		if (isVisibleToUser && !isTrack) {
			this.isVisibleToUser = isVisibleToUser;
			TrackerEvent.viewTracker(getActivity(), "國內訂房 - 鄰近搜尋");
			isTrack = true;
			isFindMarker = getDeviceStatus.checkGPSStatus(getActivity());
			if (isFindMarker) {
			} else {
				isCallApi = true;
				isFindMarker = false;
			}

			if (isFindMarker && !isVisible) {
				isVisible = true;
				toCallApi();
			}
		}

	}

	/**
	 * This only stores the values. The next search reads raius, and isCallApi decides whether
	 * onStart searches again.
	 */
	public void setRaius(int raius, boolean isCallApi) {
		this.raius = raius;
		this.isCallApi = isCallApi;
	}


	private void toCallApi() {
		if (this.map != null) {
			showFlipLoadingDialog();
			locationRun = new Runnable() {
				@Override
				public void run() {
					// A zero latitude or longitude counts as "no fix yet". isGetLocation is
					// cleared before the call so one location update triggers only one search. The
					// runnable reposts itself every period until onDestroy removes it.
					if (isGetLocation && StaticAllValue.localLat != 0 && StaticAllValue.localLng != 0) {
						isGetLocation = false;
						callApi();
					}
					handler.postDelayed(this, period);
				}
			};
			handler.postDelayed(locationRun, 0);
		}
	}

	/**
	 * 搖一搖進來畫面才抓定位
	 */
	@Override
	public void onStart() {
		super.onStart();

		mGoogleApiClient.connect();

		// The retry here only happens when the fragment was entered from another page (index not
		// 0) and a search is pending. isShake limits it to the first successful GPS check.
		if (index != 0 && isCallApi) {
			isFindMarker = getDeviceStatus.checkGPSStatus(getActivity());
			if (isFindMarker) {
			} else {
				isCallApi = true;
				isFindMarker = false;
			}

			if (isFindMarker && !isShake) {
				isShake = true;
				toCallApi();
			}
		}
	}

	public HTMainMapFragment() {

	}

	@Override
	public void onResume() {
		super.onResume();

		if (isVisibleToUser && !isTrack) {
			TrackerEvent.viewTracker(getActivity(), "國內訂房 - 鄰近搜尋");
			isTrack = true;
		}
		// The timeout state is reset on every resume, and the previous runnable is replaced by a
		// new one each time.
		waitState = false;
		waitTime = 0;
		handler.removeCallbacks(runnable);
		runnable = new Runnable() {
			@Override
			public void run() {
				String type = getArguments().getString("type");
				if (isVisible || (type != null && type.equals("shake"))) {
					waitTime++;
				}
				// waitTime only advances while the page is visible or was opened by shake, so the
				// toast appears after about 11 ticks of one period each. waitState makes it show
				// once per resume.
				if (waitTime > 10 && !waitState && StaticAllValue.localLng == 0 && StaticAllValue.localLat == 0 ) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "目前無法擷取定位資訊，請稍候再試", Toast.LENGTH_LONG).show();
						dismissFlipLoadingDialog();
					}

					waitState = true;
				}
				handler.postDelayed(this, period);
			}
		};
		handler.postDelayed(runnable, 0);

	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(locationRun);
		restApiIndicator.onDestroy();

		super.onDestroy();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement this listener. Otherwise attaching fails with a
			// clearer message.
			mCallback = (HTMainMapSearchFragment.OnHeadlineSelectedListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	// 離開時關閉定位 & 消失中
	@Override
	public void onStop() {
		super.onStop();

		// 如果client已經連線，就停止定位服務
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}

	}


	@Override
	public void onConnected(Bundle bundle) {
		// Location updates start only when both coarse and fine permissions are granted. Otherwise
		// the user is told to enable them, and no location ever arrives.
		if(ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED ){
			//允許權限
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
			// The last known location seeds the static coordinates right away, so a search can
			// start before the first update. It may be null, and then nothing changes.
			Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if(mLastLocation != null){
				StaticAllValue.localLat = mLastLocation.getLatitude();
				StaticAllValue.localLng = mLastLocation.getLongitude();
			}
			if (map != null) {
				map.setMyLocationEnabled(true);
			}

		}else {
			Toast.makeText(getActivity(), "定位服務不可用，請手動開啟相關權限。", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("UnusedParameters")
	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onLocationChanged(Location location) {

		if (map != null && location != null) {
			StaticAllValue.localLat = location.getLatitude();
			StaticAllValue.localLng = location.getLongitude();
			LatLng firstLocation = new LatLng(StaticAllValue.localLat, StaticAllValue.localLng);

			map.moveCamera(CameraUpdateFactory.newLatLng(firstLocation));

			// 將地圖縮放，data內為縮放尺度。
			map.animateCamera(CameraUpdateFactory.zoomTo(14));
			// This flag tells locationRun that a fresh fix is ready to search with.
			isGetLocation = true;
		}
	}

	@SuppressWarnings("UnusedParameters")
	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDeviceStatus = new GetDeviceStatus();
		restApiIndicator = new RestApiIndicator(HTMainMapFragment.this);

		mLocationRequest = LocationRequest.create();

		// initialize GoogleAPIClient
		mGoogleApiClient = new GoogleApiClient.Builder(this.getActivity().getBaseContext())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();


		// 先把舊的rootView從父層移除，再重新Inflate
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		try {
			rootView = inflater.inflate(R.layout.fragment_ht_main_map, container, false);
		} catch (InflateException ie) {
		}

		// 取得Google Play Service 的狀態
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());

		// 建立Dialog 視窗
		if (status != ConnectionResult.SUCCESS) {
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), requestCode);
			dialog.show();
		}
		// 確認 Google Play 服務狀態
		else {
			// 處理顯示地圖的Fragment
			// 先拿Fragment，再去拿map
			MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);

			mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
			map = googleMap;

			// 開啟地圖上My Location按鈕
			map.getUiSettings().setMyLocationButtonEnabled(true);

			map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
				@Override
				public boolean onMyLocationButtonClick() {
					// Returning true consumes the click, so the camera does not move to the user
					// while GPS is off.
					if (!getDeviceStatus.checkGPSStatus(getActivity())) {
						return true;
					}
					return false;
				}
			});

			// 地圖縮放功能開關
			map.getUiSettings().setZoomControlsEnabled(false);
			// 給予一個固定初始Location
			LatLng firstLocation = new LatLng(23.830339, 120.781895);

			map.moveCamera(CameraUpdateFactory.newLatLng(firstLocation));

			// 將地圖縮放，data內為縮放尺度。
			map.animateCamera(CameraUpdateFactory.zoomTo(6));

			map.setInfoWindowAdapter(new MyInfoWindowAdapter());

			if (mGoogleApiClient.isConnected() && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				map.setMyLocationEnabled(true);
			}
			if (isVisible && locationRun == null) {
				toCallApi();
			}

			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					isTrack = false;
					String[] snippetParts = marker.getSnippet().split("Å");
					String hotelCode = snippetParts[3];
					// The snippet is six fields joined by "Å" in addMarker: address, score,
					// distance, hotel code, check-in, check-out. Indexes 3 to 5 here depend on
					// that order, so a change in addMarker must be matched here and in
					// getInfoContents.
					String checkin = snippetParts[4];
					String checkout = snippetParts[5];

					Intent intent = new Intent(getActivity(), HTProdActivity.class);
					intent.putExtra("hotelCode", hotelCode);
					intent.putExtra("checkin", checkin);
					intent.putExtra("checkout", checkout);
					startActivity(intent);
				}

			});
			}
			});

			btn = (Button) rootView.findViewById(R.id.btnMap);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog();
				}

			});



		}

			return rootView;


	}


	private void callApi() {
		RestHotelServiceAPI restHotelServiceAPI;
		restHotelServiceAPI = new RestHotelServiceAPI();

		DateFormat CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
		String checkin = CustomerDateFormat.format(StaticAllValue.selectStartDate);
		String checkout = CustomerDateFormat.format(StaticAllValue.selectEndDate);

		String endUrl = restHotelServiceAPI.getHotelByRadius(StaticAllValue.localLat + "", StaticAllValue.localLng + "", raius + "", null, checkin, checkout);
		restApiIndicator.sendApiRequest(
				2,
				restApiIndicator.useGet(),
				restApiIndicator.getJsonArrayType(),
				endUrl,
				restApiIndicator.getRestApiCallback("map"),
				null);

	}

	@Override
	public void getJson(Object json, String apiName) {
		// A null response still dismisses the loading dialog. Results go to the host activity,
		// which is expected to pass them back through addMarker.
		if (json != null){
			mCallback.hotelByRadius((JSONArray) json, room, raius);
		}
		dismissFlipLoadingDialog();

	}

	void showDialog() {
		// 顯示Fragment的Dialog
		HTMainMapSearchFragment newFragment = new HTMainMapSearchFragment();
		newFragment.loadData(room, raius);
		newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	// 地圖標點的資訊框CLASS
	private class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			View infoWin =  getActivity().getLayoutInflater().inflate(R.layout.fragment_ht_main_map_infowindow,null,false);
			TextView txtInfoTitle = (TextView) infoWin.findViewById(R.id.txt_info_title);
			LinearLayout layout = (LinearLayout)infoWin.findViewById(R.id.txt_info_star_layout);
			LinearLayout txtPriceLayout = (LinearLayout)infoWin.findViewById(R.id.txt_info_price_layout);

			TextView txtInfoAward = (TextView)infoWin.findViewById(R.id.txt_info_award);
			TextView txtInfoDistance = (TextView)infoWin.findViewById(R.id.txt_info_distance);
			TextView txtInfoPrice = (TextView)infoWin.findViewById(R.id.txt_info_price);

			txtInfoTitle.setText(marker.getTitle());
			String snippetParts[] = marker.getSnippet().split("Å");
			txtInfoAward.setText(snippetParts[1]+" 分");
			txtInfoDistance.setText(snippetParts[2]);

			infoWin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			txtPriceLayout.setVisibility(View.GONE);

			int width = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.gray_space);
			int height = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.gray_space);
			int margin = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.mid_space);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,height);
			param.setMargins(0,0,margin,0);

			return infoWin;
		}
	}

	/**
	 * Dialog 顯示功能開啟
	 */
	private void showFlipLoadingDialog() {
		if (getActivity() != null) {
			((EzActivity) getActivity()).showFlipLoadingDialog();
		}
	}

	/**
	 * Dialog 隱藏功能
	 */
	private void dismissFlipLoadingDialog() {
		if (getActivity() != null) {
			((EzActivity) getActivity()).dismissFlipLoadingDialog();
		}
	}

	/**
	 * 用來接收SearchFragment回傳的房間、半徑參數
	 */
	public void addMarker(JSONArray json, int room, int raius) {

		// Room and radius are stored even when the result is empty, so the next search dialog and
		// API call use the values just chosen.
		this.room = room;
		this.raius = raius;

		if (null != json) {
			if (json.length() > 0) {
				// 在迭代所有Marker之前先清空所有地圖上的Marker，否則會重疊
				map.clear();
				Type listType = new TypeToken<List<HTHotelLatLngModel>>() {
				}.getType();
				ArrayList<HTHotelLatLngModel> hotels = new Gson().fromJson(json.toString(), listType);
				// 建Google Maps lang/lng Model
				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				for (int i = 0; i < hotels.size(); i++) {
					MarkerOptions markerOptions = new MarkerOptions();
					HTHotelLatLngModel hotel = hotels.get(i);
					LatLng latLng;

					// 轉換Json經緯度至LatLng型態
					double tempLat;
					double tempLng;
					try {
						tempLat = Double.parseDouble(hotel.lat);
						tempLng = Double.parseDouble(hotel.lng);
					} catch (NumberFormatException NFE) {
						// A hotel whose latitude or longitude does not parse is skipped. It adds
						// no marker and does not affect the bounds.
						continue;
					}
					latLng = new LatLng(tempLat, tempLng);

					// 計算與飯店距離
					float[] results = new float[]{0, 0};
					// results[0] receives the distance in metres from the current static location.
					// If no fix has arrived yet, that location is still 0,0.
					Location.distanceBetween(StaticAllValue.localLat, StaticAllValue.localLng, tempLat, tempLng, results);

					markerOptions.position(latLng);
					markerOptions.title(hotel.name);

					// 依參數改變資訊框內文
					DateFormat CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
					String checkin = CustomerDateFormat.format(StaticAllValue.selectStartDate);
					String checkout = CustomerDateFormat.format(StaticAllValue.selectEndDate);

					// 資訊框內文以Å分隔，在資訊框與點擊事件中再解析出來
					String distance;
					// Under 100 m the distance shows in metres, otherwise in kilometres with one
					// decimal. For example, 1234.5 m gives "1.2 km". A NaN distance fails both
					// tests and falls through to "-- km".
					if (results[0] < 100) {
						distance = (new DecimalFormat("#0.0")).format(results[0]) + " m";
					} else if (results[0] >= 100) {
						distance = (new DecimalFormat("#0.0")).format(results[0] / 1000) + " km";
					} else {
						distance = "-- km";
					}

					// This field order is the contract read back by index in onInfoWindowClick (3
					// to 5) and getInfoContents (1 and 2). The address comes first and is never
					// read back, but an "Å" inside any field would shift every later index.
					String snip = hotel.addr + "Å" + hotel.score + "Å" + distance + "Å" + hotel.cd + "Å" + checkin + "Å" + checkout;
					markerOptions.snippet(snip);

					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location));
					map.addMarker(markerOptions);
					builder.include(markerOptions.getPosition());
				}
				// The camera fits every marker with 200 px of padding.
				LatLngBounds bounds = builder.build();
				int padding = 200;
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
				map.animateCamera(cu);
			} else {
				Toast.makeText(getActivity(), "此定位無法提供飯店資訊", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity(), "此定位無法提供飯店資訊", Toast.LENGTH_LONG).show();
		}
	}

}
