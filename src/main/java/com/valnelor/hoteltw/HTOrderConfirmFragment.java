package com.valnelor.hoteltw;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.hoteltw.model.HTOrderModel;
import com.valnelor.tool.common.FormatDate;

import java.util.HashMap;

/**
 * 國內訂單確認的Fragment
 */
public class HTOrderConfirmFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ht_order_info, container, false);

        View topVIew = rootView.findViewById(R.id.order_info_sep);
        int insertPosition = ((LinearLayout)rootView).indexOfChild(topVIew) + 1;
        addViewValue(rootView ,insertPosition);

        return rootView;
    }

    /**
     * Each room row is inserted right after the separator, keeping its list order; the i offset
     * makes row i land after row i-1.
     */
    private void addViewValue(View rootView, int insertPosition) {
        HTOrderModel orderModel = (HTOrderModel) getArguments().getSerializable("orderModel");

        TextView hoteltv = (TextView) rootView.findViewById(R.id.order_info_title);
        TextView checkintv = (TextView) rootView.findViewById(R.id.order_info_go);
        TextView checkouttv = (TextView) rootView.findViewById(R.id.order_info_back);
        TextView amounttv = (TextView) rootView.findViewById(R.id.order_info_amount);

        hoteltv.setText(orderModel.hotelName);

        FormatDate formatDate = new FormatDate();
        checkintv.setText(formatDate.getDateFormat(orderModel.checkin, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
        checkouttv.setText(formatDate.getDateFormat(orderModel.checkout, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));

        for(int i= 0;i<orderModel.rooms.size();i++)
        {
            HashMap room = (HashMap) orderModel.rooms.get(i);
            View singleRoomView = getActivity().getLayoutInflater().inflate(R.layout.ht_order_room_single,(LinearLayout)rootView,false);

            TextView nametv = (TextView) singleRoomView.findViewById(R.id.ht_order_info_room_name);
            TextView numtv = (TextView) singleRoomView.findViewById(R.id.ht_order_info_room_nums);
            TextView ndesctv = (TextView) singleRoomView.findViewById(R.id.ht_order_info_room_desc);
            TextView pricetv = (TextView) singleRoomView.findViewById(R.id.ht_order_info_room_price);
            TextView projecttv = (TextView) singleRoomView.findViewById(R.id.ht_order_info_room_project);
            TextView canceltv = (TextView) singleRoomView.findViewById(R.id.ht_order_info_room_cancel_rule);

            String name = room.get("roomName").toString();
            // Rooms on the waiting list get a (候補) suffix on their name.
            boolean isWait = Boolean.parseBoolean(room.get("isWait").toString());
            if(isWait) {
                name += "(候補)";
            }
            nametv.setText(name);

            // Must be non-zero, because it divides the room total below.
            int orderQty = Integer.parseInt(room.get("orderQty").toString());
            numtv.setText(""+orderQty);


            String roomDesc = "";
            roomDesc += room.get("bedType").toString() + "，";
            roomDesc += room.get("breakfast").toString() + " ";
            // The breakfast count is only appended when it is present and positive, e.g. 2 gives
            // "2客".
            if(room.get("breakfastQty") != null){
                int breakFastNum =Integer.parseInt(room.get("breakfastQty").toString());
                if(breakFastNum > 0){
                    roomDesc += room.get("breakfastQty").toString() + "客";
                }
            }
            ndesctv.setText(roomDesc);

            int totalPrice = Integer.parseInt(room.get("price").toString());
            // Shows the price per room using integer division, e.g. 5000 for 2 rooms shows 2,500,
            // and 5001 also shows 2,500.
            int price = totalPrice / orderQty;
            pricetv.setText(String.format("%,d",price));



            // Some room doesn't have the projName
            if(room.get("projName") != null) {
                String projectName = room.get("projName").toString();
                String tempProjName = projectName.replace(" ","");
                // A name made only of spaces counts as absent, and its whole row is hidden.
                if(tempProjName.length() == 0) {
                    LinearLayout parent = (LinearLayout) projecttv.getParent();
                    parent.setVisibility(View.GONE);
                } else {
                    projecttv.setText(projectName);
                }
            } else {
                LinearLayout parent = (LinearLayout) projecttv.getParent();
                parent.setVisibility(View.GONE);
            }

            String cancelRule = room.get("cancelRule").toString();
            if(cancelRule.equals("")) {
                LinearLayout parent = (LinearLayout) canceltv.getParent();
                parent.setVisibility(View.GONE);
            } else {
                canceltv.setText(cancelRule);
            }

            ((LinearLayout)rootView).addView(singleRoomView,insertPosition + i);
        }
        // totalprice must parse as an int; %,d adds grouping, e.g. 12000 shows as 12,000.
        amounttv.setText(String.format("%,d",Integer.parseInt(orderModel.totalprice)));
    }



}
