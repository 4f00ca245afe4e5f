package com.valnelor.product.vacation.traveltw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.discount.ui.DiscountFragment;
import app.util2.DateUtil;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.product.vacation.traveltw.model.HSRDataModel;
import com.valnelor.product.vacation.traveltw.model.TwHsrShiftInfo;
import com.valnelor.product.vacation.traveltw.model.confirminfo.TWHsrStationInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Booking section for high-speed-rail shifts: before a shift is chosen it shows a selector; after
 * a result it shows a shift summary plus a coupon area.
 */
public class HsrBookingFragment extends Fragment {

	public String depDate, backDate, tripType = "";
	public TWHsrStationInfo.Departure goDeparture, backDeparture;
	public int trafficQty;
	public HashMap<String, Integer> peopleCounts;
	public DateUtil dateUtil =new DateUtil();
	public String timeFormat = "HHmm",
			timeDisplayFormat = "HH:mm",
			dateFormat = "yyyyMMdd",
			dateDisplayFormat = "yyyy-MM-dd";


	public View rootView;
	public LinearLayout selectorLayout, couponSection;
	public LinearLayout shiftListContainer;
	public FrameLayout couponFrame;

	//回呼給所屬Activity
	public HsrResetListener callback;

	public interface HsrResetListener{
		void onHsrReset();
	}


	/**
	 * The host activity must implement HsrResetListener, or attachment throws ClassCastException.
	 */
	@Override
	public void onAttach(Context user) {
		super.onAttach(user);
		try {
			callback = (HsrResetListener)user;

		} catch (ClassCastException ce){
			throw new ClassCastException(user.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.tw_hsr_booking_fragment, container, false);

		// Arguments are read before the views are bound; "peopleMap" may be null and is passed on
		// as is to the shift selection screen.
		readArguments();

		bindViews();

		bindListeners();


		return rootView;
	}

	public final void readArguments() {
		depDate = getArguments().getString("depDate");
		backDate = getArguments().getString("backDate");
		trafficQty = getArguments().getInt("trafficQty");
		tripType = getArguments().getString("tripType");
		peopleCounts = (HashMap<String, Integer>)getArguments().getSerializable("peopleMap");

	}

	public final void bindViews() {
		selectorLayout = (LinearLayout)rootView.findViewById(R.id.hsr_shift_selector_block);
		couponSection = (LinearLayout)rootView.findViewById(R.id.hsr_coupon_section);
		shiftListContainer = (LinearLayout)rootView.findViewById(R.id.tw_hsr_shift_list_container);
		couponFrame = (FrameLayout)rootView.findViewById(R.id.tw_hsr_coupon_frame);


	}

	public final void bindListeners() {
		selectorLayout.setOnClickListener(view -> openShiftSelect(view));
	}



	/**
	 * Opening shift selection needs a go departure and a nonzero trafficQty, checked in that
	 * order; the alert wording depends on whether tripType is "GRT".
	 */
	private void openShiftSelect(View v) {
		if (goDeparture == null) {
			((BaseActivity)getActivity()).showAlert2("提醒", "請選擇去程出發地", null);
		} else if (trafficQty == 0) {
			if ("GRT".equals(tripType)) {
				((BaseActivity)getActivity()).showAlert2("提醒", "請先選擇房型與人數", null);
			} else {
				((BaseActivity)getActivity()).showAlert2("提醒", "請先選擇行程與人數", null);
			}

		} else {

			Intent i = new Intent(getActivity(), TWHSRShiftSelectActivity.class);
			i.putExtra("goDeparture", goDeparture);
			i.putExtra("backDeparture", backDeparture);
			i.putExtra("depDate", depDate);
			i.putExtra("backDate", backDate);
			i.putExtra("peopleMap", peopleCounts);
			i.putExtra("tripType", tripType);
			// Started on the activity with request code 6, so the result comes back to the
			// activity, not to this fragment.
			this.getActivity().startActivityForResult(i, 6);

		}
	}

	public void showCoupon(B2eCheckModel b2eCheckModel, String lineCode, Map<String,Object> usableDiscountList,Map<String,Object> prodsDiscountList) {
		DiscountFragment couponFrag = (DiscountFragment) getActivity().getSupportFragmentManager().findFragmentByTag("coupon");

		// An existing "coupon" fragment is reused and given the new data instead of being added a
		// second time.
		if (couponFrag != null) {
			getActivity().getSupportFragmentManager().popBackStack("coupon", FragmentManager.POP_BACK_STACK_INCLUSIVE );
			couponFrag.updateCheckModel(b2eCheckModel);
			couponFrag.setProdsInfo(usableDiscountList, prodsDiscountList);


		} else {
			couponFrag = new DiscountFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("b2eCheckModel", b2eCheckModel);
			bundle.putString("line", lineCode);
			bundle.putSerializable("discount", ((Serializable)usableDiscountList));
			bundle.putSerializable("prodsInfo", ((Serializable)prodsDiscountList));
			couponFrag.setArguments(bundle);

			getActivity().getSupportFragmentManager().beginTransaction().add(couponFrame.getId(), couponFrag, "coupon").commitAllowingStateLoss();
		}

		// The coupon frame shows only when a check model exists and allows discounts, but the
		// section around it always becomes visible.
		if (b2eCheckModel != null && b2eCheckModel.getCanUseDiscount()) {
			couponFrame.setVisibility(View.VISIBLE);
		} else {
			couponFrame.setVisibility(View.GONE);
		}

		couponSection.setVisibility(View.VISIBLE);


	}

	/**
	 * Expects at least two entries: index 0 is the outbound leg and index 1 the return leg; fewer
	 * throws IndexOutOfBoundsException.
	 */
	public void showShifts(ArrayList<TwHsrShiftInfo> shiftInfoList) {
		shiftListContainer.removeAllViews();

		View shiftView = getActivity().getLayoutInflater().inflate(R.layout.tw_hsr_booking_shift_info, shiftListContainer, false);

		LinearLayout shiftGoContainer = (LinearLayout)shiftView.findViewById(R.id.shift_info_go);
		LinearLayout shiftBackContainer = (LinearLayout)shiftView.findViewById(R.id.shift_info_back);
		TextView textSummary = (TextView)shiftView.findViewById(R.id.shift_summary_text);

		TwHsrShiftInfo shiftInfo = shiftInfoList.get(0);

		String carTypeStr = shiftInfo.carTypeClass.equals("J")? "商務車廂 " :"標準車廂 " ;

		// A trainNo of "-1" marks a leg with no specific train: only date and stations show, and
		// the third child view appears instead of the times line.
		if (!shiftInfo.trainNo.equals("-1")) {
			// Dates arrive as yyyyMMdd and times as HHmm, shown as yyyy-MM-dd and HH:mm, e.g.
			// "0930" becomes "09:30".
			String date = dateUtil.convertDateFormat(shiftInfo.date, dateFormat, dateDisplayFormat);
			((TextView)shiftGoContainer.getChildAt(0)).setText(date + " " + carTypeStr + shiftInfo.trainNo); //去程日期與車次
			((TextView)shiftGoContainer.getChildAt(1)).setText(shiftInfo.depName + dateUtil.convertDateFormat(shiftInfo.depTime, timeFormat, timeDisplayFormat)
					+ " - " + shiftInfo.backName
					+ dateUtil.convertDateFormat(shiftInfo.destTime, timeFormat, timeDisplayFormat)); //去程出發/抵達地+時刻

			((TextView)shiftGoContainer.getChildAt(1)).setVisibility(View.VISIBLE);
			((TextView)shiftGoContainer.getChildAt(2)).setVisibility(View.GONE);
		} else {
			String date = dateUtil.convertDateFormat(shiftInfo.date, dateFormat, dateDisplayFormat);
			((TextView)shiftGoContainer.getChildAt(0)).setText(date + " " + shiftInfo.depName + " - " + shiftInfo.backName);

			((TextView)shiftGoContainer.getChildAt(1)).setVisibility(View.GONE);
			((TextView)shiftGoContainer.getChildAt(2)).setVisibility(View.VISIBLE);

		}

		shiftInfo = shiftInfoList.get(1);

		carTypeStr = shiftInfo.carTypeClass.equals("J")? "商務車廂 " :"標準車廂 " ;

		if (!shiftInfo.trainNo.equals("-1")) {
			String date = dateUtil.convertDateFormat(shiftInfo.date, dateFormat, dateDisplayFormat);
			((TextView)shiftBackContainer.getChildAt(0)).setText(date + " " + carTypeStr + shiftInfo.trainNo); //回程日期與車次
			((TextView)shiftBackContainer.getChildAt(1)).setText(shiftInfo.depName + dateUtil.convertDateFormat(shiftInfo.depTime, timeFormat, timeDisplayFormat)
					+ " - " + shiftInfo.backName
					+ dateUtil.convertDateFormat(shiftInfo.destTime, timeFormat, timeDisplayFormat)); //回程出發/抵達地+時刻

			((TextView)shiftBackContainer.getChildAt(1)).setVisibility(View.VISIBLE);
			((TextView)shiftBackContainer.getChildAt(2)).setVisibility(View.GONE);
		} else {
			String date = dateUtil.convertDateFormat(shiftInfo.date, dateFormat, dateDisplayFormat);
			((TextView)shiftBackContainer.getChildAt(0)).setText(date + " " + shiftInfo.depName + " - " + shiftInfo.backName);

			((TextView)shiftBackContainer.getChildAt(1)).setVisibility(View.GONE);
			((TextView)shiftBackContainer.getChildAt(2)).setVisibility(View.VISIBLE);

		}

		//取出第一筆時刻資訊(去程)來顯示
		HashMap<String, Integer> curCountMap = shiftInfoList.get(0).hsrTrafficCount;

		// Summary covers only ticket types with a count above zero, joined by "、"; each part is
		// the first two characters of the title plus "票 x n", so a title must be at least two
		// characters long.
		String countText = "";

		for (int i=0; i<HSRDataModel.countKey.length; i++) {
			if ((curCountMap.get(HSRDataModel.countKey[i])!= null) && curCountMap.get(HSRDataModel.countKey[i]) > 0) {
				if (countText.length() > 0) {
					countText += "、";
				}
				countText += (HSRDataModel.titleStr[i]).substring(0,2) + "票" + " x " + curCountMap.get(HSRDataModel.countKey[i]);
			}
		}

		textSummary.setText(countText);

		shiftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), TWHSRShiftSelectActivity.class);
				i.putExtra("goDeparture", goDeparture);
				i.putExtra("backDeparture", backDeparture);
				i.putExtra("depDate", depDate);
				i.putExtra("backDate", backDate);
				i.putExtra("peopleMap", peopleCounts);
				i.putExtra("tripType", tripType);
				if (shiftInfoList != null)
					i.putExtra("hsrShiftInfo", shiftInfoList);

				getActivity().startActivityForResult(i, 6);
			}
		});

		// The selector is swapped for the summary; resetShiftSelection swaps them back.
		selectorLayout.setVisibility(View.GONE);
		shiftListContainer.setVisibility(View.VISIBLE);
		shiftListContainer.addView(shiftView);
	}

	/**
	 * Clears the chosen shift and hides the coupon section, then tells the host so it can reset its
	 * checks and the order sheet.
	 */
	public void resetShiftSelection() {

		selectorLayout.setVisibility(View.VISIBLE);
		shiftListContainer.removeAllViews();
		shiftListContainer.setVisibility(View.GONE);
		couponSection.setVisibility(View.GONE);

		callback.onHsrReset();
	}

	public void refreshCoupon(){
		DiscountFragment discountFragment = (DiscountFragment) getActivity().getSupportFragmentManager().findFragmentByTag("coupon");
		if (discountFragment != null) {
			discountFragment.openDiscountSelect();
		}

	}

	/**
	 * Any change of departure resets the chosen shift, since it was picked for the old stations.
	 */
	public void setDepartures(TWHsrStationInfo.Departure goDep, TWHsrStationInfo.Departure backDep) {
		this.goDeparture = goDep;
		this.backDeparture = backDep;

		resetShiftSelection();

	}

	public void setPeopleCounts(HashMap hsrTrafficCountMap) {
		this.peopleCounts = hsrTrafficCountMap;
	}

	public void setTrafficQty(int qty) {
		this.trafficQty = qty;
	}

	public static TWHsrStationInfo.Departure getGoDeparture(HsrBookingFragment target) {
		return target.goDeparture;
	}

	public static TWHsrStationInfo.Departure getBackDeparture(HsrBookingFragment target) {
		return target.backDeparture;
	}

	public static String getDepDate(HsrBookingFragment target) {
		return target.depDate;
	}
	public static String getBackDate(HsrBookingFragment target) {
		return target.backDate;
	}

	public static String getTripType(HsrBookingFragment target) {
		return target.tripType;
	}

	public static HashMap getPeopleCounts(HsrBookingFragment target) {
		return target.peopleCounts;
	}
}
