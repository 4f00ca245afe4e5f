package com.valnelor.member;

import android.content.Intent;

import com.valnelor.AppDriver;
import com.valnelor.R;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.RuntimeEnvironment;

/** Drives the member screens through AppDriver: the home screen, its member tab and the login by code. */
class MemberFlow {
    final AppDriver driver = new AppDriver();

    EzHomeBottomNavigationActivity home() throws Exception {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        return (EzHomeBottomNavigationActivity) driver.top();
    }

    /** Logs in from the member tab with the code sent to the account, back on the home screen. */
    EzHomeBottomNavigationActivity loginByCode(String account, String code) throws Exception {
        EzHomeBottomNavigationActivity home = home();
        tab(home, R.id.item_home_member);
        click(R.id.mbr_main_group_authentication);
        click(R.id.typeMemberText);
        type(R.id.login_account_email, account);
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
}
