/*
 * Shows one filter group as a flat list that can be opened level by level, and keeps the chosen
 * codes per level. setFilterItems and collapseAll rebuild the visible rows from the item tree and
 * the set of open codes. setChosenCodeLists loads a saved choice and opens every parent that holds
 * a chosen item. Ticking a row writes into the chosen sets, and buildCodeString turns them back
 * into "a-b,c". Every change that can show or hide rows goes through refreshRows, which also
 * refreshes the list.
 */
package com.valnelor.product.ticket.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.product.ticket.model.TicketResultModel

/**
 * The options of one filter group: each item can be checked, and an item with a sub list opens to
 * show its sub items, down to [subLevels] levels below the top. The chosen codes are kept per
 * level and written as "a-b,c": levels joined by commas, the codes of a level by dashes.
 */
class TicketResultFilterDrawerAdapter(private val subLevels: Int) :
    RecyclerView.Adapter<TicketResultFilterDrawerAdapter.OptionViewHolder>() {

    /**
     * One visible row: the item and its depth. The depth sets the indent and picks which chosen
     * set the row reads and writes.
     */
    private class Row(val item: TicketResultModel.FilterItem, val level: Int)

    private var filterItems: List<TicketResultModel.FilterItem> = emptyList()
    /**
     * Index i holds the codes chosen at level i, in the order they were chosen. The list only
     * grows as far as the deepest level touched.
     */
    private val chosen = ArrayList<LinkedHashSet<String>>()
    /**
     * Open items are keyed by code alone, with no level.
     */
    private val expanded = HashSet<String>()
    /**
     * The tree flattened depth first, with only open items showing their children.
     */
    private var rows: List<Row> = emptyList()

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.filter_option_check)
        val name: TextView = itemView.findViewById(R.id.filter_option_name)
        val arrow: ImageView = itemView.findViewById(R.id.filter_option_arrow)
    }

    fun setFilterItems(items: ArrayList<TicketResultModel.FilterItem>?) {
        // A null list is treated as an empty one, so the adapter shows no rows.
        filterItems = items ?: emptyList()
        refreshRows()
    }

    /** Marks the codes given per level, e.g. [[a, b], [c]], as chosen; items holding a chosen sub item open. */
    fun setChosenCodeLists(codeLists: ArrayList<List<String>>) {
        chosen.clear()
        for (codes in codeLists) {
            // Blank codes are dropped. For example, [["a", "", "b"], ["c"]] becomes [{a, b}, {c}].
            chosen.add(LinkedHashSet(codes.filter { it.isNotEmpty() }))
        }
        expanded.clear()
        // The open set is rebuilt from the new choice alone, so items the user had opened by hand
        // close again.
        openChosenParents(filterItems, 0)
        refreshRows()
    }

    /**
     * The open items stay as they are. Only the ticks are cleared, and the bound rows are redrawn.
     */
    fun clearCheckedState() {
        chosen.clear()
        notifyDataSetChanged()
    }

    fun collapseAll() {
        expanded.clear()
        refreshRows()
    }

    /** The chosen codes after [prefix], or null when nothing is chosen. */
    fun buildCodeString(prefix: String): String? {
        // all is true on an empty list, so an adapter with no chosen levels also returns null.
        if (chosen.all { it.isEmpty() }) return null
        val lastLevel = chosen.indexOfLast { it.isNotEmpty() }
        // Trailing empty levels are dropped, but an empty level between chosen ones stays as an
        // empty slot. With prefix "x=" and [{a, b}, {}, {c}] the result is "x=a-b,,c", and with
        // [{a}, {}] it is "x=a".
        return prefix + (0..lastLevel).joinToString(",") { chosen[it].joinToString("-") }
    }

    /**
     * Walks the tree bottom up and returns whether this level or any level below it holds a chosen
     * code. Each item with a chosen descendant is marked open. Levels past subLevels are never
     * visited.
     */
    private fun openChosenParents(items: List<TicketResultModel.FilterItem?>?, level: Int): Boolean {
        var anyChosen = false
        items?.filterNotNull()?.forEach { item ->
            val subChosen = level < subLevels && openChosenParents(item.subList, level + 1)
            if (subChosen) expanded.add(item.code)
            if (subChosen || isChosen(item.code, level)) anyChosen = true
        }
        return anyChosen
    }

    /**
     * Guards the index, because a level deeper than any saved choice counts as not chosen.
     */
    private fun isChosen(code: String, level: Int) = level < chosen.size && chosen[level].contains(code)

    private fun refreshRows() {
        val list = ArrayList<Row>()
        fun addRows(items: List<TicketResultModel.FilterItem?>?, level: Int) {
            items?.filterNotNull()?.forEach { item ->
                list.add(Row(item, level))
                // Children are added right after their parent. subLevels caps the depth even when
                // an open code sits deeper.
                if (level < subLevels && expanded.contains(item.code)) addRows(item.subList, level + 1)
            }
        }
        addRows(filterItems, 0)
        rows = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ticket_result_filter_option, parent, false)
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val row = rows[position]
        val item = row.item
        holder.name.text = item.name
        // Each level is indented by one margin16dp, and the other three paddings are left as they
        // are.
        holder.itemView.setPaddingRelative(
            row.level * holder.itemView.resources.getDimensionPixelSize(R.dimen.margin16dp),
            holder.itemView.paddingTop, holder.itemView.paddingEnd, holder.itemView.paddingBottom
        )
        // The old listener is removed first. A recycled holder would otherwise report this
        // programmatic check to the row it showed before and change that row's choice.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = isChosen(item.code, row.level)
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            while (chosen.size <= row.level) chosen.add(LinkedHashSet())
            if (checked) chosen[row.level].add(item.code) else chosen[row.level].remove(item.code)
        }
        // A tap on the name toggles the box, which fires the listener above, so both paths update
        // the choice the same way.
        holder.name.setOnClickListener { holder.checkBox.toggle() }

        val canOpen = row.level < subLevels && !item.subList.isNullOrEmpty()
        holder.arrow.visibility = if (canOpen) View.VISIBLE else View.GONE
        // The arrow turns 180 degrees while the item is open.
        holder.arrow.rotation = if (expanded.contains(item.code)) 180f else 0f
        holder.arrow.setOnClickListener {
            // remove returns false when the code was not open, and in that case it is added. One
            // tap therefore flips the item's open state.
            if (!expanded.remove(item.code)) expanded.add(item.code)
            refreshRows()
        }
    }
}
