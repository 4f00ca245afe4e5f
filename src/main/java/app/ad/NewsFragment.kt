package app.ad

import ad.section.SliderItemView
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util2.BitmapHelper
import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.daimajia.slider.library.Indicators.PagerIndicator
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.Transformers.BaseTransformer
import com.valnelor.common.ad.model.SecItem
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.others.SliderVerticalTransformer

/**
 * A vertically cycling slider of section items, with the title, timer and indicator of the base
 * layout hidden.
 */
internal class NewsFragment : BannerAdFragment(), BaseSliderView.OnSliderClickListener {

    private lateinit var verticalSliderAd: SliderLayout
    private lateinit var verAdLayout: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val adMarginTop = resources.getDimensionPixelSize(R.dimen.px20)

        rootView2.setPadding(0, 0, 0, 0)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, adMarginTop)
        rootView2.layoutParams = layoutParams

        titleLl.visibility = View.GONE
        rootView2.findViewById<View>(R.id.timer).visibility = View.GONE
        rootView2.findViewById<View>(R.id.indicator).visibility = View.GONE
        // With a null parent the XML root's layout attributes are not applied. The view takes
        // adBodyFl's defaults when added.
        val adLayout = inflater.inflate(R.layout.fragment_container, null, false)
        verAdLayout = adLayout as LinearLayout
        verticalSliderAd = verAdLayout.findViewById<View>(R.id.verticalAdSlider) as SliderLayout

        // The slider is only built and attached when there are items.
        if (item?.secItems != null && item!!.secItems!!.size != 0) {
            updateSliders(item!!.secItems!!)
            adBodyFl.addView(verAdLayout)
        }
        return rootView2
    }

    override fun onDestroy() {
        if (this::verticalSliderAd.isInitialized) {
            verticalSliderAd.removeAllSliders()
        }

        val recycler = BitmapHelper()
        if (this::verticalSliderAd.isInitialized) {
            recycler.recycleViewTree(verticalSliderAd)
        }
        if (this::verAdLayout.isInitialized) {
            recycler.recycleViewTree(verAdLayout)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Auto-cycling only runs for more than one slide, matching updateSliders, which stops it
        // for a single item.
        if (item?.secItems != null && item!!.secItems!!.size > 1) {
            verticalSliderAd.stopAutoCycle()
        }
    }

    override fun onResume() {
        super.onResume()
        if (item?.secItems != null && item!!.secItems!!.size > 1) {
            verticalSliderAd.startAutoCycle()
        }
    }

    override fun onSliderClick(slider: BaseSliderView) {
        // The "secItem" and "index" keys must match the bundle filled in updateSliders.
        val sec = slider.bundle.getSerializable("secItem") as SecItem
        val url = sec.prodURL
        if (url != null && "" != url) {
            val urlTool = UrlTool()
            val intent = urlTool.resolveIntent(url, activity, "ad")
            if (intent != null) {
                startActivity(intent)
            }
            // The stored index is 0-based, and tracking takes it 1-based.
            trackAdClick(slider.bundle.getInt("index") + 1, sec)
        }
    }

    private fun updateSliders(secItems: ArrayList<SecItem>) {
        if (secItems.size == 0) {
            verAdLayout.visibility = View.GONE
            verticalSliderAd.visibility = View.GONE
            verticalSliderAd.stopAutoCycle()
            verticalSliderAd.indicatorVisibility = PagerIndicator.IndicatorVisibility.Invisible
            verticalSliderAd.setPagerTransformer(false, NoopTransformer())
        } else {
            verAdLayout.visibility = View.VISIBLE
            verticalSliderAd.visibility = View.VISIBLE
            // A single slide gets a transformer that does nothing, so its page doesn't animate.
            if (secItems.size == 1) {
                verticalSliderAd.stopAutoCycle()
                verticalSliderAd.setPagerTransformer(false, SingleItemTransformer())
            } else {
                verticalSliderAd.setPagerTransformer(false, SliderVerticalTransformer())
                verticalSliderAd.indicatorVisibility = PagerIndicator.IndicatorVisibility.Invisible
                verticalSliderAd.setCustomAnimation(DescriptionAnimation())
                verticalSliderAd.setDuration(SLIDE_DURATION.toLong())
            }
            // Only slides with a non-empty prodURL get the click listener.
            for (i in secItems.indices) {
                val image = SliderItemView(activity)
                val secItem = secItems[i]
                image.setImageUrl(secItem?.prodImgStr)
                image.setScaleType(BaseSliderView.ScaleType.Fit)
                if (!TextUtils.isEmpty(secItem?.prodURL)) {
                    image.setOnSliderClickListener(this)
                }
                image.setSubTitle(secItem?.subTitle)
                image.setTitle(secItem?.title)
                val bundle = Bundle()
                bundle.putSerializable("secItem", secItem)
                bundle.putInt("index", i)
                image.bundle(bundle)
                verticalSliderAd.addSlider(image)
            }
        }
    }

    private class NoopTransformer : BaseTransformer() {
        public override fun onTransform(view: View, position: Float) {
            // Nothing to do here
        }
    }

    private class SingleItemTransformer : BaseTransformer() {
        public override fun onTransform(view: View, position: Float) {
            // Nothing to do here
        }
    }

    companion object {
        /**
         * Time per slide in milliseconds: 4000 is 4 seconds.
         */
        internal val SLIDE_DURATION = 4000
    }
}
