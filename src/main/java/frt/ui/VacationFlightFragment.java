package frt.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.product.vacation.common.model.VacationDetailModel;
import com.valnelor.product.vacation.frn.model.prodinfo.AirInfoGroup;
import com.valnelor.product.vacation.frt.FRTProdActivity;
import com.valnelor.product.vacation.frt.FlightInfoFragment;
import com.valnelor.product.vacation.frt.model.FRTDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.ColorResolver;

public class VacationFlightFragment extends Fragment {

    public ViewGroup rootView;
    public String prodType;
    public String airInfoHint;
    public List<AirInfoGroup> airInfoGroups;
    public List<FRTDetailModel.HotelGroup> hotelGroups;
    public HashMap<String, ArrayList<VacationDetailModel.VacationInfo>> hotelInfos;
    public LinearLayout flightContainer;
    public LinearLayout hotelContainer;
    public View hotelDivider;
    public LinearLayout noticeContainer;

    /**
     * Needs rootView to be inflated first; onCreateView calls this right after inflating.
     */
    public final void bindViews() {
        flightContainer = (LinearLayout) rootView.findViewById(R.id.ll_flight_info_container);
        hotelContainer = (LinearLayout) rootView.findViewById(R.id.ll_hotel_info_container);
        hotelDivider = rootView.findViewById(R.id.v_area_hotel_info);
        noticeContainer = (LinearLayout) rootView.findViewById(R.id.noticeContainer);
    }

    public final void addFlightFragments() {
        // A null or empty list hides the whole flight area and adds no child fragments.
        if (airInfoGroups == null || airInfoGroups.size() <= 0) {
            flightContainer.setVisibility(View.GONE);
            return;
        }
        FragmentManager fm = getChildFragmentManager();

        for (int i = 0; i < airInfoGroups.size(); i++) {
            FragmentTransaction ft = fm.beginTransaction();
            String tag = "airInfo" + i;
            // A fragment with the same tag left from an earlier view is popped first, so a rebuilt
            // view does not stack duplicates.
            FlightInfoFragment fragment = (FlightInfoFragment) fm.findFragmentByTag(tag);
            if (fragment != null) {
                fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            flightContainer.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_area_flight_info)).setText(airInfoHint);
            FlightInfoFragment fragment1 = new FlightInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("airInfo", airInfoGroups.get(i));
            // Titles are numbered from 1, so the first group is shown as 1.
            bundle.putString("title", "飛機航班" + (i + 1));
            fragment1.setArguments(bundle);
            ft.addToBackStack(tag);
            // commitAllowingStateLoss lets the add go through even after state is saved, at the
            // cost of it being dropped on restore.
            ft.add(flightContainer.getId(), fragment1, tag).commitAllowingStateLoss();
        }
    }

    public final void addHotelFragments() {
        // No hotel groups hides both the container and its divider.
        if (hotelGroups == null || hotelGroups.size() <= 0) {
            hotelContainer.setVisibility(View.GONE);
            hotelDivider.setVisibility(View.GONE);
            return;
        }
        FragmentManager fm = getChildFragmentManager();

        for (int i = 0; i < hotelGroups.size(); i++) {
            FragmentTransaction ft = fm.beginTransaction();
            String tag = "hotelInfo" + i;
            HotelGroupFragment fragment = (HotelGroupFragment) fm.findFragmentByTag(tag);
            if (fragment != null) {
                fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            HotelGroupFragment fragment1 = new HotelGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("hotelGroup", hotelGroups.get(i));
            // Every child receives the whole hotelInfos map, not just its own entry.
            bundle.putSerializable("hotelInfos", hotelInfos);
            // pos is 1-based: index 0 is sent as 1.
            bundle.putInt("pos", i + 1);
            // Only the last child gets isFinal. The others carry no isFinal key and rely on the
            // reader's default.
            if (i == (hotelGroups.size() - 1)) {
                bundle.putBoolean("isFinal", true);
            }
            fragment1.setArguments(bundle);
            ft.addToBackStack(tag);
            ft.add(hotelContainer.getId(), fragment1, tag).commitAllowingStateLoss();
        }
    }

    public void showNote() {
        rootView.findViewById(R.id.ll_area_prod_gotoshopping).setVisibility(View.VISIBLE);
        TextView tvNote = (TextView) rootView.findViewById(R.id.tv_gotoshopping_space);
        ColorResolver colorResolver = new ColorResolver();
        tvNote.setText(ColorResolver.fromHtml("本商品<font color='#FF8B00'>不含機票</font>，" +
                "將於當地集合出發。如有訂購機票需求請旅客自行購票，謝謝。"));
        flightContainer.setVisibility(View.GONE);
        noticeContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments bundle was set; getArguments() returns null otherwise. The lists
        // may still be null and are checked before use.
        prodType = getArguments().getString("prodType");
        airInfoHint = getArguments().getString("airInfoHint");
        airInfoGroups = getArguments().getParcelableArrayList("airInfoGroups");
        hotelGroups = getArguments().getParcelableArrayList("hotelGroups");
        hotelInfos = (HashMap<String, ArrayList<VacationDetailModel.VacationInfo>>) getArguments().getSerializable("hotelInfos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.vacation_flight_root_view, container, false);
        bindViews();
        addFlightFragments();
        // Products of type AIRPLN never show hotel content, even when hotel groups were passed in.
        if (prodType != null && "AIRPLN".equals(prodType)) {
            hotelContainer.setVisibility(View.GONE);
            hotelDivider.setVisibility(View.GONE);
        } else {
            addHotelFragments();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posting to the handler defers the measurement until after the current message, when the
        // children may have been laid out. The host activity must be FRTProdActivity, or the cast
        // fails.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int h = ((FRTProdActivity) getActivity()).measureChildrenHeight(R.id.container);
                ((FRTProdActivity) getActivity()).adjustPagerHeightDelayed(h);
            }
        }, 0L);
    }
}
