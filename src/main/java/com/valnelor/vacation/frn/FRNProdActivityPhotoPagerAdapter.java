/*
 * Shows one photo per URL in a ViewPager. Paging and loading are left to PhotoPagerAdapter, which
 * receives the URLs and the context.
 */
package com.valnelor.vacation.frn;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import gallery.PhotoPagerAdapter;

/**
 * The photos of a product page (the room photos of HTFRoomInfoActivity), one page per address,
 * in the pager that shows them.
 */
public class FRNProdActivityPhotoPagerAdapter extends PhotoPagerAdapter {

    public FRNProdActivityPhotoPagerAdapter(ArrayList<String> urls, Context context, ViewPager pager) {
        super(urls, context);
    }
}
