package com.valnelor.game.luckydraw.model

import com.valnelor.common.ad.model.ProdImg
import com.valnelor.game.model.ActivityAlert
import com.valnelor.game.model.Prize
import java.io.Serializable

class LuckyDrawPlayModel : Serializable {
    var image: ProdImg? = null
    /**
     * Status defaults to an empty string, not null, so checks must compare values rather than test
     * null.
     */
    var status: String = ""
    var hint: String? = null
    var prize: Prize? = null
    var alert: ActivityAlert? = null
    /**
     * The btn type is nested in LuckyDrawModel.
     */
    var btn: LuckyDrawModel.Btn? = null
}
