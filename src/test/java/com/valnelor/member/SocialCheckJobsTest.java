/*
 * Tests what happens when a social sign-in carries an identity that belongs to no member. The test
 * calls MBRMarketingLoginActivity.loginWithSocial directly with a fixed token and lands on the
 * social check screen. From there an account is either created, or bound with an e-mail and
 * password. The binding test then walks back to the home activity kept by socialLogin and unlinks
 * the identity from the member profile's social page. The @Before and @After pair gives each test
 * its own backend.
 */
package com.valnelor.member;

import com.valnelor.AppDriver;
import android.widget.Switch;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.login.MBRMarketingLoginActivity;
import com.valnelor.member.login.MBRSocialBindAccount;
import com.valnelor.member.login.MBRSocialCheckAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import backend.BackendStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A social sign-in whose identity is no member's yet: the account is created or bound from the
 * social check. No provider can sign in here, so each run starts where a provider's answer enters
 * the app: MBRMarketingLoginActivity.loginWithSocial(token, type).
 */
@RunWith(AppTestRunner.class)
public class SocialCheckJobsTest {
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

    /**
     * Opens the login screen from home and hands the token to loginWithSocial with type "3".
     * Settling afterwards lets the screen that answers come to the top. The home activity is
     * returned so a caller can later finish screens down to it.
     */
    private EzHomeBottomNavigationActivity socialLogin(String token) throws Exception {
        EzHomeBottomNavigationActivity home = flow.openLogin();
        ((MBRMarketingLoginActivity) flow.driver.top()).loginWithSocial(token, "3");
        flow.settle();
        return home;
    }

    @Test
    public void newSocialIdentityCreatesAnAccount() throws Exception {
        socialLogin("line-token-new");
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRSocialCheckAccount);
        flow.click(R.id.add_social_button);
        assertTrue(ApplicationController.getInstance().isMember());
        assertFalse("" + flow.driver.top(), flow.driver.top() instanceof MBRSocialCheckAccount);
    }

    @Test
    public void socialIdentityIsBoundToAnAccountThenUnbound() throws Exception {
        EzHomeBottomNavigationActivity home = socialLogin("line-token-amy");
        flow.click(R.id.goto_bind_account);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRSocialBindAccount);
        flow.type(R.id.mbr_email_input, "amy@example.test");
        flow.type(R.id.mbr_password_input, "wrong");
        flow.click(R.id.sync_mbr_login_button);
        // The wrong password must show the error dialog and leave the user signed out. Only the
        // second attempt, with travel123, makes isMember true.
        assertTrue(flow.dialogText(), flow.dialogText().contains("帳號或密碼錯誤"));
        assertFalse(ApplicationController.getInstance().isMember());
        flow.type(R.id.mbr_password_input, "travel123");
        flow.click(R.id.sync_mbr_login_button);
        assertTrue(ApplicationController.getInstance().isMember());

        // the member's profile shows the LINE link, and unlinks it
        while (flow.driver.top() != home) {
            // Each turn finishes the top screen and settles so the stack updates. The loop ends
            // only when the home activity from socialLogin is on top again.
            flow.driver.top().finish();
            flow.settle();
        }
        flow.tab(home, R.id.item_home_member);
        flow.click(R.id.mbr_info);
        flow.click(R.id.mbr_main_social_layout);
        Switch line = flow.driver.top().findViewById(R.id.lineSwitch);
        assertTrue(line.isChecked());
        AppDriver.tap(line);
        flow.settle();
        assertTrue(flow.dialogText(), flow.dialogText().contains("解除 Line 連結成功"));
        assertFalse(line.isChecked());
    }
}
