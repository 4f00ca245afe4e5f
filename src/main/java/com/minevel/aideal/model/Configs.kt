package com.minevel.aideal.model

/**
 * Config map keys are element ids as strings.
 */
@Suppress("PropertyName")
data class Configs(var apikey: String? = null, var campaignObjectsByElementId: Map<String, CampaignConfig>? = null)
