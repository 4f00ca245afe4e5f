/*
 * Drives two high-speed-rail booking flows on the domestic trip's order confirmation, each against
 * a BackendStandIn that is started before and stopped after every test. Each test opens a trip
 * page by its link, signs in and books through book, then checks each selector the confirmation
 * starts for a result and its request code with started. It runs that selector from the captured
 * intent and hands the selector's result intent back with receiveResult, because the selector is
 * not run or answered on its own. It then checks the price on the confirmation and the
 * TWBookingModel passed to the contact screen, and TripOrderJobsTest.travellersToPayment takes the
 * order on to payment.
 */
package com.valnelor.product.vacation.traveltw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.AppTestRunner;
import com.valnelor.R;
import com.valnelor.product.vacation.traveltw.model.TWBookingModel;
import com.valnelor.product.visa.VisaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStandIn;

import static com.valnelor.product.vacation.traveltw.TripJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Domestic trips by HSR: trains or shifts there and back on the order confirmation, the price, the contact screen. */
@RunWith(AppTestRunner.class)
public class TripHsrJobsTest {
    /**
     * Replaced on every test by startBackend and stopped by stopBackend, so no test sees another
     * test's backend.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        // Set before any screen opens; VisaJobsTest.login also reads its base URL from this
        // property.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Virtual trains (TWHSRVirtSelectActivity, code 7) from Taichung out and back, a room for two, price, contact, payment. */
    @Test
    public void hsrTrainsRoomPriceToContact() throws Exception {
        AppDriver driver = TripJobsTest.open("ezapp://trip/introduction/TW-TNN-01");
        Activity confirm = book(driver);
        // Going on before any train is chosen is refused with a dialog tagged "alert", read
        // through TripJobsTest.dialogText.
        tap(confirm, R.id.order_bottom_ok_btn);
        assertEquals("提醒 請先選擇高鐵車票", TripJobsTest.dialogText(confirm, "alert"));

        AppDriver.tap(confirm.findViewById(R.id.hsrTripRow));
        // The HSR row starts the train selector for a result with request code 7.
        ShadowActivity.IntentForResult select = started(confirm, 7);
        // The selector is run from the very intent the confirmation sent, so it sees the same
        // extras.
        Activity trains = driver.start(select.intent);
        tap(trains, R.id.hsr_virt_go_title_select);
        TripOrderJobsTest.pick(trains, "hsrDep", 1); // 台中
        tap(trains, R.id.hsr_virt_go_time_select);
        TripOrderJobsTest.pick(trains, "hsrTime", 2); // 08:00
        tap(trains, R.id.hsr_virt_back_time_select);
        TripOrderJobsTest.pick(trains, "hsrTime", 10); // 16:00
        AppDriver.tap(trains.findViewById(R.id.hsr_virt_select_btn));
        // Waits until the search has filled in the return rows, which contain train 0663.
        AppDriver.until(() -> texts(trains).contains("0663車次"));
        assertTrue(texts(trains).containsAll(java.util.Arrays.asList("台中 - 台南", "0609車次", "08:00", "08:50", "300")));
        AppDriver.tap(row(trains, "traffic_true", 0)); // 0609, 300 more a head
        AppDriver.tap(row(trains, "traffic_false", 1)); // 0663
        // OK finishes the selector with its result intent, which is handed back to the
        // confirmation below.
        AppDriver.tap(trains.findViewById(R.id.hsr_virt_ok_btn));
        assertTrue(trains.isFinishing());
        shadowOf(confirm).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(trains).getResultIntent());
        driver.settle();
        // The confirmation now shows the return train picked as row 1 under traffic_false.
        assertTrue(texts(confirm).contains("台南 18:00 - 台中 18:50"));

        TripOrderJobsTest.roomForTwo(driver, confirm);
        // 2 x 5,690, and the train's difference 2 x 300 once
        assertEquals("11,980", ((android.widget.TextView) confirm.findViewById(R.id.order_bottom_total_price)).getText().toString());
        AppDriver.tap(confirm.findViewById(R.id.order_bottom_ok_btn));
        driver.settle();
        Activity contact = driver.top();
        assertTrue("top is " + contact, contact instanceof TWOrderContactActivity);
        assertTrue(texts(contact).contains("二人房 第1間"));
        // The confirmation passes the booking to the contact screen as a serializable extra: entry
        // 0 of the traffic list is the outward leg with train 0609, and entry 1 is the return leg
        // leaving TNN.
        TWBookingModel booking = (TWBookingModel) contact.getIntent().getSerializableExtra("booking");
        assertEquals("0609", booking.pkgtwOrderTrafficInfoList.get(0).get("cond1Type"));
        assertEquals("TNN", booking.pkgtwOrderTrafficInfoList.get(1).get("placeFrom"));
        // the booked order asks for what the confirmation showed, the train's difference included
        assertTrue(texts(TripOrderJobsTest.travellersToPayment(driver, contact)).contains("11,980"));
    }

    /** An HSR package (isHsrVact): from Taipei, two people (code 5), two tickets and a train each way (code 6), price, contact. */
    @Test
    public void hsrShiftsPeoplePriceToContact() throws Exception {
        AppDriver driver = TripJobsTest.open("ezapp://trip/introduction/TW-KHH-01");
        Activity confirm = book(driver);
        // The departure row opens the list dialog tagged "hsrDep".
        tap(confirm, R.id.depRow);
        TripOrderJobsTest.pick(confirm, "hsrDep", 0); // 台北
        AppDriver.tap(confirm.findViewById(R.id.tripRow));
        // The trip row starts the people-and-rooms selector for this package with request code 5.
        ShadowActivity.IntentForResult select = started(confirm, 5);
        Activity people = driver.start(select.intent);
        // Takes the row at adapter position 1 of the first RecyclerView that shows items.
        View room = TripJobsTest.list(people.getWindow().getDecorView()).findViewHolderForAdapterPosition(1).itemView;
        AppDriver.tap(room.findViewById(R.id.tw_hsr_rooms_item_layout));
        AppDriver.idle(300);
        TripOrderJobsTest.pick(people, "roomQty", 1); // 1 trip, 1 adult
        AppDriver.tap(room.findViewById(R.id.tw_hsr_rooms_add_icon)); // +1 adult
        AppDriver.tap(people.findViewById(R.id.roomOkBtn));
        // Without this hand-back the confirmation would not know the people chosen, and the shift
        // search below would have no count to price.
        shadowOf(confirm).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(people).getResultIntent());

        AppDriver.tap(confirm.findViewById(R.id.hsr_shift_selector_block));
        // The shift selector uses request code 6.
        select = started(confirm, 6);
        Activity shifts = driver.start(select.intent);
        // Opens the ticket-count fragment tagged "ticket"; the view tagged with the Integer 0 is
        // the adult row, and two taps on its add icon make the "2成人" checked after the search.
        tap(shifts, R.id.tw_hsr_ss_temp_tv3);
        View tickets = fragment(shifts, "ticket");
        View adult = tickets.findViewWithTag(0);
        AppDriver.tap(adult.findViewById(R.id.imgAdd));
        AppDriver.tap(adult.findViewById(R.id.imgAdd));
        AppDriver.tap(tickets.findViewById(R.id.hsrCountConfirm));
        // Search waits until train 0615 is listed; the outward and return fragments are tagged
        // "goShifts" and "backShifts", and their rows are found by Integer tags.
        AppDriver.tap(shifts.findViewById(R.id.tw_hsr_ss_search_tv));
        AppDriver.until(() -> texts(shifts).contains("0615"));
        assertTrue(texts(shifts).contains("2成人"));
        AppDriver.tap(fragment(shifts, "goShifts").findViewWithTag(1));
        AppDriver.tap(shifts.findViewById(R.id.tw_hsr_ss_enter_btn)); // refused: no return train yet
        AppDriver.tap(fragment(shifts, "backShifts").findViewWithTag(2)); // 0616
        AppDriver.tap(shifts.findViewById(R.id.tw_hsr_ss_enter_btn));
        shadowOf(confirm).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(shifts).getResultIntent());
        // 2 x 4,890 = 9,780, plus 2 x 2 x 1,400 = 5,600, gives 15,380.
        AppDriver.until(() -> texts(confirm).contains("15,380")); // 2 x 4,890 + 2 x 2 x 1,400
        assertTrue(texts(confirm).contains("台北07:00 - 左營09:00"));

        AppDriver.tap(confirm.findViewById(R.id.order_bottom_ok_btn));
        driver.settle();
        Activity contact = driver.top();
        assertTrue(contact instanceof TWOrderContactActivity && texts(contact).contains("雙人房 第1間"));
        // Entry 1 of hsrInfo is the return train picked from "backShifts".
        assertEquals("0616", ((TWBookingModel) contact.getIntent().getSerializableExtra("booking")).hsrInfo.get(1).get("trainNo"));
        assertTrue(texts(TripOrderJobsTest.travellersToPayment(driver, contact)).contains("15,380"));
    }

    /** Signed in, booking from the trip page. */
    private static Activity book(AppDriver driver) throws Exception {
        // Signs the member in before the book button is tapped, and checks that the tap leads to
        // TWOrderConfirmActivity.
        VisaJobsTest.login();
        AppDriver.tap(driver.top().findViewById(R.id.book_button));
        driver.settle();
        assertTrue(driver.top() instanceof TWOrderConfirmActivity);
        return driver.top();
    }

    /** The screen a started for a result, with its request code. */
    private static ShadowActivity.IntentForResult started(Activity a, int requestCode) {
        // Takes the oldest start-for-result still queued on this screen, and fails when its
        // request code is not the one expected.
        ShadowActivity.IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, s.requestCode);
        // Also takes the next plain started intent off the application's queue, so that a later
        // getNextStartedActivity call does not return this selector's start.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return s;
    }

    private static void tap(Activity a, int id) {
        AppDriver.tap(a.findViewById(id));
        // The wait lets a dialog or fragment that the tap shows be found by tag straight after.
        AppDriver.idle(300);
    }

    private static View fragment(Activity a, String tag) {
        // Throws NullPointerException when no fragment has the tag or the fragment has no view
        // yet.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The card of a train row under tag (traffic_true out, traffic_false back). */
    private static android.view.View row(Activity trains, String tag, int index) {
        // Each child of hsr_virt_layout is one train row; the row's first child is the card that
        // takes the tap, and index counts from 0.
        ViewGroup rows = fragment(trains, tag).findViewById(R.id.hsr_virt_layout);
        return ((ViewGroup) rows.getChildAt(index)).getChildAt(0);
    }
}
