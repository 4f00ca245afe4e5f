package com.valnelor.product.vacation.traveltw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.product.visa.VisaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A domestic trip's order: confirmation, people and rooms, price, contact, travellers, booking. */
@RunWith(AppTestRunner.class)
public class TripOrderJobsTest {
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

    /**
     * The order confirmation: the coach rows, the people and rooms (TWPeopleSelectActivity, which
     * hands its choice back to the confirmation as request code 3), the price, the contact screen,
     * the room's travellers (TWPassengerActivity), and the booking on to payment.
     */
    @Test
    public void roomsPeopleContactTravellersToPayment() throws Exception {
        VisaJobsTest.login();
        AppDriver driver = new AppDriver();
        Activity confirm = driver.start(new Intent(RuntimeEnvironment.getApplication(), TWOrderConfirmActivity.class)
                .putExtra("prodNo", "TW-HUN-01").putExtra("depart", TripJobsTest.day(29)));
        assertTrue(TripJobsTest.texts(confirm).contains("遊覽車 去程\n台北07:30 - 花蓮11:30"));
        roomForTwo(driver, confirm);
        assertTrue(TripJobsTest.texts(confirm).contains("2 人"));
        assertTrue(TripJobsTest.texts(confirm).contains("15,980"));

        AppDriver.tap(confirm.findViewById(R.id.order_bottom_ok_btn));
        driver.settle();
        Activity contact = driver.top();
        assertTrue("top is " + contact, contact instanceof TWOrderContactActivity);
        assertTrue(TripJobsTest.texts(contact).contains("二人房 第1間"));
        assertTrue(TripJobsTest.texts(travellersToPayment(driver, contact)).contains("15,980"));
    }

    /**
     * A choice brought back to the people screen counts every room type toward the coach's seats:
     * with four seats, two adults in the two-person room and two in the four-person room, a fifth
     * person is refused.
     */
    @Test
    public void restoredRoomsOfTwoTypesFillTheSeats() throws Exception {
        VisaJobsTest.login();
        AppDriver driver = new AppDriver();
        Activity people = driver.start(peopleScreenWithRooms(driver, 2, 2)
                .putExtra("trafficQty", 4).putExtra("isTrafficLimit", true));
        androidx.recyclerview.widget.RecyclerView rooms = TripJobsTest.list(people.getWindow().getDecorView());
        rooms.scrollToPosition(2); // as the user scrolls down to the four-person room
        AppDriver.idle(300);
        View fourRoom = rooms.findViewHolderForAdapterPosition(2).itemView;
        AppDriver.tap(fourRoom.findViewById(R.id.addView));
        AppDriver.idle(300);
        assertTrue(TripJobsTest.dialogText(people, "alert"), TripJobsTest.dialogText(people, "alert").startsWith("剩餘班次數量不足"));
    }

    /**
     * A row that the list takes from the two-person room (two adults) to the four-person room
     * (one adult), each with one room, shows the four-person room's own people, and back to a
     * room type with no rooms chosen, none.
     */
    @Test
    public void recycledRoomRowShowsItsOwnPeople() throws Exception {
        VisaJobsTest.login();
        AppDriver driver = new AppDriver();
        Activity people = driver.start(peopleScreenWithRooms(driver, 2, 1));
        androidx.recyclerview.widget.RecyclerView rooms = TripJobsTest.list(people.getWindow().getDecorView());
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = rooms.findViewHolderForAdapterPosition(1);
        rooms.getAdapter().bindViewHolder(row, 2); // as a long list does when it scrolls this row's holder on
        assertEquals("1", ((android.widget.TextView) row.itemView.findViewById(R.id.countView)).getText().toString());
        // bound back to the two-person room once it has no rooms chosen, the row shows none
        ((RoomSelectAdapter) rooms.getAdapter()).getBedCounts().remove(0);
        rooms.getAdapter().bindViewHolder(row, 1);
        assertEquals("0", ((android.widget.TextView) row.itemView.findViewById(R.id.trainQtyView)).getText().toString());
        assertEquals(0, ((android.view.ViewGroup) row.itemView.findViewById(R.id.roomLayoutView)).getChildCount());
    }

    /**
     * On the contact screen: the room's two travellers (TWPassengerActivity), the emergency contact
     * and a pick-up store; the order goes in, and the pay page it goes on to is returned.
     */
    static Activity travellersToPayment(AppDriver driver, Activity contact) throws Exception {
        // the room's row opens its travellers' form with the room's two people
        AppDriver.tap(contact.findViewById(R.id.hotel_room_click_view));
        Intent form = shadowOf(contact).getNextStartedActivity();
        assertEquals(TWPassengerActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(2, ((java.util.List<?>) form.getSerializableExtra(form.hasExtra("traveler") ? "traveler" : "customerList")).size());

        // each traveller's name, sex, ID and birthday; the first is the contact during the trip
        Activity travellers = driver.start(form);
        for (int i = 0; i < 2; i++) {
            View f = ((androidx.fragment.app.FragmentActivity) travellers).getSupportFragmentManager().findFragmentByTag("a" + i).getView();
            ViewGroup name = f.findViewById(R.id.ll_frm_psg_form);
            AppDriver.type(((EditText) name.getChildAt(2)), "王");
            AppDriver.type(((EditText) name.getChildAt(4)), i == 0 ? "大明" : "小美");
            AppDriver.tap(((ViewGroup) f.findViewById(R.id.frm_psg_sex)).getChildAt(i));
            AppDriver.type(((EditText) ((ViewGroup) f.findViewById(R.id.frm_psg_id)).getChildAt(1)), i == 0 ? "A123456789" : "A223456781");
            ViewGroup birthday = f.findViewById(R.id.frm_psg_birth_ll);
            AppDriver.type(((EditText) birthday.getChildAt(0)), "1990");
            AppDriver.type(((EditText) birthday.getChildAt(2)), "05");
            AppDriver.type(((EditText) birthday.getChildAt(4)), "0" + (i + 1));
            if (f.findViewById(R.id.frm_psg_national).isShown()) { // an HSR package asks the nationality
                AppDriver.tap(((ViewGroup) f.findViewById(R.id.frm_psg_national)).getChildAt(0));
            }
            AppDriver.tap(f.findViewById(R.id.frm_pkg_psg_meal_btn));
            AppDriver.idle(300);
            pick(travellers, "meal", 0);
            if (i == 0) {
                AppDriver.tap(f.findViewById(R.id.frm_psg_main_contact));
                AppDriver.type(((EditText) ((ViewGroup) f.findViewById(R.id.ll_frm_psg_contact)).getChildAt(1)), "0912345678");
            }
        }
        AppDriver.tap(travellers.findViewById(R.id.travelerSubmit));
        AppDriver.idle(300);
        assertTrue(AppDriver.dialogTexts(travellers), travellers.isFinishing());
        shadowOf(contact).receiveResult(form, Activity.RESULT_OK, shadowOf(travellers).getResultIntent());
        driver.settle();
        assertTrue(TripJobsTest.texts(contact).contains("王大明"));

        // the emergency contact and a pick-up store; the order goes in
        AppDriver.type(((EditText) contact.findViewById(R.id.emergency_name)), "王大明");
        AppDriver.type(((EditText) contact.findViewById(R.id.emergency_phone)), "0912345678");
        AppDriver.type(((EditText) contact.findViewById(R.id.emergency_relation)), "amy@example.test");
        AppDriver.tap(contact.findViewById(R.id.option_member));
        AppDriver.idle(300);
        androidx.fragment.app.DialogFragment stores = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) contact).getSupportFragmentManager().findFragmentByTag("store");
        android.widget.ListView storeRows = stores.getView().findViewById(R.id.dialogList);
        storeRows.performItemClick(storeRows.getAdapter().getView(0, null, storeRows), 0, 0);
        AppDriver.idle(300);
        AppDriver.tap(contact.findViewById(R.id.order_bottom_ok_btn));
        driver.settle();
        // the stand-in numbered the order; it goes on to payment for the two travellers
        assertTrue("top is " + driver.top(), driver.top() instanceof com.valnelor.payment.PMTNewMethodActivity);
        return driver.top();
    }

    /** Takes one two-person room for two adults in TWPeopleSelectActivity (request code 3). */
    static void roomForTwo(AppDriver driver, Activity confirm) throws Exception {
        AppDriver.tap(confirm.findViewById(R.id.traffic_count_container));
        ShadowActivity.IntentForResult selector = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(3, selector.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity people = driver.start(selector.intent);
        assertTrue("top is " + people, people instanceof TWPeopleSelectActivity);
        // one two-person room, two adults in it
        View room = TripJobsTest.list(people.getWindow().getDecorView()).findViewHolderForAdapterPosition(1).itemView;
        AppDriver.tap(room.findViewById(R.id.roomLayout));
        AppDriver.idle(300);
        pick(people, "roomQty", 1); // position 0 is "清除"
        AppDriver.tap(room.findViewById(R.id.addView));
        AppDriver.tap(room.findViewById(R.id.addView));
        AppDriver.tap(people.findViewById(R.id.roomOkBtn));
        Intent back = shadowOf(people).getNextStartedActivity();
        assertEquals(TWOrderConfirmActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("requestCode", -1));
        // CLEAR_TOP | SINGLE_TOP: the waiting confirmation gets it as a new intent
        driver.stack.stream().filter(c -> c.get() == confirm).findFirst().get().newIntent(back);
        people.finish();
        driver.settle();
    }

    /** Picks the row at position of the list dialog the screen shows under tag. */
    static void pick(Activity activity, String tag, int position) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        android.widget.ListView rows = dialog.getView().findViewById(R.id.lvItems);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        AppDriver.idle(300);
    }

    /**
     * The people screen as the order's confirm page opens it for TW-HUN-01, with one room of the
     * two-person type and one of the four-person type already chosen, holding these adults.
     */
    private static Intent peopleScreenWithRooms(AppDriver driver, int adultsInTwoRoom, int adultsInFourRoom) throws Exception {
        Activity confirm = driver.start(new Intent(RuntimeEnvironment.getApplication(), TWOrderConfirmActivity.class)
                .putExtra("prodNo", "TW-HUN-01").putExtra("depart", TripJobsTest.day(29)));
        AppDriver.tap(confirm.findViewById(R.id.traffic_count_container));
        ShadowActivity.IntentForResult selector = shadowOf(confirm).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        java.util.HashMap<Integer, java.util.HashMap<Integer, java.util.ArrayList<Integer>>> chosen = new java.util.HashMap<>();
        int[] adults = {adultsInTwoRoom, adultsInFourRoom};
        for (int type = 0; type < 2; type++) {
            java.util.HashMap<Integer, java.util.ArrayList<Integer>> rooms = new java.util.HashMap<>();
            rooms.put(0, new java.util.ArrayList<>(java.util.Arrays.asList(adults[type], 0, 0)));
            chosen.put(type, rooms);
        }
        return selector.intent.putExtra("defData", chosen);
    }
}
