package app.visa.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util2.NumberFormatter
import com.valnelor.R
import com.valnelor.product.visa.VisaPassportProdActivity
import com.valnelor.product.visa.model.PassListModel

/**
 * Shows a header image in row 0, then the products two per row; a row's left card takes items[(row
 * - 1) * 2] and its right card the next index.
 */
class PassportListAdapter(val items: ArrayList<PassListModel>, var activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // One header row, then two products per row
    override fun getItemCount(): Int {
        // Keeps the header row and adds one more row for an odd leftover item. For example, 4
        // items give 3 rows and 5 items give 4 rows, and an empty list still shows the header.
        val realItemCount = if (items.size % 2 == 0) {
            (items.size / 2 + 1)
        } else {
            (items.size / 2 + 2)
        }
        return realItemCount
    }

    fun bindItemClick(view: View, model: PassListModel) {
        // Replaces any listener left on a recycled card, so a tap opens the product bound most
        // recently.
        view.setOnClickListener {
            val intent = Intent(activity, VisaPassportProdActivity::class.java)
            intent.putExtra("prodNo", model.prod_no)
            intent.putExtra("docType", model.doc_type)
            activity.startActivity(intent)

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PassportItemViewHolder) {
            // Row 1 maps to items 0 and 1, and row 2 maps to items 2 and 3.
            val position2 = (position - 1) * 2
            val position2Right = position2 + 1

            if (items.size > position2) {
                val model = items[position2]
                // Recycled rows may have had their right card hidden, so each card that has an
                // item is made visible again.
                holder.leftCard.visibility = View.VISIBLE
                model?.let {
                    holder.leftTitle.text = it.title
                    // Falls back to a dash placeholder when days is null or empty.
                    holder.leftDays.text = "辦理天數 " + (if(!TextUtils.isEmpty(it.days)) it.days else "- -天")
                    holder.leftPrice.text = NumberFormatter().formatNumber(it.price)
                    holder.leftExpire.text = "效期 " + (if (!TextUtils.isEmpty(it.expire)) it.expire else "- -")
                    bindItemClick(holder.leftCard, it)
                }
            }

            if (items.size > position2Right) {
                val model = items[position2Right]
                holder.rightCard.visibility = View.VISIBLE
                model?.let {
                    holder.rightTitle.text = it.title
                    holder.rightDays.text = "辦理天數 " + (if(!TextUtils.isEmpty(it.days)) it.days else "- -天")
                    holder.rightPrice.text = NumberFormatter().formatNumber(it.price)
                    holder.rightExpire.text = "效期 " + (if (!TextUtils.isEmpty(it.expire)) it.expire else "- -")
                    bindItemClick(holder.rightCard, it)
                }
            } else {
                // Uses INVISIBLE rather than GONE so the space stays, and a lone last item keeps
                // the left-column width.
                holder.rightCard.visibility = View.INVISIBLE
            }
        } else if (holder is HeaderViewHolder) {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val screenWidth = displayMetrics.widthPixels
            val baseScreenWidth =
                    activity.resources.getDimension(R.dimen.baseScreenWidth).toInt()
            val baseImageHeight = activity.resources.getDimension(R.dimen.baseImageHeight).toInt()

            // Integer division drops any fraction. A screen 1.9 times the base width scales by 1,
            // and a screen narrower than the base gives 0 and a zero-height image.
            val multiScreen = screenWidth / baseScreenWidth
            val imageHeight = baseImageHeight * multiScreen

            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    imageHeight
            )
            holder.imageView.layoutParams = layoutParams
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_imageview, parent, false)
            HeaderViewHolder(view)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_passportlist,
                    parent,
                    false
            )
            PassportItemViewHolder(itemView)
        }
    }

    /**
     * Type 0 is only the header at position 0; every other position is a two-card product row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.passport_result_top_img)
    }

    class PassportItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val leftCard: CardView = view.findViewById(R.id.passport_item_left_View)
        val leftTitle: TextView = view.findViewById(R.id.passport_item_left_title)
        val leftDays: TextView = view.findViewById(R.id.passport_item_left_day)
        val leftExpire: TextView = view.findViewById(R.id.passport_item_left_expire)
        val leftPrice: TextView = view.findViewById(R.id.passport_item_left_price)

        val rightCard: CardView = view.findViewById(R.id.passport_item_right_View)
        val rightTitle: TextView = view.findViewById(R.id.passport_item_right_title)
        val rightDays: TextView = view.findViewById(R.id.passport_item_right_day)
        val rightExpire: TextView = view.findViewById(R.id.passport_item_right_expire)
        val rightPrice: TextView = view.findViewById(R.id.passport_item_right_price)
    }

    companion object {
    }
}
