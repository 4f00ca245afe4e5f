package app.order.detail2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.discount.ui.DiscountFragment;
import app.discount.ui.PriceSummaryViews;
import app.util2.BitmapHelper;
import app.util2.DateUtil;
import app.util2.NumberFormatter;

import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.payment.b2ecoupon.model.B2ePrice;
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel;
import com.valnelor.product.flightcommon.model.detailinfo.Fare;
import com.valnelor.product.flightcommon.model.detailinfo.Refer;
import com.valnelor.product.flightcommon.model.detailinfo.Segment;
import com.valnelor.product.flightcommon.model.detailinfo.StopPort;
import com.valnelor.product.vacation.fxh.model.OrderData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a read-only summary of a flight-and-hotel order from the "orderData" and "totalMap"
 * arguments. The price rows can be changed later through the discount and coupon methods.
 */
public class OrderConfirmFragment extends Fragment {

    public LinearLayout detail_container;
    public OrderData orderData;
    public HashMap<String, Object> totalMap;
    public NumberFormatter priceFormatter;
    public PriceSummaryViews summaryViews;
    /**
     * seqnos and adultSeatQty are filled by addFlights, so they hold values only after
     * onCreateView. seqnos is never cleared here, and each addFlights call appends to it.
     */
    public ArrayList<Integer> seqnos = new ArrayList<>();
    public int adultSeatQty = 0;
    public int totalPrice = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_confirm, container, false);
        detail_container = view.findViewById(R.id.detail_container);
        detail_container.removeAllViews();
        priceFormatter = new NumberFormatter();
        // Must run before bindViews, addHotel and addFlights, which all read orderData and
        // totalMap.
        readArguments();

        bindViews(view);
        // The hotel block is added before the flight block, and this order is the on-screen order.
        addHotel(container);
        addFlights(container);

        return view;
    }

    public final void readArguments() {
        Bundle args = getArguments();
        // Both keys are required, and neither has a default.
        orderData = (OrderData) args.getSerializable("orderData");
        totalMap = (HashMap<String, Object>) args.getSerializable("totalMap");
    }

    public final void bindViews(View root) {
        summaryViews = new PriceSummaryViews(root);
        summaryViews.getTitleLayout().setVisibility(View.VISIBLE);
        hideSummaryRows();

        TextView title = root.findViewById(R.id.tv_title);
        // An airline code missing from airlineData is concatenated as the text "null".
        title.setText(orderData.airlineData.get(orderData.flightDetail.airline) + orderData.city + "機加酒自由行");

        // 人數
        summaryViews.getAmountText().setText(orderData.flight.count + " 人");

        // 金額
        totalPrice = ((Double) totalMap.get("totalPrice")).intValue();

        // totalPrice was truncated from the Double in totalMap, e.g. 12345.9 becomes 12345. The
        // tax and total rows start at that same value.
        summaryViews.getTaxText().setText(priceFormatter.formatNumber(totalPrice));
        summaryViews.getTotalText().setText(priceFormatter.formatNumber(totalPrice));

        // 退款相關說明
        LinearLayout refund_descLayout = root.findViewById(R.id.refund_descLayout);
        // The description is the second child of the layout. Without text, the layout keeps its
        // inflated visibility.
        TextView refund_desc = (TextView) refund_descLayout.getChildAt(1);
        if (orderData.flightAndHotelCancelDesc != null && orderData.flightAndHotelCancelDesc.length() != 0) {
            refund_descLayout.setVisibility(View.VISIBLE);
            refund_desc.setText(orderData.flightAndHotelCancelDesc);
        }
    }

    /**
     * showCoupon shows the footer again only when a discount can be used.
     */
    public final void hideSummaryRows() {
        summaryViews.getFooterLayout().setVisibility(View.GONE);
        summaryViews.getTotalLayout().setVisibility(View.GONE);
        summaryViews.getShipLayout().setVisibility(View.GONE);
        summaryViews.getFeeLayout().setVisibility(View.GONE);
    }

    public void showDiscount(DiscountCodesModel discountCodesModel) {
        // The saving is shown with a leading minus sign. Only the total row changes here, and the
        // tax row keeps the full price.
        TextView save_result_text = (TextView) summaryViews.getFooterLayout().getChildAt(1);
        save_result_text.setText("-" + priceFormatter.formatNumber(discountCodesModel.getTotalSave()));
        summaryViews.getTotalText().setText(priceFormatter.formatNumber(discountCodesModel.getDiscountPrice()));
    }

    /**
     * Restores the total to the value captured in bindViews.
     */
    public void resetDiscount() {
        TextView save_result_text = (TextView) summaryViews.getFooterLayout().getChildAt(1);
        save_result_text.setText("-0");
        summaryViews.getTotalText().setText(priceFormatter.formatNumber(totalPrice));
    }

    /**
     * This is 0 until addFlights meets an ADULT fare. With several ADULT fares, the last one wins.
     */
    public int getAdultSeatQty() {
        //回傳 存下來的成人人數
        return adultSeatQty;
    }

    public final void addHotel(ViewGroup container) {
        DateUtil dateUtil = new DateUtil();

        //init
        View listingHotelView = getActivity().getLayoutInflater().inflate(R.layout.order_page2_hotel_detail, container, false);

        listingHotelView.findViewById(R.id.trip_hotel).setVisibility(View.VISIBLE);

        // 幾天幾夜
        TextView trip_hotel_title = listingHotelView.findViewById(R.id.trip_hotel_title);
        // For example, 2 rooms and 3 nights give "2間客房，3晚".
        trip_hotel_title.setText(orderData.hotel.count + "間客房，" + orderData.hotel.stayNight + "晚");

        // 入住/退房日
        TextView trip_hotel_indate = listingHotelView.findViewById(R.id.trip_hotel_indate);
        // checkIn and checkOut must be in yyyyMMdd form.
        trip_hotel_indate.setText(dateUtil.convertDateFormat(orderData.hotel.checkIn, "yyyyMMdd", "yyyy-MM-dd (EEEEE)"));

        TextView trip_hotel_outdate = listingHotelView.findViewById(R.id.trip_hotel_outdate);
        trip_hotel_outdate.setText(dateUtil.convertDateFormat(orderData.hotel.checkOut, "yyyyMMdd", "yyyy-MM-dd (EEEEE)"));

        TextView room_title = listingHotelView.findViewById(R.id.room_title);
        room_title.setText("飯店房型");

        TextView room_text = listingHotelView.findViewById(R.id.room_text);
        room_text.setText(orderData.hotel.hotelName + "\n" + orderData.hotel.prodName);

        TextView room_note = listingHotelView.findViewById(R.id.room_note);
        String addBedType;
        // A String switch throws NullPointerException on null. Unknown values add no bed note.
        switch (orderData.hotel.addBedType) {
            case "ADDABLE":
                addBedType = "，可加床";
                break;
            case "UNADDABLE":
                addBedType = "，不可加床";
                break;
            default:
                addBedType = "";
                break;
        }
        room_note.setText("每間" + orderData.hotel.guestCounts + "人" + addBedType);

        detail_container.addView(listingHotelView);
    }

    public final void addFlights(ViewGroup container) {
        View listingFlightView = getActivity().getLayoutInflater().inflate(R.layout.order_page2_flight_detail, container, false);
        TextView trip_flight_title = listingFlightView.findViewById(R.id.trip_flight_title);
        TextView trip_flight_text = listingFlightView.findViewById(R.id.trip_flight_text);
        LinearLayout refers = listingFlightView.findViewById(R.id.refers);

        trip_flight_title.setText(getResources().getString(R.string.title_airplane));

        List<Fare> fares = orderData.flightDetail.fares;
        String trip_flight_text_string = "";
        // Fares are joined with "，", e.g. 2 ADULT and 1 CHILD give "2位成人，1位兒童". Any other pax type
        // is labelled 成人.
        for (int i = 0; i < fares.size(); i++) {
            Fare model = fares.get(i);
            String paxName = "成人";
            switch (model.getPaxType()) {
                case "ADULT":
                    adultSeatQty = model.getSeatQty();
                    break;
                case "CHILD":
                    paxName = "兒童";
                    break;
                case "INFANT":
                    paxName = "嬰兒";
                    break;
            }
            // The first fare starts the string so that no leading separator appears.
            if (i == 0)
                trip_flight_text_string = model.getSeatQty() + "位" + paxName;
            else
                trip_flight_text_string += "，" + model.getSeatQty() + "位" + paxName;
        }
        trip_flight_text.setText(trip_flight_text_string);

        BitmapHelper bitmapHelper = new BitmapHelper();
        List<Refer> refer = orderData.flightDetail.refer;
        int refers_count = refer.size();
        for (int m = 0; m < refers_count; m++) {
            Refer refer_model = refer.get(m);

            // Sequence numbers are collected in refer order, one for each refer.
            seqnos.add(refer_model.getSeqNo());
            View inflaterView = getActivity().getLayoutInflater().inflate(R.layout.order_page2_flight_detail_refers, container, false);
            LinearLayout refers_title = inflaterView.findViewById(R.id.refers_title);
            TextView refers_title_text = (TextView) refers_title.getChildAt(0);
            LinearLayout refers_body = inflaterView.findViewById(R.id.refers_body);

            // The first refer is labelled outbound, and every later refer is labelled return.
            if (m == 0) {
                refers_title_text.setText(getResources().getString(R.string.btn_caption_go));
            } else {
                refers_title_text.setText(getResources().getString(R.string.btn_caption_return));
            }

            List<Segment> segments = refer_model.getSegments();

            for (int n = 0; n < segments.size(); n++) {
                Segment segment_model = segments.get(n);

                View segmentsInflaterView = getActivity().getLayoutInflater().inflate(R.layout.order_page2_flight_detail_segments, container, false);
                TextView date = segmentsInflaterView.findViewById(R.id.date);
                TextView flight = segmentsInflaterView.findViewById(R.id.flight);
                TextView out_port = segmentsInflaterView.findViewById(R.id.out_port);
                TextView out_time = segmentsInflaterView.findViewById(R.id.out_time);
                TextView in_port = segmentsInflaterView.findViewById(R.id.in_port);
                TextView in_time = segmentsInflaterView.findViewById(R.id.in_time);
                ImageView refers_icon = segmentsInflaterView.findViewById(R.id.refers_icon);
                View space = segmentsInflaterView.findViewById(R.id.space);

                // depDate must match "yyyy-MM-dd HH:mm" for the conversion.
                date.setText(new DateUtil().convertDateFormat(segment_model.getDepDate(), "yyyy-MM-dd HH:mm", "yyyy年MM月dd日(EEEEE)"));
                //航班
                String flight_text = orderData.airlineData.get(segment_model.getAirline()) + "  " + segment_model.getAirline() + segment_model.getFlightNo() + "  " + segment_model.getRbd();
                if (!TextUtils.isEmpty(segment_model.getBagDesc())) {
                    String bagDesc = segment_model.getBagDesc();

                    // A description that counts pieces or kilograms gets the checked-baggage
                    // prefix. Other descriptions are shown unchanged.
                    if (bagDesc.contains("件") || bagDesc.contains("公斤"))
                        bagDesc = "託運行李 " + bagDesc;

                    flight_text += "\n" + bagDesc;
                }

                // 實際航空公司
                if (!segment_model.getAirline().equals(segment_model.getOpAirline()))
                    flight_text += "\n" + getResources().getString(R.string.text_op_airline) + orderData.airlineData.get(segment_model.getOpAirline());

                //中停
                if (segment_model.getStopPorts() != null) {
                    for (int p = 0; p < segment_model.getStopPorts().size(); p++) {
                        StopPort stopPort = segment_model.getStopPorts().get(p);
                        // Stop durations are in minutes and formatted in the short form.
                        flight_text += "\n*中停" + stopPort.getAirport() + orderData.airportData.get(stopPort.getAirport()) + "\u3000" + formatDuration(stopPort.getDuration(), true);
                    }
                }

                flight.setText(flight_text);

                //出發
                String out_port_string = segment_model.getDepAirport() + " " + orderData.airportData.get(segment_model.getDepAirport());
                out_port.setText(out_port_string);
                out_time.setText(segment_model.getDepDate());

                //降落
                String in_port_string = segment_model.getArrAirport() + " " + orderData.airportData.get(segment_model.getArrAirport());
                in_port.setText(in_port_string);
                in_time.setText(segment_model.getArrDate());

                // The icon links segments within a refer. A spacer follows the last segment of
                // every refer except the final one, and nothing follows the very last segment.
                if (m < refers_count - 1 && n == segments.size() - 1) {
                    refers_icon.setVisibility(View.GONE);
                    space.setVisibility(View.VISIBLE);
                } else if (m == refers_count - 1 && n == segments.size() - 1) {
                    refers_icon.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                } else {
                    refers_icon.setVisibility(View.VISIBLE);
                    space.setVisibility(View.GONE);
                }

                refers_body.addView(segmentsInflaterView);
            }
            refers.addView(inflaterView);
        }
        detail_container.addView(listingFlightView);
    }

    /**
     * duration is in minutes, e.g. 125 becomes "2小時05分", or "2小時05分鐘" when simple is false.
     */
    public final String formatDuration(int duration, boolean simple) {
        int hour = duration / 60;
        int min = duration % 60;

        String hourString = String.valueOf(hour);
        String minString;
        // Minutes are padded to two digits, and hours are not padded.
        if (min < 10)
            minString = "0" + min;
        else
            minString = String.valueOf(min);

        if (simple)
            return hourString + "小時" + minString + "分";
        else
            return hourString + "小時" + minString + "分鐘";
    }

    /**
     * Returns the list itself, so later addFlights calls change what callers hold.
     */
    public ArrayList<Integer> getSeqNos() {
        return seqnos;
    }

    /**
     * Reuses the fragment tagged "coupon" and feeds it the new model. Otherwise it creates that
     * fragment with these arguments. commitAllowingStateLoss lets this run after state is saved.
     */
    public void showCoupon(B2eCheckModel checkModel, Map<String, Object> prodsInfo) {
        DiscountFragment discountFragment = (DiscountFragment) getActivity().getSupportFragmentManager().findFragmentByTag("coupon");
        if (discountFragment == null) {
            discountFragment = new DiscountFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("b2eCheckModel", checkModel);
            bundle.putString("line", "htftkt");
            bundle.putSerializable("discount", (Serializable) prodsInfo);
            discountFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.rel_frame_layout, discountFragment, "coupon").commitAllowingStateLoss();
        } else {
            discountFragment.updateCheckModel(checkModel);
            discountFragment.setProdsInfo(prodsInfo, null);
        }

        // The footer and tax rows are shown only when a discount can be used.
        if (checkModel != null && checkModel.getCanUseDiscount()) {
            summaryViews.getFooterLayout().setVisibility(View.VISIBLE);
            summaryViews.getTaxLayout().setVisibility(View.VISIBLE);
        } else {
            summaryViews.getFooterLayout().setVisibility(View.GONE);
            summaryViews.getTaxLayout().setVisibility(View.GONE);
        }

        if (checkModel == null) {
            return;
        }

        summaryViews.setWarning(checkModel.getPromoDesc());

        // The notice is set only when both b2e and its price are present. Otherwise setNotice is
        // not called.
        if (checkModel.getB2e() != null) {
            B2ePrice b2ePrice = checkModel.getB2e().getPrice();
            if (b2ePrice != null) {
                summaryViews.setNotice(b2ePrice.getPayTotalDesc());
            }
        }
    }
}
