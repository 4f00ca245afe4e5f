package com.valnelor.product.ticketHsr

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TicketCounterBinding
import com.valnelor.R
import com.valnelor.product.ticketHsr.model.TicketHsrTripDetail
import com.valnelor.product.ticketHsr.viewModel.ProductViewModel
import app.util2.DateUtil

/**
 * description: 高鐵product Adapter
 */
class TicketHsrProductAdapter(
    private val context: Context?,
    private var itemList: ArrayList<TicketHsrTripDetail.Products>,
    private var minQty: Int,
    private var selectedPosition: Int,
    private var selectedDate: String?,
    private var selectedQty: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private fun getMinQty() = minQty
    fun getContext() = context

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun setSelection(position: Int, date: String?, qty: Int) {
        selectedPosition = position
        selectedDate = date
        selectedQty = qty

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            val data = itemList[position]
            holder.bind(data)
            // There is no else branch that resets selected; the ViewModel is new on each bind, so
            // the flag starts cleared.
            if (position == selectedPosition) {
                holder.binding.viewModel!!.selected.set(true)
            }
            // These click handlers cast context to TicketHsrProdActivity and throw if the adapter
            // is hosted elsewhere.
            holder.binding.addLayout.setOnClickListener(View.OnClickListener {
                (context as TicketHsrProdActivity).loadProductDetail(data.prodNm, data.prodNo, data.itemNo, data.skuNo)
            })

            holder.binding.counterLayout.setOnClickListener(View.OnClickListener {

                (context as TicketHsrProdActivity).openCalendar(data.dateMap, false)
            })

            holder.binding.plusMinusView.tag = position
            holder.binding.plusMinusView.setOnListener(holder.binding.plusMinusView.context as TicketHsrProdActivity)
            // Quantity starts at minQty and is replaced by selectedQty unless that is -1, which
            // means no quantity chosen yet.
            holder.binding.plusMinusView.setQty(getMinQty())
            holder.binding.plusMinusView.lockLessWhenMinQty(true)
            holder.binding.plusMinusView.openPlusColorChange(true)
            holder.binding.plusMinusView.setBtnPadding(
                holder.binding.plusMinusView.context.resources.getDimension(R.dimen.unit_14).toInt(),
                holder.binding.plusMinusView.context.resources.getDimension(R.dimen.unit_2).toInt()
            )
            holder.binding.plusMinusView.minQty = getMinQty()
            if (position == selectedPosition && selectedQty != -1)
                holder.binding.plusMinusView.setQty(selectedQty)

            selectedDate?.takeIf { position == selectedPosition }?.let {
                // selectedDate is expected as yyyyMMdd and shown as yyyy-MM-dd, e.g. 20240105
                // becomes 2024-01-05.
                holder.binding.countText.text = DateUtil().convertDateFormat(it, "yyyyMMdd", "yyyy-MM-dd")
                // The cap comes from the chosen date's entry in dateMap; when that date has no
                // entry it falls back to 100.
                holder.binding.plusMinusView.maxQty = data.dateMap[it]?.maxQty ?: 100
            }

            holder.binding.root.setOnClickListener(View.OnClickListener {
                (context as TicketHsrProdActivity).selectProduct(data, position)
            })

            // Hides the divider under the last row only.
            if (position == itemList.size - 1) {
                holder.binding.divider.visibility = View.INVISIBLE
            } else {
                holder.binding.divider.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TicketCounterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ProductViewHolder(binding)
    }

    class ProductViewHolder(var binding: TicketCounterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(product: TicketHsrTripDetail.Products) {
            val viewModel = ProductViewModel()
            viewModel.setData(product)
            binding.viewModel = viewModel
        }
    }
}
