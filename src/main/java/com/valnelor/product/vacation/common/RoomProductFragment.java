/*
 * Builds one room card from fragment arguments and lists the travelers handed to it through
 * setPassengerDetails. Arguments are read in onCreate and views are bound and filled in
 * onCreateView. showPassengers needs both the inflater saved there and peopleDetailLayout, so
 * details set before the view exists wait in passengerDetails and are drawn once it is created.
 * Taps go to the host Activity, which must implement OnRoomSelectedListener, and getTotalPrice
 * sums per-traveler product totals without touching the views.
 */
package com.valnelor.product.vacation.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail;
import com.valnelor.product.vacation.common.model.passengerDetail.TicketProduct;
import com.valnelor.product.vacation.frn.model.FRNFinalPriceEzModel;

import java.util.ArrayList;

import app.util2.ColorResolver;

/**
 * One room on the order-contact screen: the room type, how many travelers it holds and, once
 * their details are filled, one row per traveler with the products they picked. Tapping the room
 * asks the host to open the traveler screen for it.
 */
public class RoomProductFragment extends Fragment {

    /**
     * The host opens the traveler screen of the tapped room.
     */
    public interface OnRoomSelectedListener {
        void onCountSelected(int roomIndex);
    }

    public OnRoomSelectedListener listener;
    public LayoutInflater inflater;
    public TextView hotelNameText;
    public TextView roomNameText;
    public TextView peopleHintText;
    public LinearLayout roomClickLayout;
    public LinearLayout peopleDetailLayout;

    public int roomIndex;
    public String hotelName = "";
    public String hotelRoom = "";
    public String prodType = "";
    /**
     * Defaults to an empty list so the hint count reads 0 when no "product" argument is given;
     * only its size is used here.
     */
    public ArrayList<FRNFinalPriceEzModel.OrderFrnHtlProduct> products = new ArrayList<>();
    /**
     * Null until setPassengerDetails; showPassengers treats null and empty alike and shows the
     * hint instead of rows.
     */
    public ArrayList<PassengerDetail> passengerDetails;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnRoomSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement RoomProductFragment.OnRoomSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each key falls back to a default, so a missing argument leaves the field's starting
            // value in effect.
            roomIndex = args.getInt("roomIndex", 0);
            hotelName = args.getString("hotelName", "");
            hotelRoom = args.getString("hotelRoom", "");
            prodType = args.getString("prodType", "");
            ArrayList<FRNFinalPriceEzModel.OrderFrnHtlProduct> list =
                    (ArrayList<FRNFinalPriceEzModel.OrderFrnHtlProduct>) args.getSerializable("product");
            // The unchecked cast trusts the "product" extra to hold OrderFrnHtlProduct items; a
            // null keeps the default empty list.
            if (list != null) {
                products = list;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because showPassengers inflates rows later, including from
        // setPassengerDetails after creation.
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_tw_passenger_hotel, container, false);
        hotelNameText = rootView.findViewById(R.id.hotel_name);
        roomNameText = rootView.findViewById(R.id.hotel_room);
        peopleHintText = rootView.findViewById(R.id.hotel_people_hint);
        roomClickLayout = rootView.findViewById(R.id.hotel_room_click_view);
        peopleDetailLayout = rootView.findViewById(R.id.hotel_people_detail);

        if (!TextUtils.isEmpty(hotelName)) {
            hotelNameText.setText(hotelName);
            hotelNameText.setVisibility(View.VISIBLE);
        } else {
            hotelNameText.setVisibility(View.GONE);
        }
        roomNameText.setText(hotelRoom);
        // The count is products.size(), so three products show 3.
        peopleHintText.setHint("填寫旅客資料  " + products.size() + "人");

        // Only roomIndex from the arguments identifies this room to the host.
        roomClickLayout.setOnClickListener(v -> listener.onCountSelected(roomIndex));

        // Details set before the view existed are drawn now.
        if (passengerDetails != null) {
            showPassengers();
        }
        return rootView;
    }

    /**
     * Keeps the travelers returned by the traveler screen and lists them under the room.
     */
    public void setPassengerDetails(ArrayList<PassengerDetail> details) {
        passengerDetails = details;
        // Before onCreateView the layout is null, so only the field is stored here.
        if (peopleDetailLayout != null) {
            showPassengers();
        }
    }

    /**
     * The sum of the products the travelers of this room picked (own-pay items, tickets, visas).
     */
    public int getTotalPrice() {
        int total = 0;
        if (passengerDetails != null) {
            for (PassengerDetail detail : passengerDetails) {
                // Example: own-pay 1800, no ticket product and visa 500 add 2300 for that
                // traveler; priceOf counts a null product as 0.
                total += priceOf(detail.getOwnPayProd());
                total += priceOf(detail.getTicketProd());
                total += priceOf(detail.getVisaProd());
            }
        }
        return total;
    }

    private int priceOf(TicketProduct product) {
        return product != null ? product.getTotalPrice() : 0;
    }

    public final void showPassengers() {
        // Rows are cleared first so each call redraws the whole list.
        peopleDetailLayout.removeAllViews();
        if (passengerDetails == null || passengerDetails.isEmpty()) {
            peopleHintText.setVisibility(View.VISIBLE);
            peopleDetailLayout.setVisibility(View.GONE);
            return;
        }
        peopleHintText.setVisibility(View.GONE);
        peopleDetailLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < passengerDetails.size(); i++) {
            PassengerDetail detail = passengerDetails.get(i);
            View row = inflater.inflate(R.layout.tw_passenger_detail, peopleDetailLayout, false);
            TextView title = row.findViewById(R.id.list_title);
            TextView name = row.findViewById(R.id.list_name);
            TextView mainTag = row.findViewById(R.id.mainTag);
            LinearLayout productLayout = row.findViewById(R.id.travel_product_name_ll);
            TextView productTag = row.findViewById(R.id.list_tag);
            LinearLayout productList = row.findViewById(R.id.travel_product_name_list);
            // Only the first row loses its padding, so the list starts flush with its container.
            if (i == 0) {
                row.setPadding(0, 0, 0, 0);
            }
            title.setText("旅客" + (i + 1));
            // The two Chinese name parts are joined with no separator, and a null part shows as
            // empty.
            name.setText(nullToEmpty(detail.getNameChnFirst()) + nullToEmpty(detail.getNameChnLast()));
            // The main tag shows only for travelers with a non-empty main contact.
            mainTag.setVisibility(TextUtils.isEmpty(detail.getMainCountact()) ? View.GONE : View.VISIBLE);
            productTag.setText("選購");
            // Counts entries from all three products; the product area shows only when at least
            // one name was added.
            int added = addProductNames(detail.getOwnPayProd(), productList)
                    + addProductNames(detail.getTicketProd(), productList)
                    + addProductNames(detail.getVisaProd(), productList);
            productLayout.setVisibility(added > 0 ? View.VISIBLE : View.GONE);
            peopleDetailLayout.addView(row);
        }
    }

    /**
     * Adds one line per picked product; each name is "objectIndexÄitemIndexÄpartNmÄprice" and
     * its third field is shown.
     */
    private int addProductNames(TicketProduct product, LinearLayout productList) {
        if (product == null || product.getProdNameList() == null) {
            return 0;
        }
        for (String entry : product.getProdNameList()) {
            String[] fields = entry.split("Ä");
            TextView text = new TextView(getActivity());
            // Entries with fewer than three fields show the whole string instead of throwing.
            text.setText(fields.length > 2 ? fields[2] : entry);
            text.setTextColor(new ColorResolver().getColor(getActivity(), R.color.aux_font_p));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setMaxLines(1);
            text.setEllipsize(TextUtils.TruncateAt.END);
            productList.addView(text);
        }
        return product.getProdNameList().size();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
