package com.valnelor.product.ticketHsr

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valnelor.product.ticketHsr.model.TicketHsrTripDetail

class TicketHsrPagerAdapter(private val fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    private lateinit var prodGroups: ArrayList<TicketHsrTripDetail.ProductGroup>
    private var defaultQty = 0
    /**
     * Keyed by page position so updateFragment can reach a created page; a position not created
     * yet is silently skipped.
     */
    private val fragments = HashMap<Int, TicketListFragment>() // 存儲 Fragment 實例

    /**
     * Must be called before the pager reads the adapter; prodGroups is lateinit and getItemCount
     * throws without it.
     */
    fun setData(data: ArrayList<TicketHsrTripDetail.ProductGroup>, qty: Int) {
        prodGroups = data
        defaultQty = qty
    }

    fun updateFragment(
        productGroupPosition: Int,
        productPosition: Int,
        fragmentPosition: Int,
        date: String?,
        qty: Int
    ) {
        val fragment = fragments[fragmentPosition]
        fragment?.refreshItem(productGroupPosition, productPosition, date, qty)
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = TicketListFragment()
        val bundle = Bundle()
        bundle.putSerializable("data", prodGroups[position].products)
        bundle.putInt("defaultQty", defaultQty)

        fragments[position] = fragment
        fragment.arguments = bundle

        // 如果所有的 Fragment 都已創建，調用 showViewPager()
        if (fragments.size == prodGroups.size) {
            (fragmentActivity as TicketHsrProdActivity).showViewPager()
        }

        return fragment
    }

    override fun getItemCount(): Int = prodGroups.size
}
