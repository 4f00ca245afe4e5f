package app.ad

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.RecyclerListBinding2
import app.util2.ImageLoadCallback
import app.util2.ImageLoader
import app.util2.ResourceHelper
import ad.section.GridSpacingDecoration
import ad.section.SecItemAdapter
import ad.viewmodel.SectionViewModel
import com.valnelor.common.ad.common.AdMainActivity
import com.valnelor.common.ad.model.Item
import com.valnelor.common.ad.model.SecItem
import com.valnelor.tool.common.UrlTool

/**
 * Shows one ad section as a grid whose layout depends on item.secStyle. When secStyle is "08/1",
 * the first sec item is also shown as a large cover picture above the grid.
 */
class AdGridFragment : BannerAdFragment() {

    // 布局Binding
    private lateinit var binding: RecyclerListBinding2

    private lateinit var versionDetect: ResourceHelper

    // 邊距
    private var sidePadding = 0
    private lateinit var handler: Handler

    // Banner GridLayout
    private lateinit var bannerGridTextLl: LinearLayout
    private lateinit var bannerGridIv: ImageView
    private lateinit var bannerGridPriceLl: LinearLayout

    private var gridLayoutManager: GridLayoutManager? = null
    private var gridItemDecoration: GridSpacingDecoration? = null
    private var cardSpacing = 0 // 原始間距
    private var bottomMargin = 0

    private val viewModel = SectionViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base class call must run first because the inflate and init steps below add views
        // into bigPicBlockFl, adBodyFl and rootView2.
        super.onCreateView(inflater, container, savedInstanceState)
        versionDetect = ResourceHelper()
        handler = Handler(Looper.getMainLooper())
        // 初始化元件
        inflateViews(inflater, container)
        // 初始化ui
        initViews()
        adBodyFl.addView(binding.root.rootView)

        return rootView2
    }

    /**
     * The adapter is released and detached, and pending layout retries are removed, so no delayed
     * updateCardLayout runs after destroy.
     */
    override fun onDestroy() {
        if (::binding.isInitialized) {
            val adapter = binding.recyclerView.adapter as SecItemAdapter?
            adapter?.release() // 釋放資源
            binding.recyclerView.adapter = null
        }
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

    /**
     * 初始化布局期
     *
     * @param inflater
     * @param container
     */
    private fun inflateViews(inflater: LayoutInflater, container: ViewGroup?) {
        cardSpacing = resources.getDimensionPixelSize(R.dimen.spacing_width_half)
        bottomMargin = resources.getDimensionPixelSize(R.dimen.Ad_bottom)
        sidePadding = resources.getDimensionPixelSize(R.dimen.side_padding)
        binding = RecyclerListBinding2.inflate(inflater, container, false)

        // The observer is registered here so that the sections value set later in initViews
        // reaches bindList.
        setupViewModel()

        // 大圖區塊
        val bannerGridView = inflater.inflate(R.layout.ad_banner_grid, container, false)
        val bigPicCv = bannerGridView.findViewById<CardView>(R.id.ad_cardview)
        // Turning off corner overlap prevention keeps the CardView from adding inner padding to
        // the cover image.
        bigPicCv.preventCornerOverlap = false

        val bigPicLayoutLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        bigPicLayoutLp.setMargins(0, 0, 0, bottomMargin)
        bigPicBlockFl.addView(bannerGridView)
        bigPicBlockFl.layoutParams = bigPicLayoutLp
        bigPicBlockFl.setPadding(sidePadding, 0, sidePadding, 0)


        bannerGridIv = bannerGridView.findViewById(R.id.iv_banner)
        bannerGridTextLl = bannerGridView.findViewById(R.id.ll_unit_text)
        bannerGridPriceLl = bannerGridView.findViewById(R.id.ll_price_text)


        binding.recyclerView.isFocusable = false
        binding.recyclerView.itemAnimator = DefaultItemAnimator()

    }

    private fun setupViewModel() {
        viewModel.setItem(item)
        binding.setViewModel(viewModel)

        viewModel.sections.observe(viewLifecycleOwner) { sections ->
            bindList(sections)
        }
    }

    /**
     * Each call adds one more decoration and never removes one, so initViews calls it at most once
     * per view.
     */
    private fun setupGrid(spanCount: Int, horizontalSpacing: Int, verticalSpacing: Int) {
        gridLayoutManager = GridLayoutManager(activity, spanCount)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.setHasFixedSize(true)
        gridItemDecoration = GridSpacingDecoration(horizontalSpacing, verticalSpacing)
        binding.recyclerView.addItemDecoration(gridItemDecoration!!)
    }

    private fun setupTwoColumnGrid() {
        setupGrid(2, cardSpacing, cardSpacing)
    }

    /**
     * viewModel.hidden, the result of bindBannerGrid, is passed on so the adapter knows whether
     * the cover picture is shown.
     */
    private fun bindList(secItems: ArrayList<SecItem>?) {
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = SecItemAdapter(secItems, this, viewModel.hidden)
        } else {
            (binding.recyclerView.adapter as SecItemAdapter).apply {
                setItems(secItems, viewModel.hidden)
                notifyDataSetChanged()
            }
        }
        updateCardLayout()
    }

    /**
     * Sets the RecyclerView to an exact height that fits every row. For example, 5 items over 2
     * spans give 3 rows. With an item height of 200 and a spacing of 10, that is 200*3 + 10*2 =
     * 620.
     */
    private fun updateCardLayout() {
        val adapter = binding.recyclerView.adapter as SecItemAdapter?
        adapter?.apply {
            // Until the adapter reports a measured row height, this retries every 500 ms.
            // onDestroy clears those retries.
            if (measuredHeight != 0) {
                val spanCount = gridLayoutManager?.spanCount ?: 1
                // Rounds up, so a partly filled last row still counts as a row.
                var rowCount = itemCount / spanCount
                if (itemCount % spanCount != 0) {
                    rowCount++
                }

                // There is one vertical gap fewer than the number of rows.
                var height = measuredHeight * rowCount + ((gridItemDecoration?.verticalSpacing ?: 0) *(rowCount - 1))

                when (item?.secStyle) {
                    "03", "13/2", "13" -> height -= resources.getDimensionPixelSize(R.dimen.spacing_width)
                }
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                // "04/1" spans the full width with no side padding, matching its gray full-bleed
                // header below.
                if (item?.secStyle == "04/1"){
                    layoutParams.setMargins(
                        0,
                        0,
                        0,
                        0
                    )
                }else{
                    layoutParams.setMargins(
                        sidePadding,
                        0,
                        sidePadding,
                        0
                    )
                }
                binding.recyclerView.layoutParams = layoutParams
            } else {
                // 尚未量測到高度，稍後重試
                handler.postDelayed({ updateCardLayout() }, 500L)
            }
        }
    }

    /**
     * 初始化顯示UI
     */
    private fun initViews() {
        // A click on the footer sends tag -1 to onClick, which opens the "more" screen.
        if (viewModel.showMore) {
            binding.footerLayout.setOnClickListener(this)
        }
        // 是否顯示Banner + Big Pic 圖
        viewModel.hidden = bindBannerGrid()

        if (item?.secItems != null && !item!!.secItems!!.isEmpty()) {
            val spacingWidth =
                resources.getDimensionPixelSize(R.dimen.spacing_width)
            var sectionList: ArrayList<SecItem>? = null

            val secStyle = item?.secStyle
            // The branch order matters. Any style containing "04", such as "04/1", is caught
            // before the "06" and "13" checks. A "06" or "13" value not listed in its inner when
            // gets no layout manager at all.
            when {
                secStyle == null -> setupTwoColumnGrid()
                // 中cover左右顯示
                secStyle == "03" -> setupGrid(1, 0, 0)
                secStyle.contains("04") -> setupGrid(1, 0, bottomMargin)
                secStyle.contains("06") -> when (secStyle) {
                    "06", "06/1", "06/2" -> setupGrid(1, 0, bottomMargin)
                }
                secStyle.contains("13") -> when (secStyle) {
                    "13/1" -> setupTwoColumnGrid()
                    "13", "13/2" -> setupGrid(1, 0, spacingWidth)
                }
                secStyle.contains("NEXT") -> setupTwoColumnGrid()
                else -> when (secStyle) {
                    "05" -> {
                        // Exactly two items are shown as two columns. Any other count uses three
                        // columns.
                        if (item!!.secItems!!.size != 2) {
                            setupGrid(3, cardSpacing, cardSpacing)
                        } else {
                            setupTwoColumnGrid()
                        }
                    }
                    "11" -> {
                        val secItems11 = ArrayList<SecItem>()
                        // Only the first three items are kept, and only when there are more than
                        // three. Otherwise the list stays empty and the full secItems are used at
                        // the fallback below.
                        if (item!!.secItems!!.size > 3) {
                            for (i in 0..2) {
                                secItems11.add(item!!.secItems!![i])
                            }
                        }
                        val secItems11Space =
                            resources.getDimensionPixelSize(R.dimen.spacing_width_1)
                        setupGrid(3, secItems11Space, 0)
                        sectionList = secItems11
                    }
                    "01" -> setupGrid(3, cardSpacing, cardSpacing)
                    // 第一筆顯示於大圖，其餘列於清單
                    "08/1" -> {
                        val secItems08List = ArrayList<SecItem>()
                        // With one item or fewer, that item is already shown as the cover. The
                        // grid body is hidden, and the return skips the header handling below.
                        if (item!!.secItems!!.size <= 1) {
                            rootView2.setPadding(0, bottomMargin, 0, 0)
                            adBodyFl.visibility = View.GONE
                            return
                        } else {
                            // The list starts at index 1 because index 0 is shown in the cover
                            // picture.
                            for (i in 1..<item!!.secItems!!.size) {
                                secItems08List.add(item!!.secItems!![i])
                            }
                            setupTwoColumnGrid()
                        }
                        sectionList = secItems08List
                    }
                    else -> setupTwoColumnGrid()
                }
            }

            // An empty or null list falls back to all of item.secItems.
            if (sectionList.isNullOrEmpty()) {
                sectionList = item?.secItems
            }
            viewModel.sections.value = sectionList
        }

        // A header is shown only for "04/1" with a title. Its title text is the header's second
        // child, at index 1.
        if (item?.secStyle == "04/1") {
            if (item?.secTitle != null) {
                titleLl.visibility = View.GONE
                val titleTv = binding.headerLayout.getChildAt(1) as TextView
                titleTv.text = item?.secTitle
                val bgDrawable: Drawable = versionDetect.getDrawable(context, R.color.ez_bg_gray)
                rootView2.background = bgDrawable
                binding.root.rootView.background = bgDrawable

                val layoutParams = rootView2.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                rootView2.layoutParams = layoutParams
            } else {
                binding.headerLayout.visibility = View.GONE
            }

        } else {
            binding.headerLayout.visibility = View.GONE
        }
    }

    /**
     * 是否顯示cover圖,bindBannerGrid()
     *
     * @return 是否顯示大圖
     */
    private fun bindBannerGrid(): Boolean {
        // Shows the cover block only for "08/1" with at least one sec item. The return value
        // reports whether the cover is visible.
        if (item?.secStyle == "08/1") {
            val bannerGridTitle = bannerGridTextLl.getChildAt(0) as TextView
            val bannerGridSub = bannerGridTextLl.getChildAt(1) as TextView
            val bannerGridPrice = bannerGridPriceLl.getChildAt(0) as TextView

            if (item?.secItems != null) {
                val size = item?.secItems?.size ?: 0
                if (size > 0) {
                    val prodItem = item?.secItems?.get(0)

                    bannerGridTitle.text = if (prodItem?.subTitle == null) "" else prodItem.subTitle
                    bannerGridSub.text = if (prodItem?.title == null) "" else prodItem.title
                    // With no title, subtitle or price there is nothing to overlay, so the text
                    // area is made transparent.
                    if ((TextUtils.isEmpty(prodItem?.title) && TextUtils.isEmpty(prodItem?.subTitle) && TextUtils.isEmpty(prodItem?.price))) {
                        bannerGridTextLl.setBackgroundColor(Color.TRANSPARENT)
                    } else {
                        val bgColor = versionDetect.getColor(context, R.color.ad_block_cover_text)
                        bannerGridTextLl.setBackgroundColor(bgColor)
                    }
                    if (!TextUtils.isEmpty(prodItem?.price)) {
                        bannerGridPrice.text = prodItem?.price
                    } else {
                        // INVISIBLE keeps the space the price row takes, unlike GONE.
                        bannerGridPriceLl.visibility = View.INVISIBLE
                    }
                    val picStr = prodItem?.prodImgStr
                    bannerGridIv.tag = prodItem?.title
                    if (picStr != null) {
                        loadBannerImage(picStr, bannerGridIv)
                    }
                    // Tag 0 makes onClick open the first sec item, the one shown in the cover.
                    bigPicBlockFl.tag = 0
                    bigPicBlockFl.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(prodItem?.prodURL)) {
                        bigPicBlockFl.setOnClickListener(this)
                    }
                } else {
                    bigPicBlockFl.visibility = View.GONE
                }
            } else {
                bigPicBlockFl.visibility = View.GONE
            }
        } else {
            bigPicBlockFl.visibility = View.GONE
        }
        return bigPicBlockFl.visibility == View.VISIBLE
    }

    private fun loadBannerImage(picStr: String, view: ImageView) {
        val imageLoader: ImageLoader = ImageLoader(activity, BannerImageCallback(view))
        // The ImageView tag, which is the product title, is passed as the load tag.
        imageLoader.loadImage(picStr, bannerGridIv.tag.toString())
        imageLoader.setPlaceholder(R.drawable.placeholder)
    }

    override fun onClick(v: View) {
        // The tag -1 marks the "more" footer. Any other value is an index into item.secItems.
        val index = v.tag as Int

        val intent: Intent?
        if (index == -1) {
            intent = Intent(activity, AdMainActivity::class.java)
            intent.putExtra("title", item?.secTitle)
            intent.putExtra("more", item?.more)
            startActivity(intent)
            this.trackMoreClick()
        } else {
            val secItem = item?.secItems?.get(index)

            val urlStr = secItem?.prodURL
            // Both a null URL and an empty URL are treated as having no target. The click is still
            // tracked.
            intent = if (urlStr != null && urlStr != "") {
                UrlTool().resolveIntent(urlStr, context, "ad")
            } else {
                null
            }

            if (intent != null) {
                startActivity(intent)
            }

            // The tracked position is 1-based, so the cover (index 0) is reported as 1.
            this.trackAdClick((index + 1), secItem)
        }
    }

    /**
     * 大圖載入回呼
     */
    private class BannerImageCallback(private val imageView: ImageView?) : ImageLoadCallback {
        override fun getImgBitmap(bitmap: Bitmap, tag: String, isSuccess: Boolean) {
            displayBitmap(bitmap, tag, isSuccess)
        }

        /**
         * On success, the image fills its parent and is center-cropped. On failure, only the scale
         * type changes to FIT_CENTER, so whatever the view already shows, such as the placeholder,
         * is fitted rather than cropped.
         */
        fun displayBitmap(bitmap: Bitmap, tag: String, isSuccess: Boolean) {
            val iv = imageView
            if (iv != null) {
                if (isSuccess) {
                    val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    iv.layoutParams = (params)
                    iv.setImageBitmap(bitmap)
                    iv.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    iv.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
        }


        fun onLoadSuccess(tag: String, isSuccess: Boolean) {
            // Do nothing
        }

        override fun getImgSuccess(tag: String, isSuccess: Boolean) {
            onLoadSuccess(tag, isSuccess)
        }
    }
}
