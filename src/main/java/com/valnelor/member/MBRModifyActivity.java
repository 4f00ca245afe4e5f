package com.valnelor.member;

import android.os.Bundle;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.tool.others.ReloadFragment;

import app.dialog2.BookingActions;
import app.util2.BitmapHelper;

/**
 * 編輯 會員基本資料
 */
public class MBRModifyActivity extends BaseActivity
        implements ReloadFragment.ReloadApi,
                   MemberEditFragment.ModifyResultListener,
                   BookingActions.ChoiceListener {

    @Override
    public void showModifyResult(final String title, final String message) {
        showAlert2(title, message, "我知道了");
    }

    @Override
    public void reload(String tag) {
        MemberEditFragment fragment = (MemberEditFragment) getSupportFragmentManager().findFragmentByTag("MBRModifyFragment");
        if (fragment != null) {
            // Reload only has an effect while the fragment added under this tag is still attached.
            fragment.requestMaskedMember();
        }
    }

    @Override
    public void onSelected(int click, String tag) {
        MemberFormFragment fragment = (MemberEditFragment) getSupportFragmentManager().findFragmentByTag("MBRModifyFragment");
        if (fragment != null) {
            if ("mbrCountry".equals(tag)) {
                // The choice is sent to nationality for the "mbrCountry" tag; every other tag goes
                // to the passport type.
                fragment.selectNationality(click);
            } else {
                fragment.onPassportTypeSelected(click);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // Adding the fragment only on a first create avoids a second copy after the system
        // restores state.
        if (savedInstanceState == null) {
            MemberEditFragment fragment = new MemberEditFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment, "MBRModifyFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new BitmapHelper().recycleViewTree(findViewById(R.id.fragment_container));
        System.gc();
    }
}
