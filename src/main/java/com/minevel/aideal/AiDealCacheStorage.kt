package com.minevel.aideal

import android.app.Application
import com.minevel.common.CacheStorage

open class AiDealCacheStorage(application: Application) : CacheStorage(application) {

    companion object {
        /**
         * Two hours, expressed in seconds: 2 * 60 * 60 = 7200.
         */
        const val CACHE_TTL = 2 * 60 * 60
    }

    /**
     * With no stored value, callers treat the campaign as idle.
     */
    fun getCampaignState(): PageState {
        val s = getString("aiDealCampaignState")
        if (s != null) {
            return PageState.parseState(s)
        }
        return PageState.IdlePageState
    }

    fun storeString(key: String, value: String) {
        putString(key, value, CACHE_TTL)
    }

    fun storeInt(key: String, value: Int) {
        putInt(key, value, CACHE_TTL)
    }

    fun storeLong(key: String, value: Long) {
        putLong(key, value, CACHE_TTL)
    }

    fun setCampaignState(state: PageState) {
        storeString("aiDealCampaignState", state.stateName())
    }

    /**
     * Removes the same three keys that refreshExpiry extends.
     */
    fun clearSession() {
        remove("aiDealUsid")
        remove("aiDealSid")
        remove("aiDealCampaignState")
    }

    /**
     * Rewrites each present key with a new TTL; absent keys stay absent rather than being created.
     */
    fun refreshExpiry(expiry: Int) {
        getString("aiDealUsid")?.let { putString("aiDealUsid", it, expiry) }
        getString("aiDealSid")?.let { putString("aiDealSid", it, expiry) }
        getString("aiDealCampaignState")?.let { putString("aiDealCampaignState", it, expiry) }
    }
}
