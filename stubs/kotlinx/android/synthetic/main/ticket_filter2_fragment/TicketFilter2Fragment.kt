/*
 * STAND-IN for the Kotlin synthetic view properties (kotlin-android-extensions, whose compiler
 * plugin no longer exists) of layout ticket_filter2_fragment: each property finds its view by id
 * in the fragment's view.
 */
package kotlinx.android.synthetic.main.ticket_filter2_fragment

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.valnelor.R

/**
 * Throws when there is no view and never caches; the plugin cached views and gave null there.
 */
val Fragment.ticket_filter2_tab_content: ViewGroup get() = requireView().findViewById(R.id.ticket_filter2_tab_content)
val Fragment.ticket_filter2_indicator_layout: View get() = requireView().findViewById(R.id.ticket_filter2_indicator_layout)
val Fragment.ticket_filter2_view_pager: ViewPager2 get() = requireView().findViewById(R.id.ticket_filter2_view_pager)
val Fragment.ticket_filter2_indicator: View get() = requireView().findViewById(R.id.ticket_filter2_indicator)
