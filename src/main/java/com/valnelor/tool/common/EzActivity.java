package com.valnelor.tool.common;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.dialog.FlipLoadingDialog;

public class EzActivity extends FragmentActivity{
	//DIALOG
	private FlipLoadingDialog flipLoadingDialog;
	//FM
	private FragmentManager fragmentManager;
	
	private Handler handler;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fragmentManager = getSupportFragmentManager();
		FlipLoadingDialog restoredDialog = (FlipLoadingDialog) fragmentManager.findFragmentByTag("tag_loadingDialogFragment");
		flipLoadingDialog = restoredDialog != null ? restoredDialog : new FlipLoadingDialog();
		handler = new Handler();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onPause() {    
		super.onPause();
	}
	
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * Only one loading dialog is allowed per tag. If one is already attached, it is dismissed and
	 * the show is retried 1 ms later, so the re-add happens after the removal has been processed.
	 */
	public void showFlipLoadingDialog(){
		if(fragmentManager.findFragmentByTag("tag_loadingDialogFragment") == null)
        	flipLoadingDialog.show(fragmentManager, "tag_loadingDialogFragment");
        else{
        	dismissFlipLoadingDialog();
        	handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showFlipLoadingDialog();					
				}
			}, 1);
        }
	}
	
	/**
	 * Checks network status first, so offline always wins over the other messages. The type "mbr"
	 * shows the no-order state, and null is passed on as "".
	 */
	public void showNoNetWorkOrNoValue(String type){
		NetworkUtil.getConnectivityStatusCode(getBaseContext());
		if(NetworkUtil.netWorkStatusCode == 0)
			showNoNetWork();
		else if(type == null ){
			showNoValue("");
		}
		else if("mbr".equals(type))
			showNoOrder();
		else
			showNoValue(type);
	}
	
	/**
	 * The message is applied only if the dialog is still attached when the delayed task runs.
	 * Otherwise it is silently dropped.
	 */
	private void showNoOrder(){
		/*延後約0.3秒執行*/
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(fragmentManager.findFragmentByTag("tag_loadingDialogFragment") != null)
					flipLoadingDialog.setGetNoOrder();	
			}
		}, 300);
	}
	
	private void showNoNetWork(){
		/*延後約0.3秒執行*/
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(fragmentManager.findFragmentByTag("tag_loadingDialogFragment") != null)
					flipLoadingDialog.setNoNetWork();
			}
		}, 300);
	}
	
	
	private void showNoValue(final String type){
		/*延後約0.3秒執行*/
		handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(fragmentManager.findFragmentByTag("tag_loadingDialogFragment") != null)
						flipLoadingDialog.setGetNoValue(type);
				}
		}, 300);
	}
	
	/**
	 * Uses the state-loss variant so that dismissal still works after onSaveInstanceState.
	 */
	public void dismissFlipLoadingDialog(){
		if(fragmentManager.findFragmentByTag("tag_loadingDialogFragment") != null)
			flipLoadingDialog.dismissAllowingStateLoss();
	}
	
	public void setBookingStatus(boolean status)
	{
		flipLoadingDialog.setBookingStatus(status);
	}
	
	public FlipLoadingDialog getFlipLoadingDialog(){
		return flipLoadingDialog;
	}
	
}
