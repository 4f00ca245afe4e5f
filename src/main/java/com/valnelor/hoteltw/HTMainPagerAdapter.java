package com.valnelor.hoteltw;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Tracks the fragments that are currently created, so callers can reach a live page through
 * getRegisteredFragment.
 */
public class HTMainPagerAdapter extends FragmentPagerAdapter {

	private int numPages;
	private String adImage;
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	public HTMainPagerAdapter(FragmentManager fm, int numPages,String adImage) {
		super(fm);
		this.numPages = numPages;
		this.adImage = adImage;
	}

	@Override
	public Fragment getItem(int position) {


		Fragment newFragment;
		Bundle bundle = new Bundle();

		// Page 1 is the map; every other position falls back to the condition page with the ad
		// image.
		switch (position) {
			case 0:
				newFragment = new HTMainConditionFragment();
				bundle.putString("ad", adImage);
				break;
			case 1:
				newFragment = new HTMainMapFragment();
				bundle.putString("type","ht");
				break;
			default:
				newFragment = new HTMainConditionFragment();
				bundle.putString("ad", adImage);
				break;
		}


		newFragment.setArguments(bundle);
		return newFragment;

	}

	@Override
	public int getCount() {
		return numPages;
	}

    /**
     * The fragment may be reused from the FragmentManager rather than built by getItem, so it is
     * recorded here instead.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for pages that are not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
