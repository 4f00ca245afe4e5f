package com.valnelor.member;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.common.FormatDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a booking number and one flight row for each entry in ticketOrderInfo.
 */
public class MBROrderDetailPNRInfoFragment extends Fragment {
    private View rootView;
    private String crs;

    private TextView crsNo;

    private LinearLayout ticketInfoll;

    private JSONArray ticketOrderInfos;

    private JSONObject pnrInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the arguments are checked, so the empty layout is returned
        // when there are none.
        rootView = inflater.inflate(R.layout.fragment_mbr_order_detail_pnrinfo, container, false);
        if (getArguments() != null) {
            Bundle args = getArguments();
            try {
                // getString and getJSONArray throw JSONException on a missing key. The catch below
                // then stops the loop, and rows already added stay.
                pnrInfo = new JSONObject(args.getString("detail"));
                crs = pnrInfo.getString("crs");

                crsNo = (TextView) rootView.findViewById(R.id.pnrinfo_no);
                crsNo.setText(crs);
                ticketInfoll = (LinearLayout) rootView.findViewById(R.id.pnrinfo_ticket);

                ticketOrderInfos = pnrInfo.getJSONArray("ticketOrderInfo");
                for (int i = 0; i < ticketOrderInfos.length(); i++) {
                    View fl = getActivity().getLayoutInflater().inflate(R.layout.view_mbr_ticket_detail_flight,
                            ticketInfoll, false);
                    ImageView imgDash = (ImageView) fl.findViewById(R.id.fl_ticket_detail_flight_dash_view);
                    TextView flightType = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_type_time);
                    TextView flightStatus = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_status);
                    TextView flightDepAirport = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_dep_airport);
                    TextView flightDepTime = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_dep_time);
                    TextView flightArrAirport = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_arr_airport);
                    TextView flightArrTime = (TextView) fl.findViewById(R.id.fl_ticket_detail_flight_arr_time);

                    // The first row has no separator above it.
                    if (i == 0) {
                        imgDash.setVisibility(View.GONE);
                    }

                    JSONObject ticketInfo = ticketOrderInfos.getJSONObject(i);
                    FormatDate formatDate = new FormatDate();
                    StringBuilder b = new StringBuilder();
                    // Airline, flight number and class share one line, with four spaces between
                    // each. An operating airline, when present, goes on a second line.
                    b.append(ticketInfo.getString("chAirline") + "    " + ticketInfo.getString("flight") + "    "
                            + ticketInfo.getString("clazz"));
                    if (ticketInfo.has("opAirline")) {
                        b.append("\n" + ticketInfo.getString("opAirline"));
                    }

                    flightType.setText(b.toString());
                    flightStatus.setText("訂位狀態  " + ticketInfo.getString("orderStatus"));
                    flightDepAirport.setText(ticketInfo.getString("chDepartAirport"));
                    // Date and time are joined before reformatting, so they must make
                    // yyyyMMddHHmm. For example, "20240105" + "1430" becomes "2024-01-05 14:30".
                    String goDepTime = ticketInfo.getString("scheduleDt") + ticketInfo.getString("departTime");
                    flightDepTime.setText(formatDate.getDateFormat(goDepTime, "yyyyMMddHHmm", "yyyy-MM-dd HH:mm"));
                    flightArrAirport.setText(ticketInfo.getString("chArriveAirport"));
                    String goArrTime = ticketInfo.getString("arriveDt") + ticketInfo.getString("arriveTime");
                    flightArrTime.setText(formatDate.getDateFormat(goArrTime, "yyyyMMddHHmm", "yyyy-MM-dd HH:mm"));
                    ticketInfoll.addView(fl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }
}
