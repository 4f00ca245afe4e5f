package pridadex.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.member.pridaDex.model.FlightSeatsModel
import com.valnelor.member.pridaDex.viewModel.FlightSeatViewModel

/**
 * The context must implement SeatClickListener. The init cast throws ClassCastException otherwise.
 */
class SeatAdapter(context: Context, models: ArrayList<FlightSeatsModel>?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context = context
    var models = models
    var listener: SeatClickListener? = null

    init {
        listener = context as SeatClickListener
    }

    interface SeatClickListener {
        fun onSeatSelected(sits:FlightSeatsModel, index: Int, paxIndex: Int)
        fun getPaxName(paxIndex: Int, seatIndex: Int?): String
    }

    /**
     * A click only selects an item whose seatOpen is "AVAILABLE" and that has no rows yet. An
     * item that already lists rows ignores the click. The passenger index comes from the item
     * captured at bind time.
     */
    private fun onSeatClick(index: Int, models: FlightSeatsModel?, view: View) {
        val listener = listener ?: return
        val model = this.models?.get(index) ?: return

        if (model.seatOpen == "AVAILABLE"){
            val rows = model.rows

            if (!rows.isNullOrEmpty()) {
                return
            }else {
                listener.onSeatSelected(model,index,models!!.pnrSeatsIndex)
            }
        }
    }

    /**
     * There is a single view type, so every item uses SeatViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return models?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SeatViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is SeatViewHolder) return

        val model = models?.get(position)
        val viewModel = FlightSeatViewModel()
        viewModel.setFlightSeat(model)
        holder.bind(viewModel)

        model?.rows?.let { rows ->
            holder.binding.detailsLayout.removeAllViews()

            // Numbering runs across all rows from 1. For example, rows with 2 and 1 seats show 1,
            // 2, 3. Skipped rows don't advance it.
            var rowIndex = 1

            for (row in rows) {

                row ?: continue

                val seats = row.seats ?: continue

                for (seat in seats) {

                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.seat_info_item_details, null, false)
                    val name = view.findViewById<TextView>(R.id.seat_name)
                    val index = view.findViewById<TextView>(R.id.seat_index)
                    val number = view.findViewById<TextView>(R.id.seat_number)

                    name.text = listener?.getPaxName(model.pnrSeatsIndex, seat?.paxSeq)
                    index.text = "${rowIndex}"
                    // The label is the row number followed by the column, so row 12, column "A"
                    // shows "12A".
                    number.text = "${row.rowNum}${seat?.column}"

                    holder.binding.detailsLayout.addView(view)

                    rowIndex++
                }
            }
        }

        holder.binding.root.setOnClickListener {
            onSeatClick(position,model,it)
        }
    }

    class SeatViewHolder(val binding: SeatInfoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(viewModel: FlightSeatViewModel?) {
            // data binding variable id of the item's view model
            binding.setVariable(23, viewModel)
            // This applies the binding now, so the recycled view shows the new item before it is
            // drawn.
            binding.executePendingBindings()
        }

        companion object {
            fun create(parent: ViewGroup): SeatViewHolder {
                val binding = SeatInfoItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SeatViewHolder(binding)
            }
        }
    }
}
