package com.minevel.aideal.model

/**
 * The defaults give an empty creative when fields are missing.
 */
data class CampaignCreative(
        val css: String = "",
        val views: OfferViews = OfferViews()
)
