package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.Toast;

public class ClipboardHelper {

    public static void copyToClipboard(String _szParameter, Activity _activity) {
        // Null or empty text and a null activity do nothing and show no toast.
        if (isEmpty(_szParameter) || _activity == null) {
            return;
        }
        try {
            ClipboardManager cmb = (ClipboardManager) _activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", _szParameter);
            if (cmb != null) {
                cmb.setPrimaryClip(clip);
            }
            // The success toast shows even when the clipboard service is null and nothing was
            // copied.
            Toast.makeText(_activity.getApplicationContext(), "已複製至剪貼板", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(_activity.getApplicationContext(), "複製至剪貼板失敗", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isPathTraversal(final String path) {
        if (isEmpty(path)) {
            return false;
        }

        boolean bPathTraversal = false;
        if (path.startsWith("file://") && path.contains("../")) {
            bPathTraversal = true;
        }
        return bPathTraversal;
    }

    public static String readClipboard(final Activity activity) {
        if (activity == null) {
            return "";
        }

        String szParameter = "";
        try {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            // A null clipboard or an empty clip throws here; the catch then returns the empty
            // string.
            ClipData data = cmb.getPrimaryClip();
            ClipData.Item item = data.getItemAt(0);
            if (item != null) {
                // String.valueOf turns a null text into the string "null".
                szParameter = String.valueOf(item.getText());
                Toast.makeText(activity.getApplicationContext(), "read success : " + szParameter, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return szParameter;
    }
}
