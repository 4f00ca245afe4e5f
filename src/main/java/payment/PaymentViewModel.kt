package payment

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util2.NumberFormatter
import com.valnelor.payment.model.TwTourInfo

class PaymentViewModel(): ViewModel() {
    var tourInfo: TwTourInfo? = null
        private set
    var orderNo = ""
        private set

    val numberInput = MutableLiveData<String>("")
    val idInput = MutableLiveData<String>("")

    val discountAmount = MutableLiveData<Int>(0)
    val unpayAmount = MutableLiveData<Int>(0)

    val numberValue: String
        get() = numberInput.value?: ""

    val idValue: String
        get() = idInput.value?: ""

    val noteTitle: String
        get() = tourInfo?.uiNoteTitle?: "使用"

    val noteHint: String
        get() = tourInfo?.uiNoteHint?: ""

    val submitEnabled = MutableLiveData<Boolean>(false)


    /**
     * Zero counts as no discount and shows the placeholder.
     */
    fun formatDiscount() : String {
        return if (discountAmount.value != null && discountAmount.value != 0) NumberFormatter().formatNumber(discountAmount.value) else "- -"
    }

    fun formatUnpayAmount() : String {
        return if (unpayAmount.value != null) NumberFormatter().formatNumber(unpayAmount.value) else "- -"
    }

    /**
     * Resets every input and the discount so no state carries over from a previous order. A null
     * result leaves the unpaid amount at 0.
     */
    fun loadOrder(result: TwTourInfo?, orderNo: String) {
        this.tourInfo = result
        this.orderNo = orderNo

        unpayAmount.value = result?.unpayTotalAmt ?: 0
        discountAmount.value = 0
        idInput.value = ""
        numberInput.value = ""
        submitEnabled.value = false
    }

    /**
     * Reads the passed strings, not the LiveData inputs. Submit is enabled only for exactly 12 and
     * 4 characters.
     */
    fun updateSubmitState(numberEdt: String, idEdt: String) {
        submitEnabled.value = (numberEdt.length == 12 && idEdt.length == 4)
        refreshDiscount()
    }

    fun refreshDiscount() {
        // Discount applies only while both LiveData inputs are empty and submitEnabled is true;
        // e.g. unpayTotalAmt 5000 gives discount -1000 and unpay 4000.
        if (TextUtils.isEmpty(idInput.value) && TextUtils.isEmpty(numberInput.value) && submitEnabled.value == true) {
            discountAmount.value = -1000
            unpayAmount.value = (tourInfo?.unpayTotalAmt ?: 0 ) - 1000
        } else {
            discountAmount.value = 0
            unpayAmount.value = tourInfo?.unpayTotalAmt ?: 0
        }
    }

    companion object
}
