package com.valnelor.common.ad.tool

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import androidx.cardview.widget.CardView
import com.valnelor.tool.others.EzToolbar
import app.util2.ColorResolver
import app.util2.DeviceUtil

open class AdScrollView : ScrollView {

    interface OnScrollListener {
        fun onScrolled(view: ScrollView?, x: Int, y: Int, oldX: Int, oldY: Int)
    }

    // effect properties ===============================================================================================

    private var hideToolbar = false

    private var toolbar: EzToolbar? = null
    private var toolbarBackground: Drawable? = null
    var oldAlpha: Int = 0
    var newAlpha: Int = 0
    var parallaxEffectHeight = 0
    var alphaEffectWaitHeight = 0

    private var scrollListener: OnScrollListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setOnScrollChangedListener(listener: OnScrollListener?) {
        scrollListener = listener
    }

    fun clearScrollListener() {
        scrollListener = null
    }

    public override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        if (scrollListener != null) {
            scrollListener!!.onScrolled(this, x, y, oldX, oldY)
        }
    }

    // scroll effect methods =========================================================================================

    private lateinit var versionDetect: ColorResolver


    private var defaultBackground: Drawable? = null
    private var title: String? = null
    private var activity: Context? = null
    private var cardView: CardView? = null
    private var originalIconBackground: Drawable? = null

    fun setTopScrollEffect(parallaxView: View?, hostActivity: Activity?, toolbar: EzToolbar, title: String?) {
        versionDetect = ColorResolver()
        this.activity = hostActivity
        this.title = title
        this.defaultBackground = versionDetect.getDrawable(context, R.color.colorTSBg)
        // A one-element array so the delayed task and the scroll listener share the same measured
        // height.
        val toolbarHeight = IntArray(1)

        this.toolbar = toolbar
        this.cardView = toolbar.findViewById<View>(R.id.adToolbarCardView) as CardView?

        originalIconBackground = toolbar.ezBackIcon?.background

        if (hideToolbar) {
            toolbar.ezBackIcon?.setImageResource(R.color.colorTSBg)
        }

        // the toolbar height is read after a short delay
        val svv = this
        // The height is read after 300 ms, which gives the toolbar time to be laid out.
        Handler(Looper.getMainLooper()).postDelayed({ captureToolbarHeight(toolbarHeight, toolbar, svv) }, 300)

        this.setOnScrollChangedListener(object : OnScrollListener {
            override fun onScrolled(view: ScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                // The first scroll event only measures the parallax view, because its height is 0
                // before layout. The effect starts on the next event once the height is positive.
                if (parallaxEffectHeight <= 0) {
                    parallaxEffectHeight = parallaxView?.height ?: 0
                    // This uses the toolbar height captured by the delayed task. If scrolling
                    // starts before that task runs, the height is still 0 and the wait height
                    // equals the full parallax height.
                    alphaEffectWaitHeight = parallaxEffectHeight - toolbarHeight[0]
                } else {
                    // The scroll offset is clamped to 0..parallaxEffectHeight, then to
                    // alphaEffectWaitHeight, so the ratio below never exceeds 1.
                    val sc = Math.max(0, Math.min(parallaxEffectHeight, y))
                    val scrolledPixels = Math.min(sc, alphaEffectWaitHeight)

                    val ratio = scrolledPixels.toFloat() / alphaEffectWaitHeight.toFloat()
                    // Alpha stays 0 until 90% of the wait height is scrolled, then rises over the
                    // last 10%: at ratio 0.95, (0.95 - 0.9) * 2550 gives 127, and at ratio 1.0 it
                    // gives 255.
                    newAlpha = if (ratio < alphaEffectValveRatio) 0 else ((ratio - alphaEffectValveRatio) * alphaEffectStrength).toInt()

                    DeviceUtil().applySystemUiTheme(hostActivity, newAlpha)
                    applyToolbarAlpha(newAlpha)
                }
            }
        })
    }

    /**
     * This reapplies the last computed alpha, for example after the toolbar's views were reset. It
     * does nothing when toolbar is null.
     */
    fun refreshAlpha(toolbar: EzToolbar?) {
        if (toolbar != null) {
            applyToolbarAlpha(newAlpha)
        }
    }

    open fun applyToolbarAlpha(alpha: Int) {
        // A new drawable is fetched on every call, so setting its alpha here does not touch the
        // previously assigned background.
        toolbarBackground = versionDetect.getDrawable(context, R.drawable.bg_top_shadow)
        toolbarBackground?.alpha = alpha

        if (alpha != 0) {
            // Views are only updated when the alpha changes, which avoids redundant work on every
            // scroll event.
            if (oldAlpha != alpha) {
                oldAlpha = alpha
                this.toolbar?.background = toolbarBackground
                // The title never drops below alpha 180, so it stays readable as soon as the
                // toolbar appears. For example, alpha 50 gives a text alpha of 230.
                val textAlpha = Math.min(255, alpha + 180)
                this.toolbar?.ezTitle?.text = title
                this.toolbar?.ezTitle?.setTextColor(Color.argb(textAlpha, 0, 0, 0))
                this.toolbar?.ezBackIcon?.let { toolbar?.setImageResource(it, true) }
                this.toolbar?.ezMenuLeft?.let { toolbar?.setImageResource(it, true) }
                this.toolbar?.ezMenuRight?.let { toolbar?.setImageResource(it, true) }
                this.toolbar?.ezBackIcon?.background = versionDetect.getDrawable(context, R.drawable.background_info_card_best)
                if (hideToolbar) {
                    toolbar?.visibility = View.VISIBLE
                }
                cardView?.cardElevation = resources.getDimension(R.dimen.ad_card_elevation)
            }
        } else {
            if (oldAlpha != alpha) {
                oldAlpha = alpha
                toolbar?.background = defaultBackground
                if (hideToolbar) {
                    toolbar?.visibility = View.GONE
                    toolbar?.ezBackIcon?.setImageDrawable(versionDetect.getDrawable(context, R.color.colorTSBg))
                } else {
                    this.toolbar?.ezTitle?.text = ""
                    this.toolbar?.ezTitle?.setTextColor(versionDetect.getColor(activity, R.color.colorTSBg))
                }
                this.toolbar?.ezBackIcon?.let { toolbar?.setImageResource(it, false) }
                this.toolbar?.ezMenuLeft?.let { toolbar?.setImageResource(it, false) }
                this.toolbar?.ezMenuRight?.let { toolbar?.setImageResource(it, false) }

                if (originalIconBackground != null) {
                    toolbar?.ezBackIcon?.background = originalIconBackground
                } else {
                    this.toolbar?.ezBackIcon?.background = versionDetect.getDrawable(activity, android.R.color.transparent)
                }
                cardView?.cardElevation = resources.getDimension(R.dimen.ad_bottom_shadow_max_y)
            }
        }

        // Elevation is set on every call, whether or not the alpha changed.
        if (alpha != 0) {
            toolbar?.elevation = resources.getDimension(R.dimen.ad_bottom_nav_elevation)
        } else {
            toolbar?.elevation = 0f
        }
    }

    companion object {

        private const val alphaEffectValveRatio = 0.9
        private const val alphaEffectStrength = 2550

        /**
         * Static, so the delayed task holds references only to the objects passed in.
         */
        private fun captureToolbarHeight(toolbarHeight: IntArray, toolbar: EzToolbar, svv: AdScrollView) {
            toolbarHeight[0] = toolbar.height
            if (svv.hideToolbar) {
                toolbar.visibility = View.GONE
            }
        }
    }
}
