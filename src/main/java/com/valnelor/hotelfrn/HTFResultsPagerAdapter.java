package com.valnelor.hotelfrn;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Four pages, each a results fragment whose "order" equals its position; any other index falls
 * back to order 0.
 */
public class HTFResultsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the four tabs built by HTFResultsActivity.
     */
    private final int NUM_PAGES = 4;

    public HTFResultsPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public HTFResultsFragment getItem(int position) {
        HTFResultsFragment newFragment;
        Bundle bundle = new Bundle();

        switch (position) {
            case 0:
                newFragment = new HTFResultsFragment();
                bundle.putInt("order", 0);
                break;
            case 1:
                newFragment = new HTFResultsFragment();
                bundle.putInt("order", 1);
                break;
            case 2:
                newFragment = new HTFResultsFragment();
                bundle.putInt("order", 2);
                break;
            case 3:
                newFragment = new HTFResultsFragment();
                bundle.putInt("order", 3);
                break;
            default:
                newFragment = new HTFResultsFragment();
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
