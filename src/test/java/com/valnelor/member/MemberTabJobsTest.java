/*
 * Opens the screens the member tab links to after a login by code, and checks what each shows for
 * the test members of a fresh BackendStandIn. Most screens are plain views read through
 * MemberFlow.screen. The eMoney screens are Compose content, read and clicked through
 * ComposeScreen. The card screen's button is found by its exact text with withText. Some tests
 * also act: the settings switch writes a shared preference, a year row opens a detail screen, and
 * the dealer code is changed through its field and button.
 */
package com.valnelor.member;

import com.valnelor.AppDriver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.emoney.MBREMoneyDetailActivity;
import com.valnelor.member.emoney.MBREMoneyMainActivity;
import com.valnelor.member.esunBank.MBREsunBankActivity;
import com.valnelor.member.friend.MBRFriendListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screens the member tab opens for a logged-in member. */
@RunWith(AppTestRunner.class)
public class MemberTabJobsTest {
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

    @Test
    public void frequentTravellersListTheMembersFriends() throws Exception {
        EzHomeBottomNavigationActivity home = flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_friend_list);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFriendListActivity);
        RecyclerView list = flow.driver.top().findViewById(R.id.mbrFriendList);
        // The adapter counts the first member's two frequent travellers.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsTurnTheHomeAdOff() throws Exception {
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_main_settings);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRMainSettingActivity);
        android.widget.Switch adSwitch = flow.driver.top().findViewById(R.id.row_two_title);
        assertTrue(adSwitch.isChecked());
        // The tap writes the setting at once. The preference is read with a default of true, so a
        // key that was never written would fail the check.
        AppDriver.tap(adSwitch);
        assertFalse(com.valnelor.tool.others.SharedPrefUtils.getSharedPref("appSet").getBoolean("isShowHomeAd", true));
        assertTrue(flow.screen(), flow.screen().contains("設定"));
    }

    @Test
    public void profileShowsTheMembersContacts() throws Exception {
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_info);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRInfoManagerActivity);
        assertTrue(flow.screen(), flow.screen().contains("amy@example.test"));
        assertTrue(flow.screen(), flow.screen().contains("0912000001"));
    }

    @Test
    public void levelShowsTheLevelAndThisYearsPaidAmount() throws Exception {
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_main_layout_level);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRLevelActivity);
        String page = flow.screen();
        // this year's paid orders (data/member-orders.json: $ 600 in 2026) against the steps
        assertTrue(page, page.contains("金卡會員") && page.matches("(?s).*\\$ \\d[\\d,]*.*") && page.contains("15 萬") && page.contains("30 萬"));
    }

    @Test
    public void eMoneyShowsThePointsAndTheDetailOfAYear() throws Exception {
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_main_layout_emoney);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBREMoneyMainActivity);
        // Built from the decor view, so every Compose root in the window is collected.
        ComposeScreen points = new ComposeScreen(flow.driver.top().getWindow().getDecorView());
        assertTrue(points.texts(), points.texts().contains("1,200"));
        // Clicks the first clickable Compose node whose own or child text matches. The year picker
        // then opens as a dialog fragment tagged eMoney.
        points.click("明細查詢");
        flow.settle();
        // the years run from the member's first eMoney year to this one; the newest is picked
        ListView years = ((DialogFragment) ((FragmentActivity) flow.driver.top()).getSupportFragmentManager()
                .findFragmentByTag("eMoney")).getView().findViewById(R.id.lvItems);
        // One row per year since the member's first eMoney year, so the expected count grows with
        // the current year.
        assertEquals(java.time.LocalDate.now().getYear() - 2024, years.getAdapter().getCount());
        int year = java.time.LocalDate.now().getYear() - 2026; // the newest year comes first
        // performItemClick hands the row view, its position and an id of zero to the list's click
        // listener, as a tap on that row would.
        years.performItemClick(years.getChildAt(year), year, 0);
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBREMoneyDetailActivity);
        // A new ComposeScreen is needed because the first one holds only the previous activity's
        // nodes.
        String detail = new ComposeScreen(flow.driver.top().getWindow().getDecorView()).texts();
        // The detail lists only the chosen year's records, so a record from an earlier year must
        // be missing.
        assertTrue(detail, detail.contains("R2026100001") && detail.contains("+200") && !detail.contains("R2025070001"));
    }

    @Test
    public void cardScreenShowsTheUnboundCardAndItsBindIsRefused() throws Exception {
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_sunbank);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBREsunBankActivity);
        assertTrue(flow.screen(), flow.screen().contains("4311-****-****-1234"));
        // The bind button is looked up by its exact text among the window's views.
        AppDriver.tap(withText(flow.driver.top().getWindow().getDecorView(), "綁定支付"));
        flow.settle();
        // the reminder of the NTD 1 authorisation is confirmed; the bank's bind page can't be had
        assertTrue(flow.dialogText(), flow.dialogText().contains("提醒您"));
        // Confirming the reminder leads to the bank's bind page. Here it can't be loaded, so a
        // second dialog reports the failure.
        flow.dialogButton(R.id.okBtn);
        assertTrue(flow.dialogText(), flow.dialogText().contains("綁卡支付失敗"));
    }

    @Test
    public void companyMemberChangesTheDealerCode() throws Exception {
        flow.loginByCode("0912000002", "135790");
        flow.click(R.id.mbr_info);
        // The company-member entry is clicked on the profile screen opened by the first click.
        flow.click(R.id.mbr_main_b2e);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRB2EMainActivity);
        assertTrue(flow.screen(), flow.screen().contains("山海科技") && flow.screen().contains("D0001") && flow.screen().contains("5,000"));
        flow.type(R.id.mbr_b2e_dealer_input, "D0002");
        flow.click(R.id.mbr_b2e_change_dealer);
        // After the change the screen shows only the new dealer code.
        assertTrue(flow.screen(), flow.screen().contains("D0002") && !flow.screen().contains("D0001"));
    }

    /**
     * Depth-first search from view. It returns the first TextView whose text equals the given text
     * exactly, or null when none does. The loop condition stops at views that are not groups.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
