package com.valnelor.ticket;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.ticket.model.TicketResultsFilterModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.TrackerEvent;

public class TicketResultsActivity extends EzActivity implements TicketResultsFragment.TicketResultsFilterListener {
	private ViewPager           tktViewPager = null;
	private TextView            tab1, tab2;
	private int                 tabWidth; // indicator width
	private View                indicator;
	private TicketResultsFilterModel filterModel = new TicketResultsFilterModel();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

	@Override
	public void onResume() {
		super.onResume();
		TrackerEvent.viewTracker(this, "國內票券 - 結果列表");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_results);
		getActionBar().setTitle("國內票券");
        // This replaces the default model with the one from the intent; a missing extra leaves it
        // null.
        filterModel = (TicketResultsFilterModel) getIntent().getSerializableExtra("filterModel");
		initTabs();
		
        tktViewPager = (ViewPager)findViewById(R.id.ticket_results_pager);
        
		tktViewPager.setAdapter(new TicketResultsPagerAdapter(getSupportFragmentManager()));
		tktViewPager.setCurrentItem(0);
		// With only two tabs, a limit of 2 keeps both result pages alive while switching.
		tktViewPager.setOffscreenPageLimit(2);
        tktViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}
	
    private void initTabs(){
        tab1 = (TextView)findViewById(R.id.ticket_results_tab1);
        tab2 = (TextView)findViewById(R.id.ticket_results_tab2);
        tab1.setText("人氣高至低");
        tab2.setText("價格低至高");
        
        tab1.setOnClickListener(new TabClickListener(0));
        tab2.setOnClickListener(new TabClickListener(1));

        indicator = findViewById(R.id.ticket_results_tab_indicator);
        ViewTreeObserver vto = tab1.getViewTreeObserver();
        
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            
            @Override
            public void onGlobalLayout() {
                // Runs only once: tab1 has a width only after layout, and the indicator is sized
                // to match.
                tab1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tabWidth = tab1.getWidth();
                indicator.getLayoutParams().width = tabWidth;
            }
        });

    }
    
    private class TabClickListener implements View.OnClickListener {
        private int index = 0;
        
        public TabClickListener(int i) {
            // Page index: 0 for popularity order, 1 for price order.
            index = i;
        }
        
        @Override
        public void onClick(View v) {
            tktViewPager.setCurrentItem(index);
        }
    }
    
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            // The indicator follows the swipe, e.g. tabWidth 300 halfway from page 0 gives x =
            // 150.
            float x = tabWidth * (position + positionOffset);
            indicator.setX(x);
        }

        @Override
        public void onPageSelected(int position) {
            
        }
    }

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}

	@Override
	public void update(TicketResultsFilterModel model) {
		// The results fragments share this model through update and getModel.
		filterModel = model;
	}

	@Override
	public TicketResultsFilterModel getModel() {
		return filterModel;
	}
	
}
