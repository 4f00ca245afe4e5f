package com.valnelor.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // 網路改變時 隨時更新狀態
        NetworkUtil.getConnectivityStatusCode(context);
    }


}
