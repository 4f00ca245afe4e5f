/*
 * Turns the base ad section into a full-width banner. On view creation it strips the padding and
 * bottom line, adds one image view sized by ad_carousel_h to the big picture block, and tells a
 * TopPictureListener host about the block. It then loads every sec item's image. Each loaded
 * image, or the placeholder for a failed one, is stored in bannerImages by item index; the first
 * one shown starts the display, and the second starts the fade cycle once. A tap reads the block's
 * tag as the shown index, opens that item's url and records the click.
 */
package app.ad

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.util2.ImageLoadCallback
import app.util2.ImageLoader
import com.valnelor.tool.common.UrlTool

/**
 * The "banner" section of an ad page: a big picture in the top block that shows the sec items'
 * images one after another (the fade cycle of BannerAdFragment). A tap opens the shown item's url.
 */
class BannerFragment : BannerAdFragment() {

    private var listener: TopPictureListener? = null
    private var bannerIv: ImageView? = null
    private var cycleStarted = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement TopPictureListener, so that callback is
        // simply skipped.
        listener = context as? TopPictureListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView2.setPadding(0, 0, 0, 0)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, 0)
        rootView2.layoutParams = params
        bottomLine.visibility = View.GONE

        val secItems = item?.secItems
        // With no items the block is hidden and no image is loaded.
        if (secItems == null || secItems.size == 0) {
            bigPicBlockFl.visibility = View.GONE
            return rootView2
        }
        val imageView = ImageView(activity)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        bigPicBlockFl.addView(imageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.ad_carousel_h)))
        bannerIv = imageView
        bigPicBlockFl.visibility = View.VISIBLE
        listener?.onHasTopPicture(bigPicBlockFl)
        for (i in secItems.indices) {
            val imageUrl = secItems[i]?.prodImgStr
            // Items without an image url are not loaded, so their index never gets an entry in
            // bannerImages.
            if (!TextUtils.isEmpty(imageUrl)) {
                loadBannerImage(imageUrl!!, i)
            }
        }
        return rootView2
    }

    private fun loadBannerImage(imageUrl: String, index: Int) {
        val loader = ImageLoader(activity, object : ImageLoadCallback {
            override fun getImgBitmap(bitmap: Bitmap, tag: String, success: Boolean) {
                // Returns when the images or the view are no longer there by the time a load
                // finishes.
                val images = bannerImages ?: return
                val imageView = bannerIv ?: return
                // A failed load stores the placeholder drawable at that index, so the item still
                // takes part in the cycle.
                images[index] = if (success) bitmap else R.drawable.main_list_th2
                // The first image is shown at once; the cycle starts when a second one is held.
                if (images.size == 1) {
                    showBanner(item?.secItems, imageView, true, index)
                } else if (!cycleStarted) {
                    cycleStarted = true
                    fadeIn(item?.secItems, imageView)
                }
            }

            override fun getImgSuccess(tag: String, success: Boolean) {
            }
        })
        // The index string is the load's tag, but the callback uses the captured index instead.
        loader.loadImage(imageUrl, index.toString())
    }

    override fun onClick(v: View) {
        // A null tag means nothing has been shown yet, so the tap does nothing.
        val index = bigPicBlockFl.tag as Int? ?: return
        val secItem = item?.secItems?.getOrNull(index) ?: return
        if (!TextUtils.isEmpty(secItem.prodURL)) {
            val intent = UrlTool().resolveIntent(secItem.prodURL, activity, "ad")
            if (intent != null) {
                startActivity(intent)
            }
            // Recorded as a one-based position, so item 0 is reported as 1, even when no intent
            // was resolved.
            trackAdClick(index + 1, secItem)
        }
    }
}
