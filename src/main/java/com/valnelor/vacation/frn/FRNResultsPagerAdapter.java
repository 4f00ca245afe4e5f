package com.valnelor.vacation.frn;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Creates three tabs with different sort orders. Tab position and "order" are not the same value.
 * Tab 0 sorts by price (1), tab 1 by departure date (0), and tab 2 by travel days (2).
 */
public class FRNResultsPagerAdapter extends FragmentPagerAdapter{

    private final int NUM_PAGES = 3;

    public FRNResultsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public FRNResultsFragment getItem(int position) {
        Bundle bundle = new Bundle();
        FRNResultsFragment newFragment;
        switch (position) {
            case 0:
                newFragment = new FRNResultsFragment();
                bundle.putInt("order", 1);
                break;
            case 1:
                newFragment = new FRNResultsFragment();
                bundle.putInt("order", 0);
                break;
            case 2:
                newFragment = new FRNResultsFragment();
                bundle.putInt("order", 2);
                break;
            // This branch is never reached while getCount is 3. It falls back to the price order.
            default:
                newFragment = new FRNResultsFragment();
                bundle.putInt("order", 1);
        }
        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
