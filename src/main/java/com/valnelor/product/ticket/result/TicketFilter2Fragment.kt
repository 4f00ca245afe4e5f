package com.valnelor.product.ticket.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.valnelor.R
import com.valnelor.product.ticket.model.TicketResultModel
import kotlinx.android.synthetic.main.ticket_filter2_fragment.*
import app.util2.ColorResolver

/**
 * description: 篩選title
 */
class TicketFilter2Fragment : Fragment() {
    /**
     * Keys match the keys of originalFilters; a key missing here gives a null label, and
     * createTabView then leaves that tab's title text unset.
     */
    private val filterLabels = mapOf("destination" to "地點", "category" to "分類", "guideLang" to "語言", "other" to "其他")
    private lateinit var adapter: FilterAdapter
    var tabWidth = 0
    private val colorResolver = ColorResolver()
    var chosenFilters = LinkedHashMap<String, String>()
    var originalFilters = linkedMapOf<String, ArrayList<TicketResultModel.FilterItem>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ticket_filter2_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tabs and the indicator strip are built only when there are two or more filter groups;
        // with one or none the strip is hidden and no tab views exist.
        if (originalFilters.size > 1) {
            originalFilters.entries.forEachIndexed { i, data ->
                ticket_filter2_tab_content.addView(createTabView(filterLabels[data.key], i))
                // Tab i pairs with the i-th entry of originalFilters, so tab order follows that
                // map's insertion order.
                val chose = chosenFilters[data.key]
                setTabIndicatorVisible(i, !chose.isNullOrEmpty())
            }
        } else {
            ticket_filter2_indicator_layout.visibility = View.GONE
        }
        // Tab width is known only after layout, so the indicator is sized from the first tab once
        // it has been laid out, and page scrolling moves the indicator only when tabs exist.
        if (ticket_filter2_tab_content.childCount > 0) {
            val firstTab = ticket_filter2_tab_content.getChildAt(0)
            firstTab.viewTreeObserver.addOnGlobalLayoutListener(IndicatorWidthListener(firstTab, this))
            ticket_filter2_view_pager.registerOnPageChangeCallback(PageCallback())
        }
        adapter = FilterAdapter()
        adapter.setData(chosenFilters, originalFilters)
        adapter.setItemCount(originalFilters.size)
        ticket_filter2_view_pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        ticket_filter2_view_pager.adapter = adapter
        // Keeping every page alive lets collectSelections read the state of all pages, not just
        // the visible one.
        ticket_filter2_view_pager.offscreenPageLimit = originalFilters.size.coerceAtLeast(1)
    }

    /**
     * Must be called before the view is created, because onViewCreated reads both maps to build
     * the tabs and the adapter.
     */
    fun setFilterData(filterDrawerChosenMap: LinkedHashMap<String, String>, filterDrawerOriginalMap: LinkedHashMap<String, ArrayList<TicketResultModel.FilterItem>>) {
        chosenFilters = filterDrawerChosenMap
        originalFilters = filterDrawerOriginalMap
    }

    /**
     * Requires onViewCreated to have run, since adapter is lateinit and throws if it is read
     * before then.
     */
    fun updateFilterChoices(filterDrawerChooseMap: LinkedHashMap<String, String>) {
        adapter.applyChosen(filterDrawerChooseMap)
    }

    fun refreshCurrentPage() {
        adapter.resetAt(ticket_filter2_view_pager.currentItem)
    }

    fun resetAdapter() {
        adapter.clearAll()
    }

    /**
     *  檢查紅點(小圓點還是空圖)
     */
    fun refreshTabIndicators(): LinkedHashMap<String, String> {
        val checkResult = adapter.collectSelections()

        // Relies on the map returned by collectSelections keeping the same order as
        // originalFilters, so that entry i lines up with tab i.
        checkResult.values.forEachIndexed { i, item ->
            setTabIndicatorVisible(i, item.isNotEmpty())
        }
        return checkResult
    }

    /**
     *  設置tab
     */
    fun createTabView(s: String?, i: Int): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_indicator_item, ticket_filter2_tab_content, false)
        val textView = view.findViewById<TextView>(R.id.text_title)
        s?.let {
            textView.text = s
        }
        view.setOnClickListener {
            ticket_filter2_view_pager.currentItem = i
        }
        return view
    }

    /**
     *  vp移動tab
     */
    private inner class PageCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (tabWidth > 0) {
                // The indicator follows the finger: page 1 at 40% offset with 200px tabs puts it
                // at (1 + 0.4) * 200 = 280px.
                val indicatorPosition = (position + positionOffset) * tabWidth
                ticket_filter2_indicator.x = indicatorPosition
            }
        }

        override fun onPageSelected(position: Int) {
            highlightTab(position)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * A negative index clamps to the first page; an index past the last page is ignored and the
     * current page stays.
     */
    fun setPageSafely(i: Int) {
        if (i < 0) {
            ticket_filter2_view_pager.setCurrentItem(0)
        } else if (i < originalFilters.size) {
            ticket_filter2_view_pager.setCurrentItem(i)
        }
    }

    private fun highlightTab(currentTab: Int) {
        if (ticket_filter2_tab_content.childCount > 0) {
            // Assumes one tab view per filter group; when there is a single group, childCount is 0
            // and the loop is skipped.
            for (tabIndex in 0 until originalFilters.size) {
                val tabView = ticket_filter2_tab_content.getChildAt(tabIndex)
                val title = tabView.findViewById<TextView>(R.id.text_title)
                if (tabIndex == currentTab) {
                    title.setTextColor(colorResolver.getColor(activity, R.color.color_main_theme))
                } else {
                    title.setTextColor(colorResolver.getColor(activity, R.color.color_666666))
                }
            }
        }
    }

    fun setTabIndicatorVisible(i: Int, isVisible: Boolean) {
        // With no tabs, indicator updates are skipped; otherwise i must be a valid tab index.
        if (ticket_filter2_tab_content.childCount > 0) {
            ticket_filter2_tab_content.getChildAt(i).findViewById<ImageView>(R.id.image_orange).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        }
    }
}
