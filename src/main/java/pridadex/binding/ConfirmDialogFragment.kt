package pridadex.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.util2.ColorResolver
import com.valnelor.R
import com.valnelor.member.pridaDex.model.PaxInfosModel
import com.valnelor.member.pridaDex.viewModel.MBRPridaDexInfoMbrViewModel

/**
 * An adapter for passenger tabs. The context must implement PaxTabListener and LifecycleOwner,
 * because both casts throw otherwise.
 */
class ConfirmDialogFragment(paxInfos: ArrayList<PaxInfosModel>? ,context: Context, selectedIndex: Int):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var edgeMargin = 0
    private var verticalMargin = 0
    private var itemSpacing = 0
    var paxInfos: ArrayList<PaxInfosModel>? = null
    var context: Context
    var selectedIndex = 0
    private var listener: PaxTabListener? = null

    init {
        this.paxInfos = paxInfos
        this.context = context
        this.selectedIndex = selectedIndex
        edgeMargin = context.resources.getDimensionPixelSize(R.dimen.space10)
        verticalMargin = context.resources.getDimensionPixelSize(R.dimen.space6)
        itemSpacing = context.resources.getDimensionPixelSize(R.dimen.space14)
        listener = context as PaxTabListener

    }
    interface PaxTabListener {
        fun onPaxSelected(position: Int?)
    }

    /**
     * Selecting the already selected index does nothing. Otherwise the listener is told and every
     * tab rebinds.
     */
    fun selectIndex(index: Int) {
        if (index != selectedIndex) {
            selectedIndex = index
            listener?.onPaxSelected(index)
            notifyDataSetChanged()
        }
    }

    /**
     * Changes the selection without a callback or a redraw, so the caller must refresh the tabs
     * itself.
     */
    fun setSelectedIndexQuietly(index: Int) {
        selectedIndex = index
    }

    override fun getItemCount(): Int = paxInfos?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PaxTabViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is PaxTabViewHolder) return

        // Each bind builds a fresh view model whose selectedState mirrors selectedIndex.
        val model = MBRPridaDexInfoMbrViewModel().apply {
            bind(paxInfos?.get(position), position)
            selectedState.value = (selectedIndex == position)
        }

        holder.binding.viewModel?.selectedState?.removeObservers(context as LifecycleOwner)
        holder.bind(model,this)

        // LiveData delivers the value already set once the owner is active, so colors are applied
        // right after binding.
        holder.binding.viewModel?.selectedState?.observe(context as LifecycleOwner) { isSelected ->
            updateTextColors(holder,this, isSelected)
        }

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The first tab gets the edge margin on the left, the last tab on the right, and middle
        // tabs get itemSpacing on both sides. A single tab matches position 0, so its right margin
        // is itemSpacing.
        when (position) {
            0 -> params.setMargins(edgeMargin, verticalMargin, itemSpacing, edgeMargin)
            in 1 until itemCount - 1 ->
                params.setMargins(itemSpacing, verticalMargin, itemSpacing, edgeMargin)
            itemCount - 1 ->
                params.setMargins(itemSpacing, verticalMargin, edgeMargin, edgeMargin)
        }

        holder.binding.container.layoutParams = params
    }

    private fun updateTextColors(holder: PaxTabViewHolder,adapter: ConfirmDialogFragment, selected: Boolean?) {
        val colorResolver = ColorResolver()
        val binding = holder.binding
        val data: MBRPridaDexInfoMbrViewModel = binding.viewModel?:return

        binding.titleText.setTextColor(colorResolver.getColor(adapter.context, data.getSelectedIconRes()))
        binding.subtitleText.setTextColor(colorResolver.getColor(adapter.context, data.getSelectedIconRes()))
        // A null typeface keeps the current family and applies only the style value.
        binding.titleText.setTypeface(null, data.getSelectedValue())
        binding.container.setBackgroundResource(data.getBackgroundRes())
    }

    class PaxTabViewHolder(val binding: MbrSeatInfoBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(viewModel: MBRPridaDexInfoMbrViewModel?,adapter: ConfirmDialogFragment) {
            // data binding variable ids of the view model and the adapter
            binding.setVariable(22, viewModel)
            binding.setVariable(31,adapter)
            binding.executePendingBindings()
        }



        companion object {
            fun create(parent: ViewGroup): PaxTabViewHolder {
                val binding = MbrSeatInfoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return PaxTabViewHolder(binding)
            }
        }
    }
}
