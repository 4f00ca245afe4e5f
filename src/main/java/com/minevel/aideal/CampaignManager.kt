package com.minevel.aideal

import android.content.Context
import com.minevel.aideal.model.CampaignAttributes
import com.minevel.aideal.model.CampaignData
import com.minevel.common.json.serialization.serialize
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Observable
import java.util.Observer

/**
 * Keeps one handler per element id, so repeated lookups reuse the same layouts.
 */
internal class CampaignManager(private val aiDealCacheStorage: AiDealCacheStorage, private val socket: SocketClient) : Observer {

    private val campaignHandlers: HashMap<Int, CampaignHandler> = HashMap()
    private val pageVisitedHistoryDelegate = lazy(PageVisitedHistoryInitializer)
    private val pageVisitedHistory: MutableSet<PageType> by pageVisitedHistoryDelegate

    private fun findOrCreateHandler(): CampaignHandler? {
        val campaignData = CampaignData.fromCache(aiDealCacheStorage)
        if (campaignData != null) {
            // Reuses a cached handler before building a state machine, so existing state is kept.
            if (campaignHandlers[campaignData.getElementId()] != null) {
                return campaignHandlers[campaignData.getElementId()]
            }
            // Without a state machine there is no handler, because CampaignHandler requires one.
            campaignData.createStateMachine() ?: return null
            // A new handler starts done when a detail or home page was already visited this
            // process.
            if (shouldDelayCampaign()) {
                campaignData.state = PageState.DonePageState
            }
            return CampaignHandler(aiDealCacheStorage, socket, campaignData).also {
                campaignHandlers[campaignData.getElementId()] = it
            }
        }
        return null
    }

    fun showCampaignForPages(context: Context, pageTypes: ArrayList<PageType>) {
        findOrCreateHandler()?.handlePageVisit(context, pageTypes)
    }

    fun restoreCampaign(context: Context) {
        findOrCreateHandler()?.refreshLayout(context)
    }

    fun hideCampaign(context: Context) {
        findOrCreateHandler()?.hideLayout(context)
    }

    private fun shouldDelayCampaign(): Boolean {
        for (type in arrayOf(PageType.DetailPageType, PageType.HomePageType)) {
            if (pageVisitedHistory.contains(type)) {
                return true
            }
        }
        return false
    }

    fun addVisitedPages(pageTypes: ArrayList<PageType>) {
        pageVisitedHistory.addAll(pageTypes)
    }

    fun onPageVisited(contextReference: WeakReference<Context>?, pageTypes: ArrayList<PageType>, attributes: CampaignAttributes) {
        // Detail and home visits never activate a campaign here.
        if (pageTypes.contains(PageType.DetailPageType) || pageTypes.contains(PageType.HomePageType)) {
            return
        }

        // Only an idle campaign is activated; any other state leaves stored attributes untouched.
        if (aiDealCacheStorage.getCampaignState() != PageState.IdlePageState) {
            return
        }

        aiDealCacheStorage.storeString("aiDealCampaignAttributes", serialize(attributes))
        aiDealCacheStorage.setCampaignState(PageState.ActivePageState)

        // A list page activates the campaign and stores attributes but shows nothing yet.
        if (pageTypes.contains(PageType.ListPageType)) {
            return
        }

        contextReference?.get()?.let { ctx -> showCampaignForPages(ctx, pageTypes) }
    }

    fun setDelaySeconds(seconds: Int) {
        // Converts seconds to milliseconds as a Long, so large values do not overflow Int.
        findOrCreateHandler()?.setDisplayDelay(seconds * 1000L)
    }

    override fun update(o: Observable, arg: Any?) {
        // Assumes the only observable registered is a BadgeConfig; any other type throws.
        findOrCreateHandler()?.updateBadge(o as BadgeConfig)
    }

    fun refreshAll(context: Context) {
        campaignHandlers.forEach {
            it.value.resetCampaign(context)
        }
    }
}
