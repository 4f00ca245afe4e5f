package com.valnelor.member

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.binding.SelectableCardBinding
import com.valnelor.R
import com.valnelor.member.model.MBRLikeListModel
import com.valnelor.tool.common.UrlTool
import app.member.viewmodel.CardViewModel

/**
 * The host activity has to implement OnItemActionListener, or the constructor throws.
 */
class LikeListAdapter(
    private val activity: Activity,
    private var likes: ArrayList<MBRLikeListModel.LikeData>?,
    private var hasFooter: Boolean)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class LikeViewHolder(val binding: SelectableCardBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: CardViewModel) {
            binding.setVariable(29, viewModel)
            binding.executePendingBindings()
        }

        companion object {
            fun createHolder(parent: ViewGroup): LikeViewHolder {
                val binding = SelectableCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
                return LikeViewHolder(binding)
            }
        }
    }

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var progressBar: ProgressBar = itemView.findViewById<View>(R.id.progress_bar) as ProgressBar
    }

    interface OnItemActionListener {
        fun onItemExpired(position: Int)
    }

    companion object {
        const val TYPE_DATA = 1
        const val TYPE_FOOTER = 2
    }

    /**
     * Only swaps the list; nothing here notifies the RecyclerView, so the caller has to do that.
     */
    fun setLikes(likes: ArrayList<MBRLikeListModel.LikeData>?) {
        this.likes = likes
    }

    fun setHasFooter(hasFooter: Boolean) {
        this.hasFooter = hasFooter
    }

    override fun getItemCount(): Int {
        // An empty or null list shows nothing, not even the footer. Example: 5 likes with
        // hasFooter gives 6 rows, the footer being at position 5.
        return if (likes == null || likes!!.size == 0) 0 else if (hasFooter) likes!!.size + 1 else likes!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is the row just past the last like, so positions 0 until likes.size are
        // always data rows.
        return if (hasFooter && likes != null && position == likes!!.size) TYPE_FOOTER else TYPE_DATA
    }

    private val urlTool = UrlTool()

    private var listener : OnItemActionListener? = null

    init {
        try {
            listener = activity as OnItemActionListener;
        } catch (e: ClassCastException) {

            // The cast failure is thrown again with the activity named in the message, so the
            // constructor fails on a wrong host.
            throw ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when(holder) {
            is LikeViewHolder -> {
                val viewModel: CardViewModel = CardViewModel();
                // A new view model is made on each bind, so recycled holders carry no state from
                // their last row.
                viewModel.bind(likes?.get(position), position);
                holder.bind(viewModel);
                holder.binding.cardView.setOnClickListener {
                    if(viewModel.isExpire) {
                        // Expired items go back to the host with the row position instead of
                        // opening a url.
                        listener?.onItemExpired(position)
                    } else {
                        if (viewModel.prodUrl.isNotEmpty()) {
                            val intent = urlTool.resolveIntent(
                                viewModel.prodUrl,
                                activity,
                                null
                            )
                            intent?.let {
                                activity.startActivity(intent)
                            }
                        }
                    }
                };
                // Only items still on sale get a subtitle listener; an expired row clears any
                // listener a recycled holder got from an earlier row.
                if(!viewModel.isExpire) {
                    // 副標題才有點擊
                    holder.binding.subtitleText.setOnClickListener {
                        // This one resolves with the application context, unlike the card click,
                        // which uses the activity.
                        val intent = urlTool.resolveIntent(
                            viewModel.prodUrl,
                            activity.applicationContext,
                            null
                        )
                        intent?.let {
                            activity.startActivity(intent)
                        }
                    }
                } else {
                    holder.binding.subtitleText.setOnClickListener(null)
                    holder.binding.subtitleText.isClickable = false
                }
            }
            is ProgressViewHolder -> {
                holder.progressBar.visibility = View.VISIBLE;
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_DATA -> {
                LikeViewHolder.createHolder(parent)
            }
            TYPE_FOOTER -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.like_list_layout,
                    parent, false);
                ProgressViewHolder(view)
            }
            else -> {
                LikeViewHolder.createHolder(parent)
            }
        }
    }

}
