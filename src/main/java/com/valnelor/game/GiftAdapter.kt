package com.valnelor.game

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.binding.ListItemBinding2
import app.util2.ColorResolver

import com.valnelor.R
import com.valnelor.game.model.Prize

import prize.ui.PrizeDetailViewModel

/**
 * The context must implement OnAdapterListener, or the init block throws.
 */
class GiftAdapter(private val context: Context,  var prizes: ArrayList<Prize?>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //just for height measured
    interface OnAdapterListener {
        fun onHeightMeasured(height: Int)
    }

    var itemHeight = 0
    private var listener: OnAdapterListener? = null

    fun addTagView(layout: LinearLayout, tag: Prize.PrizeTag) {
        val citrsResolver = ColorResolver()
        val tagTextView = TextView(context)
        // An unknown or null tag type leaves the chip without a background.
        if (tag.type != null) when (tag.type) {
            "GRAY" -> tagTextView.setBackgroundResource(R.drawable.chip_bg_gray)
            "ORANGE" -> tagTextView.setBackgroundResource(R.drawable.chip_bg_orange)
            "GREEN" -> tagTextView.setBackgroundResource(R.drawable.chip_bg_green)
        }
        tagTextView.setTextColor(citrsResolver.getColor(context, R.color.AppWhite))
        tagTextView.text = tag.name
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

        // The same dimension serves as both the right margin and the horizontal padding.
        val margin = context.resources.getDimensionPixelSize(R.dimen.grid_3)

        val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        param.setMargins(0, 0, margin, 0)

        tagTextView.layoutParams = param
        tagTextView.gravity = Gravity.CENTER
        tagTextView.setPadding(margin, 0, margin, 0)

        layout.addView(tagTextView)
    }

    override fun getItemCount(): Int {
        return if (prizes == null) 0 else prizes!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GiftViewHolder) {
            val viewmodel = PrizeDetailViewModel()
            val p = if (prizes == null) null else prizes!![position]
            viewmodel.bindPrize(p, position)

            (holder as GiftViewHolder).bind(viewmodel)

            // Recycled holders still carry tag views from an earlier item, so they are cleared
            // before new tags are added.
            holder.binding.contentContainer.removeAllViews()
            p?.let {
                if (p.tags != null && p.tags.size > 0) {
                    for (t in p.tags) {
                        addTagView(holder.binding.contentContainer, t)
                    }
                }
                // The listener is cleared when isGoDetail is false, so a recycled view does not
                // keep an earlier item's click.
                if (p.isGoDetail) {
                    holder.itemView.setOnClickListener {
                        val intent = Intent(context, GiftDetailActivity::class.java)
                        intent.putExtra("id", p.id)
                        context.startActivity(intent)
                    }
                } else {
                    holder.itemView.setOnClickListener(null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: GiftViewHolder = GiftViewHolder.Factory.create(parent)
        // The pre-draw listener removes itself once a non-zero height is measured. Until then it
        // fires on every draw.
        holder.binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                itemHeight = holder.binding.root.measuredHeight //呼叫一次就好!
                if (itemHeight != 0) {
                    if (listener != null) listener!!.onHeightMeasured(itemHeight)
                    holder.binding.root.viewTreeObserver.removeOnPreDrawListener(this)
                }
                // Returning true lets the pending draw go ahead.
                return true
            }
        })
        return holder
    }

    class GiftViewHolder(val binding: ListItemBinding2) : RecyclerView.ViewHolder(binding.root) {
        fun bind(viewModel: PrizeDetailViewModel?) {
            binding.setViewModel(viewModel)
            binding.executePendingBindings()
        }

        companion object Factory {
            fun create(parent: ViewGroup): GiftViewHolder {
                return GiftViewHolder(ListItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }

    }

    init {
        try {
            // A ClassCastException is rethrown with the context named, so the cause is clearer.
            listener = context as OnAdapterListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAdapterListener")
        }
    }

}
