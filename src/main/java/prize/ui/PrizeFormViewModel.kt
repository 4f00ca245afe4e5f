package prize.ui

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.game.model.LotteryType
import com.valnelor.game.model.Prize
import com.valnelor.member.model.MBRMemberModel
import com.valnelor.product.IdValidator

class PrizeFormViewModel : ViewModel() {
    var prize: Prize? = null
    var lotteryType: String? = null
    var hasError = false
    val productInfo = IdValidator()
    var errorMessage = ""
    var contactInfo = ""
    val nameText = MutableLiveData("")
    val addressText = MutableLiveData("")
    val idText = MutableLiveData("")
    val phoneText = MutableLiveData("")
    val emailText = MutableLiveData("")
    val receiptText = MutableLiveData("")
    val memberData = MutableLiveData(MBRMemberModel())

    /**
     * Each validator appends to errorMessage and sets hasError but never clears either, so callers
     * must reset both before a new round of checks.
     */
    fun validateAddress(address: String?): String {
        if (TextUtils.isEmpty(address)) {
            hasError = true
            errorMessage += "請填寫 地址\n"
        }
        return address ?: ""
    }

    fun validateIdNumber(idNumber: String?): String {
        if (TextUtils.isEmpty(idNumber)) {
            hasError = true
            errorMessage += "請填寫 身分證號\n"
        } else if (!productInfo.isValidIdNumber(idNumber)) {
            hasError = true
            errorMessage += "請確認 身分證號\n"
        }
        return idNumber ?: ""
    }

    fun validateField(field: String?, hintTitle: String): String {
        if (TextUtils.isEmpty(field)) {
            hasError = true
            errorMessage += "請填寫 $hintTitle\n"
        } else if (!productInfo.isChineseOrEnglish(field)) {
            hasError = true
            errorMessage += "請確認 $hintTitle，只接受中文文字、英文字母\n"
            // Unlike the other validators, a field that fails the character check returns an empty
            // string instead of the input.
            return ""
        }
        return field ?: ""
    }

    fun validatePhone(phone: String?): String {
        if (TextUtils.isEmpty(phone)) {
            hasError = true
            errorMessage += "請填寫 電話\n"
        } else if (phone!!.length < 10) {
            hasError = true
            errorMessage += "請確認 電話\n"
        }
        return phone ?: ""
    }

    /**
     * RECEIPT is the only type that hides this section; TAX, TAX_RECEIPT, a null type or any other
     * value shows it.
     */
    val receiptOnlyVisibility: Int
        get() = if (lotteryType == LotteryType.TAX.name || lotteryType == LotteryType.TAX_RECEIPT.name) {
            View.VISIBLE
        } else if (lotteryType == LotteryType.RECEIPT.name) {
            View.GONE
        } else {
            View.VISIBLE
        }

    /**
     * Only TAX_RECEIPT hides the tax section; every other value, null included, shows it.
     */
    val taxVisibility: Int
        get() = if (lotteryType == LotteryType.TAX_RECEIPT.name) {
            View.GONE
        } else {
            View.VISIBLE
        }

    /**
     * Shown only for RECEIPT and TAX_RECEIPT, hidden for null and every other type.
     */
    val receiptVisibility: Int
        get() = if (lotteryType == LotteryType.RECEIPT.name || lotteryType == LotteryType.TAX_RECEIPT.name) {
            View.VISIBLE
        } else {
            View.GONE
        }

    /**
     * TAX_RECEIPT asks for two items, name and ID number; every other type, null included, also
     * asks for an address.
     */
    fun buildVerifyMessage(): String {
        return if (lotteryType == LotteryType.TAX_RECEIPT.name) {
            "中獎者請提供以下核對資料：1.中獎者真實姓名 2.中獎者身分證字號。"
        } else {
            "中獎者請提供以下核對資料：1.中獎者真實姓名 2.中獎者身分證字號 3.中獎者地址。"
        }
    }

    val disclaimer: String
        get() {
            // TAX_RECEIPT gets both the mailing and tax paragraphs, RECEIPT gets only the mailing
            // paragraphs, and any other type, null included, gets only the tax paragraphs.
            val disclaimer: String = if (lotteryType == LotteryType.TAX_RECEIPT.name) {
                """
                以上欄位未填寫完成將視同放棄得獎資格。

                實體獎品將以郵寄方式寄送，獎項寄送時間依個活動說明為準。
                收件資料填寫內容如有缺漏，致無法聯繫中獎者即視同棄權，其責任不由晴空旅行社承擔，且贈品無法補發。
                領(兌)獎期限內未完成相關手續或領(兌)獎者，視同放棄得獎權利，不接受開立扣繳憑單者，亦同。
                此為國內限定之服務，僅限於台灣、金門、澎湖與馬祖地區，海外地區無法郵寄獎品。

                法律說明：
                本活動依中華民國稅法規定，得獎人如為在中華民國境內有固定營業場所之營利事業，或為中華民國境內居住之個人，若所得獎項價值超過新台
                幣1,000 元以上時，將列入個人所得申報。獎項價值為新台幣 20,000 元（含）以上者，須備齊身分證正反面影本，及扣繳 10% 機會中獎稅金，始可領獎。
                如在中華民國境內無固定營業場所之營利事業，不論得獎人所得之金額，皆須備齊證件影本及扣繳 20%機會中獎稅金，始得領取獎項。

                如遇不可抗力之事由導致獎品內容變更，晴空旅行社有權變更獎品，改由等值商品取代之，中獎者不得要求折現或轉換其他商品。
                """.trimIndent()
            } else if (lotteryType == LotteryType.RECEIPT.name) {
                """
                以上欄位未填寫完成將視同放棄得獎資格。

                實體獎品將以郵寄方式寄送，獎項寄送時間依個活動說明為準。
                收件資料填寫內容如有缺漏，致無法聯繫中獎者即視同棄權，其責任不由晴空旅行社承擔，且贈品無法補發。
                領(兌)獎期限內未完成相關手續或領(兌)獎者，視同放棄得獎權利，不接受開立扣繳憑單者，亦同。
                此為國內限定之服務，僅限於台灣、金門、澎湖與馬祖地區，海外地區無法郵寄獎品。
                如遇不可抗力之事由導致獎品內容變更，晴空旅行社有權變更獎品，改由等值商品取代之，中獎者不得要求折現或轉換其他商品。
                """.trimIndent()
            } else {
                """
                以上欄位未填寫完成將視同放棄得獎資格。

                法律說明：
                本活動依中華民國稅法規定，得獎人如為在中華民國境內有固定營業場所之營利事業，或為中華民國境內居住之個人，若所得獎項價值超過新台
                幣1,000 元以上時，將列入個人所得申報。獎項價值為新台幣 20,000 元（含）以上者，須備齊身分證正反面影本，及扣繳 10% 機會中獎稅金，始可領獎。
                如在中華民國境內無固定營業場所之營利事業，不論得獎人所得之金額，皆須備齊證件影本及扣繳 20%機會中獎稅金，始得領取獎項。

                如遇不可抗力之事由導致獎品內容變更，晴空旅行社有權變更獎品，改由等值商品取代之，中獎者不得要求折現或轉換其他商品。
                """.trimIndent()
            }
            return disclaimer
        }
}
