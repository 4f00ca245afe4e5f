package ticket.detail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dialog2.BottomSheetStatus
import app.util2.DateUtil
import app.util2.NumberFormatter
import com.valnelor.R
import com.valnelor.product.ticket.model.TicketChosenProject
import com.valnelor.product.ticket.model.TicketProdModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale

/**
 * Shows the chosen order as a bottom sheet; renderDetails rebuilds the summary and orderItems each
 * time the selection changes.
 */
class OrderBottomSheetFragment() :  Fragment() {

    // Kept in the arguments, so the framework can recreate the fragment with its no-argument
    // constructor.
    val prodSale: TicketProdModel.Sale
        get() = requireArguments().getSerializable("prodSale") as TicketProdModel.Sale

    constructor(prodSale: TicketProdModel.Sale) : this() {
        arguments = Bundle().apply { putSerializable("prodSale", prodSale) }
    }

    private var totalQuantity = 0

    /**
     * Read back from the displayed total rather than from a field, so it only works after
     * renderDetails has written a number; the "- -" placeholder set by resetDetailView makes toInt
     * throw.
     */
    val totalPrice : Int
        get() = requireView().findViewById<TextView>(R.id.order_bottom_total_price).text.toString().replace(",", "").toInt()

    val totalQuantityCal: Int
        get() = totalQuantity

    interface OnDialogButtonFragmentListener{
        fun onOrderConfirmed(orderItems: List<Any>)
    }

    lateinit var mCallback : OnDialogButtonFragmentListener
    private var statusListener: BottomSheetStatus? = null
    /**
     * Must be called with a context that implements BottomSheetStatus, or it throws; without it,
     * hide events are not reported.
     */
    fun attachStatusListener(context: Context) {
        statusListener = try {
            context as BottomSheetStatus
        } catch (castException: ClassCastException) {
            throw ClassCastException("$context must implement BottomSheetStatus")
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement OnDialogButtonFragmentListener, or attaching throws.
        mCallback = try{
            context as OnDialogButtonFragmentListener
        }catch(castException: ClassCastException){
            throw ClassCastException("$context must implement OnDialogButtonFragmentListener")
        }
    }

    private val priceFormatter = NumberFormatter()

    lateinit var behavior: BottomSheetBehavior<View>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.order_bottom_sheet_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBehavior()
        prodSale.text?.let { requireView().findViewById<TextView>(R.id.order_bottom_ok_btn).text = it }
        // The sheet can be dragged only while the list is scrolled to the top; otherwise a drag
        // would pull the sheet instead of scrolling.
        requireView().findViewById<ScrollView>(R.id.detail_content_scroll).setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY <= 0) {
                behavior.isDraggable = true
            } else if (behavior.isDraggable) {
                behavior.isDraggable = false
            }
        }
        bindClickListeners()
        resetDetailView()
    }

    private lateinit var inflater: LayoutInflater

    private fun bindClickListeners(){
        requireView().findViewById<LinearLayout>(R.id.order_bottom_detail_layout).setOnClickListener {
            // Tapping the summary bar toggles the sheet only when there are details to show.
            if (requireView().findViewById<LinearLayout>(R.id.order_bottom_detail_prompt_layout).visibility == View.VISIBLE) {
                collapseSheet()
            }
        }
        requireView().findViewById<ImageView>(R.id.bottom_sheet_close_img).setOnClickListener {
            hideSheet()
        }
        requireView().findViewById<View>(R.id.bottom_sheet_bg_view).setOnClickListener {
            hideSheet()
        }
    }

    private var projects: ArrayList<TicketProdModel.Project>? = null

    fun setProjects(projects: ArrayList<TicketProdModel.Project>?) {
        this.projects = projects
    }

    fun setStatusBarStyle(isDark: Boolean) {
        val window = requireActivity().window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Layout flags are always set; the light status bar flag is added only for the light
        // style, so dark icons show on the light bar.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (isDark) {
            window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.order_bottom_sheet_fragment_color)
        } else {
            window.statusBarColor =
                ContextCompat.getColor(requireActivity(), R.color.ticket_prod_activity_color)
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    /**
     * Toggles: expands when not expanded, otherwise collapses. Hiding is turned off so a drag
     * cannot dismiss the sheet.
     */
    fun collapseSheet() {
        behavior.isHideable = false
        setSheetExpanded(behavior.state != BottomSheetBehavior.STATE_EXPANDED)
    }

    val orderItems = ArrayList<Any>()

    @SuppressLint("SetTextI18n")
    fun renderDetails(chosenProjectsMap: HashMap<String, TicketChosenProject>) {
        //先清空 詳細表ui
        if (requireView().findViewById<LinearLayout>(R.id.detail_content).childCount != 0) {
            requireView().findViewById<LinearLayout>(R.id.detail_content).removeAllViews()
            orderItems.clear()
        }
        // Totals start from zero on each render; the quantity counts every shown SKU across all
        // projects.
        totalQuantity = 0
        var detailPriceTotal = 0
        projects?.let {
            for ((index, project) in it.withIndex()) {
                if (chosenProjectsMap.containsKey(project.itemNo)) {
                    val chosenProject = chosenProjectsMap[project.itemNo]!!
                    val hour = chosenProject.time?: "ALL"
                    val date = chosenProject.chosenDate?: "ALL"
                    var hasDetailBox = false
                    val detailBox = inflater.inflate(R.layout.order_bottom_sheet_detail_box,
                            null, false)
                    val consumableBox = detailBox.findViewById<LinearLayout>(R.id.consumable_box)
                    val detailTitle = detailBox.findViewById<TextView>(R.id.detail_title)
                    val detailDate = detailBox.findViewById<TextView>(R.id.recipient_expiry_desc)
                    val detailTime = detailBox.findViewById<TextView>(R.id.detail_time)
                    val skuMap: HashMap<String?, HashMap<String,Any?>?> = hashMapOf()
                    if (chosenProject.skus != null) {
                        for (sku in chosenProject.skus) {
                            if (chosenProject.chosenQtyMap!=null && chosenProject.chosenQtyMap.containsKey(sku.skuNo)) {
                                val chosenQty = chosenProject.chosenQtyMap[sku.skuNo]
                                if (chosenQty != null) {
                                    // A zero quantity is skipped so it adds no row, no total and
                                    // no skuMap entry; a null quantity still gets a row, and the
                                    // parse below then throws.
                                    if (chosenQty == 0) {
                                        continue
                                    }
                                }
                                val consumableItem = inflater.inflate(R.layout.order_bottom_sheet_consumable_item,
                                        null, false)
                                hasDetailBox = true

                                val detailItem = consumableItem.findViewById<TextView>(R.id.detail_item)
                                val detailQty = consumableItem.findViewById<TextView>(R.id.detail_qty)
                                val detailItemPrice = consumableItem.findViewById<TextView>(R.id.detail_item_price)
                                detailItem.text = when {
                                    sku.name == null -> "份數"
                                    sku.name!!.isNotEmpty() -> when (sku.name!!.uppercase(Locale.getDefault())) {
                                        "ALL" -> "份數"
                                        else -> sku.name
                                    }
                                    else -> "份數"
                                }
                                detailQty.text = "${chosenProject.chosenQtyMap[sku.skuNo]} 份"
                                // The quantity is read back through its string form and a double,
                                // so a value stored as 2 or as 2.0 both give 2; a value that is
                                // not numeric throws here.
                                val qty = chosenProject.chosenQtyMap[sku.skuNo].toString().toDouble().toInt()
                                totalQuantity += qty
                                // Example: qty 3 at sitePrice 450 adds 1350 to the line and to
                                // detailPriceTotal; a missing sitePrice counts as 0.
                                val detailPrice : Int = qty * (sku.sitePrice?:0)
                                detailPriceTotal += detailPrice
                                detailItemPrice.text = priceFormatter.formatNumber(detailPrice)
                                val marketPrice: Int? = sku.marketPrice?.toInt()
                                val qtyInfo: HashMap<String, Any?> = hashMapOf()
                                qtyInfo["selectedQty"] = qty
                                val itemSelectedInfo: HashMap<String, Any?> = hashMapOf()
                                itemSelectedInfo["qtyInfo"] = qtyInfo
                                val priceInfo: HashMap<String, Any?> = hashMapOf()
                                priceInfo["sitePrice"] = sku.sitePrice ?: 0
                                // 只有在 marketPrice 不为 null 时才添加到 priceInfo 中
                                if (marketPrice != null) {
                                    priceInfo["marketPrice"] = marketPrice
                                }

                                itemSelectedInfo["priceInfo"] = priceInfo
                                // 判断 costInfo 是否存在
                                if (sku.costInfo!= null) {
                                    itemSelectedInfo["costInfo"] = sku.costInfo
                                }
                                val skuNo = sku.skuNo
                                skuMap[skuNo] = itemSelectedInfo
                                consumableBox.addView(consumableItem)
                            }
                        }
                        val dateMap: HashMap<String, Any?> = hashMapOf()
                        val timeMap: HashMap<String, Any?> = hashMapOf()
                        val selectedSkuInfo: HashMap<String, Any?> = hashMapOf()
                        selectedSkuInfo["skuMap"] = skuMap
                        // One item entry nests dateTimeMap as date, then time, then skuMap keyed
                        // by skuNo; a missing date or time is keyed as "ALL".
                        timeMap[hour] = selectedSkuInfo
                        dateMap[date] = timeMap
                        val dateTImeMap = dateMap
                        val itemInfo: HashMap<String, Any?> = hashMapOf()
                        itemInfo["dateTimeMap"]=dateTImeMap
                        itemInfo["itemNo"]=project.itemNo
                        val voucherType = project.voucherType
                        // 判断 voucherType 是否存在，若存在就加入 itemInfo
                        if (voucherType != null) {
                            itemInfo["voucherType"] = voucherType
                        }
                        // Added even when every SKU was skipped, so an entry can carry an empty
                        // skuMap while no detail box is shown.
                        orderItems.add(itemInfo)
                    }

                    // A project block is only shown when at least one SKU row was added.
                    if (hasDetailBox) {
                        detailTitle.text = project.itemName
                        // The first block drops its title margin so the list starts flush at the
                        // top.
                        if (index == 0) {
                            val params = detailTitle.layoutParams
                            (params as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)
                        }
                        if (date.uppercase(Locale.ROOT) != "ALL") {
                            val dateUtil = DateUtil()
                            val dateDate = dateUtil.parseDate(date, "yyyyMMdd")
                            // Dates arrive as yyyyMMdd and are shown as yyyy-MM-dd; an unparsable
                            // date throws on the non-null assertion.
                            detailDate.text = "使用日期 " + dateUtil.formatMillis(dateDate!!.time, "yyyy-MM-dd")
                        } else {
                            detailDate.visibility = View.GONE
                        }
                        if (hour.isNotEmpty() && hour.uppercase(Locale.ROOT) != "ALL") {
                            detailTime.text = hour
                        } else {
                            detailTime.visibility = View.GONE
                        }

                        requireView().findViewById<LinearLayout>(R.id.detail_content).addView(detailBox)
                    }
                }
            }
        }
        /* 連接消費品ui至底部的sheet */
        if (requireView().findViewById<LinearLayout>(R.id.detail_content).childCount != 0) {
            requireView().findViewById<LinearLayout>(R.id.order_bottom_detail_prompt_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.order_bottom_total_price).text = priceFormatter.formatNumber(detailPriceTotal)
            requireView().findViewById<TextView>(R.id.order_bottom_discount_desc).visibility = View.GONE
            // the ok button is only enabled when the sale can be ordered
            if (prodSale.canOrder) {
                requireView().findViewById<TextView>(R.id.order_bottom_ok_btn).setBackgroundResource(R.drawable.xml_border_green_radius5_ezbg_press)
                requireView().findViewById<TextView>(R.id.order_bottom_ok_btn).setOnClickListener {
                    hideSheet()
                    // The same list is handed out, so a later renderDetails or reset clears what
                    // the receiver holds.
                    mCallback.onOrderConfirmed(orderItems)
                }
            }
            val handler = Handler(Looper.getMainLooper())
            // Delayed so the scroll view has been laid out with its new rows before its height is
            // measured.
            handler.postDelayed(this::adjustScrollHeight, 300)
        } else {
            resetDetailView()
        }
    }

    private fun adjustScrollHeight() {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Caps the list height at the screen height minus a fixed offset, so a long list scrolls
        // inside the sheet.
        val statusBarH = displayMetrics.heightPixels - resources.getDimensionPixelOffset(R.dimen.status_bar_h)
        if (requireView().findViewById<ScrollView>(R.id.detail_content_scroll).height > statusBarH) {
            requireView().findViewById<ScrollView>(R.id.detail_content_scroll).layoutParams.height = statusBarH
            requireView().findViewById<ScrollView>(R.id.detail_content_scroll).requestLayout()
        }
    }

    /**
     * Reset the detail modal windows view to its default state (with no order
     * details currently available)
     */
    fun resetDetailView() {
        requireView().findViewById<TextView>(R.id.order_bottom_total_price).text = "- -"
        requireView().findViewById<TextView>(R.id.order_bottom_discount_desc).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.order_bottom_detail_prompt_layout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.order_bottom_ok_btn).setBackgroundResource(R.drawable.xml_border_gray_radius5_ezbg)
        requireView().findViewById<TextView>(R.id.order_bottom_ok_btn).setOnClickListener {  }
        orderItems.clear()
    }

    private fun hideSheet() {
        // Hideable is set before collapsing, so later drags may hide the sheet until collapseSheet
        // turns it off again.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        requireView().findViewById<View>(R.id.bottom_sheet_bg_view).visibility = View.GONE
    }
    private fun setupBehavior() {
        behavior = BottomSheetBehavior.from(requireView().findViewById(R.id.bottom_sheet))
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Treats any offset at or below 0 as closed: hides the backdrop, restores the
                // light status bar and tells the listener.
                if (slideOffset != 1f && slideOffset <= 0f) {
                    requireView().findViewById<View>(R.id.bottom_sheet_bg_view).visibility = View.GONE
                    setStatusBarStyle(false)
                    statusListener?.onComplete()
                    requireView().findViewById<ImageView>(R.id.order_bottom_detail_image).setImageResource(R.drawable.ic_arrow_up_in_circle)
                }
            }
        })
    }

    fun setSheetExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            val handler = Handler()
            // The backdrop and dark status bar appear a moment after expansion starts; this uses
            // the current thread's looper.
            handler.postDelayed({
                requireView().findViewById<View>(R.id.bottom_sheet_bg_view).isFocusable = true
                requireView().findViewById<View>(R.id.bottom_sheet_bg_view).visibility = View.VISIBLE
                setStatusBarStyle(true)
            }, 100)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            requireView().findViewById<ImageView>(R.id.order_bottom_detail_image).setImageResource(R.drawable.ic_arrow_down_in_circle)
        } else {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
