package com.valnelor.product.vacation.common

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.ResultAppOnlyBinding
import com.valnelor.R
import com.valnelor.common.webview.WebViewEventActivity
import com.valnelor.product.vacation.common.model.VacationResultViewModel
import com.valnelor.product.vacation.frn.model.FRNResultModel

/**
 * 搜尋結果頁
 */
abstract class VacationResultRecyclerAdapter(
    val activity: Activity,
    arylist: java.util.ArrayList<FRNResultModel>,
    headerText: String?,
    headerSubText: String?,
    private var hasFooter: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {


    enum class Type {
        TYPE_ITEM,
        TYPE_FOOTER,
        TYPE_HEADER
    }


    private var headerText: String? = null
    private var headerSubText: String? = null
    var hasHeaderImage = false
        private set
    private var headerImage: Bitmap? = null
    var headerTitle: String? = null
        private set
    var headerUrl: String? = null
        private set


    /**
     * Computed once on first read; later calls to setHeaderImage or setHeaderInfo do not change
     * whether the header row is counted.
     */
    val isShowHeader: Boolean by lazy {
        hasHeaderImage || (headerTitle != null)
    }

    var items: ArrayList<FRNResultModel> = arylist
    var mListArray: ArrayList<FRNResultModel> = ArrayList()
        private set

    init {
        // Both lists refer to the same ArrayList, so changes through one are seen through the
        // other.
        this.mListArray = this.items
        // The activity must be a VacationResultActivity, or construction throws
        // ClassCastException.
        this.headerImage =
            (this.activity as VacationResultActivity).getHeaderBitmap("header")
        hasHeaderImage = headerImage != null

        this.headerText = headerText
        this.headerSubText = headerSubText

    }

    override fun getItemCount(): Int {
        val header = if (isShowHeader) 1 else 0
        // An empty list still reports one item, ignoring header and footer. Otherwise the count is
        // items plus one for a shown header plus one for a footer, e.g. 10 items with both gives
        // 12.
        return if (!items.isEmpty()) if (hasFooter) items.size + 1 + header else items.size + header else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && isShowHeader) {
            Type.TYPE_HEADER.ordinal
        } else if (hasFooter && position == items.size + (if (isShowHeader) 1 else 0)) {
            Type.TYPE_FOOTER.ordinal
        } else {
            Type.TYPE_ITEM.ordinal
        }
    }
//! 頁首

    fun setHeaderImage(_headerImage: Bitmap?) {
        hasHeaderImage = _headerImage != null
        headerImage = _headerImage
    }

    fun setHeaderInfo(_headerTitle: String?, _headerUrl: String?) {
        headerTitle = _headerTitle
        headerUrl = _headerUrl
    }

    fun setHasFooter(_showFooter: Boolean) {
        hasFooter = _showFooter
    }

    inner class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val headerLayout: RelativeLayout = itemView.findViewById(R.id.headerLayout_0943)
        val headerImageView: ImageView = itemView.findViewById(R.id.headerImageView)
        val headerTitleView: TextView = itemView.findViewById(R.id.headerTitleView_093a)
        val headerSubView: TextView = itemView.findViewById(R.id.headerSubView)
        val hsrLayout: LinearLayout = itemView.findViewById(R.id.hsrLayout)

    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
    }


    class AppOnlyViewHolder(val binding: ResultAppOnlyBinding) : RecyclerView.ViewHolder(binding.root) {

        val appOnlyText: TextView = itemView.findViewById(R.id.include_results_list_apponly_tv)
        val appOnlyLayout: LinearLayout = itemView.findViewById(R.id.include_results_list_apponly_layout)

        fun bind(item: VacationResultViewModel, activity: Activity) {
            binding.setVariable(56, item)
            binding.executePendingBindings()
        }

        companion object Factory {
            fun create(parent: ViewGroup): AppOnlyViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ResultAppOnlyBinding.inflate(layoutInflater, parent, false)
                return AppOnlyViewHolder(binding)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HeaderViewHolder) {
            if (hasHeaderImage) {
                if (headerImage != null) {
                    holder.headerLayout.visibility = View.VISIBLE
                    holder.headerImageView.setImageBitmap(headerImage)
                    holder.headerImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    if (headerText != null)
                        holder.headerTitleView.setText(headerText)
                    else
                        holder.headerTitleView.setText("")
                    if (headerSubText != null)
                        holder.headerSubView.setText(headerSubText)
                    else
                        holder.headerSubView.setText("")
                } else {
                    // If the flag says an image exists but the bitmap is null, the flag is cleared
                    // and the list is redrawn from inside binding.
                    hasHeaderImage = false
                    notifyDataSetChanged()
                }
            } else {
                holder.headerLayout.visibility = View.GONE
            }

            if (headerTitle != null) {
                holder.hsrLayout.visibility = View.VISIBLE
                // The header link layout is expected to hold a TextView at child 0 and the link
                // indicator at child 1.
                var tv: TextView = holder.hsrLayout.getChildAt(0) as TextView
                tv.setText(headerTitle)
                if (headerUrl != null) {
                    holder.hsrLayout.getChildAt(1).visibility = View.VISIBLE
                    holder.hsrLayout.setOnClickListener(View.OnClickListener {
                        val intent = Intent(this.activity, WebViewEventActivity::class.java)
                        intent.putExtra("url", headerUrl)
                        intent.putExtra("parent", "actionbar")
                        this.activity.startActivity(intent)
                    })
                } else {
                    holder.hsrLayout.getChildAt(1).visibility = View.GONE
                    // The listener is cleared so a recycled header does not keep opening an
                    // earlier URL.
                    holder.hsrLayout.setOnClickListener(null)
                }
            } else {
                holder.hsrLayout.visibility = View.GONE
            }
        } else if (holder is FooterViewHolder) {
            // The footer only ever shows its progress bar; nothing here hides it.
            holder.progressBar.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == Type.TYPE_HEADER.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vacation_result_recycler_layout, parent, false)
            viewHolder = HeaderViewHolder(view)
        } else if (viewType == Type.TYPE_FOOTER.ordinal) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.like_list_layout, parent, false)
            viewHolder = FooterViewHolder(view)
        } else {
            // Every type other than header and footer is inflated as the app-only row.
            viewHolder = AppOnlyViewHolder.Factory.create(parent)
        }
        return viewHolder
    }
}
