package app.discount.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util2.ColorResolver
import app.util2.NumberFormatter
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel
import com.valnelor.tool.common.UrlTool

/**
 * 折扣碼選擇列表的 RecyclerView 適配器。
 * 支援可使用的折扣碼（items）和可領取的優惠券（available）。
 * 透過 [DiscountActionListener] 回調通知父 Activity 操作結果。
 */
class DiscountSelectRecyclerAdapter(
    val items: ArrayList<DiscountCodesModel>,
    val available: ArrayList<DiscountCodesModel>,
    private var discountType: String,
    private var parentType: String,
    private var selectedCode: String,
    private var context: Context,
    private var line: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row view types: the notice header is always position 0, the divider sits between the two
     * lists, everything else is a coupon.
     */
    private val noticeType = -1
    private val itemType = 1
    private val dividerType = 0
    /**
     * The context must implement DiscountActionListener, or construction throws
     * ClassCastException.
     */
    private val listener: DiscountActionListener = context as DiscountActionListener
    private val colorResolver = ColorResolver()

    /**
     * 折扣碼操作回調介面。
     * 由傳入此 adapter 的 Context 實作。
     */
    interface DiscountActionListener {
        /** 點擊動作按鈕（使用或領取） */
        fun onCouponClick(item: DiscountCodesModel, type: Int)
        /** 點擊折扣碼列 */
        fun onCouponAction(item: DiscountCodesModel, type: String, index: Int)
        /** 折扣碼狀態變更為使用中 */
        fun onCouponInUse(item: DiscountCodesModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (noticeType == viewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_discount_notice_item, parent, false)
            NoticeHolder(view)
        } else if (dividerType == viewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_discount_divider_item, parent, false)
            DividerHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_discount_coupon_item, parent, false)
            CouponHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the notice, plus one for the divider when both lists are non-empty.
        // Example: 3 items and 2 available give 3 + 2 + 1 + 1 = 7 rows.
        return if (items.size > 0) {
            if (available.size > 0) {
                items.size + available.size + 1 + 1
            } else {
                items.size + available.size + 1
            }
        } else {
            items.size + available.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            noticeType
        } else if (items.size > 0 && available.size > 0 && position == items.size + 1) {
            dividerType
        } else {
            itemType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoticeHolder) {
            // The notice text shows only for valid codes on parents other than "member" and
            // "popup".
            if (parentType != "member" && parentType != "popup" && discountType == "VALID") {
                holder.noticeText.visibility = View.VISIBLE
                if (line == "flight") {
                    holder.noticeText.text = "機票折扣碼使用門檻以未稅機票金額計算"
                } else {
                    holder.noticeText.text = "折扣碼一經使用即無法返還"
                }
            } else {
                holder.noticeText.visibility = View.GONE
            }
        } else if (holder is CouponHolder) {
            // Position 0 is the notice, so coupon indices start at position - 1.
            var index = position - 1
            val discount: DiscountCodesModel
            if (index < items.size) {
                discount = items[index]
            } else {
                if (items.size > 0 && available.size > 0) {
                    // Skip the divider row as well. Example: 3 items and 2 available, position 5
                    // gives index 4, then 4 - 3 - 1 = 0, the first available coupon.
                    index = index - items.size - 1
                } else {
                    index -= items.size
                }
                discount = available[index]
            }

            // 專案名稱
            if (!TextUtils.isEmpty(discount.projName)) {
                holder.projectName.visibility = View.VISIBLE
                holder.projectName.text = discount.projName
            } else {
                holder.projectName.visibility = View.GONE
            }

            // 過期日期
            if (!TextUtils.isEmpty(discount.orderDtExpires)) {
                holder.expiryText.text = "使用期限 ${discount.orderDtExpires}"
                holder.expiryText.visibility = View.VISIBLE
            } else {
                holder.expiryText.visibility = View.GONE
            }

            // 最低消費
            holder.minPriceText.visibility = View.VISIBLE
            // Only a type of "折" (a percentage) gets that character appended; an amount ("TWD")
            // shows the text as is.
            holder.minPriceText.text = if ("折" == discount.discountTypeStr) {
                "${discount.minPriceDesc}折"
            } else {
                discount.minPriceDesc
            }

            // APP 限定標籤
            if (discount.isAppOnly) {
                holder.appOnlyText.text = "APP限定"
                holder.appOnlyText.visibility = View.VISIBLE
            } else {
                holder.appOnlyText.visibility = View.GONE
            }

            // 新標籤
            if (discount.isNew) {
                holder.newBadge.visibility = View.VISIBLE
            } else {
                holder.newBadge.visibility = View.GONE
            }

            // 限制文字
            if (discount.limitText.isNullOrEmpty()) {
                holder.limitText.visibility = View.GONE
            } else {
                holder.limitText.visibility = View.VISIBLE
                holder.limitText.text = discount.limitText
            }

            // 折扣值與顏色
            if (discountType == "VALID") {
                // 有效
                holder.discountValueText.setTextColor(ColorResolver().resolveColor(context, R.color.dz_mandarin))
                holder.discountTypeText.setTextColor(ColorResolver().resolveColor(context, R.color.dz_mandarin))
                holder.currencyLabel.setTextColor(ColorResolver().resolveColor(context, R.color.dz_mandarin))
                holder.actionButton.visibility = View.VISIBLE
                holder.actionButton.setTextColor(colorResolver.resolveColor(context, R.color.dz_mandarin))
                holder.actionButton.setBackgroundResource(R.drawable.border_yellow_bg)

                // The index passed to the callbacks is relative to whichever list the row came
                // from, not to the adapter position.
                when (discount.btnStatus) {
                    "VALID" -> {
                        holder.actionButton.text = "使用"
                        holder.actionArea.setOnClickListener { onUseClick(discount, index) }
                    }
                    "CLAIM" -> {
                        holder.actionButton.text = "領取"
                        holder.actionArea.setOnClickListener { onClaimClick(discount, index) }
                    }
                    "RECEIVING" -> {
                        holder.actionButton.text = "領取中..."
                        holder.actionButton.setTextColor(colorResolver.resolveColor(context, R.color.dz_grayscale_8a))
                        holder.actionButton.setBackgroundResource(R.drawable.border_gray_bg)
                        // Non-clickable states keep the listener from any earlier bind; only
                        // isClickable is turned off. An unknown status leaves the button text from
                        // the previous row.
                        holder.actionArea.isClickable = false
                    }
                    "HIDE" -> {
                        holder.actionButton.visibility = View.GONE
                        holder.actionArea.setOnClickListener(null)
                    }
                    "PROMOTION" -> {
                        holder.actionButton.text = "商品推薦"
                        holder.actionArea.setOnClickListener { onInfoClick(discount) }
                    }
                    "RECEIVED" -> {
                        holder.actionButton.text = "已領取"
                        holder.actionButton.setTextColor(colorResolver.resolveColor(context, R.color.dz_grayscale_8a))
                        holder.actionButton.setBackgroundResource(R.drawable.border_gray_bg)
                        holder.actionArea.isClickable = false
                    }
                }

                // 預設白色背景
                holder.card.setBackgroundResource(R.drawable.round_background_white)
                holder.card.elevation = 0f

                // 目前選取的折扣碼標記為使用中
                if (discount.discountCode == selectedCode) {
                    holder.actionButton.text = "使用中"
                    holder.card.setBackgroundResource(R.drawable.round_color_bg_green_border)
                    holder.card.elevation = 12f
                    discount.btnStatus = "IN_USE"
                    listener.onCouponInUse(discount)
                }
            } else {
                // 非有效 — 灰色，隱藏動作按鈕
                holder.discountValueText.setTextColor(ColorResolver().resolveColor(context, R.color.dz_grayscale_8a))
                holder.discountTypeText.setTextColor(ColorResolver().resolveColor(context, R.color.dz_grayscale_8a))
                holder.currencyLabel.setTextColor(ColorResolver().resolveColor(context, R.color.dz_grayscale_8a))
                holder.card.setBackgroundResource(R.drawable.round_background_white)
                holder.card.elevation = 0f
                holder.actionButton.visibility = View.GONE
                holder.actionArea.setOnClickListener(null)
            }

            // 折扣值顯示
            if (!TextUtils.isEmpty(discount.discountValueStr)) {
                if (discount.discountValueStr.toDouble() > 0) {
                    holder.discountValueText.text = NumberFormatter().formatNumber(discount.discountValueStr)
                    // A "TWD" type shows the currency label in place of the type text.
                    if (discount.discountTypeStr == "TWD") {
                        holder.discountTypeText.visibility = View.GONE
                        holder.currencyLabel.visibility = View.VISIBLE
                    } else {
                        holder.discountTypeText.visibility = View.VISIBLE
                        holder.currencyLabel.visibility = View.GONE
                        holder.discountTypeText.text = discount.discountTypeStr
                    }
                } else {
                    holder.discountValueText.text = "${discount.totalSave}"
                    holder.discountTypeText.visibility = View.GONE
                }
            } else {
                holder.discountValueText.text = "${discount.totalSave}"
                holder.discountTypeText.visibility = View.GONE
            }

            // A tap on the row reports the list type, not the item's own btnStatus.
            holder.rowLayout.setOnClickListener { onApplyClick(discount, index) }
        }
    }

    private fun onUseClick(item: DiscountCodesModel, index: Int) {
        listener.onCouponClick(item, index)
    }

    private fun onClaimClick(item: DiscountCodesModel, index: Int) {
        listener.onCouponClick(item, index)
    }

    private fun onInfoClick(item: DiscountCodesModel) {
        // The intent is started only when one is resolved for the info page.
        val intentTmp = UrlTool().resolveIntent(item.infoPage, context, null)
        intentTmp?.let { context.startActivity(it) }
    }

    private fun onApplyClick(item: DiscountCodesModel, index: Int) {
        listener.onCouponAction(item, discountType, index)
    }

    /**
     * 設定目前已選取的折扣碼。
     */
    fun setSelectedCode(code: String) {
        // This takes effect only on the next bind; the caller must notify the adapter.
        selectedCode = code
    }

    class CouponHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentLayout: ConstraintLayout = itemView.findViewById(R.id.discount_item_cl)
        val rowLayout: LinearLayout = itemView.findViewById(R.id.discount_row_ll)
        val card: CardView = itemView.findViewById(R.id.coupon_layout_cv)
        val projectName: TextView = itemView.findViewById(R.id.discount_project_name)
        val expiryText: TextView = itemView.findViewById(R.id.discount_item_exp_tv)
        val limitText: TextView = itemView.findViewById(R.id.discount_item_limit_tv)
        val discountValueText: TextView = itemView.findViewById(R.id.discount_value_tv)
        val discountTypeText: TextView = itemView.findViewById(R.id.discount_type_tv)
        val currencyLabel: TextView = itemView.findViewById(R.id.currency_label)
        val minPriceText: TextView = itemView.findViewById(R.id.coupon_limit_tv)
        val appOnlyText: TextView = itemView.findViewById(R.id.discount_app_only_tv)
        val newBadge: TextView = itemView.findViewById(R.id.discount_new_tv)
        val actionButton: TextView = itemView.findViewById(R.id.discount_button_tv)
        val actionArea: LinearLayout = itemView.findViewById(R.id.discount_other_ll)
    }

    class DividerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class NoticeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val noticeText: TextView = itemView.findViewById(R.id.notice_tv)
    }
}
