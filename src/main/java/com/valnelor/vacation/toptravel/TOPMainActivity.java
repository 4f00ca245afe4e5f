package com.valnelor.vacation.toptravel;

import com.valnelor.tool.common.EzActivity;

/**
 * The top-travel home of the old vacation category page. Its one caller, FRNAdsRecyclerAdapter,
 * only starts it by class; the first commit holds no more of this screen, so it has no members.
 */
public class TOPMainActivity extends EzActivity {
}
