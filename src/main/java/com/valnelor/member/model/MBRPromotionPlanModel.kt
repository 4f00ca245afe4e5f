package com.valnelor.member.model

import java.io.Serializable

/**
 * promotionPlan may be null; batchTime is always present.
 */
data class MBRPromotionPlanModel(
    var batchTime: Long,
    var promotionPlan: PromotionPlan?
) : Serializable {
    /**
     * Nested types must also be Serializable, or serializing the outer model fails.
     */
    data class PromotionPlan(
        var title: String,
        var subtitle: String,
        var content1: String?,
        var content2: String?,
        var bottomBtn: BottomBtn?,
        var url: String,
        var tips: String?
    ) : Serializable

    /**
     * url is nullable, so a button may show text with no link.
     */
    data class BottomBtn(
        var text: String,
        var url: String?
    ) : Serializable
}
