package com.valnelor.product.vacation.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valnelor.R
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Product
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.HotelGroup
import app.dialog2.ListChoiceDialog
import app.util2.ColorResolver
import app.util2.IntentExtractor

/**
 * 套裝訂單，入住人數選擇
 */

class VacationProdOrderPeopleSelectActivity : com.valnelor.common.BaseActivity(),
    ListChoiceDialog.OnItemPickedListener,
    RoomSelectAdapter.RoomSelectListener {

    //交通的數量
    var trafficQty: Int = 0
    var hotelGroup: HotelGroup? = null

    //飯店index
    var hotelIndex: Int = 0

    var selectedHotKeyView: TextView? = null //被選取的hotKey

    var adapter: RoomSelectAdapter? = null
    var defData: HashMap<Int, HashMap<Int, ArrayList<Int>>> = HashMap<Int, HashMap<Int, ArrayList<Int>>>()

    private val colorHelper = ColorResolver()
    private val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)


    private fun readIntentExtras() {
        if (intent.hasExtra("data")) {
            hotelGroup = intent.getParcelableExtra("data")
        }
        trafficQty = intent.getIntExtra("trafficQty", 0)
        hotelIndex = intent.getIntExtra("hotelIndex", 0)
        intent.getSerializableExtra("defData")?.let {
            // Unchecked cast; the extra must be a map of this exact shape or a ClassCastException
            // is thrown here.
            defData = it as HashMap<Int, HashMap<Int, ArrayList<Int>>>
        }

    }

    private fun selectHotKey(view: TextView): Boolean {
        val previous = selectedHotKeyView
        return when {
            previous == null -> true
            view == previous -> false
            else -> {
                applyHotKeyColor(previous, false)
                true
            }
        }
    }

    private fun applyHotKeyColor(view: TextView?, selected: Boolean) {
        if (view == null) return
        val colorRes = if (selected) R.color.mbr_evaluation_list_activity_color else R.color.layout_view_model_color_00e0
        view.setTextColor(colorHelper.getColor(this, colorRes))
    }

    private fun setupOkButton() {
        findViewById<TextView>(com.valnelor.R.id.roomOkBtn).setOnClickListener {
            adapter?.confirmSelection()
        }
    }

    @SuppressLint("WrongConstant")
    private fun setupRoomList(group: HotelGroup) {
        layoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
        findViewById<androidx.recyclerview.widget.RecyclerView>(com.valnelor.R.id.roomRv).layoutManager =
            layoutManager
        val prodType = IntentExtractor().getExtraString(intent, "prodType")
        adapter = RoomSelectAdapter(this, group, defData, trafficQty, prodType)
        findViewById<androidx.recyclerview.widget.RecyclerView>(com.valnelor.R.id.roomRv).adapter = adapter
        findViewById<androidx.recyclerview.widget.RecyclerView>(com.valnelor.R.id.roomRv).addOnScrollListener(scrollListener)
    }

    private fun buildHotKeys(group: HotelGroup) {
        val fastBackWidth = resources.getDimensionPixelSize(R.dimen.fast_back_width)
        val hotKeyPadding = resources.getDimensionPixelSize(R.dimen.hot_key_padding)
        val dividerMargin = resources.getDimensionPixelSize(R.dimen.divider_margin)
        val hotKeyWidth = resources.getDimensionPixelSize(R.dimen.hot_key_width)
        val dividerWidth = resources.getDimensionPixelSize(R.dimen.divider_width)
        val smoothScroller = com.valnelor.tool.others.TopSmoothScroller(this)

        findViewById<android.widget.FrameLayout>(com.valnelor.R.id.fastBackBtn).setOnClickListener {
            smoothScroller.setTargetPosition(0)
            layoutManager.startSmoothScroll(smoothScroller)
            applyHotKeyColor(selectedHotKeyView, false)
            selectedHotKeyView = null
        }

        var hotKeyCount = 0
        group.rooms.indices.forEach { i ->
            var quickName = group.rooms[i].quick
            // Keys are only built when there is more than one room and the room has both a name
            // and a quick label; rooms missing either are skipped without using a slot.
            if (group.rooms[i].htlNumName != null && group.rooms.size > 1 && quickName != null) {
                if (hotKeyCount < 7) {
                    hotKeyCount += 1

                    val hotKeyView = TextView(this)
                    hotKeyView.layoutParams = LinearLayout.LayoutParams(hotKeyWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    hotKeyView.setPadding(hotKeyPadding, 0, hotKeyPadding, 0)
                    hotKeyView.maxLines = 3
                    hotKeyView.ellipsize = TextUtils.TruncateAt.END
                    // At most seven keys are built; the seventh is relabelled "其他" and still
                    // scrolls to the room it was built for, so later rooms get no key.
                    if (hotKeyCount == 7) {
                        quickName = "其他"
                    }
                    hotKeyView.text = quickName
                    hotKeyView.setTextColor(colorHelper.getColor(this, R.color.mbr_prida_dex_info_mbr_view_model_color))
                    hotKeyView.textSize = 10f
                    hotKeyView.gravity = android.view.Gravity.CENTER
                    hotKeyView.tag = i
                    hotKeyView.setOnClickListener { sender ->
                        val view = sender as? TextView ?: return@setOnClickListener
                        val raw = view.tag ?: return@setOnClickListener
                        val position = raw.toString().toInt()
                        // Tapping the already selected key does nothing; tapping a different key
                        // first resets the previous key's color, then highlights this one.
                        if (selectHotKey(view)) {
                            applyHotKeyColor(view, true)
                            // The target is the room's adapter position plus one, because the
                            // adapter's first row is not a room; tapping the key for room 0
                            // scrolls to row 1.
                            smoothScroller.setTargetPosition(position + 1)
                            layoutManager.startSmoothScroll(smoothScroller)
                        }
                        // Set after the check so selectHotKey compares against the key from the
                        // previous tap, not the current one.
                        selectedHotKeyView = view
                    }
                    findViewById<LinearLayout>(com.valnelor.R.id.hotKeyLl).addView(hotKeyView)

                    // A divider follows every key except the seventh and except when the key count
                    // has reached the room count, so no divider trails the last key in those
                    // cases.
                    if (hotKeyCount < group.rooms.size && hotKeyCount < 7) {
                        val divider = View(this)
                        divider.layoutParams = LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                        (divider.layoutParams as LinearLayout.LayoutParams).setMargins(0, dividerMargin, 0, dividerMargin)
                        divider.setBackgroundColor(colorHelper.getColor(this, R.color.pmt_new_method_activity_color_00ca))
                        findViewById<LinearLayout>(com.valnelor.R.id.hotKeyLl).addView(divider)
                    }
                }
            }
        }

        // The quick bar only shows with two or more keys. The background is widened to key width
        // times key count minus the back button width, e.g. 4 keys of 100px with a 60px button
        // give 340px.
        if (hotKeyCount > 1) {
            findViewById<LinearLayout>(com.valnelor.R.id.fastLl).visibility = View.VISIBLE
            // Called after setupRoomList has created the adapter; reordering onCreate would make
            // this a no-op.
            adapter?.fillLastItem = true
            val mWidth = hotKeyWidth * hotKeyCount - fastBackWidth
            findViewById<ImageView>(com.valnelor.R.id.hotKeyItemBg).minimumWidth = mWidth
        } else {
            findViewById<LinearLayout>(com.valnelor.R.id.fastLl).visibility = View.GONE
        }
    }

    // # region dialog
    override fun showDialog(title: String, message: String, btnStr: String) {
        showAlert2(title, message, btnStr)
    }
    // # endregion

// # region adapter Listener

    override fun onRoomSelected(roomIndex: Int) {
        // roomIndex counts adapter rows, so one is subtracted to index rooms; the dialog tag keeps
        // the unadjusted roomIndex as a string.
        val selectIndex = roomIndex - 1
        hotelGroup?.rooms?.get(selectIndex)?.let { room ->
            val quantityCount = room.qty
            // Offers one choice per available room, labelled "1 間" up to qty; a qty of 0 gives an
            // empty list.
            val choices = Array(quantityCount) { "${it + 1} 間" }
            val dialog = ListChoiceDialog()
            dialog.setCancelable(true)
            dialog.setArgsWithClear(room.htlNumName, choices, 0, roomIndex.toString(), true)
            dialog.show(supportFragmentManager, "roomQty")
        }
    }
// # endregion

    private val isInt: (String) -> Number? = { param: String ->
        param.toIntOrNull()
    }

    override fun onItemPicked(position: Int, value: String?) {
        val roomIndex = position
        // A null or non-numeric value yields no update at all.
        val qty = isInt(value ?: "")
        qty?.let { safeQty ->
            adapter?.updateRoomRow(safeQty.toInt(), roomIndex + 1, null)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vacation_prod_order_people_select)
        initToolbar("入住人數")
        readIntentExtras()
        // Without a hotel group no list, keys or OK button are set up, so the screen stays empty.
        hotelGroup?.let { group ->
            setupRoomList(group)
            buildHotKeys(group)
            setupOkButton()
        }
    }

    // # region implements
    override fun submitSelection(
        products: ArrayList<Product>,
        defData: HashMap<Int, HashMap<Int, ArrayList<Int>>>,
        htlCrowdNo: String
    ) {
        val bundle = Bundle()
        val map = HashMap<Int, HashMap<Int, HashMap<Int, ArrayList<Int>>>>()
        // The selection is keyed by hotelIndex so the caller can tell which hotel it belongs to.
        map[this.hotelIndex] = defData//定位該選擇那棟飯店
        bundle.putSerializable("defDataMap", map)

        val data = Intent()

        data.putExtra("products", products)
        data.putExtra("htlCrowdNo", htlCrowdNo)
        data.putExtras(bundle)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
    // # endregion

    // # region Scroll
    private val scrollListener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val state = newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
            if (state) {
                // Any user drag clears the highlighted key, because the list may no longer be at
                // that key's room.
                applyHotKeyColor(selectedHotKeyView, false)
                selectedHotKeyView = null
            }
        }
    }// # end region
}
