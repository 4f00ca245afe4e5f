package app.member.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import com.valnelor.member.model.MBRLevelModel.Record

@StabilityInferred(parameters = 0)
class ItemViewModel : ViewModel() {
    internal var record: Record? = null
    internal var isJoined: Boolean = false

    val date: String
        get() = if (record != null) record!!.date ?: "" else ""

    val levelName: String
        get() {
            // A null or unrecognised level code falls back to the "001" name.
            return when (record?.level) {
                "001" -> "綠卡會員"
                "002" -> "白金會員"
                "003" -> "鑽石會員"
                else -> "綠卡會員"
            }
        }

    val ribbonResId: Int
        get() {
            // Only ribbonType "3" gets the ticket image. Every other value, including null, gets
            // the word image.
            if (record?.ribbonType == "3") {
                return ok.valnelor_b2c.R.drawable.member_mess_ticket
            }
            return ok.valnelor_b2c.R.drawable.member_mess_word
        }

    val statusText: String
        get() {
            // With no record the text is empty. Status "3" shows a different label depending on
            // isJoined.
            if (record == null) return ""
            when (record?.status) {
                "1" -> return "升級"
                "2" -> return "降級"
                "3" -> return if (isJoined) "加入" else "衛冕"
                else -> return ""
            }
        }

    val statusIconRes: Int
        get() {
            // Null record and any status other than "1" or "2" both use the ok icon.
            when (record?.status) {
                "1" -> return ok.valnelor_b2c.R.drawable.member_i_rise
                "2" -> return ok.valnelor_b2c.R.drawable.member_i_fall
                else -> return ok.valnelor_b2c.R.drawable.member_i_ok
            }
        }

    val isSpecialRibbon: Boolean
        get() {
            val ribbonType = record?.ribbonType
            // Only ribbon types "3" and "4" count as special.
            return ribbonType == "3" || ribbonType == "4"
        }

    /**
     * Only an exact "0" means no ribbon, so a null record or null ribbonType counts as having one.
     */
    val hasRibbon: Boolean
        get() = record?.ribbonType != "0"

    fun setRecord(record: Record?) {
        this.record = record
    }
}
