package ad.section

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import app.ad.BannerAdFragment
import app.ad.GridFragment
import app.binding.CardItemBinding
import app.binding.CardItemBinding2
import app.binding.CardItemBinding3
import app.binding.CardItemBinding4
import app.binding.CardItemBinding5
import app.binding.CardItemBinding6
import app.binding.CardItemBinding7
import app.binding.CardItemBinding8
import app.binding.InfoTextBinding2
import app.binding.ItemRowBinding
import app.util2.ColorResolver
import app.util2.ImageLoadCallback
import app.util2.ImageLoader
import app.util2.IntentExtractor
import ad.viewmodel.AdLayoutViewModel
import ad.viewmodel.AdTextViewModel
import ad.viewmodel.CardItemModel
import ad.viewmodel.CardViewModel
import ad.viewmodel.CompactAdViewModel
import ad.viewmodel.DetailViewModel
import ad.viewmodel.FilterState
import ad.viewmodel.InfoViewModel
import ad.viewmodel.LayoutViewModel
import ad.viewmodel.TitleStateViewModel
import com.valnelor.R
import com.valnelor.common.ad.model.SecItem
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.others.RoundedImageView
import java.util.LinkedHashMap

/**
 * Adapter for one ad section whose row layout is chosen by the fragment's section style string,
 * not by viewType. Every row in one adapter therefore uses the same holder class. The footer cell
 * of a GridFragment is the last position, and only when footer text is set.
 */
class SecItemAdapter(
    items: ArrayList<SecItem>?, fragment: BannerAdFragment, flag: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<SecItem>? = items
    private var fragment: Fragment? = fragment
    /**
     * The context, resources and helpers are taken once here. After release() they are null, and
     * later binds fall back to zero sizes or skip the null-guarded work.
     */
    private var context: Context? = fragment.context
    private val secStyle: String? = fragment.secStyle
    private val footerText: String? = fragment.secMoreText
    private var colorHelper: ColorResolver? = ColorResolver()
    private var resources: Resources? = context?.resources
    /**
     * A missing context leaves these margins and heights at 0 rather than throwing.
     */
    private var itemMargin: Int = resources?.getDimensionPixelOffset(R.dimen.ad_item_margin) ?: 0
    private var carouselHeight: Int = resources?.getDimensionPixelOffset(R.dimen.ad_carousel_h) ?: 0
    var imageCache: LinkedHashMap<Int, Any>? = null
    var measuredHeight: Int = 0


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


    /**
     * The exact matches come first so that "01", "05" and "11" get their own holders. Any other
     * style containing "01", such as "01/x", falls through to Ad07. The order of the contains()
     * checks matters: a style holding two codes gets the first one tested, so "04" wins over "06".
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val sindex=secStyle
        if (sindex != null) {
            when(sindex)
            {
                "11" -> return Ad11ViewHolder.factory.create(parent)
                "01" -> return Ad01ViewHolder.factory.create(parent)
                "05" -> return Ad01ViewHolder.factory.create(parent)
                "03" -> return Ad03ViewHolder.factory.create(parent)
            }
        }



        // If the style is null, nothing above matched and this line throws, so every adapter
        // reached here needs a non-null style. Any style that contains none of the tested codes,
        // "08" included, gets Ad08.
        return if (secStyle!!.contains("04")) {
            Ad04ViewHolder.factory.create(parent)
        } else if (secStyle.contains("06")) {
            Ad06ViewHolder.factory.create(parent)
        } else if (secStyle.contains("07") || secStyle.contains("01")) {
            Ad07ViewHolder.factory.create(parent)
        }else if(secStyle.contains("10")){
            Ad10ViewHolder.factory.create(parent)
        } else if (secStyle.contains("12")) {
            Ad12ViewHolder.factory.create(parent)
        } else if (secStyle.contains("13")) {
            Ad13ViewHolder.factory.create(parent)
        } else {
            Ad08ViewHolder.factory.create(parent)
        }
    }

    class Ad01ViewHolder(val binding: CardItemBinding2) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mTitleStateViewModel: TitleStateViewModel) {
            // The binding variable id passed to setVariable must match the one generated for the
            // layout of this holder.
            binding.setVariable(1, mTitleStateViewModel)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad01ViewHolder {
                val itemBinding = CardItemBinding2.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad01ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }

    class Ad03ViewHolder(val binding: CardItemBinding3) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mCardItemModel: CardItemModel?) {
            binding.setVariable(2, mCardItemModel)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad03ViewHolder {
                val itemBinding = CardItemBinding3.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad03ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }

    class Ad04ViewHolder(val binding: CardItemBinding4) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mCardViewModel: CardViewModel) {
            binding.setVariable(3, mCardViewModel)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad04ViewHolder {
                val itemBinding = CardItemBinding4.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad04ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }

    class Ad06ViewHolder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mDetailViewModel: DetailViewModel) {
            binding.setVariable(4, mDetailViewModel)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad06ViewHolder {
                val itemBinding = ItemRowBinding.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad06ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }

    class Ad07ViewHolder(val binding: CardItemBinding5) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mLayoutViewModel: LayoutViewModel) {
            binding.setVariable(5, mLayoutViewModel)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad07ViewHolder {
                val itemBinding = CardItemBinding5.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad07ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }

    class Ad08ViewHolder(val binding: CardItemBinding6) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mFilterState: FilterState) {
            binding.setVariable(6, mFilterState)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad08ViewHolder {
                val itemBinding = CardItemBinding6.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad08ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }

    class Ad10ViewHolder(val binding: CardItemBinding8) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mAdVM10: AdLayoutViewModel) {
            binding.setVariable(7, mAdVM10)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad10ViewHolder {
                val itemBinding = CardItemBinding8.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad10ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }


    class Ad11ViewHolder(val binding: CardItemBinding7) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mAd11VM: AdTextViewModel) {
            binding.setVariable(8, mAd11VM)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad11ViewHolder {
                val itemBinding = CardItemBinding7.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad11ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }

    class Ad12ViewHolder(val binding: InfoTextBinding2) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mCompactAdVM: CompactAdViewModel) {
            binding.setVariable(9, mCompactAdVM)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad12ViewHolder {
                val itemBinding = InfoTextBinding2.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad12ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }

    class Ad13ViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(mInfoViewModel: InfoViewModel) {
            binding.setVariable(10, mInfoViewModel)
            binding.executePendingBindings()
        }

        class Factory {
            fun create(parent: ViewGroup): Ad13ViewHolder {
                val itemBinding = CardItemBinding.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                return Ad13ViewHolder(itemBinding)
            }
        }

        companion object {
            val factory = Factory()
        }
    }

    /**
     * The cache is read only for CAROUSEL styles with a cache set. An Int entry is taken as a
     * drawable resource and fitted; any other entry is cast to Bitmap and cropped, so other value
     * types would throw. On a miss or an empty slot, the image loads from the url.
     */
    fun loadImageOrCache(url: String?, imageView: ImageView, index: Int, labelView: View?, width: Int, height: Int) {
        if (secStyle != null && secStyle.contains("CAROUSEL") && imageCache != null) {
            if (imageCache != null) {
                val item = imageCache!![index]
                if (item != null) {
                    if (item is Int) {
                        imageView.setImageResource(item)
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    } else {
                        val bitmap = item as Bitmap
                        imageView.setImageBitmap(bitmap)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    return
                }
            }
        }

        loadImage(url, imageView, index, labelView, width, height)
    }

    /**
     * Only the list reference is swapped. The replace flag is unused and no notify call is made,
     * so the caller must refresh the view.
     */
    fun setItems(items: ArrayList<SecItem>?, replace: Boolean) {
        this.items = items
    }


    /**
     * Ids follow position, so a row's id changes when items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The listener stays attached until a non-zero height is seen, because the first pre-draw can
     * come before layout. It returns true so the frame still draws. Each bind adds its own
     * listener and all of them write to the shared field, so the last row measured wins.
     */
    fun measureOnPreDraw(view: View) {
        val vto = view.viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                measuredHeight = view.measuredHeight
                if (measuredHeight != 0) {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    /**
     * The position is passed as the request tag and to the callback, which uses it for carousel
     * bitmaps.
     */
    fun loadImage(url: String?, imageView: ImageView, index: Int, labelView: View?, width: Int, height: Int) {
        val callback = PaletteImageCallback(imageView, this, index, labelView)
        val imageLoader = ImageLoader(context, callback)
        if (width > 0 && height > 0)
            imageLoader.loadResized(url, index.toString(), width, height)
        else
            imageLoader.load(url, index.toString())
        imageLoader.setPlaceholder(R.drawable.ss_refresh)
    }

    /**
     * Builds the row size from the style: exact matches for 01, 11 and 05, then substring checks
     * in order. Inside a family, the more specific suffix is tested first, for example "06/2"
     * before plain 06.
     */
    fun buildLayoutParams(): LinearLayout.LayoutParams {
        IntentExtractor()
        var height = 0
        if (secStyle != null && resources != null) {
            if (secStyle == "01") {
                height = resources!!.getDimensionPixelSize(R.dimen.ad_sec01_height)
            } else if (secStyle == "11")
            {
                height = resources!!.getDimensionPixelSize(R.dimen.ad_sec11_height)
            } else if (secStyle == "05") {
                height = resources!!.getDimensionPixelSize(R.dimen.ad_sec05_height)
            } else if (secStyle.contains("06")) {
                height = if (secStyle.contains("06/2")) {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec06_2_6_height)
                } else {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec06_height)
                }
            } else if (secStyle.contains("07") || secStyle.contains("01")) {
                height = if (secStyle.contains("07/1") || secStyle.contains("07/3")) {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec07_13_height)
                } else if (secStyle.contains("07/4")) {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec07_4_height)
                } else {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec07_height)
                }
            }
            else if (secStyle.contains("08") || secStyle.contains("09")) {
                // a 09 list's rows are the 08 rows (onCreateViewHolder): sized as those, not left 0 high
                height = resources!!.getDimensionPixelSize(R.dimen.ad_sec08_height)
            } else if (secStyle.contains("10")) {
                height = if (secStyle.contains("10/1")) {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec10_1_height)
                } else if (secStyle.contains("10/2")) {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec10_2_height)
                } else {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec10_height)
                }
            } else if (secStyle.contains("12")) {
                height = if ("12" == secStyle) {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec12_height)
                } else {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec12_height_div)
                }
            } else if (secStyle.contains("13")) {
                height = if ("13" == secStyle) {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec13_height)
                } else if ("13/1" == secStyle) {
                    resources!!.getDimensionPixelSize(R.dimen.ad_sec13_1_height)
                } else {
                    //13/2
                    0
                }
            }
        }
        // 代入default值
        if (secStyle == null && resources != null) {
            // The default height is used only when there is no style at all. A style that matches
            // nothing keeps the height at 0.
            height = resources!!.getDimensionPixelSize(R.dimen.ad_sec_height_default)
        }

        var width = FrameLayout.LayoutParams.MATCH_PARENT
        var rightMargin = 0
        // Grid rows get a fixed width and a right gap instead of filling the parent. This branch
        // needs a non-null style.
        if (fragment is GridFragment && resources != null) {
            width = if (secStyle!!.contains("06/SLIDER")) {
                resources!!.getDimensionPixelSize(R.dimen.ad_sec06_slider_width)
            } else {
                resources!!.getDimensionPixelSize(R.dimen.ad_sec06_width)
            }
            rightMargin = resources!!.getDimensionPixelOffset(R.dimen.ad_item_margin_large)
        }

        val layoutParams = LinearLayout.LayoutParams(width, height)
        layoutParams.setMargins(0, 0, rightMargin, 0)

        return layoutParams
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val v = holder.itemView
        // Hooked before binding so the height is captured after this row lays out.
        measureOnPreDraw(v)
        holder.itemView.setOnClickListener(null)
        val item = items?.get(position)

        // Null or empty items are left unbound and get no click listener.
        if (item != null && !item.isEmpty) {
            if (holder is Ad01ViewHolder) {
                val titleStateViewModel = TitleStateViewModel()
                titleStateViewModel.updateTitle(item, secStyle)
                holder.bindModel(titleStateViewModel)

                // Layout params are rebuilt on every bind, because recycled holders may come from
                // any position.
                holder.binding.root.layoutParams = buildLayoutParams()
                if (item.prodImgStr != null && "" != item.prodImgStr) {
                    loadImage(item.prodImgStr, holder.binding.imageView, position, null, 168, 212)
                }
            } else if (holder is Ad03ViewHolder) {
                val ad03ViewModel = CardItemModel()
                // The model gets the position and the list size so it can style the row by where
                // it sits.
                ad03ViewModel.bind(item, position, items!!.size)
                holder.bindModel(ad03ViewModel)

                var row_h = 0
                if (resources != null) {
                    row_h = resources!!.getDimensionPixelSize(R.dimen.row_h)
                }

                // only the first row (or a single row) gets the fixed height
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, row_h)
                // Only a single row, or the first of several, gets the fixed height. The other
                // rows get the layout's own wrap-content height, since a recycled holder may have
                // had the first row's.
                if (items != null && items!!.size <= 1) {
                    holder.binding.root.layoutParams = lp
                } else if (items != null && items!!.size > 1 && position == 0) {
                    holder.binding.root.layoutParams = lp
                } else if (items == null) {
                    holder.binding.root.layoutParams = lp
                } else {
                    holder.binding.root.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                if (!TextUtils.isEmpty(item.prodImgStr)) {
                    loadImage(item.prodImgStr, holder.binding.icon, position, null, 140, 198)
                }
            } else if (holder is Ad04ViewHolder) {
                val ad04ViewModel = CardViewModel()
                ad04ViewModel.bindItem(item)
                holder.bindModel(ad04ViewModel)
                // Style "04/1" shows square cards.
                if (secStyle != null && secStyle.contains("04/1")) {
                    holder.binding.cardView.radius = 0.0f
                }

                if (!TextUtils.isEmpty(item.prodImgStr)) {
                    loadImage(item.prodImgStr, holder.binding.iconView, position, null, 360, 720)
                }
                // Chips from an earlier bind of this recycled view are removed first.
                val contentLayout = holder.binding.contentLayout
                for (i in contentLayout.childCount - 1 downTo 0) {
                    if (contentLayout.getChildAt(i).tag == "tagChip") contentLayout.removeViewAt(i)
                }
                // One tag chip is created per non-empty tag and appended to contentLayout. Blank
                // tags are skipped.
                if (item.tags != null && item.tags.size > 0 && resources != null) {
                    val padding_h = resources!!.getDimension(R.dimen.ad_item_padding_h).toInt()
                    val padding_v = resources!!.getDimension(R.dimen.detailPromoTxtHeaderV).toInt()
                    val margin_r = resources!!.getDimensionPixelSize(R.dimen.ad_item_padding_h)
                    for (tag in item.tags) {
                        if (!TextUtils.isEmpty(tag)) {
                            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            layoutParams.setMargins(0, 0, margin_r, 0)

                            val tagView = TextView(context)
                            tagView.text = tag
                            tagView.setTextColor(colorHelper!!.resolveColor(context,R.color.ad_tag_font_color))
                            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                            tagView.setPadding(padding_h, padding_v, padding_h, padding_v)
                            tagView.setBackgroundResource(R.drawable.ad04title_shape)
                            tagView.layoutParams = layoutParams
                            tagView.tag = "tagChip"
                            holder.binding.contentLayout.addView(tagView)
                        }
                    }
                }
            } else if (holder is Ad06ViewHolder) {
                val ad06ViewModel = DetailViewModel()
                ad06ViewModel.bind(item, secStyle)
                holder.bindModel(ad06ViewModel)
                holder.binding.root.layoutParams = buildLayoutParams()
                if (!TextUtils.isEmpty(item.prodImgStr)) {
                    loadImage(item.prodImgStr, holder.binding.iconView, position, null, 360, 680)
                }
            } else if (holder is Ad07ViewHolder) {
                val viewModel = LayoutViewModel()
                viewModel.bind(item, secStyle)
                holder.bindModel(viewModel)
                holder.binding.root.layoutParams = buildLayoutParams()
                if (!TextUtils.isEmpty(item.prodImgStr)) {
                    // Styles 07, 08 and 10 may use the carousel cache, so a cached image shows
                    // without a new request.
                    loadImageOrCache(item.prodImgStr,
                        holder.binding.iconView,
                        position,
                        null,
                        200,
                        266)
                }
                val footerTextView = holder.binding.root.findViewById<TextView>(R.id.textViewFooter)
                // The footer text is shown only on the last grid row and hidden on every other
                // row, because the view may be recycled from the last row.
                bindFooterText(position, footerTextView)
            } else if (holder is Ad08ViewHolder) {
                val filterVM = FilterState()
                filterVM.bind(item)
                holder.bindModel(filterVM)
                holder.binding.root.layoutParams = buildLayoutParams()
                if (!TextUtils.isEmpty(item.prodImgStr)) {
                    loadImageOrCache(item.prodImgStr, holder.binding.icon, position, null, 200, 330)
                }
            }
            else if (holder is Ad10ViewHolder) {
                val ad10ViewModel = AdLayoutViewModel()
                ad10ViewModel.bind(item, secStyle)
                holder.bindModel(ad10ViewModel)

                holder.binding.root.layoutParams = buildLayoutParams()
                if (!TextUtils.isEmpty(item.prodImgStr)) {
                    loadImageOrCache(item.prodImgStr, holder.binding.imageView, position, null, 200, 266)
                }
                val footerTextView = holder.binding.root.findViewById<TextView>(R.id.textViewFooter)
                bindFooterText(position, footerTextView)
            }
            else if (holder is Ad11ViewHolder) {
                val filterVM = AdTextViewModel()
                filterVM.bind(item)
                holder.bindModel(filterVM)
                holder.binding.root.layoutParams = buildLayoutParams()
                if (!TextUtils.isEmpty(item.prodImgStr)) {
                    loadImage(item.prodImgStr, holder.binding.icon, position, null, 200, 212)
                }
            } else if (holder is Ad12ViewHolder) {
                val ad12ViewModel = CompactAdViewModel()
                ad12ViewModel.bind(item, secStyle)
                holder.bindModel(ad12ViewModel)

                holder.binding.root.layoutParams = buildLayoutParams()
            } else if (holder is Ad13ViewHolder) {
                val infoVM = InfoViewModel()
                // The last flag tells the model whether this is the final row.
                infoVM.setData(item, secStyle, position == items!!.size - 1)
                holder.bindModel(infoVM)

                // 13/2 keeps its inflated params, since buildLayoutParams would give it a height
                // of 0.
                if ("13/2" != secStyle) {
                    holder.binding.root.layoutParams = buildLayoutParams()
                }
                if (!TextUtils.isEmpty(item.prodImgStr)) {
                    loadImage(item.prodImgStr,
                        holder.binding.badgeView,
                        position,
                        holder.binding.footerContainer,
                        360,
                        720)
                }
                // 13/1 gets the carousel height with side and top margins. Every other 13 style
                // uses the footer height with no margin and a tinted footer background.
                if ("13/1" == secStyle && resources != null) {
                    val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, carouselHeight)
                    params.setMargins(itemMargin, itemMargin, itemMargin, 0)
                    holder.binding.badgeView.layoutParams = params
                } else {
                    // This branch dereferences resources, so it needs an unreleased adapter.
                    val footerHeight = resources!!.getDimensionPixelOffset(R.dimen.ad_loadfooter_h)
                    val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, footerHeight)
                    params.setMargins(0, 0, 0, 0)
                    holder.binding.badgeView.layoutParams = params
                    colorHelper?.let{holder.binding.footerContainer.setBackgroundColor(colorHelper!!.resolveColor(context, R.color.ad_tag_font_color))
                    }

                }
                // With a head image, the callback hides the default image once the load succeeds.
                // Without one, the default is shown right away.
                if (!TextUtils.isEmpty(item.headImg)) {
                    val defaultImageView = if ("13/1" == secStyle) holder.binding.imageView else holder.binding.arrowView

                    val roundedImageView = if ("13/1" == secStyle) holder.binding.avatarView else holder.binding.thumbView

                    val callback = RoundedImageCallback(roundedImageView, defaultImageView)
                    val imageLoader = ImageLoader(context, callback)
                    imageLoader.load(item.headImg, position.toString())
                    imageLoader.setPlaceholder(R.drawable.ss_refresh)
                } else {
                    if ("13/1" == secStyle) {
                        holder.binding.imageView.visibility = ImageView.VISIBLE
                    } else {
                        holder.binding.arrowView.visibility = ImageView.VISIBLE
                    }
                }
            }

            // && binds tighter than ||. A row is clickable if it has a non-empty url, or if it is
            // the grid footer cell. The position is stored in the tag for the shared listener.
            if (item.prodURL != null && "" != item.prodURL || fragment is GridFragment && position == itemCount - 1 && footerText != null) {
                holder.itemView.tag = position
                holder.itemView.setOnClickListener(itemClickListener)
            }
        }
    }

    /**
     * Uses the same footer-cell rule as the click check and onItemClick, so the text and the click
     * stay in step.
     */
    fun bindFooterText(position: Int, textView: TextView) {
        if (fragment is GridFragment && position == itemCount - 1 && footerText != null) {
            textView.text = footerText
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    // captures the fragment and flag handed to the constructor; the list is read at click time
    private val itemClickListener = View.OnClickListener { v -> onItemClick(this.items, fragment, this, flag, v) }

    companion object {
        private val LABEL_VIEW_ALPHA = 185

        /**
         * The footer cell opens the fragment's footer action instead of navigating and is not
         * tracked. The other rows open their url when it resolves to an intent, then report the
         * click either way.
         */
        private fun onItemClick(items: List<SecItem>?, fragment: BannerAdFragment, adapter: SecItemAdapter, unLimit: Boolean, v: View) {
            val position = v.tag as Int
            val `object` = items?.get(position)

            if (fragment is GridFragment && position == adapter.itemCount - 1 && adapter.footerText != null) {
                (fragment as GridFragment).onDetailClick(v)
            } else {
                val urlTool = UrlTool()
                val intent = urlTool.resolveIntent(`object`?.prodURL, adapter.context, "ad")
                if (intent != null) {
                    adapter.context?.startActivity(intent)
                }

                // The tracking index is 1-based and moves by one more when unLimit is true. For
                // example, position 0 reports 1, or 2 when unLimit is set.
                val trackIndex = if (unLimit) position + 1 else position
                fragment.trackAdClick(trackIndex + 1, `object`)
            }
        }
    }

    /**
     * Drops the references held by the adapter and empties the image cache. The click listener
     * still holds the fragment it was given at construction.
     */
    fun release() {
        items = null
        fragment = null
        resources = null
        colorHelper = null
        context = null
        if (imageCache != null) {
            imageCache!!.clear()
        }
        imageCache = null
    }

    /**
     * Shows a loaded bitmap and, for carousel styles in a grid, hands it to the fragment. When a
     * label view is given, it also tints the label from the image.
     */
    internal class PaletteImageCallback(private val imageView: ImageView,
                                        private val adapter: SecItemAdapter,
                                        private val position: Int,
                                        private val labelView: View?) : ImageLoadCallback {

        override fun getImgBitmap(bitmap: Bitmap, tag: String, success: Boolean) {
            onBitmapLoaded(bitmap, tag, success)
        }

        override fun getImgSuccess(tag: String, success: Boolean) {
            onImageSuccess(tag, success)
        }

        fun onBitmapLoaded(bitmap: Bitmap, tag: String, success: Boolean) {
            if (success) {
                imageView.setImageBitmap(bitmap)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                val fragment = adapter.fragment
                if (fragment is GridFragment && adapter.secStyle != null && adapter.secStyle.contains(
                        "CAROUSEL")
                ) {
                    fragment.onBitmapLoaded(bitmap, position)
                }
                if (labelView != null) {
                    // Palette runs asynchronously. The tint lands later and may find the adapter
                    // already released, and then nothing is tinted.
                    Palette.from(bitmap).generate { palette -> PaletteImageCallback.tintBackground(adapter, labelView, palette) }
                }
            } else {
                // On failure the image is centered without cropping, so the placeholder shows
                // whole.
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }

        fun onImageSuccess(tag: String, success: Boolean) {
        }

        companion object {

            /**
             * Uses the image's vibrant colour, or the base colour if none is found. The result is
             * drawn at alpha 185 of 255, about 73 percent.
             */
            private fun tintBackground(adapter: SecItemAdapter, labelView: View, palette: Palette?) {
                IntentExtractor()
                if (adapter.colorHelper != null && palette != null) {
                    val color = adapter.colorHelper!!.resolveColor(adapter.context, R.color.ad_base_color)
                    val finalColor = palette.getVibrantColor(color)
                    val colorDrawable = ColorDrawable(finalColor)
                    colorDrawable.alpha = LABEL_VIEW_ALPHA
                    labelView.background = colorDrawable
                }
            }
        }
    }

    /**
     * Swaps the default image for the rounded image once the load succeeds. On failure it keeps
     * the default visible.
     */
    internal class RoundedImageCallback(private val roundedIV: RoundedImageView, private val imageView: ImageView) : ImageLoadCallback {

        override fun getImgBitmap(bitmap: Bitmap, tag: String, success: Boolean) {
            showBitmap(bitmap, tag, success)
        }

        override fun getImgSuccess(tag: String, success: Boolean) {
            onImageSuccess(tag, success)
        }

        fun showBitmap(bitmap: Bitmap, tag: String, success: Boolean) {
            if (success) {
                roundedIV.setImageBitmap(bitmap)
                roundedIV.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.visibility = ImageView.GONE
            } else {
                imageView.visibility = ImageView.VISIBLE
            }
        }

        fun onImageSuccess(tag: String, success: Boolean) {
        }
    }
}
