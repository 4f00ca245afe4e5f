/*
 * Walks the THSR combo ticket flow on the test backend. Stations are picked from the "localCity"
 * list dialog, and the search opens the results screen with TPE and TAC. A train and class lead to
 * the ticket count dialog, and a member sign-in leads to the confirmation sheet. A trip product
 * and the senior's ID then lead to the pay page. One test checks that a search without stations
 * stays on the main screen with an "Error" dialog; the last drives the results view model alone to
 * check its day selection.
 */
package com.valnelor.product.ticketHsr;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.member.ComposeScreen;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.dialog2.ListChoiceDialog;
import backend.BackendStandIn;

import static com.valnelor.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** THSR combo tickets: the search form of the home tile, the trains found, and the order. */
@RunWith(AppTestRunner.class)
public class TicketHsrJobsTest {
    private BackendStandIn backend;
    private final AppDriver driver = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        SharedPrefUtils.getSharedPref(SharedPrefUtils.CUSTOMER_DATA).remove("member");
        backend.stop();
    }

    /**
     * Opens a station list by tapping the given layout and picks that row of the "localCity"
     * dialog; the row must already be laid out, since getChildAt gives null for rows not shown.
     */
    private void pickStation(Activity main, int layoutId, int index) {
        AppDriver.tap(main.findViewById(layoutId));
        AppDriver.idle(300);
        ListChoiceDialog dialog = (ListChoiceDialog) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("localCity");
        ListView list = dialog.getView().findViewById(R.id.lvItems);
        list.performItemClick(list.getChildAt(index), index, index);
        AppDriver.idle(300);
    }

    @Test
    public void searchTrainsThenOrderGoesToPayPage() throws Exception {
        Activity main = driver.start(new UrlTool().resolveIntent("ezapp://activity/thsrc/index", RuntimeEnvironment.getApplication(), null));
        // Row 1 of the first list and row 3 of the second give 台北 and 台中, passed on as TPE and
        // TAC.
        pickStation(main, R.id.iv_seat, 1);
        pickStation(main, R.id.cl_select_seat, 3);
        List<String> form = AppDriver.visibleTexts(main.getWindow().getDecorView());
        assertTrue(form.toString(), form.contains("台北") && form.contains("台中"));

        AppDriver.tap(main.findViewById(R.id.txt_select_seat));
        driver.settle();
        Activity result = driver.top();
        assertTrue("top " + result, result instanceof TicketHsrResultActivity);
        assertEquals("TPE", result.getIntent().getStringExtra("dep"));
        assertEquals("TAC", result.getIntent().getStringExtra("arr"));
        // a train and its class tapped on the Compose list; an adult's ticket is counted, a senior's added
        new ComposeScreen(result.getWindow().getDecorView()).click("班次 613");
        AppDriver.idle(300);
        new ComposeScreen(result.getWindow().getDecorView()).click("標準車廂");
        AppDriver.idle(300);
        // The count dialog is tagged "ticket" and lists a fare per passenger type: 700 for an
        // adult, 350 for a child.
        TicketCountDialog count = (TicketCountDialog) ((FragmentActivity) result).getSupportFragmentManager().findFragmentByTag("ticket");
        // the passenger types with their fares (a child rides at half fare)
        List<String> types = AppDriver.visibleTexts(count.getView());
        assertTrue(types.toString(), types.contains("成人") && types.contains("孩童(6-11歲)") && types.contains("700") && types.contains("350")
                && types.contains("關閉") && types.contains("確定"));
        android.view.ViewGroup rows = count.getView().findViewById(R.id.txt_value);
        // Row 2's plus adds one ticket; with the adult already counted, the sheet shows two
        // tickets, 700 + 350 = 1,050.
        AppDriver.tap(rows.getChildAt(2).findViewById(R.id.plus_btn));
        driver.click(count.getView().findViewById(R.id.txt_expand));
        // the member signs in with the code sent to her: the order goes to confirmation
        driver.click(R.id.typeMemberText);
        driver.type(R.id.login_account_email, "amy@example.test");
        // register_btn is tapped twice: first to send the code to the email, then to check the
        // typed code.
        driver.click(R.id.register_btn);
        driver.type(R.id.verification_et, "246810");
        driver.click(R.id.register_btn);
        Activity confirmed = driver.top();
        // The confirmation screen must be on top, for a one-way trip.
        assertTrue("top " + confirmed, confirmed instanceof TicketHsrOrderConfirmActivity);
        assertEquals("oneway", confirmed.getIntent().getStringExtra("tripType"));
        List<String> texts = AppDriver.visibleTexts(confirmed.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("確認訂單") && texts.contains("數量2張") && texts.contains("成人票") && texts.contains("敬老票"));
        TextView total = confirmed.findViewById(R.id.order_bottom_total_price);
        assertEquals("1,050", total.getText().toString());

        // 選擇 opens the products of the trip detail; the first is taken for both travellers on the travel day
        new ComposeScreen(confirmed.getWindow().getDecorView()).click("選擇");
        driver.settle();
        assertTrue("top " + driver.top(), driver.top() instanceof TicketHsrProdActivity);
        Activity prods = driver.top();
        RecyclerView list = prods.findViewById(R.id.tkt_hsr_prod_list);
        List<String> row = AppDriver.visibleTexts(list.getChildAt(0));
        assertTrue(row.toString(), row.contains("故宮博物院門票"));
        // The price is read from the row text starting with "NT$ ", so "NT$ 1,200" becomes 1200;
        // get throws if no text matches.
        int productPrice = Integer.parseInt(row.stream().filter(t -> t.startsWith("NT$ ")).findFirst().get().substring(4).replace(",", ""));
        AppDriver.tap(list.getChildAt(0));
        driver.click(prods.findViewById(R.id.tkt_hsr_prod_ok));
        assertTrue("top " + driver.top(), driver.top() == confirmed);
        String sheet = total.getText().toString();
        // The product is added once per traveller: a price of 300 makes 700 + 350 + 600 = 1,650.
        assertEquals(String.format("%,d", 700 + 350 + 2 * productPrice), sheet);

        // the senior's ID, 送訂單: the order is booked and the pay page asks the sheet's total, each traveller
        // their own tickets and product
        new ComposeScreen(confirmed.getWindow().getDecorView()).type("旅客1(敬老)", "A123456789");
        driver.click(confirmed.findViewById(R.id.order_bottom_ok_btn));
        // The pay page must show the sheet total and each traveller's share: 350 plus the product
        // for the senior, 700 plus the product for the adult.
        until(() -> driver.top() instanceof PMTNewMethodActivity && AppDriver.texts(driver.top()).contains(sheet));
        String pay = AppDriver.texts(driver.top());
        assertTrue(pay, driver.top() instanceof PMTNewMethodActivity && pay.contains(sheet)
                && pay.contains(String.format("%,d", 350 + productPrice)) && pay.contains(String.format("%,d", 700 + productPrice)));
    }

    @Test
    public void searchWithoutStationsIsRefused() throws Exception {
        Activity main = driver.start(new UrlTool().resolveIntent("ezapp://activity/thsrc/index", RuntimeEnvironment.getApplication(), null));
        AppDriver.tap(main.findViewById(R.id.txt_select_seat));
        driver.settle();
        // The main screen stays on top and an "Error" dialog is added.
        assertTrue(driver.top() instanceof TicketHsrMainActivity);
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Error") != null);
    }

    /** A round trip's outbound day after the inbound day is refused, and the highlight stays on the day searched. */
    @Test
    public void outboundDayAfterInboundKeepsTheHighlight() {
        // The view model is built alone, with no screen attached.
        com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel model = new com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel();
        for (int d = 1; d <= 3; d++) {
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.set(2024, java.util.Calendar.JANUARY, d);
            // Three consecutive outbound days with indexes 0 to 2.
            model.getOutboundDays().add(new com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel.HsrDay(day, "", "", d - 1, ""));
        }
        model.setOutboundDate("20240101");
        model.setInboundDate("20240102");
        model.getSelectedDay().setValue(0);
        // Picking index 2, the third day, falls after the inbound date, so the outbound date and
        // the selected index 0 must stay as set.
        model.getDaySelectListener().invoke(2);
        assertEquals("20240101", model.getOutboundDate());
        assertEquals(Integer.valueOf(0), model.getSelectedDay().getValue());
    }
}
