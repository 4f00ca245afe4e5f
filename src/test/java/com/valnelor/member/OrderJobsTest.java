/*
 * Covers a member's order tab, one order's detail screens and the guest order lookup, each against
 * a fresh BackendStandIn. Orders are reached through MemberFlow, either by loginByCode and the
 * order tab or by openFirstOrder. Rows and seats are found by laying lists out tall and reading
 * their view holders' bindings. The seat test walks from the order detail to the flight list, the
 * seat map and a confirm dialog, and back to the flight list. The guest tests use the e-mail code
 * step, whose valid code is derived from the address.
 */
package com.valnelor.member;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.order.MBROrderDetailActivity;
import com.valnelor.member.order.MBROrderDetailCustActivity;
import com.valnelor.member.order.MBROrdersFragment;
import com.valnelor.member.order.MBROrderReceiptInfoActivity;
import com.valnelor.member.order.MBROrdersGuestActivity;
import com.valnelor.member.pridaDex.MBRFLSeatActivity;
import com.valnelor.member.pridaDex.MBRFLSeatInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import java.util.Locale;

import app.binding.OrderResultItemBinding;
import app.order.detail.OrderListAdapter;
import backend.BackendStandIn;
import app.binding.FlightSeatBinding;
import pridadex.binding.SeatMapAdapter;
import pridadex.binding.SeatSummaryBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order tab of a member, an order opened from it, and the guest order lookup. */
@RunWith(AppTestRunner.class)
public class OrderJobsTest {
    private BackendStandIn backend;
    private final MemberFlow flow = new MemberFlow();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static OrderResultItemBinding row(RecyclerView list, int position) {
        // Lays the list out first so the row has a holder. A position past the last row gives a
        // null holder, and the getBinding call then throws.
        return ((OrderListAdapter.OrderResultHolder) MemberFlow.laidOut(list).findViewHolderForAdapterPosition(position)).getBinding();
    }

    @Test
    public void memberListsOrdersAndOpensOne() throws Exception {
        EzHomeBottomNavigationActivity home = flow.loginByCode("0912000001", "246810");
        flow.tab(home, R.id.item_home_order);
        assertTrue(home.getCurrentFragment() instanceof MBROrdersFragment);
        String tab = flow.screen();
        assertTrue(tab, tab.contains("東京賞楓自由行 5 日") && tab.contains("待付款"));
        // the member's two orders, not the guest's
        RecyclerView list = home.getCurrentFragment().getView().findViewById(R.id.mbr_orders_list);
        // Two rows, the member's own orders; the guest's order is not among them.
        assertEquals(2, list.getAdapter().getItemCount());
        AppDriver.tap(row(list, 0).detailButton);
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBROrderDetailActivity);
        assertTrue(flow.screen(), flow.screen().contains("東京賞楓自由行 5 日"));
        // its travellers
        AppDriver.tap(flow.driver.top().findViewById(R.id.customerInfoView).findViewById(R.id.buttonLayout));
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBROrderDetailCustActivity);
        // The traveller screen must list a second traveller and a name written in Latin capitals.
        assertTrue(flow.screen(), flow.screen().contains("旅客 2") && flow.screen().contains("LIN/TASHAN"));
    }

    @Test
    public void orderShowsItsReceipts() throws Exception {
        flow.openFirstOrder();
        // The receipt section's own buttonLayout, found the same scoped way as the travellers'
        // one.
        AppDriver.tap(flow.driver.top().findViewById(R.id.receiptView).findViewById(R.id.buttonLayout));
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBROrderReceiptInfoActivity);
        String screen = flow.screen();
        // The title, the receipt number and the payment line must all be shown.
        assertTrue(screen, screen.contains("帳單收據") && screen.contains("R2026120101") && screen.contains("訂金"));
        assertTrue(screen, screen.contains("10,000") && screen.contains("尚未開立收據"));
    }

    @Test
    public void orderFlightSeatsAreChosenForEachTraveller() throws Exception {
        flow.openFirstOrder();
        flow.click(R.id.action_default);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFLSeatInfoActivity);
        // The flight number must appear without its two-letter prefix doubled.
        assertTrue(flow.screen(), flow.screen().contains("BR198") && !flow.screen().contains("BRBR") && flow.screen().contains("選擇座位"));
        // Tapping the first flight's row opens its seat map.
        AppDriver.tap(MemberFlow.laidOut(flow.driver.top().findViewById(R.id.mbr_fl_info_recyclerview)).findViewHolderForAdapterPosition(0).itemView);
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFLSeatActivity);
        // The seat map, the traveller strip and the title tapped below all come from this one
        // binding.
        SeatSummaryBinding seat = DataBindingUtil.findBinding(flow.driver.top().findViewById(R.id.mbr_seat_layout));
        AppDriver.tap(seatView(seat, 1, 1)); // under the columns' row, after the row's number: 21A
        // the second traveller's tab (the strip's adapter is pridadex.binding.ConfirmDialogFragment)
        AppDriver.tap(((pridadex.binding.ConfirmDialogFragment.PaxTabViewHolder) MemberFlow.laidOut(seat.listRecyclerView)
                .findViewHolderForAdapterPosition(1)).getBinding().container);
        // The second traveller, now selected, takes the next seat in the same row.
        AppDriver.tap(seatView(seat, 1, 2));
        // Tapping the title submits the chosen seats, which brings up the completion dialog.
        AppDriver.tap(seat.titleText);
        flow.settle();
        assertTrue(flow.dialogText(), flow.dialogText().contains("選位完成"));
        // confirming the dialog goes back to the flights, which show the seats
        flow.dialogButton(R.id.okBtn);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFLSeatInfoActivity);
        assertTrue(flow.screen(), flow.screen().contains("21A") && flow.screen().contains("21B"));
    }

    /** The seat of the seat map's row and column. */
    private static View seatView(SeatSummaryBinding seat, int row, int column) {
        // row is an adapter position in the seat map and column a child of that line's layout.
        // Each child is bound with FlightSeatBinding, whose root view is the tap target.
        SeatMapAdapter.SeatViewHolder line = (SeatMapAdapter.SeatViewHolder) MemberFlow.laidOut(seat.recyclerView).findViewHolderForAdapterPosition(row);
        FlightSeatBinding s = DataBindingUtil.getBinding(line.getBinding().pridaDexLineLayout.getChildAt(column));
        return s.constraintRoot;
    }

    @Test
    public void guestLooksUpOrdersByEmailCode() throws Exception {
        EzHomeBottomNavigationActivity home = flow.home();
        flow.tab(home, R.id.item_home_order);
        // With nobody logged in, the order tab offers the guest lookup, opened here.
        AppDriver.tap(home.getCurrentFragment().getView().findViewById(R.id.visitor_order_login));
        flow.settle();
        flow.click(R.id.normalButton);
        String email = "guest@example.test";
        AppDriver.type(((EditText) flow.driver.top().findViewById(R.id.account_input)), email);
        flow.click(R.id.next_btn);
        // the code the stand-in sends to an address that is no member's (stubs/backend/README.md)
        String code = String.format(Locale.ROOT, "%06d", Math.abs(email.hashCode()) % 1000000);
        AppDriver.type(((EditText) flow.driver.top().findViewById(R.id.edit_authcode)), code);
        flow.click(R.id.next_btn);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBROrdersGuestActivity);
        String screen = flow.screen();
        assertTrue(screen, screen.contains("花蓮太魯閣一日遊"));
        assertFalse(screen, screen.contains("東京賞楓自由行 5 日"));
    }

    @Test
    public void guestLookupWithWrongCodeStaysOnTheCodeStep() throws Exception {
        EzHomeBottomNavigationActivity home = flow.home();
        flow.tab(home, R.id.item_home_order);
        AppDriver.tap(home.getCurrentFragment().getView().findViewById(R.id.visitor_order_login));
        flow.settle();
        flow.click(R.id.normalButton);
        AppDriver.type(((EditText) flow.driver.top().findViewById(R.id.account_input)), "guest@example.test");
        flow.click(R.id.next_btn);
        // A code of six zeros, which this test takes to differ from the one derived from the
        // address.
        AppDriver.type(((EditText) flow.driver.top().findViewById(R.id.edit_authcode)), "000000");
        flow.click(R.id.next_btn);
        // The guest order list must not open; the dialog then gives the reason.
        assertFalse(flow.driver.top() instanceof MBROrdersGuestActivity);
        assertTrue(flow.dialogText(), flow.dialogText().contains("驗證碼錯誤"));
    }
}
