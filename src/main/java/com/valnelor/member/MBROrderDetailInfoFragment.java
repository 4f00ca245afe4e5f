package com.valnelor.member;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.member.order.MBROrderDetailCustActivity;
import com.valnelor.member.order.MBROrderDetailRulesActivity;
import com.valnelor.member.order.model.prodInfo.AirItems;
import com.valnelor.member.order.model.prodInfo.AirTicketInfos;
import com.valnelor.member.order.model.prodInfo.HotelInfos;
import com.valnelor.member.order.model.prodInfo.RemarkRules;
import com.valnelor.member.order.model.prodInfo.TrafficInfos;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one section of an order detail, picked by the "type" argument, and parses the JSON string
 * held in the "detail" argument.
 */
public class MBROrderDetailInfoFragment extends Fragment {
    private View rootView;

    private TextView crsNo;

    private TextView smallInfo;

    private TextView title;

    private LinearLayout ticketInfoll;

    private Button buyRules;

    private Button fareRules;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, or a "type" that matches no case, rootView stays null and null is
        // returned, so no view is shown.
        if (getArguments() != null) {
            Bundle args = getArguments();
            String type = args.getString("type");

            try {
                // Switching on a String throws NullPointerException if "type" is missing, and
                // nothing here catches it.
                switch (type) {
                case "trafficInfos" :
                    rootView = inflater.inflate(R.layout.fragment_mbr_order_detail_pnrinfo, container, false);
                    initGroupView();
                    // The three itinerary types share the pnrinfo layout, so initGroupView must
                    // run after inflating and before the view builders, which all use its fields.
                    trafficView(new JSONArray(args.getString("detail")));
                    break;
                case "hotelInfos" :
                    rootView = inflater.inflate(R.layout.fragment_mbr_order_detail_pnrinfo, container, false);
                    initGroupView();
                    hotelView(new JSONArray(args.getString("detail")));
                    break;
                case "airTicketInfos" :
                    rootView = inflater.inflate(R.layout.fragment_mbr_order_detail_pnrinfo, container, false);
                    initGroupView();
                    airTicketView(new JSONObject(args.getString("detail")));
                    break;
                case "custInfos" :
                    // The customer layout has none of the pnrinfo views, so initGroupView is not
                    // called and its fields stay null for this type.
                    rootView = inflater.inflate(R.layout.fragment_mbr_order_detail_custinfo, container, false);
                    custView(new JSONArray(args.getString("detail")));
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * Both rule buttons start hidden. Only airTicketView shows them, and only when it has rules to
     * open.
     */
    private void initGroupView() {
        crsNo = (TextView) rootView.findViewById(R.id.pnrinfo_no);
        ticketInfoll = (LinearLayout) rootView.findViewById(R.id.pnrinfo_ticket);
        smallInfo = (TextView) rootView.findViewById(R.id.pnrinfo_small);
        title = (TextView) rootView.findViewById(R.id.pnrinfo_title);
        buyRules = (Button) rootView.findViewById(R.id.pnrinfo_buy);
        fareRules = (Button) rootView.findViewById(R.id.pnrinfo_fare);
        buyRules.setVisibility(View.GONE);
        fareRules.setVisibility(View.GONE);
    }

    /**
     * Builds one itinerary row. Index 0 has no separator above it. A null status or note hides
     * that line, so traffic rows, which always pass null, never show booking status or a note.
     */
    private View setTrafficView(int i, String name, String status, String depPort, String depTime, String arrPort,
            String arrTime, String arrNote) {
        View fl = getActivity().getLayoutInflater().inflate(R.layout.view_mbr_ticket_detail_flight, ticketInfoll,
                false);
        ImageView imgDash = (ImageView) fl.findViewById(R.id.fl_ticket_detail_flight_dash_view);
        TextView trafficType = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_type_time);
        TextView trafficStatus = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_status);
        TextView trafficDepAirport = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_dep_airport);
        TextView trafficDepTime = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_dep_time);
        TextView trafficArrAirport = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_arr_airport);
        TextView trafficArrTime = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_arr_time);
        TextView trafficArrNote = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_note);

        if (status == null) {
            trafficStatus.setVisibility(View.GONE);
        } else {
            trafficStatus.setText("訂位狀態  " + status);
        }

        if (arrNote == null) {
            trafficArrNote.setVisibility(View.GONE);
        } else {
            trafficArrNote.setText("*" + arrNote);
            trafficArrNote.setVisibility(View.VISIBLE);
        }

        // no separator line above the first entry
        if (i == 0) {
            imgDash.setVisibility(View.GONE);
        }

        trafficType.setText(name);
        trafficDepAirport.setText(depPort);
        trafficDepTime.setText(depTime);
        trafficArrAirport.setText(arrPort);
        trafficArrTime.setText(arrTime);
        return fl;
    }

    /**
     * Fills the traffic section. Booking number and status lines are not used here.
     */
    private void trafficView(JSONArray trafficJson) throws JSONException {
        crsNo.setVisibility(View.GONE);
        title.setText("交通資訊");

        for (int i = 0; i < trafficJson.length(); i++) {
            Gson gson = new Gson();
            TrafficInfos trafficInfos = gson.fromJson(trafficJson.getJSONObject(i).toString(), TrafficInfos.class);
            String type = trafficInfos.getType();
            String name = trafficInfos.getName();
            String departure = trafficInfos.getDeparture();
            String departureTime = trafficInfos.getDepartureTime();
            String arrival = trafficInfos.getArrival();
            String arrivalTime = trafficInfos.getArrivalTime();
            // known transport types are replaced by a hint about the time format
            if ("CAR".equals(type) || "car".equals(type)) {
                type = "發車和抵達時間皆為24小時制，例如 06:00 為上午6點、18:00 為下午6點";
            } else if ("AIR".equals(type) || "air".equals(type)) {
                type = "起飛和抵達時間皆為當地時間，且為24小時制，例如 01:00 為凌晨1點";
            }
            // The literal "null" is tested as well as Java null because the value came from JSON
            // text.
            if (!("".equals(type)) && (type != null) && (!"null".equals(type))) {
                smallInfo.setText(type);
                smallInfo.setVisibility(View.VISIBLE);
            }
            ticketInfoll.addView(setTrafficView(i, name, null, departure, departureTime, arrival, arrivalTime, null));
        }
    }

    /**
     * Fills the hotel section, one block per entry, with the first block's separator hidden.
     */
    private void hotelView(JSONArray hotelJson) throws JSONException {
        crsNo.setVisibility(View.GONE);
        smallInfo.setVisibility(View.GONE);
        title.setText("住宿資訊");

        for (int i = 0; i < hotelJson.length(); i++) {
            View fl = getActivity().getLayoutInflater().inflate(R.layout.view_mbr_ticket_detail_hotel, ticketInfoll,
                    false);
            ImageView imgDash = (ImageView) fl.findViewById(R.id.fl_ticket_detail_hotel_dash_view);
            LinearLayout hotelType = (LinearLayout) fl.findViewById(R.id.fl_ticket_detail_hotel_type);
            LinearLayout hotelName = (LinearLayout) fl.findViewById(R.id.fl_ticket_detail_hotel_mbr_name);
            LinearLayout hotelInfo = (LinearLayout) fl.findViewById(R.id.fl_ticket_detail_hotel_info);
            LinearLayout hotelDate = (LinearLayout) fl.findViewById(R.id.fl_ticket_detail_hotel_date);
            LinearLayout hotelQty = (LinearLayout) fl.findViewById(R.id.fl_ticket_detail_hotel_qty);
            LinearLayout hotelState = (LinearLayout) fl.findViewById(R.id.fl_ticket_detail_hotel_state);
            Button hotelRemark = (Button) fl.findViewById(R.id.fl_ticket_detail_hotel_remark);
            Gson gson = new Gson();
            HotelInfos hotelInfos = gson.fromJson(hotelJson.getJSONObject(i).toString(), HotelInfos.class);

            if (i == 0) {
                imgDash.setVisibility(View.GONE);
            }

            String hotel = hotelInfos.getHotel();
            String customers = hotelInfos.getCustomers();
            String duration = hotelInfos.getDuration();
            String roomType = hotelInfos.getRoomType();
            String bedAndMeal = hotelInfos.getBedAndMeal();
            String qty = hotelInfos.getQty();
            String htfStatus = hotelInfos.getHtfStatus();
            final ArrayList<RemarkRules> remark = hotelInfos.getRemark();

            // each row holds a label (child 0) and a value (child 1)
            ((TextView) hotelType.getChildAt(1)).setText(hotel);
            ((TextView) hotelType.getChildAt(0)).setText("飯店名稱");
            ((TextView) hotelName.getChildAt(1)).setText(customers);
            ((TextView) hotelDate.getChildAt(1)).setText(duration);
            // Only null and the text "null" are checked here, so an empty roomType still switches
            // the label.
            if ((roomType != null) && (!"null".equals(roomType))) {
                ((TextView) hotelType.getChildAt(1)).setText(hotel + roomType);
                ((TextView) hotelType.getChildAt(0)).setText("飯店房型");
            }
            // Optional rows are hidden when their value is empty, null or the text "null". Name
            // and date rows are always shown.
            if ("".equals(bedAndMeal) || (bedAndMeal == null) || ("null".equals(bedAndMeal))) {
                hotelInfo.setVisibility(View.GONE);
            } else {
                ((TextView) hotelInfo.getChildAt(1)).setText(bedAndMeal);
            }
            if ("".equals(qty) || (qty == null) || ("null".equals(qty))) {
                hotelQty.setVisibility(View.GONE);
            } else {
                ((TextView) hotelQty.getChildAt(1)).setText(qty);
            }
            if ("".equals(htfStatus) || (htfStatus == null) || ("null".equals(htfStatus))) {
                hotelState.setVisibility(View.GONE);
            } else {
                ((TextView) hotelState.getChildAt(1)).setText(htfStatus);
            }
            // The remark button is shown only for a non-empty list, and it opens the rules screen
            // with that list.
            if ((remark == null) || ("null".equals(remark)) || (remark.size() <= 0)) {
                hotelRemark.setVisibility(View.GONE);
            } else {
                hotelRemark.setVisibility(View.VISIBLE);
                final ArrayList<RemarkRules> hotelRemarkDetail = remark;
                hotelRemark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MBROrderDetailRulesActivity.class);
                        intent.putParcelableArrayListExtra("detail", hotelRemarkDetail);
                        intent.putExtra("titleName", "備註");
                        startActivity(intent);
                    }
                });
            }
            ticketInfoll.addView(fl);
        }
    }

    /**
     * Fills the air ticket section. The title shows the booking-reference kind, and crsNo shows
     * the reference itself.
     */
    private void airTicketView(JSONObject airTicketJson) throws JSONException {
        crsNo.setVisibility(View.VISIBLE);
        smallInfo.setVisibility(View.GONE);
        Gson gson = new Gson();
        AirTicketInfos airTicketObj = gson.fromJson(airTicketJson.toString(), AirTicketInfos.class);
        String ref = airTicketObj.getRef();
        String refType = airTicketObj.getRefType();
        ArrayList<AirItems> airItems = airTicketObj.getItems();
        final ArrayList<RemarkRules> buyRulesList = airTicketObj.getBuyRules();
        final ArrayList<RemarkRules> fareRulesList = airTicketObj.getFareRules();

        // Reference types other than the gds and air codes are shown as they are.
        if ("gds".equals(refType) || "GDS".equals(refType)) {
            refType = "全球訂位系統訂位代號";
        } else if ("air".equals(refType) || "AIR".equals(refType)) {
            refType = "航空公司訂位代號";
        }
        title.setText(refType);
        crsNo.setText(ref);
        if ((buyRulesList != null) && (buyRulesList.size() > 0)) {
            buyRules.setVisibility(View.VISIBLE);
            buyRules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MBROrderDetailRulesActivity.class);
                    intent.putParcelableArrayListExtra("detail", buyRulesList);
                    intent.putExtra("titleName", "購買限制");
                    startActivity(intent);
                }
            });

        }
        if ((fareRulesList != null) && (fareRulesList.size() > 0)) {
            fareRules.setVisibility(View.VISIBLE);
            fareRules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MBROrderDetailRulesActivity.class);
                    intent.putParcelableArrayListExtra("detail", fareRulesList);
                    intent.putExtra("titleName", "票價規定");
                    startActivity(intent);
                }
            });

        }
        // A ticket with no items array adds no item rows.
        for (int j = 0; airItems != null && j < airItems.size(); j++) {
            AirItems airItem = airItems.get(j);
            String name = airItem.getName();
            String departure = airItem.getDeparture();
            String departureTime = airItem.getDepartureTime();
            String arrival = airItem.getArrival();
            String arrivalTime = airItem.getArrivalTime();
            String status = airItem.getStatus();
            String note = airItem.getNote();

            ticketInfoll.addView(setTrafficView(j, name, status, departure, departureTime, arrival, arrivalTime, note));
        }

    }

    /**
     * Only sets up the header tap. The raw JSON array is passed on as a string so the customer
     * activity can parse it again.
     */
    private void custView(final JSONArray detail) throws JSONException {

        LinearLayout title = (LinearLayout) rootView.findViewById(R.id.custinfo_title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MBROrderDetailCustActivity.class);
                intent.putExtra("type", "custInfos");
                intent.putExtra("detail", detail.toString());
                startActivity(intent);
            }
        });
    }

    public void showAlertDialog(String title, String context) {
        AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        fm.setArguments(bundle);
        fm.show(getFragmentManager(), "ab");
    }
}
