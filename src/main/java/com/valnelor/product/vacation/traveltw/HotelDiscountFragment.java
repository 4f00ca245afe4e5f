package com.valnelor.product.vacation.traveltw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.product.vacation.traveltw.model.TWDiscountModel;
import com.valnelor.product.vacation.traveltw.model.confirminfo.HotelGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.dialog2.UrlDialogFragment;
import app.discount.ui.DiscountFragment;
import app.util2.NumberFormatter;
import app.util2.WebUrlBuilder;

/**
 * 類別名稱：飯店優惠fragment
 *
 */

public class HotelDiscountFragment extends Fragment {
    /**
     * Fragment showing the chosen hotel, its rooms with head counts and prices, and the coupon
     * area.
     */
    public LinearLayout discountRow;
    public LinearLayout roomContainer;
    public LinearLayout trafficContainer;
    public TextView hotelNameText;
    public FrameLayout couponContainer;

    public TWDiscountModel discountModel;
    public HotelGroup selectedGroup;
    public HotelSelectListener listener;
    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> roomPeopleMap;
    public ArrayList<HotelGroup> hotelGroups;

    public Button ruleButton;
    public int trafficQty;
    public boolean isTrafficLimit = false;

    public View rootView;

    public interface HotelSelectListener {
        boolean canOpenSelector();
        void onDiscountCleared();
    }

    public HotelDiscountFragment() {

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        try {
            listener = (HotelSelectListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fr_tw_hotel_discount, container, false);

        readArguments();

        bindViews();

        setupListeners();

        return rootView;
    }

    /**
     * hotelGroups may be null, and setupListeners uses that to decide whether the selector can be
     * opened.
     */
    public final void readArguments() {
        hotelGroups = getArguments().getParcelableArrayList("hotelGroup");
        trafficQty = getArguments().getInt("trafficQty");
        isTrafficLimit =  getArguments().getBoolean("isTrafficLimit",false);
    }

    public final void bindViews() {
        trafficContainer = (LinearLayout)rootView.findViewById(R.id.traffic_count_container);
        discountRow = (LinearLayout)rootView.findViewById(R.id.discount_row);
        roomContainer = (LinearLayout)rootView.findViewById(R.id.room_container);
        hotelNameText = (TextView)rootView.findViewById(R.id.hotel_name);
        couponContainer = (FrameLayout)rootView.findViewById(R.id.coupon_container);

        hotelNameText.setHint("請選擇旅客人數");
        ruleButton = (Button)rootView.findViewById(R.id.btn_rule);
    }

    public final void setupListeners() {
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlDialogFragment dialogFragment = new UrlDialogFragment();
                String htInfoGrpUrl = new WebUrlBuilder().htInfoGrpUrl();
                dialogFragment.setUrl(htInfoGrpUrl);
                dialogFragment.show(getFragmentManager(), "roomrule");
            }
        });

        // With hotel groups available the second child of the traffic container is shown and
        // tapping opens a selector; without them only the first child is shown and there is no
        // click action.
        if (hotelGroups != null) {
            trafficContainer.getChildAt(0).setVisibility(View.GONE);
            trafficContainer.getChildAt(1).setVisibility(View.VISIBLE);
            trafficContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!getListener(HotelDiscountFragment.this).canOpenSelector())
                        return;

                    Intent intent = null;
                    // A single group goes straight to people selection; several groups open the
                    // group picker, preselecting the current group by its crowd number.
                    if (getHotelGroups(HotelDiscountFragment.this).size() == 1) {
                        intent = new Intent(getActivity(), TWPeopleSelectActivity.class);
                        intent.putExtra("data", (Parcelable) getHotelGroups(HotelDiscountFragment.this).get(0));
                    } else {
                        ArrayList trafficHotel = new ArrayList<>();
                        trafficHotel.addAll(getHotelGroups(HotelDiscountFragment.this));

                        intent = new Intent(getActivity(), TWGRPHotelSelectActivity.class);
                        intent.putExtra("hotelGroups", trafficHotel);
                        if (getSelectedGroup(HotelDiscountFragment.this) != null)
                            intent.putExtra("htlCrowdNo", getSelectedGroup(HotelDiscountFragment.this).getHtlCrowdNo());
                    }

                    if (getRoomPeopleMap(HotelDiscountFragment.this) != null)
                        intent.putExtra("defData", getRoomPeopleMap(HotelDiscountFragment.this));
                    intent.putExtra("trafficQty", getTrafficQtyValue(HotelDiscountFragment.this));
                    intent.putExtra("isTrafficLimit", isTrafficLimitSet(HotelDiscountFragment.this));
                    // Started through the activity with request code 3, so the result arrives in
                    // the activity and not in this fragment.
                    getActivity().startActivityForResult(intent, 3);
                }
            });

        } else {
            trafficContainer.getChildAt(0).setVisibility(View.VISIBLE);
            trafficContainer.getChildAt(1).setVisibility(View.GONE);
        }
    }

    public void setTrafficQty(int count) {
        trafficQty = count;
    }

    /**
     * Rooms are drawn only when the model and its room list are present; otherwise the room views
     * are left as they were.
     */
    public void setData(TWDiscountModel discountModel, HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> roomPeopleMap,
                        int gtnNo, HotelGroup selectedGroup) {
        this.roomPeopleMap = roomPeopleMap;
        this.discountModel = discountModel;
        trafficQty = gtnNo;
        this.selectedGroup = selectedGroup;

        if (discountModel != null && discountModel.getRooms() != null) {
            renderRooms();
        }
    }

    /**
     * Clears the selection display and the people map, then notifies the listener.
     */
    public void resetDiscountView(TWDiscountModel discountModel) {
        this.discountModel = discountModel;
        roomPeopleMap = null;
        hotelNameText.setText("");
        roomContainer.removeAllViews();
        discountRow.setVisibility(View.GONE);
        listener.onDiscountCleared();
    }

    public void refreshCouponFragment() {
        if (getActivity().getSupportFragmentManager().findFragmentByTag("coupon") != null) {
            DiscountFragment couponFragment = (DiscountFragment)getActivity().getSupportFragmentManager().findFragmentByTag("coupon");
            couponFragment.openDiscountSelect();
        }
    }

    /**
     * An existing coupon fragment is updated in place after popping its back stack entry;
     * otherwise a new one is added. Committing with state loss allowed lets this run after the
     * state has been saved.
     */
    public void showCoupon(B2eCheckModel b2eCheckModel, String lineType, Map<String, Object> discount, Map<String, Object> prodsInfo) {
        DiscountFragment discountFragment = (DiscountFragment) getActivity().getSupportFragmentManager().findFragmentByTag("coupon");
        if (discountFragment != null) {
            getActivity().getSupportFragmentManager().popBackStack("coupon", getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
            discountFragment.setProdsInfo(discount, prodsInfo);
            discountFragment.updateCheckModel(b2eCheckModel);
        } else {
            DiscountFragment fragment = new DiscountFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("b2eCheckModel", b2eCheckModel);
            bundle.putString("line", lineType);
            bundle.putSerializable("discount", (Serializable)discount);
            bundle.putSerializable("prodsInfo", (Serializable)prodsInfo);
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(couponContainer.getId(), fragment, "coupon").commitAllowingStateLoss();
        }

        // The coupon area is shown only when the check model allows a discount, but the discount
        // row is always shown.
        if (b2eCheckModel != null && b2eCheckModel.getCanUseDiscount())
            couponContainer.setVisibility(View.VISIBLE);
        else
            couponContainer.setVisibility(View.GONE);

        discountRow.setVisibility(View.VISIBLE);
    }

    /**
     * Rooms without people are skipped but still count toward roomCount, so the single-room and
     * last-room padding follow the full list.
     */
    public final void renderRooms() {
        roomContainer.removeAllViews();

        if (selectedGroup != null)
            hotelNameText.setText(selectedGroup.getName());

        ArrayList<TWDiscountModel.HtlRoom> hotels = discountModel.getRooms();
        int roomCount = 0;
        if(hotels != null){
            roomCount = hotels.size();
        }
        for (int i = 0; i < roomCount; i++) {
            TWDiscountModel.HtlRoom hotelRoom = hotels.get(i);
            if(hotelRoom.peopleList == null || hotelRoom.peopleList.size() == 0) continue;
            ArrayList<TWDiscountModel.People> peopleList = hotels.get(i).peopleList;
            View roomItem = getActivity().getLayoutInflater().inflate(R.layout.row_hotel_room_item, roomContainer, false);
            LinearLayout peopleText = (LinearLayout)roomItem.findViewById(R.id.person_count_text);
            TextView roomText = (TextView)roomItem.findViewById(R.id.room_count_text);
            TextView discountText = (TextView)roomItem.findViewById(R.id.discount_text);

            int marginBottom = (int)getResources().getDimension(R.dimen.default_space);
            int marginTop = (int)getResources().getDimension(R.dimen.default_verticle_space);
            if (roomCount == 1) {
                roomItem.setPadding(0, 0, 0, marginBottom);
            } else {
                // With several rooms, only the last one gets padding.
                if (i == roomCount - 1)
                    roomItem.setPadding(0, marginTop, 0, marginBottom);
            }

            roomText.setText(hotelRoom.htlNumName);

            for (int j = 0; j < peopleList.size(); j++) {
                // Null entries and entries with no people are left out of the room's head count.
                if (peopleList.get(j) != null && peopleList.get(j).qty > 0) {
                    View personView = getActivity().getLayoutInflater().inflate(R.layout.row_hotel_person_item, peopleText, false);
                    TextView personName = (TextView)personView.findViewById(R.id.people_name);
                    TextView personCount = (TextView)personView.findViewById(R.id.people_count);

                    personName.setText(peopleList.get(j).name);
                    personCount.setText(peopleList.get(j).qty + " 人");
                    peopleText.addView(personView);
                }
            }

            discountText.setText(new NumberFormatter().formatNumber(hotelRoom.roomPrice));

            roomContainer.addView(roomItem);
        }
    }

    public static HotelGroup getSelectedGroup(HotelDiscountFragment fragment) {
        return fragment.selectedGroup;
    }

    public static HashMap getRoomPeopleMap(HotelDiscountFragment fragment) {
        return fragment.roomPeopleMap;
    }

    public static ArrayList getHotelGroups(HotelDiscountFragment fragment) {
        return fragment.hotelGroups;
    }
    public static boolean isTrafficLimitSet(HotelDiscountFragment fragment){
        return fragment.isTrafficLimit;
    }
    public static HotelSelectListener getListener(HotelDiscountFragment fragment) {
        return fragment.listener;
    }

    public static int getTrafficQtyValue(HotelDiscountFragment fragment) {
        return fragment.trafficQty;
    }

}
