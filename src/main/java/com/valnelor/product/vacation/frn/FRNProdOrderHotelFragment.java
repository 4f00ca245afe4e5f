package com.valnelor.product.vacation.frn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.vacation.common.VacationProdOrderPeopleSelectActivity;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.HotelGroup;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Room;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import app.util2.NumberFormatter;

/**
 * One selectable hotel row with its room types; the host must implement OnHotelSelectedListener.
 */
public class FRNProdOrderHotelFragment extends Fragment {

    public LinearLayout hotelRow;
    public LinearLayout roomsList;
    public TextView nameView;
    public TextView noRoomsView;
    public ImageView checkIcon;
    public ImageView arrowIcon;
    public int hotelIndex;
    public HotelGroup hotelGroup;
    public OnHotelSelectedListener listener;
    public HashMap defDataMap;
    public View rootView;

    public FRNProdOrderHotelFragment() {
    }

    public interface OnHotelSelectedListener {
        void markSelected(View selectedView, int index);
    }

    public final void addRoomRows() {
        // 房型資訊
        List<Room> rooms = hotelGroup.getRooms();
        int size = rooms.size();
        for(int i = 0;i<size;i++){
            Room room = rooms.get(i);
            View roomView =  getActivity().getLayoutInflater().inflate(R.layout.listview_row_order_room,roomsList,false);
            TextView roomName = (TextView) roomView.findViewById(R.id.order_room_name);
            TextView roomPrice = (TextView) roomView.findViewById(R.id.room_price);
            roomName.setText(room.getHtlNumName());
            roomPrice.setText(new NumberFormatter().formatNumber(Integer.valueOf(room.getPrice())));
            roomsList.addView(roomView);
        }
    }

    public final void bindViews() {
        hotelRow = (LinearLayout)rootView.findViewById(R.id.row_hotel);
        // The check icon is taken as the first child of row_hotel, so it must stay first in the
        // layout.
        checkIcon = (ImageView) hotelRow.getChildAt(0); //imgcheck
        roomsList = (LinearLayout)rootView.findViewById(R.id.rooms_container);
        nameView = (TextView)rootView.findViewById(R.id.hotelname);
        noRoomsView = (TextView)rootView.findViewById(R.id.norooms);
        arrowIcon = (ImageView)rootView.findViewById(R.id.arrow);
    }

    public final void setupRowClick() {
        // Hotels with no bookable rooms get no click handler, matching the closed icon set in
        // bindHotel.
        if (hotelGroup.getTotalRoomsQty() != 0) {
            hotelRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VacationProdOrderPeopleSelectActivity.class);
                    intent.putExtra("data", hotelGroup);
                    // Keys are Integer hotel indexes; autoboxing hotelIndex makes containsKey
                    // match them.
                    if (defDataMap != null && defDataMap.containsKey(hotelIndex)) {
                        intent.putExtra("defData", (Serializable) defDataMap.get(hotelIndex));
                    }
                    intent.putExtra("hotelIndex", hotelIndex);
                    // 將機票人數帶到下層確認目前可訂房間數量
                    intent.putExtra("trafficQty", getActivity().getIntent().getIntExtra("trafficQty", 0));
                    intent.putExtra("prodType", getActivity().getIntent().getStringExtra("prodType"));
                    getActivity().startActivityForResult(intent, 2);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (OnHotelSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hotelIndex = getArguments().getInt("hotelIndex");
        hotelGroup = getArguments().getParcelable("hotelGroup");
        // Reading getActivity in onCreate is valid because onAttach already ran; a missing extra
        // leaves defDataMap null, which later checks handle.
        defDataMap = (HashMap)getActivity().getIntent().getSerializableExtra("defDataMap");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.listview_row_order_hotel, container, false);


        bindViews();
        // bindHotel calls listener.markSelected, so onAttach must have set listener before views
        // are built.
        bindHotel();
        addRoomRows();
        setupRowClick();
        return rootView;
    }

    // 將飯店資料帶入
    public final void bindHotel() {
        nameView.setText(hotelGroup.getName());

        // 順便將是否已經選過給判定
        if (defDataMap != null && defDataMap.containsKey(hotelIndex)) {
            checkIcon.setImageResource(R.drawable.icon_choice_pink);
            listener.markSelected(hotelRow, hotelIndex);
        }

        // 表示飯店沒房型可訂
        if (hotelGroup.getTotalRoomsQty() == 0) {
            checkIcon.setImageResource(R.drawable.icon_close);
            noRoomsView.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.GONE);
        }
    }

    public void setChecked(boolean checked) {
        if (checked) {
            checkIcon.setImageResource(R.drawable.icon_choice_pink);
        } else {
            checkIcon.setImageResource(R.drawable.icon_choice_gray);
        }
    }
}
