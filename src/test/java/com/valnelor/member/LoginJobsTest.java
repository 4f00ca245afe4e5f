/*
 * Drives the member login screens end to end against a BackendStandIn started fresh for each test,
 * with the valnelor.api.domain property pointed at it. The steps go through MemberFlow, which
 * starts the app at its welcome screen, clicks and types by view id and reads the top screen's and
 * dialogs' texts. The assertions check which activity is on top and whether ApplicationController
 * reports a member. JUnit makes a new instance per test, so each test has its own MemberFlow and
 * driver.
 */
package com.valnelor.member;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.login.MBREzLoginActivity;
import com.valnelor.member.login.MBRJoinToActivity;
import com.valnelor.member.login.MBRLoginAccountCheckActivity;
import com.valnelor.member.login.MBRLoginConfirmNoticeActivity;
import com.valnelor.member.login.MBRMarketingLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import backend.BackendStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Logging in from the member tab, with a code or with a password, and logging out. */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {
    private BackendStandIn backend;
    private final MemberFlow flow = new MemberFlow();

    @Before
    public void startBackend() throws Exception {
        // Started and its base URL published before the test opens any screen. stopBackend shuts
        // it after each test, so every test gets its own backend.
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void codeLoginShowsTheMemberThenLogout() throws Exception {
        EzHomeBottomNavigationActivity home = flow.loginByCode("0912000001", "246810");
        assertSame(home, flow.driver.top());
        assertTrue(home.getCurrentFragment() instanceof MBRMainFragment);
        String tab = flow.screen();
        assertTrue(tab, tab.contains("林小美") && tab.contains("金卡會員"));

        // With a member logged in, the same authentication card logs out instead of opening the
        // login, as the two assertions below check.
        flow.click(R.id.mbr_main_group_authentication);
        assertFalse(ApplicationController.getInstance().isMember());
        assertFalse(flow.screen(), flow.screen().contains("林小美"));
    }

    /** From the code page the member switches to the password login. */
    private EzHomeBottomNavigationActivity openPasswordLogin(String account) throws Exception {
        EzHomeBottomNavigationActivity home = flow.openLogin();
        assertTrue(flow.driver.top() instanceof MBRMarketingLoginActivity);
        // typeMemberText picks the member form. The account is submitted with register_btn before
        // the link to the password login is clicked.
        flow.click(R.id.typeMemberText);
        flow.type(R.id.login_account_email, account);
        flow.click(R.id.register_btn);
        flow.click(R.id.mbr_reset_number_change_to_normal_login);
        // The top activity is turned into the message so a failure shows where the flow stopped.
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBREzLoginActivity);
        return home;
    }

    @Test
    public void passwordLoginLogsIn() throws Exception {
        EzHomeBottomNavigationActivity home = openPasswordLogin("ben@example.test");
        flow.type(R.id.edittext_password, "journey456");
        flow.click(R.id.layout_sign_in);
        assertTrue(ApplicationController.getInstance().isMember());
        // the login asks the member to confirm the phone and e-mail; the screens closed, the member tab shows the member
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRLoginConfirmNoticeActivity);
        // Closes the screens above home one at a time. The settle after each finish makes the next
        // screen the top before the loop checks it again.
        while (flow.driver.top() != home) {
            flow.driver.top().finish();
            flow.settle();
        }
        // Selecting the member tab settles the home screen before its texts are read.
        flow.tab(home, R.id.item_home_member);
        assertTrue(flow.screen(), flow.screen().contains("陳大文"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        openPasswordLogin("ben@example.test");
        flow.type(R.id.edittext_password, "travel123");
        flow.click(R.id.layout_sign_in);
        // A refused password leaves the password login on top and shows the error in a dialog.
        assertTrue(flow.driver.top() instanceof MBREzLoginActivity);
        assertTrue(flow.dialogText(), flow.dialogText().contains("帳號或密碼錯誤"));
        assertFalse(ApplicationController.getInstance().isMember());
    }

    @Test
    public void socialLoginsComeBackOnTheirCancelOrFailure() throws Exception {
        flow.openLogin();
        // the view named googleButton starts the LINE login (MBRMarketingLoginActivity.setupLineButton);
        // no provider can sign in here: LINE is cancelled, Google sign-in fails, Facebook is closed
        flow.click(R.id.googleButton);
        // The failed sign-in returns to the code login screen rather than opening a new one.
        assertTrue(flow.driver.top() instanceof MBRMarketingLoginActivity);
        assertTrue(flow.dialogText(), flow.dialogText().contains("Line 登入失敗"));
        flow.click(R.id.googleClientButton);
        assertTrue(flow.dialogText(), flow.dialogText().contains("Google 登入失敗"));
        // Facebook opens its login screen; the user closes it
        flow.click(R.id.facebookButton);
        assertTrue(flow.driver.top() + " " + flow.dialogText(), flow.driver.top() instanceof com.facebook.FacebookActivity);
        // Back closes the provider's screen. The login screen reports that as a failed sign-in in
        // a dialog.
        flow.driver.top().onBackPressed();
        flow.settle();
        assertTrue(flow.driver.top() instanceof MBRMarketingLoginActivity);
        assertTrue(flow.dialogText(), flow.dialogText().contains("Facebook 登入失敗"));
        // None of the three attempts made a member.
        assertFalse(ApplicationController.getInstance().isMember());
    }

    @Test
    public void joinChecksTheFieldsThenStoresTheMemberAndLogsIn() throws Exception {
        flow.openLogin();
        flow.click(R.id.typeGuestText);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRJoinToActivity);
        // The first attempt has a malformed account and a too-short password, so one dialog names
        // both fields. The second attempt corrects both and reaches the code step.
        flow.type(R.id.account_input, "carol@example");
        flow.type(R.id.password_input, "sun");
        flow.click(R.id.next_btn);
        assertTrue(flow.dialogText(), flow.dialogText().contains("請確認 台灣手機門號 或 e-mail") && flow.dialogText().contains("請確認 密碼"));
        flow.type(R.id.account_input, "carol@example.test");
        flow.type(R.id.password_input, "sunny789");
        flow.click(R.id.next_btn);
        // the code the stand-in sends to an address that is no member's (stubs/backend/README.md)
        flow.type(R.id.edit_authcode, String.format(java.util.Locale.ROOT, "%06d", Math.abs("carol@example.test".hashCode()) % 1000000));
        flow.click(R.id.next_btn);
        // the new member is stored: the login screen logs in with the account and password just made
        assertTrue(ApplicationController.getInstance().isMember());
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRLoginConfirmNoticeActivity);
    }

    @Test
    public void emptyOrUnknownAccountIsRefused() throws Exception {
        flow.openLogin();
        flow.click(R.id.typeMemberText);
        // Submitting with the account field empty is refused with a dialog. An unknown account
        // then moves on to MBRLoginAccountCheckActivity, which shows its own message.
        flow.click(R.id.register_btn);
        assertTrue(flow.dialogText(), flow.dialogText().contains("請輸入帳號"));
        flow.type(R.id.login_account_email, "nobody@example.test");
        flow.click(R.id.register_btn);
        assertTrue(flow.driver.top() instanceof MBRLoginAccountCheckActivity);
        assertTrue(flow.dialogText(), flow.dialogText().contains("查無此帳號"));
    }
}
