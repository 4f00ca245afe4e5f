package app.ad

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ad.section.SecItemAdapter
import ad.viewmodel.ItemModel
import app.binding.FragmentListBinding
import app.util2.ImageLoadCallback
import app.util2.ImageLoader
import app.util2.IntentExtractor
import com.valnelor.common.ad.common.AdMainActivity
import com.valnelor.common.ad.model.Item
import com.valnelor.common.ad.model.SecItem
import com.valnelor.tool.common.UrlTool

/**
 * Horizontal list of section items, with a big-picture header shown only when secStyle contains
 * "CAROUSEL" or "PROMO".
 */
internal class GridFragment : BannerAdFragment() {

    private lateinit var binding: FragmentListBinding
    private val viewModel = ItemModel()
    /**
     * Set the first time two or more banner bitmaps are held, so later loads don't start fadeIn
     * again.
     */
    private var multiLoadStarted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        inflateLayout(inflater, container)
        return rootView2
    }

    override fun onDestroy() {
        // onDestroy can run without onCreateView having assigned binding, and reading an unset
        // lateinit would throw.
        if (this::binding.isInitialized) {
            val adapter = binding.list.adapter as SecItemAdapter?
            adapter?.release()
            binding.list.adapter = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // A single banner is shown statically through showBanner, so resuming only restarts the
        // fade for two or more.
        if (adImageIv != null && bannerImages != null && bannerImages!!.size > 1) {
            fadeIn(item?.secItems, adImageIv!!)
        }
    }

    private fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?) {
        val margin = resources.getDimensionPixelSize(R.dimen.px32)
        val radius = resources.getDimensionPixelSize(R.dimen.px40)

        binding = FragmentListBinding.inflate(inflater, container, false)
        setupViewModel()

        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.list.isFocusable = false
        binding.list.layoutManager = manager

        val productLayout = inflater.inflate(R.layout.fragment_ad_horizontal, container, false)
        val cardView = productLayout.findViewById<CardView>(R.id.ad_cardview)
        cardView.preventCornerOverlap = false

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, margin)
        bigPicBlockFl.layoutParams = params
        bigPicBlockFl.setPadding(radius, 0, radius, 0)
        bigPicBlockFl.addView(productLayout)
        // setupHeader must run before prepareItems, which loads images only while bigPicBlockFl is
        // VISIBLE. isLoaded is set before any items are posted, so the adapter is built with it.
        viewModel.isLoaded = setupHeader(productLayout)
        prepareItems()

        adBodyFl.addView(binding.root.rootView)
    }

    private fun setupViewModel() {
        viewModel.isLoaded = false
        binding.setViewModel(viewModel)
        viewModel.items.observe(viewLifecycleOwner, Observer { list -> bindProducts(this, list) })
    }

    private fun setupHeader(view: View): Boolean {
        var hasBigPic = false
        if (item?.secStyle == null) {
            bigPicBlockFl.visibility = View.GONE
        } else {
            if (item!!.secStyle!!.contains("CAROUSEL") || item!!.secStyle!!.contains("PROMO")) {
                adImageIv = view.findViewById<View>(R.id.adImg) as ImageView
                infoLl = view.findViewById<View>(R.id.productInfo) as LinearLayout
                bigPicBlockFl.visibility = View.VISIBLE
                hasBigPic = true
            } else {
                bigPicBlockFl.visibility = View.GONE
            }
        }
        return hasBigPic
    }

    private fun prepareItems() {
        val extractor = IntentExtractor()
        val ads = if (item != null) arrayOf<Any?>(item, item?.secItems) else null
        if (ads != null) {
            // This local item shadows the fragment's item field for the rest of the block.
            val item = ads[0] as Item
            val secItems = ads[1] as ArrayList<SecItem>?
            val items = ArrayList<SecItem>()
            if (bigPicBlockFl.visibility == View.VISIBLE && secItems != null) {
                val last = secItems.size-1
                var i = 0
                // Without PROMO, every item's image is loaded. With PROMO, the loop stops after
                // index 0: for 4 items, image 0 is loaded and items 1..3 go to the list.
                while (i<=last) {
                    val secItem = secItems[i]
                    val imageURL = secItem?.prodImgStr
                    if (!TextUtils.isEmpty(imageURL)) {
                        loadProductImage(imageURL!!, i)
                    }
                    // PROMO: the first item stays out of the list, the list gets the rest
                    if (item.secStyle != null && item.secStyle!!.contains("PROMO")) {
                        for (j in 1 until secItems.size) {
                            val newItem = secItems[j]
                            items.add(newItem)
                        }
                        break;
                    }
                    i++
                }
            }
            when {
                items.size != 0 -> viewModel.items.value = items
                secItems != null && secItems.size == 1 -> adBodyFl.visibility = View.GONE
                secItems != null && secItems.size != 0 -> viewModel.items.value = secItems
            }
        }
    }

    private fun loadProductImage(imageUrl: String, index: Int) {
        val loader = ImageLoader(activity, object : ImageLoadCallback {
            override fun getImgBitmap(bitmap: Bitmap, tag: String, success: Boolean) {
                // The first result for an index wins. A failed load stores the life_default
                // resource id in place of a bitmap.
                if (bannerImages != null && !bannerImages!!.keys.contains(index)) {
                    if (success) {
                        onBitmapLoaded(bitmap, index)
                    } else {
                        bannerImages!![index] = R.drawable.life_default
                    }
                }
                // This fires on the callback for the last index, not after a count of finished
                // loads.
                if (this@GridFragment.item?.secItems != null && index == this@GridFragment.item!!.secItems!!.size - 1) {
                    val adapter = binding.list.adapter as SecItemAdapter?
                    adapter?.imageCache = bannerImages
                }
            }

            override fun getImgSuccess(tag: String, success: Boolean) {
                // Not used
            }
        })

        loader.loadImage(imageUrl, index.toString())
        loader.setPlaceholder(R.drawable.life_default)
    }

    /**
     * This only acts when the header exists. The first bitmap is shown at its own index. Once a
     * second one is held, fadeIn starts, once.
     */
    fun onBitmapLoaded(bitmap: Bitmap, index: Int) {
        if (bannerImages != null) {
            bannerImages!![index] = bitmap
            if (viewModel.isLoaded && !multiLoadStarted && bannerImages!!.size != 0) {
                if (bannerImages!!.size == 1) {
                    if (adImageIv != null) {
                        showBanner(item?.secItems, adImageIv!!, true, index)
                    }
                } else {
                    multiLoadStarted = true
                    if (adImageIv != null) {
                        fadeIn(item?.secItems, adImageIv!!)
                    }
                }
            }
        }
    }

    override fun onClick(view: View) {
        // A tag of -1 marks the "more" tile. Any other tag indexes item.secItems.
        val position = (view.tag as Int?)!!
        if (position == -1) {
            val intent = createDetailIntent()
            startActivity(intent)
            trackMoreClick()
        } else {
            val secItems = item?.secItems
            if (secItems != null) {
                val secItem = secItems[position]
                if (!TextUtils.isEmpty(secItem?.prodURL)) {
                    val urlTool = UrlTool()
                    val urlIntent = urlTool.resolveIntent(secItems[position]?.prodURL, context, "ad")
                    if (urlIntent != null) {
                        startActivity(urlIntent)
                    }
                    trackAdClick(1, secItem)
                }
            }
        }
    }

    /**
     * The tracked position is 1-based and shifted one more when the header is present. Tag 2 gives
     * 4 with a header and 3 without.
     */
    fun onDetailClick(view: View) {
        var position = view.tag as Int
        val intent = createDetailIntent()
        startActivity(intent)
        position += 1
        if (viewModel.isLoaded) {
            position += 1
        }
        trackItemMoreClick(position)
    }

    private fun createDetailIntent(): Intent {
        val intent = Intent(activity, AdMainActivity::class.java)
        intent.putExtra("title", item?.secTitle)
        if (!TextUtils.isEmpty(item?.more)) {
            intent.putExtra("more", item?.more)
        }
        return intent
    }

    companion object {

        /**
         * The first emission creates the adapter. Later ones reuse it and refresh the whole list.
         */
        internal fun bindProducts(thisFragment: GridFragment, list: ArrayList<SecItem>) {
            if (thisFragment.binding.list.adapter == null) {
                thisFragment.binding.list.adapter = SecItemAdapter(list, thisFragment, thisFragment.viewModel.isLoaded)
            } else {
                val adapter = thisFragment.binding.list.adapter as SecItemAdapter?
                adapter!!.setItems(list, thisFragment.viewModel.isLoaded)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
