package pridadex.binding

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.member.pridaDex.model.SeatMapInfoModel
import com.valnelor.member.pridaDex.viewModel.SeatMapViewModel
import app.binding.FlightSeatBinding
import kotlin.math.max
import app.util2.ColorResolver
import app.util2.IntentExtractor

/**
 * Adapter for a seat map: one row item per entry in seatRows, followed by one trailing divider
 * line item. The context must implement SeatMapCallback and LifecycleOwner, because both casts are
 * made on it.
 */
class
SeatMapAdapter(seatRows: ArrayList<ArrayList<SeatMapInfoModel?>?>?, context: Context) :
    RecyclerView.Adapter<ViewHolder>() {
    var seatRows: ArrayList<ArrayList<SeatMapInfoModel?>?>?
    var context: Context
    var callback: SeatMapCallback?
    var selectedBinding: FlightSeatBinding? = null
    var maxColumns: Int = 0
    val outerPadding: Int
    val innerPadding: Int
    val sidePadding: Int
    val mediumSeatSize: Int
    val largeSeatSize: Int
    val smallSeatSize: Int
    val deckHeight: Int
    val lineHeight: Int

    init {
        this.seatRows = seatRows
        this.context = context
        // The context is non-null, so this cast throws if the activity does not implement
        // SeatMapCallback.
        this.callback = context as SeatMapCallback?

        outerPadding = context.getResources().getDimensionPixelSize(R.dimen.margin_regular_x)
        innerPadding = context.getResources().getDimensionPixelSize(R.dimen.padding_regular)
        sidePadding = context.getResources().getDimensionPixelSize(R.dimen.side_black)
        mediumSeatSize = context.getResources()
            .getDimensionPixelSize(R.dimen.flight_seat_item_medium_size)
        largeSeatSize = context.getResources()
            .getDimensionPixelSize(R.dimen.flight_seat_item_large_size)
        smallSeatSize = context.getResources()
            .getDimensionPixelSize(R.dimen.flight_seat_item_size)
        deckHeight = context.getResources().getDimensionPixelSize(R.dimen.deck_height)
        lineHeight = context.getResources().getDimensionPixelSize(R.dimen.line_width)

        ColorResolver()
        computeMaxColumns()
    }

    override fun getItemCount(): Int {
        // The extra item is the trailing line row, so a null seatRows still yields one item.
        return if (seatRows == null) 1 else seatRows!!.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the last seat row map to type 1, the line item. All earlier positions are
        // type 0, a seat row.
        return if (position >= (if (seatRows == null) 0 else seatRows!!.size)) 1 else 0
    }

    // Selection is looked up again from the callback's map, keyed by the callback's
    // selectedColumn. If that key has no binding, selectedBinding stays null.
    fun restoreSelection() {
        selectedBinding = null
        IntentExtractor()
        if (callback == null) {
            return
        }
        val selectedColumn = callback!!.selectedColumn
        val binding = callback!!.seatViewMap.get(selectedColumn)
        if (binding != null) {
            selectedBinding = binding
        }
    }

    // Takes the length of the longest row, and a null row counts as 0. For example, rows of sizes
    // 6, 9 and null give 9. Seat sizing in createSeatView depends on this value, so call it again
    // whenever seatRows changes.
    fun computeMaxColumns() {
        var maxCount = 0
        if (seatRows != null) {
            for (row in seatRows!!) {
                maxCount = max(maxCount.toDouble(), (row?.size ?: 0).toDouble()).toInt()
            }
        }
        maxColumns = maxCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        if (viewType == 0) {
            viewHolder = SeatViewHolder.Companion.create(parent)
        } else {
            viewHolder = LineViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.line_item,
                    parent,
                    false
                )
            )
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is SeatViewHolder) {
            // Holders are recycled, so seats from the row bound earlier must be cleared before the
            // new ones are added.
            holder.binding.pridaDexLineLayout.removeAllViews()
            holder.binding.pridaDexLineLayout.setPadding(
                sidePadding,
                outerPadding,
                sidePadding,
                0
            )
            holder.binding.pridaDexLineLayout.setMinimumWidth(callback!!.seatMapWidth)
            if (seatRows != null) {
                // Null rows and null cells add no view. A null cell still uses up its index, so
                // later descriptions keep their column number.
                seatRows!!.get(position)?.forEachIndexed { index, seatMapInfo ->
                    val description = position.toString() + "_" + index
                    if (seatMapInfo != null) {
                        holder.binding.pridaDexLineLayout.addView(
                            createSeatView(
                                seatMapInfo,
                                description,
                                position,
                                holder.binding.pridaDexLineLayout
                            )
                        )
                    }
                }
            }
        } else if (holder is LineViewHolder) {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                lineHeight
            )
            holder.layout.setLayoutParams(layoutParams)
        }
    }


    fun createSeatView(
        mapInfo: SeatMapInfoModel?,
        description: String?,
        position: Int,
        rootLayout: LinearLayoutCompat?
    ): View {
        var layoutParams = LinearLayout.LayoutParams(
            this.smallSeatSize,
            this.smallSeatSize
        )
        if (this.maxColumns > 9) {
            layoutParams = LinearLayout.LayoutParams(this.mediumSeatSize, this.mediumSeatSize)
        } else if (this.maxColumns > 7) {
            layoutParams = LinearLayout.LayoutParams(this.largeSeatSize, this.largeSeatSize)
        }

        val binding = FlightSeatBinding.inflate(LayoutInflater.from(context))
        val pridaDexItemViewModel = SeatMapViewModel()
        binding.setLifecycleOwner(context as LifecycleOwner?)
        pridaDexItemViewModel.seatMapInfo.setValue(mapInfo)
        pridaDexItemViewModel.reset()
        pridaDexItemViewModel.seatDescription = description
        pridaDexItemViewModel.seatIndex = null

        // Rebinding inflates a fresh binding. If an entry in seatViewMap has the same description,
        // the new view takes over that entry's key as seatIndex and is shown as selected.
        val viewMap =
            if (callback == null) HashMap<Int?, FlightSeatBinding?>() else callback!!.seatViewMap
        for (key in viewMap.keys) {
            val value = viewMap.get(key)

            if (description == null || value == null) {
                continue
            }

            if (description != value.viewModel?.seatDescription) {
                continue
            }
            pridaDexItemViewModel.seatIndex = key
            pridaDexItemViewModel.selectedState.setValue(true)
            // The replacement binding becomes selectedBinding only for the key that is currently
            // selected. Otherwise selectedBinding would keep pointing at a view that is no longer
            // shown.
            if (callback != null && callback!!.selectedColumn == key) {
                selectedBinding = binding
            }
            break
        }
        binding.setViewModel(pridaDexItemViewModel)


        binding.setLifecycleOwner(context as LifecycleOwner?)

        // Every change to selectedState redraws the seat image and number. The observer is tied to
        // the activity's lifecycle, not to the holder's.
        binding.viewModel?.selectedState?.observe(
            context as LifecycleOwner,
            Observer<Boolean> { isSelect ->
                updateSeatImage(
                    mapInfo,
                    binding,
                    this@SeatMapAdapter,
                    pridaDexItemViewModel,
                    isSelect
                )
            })

        binding.constraintRoot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onSeatClick(this@SeatMapAdapter, binding, view)
            }
        })
        val view: View = binding.getRoot()
        // An exit row or a deck row fills the full width and also resets the padding of the whole
        // row layout. A deck on row 0 gets no top padding.
        if ("exit" == mapInfo!!.type) {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                this.largeSeatSize
            )
            rootLayout!!.setPadding(this.outerPadding, this.outerPadding, this.outerPadding, 0)
            binding.labelView.setTypeface(null, Typeface.NORMAL)
        } else if ("deck" == mapInfo.type) {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                this.deckHeight
            )
            if (position == 0) {
                rootLayout!!.setPadding(0, 0, 0, this.outerPadding)
            } else {
                rootLayout!!.setPadding(0, this.innerPadding, 0, this.outerPadding)
            }
            binding.labelView.setTypeface(null, Typeface.BOLD)
        } else {
            binding.labelView.setTypeface(null, Typeface.NORMAL)
        }
        view.setLayoutParams(layoutParams)
        return view
    }

    // Only an available "seat" can change selection. Nothing happens if the description, the
    // selected column or the seat data is missing.
    fun selectSeat(binding: FlightSeatBinding) {
        IntentExtractor()
        val description = binding.viewModel?.seatDescription
        val selectedColumn = if (callback == null) null else callback?.selectedColumn
        val data = binding.viewModel?.seatMapInfo?.value
        if (description == null || selectedColumn == null || data == null) {
            return
        }
        run selection@{
            if ("seat" != data.type || !java.lang.Boolean.TRUE.equals(data.available)) {
                return@selection
            }
            // A seat that already holds a different index belongs to another column and is left
            // unchanged. A seat with no index, or with the current column's index, passes through.
            if ((binding.viewModel?.seatIndex == null ||
                    selectedColumn != binding.viewModel!!.seatIndex)
            ) {
                if (binding.viewModel?.seatIndex != null) return@selection
            }
            // There are three cases. With no prior selection, this seat is selected. Tapping the
            // selected seat again clears the selection. Tapping another seat moves the selection
            // to it.
            val oldDescription = selectedBinding?.viewModel?.seatDescription
            //沒有選取
            if (oldDescription == null) {
                binding.viewModel?.seatIndex = selectedColumn
                binding.viewModel?.selectedState?.setValue(true)
                selectedBinding = binding
            } else {
                selectedBinding?.viewModel?.seatIndex = null
                selectedBinding?.viewModel?.selectedState?.setValue(false)
                //重複選取
                if (oldDescription == description) {
                    selectedBinding = null
                    //選取了另一個座位
                } else {
                    binding.viewModel?.seatIndex = selectedColumn
                    binding.viewModel?.selectedState?.setValue(true)
                    selectedBinding = binding
                }
            }
        }
        // The callback is notified after every check that passes the early return, even when the
        // run block left the selection unchanged. The binding passed may be null after a deselect.
        callback?.onSeatChanged(selectedColumn, selectedBinding)
    }


    // The loading indicator is dismissed once any row is attached. This assumes the context is a
    // BaseActivity.
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (context as BaseActivity?)?.dismissLoadingDelayed()
    }

    class SeatViewHolder(
        val binding: ContainerBinding
    ) : ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): SeatViewHolder {
                val binding = ContainerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                // Pending bindings are executed right away so the container is ready before its
                // first onBindViewHolder.
                binding.executePendingBindings()
                return SeatViewHolder(binding)
            }
        }
    }

    class LineViewHolder(itemView: View) : ViewHolder(itemView) {
        var layout: LinearLayout

        init {
            layout = itemView.findViewById(R.id.line_layout)
        }
    }

    // seatViewMap maps a selection index to the binding chosen for it. selectedColumn is the index
    // that is currently being edited.
    interface SeatMapCallback {
        val selectedColumn: Int

        fun onSeatChanged(newIndex: Int, binding: FlightSeatBinding?)

        val seatMapWidth: Int
        val seatViewMap: HashMap<Int?, FlightSeatBinding?>
    }

    companion object {
        /**
         * Only available seats are redrawn. Other types keep whatever image their layout sets.
         */
        fun updateSeatImage(
            mapInfo: SeatMapInfoModel?,
            binding: FlightSeatBinding,
            adapter: SeatMapAdapter,
            pridaDexItemViewModel: SeatMapViewModel,
            isSelect: Boolean
        ) {
            if ("seat" == mapInfo!!.type && java.lang.Boolean.TRUE == mapInfo.available) {
                if (isSelect) {
                    binding.imageView.setImageDrawable(
                        ColorResolver().getDrawable(
                            adapter.context,
                            R.drawable.bg_background_seat_2
                        )
                    )
                    // The number shown is one-based. seatIndex 0 is shown as "1", and a null index
                    // is also shown as "1".
                    var seatIndex = binding.viewModel?.seatIndex ?: 0
                    seatIndex++
                    binding.priceView.text = seatIndex.toString()
                    binding.priceView.visibility = View.VISIBLE
                } else {
                    // When a seat is unselected, it goes back to the image chosen by the view
                    // model. If there is none, the drawable is left as it is.
                    val resId = pridaDexItemViewModel.seatImageRes
                    if (resId != null) {
                        val drawable = ColorResolver().getDrawable(adapter.context, resId)
                        binding.imageView.setImageDrawable(drawable)
                    }
                    binding.priceView.setText("")
                    binding.priceView.visibility = View.GONE
                }
            }
        }

        fun onSeatClick(adapter: SeatMapAdapter, binding: FlightSeatBinding, view: View?) {
            adapter.selectSeat(binding)
        }
    }
}
