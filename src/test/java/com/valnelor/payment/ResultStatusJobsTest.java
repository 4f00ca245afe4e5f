/*
 * Covers the payment results other than success. ST01 is started directly with a PaymentInfo that
 * carries a retry button, and its retry link must lead to a pay page that loads the same order.
 * The no-answer case pays with a valid card form after the backend is stopped. It then checks the
 * error text, the hidden order detail button and the way home.
 */
package com.valnelor.payment;

import com.valnelor.AppDriver;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valnelor.AppTestRunner;
import com.valnelor.R;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.payment.model.PaymentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment result's other statuses: a failure the server offers to retry (ST01), and no answer at all (ERROR; ST03 shows the same). */
@RunWith(AppTestRunner.class)
public class ResultStatusJobsTest extends PayTestBase {

    /** The pay page's result for code 01: the message, and the server's retry button back to the order's pay page. */
    @Test
    public void failedPaymentRetriesOnThePayPage() throws Exception {
        signIn("amy@example.test", "246810");
        String orderNo = book("TKT-MUS-01", 1);
        PaymentInfo info = new PaymentInfo();
        info.code = "01";
        info.orderNo = orderNo;
        info.aesOrderNo = orderNo;
        info.title = "付款失敗";
        info.message = "銀行拒絕交易，請改用其他卡片";
        info.retryBtn = new PaymentInfo.RetryBtn();
        info.retryBtn.title = "重新付款";
        // The retry address carries the order number, and the test expects it to open the pay page
        // for that order.
        info.retryBtn.url = "ezapp://member/payPage/" + orderNo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PMTResultActivity.class);
        intent.putExtra("payStatus", PMTResultActivity.PayStatus.ST01);
        intent.putExtra("paymentInfo", info);
        Activity result = driver.start(intent);
        assertTrue(texts(result), texts(result).contains("銀行拒絕交易，請改用其他卡片") && texts(result).contains("重新付款"));
        AppDriver.tap(result.findViewById(R.id.pmt_result_pay_button));
        driver.settle();
        assertTrue("top is " + driver.top(), driver.top() instanceof PMTNewMethodActivity);
        PMTNewMethodActivity pay = (PMTNewMethodActivity) driver.top();
        // The new pay page loads the order on its own, so the test waits for orderModel before
        // comparing numbers.
        until(() -> pay.orderModel != null);
        assertEquals(orderNo, pay.orderModel.getOrderNo());
    }

    /** A card payment that gets no answer (the backend is gone): the error result, with no order buttons, leads home. */
    @Test
    public void unansweredPaymentShowsTheErrorAndLeadsHome() throws Exception {
        // No member is signed in for this case.
        String orderNo = book("TKT-MUS-01", 1);
        PMTNewMethodActivity pay = openPayPage(orderNo);
        AppDriver.tap(pay.fullPayOption);
        driver.settle();
        AppDriver.tap(((ViewGroup) driver.top().findViewById(R.id.llPaymentLumpSumList)).getChildAt(0));
        driver.settle();
        ViewGroup form = (ViewGroup) pay.creditFragment.getView();
        AppDriver.type(((EditText) form.findViewById(R.id.name_question_view)), "林小美");
        AppDriver.type(((EditText) form.findViewById(R.id.id_question_view)), "A123456789");
        AppDriver.type(((EditText) form.findViewById(R.id.birthday_question_view)), "19900115");
        AppDriver.type(((EditText) form.findViewById(R.id.card_number_question_view)), "4111111111111111");
        AppDriver.type(((EditText) form.findViewById(R.id.expire_date_question_view)), "1230");
        AppDriver.type(((EditText) form.findViewById(R.id.code_question_view)), "123");
        until(() -> form.findViewById(R.id.cart_payment_prompt).getVisibility() != View.VISIBLE);
        // The backend is stopped only after the form is accepted. That way the failure comes from
        // the payment request itself, not from loading the order or checking the form.
        backend.stop();
        AppDriver.tap(pay.payChoiceButtonText);
        // The in-progress flag drops once the request fails, and the error result is then on top
        // of the pay page.
        until(() -> !pay.paymentInProgress);
        Activity result = driver.top();
        assertTrue("top is " + result + dialogTexts(pay), result instanceof PMTResultActivity);
        assertTrue(texts(result), texts(result).contains(result.getString(R.string.pmt_new_method_activity_text_0159)));
        // The error result hides the order detail button and leaves only the way home.
        assertEquals(View.GONE, result.findViewById(R.id.pmt_result_order_detail).getVisibility());
        AppDriver.tap(result.findViewById(R.id.pmt_result_back_home));
        // The home intent is read from the shadow; the home screen is not launched.
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(EzHomeBottomNavigationActivity.class.getName(), home.getComponent().getClassName());
    }
}
