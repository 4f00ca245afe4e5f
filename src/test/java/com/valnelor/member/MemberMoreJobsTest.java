/*
 * Checks the member tab's screens for logged-in members against a local backend started for each
 * test. The app is driven through a MemberFlow that logs in by phone number and code, taps, types,
 * and reads screens and dialogs. Menu items are found by the screen class each one carries as its
 * view tag, and screens are read from flow.driver.top after flow.settle. The tests cover news
 * order, the wish list and its count on the tab, reviews, e-vouchers, discount codes, and an edit
 * fragment answered without an activity. One test covers empty answers and, after stopping the
 * backend mid-test, a failed order request.
 */
package com.valnelor.member;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.evaluation.MBREvaluationListActivity;
import com.valnelor.member.news.MBRNewsActivity;
import com.valnelor.tool.common.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import com.valnelor.AppTestRunner;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member tab's news, wish list, hotel reviews, discount codes and e-vouchers of a logged-in member. */
@RunWith(AppTestRunner.class)
public class MemberMoreJobsTest {
    private BackendStandIn backend;
    /**
     * One flow per test instance; its driver holds the screens the test starts.
     */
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

    /** The member tab's menu item that opens the screen. */
    private View item(EzHomeBottomNavigationActivity home, Class<?> screen) {
        // The menu belongs to the current fragment's view, so the member tab must be the one
        // showing.
        ViewGroup items = home.getCurrentFragment().getView().findViewById(R.id.mbr_main_group_menu);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Tags are compared to the class by identity; the first matching child is returned,
            // and no match fails the test with an AssertionError.
            if (items.getChildAt(i).getTag() == screen) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no menu item for " + screen);
    }

    /** Clicks the member tab's menu item that opens the screen. */
    private void menu(EzHomeBottomNavigationActivity home, Class<?> screen) throws Exception {
        AppDriver.tap(item(home, screen));
        // settle lets the opened screen come up before the caller reads the top screen.
        flow.settle();
    }

    /** The texts of the top screen as its window shows them (lists scroll). */
    private String shown() {
        return flow.screen();
    }

    @Test
    public void newsListsTheNotifications() throws Exception {
        // Logs in by phone number and code; this test does not need the home screen returned.
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_main_header);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRNewsActivity);
        RecyclerView list = flow.driver.top().findViewById(R.id.mbr_news_data_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // newest first
        String screen = shown();
        int first = screen.indexOf("日本線年末團體行程開賣");
        // The newer title must be present and come before the older one in the screen text.
        // indexOf returns -1 for a missing older title, so first < -1 is false and the test fails.
        assertTrue(screen, first >= 0 && first < screen.indexOf("高鐵假期新增台南行程"));
        assertTrue(screen, screen.contains("台南古都二日遊加入高鐵假期"));
    }

    @Test
    public void wishListShowsLikesAndDeletesAnExpiredOne() throws Exception {
        EzHomeBottomNavigationActivity home = flow.loginByCode("0912000001", "246810");
        // the tab counts the member's likes
        assertTrue(AppDriver.visibleTexts(item(home, MBRCollectionActivity.class)).toString(),
                AppDriver.visibleTexts(item(home, MBRCollectionActivity.class)).contains("近三個月3"));
        menu(home, MBRCollectionActivity.class);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRCollectionActivity);
        // the list is the binding's recyclerView (layout id empty_layout, ListScreenBinding)
        RecyclerView list = MemberFlow.laidOut(flow.driver.top().findViewById(R.id.empty_layout));
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shown(), shown().contains("花蓮海景飯店"));
        // the oldest like first: the ticket, whose date is past
        AppDriver.tap(((LikeListAdapter.LikeViewHolder) list.findViewHolderForAdapterPosition(0)).getBinding().cardView);
        flow.settle();
        assertTrue(flow.dialogText(), flow.dialogText().contains("收藏已過期"));
        // Closing the expired-like dialog with cancel deletes that like: the count drops from 3 to
        // 2 and the ticket's name leaves the screen.
        flow.dialogButton(R.id.cancelBtn);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(shown(), shown().contains("台北 101 觀景台門票"));
        // the tab keeps the member data it loaded while the app runs; started anew, it counts the likes left
        home = (EzHomeBottomNavigationActivity) flow.driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        flow.tab(home, R.id.item_home_member);
        assertTrue(AppDriver.visibleTexts(item(home, MBRCollectionActivity.class)).toString(),
                AppDriver.visibleTexts(item(home, MBRCollectionActivity.class)).contains("近三個月2"));
    }

    @Test
    public void reviewsShowPendingAndDoneStays() throws Exception {
        flow.loginByCode("0912000001", "246810");
        // The review list opens on its pending tab, which must show the hotel still waiting for a
        // review.
        flow.click(R.id.mbr_evaluation);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBREvaluationListActivity);
        String screen = flow.screen();
        assertTrue(screen, screen.contains("未完成評鑑") && screen.contains("花蓮海景飯店"));
        flow.click(R.id.mbrOrdersTab2);
        // the pager scrolls to the page frame by frame
        AppDriver.until(() -> flow.screen().contains("台南古都旅店"));
        assertTrue(flow.screen(), flow.screen().contains("台南古都旅店") && flow.screen().contains("4.5"));
    }

    @Test
    public void eVouchersListTheTicketsOfPaidOrders() throws Exception {
        EzHomeBottomNavigationActivity home = flow.loginByCode("0912000001", "246810");
        // The e-voucher screen is opened from its app link on the home screen, not from a menu
        // item.
        home.startActivity(new UrlTool().resolveIntent("ezapp://member/evoucher", home, null));
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRElectronicDocActivity);
        String screen = flow.screen();
        assertTrue(screen, screen.contains("台北 101 觀景台門票") && screen.contains("未使用 1"));
        // Only the ticket is listed; the tour order must not appear.
        assertFalse(screen, screen.contains("東京賞楓自由行 5 日"));
    }

    @Test
    public void couponsListTheMembersCodesAndClaimAKeyedInOne() throws Exception {
        EzHomeBottomNavigationActivity home = flow.loginByCode("0912000001", "246810");
        menu(home, MBRCouponMainActivity.class);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRCouponMainActivity);
        assertTrue(shown(), shown().contains("冬季出國折 500"));
        // The code to be claimed must not be listed before it is claimed.
        assertFalse(shown(), shown().contains("門票折 200"));
        // An unknown code first: the dialog reports that it was not found, and the list stays
        // unchanged.
        flow.type(R.id.discount_add_edit_text, "NOSUCH1");
        flow.click(R.id.discount_add_button);
        assertTrue(flow.dialogText(), flow.dialogText().contains("查無此折扣碼"));
        flow.dialogButton(R.id.okBtn);
        assertFalse(shown(), shown().contains("門票折 200"));
        // Typed in lower case; the confirmation names the code in upper case, and the discount
        // then appears in the list.
        flow.type(R.id.discount_add_edit_text, "travel200");
        flow.click(R.id.discount_add_button);
        assertTrue(flow.dialogText(), flow.dialogText().contains("已領取折扣碼 TRAVEL200"));
        flow.dialogButton(R.id.okBtn);
        assertTrue(shown(), shown().contains("門票折 200"));
    }

    /** The edit form's save succeeds after the form has left its screen: nothing to finish, no crash. */
    @Test
    public void savedAnswerAfterTheEditFormLeftIsIgnored() throws Exception {
        MemberEditFragment edit = new MemberEditFragment();
        // The fragment was never attached, so getActivity is null; the modify answer with status
        // 200 must return without throwing and leave it that way.
        edit.onApiResponse(new org.json.JSONObject("{\"status\":200}"), "modify");
        assertTrue(edit.getActivity() == null);
    }

    @Test
    public void emptyAndFailedAnswersShowTheirMessages() throws Exception {
        // a member without likes or reviews
        EzHomeBottomNavigationActivity home = flow.loginByCode("0912000002", "135790");
        menu(home, MBRCollectionActivity.class);
        assertTrue(shown(), shown().contains("目前沒有收藏品"));
        // Each list screen is finished and settled here, so the home screen is on top for the next
        // click.
        flow.driver.top().finish();
        flow.settle();
        flow.click(R.id.mbr_evaluation);
        assertTrue(shown(), shown().contains("尚未有評鑑記錄"));
        flow.driver.top().finish();
        flow.settle();
        // the server can't be reached: the order tab says so
        backend.stop();
        // The order tab is opened after the stop, so its request fails and the error dialog shows.
        flow.tab(home, R.id.item_home_order);
        assertTrue(flow.dialogText(), flow.dialogText().contains("無法取得訂單"));
    }
}
