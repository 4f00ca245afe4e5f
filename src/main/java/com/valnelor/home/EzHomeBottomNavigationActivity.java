/*
 * Keeps one fragment per bottom tab in the fragment manager, tagged with the tab name. Switching
 * hides the other tabs and shows or adds the chosen one; only the order tab is removed and rebuilt
 * on every switch, so it matches the current login state. Taps, the tabType extra, login results
 * and fragment callbacks all go through selectBottomTab, which maps the name to a menu item and
 * lets the navigation listener call showTab. currentTab names the visible fragment for
 * getCurrentFragment. Resume refreshes the order badge and the member tab's login view.
 */
package com.valnelor.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.ad.tool.AdScrollView;
import com.valnelor.common.ad.common.AdActivity;
import com.valnelor.member.MBRMainFragment;
import com.valnelor.member.StoreContactFragment;
import com.valnelor.member.order.MBROrdersFragment;
import com.valnelor.tool.others.BadgeHandle;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;

import app.order.detail.VisitorOrderFragment;

/**
 * The home screen: four bottom tabs, home (HomeFragment), orders (MBROrdersFragment for members,
 * VisitorOrderFragment for guests), service (StoreContactFragment) and member (MBRMainFragment).
 * The extra "tabType" ("btnHome", "btnOrder", "btnService", "btnMember") opens a tab.
 */
public class EzHomeBottomNavigationActivity extends AdActivity implements HomeFragment.OnLoginListener,
        MBRMainFragment.OnMainFragmentListener, VisitorOrderFragment.OnLoginListener {
    /**
     * These names are both the fragment tags and the tabType values read from intents.
     */
    public static final String TAB_HOME = "btnHome";
    public static final String TAB_ORDER = "btnOrder";
    public static final String TAB_SERVICE = "btnService";
    public static final String TAB_MEMBER = "btnMember";

    public BottomNavigationView navView;
    public String currentTab;
    public JSONObject onlineTimeConfig;
    public AdScrollView memberScrollView;
    public View memberStaticView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_home_bottom_navigation);
        navView = findViewById(R.id.nav_view);
        // Taps, and setSelectedItemId from selectBottomTab, both reach showTab through this
        // listener.
        navView.setOnItemSelectedListener(this::onTabItemSelected);
        // A tap on the tab already selected goes to this reselect listener instead, which only
        // lets a StatusBarFragment reset its status bar.
        navView.setOnItemReselectedListener(item -> {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof StatusBarFragment) {
                ((StatusBarFragment) fragment).onStatusBarReset();
            }
        });
        String tabType = getIntent().getStringExtra("tabType");
        // An empty or missing tabType opens home; an unknown one also ends on home through
        // menuIdOf.
        selectBottomTab(TextUtils.isEmpty(tabType) ? TAB_HOME : tabType);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras.
        setIntent(intent);
        String tabType = intent.getStringExtra("tabType");
        // A new intent without tabType keeps the current tab.
        if (!TextUtils.isEmpty(tabType)) {
            selectBottomTab(tabType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBadge();
        // back on the home, the member tab shows the login state as it is now (a login may have ended
        // without handing its result back, e.g. left by back from the contact-confirm notice)
        updateLoginView(getCurrentFragment());
    }

    public static int menuIdOf(String tabType) {
        // Any name not listed, null included, maps to the home item. Calling equals on the
        // constant keeps null from throwing.
        if (TAB_ORDER.equals(tabType)) {
            return R.id.item_home_order;
        } else if (TAB_SERVICE.equals(tabType)) {
            return R.id.item_home_store;
        } else if (TAB_MEMBER.equals(tabType)) {
            return R.id.item_home_member;
        }
        return R.id.item_home_index;
    }

    public static String tabTypeOf(int menuId) {
        if (menuId == R.id.item_home_order) {
            return TAB_ORDER;
        } else if (menuId == R.id.item_home_store) {
            return TAB_SERVICE;
        } else if (menuId == R.id.item_home_member) {
            return TAB_MEMBER;
        }
        return TAB_HOME;
    }

    /** Shows the named tab, as a tap on it would. */
    public void selectBottomTab(String tabType) {
        int menuId = menuIdOf(tabType);
        // When the item is already selected, the tab is shown directly instead of through the
        // listener, so asking for the shown tab still runs showTab. Going through tabTypeOf turns
        // an unknown name into TAB_HOME, the same tab menuIdOf chose.
        if (navView.getSelectedItemId() == menuId) {
            showTab(tabTypeOf(menuId));
        } else {
            navView.setSelectedItemId(menuId);
        }
    }

    public boolean onTabItemSelected(@NonNull MenuItem item) {
        showTab(tabTypeOf(item.getItemId()));
        return true;
    }

    /** The order tab differs for members and guests, so its fragment is made anew each time. */
    public Fragment createTab(String tabType) {
        if (TAB_ORDER.equals(tabType)) {
            // isMember is read each time the fragment is created, so a login or logout shows in
            // the order tab at the next switch.
            return ApplicationController.getInstance().isMember() ? new MBROrdersFragment() : new VisitorOrderFragment();
        } else if (TAB_SERVICE.equals(tabType)) {
            return new StoreContactFragment();
        } else if (TAB_MEMBER.equals(tabType)) {
            return new MBRMainFragment();
        }
        return new HomeFragment();
    }

    public void showTab(String tabType) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every existing tab fragment except the requested one is hidden. The order tab is removed
        // instead, even when it is the one asked for.
        for (String tab : new String[]{TAB_HOME, TAB_ORDER, TAB_SERVICE, TAB_MEMBER}) {
            Fragment fragment = manager.findFragmentByTag(tab);
            if (fragment == null) {
                continue;
            }
            if (TAB_ORDER.equals(tab)) {
                transaction.remove(fragment);
            } else if (!tab.equals(tabType)) {
                transaction.hide(fragment);
            }
        }
        Fragment shown = manager.findFragmentByTag(tabType);
        // A tab is added on first use and only shown afterwards. The order tab is always added
        // fresh, under the same tag as the one just removed in this transaction.
        if (shown == null || TAB_ORDER.equals(tabType)) {
            shown = createTab(tabType);
            transaction.add(R.id.nav_host_fragment, shown, tabType);
        } else {
            transaction.show(shown);
        }
        // set before the commit: a tab's onResume asks whether it is the current one
        currentTab = tabType;
        // Committing now lets the status bar and login view below act on a fragment that is
        // already attached. Allowing state loss lets a switch after the state is saved go through
        // instead of throwing.
        transaction.commitNowAllowingStateLoss();
        if (shown instanceof StatusBarFragment) {
            ((StatusBarFragment) shown).applyStatusBar();
        }
        updateLoginView(shown);
    }

    /** The member tab, kept while hidden, shows the login state as it is now. */
    private void updateLoginView(Fragment tab) {
        // getView is null until the fragment's view exists; a null, non-member or view-less
        // fragment is skipped.
        if (tab instanceof MBRMainFragment && tab.getView() != null) {
            ((MBRMainFragment) tab).updateLoginView();
        }
    }

    public Fragment getCurrentFragment() {
        // Null before the first showTab, and when no fragment carries that tag.
        return currentTab == null ? null : getSupportFragmentManager().findFragmentByTag(currentTab);
    }

    /** The unread order messages show as a badge on the order tab. */
    public void updateBadge() {
        // A value such as "3" shows a badge of 3. A null or non-numeric value makes parseInt
        // throw, which leaves the count at 0 and removes the badge.
        String unread = new BadgeHandle().getUnread(this);
        int count = 0;
        try {
            count = Integer.parseInt(unread);
        } catch (Exception ignored) {
        }
        if (count > 0) {
            BadgeDrawable badge = navView.getOrCreateBadge(R.id.item_home_order);
            badge.setNumber(count);
        } else {
            navView.removeBadge(R.id.item_home_order);
        }
    }

    /** "loginForMember" and "loginForOrderList" log in, then open the member or the order tab. */
    public void handleAction(String action) {
        requireLogin(action);
    }

    public void applyOnlineTimeConfig(JSONObject serviceInfo) {
        this.onlineTimeConfig = serviceInfo;
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // the member tab, kept while hidden, turns to the member's page
        updateLoginView(getSupportFragmentManager().findFragmentByTag(TAB_MEMBER));
        // After a login started as "loginForOrderList" the order tab opens, which rebuilds it; any
        // other login opens the member tab.
        selectBottomTab("loginForOrderList".equals(loginTag) ? TAB_ORDER : TAB_MEMBER);
    }

    // HomeFragment.OnLoginListener, MBRMainFragment.OnMainFragmentListener
    @Override
    public void requestLogin(String where) {
        // Login requests from both listener interfaces end in handleAction with the caller's
        // action string.
        handleAction(where);
    }

    @Override
    public void openMemberCenter() {
        selectBottomTab(TAB_MEMBER);
    }

    @Override
    public void attachScrollView(AdScrollView scrollView, View staticView) {
        this.memberScrollView = scrollView;
        this.memberStaticView = staticView;
    }

    @Override
    public void onLogout() {
        // Logout refreshes only the badge. The order tab follows the new state the next time it is
        // shown, because it is rebuilt on every switch.
        updateBadge();
    }

    // VisitorOrderFragment.OnLoginListener
    @Override
    public void onLoginRequested(String source) {
        handleAction(source);
    }

    /** The service tab's call dialog dials the service line. */
    @Override
    public void onDialogResult(boolean yes, String tag) {
        super.onDialogResult(yes, tag);
        // Only a confirmed dialog tagged "call" dials. ACTION_DIAL opens the dialer with the
        // number filled in but does not place the call.
        if (yes && "call".equals(tag)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02-5550100")));
        }
    }
}
