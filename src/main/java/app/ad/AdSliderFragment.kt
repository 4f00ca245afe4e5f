package app.ad

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.daimajia.slider.library.Indicators.PagerIndicator
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.Transformers.BaseTransformer
import com.valnelor.common.SliderImageView
import com.valnelor.common.ad.model.SecItem
import com.valnelor.tool.common.UrlTool

import app.util2.BitmapHelper
import app.util2.ImageLoadCallback
import app.util2.ImageLoader

class AdSliderFragment : BannerAdFragment(), BaseSliderView.OnSliderClickListener {

    private lateinit var defaultImageView: ImageView
    private lateinit var sliderLayout: SliderLayout
    private lateinit var onlyOneImageView: ImageView
    private lateinit var pagerIndicator: PagerIndicator
    private var listener: TopPictureListener? = null
    // Number of slide images whose loading has finished, successfully or not
    private var loadedCount = 0
    /**
     * Stays true until addSlides has added at least one slide; onResume checks it so auto-cycle is
     * not started before slides exist.
     */
    private var autoCycleDeferred = true

    private fun bindViews(view: View) {
        defaultImageView = view.findViewById(R.id.default_image_view)
        sliderLayout = view.findViewById(R.id.slider)
        onlyOneImageView = view.findViewById(R.id.only_one_view)
        pagerIndicator = view.findViewById(R.id.custom_indicator)
    }

    /**
     * bitmaps and items are index-aligned; a null bitmap (failed or missing URL) skips that item,
     * so slide positions can differ from item positions.
     */
    private fun addSlides(bitmaps: Array<Bitmap?>, items: ArrayList<SecItem>) {
        var hasSlides = false
        for (i in items.indices) {
            val bitmap = bitmaps[i]
            if (bitmap != null) {
                val item = items[i]
                val sliderView = SliderImageView(activity)
                sliderView.setImage(bitmap)
                sliderView.setScaleType(BaseSliderView.ScaleType.Fit)

                // Only items with a non-empty prodURL get a click listener; others still become
                // slides but ignore taps.
                if (item?.prodURL != null && "" != item.prodURL) {
                    sliderView.setOnSliderClickListener(this)
                }

                val bundle = Bundle()
                // The item rides in the slide's bundle so onSliderClick can recover which ad was
                // tapped.
                bundle.putSerializable("secItem", item)
                sliderView.bundle(bundle)

                sliderLayout.addSlider(sliderView)
                hasSlides = true
            }
        }
        if (hasSlides) {
            sliderLayout.setCurrentPosition(0)
            // Cleared only once at least one slide exists; until then onResume will not start
            // cycling an empty slider.
            autoCycleDeferred = false

            // Hide the placeholder shortly after, then start cycling later
            Handler(Looper.getMainLooper()).postDelayed({
                defaultImageView.visibility = View.GONE
            }, 1000)

            // Cycling starts 6 s after slides are added, matching the 6000 ms slide duration set
            // in showSecItems.
            Handler(Looper.getMainLooper()).postDelayed({
                sliderLayout.startAutoCycle()
            }, 6000)
        }
    }

    private inner class SingleItemTransformer : BaseTransformer() {
        override fun onTransform(view: View, position: Float) {
            // no-op
        }
    }

    private inner class EmptyTransformer : BaseTransformer() {
        override fun onTransform(view: View, position: Float) {
            // no-op
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The hosting context must implement TopPictureListener; otherwise attachment fails
            // with a descriptive ClassCastException.
            listener = context as TopPictureListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement AdFragment.OnImageDownLoadListener"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val sliderLayoutView = inflater.inflate(R.layout.ad_back_fragment, container, false)

        bindViews(sliderLayoutView)
        bigPicBlockFl.addView(sliderLayoutView)
        rootView2.setPadding(0, 0, 0, 0)

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 0, 0)
        rootView2.layoutParams = params

        // The block is shown and the listener told only when there is at least one sec item; null
        // or empty lists hide it.
        if (item?.secItems != null) {
            val secItems = item!!.secItems!!
            if (secItems.size != 0) {
                bigPicBlockFl.visibility = View.VISIBLE
                listener?.onHasTopPicture(bigPicBlockFl)
                showSecItems(item!!.secItems!!)
            } else {
                bigPicBlockFl.visibility = View.GONE
            }
        } else {
            bigPicBlockFl.visibility = View.GONE
        }

        bottomLine.visibility = View.GONE
        // The price/name block is hidden for index 0, which is also the value when no argument is
        // given.
        val index = arguments?.getInt("secItemIndex", 0) ?: 0
        if (index == 0) {
            rootView2.findViewById<View>(R.id.pricename_block).visibility = View.GONE
        }
        return rootView2
    }

    private fun showSecItems(items: ArrayList<SecItem>) {
        // Stopped first so cycling never runs while slides are being rebuilt; it restarts only
        // from addSlides or onResume.
        sliderLayout.stopAutoCycle()
        if (items.size == 0) {
            defaultImageView.visibility = View.VISIBLE
            sliderLayout.visibility = View.GONE
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible)
            sliderLayout.setPagerTransformer(false, EmptyTransformer())
        } else if (items.size == 1) {
            defaultImageView.visibility = View.GONE
            val prodUrl = items[0]?.prodURL
            val prodImgStr = items[0]?.prodImgStr

            if (prodImgStr != null) {
                val loader = ImageLoader(activity, object : ImageLoadCallback {
                    override fun getImgBitmap(bitmap: Bitmap, tag: String, isSuccess: Boolean) {
                        if (isSuccess) {
                            onlyOneImageView.setImageBitmap(bitmap)
                            onlyOneImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                            if (prodUrl != null && "" != prodUrl) {
                                onlyOneImageView.setOnClickListener {
                                    val adIntent = UrlTool().resolveIntent(
                                        prodUrl, activity, "ad"
                                    )
                                    if (adIntent != null) {
                                        startActivity(adIntent)
                                    }
                                    // Click is tracked even when no intent resolves for the URL.
                                    trackAdClick(1, items[0])
                                }
                            }
                            onlyOneImageView.visibility = View.VISIBLE
                        } else {
                            // On load failure the placeholder stays visible in place of the single
                            // image.
                            defaultImageView.visibility = View.VISIBLE
                            onlyOneImageView.visibility = View.GONE
                        }
                    }

                    override fun getImgSuccess(tag: String, isSuccess: Boolean) {
                        // no-op
                    }
                })
                loader.load(prodImgStr, "0")
            } else {
                defaultImageView.visibility = View.VISIBLE
                onlyOneImageView.visibility = View.GONE
            }

            sliderLayout.visibility = View.GONE
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible)
            sliderLayout.setPagerTransformer(false, SingleItemTransformer())
        } else {
            // The placeholder stays visible until addSlides hides it 1 s after slides are added.
            defaultImageView.visibility = View.VISIBLE
            sliderLayout.visibility = View.VISIBLE
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default)
            sliderLayout.setCustomIndicator(pagerIndicator)
            sliderLayout.setCustomAnimation(DescriptionAnimation())
            sliderLayout.setDuration(6000)

            // Slots default to null so items that never load are skipped by addSlides.
            loadedCount = 0
            val loadedBitmaps = arrayOfNulls<Bitmap?>(items.size)
            for (i in items.indices) {
                val imageUrl = items[i]?.prodImgStr
                if (imageUrl != null) {
                    // The index string is passed as the load tag; the collector uses its stored
                    // index instead.
                    ImageLoader(activity, ImageLoadCollector(loadedBitmaps, i, this, items))
                        .load(imageUrl, "$i")
                } else {
                    loadedCount++
                    loadedBitmaps[i] = null
                    // Every item counts toward loadedCount even without a URL, so slides are added
                    // once all items are accounted for. If the last item has no URL and all loads
                    // already finished, this is where addSlides runs; otherwise a pending
                    // ImageLoadCollector triggers it.
                    if (loadedCount == items.size) {
                        addSlides(loadedBitmaps, items)
                    }
                }
            }
        }
    }

    private class ImageLoadCollector(
        private val bitmaps: Array<Bitmap?>,
        private val index: Int,
        private val fragment: AdSliderFragment,
        private val items: ArrayList<SecItem>
    ) : ImageLoadCallback {

        override fun getImgBitmap(bitmap: Bitmap, tag: String, isSuccess: Boolean) {
            if (isSuccess) {
                // Each collector writes only its own index, so bitmaps keeps item order regardless
                // of load completion order.
                bitmaps[index] = bitmap
            } else {
                bitmaps[index] = null
            }
            // Shared counter across all collectors of this fragment; slides are added only when
            // the last of items.size callbacks arrives, whatever order they complete in. Example:
            // 3 items, loads finish as 2, 0, 1, and addSlides runs on the third callback.
            fragment.loadedCount++
            if (fragment.loadedCount == items.size) {
                fragment.addSlides(bitmaps, items)
            }
        }

        override fun getImgSuccess(tag: String, success: Boolean) {
            // no-op
        }
    }

    override fun onDestroy() {
        listener = null
        // Sliders are removed before bitmaps in the view trees are recycled, so the slider does
        // not keep drawing recycled bitmaps.
        if (this::sliderLayout.isInitialized) {
            sliderLayout.removeAllSliders()
            val bmpHelper = BitmapHelper()
            bmpHelper.recycleViewTree(sliderLayout)
            bmpHelper.recycleViewTree(defaultImageView)
            bmpHelper.recycleViewTree(onlyOneImageView)
            bmpHelper.recycleViewTree(pagerIndicator)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (bigPicBlockFl != null) {
            sliderLayout.stopAutoCycle()
        }
    }

    override fun onResume() {
        super.onResume()
        // Cycling resumes only if slides were added; see autoCycleDeferred.
        if (bigPicBlockFl != null && !autoCycleDeferred) {
            sliderLayout.startAutoCycle()
        }
    }

    override fun onSliderClick(slider: BaseSliderView) {
        // Reads the item stored under "secItem" in addSlides; empty or missing URLs do nothing and
        // are not tracked.
        val item = slider.bundle.getSerializable("secItem") as SecItem?
        item?.prodURL?.let { prodUrl ->
            if (!TextUtils.isEmpty(prodUrl)) {
                val adIntent = UrlTool().resolveIntent(prodUrl, activity, "ad")
                if (adIntent != null) {
                    startActivity(adIntent)
                }
                trackAdClick(1, item)
            }
        }
    }

    companion object
}
