package com.valnelor.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnelor.R;
import com.valnelor.flight.FLMainActivity;
import com.valnelor.flighttw.FLTwMainActivity;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.common.VersionDetect;

/**
 * Flight category page that sends the user to the domestic or international flight screen.
 */
public class FlightAdsActivity extends EzActivity {

	@Override
	public void onResume() {
		super.onResume();
		// Logs a screen view each time the page returns to the foreground, not only on creation.
		TrackerEvent.viewTracker(this, "機票 - 分類次首頁");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button closes this page instead of navigating up.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_flight);

		LinearLayout flightTW = (LinearLayout) findViewById(R.id.activity_ads_flight_tw);
		LinearLayout flightFRN = (LinearLayout) findViewById(R.id.activity_ads_flight_frn);

		// The layout must put an ImageView as the first child of each container, or this cast
		// fails.
		ImageView twPic = (ImageView) flightTW.getChildAt(0);
		ImageView frnPic = (ImageView) flightFRN.getChildAt(0);

		// Bitmaps are loaded through ReduceOutOfMemory rather than set directly from resources.
		ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
		Bitmap bgTwImage = reduceOutOfMemory.getBitmap(R.drawable.pic_airplan_domestic);
		Bitmap bgFrnImage = reduceOutOfMemory.getBitmap(R.drawable.pic_airplan_abroad);		
		Bitmap icTwImage = reduceOutOfMemory.getBitmap(R.drawable.ic_airplan_domestic);
		Bitmap icFrnImage = reduceOutOfMemory.getBitmap(R.drawable.ic_airplan_abroad);
		
		VersionDetect versionDetect = new VersionDetect();
		// Backgrounds are set through VersionDetect, which takes a drawable built from the bitmap.
		versionDetect.setBackground(flightTW,versionDetect.getDrawable(this,bgTwImage));
		versionDetect.setBackground(flightFRN,versionDetect.getDrawable(this,bgFrnImage));

		twPic.setImageBitmap(icTwImage);
		frnPic.setImageBitmap(icFrnImage);

		flightTW.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlightAdsActivity.this,
						FLTwMainActivity.class);
				// The ETK extra from the launching intent is forwarded as "ad"; if absent, null is
				// passed.
				intent.putExtra("ad", getIntent().getStringExtra("ETK"));
				startActivity(intent);
			}
		});

		flightFRN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlightAdsActivity.this,
						FLMainActivity.class);
				// The international screen receives the MP extra under the same "ad" key.
				intent.putExtra("ad", getIntent().getStringExtra("MP"));
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds drawables from the whole root layout after super.onDestroy so the bitmaps loaded
		// in onCreate can be released.
		ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
		reduceOutOfMemory.unbindDrawables(findViewById(R.id.activity_ads_fl_mainlayout));
		System.gc();		
	}
}
