package com.valnelor.member.login;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two linked pickers: a city picker and an area picker whose entries are rebuilt from the areas
 * JSON whenever the city picker stops scrolling.
 */
public class MBRJoinToZipCodeSelectFragment extends FrameLayout {
	private final NumberPicker cityPicker;
	private final NumberPicker areaPicker;
	private String selectedCity;
	private String selectedArea;
	/**
	 * Sized for exactly 22 cities to match the city picker's 0..21 range; a JSON with more cities
	 * overflows this array in loadCities.
	 */
	private String[] cityNames = new String[22];
	private String[] areaNames;
	private JSONArray areas;
	private ArrayList cities;
	private int selectedCityIndex;
	private boolean scrolling = false;
	private OnSelectChangedListener selectListener;

	public MBRJoinToZipCodeSelectFragment(Context context) {
		super(context);
		FrameLayout.inflate(context, R.layout.mbr_join_zipcode_fragment, this);

		cityPicker = (NumberPicker) findViewById(R.id.cityPicker);
		cityPicker.setMinValue(0);
		// The maximum of 21 must agree with the 22 slots in cityNames.
		cityPicker.setMaxValue(21);
		cityPicker.setOnValueChangedListener(cityChangeListener);
		cityPicker.setOnScrollListener(scrollListener);
		setPickerFocusable(cityPicker, false);

		// 郵遞區號
		areaPicker = (NumberPicker) findViewById(R.id.areaPicker);
		// Seven entries, matching the seven-entry initial area list built in loadCities.
		areaPicker.setMaxValue(6);
		areaPicker.setMinValue(0);
		areaPicker.setOnValueChangedListener(areaChangeListener);
		setPickerFocusable(areaPicker, false);

		loadCities();
	}
	
	/**
	 * Only the first EditText child is changed, so the picker's text cannot be focused or typed
	 * into and values come only from scrolling.
	 */
	public void setPickerFocusable(NumberPicker picker, boolean focus) {
		int childCount = picker.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = picker.getChildAt(i);
			if (child instanceof EditText) {
				((EditText) child).setFocusable(focus);
				break;
			}
		}
	}

	private void notifySelectChanged() {
		if (selectListener != null) {
			selectListener.onSelectChanged(this, selectedCity, selectedArea);
		}
	}

	/**
	 * The area list is rebuilt only when scrolling goes idle, not on every value change, so a
	 * fling through many cities triggers one rebuild.
	 */
	NumberPicker.OnScrollListener scrollListener = new NumberPicker.OnScrollListener() {
		@Override
		public void onScrollStateChange(NumberPicker numberPicker, int i) {
			switch (i) {
			case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
				scrolling = true;
				break;
			case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
				scrolling = false;
				// This also fires when the area picker's scroll listener is absent, so only city
				// scrolls reach this point.
				new LoadZipCodesTask().execute();
				break;
			default:
				break;
			}
		}
	};

	NumberPicker.OnValueChangeListener cityChangeListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Only the index is recorded here; selectedCity and the area list are updated later by
			// updateAreaPicker.
			selectedCityIndex = newVal;
		}
	};

	/**
	 * The background step does nothing; the task only defers updateAreaPicker to the UI thread
	 * after the current event.
	 */
	public class LoadZipCodesTask extends AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			updateAreaPicker();
		}
	}

	NumberPicker.OnValueChangeListener areaChangeListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			try {
				// The bound check uses greater-than, so newVal equal to the length still indexes
				// past the end and is caught by the handler below.
				if (scrolling || (newVal > areaNames.length) ) {
					selectedArea = areaNames[0];
				} else {
					selectedArea = areaNames[newVal];
				}
			} catch (Exception e) {
				selectedArea = areaNames[0];
			}

			notifySelectChanged();
		}
	};

	/**
	 * Returns null if the raw resource cannot be read or parsed; read errors leave the buffer
	 * partly filled and it is parsed anyway.
	 */
	private JSONObject loadZipCodeJson() {

		InputStream inputStream = null;
		JSONObject jObject = null;
		StringBuffer responseText = new StringBuffer();

		try {
			inputStream = ApplicationController.getInstance().getResources().openRawResource(R.raw.areas);

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// Lines are appended without their line breaks, which does not affect the JSON
				// parse.
				responseText.append(line);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (inputStream != null) inputStream.close();
			} catch (Exception e) {
			}
		}
		try {
			jObject = new JSONObject(responseText.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}

	public void setSelectChangedListener(OnSelectChangedListener listener) {
		selectListener = listener;
	}

	public interface OnSelectChangedListener {
		void onSelectChanged(MBRJoinToZipCodeSelectFragment fragment, String city, String area);
	}

	/**
	 * Each city entry stores "index", the position of its first area in the areas array, and
	 * "num", its area count; areas are read as a contiguous run from index. For example index 12
	 * and num 7 read areas 12 to 18.
	 */
	private void updateAreaPicker() {
		selectedCity = cityNames[selectedCityIndex];

		int num = Integer.parseInt(((HashMap) cities.toArray()[selectedCityIndex]).get("num").toString());
		int index = Integer.parseInt(((HashMap) cities.toArray()[selectedCityIndex]).get("index").toString());

		areaNames = new String[num];
		for (int i = 0; i < areaNames.length; i++) {
			try {
				areaNames[i] = areas.getJSONObject(index + i).getString("title") + " " + areas.getJSONObject(index + i).getString("value");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// areaNames was just assigned, so this check always passes.
		if (areaNames != null) {

			try {
				// The maximum is set before the displayed values; if num is 0 this is -1 and the
				// call fails into the catch, which schedules another rebuild.
				areaPicker.setMaxValue(num - 1);
				areaPicker.setDisplayedValues(areaNames);
				areaPicker.setValue(0);
				areaPicker.invalidate();

				selectedArea = areaNames[0];
				notifySelectChanged();

			} catch (Exception e) {
				// A failure here queues another LoadZipCodesTask, which repeats for as long as the
				// same failure recurs.
				new LoadZipCodesTask().execute();
			}

		}
	}

	/**
	 * Builds one entry per city with its title, first area index and area count, then fills both
	 * pickers and reports the initial selection.
	 */
	private void loadCities() {
		JSONObject mainObj = loadZipCodeJson();
		try {
			// Throws a NullPointerException, not a JSONException, if the resource failed to load,
			// and that is not caught here.
			JSONArray citys = new JSONArray(mainObj.getString("citys"));
			cities = new ArrayList();
			for (int i = 0; i < citys.length(); i++) {
				// The areas array is parsed again on every city pass; only the last parse is kept
				// in the field.
				areas = new JSONArray(mainObj.getString("areas"));

				int j = areas.length();
				int count = 0;

				for (int k = 0; k < areas.length(); k++) {

					// Areas are matched to a city by equality of the area's "city" value with the
					// city's "title".
					if (citys.getJSONObject(i).getString("title").equals(areas.getJSONObject(k).getString("city"))) {
						count++;

						// j starts at the array length, so a city with no areas keeps that value
						// as its index with a count of 0.
						if (j > k) {
							j = k;
						}
					}

				}

				HashMap listItem = new HashMap();
				listItem.put("title", citys.getJSONObject(i).getString("title"));
				listItem.put("index", j);
				listItem.put("num", count);

				cities.add(listItem);
			}

			for (int i = 0; i < cities.toArray().length; i++) {
				cityNames[i] = ((HashMap) cities.toArray()[i]).get("title").toString();
			}
			cityPicker.setDisplayedValues(cityNames);
			cityPicker.setValue(0);
			cityPicker.invalidate();

			// Initial area list: seven entries starting at index 12 of the areas array
			areaNames = new String[7];
			for (int i = 0, s = 12; i < areaNames.length; i++) {
				areaNames[i] = areas.getJSONObject(s).getString("title").toString() + " " + areas.getJSONObject(s).getString("value");
				s++;
			}
			areaPicker.setDisplayedValues(areaNames);
			areaPicker.setValue(0);
			areaPicker.invalidate();

			selectedCity = cityNames[0];
			selectedArea = areaNames[0];
			notifySelectChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
