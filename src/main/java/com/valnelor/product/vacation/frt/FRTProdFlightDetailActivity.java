package com.valnelor.product.vacation.frt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Segment;
import com.valnelor.product.vacation.frn.model.prodinfo.AirInfoGroup;
import com.valnelor.tool.event.TrackerEvent;

import java.util.List;

import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.NumberFormatter;

/**
 * Shows the traffic price difference and the flight segments of one AirInfoGroup passed in the
 * "airInfo" extra.
 */
public class FRTProdFlightDetailActivity extends BaseActivity {
    public AirInfoGroup airInfoGroup;
    public TextView priceText, fullBadge;
    public LinearLayout goHeader, returnHeader;
    public LinearLayout goSegmentsContainer, returnSegmentsContainer;
    public View transitSection;
    public NumberFormatter priceFormatter = new NumberFormatter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frt_product_flight_detail);

        Intent i = getIntent();
        airInfoGroup = i.getParcelableExtra("airInfo");
        initToolbar(i.getStringExtra("title"));
        init();
        bindFlightInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        TrackerEvent.sendScreen(this, "國外自由行查看詳細航班");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BitmapHelper bitmaphelper = new BitmapHelper();
        bitmaphelper.recycleViewTree(findViewById(R.id.flight_detail));
        // Bitmaps in the view tree are recycled after the activity is destroyed, and collection is
        // then requested.
        System.gc();
    }

    public final void bindFlightInfo() {
        // Without a group, the views keep their layout defaults.
        if (airInfoGroup == null) return;

        // A zero difference is shown as "0" rather than going through the formatter.
        if (airInfoGroup.getTrafficDiffPrice() != 0) {
            priceText.setText(priceFormatter.formatNumber(airInfoGroup.getTrafficDiffPrice()));
        } else {
            priceText.setText("0");
        }

        if (airInfoGroup.isFull()) {
            priceText.setTextColor(new ColorResolver().getColor(this,R.color.ai_dg_02));
            fullBadge.setVisibility(View.VISIBLE);
        } else {
            priceText.setTextColor(new ColorResolver().getColor(this,R.color.ai_o_02));
            fullBadge.setVisibility(View.GONE);
        }

        // Headers and the transit footer are shown only for a round trip. A one-way group hides
        // them, and the whole head block is hidden if both headers are gone.
        if (airInfoGroup.getGoSegments() != null && airInfoGroup.getGoSegments().size() > 0 &&
                airInfoGroup.getReturnSegments() != null && airInfoGroup.getReturnSegments().size() > 0) {
            addSegments("go");
            addSegments("return");
        } else {
            transitSection.setVisibility(View.GONE);
            goHeader.setVisibility(View.GONE);
            returnHeader.setVisibility(View.GONE);
            if (airInfoGroup.getGoSegments() != null && airInfoGroup.getGoSegments().size() > 0) {
                goHeader.setVisibility(View.GONE);
                addSegments("go");
            }
            if (airInfoGroup.getReturnSegments() != null && airInfoGroup.getReturnSegments().size() > 0) {
                returnHeader.setVisibility(View.GONE);
                addSegments("return");
            }

            if (goHeader.getVisibility() == View.GONE && returnHeader.getVisibility() == View.GONE) {
                findViewById(R.id.flight_info_head).setVisibility(View.GONE);
            }
        }
    }

    /**
     * type "go" selects the outbound lists, and any other value selects the return lists.
     */
    public final void addSegments(String type) {
        List<Segment> segments;
        List<String> transit;
        LayoutInflater inf = getLayoutInflater();
        LinearLayout parent;

        if (type.equals("go")) {
            segments = airInfoGroup.getGoSegments();
            // getTransit() is called for each direction without a null check, and transit must
            // hold at least segments.size() - 1 entries.
            transit = airInfoGroup.getTransit().getGo();
            parent = goSegmentsContainer;
        } else {
            segments = airInfoGroup.getReturnSegments();
            transit = airInfoGroup.getTransit().getReturn();
            parent = returnSegmentsContainer;
        }

        for (int i = 0; i < segments.size(); i++) {
            Segment s = segments.get(i);

            View v = inf.inflate(R.layout.frt_product_flight_segment, parent, false);
            TextView date = (TextView) v.findViewById(R.id.date);
            TextView carrier = (TextView) v.findViewById(R.id.carrier_text);
            TextView departApt = (TextView) v.findViewById(R.id.depart_airport);
            TextView departTime = (TextView) v.findViewById(R.id.depart_time);
            TextView arrival = (TextView) v.findViewById(R.id.arrival_airport);
            TextView arrivalTime = (TextView) v.findViewById(R.id.arrival_time);
            View airChange = v.findViewById(R.id.air_change);

            airChange.setVisibility(View.GONE);

            // Dates come as yyyyMMdd, for example 20240105 becomes "2024-01-05 (" followed by the
            // full weekday name.
            date.setText(new DateUtil().convertDateFormat(s.getDepartDate(), "yyyyMMdd", "yyyy-MM-dd (EEEEE)"));
            carrier.setText(s.getAirline());
            departApt.setText(s.getDepartAirport());
            String newTime = new DateUtil().convertDateFormat(s.getDepartTime(), "HHmm", "HH:mm");
            // "--" stands in when the time cannot be converted and comes back empty.
            departTime.setText(TextUtils.isEmpty(newTime) ? "--" : newTime);
            arrival.setText(s.getArriveAirport());
            String raw = s.getArriveTime();
            // A next-day marker, as in "0130+1", is stripped, so "0130" becomes 01:30. The day
            // shift is not shown.
            if (raw.contains("+1")) {
                raw = raw.replace("+1", "");
            }
            String apval = new DateUtil().convertDateFormat(raw, "HHmm", "HH:mm");
            arrivalTime.setText(TextUtils.isEmpty(apval) ? "--" : apval);

            parent.addView(v);

            // A transit row goes between consecutive segments. Its text is transit.get(i), so n
            // segments use n - 1 transit entries.
            if (i < segments.size() - 1) {
                View tr = inf.inflate(R.layout.frt_product_flight_transit, parent, false);
                TextView transitText = (TextView) tr.findViewById(R.id.transit_text);
                transitText.setText(transit.get(i));
                parent.addView(tr);
            }
        }
    }

    public final void init() {
        priceText = (TextView) findViewById(R.id.price);
        fullBadge = (TextView) findViewById(R.id.full_badge);
        transitSection = findViewById(R.id.go_layout_foot);
        returnHeader = (LinearLayout) findViewById(R.id.layout_return_head);
        goHeader = (LinearLayout) findViewById(R.id.layout_go_head);
        goSegmentsContainer = (LinearLayout) findViewById(R.id.layout_go_body);
        returnSegmentsContainer = (LinearLayout) findViewById(R.id.layout_return_body);
    }
}
