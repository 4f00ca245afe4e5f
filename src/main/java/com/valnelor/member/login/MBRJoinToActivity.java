package com.valnelor.member.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import app.util2.BitmapHelper;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;

/**
 * 加入會員
 */
public class MBRJoinToActivity extends BaseActivity {

    public MemberAuthFragment joinToFragment;

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView; here it runs even before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jointo);

        // After recreation the existing fragment is reused by its tag, which avoids adding a
        // second copy.
        joinToFragment = (MemberAuthFragment) getSupportFragmentManager().findFragmentByTag("joinToFragment");
        if (null == joinToFragment) {
            joinToFragment = new MemberAuthFragment();

            Bundle args = new Bundle();
            args.putString("func", getIntent().getStringExtra("func"));
            args.putString("nextUrl", getIntent().getStringExtra("nextUrl"));
            args.putString("type", getIntent().getStringExtra("type"));
            args.putString("callbackTagName", getIntent().getStringExtra("callbackTagName"));
            args.putString("account", getIntent().getStringExtra("account"));

            joinToFragment.setArguments(args);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_jointo, joinToFragment, "joinToFragment");
            // Allowing state loss lets the transaction commit even if state has already been
            // saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        View view = findViewById(R.id.jointo_layout);
        BitmapHelper bitmapHelper = new BitmapHelper();
        bitmapHelper.recycleViewTree(view);
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to the fragment so it can move through its own steps. If there is no
        // fragment, the key is consumed and nothing happens.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (joinToFragment != null) {
            joinToFragment.handleBack();
        }
        return true;
    }

    @Override
    public void onDialogResult(boolean isSuccess, String target) {
        // Unsuccessful results are ignored. Of the successful ones, "checkAccount" moves on to
        // requesting an auth code, and unknown targets do nothing.
        if (!isSuccess) return;

        switch (target) {
            case "joinToBack":
                finish();
                break;
            case "checkAccount":
                if (joinToFragment != null) {
                    joinToFragment.requestAuthCode();
                }
                break;
            case "resetPassword":
                finish();
                break;
            default:
        }
    }
}
