package com.valnelor.product.vacation.traveltw;

import android.app.Activity;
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

/** A domestic trip by HSR: the trains there and back on its order confirmation, the price with their difference. */
@RunWith(AppTestRunner.class)
public class TripHsrJobsTest {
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
     * From the trip's page to its order: the trains (TWHSRVirtSelectActivity, request code 7) from
     * Taichung out and back, a room for two, the price with the out train's difference, the contact screen.
     */
    @Test
    public void hsrTrainsRoomPriceToContact() throws Exception {
        AppDriver driver = TripJobsTest.open("ezapp://trip/introduction/TW-TNN-01");
        VisaJobsTest.login();
        driver.top().findViewById(R.id.book_button).performClick();
        driver.settle();
        Activity confirm = driver.top();
        assertTrue("top is " + confirm, confirm instanceof TWOrderConfirmActivity);
        confirm.findViewById(R.id.order_bottom_ok_btn).performClick();
        AppDriver.idle(300);
        assertEquals("提醒 請先選擇高鐵車票", TripJobsTest.dialogText(confirm, "alert"));

        confirm.findViewById(R.id.hsrTripRow).performClick();
        ShadowActivity.IntentForResult select = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(7, select.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity trains = driver.start(select.intent);
        trains.findViewById(R.id.hsr_virt_go_title_select).performClick();
        AppDriver.idle(300);
        TripOrderJobsTest.pick(trains, "hsrDep", 1); // 台中
        trains.findViewById(R.id.hsr_virt_go_time_select).performClick();
        AppDriver.idle(300);
        TripOrderJobsTest.pick(trains, "hsrTime", 2); // 08:00
        trains.findViewById(R.id.hsr_virt_back_time_select).performClick();
        AppDriver.idle(300);
        TripOrderJobsTest.pick(trains, "hsrTime", 10); // 16:00
        trains.findViewById(R.id.hsr_virt_select_btn).performClick();
        AppDriver.until(() -> texts(trains).contains("0663車次"));
        assertTrue(texts(trains).toString(), texts(trains).containsAll(java.util.Arrays.asList("台中 - 台南", "0609車次", "08:00", "08:50", "300")));
        row(trains, "traffic_true", 0).performClick(); // 0609, 300 more a head
        row(trains, "traffic_false", 1).performClick(); // 0663
        trains.findViewById(R.id.hsr_virt_ok_btn).performClick();
        assertTrue(trains.isFinishing());
        shadowOf(confirm).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(trains).getResultIntent());
        driver.settle();
        assertTrue(texts(confirm).toString(), texts(confirm).contains("台南 18:00 - 台中 18:50"));

        TripOrderJobsTest.roomForTwo(driver, confirm);
        assertTrue(texts(confirm).toString(), texts(confirm).contains("11,980")); // 2 x (5,690 + 300)
        confirm.findViewById(R.id.order_bottom_ok_btn).performClick();
        driver.settle();
        Activity contact = driver.top();
        assertTrue("top is " + contact, contact instanceof TWOrderContactActivity);
        assertTrue(texts(contact).contains("二人房 第1間"));
        TWBookingModel booking = (TWBookingModel) contact.getIntent().getSerializableExtra("booking");
        assertEquals("0609", booking.pkgtwOrderTrafficInfoList.get(0).get("cond1Type"));
        assertEquals("TNN", booking.pkgtwOrderTrafficInfoList.get(1).get("placeFrom"));
    }

    /** The clickable card of a train row of the list under tag (traffic_true out, traffic_false back). */
    private static android.view.View row(Activity trains, String tag, int index) {
        ViewGroup rows = ((FragmentActivity) trains).getSupportFragmentManager().findFragmentByTag(tag)
                .getView().findViewById(R.id.hsr_virt_layout);
        return ((ViewGroup) rows.getChildAt(index)).getChildAt(0);
    }
}
