package com.valnelor.product.vacation.frt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Segment;
import com.valnelor.product.vacation.frn.model.prodinfo.AirInfoGroup;

import java.util.List;

import app.util2.DateUtil;

/**
 * 行程航班資訊 Fragment
 */
public class FlightInfoFragment extends Fragment {

    /**
     * Views below are looked up once in bindViews() and stay null until onCreateView() has run.
     */
    public View rootView;
    public LinearLayout stopsLayout;
    public LinearLayout diffPriceLayout;
    public TextView titleView;
    public TextView fullView;
    public TextView diffPriceView;

    public LinearLayout goSection;
    public LinearLayout returnSection;
    public LinearLayout goSegmentsContainer;
    public LinearLayout returnSegmentsContainer;
    public View dividerView;

    public AirInfoGroup airInfo;

    /** Implemented by the host activity; told whether any segment rows were shown. */
    public interface OnFlightInfoListener {
        void onFlightInfoUpdated(boolean flightSelected);
    }
    public OnFlightInfoListener listener;
    public boolean segmentsShown = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnFlightInfoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FRTProdFlightInfoFragment.OnFRTProdFlightInfoListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_frt_prod_flight_info, container, false);
        bindViews();
        // The arguments must carry "title" and "airInfo". Without an arguments bundle this line
        // throws.
        titleView.setText(getArguments().getString("title"));
        airInfo = getArguments().getParcelable("airInfo");
        // This runs after bindViews() because populateViews() writes into the bound views.
        populateViews();
        return rootView;
    }

    /**
     * 利用 stops 陣列來判斷要取得哪一段的 stop
     * @param segmentPos 去 0，回 1
     * @return 停留幾站
     */
    public final int getStopCount(int segmentPos) {
        // 沒有值或沒有停站時回傳 -1
        try {
            // This returns -1 for a null list, for a list shorter than segmentPos (the index
            // exception is swallowed), and for a count of zero or less. For example, stops [0, 2]
            // gives -1 for the outbound leg and 2 for the return leg.
            if (airInfo.getStops() != null && airInfo.getStops().get(segmentPos) > 0) {
                return airInfo.getStops().get(segmentPos);
            }
        } catch (Exception ignored) { }
        return -1;
    }

    public final void bindViews() {
        stopsLayout = (LinearLayout) rootView.findViewById(R.id.fragment_prod_info_flight_stops);
        diffPriceLayout = (LinearLayout) rootView.findViewById(R.id.fragment_prod_info_flight_diff_price);
        titleView = (TextView) rootView.findViewById(R.id.fragment_prod_info_flight_title);
        fullView = (TextView) rootView.findViewById(R.id.fragment_prod_info_flight_full);
        diffPriceView = (TextView) rootView.findViewById(R.id.fragment_prod_info_flight_diff_price_value);

        goSection = (LinearLayout) rootView.findViewById(R.id.fragment_prod_info_flight_go);
        returnSection = (LinearLayout) rootView.findViewById(R.id.fragment_prod_info_flight_return);
        goSegmentsContainer = (LinearLayout) rootView.findViewById(R.id.fragment_prod_info_flight_go_container);
        returnSegmentsContainer = (LinearLayout) rootView.findViewById(R.id.fragment_prod_info_flight_return_container);
        dividerView = rootView.findViewById(R.id.fragment_prod_info_flight_divider);
    }

    public final void populateViews() {

        if (airInfo == null) {
            return;
        }

        // set value of 差額
        if ( airInfo.getTrafficDiffPrice() != 0 ) {
            diffPriceLayout.setVisibility(View.VISIBLE);
            // "%,d" adds grouping separators, so 12000 is shown as "12,000". A zero difference
            // hides the row.
            diffPriceView.setText(String.format("%,d", airInfo.getTrafficDiffPrice()));
        } else {
            diffPriceLayout.setVisibility(View.GONE);
        }

        // 客滿
        if(airInfo.isFull()){
            fullView.setVisibility(View.VISIBLE);
        }else{
            fullView.setVisibility(View.GONE);
        }

        // 只要有 stops 資料，就秀出航班明細按鈕
        if (airInfo.getStops() != null && airInfo.getStops().size() > 0) {
            stopsLayout.setVisibility(View.VISIBLE);
            stopsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FRTProdActivity) getActivity()).stopSlider();
                    Intent intent = new Intent(getActivity(), FRTProdFlightDetailActivity.class);
                    intent.putExtra("airInfo", airInfo);
                    intent.putExtra("title", titleView.getText());
                    getActivity().startActivity(intent);
                }
            });
        } else {
            stopsLayout.setVisibility(View.GONE);
        }

        // With both legs present, both rows are added and the divider stays. With one leg, the
        // other section and the divider are hidden. With none, the whole fragment is hidden and
        // segmentsShown stays false.
        if (airInfo.getGoSegments() != null && airInfo.getGoSegments().size() > 0 &&
                airInfo.getReturnSegments() != null && airInfo.getReturnSegments().size() > 0) {
            addSegmentRows("LEAVE");
            addSegmentRows("BACK");
        } else {
            dividerView.setVisibility(View.GONE);
            if (airInfo.getGoSegments() != null && airInfo.getGoSegments().size() > 0) {
                returnSection.setVisibility(View.GONE);
                addSegmentRows("LEAVE");
            } else if (airInfo.getReturnSegments() != null && airInfo.getReturnSegments().size() > 0) {
                goSection.setVisibility(View.GONE);
                addSegmentRows("BACK");
            } else {
                rootView.setVisibility(View.GONE);
            }
        }

        // This is reached only when airInfo is non-null. A null airInfo returns early and never
        // notifies the host.
        listener.onFlightInfoUpdated(segmentsShown);
    }

    public final void addSegmentRows(String type) {
        // The flag is set before the rows are built, so it reports that a row was attempted.
        if (!segmentsShown) { segmentsShown = true; }
        List<Segment> segments;
        LinearLayout toAdd;
        int stopCount;
        if ("LEAVE".equals(type)) {
            segments = airInfo.getGoSegments();
            toAdd = goSegmentsContainer;
            stopCount = getStopCount(0);
        } else {
            segments = airInfo.getReturnSegments();
            toAdd = returnSegmentsContainer;
            stopCount = getStopCount(1);
        }
        // The row is inflated with attachToRoot false so that the single addView() at the end
        // attaches it once, with the container's layout params.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_prod_info_flight_segments_row, toAdd, false);
        TextView dateView = (TextView) view.findViewById(R.id.fragment_prod_info_flight_segment_date);
        TextView airlinesView = (TextView) view.findViewById(R.id.fragment_prod_info_flight_segment_airlines);
        TextView depAirpViewDep = (TextView) view.findViewById(R.id.fragment_prod_info_flight_segment_depairp);
        TextView depTimeViewDep = (TextView) view.findViewById(R.id.fragment_prod_info_flight_segment_deptime);
        TextView arrAirpViewDep = (TextView) view.findViewById(R.id.fragment_prod_info_flight_segment_arrairp);
        TextView arrTimeViewDep = (TextView) view.findViewById(R.id.fragment_prod_info_flight_segment_arrtime);
        View lineAtRight = view.findViewById(R.id.fragment_prod_info_flight_segment_line_right);
        lineAtRight.setVisibility(View.GONE);
        // Date, airline and departure come from the first segment, and arrival from the last.
        // Callers only get here with a non-empty list.
        String departDateRet = new DateUtil().convertDateFormat(segments.get(0).getDepartDate(), "yyyyMMdd", "yyyy-MM-dd (EEEEE)");
        String airlinesRet = segments.get(0).getAirline();
        if (stopCount != -1) {
            // For example, a stop count of 1 appends " 停1站" to the airline name.
            airlinesRet += " 停" + stopCount + "站";
        }
        dateView.setText(departDateRet);
        airlinesView.setText(airlinesRet);
        depAirpViewDep.setText(segments.get(0).getDepartAirport());
        String departTimeRet = new DateUtil().convertDateFormat(segments.get(0).getDepartTime(), "HHmm", "HH:mm");
        depTimeViewDep.setText( TextUtils.isEmpty(departTimeRet) ? "--" : departTimeRet);
        arrAirpViewDep.setText(segments.get(segments.size() - 1).getArriveAirport());
        // 到達時間抓最後一個航段的到達時間
        String arrTimeRet = segments.get(segments.size()-1).getArriveTime();
        // The "+1" next-day marker is stripped so "HHmm" can parse the time: "0130+1" becomes
        // "01:30". The day offset is not shown.
        arrTimeRet = arrTimeRet.contains("+1") ? arrTimeRet.replace("+1", "") : arrTimeRet;
        arrTimeRet = new DateUtil().convertDateFormat(arrTimeRet, "HHmm", "HH:mm");
        arrTimeViewDep.setText(TextUtils.isEmpty(arrTimeRet) ? "--" : arrTimeRet);

        toAdd.addView(view);
    }
}
