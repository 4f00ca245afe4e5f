package com.valnelor.member.model

import java.io.Serializable

/**
 * 電子禮券點數明細：一個年度區間（year、interval）與其中的每筆點數異動
 */
data class MBREMoneyDetailModel(
    var year: String = "",
    var interval: String = "",
    var items: ArrayList<EMoneyDetail> = ArrayList()
) : Serializable {
    /**
     * isDue 表示點數已到期；點數與金額以字串傳回，"0" 表示沒有異動
     */
    data class EMoneyDetail(
        var isDue: Boolean = false,
        var orderNo: String = "",
        var prodNm: String = "",
        var genDtFmt: String = "",
        var expiredDtFmt: String = "",
        var deductibleDtFmt: String = "",
        var deductibuleAmt: String = "0",
        var deductibuleEmoney: String = "0",
        var genEmoney: String = "0"
    ) : Serializable
}
