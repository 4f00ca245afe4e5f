package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public static boolean hasPermissions(Activity activity, String... permissions) {
        // A null activity or an empty list reports "not granted".
        if (activity == null || permissions == null || permissions.length < 1) {
            return false;
        }

        boolean result = true;
        for (String permission : permissions) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission);
            // A permission counts as missing when it is denied, and also when the system would
            // show a rationale for it.
            if(checkSelfPermission != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * The dialog can only be left by a button; its positive button opens this app's system
     * settings page.
     */
    public static void showPermissionDialog(final Activity activity, String text) {
        if (activity == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(text);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("設置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //引導用戶至設置頁手動授權
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" scheme tells the settings screen which app's details to show.
                Uri uri = Uri.parse("package:" + activity.getApplicationContext().getPackageName());
                intent.setData(uri);
                // The settings page is started with request code 0.
                activity.startActivityForResult(intent, 0);

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity can throw, so it is skipped then.
        if(!activity.isFinishing()) {
            dialog.show();
        }
    }
}
