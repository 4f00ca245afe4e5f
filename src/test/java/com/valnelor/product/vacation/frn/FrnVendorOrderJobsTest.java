package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Intent;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.product.vacation.frn.model.FRNBookingModel;
import com.valnelor.product.visa.VisaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A vendor's group tour: its own order confirmation (not the Ez one), priced for the default two travellers. */
@RunWith(AppTestRunner.class)
public class FrnVendorOrderJobsTest {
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

    @Test
    public void vendorTourOrderIsPricedAndGoesOnToTheContactForm() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        push.putExtra("purpose", "Redirect");
        push.putExtra("url", "ezapp://vacation/introduction/VDR0000105");
        driver.start(push);
        AppDriver.idle(1500);
        Activity prod = driver.top();
        assertTrue("top is " + prod, prod instanceof FRNProdActivity);
        VisaJobsTest.login();
        prod.findViewById(R.id.orderBtn).performClick();
        driver.settle();
        Activity confirm = driver.top();
        assertTrue("top is " + confirm, confirm instanceof FRNProdOrderConfirmActivity);
        // two adults in the double room are picked and priced at once: 2 x 21,900
        List<String> shown = AppDriver.visibleTexts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("曼谷芭達雅五日") && shown.contains("成人") && shown.contains("2 人"));

        confirm.findViewById(R.id.checkImage).performClick();
        confirm.findViewById(R.id.order_bottom_ok_btn).performClick();
        Intent contact = shadowOf(confirm).getNextStartedActivity();
        assertEquals(FRNOrderContactActivity.class.getName(), contact.getComponent().getClassName());
        FRNBookingModel booking = (FRNBookingModel) contact.getSerializableExtra("booking");
        assertEquals("V01", booking.vendNo);
        assertEquals(43800, booking.totalPrice);
        Activity form = driver.start(contact);
        assertTrue("top is " + form, form instanceof FRNOrderContactActivity);
    }
}
