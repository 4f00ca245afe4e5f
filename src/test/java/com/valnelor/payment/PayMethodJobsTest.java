/*
 * Runs pay-method scenarios against a freshly booked order on the pay page. The card-instalment
 * case fills the card form, pays and reaches the 3-D Secure page, whose failure answer is fed in
 * through its JS bridge. The LINE Pay case first registers a LINE package on the shadow package
 * manager and narrows the chosen items. The last case only checks the item page's check marks. The
 * pay cases end on what the backend still records, read through call().
 */
package com.valnelor.payment;

import com.valnelor.AppDriver;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.valnelor.R;
import com.valnelor.common.webview.WebView3DPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the items and a pay method for a booked order (card instalments, LINE Pay, Google Pay), 3-D Secure, and the unpaid answer. */
@RunWith(AppTestRunner.class)
public class PayMethodJobsTest extends PayTestBase {

    @Test
    public void cardInstalmentsOpen3dSecureAndStayUnpaid() throws Exception {
        String orderNo = book("TKT-PRK-01", 4);
        PMTNewMethodActivity pay = openPayPage(orderNo);
        // The pay page loads the order from the backend itself, and its model must hold the booked
        // number before any choice is made.
        assertEquals(orderNo, pay.orderModel.getOrderNo());
        assertTrue(texts(pay), texts(pay).contains("劍湖山樂園一日券"));

        AppDriver.tap(pay.fullPayOption);
        driver.settle();
        Activity methods = driver.top();
        assertTrue("top is " + methods, methods instanceof PMTOrderPaymentActivity);
        assertTrue(texts(methods), texts(methods).contains("信用卡分期 3 期"));
        // The first instalment row is the three-instalment choice checked for above. Choosing it
        // sets the pay code and the total on the pay page, so both are read from pay and not from
        // the methods page.
        AppDriver.tap(((ViewGroup) methods.findViewById(R.id.llPaymentInstallmentsList)).getChildAt(0));
        driver.settle();
        assertEquals("TC3", pay.payChoice);
        assertEquals(3596, pay.totalAmount);

        ViewGroup form = (ViewGroup) pay.creditFragment.getView();
        AppDriver.type(((EditText) form.findViewById(R.id.name_question_view)), "林小美");
        AppDriver.type(((EditText) form.findViewById(R.id.id_question_view)), "A123456789");
        AppDriver.type(((EditText) form.findViewById(R.id.birthday_question_view)), "19900115");
        AppDriver.type(((EditText) form.findViewById(R.id.card_number_question_view)), "4111111111111111");
        AppDriver.type(((EditText) form.findViewById(R.id.expire_date_question_view)), "1230");
        AppDriver.type(((EditText) form.findViewById(R.id.code_question_view)), "123");
        // Pay is tapped only after the form's prompt view stops being visible once all six fields
        // are typed.
        until(() -> form.findViewById(R.id.cart_payment_prompt).getVisibility() != android.view.View.VISIBLE);
        AppDriver.tap(pay.payChoiceButtonText);
        until(() -> !pay.paymentInProgress);

        Activity bank = driver.top();
        assertTrue("top is " + bank + dialogTexts(pay), bank instanceof WebView3DPayActivity);
        WebView web = ((WebView3DPayActivity) bank).webView;
        // The bank page must load the backend's 3-D Secure address for this order. The address is
        // built from baseUrl, so it follows wherever the backend listens.
        assertEquals(backend.baseUrl() + "/4/payment/3d/" + orderNo, shadowOf(web).getLastLoadedUrl());
        // the bank page answers through the app's JS bridge: verification failed
        ((WebView3DPayActivity) bank).new PaymentJsBridge().finishFromWeb("{\"payStatus\":\"FAIL\",\"orderNo\":\"" + orderNo + "\"}");
        // the failure closes the page at once and hands it back to the pay page
        assertTrue(bank.isFinishing());
        driver.settle();
        // Back on the pay page, the card number field is emptied after the failed verification;
        // the other fields are not checked.
        assertEquals("", ((EditText) form.findViewById(R.id.card_number_question_view)).getText().toString());
        assertTrue(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());
    }

    @Test
    public void chosenItemsPaidWithLinePayStayUnpaidAndGooglePayIsNotReady() throws Exception {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        line.versionCode = 300;
        // The package is registered before the pay page opens, so anything the page reads about
        // installed apps already includes it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
        String orderNo = book("TKT-MUS-01", 3);
        PMTNewMethodActivity pay = openPayPage(orderNo);
        assertEquals(3, pay.prodListLayout.getChildCount());

        AppDriver.tap(pay.productChangeLayout);
        driver.settle();
        Activity items = driver.top();
        assertTrue("top is " + items, items instanceof PMTSelectPayItemActivity);
        ViewGroup rows = items.findViewById(R.id.ll_item_container);
        // Tapping the third row takes it off. After confirm, the pay page lists two of the three
        // booked items.
        AppDriver.tap(rows.getChildAt(2));
        AppDriver.tap(items.findViewById(R.id.tv_confirm));
        driver.settle();
        assertEquals(2, pay.prodListLayout.getChildCount());

        AppDriver.tap(pay.fullPayOption);
        driver.settle();
        Activity methods = driver.top();
        // Google Pay is not ready under the test runner, and the methods page then leaves it out
        // of its text.
        assertFalse(pay.googlePayReady);
        assertFalse(texts(methods), texts(methods).contains("Google Pay"));
        AppDriver.tap(((ViewGroup) methods.findViewById(R.id.llPaymentLumpSumList)).getChildAt(1));
        driver.settle();
        assertEquals("LINE-PAY1", pay.payChoice);
        // With two of the three tickets left, the total is 700. That is the same amount that 700
        // e-money points cover for two tickets of this product in EMoneyJobsTest.
        assertEquals(700, pay.totalAmount);

        ViewGroup form = (ViewGroup) pay.creditFragment.getView();
        AppDriver.type(((EditText) form.findViewById(R.id.name_question_view)), "林小美");
        AppDriver.type(((EditText) form.findViewById(R.id.id_question_view)), "A123456789");
        AppDriver.type(((EditText) form.findViewById(R.id.birthday_question_view)), "19900115");
        // For LINE Pay only name, ID and birthday are typed; the card fields stay empty.
        AppDriver.tap(pay.payChoiceButtonText);
        until(() -> dialogTexts(pay).contains("LINE Pay 目前"));
        assertTrue(dialogTexts(pay), dialogTexts(pay).contains("LINE Pay 目前無法使用"));
        // The LINE Pay refusal leaves the order unpaid at the backend.
        assertTrue(call("POST", "/order/paymentinfo/" + orderNo, "{}").get("isNonPaid").getAsBoolean());
    }

    /** The items page marks a chosen row with the checked circle and a row tapped off with the empty one. */
    @Test
    public void chosenItemsShowTheCheckedCircle() throws Exception {
        PMTNewMethodActivity pay = openPayPage(book("TKT-MUS-01", 3));
        AppDriver.tap(pay.productChangeLayout);
        driver.settle();
        ViewGroup rows = driver.top().findViewById(R.id.ll_item_container);
        // Row 0 stays chosen while the tapped row 2 shows the empty circle. The drawables are
        // compared by the resource they were created from.
        AppDriver.tap(rows.getChildAt(2));
        assertEquals(R.drawable.ic_checkbox_circle_selected, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.iv_choose)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_checkbox_circle, shadowOf(((ImageView) rows.getChildAt(2).findViewById(R.id.iv_choose)).getDrawable()).getCreatedFromResId());
    }
}
