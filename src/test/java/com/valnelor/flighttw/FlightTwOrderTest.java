package com.valnelor.flighttw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.FlightAdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertTrue;

/** A round trip: its return ticket makes the passengers' summary show before the order info. */
@RunWith(AppTestRunner.class)
public class FlightTwOrderTest {
    /**
     * Started fresh before each test and stopped after it.
     */
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Picks one ticket on the first flight of the list shown. */
    private void pickFirstFlight(Activity results) throws Exception {
        // Shared by both legs; the list is looked up again on each call so that it reflects the
        // rows now shown.
        RecyclerView list = results.findViewById(R.id.fltw_results_list);
        AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView);
        AppDriver.idle(300);
        View dialog = ((FragmentActivity) results).getSupportFragmentManager().findFragmentByTag("tag_roomsDialogFragment").getView();
        ViewGroup row = (ViewGroup) dialog.findViewById(R.id.fltw_result_price_name).getParent();
        // The plus button has no fixed id; it is found as the last child of the price row.
        AppDriver.tap(row.getChildAt(row.getChildCount() - 1));
        AppDriver.tap(dialog.findViewById(R.id.fltw_result_select_click));
        // Settling lets either the return list load or the passenger screen start, depending on
        // which leg was picked.
        driver.settle();
    }

    /**
     * Gathers the visible texts of the activity's whole window.
     */
    private static List<String> texts(Activity a) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void roundTripPassengerSummaryThenOrderInfo() throws Exception {
        Activity ads = driver.start(new Intent(RuntimeEnvironment.getApplication(), FlightAdsActivity.class));
        AppDriver.tap(ads.findViewById(R.id.activity_ads_flight_tw));
        driver.settle();
        Activity main = driver.top();
        ((Spinner) main.findViewById(R.id.fltw_main_from)).setSelection(0);
        ((Spinner) main.findViewById(R.id.fltw_main_to)).setSelection(2);
        ((RadioButton) main.findViewById(R.id.fltw_main_round_trip)).setChecked(true);
        // The round-trip radio is checked before searching, so the search asks for both legs.
        AppDriver.tap(main.findViewById(R.id.fltw_main_search));
        driver.settle();
        Activity results = driver.top();
        // The outbound pick keeps the results activity on top and reloads it with return flights,
        // which the next line checks by looking for B7-602.
        pickFirstFlight(results);
        assertTrue(texts(results).toString(), texts(results).contains("立榮航空 B7-602"));
        // The second pick, on the same results activity, completes the trip and opens the
        // passenger form.
        pickFirstFlight(results);

        Activity passengers = driver.top();
        assertTrue("top is " + passengers, passengers instanceof FLTwPassengerActivity);
        LinearLayout name = passengers.findViewById(R.id.fltw_passenger_ch_name);
        AppDriver.type(((EditText) name.getChildAt(2)), "王");
        AppDriver.type(((EditText) name.getChildAt(4)), "小明");
        AppDriver.tap(((LinearLayout) passengers.findViewById(R.id.include_passenger_sex)).getChildAt(0));
        AppDriver.type(((EditText) ((LinearLayout) passengers.findViewById(R.id.include_passenger_identity)).getChildAt(1)), "A123456789");
        LinearLayout birthday = passengers.findViewById(R.id.include_passenger_birthday);
        AppDriver.type(((EditText) birthday.getChildAt(0)), "1990");
        AppDriver.type(((EditText) birthday.getChildAt(2)), "01");
        AppDriver.type(((EditText) birthday.getChildAt(4)), "01");
        AppDriver.tap(passengers.findViewById(R.id.fltw_passenger_btn));
        // Settled rather than idled, because the summary activity must actually start for top() to
        // return it.
        driver.settle();

        Activity alert = driver.top();
        assertTrue("top is " + alert, alert instanceof FLTwPassengerAlertActivity);
        // The three birthday fields typed separately must show joined as "1990-01-01", along with
        // the joined name and the traveller number.
        assertTrue(texts(alert).toString(), texts(alert).containsAll(Arrays.asList("旅客 1", "王小明", "A123456789", "1990-01-01")));
        AppDriver.tap(alert.findViewById(R.id.passenger_button_confirm));
        driver.settle();

        Activity contact = driver.top();
        assertTrue("top is " + contact, contact instanceof FLTwOrderContactActivity);
        List<String> info = texts(contact);
        // Both legs' flight numbers and the passenger count of 1 must appear together on the
        // contact screen.
        assertTrue(info.toString(), info.containsAll(Arrays.asList("航班資訊", "去程", "回程", "B7-601", "B7-602", "成行人數 1人")));
    }
}
