package com.valnelor.product.vacation.frn;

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

import com.valnelor.R;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.product.vacation.common.VacationProdOrderPeopleSelectActivity;
import com.valnelor.product.vacation.frn.model.FRNFinalPriceEzModel;
import com.valnelor.product.vacation.frn.model.RoomFinalPriceModel;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.HotelGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.discount.ui.DiscountFragment;
import app.dialog2.ListChoiceDialog;
import app.dialog2.UrlDialogFragment;
import app.util2.NumberFormatter;
import app.util2.WebUrlBuilder;

/**
 * Order step for hotel and traffic choice; the host activity must implement EzHotelListener or
 * attach fails.
 */
public class FRNProdOrderEzHotelFragment extends Fragment {

    public LinearLayout optionLayout;
    public LinearLayout roomsContainer;
    public LinearLayout couponLayout;
    public FrameLayout couponContainer;
    public TextView summaryView;
    public TextView titleView;
    public Button ruleButton;

    public List<HotelGroup> hotelGroups;
    public FRNFinalPriceEzModel priceModel;
    public int qty;
    public Boolean hasTraffics;
    public String prodType;
    public EzHotelListener listener;
    /**
     * -1 means no passenger count chosen yet, passed to the dialog as the current selection.
     */
    public int selectedIndex = -1;
    public HashMap defDataMap = new HashMap();
    public View rootView;
    public NumberFormatter priceFormatter = new NumberFormatter();

    public FRNProdOrderEzHotelFragment() {
    }

    public interface EzHotelListener {
        void onTrafficChanged(boolean hasTraffics);
    }

    public final void showRooms() {
        roomsContainer.removeAllViews();
        // Flight-only products show just the adult ticket count and build no room rows.
        if ("AIRPLN".equals(prodType)) {
            summaryView.setText("成人票　　　　　" + "  " + priceModel.getTotalPeople() + " 張");
            return;
        }

        // 把當前的帳單名稱加上去
        summaryView.setText(priceModel.getName());

        // 只加入有人數的房型
        int size = priceModel.getRooms().size();
        for (int i = 0; i < size; i++) {
            RoomFinalPriceModel.Room room = (RoomFinalPriceModel.Room) priceModel.getRooms().get(i);
            // Rooms without people are skipped, so the container may hold fewer rows than
            // priceModel has rooms.
            if(room.getPeopleList().size() ==0){
                continue;
            }
            View roomRow = getActivity().getLayoutInflater().inflate(R.layout.listview_row_room_location_order_hotel, roomsContainer, false);

            LinearLayout peopleContainer = (LinearLayout) roomRow.findViewById(R.id.people_container);
            TextView roomName = (TextView) roomRow.findViewById(R.id.room_name);
            TextView roomPrice = (TextView) roomRow.findViewById(R.id.room_price);
            roomName.setText(room.getHtlNumName());
            // Integer.valueOf throws NumberFormatException if getRoomPrice is not a plain integer
            // string.
            roomPrice.setText(priceFormatter.formatNumber(Integer.valueOf(room.getRoomPrice())));

            int data = room.getPeopleList().size();
            for (int j = 0; j < data; j++) {
                RoomFinalPriceModel.People people = (RoomFinalPriceModel.People) room.getPeopleList().get(j);
                View view = getActivity().getLayoutInflater().inflate(R.layout.listview_row_order_people, peopleContainer, false);

                TextView nameTxt = (TextView) view.findViewById(R.id.name);
                TextView qtyTxt = (TextView) view.findViewById(R.id.qty);

                nameTxt.setText(people.getName());
                qtyTxt.setText(people.getQty()+" 人");

                peopleContainer.addView(view);
            }
            roomsContainer.addView(roomRow);
        }

        // Only the first row shows the section title; when no room had people there is no row.
        View childAt = roomsContainer.getChildAt(0);
        if (childAt != null) {
            View title = childAt.findViewById(R.id.room_title);
            title.setVisibility(View.VISIBLE);
        }
    }

    public void refreshCoupon() {
        // The coupon fragment exists only after showCoupon added it under the "coupon" tag.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("coupon") != null) {
            ((DiscountFragment) getActivity().getSupportFragmentManager().findFragmentByTag("coupon")).openDiscountSelect();
        }
    }

    public final void bindViews() {
        optionLayout = (LinearLayout) rootView.findViewById(R.id.layout_option);
        roomsContainer = (LinearLayout)rootView.findViewById(R.id.layout_rooms);
        couponContainer = (FrameLayout)rootView.findViewById(R.id.coupon_container);
        summaryView = (TextView)rootView.findViewById(R.id.summary);
        titleView = (TextView)rootView.findViewById(R.id.rooms_title);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.layout_discount);
        ruleButton = (Button)rootView.findViewById(R.id.btnrule);

        if ("AIRPLN".equals(prodType)) {
            // 更換標題
            titleView.setText("旅客人數");
            ruleButton.setText("訂票說明");
        }
    }

    /**
     * Clears the shown price and hides the coupon area until updatePrice and showCoupon run again.
     */
    public void resetPrice(FRNFinalPriceEzModel priceModel) {
        this.priceModel = priceModel;
        summaryView.setText("");
        roomsContainer.removeAllViews();
        couponLayout.setVisibility(View.GONE);
    }

    public void setDefDataMap(HashMap map) {
        defDataMap = map;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void showCoupon(B2eCheckModel b2eCheckModel, Map<String, Object> discount, Map<String, Object> prodsInfo,String line) {
        DiscountFragment fragment = new DiscountFragment();

        Bundle args = new Bundle();

        args.putParcelable("b2eCheckModel", b2eCheckModel);
        args.putString("line", line);
        args.putSerializable("discount", (Serializable) discount);
        args.putSerializable("prodsInfo",(Serializable)prodsInfo);
        fragment.setArguments(args);

        // commitAllowingStateLoss lets this run after state is saved, at the cost of losing the
        // add if the activity is restored.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(couponContainer.getId(), fragment, "coupon")
                .commitAllowingStateLoss();

        // The coupon area becomes visible right away, even though the transaction commits
        // asynchronously.
        couponLayout.setVisibility(View.VISIBLE);
    }

    public final void setupClicks() {
        // 設定各連結的點擊事件

        // 訂房說明
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = new WebUrlBuilder().htInfoFrnUrl();

                // 訂票說明
                if ("AIRPLN".equals(prodType)) {
                    url = new WebUrlBuilder().airPlanFrtUrl();
                }

                UrlDialogFragment dialog = new UrlDialogFragment();
                dialog.setUrl(url);
                dialog.show(getFragmentManager(), "roomrule");
            }
        });

        // 當透過搜尋不到含機票行程的狀況下會把相關欄位隱藏
        if (hasTraffics) {
            // optionLayout child 0 is the no-traffic view and child 1 the selectable one; code
            // here depends on that child order.
            if ("AIRPLN".equals(prodType)) {
                // 將第一個人數的 ui 隱藏，改用第二個 ui 顯示機票人數
                optionLayout.getChildAt(0).setVisibility(View.GONE);
                optionLayout.getChildAt(1).setVisibility(View.VISIBLE);

                optionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPeopleDialog();
                    }
                });
            } else {
                if (hotelGroups != null) {
                    optionLayout.getChildAt(0).setVisibility(View.GONE);
                    optionLayout.getChildAt(1).setVisibility(View.VISIBLE);

                    optionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 只有一間飯店的情況下直接進入人數選取
                            if (hotelGroups.size() == 1) {
                                Intent intent = new Intent(getActivity(), VacationProdOrderPeopleSelectActivity.class);
                                intent.putExtra("data", (Parcelable) hotelGroups.get(0));
                                // defDataMap is keyed by hotel index, so key 0 is the default for
                                // the only hotel.
                                intent.putExtra("defData", (Serializable) defDataMap.get(0));
                                intent.putExtra("prodType", prodType);
                                intent.putExtra("trafficQty", qty);
                                // Request code 2 is shared by both paths so the activity handles
                                // one result type.
                                getActivity().startActivityForResult(intent, 2);
                            } else {
                                ArrayList list = new ArrayList();
                                list.addAll(hotelGroups);
                                Intent intent = new Intent(getActivity(), FRNProdOrderEzHotelSelectActivity.class);
                                intent.putExtra("defDataMap", defDataMap);
                                intent.putParcelableArrayListExtra("data", list);
                                intent.putExtra("prodType", prodType);
                                intent.putExtra("trafficQty", qty);
                                getActivity().startActivityForResult(intent, 2);
                            }
                        }
                    });
                } else {
                    showNoTraffic();
                }
            }
        } else {
            showNoTraffic();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (EzHotelListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FRNProdOrderEzHotelFragment.EzHotelListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hotelGroups = getArguments().getParcelableArrayList("hotelGroupList");
        // trafficQty
        qty = getArguments().getInt("qty");
        // Boolean.FALSE default ensures the unboxing in setupClicks never sees null.
        hasTraffics = getArguments().getBoolean("hasTraffics", false);
        // prodType
        prodType = getArguments().getString("prodType", "");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_frnprod_order_ezhotel, container,false);
        bindViews();
        setupClicks();

        return rootView;
    }

    public void updatePrice(FRNFinalPriceEzModel priceModel, int qty) {
        this.priceModel = priceModel;
        this.qty = qty;

        if (priceModel.getRooms() != null)
            showRooms();
    }

    /**
     * Also tells the host that traffic is off, so calling this always triggers
     * onTrafficChanged(false).
     */
    public final void showNoTraffic() {
        // 沒有機票的時候
        optionLayout.getChildAt(0).setVisibility(View.VISIBLE);
        optionLayout.getChildAt(1).setVisibility(View.GONE);
        // 如果沒有機票的狀況下要告訴使用者這次搜尋並不含機票
        listener.onTrafficChanged(false);
    }

    public final void showPeopleDialog() {
        // Offers 1 to qty people; with qty 0 the dialog gets an empty list.
        String[] opts = new String[qty];
        for (int i = 0; i < qty; i++)
            opts[i] = (i + 1) + " 人";

        int airPlanPrice = getArguments().getInt("airPlanPrice", -1);
        // Any price of 0 or below, including the -1 default, is shown as "- -".
        String price = airPlanPrice > 0 ? priceFormatter.formatNumber(Integer.valueOf(airPlanPrice)) : "- -";

        ListChoiceDialog dialog = new ListChoiceDialog();
        dialog.setCancelable(false);
        dialog.setVehicleArgs("旅客人數", opts, price, selectedIndex, "vehicle", "成人票");
        dialog.show(getFragmentManager(), "airpln");
    }

}
