package com.valnelor.product.vacation.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.dialog2.BaseDialogFragment
import com.valnelor.R
import com.valnelor.product.vacation.frn.model.FRNDetailModel

/**
 * Lets the user pick adult, child and infant counts, capped by the limits in the vacancy report,
 * and hands the counts to the host through ReportListener.
 */
class VacancyPeopleDialog : BaseDialogFragment() {

    private lateinit var rootView: View
    private lateinit var mCallback: ReportListener
    private lateinit var vacancyReport: FRNDetailModel.VacancyReport
    private var selectedPeople: ArrayList<Int>? = null

    private val countViews = arrayOfNulls<TextView>(3)
    private val minusButtons = arrayOfNulls<ImageView>(3)
    private val plusButtons = arrayOfNulls<ImageView>(3)

    interface ReportListener {
        fun onPeopleSelected(people: ArrayList<Int>)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host Activity must implement ReportListener. Otherwise attaching fails at once
            // rather than later, when confirm is pressed.
            mCallback = context as ReportListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement VacancyPeopleDialog.ReportListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)

        arguments?.let { bundle ->
            bundle.getSerializable("vacancyReport")?.let {
                vacancyReport = it as FRNDetailModel.VacancyReport
            }
            bundle.getSerializable("defaultPeople")?.let {
                @Suppress("UNCHECKED_CAST")
                selectedPeople = it as ArrayList<Int>
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        rootView = inflater.inflate(R.layout.vacancy_people_root_view, container, false)
        initViews()
        setupListeners()
        return rootView
    }

    private fun initViews() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Adult row
        rootView.findViewById<View>(R.id.clAd).let { adultRow ->
            countViews[0] = adultRow.findViewById(R.id.txtPeopleCount)
            minusButtons[0] = adultRow.findViewById(R.id.btnPeopleMinus)
            plusButtons[0] = adultRow.findViewById(R.id.btnPeoplePlus)
            adultRow.findViewById<View>(R.id.viewLine).visibility = View.GONE
        }

        // Child row
        rootView.findViewById<View>(R.id.clCh).let { childRow ->
            val nameView = childRow.findViewById<TextView>(R.id.txtPeopleType)
            nameView.text = "小孩"
            countViews[1] = childRow.findViewById(R.id.txtPeopleCount)
            minusButtons[1] = childRow.findViewById(R.id.btnPeopleMinus)
            plusButtons[1] = childRow.findViewById(R.id.btnPeoplePlus)
        }

        // Infant row
        rootView.findViewById<View>(R.id.clIn).let { infantRow ->
            val nameView = infantRow.findViewById<TextView>(R.id.txtPeopleType)
            nameView.text = "嬰兒"
            countViews[2] = infantRow.findViewById(R.id.txtPeopleCount)
            minusButtons[2] = infantRow.findViewById(R.id.btnPeopleMinus)
            plusButtons[2] = infantRow.findViewById(R.id.btnPeoplePlus)
            infantRow.findViewById<View>(R.id.viewLine2).visibility = View.GONE
        }

        // Click handlers are set only when a default list was passed, so without one the plus and
        // minus buttons do nothing.
        selectedPeople?.let { seatList ->
            val maxLimits =
                arrayOf<Int?>(vacancyReport.adultLimit, vacancyReport.childLimit, vacancyReport.infantLimit)

            // Rows follow the list order: index 0 adults, 1 children, 2 infants. A list longer
            // than three would index past the three-slot view arrays.
            for (i in 0 until seatList.size) {
                countViews[i]?.text = seatList[i].toString()

                if (seatList[i] == maxLimits[i]) {
                    plusButtons[i]?.setImageResource(R.drawable.ic_plus_off)
                }

                // Adults cannot go below one, the other types below zero
                if ((seatList[i] == 0) || (i == 0 && seatList[i] == 1)) {
                    minusButtons[i]?.setImageResource(R.drawable.ic_less_off)
                }

                minusButtons[i]?.setOnClickListener { view -> decreasePeople(i, maxLimits, view) }
                plusButtons[i]?.setOnClickListener { view -> increasePeople(i, maxLimits, view) }
            }
        }
    }

    private fun decreasePeople(index: Int, maxLimits: Array<Int?>, view: View) {
        // The count is read back from the TextView, so the displayed text is the only stored state
        // and must always hold a plain integer.
        var count = countViews[index]?.text.toString().toInt()

        // Adults stop at one and the other rows at zero. For example, with two adults one tap
        // gives 1, the minus icon changes, and further taps do nothing.
        if (index == 0) {
            if (count > 1) {
                countViews[index]?.text = (--count).toString()
                if (count <= 1 && view is ImageView) {
                    view.setImageResource(R.drawable.ic_less_off)
                }
            }
        } else {
            if (count > 0) {
                countViews[index]?.text = (--count).toString()
                if (count <= 0 && view is ImageView) {
                    view.setImageResource(R.drawable.ic_less_off)
                }
            }
        }

        // Any decrease leaves the count below the limit, so the plus icon is restored. A null
        // limit throws here.
        if (count < maxLimits[index]!!) {
            plusButtons[index]?.setImageResource(R.drawable.ic_plus_on)
        }
    }

    private fun increasePeople(index: Int, maxLimits: Array<Int?>, view: View) {
        var count = countViews[index]?.text.toString().toInt()

        // Clicking at the limit changes nothing. For example, with a limit of 3, taps at 2 give 3,
        // swap the plus icon, and further taps are ignored.
        if (count < maxLimits[index]!!) {
            countViews[index]?.text = (++count).toString()
            minusButtons[index]?.setImageResource(R.drawable.ic_less_on)

            if (count == maxLimits[index]!! && view is ImageView) {
                view.setImageResource(R.drawable.ic_plus_off)
            }
        }
    }

    private fun setupListeners() {
        rootView.findViewById<TextView>(R.id.txtConfirm).setOnClickListener { onConfirm(it) }
        rootView.findViewById<TextView>(R.id.txtCancel).setOnClickListener { onCancel(it) }
    }

    private fun onConfirm(view: View) {
        val result = ArrayList<Int>()

        // Null slots are skipped, so the result follows the adult, child, infant order with one
        // entry per row found.
        countViews.forEach { tv ->
            tv?.let { result.add(it.text.toString().toInt()) }
        }

        mCallback.onPeopleSelected(result)
        dialog?.dismiss()
    }

    private fun onCancel(view: View) {
        dialog!!.dismiss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        // Committed allowing state loss, so showing the dialog after the host saved its state does
        // not throw, though the dialog may be lost on restore.
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }
}
