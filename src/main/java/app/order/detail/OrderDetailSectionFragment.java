package app.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.member.order.MBROrderDetailRulesActivity;
import com.valnelor.member.order.model.prodInfo.AirItems;
import com.valnelor.member.order.model.prodInfo.AirTicketInfos;
import com.valnelor.member.order.model.prodInfo.HotelInfos;
import com.valnelor.member.order.model.prodInfo.TrafficInfos;
import com.valnelor.tool.others.LinkMovementMethodOverride;

import java.util.ArrayList;

import app.util2.ColorResolver;

/**
 * Renders one order-detail section chosen by the "type" argument: hotels, traffic, air tickets or
 * visa requirements, each read from the "detail" argument.
 */
public class OrderDetailSectionFragment extends Fragment {

    public View rootView;
    public Bundle bundle;
    public TextView buyRulesLink;
    public TextView fareRulesLink;
    public LinearLayout container;
    public TextView titleView;
    public TextView refView;
    public TextView statusView;

    public OrderDetailSectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bundle = getArguments();
        // Without arguments nothing is inflated and null is returned as the view.
        if (bundle != null) {
            String type = bundle.getString("type");
            rootView = inflater.inflate(R.layout.fragment_order_detail_section, container, false);
            findViews();
            // A null "type" throws here, since switch on a String calls hashCode; an unknown type
            // leaves only the empty section layout.
            switch (type) {
                case "hotelInfos":
                    showHotelInfos();
                    break;
                case "trafficInfos":
                    showTrafficInfos();
                    break;
                case "airTicketInfos":
                    showAirTicket();
                    break;
                case "visaRequires":
                    showVisaRequirements();
                    break;
            }
        }
        return rootView;
    }

    /**
     * Reads the AirTicketInfos from "detail" as a Parcelable and fills title, booking reference,
     * rule links and one row per flight.
     */
    public final void showAirTicket() {
        refView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        final AirTicketInfos airTicketInfos = bundle.getParcelable("detail");
        String ref = airTicketInfos.getRef();
        String refType = airTicketInfos.getRefType();
        final ArrayList<AirItems> items = airTicketInfos.getItems();
        final ArrayList buyRules = airTicketInfos.getBuyRules();
        final ArrayList fareRules = airTicketInfos.getFareRules();
        String ruleTitle = airTicketInfos.getRuleTitle();
        String title;
        // Low-cost carriers get a generic title and an empty reference; GDS bookings (either case)
        // hide the reference view.
        if (airTicketInfos.getIsLcc()) {
            title = "航班資訊";
            ref = "";
        } else {
            if ("gds".equals(refType) || "GDS".equals(refType)) {
                refView.setVisibility(View.GONE);
                title = "航班訂位資訊";
            } else {
                title = "航空公司訂位代號";
            }
        }
        titleView.setText(title);

        refView.setText(ref);

        // A non-empty rule title replaces the link text on both links, and that text is later
        // passed on as the rules screen title.
        if (ruleTitle != null && !"".equals(ruleTitle)) {
            buyRulesLink.setText(ruleTitle);
            fareRulesLink.setText(ruleTitle);
        }
        // Each rules link stays hidden, as set in findViews, unless its list has entries.
        if (buyRules != null && buyRules.size() > 0) {
            buyRulesLink.setVisibility(View.VISIBLE);
            buyRulesLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MBROrderDetailRulesActivity.class);
                    intent.putParcelableArrayListExtra("detail", buyRules);
                    intent.putExtra("titleName", buyRulesLink.getText().toString());
                    startActivity(intent);
                }
            });
        }

        if (fareRules != null && fareRules.size() > 0) {
            fareRulesLink.setVisibility(View.VISIBLE);
            fareRulesLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MBROrderDetailRulesActivity.class);
                    intent.putParcelableArrayListExtra("detail", fareRules);
                    intent.putExtra("titleName", fareRulesLink.getText().toString());
                    startActivity(intent);
                }
            });
        }
        // A ticket with no items array adds no item rows; the first row drops its top divider
        // inside buildAirItemView.
        for (int i = 0; items != null && i < items.size(); i++) {
            AirItems item = items.get(i);
            String name = item.getName();
            String departure = item.getDeparture();
            String departureTime = item.getDepartureTime();
            String arrival = item.getArrival();
            String arrivalTime = item.getArrivalTime();
            String status = item.getStatus();
            String note = item.getNote();
            container.addView(createAirItem(i, name, status, departure, departureTime, arrival, arrivalTime, note));
        }
    }


    /**
     * Hotel rows: optional fields are shown only when hasValue passes, otherwise they keep their
     * layout visibility.
     */
    public final void showHotelInfos() {
        final ArrayList<HotelInfos> hotelInfos = (ArrayList<HotelInfos>) this.bundle.getSerializable("detail");
        refView.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        titleView.setText("住宿資訊");
        titleView.setPadding(0, 0, 0, 0);
        for (int i = 0; i < hotelInfos.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.order_detail_hotel_item, container, false);
            View line1 = view.findViewById(R.id.line1);
            View hotel = view.findViewById(R.id.hotel);
            View customers = view.findViewById(R.id.customers);
            View bedAndMeal = view.findViewById(R.id.bedAndMeal);
            View duration = view.findViewById(R.id.duration);
            View qty = view.findViewById(R.id.qty);
            View htfStatus = view.findViewById(R.id.htfStatus);
            View remark_btn = view.findViewById(R.id.remark_btn);
            final HotelInfos hotelInfo = hotelInfos.get(i);

            ((TextView) hotel.findViewById(R.id.title)).setText("飯店房型");
            // Room type is appended directly after the hotel name with no separator.
            if (hasValue(hotelInfo.getRoomType())) {
                ((TextView) hotel.findViewById(R.id.content)).setText(hotelInfo.getHotel() + hotelInfo.getRoomType());
            } else {
                ((TextView) hotel.findViewById(R.id.content)).setText(hotelInfo.getHotel());
            }

            ((TextView) customers.findViewById(R.id.title)).setText("旅客姓名");
            ((TextView) customers.findViewById(R.id.content)).setText(hotelInfo.getCustomers());

            ((TextView) bedAndMeal.findViewById(R.id.title)).setText("住房介紹");
            if (hasValue(hotelInfo.getBedAndMeal())) {
                ((TextView) bedAndMeal.findViewById(R.id.content)).setText(hotelInfo.getBedAndMeal());
                bedAndMeal.setVisibility(View.VISIBLE);
            }

            ((TextView) duration.findViewById(R.id.title)).setText("住宿日期");
            ((TextView) duration.findViewById(R.id.content)).setText(hotelInfo.getDuration());

            ((TextView) qty.findViewById(R.id.title)).setText("房間數量");
            if (hasValue(hotelInfo.getQty())) {
                ((TextView) qty.findViewById(R.id.content)).setText(hotelInfo.getQty());
                qty.setVisibility(View.VISIBLE);
            }

            ((TextView) htfStatus.findViewById(R.id.title)).setText("訂房狀態");
            if (hasValue(hotelInfo.getHtfStatus())) {
                ((TextView) htfStatus.findViewById(R.id.content)).setText(hotelInfo.getHtfStatus());
                htfStatus.setVisibility(View.VISIBLE);
            }

            if (hotelInfo.getRemark() != null && hotelInfo.getRemark().size() > 0) {
                remark_btn.setVisibility(View.VISIBLE);
                remark_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MBROrderDetailRulesActivity.class);
                        intent.putParcelableArrayListExtra("detail", hotelInfo.getRemark());
                        intent.putExtra("titleName", "備註");
                        startActivity(intent);
                    }
                });
            }

            // The first hotel has no divider; after a hotel with remarks the divider becomes
            // INVISIBLE, keeping its space.
            if (i == 0) {
                line1.setVisibility(View.GONE);
            } else {
                HotelInfos preInfo = hotelInfos.get(i - 1);
                if (preInfo.getRemark() != null && preInfo.getRemark().size() > 0) {
                    line1.setVisibility(View.INVISIBLE);
                }
            }
            container.addView(view);
        }
    }

    /**
     * Must run after rootView is inflated and before any show method. Both rule links start hidden
     * so only sections with rules reveal them.
     */
    public final void findViews() {
        refView = (TextView) rootView.findViewById(R.id.ref);
        container = (LinearLayout) rootView.findViewById(R.id.container);
        statusView = (TextView) rootView.findViewById(R.id.sectionStatus);
        titleView = (TextView) rootView.findViewById(R.id.sectionTitle);
        buyRulesLink = (TextView) rootView.findViewById(R.id.buyRulesLink);
        fareRulesLink = (TextView) rootView.findViewById(R.id.fareRulesLink);

        buyRulesLink.setVisibility(View.GONE);
        fareRulesLink.setVisibility(View.GONE);

    }

    /**
     * Treats null, empty and the literal string "null" as absent, since text fields may carry
     * "null".
     */
    public final boolean hasValue(String value) {
        return !TextUtils.isEmpty(value) && !"null".equals(value);
    }

    public final View createAirItem(int itemIndex, String name, String status, String departure, String departureTime, String arrival, String arrivalTime, String note) {
        return buildAirItemView(itemIndex, name, status, departure, departureTime, arrival, arrivalTime, note, true);
    }

    /**
     * Builds one flight or traffic row. Null status or note hides that line; itemIndex == 0 hides the top
     * divider. Without a route, the place names are hidden and the arrow is centred with equal
     * side margins.
     */
    public final View buildAirItemView(int itemIndex, String name, String status, String departure, String departureTime, String arrival, String arrivalTime, String note, boolean hasRoute) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.order_detail_flight_item, container, false);
        View line1 = view.findViewById(R.id.flightLine);
        TextView nameTxv = (TextView) view.findViewById(R.id.name);
        TextView statusTxv = (TextView) view.findViewById(R.id.status);
        TextView departureTxv = (TextView) view.findViewById(R.id.departure);
        TextView departureTimeTxv = (TextView) view.findViewById(R.id.departureTime);
        TextView arrivalTxv = (TextView) view.findViewById(R.id.arrival);
        TextView arrivalTimeTxv = (TextView) view.findViewById(R.id.arrivalTime);
        TextView noteTxv = (TextView) view.findViewById(R.id.note);
        ImageView rightArrow = (ImageView) view.findViewById(R.id.rightArrow);

        if (status == null) {
            statusTxv.setVisibility(View.GONE);
        } else {
            statusTxv.setText("訂位狀態" + "  " + status);
        }

        if (note == null) {
            noteTxv.setVisibility(View.GONE);
        } else {
            noteTxv.setText("*" + note);
            noteTxv.setVisibility(View.VISIBLE);
        }

        if (itemIndex == 0) {
            line1.setVisibility(View.GONE);
        }
        nameTxv.setText(name);

        departureTxv.setText(departure);

        departureTimeTxv.setText(departureTime);

        arrivalTxv.setText(arrival);

        arrivalTimeTxv.setText(arrivalTime);

        if (!hasRoute) {
            departureTxv.setVisibility(View.GONE);
            arrivalTxv.setVisibility(View.GONE);
            final int margin = getResources().getDimensionPixelOffset(R.dimen.size_25);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightArrow.getLayoutParams();
            lp.setMargins(margin, 0, margin, 0);
            lp.gravity = Gravity.CENTER;
            rightArrow.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * Traffic rows reuse the flight row with no status or note.
     */
    public final void showTrafficInfos() {
        final ArrayList<TrafficInfos> traffics = (ArrayList<TrafficInfos>) this.bundle.getSerializable("detail");
        refView.setVisibility(View.GONE);
        titleView.setText("交通資訊");
        for (int i = 0; i < traffics.size(); i++) {
            final TrafficInfos traffic = traffics.get(i);
            final String type = traffic.getType();
            String status = type;
            // CAR and AIR (either case) replace the type with a fixed 24-hour time hint; any other
            // type is shown as is. statusView is shared, so the last traffic item decides its
            // text.
            if ("CAR".equals(type) || "car".equals(type)) {
                status = "發車和抵達時間皆為24小時制，例如 06:00 為上午6點、18:00 為下午6點";
            } else if ("AIR".equals(type) || "air".equals(type)) {
                status = "起飛和抵達時間皆為當地時間，且為24小時制，例如 01:00 為凌晨1點";
            }
            if (hasValue(status)) {
                statusView.setText(status);
                statusView.setVisibility(View.VISIBLE);
            }
            // Route is shown unless both ends are "- -"; a null departure throws here.
            boolean hasRoute = !traffic.getDeparture().equals("- -") || !traffic.getArrival().equals("- -");
            container.addView(buildAirItemView(i, traffic.getName(), null, traffic.getDeparture(), traffic.getDepartureTime(), traffic.getArrival(), traffic.getArrivalTime(), null, hasRoute));
        }
    }

    /**
     * Each requirement becomes a bullet row. styleText's result is shown as is, so any span
     * styling is kept for display.
     */
    public final void showVisaRequirements() {
        final ColorResolver colorResolver = new ColorResolver();
        final ArrayList<String> visaRequirements = (ArrayList<String>) this.bundle.getSerializable("detail");
        refView.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        titleView.setText("申辦資料");
        titleView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.size_day_text));
        for (int i = 0; i < visaRequirements.size(); i++) {
            LinearLayout ll = new LinearLayout(rootView.getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setPadding(0, (int) getResources().getDimension(R.dimen.size_line_space), 0, 0);
            TextView label = new TextView(rootView.getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setTextColor(colorResolver.getColor(getContext(), R.color.gray_dark));
            label.setText(" • \t");
            TextView txv = new TextView(rootView.getContext());
            CharSequence text = ColorResolver.styleText(visaRequirements.get(i));
            txv.setLineSpacing(ApplicationController.getInstance().getResources().getDimension(R.dimen.size_line_space), 1);
            txv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            txv.setTextColor(colorResolver.getColor(getContext(), R.color.gray_dark));
            txv.setText(text);
            //點了連結可以反應文字
            txv.setOnTouchListener(new LinkMovementMethodOverride());
            txv.setEllipsize(TextUtils.TruncateAt.END);
            ll.addView(label, 0);
            ll.addView(txv, 1);
            container.addView(ll);
        }
    }

}
