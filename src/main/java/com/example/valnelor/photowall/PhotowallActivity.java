package com.example.valnelor.photowall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.tool.others.EzToolbar;

import java.util.ArrayList;

import gallery.PhotoPagerAdapter;

import app.util2.BitmapHelper;
import util.HotelRoomFragment;
import app.util2.ImageLoader;
import util.ResourceHelper;

public class PhotowallActivity extends BaseActivity implements
		OnPageChangeListener {

	public PhotoPagerAdapter adapter;
	public ViewPager viewPager;
	public int currentPosition;
	public TextView pageCounter;

	@Override
	public void initToolbarWithTitle(String leftTitle,String rightTitle){
		super.initToolbarWithTitle(leftTitle,rightTitle);
		toolbar.setElevation(0);
		ResourceHelper rh = new ResourceHelper();
		toolbar.setBackgroundColor(rh.getColor(this, R.color.photowall_activity_color));
		EzToolbar toolbar = this.toolbar;
		toolbar.setImageResource(toolbar.getEzBackIcon(), false);
		// Toolbar back returns the same result as the hardware back key, so the caller can reopen
		// at the last viewed image.
		toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent data = new Intent();
				data.putExtra("image_position", currentPosition);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photowall);
		int statusColor=new ResourceHelper().getColor(this, R.color.photowall_activity_color);
		HotelRoomFragment.setStatusBarStyle(getWindow(),statusColor,true);
		onReset();
		Bundle bundle=getIntent().getExtras();
		ArrayList<String> urlList=bundle.getStringArrayList("Array");
		int position=bundle.getInt("image_position",0);
		int screenHeight=bundle.getInt("image_height",0);
		int screenWidth=bundle.getInt("image_width",0);
		currentPosition = position;
		pageCounter = (TextView) findViewById(R.id.counter);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		adapter = new PhotoPagerAdapter(urlList,this);
		adapter.setImageSize(screenHeight, screenWidth);
		viewPager.setAdapter(adapter);
		// Restores the lock flag saved earlier; the cast requires the view_pager layout to use
		// HackyViewPager.
		if(savedInstanceState!=null){
			boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
			((HackyViewPager) viewPager).setLocked(isLocked);
		}
		// Set after the adapter, so the position is within the list; the listener is added
		// afterwards, so this initial jump does not fire onPageSelected.
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(this);
		viewPager.setEnabled(false);
		// Shown one-based, for example position 2 of 5 images reads "3/5".
		pageCounter.setText(position + 1 + "/"
				+ viewPager.getAdapter().getCount());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the image cache and recycles bitmaps in the view tree once the photo wall is
		// gone, freeing memory.
		ImageLoader imageLoader = new ImageLoader(this);
		imageLoader.clearCache();
		BitmapHelper bmpHelper = new BitmapHelper();
		bmpHelper.recycleViewTree(findViewById(R.id.photowall));
		System.gc();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the page currently shown back to the caller before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("image_position", currentPosition);
			setResult(RESULT_OK, data);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Tracked so the back paths can return the last viewed image.
		currentPosition = position;
		pageCounter.setText(position + 1 + "/"
				+ viewPager.getAdapter().getCount());
	}
}
