/*
 * Runs the member's traveller and profile screens against a fresh backend per test, and each test
 * first signs in by code through MemberFlow. The friend tests reach the add form through the
 * toolbar's right menu and the modify screen by tapping a list row. row() fills the multi-field
 * name and date layouts, and friends() reads the list on top. verifyThenChange holds the path
 * shared by the phone and e-mail tests: verify the contact on record with its code, then replace
 * it with a new value and that value's code.
 */
package com.valnelor.member;

import com.valnelor.AppDriver;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.friend.MBRFriendAddActivity;
import com.valnelor.member.friend.MBRFriendListActivity;
import com.valnelor.member.friend.MBRFriendModifyActivity;
import com.valnelor.tool.others.EzToolbar;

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

/** Frequent travellers added, changed and deleted, and the member's own profile, phone and e-mail changed. */
@RunWith(AppTestRunner.class)
public class TravellerJobsTest {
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

    /** Types into the EditTexts at child 2 and 4 of a name or date row (0 too for a date). */
    private void row(int id, String... texts) {
        ViewGroup row = flow.driver.top().findViewById(id);
        for (int i = 0; i < texts.length; i++) {
            // With three texts the children used are 0, 2 and 4; with any other count they start
            // at child 2. So "1980", "05", "06" go into children 0, 2 and 4, while "張", "三豐" go
            // into children 2 and 4.
            AppDriver.type(((EditText) row.getChildAt(texts.length == 3 ? 2 * i : 2 + 2 * i)), texts[i]);
        }
    }

    private RecyclerView friends() {
        // The list is looked up anew on each call, because the list screen on top is a different
        // activity after each save or delete.
        return MemberFlow.laidOut(flow.driver.top().findViewById(R.id.mbrFriendList));
    }

    @Test
    public void frequentTravellerIsAddedChangedAndDeleted() throws Exception {
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_friend_list);
        AppDriver.tap(((EzToolbar) flow.driver.top().findViewById(R.id.ez_toolbar)).getEzMenuRight());
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFriendAddActivity);
        // the Chinese name is required
        flow.click(R.id.btn_submit);
        assertTrue(flow.dialogText(), flow.dialogText().contains("請填寫 好友中文姓"));
        row(R.id.member_chinese_name_layout, "張", "三豐");
        row(R.id.member_english_name_layout, "Chang", "Sanfeng");
        row(R.id.phone_layout, "1980", "05", "06");
        flow.click(R.id.btn_submit);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFriendListActivity);
        // There are three rows after the add. The new friend is taken to be at position 2, the row
        // tapped next, and deleting it brings the count back to 2.
        assertEquals(3, friends().getAdapter().getItemCount());

        // the new friend, opened from the list, shows what was stored; the English name is changed
        AppDriver.tap(friends().findViewHolderForAdapterPosition(2).itemView);
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFriendModifyActivity);
        // The English name reads back in capitals, CHANG for the typed Chang, so the check looks
        // for the upper-case form. The same holds for ZHANG below.
        assertTrue(flow.screen(), flow.screen().contains("三豐") && flow.screen().contains("CHANG"));
        row(R.id.member_english_name_layout, "Zhang", "Sanfeng");
        flow.click(R.id.menu_next);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFriendListActivity);
        AppDriver.tap(friends().findViewHolderForAdapterPosition(2).itemView);
        flow.settle();
        assertTrue(flow.screen(), flow.screen().contains("ZHANG"));

        // deleted after the confirmation
        flow.click(R.id.menu_delete);
        assertTrue(flow.dialogText(), flow.dialogText().contains("三豐"));
        flow.dialogButton(R.id.okBtn);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFriendListActivity);
        assertEquals(2, friends().getAdapter().getItemCount());
    }

    /** An ID number that passes its check keeps an earlier field's error: the form is still refused. */
    @Test
    public void validIdKeepsAnEarlierFieldError() throws Exception {
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_friend_list);
        AppDriver.tap(((EzToolbar) flow.driver.top().findViewById(R.id.ez_toolbar)).getEzMenuRight());
        flow.settle();
        // Only the ID field gets a value and the Chinese surname stays empty. So the surname
        // prompt must still appear, and the add form must stay on top.
        flow.type(R.id.member_name_edit, "A800000005");
        flow.click(R.id.btn_submit);
        assertTrue(flow.dialogText(), flow.dialogText().contains("請填寫 好友中文姓"));
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFriendAddActivity);
    }

    @Test
    public void travellerChangedFromTheBookingPickerIsNotOfferedAsNew() throws Exception {
        flow.loginByCode("0912000001", "246810");
        // the list as a booking form opens it to pick the contact
        flow.driver.start(new Intent(RuntimeEnvironment.getApplication(), MBRFriendListActivity.class)
                .putExtra("order", "checkContact").putExtra("setData", true));
        // The extras order=checkContact and setData=true open the list the way a booking form
        // does. The first friend is opened and saved unchanged with menu_next, and no add-success
        // dialog may follow.
        AppDriver.tap(friends().findViewHolderForAdapterPosition(0).itemView);
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFriendModifyActivity);
        flow.click(R.id.menu_next);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRFriendListActivity);
        assertFalse(flow.dialogText(), flow.dialogText().contains("好友新增成功"));
    }

    @Test
    public void profileIsChangedWithItsFieldChecks() throws Exception {
        EzHomeBottomNavigationActivity home = flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_info);
        flow.click(R.id.mbr_main_modify_memberinfo);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRModifyActivity);
        // Before any edit, the profile on record must show the Chinese name, the English name in
        // capitals and the nationality.
        assertTrue(flow.screen(), flow.screen().contains("小美") && flow.screen().contains("HSIAOMEI") && flow.screen().contains("TW 中華民國"));
        row(R.id.member_english_name_layout, "Lin", "Amy");
        flow.click(R.id.phoneHiddenText);
        flow.type(R.id.areaCodeEdit, "2");
        flow.type(R.id.phoneEdit, "27001234");
        flow.click(R.id.submitButton);
        // An area code of 2 is refused with the area-code prompt. 02 is then accepted, and the
        // save closes the profile back to the home activity.
        assertTrue(flow.dialogText(), flow.dialogText().contains("請確認 區碼"));
        flow.type(R.id.areaCodeEdit, "02");
        flow.click(R.id.submitButton);
        // saved: the profile closes too, back on the member tab
        assertTrue("" + flow.driver.top(), flow.driver.top() == home);
        flow.click(R.id.mbr_info);
        flow.click(R.id.mbr_main_modify_memberinfo);
        // Reopening reads the profile back: the new English name shows as AMY, and the old
        // HSIAOMEI is gone.
        assertTrue(flow.screen(), flow.screen().contains("AMY") && !flow.screen().contains("HSIAOMEI"));
    }

    /** The contact on the card is verified with the member's code, then changed with the code sent to the new one. */
    private void verifyThenChange(int card, int badge, String newValue) throws Exception {
        // The phone and e-mail tests both run this path and differ only in the card clicked, the
        // badge read and the new value. The sign-in code 246810 is also the code the verify screen
        // accepts for the contact on record.
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_info);
        // not verified yet: the check screen sends the code to the contact on record
        flow.click(card);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRCheckNumberActivity);
        flow.click(R.id.register_btn);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRVerifyNumberActivity);
        flow.type(R.id.verification_et, "111111");
        flow.click(R.id.register_btn);
        // 111111 is refused with the wrong-code dialog. Only 246810 then returns to
        // MBRInfoManagerActivity.
        assertTrue(flow.dialogText(), flow.dialogText().contains("驗證碼錯誤"));
        flow.type(R.id.verification_et, "246810");
        flow.click(R.id.register_btn);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRInfoManagerActivity);
        // verified: the card now changes the contact, with the code sent to the new one
        flow.click(card);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRResetNumberActivity);
        flow.type(R.id.inputEditText, newValue);
        flow.click(R.id.register_btn);
        // The new contact's code is derived from the new value: the absolute value of its String
        // hashCode, modulo 1,000,000, zero-padded to six digits. Locale.ROOT keeps the digits
        // plain ASCII. For example, a remainder of 4321 is typed as 004321.
        flow.type(R.id.verification_et, String.format(java.util.Locale.ROOT, "%06d", Math.abs(newValue.hashCode()) % 1000000));
        flow.click(R.id.register_btn);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRInfoManagerActivity);
        assertTrue(flow.screen(), flow.screen().contains(newValue));
        // After the change, the card's badge must read the verified label, so the replaced contact
        // counts as verified.
        assertEquals("已驗證", ((TextView) flow.driver.top().findViewById(badge)).getText().toString());
    }

    @Test
    public void phoneIsVerifiedWithItsCodeThenChanged() throws Exception {
        verifyThenChange(R.id.mbr_main_modify_phone_layout, R.id.mbr_main_modify_phone_verify, "0912000009");
    }

    @Test
    public void emailIsVerifiedWithItsCodeThenChanged() throws Exception {
        verifyThenChange(R.id.mbr_main_modify_mail_layout, R.id.mbr_main_modify_mail_verify, "amy.lin@example.test");
    }
}
