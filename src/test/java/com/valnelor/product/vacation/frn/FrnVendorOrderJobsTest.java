/*
 * Runs a vendor's group tour, VDR0000105, from its page to payment against a fresh BackendStandIn.
 * confirm() opens FRNProdOrderConfirmActivity with two adults already priced. contact() ticks the
 * check and takes the contact form's intent, checking the FRNBookingModel's vendor and total. One
 * test changes the travellers in the people selector, checking a refused choice, an accepted one
 * and the new total. The other fills the contact, rebuilds the travellers screen from saved state
 * as a rotation would, and follows the booked order to the card form. Results go back by hand with
 * receiveResult, and the traveller forms are filled with FrnOrderJobsTest's helpers.
 */
package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.payment.PMTOrderPaymentActivity;
import com.valnelor.product.vacation.frn.model.FRNBookingModel;
import com.valnelor.product.visa.VisaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.valnelor.AppTestRunner;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A vendor's group tour: its own order confirmation (not the Ez one), people and rooms, contact, travellers, payment. */
@RunWith(AppTestRunner.class)
public class FrnVendorOrderJobsTest {
    /**
     * A new one for every test, started before it and stopped after it.
     */
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        // Set before any screen is opened, so the screens see the backend's baseUrl under
        // valnelor.api.domain.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The tour page's order button, signed in: two adults in the double room are picked and priced at once. */
    private Activity confirm() throws Exception {
        driver.startRedirect("ezapp://vacation/introduction/VDR0000105");
        AppDriver.idle(1500);
        Activity prod = driver.top();
        // Both the tour page and the confirmation are checked by type, so a wrong route fails here
        // and not later at a missing view.
        assertTrue("top is " + prod, prod instanceof FRNProdActivity);
        VisaJobsTest.login();
        AppDriver.tap(prod.findViewById(R.id.orderBtn));
        driver.settle();
        Activity confirm = driver.top();
        assertTrue("top is " + confirm, confirm instanceof FRNProdOrderConfirmActivity);
        List<String> shown = texts(confirm);
        // The two adults are already picked here, without the people selector, which is why a test
        // can call contact() straight away with 43,800.
        assertTrue(shown.toString(), shown.contains("曼谷芭達雅五日") && shown.contains("成人") && shown.contains("2 人"));
        return confirm;
    }

    /** Agrees and goes on: the contact form's intent, its booking at the given total. */
    private Intent contact(Activity confirm, int total) {
        AppDriver.idle(1500); // the screen done loading (its discount part) before the check is scrolled to
        AppDriver.tap(confirm.findViewById(R.id.checkImage));
        AppDriver.tap(confirm.findViewById(R.id.order_bottom_ok_btn));
        Intent contact = shadowOf(confirm).getNextStartedActivity();
        assertEquals(FRNOrderContactActivity.class.getName(), contact.getComponent().getClassName());
        FRNBookingModel booking = (FRNBookingModel) contact.getSerializableExtra("booking");
        assertEquals("V01", booking.vendNo);
        // The total is read from the booking passed on to the contact form, so it is the amount
        // carried forward, not just the one shown.
        assertEquals(total, booking.totalPrice);
        return contact;
    }

    /** The people selector lists the vendor's guest types; a child without a bed needs two bed-holders. */
    @Test
    public void peopleSelectorPricesTheChosenTravellers() throws Exception {
        Activity confirm = confirm();
        // Rows of ll_room_container go by position: 0 is adults, 1 is a child in a bed, 2 is a
        // child without a bed, as the taps below use them.
        AppDriver.tap(confirm.findViewById(R.id.hotelSelectFrame));
        driver.settle();
        Activity select = driver.top();
        assertTrue("top is " + select, select instanceof FRNProdOrderHotelSelectActivity);
        ViewGroup rows = select.findViewById(R.id.ll_room_container);
        assertTrue(texts(select).toString(), texts(select).containsAll(List.of("成人/每人", "孩童佔床/每人", "孩童不佔床/每人", "(2-11歲 未滿12歲)")));
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.iv_minus)); // one adult
        AppDriver.tap(rows.getChildAt(2).findViewById(R.id.iv_plus)); // a child without a bed
        AppDriver.tap(select.findViewById(R.id.tv_confirm));
        AppDriver.idle(300);
        // No result intent means the selector stayed open: one adult is a single bed-holder, too
        // few for a child without a bed.
        assertNull(shadowOf(select).getResultIntent());
        AppDriver.tap(rows.getChildAt(1).findViewById(R.id.iv_plus)); // and a child in a bed
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.iv_plus)); // two adults again
        AppDriver.tap(select.findViewById(R.id.tv_confirm));
        shadowOf(confirm).receiveResult(select.getIntent(), Activity.RESULT_OK, AppDriver.parcelled(shadowOf(select).getResultIntent()));
        // The confirmation reprices only once the result arrives. 19,710 is 90% and 15,330 is 70%
        // of 21,900, so 43,800 + 19,710 + 15,330 = 78,840.
        AppDriver.until(() -> texts(confirm).contains("孩童不佔床"));
        // 2 x 21,900 + 19,710 (90%) + 15,330 (70%)
        contact(confirm, 78840);
    }

    /** Contact, then the travellers of the room, then the order is booked and goes to payment. */
    @Test
    public void contactThenTravellersGoOnToPayment() throws Exception {
        // 43,800 is the two preset adults at 21,900 each; the contact form is started from the
        // intent contact() returned.
        FragmentActivity form = (FragmentActivity) driver.start(contact(confirm(), 43800));
        AppDriver.type(((EditText) form.findViewById(R.id.order_contact_name)), "王小明");
        AppDriver.type(((EditText) form.findViewById(R.id.order_contact_phone)), "0912345678");
        AppDriver.type(((EditText) form.findViewById(R.id.order_contact_mail)), "ming@example.test");
        AppDriver.tap(form.findViewById(R.id.order_contact_tpe_click));
        // After ok, the form asks through a dialog tagged ab, answered by its
        // dialog_delete_confirm button.
        AppDriver.tap(form.findViewById(R.id.frn_order_contact_ok_btn));
        AppDriver.idle(300);
        // no receipt: confirmed
        AppDriver.tap(((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("ab")).getView().findViewById(R.id.dialog_delete_confirm));
        driver.settle();
        Activity travellers = driver.top();
        assertTrue("top is " + travellers, travellers instanceof FRNPassengerActivity);
        // turned: the screen is made again from its saved state, and its restored forms still go on
        Bundle saved = new Bundle();
        // The top controller is taken off driver.stack and run through pause, saveInstanceState,
        // stop and destroy, as a rotation tears a screen down; this fills saved.
        driver.stack.remove(driver.stack.size() - 1).pause().saveInstanceState(saved).stop().destroy();
        // A new FRNPassengerActivity is built from the same intent and set up with the saved
        // bundle, so its traveller forms come back from state rather than being made fresh.
        ActivityController<FRNPassengerActivity> turned = Robolectric.buildActivity(FRNPassengerActivity.class, travellers.getIntent()).setup(saved);
        // The new controller goes back on the stack so driver.top() and settle see the new screen.
        // travellers is reassigned so the results below reach it and not the destroyed one.
        driver.stack.add(turned);
        travellers = turned.get();
        Activity check = FrnOrderJobsTest.twoTravellersToCheck(driver, travellers);
        AppDriver.tap(check.findViewById(R.id.activity_vacation_booking_noti_confirm_button));
        shadowOf(travellers).receiveResult(check.getIntent(), Activity.RESULT_OK, shadowOf(check).getResultIntent());
        AppDriver.idle(300);
        shadowOf(form).receiveResult(travellers.getIntent(), Activity.RESULT_OK, shadowOf(travellers).getResultIntent());
        // The form books the order once the travellers' result arrives. peekNextStartedActivity
        // leaves the intent queued, and the next lines take it.
        AppDriver.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        // the booked order goes on to the pay page as the booking screens hand it on: two travellers at 21,900
        Intent payIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(PMTNewMethodActivity.class.getName(), payIntent.getComponent().getClassName());
        PMTNewMethodActivity pay = (PMTNewMethodActivity) driver.start(payIntent);
        // orderModel stays null until the pay page has loaded its order, so the test waits before
        // reading it.
        AppDriver.until(() -> pay.orderModel != null);
        driver.settle();
        // The order number is the assertion message, so a failure shows what came back.
        assertTrue(pay.orderModel.getOrderNo(), pay.orderModel.getOrderNo().startsWith("ORD"));
        // the whole amount (the tour also takes a deposit) by card: the methods list, then back on the
        // pay page's card form
        AppDriver.tap(pay.fullPayCard);
        driver.settle();
        Activity methods = driver.top();
        assertTrue("top is " + methods, methods instanceof PMTOrderPaymentActivity);
        // The first row of the lump-sum list is picked; that sends the methods page back to the
        // pay page instead of keeping it on top.
        AppDriver.tap(((ViewGroup) methods.findViewById(R.id.llPaymentLumpSumList)).getChildAt(0));
        driver.settle();
        assertTrue("top is " + driver.top(), driver.top() == pay && pay.creditFragment.getView().isShown());
        // The whole 43,800 and not the deposit, because fullPayCard was the choice.
        assertEquals(43800, pay.totalAmount);
        assertTrue(AppDriver.texts(pay), AppDriver.texts(pay).contains("43,800"));
    }
}
