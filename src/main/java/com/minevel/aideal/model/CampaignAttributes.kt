package com.minevel.aideal.model

/**
 * The defaults let JsonDeserializer build the object from a partial cache entry.
 */
data class CampaignAttributes(
    var elementId: Int = 0,
    var campaignId: Int = 0,
    var couponCode: String? = null,
    var isControl: Boolean? = null
)
