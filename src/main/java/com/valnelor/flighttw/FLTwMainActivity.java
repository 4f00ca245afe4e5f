/*
 * Loads the airport list once in onCreate into two parallel lists and shows the names in two
 * spinners. search checks the choice and passes the codes, names, dates, trip kind and traveller
 * count to FLTwResultsActivity as extras. No flight request is sent from this screen. Until the
 * airports reply arrives, or if it failed, the spinners are empty and search shows the no-network
 * message instead of opening the results.
 */
package com.valnelor.flighttw;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestFlightTwServiceAPI;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.TrackerEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 國內機票首頁: the departure and arrival airports, one way or round trip, the dates and the
 * number of travellers; searching opens FLTwResultsActivity. An "ad" picture, when handed in,
 * is shown above the form.
 */
public class FLTwMainActivity extends EzActivity implements IApiView {
    /**
     * Passed as the airType extra. Package visibility lets other classes of this package compare
     * against these values.
     */
    static final int ONE_WAY = 10;
    static final int ROUND_TRIP = 11;
    private static final int MAX_PEOPLE = 9;

    /**
     * Parallel lists: index i of each describes the same airport, and search relies on this when
     * it turns spinner positions into codes.
     */
    private final ArrayList<String> airportCodes = new ArrayList<>();
    private final ArrayList<String> airportNames = new ArrayList<>();
    private ArrayAdapter<String> airportAdapter;
    private Spinner fromSpinner, toSpinner;
    private TextView goDatetv, backDatetv, peopletv;
    private View backDatell;
    private final Calendar goDate = Calendar.getInstance();
    private final Calendar backDate = Calendar.getInstance();
    private int airType = ONE_WAY;
    private int peopleNum = 1;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
    private RestApiIndicator restApiIndicator;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內機票 - 首頁");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fltw_main);
        restApiIndicator = new RestApiIndicator(this);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("國內機票");
        }

        ImageView adImg = (ImageView) findViewById(R.id.fltw_main_ad);
        String ad = getIntent().getStringExtra("ad");
        if (ad != null && !ad.equals("")) {
            Glide.with(this).load(ad).into(adImg);
        } else {
            adImg.setVisibility(View.GONE);
        }

        fromSpinner = (Spinner) findViewById(R.id.fltw_main_from);
        toSpinner = (Spinner) findViewById(R.id.fltw_main_to);
        goDatetv = (TextView) findViewById(R.id.fltw_main_go_date);
        backDatetv = (TextView) findViewById(R.id.fltw_main_back_date);
        backDatell = findViewById(R.id.fltw_main_back_layout);
        peopletv = (TextView) findViewById(R.id.fltw_main_people);
        RadioGroup typeGroup = (RadioGroup) findViewById(R.id.fltw_main_type);

        // Both spinners share one adapter, so one notifyDataSetChanged refreshes both, and their
        // positions index the same lists.
        airportAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, airportNames);
        airportAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(airportAdapter);
        toSpinner.setAdapter(airportAdapter);

        // Defaults: outbound tomorrow, return the day after.
        goDate.add(Calendar.DAY_OF_MONTH, 1);
        backDate.add(Calendar.DAY_OF_MONTH, 2);
        showDates();
        backDatell.setVisibility(View.GONE);
        peopletv.setText("" + peopleNum);

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The trip kind changes only the return-date row and whether backDate is sent;
                // both dates keep their values when switching.
                airType = checkedId == R.id.fltw_main_round_trip ? ROUND_TRIP : ONE_WAY;
                backDatell.setVisibility(airType == ROUND_TRIP ? View.VISIBLE : View.GONE);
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
        ((ImageButton) findViewById(R.id.fltw_main_people_minus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peopleNum > 1) {
                    peopleNum--;
                    peopletv.setText("" + peopleNum);
                }
            }
        });
        ((ImageButton) findViewById(R.id.fltw_main_people_plus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peopleNum < MAX_PEOPLE) {
                    peopleNum++;
                    peopletv.setText("" + peopleNum);
                }
            }
        });
        ((Button) findViewById(R.id.fltw_main_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // The loading dialog stays up until getJson runs for the airports reply.
        showFlipLoadingDialog();
        RestFlightTwServiceAPI api = new RestFlightTwServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(),
                api.getAirports(), restApiIndicator.getRestApiCallback("airports"), null);
    }

    private void pickDate(final Calendar date) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is 0-based in both DatePicker and Calendar. After either date changes, a
                // return earlier than the outbound is pulled up to it, so backDate is never before
                // goDate.
                date.set(year, month, dayOfMonth);
                if (backDate.before(goDate)) {
                    backDate.setTime(goDate.getTime());
                }
                showDates();
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Days before today are disabled.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    private void showDates() {
        goDatetv.setText(dateFormat.format(goDate.getTime()));
        backDatetv.setText(dateFormat.format(backDate.getTime()));
    }

    private void search() {
        // Empty until the airports reply fills it; without this check the positions below would
        // index empty lists.
        if (airportCodes.isEmpty()) {
            showNoNetWorkOrNoValue(null);
            return;
        }
        int from = fromSpinner.getSelectedItemPosition();
        int to = toSpinner.getSelectedItemPosition();
        // The same position in both spinners is the same airport, because they share one list.
        if (from == to) {
            Toast.makeText(this, "出發地與目的地不可相同", Toast.LENGTH_LONG).show();
            return;
        }
        TrackerEvent.eventTracker(this, "國內機票", "國內機票_搜尋", airportNames.get(from) + "_" + airportNames.get(to));
        Intent intent = new Intent(this, FLTwResultsActivity.class);
        intent.putExtra("from", airportCodes.get(from));
        intent.putExtra("to", airportCodes.get(to));
        intent.putExtra("fromName", airportNames.get(from));
        intent.putExtra("toName", airportNames.get(to));
        intent.putExtra("goDate", dateFormat.format(goDate.getTime()));
        // backDate is put only for a round trip; for a one-way trip only airType marks the trip
        // kind.
        if (airType == ROUND_TRIP) {
            intent.putExtra("backDate", dateFormat.format(backDate.getTime()));
        }
        intent.putExtra("airType", airType);
        intent.putExtra("peopleNum", peopleNum);
        startActivity(intent);
    }

    @Override
    public void getJson(Object json, String apiName) {
        // Dismissed first, so the dialog closes on failure too.
        dismissFlipLoadingDialog();
        if (json == null) {
            showNoNetWorkOrNoValue(null);
            return;
        }
        // The request asked for the JSON array type, so the reply is cast to JSONArray. The
        // airports request is the only one sent here, so apiName is not checked.
        JSONArray airports = (JSONArray) json;
        airportCodes.clear();
        airportNames.clear();
        for (int i = 0; i < airports.length(); i++) {
            // Entries that are not objects are skipped for both lists at once, keeping them
            // aligned; a missing code or name becomes an empty string.
            JSONObject airport = airports.optJSONObject(i);
            if (airport != null) {
                airportCodes.add(airport.optString("code"));
                airportNames.add(airport.optString("name"));
            }
        }
        airportAdapter.notifyDataSetChanged();
        // Moves the arrival spinner to the second airport so the default pair differs. With a
        // single airport both stay at 0, and search rejects that pair.
        if (airportCodes.size() > 1) {
            toSpinner.setSelection(1);
        }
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
}
