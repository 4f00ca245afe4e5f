/*
 * Drives two steps of a Taiwan hotel booking end to end against a backend started fresh for each
 * test and stopped after it. The first test opens a hotel page, picks rooms in its "rooms" dialog
 * and follows the order to the confirm screen. There it checks the serialized order and the shown
 * total, then checks that the terms box gates the move to the login screen. The second builds an
 * order by hand and feeds it to the contact screen, checks that an empty form is refused, then
 * fills every field and follows the booked order to the payment method screen. The waits between
 * taps give dialogs and requests time to finish.
 */
package com.valnelor.hoteltw;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.payment.PMTMethodActivity;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.hoteltw.model.HTOrderModel;
import com.valnelor.member.login.MBRMarketingLoginActivity;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;
import com.valnelor.tool.dialog.ConfirmDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.HashMap;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a Taiwan hotel: rooms picked on the hotel page, the order confirmed, the login asked. */
@RunWith(AppTestRunner.class)
public class HotelBookingTest {
    /**
     * A new instance per test, created in startBackend and stopped in stopBackend; no test shares
     * it with another.
     */
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        // The loading dialog's flip animation never ends: frames run only as the driver lets time pass.
        ShadowChoreographer.setPaused(true);
        // Started, and its base URL published as the valnelor.api.domain system property, before
        // any activity is launched by the tests, so the property is already in place when the
        // first screen starts.
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        // Runs even when the test body fails, because JUnit calls @After methods either way, so a
        // failed test never leaves the backend running.
        backend.stop();
    }

    @Test
    public void pickedRoomsBecomeTheOrderThatAsksForLogin() throws Exception {
        // The hotel page is opened straight from an intent that carries the hotel code and the
        // stay's check-in and check-out strings, skipping the search screens.
        Intent prod = new Intent(RuntimeEnvironment.getApplication(), HTProdActivity.class);
        prod.putExtra("hotelCode", "HT1001");
        prod.putExtra("checkin", "20270105");
        prod.putExtra("checkout", "20270107");
        Activity page = driver.start(prod);
        // Tapping the first room row opens the room picker; the 300 ms idle lets the dialog be
        // added under the tag "rooms" before it is looked up.
        AppDriver.tap(((LinearLayout) page.findViewById(R.id.ht_prod_room_layout)).getChildAt(0));
        AppDriver.idle(300);
        DialogFragment rooms = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("rooms");
        // A confirm before any plus tap must leave the dialog in place, which the isAdded check
        // proves.
        AppDriver.tap(rooms.getDialog().findViewById(R.id.ht_prod_rooms_confirm));
        assertTrue(rooms.isAdded());
        // Two plus taps before the second confirm; the expected 12800 is two rooms at the 6400
        // per-room price that the second test also uses.
        AppDriver.tap(rooms.getDialog().findViewById(R.id.ht_prod_room_plus));
        AppDriver.tap(rooms.getDialog().findViewById(R.id.ht_prod_room_plus));
        AppDriver.tap(rooms.getDialog().findViewById(R.id.ht_prod_rooms_confirm));
        // settle lets the confirm screen start, so that top returns it.
        driver.settle();

        Activity confirm = driver.top();
        assertTrue("top is " + confirm, confirm instanceof HTOrderConfirmActivity);
        // The order reaches the confirm screen as the "data" extra. Its totalprice is a bare digit
        // string, while the screen shows the same amount with a thousands separator.
        HTOrderModel order = (HTOrderModel) confirm.getIntent().getSerializableExtra("data");
        assertEquals("12800", order.totalprice);
        List<String> shown = AppDriver.visibleTexts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("晶華商旅") && shown.contains("12,800"));

        // A confirm tap before the check image is ticked must keep the confirm screen on top.
        AppDriver.tap(confirm.findViewById(R.id.confirmButton));
        driver.settle();
        assertTrue(driver.top() instanceof HTOrderConfirmActivity);
        // Once the check image is tapped, confirm goes ahead; 300 ms lets the next activity be
        // requested.
        AppDriver.tap(confirm.findViewById(R.id.checkImage));
        AppDriver.tap(confirm.findViewById(R.id.confirmButton));
        AppDriver.idle(300);
        // the login screen itself is the member area's
        Intent login = shadowOf(confirm).getNextStartedActivity();
        // Only the component of the recorded intent is compared: Robolectric records started
        // activities without launching them.
        assertEquals(MBRMarketingLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * Casts the found view, so the id must name an EditText on that activity or a
     * ClassCastException ends the test.
     */
    private static void type(Activity a, int id, String text) {
        AppDriver.type(((EditText) a.findViewById(id)), text);
    }

    @Test
    public void contactIsCheckedThenTheRoomsAreBooked() throws Exception {
        // The order is built by hand: one room, quantity 1, at 6400, so the per-room price, the
        // line price and totalprice all agree at 6400.
        HTOrderModel order = new HTOrderModel();
        order.hotelCode = "HT1001";
        order.hotelName = "晶華商旅";
        order.checkin = "20270105";
        order.checkout = "20270107";
        // Room entries are plain maps: orderQty and both prices are Integers, isWait is a Boolean,
        // and sendAddressYn is the string "N".
        HashMap<String, Object> room = new HashMap<>();
        room.put("roomCd", "R1");
        room.put("roomName", "雙人房");
        room.put("orderQty", 1);
        room.put("perPrice", 6400);
        room.put("price", 6400);
        room.put("isWait", false);
        room.put("sendAddressYn", "N");
        order.rooms.add(room);
        order.totalprice = "6400";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTOrderContactActivity.class);
        // The order travels as the "order" extra, so HTOrderModel and the HashMaps it holds must
        // all be serializable.
        intent.putExtra("order", order);
        Activity contact = driver.start(intent);
        FragmentManager fm = ((FragmentActivity) contact).getSupportFragmentManager();

        // OK on the empty form must raise an AlertMessageDialogFragment tagged "ab". It is
        // dismissed so that the later lookup under the same tag finds the next dialog rather than
        // this one.
        AppDriver.tap(contact.findViewById(R.id.ht_order_contact_ok_btn));
        AppDriver.idle(300);
        assertTrue(fm.findFragmentByTag("ab") instanceof AlertMessageDialogFragment);
        ((DialogFragment) fm.findFragmentByTag("ab")).dismiss();

        // Fills the contact's name, phone and mail, then the guest's split name, the ID and the
        // birthday.
        type(contact, R.id.order_contact_name, "王小明");
        type(contact, R.id.order_contact_phone, "0912345678");
        type(contact, R.id.order_contact_mail, "amy@example.test");
        LinearLayout name = contact.findViewById(R.id.ht_checkin_ch_name);
        // The name row keeps its edit fields at children 2 and 4, and the birthday row at 0, 2 and
        // 4. The indexes follow the layout and break if children are added or reordered.
        AppDriver.type(((EditText) name.getChildAt(2)), "王");
        AppDriver.type(((EditText) name.getChildAt(4)), "小明");
        type(contact, R.id.ht_checkin_person_id, "A123456789");
        LinearLayout birthday = contact.findViewById(R.id.ht_checkin_birthday);
        AppDriver.type(((EditText) birthday.getChildAt(0)), "1990");
        AppDriver.type(((EditText) birthday.getChildAt(2)), "01");
        AppDriver.type(((EditText) birthday.getChildAt(4)), "01");
        AppDriver.tap(contact.findViewById(R.id.ht_order_contact_ok_btn));
        AppDriver.idle(300);
        // With every field filled, the "ab" tag now holds a ConfirmDialogFragment. Tapping its
        // confirm button lets the booking go ahead, and 1500 ms gives the booking request time to
        // return.
        DialogFragment noReceipt = (DialogFragment) fm.findFragmentByTag("ab");
        assertTrue("dialog is " + noReceipt, noReceipt instanceof ConfirmDialogFragment);
        AppDriver.tap(noReceipt.getDialog().findViewById(R.id.dialog_delete_confirm));
        AppDriver.idle(1500);
        // the booked order goes on to the payment methods (the payment area's screen)
        Intent pay = shadowOf(contact).getNextStartedActivity();
        assertEquals(PMTMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The booked order arrives under "orderModel". Only its ORD prefix is checked, because the
        // number itself comes from the backend.
        OrderDeatailModel booked = (OrderDeatailModel) pay.getSerializableExtra("orderModel");
        assertTrue(booked.orderNo, booked.orderNo.startsWith("ORD"));
    }
}
