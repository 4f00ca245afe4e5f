/*
 * Lets the shared adapter build and bind every row, then binds the AppOnlyViewHolder rows again
 * with a fresh VacationResultViewModel for the "frt" line and makes the adapter their click
 * listener. The item index rides on the view tag from binding to click, so onClick finds the item
 * without using adapter positions.
 */
package ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.product.vacation.common.VacationResultRecyclerAdapter
import com.valnelor.product.vacation.common.model.VacationResultViewModel
import com.valnelor.product.vacation.frn.model.FRNResultModel
import com.valnelor.product.vacation.frt.FRTProdActivity

/**
 * Result list of the flight+hotel (FRT) search: the shared vacation result rows, bound for the
 * "frt" line; a tap opens the product on its sale date.
 */
class FRTResultRecyclerAdapter(
    activity: Activity,
    resultList: ArrayList<FRNResultModel>,
    headerText: String?,
    headerSubText: String?,
    hasFooter: Boolean
) : VacationResultRecyclerAdapter(activity, resultList, headerText, headerSubText, hasFooter) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is AppOnlyViewHolder) {
            // The header row takes the first adapter position.
            val index = if (isShowHeader) position - 1 else position
            if (index < 0 || index >= items.size) return
            val data = items[index]
            val viewModel = VacationResultViewModel()
            viewModel.bindData(data, index, "frt")
            holder.bind(viewModel, activity)
            holder.itemView.tag = index
            holder.itemView.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        // A view without an Int tag, such as one never bound here, is ignored.
        val index = v.tag as? Int ?: return
        val data = items[index]
        Intent(v.context, FRTProdActivity::class.java).apply {
            putExtra("prodNo", data.pfProdNo)
            putExtra("saleDt", data.saleDt)
        }.also {
            activity.startActivity(it)
        }
    }
}
