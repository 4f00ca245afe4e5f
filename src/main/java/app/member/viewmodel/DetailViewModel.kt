package app.member.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import com.valnelor.member.model.MBRLevelModel
import ok.valnelor_b2c.R

@StabilityInferred(parameters = 0)
class DetailViewModel : ViewModel() {
    // 核心資料來源
    var levelModel: MBRLevelModel? = null

    /**
     * 取得大圖示資源 ID (Drawable)
     */
    val levelIconRes: Int
        get() {
            // "001", null and unknown codes all share the _1 drawables.
            return when (levelModel?.memLv) {
                "002" -> R.drawable.member_card_bg_2
                "003" -> R.drawable.member_card_bg_3
                else -> R.drawable.member_card_bg_1
            }
        }

    /**
     * 取得標籤背景資源 ID (Drawable)
     */
    val levelBgRes: Int
        get() {
            return when (levelModel?.memLv) {
                "002" -> R.drawable.member_end_tag_2
                "003" -> R.drawable.member_end_tag_3
                else -> R.drawable.member_end_tag_1
            }
        }

    val validDateRange: String
        get() {
            // Each missing end is replaced by "- -" on its own. If only the start is present, the
            // result is "<start> 至 - -".
            val start = levelModel?.fromDate ?: "- -"
            val end = levelModel?.endDate ?: "- -"
            return "$start 至 $end"
        }

    val levelDate: String
        get() = if (levelModel != null) levelModel!!.memLvDate ?: "- -" else "- -"

    val levelDesc: String?
        get() {
            if (levelModel == null) return "- -"
            // The description shows only when both memLvDesc and memLv are non-empty. Otherwise
            // the placeholder is used.
            if (levelModel?.memLvDesc.isNullOrEmpty() || levelModel?.memLv.isNullOrEmpty()) return "- -"
            return levelModel?.memLvDesc
        }

    val moneyDesc: String
        get() = if (levelModel != null) levelModel!!.memLvMoneyDesc ?: "- -" else "- -"

    val isBasicLevel: Boolean
        get() {
            val memLv = levelModel?.memLv
            // A null or empty level counts as basic, matching the _1 fallbacks above.
            return memLv.isNullOrEmpty() || "001" == memLv
        }
}
