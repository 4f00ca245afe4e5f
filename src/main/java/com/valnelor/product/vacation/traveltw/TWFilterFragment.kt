/*
 * Builds a three-part filter panel: a price range seek bar first, traffic option groups second
 * (one row per group in footerContainer) and tour type chips third. Options come from the Filter
 * model. Earlier choices come from TWFilterChooseData, which holds chip selections as
 * comma-separated codes and prices as absolute values, with -1 for none. Each chip keeps its
 * selected state in its tag, and chips are matched back to options only by position. onCreateView
 * reads the arguments, fills empty lists, sets titles and listeners, then renders, and
 * updateFilter later swaps in a new model and new choices.
 */
package com.valnelor.product.vacation.traveltw

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ThreeSectionBinding
import com.valnelor.product.vacation.common.FilterBaseFragment
import com.valnelor.product.vacation.traveltw.model.TWFilterChooseData
import com.valnelor.product.vacation.traveltw.model.searchresult.Filter
import com.valnelor.product.vacation.traveltw.model.searchresult.Option
import com.valnelor.tool.others.SeekBar
import java.text.DecimalFormat

class TWFilterFragment : FilterBaseFragment() {

    private lateinit var binding: ThreeSectionBinding
    /**
     * Source of every option list and of the price bounds. A null model hides the tour type,
     * traffic and price sections.
     */
    private var filterModel: Filter? = null
    /**
     * Holds the choices to restore and, after collectFilterData runs, the choices read back from
     * the screen.
     */
    private var chooseData: TWFilterChooseData = TWFilterChooseData()
    /**
     * Created by renderFilter only when the model has a price. It works in step indices from 0 to
     * maxPriceStep, not in prices.
     */
    private var priceSeekBar: SeekBar<Int>? = null
    /**
     * Seek bar callback. Both ends arrive as step indices, and updatePriceText turns them into
     * prices.
     */
    private fun onPriceRangeChanged(bar: SeekBar<*>?, min: Int?, max: Int?) {
        // The text is updated only when both ends are non-null.
        listOf(min, max).takeIf { list -> list.none { it == null } }?.also { list ->
            updatePriceText(minValue = list[0]!!, maxValue = list[1]!!)
        }
    }
    /**
     * Highest seek bar index, set in renderFilter. It stays 0 until a price is rendered, and
     * updatePriceText adds "+" when the upper index equals it.
     */
    private var maxPriceStep: Int = 0



    /**
     * Every chip goes through selectChip or unselectChip in addOptionButtons before this listener
     * is attached, so its tag is set by the time of a click. chooseData is not changed here;
     * collectFilterData reads the tags later.
     */
    fun onOptionClicked(view: View){
        // The tag holds the current selected state, and clicking toggles it.
        val tag = view.tag as Boolean  // 獲取當前的 selected 狀態

        if (!tag) {
            selectChip(view as TextView)
        } else {
            unselectChip(view as TextView)
        }
    }

    /**
     * Clear button of the tour type section. It unselects every chip in the single tour type
     * container.
     */
    private fun onTourTypeAllClicked(binding: ThreeSectionBinding, view: View) {
        val cc = binding.thirdSection.constraintContainer
        unselectAll(cc)
    }

    /**
     * Each traffic group row has its own chip container, so every row in footerContainer is
     * cleared in turn.
     */
    private fun onTrafficAllClicked(binding: ThreeSectionBinding, view: View) {
        val footer = binding.secondSection.footerContainer
        val footerChildCount = binding.secondSection.footerContainer.childCount
        if (footerChildCount > 0){
            for (i in 0 until footerChildCount){
                val containView = footer.getChildAt(i)
                val cc = containView.findViewById<View>(R.id.constraintLayout) as ConstraintLayout
                unselectAll(cc)
            }
        }
    }

    private fun onPriceResetClicked(view: View){
        resetPrice()
    }

    /**
     * Overwrites typeCode, trafficCode and, when a seek bar exists, both prices on the same
     * chooseData object. It returns that object itself rather than a copy.
     */
    fun collectFilterData(): TWFilterChooseData {
        // Before the view is created, the stored choices are returned unchanged.
        if (!::binding.isInitialized) return chooseData

        // 行程篩選結果
        chooseData.typeCode = getSelectedCodes(
            binding.thirdSection.constraintContainer,
            binding.thirdSection.flowLayout,
            filterModel?.tourTypes
        )

        // 交通篩選結果
        val footerChildCount = binding.secondSection.footerContainer.childCount
        // All groups feed one flat list. For example, group one giving "A", group two giving
        // nothing and group three giving "C,D" produce "A,C,D".
        val traffWant = StringBuilder()
        if (footerChildCount > 0) {
            for (i in 0 until footerChildCount) {
                val containView = binding.secondSection.footerContainer.getChildAt(i)
                val cc = containView.findViewById<View>(R.id.constraintLayout) as ConstraintLayout
                val flowLayout = containView.findViewById<View>(R.id.flowLayout) as Flow

                // Footer child i is assumed to have been built from traffics[i] by renderFilter,
                // so both must keep the same order and count.
                val options = filterModel?.traffics?.get(i)?.options
                val selected = getSelectedCodes(cc, flowLayout, options)

                if (!TextUtils.isEmpty(selected)) {
                    // Groups are joined with commas, and empty groups are skipped so no double
                    // commas appear.
                    if (traffWant.toString() != "") traffWant.append(",")
                    traffWant.append(selected)
                }
            }
        }
        // Group boundaries are not kept. renderFilter and updateFilter later check this whole list
        // against every group's options.
        chooseData.trafficCode = traffWant.toString()

        // 價格結果
        val step = filterModel?.price?.interval ?: 0
        val min = filterModel?.price?.min ?: 0
        // Price is stored as min + index * interval, e.g. min 1000, interval 500, seek index 3
        // gives 3500. Without a seek bar the stored price choice is kept.
        priceSeekBar?.also { bar ->
            chooseData.maxPrice = min + bar.selectedMaxValue * step
            chooseData.minPrice = min + bar.selectedMinValue * step
        }

        return chooseData
    }

    /**
     * Used for the tour types and for each traffic group alike.
     */
    private fun getSelectedCodes(container: ConstraintLayout?, flow: Flow?, options: List<Option>?): String {
        val result = StringBuilder()
        if (container == null || flow == null || options == null) return ""

        // Chips are matched to options by position, so referencedIds must be in the same order as
        // the option list they were built from. A shorter option list would throw here.
        for (i in 0..flow.referencedIds.size - 1) {
            val view = container.findViewById<View>(flow.referencedIds[i])
            // The chip's tag holds its selected state as a Boolean. A view with no tag counts as
            // unselected.
            if (view?.tag != null && (view.tag as Boolean)) {
                val code = options[i].code

                // Builds a comma-separated code list with no leading comma, e.g. "A,B". It returns
                // "" when nothing is selected or any input is null.
                if (result.toString() != "") result.append(",")

                result.append(code)
            }
        }
        return result.toString()
    }

    /**
     * Section order is fixed: first is price, second is traffic and third is tour types. This
     * matches the containers that renderFilter fills.
     */
    private fun setTitles() {
        if (!::binding.isInitialized) return

        binding.thirdSection.toolbarBinding.titleText.text = "行程類型"
        binding.secondSection.toolbarBinding.titleText.text = "交通"
        binding.secondSection.footerContainer.visibility = View.VISIBLE
        // The traffic section lists its groups in footerContainer instead of a single chip
        // container.
        binding.secondSection.constraintContainer.visibility = View.GONE
        binding.firstSection.toolbarBinding.titleText.text = "價格"
    }

    private fun initFilterLists() {
        // Fills in empty lists so later code can dereference traffics and tourTypes. Nothing
        // happens when filterModel is null.
        filterModel.takeIf { filterModel?.traffics == null }?.also {
            filterModel?.initTraffics()
        }
        filterModel.takeIf { filterModel?.tourTypes == null }?.also {
            filterModel?.initTourTypes()
        }
    }

    /**
     * Rebuilds all three sections from filterModel and chooseData. It runs from onCreateView and
     * again from updateFilter, so the traffic rows and the seek bar are removed before being built
     * again.
     */
    private fun renderFilter() {
        if (!::binding.isInitialized) return

        // The tour type section shows only when the model has at least one tour type, and its
        // chips are then built against the stored typeCode.
        if (filterModel == null || filterModel!!.tourTypes == null || filterModel!!.tourTypes!!.size == 0) {
            binding.thirdContainer.visibility = View.GONE
        } else {
            binding.thirdContainer.visibility = View.VISIBLE
            addOptionButtons(
                binding.thirdSection.constraintContainer,
                binding.thirdSection.flowLayout,
                filterModel!!.tourTypes!!,
                chooseData.typeCode
            )
        }

        // Old rows are removed first; otherwise every render would append another copy of each
        // traffic group.
        binding.secondSection.footerContainer.removeAllViews()
        filterModel?.also {
            // Assumes traffics is non-null once filterModel is set, which initFilterLists is
            // relied on to ensure.
            for (index in 0..filterModel!!.traffics!!.size -1) {
                // Inflated without attaching; the view is added to footerContainer below instead.
                val view: View = layoutInflater.inflate(R.layout.area_filter_product_tour_traffics_item, binding.secondContainer, false)
                val tv: TextView = view.findViewById(R.id.title)
                tv.text = filterModel!!.traffics!![index].title
                val cc = view.findViewById<ConstraintLayout>(R.id.constraintLayout)
                val flow = view.findViewById<Flow>(R.id.flowLayout)
                val opts = filterModel!!.traffics!![index].options
                // Every group is restored against the whole flat trafficCode, so a code present in
                // two groups shows as selected in both.
                addOptionButtons(cc, flow, opts, chooseData.trafficCode)
                binding.secondSection.footerContainer.addView(view)
            }
        }
        // The traffic section is hidden when no group produced a row.
        if (binding.secondSection.footerContainer.childCount == 0) {
            binding.secondContainer.visibility = View.GONE
        } else {
            binding.secondContainer.visibility = View.VISIBLE
        }

        if (filterModel?.price == null) {
            binding.firstContainer.visibility = View.GONE
        } else {
            binding.firstContainer.visibility = View.VISIBLE
            val step = filterModel!!.price!!.interval
            val max = filterModel!!.price!!.max
            val min = filterModel!!.price!!.min
            // Number of seek bar steps across the price range, e.g. min 0, max 20000, interval
            // 1000 gives 20. Integer division drops any remainder, and an interval of 0 throws
            // here.
            maxPriceStep = (max - min) / step
            // A new seek bar is made on each render, spanning indices 0 to maxPriceStep.
            priceSeekBar = SeekBar<Int>(SeekBar.SeekBarType.RANGE, 0, maxPriceStep, activity)
            // Dragging updates the price text live through onPriceRangeChanged.
            priceSeekBar!!.setNotifyWhileDragging(true)
            priceSeekBar!!.setOnRangeSeekBarChangeListener(SeekBar.OnRangeSeekBarChangeListener<Int> { bar, minValue, maxValue ->
                onPriceRangeChanged(bar, minValue, maxValue)
            })

            // Any earlier seek bar is removed so a re-render leaves only one.
            binding.firstSection.rightContainer.removeAllViews()
            binding.firstSection.rightContainer.addView(priceSeekBar)
            binding.firstSection.leftContainer.visibility = View.VISIBLE

            // Like updateFilter, this subtracts min before dividing by interval. The sentinel -1
            // means no stored choice: lower falls back to index 0 and upper to maxPriceStep.
            val lowerIdx = if (chooseData.minPrice != -1) (chooseData.minPrice - min) / step else 0
            val upperIdx = (if (chooseData.maxPrice != -1) chooseData.maxPrice - min else max - min) / step
            // For example, min 1000, interval 500 and stored prices 2000 and 4000 give indices 2
            // and 6, and the text shows 2,000 and 4,000.
            updatePriceText(lowerIdx, upperIdx)
            setSelectedPriceRange(lowerIdx, upperIdx)
        }
    }

    /**
     * Creates one chip per option in list order and registers the chip ids with the Flow in that
     * same order, which later position-based lookups depend on. remember is a comma-separated code
     * list such as typeCode or trafficCode.
     */
    fun addOptionButtons(
        constraintLayout: ConstraintLayout?,
        flow: Flow?,
        filter: List<Option>,
        remember: String?
    ) {
        // Old chips are removed and the referenced ids cleared first, so rebuilding the same
        // section does not stack duplicate chips.
        clearFlow(flow, constraintLayout)

        flow?.referencedIds = intArrayOf()
        var referencedIds: MutableList<Int> = mutableListOf()
        for (i in 0..filter.size-1) {
            val chip = createChipView()
            chip.text = filter[i].text

            // Restoring a selection matches whole codes in the comma list.
            if (!remember.isNullOrEmpty() && remember.split(",").contains(filter[i].code)) {
                // For example, a remember value of "A,BC" selects the option coded "BC" but not
                // one coded "B".
                selectChip(chip)
            } else {
                unselectChip(chip)
            }

            // A click only goes to onOptionClicked, which toggles that chip.
            val callback = View.OnClickListener { view -> onOptionClicked(view) }
            chip.setOnClickListener(callback)

            // Each chip needs a unique id because Flow lays out only the views it references by
            // id.
            chip.id = View.generateViewId()
            referencedIds.add(chip.id)
            constraintLayout?.addView(chip)
        }

        // With an empty option list, no ids are registered and the Flow settings and container
        // visibility are left as they are.
        if (referencedIds.size > 0) {
            flow?.also {
                it.referencedIds = toIntArray(referencedIds)
                // Chips wrap into several rows when needed and are packed to the start, because
                // the horizontal bias is 0.
                it.setWrapMode(Flow.WRAP_CHAIN)
                it.setHorizontalStyle(Flow.CHAIN_PACKED)
                it.setHorizontalBias(0.0F)

                // The spacing falls back to 0 when the fragment has no activity.
                val dimension = activity?.let {
                    if (it.resources != null) {
                      it.resources.getDimensionPixelOffset(R.dimen.filter_chip_spacing)
                    } else {
                        0
                    }
                } ?: run {
                    0
                }
                // The same gap is used between rows and between chips within a row.
                it.setVerticalGap(dimension)
                it.setHorizontalGap(dimension)

            }
            constraintLayout?.also {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each section's clear button only resets what is on screen; chooseData changes on the next
     * collectFilterData.
     */
    private fun setClickListeners(){
        if (!::binding.isInitialized) return

        binding.thirdSection.toolbarBinding.clearButton.setOnClickListener{view -> onTourTypeAllClicked(binding, view)}
        binding.secondSection.toolbarBinding.clearButton.setOnClickListener{view -> onTrafficAllClicked(binding, view)}
        binding.firstSection.toolbarBinding.clearButton.setOnClickListener{view -> onPriceResetClicked(view)}
    }

    /**
     * Re-marks the chips already on screen instead of rebuilding them. A null or empty option list
     * leaves the chips unchanged. Chip i is checked against filter[i], so the list must be at
     * least as long as the referenced ids.
     */
    private fun markSelectedOptions(constraintLayout: ConstraintLayout, flow: Flow, filter: List<Option>?, remember: String?) {
        if (filter.isNullOrEmpty()) return

        for (i in 0..flow.referencedIds.size-1) {
            val chip = constraintLayout.findViewById<TextView>(flow.referencedIds[i])
            if (!remember.isNullOrEmpty() && remember.split(",").contains(filter[i].code)) {
                selectChip(chip)
            } else {
                unselectChip(chip)
            }
        }
    }

    /**
     * Does nothing when no seek bar exists, for example when the model has no price.
     */
    private fun setSelectedPriceRange(minValue: Int, maxValue: Int) {
        priceSeekBar?.also {
            it.setSelectedMinValue(minValue)
            it.setSelectedMaxValue(maxValue)
        }
    }

    /**
     * Turns step indices into prices as min + interval * index, showing the lower price in
     * bodyText and the upper in headerText. For example, min 0, interval 1000 and indices 3 and
     * 20, with maxPriceStep 20, show "3,000" and "20,000+". Nothing happens without a binding or a
     * price.
     */
    private fun updatePriceText(minValue: Int, maxValue: Int){
        if (!::binding.isInitialized) return

        filterModel?.price?.also { price ->
            val step = price.interval
            val min = price.min

            val lowerPrice = min + step * minValue
            val upperPrice = min + step * maxValue
            val formatter = DecimalFormat("#,###")

            binding.firstSection.also {
                // Only the top step shows a trailing "+", so the highest price reads as
                // open-ended.
                if (maxValue == maxPriceStep) {
                    it.headerText.text = formatter.format(upperPrice.toDouble()) + "+"
                } else {
                    it.headerText.text = formatter.format(upperPrice.toDouble())
                }
                it.bodyText.text = formatter.format(lowerPrice.toDouble())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ThreeSectionBinding.inflate(inflater, container, false)

        // Arguments give the initial model and choices. Without "dataMap", the default empty
        // choices are kept.
        filterModel = arguments?.getParcelable("filterModel")
        // The cast expects "dataMap" to hold a TWFilterChooseData; any other type throws.
        arguments?.getSerializable("dataMap")?.let { dataMap ->
            chooseData = dataMap as TWFilterChooseData
        }

        // Lists are filled before rendering, because renderFilter dereferences traffics with !!.
        initFilterLists()
        setTitles()
        setClickListeners()
        renderFilter()
        return binding.root
    }

    /**
     * With triggerRender false, the existing chips are only re-marked, which assumes the new
     * filter has the same option layout as the rendered one.
     */
    fun updateFilter(filter: Filter?, dataMap: TWFilterChooseData?, triggerRender: Boolean) {
        filterModel = filter
        // A null dataMap starts from a fresh default TWFilterChooseData, which drops all earlier
        // choices.
        chooseData = dataMap ?: TWFilterChooseData()
        initFilterLists()

        // A full render rebuilds the chips and the seek bar from the new model.
        if (triggerRender) {
            renderFilter()
        } else {
            // Price sync below runs even before the view exists, but updatePriceText returns early
            // in that case and priceSeekBar may still be null.
            if (::binding.isInitialized) {
                markSelectedOptions(
                    binding.thirdSection.constraintContainer,
                    binding.thirdSection.flowLayout,
                    filter?.tourTypes,
                    chooseData.typeCode
                )
                binding.secondSection.also {
                    val footer = binding.secondSection.footerContainer
                    val footerChildCount = footer.childCount
                    if (footerChildCount > 0) {
                        for (i in 0..footerChildCount - 1) {
                            val containView = footer.getChildAt(i)
                            val cc = containView.findViewById<View>(R.id.constraintLayout) as ConstraintLayout
                            val flow = containView.findViewById<View>(R.id.flowLayout) as Flow
                            val options = filterModel?.traffics?.get(i)?.options
                            markSelectedOptions(cc, flow, options, chooseData.trafficCode)
                        }
                    }
                }
            }
            var minPriceIndex = 0
            var maxPriceIndex = 0
            // Without a price, all three values fall back to 0, and the step check below then
            // skips the price update.
            val priceStep =  if (filter?.price != null) filter.price!!.interval else 0
            val min =  if (filter?.price != null) filter.price!!.min else 0
            val max =  if (filter?.price != null) filter.price!!.max else 0
            // 沒有價格區間時無法換算刻度
            if (priceStep != 0) {
                // Here min is subtracted before dividing, e.g. min 1000, interval 500, stored
                // minPrice 2000 gives index 2. A stored -1 leaves the index at 0.
                if (chooseData.minPrice != -1) minPriceIndex = (chooseData.minPrice - min) / priceStep
                // When no max was stored, the upper index is (max - min) / interval, the top step.
                maxPriceIndex = (if (chooseData.maxPrice != -1) chooseData.maxPrice - min else max - min) / priceStep
                updatePriceText(minValue = minPriceIndex, maxValue = maxPriceIndex)
                setSelectedPriceRange(minPriceIndex, maxPriceIndex)
            }
        }
    }

    /**
     * Also used by the price clear button and by resetSelections.
     */
    private fun resetPrice(){
        // Resetting selects the full range from index 0 to maxPriceStep.
        updatePriceText(minValue = 0, maxValue = maxPriceStep)
        setSelectedPriceRange(minValue = 0, maxValue = maxPriceStep)
    }

    /**
     * Clears every chip and the price range on screen. chooseData keeps the old choices until
     * collectFilterData runs.
     */
    fun resetSelections(){
        // Price is reset before the binding check. maxPriceStep stays 0 until a price has been
        // rendered.
        resetPrice()
        if (!::binding.isInitialized) return
        unselectAll(binding.thirdSection.constraintContainer)

        val footer = binding.secondSection.footerContainer
        val footerChildCount = footer.childCount
        if (footerChildCount > 0){
            for (i in 0..footerChildCount - 1){
                val containView = footer.getChildAt(i)
                val cc = containView.findViewById<View>(R.id.constraintLayout) as ConstraintLayout
                unselectAll(cc)
            }
        }
    }



}
