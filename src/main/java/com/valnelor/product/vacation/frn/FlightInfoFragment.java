package com.valnelor.product.vacation.frn;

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

import app.util2.DateUtil;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Segment;
import com.valnelor.product.vacation.frn.model.prodinfo.AirInfoGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包機的建議航班頁面
 * Activities that contain this fragment must implement the {@link OnFlightInfoListener} interface.
 */
public class FlightInfoFragment extends Fragment {

    public View rootView, hintView, dividerView;

    public TextView titleText;

    public LinearLayout flightDetailLayout, goSegmentsLayout, returnSegmentsLayout, goHeaderLayout,
            returnHeaderLayout;

    /**
     * Becomes true once any segment row is added and is never reset, so it tells the listener
     * whether anything was drawn.
     */
    public boolean hasSegments = false;

    public OnFlightInfoListener listener;

    public FlightInfoFragment() {
        // Required empty public constructor
    }

    /**
     * 當Fragment 跟 Activity 的通訊。
     */
    public interface OnFlightInfoListener {
        /**
         * Called at the end of showSegments with whether any segment rows were added; not called
         * when the airInfo argument is null.
         */
        void onFlightInfoUpdated(boolean hasSegments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnFlightInfoListener) context;
        } catch (ClassCastException e) {
            // Fails fast at attach time instead of crashing later when showSegments calls the
            // listener.
            throw new ClassCastException(
                    context.toString() + " must implement FRNProdFlightInfoFragment.OnFRNProdFlightInfoListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_frn_flight_info, container, false);
        // Arguments must be set before this runs; getArguments() is used without a null check here
        // and in every later step.
        boolean haveHint = getArguments().getBoolean("haveHint");

        // Must run before the hint branch below, which uses the views found here.
        bindViews();

        // With a hint, the details link and padding are set up and the title is left as laid out;
        // without one, the supplementary hint view shows and the title comes from arguments.
        if (haveHint) {
            hintView.setVisibility(View.GONE);
            setupAirInfoClick();
            applySegmentPadding(rootView.findViewById(R.id.frnAirInfoLayout));
        } else {
            hintView.setVisibility(View.VISIBLE);
            titleText.setText(getArguments().getString("title"));
        }

        // Runs after the views are bound because it fills the segment containers found in
        // bindViews.
        showSegments();
        return rootView;
    }

    /**
     * 綁定Layout的View
     */
    public final void bindViews() {
        //補充說明
        hintView = rootView.findViewById(R.id.frnHintViewAssist);

        //詳細航班資料
        flightDetailLayout = rootView.findViewById(R.id.frnFlightDetailLayout);
        //建議航班：title
        titleText = rootView.findViewById(R.id.frnSugRouteTitle);
        //去程：hint + Layout
        returnHeaderLayout = rootView.findViewById(R.id.frnReturnFlightHeader);
        //回程
        goHeaderLayout = rootView.findViewById(R.id.frnGoFlightHeader);
        // The go list is bound to the view with the Return id and the return list to the view with
        // the Go id; any layout change has to keep this crossing in mind.
        goSegmentsLayout = rootView.findViewById(R.id.frnReturnFlightSegment);
        returnSegmentsLayout = rootView.findViewById(R.id.frnGoFlightSegment);
        //去程、回程左邊title 底下的線
        dividerView = rootView.findViewById(R.id.frnDivideView);
    }

    /**
     * 顯示全部segments
     */
    public final void showSegments() {
        AirInfoGroup airInfoGroup = getArguments().getParcelable("airInfo");

        if (airInfoGroup == null) {
            return;
        }

        // Both directions present: both lists are drawn and the divider and headers stay visible.
        if (airInfoGroup.getGoSegments() != null && airInfoGroup.getGoSegments().size() > 0
                && airInfoGroup.getReturnSegments() != null && airInfoGroup.getReturnSegments().size() > 0) {
            //去回程都有
            addSegmentViews(airInfoGroup.getGoSegments(), goSegmentsLayout);
            addSegmentViews(airInfoGroup.getReturnSegments(), returnSegmentsLayout);
        } else {
            //去回程其中一個沒有
            dividerView.setVisibility(View.GONE);
            if (airInfoGroup.getGoSegments() != null && airInfoGroup.getGoSegments().size() > 0) {
                //有去程
                goHeaderLayout.setVisibility(View.GONE);
                addSegmentViews(airInfoGroup.getGoSegments(), goSegmentsLayout);
            } else if (airInfoGroup.getReturnSegments() != null && airInfoGroup.getReturnSegments().size() > 0) {
                //有回程
                returnHeaderLayout.setVisibility(View.GONE);
                addSegmentViews(airInfoGroup.getReturnSegments(), returnSegmentsLayout);
            } else {
                //沒有去程也沒有回程
                rootView.setVisibility(View.GONE);
            }
        }
        // Reports false when no segment was drawn, including when the fragment view was hidden.
        listener.onFlightInfoUpdated(hasSegments);
    }

    /**
     * 建議航班的點擊事件
     */
    public final void setupAirInfoClick() {
        final ArrayList<AirInfoGroup> airInfoGroups = getArguments().getParcelableArrayList("airInfoGroups");

        //有建議航班才顯示
        if (airInfoGroups == null || airInfoGroups.size() <= 1) {
            flightDetailLayout.setVisibility(View.GONE);
            return;
        }

        flightDetailLayout.setVisibility(View.VISIBLE);
        flightDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FRNProdActivity) getActivity()).stopSlider();
                Intent intent = new Intent(getActivity(), FRNProdFlightInfoActivity.class);
                intent.putParcelableArrayListExtra("airInfoGroups", airInfoGroups);
                intent.putExtra("backDate", getArguments().getString("backDate"));
                intent.putExtra("airInfoHint", getArguments().getString("airInfoHint"));

                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 設定建議航班區塊的padding
     *
     * @param airInfoGroupView 建議航班區塊
     */
    public final void applySegmentPadding(View airInfoGroupView) {
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_16);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_24);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_4);
        airInfoGroupView.setPadding(padding, paddingTop, padding, paddingBottom);
    }

    /**
     * 顯示所有航班
     */
    public final void addSegmentViews(List<Segment> segments, LinearLayout flightSegmentLayout) {
        // An empty list adds no rows and leaves hasSegments unchanged.
        for (int i = 0; i < segments.size(); i++) {
            if (!hasSegments) {
                hasSegments = true;
            }

            Segment segment = segments.get(i);

            View flightSegmentView = getActivity().getLayoutInflater().inflate(R.layout.frn_segment_item,
                    flightSegmentLayout, false);
            //日期
            TextView departDateText = flightSegmentView.findViewById(R.id.frnDepartDate);
            //航空公司
            TextView airlineText = flightSegmentView.findViewById(R.id.frnAirline);
            //出發機場
            TextView departAirpText = flightSegmentView.findViewById(R.id.frnDepartAirp);
            //出發時間
            TextView departTimeText = flightSegmentView.findViewById(R.id.frnDepartTime);
            //抵達機場
            TextView arriveAirpText = flightSegmentView.findViewById(R.id.frnArriveAirp);
            //抵達時間
            TextView arriveTimeText = flightSegmentView.findViewById(R.id.frnArriveTime);
            //底下的分割線
            View lineView = flightSegmentView.findViewById(R.id.frnLine);

            // The last row drops its bottom separator so the list does not end in a line.
            if (i == segments.size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            departDateText.setText(
                    new DateUtil().convertDateFormat(segment.getDepartDate(), "yyyyMMdd", "yyyy-MM-dd (EEEEE)"));
            airlineText.setText(segment.getAirline());
            departAirpText.setText(segment.getDepartAirport());
            String departTime =
                    new DateUtil().convertDateFormat(segment.getDepartTime(), "HHmm", "HH:mm");
            // If the time cannot be converted to HH:mm, "--" is shown instead, e.g. "0930" shows
            // as "09:30".
            if (TextUtils.isEmpty(departTime)) {
                departTime = "--";
            }
            departTimeText.setText(departTime);
            arriveAirpText.setText(segment.getArriveAirport());

            // Assumes arrival time is never null; contains would throw on null.
            String arriveTime = segment.getArriveTime();
            //如果有+1就移除
            if (arriveTime.contains("+1")) {
                arriveTime = arriveTime.replace("+1", "");
            }

            arriveTime = new DateUtil().convertDateFormat(arriveTime, "HHmm", "HH:mm");

            if (TextUtils.isEmpty(arriveTime)) {
                arriveTime = "--";
            }
            arriveTimeText.setText(arriveTime);

            flightSegmentLayout.addView(flightSegmentView);
        }
    }
}
