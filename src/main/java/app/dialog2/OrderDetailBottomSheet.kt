package app.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util2.NumberFormatter
import com.valnelor.tool.dialog.model.OrderDetail
import com.google.android.material.bottomsheet.BottomSheetBehavior

class OrderDetailBottomSheet : Fragment() {
    private lateinit var rootView: View
    private lateinit var bottomSheetView: View
    private lateinit var behavior: BottomSheetBehavior<View>
    private lateinit var mCallback: OnDialogButtonListener
    private lateinit var okBtn: TextView
    private lateinit var detailLl: LinearLayout
    private lateinit var detailPromptLl: LinearLayout
    private lateinit var detailImg: ImageView
    private lateinit var totalPriceTv: TextView
    private lateinit var discountDescTv: TextView
    private lateinit var priceTitleTv: TextView
    private lateinit var bottomSheetBg: View
    private lateinit var bottomSheetCloseImg: ImageView
    private lateinit var personTotalTv: TextView
    private lateinit var b2eHintTv: TextView
    private lateinit var promHintTv: TextView
    private lateinit var salePriceLl: LinearLayout
    private lateinit var salePriceTv: TextView
    private lateinit var trafficPriceLl: LinearLayout
    private lateinit var trafficPriceTv: TextView
    private lateinit var ticketPriceLl: LinearLayout
    private lateinit var ticketPriceTv: TextView
    private lateinit var promotionPriceLl: LinearLayout
    private lateinit var promotionPriceTv: TextView
    private lateinit var discountPriceLl: LinearLayout
    private lateinit var discountPriceTv: TextView
    private lateinit var discountLine: View
    private lateinit var hintSpace: View
    private lateinit var orderLl: LinearLayout
    private lateinit var customizeLl: LinearLayout
    private var orderDetail = OrderDetail()
    private val priceFormatter = NumberFormatter()
    val isExpanded: Boolean
        get() = behavior.state == BottomSheetBehavior.STATE_EXPANDED

    // No context is attached yet while the fragment is being constructed
    private val imageInterval: Int? = context?.resources?.getDimensionPixelSize(R.dimen.margin_x16)

    /**
     * The hosting context must implement OnDialogButtonListener; any other host fails here on
     * attach with a ClassCastException, so mCallback is always set before a click can reach
     * onOkButtonClick.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mCallback = context as OnDialogButtonListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnDialogButtonFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderDetail =
            OrderDetail()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView =
            inflater.inflate(R.layout.dialog_sheet_order_detail2, container, false)
        bindViews()
        setupBottomSheet()
        bindClickListeners()
        // Arguments are read last because bindOrderDetail, setDiscountVisible and the button text
        // all write to views that bindViews has just looked up.
        readArguments()
        return rootView
    }

    fun readArguments() {
        arguments?.let { bundle ->
            bundle.getSerializable("orderDetail")?.let {
                orderDetail = it as OrderDetail
                bindOrderDetail(orderDetail)
            }
            // A bundle without "showDiscountPrice" keeps the discount row visible, and a missing
            // "btnName" labels the button "下一步".
            setDiscountVisible(bundle.getBoolean("showDiscountPrice", true))
            (bundle.getString("btnName") ?: "下一步").also { okBtn.text = it }
        }
    }

    fun bindViews() {
        rootView.let {
            okBtn = it.findViewById(R.id.order_bottom_ok_btn)
            detailLl = it.findViewById(R.id.order_bottom_detail_layout)
            detailPromptLl = it.findViewById(R.id.order_bottom_detail_prompt_layout)
            detailImg = it.findViewById(R.id.order_bottom_detail_image)
            priceTitleTv = it.findViewById(R.id.order_bottom_title)
            totalPriceTv = it.findViewById(R.id.order_bottom_total_price)
            discountDescTv = it.findViewById(R.id.order_bottom_discount_desc)
            bottomSheetCloseImg = it.findViewById(R.id.bottom_sheet_close_img)
            bottomSheetBg = it.findViewById(R.id.bottom_sheet_bg_view)
            personTotalTv = it.findViewById(R.id.bottom_sheet_person_total)
            b2eHintTv = it.findViewById(R.id.bottom_sheet_b2e_hint)
            promHintTv = it.findViewById(R.id.bottom_sheet_promo_hint)
            salePriceLl = it.findViewById(R.id.bottom_sheet_sale_price_layout)
            salePriceTv = it.findViewById(R.id.bottom_sheet_sale_price)
            trafficPriceLl = it.findViewById(R.id.bottom_sheet_traffic_layout)
            trafficPriceTv = it.findViewById(R.id.bottom_sheet_traffic_price)
            ticketPriceLl = it.findViewById(R.id.bottom_sheet_ticket_layout)
            ticketPriceTv = it.findViewById(R.id.bottom_sheet_ticket_price)
            promotionPriceLl = it.findViewById(R.id.bottom_sheet_promotion_price_layout)
            promotionPriceTv = it.findViewById(R.id.bottom_sheet_promotion_price)
            discountPriceLl = it.findViewById(R.id.bottom_sheet_discount_layout)
            discountPriceTv = it.findViewById(R.id.bottom_sheet_discount_price)
            discountLine = it.findViewById(R.id.bottom_sheet_discount_line)
            hintSpace = it.findViewById(R.id.bottom_sheet_hint_space)
            orderLl = it.findViewById(R.id.bottom_sheet_person_order_layout)
            customizeLl = it.findViewById(R.id.bottom_sheet_person_customize_layout)
        }
    }

    fun resetViews() {
        orderDetail = OrderDetail()
        totalPriceTv.text = "- -"
        discountDescTv.visibility = View.GONE
        detailPromptLl.visibility = View.GONE
        salePriceLl.visibility = View.GONE
        trafficPriceLl.visibility = View.GONE
        ticketPriceLl.visibility = View.GONE
        promotionPriceLl.visibility = View.GONE
        discountPriceLl.visibility = View.GONE
        discountLine.visibility = View.GONE
        hintSpace.visibility = View.GONE
    }

    fun setupBottomSheet() {
        bottomSheetView = rootView.findViewById(R.id.bottom_sheet)
        behavior = BottomSheetBehavior.from(bottomSheetView)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Fires once the sheet slides to or below its collapsed offset (0 or negative), so
                // dragging it down by hand hides the mask and restores the status bar just as
                // hideSheet and a collapse do.
                if (slideOffset != 1f && slideOffset <= 0f) {
                    bottomSheetBg.isFocusable = false
                    bottomSheetBg.visibility = View.GONE
                    setStatusBarStyle(false)
                    detailImg.setImageResource(R.drawable.icon_bo_dialog_accordion)
                }
            }
        })
    }

    fun bindClickListeners() {
        detailLl.setOnClickListener { onDetailLayoutClick(it) }
        bottomSheetCloseImg.setOnClickListener { onCloseClick(it) }
        bottomSheetBg.setOnClickListener { onBgClick(it) }
        okBtn.setOnClickListener { onOkButtonClick(it) }
    }

    private fun onOkButtonClick(view: View) {
        hideSheet()
        mCallback.onOkClick()
    }

    private fun onBgClick(view: View) {
        expandSheet()
    }

    private fun onCloseClick(view: View) {
        hideSheet()
    }

    private fun onDetailLayoutClick(view: View) {
        if (detailPromptLl.visibility == View.VISIBLE) expandSheet()
    }

    fun setTicketPrice(price: Int) {
        orderDetail.ticketPrice = price
        ticketPriceLl.visibility = View.VISIBLE
        // Zero hides the row; a positive price gets a leading "+", while a negative price keeps
        // the sign the formatter gives it.
        if (price == 0) ticketPriceLl.visibility = View.GONE
        else if (price > 0) {
            ticketPriceTv.text = "+" + priceFormatter.formatNumber(price)
        } else {
            ticketPriceTv.text = priceFormatter.formatNumber(price)
        }
    }

    private fun showBottomSheetBg() {
        bottomSheetBg.isFocusable = true
        bottomSheetBg.visibility = View.VISIBLE
        setStatusBarStyle(true)
    }

    // 设置是否可用
    fun setOkEnabled(enabled: Boolean) {
        // Disabling only stops clicks and swaps the background to gray; the button keeps its
        // selected state and its text.
        okBtn.isClickable = enabled
        okBtn.setBackgroundResource(if (enabled) R.drawable.dialog_btn_red_border else R.drawable.dialog_btn_gray)
    }

    // 按钮的选中状态
    var isOkSelected: Boolean
        get() = okBtn.isSelected
        set(isSelected) {
            okBtn.isSelected = isSelected
        }

    fun setStatusBarStyle(showBottomSheet: Boolean) {
        val window = requireActivity().window
        // Clears the translucent flag and asks the window to draw the status bar background, so
        // the statusBarColor set below actually shows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (showBottomSheet) {
            window.statusBarColor =
                ContextCompat.getColor(requireActivity(), R.color.mask_bgColor)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.statusBarColor =
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary_semi_transparent)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun expandSheet() {
        // Setting isHideable to false here means the sheet can no longer be hidden once the user
        // opens it; only hideSheet turns that back on.
        behavior.isHideable = false
        // Works as a toggle: an expanded sheet collapses, and any other state expands.
        setSheetExpanded(behavior.state != BottomSheetBehavior.STATE_EXPANDED)
    }

    fun setSheetExpanded(expanded: Boolean) {
        if (expanded) {
            // The mask and status bar change wait 100 ms, so they show up after the expand
            // animation has started and not before the sheet begins to move.
            Handler(Looper.getMainLooper()).postDelayed({ showBottomSheetBg() }, 100)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            detailImg.setImageResource(R.drawable.icon_bo_dialog_accordion_open)
        } else {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    fun hideSheet() {
        // Only allows hiding; the state set next is still COLLAPSED, so the sheet ends up
        // collapsed, not hidden.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun setTotalPrice(price: Int) {
        // Zero or a negative total shows the "- -" placeholder in place of a number.
        if (price > 0) totalPriceTv.text = priceFormatter.formatNumber(price)
        else totalPriceTv.text = "- -"
    }

    fun setSalePrice(price: Int) {
        salePriceLl.visibility = View.VISIBLE
        // A negative subtotal is shown as "0" in place of a negative amount.
        if (price >= 0) salePriceTv.text = priceFormatter.formatNumber(price)
        else salePriceTv.text = "0"
    }

    fun setTrafficPrice(price: Int, enabled: Boolean) {
        if (enabled) {
            trafficPriceLl.visibility = View.VISIBLE
            // Unlike the ticket row, a zero traffic price stays visible and is shown without a
            // "+".
            if (price > 0) {
                trafficPriceTv.text = "+" + priceFormatter.formatNumber(price)
            } else {
                trafficPriceTv.text = priceFormatter.formatNumber(price)
            }
        } else {
            trafficPriceLl.visibility = View.GONE
        }
    }

    fun setPromoPrice(price: Int) {
        // Always stores the absolute value, so -200 and 200 both become 200 and the row shows
        // "-200" in the formatter's style.
        orderDetail.promoPrice = if (price > 0) price else price * -1
        if (orderDetail.promoPrice == 0) {
            // A zero promotion shows its row only when the order detail asks for it; otherwise the
            // row is hidden.
            promotionPriceLl.visibility = if (orderDetail.showPromoPriceWhen0) View.VISIBLE else View.GONE
        } else {
            promotionPriceTv.text = "-" + priceFormatter.formatNumber(orderDetail.promoPrice)
            promotionPriceLl.visibility = View.VISIBLE
        }
        updateDiscountDesc()
    }

    fun updateDiscountDesc() {
        // The saving is discount plus promotion, both kept non-negative by their setters; with
        // discount 150 and promo 50 the label reads "已省下200元", and with a total of 0 the label is
        // hidden.
        val discountPrice = orderDetail.discountPrice + orderDetail.promoPrice
        if (discountPrice > 0) {
            discountDescTv.visibility = View.VISIBLE
            discountDescTv.text = "已省下" + priceFormatter.formatNumber(discountPrice) + "元"
        } else {
            discountDescTv.visibility = View.GONE
        }
    }

    fun setDiscountPrice(price: Int) {
        // Same absolute-value rule as setPromoPrice; a zero discount shows a plain "0" with no
        // minus sign.
        orderDetail.discountPrice = if (price > 0) price else price * -1
        discountPriceTv.text =
            if (orderDetail.discountPrice == 0) "0" else "-" + priceFormatter.formatNumber(
                orderDetail.discountPrice,
            )
        updateDiscountDesc()
    }

    fun setPrices(totalPrice: Int, discountPrice: Int) {
        setTotalPrice(totalPrice)
        setDiscountPrice(discountPrice)
    }

    fun resetToFinalPrice() {
        // Shows finalPrice again and clears the discount; the promotion stays, so the saving label
        // can still show the promo amount.
        setTotalPrice(orderDetail.finalPrice)
        setDiscountPrice(0)
    }

    fun setDiscountVisible(show: Boolean) {
        discountPriceLl.visibility = if (show) View.VISIBLE else View.GONE
        // The divider stays visible while either the discount row or the promotion row is shown,
        // so this must run after setPromoPrice has set the promotion row.
        if (discountPriceLl.visibility == View.GONE && promotionPriceLl.visibility == View.GONE) discountLine.visibility =
            View.GONE else discountLine.visibility = View.VISIBLE
    }

    fun showB2eHint(hint: String?) {
        if (!hint.isNullOrEmpty()) {
            b2eHintTv.text = hint
            b2eHintTv.visibility = View.VISIBLE
            // hintSpace is only ever turned on by the hint setters; an empty hint hides its own
            // text but leaves the spacer as it was, and only resetViews clears it.
            hintSpace.visibility = View.VISIBLE
        } else {
            b2eHintTv.visibility = View.GONE
        }
    }

    fun showPromoHint(hint: String?) {
        if (!hint.isNullOrEmpty()) {
            promHintTv.text = hint
            promHintTv.visibility = View.VISIBLE
            hintSpace.visibility = View.VISIBLE
        } else {
            promHintTv.visibility = View.GONE
        }
    }

    fun bindOrderDetail(orderDetail: OrderDetail?) {
        if (orderDetail == null) {
            detailPromptLl.visibility = View.GONE
            this.orderDetail = OrderDetail()
            return
        }
        this.orderDetail = orderDetail
        detailPromptLl.visibility = View.VISIBLE
        personTotalTv.text = orderDetail.title
        if (orderDetail.showPriceTitle) priceTitleTv.visibility = View.VISIBLE else priceTitleTv.visibility =
            View.GONE
        setTotalPrice(orderDetail.finalPrice)
        setSalePrice(orderDetail.subtotal)
        setTrafficPrice(orderDetail.diffPrice, orderDetail.showTrafficPrice)
        // Promotion goes before discount because each setter rebuilds the saving label from both
        // stored values, and the last call sees both.
        setPromoPrice(orderDetail.promoPrice)
        setDiscountPrice(orderDetail.discountPrice)
        showB2eHint(orderDetail.totalPriceDesc)
        showPromoHint(orderDetail.promoDesc)
        val infos = orderDetail.tkHsrInfos
        // Orders with at least one item group swap the plain order layout for the item list; with
        // none, both layouts stay as they were.
        if (infos?.size ?: 0 > 0) {
            orderLl.visibility = View.GONE
            customizeLl.visibility = View.VISIBLE
            showCustomizeItems(infos)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showCustomizeItems(infos: ArrayList<OrderDetail.TkHsrInfo>?) {
        // Cleared first, so calling this again rebuilds the list rather than adding the groups a
        // second time.
        customizeLl.removeAllViews()
        val layoutInflater = LayoutInflater.from(context)
        infos?.forEach { info ->
            val headerView = layoutInflater.inflate(R.layout.item_select_header, null, false)
            val headerTv = headerView.findViewById<TextView>(R.id.customize_item_header_tv)
            val itemsLl = headerView.findViewById<LinearLayout>(R.id.customize_item_items_ll)

            headerTv.text = info.title

            // 如果不是第一个，顶部有边距
            if (customizeLl.childCount > 0) {
                val space = headerView.findViewById<View>(R.id.customize_item_header_space)
                space.visibility = View.VISIBLE
            }

            if(info.listData == null) {
                itemsLl.visibility = View.GONE
            } else {
                info.listData?.forEach { data ->
                    if (data == null) return@forEach
                    val itemView = layoutInflater.inflate(R.layout.item_select_item, null, false)
                    val nameTv = itemView.findViewById<TextView>(R.id.item_detail_name_tv)
                    val priceTv = itemView.findViewById<TextView>(R.id.item_price_tv)
                    val qtyTv = itemView.findViewById<TextView>(R.id.item_detail_qty_tv)
                    nameTv.text = data.name
                    priceTv.text = NumberFormatter().formatNumber(data.price)
                    qtyTv.text = "x " + data.qty
                    itemsLl.addView(itemView)
                }
            }
            customizeLl.addView(headerView)
        }
    }

    interface OnDialogButtonListener {
        fun onOkClick()
    }
}
