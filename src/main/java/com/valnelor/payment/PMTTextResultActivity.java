package com.valnelor.payment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.valnelor.common.BaseActivity;

import app.util2.BitmapHelper;

import java.util.Map;

/**
 * 交易結果Activity
 */
public class PMTTextResultActivity extends BaseActivity {

    public TextView titleTextView;
    public TextView messageTextView;
    public TextView phoneButton;
    public TextView homeButton;

    public String resultType;

    /**
     * Registered at field initialisation, so it exists before the activity starts, as the result
     * API requires.
     */
    public ActivityResultLauncher<String[]> permissionLauncherText = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            permissions -> onPermissionResult(permissions)
    );

    @Override
    public void initToolbarWithTitle(String title, String tag) {
        super.initToolbarWithTitle(title, tag);
        // The navigation icon is removed, and onKeyDown blocks the back key. The home button is
        // the only way out.
        switchToolbarMode("offNavigationIcon");
    }


    public final void init() {
        titleTextView = findViewById(R.id.tv_title);
        messageTextView = findViewById(R.id.tv_message);
        phoneButton = findViewById(R.id.tv_phone);
        homeButton = findViewById(R.id.tv_home);

        // resultType must already be read before init runs; onCreate reads it first. These two
        // results hide the phone button and retitle the page.
        if ("payFailTime".equals(resultType) || "payUnstable".equals(resultType)) {
            phoneButton.setVisibility(View.GONE);
            homeButton.setBackgroundResource(R.drawable.selector_button_blue);
            initToolbar("付款結果");
        } else {
            initToolbar("訂購結果");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_result);
        // Must come before init(), which branches on resultType.
        resultType = getIntent().getStringExtra("result");
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        init();

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("撥打付費電話\n02-5550123", "", "phone","撥打","取消");
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHome();
            }
        });

        showResult(title, message);
    }

    public final void showResult(String title, String message) {
        titleTextView.setText(title);
        messageTextView.setText(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BitmapHelper bitmapHelper = new BitmapHelper();
        // Recycles bitmaps under the transition background once the views are no longer needed.
        bitmapHelper.recycleViewTree(findViewById(R.id.transition_bg));
        System.gc();
    }

    @Override
    public void onDialogResult(boolean tag, String type) {
        if (tag) {
            if ("phone".equals(type)) {
                dialPhone();
            }
        }
    }

    public final void dialPhone() {
        // Without the permission, a request is made and nothing is dialled yet. onPermissionResult
        // calls back here if it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncherText.launch(new String[]{Manifest.permission.CALL_PHONE});
        } else {
            String servicePhone = "02-5550123";
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + servicePhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    private void onPermissionResult(Map<String, Boolean> permissions) {
        // Granted only if no entry was denied. An empty result map counts as granted.
        boolean tag = !permissions.containsValue(false);
        boolean show = true;
        // show ends true if any permission still warrants a rationale. False means the user chose
        // not to be asked again, so a settings dialog is shown instead of a toast.
        for (String key : permissions.keySet()) {
            show = shouldShowRequestPermissionRationale(key);
            if (show) break;
        }

        if (tag) {
            dialPhone();
        } else {
            if (!show) {   //收回權限
                showPermissionDialog("phonePermission");
            } else {  //拒絕
                showPermissionToast("phonePermission");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog("無法返回上一頁", "如要離開可選擇「回首頁」，或有任何問題請聯絡客服人員為您服務，謝謝。", "", null, null);
            // Consumes the back key, so the activity is never closed by it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
