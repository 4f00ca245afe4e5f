package com.valnelor.tool.common;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.dialog.ConfirmDialogFragment;

/**
 * Each check shows at most one prompt. The shared fragment tag "ab" means a GPS prompt that is
 * already showing suppresses the network prompt, and the reverse.
 */
public class GetDeviceStatus {
	
	/*檢查定位*/
	public boolean checkGPSStatus(FragmentActivity Activity){
		Activity.getApplicationContext();
		LocationManager locationManager;
		locationManager = (LocationManager) Activity.getSystemService(Context.LOCATION_SERVICE);
		// Location counts as available if either GPS or the network provider is on. Only when both
		// are off does it prompt and return false.
		if (!locationManager.isProviderEnabled(
		LocationManager.GPS_PROVIDER)&&!locationManager.isProviderEnabled(
				LocationManager.NETWORK_PROVIDER)) {
			ConfirmDialogFragment cdf = (ConfirmDialogFragment)Activity.getSupportFragmentManager().findFragmentByTag("ab");
			if (cdf == null) {
				ConfirmDialogFragment confirm = new ConfirmDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("title", "請確認定位功能開啟");
				bundle.putString("context", "是否前往定位功能設定");
				bundle.putString("type", "gps");
				confirm.setArguments(bundle);
				confirm.show(Activity.getSupportFragmentManager(),
						"ab");
			}
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/*檢查網路*/
	public boolean checkNetStatus(FragmentActivity Activity){
		NetworkUtil.getConnectivityStatusCode(Activity.getBaseContext());
		// A status code of 0 means no connection. The static field is filled by the call above, so
		// this order must be kept.
		if (NetworkUtil.netWorkStatusCode == 0) {
			ConfirmDialogFragment cdf = (ConfirmDialogFragment)Activity.getSupportFragmentManager().findFragmentByTag("ab");
			if (cdf == null) {
				ConfirmDialogFragment confirm = new ConfirmDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("title", "請確認網路功能開啟");
				bundle.putString("context", "是否前往網路功能設定");
				bundle.putString("type", "net");
				confirm.setArguments(bundle);
				confirm.show(Activity.getSupportFragmentManager(),
						"ab");
			}
			return false;
		}
		else
		{
			return true;
		}
	}
	
	
	
	public void hideSoftKeyboard(Activity activity) {
		   InputMethodManager inputMethodManager = 
		       (InputMethodManager) activity.getSystemService(
		           Activity.INPUT_METHOD_SERVICE);
		   if (activity.getCurrentFocus() != null	)
			   inputMethodManager.hideSoftInputFromWindow(
					   activity.getCurrentFocus().getWindowToken(), 0);
		}

	public void showSoftKeyboard(Activity activity, EditText editText) {
	    InputMethodManager imm = (InputMethodManager) activity
	    		.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
    
	public void touchToHideKeyoard(final Activity activity,View allView){
    	allView.setOnTouchListener(new View.OnTouchListener(){
    		
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returns false so the touch still reaches the view. Touches on an EditText keep
				// the keyboard open.
				if(!(view instanceof EditText)){
					hideSoftKeyboard(activity);
				}
				return false;
			}   		
    	});
    }
}
