/*
 * Opens with the trip detail and the previous choice from the extras and builds one pager page per
 * product group. Once the pages exist, showViewPager turns to the chosen group and marks the
 * chosen row. selectProduct, the calendar result and the counters keep selectPage, selectPos,
 * selectDate and selectQty current, and updateFragment redraws the rows they affect. onConfirm
 * returns the choice to the confirm page, which sets no product when selectQty is 0.
 */
package com.valnelor.product.ticketHsr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.CalendarActivity
import com.valnelor.product.ticket.prod.TicketProdActivity
import com.valnelor.product.ticketHsr.model.TicketHsrTripDetail
import com.valnelor.tool.others.EzPlusMinusView

/**
 * Picks the add-on product of a THSR order: one page per product group of the trip detail, a
 * product row per product; a row is chosen by a tap, its use date from a calendar of the days it
 * is sold, and its quantity with the row's counter. The choice goes back to the order confirm page.
 *
 * Extras in and out: tripDetail, selectPage, selectPos, selectDate, selectQty; defaultQty is the
 * quantity a product starts with (one per passenger).
 */
class TicketHsrProdActivity : BaseActivity(), EzPlusMinusView.Listener {

    private lateinit var tripDetail: TicketHsrTripDetail
    private lateinit var pagerAdapter: TicketHsrPagerAdapter
    private lateinit var viewPager: ViewPager2
    private var defaultQty = 0
    private var selectPage = 0
    private var selectPos = -1
    private var selectDate: String? = null
    private var selectQty = 0
    private var selectProduct: TicketHsrTripDetail.Products? = null

    /**
     * A canceled calendar leaves the date as it was. The row is redrawn with the same index as
     * both the new and the old position, which only refreshes it.
     */
    private val calendarLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val date = result.data?.getStringExtra("first") ?: return@registerForActivityResult
        selectDate = date
        pagerAdapter.updateFragment(selectPos, selectPos, selectPage, selectDate, selectQty)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tkt_hsr_prod)
        initToolbarWithTitle("搭配商品", null)

        // The extra is required: without it this cast throws.
        tripDetail = intent.getSerializableExtra("tripDetail") as TicketHsrTripDetail
        // One ticket by default when the caller gives no count.
        defaultQty = intent.getIntExtra("defaultQty", 1)
        selectPage = intent.getIntExtra("selectPage", 0)
        selectPos = intent.getIntExtra("selectPos", -1)
        selectDate = intent.getStringExtra("selectDate")
        // A product not yet chosen starts at defaultQty.
        selectQty = intent.getIntExtra("selectQty", defaultQty)
        // getOrNull turns a position of -1, or one past the end, into no product instead of an
        // error.
        selectProduct = tripDetail.productGroups.getOrNull(selectPage)?.products?.getOrNull(selectPos)

        viewPager = findViewById(R.id.tkt_hsr_prod_pager)
        pagerAdapter = TicketHsrPagerAdapter(this)
        pagerAdapter.setData(tripDetail.productGroups, defaultQty)
        viewPager.adapter = pagerAdapter
        TabLayoutMediator(findViewById<TabLayout>(R.id.tkt_hsr_prod_tabs), viewPager) { tab, position ->
            tab.text = tripDetail.productGroups[position].title
        }.attach()

        findViewById<TextView>(R.id.tkt_hsr_prod_ok).setOnClickListener { onConfirm() }
    }

    /** Called by the pager once every group page exists: shows the pages at the chosen product. */
    fun showViewPager() {
        viewPager.visibility = View.VISIBLE
        // Jumps to the saved group without the page-turn animation.
        viewPager.setCurrentItem(selectPage, false)
        if (selectPos >= 0) {
            // Posted so the row is marked after the pager has settled on the page. -1 means no
            // earlier row needs to be unmarked.
            viewPager.post { pagerAdapter.updateFragment(selectPos, -1, selectPage, selectDate, selectQty) }
        }
    }

    fun selectProduct(data: TicketHsrTripDetail.Products, position: Int) {
        // An earlier row on the same page is passed so it gets unmarked. A row on another page is
        // handled on the next line.
        val lastPosition = if (selectPage == viewPager.currentItem) selectPos else -1
        if (selectPage != viewPager.currentItem && selectPos >= 0) {
            // Resets the old row on its own page to no date and defaultQty. For example, after
            // page 0 row 2, choosing page 1 row 0 clears page 0 row 2, then marks page 1 row 0
            // with -1 as the old position.
            pagerAdapter.updateFragment(-1, selectPos, selectPage, null, defaultQty)
        }
        selectPage = viewPager.currentItem
        selectPos = position
        selectProduct = data
        // The quantity starts over for every product choice.
        selectQty = defaultQty
        // A product sold on one day only needs no calendar.
        selectDate = data.dateMap.keys.singleOrNull()
        pagerAdapter.updateFragment(position, lastPosition, selectPage, selectDate, selectQty)
        if (selectDate == null) openCalendar(data.dateMap, false)
    }

    /** The calendar of the days the product is sold, with its price on each day. */
    fun openCalendar(dateMap: HashMap<String, TicketHsrTripDetail.HsrDate>, isBack: Boolean) {
        // Dates are sorted as strings, and each day shows "$" followed by that day's sitePrice.
        val days = dateMap.keys.sorted().map { date ->
            hashMapOf("date" to date, "display" to "$" + dateMap[date]?.sitePrice)
        }
        val intent = Intent(this, CalendarActivity::class.java)
        intent.putExtra("prodType", "tktHsrProd")
        intent.putExtra("type", if (isBack) "back" else "go")
        intent.putExtra("calendar", Gson().toJson(days))
        // The range comes from the first and last sorted days. With no days it is not set.
        if (days.isNotEmpty()) {
            intent.putExtra("beginDate", days.first()["date"])
            intent.putExtra("endDate", days.last()["date"])
        }
        calendarLauncher.launch(intent)
    }

    /** Opens the product's own page. */
    fun loadProductDetail(prodNm: String, prodNo: String, itemNo: String, skuNo: String) {
        val intent = Intent(this, TicketProdActivity::class.java)
        intent.putExtra("prodNo", prodNo)
        startActivity(intent)
    }

    private fun onConfirm() {
        // A chosen product needs a date, while confirming with no product needs none.
        if (selectProduct != null && selectDate == null) {
            showAlert2("", "請選擇使用日期", "確定")
            return
        }
        val data = Intent()
        data.putExtra("selectPage", selectPage)
        data.putExtra("selectPos", selectPos)
        data.putExtra("selectDate", selectDate)
        // 0 tells the confirm page that no product is chosen, whatever the counter showed.
        data.putExtra("selectQty", if (selectProduct == null) 0 else selectQty)
        data.putExtra("selectProduct", selectProduct)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onSkuMaxListener(tag: Any, qty: Int) {
        // Shows an alert and leaves the quantity at the limit.
        showAlert2("", "已達可購買數量上限", "確定")
    }

    override fun onSkuMinListener(tag: Any, qty: Int) {}

    override fun onGroupMaxListener(tag: Any, qty: Int) {}

    override fun onGroupMinListener(tag: Any, qty: Int) {}

    /** The counter of a row; only the chosen row's quantity is kept. */
    override fun liveQty(tag: Any, qty: Int) {
        // The tag is the row position. A counter change counts only on the chosen row of the
        // chosen page, so moving another row's counter does not change selectQty.
        if (tag == selectPos && viewPager.currentItem == selectPage) {
            selectQty = qty
        }
    }
}
