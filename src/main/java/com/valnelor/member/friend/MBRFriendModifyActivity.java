package com.valnelor.member.friend;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;

import app.dialog2.BookingActions;
import app.util2.BitmapHelper;

/**
 * Hosts the edit-friend fragment and forwards both the delete confirmation and choice-dialog picks
 * to it.
 */
public class MBRFriendModifyActivity extends BaseActivity implements BookingActions.ChoiceListener {

    /**
     * Any confirmed dialog deletes the friend, because the tag is not checked; a negative answer
     * does nothing.
     */
    @Override
    public void onDialogResult(boolean isPositive, String tag) {
        if (isPositive) {
            // Unlike onSelected, there is no null check here, so the fragment must already
            // be attached under "mbr_friend_modify" when a confirmation arrives.
            MBRFriendModifyFragment fragment = (MBRFriendModifyFragment) getSupportFragmentManager().findFragmentByTag("mbr_friend_modify");
            fragment.deleteFriend();
        }
    }

    @Override
    public void onSelected(int position, String tag) {
        MBRFriendModifyFragment fragment = (MBRFriendModifyFragment) getSupportFragmentManager().findFragmentByTag("mbr_friend_modify");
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
        setContentView(R.layout.trans_container_modify);
        // Only added on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.trans_container_modify_layout, new MBRFriendModifyFragment(), "mbr_friend_modify");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        new BitmapHelper().recycleViewTree(findViewById(R.id.trans_container_modify_layout));
        System.gc();
    }
}
