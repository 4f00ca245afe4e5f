package com.valnelor.tool.others

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.valnelor.R
import util.ResourceHelper

class EzPlusMinusView : LinearLayout {

    // xml
    private lateinit var qtyTv: TextView
    private lateinit var plusBtn: ImageView
    private lateinit var minusBtn: ImageView
    private lateinit var atLeastTv: TextView

    // var
    var maxQty = DEF_MAX_NUMBER
    var minQty = DEF_MIN_NUMBER
    private var srcPlusEnable = DEF_SRC_PLUS_ENABLE
    private var srcPlusDisable = DEF_SRC_PLUS_DISABLE
    private var srcMinusEnable = DEF_SRC_MINUS_ENABLE
    private var srcMinusDisable = DEF_SRC_MINUS_DISABLE
    private var isLessLockable = false
    private var isPlusColorCanChange = false

    //加購 狀態
    private var reachedGroupLimit: Boolean = false
    private var reachedGroupMinLimit: Boolean = false

    private var mCallback: Listener? = null

    interface Listener {
        fun onSkuMaxListener(tag: Any, qty: Int)
        fun onSkuMinListener(tag: Any, qty: Int)

        //加購檢查，超過加購組別最大、最小限制，回傳
        fun onGroupMaxListener(tag: Any, qty: Int)
        fun onGroupMinListener(tag: Any, qty: Int)

        fun liveQty(tag: Any, qty: Int)
    }

    constructor(context: Context) : super(context) {
        setTheme(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setTheme(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setTheme(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        setTheme(context, attrs)
    }

    @SuppressLint("SetTextI18n")
    private fun setBtn(qty: Int) {
        if (isPlusColorCanChange) {
            // Without colour change the plus icon stays enabled even at the limit. Clicks past the
            // limit still go to the max callbacks rather than being ignored.
            plusBtn.setImageResource(if (!reachedGroupLimit && qty < maxQty) srcPlusEnable else srcPlusDisable)
        } else {
            plusBtn.setImageResource(srcPlusEnable)
        }
        // The order of checks matters: the group minimum disables minus first. When unlocked, any
        // qty above 0 shows enabled before minQty is checked, matching the minus click rule.
        minusBtn.setImageResource(
            if (reachedGroupMinLimit) srcMinusDisable
            else if (!isLessLockable && qty > 0) srcMinusEnable
            else if (qty <= minQty) srcMinusDisable
            else srcMinusEnable
        )
        atLeastTv.text = "最少須選$minQty" + "份"
        // Shown only for a partial selection between 1 and minQty - 1. Zero counts as none chosen,
        // so with minQty 3 the hint shows at 1 and 2 but not at 0 or 3.
        atLeastTv.visibility = if (qty in 1 until minQty) VISIBLE else GONE
    }

    private fun setTheme(context: Context?, attributeSet: AttributeSet?) {
        if (null == context) return
        orientation = VERTICAL
        // Inflated without a parent and then added at the end, so the layout root's own layout
        // params are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.item_plus_minus, null)
        qtyTv = view.findViewById(R.id.qty_text)
        plusBtn = view.findViewById(R.id.plus_btn)
        minusBtn = view.findViewById(R.id.minus_btn)
        atLeastTv = view.findViewById(R.id.at_least_tv)

        attributeSet?.let {
            val types = context.obtainStyledAttributes(attributeSet, R.styleable.EzPlusMinus)
            // Styleable values are read by raw index, so these numbers must follow the attribute
            // order in R.styleable.EzPlusMinus.
            maxQty = types.getInt(0, DEF_MAX_NUMBER)
            minQty = types.getInt(1, DEF_MIN_NUMBER)
            setPlusBtnEnableImage(types.getResourceId(5, DEF_SRC_PLUS_ENABLE))
            setPlusBtnDisableImage(types.getResourceId(4, DEF_SRC_PLUS_DISABLE))
            setLessBtnEnableImage(types.getResourceId(3, DEF_SRC_MINUS_ENABLE))
            setLessBtnDisableImage(types.getResourceId(2, DEF_SRC_MINUS_DISABLE))
            qtyTv.text = (types.getInt(6, 0)).toString()
            // A plain colour is tried first with -1 as the "not set" marker, then a
            // ColorStateList. A colour whose int value is -1 takes the state-list path.
            val textColorInt = types.getColor(7, -1)
            if (textColorInt != -1) {
                setQtyTextColor(textColorInt)
            } else {
                val textColor = types.getColorStateList(7)
                if (textColor == null) setQtyTextColor(
                    ResourceHelper().getColorStateList(
                        context,
                        DEF_TEXT_COLOR
                    )
                )
                else setQtyTextColor(textColor)
            }
        }
        // The quantity lives only in qtyTv's text, and every read parses it with toInt. Anything
        // written there must stay a plain integer or later reads throw.
        setBtn(qtyTv.text.toString().toInt())

        plusBtn.setOnClickListener {
            val qty = qtyTv.text.toString().toInt()
            // The group limit takes priority, so plus never increments while it is set, even below
            // maxQty.
            if (reachedGroupLimit) {
                mCallback?.onGroupMaxListener(tag, qty)
            } else if (qty < maxQty) {
                // Text, icons and listener are updated in this order, so liveQty sees the view
                // already showing the new value.
                qtyTv.text = (qty + 1).toString()
                setBtn(qty + 1)
                mCallback?.liveQty(tag, qty + 1)
            } else {
                mCallback?.onSkuMaxListener(tag, qty)
            }
        }

        minusBtn.setOnClickListener {
            val qty = qtyTv.text.toString().toInt()
            if (reachedGroupMinLimit) {
                mCallback?.onGroupMinListener(tag, qty)
            } else if ((!isLessLockable && qty > 0) || qty > minQty) {
                qtyTv.text = (qty - 1).toString()
                setBtn(qty - 1)
                mCallback?.liveQty(tag, qty - 1)
            } else {
                mCallback?.onSkuMinListener(tag, qty)
            }
        }

        addView(view)
    }

    fun setOnListener(callback: Listener) {
        mCallback = callback
    }

    /**
     * No clamping: values outside minQty..maxQty are shown as given, and only the icons reflect
     * them.
     */
    fun setQty(number: Int) {
        qtyTv.text = number.toString()
        setBtn(number)
    }

    fun getQty(): Int = qtyTv.text.toString().toInt()

    /**
     * These setters only store the id. The icons change on the next setBtn call, for example after
     * setQty or a click.
     */
    fun setPlusBtnEnableImage(@DrawableRes srcInt: Int) {
        srcPlusEnable = srcInt
    }

    fun setPlusBtnDisableImage(@DrawableRes srcInt: Int) {
        srcPlusDisable = srcInt
    }

    fun setLessBtnEnableImage(@DrawableRes srcInt: Int) {
        srcMinusEnable = srcInt
    }

    fun setLessBtnDisableImage(@DrawableRes srcInt: Int) {
        srcMinusDisable = srcInt
    }

    fun lockLessWhenMinQty(isLock: Boolean) {
        isLessLockable = isLock
    }

    fun openPlusColorChange(isPlusColorChange: Boolean){
        isPlusColorCanChange = isPlusColorChange
    }

    fun setBtnPadding(size: Int, padding: Int) {
        val lp = LinearLayout.LayoutParams(size, size)
        plusBtn.layoutParams = lp
        minusBtn.layoutParams = lp
        plusBtn.setPadding(padding, padding, padding, padding)
        minusBtn.setPadding(padding, padding, padding, padding)
    }

    /**
     * The icons are refreshed at once so the plus button matches the new group state.
     */
    fun reachedGroupLimit(reached: Boolean) {
        reachedGroupLimit = reached
        setBtn(qtyTv.text.toString().toInt())
    }

    fun reachedGroupMinLimit(reached: Boolean) {
        reachedGroupMinLimit = reached
        setBtn(qtyTv.text.toString().toInt())
    }

    fun setQtyTextColor(textColor: Int) {
        qtyTv.setTextColor(textColor)
    }

    fun setQtyTextColor(colorStateList: ColorStateList) {
        qtyTv.setTextColor(colorStateList)
    }

    companion object {
        const val DEF_TEXT_COLOR = R.color.skin_075
        const val DEF_MIN_NUMBER = 0
        const val DEF_MAX_NUMBER = 100
        const val DEF_SRC_PLUS_ENABLE = R.drawable.ic_plus_purple
        const val DEF_SRC_PLUS_DISABLE = R.drawable.ic_plus_gray
        const val DEF_SRC_MINUS_ENABLE = R.drawable.ic_minus_purple
        const val DEF_SRC_MINUS_DISABLE = R.drawable.ic_minus_gray
    }
}
