package com.valnelor.product.vacation.frn

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.product.vacation.common.VacationResultRecyclerAdapter
import com.valnelor.product.vacation.common.model.VacationResultViewModel
import com.valnelor.product.vacation.frn.model.FRNResultModel
import app.util2.NumberFormatter

class FrnResultAdapter(
    activity: Activity,
    resultList: ArrayList<FRNResultModel>,
    brandTitle: String?,
    brandImgUrl: String?,
    hasSwipeeLayout: Boolean
) : VacationResultRecyclerAdapter(activity, resultList, brandTitle, brandImgUrl, hasSwipeeLayout) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        when (holder) {
            is VacationResultRecyclerAdapter.AppOnlyViewHolder -> {
                // The header row occupies the first adapter position
                val index = if (isShowHeader) position - 1 else position
                // With no items there is nothing to bind, so the row stays as the base adapter
                // left it.
                val data: FRNResultModel? =
                    if (items.isEmpty()) null else items[index] as FRNResultModel?

                if (data != null) {
                    val viewModel = VacationResultViewModel()
                    viewModel.bindData(data, index, "frn")
                    holder.apply {
                        bind(viewModel, activity)
                        itemView.apply {
                            // The tag holds the index into items (header already subtracted),
                            // which onClick reads back to find the tapped product.
                            tag = index
                            setOnClickListener(this@FrnResultAdapter)
                        }


                        // Long names stay on one line and end with an ellipsis instead of
                        // wrapping.
                        holder.binding.nameText.apply {
                            ellipsize = TextUtils.TruncateAt.END
                            setHorizontallyScrolling(true)
                        }



                        // The struck-through original price is set only when fullStatus is "NONE"
                        // and the original price exceeds the selling price, e.g. 32000 against
                        // 28800.
                        if ("NONE" == data.fullStatus && data.originalPrice > data.sumPrice) {
                            binding.originalPriceText.apply {
                                text = NumberFormatter().formatNumber(data.originalPrice)
                                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                            }
                        }


                        // Hidden first so a recycled row doesn't keep the badge of an earlier
                        // product when neither appOnly nor priceReduce is set; appOnly wins when
                        // both are set.
                        appOnlyLayout.visibility = View.GONE
                        if (!TextUtils.isEmpty(data.appOnly)) {
                            appOnlyLayout.apply {
                                visibility = View.VISIBLE
                                getChildAt(0).setBackgroundResource(R.drawable.blue_corner_1)
                                getChildAt(1).setBackgroundResource(R.drawable.light_blue_corner_1)
                                getChildAt(2).setBackgroundResource(R.drawable.blue_corner_2)
                            }
                            holder.appOnlyText.text = data.appOnly
                        } else if (!TextUtils.isEmpty(data.priceReduce)) {
                            appOnlyLayout.apply {
                                visibility = View.VISIBLE
                                getChildAt(0).setBackgroundResource(R.drawable.red_corner_1)
                                getChildAt(1).setBackgroundResource(R.drawable.light_pink_corner_1)
                                getChildAt(2).setBackgroundResource(R.drawable.red_corner_2)
                            }
                            holder.appOnlyText.text = data.priceReduce
                        }

                        // Rows are recycled, so tags left from an earlier product are removed
                        // before this product's tags are added.
                        holder.binding.sellTagLayout.removeAllViews()
                        if (data.sellTags != null && !data.sellTags!!.isEmpty()) {
                            data.sellTags!!.forEach { tagStr ->
                                val view = activity.layoutInflater.inflate(
                                    R.layout.item_sell_tag, null
                                )
                                view.findViewById<TextView>(R.id.text)?.let {
                                    it.text = tagStr
                                    it.clearFocus()
                                    // The tag labels are display-only, so taps fall through to the
                                    // row's click listener.
                                    it.isClickable = false
                                }
                                holder.binding.sellTagLayout.addView(view)
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onClick(v: View) {
        // Assumes the tag was set in onBindViewHolder; the index is already header-adjusted, so it
        // is used on items as is.
        val position = v.tag as Int
        val data = items[position] as FRNResultModel
        // The product page receives these four fields from the tapped result.
        Intent(v.context, FRNProdActivity::class.java).apply {
            putExtra("pfProdNo", data.pfProdNo)
            putExtra("vendNo", data.vendNo)
            putExtra("pfGProdNo", data.pfGProdNo)
            putExtra("saleDt", data.saleDt)
        }.also {
            activity.startActivity(it)
        }
    }
}
