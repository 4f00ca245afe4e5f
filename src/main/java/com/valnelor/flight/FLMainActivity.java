/*
 * Collects a route and dates, sends one flights request and stores the JSON array answer in the
 * local ticket table, replacing whatever an earlier search stored. The list never reads the answer
 * directly. showTickets queries the table through an FLTicketFilterModel built from the direct
 * checkbox and the trip type, and the adapter draws from the shared tickets list that it refills.
 * isRoundTrip is read when searching, filtering and drawing, so it decides whether the return leg
 * is requested, filtered and shown.
 */
package com.valnelor.flight;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestFlightServiceAPI;
import com.valnelor.flight.model.FLResultsListModel;
import com.valnelor.flight.model.FLTicketFilterModel;
import com.valnelor.sql.FLTicketFilterDAO;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.TrackerEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 國際機票首頁: the departure and arrival (city or airport codes), one way or round trip, the
 * dates and the adults. The fares found are kept in the local ticket table (FLTicketFilterDAO)
 * and listed from it, narrowed by the stop filter: direct flights only, or any. An "ad" picture,
 * when handed in, is shown above the form.
 */
public class FLMainActivity extends EzActivity implements IApiView {
    /**
     * Upper bound of the adult stepper. Minus stops at 1, so adultNum stays within 1 to 9.
     */
    private static final int MAX_ADULT = 9;

    private EditText fromEdit, toEdit;
    private TextView goDatetv, backDatetv, adulttv, noDatatv;
    private View backDatell;
    private CheckBox directCheck;
    /**
     * Both start at the current moment and are changed in place: onCreate moves them 7 and 14 days
     * ahead, and the date picker sets their day.
     */
    private final Calendar goDate = Calendar.getInstance();
    private final Calendar backDate = Calendar.getInstance();
    private boolean isRoundTrip = false;
    private int adultNum = 1;
    /**
     * Fixed pattern and locale, so the dates sent to the API and shown on screen do not depend on
     * the device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);

    private FLTicketFilterDAO ticketDAO;
    private final ArrayList<FLResultsListModel> tickets = new ArrayList<>();
    private TicketAdapter adapter;
    private RestApiIndicator restApiIndicator;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國際機票 - 首頁");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_main);
        restApiIndicator = new RestApiIndicator(this);
        ticketDAO = new FLTicketFilterDAO(this);
        // The table must exist before the first query, which the direct checkbox can trigger
        // before any search; getJson drops and recreates it for each answer.
        ticketDAO.createTable();
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("國際機票");
        }

        ImageView adImg = (ImageView) findViewById(R.id.fl_main_ad);
        String ad = getIntent().getStringExtra("ad");
        if (ad != null && !ad.equals("")) {
            Glide.with(this).load(ad).into(adImg);
        } else {
            adImg.setVisibility(View.GONE);
        }

        fromEdit = (EditText) findViewById(R.id.fl_main_from);
        toEdit = (EditText) findViewById(R.id.fl_main_to);
        goDatetv = (TextView) findViewById(R.id.fl_main_go_date);
        backDatetv = (TextView) findViewById(R.id.fl_main_back_date);
        backDatell = findViewById(R.id.fl_main_back_layout);
        adulttv = (TextView) findViewById(R.id.fl_main_adult);
        directCheck = (CheckBox) findViewById(R.id.fl_main_direct);
        noDatatv = (TextView) findViewById(R.id.fl_main_nodata);
        ListView list = (ListView) findViewById(R.id.fl_main_list);
        RadioGroup typeGroup = (RadioGroup) findViewById(R.id.fl_main_type);

        adapter = new TicketAdapter();
        list.setAdapter(adapter);
        goDate.add(Calendar.DAY_OF_MONTH, 7);
        backDate.add(Calendar.DAY_OF_MONTH, 14);
        showDates();
        // Hidden to match isRoundTrip, which starts false.
        backDatell.setVisibility(View.GONE);
        adulttv.setText("" + adultNum);

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the flag and the return-date row change here. The list is filtered again
                // the next time showTickets runs, and rows drawn afterwards read the new flag.
                isRoundTrip = checkedId == R.id.fl_main_round_trip;
                backDatell.setVisibility(isRoundTrip ? View.VISIBLE : View.GONE);
            }
        });
        goDatetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(goDate);
            }
        });
        backDatetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(backDate);
            }
        });
        findViewById(R.id.fl_main_adult_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adultNum > 1) {
                    adultNum--;
                    adulttv.setText("" + adultNum);
                }
            }
        });
        findViewById(R.id.fl_main_adult_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adultNum < MAX_ADULT) {
                    adultNum++;
                    adulttv.setText("" + adultNum);
                }
            }
        });
        directCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Filters the stored fares again at once; no request is sent.
                showTickets();
            }
        });
        ((Button) findViewById(R.id.fl_main_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void pickDate(final Calendar date) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is 0-based in both DatePicker and Calendar, so it passes through
                // unchanged. When either date change leaves the return before the outbound, the
                // return is pulled up to it. For example, outbound moved to day 20 with return on
                // day 15 sets the return to day 20.
                date.set(year, month, dayOfMonth);
                if (backDate.before(goDate)) {
                    backDate.setTime(goDate.getTime());
                }
                showDates();
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked, and today stays selectable.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    private void showDates() {
        goDatetv.setText(dateFormat.format(goDate.getTime()));
        backDatetv.setText(dateFormat.format(backDate.getTime()));
    }

    private void search() {
        // Trimmed and upper-cased with Locale.US, so "tpe " and "TPE" compare equal and no
        // locale-specific case rule alters the codes.
        String from = fromEdit.getText().toString().trim().toUpperCase(Locale.US);
        String to = toEdit.getText().toString().trim().toUpperCase(Locale.US);
        // The test runs on the normalised codes, so the same code typed in a different case is
        // rejected as well.
        if (from.equals("") || to.equals("") || from.equals(to)) {
            Toast.makeText(this, "請輸入不同的出發地與目的地", Toast.LENGTH_LONG).show();
            return;
        }
        TrackerEvent.eventTracker(this, "國際機票", "國際機票_搜尋", from + "_" + to);
        showFlipLoadingDialog();
        RestFlightServiceAPI api = new RestFlightServiceAPI();
        // For a one-way trip the return date is passed as null. The answer comes back through
        // getJson.
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(),
                api.getFlights(from, to, dateFormat.format(goDate.getTime()),
                        isRoundTrip ? dateFormat.format(backDate.getTime()) : null, adultNum),
                restApiIndicator.getRestApiCallback("flights"), null);
    }

    @Override
    public void getJson(Object json, String apiName) {
        // Dismissed before the null check, so the dialog closes on failure too.
        dismissFlipLoadingDialog();
        // On failure the stored fares and the list stay as they were.
        if (json == null) {
            showNoNetWorkOrNoValue(null);
            return;
        }
        // A malformed answer throws here, before the table is touched, so the previous fares
        // survive.
        ArrayList<FLResultsListModel> items = new Gson().fromJson(json.toString(),
                new TypeToken<ArrayList<FLResultsListModel>>() {
                }.getType());
        // Dropped and recreated rather than appended to, so only the latest search's fares are
        // kept; an empty answer empties the list.
        ticketDAO.dropTable();
        ticketDAO.createTable();
        if (items != null) {
            ticketDAO.insert(items);
        }
        showTickets();
    }

    /**
     * The kept fares that pass the filter: with "direct only" no stop on either leg, and every
     * flight time and departure time otherwise.
     */
    private void showTickets() {
        FLTicketFilterModel filter = new FLTicketFilterModel();
        boolean direct = directCheck.isChecked();
        // Index i allows i stops, and index 2 means two or more. Direct only gives {true, false,
        // false}; otherwise all three counts are allowed.
        filter.stopsOne = new boolean[]{true, !direct, !direct};
        // For a one-way trip every return-stop flag is false, unlike the model default of all
        // true.
        filter.stopsTwo = isRoundTrip ? new boolean[]{true, !direct, !direct} : new boolean[]{false, false, false};
        // The upper bound is counted in 30-minute steps. Dividing by 30 keeps bound × 30 inside
        // int range: 71582788 × 30 = 2147483640, so any flight time passes.
        filter.flightTimeOne = new int[]{0, Integer.MAX_VALUE / 30};
        if (isRoundTrip) {
            // For a one-way trip flightTimeTwo stays null, which the model treats as not tested.
            filter.flightTimeTwo = new int[]{0, Integer.MAX_VALUE / 30};
        }
        tickets.clear();
        // tickets is the adapter's own backing list, so it is refilled in place rather than
        // replaced.
        tickets.addAll(ticketDAO.getAllByWhere(filter));
        adapter.notifyDataSetChanged();
        noDatatv.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restApiIndicator.onDestroy();
    }

    private class TicketAdapter extends ArrayAdapter<FLResultsListModel> {
        TicketAdapter() {
            // Backed by tickets itself, so refilling it and calling notifyDataSetChanged is enough
            // to redraw.
            super(FLMainActivity.this, R.layout.list_fl_result_single, tickets);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused. Every field is set below, and the return line's visibility
            // is set in both branches, so a reused row never keeps an old return leg.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_fl_result_single, parent, false);
            }
            FLResultsListModel ticket = tickets.get(position);
            TextView airlinetv = (TextView) view.findViewById(R.id.fl_result_airline);
            TextView gotv = (TextView) view.findViewById(R.id.fl_result_go);
            TextView backtv = (TextView) view.findViewById(R.id.fl_result_back);
            TextView pricetv = (TextView) view.findViewById(R.id.fl_result_price);
            airlinetv.setText(ticket.airline);
            gotv.setText(ticket.goDepAirport + " " + ticket.goDepTime + " → " + ticket.goArrAirport + " " + ticket.goArrTime
                    + "（" + stopsText(ticket.goStops) + "）");
            // The return line needs both round-trip mode and a return sequence number on the fare.
            if (isRoundTrip && ticket.returnSeqNo != null) {
                backtv.setVisibility(View.VISIBLE);
                backtv.setText(ticket.returnDepAirport + " " + ticket.returnDepTime + " → " + ticket.returnArrAirport + " "
                        + ticket.returnArrTime + "（" + stopsText(ticket.returnStops) + "）");
            } else {
                backtv.setVisibility(View.GONE);
            }
            // Fare per person plus tax, with digit grouping; for example 12000 + 3456 shows as
            // 15,456. The sum is not multiplied by the number of adults.
            pricetv.setText(String.format("%,d", ticket.oneManFare + ticket.totalTax));
            return view;
        }

        private String stopsText(String stops) {
            // Only the string "0" reads as direct; any other value is inserted as the transfer
            // count.
            return "0".equals(stops) ? "直飛" : "轉機" + stops + "次";
        }
    }
}
