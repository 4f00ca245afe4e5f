/*
 * Drives a domestic order through full payment with a tour voucher: it books an order, opens its
 * pay page, picks the first voucher row and submits the voucher sheet twice. The first submit,
 * with code 0000, must raise the 驗證碼錯誤 dialog and leave the order unpaid on the server. The second
 * must show the paid-in-full dialog, land on PMTResultActivity with the 899 deduction and mark the
 * order paid. The activity-context property is set before each test and cleared after it.
 */
package com.valnelor.payment;

import com.valnelor.AppDriver;
import android.app.Activity;
import android.view.ViewGroup;

import com.valnelor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A domestic order is paid with a domestic-tour voucher chosen among the pay methods. */
@RunWith(AppTestRunner.class)
public class VoucherJobsTest extends PayTestBase {
    /** The voucher sheet sizes itself from the activity's display, which Robolectric gives an activity only with real activity contexts. */
    @Before
    public void activityContexts() {
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void plainContexts() {
        // Clearing the property returns later tests in the same JVM to Robolectric's default
        // contexts.
        System.clearProperty("robolectric.createActivityContexts");
    }

    @Test
    public void voucherPaysTheOrder() throws Exception {
        String orderNo = book("TKT-PRK-01", 1);
        PMTNewMethodActivity pay = openPayPage(orderNo);
        AppDriver.tap(pay.fullPayOption);
        driver.settle();
        PMTOrderPaymentActivity methods = (PMTOrderPaymentActivity) driver.top();
        AppDriver.tap(((ViewGroup) methods.findViewById(R.id.llTwTourList)).getChildAt(0));
        // The sheet appears after the tap, not during it, so the test polls until its dialog
        // exists before reading its binding.
        until(() -> methods.twTourFragment.getDialog() != null);
        TwTourRedeemDialog sheet = methods.twTourFragment;
        // The price line must carry 899, the same figure the result page later reports as
        // deducted.
        assertTrue(sheet.getBinding().priceView.getText().toString(), sheet.getBinding().priceView.getText().toString().contains("899"));

        AppDriver.type(sheet.getBinding().emailInput, "TW2026000001");
        AppDriver.type(sheet.getBinding().nameInput, "0000");
        AppDriver.tap(sheet.getBinding().submitButton);
        until(() -> dialogTexts(methods).contains("驗證碼錯誤"));
        assertTrue(dialogTexts(methods), dialogTexts(methods).contains("驗證碼錯誤"));
        // The server query after the failed submit proves that the refused code left isNonPaid
        // true.
        assertTrue(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());

        // Only the code field changes; the voucher number typed earlier stays in the sheet for the
        // second attempt.
        AppDriver.type(sheet.getBinding().nameInput, "4321");
        AppDriver.tap(sheet.getBinding().submitButton);
        until(() -> dialogTexts(methods).contains("訂單已全額付清"));
        // Confirming the dialog is what moves the app on to the result screen that is read below.
        confirmDialog(methods, "訂單已全額付清");
        Activity result = driver.top();
        assertTrue("top is " + result, result instanceof PMTResultActivity);
        assertTrue(texts(result), texts(result).contains("國旅券折抵 899 元"));
        // The same query now reports the order paid, so the success is checked on the backend and
        // not only on screen.
        assertFalse(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());
    }
}
