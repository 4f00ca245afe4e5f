package com.minevel.aideal.model

import android.annotation.SuppressLint
import com.minevel.aideal.AiDealCacheStorage
import com.minevel.aideal.PageState
import com.minevel.aideal.PageType
import com.minevel.common.json.deserialization.JsonDeserializer
import java.security.SecureRandom
import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject

/**
 * Campaign model assembled from three cached JSON blobs; state, offer end time and the random
 * percent live in the shared cache storage, not in this object.
 */
class CampaignData(
    private val aiDealCacheStorage: AiDealCacheStorage,
    val attributes: CampaignAttributes, val campaignConfig: CampaignConfig, private val campaignCreative: CampaignCreative
) {
    /**
     * Lazy, so the silenced set is computed once; later changes to campaignConfig.variables are
     * not picked up.
     */
    val silencedPageTypeSet: Set<PageType> by lazy {
        loadSilencedPageTypes()
    }

    /**
     * Lazy so the control draw is made once per instance and stays stable for its lifetime.
     */
    val isControl: Boolean by lazy {
        isInControlGroup()
    }

    fun getState(): PageState {
        return aiDealCacheStorage.getCampaignState()
    }

    fun setState(newState: PageState) {
        aiDealCacheStorage.setCampaignState(newState)
    }

    fun getElementId(): Int {
        return attributes.elementId
    }

    /**
     * Builds a complete HTML page: creative CSS followed by custom CSS (so custom rules win on
     * equal specificity), then the view for the current cached state.
     */
    fun buildHtml(): String {
        return """
                <!DOCTYPE html>
                <html>
                <head>
                <title></title>
                <style>
                ${this.campaignCreative.css}
                ${this.campaignConfig.customCss ?: ""}
                </style>
                </head>
                <body>
                <div id="zc-plugincontainer">
                ${getPageContent(getState())}
                </div>
                </body>
                </html>
                """.trimIndent()
    }

    private var cacheTtl: Long = 0

    fun getCacheTtl () : Long {
        // Zero means unset; any value given through setCacheTtl takes precedence over the config.
        if (cacheTtl != 0L) {
            return cacheTtl
        }
        try {
            val ttlStr = this.campaignConfig.variables!!.requestParams?.getString("cache_ttl")
            // 2 hours = 7,200,000 ms.
            if (ttlStr == null) { // default 2 hours
                return 2 * 60 * 60 * 1000L
            }
            // A unit suffix such as "2h" is stripped before the number is parsed.
            var ttl = ttlStr.trimEnd('h', 'm').trim().toInt()
            if (ttlStr.contains('h')) {         // hour
                ttl *= 3600
            } else if (ttlStr.contains('m')) {  // minute
                ttl *= 60
            }
            // Int arithmetic: values above about 2,147,483 seconds (roughly 24.8 days) overflow
            // before the toLong conversion.
            ttl *= 1000 // milliseconds
            return ttl.toLong()
        } catch (e: JSONException) {
            return 2 * 60 * 60 * 1000L
        }
    }

    fun setCacheTtl(ttl: Long) {
        this.cacheTtl = ttl
    }

    fun getOfferEndTime(): Long {
        // Zero when no end time has been stored.
        return aiDealCacheStorage.getLong("aiDealOfferEndTime") ?: 0
    }

    fun setOfferEndTime(endTime: Long) {
        aiDealCacheStorage.storeLong("aiDealOfferEndTime", endTime)
    }

    // Draws `size` distinct values from 0..99 using a seeded xorshift sequence
    // and reports whether controlledNumber is one of them.
    fun isSampled(number: Int, size: Int, controlledNumber: Int): Boolean {
        // The seed comes from the campaign id, so every install draws the same sample set for a
        // campaign; only controlledNumber differs per install.
        var randomSeed = xorShift(number).toLong()

        val allSamples = LinkedList<Int>()
        val remainSamples = LinkedList<Int>()
        for (i in 0 until 100) {
            remainSamples.push(i)
        }

        // Each pick removes the value from the pool, so the picks are distinct; size above 100
        // fails once the pool is empty.
        for (i in 0 until size) {
            // randomSeed is a non-negative UInt widened to Long, so the index is always within
            // 0..size-1.
            val idx = (randomSeed % remainSamples.size).toInt()
            allSamples.push(remainSamples[idx])
            remainSamples.removeAt(idx)

            randomSeed = xorShift(randomSeed.toInt()).toLong()
        }

        return allSamples.contains(controlledNumber)
    }

    /**
     * Shifts run on a signed Int; shr is arithmetic, so the sign bit spreads during the right
     * shift.
     */
    private fun xorShift(seed: Int): UInt {
        var x = seed
        x = x xor (x shl 13)
        x = x xor (x shr 17)
        x = x xor (x shl 5)
        return x.toUInt()
    }

    private fun isInControlGroup(): Boolean {
        if (campaignConfig.campaignControlPercent == 0) {
            return false
        }

        // The percent is stored for 31,536,000 s (365 days) so an install stays in the same group
        // across launches.
        val randomPercent = aiDealCacheStorage.getInt("aiDealAppRdNum") ?: run {
            val rd = randomPercent()
            aiDealCacheStorage.putInt("aiDealAppRdNum", rd, 31_536_000)
            rd
        }
        // With campaignControlPercent = 10, ten of the 100 values are drawn; the install is in
        // control if its stored percent is among them.
        return isSampled(campaignConfig.campaignId, campaignConfig.campaignControlPercent, randomPercent)
    }


    @SuppressLint("TrulyRandom")
    private fun randomPercent(): Int {
        return SecureRandom().nextInt(100)
    }

    companion object {

        fun fromCache(aiDealCacheStorage: AiDealCacheStorage): CampaignData? {
            // Yields null unless all three cache entries exist and parse, and the config and
            // creative match the element id.
            loadAttributes(aiDealCacheStorage)?.let { attributes ->
                loadConfig(aiDealCacheStorage, attributes.elementId)?.let { config ->
                    loadCampaign(aiDealCacheStorage, attributes.elementId)?.let { campaign ->
                        return CampaignData(aiDealCacheStorage, attributes, config, campaign)
                    }
                }
            }
            return null
        }

        private fun loadAttributes(cache: AiDealCacheStorage): CampaignAttributes? {
            val json = cache.getString("aiDealCampaignAttributes") ?: ""
            if (json.isEmpty()) {
                return null
            }
            return try {
                JsonDeserializer.deserialize(json.reader(), CampaignAttributes::class) as CampaignAttributes
            } catch (e: Exception) {
                e.message
                null
            }
        }

        private fun loadConfig(cache: AiDealCacheStorage, elementId: Int): CampaignConfig? {
            val json = cache.getString("aiDealConfig") ?: ""
            if (json.isEmpty()) {
                return null
            }
            return try {
                val configs = JsonDeserializer.deserialize(json.reader(), Configs::class) as Configs
                // Configs are keyed by the element id as a decimal string.
                configs.campaignObjectsByElementId?.get(elementId.toString())
            } catch (e: Exception) {
                e.message
                null
            }
        }

        private fun loadCampaign(cache: AiDealCacheStorage, elementId: Int): CampaignCreative? {
            val json = cache.getString("aiDealCampaign") ?: ""
            if (json.isEmpty()) {
                return null
            }
            return try {
                val jsonObject = JSONObject(json)
                // Throws JSONException when the element id is absent; that is caught and returns
                // null.
                val creative = jsonObject.getJSONObject(elementId.toString())
                JsonDeserializer.deserialize(creative.toString().reader(), CampaignCreative::class) as? CampaignCreative
            } catch (e: Exception) {
                "No Campaigns Cache for $elementId"
                null
            }
        }
    }

    private fun loadSilencedPageTypes(): Set<PageType> {
        // Blank entries are skipped before lookup.
        return campaignConfig.variables!!.silencedPageTypes?.mapNotNull { if (it.isNotEmpty()) PageType.fromTypeString(it) else null }?.toSet() ?: setOf()
    }

    fun createStateMachine(): StateMachine? {
        return when (campaignConfig.templateType) {
            TemplateType.STANDARD -> PromotionApi()
            TemplateType.ONE_STEP -> ClickableOffer()
            TemplateType.UNKNOWN, null -> null
        }
    }

    /**
     * Ready and Loading show the offer view, Error and Closed show the present view, and every
     * other state shows nothing.
     */
    private fun getPageContent(state: PageState): String {
        return when (state) {
            PageState.ReadyPageState, PageState.LoadingPageState -> this.campaignCreative.views.offer
            else -> if (state == PageState.ErrorPageState || state == PageState.ClosedPageState) {
                this.campaignCreative.views.present ?: ""
            } else {
                ""
            }
        }
    }
}
