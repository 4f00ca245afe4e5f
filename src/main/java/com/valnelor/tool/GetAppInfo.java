package com.valnelor.tool;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/***
 * 
 * 取得目前app版本相關類別
 *
 */
public class GetAppInfo {
	
	/**
	 * 取得目前app版本名稱
	 * @return 版本名稱
	 */
	public static String getVersionName(Activity act){
		PackageManager pm = act.getPackageManager();
		// Empty string when the package lookup fails.
		String versionName="";
		try {
			PackageInfo packInfo = pm.getPackageInfo(act.getPackageName(), 0);
			versionName =  packInfo.versionName;			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 取得目前app版本號碼
	 * @return 版本號碼
	 */
	public static int getVersionCode(Activity act){
		PackageManager pm = act.getPackageManager();
		// Returns 0 when the package lookup fails.
		int versionCode=0;
		try {
			PackageInfo packInfo = pm.getPackageInfo(act.getPackageName(), 0);
			versionCode =  packInfo.versionCode;			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}
