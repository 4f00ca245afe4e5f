package com.minevel.aideal.model

/**
 * A zero campaignControlPercent disables control sampling altogether.
 */
data class CampaignConfig(
    var campaignControlPercent: Int = 0,
    var campaignId: Int = 0,
    var elementId: Int = 0,
    var customCss: String? = null,
    var templateType: TemplateType? = null,
    var variables: CampaignState? = null
)
