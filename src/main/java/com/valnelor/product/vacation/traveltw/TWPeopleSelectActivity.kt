package com.valnelor.product.vacation.traveltw

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ListChoiceDialog
import app.util2.ColorResolver
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.product.vacation.traveltw.model.TWHsrPeopleSelectData
import com.valnelor.product.vacation.traveltw.model.confirminfo.HotelGroup
import com.valnelor.product.vacation.traveltw.model.confirminfo.TWHsrHotelInfoModel
import com.valnelor.tool.others.TopSmoothScroller

class TWPeopleSelectActivity : BaseActivity(),
        ListChoiceDialog.OnItemPickedListener,
        RoomSelectAdapter.SelectionListener,
        TWHsrRoomsAdapter.RoomAdapterCallback {

    private var hotelGroup: HotelGroup? = null
    private var roomAdapter: RoomSelectAdapter? = null
    private var trafficQty = 0
    private var isTrafficLimit = false

    // TWHsrRoomsAdapter @Setting
    private lateinit var hsrSelectData: TWHsrPeopleSelectData
    private var hsrRoomAdapter: TWHsrRoomsAdapter? = null
    private var isHsr = false
    private var hsrHotelInfo: TWHsrHotelInfoModel? = null
    private var selectedHotKeyView: TextView? = null
    private val requestCode = 3
    private var defaultData: HashMap<Int, HashMap<Int, ArrayList<Int>>> = HashMap()
    private val colorHelper = ColorResolver()
    private var travelType: String = ""

    /**
     * A single layout manager is shared by the list and the smooth scroller. It must be the one
     * set on roomRv for the hot key scrolling to work.
     */
    private val roomLayoutManager = LinearLayoutManager(this)

    private val roomScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only a user drag clears the highlighted hot key. Scrolling started by a hot key tap
            // does not pass through DRAGGING, so its highlight stays.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && selectedHotKeyView != null) {
                setHotKeyTextColor(selectedHotKeyView, false)
                selectedHotKeyView = null
            }
        }
    }

    private fun setupHotKeys(group: HotelGroup?, model: TWHsrHotelInfoModel?) {
        val hotKeyItemLeftRightPadding = resources.getDimensionPixelSize(R.dimen.hot_key_padding)
        val hotKeyItemLeftRightPadding2 = resources.getDimensionPixelSize(R.dimen.fast_back_width)
        val hotKeyItemDivideTopBottomPadding = resources.getDimensionPixelSize(R.dimen.divider_margin)
        val hotKeyItemWidth = resources.getDimensionPixelSize(R.dimen.hot_key_width)
        val hotKeyItemDivideWidth = resources.getDimensionPixelSize(R.dimen.divider_width)

        val smoothScroller = TopSmoothScroller(this)

        val displaySize = group?.rooms?.size
            ?: model?.rooms?.size ?: 0
        var hotKeyShowCount = 0
        findViewById<FrameLayout>(R.id.fastBackBtn).setOnClickListener {
            smoothScroller.targetPosition = 0
            roomLayoutManager.startSmoothScroll(smoothScroller)
            // Update view
            setHotKeyTextColor(selectedHotKeyView, false)
            selectedHotKeyView = null
        }
        for (i in 0 until displaySize) {
            val name = group?.rooms?.get(i)?.htlNumName ?: model?.rooms?.get(i)?.name
            val quick = group?.rooms?.get(i)?.quick ?: model?.rooms?.get(i)?.quick
            // Hot keys appear only when there is more than one room and the room has a quick
            // label, and at most 7 are added. Rooms without a name or quick label are skipped
            // without using up a slot.
            if (name != null && displaySize > 1 && quick != null && hotKeyShowCount < 7) {
                hotKeyShowCount += 1
                val itemHotKeyTv = TextView(this)
                val layoutParams = LinearLayout.LayoutParams(hotKeyItemWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                itemHotKeyTv.setPadding(hotKeyItemLeftRightPadding, 0, hotKeyItemLeftRightPadding, 0)
                itemHotKeyTv.maxLines = 3
                itemHotKeyTv.ellipsize = TextUtils.TruncateAt.END
                // The seventh hot key shows "其他" in place of its own quick label. Its tag still
                // holds that room's index, so tapping it scrolls to that room.
                itemHotKeyTv.text = if (hotKeyShowCount == 7) "其他" else quick
                itemHotKeyTv.layoutParams = layoutParams
                itemHotKeyTv.setTextColor(colorHelper.resolve(this, R.color.mbr_prida_dex_info_mbr_view_model_color))
                itemHotKeyTv.textSize = 10F
                itemHotKeyTv.gravity = Gravity.CENTER
                // The tag keeps the room index in the data list, not the hot key's place in the
                // row. This matters because skipped rooms leave gaps between the two.
                itemHotKeyTv.tag = i

                itemHotKeyTv.setOnClickListener { v ->
                    if (v is TextView) {
                        if (v.tag != null) {
                            val position = v.tag.toString().toInt()
                            // A second tap on the hot key that is already selected does not scroll
                            // again or recolor. The view is still stored as the selection below.
                            if (switchHotKeySelection(v)) {
                                setHotKeyTextColor(v, true)
                                // The target is shifted by one from the room index. This assumes
                                // the adapter puts one extra item ahead of the rooms; changing
                                // that layout would make every hot key land one row off.
                                smoothScroller.targetPosition = position + 1
                                roomLayoutManager.startSmoothScroll(smoothScroller)
                            }
                            // Update view
                            selectedHotKeyView = v
                        }
                    }
                }
                findViewById<LinearLayout>(R.id.hotKeyLl).addView(itemHotKeyTv)

                // A divider follows each hot key except the seventh. A divider is also left after
                // the last shown key when fewer than 7 are shown and rooms were skipped.
                if (hotKeyShowCount < displaySize && hotKeyShowCount < 7) {
                    // Add divide view
                    val divide = View(this)
                    val lp = LinearLayout.LayoutParams(hotKeyItemDivideWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    lp.setMargins(0, hotKeyItemDivideTopBottomPadding, 0, hotKeyItemDivideTopBottomPadding)
                    divide.layoutParams = lp
                    divide.setBackgroundColor(colorHelper.resolve(this, R.color.pmt_new_method_activity_color_00ca))
                    findViewById<LinearLayout>(R.id.hotKeyLl).addView(divide)
                }
            }
        }

        // The fast bar appears only with at least two hot keys. With one, a single shortcut adds
        // nothing.
        if (hotKeyShowCount > 1) {
            findViewById<LinearLayout>(R.id.fastLl).visibility = View.VISIBLE
            // Update recyclerview bottom padding
            roomAdapter?.setShowBottomSpace(true)
            // Only one of the two adapters exists at a time, so only one of these lines has any
            // effect.
            hsrRoomAdapter?.setLastItemPadding(true)
            findViewById<ImageView>(R.id.hotKeyItemBg).minimumWidth =
                hotKeyItemWidth * hotKeyShowCount - hotKeyItemLeftRightPadding2
        } else {
            findViewById<LinearLayout>(R.id.fastLl).visibility = View.GONE
        }
    }

    private fun readIntentExtras() {
        isHsr = intent.getBooleanExtra("isHsr", false)
        trafficQty = intent.getIntExtra("trafficQty", 0)
        isTrafficLimit = intent.getBooleanExtra("isTrafficLimit", false)

        // Non-HSR screens need this group. If it is missing, onCreate sets up no list, hot keys or
        // OK button.
        val data = intent.getParcelableExtra<HotelGroup>("data")
        if (data != null) {
            hotelGroup = data
        }

        if (isHsr) {
            val hsrSelectDataTmp = intent.getSerializableExtra("selectData")
            if (hsrSelectDataTmp != null) {
                // If HSR is on, hsrSelectData is always assigned here. The HSR adapter depends on
                // this lateinit field being set before setupHsrRooms runs.
                hsrSelectData = hsrSelectDataTmp as TWHsrPeopleSelectData
            } else {
                hsrSelectData = TWHsrPeopleSelectData()
            }
            val hsrHotelInfoTmp = intent.getParcelableExtra<TWHsrHotelInfoModel?>("hsrHotelInfoModel")
            if (hsrHotelInfoTmp != null) {
                hsrHotelInfo = hsrHotelInfoTmp
            }

            val travelTypeTmp = intent.getStringExtra("travelType")
            if (travelTypeTmp != null) {
                travelType = travelTypeTmp
            }
        } else {
            val defaultDataTmp = intent.getSerializableExtra("defData")
            if (defaultDataTmp != null) {
                // This cast is unchecked. The map nesting must match what RoomSelectAdapter and
                // TWOrderConfirmActivity expect.
                defaultData = defaultDataTmp as HashMap<Int, HashMap<Int, ArrayList<Int>>>
            }
        }
    }

    /**
     * 快捷鈕功能
     */
    private fun switchHotKeySelection(v: TextView): Boolean {
        var result = true
        val view = selectedHotKeyView

        if (view != null) {
            if (v == view) {
                result = false
            } else {
                setHotKeyTextColor(view, false)
            }
        }
        return result
    }

    /**
     * 設定快捷文字顏色
     */
    private fun setHotKeyTextColor(view: TextView?, isSelected: Boolean) {
        if (view != null) {
            if (isSelected) {
                view.setTextColor(colorHelper.resolve(this, R.color.mbr_evaluation_list_activity_color))
            } else {
                view.setTextColor(colorHelper.resolve(this, R.color.layout_view_model_color_00e0))
            }
        }
    }

    private fun setupOkButton() {
        findViewById<TextView>(R.id.roomOkBtn).setOnClickListener {
            if (!isHsr) {
                roomAdapter?.submitSelection()
            } else {
                hsrRoomAdapter?.validateAndSubmit()
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun setupGroupRooms(group: HotelGroup) {
        roomLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.roomRv).layoutManager = roomLayoutManager
        roomAdapter = RoomSelectAdapter(this, group, defaultData, trafficQty, isTrafficLimit)
        findViewById<RecyclerView>(R.id.roomRv).adapter = roomAdapter
        findViewById<RecyclerView>(R.id.roomRv).addOnScrollListener(roomScrollListener)
    }

    // TWHsrRoomsAdapter @Setting
    @SuppressLint("WrongConstant")
    private fun setupHsrRooms(model: TWHsrHotelInfoModel) {
        roomLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.roomRv).layoutManager = roomLayoutManager
        hsrRoomAdapter = TWHsrRoomsAdapter(this, model, travelType, hsrSelectData)
        findViewById<RecyclerView>(R.id.roomRv).adapter = hsrRoomAdapter
        findViewById<RecyclerView>(R.id.roomRv).addOnScrollListener(roomScrollListener)
    }

    // Implement: TWHsrRoomsAdapter.RoomAdapterCallback
    override fun showAlert(title: String, message: String?, btnStr: String) {
        showAlert2(title, message, btnStr)
    }

    // Implement: Interface RoomSelectAdapter.SelectionListener
    override fun onRoomSelected(position: Int) {
        // The position travels as a string tag through the dialog and comes back as the position
        // in onItemPicked.
        val pos = position.toString()
        if (!isHsr) {
            val houseType = hotelGroup?.rooms?.get(position)
            houseType?.let { house ->

                val qty = house.qty

                // A room with qty 0 gives an empty choice list. A negative qty would throw from
                // Array.
                val qtyList = Array(qty) { "" }
                for (x in 0..qty - 1) {
                    // Example: qty 3 gives "1 間", "2 間", "3 間". The picked index plus one is the
                    // room count.
                    qtyList[x] = "${x + 1} 間"
                }

                ListChoiceDialog().apply {
                    isCancelable = true
                    setArgsWithClear(house.htlNumName, qtyList, 0, pos, true)
                }.show(supportFragmentManager, "roomQty")
            }
        } else {
            hsrHotelInfo?.let { house ->
                val houseRoom = house.rooms[position]
                val qty = houseRoom.qty

                val qtyList = Array(qty) { "" }
                for (x in 0..qty - 1) {
                    // Only GRT labels carry the "間" unit, so only those labels are rooms; other
                    // travel types list bare numbers.
                    qtyList[x] = if (travelType =="GRT"){
                        "${x + 1} 間"
                    }else{
                        "${x + 1}"
                    }
                }

                ListChoiceDialog().apply {
                    isCancelable = true
                    setArgsWithClear(houseRoom.name, qtyList, 0, pos, true)
                }.show(supportFragmentManager, "roomQty")
            }
        }
    }

    // Implement: Interface RoomSelectAdapter.SelectionListener
    override fun onSelectionSubmit(defData: HashMap<Int, HashMap<Int, ArrayList<Int>>>) {
        val bundle = Bundle().apply {
            putSerializable("defData", defData)
            putParcelable("hotelData", hotelGroup)
            // The request code is sent as an extra because startActivity sends no result back to
            // this screen.
            putInt("requestCode", requestCode)
        }

        val intent = Intent(this@TWPeopleSelectActivity, TWOrderConfirmActivity::class.java).apply {
            putExtras(bundle)
            // CLEAR_TOP with SINGLE_TOP brings back an existing confirm screen instead of stacking
            // a new one. That screen gets this data through onNewIntent.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
    }

    /**
     * Implement: Interface ListChoiceDialog.OnItemPickedListener
     */
    override fun onItemPicked(position: Int, value: String?) {
        // The value is parsed as an integer, so a label with a unit gives null and nothing is
        // updated. In that case roomNo comes from the picked index, not from the value.
        val qty = value?.toIntOrNull()
        val roomNo = position + 1
        qty?.let {
            if (!isHsr) {
                // 連住
                roomAdapter?.updateRoomQty(qty, roomNo, null)
            } else {
                // HSR
                hsrRoomAdapter?.bindRoomContent(it, roomNo, null)
            }
        }
    }

    /**
     * Implement: Interface TWHsrRoomsAdapter.RoomAdapterCallback
     */
    override fun submitRooms(hotelPeopleArr: ArrayList<HashMap<String, Any>>, selectData: TWHsrPeopleSelectData) {
        val bundle = Bundle().apply {
            putSerializable("hotelPeopleArr", hotelPeopleArr)
            putSerializable("selectData", selectData)
        }
        val intent = Intent().apply {
            putExtras(bundle)
        }
        // The HSR flow sends its result back to the caller and finishes. The non-HSR flow starts
        // the confirm screen instead.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vacation_prod_order_people_select)

        readIntentExtras()
        val title = when {
            // Only HSR with travel type GRP gets the itinerary title.
            isHsr && (travelType == "GRP")-> "行程與人數"
            else -> "入住人數"
        }
        initToolbar(title)
        if (!isHsr) {
            hotelGroup?.let { group ->
                setupGroupRooms(group)
                setupHotKeys(group = group, model = null)
                setupOkButton()
            }
        } else {
            hsrHotelInfo?.let { model ->
                setupHsrRooms(model)
                setupHotKeys(group = null, model = model)
                setupOkButton()
            }
        }
    }
}
