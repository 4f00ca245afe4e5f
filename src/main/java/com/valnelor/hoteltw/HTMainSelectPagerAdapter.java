package com.valnelor.hoteltw;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fixed three pages, each showing one of the three lists passed in.
 */
public class HTMainSelectPagerAdapter extends FragmentPagerAdapter {

	private final int NUM_PAGES = 3;
    /**
     * Put into the bundle as Serializable, so the list contents must be serializable too.
     */
    private ArrayList one,two,three;


	public HTMainSelectPagerAdapter(FragmentManager fm,ArrayList one,ArrayList two,ArrayList three) {
		super(fm);
        this.one = one;
        this.two = two;
        this.three = three;
	}

	@Override
	public HTMainConditionSingleFragment getItem(int position) {

		HTMainConditionSingleFragment newFragment;
        Bundle bundle = new Bundle();
        newFragment = new HTMainConditionSingleFragment();

		switch (position) {
		case 0: 
            bundle.putSerializable("listData",one);
			break;
		case 1:
            bundle.putSerializable("listData",two);
			break;
		case 2:
            bundle.putSerializable("listData",three);
			break;
		default:
            bundle.putSerializable("listData",one);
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
