package com.valnelor.product.ticket.result

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import app.delegates.DelegateHolder
import app.util2.ColorResolver
import app.util2.ImageLoader
import app.util2.NumberFormatter
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.BaseActivity as EzActivity
import com.valnelor.product.ticket.model.TicketResultsItemModel
import com.valnelor.product.ticket.prod.TicketProdActivity
import com.valnelor.tool.others.ReloadFragment

class TicketResultsRecyclerAdapter(
        private val activity: Activity,
        private var prodList: ArrayList<TicketResultsItemModel>,
        private var showFooter: Boolean,
        private var showError: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private val colorHelper: ColorResolver = ColorResolver()

    var flowGap: Int by DelegateHolder.INSTANCE.createDelegate()

    enum class Type {
        TYPE_ITEM, TYPE_FOOTER, TYPE_HEADER
    }

    private lateinit var filterListener: FilterListener

    init {
        flowGap = activity.resources.getDimensionPixelOffset(R.dimen.flow_between_gap)
        try {
            // The activity must implement FilterListener, because the empty-state binding asks it
            // whether a filter is active; otherwise construction fails with a ClassCastException.
            filterListener = activity as FilterListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnHeadlineSelectedListener")
        }
    }

    interface FilterListener {
        fun isFilterActive(): Boolean
    }

    fun updateItems(prodList: ArrayList<TicketResultsItemModel>, showFooter: Boolean, showError: Boolean) {
        this.prodList = prodList
        this.showFooter = showFooter
        this.showError = showError
    }

    fun setShowFooter(showFooter: Boolean) {
        this.showFooter = showFooter
    }

    // need one more for error view.
    override fun getItemCount() = if (prodList.size != 0) {
        // With products, position 0 is the header and the products fill 1..size, plus a trailing
        // footer when shown; e.g. 5 products with footer gives 7 rows. An empty list yields only
        // the header row.
        if (showFooter) prodList.size + 2 else prodList.size + 1
    } else 1

    private var contentWidth = (ApplicationController.getInstance().resources.displayMetrics.widthPixels -
            activity.resources.getDimensionPixelOffset(R.dimen.margin_about_edge))
    /**
     * Keeps the image at a 340:191 aspect of the content width; e.g. a 1000 px content width gives
     * an image about 561.8 px tall, truncated to 561 when applied.
     */
    private var imageHeight = contentWidth / 340.0 * 191

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> Type.TYPE_HEADER.ordinal
            // Position size + 1 lies past the last product, so when the footer is off this row is
            // never requested, since getItemCount stops at size + 1.
            prodList.size + 1 -> if (showFooter) Type.TYPE_FOOTER.ordinal else Type.TYPE_ITEM.ordinal
            else -> Type.TYPE_ITEM.ordinal
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is ErrorViewHolder -> {
                if (prodList.isNullOrEmpty()) {
                    holder.errorView.visibility = View.VISIBLE
                    when {
                        // The empty-state checks run in priority order: no network first, then a
                        // load error, then an active filter, and only then the plain no-results
                        // message.
                        !UiUtil().isNetworkConnected(activity) -> holder.reloadFragment.setType(holder.reloadFragment.TYPE_WIFI, true)
                        showError -> holder.reloadFragment.setType(holder.reloadFragment.TYPE_OOPS, true)
                        filterListener.isFilterActive() -> holder.reloadFragment.setType(holder.reloadFragment.TYPE_FILTER, true)
                        else -> holder.reloadFragment.setType("other", "沒有符合的結果", "請變更搜尋條件重新搜尋", null, false)
                    }

                } else {
                    holder.errorView.visibility = View.GONE
                }
            }
            is ProductViewHolder -> {
                // position 0 is the error header, so products start at 1
                val thisPosition = position - 1

                // The layout params are only rewritten when the height differs, so recycled
                // holders that already have the size skip an extra requestLayout.
                if (holder.image.layoutParams.height != imageHeight.toInt()) {
                    holder.image.layoutParams.height = imageHeight.toInt()
                    holder.image.layoutParams.width = contentWidth
                    holder.itemView.requestLayout()
                }

                val thisItem: TicketResultsItemModel = prodList[thisPosition]
                if (thisPosition == 0) {
                    holder.topGap.visibility = View.VISIBLE
                } else {
                    holder.topGap.visibility = View.GONE
                }

                // The product number is kept in the tag so that onClick can read it from the
                // tapped view.
                holder.itemView.tag = thisItem.prodNo
                holder.nameView.text = thisItem.prodNm

                // Old tag views and the previous Flow are removed first, because a recycled holder
                // would otherwise keep the tags of the item it showed before.
                holder.flowLayout.removeAllViews()
                thisItem.tags?.let {
                    if (it.isNotEmpty()) {
                        val ids = IntArray(it.size)
                        for (i in 0..it.lastIndex) {
                            val tag = activity.layoutInflater.inflate(R.layout.view_tag, null)
                            tag.findViewById<TextView>(R.id.text_view).apply {
                                text = it[i]
                                setTextColor(colorHelper.resolveColor(
                                        activity.applicationContext,
                                        R.color.text_dark_grey))
                            }
                            // Flow references its children by id, so each inflated tag needs a
                            // fresh unique id before it is added.
                            tag.id = View.generateViewId()
                            ids[i] = tag.id
                            holder.flowLayout.addView(tag)
                        }
                        val flow = Flow(activity)
                        flow.setReferencedIds(ids)
                        flow.setWrapMode(Flow.WRAP_NONE)
                        flow.setHorizontalStyle(Flow.CHAIN_PACKED)
                        flow.setHorizontalBias(0f)
                        flow.setVerticalGap(flowGap)
                        flow.setHorizontalGap(flowGap)
                        holder.flowLayout.addView(flow)

                    }
                }
                // The layout is hidden before the check, so a recycled row never shows a stale
                // struck-through price when this item has none or a non-positive one.
                holder.marketPriceLayout.visibility = View.GONE
                thisItem.marketPrice?.toInt()?.let {
                    if (it > 0) {
                        holder.marketPriceLayout.visibility = View.VISIBLE
                        holder.marketPrice.text = NumberFormatter().formatNumber(it)
                        val paint = holder.marketPrice.paint
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        paint.isAntiAlias = true
                    }
                }

                // A placeholder stays when the site price is null, replacing any price left over
                // from a recycled row.
                holder.ezPrice.text = "NT$ - -"
                thisItem.sitePrice?.toInt()?.let {
                    holder.ezPrice.text = "NT$ ${NumberFormatter().formatNumber(it)}"
                }

                // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without
                // availability line up.
                holder.subtitle.visibility = View.INVISIBLE
                thisItem.available?.let {
                    holder.subtitle.visibility = View.VISIBLE
                    it.dateDesc?.let { it2 ->
                        holder.subtitle.text = it2
                    }
                    if (it.color == "green") {
                        holder.subtitle.setTextColor(colorHelper.resolveColor(activity, R.color.light_green))
                    } else {
                        holder.subtitle.setTextColor(colorHelper.resolveColor(activity, R.color.orange_text))
                    }

                }

                holder.instantIcon.visibility = if (thisItem.isInstant) View.VISIBLE else View.GONE


                if (!thisItem.imgUrl.isNullOrEmpty()) {
                    // The placeholder is set before the async load, so a recycled row does not
                    // show the previous product's image until the callback arrives.
                    holder.image.setImageResource(R.drawable.art7_image420_24)
                    holder.image.scaleType = ImageView.ScaleType.FIT_CENTER
                    ImageLoader(activity, ProductImageLoadCallback(holder)).load(thisItem.imgUrl, thisItem.imgUrl, contentWidth, imageHeight.toInt())
                } else {
                    holder.image.setImageResource(R.drawable.art7_image420_24)
                    holder.image.scaleType = ImageView.ScaleType.FIT_CENTER
                }

            }
            is LoadingViewHolder -> {
                holder.progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View) {
        val intent = Intent(activity, TicketProdActivity::class.java)
        // The tag was set to the product number when the row was bound.
        intent.putExtra("prodNo", view.tag.toString())
        activity.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            Type.TYPE_HEADER.ordinal -> {
                return ErrorViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_error_recycler, parent, false))
            }
            Type.TYPE_FOOTER.ordinal -> {
                return LoadingViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false))
            }
            else -> {
                val item = LayoutInflater.from(parent.context).inflate(R.layout.item_ticket_result, parent, false)
                item.setOnClickListener(this)
                return ProductViewHolder(item)
            }
        }
    }

    inner class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val errorView: FrameLayout = itemView.findViewById(R.id.error_view)
        lateinit var reloadFragment: ReloadFragment

        init {
            initReloadFragment()
        }

        fun initReloadFragment() {
            // A new ReloadFragment replaces the one tagged "reload" in the error container;
            // commitAllowingStateLoss lets this run even after the activity has saved its state.
            reloadFragment = ReloadFragment()
            // The cast requires the host activity to be an EzActivity, because the fragment is
            // hosted by its fragment manager.
            val manager = (activity as EzActivity).supportFragmentManager
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.replace(errorView.id, reloadFragment, "reload")
                    .commitAllowingStateLoss()
            errorView.visibility = View.GONE
        }
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topGap: View = itemView.findViewById(R.id.top_gap)
        val nameView: TextView = itemView.findViewById(R.id.product_name)
        val flowLayout: ConstraintLayout = itemView.findViewById(R.id.flow_layout)
        val image: ImageView = itemView.findViewById(R.id.product_image)
        val ezPrice: TextView = itemView.findViewById(R.id.open_price)
        val marketPriceLayout: LinearLayout = itemView.findViewById(R.id.market_layout)
        val marketPrice: TextView = itemView.findViewById(R.id.close_price)
        val subtitle: TextView = itemView.findViewById(R.id.sub_title)
        val instantIcon: ImageView = itemView.findViewById(R.id.image_view)
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar) as ProgressBar
    }
}
