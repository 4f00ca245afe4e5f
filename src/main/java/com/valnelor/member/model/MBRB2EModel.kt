package com.valnelor.member.model

import java.io.Serializable

/**
 * 會員 B2E 綁定狀態
 */
class MBRB2EModel (
    var bindStatus: String? = "", // 綁定狀態
    var companyName: String? = "", // 公司名稱
    var b2eLogoUrl: String? = "",
    var remainAmt: Double? = -1.0, // 剩餘金額
    var usedAmt: Double? = -1.0, // 已用金額
    var empId: String? = "", // 員工編號
    var dealerNo: String? = "" // 經銷商代碼
) : Serializable
