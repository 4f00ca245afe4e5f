package com.minevel.aideal

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.minevel.aideal.ext.getWindow2
import com.minevel.aideal.model.CampaignData
import com.minevel.aideal.model.CampaignInteractionEvent
import com.minevel.aideal.model.ClickableOffer
import com.minevel.aideal.view.CampaignLayout
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Drives one campaign's layouts across contexts, translating page visits into state changes and
 * views.
 */
internal open class CampaignHandler(
    aiDealCacheStorage: AiDealCacheStorage,
    private val socket: SocketClient,
    private val campaignData: CampaignData
) : CampaignLayout.CampaignEventListener {

    /**
     * Keyed by context hash and weakly held, so layouts never keep an activity alive.
     */
    private val layouts: HashMap<Int, WeakReference<CampaignLayout>> = HashMap()
    private val offer = campaignData.createStateMachine()!!
    private val silencedPageTypeSet: MutableSet<PageType> get() = this.campaignData.getSilencedPageTypeSet2()
    /**
     * Setting this also saves the campaign attributes through the socket.
     */
    private var isControl: Boolean
        get() = this.campaignData.isControl2()
        set(isControl) {
            this.campaignData.getAttributes().isControl = isControl
            socket.saveCampaign(this.campaignData.getAttributes())
        }

    private fun getOrCreateLayout(context: Context): CampaignLayout {
        // A collected layout is treated as missing and recreated and re-added.
        val existingLayout = layouts[context.hashCode()]?.get()
        if (existingLayout != null) {
            return existingLayout
        }

        val layout = CampaignLayout(context, campaignData, this)
        layouts[context.hashCode()] = WeakReference(layout)

        val window = context.getWindow2()
        val rootView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // Attaches the new layout to the window's content view, so it overlays the activity.
        rootView.addView(layout)

        return layout
    }

    fun updateBadge(badgeConfiguration: BadgeConfig) {
        layouts.forEach {
            it.value.get()?.applyBadgeConfig(badgeConfiguration)
        }
    }

    fun hideLayout(context: Context) {
        layouts[context.hashCode()]?.get()?.updateVisibility(shouldAnimate = false, waitForBadgeTimer = false)
    }

    fun refreshLayout(context: Context) {
        layouts[context.hashCode()]?.get()?.cancelBadgeTimer()
    }

    private fun showLayout(context: Context) {
        getOrCreateLayout(context).updateVisibility(shouldAnimate = true, waitForBadgeTimer = false)
    }

    private fun showLayoutOverlay(context: Context) {
        getOrCreateLayout(context).updateVisibility(shouldAnimate = false, waitForBadgeTimer = true)
    }

    private fun sendInteractionEvent(event: String) {
        val interactionEvent = CampaignInteractionEvent(
            campaignData.getAttributes().getElementId(),
            campaignData.getAttributes().getCampaignId(),
            event
        )

        socket.sendCampaignEvent(interactionEvent)
    }

    override fun onBadgeExpired() {
        campaignData.state = PageState.DonePageState
    }

    override fun onEvent(interactionEventName: String) {
        sendInteractionEvent(interactionEventName)
    }

    override fun onCloseRequested(context: Context) {
        // Only clickable offers broadcast a tap; other offers ignore close requests.
        if (campaignData.createStateMachine() !is ClickableOffer) {
            return
        }

        Intent().apply {
            putExtra("element_id", campaignData.getElementId())
            this.action = "aideal_offer_tapped"
        }.also { intent ->
            context.sendBroadcast(intent)
        }
    }

    override fun onCampaignDismissed() {
        // From ready, dismissal starts loading with an end time of now plus the TTL, e.g. a 5 s
        // delay gives now + 5000 ms.
        var dueDate = System.currentTimeMillis()

        if (campaignData.state == PageState.ReadyPageState) {
            campaignData.state = PageState.LoadingPageState
            dueDate += campaignData.getCacheTtl()
            campaignData.setOfferEndTime(dueDate)
        }

        // Runs after the ready check, but a state just set to loading cannot match error.
        if (campaignData.state == PageState.ErrorPageState) {
            campaignData.state = PageState.ClosedPageState
        }
    }

    private fun setDismissedFlag(control: Boolean) {
        isControl = control
    }

    private fun hasMatchingPageType(pageTypes: ArrayList<PageType>): Boolean {
        return pageTypes.any { silencedPageTypeSet.contains(it) }
    }

    /**
     * Returns true when no page is silenced, or when any list, detail or home page is present.
     */
    private fun containsBlockingPage(pageTypes: ArrayList<PageType>): Boolean {
        if (!hasMatchingPageType(pageTypes)) {
            return true
        }

        return pageTypes.any {
            it in arrayOf(
                PageType.ListPageType,
                PageType.DetailPageType,
                PageType.HomePageType
            )
        }
    }

    fun handlePageVisit(context: Context, pageTypes: ArrayList<PageType>) {
        val currentState = campaignData.state
        val nextState = offer.nextState(currentState, pageTypes)
        // The state is stored only when it actually changes and pages allow it; nextState is still
        // used for display below.
        if (containsBlockingPage(pageTypes) && currentState != nextState) {
            campaignData.state = nextState
        }

        // Read before setDismissedFlag so display uses the value from before the save.
        val control = isControl

        if (nextState == PageState.ReadyPageState) {
            setDismissedFlag(control)
        }

        // Control campaigns and silenced pages always hide instead of rendering the state.
        if (control || hasMatchingPageType(pageTypes)) {
            hideLayout(context)
        } else {
            applyState(context, nextState)
        }
    }

    fun setDisplayDelay(delay: Long) {
        campaignData.setCacheTtl(delay)
    }

    fun resetCampaign(context: Context) {
        // Forces done, which applyState maps to hiding.
        campaignData.state = PageState.DonePageState
        applyState(context, campaignData.state)
    }

    private fun applyState(context: Context, state: PageState) {
        // Ready and error show an overlay that waits for the badge timer and report a view event;
        // loading and closed show animated.
        when (state) {
            PageState.IdlePageState,
            PageState.ActivePageState,
            PageState.DonePageState,
            PageState.EmptyPageState -> hideLayout(context)

            PageState.ReadyPageState -> {
                showLayoutOverlay(context)
                onEvent(CampaignInteractionEvent.Name.SHOW_OFFER_VIEW.getEvent())
            }

            PageState.LoadingPageState -> showLayout(context)

            PageState.ErrorPageState -> {
                showLayoutOverlay(context)
                onEvent(CampaignInteractionEvent.Name.SHOW_PRESENT_VIEW.getEvent())
            }

            PageState.ClosedPageState -> showLayout(context)
        }
    }
}
