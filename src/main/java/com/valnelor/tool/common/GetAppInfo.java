package com.valnelor.tool.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GetAppInfo {
	/**
	 * Returns "" if the package lookup fails, which should not happen for the app's own package.
	 */
	public String getVersionName(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Returns 0 if the lookup fails.
	 */
	public int getVersionCode(Activity activity){
		int versionCode = 0;
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
