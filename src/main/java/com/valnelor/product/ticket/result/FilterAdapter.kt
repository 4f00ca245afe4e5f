package com.valnelor.product.ticket.result

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.product.ticket.model.TicketResultModel
import java.util.TreeMap

class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemCount = 4
    private lateinit var chosenMap: LinkedHashMap<String, String>
    private var keys: List<String>? = null
    private lateinit var originalDataMap: LinkedHashMap<String, ArrayList<TicketResultModel.FilterItem>>
    private lateinit var context: Context
    private val optionAdapters = TreeMap<Int, TicketResultFilterDrawerAdapter>()

    fun applyChosen(chosenMap: LinkedHashMap<String, String>) {
        this.chosenMap = chosenMap
        keys?.let { k ->
            var i = 0
            // This assumes the map's ascending position order matches the order of keys, so the
            // i-th adapter gets the i-th key's selection. It holds only when positions bound so
            // far are contiguous from 0.
            for ((_, adapter) in optionAdapters) {
                chosenMap[k[i]]?.let { adapter.setChosenCodeLists(parseSelection(it)) }
                ++i
            }
        }
    }

    fun resetAt(index: Int) {
        optionAdapters[index]?.clearCheckedState()
    }

    fun clearAll() {
        for ((_, adapter) in optionAdapters) {
            adapter.collapseAll()
        }
    }

    fun collectSelections(): LinkedHashMap<String, String> {
        val result = linkedMapOf<String, String>()
        keys?.let { keyArray ->
            if (optionAdapters.size > 0)
                // Positions that have not been bound have no adapter, so they fall back to the
                // value in chosenMap.
                for (i in keyArray.indices) {
                    (optionAdapters[i]?.buildCodeString("") ?: chosenMap[keyArray[i]])?.let { v -> result[keyArray[i]] = v }
                }
        }

        return result
    }

    /**
     * The format is comma-separated levels, each one a dash-separated list; e.g. "a-b,c" gives
     * [[a, b], [c]]. An empty string gives an empty list.
     */
    fun parseSelection(codeString: String): ArrayList<List<String>> {
        val result: ArrayList<List<String>> = arrayListOf()
        if (codeString.isNotEmpty()) {
            for (level in codeString.split(",")) {
                result.add(level.split("-"))
            }
        }

        return result
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView = itemView.findViewById(R.id.filter2_item_rv) as RecyclerView
    }

    fun setData(chosen: LinkedHashMap<String, String>,
                dataMap: LinkedHashMap<String, ArrayList<TicketResultModel.FilterItem>>) {
        chosenMap = chosen
        originalDataMap = dataMap
        optionAdapters.clear()
        // Keys are kept in the map's insertion order, so position n in the list shows the n-th
        // filter group.
        keys = ArrayList<String>(dataMap.size).run {
            for (pair in dataMap) {
                this.add(pair.key)
            }
            this
        }
    }

    fun setItemCount(size: Int) {
        itemCount = size
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FilterViewHolder -> {
                keys?.let { k ->
                    // An option adapter is built once per position and kept, so its selection state
                    // survives rebinding; it starts from chosenMap.
                    val adapter = optionAdapters[position] ?: TicketResultFilterDrawerAdapter(1).also { a ->
                        optionAdapters[position] = a
                        a.setFilterItems(originalDataMap[k[position]])
                        chosenMap[k[position]]?.let { s -> a.setChosenCodeLists(parseSelection(s)) }
                    }
                    val layoutManager = LinearLayoutManager(context)
                    layoutManager.orientation = RecyclerView.VERTICAL
                    holder.recyclerView.layoutManager = layoutManager
                    holder.recyclerView.adapter = adapter
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Context is captured here, so it must be set before onBindViewHolder runs; RecyclerView
        // always creates a holder before binding it.
        context = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ticket_result_filter, parent, false)
        return FilterViewHolder(view)
    }

    /**
     * Returning the position as the view type gives each row its own type, so holders are never
     * reused across different filter groups.
     */
    override fun getItemViewType(position: Int) = position
}
