package com.minevel.aideal.view

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.minevel.aideal.BadgeConfig
import com.minevel.aideal.PageState
import com.minevel.aideal.model.CampaignData
import com.minevel.aideal.model.CampaignState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
internal class CampaignLayout(context: Context, private val campaignData: CampaignData, private val campaignEventListener: CampaignEventListener) : RelativeLayout(context), Modal.ModalListener {

    private var wasShown = false
    private lateinit var campaignState: CampaignState
    private lateinit var closeButton: CloseButton
    private lateinit var modal: Modal
    /**
     * Created on first access, once campaignState is set, and added as a child at that moment.
     */
    private val badgeIcon: BadgeIcon by lazy { campaignState.createBadgeIcon(context).also { addView(it) } }
    private lateinit var couponCode: String
    var job: Job? = null
        private set

    /**
     * Order matters: the state must exist before the badge is first touched, and dismiss runs last
     * because it needs the badge, modal and close button.
     */
    init {
        with(campaignData) {
            config.register(context, campaignEventListener).also {
                campaignState = it
                modal = it.modal
                // Touched only to force lazy creation so the badge is added before the close
                // button.
                badgeIcon
                closeButton = CloseButton(context).apply {
                    this@CampaignLayout.addView(this)
                    setOnClickListener { this@CampaignLayout.campaignEventListener.onCloseRequested(context.applicationContext) }
                }
                dismiss()
            }
        }
    }

    override fun onCopyCode() {
        // couponCode is lateinit; nothing shown assigns it, so it is checked for being set before
        // it is read.
        if (!::couponCode.isInitialized || couponCode.isEmpty()) return
        context.getSystemService(Context.CLIPBOARD_SERVICE).let { it as ClipboardManager }.apply {
            setPrimaryClip(ClipData.newPlainText("aiDealCouponCode", couponCode))
            Toast.makeText(context, "Coupon Copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCampaignEvent(eventName: String) = campaignEventListener.onEvent(eventName)

    override fun onClose() {
        campaignEventListener.onCloseRequested(context)
        dismiss()
    }

    /**
     * The modal and close button become visible only after the page reports loaded, so no blank
     * page shows.
     */
    override fun onModalPageLoaded() {
        modal.visibility = View.VISIBLE
        closeButton.visibility = View.VISIBLE
    }

    internal interface CampaignEventListener {
        fun onBadgeExpired()
        fun onCampaignDismissed()
        fun onCloseRequested(context: Context)
        fun onEvent(eventName: String)
    }

    /**
     * When both are hidden the default position is saved before the whole layout goes away.
     */
    fun updateVisibility(badgeShown: Boolean, modalShown: Boolean) {
        if (!badgeShown && !modalShown) {
            badgeIcon.savePosition()

            this@CampaignLayout.visibility = GONE
        } else {
            this@CampaignLayout.visibility = VISIBLE
        }

        if (badgeShown) {
            showBadgeIcon()
        } else {
            hideBadgeIcon()
        }

        if (modalShown) {
            showModal()
        } else {
            hideModal()
        }
    }

    fun applyBadgeConfig(badgeConfiguration: BadgeConfig) {
        when (badgeConfiguration.showBadge) {
            true -> badgeIcon.visibility = View.VISIBLE
            false -> badgeIcon.visibility = View.GONE
        }
        badgeIcon.badgePositionOverride = badgeConfiguration.position
    }

    /**
     * Leaves the badge showing and notifies the listener, including once during construction.
     */
    fun dismiss() {
        updateVisibility(badgeShown = true, modalShown = false)
        campaignEventListener.onCampaignDismissed()
    }

    fun hideModal() {
        modal.visibility = GONE
        closeButton.visibility = GONE
        setBackgroundColor(0)
        isClickable = false
    }

    fun cancelCountdown() {
        job?.cancel()
    }

    fun hideBadgeIcon() {
        // Stops the countdown so it cannot update or expire a hidden badge.
        job?.cancel()
        badgeIcon.visibility = GONE
    }

    fun resetBadgePosition() {
        badgeIcon.apply {
            setPosition(badgeIconPosition)
        }
    }

    fun showBadgeIcon() {
        resetBadgePosition()
        badgeIcon.visibility = View.VISIBLE
        val state = campaignData.state
        when {
            // While loading, the countdown runs only if the campaign was shown before; wasShown is
            // never set true in the code here.
            state == PageState.ReadyPageState || (state == PageState.LoadingPageState && wasShown) -> {
                // Refresh the countdown every second until the offer expires
                job?.cancel()
                job = GlobalScope.launch(Dispatchers.Main) {
                    val offerTime = campaignData.offerTime
                    var countDown = (offerTime - System.currentTimeMillis())
                    // The loop also ends if the page leaves the loading or ready state, and in
                    // that case the expiry below does not fire.
                    while (countDown > 0 && (campaignData.state == PageState.LoadingPageState || campaignData.state == PageState.ReadyPageState)) {
                        badgeIcon.updateCountdown(countDown)
                        delay(1_000)
                        countDown = (offerTime - System.currentTimeMillis())
                    }
                    // Reports expiry only when time really ran out, then hides everything.
                    if (countDown <= 0) {
                        campaignEventListener.onBadgeExpired()
                        updateVisibility(badgeShown = false, modalShown = false)
                    }
                }
            }
            state == PageState.ClosedPageState || state == PageState.ErrorPageState ->
                badgeIcon.text.text = badgeIcon.presentText
            else ->
                updateVisibility(badgeShown = false, modalShown = false)
        }
    }

    fun showModal() {
        val data = campaignData.buildHtml()
        modal.loadData(data, "text/html", "UTF-8")
        setBackgroundColor(Color.BLACK)
        // Alpha 128 of 255 makes the black backdrop about half transparent.
        background.alpha = 128
        // Clicks are taken while the modal is open so they do not reach views behind it.
        isClickable = true
    }

    companion object
}
