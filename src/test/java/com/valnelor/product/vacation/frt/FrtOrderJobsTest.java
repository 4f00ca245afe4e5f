/*
 * Orders the flight+hotel package FRT-TYO-01 through the Ez order confirmation that group tours
 * use. The page is opened through TripJobsTest.open, then sign-in, the flight tagged traffic0 and
 * the shared double-room pick. The booking then goes to the contact form and its price sheet, and
 * FrnOrderJobsTest's traveller and contact steps take it to payment. A BackendStandIn is started
 * before the test and stopped after it, and screen results are handed back with receiveResult. The
 * departure day is worked out from today, so the check holds on any run.
 */
package com.valnelor.product.vacation.frt;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.AppTestRunner;
import com.valnelor.R;
import com.valnelor.product.vacation.frn.FrnOrderJobsTest;
import com.valnelor.product.vacation.frn.FRNOrderContactEzActivity;
import com.valnelor.product.vacation.frn.FRNProdOrderEzConfirmActivity;
import com.valnelor.product.vacation.frn.model.FRNBookingEzModel;
import com.valnelor.product.vacation.traveltw.TripJobsTest;
import com.valnelor.product.visa.VisaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flight+hotel: a package's order (FRNProdOrderEzConfirm) from its page, its date, room, people and price, on to the contact and payment. */
@RunWith(AppTestRunner.class)
public class FrtOrderJobsTest {
    /**
     * A new one for the test, started before it and stopped after it.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void packageOrderTakesRoomPeopleAndPrice() throws Exception {
        // TripJobsTest.open supplies the driver; this class keeps no driver field.
        AppDriver driver = TripJobsTest.open("ezapp://fit/introduction/FRT-TYO-01");
        Activity prod = driver.top();
        assertTrue("top is " + prod, prod instanceof FRTProdActivity);
        // Waits until the page shows its order text before signing in and tapping, so the button
        // is there.
        AppDriver.until(() -> TripJobsTest.texts(prod).contains("訂購"));
        VisaJobsTest.login();
        AppDriver.tap(prod.findViewById(R.id.orderBtn));
        driver.settle();
        Activity confirm = driver.top();
        assertTrue("top is " + confirm, confirm instanceof FRNProdOrderEzConfirmActivity);
        AppDriver.until(() -> TripJobsTest.texts(confirm).contains("東京新宿四日機加酒"));
        // The departure is expected 25 days from today, written yyyy-MM-dd. Any text that starts
        // with it passes, whatever follows the date.
        String depart = LocalDate.now().plusDays(25).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        assertTrue(TripJobsTest.texts(confirm).stream().anyMatch(t -> t.startsWith(depart)));

        // the package's flight, its seats plenty
        AppDriver.tap(confirm.findViewById(R.id.selectLayout));
        driver.settle();
        Activity flights = driver.top();
        assertTrue(TripJobsTest.texts(flights).contains("人數充裕"));
        // traffic0 is the first flight, where the group tour test takes traffic1.
        AppDriver.tap(((FragmentActivity) flights).getSupportFragmentManager().findFragmentByTag("traffic0").getView().findViewById(R.id.selectButton));
        shadowOf(confirm).receiveResult(flights.getIntent(), Activity.RESULT_OK, shadowOf(flights).getResultIntent());

        // the package's hotel: one double room for two adults
        FrnOrderJobsTest.doubleRoomForTwo(driver, confirm);
        // the price and the room's line are laid out as their answers land, in either order
        AppDriver.until(() -> TripJobsTest.texts(confirm).containsAll(List.of("37,800", "雙人房", "2 人")));
        // Read again after the wait, so the hotel name is checked on the settled screen.
        List<String> shown = TripJobsTest.texts(confirm);
        assertTrue(shown.toString(), shown.contains("新宿格拉斯麗飯店") && shown.contains("雙人房") && shown.contains("2 人"));

        AppDriver.idle(1500); // the screen done loading (its discount part) before the check is scrolled to
        AppDriver.tap(confirm.findViewById(R.id.checkImage));
        AppDriver.tap(confirm.findViewById(R.id.order_bottom_ok_btn));
        // The contact form's intent is taken first and started at driver.start below, so its
        // booking can be checked before the screen opens.
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(FRNOrderContactEzActivity.class.getName(), next.getComponent().getClassName());
        FRNBookingEzModel booking = (FRNBookingEzModel) next.getSerializableExtra("booking");
        assertEquals("FRT-TYO-01-BR", booking.ptkGroupNo);
        // 37,800 is the same total the confirmation showed for the two travellers.
        assertEquals(37800, booking.totalPrice);
        assertEquals("東京", booking.dest);
        Activity contact = driver.start(next);
        AppDriver.tap(contact.findViewById(R.id.order_bottom_detail_layout)); // the price sheet opens
        AppDriver.idle(500);
        assertTrue(TripJobsTest.texts(contact).containsAll(java.util.Arrays.asList("新宿格拉斯麗飯店", "雙人房", "旅客2位", "37,800")));
        AppDriver.tap(contact.findViewById(R.id.bottom_sheet_close_img));
        // The sheet is closed and given time to go before the shared helper taps the form's room
        // row.
        AppDriver.idle(500);
        // booked, the order asks for the package's price
        assertTrue(TripJobsTest.texts(FrnOrderJobsTest.travellersAndContactToPayment(driver, contact)).contains("37,800"));
    }
}
