/*
 * Checks how BookingActivity turns the booking reply into its next screen. Each case starts a bare
 * BookingActivity and fires the booking request through the screen's own apiClient, with the
 * callback tagged booking. It then waits for bookingResult and reads the top activity. A normal
 * ticket booking must open the pay page with a non-empty aesOrderNo, and an oversized quantity
 * must open the text failure page. An overbooked group trip must raise a waiting-list dialog whose
 * confirmation opens the order result page for that order.
 */
package com.valnelor.product;

import android.app.Activity;
import android.content.Intent;

import com.valnelor.common.apiclient.ApiHelper;
import com.valnelor.common.apiclient.ApiRequestParams;
import com.valnelor.payment.PMTOrderResultActivity;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.payment.PMTTextResultActivity;
import com.valnelor.payment.PayTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BookingActivity's handling of the booking answer, with the booking sent as the ticket order screen sends it. */
@RunWith(AppTestRunner.class)
public class BookingAnswerTest extends PayTestBase {

    private Activity bookAndSettle(String prodNo, int qty) throws Exception {
        // Uses ApiHelper's default booking url; the trip test passes the group url through the
        // three-argument form instead.
        return bookAndSettle(new ApiHelper().getBookingUrl(), prodNo, qty);
    }

    /**
     * The request body holds only prodNo and qty. The method returns whatever activity is on top
     * once bookingResult is set, which stays BookingActivity itself when the reply is shown as a
     * dialog.
     */
    private Activity bookAndSettle(String url, String prodNo, int qty) throws Exception {
        BookingActivity screen = (BookingActivity) driver.start(new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class));
        HashMap<String, Object> params = new HashMap<>();
        params.put("prodNo", prodNo);
        params.put("qty", qty);
        screen.apiClient.sendRequest(screen.apiClient.getPostMethod(), screen.apiClient.getModeOne(),
                url, screen.apiClient.createCallback(screen, "booking"), params);
        // The reply arrives asynchronously; bookingResult turning non-null marks that the callback
        // has run.
        until(() -> screen.bookingResult != null);
        return driver.top();
    }

    @Test
    public void bookedOrderOpensThePayPageAndARefusedOneItsFailureText() throws Exception {
        Activity pay = bookAndSettle("TKT-MUS-01", 2);
        assertTrue(String.valueOf(pay), pay instanceof PMTNewMethodActivity);
        String aesOrderNo = pay.getIntent().getStringExtra("aesOrderNo");
        assertTrue(aesOrderNo, aesOrderNo != null && !aesOrderNo.isEmpty());

        // A quantity of 1000 is expected to be refused for lack of places, giving the orderFail
        // result and its failure text.
        Activity refused = bookAndSettle("TKT-MUS-01", 1000);
        assertTrue(String.valueOf(refused), refused instanceof PMTTextResultActivity);
        assertEquals("orderFail", refused.getIntent().getStringExtra("result"));
        assertTrue(texts(refused), texts(refused).contains("訂購失敗") && texts(refused).contains("名額不足"));
    }

    /** A group trip booked past its seats goes on its waiting list: the app tells so, then shows the waiting order. */
    @Test
    public void tripPastItsSeatsWaitsAndShowsTheWaitingOrder() throws Exception {
        signIn("amy@example.test", "246810");
        // getBookingUrl("GRP", false) selects the group-trip booking url. Ten seats past capacity
        // put the order on the waiting list, and the screen stays on top to show the dialog, hence
        // the cast.
        BookingActivity screen = (BookingActivity) bookAndSettle(new ApiRequestParams().getBookingUrl("GRP", false), "TW-HUN-01", 10);
        assertTrue(dialogTexts(screen), dialogTexts(screen).contains("候補訂單") && dialogTexts(screen).contains("列入候補"));
        String orderNo = screen.bookingResult.getOrderNo();
        assertTrue(orderNo, orderNo.startsWith("ORD"));

        // Confirming the waiting-list dialog is what opens the result page, whose orderNo extra
        // must match bookingResult.
        confirmDialog(screen, "候補訂單");
        Activity result = driver.top();
        assertTrue(String.valueOf(result), result instanceof PMTOrderResultActivity);
        assertEquals("wait", result.getIntent().getStringExtra("type"));
        assertEquals(orderNo, result.getIntent().getStringExtra("orderNo"));
        // The result page loads the order after it opens, so the test waits for the trip name
        // before asserting.
        until(() -> texts(result).contains("花蓮太魯閣三日"));
        assertTrue(texts(result), texts(result).contains("花蓮太魯閣三日") && texts(result).contains(orderNo));
    }
}
