package app.ad

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util2.BitmapHelper
import app.util2.ColorResolver
import com.valnelor.common.BaseActivity
import com.valnelor.common.ad.model.Item
import com.valnelor.common.ad.model.NextIndexBean

@SuppressLint("ValidFragment")
class AdListFragment : Fragment() {

    private var items: ArrayList<Item>? = null
    private var selectedView: View? = null
    private lateinit var adLayout: LinearLayout
    private lateinit var scrollView: ScrollView
    private lateinit var hotKeyLl: LinearLayout
    private lateinit var hotKeyAllViewFl: FrameLayout
    private lateinit var hotKeyAllView: FrameLayout
    private lateinit var fastBackFl: FrameLayout
    private lateinit var hotkeybgImg: ImageView
    private lateinit var handler: Handler

    private var innerPadding: Int = 0
    private var itemWidth: Int = 0
    private var margin: Int = 0
    private var hotKeyOffset: Int = 0
    private var verticalMargin: Int = 0
    private var dividerWidth: Int = 0
    private var scrollTarget: Int = 0
    private var selectedScrollPos: Int = -1
    private var lastAddedPos: Int = -1
    private var currentScrollY: Int = -1
    private var isBannerInTopBlock: Boolean = false
    private var hasTopBlock: Boolean = false
    private var hotKeyOutside: Boolean = false
    private var isSpace: Boolean = false
    private var isSelectionChanged: Boolean = false
    private var gaTitle: String? = null

    // key: 代表index所對應的item pos, value: 該item在scrollView中的Y軸(包含keyLayout)
    private var positionOffsets: MutableMap<Int, Int>? = null
    private var showTopSpacing: Boolean = true

    private lateinit var versionDetect: ColorResolver
    private var listener: HotKeyListener? = null
    private var indexBeans: ArrayList<NextIndexBean>? = ArrayList()

    interface HotKeyListener {
        fun bindHotKeys(view: FrameLayout, positions: Map<Int, Int>?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement HotKeyListener leaves listener null, and outside hot
            // keys are then never bound.
            listener = context as HotKeyListener
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        handler = Handler(Looper.getMainLooper())
        versionDetect = ColorResolver()
        val view = inflater.inflate(R.layout.fragment_index_ad_main, container, false)
        bindViews(view)
        applyLayoutMargins(hasTopBlock)
        setHotKeyAllVisible(false)
        if (items != null) {
            arrangeAds()
        }
        scrollView.smoothScrollTo(0, 0)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            hasTopBlock = it.getBoolean("hasTopBlock", false)
            isBannerInTopBlock = it.getBoolean("isBannerInTopBlock", false)
            hotKeyOutside = it.getBoolean("hotKeyOutside", false)
            isSpace = it.getBoolean("isSpace", false)
            items = it.getSerializable("itemList") as ArrayList<Item>?
            gaTitle = it.getString("gaTitle")
        }
    }

    /**
     * Bitmaps in the view trees are recycled and pending posts removed, so no delayed layout or
     * retry runs after destruction.
     */
    override fun onDestroy() {
        items = null
        indexBeans = null
        listener = null

        val bitmapHelper = BitmapHelper()
        if (::adLayout.isInitialized) {
            bitmapHelper.recycleViewTree(adLayout)
        }
        if (::scrollView.isInitialized) {
            bitmapHelper.recycleViewTree(scrollView)
        }
        if (::hotKeyAllViewFl.isInitialized) {
            bitmapHelper.recycleViewTree(hotKeyAllViewFl)
        }
        positionOffsets?.clear()
        positionOffsets = null
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

    private fun bindViews(view: View) {
        innerPadding = resources.getDimensionPixelSize(R.dimen.padding_normal)
        itemWidth = resources.getDimensionPixelSize(R.dimen.nav_width_min)
        margin = resources.getDimensionPixelSize(R.dimen.twice_padding)

        hotKeyOffset = resources.getDimensionPixelSize(R.dimen.small_padding)
        verticalMargin = resources.getDimensionPixelSize(R.dimen.large_padding)
        dividerWidth = resources.getDimensionPixelSize(R.dimen.margin_normal)

        adLayout = view.findViewById(R.id.fragment_index_ad_ll)
        scrollView = view.findViewById(R.id.fragment_index_ad_sv)
        hotKeyAllViewFl = view.findViewById(R.id.fragment_index_ad_hotkey_all_fl)
        hotKeyAllView = view.findViewById(R.id.act_scrolling_item_all_hotkey)
        hotKeyLl = view.findViewById(R.id.fragment_index_ad_hotkey_ll)
        hotkeybgImg = view.findViewById(R.id.fragment_index_ad_hotkeybg)

        fastBackFl = view.findViewById(R.id.fragment_index_ad_ll_fastback)
    }

    /**
     * With a top block or a banner inside it, the scroll view loses its header padding. The ad
     * layout keeps its inner top padding only with a top block when isSpace is false. Otherwise
     * both get their top padding.
     */
    private fun applyLayoutMargins(hasTopBlock: Boolean) {
        when {
            hasTopBlock || isBannerInTopBlock -> {
                if (hasTopBlock && !isSpace) {
                    setAdLayoutTopPadding(true)
                } else {
                    setScrollTopPadding(false)
                    setAdLayoutTopPadding(false)
                }
            }
            else -> {
                setScrollTopPadding(true)
                setAdLayoutTopPadding(true)
            }
        }
    }

    private fun setScrollTopPadding(off: Boolean) {
        if (!off) {
            scrollView.setPadding(0, 0, 0, 0)
        } else {
            val topPadding = resources.getDimensionPixelSize(R.dimen.header_block)
            scrollView.setPadding(0, topPadding, 0, 0)
        }
    }

    private fun setAdLayoutTopPadding(off: Boolean) {
        if (!off) {
            adLayout.setPadding(0, 0, 0, 0)
        } else {
            adLayout.setPadding(0, innerPadding, 0, 0)
        }
    }

    private fun setHotKeyAllVisible(isVisible: Boolean) {
        if (isVisible) {
            hotKeyAllViewFl.visibility = View.VISIBLE
        } else {
            hotKeyAllViewFl.visibility = View.GONE
        }
    }

    val hasTopPadding: Boolean
        get() = adLayout.paddingTop != 0

    private fun arrangeAds() {
        indexBeans = ArrayList()
        val initItemCount = 4
        val itemSize = items?.size ?: 0
        if (itemSize > initItemCount) {
            val secPos = addAdFragments(items, initItemCount, 0)
            // The first four items are added at once and the rest 100 ms later. The second pass
            // starts at secPos + 1, so with 7 items the first call covers 0..3 and the delayed one
            // covers 4..6.
            handler.postDelayed({ arrangeItemsFrom(secPos + 1) }, 100L)
        } else {
            addAdFragments(items, items?.size ?: 0, 0)
        }

        val sdkVersion = Build.VERSION.SDK_INT
        // Below API 24 the loading dismissal waits 1000 ms; otherwise it is posted with no delay.
        val delay = if (sdkVersion < 24) 1000 else 0
        handler.postDelayed({ onLoadFinished() }, delay.toLong())
    }

    private fun arrangeItemsFrom(secPos: Int) {
        addAdFragments(items, items?.size ?: 0, secPos)
    }

    private fun onLoadFinished() {
        (activity as BaseActivity?)?.dismissLoadingDelayed()
    }

    /**
     * Adds child fragments for items from itemIndex to initItemCount - 1 and returns the last
     * index visited. An item whose index title is non-empty also gets a hot-key entry. The loop
     * runs at least once whenever itemIndex < initItemCount. A null items list gives a null item
     * each pass, so nothing is added. If itemIndex >= initItemCount nothing is added and 0 is
     * returned.
     */
    private fun addAdFragments(items: ArrayList<Item>?, initItemCount: Int, itemIndex: Int): Int {
        var secPos = itemIndex
        if (itemIndex < initItemCount) {
            while (true) {
                val item = items?.get(secPos)
                if (item != null) {
                    if (item.indexTitle != null && "" != item.indexTitle) {
                        val indexbeans = NextIndexBean()
                        indexbeans.name = item.indexTitle
                        indexbeans.pos = secPos
                        indexBeans?.add(indexbeans)
                    }
                    val secStyle = item.secStyle
                    // styles that match no known layout get no fragment
                    val fragment: Fragment? = when (secStyle) {
                        null -> null
                        "banner" -> {
                            isBannerInTopBlock = true
                            // A banner or slider marks the banner as sitting in the top block and
                            // reapplies the margins, which removes the top padding from both the
                            // scroll view and the ad layout.
                            applyLayoutMargins(false)
                            BannerFragment()
                        }
                        "slider" -> {
                            isBannerInTopBlock = true
                            applyLayoutMargins(false)
                            AdSliderFragment()
                        }
                        "06/SLIDER" -> GridFragment()
                        "01", "03", "05", "11" -> AdGridFragment()
                        "news" -> NewsFragment()
                        else -> {
                            when {
                                // Checks are substring matches tried in order. A style containing
                                // both "/NEXT" and "09", for example, gets AdGridFragment.
                                secStyle.contains("/NEXT") || secStyle.contains("02") || secStyle.contains("04") ||
                                        secStyle.contains("06") || secStyle.contains("08") || secStyle.contains("12") || secStyle.contains("13") -> AdGridFragment()
                                secStyle.contains("09") -> ItemFragment()
                                secStyle.contains("07") || secStyle.contains("10") -> GridFragment()
                                else -> null
                            }
                        }
                    }
                    if (fragment != null) {
                        val bundle = Bundle()
                        bundle.putSerializable("item", item)
                        bundle.putString("gaTitle", gaTitle)
                        bundle.putInt("secItemIndex", secPos)
                        // This requires the fragment to have arguments, and it reads the style
                        // from them.
                        bundle.putString("style", arguments!!.getString("style"))
                        fragment.arguments = bundle
                        childFragmentManager.beginTransaction().add(adLayout.id, fragment, "ad$secPos")
                                .commitAllowingStateLoss()
                        lastAddedPos = secPos
                    }
                }
                if (secPos < initItemCount - 1) {
                    secPos++
                } else {
                    break
                }
            }
        } else {
            secPos = 0
        }
        // Hot keys are laid out only when this call reached the last item, so with more than four
        // items only the delayed second pass builds them. A failure here hides the hot-key bar
        // instead of crashing.
        if (items != null && secPos == items.size - 1 && indexBeans != null) {
            try {
                if (indexBeans!!.size != 0) {
                    layoutHotKeys()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                setHotKeyAllVisible(false)
            }

        }
        return secPos
    }

    @Throws(Exception::class)
    private fun layoutHotKeys() {
        // The offsets need measured heights of every child up to the last item. If the fragment
        // tagged for the last item that got one is not there yet, the whole layout is retried
        // after 3 s. This can repeat until the fragment exists.
        val fragment = if (items != null) childFragmentManager.findFragmentByTag("ad$lastAddedPos") else null
        if (fragment != null || lastAddedPos < 0) {
            positionOffsets = HashMap()
            if (indexBeans != null && indexBeans!!.size != 0) {
                var hotKeyCount = 0
                // previousHeight accumulates the Y offset of each indexed section inside the
                // scroll content. It starts at the layout's top padding and adds the height of
                // every child fragment above the section; a child with no view counts as 0.
                var previousHeight = innerPadding
                val lastIndex = indexBeans!!.size - 1
                for (index in 0..lastIndex) {
                    val indexBean = indexBeans!![index]
                    when {
                        index == 0 -> if (indexBean.pos != 0) {
                            for (k in 0..indexBean.pos - 1) {
                                val f = childFragmentManager.findFragmentByTag("ad$k")
                                val h = if (f?.view == null) 0 else f.view!!.height
                                // Both branches add the height. Only content above the first
                                // indexed section that is not a top-block banner turns
                                // showTopSpacing off.
                                if (k == 0 && isBannerInTopBlock) {
                                    previousHeight += h
                                } else {
                                    previousHeight += h
                                    showTopSpacing = false
                                }
                            }
                        }
                        // Adds the heights of the sections from the previous indexed item up to,
                        // but not including, this one. If positions are not increasing nothing is
                        // added and the offset repeats the previous value.
                        indexBeans!![index - 1].pos < indexBean.pos -> for (j in indexBeans!![index - 1].pos..indexBean.pos - 1) {
                            val f = childFragmentManager.findFragmentByTag("ad$j")
                            previousHeight += if (f?.view == null) 0 else f.view!!.height
                        }
                    }
                    positionOffsets?.put(index, previousHeight)
                    addHotKey(index, indexBean.pos, indexBean.name)
                    hotKeyCount++
                }

                // Background width for n hot keys, each itemWidth wide with margin on both sides,
                // less hotKeyOffset. For example, with itemWidth 60, margin 8, offset 4 and 3
                // keys: (60 + 16) * 3 - 4 = 224.
                val width = (itemWidth + margin * 2) * hotKeyCount - hotKeyOffset
                hotkeybgImg.minimumWidth = width
                val bottomPadding = resources.getDimensionPixelSize(R.dimen.version)
                adLayout.setPadding(0, adLayout.paddingTop, 0, bottomPadding)

                // When hot keys are hosted outside, the listener receives the container and the
                // offsets. Otherwise this fragment handles the clicks and the fast-back button
                // itself.
                if (hotKeyOutside) {
                    hotKeyAllViewFl.removeAllViews()
                    listener?.bindHotKeys(hotKeyAllView, positionOffsets)
                } else {
                    fastBackFl.setOnClickListener { onFastBackClicked(it) }
                }
                setHotKeyAllVisible(true)
            }
        } else {
            handler.postDelayed({ retryLayout() }, 3000)
        }
    }

    private fun retryLayout() {
        try {
            layoutHotKeys()
        } catch (e: Exception) {
            e.printStackTrace()
            setHotKeyAllVisible(false)
        }

    }


    @SuppressLint("ClickableViewAccessibility")
    private fun addHotKey(pos: Int, secItemIndex: Int, title: String?) {
        if (title != null) {
            val textView = createHotKeyView(pos, secItemIndex, title)

            if (!hotKeyOutside) {
                textView.setOnClickListener { onHotKeyClicked(pos, it) }
                // One scroll listener is added per hot key and each one runs the same handler, so
                // the handler runs once per key on every scroll change.
                scrollView.viewTreeObserver.addOnScrollChangedListener { onScrollChanged() }
            }

            hotKeyLl.addView(textView)
            // Dividers go only between keys, never after the last one.
            if (indexBeans != null && pos < indexBeans!!.size - 1) {
                addDivider()
            }
        }
    }

    private fun createHotKeyView(pos: Int, secItemIndex: Int, title: String): TextView {
        val textView = TextView(activity)
        textView.maxLines = 3
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER
        textView.setTextColor(versionDetect.resolveColor(activity, R.color.pitch_black))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        textView.text = title
        textView.tag = secItemIndex

        val lp = LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        // The first key has margin only at its end and the last only at its start; middle keys
        // have both. A single key counts as first.
        if (pos == 0) {
            lp.marginEnd = margin
        } else if (pos == indexBeans!!.size - 1) {
            lp.marginStart = margin
        } else {
            lp.setMargins(margin, 0, margin, 0)
        }
        textView.layoutParams = lp
        return textView
    }

    private fun onHotKeyClicked(keyIndex: Int, targetView: View) {
        //判斷選單的pos大小是否超過主Layout的view個數
        val tag = targetView.tag
        var selectionChanged = true
        if (tag != null) {
            val count = adLayout.childCount
            // The tag is the key's item index. A key whose section has not been added to adLayout
            // yet is ignored.
            if ((targetView.tag as Int) >= count) {
                return
            }
            scrollTarget = positionOffsets?.get(keyIndex) ?: 0
            isSelectionChanged = true
        }

        if (selectedView != null) {
            if (targetView != selectedView) {
                (selectedView as TextView).setTextColor(versionDetect.resolveColor(context, R.color.black))
            } else {
                selectionChanged = false
            }
        }
        // Tapping the already-selected key marks no change, so the scroll handler may clear its
        // highlight once scrolling moves away from the target.
        isSelectionChanged = selectionChanged
        selectedView = targetView
        selectedScrollPos = scrollTarget
        (targetView as TextView).setTextColor(versionDetect.resolveColor(context, R.color.colorPrimary))
        scrollView.smoothScrollTo(0, scrollTarget)
    }

    private fun onScrollChanged() {
        currentScrollY = scrollView.scrollY
        val scrollY = scrollView.scrollY
        val scrollViewMeasuredHeight = scrollView.getChildAt(0)
        // The bottom is reached when scrollY covers the content height minus the viewport height.
        // A target offset beyond that can never equal scrollY, so reaching the bottom also counts
        // as arrival.
        val hasReachBottom = scrollY >= scrollViewMeasuredHeight.height - scrollView.height

        if (selectedView != null) {
            // Reaching the selected target, or the bottom, ends the pending selection. A later
            // scroll with no selection change removes the highlight.
            if (selectedScrollPos == currentScrollY || hasReachBottom) {
                selectedScrollPos = -1
                isSelectionChanged = false
            } else if (!isSelectionChanged) {
                (selectedView as TextView).setTextColor(versionDetect.resolveColor(context, R.color.black))
                selectedView = null
            }
        }
    }

    private fun addDivider() {
        val divider = View(activity)
        val lp = LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        lp.setMargins(0, verticalMargin, 0, verticalMargin)
        divider.layoutParams = lp
        divider.setBackgroundColor(versionDetect.resolveColor(activity, R.color.gray_divider))
        hotKeyLl.addView(divider)
    }

    private fun onFastBackClicked(view: View) {
        scrollView.fullScroll(ScrollView.FOCUS_UP)
    }

    fun getShowTopSpacing(): Boolean {
        return showTopSpacing
    }
}
