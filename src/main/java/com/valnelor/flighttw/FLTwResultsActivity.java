/*
 * Loads the flight search for the route and dates in the intent, fills the outbound and return
 * lists from one response, and shows one list at a time. goBackState decides which list, which
 * title and which adapter showList builds. A ticket choice ends in onFinishEditDialog, which
 * either switches to the return list or calls goPassenger. The outbound choice (goItem, goId,
 * goTickets, goBoatInfo) is kept across the switch, so the return adapter can pair against it and
 * the outbound selection can be restored on stepping back. goPassenger packs the flights, tickets
 * and order summary into an FLTwTicketModel for the passenger screen.
 */
package com.valnelor.flighttw;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestFlightTwServiceAPI;
import com.valnelor.flighttw.fltwobj.FLTwLoadJson;
import com.valnelor.flighttw.fltwobj.FLTwOrderModel;
import com.valnelor.flighttw.fltwobj.FLTwResultsListModel;
import com.valnelor.flighttw.fltwobj.FLTwTicketModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.TrackerEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 國內機票搜尋結果: the outbound flights, and for a round trip then the return flights. Picking a
 * flight opens FLTwTicketSelectDialog for the tickets of every traveller; the outbound tickets of
 * a round trip are then paired with the return tickets. The chosen flights and tickets go on to
 * FLTwPassengerActivity.
 */
public class FLTwResultsActivity extends EzActivity implements IApiView, FLTwTicketSelectDialog.EditNameDialogListener {
    /**
     * These are passed to the adapter as goBackState, and compared here to pick the list, the
     * title and what a ticket choice does.
     */
    private static final int GO = 20;
    private static final int BACK = 21;

    private String from, to, fromName, toName, goDate, backDate, prodName;
    private int airType, peopleNum;
    /**
     * Starts on the outbound list. onFinishEditDialog moves it to BACK for a round trip, and
     * onBackPressed moves it back to GO.
     */
    private int goBackState = GO;

    private final ArrayList<FLTwResultsListModel> goItems = new ArrayList<>();
    private final ArrayList<FLTwResultsListModel> backItems = new ArrayList<>();
    /**
     * index and operationArr come from the response and are handed unchanged to every adapter.
     * operationArr stays empty when the response has no "operation" array.
     */
    private final ArrayList<String> index = new ArrayList<>();
    private String[] operationArr = new String[0];

    /**
     * goId is the position of the chosen outbound flight, and it is -1 until one is picked.
     * goTickets stays null until then, which is how showList tells whether there is a selection to
     * restore.
     */
    private FLTwResultsListModel goItem;
    private ArrayList<Map<String, String>> goTickets;
    private ArrayList<Map<String, String>> goBoatInfo;
    private int goId = -1;

    private RecyclerView recyclerView;
    private FLTwResultsRecyclerAdapter adapter;
    private TextView titletv, noDatatv;
    private RestApiIndicator restApiIndicator;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內機票 - 搜尋結果");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fltw_results);
        restApiIndicator = new RestApiIndicator(this);

        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        to = intent.getStringExtra("to");
        fromName = intent.getStringExtra("fromName");
        toName = intent.getStringExtra("toName");
        goDate = intent.getStringExtra("goDate");
        backDate = intent.getStringExtra("backDate");
        // A missing airType counts as one way, and a missing peopleNum as one traveller.
        airType = intent.getIntExtra("airType", FLTwMainActivity.ONE_WAY);
        peopleNum = intent.getIntExtra("peopleNum", 1);
        prodName = fromName + " - " + toName;

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(prodName);
            getActionBar().setSubtitle(backDate == null ? goDate : goDate + " ~ " + backDate);
        }

        titletv = (TextView) findViewById(R.id.fltw_results_title);
        noDatatv = (TextView) findViewById(R.id.fltw_results_nodata);
        recyclerView = (RecyclerView) findViewById(R.id.fltw_results_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // One GET brings both directions at once. backDate may be null for a one-way search and is
        // passed on as it is.
        showFlipLoadingDialog();
        RestFlightTwServiceAPI api = new RestFlightTwServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonObjectType(),
                api.getFlights(from, to, goDate, backDate, peopleNum), restApiIndicator.getRestApiCallback("flights"), null);
    }

    @Override
    public void getJson(Object json, String apiName) {
        dismissFlipLoadingDialog();
        // With no reply, the no-network state is shown and both lists stay empty.
        if (json == null) {
            showNoNetWorkOrNoValue(null);
            return;
        }
        JSONObject result = (JSONObject) json;
        JSONArray indexArray = result.optJSONArray("index");
        if (indexArray != null) {
            for (int i = 0; i < indexArray.length(); i++) {
                index.add(indexArray.optString(i));
            }
        }
        JSONArray operation = result.optJSONArray("operation");
        if (operation != null) {
            operationArr = new String[operation.length()];
            for (int i = 0; i < operation.length(); i++) {
                operationArr[i] = operation.optString(i);
            }
        }
        // One dictionary is loaded per response and shared by every item of both lists, so each
        // item resolves codes without reading the asset again.
        FLTwLoadJson flJson = new FLTwLoadJson();
        flJson.setDictionar(this);
        readItems(result.optJSONArray("go"), goItems, flJson);
        readItems(result.optJSONArray("back"), backItems, flJson);
        showList();
    }

    private void readItems(JSONArray array, ArrayList<FLTwResultsListModel> items, FLTwLoadJson flJson) {
        // A missing array leaves the list as it is, and null entries inside the array are skipped.
        // flJson is set on each item after Gson has filled the rest.
        if (array == null) {
            return;
        }
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                FLTwResultsListModel item = gson.fromJson(obj.toString(), FLTwResultsListModel.class);
                item.flJson = flJson;
                items.add(item);
            }
        }
    }

    private void showList() {
        // A fresh adapter is built on each call, so switching direction rebuilds the list. Only
        // the return adapter receives goTickets, for pairing with the outbound tickets.
        ArrayList<FLTwResultsListModel> items = goBackState == GO ? goItems : backItems;
        titletv.setText(goBackState == GO ? "去程 " + goDate : "回程 " + backDate);
        adapter = new FLTwResultsRecyclerAdapter(this, items, recyclerView, getSupportFragmentManager(),
                peopleNum, goBackState, index, goBackState == GO ? null : goTickets, from + "-" + to, operationArr);
        // This is only true when coming back from the return list, and it marks the outbound
        // flight and tickets chosen earlier again.
        if (goBackState == GO && goTickets != null) {
            adapter.resetSelected(goId, goTickets);
        }
        recyclerView.setAdapter(adapter);
        // The empty text shows when the current direction has no flights, for example a round trip
        // whose "back" array was absent.
        noDatatv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The tickets picked on a flight. For the outbound flight of a round trip the return flights
     * are shown next; otherwise the trip is complete.
     */
    @Override
    public void onFinishEditDialog(LinkedHashMap<String, Map<String, String>> returnTicketMap, ArrayList<Map<String, String>> boatInfo,
                                   FLTwResultsListModel item, int id, FLTwTicketModel ticketModel) {
        // On the outbound list the choice is always stored, even for a round trip, because the
        // return step and goPassenger read it from these fields. values() of the LinkedHashMap
        // keeps the order in which the tickets were entered.
        if (goBackState == GO) {
            goItem = item;
            goId = id;
            goTickets = new ArrayList<>(returnTicketMap.values());
            goBoatInfo = new ArrayList<>(boatInfo);
            if (airType == FLTwMainActivity.ROUND_TRIP) {
                goBackState = BACK;
                showList();
            } else {
                // For a one-way trip the passengers come straight from the outbound ticket counts.
                // goPassenger's backItem is not read, because backTickets is null.
                goPassenger(getOneWayTickets(goTickets), item, null, null);
            }
        } else if (ticketModel != null) {
            goPassenger(ticketModel, item, new ArrayList<>(returnTicketMap.values()), new ArrayList<>(boatInfo));
        }
    }

    /**
     * One passenger per outbound ticket, with no return ticket.
     */
    private FLTwTicketModel getOneWayTickets(ArrayList<Map<String, String>> tickets) {
        // Expands the counts into one entry per passenger. Tickets [{tag adult, num 2}, {tag
        // child, num 1}] give three TicketTypes, two adult then one child, with backOpts left null
        // and backTicketTypes left empty. A num that is missing or not a number throws
        // NumberFormatException.
        FLTwTicketModel model = new FLTwTicketModel();
        for (Map<String, String> ticket : tickets) {
            int num = Integer.parseInt(ticket.get("num"));
            for (int n = 0; n < num; n++) {
                FLTwTicketModel.TicketTypes types = new FLTwTicketModel.TicketTypes();
                types.go.put("tag", ticket.get("tag"));
                types.go.put("type", ticket.get("type"));
                model.ticketTypes.add(types);
            }
        }
        return model;
    }

    /**
     * Sums price × num over a ticket list, giving 0 for null. For example, price 1500 × num 2 plus
     * 750 × 1 gives 3750. goPassenger relies on the 0 for the return list of a one-way trip.
     */
    private static int getTotal(ArrayList<Map<String, String>> tickets) {
        int total = 0;
        if (tickets != null) {
            for (Map<String, String> ticket : tickets) {
                total += Integer.parseInt(ticket.get("price")) * Integer.parseInt(ticket.get("num"));
            }
        }
        return total;
    }

    /**
     * Both paths end here, with the outbound choice in the fields and the return choice, if any,
     * in the arguments.
     */
    private void goPassenger(FLTwTicketModel model, FLTwResultsListModel backItem,
                             ArrayList<Map<String, String>> backTickets, ArrayList<Map<String, String>> backBoatInfo) {
        FormatDate formatDate = new FormatDate();
        FLTwOrderModel orderModel = new FLTwOrderModel();
        orderModel.airType = airType;
        orderModel.airTypeName = airType == FLTwMainActivity.ROUND_TRIP ? "來回" : "單程";
        orderModel.goDepLoc = fromName;
        orderModel.goArrLoc = toName;
        // The intent's date strings are parsed with the pattern yyyy-MM-dd. goArrTime stays null
        // when there is no return date.
        orderModel.goDepTime = formatDate.StringToDate(goDate, "yyyy-MM-dd");
        orderModel.goArrTime = backDate == null ? null : formatDate.StringToDate(backDate, "yyyy-MM-dd");
        orderModel.goInfo = goBoatInfo;
        // Without return legs, backInfo keeps the empty list the model starts with, so it is never
        // null.
        if (backBoatInfo != null) {
            orderModel.backInfo = backBoatInfo;
        }
        // For example, outbound 3750 and return 3000 give 6750, and a one-way trip adds 0.
        orderModel.totalprice = getTotal(goTickets) + getTotal(backTickets);

        // FLTwOrderContactActivity reads these keys later. ticketMapBack and backFlight are only
        // added for a round trip, so reading them for a one-way trip yields null.
        HashMap<String, Object> flight = new HashMap<>();
        flight.put("orderModel", orderModel);
        flight.put("ticketMap", goTickets);
        flight.put("goFlight", goItem);
        if (backTickets != null) {
            flight.put("ticketMapBack", backTickets);
            flight.put("backFlight", backItem);
        }

        model.flight = flight;
        model.prodName = prodName;
        model.goDate = goDate;
        // The outbound airline comes first. The return airline is added only when it is known and
        // different, so a round trip on one airline lists it once.
        model.airline = new ArrayList<>();
        model.airline.add(goItem.airLine);
        if (backTickets != null && backItem.airLine != null && !model.airline.contains(backItem.airLine)) {
            model.airline.add(backItem.airLine);
        }

        Intent intent = new Intent(this, FLTwPassengerActivity.class);
        intent.putExtra("data", model);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back from the return list goes to the outbound list instead of leaving the screen, and
        // showList restores the earlier choice there.
        if (goBackState == BACK) {
            goBackState = GO;
            showList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow goes through onBackPressed, so it too steps from the return list to
            // the outbound list first.
            onBackPressed();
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
