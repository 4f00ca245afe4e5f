package app.visa.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util2.NumberFormatter
import com.valnelor.R
import com.valnelor.product.visa.VisaPassportProdActivity
import com.valnelor.product.visa.model.ListModel

/**
 * Shows one card per item, opening the product detail when a card is tapped.
 */
class VisaListAdapter(private var context: Context, val items: ArrayList<ListModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var margin: Int = 0

    /**
     * Only layoutMargin is kept; the padding values are read but never stored.
     */
    init {
        val lrPadding = context.resources.getDimensionPixelSize(R.dimen.eachSectionLRPadding)
        val tbPadding = context.resources.getDimensionPixelSize(R.dimen.eachSectionTBPadding)
        val layoutMargin = context.resources.getDimensionPixelSize(R.dimen.layoutMargin)
        margin = layoutMargin
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun openProductDetail(position: Int) {
        val prodNo = items[position].prod_no
        // Taps on items with a null or empty prod_no do nothing.
        if (!prodNo.isNullOrEmpty()) {
            val intent = Intent(context, VisaPassportProdActivity::class.java)
            intent.putExtra("prodNo", items[position].prod_no)
            intent.putExtra("docType", items[position].doc_type)
            context.startActivity(intent)
        }
    }

    /**
     * Marked for Android M and above.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VisaItemViewHolder) {
            // The first card gets the margin on all sides. Other positions keep the params from
            // the inflated layout, but a holder first bound at position 0 keeps this margin when
            // it is recycled.
            if (position == 0) {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(margin, margin, margin, margin)
                holder.layout.layoutParams = layoutParams
            }
            holder.title.text = items[position].title
            // Hides the days line entirely when there is no value, rather than showing a
            // placeholder.
            if (items[position].days.isNullOrEmpty()) {
                holder.days.visibility = View.GONE
            } else {
                holder.days.visibility = View.VISIBLE
                holder.days.text = "辦理天數 " + items[position].days
            }
            if (items[position].expire.isNullOrEmpty()) {
                holder.expire.visibility = View.GONE
            } else {
                holder.expire.visibility = View.VISIBLE
                holder.expire.text = "效期 " + items[position].expire
            }


            holder.price.text = NumberFormatter().formatNumber(items[position].price)

            // The captured position is the one at bind time; it stays correct only while the list
            // changes through full rebinds.
            holder.itemView.setOnClickListener {
                openProductDetail(position)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_visalist, parent, false)
        return VisaItemViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same layout, so a single view type is enough.
        return 1
    }

    class VisaItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        var layout: CardView = view.findViewById(R.id.visa_item_layout)
        var title: TextView = view.findViewById(R.id.visa_item_title)
        var days: TextView = view.findViewById(R.id.visa_item_days)
        var expire: TextView = view.findViewById(R.id.visa_item_expire)
        var price: TextView = view.findViewById(R.id.visa_item_price)
    }

    companion object {
    }
}
