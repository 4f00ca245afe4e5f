/*
 * Shows one ad block: it reads an Item and tracking text from the fragment arguments, inflates the
 * layout, sets up the title row and its "more" link, and rotates banner images inside
 * bigPicBlockFl. fadeIn and fadeOutAndShowNext call each other through animation listeners, which
 * forms a repeating loop: fade in, wait DELAY_MS, fade out, switch the image, fade in again.
 * showBanner writes the index it shows into bigPicBlockFl.tag, and the loop reads that tag so it
 * does not show the same image twice in a row. The tracking methods build labels from secItemIndex
 * plus one, the section title and the style, and send them through TrackerEvent.
 */
package app.ad

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.util2.BitmapHelper
import app.util2.ImageLoader

import com.valnelor.common.ad.model.Item
import com.valnelor.common.ad.model.SecItem
import com.valnelor.tool.event.TrackerEvent

/**
 * onClick is the listener for the title row (tagged -1) and for the banner frame, both registered
 * elsewhere in this class.
 */
open class BannerAdFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Pause in milliseconds between the end of a fade-in and the start of the next fade-out.
         */
        const val DELAY_MS = 5000L
        fun getDelayMs(): Long {
            return DELAY_MS
        }
    }

    lateinit var rootView: View

    val rootView2: View
        get() = rootView

    lateinit var titleLl: LinearLayout

    lateinit var secTitleTv: TextView

    /**
     * Looked up only when item has a non-empty secTitle, and null otherwise, which is why the
     * helpers reach it with safe calls.
     */
    var moreLl: LinearLayout? = null

    lateinit var bigPicBlockFl: FrameLayout

    lateinit var adBodyFl: FrameLayout

    lateinit var bottomLine: View

    var item: Item? = null

    private var trackCategory: String? = null

    var adImageIv: ImageView? = null

    var infoLl: LinearLayout? = null

    /**
     * Read from the "secItemIndex" argument. Labels show it plus one, so 0 becomes "1_...".
     * onDestroy also uses it to find the child fragment tagged "ad" plus the index.
     */
    private var secItemIndex = 0

    /**
     * Maps a banner index to either a drawable resource Int or a Bitmap, in insertion order. It is
     * recreated in onCreateView and set to null in onDestroy.
     */
    var bannerImages: LinkedHashMap<Int, Any>? = LinkedHashMap()

    interface TopPictureListener {

        fun onHasTopPicture(view: View)
    }

    /**
     * Needs rootView and item to be set first. The title row is hidden when there is no item or
     * its secTitle is empty, and only otherwise are moreLl, bindMoreLink and toggleMoreDivider
     * used.
     */
    private fun initViews() {
        titleLl = rootView.findViewById(R.id.titleView)
        secTitleTv = rootView.findViewById(R.id.adView)
        if (item == null) {
            titleLl.visibility = View.GONE
        } else if (TextUtils.isEmpty(item!!.secTitle)) {
            titleLl.visibility = View.GONE
        } else {
            secTitleTv.text = item!!.secTitle
            moreLl = rootView.findViewById(R.id.adMoreLl)
            bindMoreLink()
            toggleMoreDivider()
        }
        bigPicBlockFl = rootView.findViewById(R.id.main_layout_84)
        adBodyFl = rootView.findViewById(R.id.adBodyFl)
        bottomLine = rootView.findViewById(R.id.fg_ad_main_bottom_line)
        // When item is null the comparison is false, so the bottom line stays visible.
        if ("04/1" == item?.secStyle) {
            bottomLine.visibility = View.GONE
        }
    }

    /**
     * Child 1 of moreLl is treated as a divider and hidden only for the "home" style argument.
     * Nothing happens when moreLl is null.
     */
    fun toggleMoreDivider() {
        val divider = moreLl?.getChildAt(1)
        if ("home" == arguments?.getString("style")) {
            divider?.visibility = View.GONE
        } else {
            divider?.visibility = View.VISIBLE
        }
    }

    /**
     * The local copy shadows the field, which stays unchanged. For example, index 0, secTitle "A",
     * style "S", position 2 and item title "T" give "1_A_AD_S_位置_2_T". The URL is prodURL, or
     * empty.
     */
    fun trackAdClick(position: Int, secItem: SecItem?) {
        val secItemIndex = secItemIndex + 1
        val title = if (item?.secTitle != null) item?.secTitle else ""
        val secStyle = if (item?.secStyle != null) item?.secStyle else ""
        val label = secItemIndex.toString() + "_" + title + "_AD_" + secStyle + "_位置_" + position + "_" + (if (secItem?.title != null) secItem.title else "")
        trackEvent(trackCategory, label, if (secItem?.prodURL != null) secItem.prodURL else "")
    }

    /**
     * Same prefix, ending in "_位置__更多", with item.more as the URL.
     */
    fun trackMoreClick() {
        val secItemIndex = secItemIndex + 1
        val title = if (item?.secTitle != null) item?.secTitle else ""
        val secStyle = if (item?.secStyle != null) item?.secStyle else ""
        val label = secItemIndex.toString() + "_" + title + "_AD_" + secStyle + "_位置__更多"
        trackEvent(trackCategory, label, item?.more ?: "")
    }

    /**
     * For example, position 3 ends the label in "_位置_3_更多".
     */
    fun trackItemMoreClick(position: Int) {
        val secItemIndex = secItemIndex + 1
        val title = if (item?.secTitle != null) item?.secTitle else ""
        val secStyle = if (item?.secStyle != null) item?.secStyle else ""
        val label = secItemIndex.toString() + "_" + title + "_AD_" + secStyle + "_位置_" + position + "_更多"
        trackEvent(trackCategory, label, item?.more ?: "")
    }

    /**
     * Expects moreLl to be set, with a TextView as child 0. The text is secMore if present.
     * Otherwise a secTitle of 5 or fewer characters gives "更多" plus the title, and a longer one
     * gives "看全部". The link is hidden when more is empty.
     */
    fun bindMoreLink() {
        val moreTv = moreLl?.getChildAt(0) as TextView
        if (TextUtils.isEmpty(item?.more)) {
            moreLl?.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(item?.secMore)) {
                moreTv.text = item?.secMore
            } else {
                if ((item?.secTitle?.length ?: 0) <= 5) {
                    moreTv.text = "更多" + item?.secTitle
                } else {
                    moreTv.text = "看全部"
                }
            }
            titleLl.tag = -1
            titleLl.setOnClickListener(this)
        }
    }

    /**
     * Always sends under the fixed first argument "ad".
     */
    fun trackEvent(category: String?, label: String?, url: String?) {
        TrackerEvent.trackCustomEventNoContext("ad", category, label, url)
    }

    /**
     * Fades the frame from 0.5 to full alpha over 2000 ms. When that ends, it posts
     * fadeOutAndShowNext on the main looper after getDelayMs, using a new Handler each time.
     */
    fun fadeIn(list: ArrayList<SecItem>?, bannerIv: ImageView) {
        val fadeIn: Animation = AlphaAnimation(0.5f, 1f)
        fadeIn.setInterpolator(AccelerateInterpolator())
        fadeIn.setDuration(2000)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ fadeOutAndShowNext(bannerIv, list) }, getDelayMs())
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        bigPicBlockFl.startAnimation(fadeIn)
    }

    /**
     * The next key of bannerImages to show.
     */
    var currentIndex = 0

    /**
     * Fades from 1 to 0.5 over 1000 ms, then picks the next image. With keys {0,1,2}, tag 0 and
     * currentIndex 0, the tag match bumps the index to 1, image 1 is shown and currentIndex
     * becomes 2. Later, 3 reaches the size and the loop wraps to 0.
     */
    fun fadeOutAndShowNext(bannerIv: ImageView, list: ArrayList<SecItem>?) {
        val fadeOut: Animation = AlphaAnimation(1f, 0.5f)
        fadeOut.setInterpolator(AccelerateInterpolator())
        fadeOut.setDuration(1000)
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // On wrap, image 0 is shown and currentIndex stays 0. On the next pass the tag
                // match moves it past 0.
                if (bannerImages == null || currentIndex >= bannerImages!!.size) {
                    currentIndex = 0
                    showBanner(list, bannerIv, true, currentIndex)
                } else {
                    if (bigPicBlockFl.tag != null) {
                        val tag = bigPicBlockFl.tag as Int
                        if (tag == currentIndex) {
                            currentIndex += 1
                        }
                    }
                    // A missing key is skipped without changing the image, but the index still
                    // advances.
                    if (bannerImages!!.keys.contains(currentIndex)) {
                        showBanner(list, bannerIv, true, currentIndex)
                    }
                    currentIndex += 1
                }
                // The loop continues no matter which branch ran.
                fadeIn(list, bannerIv)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        bigPicBlockFl.startAnimation(fadeOut)
    }

    /**
     * Returns secMore only when more is non-empty, and null otherwise.
     */
    val secMoreText: String?
        get() {
            var moreText: String? = null
            if (!TextUtils.isEmpty(item?.more)) {
                moreText = item?.secMore
            }
            return moreText
        }
    val secStyle: String
        get() = item?.secStyle ?: ""

    /**
     * A missing "item" gives null. trackCategory is gaTitle followed by "_廣告區塊點擊", with an empty
     * prefix when gaTitle is absent.
     */
    fun readArguments() {
        val data = arguments
        secItemIndex = data?.getInt("secItemIndex", 0) ?: 0
        item = data?.getSerializable("item") as Item?
        var gnTitle = ""
        val gaTitle = data?.getString("gaTitle")
        if (gaTitle != null) {
            gnTitle = gaTitle
        }
        trackCategory = gnTitle + "_廣告區塊點擊"
    }

    /**
     * readArguments must run before initViews, because initViews reads item and arguments.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bannerImages = LinkedHashMap()
        readArguments()
        rootView = inflater.inflate(R.layout.main_fragment_ad, container, false)
        initViews()
        return rootView
    }

    /**
     * Clears the images and item, and recycles the view tree only if it was inflated. If the
     * activity is gone or destroyed, it skips removing the child fragment and clearing the image
     * cache. commitAllowingStateLoss avoids the exception thrown once state is saved.
     */
    override fun onDestroy() {
        bannerImages?.clear();bannerImages = null
        item = null
        if (::rootView.isInitialized) {
            BitmapHelper().recycleViewTree(rootView)
        }
        val act = activity
        if (act == null || act.isDestroyed) {
            super.onDestroy()
            return
        }
        val fragment = childFragmentManager.findFragmentByTag("ad" + secItemIndex)
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        ImageLoader(act).clearCache()
        super.onDestroy()
    }

    /**
     * bigPicBlockFl is lateinit, so this assumes onCreateView has run.
     */
    override fun onPause() {
        super.onPause()
        bigPicBlockFl.clearAnimation()
    }

    /**
     * 顯示banner圖
     * @param list 廣告items
     * @param bannerIv 廣告Image view
     * @param readInternal Resource是否讀取內部存放的圖片
     * @param index 圖片設定序列
     */
    fun showBanner(list: ArrayList<SecItem>?, bannerIv: ImageView, readInternal: Boolean, index: Int) {
        // Read by fadeOutAndShowNext to skip repeating the image now shown.
        bigPicBlockFl.tag = index
        // An Int entry is shown as a resource, and main_list_th2 switches to FIT_CENTER. Any other
        // entry, including a missing one, is treated as a nullable Bitmap.
        if (readInternal) {
            bannerIv.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            val bannerImg = if (bannerImages == null) null else bannerImages!![index]
            bannerIv.scaleType = ImageView.ScaleType.CENTER_CROP
            if (bannerImg is Int) {
                bannerIv.setImageResource(bannerImg)
                if (bannerImg == R.drawable.main_list_th2) {
                    bannerIv.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            } else {
                bannerIv.setImageBitmap(bannerImg as Bitmap?)
            }
        }
        if (list != null && list.size != 0) {
            // The same index picks both the image and the item, so it must be within the list when
            // the list is non-empty.
            val secItem: SecItem? = list[index]

            // Children 0, 2 and 4 of infoLl get subTitle, title, and then either text or price
            // with "元起" added (for example, "1200" becomes "1200元起"). The text is only set when
            // adImageIv is present and both titles are set.
            if (adImageIv != null && !TextUtils.isEmpty(secItem?.title) && !TextUtils.isEmpty(secItem?.subTitle)) {
                val infoLl = this.infoLl
                if (infoLl != null) {
                    (infoLl.getChildAt(0) as TextView).text = secItem?.subTitle
                    (infoLl.getChildAt(2) as TextView).text = secItem?.title
                    if (!TextUtils.isEmpty(secItem?.text)) {
                        (infoLl.getChildAt(4) as TextView).text = secItem?.text
                        infoLl.visibility = View.VISIBLE
                    } else if (!TextUtils.isEmpty(secItem?.price)) {
                        (infoLl.getChildAt(4) as TextView).text = secItem?.price + "元起"
                        infoLl.visibility = View.VISIBLE
                    } else {
                        infoLl.visibility = View.GONE
                    }
                }
            }
            // The listener is only attached when prodURL is present. It is never removed for later
            // items that lack one.
            if (!TextUtils.isEmpty(secItem?.prodURL)) {
                bigPicBlockFl.setOnClickListener(this)
            }
        }
    }

    /**
     * Has no body here. Clicks on the title row and the banner do nothing unless a subclass
     * overrides this.
     */
    override fun onClick(v: View) {
    }
}
