/*
 * Renames only: both methods pass the activity unchanged to the inherited checks and return their
 * result, so the behaviour, including any settings prompt, is that of GetDeviceStatus.
 */
package util;

import androidx.fragment.app.FragmentActivity;

import com.valnelor.tool.common.GetDeviceStatus;

/**
 * Network and location checks that offer the settings when off: {@link GetDeviceStatus} under
 * the names the attraction pages call.
 */
public class DeviceStatusChecker extends GetDeviceStatus {

    public boolean isNetworkReady(FragmentActivity activity) {
        return checkNetStatus(activity);
    }

    public boolean isLocationReady(FragmentActivity activity) {
        return checkGPSStatus(activity);
    }
}
