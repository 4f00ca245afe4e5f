package com.valnelor.product.ticketHsr

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.binding.PlusMinusBinding
import app.binding.TextPairBinding
import app.dialog2.BaseDialogFragment
import app.util2.SnackbarHelper
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel
import com.valnelor.product.ticketHsr.viewModel.TicketHsrTicketViewModel
import com.valnelor.tool.others.EzPlusMinusView

/**
 * Dialog that edits the per-type ticket counts held in a working copy of the caller's map; the
 * caller only sees the changes when they are confirmed.
 */
class TicketCountDialog : BaseDialogFragment(), EzPlusMinusView.Listener {
    private lateinit var viewBinding: PlusMinusBinding
    private var listener: TicketCountListener? = null
    private var dialogBinding: TextPairBinding? = null
    private var ticketCounts: HashMap<String, Int> = hashMapOf()
    private var totalCount = MutableLiveData(0)
    private var maxQty: Int = 0
    private var ticketDetails: HashMap<String, TicketHsrResultsModel.TicketDetailData> = hashMapOf()
    private var ticketTypes: HashMap<String, TicketHsrResultsModel.TicketType>? = null

    /*將購票資訊傳回目標資料*/
    interface TicketCountListener {
        fun onTicketCountsConfirmed(updateCounts: HashMap<String, Int>)
    }

    /**
     * Limits apply to the group total, not to one row: every row is disabled for plus once the
     * total reaches maxQty, and for minus while the total is 1 or less.
     */
    private fun updateItemLimits(
        view: EzPlusMinusView,
        count: Int,
    ) {
        //最大張數
        if (count >= maxQty) {
            view.reachedGroupLimit(true)
        } else {
            view.reachedGroupLimit(false)
        }
        //最小張數
        if (count <= 1) {
            view.reachedGroupMinLimit(true)
        } else {
            view.reachedGroupMinLimit(false)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // Hands over the edited map itself; closing without confirming leaves the caller's data
        // untouched because onCreate cloned it.
        listener?.onTicketCountsConfirmed(ticketCounts)
        dismiss()
    }

    private fun updateTotal() {
        val total = ticketCounts.values.sum()
        totalCount.value = total
    }

    private fun createItemView(ticket: TicketHsrTicketViewModel): View {
        // viewBinding ends up holding the last row inflated, and the snackbars use it only as an
        // anchor view.
        val binding = PlusMinusBinding.inflate(LayoutInflater.from(context)).also { viewBinding = it }
        // Assumes the host context is a LifecycleOwner; any other host throws a ClassCastException
        // here.
        binding.lifecycleOwner = context as LifecycleOwner
        binding.viewModel = ticket

        val owner = context as LifecycleOwner
        with(binding.plusMinusView) {
            maxQty = ticket.maxQty
            minQty = ticket.qty
            // The tag is the ticket key, and liveQty reads it back as a String to know which count
            // to update.
            tag = ticket.ticketKey
            setQty(ticket.index)
            openPlusColorChange(true)
            // Every row observes the shared total, so a change in any row re-evaluates the limits
            // on all of them.
            totalCount.observe(
                owner,
                Observer { count ->
                    updateItemLimits(this, count)
                },
            )
            setOnListener(this@TicketCountDialog)
        }

        return binding.root
    }

    override fun liveQty(
        tag: Any,
        qty: Int,
    ) {
        // Each change overwrites that key's count and recomputes the total, which drives the
        // limits through totalCount.
        with(tag as String) {
            ticketCounts[this] = qty
            updateTotal()
        }
    }

    private fun populateTickets() {
        // Rows are always built for these four keys in this order, whether or not the arguments
        // contain data for them.
        val ticketKeys = listOf("F", "H", "E", "W")

        ticketKeys.forEach { key ->

            val ticket =
                TicketHsrTicketViewModel().also {
                    it.ticketKey = key
                    ticketDetails[key]?.let { detail ->
                        it.detailData.discountRate = detail.discountRate
                        it.detailData.marketPrice = detail.marketPrice
                        it.detailData.sitePrice = detail.sitePrice
                    }
                    ticketCounts[key]?.let { count ->
                        it.index = count
                    }
                    ticketTypes?.get(key)?.let { type ->
                        it.ticketType = type
                    }
                }
            dialogBinding?.container?.addView(createItemView(ticket))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host context must implement TicketCountListener, or attaching fails.
            listener = context as TicketCountListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        arguments?.let { bundle ->
            bundle.getSerializable("totalPriceModel")?.let {
                ticketDetails = it as HashMap<String, TicketHsrResultsModel.TicketDetailData>
            }
            bundle.getSerializable("ticketType")?.let {
                ticketTypes = it as HashMap<String, TicketHsrResultsModel.TicketType>
            }
            bundle.getSerializable("totalPeopleTicket")?.let {
                // The map is cloned so that edits made in the dialog do not change the caller's
                // map before confirmation.
                ticketCounts = (it as HashMap<String, Int>).clone() as HashMap<String, Int>
            }
            // If orderMaxQty is missing, maxQty is 0, so every row starts at the group upper
            // limit.
            maxQty = bundle.getInt("orderMaxQty", 0)
            // Sets the initial total before any rows exist, so each row's observer sees the
            // current limits as soon as it subscribes.
            updateTotal()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        dialogBinding = TextPairBinding.inflate(layoutInflater, container, false)
        populateTickets()
        dialogBinding?.let { binding ->
            binding.titleText.setOnClickListener { onCloseClick(it) }
            binding.subtitleText.setOnClickListener { onConfirmClick(it) }
        }
        return dialogBinding?.root ?: View(context)
    }

    override fun onSkuMinListener(
        tag: Any,
        lastQty: Int,
    ) {
    }

    override fun onSkuMaxListener(
        tag: Any,
        lastQty: Int,
    ) {
    }

    override fun onGroupMaxListener(
        tag: Any,
        lastQty: Int,
    ) {
        SnackbarHelper.show(
            SnackbarHelper.SnackbarBuilder
                .setView(viewBinding.root)
                .setContent("總人數最多${maxQty}人")
        )
    }

    override fun onGroupMinListener(
        tag: Any,
        lastQty: Int,
    ) {
        // No warning when the last quantity was already 0.
        if (lastQty > 0) {
            SnackbarHelper.show(
                SnackbarHelper.SnackbarBuilder
                    .setView(viewBinding.root)
                    .setContent("總人數最少1人")
            )
        }
    }

    override fun show(
        manager: FragmentManager,
        tag: String?,
    ) {
        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.add(this, tag)
        // The commit is allowed to proceed after the host has saved its state, so the dialog can
        // still be shown, but it may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
