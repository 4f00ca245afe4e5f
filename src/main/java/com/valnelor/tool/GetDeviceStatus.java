package com.valnelor.tool;

import android.app.Activity;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valnelor.tool.dialog.ConfirmDialogFragment;

public class GetDeviceStatus {

    /**
     * 關閉鍵盤
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                activity.INPUT_METHOD_SERVICE);
        // Nothing to hide without a focused view, and its window token is needed.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 開啟鍵盤
     */
    public static void showSoftKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 點擊螢幕時收合鍵盤
     */

    public static void touchToHideKeyoard(final Activity activity, View allView) {
        allView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!(view instanceof EditText)) {
                    GetDeviceStatus.hideSoftKeyboard(activity);
                }
                // Returning false lets the touch still reach the view and its children.
                return false;//不擋事件
            }
        });
    }


    /**
     * 檢查GPS
     *
     * @return true=有開啟
     */
    public static boolean checkGPSStatus(FragmentActivity activity) {

        // This call's result is unused.
        activity.getApplicationContext();
        LocationManager manager = (LocationManager) activity.getSystemService(activity.LOCATION_SERVICE);
        // Either GPS or network location counts as enabled.
        if (manager.isProviderEnabled(
                LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        // 跳窗前先檢核 是否已有同tag的視窗
        ConfirmDialogFragment cdf = (ConfirmDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ab");
        if (cdf == null) {
            ConfirmDialogFragment confirm = new ConfirmDialogFragment();

            Bundle args = new Bundle();
            args.putString("title", "請確認定位功能開啟");
            args.putString("context", "是否前往定位功能設定");
            // The "type" argument tells the dialog which settings screen to open.
            args.putString("type", "gps");
            confirm.setArguments(args);
            confirm.show(activity.getSupportFragmentManager(), "ab");
        }
        return false;
    }

    /**
     * 檢查網路狀態
     *
     * @return true=有網路
     */
    public static boolean checkNetStatus(FragmentActivity activity) {
        // Refreshes the static status fields before reading them below.
        NetworkUtil.getConnectivityStatusCode(activity.getBaseContext());

        // Only the no-connection code shows the dialog; WiFi and mobile both pass.
        if (NetworkUtil.netWorkStatusCode == NetworkUtil.TYPE_NOT_CONNECTED) {
            ConfirmDialogFragment cdf = (ConfirmDialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("ab");

            if (cdf == null) {
                ConfirmDialogFragment confirm = new ConfirmDialogFragment();

                Bundle args = new Bundle();
                args.putString("title", "請確認網路功能開啟");
                args.putString("context", "是否前往網路功能設定");
                args.putString("type", "net");
                confirm.setArguments(args);
                confirm.show(activity.getSupportFragmentManager(), "ab");
            }
            return false;
        }
        return true;
    }
}
