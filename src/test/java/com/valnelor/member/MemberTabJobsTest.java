package com.valnelor.member;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.friend.MBRFriendListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screens the member tab opens for a logged-in member. */
@RunWith(RobolectricTestRunner.class)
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
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsShowTheHomeAdSwitchAndVersion() throws Exception {
        flow.loginByCode("0912000001", "246810");
        flow.click(R.id.mbr_main_settings);
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBRMainSettingActivity);
        android.widget.Switch adSwitch = flow.driver.top().findViewById(R.id.row_two_title);
        assertTrue(adSwitch.isChecked());
        adSwitch.performClick();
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
}
