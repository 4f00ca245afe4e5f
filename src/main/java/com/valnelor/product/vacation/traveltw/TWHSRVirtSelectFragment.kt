/*
 * Shows the trains of one direction and lets the host TWHSRVirtSelectActivity load earlier or
 * later ones. Each train gets a row bound to a TWTrafficHSRVirtTrainViewModel that is given this
 * fragment as its click listener. The previous and next buttons call requestTrains, which resets
 * the selection and asks the host to run requestVirtHsr. updateModel clears the rows and rebuilds
 * them from new data. The selected train is tracked as an index that selectTrainByCondType sets
 * and getSelectedTrain reads.
 */
package com.valnelor.product.vacation.traveltw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import app.binding.BaseTrainBinding
import app.util2.ColorResolver

import com.valnelor.R
import com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtModel
import com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtModel.Train
import com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtTrainViewModel

/**
 * Shows one direction's train list. Each row's view model in trainItems sits at the same index as
 * its train in model.train, so selection by index works across both lists.
 */
class TWHSRVirtSelectFragment : Fragment() {

    /**
     * Set in onCreateView, so every method that finds views through it needs the view to exist
     * first.
     */
    lateinit var rootView: View
    var model: TWTrafficHSRVirtModel? = null
    var subtitle: String? = null
    var isGo: Boolean = false
    var trainItems = mutableListOf<TWTrafficHSRVirtTrainViewModel>()
    /**
     * -1 means no train is selected.
     */
    var selectedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the "data" argument; without it the cast fails in onCreate.
        model = arguments?.getSerializable("data") as TWTrafficHSRVirtModel
        subtitle = arguments?.getString("title")
        // When arguments are missing or carry no "isGo", the list is treated as the return
        // direction.
        isGo = arguments?.getBoolean("isGo") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is kept in rootView because refreshViews and the click handlers look up
        // children from it later.
        rootView = inflater.inflate(R.layout.fragment_hsr_virt_train, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshViews()
        bindClickListeners()
    }

    /**
     * The previous and next buttons pass only non-null times to requestTrains, so a tap does
     * nothing when the model has no time in that direction.
     */
    fun bindClickListeners() {
        rootView.findViewById<TextView>(R.id.hsr_virt_pre).setOnClickListener {
            model?.previousTime?.run { requestTrains(this) }
        }
        rootView.findViewById<TextView>(R.id.hsr_virt_next).setOnClickListener {
            model?.nextTime?.run { requestTrains(this) }
        }
    }

    /**
     * Old rows are removed and trainItems is emptied before refreshViews. addTrainView only
     * appends, so skipping this would show the old trains above the new ones and break the index
     * match with model.train.
     */
    fun updateModel(data: TWTrafficHSRVirtModel) {
        model = data
        rootView.findViewById<LinearLayout>(R.id.hsr_virt_layout).removeAllViews()
        selectedIndex = -1
        trainItems.clear()
        refreshViews()
    }

    /**
     * A null or empty train list shows the error view and hides the list. The pre and next buttons
     * are enabled only when previousTime or nextTime is present.
     */
    fun refreshViews() {
        // "- -" is shown when no title argument was given.
        rootView.findViewById<TextView>(R.id.hsr_virt_subtitle).text = subtitle ?: "- -"
        val trains = model?.train
        if (trains != null && trains.isNotEmpty()) {
            rootView.findViewById<TextView>(R.id.hsr_virt_error).visibility = View.GONE
            rootView.findViewById<LinearLayoutCompat>(R.id.hsr_virt_train_layout).visibility =
                View.VISIBLE
            // Rows and view models are appended in train order, which keeps trainItems aligned
            // with model.train.
            trains.forEach { train ->
                addTrainView(train)
            }
        } else {
            rootView.findViewById<TextView>(R.id.hsr_virt_error).visibility = View.VISIBLE
            rootView.findViewById<LinearLayoutCompat>(R.id.hsr_virt_train_layout).visibility =
                View.GONE
        }
        // The run block returns Unit, which is not null, so the elvis branch runs only when
        // previousTime is null.
        model?.previousTime?.run {
            setTimeButtonEnabled(rootView.findViewById(R.id.hsr_virt_pre), true)
        } ?: run {
            setTimeButtonEnabled(rootView.findViewById(R.id.hsr_virt_pre), false)
        }
        model?.nextTime?.run {
            setTimeButtonEnabled(rootView.findViewById(R.id.hsr_virt_next), true)
        } ?: run {
            setTimeButtonEnabled(rootView.findViewById(R.id.hsr_virt_next), false)
        }
    }

    fun addTrainView(train: Train) {
        val trainsView = rootView.findViewById<LinearLayout>(R.id.hsr_virt_layout)
        // Passing true attaches the row to hsr_virt_layout at once, so rows appear in the order of
        // the train list.
        val trainBinding = DataBindingUtil.inflate<BaseTrainBinding>(
            LayoutInflater.from(trainsView.context),
            R.layout.view_base_train,
            trainsView,
            true
        )
        val trainItem = TWTrafficHSRVirtTrainViewModel().apply {
            setOnClickListener(this@TWHSRVirtSelectFragment)
            this.train = train
        }
        trainBinding.setModel(trainItem)
        trainItems.add(trainItem)
    }

    fun setTimeButtonEnabled(timeButton: TextView, enabled: Boolean) {
        if (enabled) {
            timeButton.setBackgroundResource(R.drawable.conner_bg_primary_03)
            timeButton.setTextColor(ColorResolver().resolveColor(context, R.color.text_primary_02))
            // Setting isClickable to false stops the listener from firing while the button is
            // disabled.
            timeButton.isClickable = true
        } else {
            timeButton.setBackgroundResource(R.drawable.corner_background_primary_08)
            timeButton.setTextColor(ColorResolver().resolveColor(context, R.color.text_gray_02))
            timeButton.isClickable = false
        }
    }

    // Clears the current selection and asks the host activity to load trains for the given time.
    fun requestTrains(time: String) {
        // Selection is reset before the request, so getSelectedTrain returns null until a train is
        // chosen from the new results.
        selectedIndex = -1
        // Only the view models are dropped here. The old rows stay on screen until updateModel
        // removes them.
        trainItems.clear()
        val params = ArrayList<HashMap<String, String>>()
        // isGo decides whether the host builds outbound or return parameters for the given time.
        if (isGo) {
            params.add((activity as TWHSRVirtSelectActivity).buildGoParams(time))
        } else {
            params.add((activity as TWHSRVirtSelectActivity).buildBackParams(time))
        }
        (activity as TWHSRVirtSelectActivity).requestVirtHsr(
            "virtHsr_$isGo",
            params
        )
    }

    fun getSelectedTrain(): Train? {
        return if (selectedIndex == -1) {
            null
        } else {
            // Any index other than -1 comes from selectTrainByCondType and points into the current
            // model.train.
            model?.train?.get(selectedIndex)
        }
    }

    // Marks the train whose cond1Type matches as selected and clears the others.
    fun selectTrainByCondType(condType: String?) {
        // This walks model.train and indexes trainItems in step with it, so both lists must be the
        // same length. If several trains match, selectedIndex ends on the last match.
        model?.train?.forEachIndexed { index, train ->
            if (train.cond1Type == condType) {
                // For example, cond1Type values "X", "Y", "X" with condType "X" mark rows 0 and 2
                // and leave selectedIndex at 2. A null condType matches the trains whose cond1Type
                // is null.
                selectedIndex = index
                trainItems[index].isClick.set(true)
            } else {
                trainItems[index].isClick.set(false)
            }
        }
    }


}
