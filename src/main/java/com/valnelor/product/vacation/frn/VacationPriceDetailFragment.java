package com.valnelor.product.vacation.frn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.vacation.common.model.VacationDetailModel;

import java.util.ArrayList;

import app.util2.NumberFormatter;

/**
 * Lists price rows for one section: per-person hotel prices when isSingle, otherwise per-adult
 * room prices.
 */
public class VacationPriceDetailFragment extends Fragment {

    public TextView roomHeader;
    public TextView hotelHeader;
    public LinearLayout container;
    public View footerDivider;

    public boolean isSingle;
    public boolean isLast;
    public boolean isCruise;
    public String name;
    public ArrayList<VacationDetailModel.VacationInfo> hotelInfos;
    public ArrayList<VacationDetailModel.VacationRoom> rooms;

    public VacationPriceDetailFragment() {
    }

    public final void addRow(String priceText, String peopleText, String price) {
        // Rows are inflated against container without attaching, so bindViews must have set
        // container first.
        View row = getActivity().getLayoutInflater().inflate(R.layout.listview_row_vacation_price_detail, container, false);

        // 郵輪版改用另一個 layout
        if (isCruise) {
            // The first inflation is discarded for cruise products; both layouts must define
            // pricetxt, peopletxt and price.
            row = getActivity().getLayoutInflater().inflate(R.layout.listview_row_vacation_cruise_price_detail, container, false);
        }

        // bind views
        TextView priteTxt = (TextView) row.findViewById(R.id.pricetxt);
        TextView peopleTxt = (TextView)row.findViewById(R.id.peopletxt);
        TextView priceTxt = (TextView)row.findViewById(R.id.price);

        priteTxt.setText(priceText);
        peopleTxt.setText(peopleText);
        // Receives either a numeric string or the "- -" placeholder, so the formatter sees
        // non-numeric text when a price is missing.
        priceTxt.setText(new NumberFormatter().formatNumber(price));

        // add to views
        container.addView(row);
    }

    public final void bindViews(View view) {
        roomHeader = (TextView)view.findViewById(R.id.room_header);
        hotelHeader = (TextView)view.findViewById(R.id.hotel_header);
        container = (LinearLayout)view.findViewById(R.id.container);
        footerDivider = view.findViewById(R.id.footer_divider);
    }

    public final void showRoomRows() {
        showHeader(roomHeader, hotelHeader);
        int size = rooms.size();
        for(int i = 0;i<size;i++){
            VacationDetailModel.VacationRoom vacationRoom = rooms.get(i);
            addRow(vacationRoom.getHtlName(),"每成人",vacationRoom.getPrice() != null ? vacationRoom.getPrice().toString() : "- -");
        }
    }

    /**
     * Only one of the two headers is ever visible, and it always carries the section name.
     */
    public final void showHeader(TextView headerToShow, TextView headerToHide) {
        // show / hide headers
        headerToShow.setVisibility(View.VISIBLE);
        headerToHide.setVisibility(View.GONE);
        headerToShow.setText(name);
    }


    public final void showHotelRows() {
        showHeader(hotelHeader, roomHeader);
        int size = hotelInfos.size();
        for(int i =0;i<size;i++){
            VacationDetailModel.VacationInfo vacationInfo = hotelInfos.get(i);
            addRow(vacationInfo.getName(),"每人",vacationInfo.getPrice() != null ? vacationInfo.getPrice().toString() : "- -");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        isSingle = arg.getBoolean("isSingle");
        name = arg.getString("name");
        hotelInfos = arg.getParcelableArrayList("hotelInfos");
        rooms = arg.getParcelableArrayList("rooms");
        isLast = arg.getBoolean("isLast");
        // prodType 預設為空字串
        String prodType = arg.getString("prodType","");
        // The "" default keeps equals from running on null when prodType is absent.
        isCruise = prodType.equals("CRUISE") ? true : false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vacation_price_detail, container, false);
        bindViews(root);

        // isSingle decides which list is read, so only that list has to be present in the
        // arguments.
        if (isSingle) {
            showHotelRows();
        } else {
            showRoomRows();
        }

        // 設定 footer divider 的顯示
        if (isLast)
            footerDivider.setVisibility(View.GONE);
        else
            footerDivider.setVisibility(View.VISIBLE);

        return root;
    }
}
