/*
 * Walks the ticket section through url links resolved by UrlTool. It covers the home page and
 * keyword search, sorting and filtering the results, product pages, and the whole order flow from
 * plan choice through sign-in and the contact form to the pay page. Each test runs against a
 * freshly started backend whose base url replaces the api domain. Choreographer frames are paused,
 * so looping animations advance only when the driver idles. After each test the frames resume, any
 * stored member is removed so the next test starts as a guest, and the backend stops.
 */
package com.valnelor.product.ticket;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.member.login.MBRMarketingLoginActivity;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.product.ticket.model.TicketBookingModel;
import com.valnelor.product.ticket.order.TicketOrderContactActivity;
import com.valnelor.product.ticket.prod.TicketProdActivity;
import com.valnelor.product.ticket.prod.TicketProjectActivity;
import com.valnelor.product.ticket.result.TicketResultsActivity;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.dialog2.WebViewDialog;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ticket home, search, sort and the product page, reached through the app's router. */
@RunWith(AppTestRunner.class)
public class TicketJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
        // The flip loading animation restarts itself: frames run only as the driver lets time pass.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopBackend() {
        ShadowChoreographer.setPaused(false);
        // choosePlanTimeAndQuantityThenOrder stores a member under this key; removing it keeps
        // later tests signed out.
        SharedPrefUtils.getSharedPref(SharedPrefUtils.CUSTOMER_DATA).remove("member");
        backend.stop();
    }

    private Activity open(String url) throws Exception {
        // Each link is resolved the way an incoming app link would be, then started by the driver.
        return driver.start(new UrlTool().resolveIntent(url, RuntimeEnvironment.getApplication(), null));
    }

    private List<String> texts() {
        // Reads the top activity at call time, so it follows navigation such as the move to the
        // results screen.
        return AppDriver.visibleTexts(driver.top().getWindow().getDecorView());
    }

    @Test
    public void homeShowsSectionsAndSearchesByKeyword() throws Exception {
        Activity home = open("ezapp://activity");
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("熱門票券") && texts.contains("親子同遊") && texts.contains("故宮博物院門票"));

        // The keyword 樂園 must narrow the results to the park ticket and drop the museum ticket
        // shown on home.
        AppDriver.type(((EditText) home.findViewById(R.id.ticket_main_filter_keywords)), "樂園");
        AppDriver.tap(home.findViewById(R.id.ticket_main_filter_search));
        driver.settle();
        assertTrue(driver.top() instanceof TicketResultsActivity);
        texts = texts();
        assertTrue(texts.toString(), texts.contains("劍湖山樂園一日券"));
        assertFalse(texts.contains("故宮博物院門票"));
    }

    @Test
    public void resultsSortByPrice() throws Exception {
        Activity results = open("ezapp://activity/results?q=親子");
        // The list fills after the screen opens; waiting for three names avoids comparing a
        // half-loaded list.
        AppDriver.until(() -> names().size() == 3);
        assertEquals(List.of("木柵動物園門票", "劍湖山樂園一日券", "海洋生物博物館門票"), names());

        AppDriver.tap(results.findViewById(R.id.tab1));
        AppDriver.idle(400); // the sort menu slides in
        ViewGroup options = results.findViewById(R.id.optionsInnerLl);
        // The third sort option orders by price; after it the ocean museum ticket moves to second
        // place and the park ticket to last.
        AppDriver.tap(options.getChildAt(2));
        driver.settle();
        AppDriver.until(() -> names().indexOf("海洋生物博物館門票") == 1);
        assertEquals(List.of("木柵動物園門票", "海洋生物博物館門票", "劍湖山樂園一日券"), names());
    }

    @Test
    public void filterDrawerNarrowsResultsToAPlace() throws Exception {
        Activity results = open("ezapp://activity/results?q=親子");
        AppDriver.tap(results.findViewById(R.id.tab2));
        driver.settle();
        // the frames are paused (see startBackend): let frames run so the drawer's pages bind on the window
        AppDriver.idle(300);
        RecyclerView options = results.findViewById(R.id.filter2_item_rv);
        // The place options are read from the filter list's visible texts; picking the second one,
        // 雲林, must leave only the park ticket.
        assertEquals(List.of("台北", "雲林", "屏東"), AppDriver.visibleTexts(options));
        AppDriver.tap(options.getChildAt(1).findViewById(R.id.filter_option_name));
        AppDriver.tap(results.findViewById(R.id.filterBtn2));
        driver.settle();
        assertEquals(List.of("劍湖山樂園一日券"), names());
    }

    /** The product names of the result list, in the order its adapter holds them. */
    private List<String> names() {
        // A fresh holder is bound for every adapter position instead of reading on-screen
        // children, so items the list has not laid out are still counted.
        RecyclerView list = driver.top().findViewById(R.id.resultRv);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new java.util.ArrayList<>();
        // A null adapter, before any results arrive, gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.product_name);
            // Item view types without a product_name view are skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void productShowsItsPlanOrSoldOut() throws Exception {
        Activity prod = open("ezapp://activity/detail/TKT-ZOO-01");
        assertTrue(prod instanceof TicketProdActivity);
        List<String> texts = texts();
        // The product page shows its number, its plan with the ticket type and the unit price 60;
        // the second product must show 已售完 instead.
        assertTrue(texts.toString(), texts.contains("商編 TKT-ZOO-01") && texts.contains("木柵動物園門票 全票") && texts.contains("60"));
        open("ezapp://activity/detail/TKT-AQU-01");
        assertTrue(texts().contains("已售完"));
    }

    @Test
    public void choosePlanTimeAndQuantityThenOrder() throws Exception {
        Activity prod = open("ezapp://activity/detail/TKT-ZOO-01");
        // Tapping the plan row opens TicketProjectActivity.
        AppDriver.tap(prod.findViewById(R.id.prod_item_all_view));
        driver.settle();
        Activity project = driver.top();
        assertTrue(project instanceof TicketProjectActivity);
        // Picks the first time slot before setting quantities.
        AppDriver.tap(((ViewGroup) project.findViewById(R.id.prod_time_flow_layout)).getChildAt(0));
        ViewGroup skus = project.findViewById(R.id.project_qty_content);
        AppDriver.tap(skus.getChildAt(0).findViewById(R.id.plus_btn)); // 2 x 全票 60
        AppDriver.tap(skus.getChildAt(0).findViewById(R.id.plus_btn));
        AppDriver.tap(skus.getChildAt(1).findViewById(R.id.plus_btn)); // 優待票 30
        AppDriver.tap(project.findViewById(R.id.project_ok_button));
        assertTrue(project.isFinishing());
        // The project's result is handed to the product page through its shadow; the expected
        // total is 2 x 60 + 30 = 150.
        shadowOf(prod).receiveResult(project.getIntent(), Activity.RESULT_OK, shadowOf(project).getResultIntent());
        driver.settle();
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("優待票") && texts.contains("1 份") && texts.contains("150"));

        // a guest is asked to sign in first; signed in, the order is checked and goes on to the contact form
        AppDriver.tap(prod.findViewById(R.id.order_bottom_ok_btn));
        AppDriver.idle(300);
        // A guest's order tap starts MBRMarketingLoginActivity instead of going on.
        Intent login = shadowOf(prod).getNextStartedActivity();
        assertEquals(MBRMarketingLoginActivity.class.getName(), login.getComponent().getClassName());
        // Storing a member under CUSTOMER_DATA and then returning RESULT_OK from login lets the
        // product page continue as signed in.
        SharedPrefUtils.set(SharedPrefUtils.CUSTOMER_DATA, "member", "{\"custNo\":\"C0001\"}");
        shadowOf(prod).receiveResult(login, Activity.RESULT_OK, null);
        // The order check waits on the backend, so the test idles before looking for the next
        // started activity.
        AppDriver.idle(1500);
        Intent contact = shadowOf(prod).getNextStartedActivity();
        assertEquals(TicketOrderContactActivity.class.getName(), contact.getComponent().getClassName());
        // The booking model passed to the contact screen must carry the chosen product, 3 tickets
        // and the 150 total.
        TicketBookingModel booking = (TicketBookingModel) contact.getSerializableExtra("bookingModel");
        assertEquals("TKT-ZOO-01", booking.prodNo);
        assertEquals(3, booking.totalQty);
        assertEquals(150, booking.amount);
        // The contact intent is started for real so its form can be filled.
        Activity form = driver.start(contact);
        AppDriver.idle(1500);
        texts = texts();
        assertTrue(texts.toString(), texts.contains("訂單資訊確認") && texts.contains("數量3份") && texts.contains("150")
                && texts.contains("票券將以簡訊寄送至聯絡人手機"));

        // the contact is filled in, the order sent once the notice is accepted: stored, on to payment
        AppDriver.type(((EditText) form.findViewById(R.id.et_pilot_contact_name)), "王小明");
        AppDriver.type(((EditText) form.findViewById(R.id.et_pilot_contact_phone)), "0912345678");
        AppDriver.type(((EditText) form.findViewById(R.id.et_customer_contact_email)), "ming@example.com");
        AppDriver.tap(form.findViewById(R.id.order_bottom_ok_btn));
        AppDriver.idle(300);
        // The notice is found by its webViewDialog tag. Tapping its tvCancel view is what lets the
        // order go on, as the pay intent read next shows.
        WebViewDialog notice = (WebViewDialog) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("webViewDialog");
        AppDriver.tap(notice.getView().findViewById(R.id.tvCancel));
        AppDriver.idle(1500);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PMTNewMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The stored order is read straight from the backend with a POST to paymentinfo, using the
        // aesOrderNo that the pay intent carries.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/order/paymentinfo/" + pay.getStringExtra("aesOrderNo")).openConnection();
        c.setRequestMethod("POST");
        String order = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The raw JSON must hold the product name, the UNPAID state and an amount of 150 still
        // owed.
        assertTrue(order, order.contains("木柵動物園門票") && order.contains("UNPAID") && order.contains("\"inNeedAmt\":150"));
        // the pay page asks for the form's total, each ticket at its own price
        driver.start(pay);
        AppDriver.idle(1500);
        texts = texts();
        // Two full tickets mean two 60 entries, proved by the first and last 60 being at different
        // positions.
        assertTrue(texts.toString(), texts.contains("150") && texts.indexOf("60") < texts.lastIndexOf("60") && texts.contains("30"));
    }
}
