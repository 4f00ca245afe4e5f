package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.product.vacation.common.VacationProdOrderPeopleSelectActivity;
import com.valnelor.product.vacation.frn.model.FRNBookingEzModel;
import com.valnelor.product.visa.VisaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group tour's order: flight, rooms and people, price, then contact and travellers. */
@RunWith(RobolectricTestRunner.class)
public class FrnOrderJobsTest {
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

    private Activity fromPush(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        intent.putExtra("purpose", "Redirect");
        intent.putExtra("url", url);
        driver.start(intent);
        AppDriver.idle(1500);
        return driver.top();
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Title and message of the dialogs the screen shows. */
    private static String dialogs(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getArguments() != null) {
                out.append(f.getArguments().getString("title")).append(" / ").append(f.getArguments().getString("context")).append("\n");
            }
        }
        return out.toString();
    }

    /** A tour's order: the other flight, one double room for two adults, the price, on to the contact form. */
    @Test
    public void tourOrderTakesFlightRoomsAndPrice() throws Exception {
        Activity prod = fromPush("ezapp://vacation/introduction/VDR0000101");
        VisaJobsTest.login();
        prod.findViewById(R.id.orderBtn).performClick();
        driver.settle();
        Activity confirm = driver.top();
        assertTrue("top is " + confirm, confirm instanceof FRNProdOrderEzConfirmActivity);
        assertTrue(texts(confirm).contains("東京賞雪五日"));
        // going on before rooms are chosen is refused
        confirm.findViewById(R.id.order_bottom_ok_btn).performClick();
        AppDriver.idle(300);
        assertTrue(dialogs(confirm).contains("請選擇房型及數量"));

        confirm.findViewById(R.id.selectLayout).performClick();
        driver.settle();
        Activity flights = driver.top();
        ((FragmentActivity) flights).getSupportFragmentManager().findFragmentByTag("traffic1")
                .getView().findViewById(R.id.selectButton).performClick();
        shadowOf(confirm).receiveResult(flights.getIntent(), Activity.RESULT_OK, shadowOf(flights).getResultIntent());
        assertTrue(texts(confirm).contains("有價差\n可報6人"));

        ((ViewGroup) confirm.findViewById(R.id.layout_option)).performClick();
        driver.settle();
        Activity rooms = driver.top();
        assertTrue("top is " + rooms, rooms instanceof VacationProdOrderPeopleSelectActivity);
        RecyclerView list = rooms.findViewById(R.id.roomRv);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.room_content_layout).performClick();
        AppDriver.idle(300);
        DialogFragment count = (DialogFragment) ((FragmentActivity) rooms).getSupportFragmentManager().findFragmentByTag("roomQty");
        ListView counts = count.getView().findViewById(R.id.lvItems);
        counts.performItemClick(counts.getAdapter().getView(1, null, counts), 1, 1); // "1 間", under the clear row
        // the room holds one adult; a second one
        ViewGroup guests = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.guest_list);
        guests.getChildAt(0).findViewById(R.id.plus_adult_btn).performClick();
        rooms.findViewById(R.id.roomOkBtn).performClick();
        shadowOf(confirm).receiveResult(rooms.getIntent(), Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        driver.settle();
        // two adults at 32,900 in the double room, and the flight's 3,000 each
        List<String> shown = texts(confirm);
        assertTrue(shown.toString(), shown.contains("雙人房") && shown.contains("65,800") && shown.contains("2 人"));
        assertEquals(71800, ((FRNProdOrderEzConfirmActivity) confirm).totalPrice);

        confirm.findViewById(R.id.checkImage).performClick();
        confirm.findViewById(R.id.order_bottom_ok_btn).performClick();
        Intent contact = shadowOf(confirm).getNextStartedActivity();
        assertEquals(FRNOrderContactEzActivity.class.getName(), contact.getComponent().getClassName());
        FRNBookingEzModel booking = (FRNBookingEzModel) contact.getSerializableExtra("booking");
        assertEquals("VDR0000101-CI", booking.ptkGroupNo);
        assertEquals("VDR0000101-H1", booking.htlCrowdNo);
        Activity form = driver.start(contact);
        assertTrue(texts(form).contains("雙人房") && texts(form).contains("71,800"));
        form.findViewById(R.id.hotel_room_click_view).performClick();
        driver.settle();
        Activity travellers = driver.top();
        System.out.println("TRAV " + travellers + " " + texts(travellers) + " " + dialogs(travellers));
    }
}
