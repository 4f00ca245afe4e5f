/*
 * Covers two package flows against a fresh BackendStandIn. The first opens the packages web list
 * and posts the ORDER form text straight into the WebView's orderDataToAPP JavaScript bridge, as
 * the page's form would. It then follows the FXH confirmation, the contact screen with one form
 * per seat and the name check to payment, ending with the add-to-cart event recorded by the
 * Facebook shadow. The second goes from a flight+hotel results list to a package page, its hotel
 * detail and its order button, checking each intent before starting it. Dates in ORDER and in the
 * checks all come from DAY through day(), so they always lie 30 days after the run.
 */
package com.valnelor.product.vacation.fxh;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.product.vacation.fxh.model.FHBookingModel;
import com.valnelor.product.vacation.traveltw.TripJobsTest;
import com.valnelor.product.visa.VisaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G9 packages: the web list (FXHWebView), the order it hands on, its confirmation, on to the contact. */
@RunWith(AppTestRunner.class)
public class PackageJobsTest {
    /** The package's flight day, a month ahead. */
    static final java.time.LocalDate DAY = java.time.LocalDate.now().plusDays(30);

    /** The order the package page posts to the app (orderData and total), as its form sends it. */
    static final String ORDER = "orderData={\"summaryKey\":\"S1\",\"city\":\"東京\","
            + "\"airlineData\":{\"BR\":\"長榮航空\"},\"airportData\":{\"TPE\":\"桃園\",\"NRT\":\"成田\"},"
            + "\"discountParam\":{\"price\":25800},"
            + "\"flight\":{\"count\":2},\"hotel\":{\"hotelName\":\"新宿飯店\",\"prodName\":\"雙人房\",\"checkIn\":\"" + day(0, "yyyyMMdd") + "\","
            + "\"checkOut\":\"" + day(3, "yyyyMMdd") + "\",\"addBedType\":\"N\",\"stayNight\":3,\"guestCounts\":2,\"count\":1},"
            + "\"pkg\":{\"chooseRoomKey\":\"R1\"},\"dataLayer\":{\"prodNo\":\"FXH-TYO-01\",\"prodName\":\"東京機加酒\"},"
            + "\"flightDetail\":{\"seqNo\":1,\"flightGds\":\"G\",\"airline\":\"BR\","
            + "\"fares\":[{\"paxType\":\"ADULT\",\"seatQty\":2,\"price\":12900}],"
            + "\"refer\":[{\"seqNo\":1,\"segments\":[{\"airline\":\"BR\",\"opAirline\":\"BR\",\"flightNo\":198,\"rbd\":\"Y\","
            + "\"depAirport\":\"TPE\",\"arrAirport\":\"NRT\",\"depDate\":\"" + day(0, "yyyy-MM-dd 08:50") + "\",\"arrDate\":\"" + day(0, "yyyy-MM-dd 13:10") + "\"}]}]}}"
            + "&total={\"totalPrice\":25800}";

    private BackendStandIn backend;

    static String day(int offset, String pattern) {
        // offset counts days after DAY; check-out, for example, is day(3, ...). Locale.TAIWAN
        // fixes how EEEEE and the other fields are written, so day(0, "yyyy年MM月dd日(EEEEE)") can
        // match the confirmation's text.
        return DAY.plusDays(offset).format(java.time.format.DateTimeFormatter.ofPattern(pattern, java.util.Locale.TAIWAN));
    }

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The Config swaps in TrackerImageJobsTest.Facebook as a shadow, and the last assertion reads
     * that shadow's sent list.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = com.valnelor.sdk.TrackerImageJobsTest.Facebook.class)
    public void webListOrderConfirmAndContact() throws Exception {
        AppDriver driver = TripJobsTest.open("ezapp://packages");
        Activity web = driver.top();
        assertTrue("top is " + web, web instanceof FXHWebViewActivity);
        WebView view = web.findViewById(R.id.webview);
        // The bridge object is fetched by its JavaScript name, so the test calls it directly and
        // needs no page to load.
        FXHWebViewActivity.OrderJsBridge bridge =
                (FXHWebViewActivity.OrderJsBridge) shadowOf(view).getJavascriptInterface("orderDataToAPP");
        VisaJobsTest.login();
        // Sign-in comes before the post; processFormData then opens the confirmation, which is
        // read after settle.
        bridge.processFormData(ORDER);
        driver.settle();
        Activity confirm = driver.top();
        assertTrue("top is " + confirm, confirm instanceof FXHOrderConfirmActivity);
        // Printed only for reading a failed run; no assertion depends on it.
        System.out.println("CONFIRM " + TripJobsTest.texts(confirm));
        // Hotel and room names appear as one text, joined by a line break.
        assertTrue(TripJobsTest.texts(confirm).contains("新宿飯店\n雙人房"));
        assertTrue(TripJobsTest.texts(confirm).contains(day(0, "yyyy年MM月dd日(EEEEE)")));
        AppDriver.tap(confirm.findViewById(R.id.checkImage));
        AppDriver.tap(confirm.findViewById(R.id.confirmButton));
        // the order goes on to the contact screen with the booking built from the page's order
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(FXHOrderContactActivity.class.getName(), next.getComponent().getClassName());
        FHBookingModel booking = (FHBookingModel) next.getSerializableExtra("booking");
        assertEquals("FXH-TYO-01", booking.prodNo);
        // 25,800 matches both the posted total and the fare: 2 seats × 12,900.
        assertEquals(25800, booking.totalFare);
        // Matches the seatQty of 2 on the ADULT fare.
        assertEquals(2, booking.adultQty);

        // the contact screen holds one passenger form a seat, the single room chosen for each
        Activity contact = driver.start(next);
        System.out.println("CONTACT " + TripJobsTest.texts(contact));
        assertTrue(TripJobsTest.texts(contact).contains("旅客1 成人票"));
        assertTrue(TripJobsTest.texts(contact).contains("旅客2 成人票"));
        // One room for the two seats.
        assertTrue(TripJobsTest.texts(contact).contains("客房1"));
        // each seat's names, sex and birthday, the first holds the room; the check lists them before the order goes in
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) contact).getSupportFragmentManager();
        for (int i = 0; i < 2; i++) {
            // Seat forms are tagged a0 and a1; fill writes positions 2 and 4 of each name row.
            android.view.View f = fm.findFragmentByTag("a" + i).getView();
            fill(f.findViewById(R.id.llPaxChineseName), "王", i == 0 ? "大明" : "小美");
            fill(f.findViewById(R.id.llPaxEnglishNameTMP), "WANG", i == 0 ? "DAMING" : "XIAOMEI");
            // The first seat taps sex choice 0 and the second taps choice 1, which the check
            // screen shows for the second seat.
            AppDriver.tap(((ViewGroup) f.findViewById(R.id.llPaxSexSelectBTN)).getChildAt(i));
            ViewGroup birthday = f.findViewById(R.id.llPaxBirthday);
            AppDriver.type(((EditText) birthday.getChildAt(0)), "1990");
            // Month 05, with day 01 for the first seat and 02 for the second.
            fill(birthday, "05", "0" + (i + 1));
        }
        // Only the first seat's form makes its traveller the room contact.
        AppDriver.tap(fm.findFragmentByTag("a0").getView().findViewById(R.id.llRoomContactBTN));
        android.view.View c = fm.findFragmentByTag("passengerContactFragment").getView();
        AppDriver.type(((EditText) c.findViewById(R.id.passengerEditText)), "王大明");
        AppDriver.type(((EditText) c.findViewById(R.id.passengerCntPhone)), "0912345678");
        AppDriver.type(((EditText) c.findViewById(R.id.passengerEmail)), "amy@example.test");
        AppDriver.tap(contact.findViewById(R.id.vacation_buy_ticket_btn2));
        AppDriver.idle(300);
        Intent check = shadowOf(contact).getNextStartedActivity();
        // The message on failure is the text of the dialog tagged alert, so a refused submit shows
        // why.
        assertEquals(TripJobsTest.dialogText(contact, "alert"), FXHPassengerAlertActivity.class.getName(), check.getComponent().getClassName());
        Activity alert = driver.start(check);
        System.out.println("ALERT " + TripJobsTest.texts(alert));
        assertTrue(TripJobsTest.texts(alert).containsAll(java.util.Arrays.asList("旅客 2", "小美", "XIAOMEI", "女")));
        AppDriver.tap(alert.findViewById(R.id.alert_confirm_button));
        // The check finishes itself on confirm, and its result is handed back to the contact
        // screen by hand on the next line.
        assertTrue(alert.isFinishing());
        shadowOf(contact).receiveResult(check, Activity.RESULT_OK, shadowOf(alert).getResultIntent());
        driver.settle();
        // Only after that result does the contact screen book the order and open the pay page.
        assertTrue("top is " + driver.top(), driver.top() instanceof com.valnelor.payment.PMTNewMethodActivity);
        // the booked order's add-to-cart event (the order's product is its summary key) reaches Facebook with the price summed from its lines
        assertTrue(com.valnelor.sdk.TrackerImageJobsTest.sent.toString(),
                com.valnelor.sdk.TrackerImageJobsTest.sent.contains("facebook fb_mobile_add_to_cart 12900.0 S1"));
    }

    /** Types into the EditTexts at positions 2 and 4 of row (a name pair, or month and day). */
    static void fill(ViewGroup row, String second, String fourth) {
        AppDriver.type(((EditText) row.getChildAt(2)), second);
        AppDriver.type(((EditText) row.getChildAt(4)), fourth);
    }

    /** Flight+hotel: a place's packages (FRTResults) and a package's page (FRTProd) from its row. */
    @Test
    public void flightHotelResultsAndPackagePage() throws Exception {
        // Results for TPE to TYO: one package's name has to be listed and the other's must not.
        AppDriver driver = TripJobsTest.open("ezapp://fit/results/TPE/TYO");
        Activity results = driver.top();
        assertTrue("top is " + results, results instanceof com.valnelor.product.vacation.frt.FRTResultsActivity);
        assertTrue(TripJobsTest.texts(results).contains("東京新宿四日機加酒"));
        assertTrue(!TripJobsTest.texts(results).contains("沖繩那霸三日機加酒"));
        androidx.recyclerview.widget.RecyclerView list = TripJobsTest.list(results.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row to open is found by its tag, Integer 0. Every child is visited, and only the
            // first started intent is read below.
            if (Integer.valueOf(0).equals(list.getChildAt(i).getTag())) {
                AppDriver.tap(list.getChildAt(i));
            }
        }
        Intent page = shadowOf(results).getNextStartedActivity();
        assertEquals(com.valnelor.product.vacation.frt.FRTProdActivity.class.getName(), page.getComponent().getClassName());
        // The package page gets the product number as the prodNo extra.
        assertEquals("FRT-TYO-01", page.getStringExtra("prodNo"));
        Activity prod = driver.start(page);
        System.out.println("FRT PROD " + prod + " " + TripJobsTest.texts(prod));
        assertTrue(TripJobsTest.texts(prod).contains("東京新宿四日機加酒"));
        assertTrue(TripJobsTest.texts(prod).contains("FRT-TYO-01"));
        // the package's hotel opens its detail
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) prod).getSupportFragmentManager().getFragments()) {
            // The hotel card is a child fragment tagged hotelInfo0 under one of the page's
            // fragments, so every top fragment's child manager is searched.
            androidx.fragment.app.Fragment hotel = f.getChildFragmentManager().findFragmentByTag("hotelInfo0");
            if (hotel != null) {
                AppDriver.tap(hotel.getView());
            }
        }
        Intent hotelPage = shadowOf(prod).getNextStartedActivity();
        assertEquals(com.valnelor.product.vacation.frt.FRTProdHotelDetailActivity.class.getName(), hotelPage.getComponent().getClassName());
        Activity hotelDetail = driver.start(hotelPage);
        System.out.println("FRT HOTEL " + TripJobsTest.texts(hotelDetail));
        assertTrue(TripJobsTest.texts(hotelDetail).contains("新宿格拉斯麗飯店"));
        assertTrue(TripJobsTest.texts(hotelDetail).contains("雙人房"));
        // the package's order button hands it on to the order confirmation on its date
        VisaJobsTest.login();
        AppDriver.tap(prod.findViewById(R.id.orderBtn));
        // The tap's intent is taken and not started. It must name the Ez confirmation and carry
        // the prodNo and origin extras.
        Intent order = shadowOf(prod).getNextStartedActivity();
        assertEquals(com.valnelor.product.vacation.frn.FRNProdOrderEzConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("FRT-TYO-01", order.getStringExtra("prodNo"));
        assertEquals("台北", order.getStringExtra("origin"));
    }
}
