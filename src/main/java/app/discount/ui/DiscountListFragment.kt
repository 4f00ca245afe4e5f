package app.discount.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.UiUtil
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel
import com.valnelor.tool.others.ReloadFragment

/**
 * 折扣碼列表 Fragment。
 */
class DiscountListFragment : Fragment() {

    // --- Widgets ---
    private lateinit var discountListRv: RecyclerView
    private lateinit var errorView: FrameLayout

    // --- Data ---
    private var items: ArrayList<DiscountCodesModel> = arrayListOf()
    private var available: ArrayList<DiscountCodesModel> = arrayListOf()
    private var discountType: String = "VALID"
    private var parentType: String = "member"
    private var line: String = ""

    // --- Tools ---
    private lateinit var reloadFragment: ReloadFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each argument falls back to its default when the bundle or the key is missing, so the
        // fragment can be created with no arguments at all.
        parentType = arguments?.getString("parentType", "member") ?: "member"
        line = arguments?.getString("line", "") ?: ""
        discountType = arguments?.getString("type", "VALID") ?: "VALID"

        // The casts trust the caller to store ArrayList<DiscountCodesModel> under these keys; a
        // missing entry yields an empty list rather than null.
        @Suppress("UNCHECKED_CAST")
        items = arguments?.getSerializable("items") as ArrayList<DiscountCodesModel>? ?: arrayListOf()

        @Suppress("UNCHECKED_CAST")
        available = arguments?.getSerializable("available") as ArrayList<DiscountCodesModel>? ?: arrayListOf()

        // Map button status for items
        for (item in items) {
            // Only the member screen hides the button when there is no info page; every other
            // parent copies the list type (for example "VALID") into each item's status.
            if (parentType == "member") {
                if (!item.infoPage.isNullOrEmpty()) {
                    item.btnStatus = "PROMOTION"
                } else {
                    item.btnStatus = "HIDE"
                }
            } else {
                item.btnStatus = discountType
            }
        }

        // Map button status for available items
        for (item in available) {
            // Claimable coupons always start as "CLAIM", whatever the parent type.
            item.btnStatus = "CLAIM"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_discount_list, container, false)

        discountListRv = view.findViewById(R.id.mbr_discount_list)
        errorView = view.findViewById(R.id.no_value_layout)

        // The reload child must be in place before refreshList, because the empty branch calls
        // reloadFragment.setType.
        showReloadFragment()
        refreshList()

        UiUtil().attachKeyboardDismiss(activity, discountListRv)
        return view
    }

    /**
     * 建立 ReloadFragment 並放入錯誤視圖（預設隱藏）。
     */
    fun showReloadFragment() {
        reloadFragment = ReloadFragment()
        // State loss is allowed so the child can be attached even if onCreateView runs after state
        // was saved; the error container stays hidden until the list turns out empty.
        childFragmentManager.beginTransaction()
            .replace(errorView.id, reloadFragment, "reload")
            .commitAllowingStateLoss()
        errorView.visibility = View.GONE
    }

    /**
     * 更新 available 項目的 btnStatus。
     */
    fun setItemStatus(position: Int, status: String) {
        // The position indexes the adapter's available list, which is the same list object the
        // fragment passed in, so the change is also seen through the fragment's data.
        val adapter = discountListRv.adapter as DiscountSelectRecyclerAdapter
        adapter.available[position].btnStatus = status
        adapter.notifyDataSetChanged()
    }

    /**
     * 取得 items 清單。
     */
    fun getItems(): ArrayList<DiscountCodesModel> {
        return items
    }

    /**
     * 清除已選取的折扣碼，並將指定位置的 item 標記為 VALID。
     */
    fun markItemValid(position: Int) {
        val adapter = discountListRv.adapter as DiscountSelectRecyclerAdapter
        // Clearing the selected code first stops the next bind from showing any row as "使用中" and
        // overwriting its status with "IN_USE".
        adapter.setSelectedCode("")
        adapter.items[position].btnStatus = "VALID"
        adapter.notifyDataSetChanged()
    }

    /**
     * 重新整理列表。
     */
    fun refreshList() {
        val totalItems = items.size + available.size
        // The selected code is read from the arguments on every refresh, so a code cleared in the
        // adapter returns if the list is rebuilt.
        val lastSelectedDiscount = arguments?.getString("selectedCode", "") ?: ""

        if (totalItems > 0) {
            val adapter = DiscountSelectRecyclerAdapter(
                items, available, discountType, parentType, lastSelectedDiscount, context!!, line
            )
            discountListRv.adapter = adapter
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = RecyclerView.VERTICAL
            discountListRv.layoutManager = layoutManager
            adapter.notifyDataSetChanged()
            discountListRv.visibility = View.VISIBLE
        } else {
            if (!UiUtil().isNetworkConnected(context)) {
                // With no network the reload view shows the Wi-Fi prompt; the empty-content
                // message is used only when online and attached.
                reloadFragment.setType(reloadFragment.TYPE_WIFI, true)
            } else {
                if (activity != null && items.size == 0) {
                    reloadFragment.setType("noDiscount", "目前還沒有內容", "多多關注我們隨時拿優惠", null, false)
                }
            }
            errorView.visibility = View.VISIBLE
            discountListRv.visibility = View.GONE
        }
    }
}
