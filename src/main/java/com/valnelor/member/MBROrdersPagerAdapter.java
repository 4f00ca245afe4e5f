package com.valnelor.member;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Always three pages; page i gets "order" = i, which the fragment maps to its order type.
 */
public class MBROrdersPagerAdapter extends FragmentPagerAdapter {		
	private final int NUM_PAGES = 3;	
	public MBROrdersPagerAdapter(FragmentManager fm) {		
		super(fm);			
	}
	@Override		
	public Fragment getItem(int position) {				
		MBROrdersFragment newFragment = new MBROrdersFragment();						
		Bundle bundle = new Bundle();								
		switch(position){
		case 0:
			bundle.putInt("order", 0);
			break;
		case 1:
			bundle.putInt("order", 1);
			break;
		case 2:
			bundle.putInt("order", 2);
			break;
		// Unreachable while getCount is 3; falls back to the first tab.
		default:
			bundle.putInt("order", 0);
			break;
		}
		newFragment.setArguments(bundle);		
		return newFragment;					
	}		
	@Override		
	public int getCount() {				
		return NUM_PAGES;			
	}
}
