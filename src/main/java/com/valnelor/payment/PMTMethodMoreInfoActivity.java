package com.valnelor.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.member.order.MBROrderDetailRulesActivity;
import com.valnelor.member.order.model.prodInfo.AirItems;
import com.valnelor.member.order.model.prodInfo.AirTicketInfos;
import com.valnelor.member.order.model.prodInfo.CustInfos;
import com.valnelor.member.order.model.prodInfo.HotelInfos;

import java.util.ArrayList;

/**
 * This Activity shows flight and hotel info in Payment.
 */
public class PMTMethodMoreInfoActivity extends BaseActivity {


    public ArrayList<AirTicketInfos> airTicketInfos;
    public ArrayList<HotelInfos> hotelInfos;
    public ArrayList<CustInfos> custInfos;
    public LinearLayout airContainer, hotelContainer, customerContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmt_activity_method_more_info);

        airTicketInfos = getIntent().getParcelableArrayListExtra("airTicketInfos");
        hotelInfos = getIntent().getParcelableArrayListExtra("hotelInfos");
        custInfos = getIntent().getParcelableArrayListExtra("custInfos");

        initToolbar("詳情");
        init();
        showDetails();
    }

    public final void init() {
        airContainer = findViewById(R.id.pmt_more_content_flight);
        hotelContainer = findViewById(R.id.pmt_more_content_hotel);
        customerContainer = findViewById(R.id.pmt_more_content_customer);
    }


    /**
     * Fills the three sections from the intent lists; a section whose list is null or empty is
     * hidden.
     */
    public final void showDetails() {

        // Prepare to inflate flight layout
        int itemIndex = 0;

        if (airTicketInfos != null && airTicketInfos.size() > 0) {
            airContainer.removeAllViews();
            for (AirTicketInfos airTickets : airTicketInfos) {
                // A ticket group with no item list is skipped without adding a section.
                if (airTickets.getItems() == null) {
                    continue;
                }

                View airContent = getLayoutInflater().inflate(R.layout.mbr_order_detail_section, null, false);
                LinearLayout airButton = airContent.findViewById(R.id.mbr_section_container);

                for (AirItems airItems : airTickets.getItems()) {

                    String flightName = airItems.getName();
                    String startPort = airItems.getDeparture();
                    String startTime = airItems.getDepartureTime();
                    String endPort = airItems.getArrival();
                    String endTime = airItems.getArrivalTime();

                    View airView = createAirItemView(itemIndex, flightName, airItems.getStatus(), startPort, startTime, endPort, endTime, airItems.getNote());
                    airButton.addView(airView);

                    itemIndex++;
                }
                // A section that got no flight rows is not added.
                if (airButton.getChildCount() > 0) {
                    airContainer.addView(airContent);
                }
            }
        } else {
            airContainer.setVisibility(View.GONE);
        }

        if (hotelInfos != null && hotelInfos.size() > 0) {
            // Remove old data of hotel layout then inflate
            hotelContainer.removeAllViews();
            hotelContainer.setVisibility(View.VISIBLE);

            // Restarts at 0 so the first hotel hides its top divider.
            itemIndex = 0;

            View hotelContent = getLayoutInflater().inflate(R.layout.mbr_order_detail_section, null, false);
            LinearLayout hotelButton = hotelContent.findViewById(R.id.mbr_section_container);
            TextView title = hotelContent.findViewById(R.id.mbr_section_header_name);
            title.setText("住宿資訊");

            for (HotelInfos hotel : hotelInfos) {
                View hotelView = createHotelView(hotelButton, hotel, itemIndex);
                hotelButton.addView(hotelView);
                itemIndex++;
            }

            if (hotelButton.getChildCount() > 0) {
                hotelContainer.addView(hotelContent);
            }
        } else {
            hotelContainer.setVisibility(View.GONE);
        }

        if (custInfos != null && custInfos.size() > 0) {
            for (int i = 0; i < custInfos.size(); i++) {


                CustInfos customer = custInfos.get(i);
                String chsName = customer.getNameChn();
                String engName = customer.getNameEng();
                String ticketReplenishCode = customer.getDealCdChn();
                String serialNum = customer.getTicketNo();
                String priceBasic = customer.getFareBasis();
                // The last passenger hides its trailing separator.
                boolean lastOne = (i == custInfos.size() - 1);
                View customerView = createCustomerView(i + 1, chsName, engName, ticketReplenishCode, serialNum, priceBasic, lastOne);
                customerContainer.addView(customerView);
            }
        } else {
            customerContainer.setVisibility(View.GONE);
        }

    }

    public final View createCustomerView(int pos, String name, String englishName, String ticketChange, String serialNumber, String priceBasis, boolean lastOne) {
        View customerView = getLayoutInflater().inflate(R.layout.mbr_order_detail_fare_passenger_info, null, false);
        TextView customerIndex = customerView.findViewById(R.id.mbr_order_detail_passenger);
        LinearLayout name_chs = customerView.findViewById(R.id.mbr_order_detail_passenger_name_section);
        LinearLayout name_eng = customerView.findViewById(R.id.mbr_order_detail_passenger_englishname_section);
        LinearLayout ticketChangeCode = customerView.findViewById(R.id.mbr_order_detail_passenger_change_code_section);
        LinearLayout ticketNumber = customerView.findViewById(R.id.mbr_order_detail_passenger_ticket_no_section);
        LinearLayout basicCode_layout = customerView.findViewById(R.id.mbr_order_detail_passenger_basic_code_section);
        View sep = customerView.findViewById(R.id.mbr_order_detail_passenger_separator);


        if (lastOne) {
            sep.setVisibility(View.GONE);

        }

        // Index labels are padded differently for one- and two-digit numbers; the one-digit form
        // adds an ideographic space to stay wider.
        if (pos > 9) {
            customerIndex.setText("旅客" + pos + "    ");
        } else {
            String temp = "旅客" + pos + "  \u3000";
            customerIndex.setText(temp);
        }

        // The Chinese-name row stays visible even without a name; only its value view is hidden,
        // so the label still shows.
        if (name != null) {
            ((TextView) name_chs.getChildAt(1)).setText(name);
            name_chs.setVisibility(View.VISIBLE);
        } else {
            name_chs.getChildAt(1).setVisibility(View.GONE);
            name_chs.setVisibility(View.VISIBLE);
        }

        if (englishName != null) {
            ((TextView) name_eng.getChildAt(1)).setText(englishName);
            name_eng.setVisibility(View.VISIBLE);
        } else {
            name_eng.setVisibility(View.GONE);
        }

        // A value of the literal text "null" counts as missing here, as in isValidText.
        if (ticketChange != null && !"null".equals(ticketChange)) {
            ((TextView) ticketChangeCode.getChildAt(1)).setText(ticketChange);
            ticketChangeCode.setVisibility(View.VISIBLE);
        } else {
            ticketChangeCode.setVisibility(View.GONE);
        }

        if (serialNumber != null) {
            ((TextView) ticketNumber.getChildAt(1)).setText(serialNumber);
            ticketNumber.setVisibility(View.VISIBLE);
        } else {
            ticketNumber.setVisibility(View.GONE);
        }

        if (priceBasis != null) {
            ((TextView) basicCode_layout.getChildAt(1)).setText(priceBasis);
            basicCode_layout.setVisibility(View.VISIBLE);
        } else {
            basicCode_layout.setVisibility(View.GONE);
        }

        return customerView;
    }

    /**
     * tip is shown prefixed with "*"; flightStatus only decides visibility and its text is never
     * set.
     */
    public final View createAirItemView(int itemIndex, String flightName, String flightStatus, String startPort, String startTime, String endPort, String endTime, String tip) {
        View flightOneContent = getLayoutInflater().inflate(R.layout.mbr_order_detail_single_flight_content, null, false);
        View topDivider = flightOneContent.findViewById(R.id.mbr_order_detail_single_flight_top_separator);
        TextView th_name = flightOneContent.findViewById(R.id.mbr_order_detail_single_flight_name);
        TextView th_status = flightOneContent.findViewById(R.id.mbr_order_detail_single_flight_status);
        TextView th_startPort = flightOneContent.findViewById(R.id.mbr_order_detail_single_flight_start_port);
        TextView th_startTime = flightOneContent.findViewById(R.id.mbr_order_detail_single_flight_start_time);
        TextView th_endPort = flightOneContent.findViewById(R.id.mbr_order_detial_single_flight_end_port);
        TextView th_endTime = flightOneContent.findViewById(R.id.mbr_order_detail_single_flight_end_time);
        TextView th_tip = flightOneContent.findViewById(R.id.mbr_order_detail_single_flight_tip);

        if (itemIndex == 0) {
            topDivider.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }

        if (flightStatus == null) {
            th_status.setVisibility(View.GONE);
        }

        if (tip == null) {
            th_tip.setVisibility(View.GONE);
        } else {
            th_tip.setText("*" + tip);
            th_tip.setVisibility(View.VISIBLE);
        }

        th_name.setText(flightName);
        th_startPort.setText(startPort);
        th_startTime.setText(startTime);
        th_endPort.setText(endPort);
        th_endTime.setText(endTime);

        return flightOneContent;
    }

    public final View createHotelView(LinearLayout buttonContainer, final HotelInfos hotel, int hotelIndex) {
        View hotelContent = getLayoutInflater().inflate(R.layout.mbr_order_detail_single_hotel_content, buttonContainer, false);
        View topDivider = hotelContent.findViewById(R.id.mbr_order_detail_single_hotel_block_top_separator);
        View tv_hotelLayout = hotelContent.findViewById(R.id.mbr_order_detail_single_hotel_room_type_layout);
        View tv_customerNameLayout = hotelContent.findViewById(R.id.mbr_order_detail_single_hotel_customer_names_layout);
        View tv_bedMealIntroductionLayout = hotelContent.findViewById(R.id.mbr_order_detail_single_hotel_bed_and_meal_layout);
        View tv_dateLayout = hotelContent.findViewById(R.id.mbr_order_detail_single_hotel_date_layout);
        View tv_numLayout = hotelContent.findViewById(R.id.mbr_order_detail_single_hotel_number_of_rooms_layout);
        View tv_statusLayout = hotelContent.findViewById(R.id.mbr_order_detail_single_hotel_room_status_layout);
        View tv_remarkLayout = hotelContent.findViewById(R.id.mbr_order_detail_single_hotel_room_remark_layout);

        if (hotelIndex == 0) {
            topDivider.setVisibility(View.GONE);
        }

        // Layout preparation Part -------------------------------------------------------------------------------------------
        ((TextView) tv_hotelLayout.findViewById(R.id.mbr_order_detail_text_name)).setText("飯店房型");
        // The room type is appended straight after the hotel name with no separator.
        if (isValidText(hotel.getRoomType())) {
            ((TextView) tv_hotelLayout.findViewById(R.id.mbr_order_detail_text_info)).setText(hotel.getHotel() + hotel.getRoomType());
        } else {
            ((TextView) tv_hotelLayout.findViewById(R.id.mbr_order_detail_text_info)).setText(hotel.getHotel());
        }

        ((TextView) tv_customerNameLayout.findViewById(R.id.mbr_order_detail_text_name)).setText("旅客姓名");
        ((TextView) tv_customerNameLayout.findViewById(R.id.mbr_order_detail_text_info)).setText(hotel.getCustomers());

        ((TextView) tv_bedMealIntroductionLayout.findViewById(R.id.mbr_order_detail_text_name)).setText("住房介紹");
        if (isValidText(hotel.getBedAndMeal())) {
            ((TextView) tv_bedMealIntroductionLayout.findViewById(R.id.mbr_order_detail_text_info)).setText(hotel.getBedAndMeal());
            tv_bedMealIntroductionLayout.setVisibility(View.VISIBLE);
        }

        ((TextView) tv_dateLayout.findViewById(R.id.mbr_order_detail_text_name)).setText("住宿日期");
        ((TextView) tv_dateLayout.findViewById(R.id.mbr_order_detail_text_info)).setText(hotel.getDuration());

        ((TextView) tv_numLayout.findViewById(R.id.mbr_order_detail_text_name)).setText("房間數量");
        if (isValidText(hotel.getQty())) {
            ((TextView) tv_numLayout.findViewById(R.id.mbr_order_detail_text_info)).setText(hotel.getQty());
            tv_numLayout.setVisibility(View.VISIBLE);
        }

        ((TextView) tv_statusLayout.findViewById(R.id.mbr_order_detail_text_name)).setText("訂房狀態");
        if (isValidText(hotel.getHtfStatus())) {
            ((TextView) tv_statusLayout.findViewById(R.id.mbr_order_detail_text_info)).setText(hotel.getHtfStatus());
            tv_statusLayout.setVisibility(View.VISIBLE);
        }
        // This runs after the branch above, so the status row is always hidden, whatever the
        // status value.
        tv_statusLayout.setVisibility(View.GONE);

        //備註 info
        if (hotel.getRemark() != null && hotel.getRemark().size() > 0) {
            tv_remarkLayout.setVisibility(View.VISIBLE);
            tv_remarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the remark rules page
                    Intent intent = new Intent(PMTMethodMoreInfoActivity.this, MBROrderDetailRulesActivity.class);
                    intent.putParcelableArrayListExtra("detail", hotel.getRemark());
                    intent.putExtra("titleName", "備註");
                    startActivity(intent);
                }
            });
        }
        return hotelContent;
    }


    /**
     * Returns false for null, empty, or the literal text "null".
     */
    public final boolean isValidText(String text) {
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            return false;
        } else {
            return true;
        }
    }
}
