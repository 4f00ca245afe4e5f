/*
 * Drives the whole e-money flow on a signed-in member's order. The test chooses full payment and
 * the first lump-sum method, opens the points page, spends points on each item row, then pays and
 * checks both the result screen and the backend's unpaid flag. Each tap is followed by
 * driver.settle() so that the next screen or state change has happened before it is read.
 */
package com.valnelor.payment;

import com.valnelor.AppDriver;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valnelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A member pays an order with e-money points; the payment result shows. */
@RunWith(AppTestRunner.class)
public class EMoneyJobsTest extends PayTestBase {

    @Test
    public void memberPaysWithEMoneyAndSeesTheResult() throws Exception {
        signIn("amy@example.test", "246810");
        String orderNo = book("TKT-MUS-01", 2);
        PMTNewMethodActivity pay = openPayPage(orderNo);
        AppDriver.tap(pay.fullPayOption);
        driver.settle();
        AppDriver.tap(((ViewGroup) driver.top().findViewById(R.id.llPaymentLumpSumList)).getChildAt(0));
        driver.settle();

        AppDriver.tap(pay.emoneyText);
        driver.settle();
        Activity emoney = driver.top();
        // The points balance comes from a backend answer on another thread, so the test polls for
        // it before reading the page or typing into it.
        until(() -> texts(emoney).contains("1,200"));
        assertTrue("top is " + emoney, emoney instanceof PMTEMoneyDiscountActivity);
        assertTrue(texts(emoney), texts(emoney).contains("1,200"));
        ViewGroup rows = emoney.findViewById(R.id.pmt_emoney_layout_product);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The assertion below implies two rows here, one per booked ticket; 350 points in each
            // adds up to 700.
            AppDriver.type(((EditText) rows.getChildAt(i).findViewById(R.id.pmt_emoney_edittext)), "350");
        }
        AppDriver.tap(emoney.findViewById(R.id.pmt_emoney_text_confirm));
        driver.settle();
        // 700 points cover the whole amount due, so the pay field must read 0.
        assertEquals(700, pay.emoneyAmount);
        assertEquals("0", pay.payAmountText.getText().toString());

        AppDriver.tap(pay.payChoiceButtonText);
        until(() -> !pay.paymentInProgress);
        Activity result = driver.top();
        assertTrue("top is " + result, result instanceof PMTResultActivity);
        assertTrue(texts(result), texts(result).contains("付款成功"));
        // The backend, not the screen, confirms the payment: isNonPaid must be false once the
        // result shows.
        assertFalse(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());
    }
}
