package com.valnelor.member.friend;

import android.os.Bundle;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;

import app.dialog2.BookingActions;
import app.util2.BitmapHelper;

/**
 * Hosts the add-friend form fragment and forwards choice-dialog picks to it, since the dialog
 * reports back to the activity and not the fragment.
 */
public class MBRFriendAddActivity extends BaseActivity implements BookingActions.ChoiceListener {

    @Override
    public void onSelected(int position, String tag) {
        // The tag must match the one used in onCreate; a null result means nothing is forwarded.
        MBRFriendAddFragment fragment = (MBRFriendAddFragment) getSupportFragmentManager().findFragmentByTag("mbr_friend_add");
        if (fragment != null) {
            // Only the "mbrCountry" tag picks a nationality; any other tag is treated as a
            // passport type choice.
            if ("mbrCountry".equals(tag)) {
                fragment.selectNationality(position);
            } else {
                fragment.onPassportTypeSelected(position);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_container);
        // Only added on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.trans_container_layout, new MBRFriendAddFragment(), "mbr_friend_add")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Runs after super.onDestroy, so the view tree is still reachable through findViewById
        // here.
        new BitmapHelper().recycleViewTree(findViewById(R.id.trans_container_layout));
        System.gc();
    }
}
