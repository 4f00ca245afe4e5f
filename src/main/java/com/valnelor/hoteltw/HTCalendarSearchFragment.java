package com.valnelor.hoteltw;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class HTCalendarSearchFragment extends DialogFragment {

	private View rootView;
	private Button btnSearch;
	private String checkin;
	private String checkout;

	private OnHeadlineSelectedListener myCallback;

	public interface OnHeadlineSelectedListener {
		void hotelCalendarSearch(String checkin, String checkout);
	}

	public HTCalendarSearchFragment newInstance() {
		return new HTCalendarSearchFragment();
	}

	/**
	 * Commits allowing state loss so showing the dialog does not throw after the activity saved
	 * its state; the dialog can be lost if the state is later restored.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MapDialogStyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.dialog_ht_map_search, container,
				false);

		init();
		setClick();

		// The calendar is a child fragment, so it lives and dies with this dialog; a restored one
		// is kept.
		FragmentManager fm = getChildFragmentManager();

		if (fm.findFragmentById(R.id.layout_fragment) == null) {
			// 建構Fragment
			HTMainCalendarFragment fragment = new HTMainCalendarFragment();
			// 交易控制
			FragmentTransaction ft = fm.beginTransaction();
			// Marks the embedded calendar as not the main screen before it is added.
			fragment.isMain(false);
			ft.add(R.id.layout_fragment, fragment);
			ft.commitAllowingStateLoss();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Width and gravity are set here rather than in onCreateView because the dialog window
		// exists by this point; the result is a full-width sheet pinned to the bottom.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		params.width = w;
		params.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().setWindowAnimations(R.style.MapDialog);
	}

	private void init() {
		LinearLayout distancell = (LinearLayout) rootView
				.findViewById(R.id.ht_map_search_distance_layout);
		LinearLayout roomtypell = (LinearLayout) rootView
				.findViewById(R.id.ht_map_search_roomtype_layout);
		distancell.setVisibility(View.GONE);
		roomtypell.setVisibility(View.GONE);

		btnSearch = (Button) rootView.findViewById(R.id.btnMapSearch);
	}

	/**
	 * The host activity must implement OnHeadlineSelectedListener; otherwise attaching fails at
	 * once with a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			myCallback = (OnHeadlineSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	public void setClick() {
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the start date is checked; selectEndDate is formatted as is.
				if (StaticAllValue.selectStartDate != null) {

					// yyyyMMdd gives strings such as 20240105 for 5 January 2024.
					DateFormat CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);

					checkin = CustomerDateFormat.format(StaticAllValue.selectStartDate);
					checkout = CustomerDateFormat.format(StaticAllValue.selectEndDate);
					// Reads hotelCode and hotelOrderStatus from the arguments, so the fragment
					// must be created with a Bundle; a missing key becomes the text null.
					String changeCondition=getArguments().getString("hotelCode")+"_"+getArguments().getString("hotelOrderStatus");
					TrackerEvent.eventTracker(getActivity(), "國內訂房", "國內訂房_商品_換日期", changeCondition);
					// Dismisses before the callback, so the listener runs after the dialog starts
					// closing.
					getDialog().dismiss();
					myCallback.hotelCalendarSearch(checkin, checkout);
				} else {
					Toast.makeText(getActivity(), "請選擇日期", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

}
