/*
 * Wraps one AppDriver with the steps the member tests share: starting the app at its welcome
 * screen, switching the home screen's tabs, opening the login and logging in by code. It also
 * reads the texts of the top screen and its dialogs and presses dialog buttons. tab and
 * dialogButton settle the driver themselves, so the next call sees the resulting top activity.
 * openFirstOrder builds on loginByCode, which builds on openLogin and home, so each starts the app
 * anew.
 */
package com.valnelor.member;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.RuntimeEnvironment;

import app.dialog2.ConfirmDialogFragment;
import app.order.detail.OrderListAdapter;

/** Drives the member screens through AppDriver: the home screen, its member tab, the login by code, dialogs and lists. */
class MemberFlow {
    final AppDriver driver = new AppDriver();

    EzHomeBottomNavigationActivity home() throws Exception {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // Expects the welcome screen to have handed over to the home screen when start returns;
        // otherwise this cast throws.
        return (EzHomeBottomNavigationActivity) driver.top();
    }

    /** Opens the login from the member tab's login card; returns the home screen under it. */
    EzHomeBottomNavigationActivity openLogin() throws Exception {
        EzHomeBottomNavigationActivity home = home();
        tab(home, R.id.item_home_member);
        // With nobody logged in, the authentication card opens the login.
        click(R.id.mbr_main_group_authentication);
        return home;
    }

    /** Logs in from the member tab with the code sent to the account, back on the home screen. */
    EzHomeBottomNavigationActivity loginByCode(String account, String code) throws Exception {
        EzHomeBottomNavigationActivity home = openLogin();
        click(R.id.typeMemberText);
        type(R.id.login_account_email, account);
        // The first press submits the account. After the code is typed, the second press on the
        // same id submits the code.
        click(R.id.register_btn);
        type(R.id.verification_et, code);
        click(R.id.register_btn);
        return home;
    }

    void type(int id, String text) {
        driver.type(id, text);
    }

    /** The texts on the top screen, joined by "|". */
    String screen() {
        return AppDriver.texts(driver.top());
    }

    /** The texts of the dialogs the top screen shows, or "". */
    String dialogText() {
        return AppDriver.dialogTexts(driver.top());
    }

    void tab(EzHomeBottomNavigationActivity home, int item) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(item);
        settle();
    }

    void click(int id) throws Exception {
        driver.click(id);
    }

    /** Runs the screens until nothing more happens. */
    void settle() throws Exception {
        driver.settle();
    }

    /** Presses a button (okBtn, cancelBtn) of the confirm dialog the top screen shows last. */
    void dialogButton(int id) throws Exception {
        View button = null;
        // Keeps the last ConfirmDialogFragment in the manager's list that has a view, so with
        // several dialogs the latest one is pressed.
        for (Fragment f : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialogFragment && f.getView() != null) {
                button = f.getView().findViewById(id);
            }
        }
        AppDriver.tap(button);
        settle();
    }

    /** The list laid out on a tall window, so that every row has its view holder. */
    static RecyclerView laidOut(RecyclerView list) {
        list.requestLayout();
        // A spec of 0 is an unspecified measure of size zero, so the list measures as it likes
        // before being laid into a fixed 480 by 4000 frame. The tall frame keeps rows that a
        // phone-sized window would leave off-screen bound to view holders.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Logs in and opens the member's first order on the order tab (the Tokyo trip). */
    void openFirstOrder() throws Exception {
        EzHomeBottomNavigationActivity home = loginByCode("0912000001", "246810");
        tab(home, R.id.item_home_order);
        RecyclerView list = home.getCurrentFragment().getView().findViewById(R.id.mbr_orders_list);
        // Position 0 is the first row of the order list. Its detail button opens that order.
        AppDriver.tap(((OrderListAdapter.OrderResultHolder) laidOut(list).findViewHolderForAdapterPosition(0)).getBinding().detailButton);
        settle();
    }
}
