/*
 * Derives the display strings from the stored PaymentInfo on every read, so setting new info
 * changes them at once; with no info every text is empty and isShowExpand is false.
 */
package payment

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.util2.NumberFormatter
import com.valnelor.payment.model.PaymentInfo

/**
 * The result page of a company-subsidy (B2E) application that a person must still review: the
 * outcome's title and message, the amount, and the review flow the company uses.
 */
class HumanResultViewModel : ViewModel() {
    private var info: PaymentInfo? = null
    var b2eFlowType: String? = null

    fun setPaymentInfo(paymentInfo: PaymentInfo?) {
        info = paymentInfo
    }

    fun getPaymentInfo(): PaymentInfo? = info

    val titleTextView: String
        get() = info?.title ?: ""

    /**
     * An empty or null payAmt gives "" without calling NumberFormatter.
     */
    val amountTextView: String
        get() = if (TextUtils.isEmpty(info?.payAmt)) "" else NumberFormatter().formatNumber(info?.payAmt)

    val countTextView: String
        get() = info?.message ?: ""

    /** The application waits for the company's review. */
    val tvStatus: String
        get() = "審核中"

    /** The amount and flow rows show only when there is an amount to show. */
    val isShowExpand: Boolean
        get() = !TextUtils.isEmpty(info?.payAmt)
}
