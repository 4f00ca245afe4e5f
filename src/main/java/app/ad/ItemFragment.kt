/*
 * Renders the base section with its big picture block hidden. When there are sec items, it adds a
 * vertical RecyclerView of them to the body block, bound by SecItemAdapter with this fragment
 * passed along. On destroy, the adapter is released and detached so that it holds no views past
 * the fragment.
 */
package app.ad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.section.SecItemAdapter

/**
 * A "09" section of an ad page: the sec items in a vertical list under the section title, each
 * row bound by SecItemAdapter for the section's style.
 */
class ItemFragment : BannerAdFragment() {

    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        bigPicBlockFl.visibility = View.GONE
        val secItems = item?.secItems
        // With no items the body block is hidden and no list is created.
        if (secItems == null || secItems.size == 0) {
            adBodyFl.visibility = View.GONE
            return rootView2
        }
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(activity)
        // With nested scrolling off, the list moves with the page instead of scrolling on its own.
        list.isNestedScrollingEnabled = false
        // Not focusable, so the list does not take focus and scroll the page to itself.
        list.isFocusable = false
        list.adapter = SecItemAdapter(secItems, this, false)
        adBodyFl.addView(list, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        recyclerView = list
        return rootView2
    }

    override fun onDestroy() {
        (recyclerView?.adapter as SecItemAdapter?)?.release()
        // Release runs first, while the adapter is still reachable through the list.
        recyclerView?.adapter = null
        super.onDestroy()
    }
}
