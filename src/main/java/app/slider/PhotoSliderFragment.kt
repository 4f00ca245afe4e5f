package app.slider

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.valnelor.tool.imgSlider.VideosModel

/**
 * The photo slider at the top of a product page: the "photoUrls" argument (with optional
 * "videos") paged sideways, turning by itself every "sliderTime" ms. The host hears of each page
 * change when it is a SliderListener; a tapped video opens in the player that its url names.
 */
class PhotoSliderFragment : Fragment(), SlideAdapter.SlideListener {

    /** A host of the slider (the same callback as SliderListener). */
    interface Listener : SliderListener

    /** A host of the slider that follows which photo is shown (the top-level SliderListener). */
    interface SliderListener : app.slider.SliderListener

    private lateinit var viewModel: SlideViewModel
    private var pager: ViewPager2? = null
    private var adapter: SlideAdapter? = null
    private val handler = Handler(Looper.getMainLooper())
    private var cycling = false
    private val nextPage = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            val viewPager = pager
            if (count > 1 && viewPager != null) {
                viewPager.setCurrentItem((viewPager.currentItem + 1) % count, true)
            }
            handler.postDelayed(this, viewModel.intervalMillis)
        }
    }

    override val scaleType: ImageView.ScaleType?
        get() = ImageView.ScaleType.CENTER_CROP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[SlideViewModel::class.java]
        val args = arguments
        if (args != null) {
            viewModel.intervalMillis = args.getLong("sliderTime", 3000)
            viewModel.currentIndex = args.getInt("index", 0)
            @Suppress("UNCHECKED_CAST")
            val videos = args.getSerializable("videos") as ArrayList<VideosModel?>?
            viewModel.setSlides(args.getStringArrayList("photoUrls"), videos)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewPager = ViewPager2(requireContext())
        viewPager.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val slideAdapter = SlideAdapter(this, activity, viewModel.photoUrlsLiveData.value ?: ArrayList(),
                viewModel.videos, 0, 0, viewModel.layoutType)
        viewPager.adapter = slideAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.currentIndex = position
                (activity as? app.slider.SliderListener)?.onSliderPositionChanged(position)
            }
        })
        pager = viewPager
        adapter = slideAdapter
        viewModel.photoUrlsLiveData.observe(viewLifecycleOwner) { urls ->
            slideAdapter.updateData(urls, viewModel.videos, 0, 0, viewModel.layoutType)
            slideAdapter.notifyDataSetChanged()
        }
        if (viewModel.currentIndex > 0) {
            viewPager.setCurrentItem(viewModel.currentIndex, false)
        }
        return viewPager
    }

    override fun onResume() {
        super.onResume()
        startCycle()
    }

    override fun onPause() {
        super.onPause()
        stopSlider()
    }

    override fun onDestroyView() {
        stopSlider()
        pager = null
        adapter = null
        super.onDestroyView()
    }

    private fun startCycle() {
        if (!cycling) {
            cycling = true
            handler.postDelayed(nextPage, viewModel.intervalMillis)
        }
    }

    /** New photos; the layout type and the size of the slider's frame come with them. */
    fun updatePhotos(photoUrls: ArrayList<String>?, layoutType: String, height: Int, width: Int) {
        viewModel.layoutType = layoutType
        viewModel.setSlides(photoUrls, null)
    }

    /** Same as updatePhotos. */
    fun updatePhotoUrls(photoUrls: ArrayList<String>?, layoutType: String, height: Int, width: Int) {
        updatePhotos(photoUrls, layoutType, height, width)
    }

    /** Stops the automatic paging. */
    fun stopSlider() {
        cycling = false
        handler.removeCallbacks(nextPage)
    }

    /** Same as stopSlider. */
    fun stop() {
        stopSlider()
    }

    /** Shows the photo at the position without animation. */
    fun setPosition(position: Int) {
        viewModel.currentIndex = position
        pager?.setCurrentItem(position, false)
    }

    /** Same as setPosition. */
    fun setCurrentPosition(position: Int) {
        setPosition(position)
    }

    /** Same as setPosition. */
    fun setPage(position: Int) {
        setPosition(position)
    }

    /** Sets the paging interval and (re)starts the automatic paging. */
    fun setSliderInterval(intervalMillis: Long) {
        viewModel.intervalMillis = intervalMillis
        stopSlider()
        startCycle()
    }

    /** Same as setSliderInterval. */
    fun setInterval(intervalMillis: Long) {
        setSliderInterval(intervalMillis)
    }

    /** Same as setSliderInterval. */
    fun resumeAutoSlide(intervalMillis: Long) {
        setSliderInterval(intervalMillis)
    }

    override fun onSlideSelected(position: Int) {
        (activity as? app.slider.SliderListener)?.onSliderPositionChanged(position)
    }

    override fun onVideoSelected(type: String, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun onLoadFailed(url: String) {
    }
}
