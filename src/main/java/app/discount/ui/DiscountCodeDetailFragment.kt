/*
 * Builds the detail page in code. onCreateView makes a padded vertical layout inside a ScrollView,
 * and renderContent fills it from data, mode, status and position, which the host sets as plain
 * fields. Button taps go to the host activity if it implements DiscountDetailListener.
 * renderContent rebuilds the whole layout each time, and the layout reference is dropped with the
 * view, so a call with no view does nothing.
 */
package app.discount.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel
import com.valnelor.tool.common.UrlTool

/**
 * The detail page of one discount code in the discount pop-up: its name, value, conditions and
 * validity, with a button to claim or use it. mode 0 came from the list (back returns to it),
 * mode 1 was opened on its own (back closes). The host gets the button actions.
 */
class DiscountCodeDetailFragment : Fragment() {

    interface DiscountDetailListener {
        fun onCloseClick()
        fun onBackClick()
        fun onApplyClick(discountType: String, discountCodeModel: DiscountCodesModel, index: Int)
    }

    var data: DiscountCodesModel? = null
    var mode = 0
    var productType: String? = null
    /** The code's state in the list it came from (e.g. CLAIM or VALID); its own btnStatus if null. */
    var status: String? = null
    var position = 0

    private var listener: DiscountDetailListener? = null
    private var content: LinearLayout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener leaves it null, so the buttons then do
        // nothing.
        listener = context as? DiscountDetailListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scrollView = ScrollView(requireContext())
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        // 16dp in pixels, for example 44 at density 2.75.
        val padding = (16 * resources.displayMetrics.density).toInt()
        layout.setPadding(padding, padding, padding, padding)
        scrollView.addView(layout)
        content = layout
        renderContent()
        return scrollView
    }

    /** Shows the current code; called again whenever the host sets another one. */
    fun renderContent() {
        // With no view or no code yet, this returns before clearing, so the current views stay.
        val layout = content ?: return
        val code = data ?: return
        layout.removeAllViews()
        val actions = LinearLayout(requireContext())
        actions.orientation = LinearLayout.HORIZONTAL
        // mode 1 gets the close label and onCloseClick; any other mode gets the back label and
        // onBackClick.
        actions.addView(button(if (mode == 1) "關閉" else "返回") { if (mode == 1) listener?.onCloseClick() else listener?.onBackClick() })
        layout.addView(actions)

        addText(layout, code.projName, 18f)
        val value = code.discountValueStr
        if (!TextUtils.isEmpty(value)) {
            // Type "TWD" uses the amount wording. Any other type is appended after the value, or
            // nothing if it is null, giving for example "100 ".
            addText(layout, if ("TWD" == code.discountTypeStr) "折抵 $value 元" else "$value ${code.discountTypeStr ?: ""}", 16f)
        }
        addText(layout, code.minPriceDesc, 14f)
        addText(layout, code.limitText, 14f)
        if (!TextUtils.isEmpty(code.orderDtExpires)) {
            addText(layout, "使用期限 ${code.orderDtExpires}", 14f)
        }
        val infoPage = code.infoPage
        if (!TextUtils.isEmpty(infoPage)) {
            layout.addView(button("活動說明") {
                // UrlTool resolves the link to an intent; if none results, the tap does nothing.
                val intent = UrlTool().resolveIntent(infoPage, context, null)
                if (intent != null) {
                    startActivity(intent)
                }
            })
        }

        // The list's status wins over the code's own btnStatus; if both are null, the button gets
        // the use label.
        val type = status ?: code.btnStatus ?: ""
        val applyText = when (type) {
            "CLAIM" -> "領取"
            "RECEIVING" -> "領取中"
            "RECEIVED" -> "已領取"
            else -> "使用"
        }
        // The resolved type, not the raw btnStatus, is passed, so the host acts on what the button
        // showed.
        val apply = button(applyText) { listener?.onApplyClick(type, code, position) }
        // RECEIVING and RECEIVED disable the button; every other type, unknown ones included,
        // stays enabled.
        apply.isEnabled = type != "RECEIVING" && type != "RECEIVED"
        layout.addView(apply)
    }

    private fun addText(layout: LinearLayout, text: String?, size: Float) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        val textView = TextView(requireContext())
        textView.text = text
        textView.textSize = size
        layout.addView(textView)
    }

    private fun button(text: String, onClick: () -> Unit): Button {
        val button = Button(requireContext())
        button.text = text
        button.setOnClickListener { onClick() }
        return button
    }

    override fun onDestroyView() {
        // Dropping the layout makes a later renderContent return early instead of touching a
        // destroyed view.
        content = null
        super.onDestroyView()
    }
}
