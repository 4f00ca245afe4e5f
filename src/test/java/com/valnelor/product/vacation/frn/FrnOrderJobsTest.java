/*
 * Drives a group tour's order through the app under Robolectric, against a BackendStandIn started
 * fresh for each test. A push link opens the tour page, and after sign-in the order button opens
 * the Ez order confirmation. There the test picks a flight and a double room for two, then checks
 * the price and the booking that goes to the contact form. Each screen a step opens is read from
 * driver.top() after settle, and checked by its visible texts or its dialogs' arguments.
 * Robolectric does not deliver a finished screen's result to the screen that started it, so every
 * pick is handed back with receiveResult, in the order the screens closed. doubleRoomForTwo,
 * twoTravellersToCheck, traveller and travellersAndContactToPayment are also called by the vendor
 * and package tests, so their view positions and fragment tags matter there too.
 */
package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.product.vacation.common.VacationProdOrderPeopleSelectActivity;
import com.valnelor.product.vacation.frn.model.FRNBookingEzModel;
import com.valnelor.product.visa.VisaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group tour's order: flight, rooms and people, price, then contact and travellers. */
@RunWith(AppTestRunner.class)
public class FrnOrderJobsTest {
    /**
     * A new one for every test, held between startBackend and stopBackend, so no test runs against
     * another test's backend.
     */
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        // Set before any screen is opened, so every screen the test starts sees the backend's
        // baseUrl under valnelor.api.domain.
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Activity fromPush(String url) throws Exception {
        driver.startRedirect(url);
        // The fixed idle lets the link's screen come up and load before driver.top() is read;
        // reading it sooner could return the screen underneath.
        AppDriver.idle(1500);
        return driver.top();
    }

    private static List<String> texts(Activity activity) {
        // Texts of the visible views under the window's decor view. Callers test them with
        // List.contains, which needs an exact match of a whole view's text, line breaks included,
        // as in "有價差\n可報6人".
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Title and message of the dialogs the screen shows. */
    private static String dialogs(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Only DialogFragments that carry arguments are read. Each adds one "title / context" line
        // from its Bundle; a missing key appends null instead of failing.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getArguments() != null) {
                out.append(f.getArguments().getString("title")).append(" / ").append(f.getArguments().getString("context")).append("\n");
            }
        }
        // Empty when no dialog is showing, so any contains check against it fails.
        return out.toString();
    }

    /** The order's room choice: one double room (the second row) for two adults, handed back to the order. */
    public static void doubleRoomForTwo(AppDriver driver, Activity confirm) throws Exception {
        // Opens the room picker from the confirmation. The confirmation only learns the pick
        // through the receiveResult at the end, so callers settle or wait before reading its
        // texts.
        AppDriver.tap(confirm.findViewById(R.id.layout_option));
        driver.settle();
        Activity rooms = driver.top();
        assertTrue("top is " + rooms, rooms instanceof VacationProdOrderPeopleSelectActivity);
        RecyclerView list = rooms.findViewById(R.id.roomRv);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // needs the second row bound once the picker has settled.
        AppDriver.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.room_content_layout));
        AppDriver.idle(300);
        // The tap on the row shows a dialog tagged roomQty; the idle above lets it attach before
        // it is looked up by tag.
        DialogFragment count = (DialogFragment) ((FragmentActivity) rooms).getSupportFragmentManager().findFragmentByTag("roomQty");
        ListView counts = count.getView().findViewById(R.id.lvItems);
        counts.performItemClick(counts.getAdapter().getView(1, null, counts), 1, 1); // "1 間", under the clear row
        // the room holds one adult; a second one
        ViewGroup guests = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.guest_list);
        AppDriver.tap(guests.getChildAt(0).findViewById(R.id.plus_adult_btn));
        AppDriver.tap(rooms.findViewById(R.id.roomOkBtn));
        // The picker's result intent reaches the confirmation as if its onActivityResult ran, with
        // the picker's own intent as the request.
        shadowOf(confirm).receiveResult(rooms.getIntent(), Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
    }

    /** Two travellers, the first one's mobile as the trip contact, sent: the screen of the names to check. */
    static Activity twoTravellersToCheck(AppDriver driver, Activity travellers) throws Exception {
        // Forms are found by tag, passenger plus the index, so the room must hold a form for each
        // of the two travellers. These names, IDs and birthdays are the values the check screen
        // later lists.
        traveller(travellers, 0, "王", "小明", "WANG", "HSIAOMING", 0, "A123456789", "1985", "03", "12");
        traveller(travellers, 1, "陳", "美麗", "CHEN", "MEILI", 1, "F223456786", "1987", "07", "01");
        // the trip contact: the first traveller's mobile
        ViewGroup first = ((FragmentActivity) travellers).getSupportFragmentManager().findFragmentByTag("passenger0").getView().findViewById(R.id.specialRequestLayout);
        AppDriver.tap(first.findViewById(R.id.specialRequestRadio));
        AppDriver.type(((EditText) ((ViewGroup) first.findViewById(R.id.mainCountactLayout)).getChildAt(1)), "0912345678");
        // Submitting opens the name check and does not return; the caller hands that check's
        // result back.
        AppDriver.tap(travellers.findViewById(R.id.submit_order_button));
        driver.settle();
        // the names to check before going on
        Activity check = driver.top();
        assertTrue("top is " + check, check instanceof FRNPassengerAlertActivity);
        return check;
    }

    /** Fills traveller i of a room: names, sex (0 male, 1 female), ID and birthday. */
    static void traveller(Activity screen, int i, String last, String first, String engLast, String engFirst,
                                  int sex, String id, String y, String m, String d) {
        // Children are read by position. In both name rows, 2 and 4 are the last and first name
        // fields; in the birthday row, 0, 2 and 4 are year, month and day. A layout change that
        // moves them breaks every test that calls this.
        View form = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("passenger" + i).getView();
        ViewGroup chn = form.findViewById(R.id.chineseLastAndFirstNameLayout);
        AppDriver.type(((EditText) chn.getChildAt(2)), last);
        AppDriver.type(((EditText) chn.getChildAt(4)), first);
        ViewGroup eng = form.findViewById(R.id.englishLastAndFirstNameLayout);
        AppDriver.type(((EditText) eng.getChildAt(2)), engLast);
        AppDriver.type(((EditText) eng.getChildAt(4)), engFirst);
        // sex indexes the children of sexSelectLayout directly, so only 0 and 1 are passed.
        AppDriver.tap(((ViewGroup) form.findViewById(R.id.sexSelectLayout)).getChildAt(sex));
        AppDriver.type(((EditText) ((ViewGroup) form.findViewById(R.id.personIdLayout)).getChildAt(1)), id);
        ViewGroup birthday = form.findViewById(R.id.birthdayLayout);
        AppDriver.type(((EditText) birthday.getChildAt(0)), y);
        AppDriver.type(((EditText) birthday.getChildAt(2)), m);
        AppDriver.type(((EditText) birthday.getChildAt(4)), d);
    }

    /** A tour's order: the other flight, one double room for two adults, the price, on to the contact form. */
    @Test
    public void tourOrderTakesFlightRoomsAndPrice() throws Exception {
        // All the checks live in confirmOrder, which the payment test reuses to get the contact
        // form's intent.
        confirmOrder();
    }

    /** The order confirmed, as the test above; answers the contact form's intent. */
    private Intent confirmOrder() throws Exception {
        // The tour VDR0000101 is opened as a push link. Sign-in happens after the page is open and
        // before the order button is tapped.
        Activity prod = fromPush("ezapp://vacation/introduction/VDR0000101");
        VisaJobsTest.login();
        AppDriver.tap(prod.findViewById(R.id.orderBtn));
        driver.settle();
        Activity confirm = driver.top();
        assertTrue("top is " + confirm, confirm instanceof FRNProdOrderEzConfirmActivity);
        assertTrue(texts(confirm).contains("東京賞雪五日"));
        // going on before rooms are chosen is refused
        AppDriver.tap(confirm.findViewById(R.id.order_bottom_ok_btn));
        AppDriver.idle(300);
        // The refusal is read from the dialog's arguments, not its views, so the check holds
        // whatever the dialog's layout is.
        assertTrue(dialogs(confirm).contains("請選擇房型及數量"));

        AppDriver.tap(confirm.findViewById(R.id.selectLayout));
        driver.settle();
        Activity flights = driver.top();
        // The second flight, tagged traffic1, is picked; the test's own doc calls it the other
        // flight.
        AppDriver.tap(((FragmentActivity) flights).getSupportFragmentManager().findFragmentByTag("traffic1")
                .getView().findViewById(R.id.selectButton));
        shadowOf(confirm).receiveResult(flights.getIntent(), Activity.RESULT_OK, shadowOf(flights).getResultIntent());
        // This text appears only after the flight picker's result has been handed back on the line
        // above.
        assertTrue(texts(confirm).contains("有價差\n可報6人"));

        doubleRoomForTwo(driver, confirm);
        driver.settle();
        // two adults at 32,900 in the double room, and the flight's 3,000 each
        List<String> shown = texts(confirm);
        assertTrue(shown.toString(), shown.contains("雙人房") && shown.contains("65,800") && shown.contains("2 人"));
        // Read from the activity's totalPrice field, not the screen. It is 65,800 for the room
        // plus 2 × 3,000 for the flight: 65,800 + 6,000 = 71,800.
        assertEquals(71800, ((FRNProdOrderEzConfirmActivity) confirm).totalPrice);

        // The check box has to be ticked before go-on. The started intent is taken from the shadow
        // instead of opening the contact form, so each caller decides whether to start it.
        AppDriver.tap(confirm.findViewById(R.id.checkImage));
        AppDriver.tap(confirm.findViewById(R.id.order_bottom_ok_btn));
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be taken
        // only once.
        Intent contact = shadowOf(confirm).getNextStartedActivity();
        assertEquals(FRNOrderContactEzActivity.class.getName(), contact.getComponent().getClassName());
        FRNBookingEzModel booking = (FRNBookingEzModel) contact.getSerializableExtra("booking");
        // The booking carries the picked flight group and the picked room crowd, each with a
        // suffix on the product number.
        assertEquals("VDR0000101-CI", booking.ptkGroupNo);
        assertEquals("VDR0000101-H1", booking.htlCrowdNo);
        return contact;
    }

    /** The travellers of the room, their names checked, the orderer and emergency contact: the order goes to payment. */
    @Test
    public void travellersAndContactGoOnToPayment() throws Exception {
        // driver.start opens the contact form from the intent confirmOrder returned, so both tests
        // share one path up to this point.
        Activity form = driver.start(confirmOrder());
        assertTrue(texts(form).contains("雙人房") && texts(form).contains("71,800"));
        Activity pay = travellersAndContactToPayment(driver, form);
        // the stored order, as the payment screen reads it back: the tour, both travellers, the total
        assertTrue(texts(pay).containsAll(java.util.Arrays.asList("東京賞雪五日", "旅客2", "71,800")));
        // the deposit that the tour showed, 10,000 a traveller, paid by card on the methods page
        assertEquals("20,000元", ((android.widget.TextView) pay.findViewById(R.id.partPayAmountText)).getText().toString());
        // The deposit of 20,000 is 10,000 for each of the two travellers; partPayCard is the card
        // choice for that deposit.
        AppDriver.tap(pay.findViewById(R.id.partPayCard));
        driver.settle();
        assertTrue("top is " + driver.top(), driver.top() instanceof com.valnelor.payment.PMTOrderPaymentActivity);
        assertTrue(texts(driver.top()).toString(), texts(driver.top()).contains("信用卡一次付清"));
    }

    /** On the order form: the room's travellers, their names checked, the orderer and emergency contact; the pay page that the order goes on to. */
    public static Activity travellersAndContactToPayment(AppDriver driver, Activity form) throws Exception {
        // The FRT package test also calls this with its own form, so every step works only on the
        // form it is given.
        AppDriver.tap(form.findViewById(R.id.hotel_room_click_view));
        driver.settle();
        Activity travellers = driver.top();
        assertTrue("top is " + travellers, travellers instanceof FRNPassengerEzActivity);
        Activity check = twoTravellersToCheck(driver, travellers);
        assertTrue(texts(check).containsAll(java.util.Arrays.asList("旅客 2", "陳", "美麗", "CHEN", "MEILI")));
        AppDriver.tap(check.findViewById(R.id.activity_vacation_booking_noti_confirm_button));
        // Results go back in the order the screens finished: the check to the travellers screen
        // first, then the travellers screen to the form. The idles let each onActivityResult run
        // before the next step.
        shadowOf(travellers).receiveResult(check.getIntent(), Activity.RESULT_OK, shadowOf(check).getResultIntent());
        AppDriver.idle(300);
        shadowOf(form).receiveResult(travellers.getIntent(), Activity.RESULT_OK, shadowOf(travellers).getResultIntent());
        AppDriver.idle(500);
        // The orderer's name, phone and email go into these fields by id; the email goes into
        // emergencyRelationInput.
        AppDriver.type(((EditText) form.findViewById(R.id.editText_0e40)), "王小明");
        AppDriver.type(((EditText) form.findViewById(R.id.checkedId)), "0912345678");
        AppDriver.type(((EditText) form.findViewById(R.id.emergencyRelationInput)), "ming@example.test");
        if (form.findViewById(R.id.emergencyLayout).isShown()) { // a package (FRT) asks no emergency contact
            AppDriver.type(((EditText) form.findViewById(R.id.first_input)), "王大明");
            AppDriver.type(((EditText) form.findViewById(R.id.second_input)), "0922333444");
            AppDriver.tap(form.findViewById(R.id.relation_text));
            AppDriver.idle(300);
            // The relation picker is a dialog tagged relationship, and its first item is picked.
            ListView relations = ((DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("relationship")).getView().findViewById(R.id.lvItems);
            relations.performItemClick(relations.getAdapter().getView(0, null, relations), 0, 0);
        }
        AppDriver.tap(form.findViewById(R.id.order_bottom_ok_btn));
        driver.settle();
        Activity pay = driver.top();
        // Go-on with everything filled has to land on PMTNewMethodActivity; callers read the
        // stored order back from it.
        assertTrue("top is " + pay, pay instanceof PMTNewMethodActivity);
        return pay;
    }
}
