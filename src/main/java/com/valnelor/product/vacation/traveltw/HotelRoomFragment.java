package com.valnelor.product.vacation.traveltw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util2.NumberFormatter;

import com.valnelor.product.vacation.traveltw.model.confirminfo.HotelGroup;
import com.valnelor.product.vacation.traveltw.model.confirminfo.Room;

import java.util.List;

/**
 * Shows one hotel group as a selectable row with its rooms listed below. The hosting activity must
 * implement HotelRoomListener, or onAttach throws.
 */
public class HotelRoomFragment extends Fragment {

    public HotelRoomListener listener;

    public interface HotelRoomListener {
        void onHotelHighlighted(View selectRoot, int index);
        void onRoomIndexSelected(int index);
    }

    public View rootView;
    public LinearLayout selectRow;
    public LinearLayout roomListContainer;
    public TextView hotelNameText;
    public ImageView checkIcon;
    /**
     * Empty by default and replaced from the "selectHtlCrowdNo" argument; a group whose crowd
     * number matches it starts out checked.
     */
    public String crowdNo = "";
    public int index;
    public HotelGroup hotelGroup;

    public View.OnKeyListener backKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                getActivity().finish();
                return true;
            }
            return false;
        }
    };

    public void setSelected(boolean selected) {
        if (selected) {
            checkIcon.setImageResource(R.drawable.check_green);
            return;
        }
        checkIcon.setImageResource(R.drawable.radio_normal);
    }

    public final void bindHotelInfo() {
        hotelNameText.setText(hotelGroup.getName());
        // equals is called on the group's crowd number, so that number must be non-null; a null
        // crowdNo just means no match.
        if (hotelGroup.getHtlCrowdNo().equals(crowdNo)) {
            checkIcon.setImageResource(R.drawable.check_green);
            // Passes the select row and this fragment's index so the host can track which hotel is
            // highlighted.
            listener.onHotelHighlighted(selectRow, index);
        }
    }

    public final void addRoomRows() {
        List<Room> rooms = hotelGroup.getRooms();
        for (int i = 0; i < rooms.size(); i++) {
            Room room = rooms.get(i);
            // attachToRoot is false because the row is added explicitly after its texts are set.
            View rowView = getActivity().getLayoutInflater().inflate(R.layout.item_tw_od_hotel_room, roomListContainer, false);
            TextView roomNameText = rowView.findViewById(R.id.room_name);
            TextView roomPriceText = rowView.findViewById(R.id.price);
            roomNameText.setText(room.getHtlNumName());
            NumberFormatter formatter = new NumberFormatter();
            roomPriceText.setText(formatter.formatNumber(room.getPrice()));
            roomListContainer.addView(rowView);
        }
    }

    public final void setupSelectClick() {
        selectRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRoomIndexSelected(index);
                Intent intent = new Intent(getActivity(), TWPeopleSelectActivity.class);
                intent.putExtra("data", hotelGroup);
                int trafficQty = getActivity().getIntent().getIntExtra("trafficQty", 0);
                intent.putExtra("trafficQty", trafficQty);
                intent.putExtra("htlCrowdNo", hotelGroup.getHtlCrowdNo());
                // Only the group that is already selected passes on the activity's "defData", so a
                // different hotel opens the people picker without the earlier choices.
                if (hotelGroup.getHtlCrowdNo().equals(crowdNo)) {
                    intent.putExtra("defData", getActivity().getIntent().getSerializableExtra("defData"));
                }
                boolean isTrafficLimit = getActivity().getIntent().getBooleanExtra("isTrafficLimit", false);
                intent.putExtra("isTrafficLimit", isTrafficLimit);
                // Started from the activity with request code 3, so the result goes to the
                // activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(intent, 3);
            }
        });
    }

    public final void bindViews() {
        selectRow = rootView.findViewById(R.id.menu_select);
        // The check icon is expected to be the first child of the select row; changing the layout
        // order breaks this cast.
        checkIcon = (ImageView) selectRow.getChildAt(0);
        // The room rows are added into the view with id price, so that view must be a
        // LinearLayout.
        roomListContainer = rootView.findViewById(R.id.price);
        hotelNameText = rootView.findViewById(R.id.hotel_name);
    }

    public final void readArguments() {
        index = getArguments().getInt("index");
        hotelGroup = getArguments().getParcelable("hotelGroup");
        crowdNo = getArguments().getString("selectHtlCrowdNo");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (HotelRoomListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tw_od_hotel_room, container, false);
        // The root view must be focusable in touch mode to receive key events; the back key then
        // finishes the whole activity.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(backKeyListener);
        // Arguments are read before the views are bound and filled, because bindHotelInfo and
        // addRoomRows need hotelGroup, crowdNo and index.
        readArguments();
        bindViews();
        bindHotelInfo();
        addRoomRows();
        setupSelectClick();

        return rootView;
    }
}
