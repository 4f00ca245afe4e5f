/*
 * Hosts a StoreFragment that shows a store web page, and runs the phone-call permission flow for
 * it. On recreation the existing fragment is found by tag and reused; otherwise a new one is
 * created with url, parent and type arguments. A dialog result of the left button with info "call"
 * starts requestCallPermission, which either asks for CALL_PHONE or tells the fragment to call. A
 * grant re-enters requestCallPermission, which then reaches callPhone. The back key goes to the
 * fragment's handleBack and never closes the activity directly.
 */
package com.valnelor.common.webview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;

import java.util.Map;

import store.StoreFragment;

/**
 * Hosts the store web page fragment.
 */
public class WebViewStoreActivity extends BaseActivity {

    public StoreFragment storeFragment;

    public ActivityResultLauncher<String[]> permissionLauncher;
    {
        WebViewStoreActivity activity = this;
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                (result) -> activity.onPermissionResult(result)
        );
    }

    private void onPermissionResult(Map result) {
        // True when no permission came back denied; an empty result map also counts as allowed.
        boolean isAllAllowed = !result.containsValue(false);
        boolean shouldShowPermissionRationale = true;
        // Stops at the first permission for which the system would still show a rationale. If none
        // would, the denial is treated as permanent and a dialog is shown; otherwise a toast is
        // shown.
        for (Object permission : result.keySet()) {
            shouldShowPermissionRationale = shouldShowRequestPermissionRationale((String)permission);
            if (shouldShowPermissionRationale) {
                break;
            }
        }
        if (isAllAllowed) {
            // The permission is now granted, so this call goes straight to
            // storeFragment.callPhone.
            requestCallPermission();
        } else {
            if (!shouldShowPermissionRationale) {
                showPermissionDialog("phonePermission");
            } else {
                showPermissionToast("phonePermission");
            }
        }
    }

    public final void requestCallPermission() {
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = { Manifest.permission.CALL_PHONE };
            permissionLauncher.launch(permissions);
        } else if (storeFragment != null){
            storeFragment.callPhone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initToolbar("門市資訊");
        // Reusing the fragment by tag avoids adding a second copy after a configuration change,
        // when the fragment manager has restored the first one.
        this.storeFragment = (StoreFragment) getSupportFragmentManager().findFragmentByTag("homeStoreFragment");
        if(this.storeFragment == null){
            this.storeFragment = new StoreFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url",getIntent().getStringExtra("url"));
            bundle.putString("parent",getIntent().getStringExtra("parent"));
            bundle.putString("type","WebViewStoreActivity");
            storeFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_store, storeFragment,"homeStoreFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back is consumed even when storeFragment is null, so the key never reaches
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(this.storeFragment != null){
                this.storeFragment.handleBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDialogResult(boolean isButtonLeft, String info) {
        super.onDialogResult(isButtonLeft, info);
        if (isButtonLeft && "call".equals(info)) {
            requestCallPermission();
        }
    }
}
