package app.visa.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.valnelor.R
import com.valnelor.common.CalendarActivity
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel
import com.valnelor.product.visa.model.VisaProdModel
import com.valnelor.tool.others.LinkMovementMethodOverride

import app.discount.ui.DiscountFragment
import app.discount.ui.PriceSummaryViews
import app.util2.DateUtil
import app.util2.NumberFormatter
import app.util2.SearchDateUtil

import java.io.Serializable

/**
 * Takes the product through the constructor, which keeps it in the arguments, so the framework can
 * recreate this fragment with its no-argument constructor after process death.
 */
class VisaOrderConfirmFragment() : Fragment() {
    private lateinit var prod: VisaProdModel

    constructor(prod: VisaProdModel) : this() {
        arguments = Bundle().apply { putSerializable("prod", prod) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prod = requireArguments().getSerializable("prod") as VisaProdModel
    }

    lateinit var rootView: View
    private lateinit var callback: VisaOrderConfirmListener
    private lateinit var priceListDetailView: PriceSummaryViews
    private val requestCode: Int = 123

    var totalPrice: Int = 0
        private set

    fun getOrderDate(): String {
        val dateUtil = DateUtil()
        val dateText = requireView().findViewById<TextView>(R.id.visa_order_date_text).text.toString()
        // Converts the displayed "yyyy - MM - dd" text back to the compact yyyyMMdd form that the
        // product dates use.
        val date = dateUtil.convertDateFormat(dateText, "yyyy - MM - dd", "yyyyMMdd")
        return date
    }

    fun getProd(): VisaProdModel {
        return prod
    }

    fun getCount(): Int {
        val text = requireView().findViewById<TextView>(R.id.visa_count_qty).text.toString()
        // Throws if the quantity text is not an integer. The handlers here only ever write digits
        // into it.
        return text.toInt()
    }

    fun resetPriceViews() {
        priceListDetailView.shipLayout.visibility = View.GONE
        priceListDetailView.totalLayout.visibility = View.GONE
        priceListDetailView.feeLayout.visibility = View.GONE

        // Assumes the first child of amountLayout is a TextView holding the row label.
        val firstRow = priceListDetailView.amountLayout.getChildAt(0)
        (firstRow as TextView).text = "數量"
        setCountText(1)

        priceListDetailView.footerLayout.visibility = View.GONE
    }

    fun showCoupon(b2eCheckModel: B2eCheckModel, prods: Map<String, Any>?, prodsInfo: Map<String, Any>?) {
        activity?.let { act ->
            val fragment = act.supportFragmentManager.findFragmentByTag("coupon")
            if (fragment != null) {
                val discountFragment = fragment as DiscountFragment
                // An existing coupon fragment is popped from the back stack by tag, including the
                // entry itself, and then given the new check model and product maps rather than
                // being replaced.
                act.supportFragmentManager.popBackStack("coupon", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                discountFragment.updateCheckModel(b2eCheckModel)
                discountFragment.setProdsInfo(prods, prodsInfo)
            } else {
                val discountFragment = DiscountFragment()
                val bundle = Bundle()
                bundle.putParcelable("b2eCheckModel", b2eCheckModel)
                bundle.putString("line", "visa")
                bundle.putSerializable("discount", prods as Serializable?)
                bundle.putSerializable("prodsInfo", prodsInfo as Serializable?)
                discountFragment.arguments = bundle
                // The commit allows state loss, so this can run after state is saved, but the add
                // is then lost if the activity is restored.
                act.supportFragmentManager.beginTransaction()
                        .add(act.findViewById<FrameLayout>(R.id.order_info_coupon).id, discountFragment, "coupon")
                        .commitAllowingStateLoss()
            }
        }

        // The coupon container and the price footer are shown or hidden together, according to
        // whether the discount can be used.
        if (b2eCheckModel.canUseDiscount) {
            priceListDetailView.footerLayout.visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.order_info_coupon).visibility = View.VISIBLE
        } else {
            priceListDetailView.footerLayout.visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.order_info_coupon).visibility = View.GONE
        }
        priceListDetailView.setWarning(b2eCheckModel.promoDesc)
        priceListDetailView.setTitleVisible(true)
    }

    fun showDiscount(code: DiscountCodesModel) {
        // Shows the saving as a negative amount and replaces the total with the discounted price.
        setPriceText("-" + NumberFormatter().formatNumber(code.totalSave))
        priceListDetailView.totalText.text = NumberFormatter().formatNumber(code.discountPrice)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // this.requestCode is the field (123) used in openCalendar; the bare requestCode is
            // the incoming parameter that shadows it.
            this.requestCode -> {
                if (data != null) {
                    requireView().findViewById<TextView>(R.id.visa_order_date_text).text = DateUtil()
                            .convertDateFormat(
                                    data.getStringExtra("first"),
                                    "yyyyMMdd",
                                    "yyyy - MM - dd"
                            )
                    // A new date resets the quantity to 1, so the field, the minus icon, the
                    // summary text and the total are all brought back to that same state together.
                    requireView().findViewById<TextView>(R.id.visa_count_qty).text = 1.toString()
                    requireView().findViewById<ImageButton>(R.id.visa_count_minus_btn).setImageResource(R.drawable.ic_minus_unfilled)
                    setCountText(1)
                    updateTotal(1)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement VisaOrderConfirmListener. Otherwise attaching fails
            // at once with a message naming the context, instead of failing later inside
            // updateTotal.
            callback = context as VisaOrderConfirmListener
        } catch (castException: ClassCastException) {
            throw ClassCastException("$context must implement VisaOrderConfirmFragment.VisaOrderConfirmListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_visa_order_confirm, container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The summary views must exist before resetPriceViews and setupCountButtons, since both
        // use the lateinit priceListDetailView.
        priceListDetailView = PriceSummaryViews(rootView)
        priceListDetailView.titleLayout.visibility = View.VISIBLE
        resetPriceViews()
        requireView().findViewById<TextView>(R.id.visa_order_title).text = prod.title

        requireView().findViewById<TextView>(R.id.visa_order_date_text).text =
                DateUtil().convertDateFormat(prod.begAreaDt, "yyyyMMdd", "yyyy - MM - dd")

        requireView().findViewById<LinearLayout>(R.id.visa_order_date).setOnClickListener { openCalendar(this, it) }

        if (prod.type == "multiple") {
            requireView().findViewById<TextView>(R.id.visa_order_item_name).text = prod.itemName
        }
        requireView().findViewById<TextView>(R.id.visa_order_item_days).text = "(" + prod.days + "個工作天)"

        setupCountButtons()
        // FROM_HTML_MODE_COMPACT exists only from API 24. Older devices use the single-argument
        // fromHtml with the same markup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.visa_order_remark).text = Html.fromHtml(
                    "<b>資料繳交方式</b>" +
                            "<br>以掛號寄到【100 範例市範例區範例路一段1號1樓／範例旅行社客服中心收（信封上請註明訂單號碼）】，或送交範例旅行社各門市客服人員代為物流到台北總公司辦理。" +
                            "<br><font color=\"#FF8B00\">* 客服人員將於收件後一個工作日內和您確認。</font>",
                    Html.FROM_HTML_MODE_COMPACT)
        } else {
            requireView().findViewById<TextView>(R.id.visa_order_remark).text = Html.fromHtml(
                    "<b>資料繳交方式</b>" +
                            "<br>以掛號寄到【100 範例市範例區範例路一段1號1樓／範例旅行社客服中心收（信封上請註明訂單號碼）】，或送交範例旅行社各門市客服人員代為物流到台北總公司辦理。" +
                            "<br><font color=\"#FF8B00\">* 客服人員將於收件後一個工作日內和您確認。</font>")
        }
        // The touch listener lets links inside the remark text react to taps.
        requireView().findViewById<TextView>(R.id.visa_order_remark).setOnTouchListener(LinkMovementMethodOverride())
    }

    fun setPriceText(priceStr: String) {
        val footer = priceListDetailView.footerLayout
        (footer.getChildAt(1) as TextView).text = priceStr
    }

    fun setupCountButtons() {
        val feeMinsRes = requireView().findViewById<ImageButton>(R.id.visa_count_minus_btn)
        val additionalMinsRes = requireView().findViewById<ImageButton>(R.id.visa_count_plus_btn)
        val feeMinutes = requireView().findViewById<TextView>(R.id.visa_count_qty)
        // Starts the total at one unit before any click is possible.
        updateTotal(1)

        feeMinsRes.setOnClickListener { onMinusClick(feeMinutes, this, feeMinsRes, it) }
        additionalMinsRes.setOnClickListener { onPlusClick(feeMinutes, this, feeMinsRes, it) }
    }

    fun updateTotal(count: Int) {
        try {
            prod.price?.let {
                // The price string is multiplied by the quantity; a price of "1500" with a count
                // of 3 gives 4500. A non-numeric price throws here and is caught, so the total and
                // the listener stay unchanged.
                totalPrice = it.toInt() * count

                refreshPriceLabels()
                // The listener is told only after the labels show the new total, so it reads a
                // consistent value.
                callback.onTotalChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun refreshPriceLabels() {
        priceListDetailView.taxText.text = NumberFormatter().formatNumber(totalPrice)
        priceListDetailView.totalText.text = NumberFormatter().formatNumber(totalPrice)
    }

    fun setCountText(count: Int) {
        priceListDetailView.amountText.text = "$count 份"
    }

    interface VisaOrderConfirmListener {
        fun onTotalChanged()
    }

    companion object {

        private fun onPlusClick(countText: TextView, fragment: VisaOrderConfirmFragment, imageButton: ImageButton, clickedView: View) {
            val prevCount = countText.text.toString().toInt()
            var count = prevCount
            // The quantity stops at 5; at the limit no total update is made, but the text is
            // rewritten with the same value.
            if (prevCount < 5) {
                count = prevCount + 1
                fragment.updateTotal(count)
            }
            if (count > 1) {
                imageButton.setImageResource(R.drawable.ic_minus)
            }
            countText.text = count.toString()
            fragment.setCountText(count)
        }

        private fun onMinusClick(countText: TextView, fragment: VisaOrderConfirmFragment, imageButton: ImageButton, clickedView: View) {
            val prevCount = countText.text.toString().toInt()
            var count = prevCount
            // The quantity never drops below 1, and the minus icon switches to its unfilled look
            // at that floor.
            if (prevCount > 1) {
                count = prevCount - 1
                fragment.updateTotal(count)
            }
            if (count <= 1) {
                imageButton.setImageResource(R.drawable.ic_minus_unfilled)
            } else {
                imageButton.setImageResource(R.drawable.ic_minus)
            }

            countText.text = count.toString()
            fragment.setCountText(count)
        }

        private fun openCalendar(fragment: VisaOrderConfirmFragment, view: View) {
            val intent = Intent(fragment.context, CalendarActivity::class.java)
            // The shared departure and return dates are cleared so the calendar opens without a
            // selection left over from an earlier search.
            SearchDateUtil.departureDate = null
            SearchDateUtil.returnDate = null
            intent.putExtra("prodType", "visa")
            intent.putExtra("type", "go")
            intent.putExtra("beginDate", fragment.getProd().begAreaDt)
            // The selectable range ends one day after the product's end date
            val util = DateUtil()
            val lastDate = util.parseDate(fragment.getProd().endAreaDt, "yyyyMMdd")
            val nextDate = util.addDays(lastDate, 1)
            // The end date is sent only when parsing endAreaDt succeeds; otherwise the calendar
            // gets no upper bound.
            if (nextDate != null)
                intent.putExtra("endDate", util.formatMillis(nextDate.time, "yyyyMMdd"))

            fragment.startActivityForResult(intent, fragment.requestCode)
        }
    }

}
