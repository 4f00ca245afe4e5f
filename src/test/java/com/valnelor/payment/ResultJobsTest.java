/*
 * Starts each result screen directly with the extras its caller would send, then follows the
 * buttons that lead away from it. The failed order's text result offers a phone dialog and leads
 * home. The payment result outlasts a failing in-app review request and opens the order detail.
 * The waiting order's result blocks the back key. A cancelled order reaches its order result
 * through the cancel web page's navigation. Sign-in and booking go to the backend first, so the
 * order screens have a real order and session to load.
 */
package com.valnelor.payment;

import com.valnelor.AppDriver;
import android.app.Activity;
import android.content.Intent;

import com.valnelor.R;
import com.valnelor.home.EzHomeBottomNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screens: the failed order's text result, the payment result to the order detail, the waiting order's order result. */
@RunWith(AppTestRunner.class)
public class ResultJobsTest extends PayTestBase {

    @Test
    public void failedOrderShowsItsTextResultAndLeadsHome() throws Exception {
        // BookingActivity, for a booking answered FAIL_ALWAYS
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PMTTextResultActivity.class);
        // The result key, title and message are all the screen gets. The message must appear
        // beside a heading that is not the title extra.
        intent.putExtra("result", "orderFail");
        intent.putExtra("title", "訂購失敗");
        intent.putExtra("message", "名額不足，請選擇其他日期");
        Activity result = driver.start(intent);
        assertTrue(texts(result), texts(result).contains("訂購結果"));
        assertTrue(texts(result), texts(result).contains("名額不足，請選擇其他日期"));
        // The phone link opens a confirm dialog rather than dialling at once.
        AppDriver.tap(result.findViewById(R.id.tv_phone));
        driver.settle();
        assertTrue(dialogTexts(result), dialogTexts(result).contains("撥打付費電話"));
        AppDriver.tap(result.findViewById(R.id.tv_home));
        // The home button's intent is read from the shadow and not run, so only the target class
        // is checked.
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(EzHomeBottomNavigationActivity.class.getName(), home.getComponent().getClassName());
    }

    /** The payment result, as the pay page opens it for a paid order, leads a member to the order's detail. */
    @Test
    public void paymentResultOpensTheOrderDetail() throws Exception {
        signIn("amy@example.test", "246810");
        String orderNo = book("TKT-MUS-01", 1);
        com.valnelor.payment.model.PaymentInfo info = new com.valnelor.payment.model.PaymentInfo();
        info.orderNo = orderNo;
        info.aesOrderNo = orderNo;
        info.title = "付款成功";
        info.icon = "OK";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PMTResultActivity.class);
        // ST00 with an OK icon is the paid case, in which the screen offers the order detail
        // button tapped below.
        intent.putExtra("payStatus", PMTResultActivity.PayStatus.ST00);
        intent.putExtra("paymentInfo", info);
        // the review prompt on a device without the Play Store: Play Core cannot bind the review service, the request fails
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        Activity result = driver.start(intent);
        // Polls the PlayCore log tag for the bind failure, which shows that the review request was
        // made and failed.
        java.util.function.BooleanSupplier bindFailed = () -> ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(l -> l.msg.contains("Failed to bind to the service."));
        until(bindFailed);
        assertTrue(bindFailed.getAsBoolean());
        // the failed request is dropped: no review flow starts, the result screen stays and leads on
        assertTrue("top is " + driver.top(), driver.top() == result);
        AppDriver.tap(result.findViewById(R.id.pmt_result_order_detail));
        driver.settle();
        Activity detail = driver.top();
        assertTrue("top is " + detail, detail instanceof com.valnelor.member.order.MBROrderDetailActivity);
        // The detail screen fetches the order from the backend, so the test waits for its product
        // text before asserting.
        until(() -> texts(detail).contains("故宮博物院門票"));
        assertTrue(texts(detail), texts(detail).contains("故宮博物院門票"));
    }

    /** The order result BookingActivity opens for an order waiting for confirmation: the order, and no way back but home. */
    @Test
    public void waitingOrderShowsItsOrderResult() throws Exception {
        signIn("amy@example.test", "246810");
        String orderNo = book("TKT-MUS-01", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PMTOrderResultActivity.class);
        intent.putExtra("type", "wait");
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("aesOrderNo", orderNo);
        PMTOrderResultActivity result = (PMTOrderResultActivity) driver.start(intent);
        until(() -> texts(result).contains("故宮博物院門票"));
        assertTrue(texts(result), texts(result).contains("故宮博物院門票") && texts(result).contains("回首頁"));
        // onKeyDown is called directly with a back key event. The screen answers with a dialog
        // instead of closing.
        result.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        driver.settle();
        assertTrue(dialogTexts(result), dialogTexts(result).contains("無法返回上一頁"));
        // The dialog is closed with its OK button before the pay button is tapped.
        confirmDialog(result, "無法返回上一頁");
        // On this screen payButton shows a notice about where to find the order again; no payment
        // starts.
        AppDriver.tap(result.payButton);
        driver.settle();
        assertTrue(dialogTexts(result), dialogTexts(result).contains("如欲再次查看訂單明細可至會員「訂單查詢」查看。"));
    }

    /** A member cancels an unpaid order from its detail: the cancel page's result opens the order result of the cancelled order. */
    @Test
    public void cancelledOrderOpensItsOrderResult() throws Exception {
        signIn("amy@example.test", "246810");
        String orderNo = book("TKT-MUS-01", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.valnelor.member.order.MBROrderDetailActivity.class);
        intent.putExtra("aesOrderNo", orderNo);
        Activity detail = driver.start(intent);
        until(() -> texts(detail).contains("取消訂單"));
        // The default action in the download area is the cancel action whose text was awaited
        // above.
        AppDriver.tap(detail.findViewById(R.id.downloadLayout).findViewById(R.id.action_default));
        driver.settle();
        com.valnelor.common.webview.WebViewTicketActivity page = (com.valnelor.common.webview.WebViewTicketActivity) driver.top();
        assertEquals(backend.baseUrl() + "/member/order/cancel/" + orderNo, shadowOf(page.webView).getLastLoadedUrl());
        // the page's button, sent with the session cookie the web view carries; the web view then starts the result page
        String cancelled = backend.baseUrl() + "/member/order/cancelResult?orderNo=" + orderNo;
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(cancelled).openConnection();
        // The cookie uses the session that RestApiClient reads from what signIn stored, so the
        // backend cancels as this member. The 200 answer shows the cancel was accepted before the
        // web view is told about the page.
        c.setRequestProperty("Cookie", "SESSION=" + com.valnelor.common.apiclient.RestApiClient.getInstance().getUserData("session"));
        assertEquals(200, c.getResponseCode());
        // Calling onPageStarted with the result address plays the web view's navigation there. The
        // app's web view client starts PMTOrderResultActivity from that address.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, cancelled, null);
        driver.settle();
        assertTrue("top is " + driver.top(), driver.top() instanceof PMTOrderResultActivity);
        PMTOrderResultActivity result = (PMTOrderResultActivity) driver.top();
        until(() -> texts(result).contains("故宮博物院門票"));
        // resultType is cancelOrder, and the cancelled order's result no longer offers the cancel
        // action.
        assertEquals("cancelOrder", result.resultType);
        assertTrue(texts(result), texts(result).contains("故宮博物院門票") && !texts(result).contains("取消訂單"));
    }
}
