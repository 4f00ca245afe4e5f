package com.valnelor.product.ticketHsr

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.product.ticketHsr.model.TicketHsrTripDetail

/**
 * Lists HSR products from the "data" argument, and highlights and scrolls to the selected item.
 */
class TicketListFragment : Fragment() {
    private var products: ArrayList<TicketHsrTripDetail.Products>? = null
    private var adapter: TicketHsrProductAdapter? = null
    private var defaultQty: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.ticket_hsr_product_list, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is performed without a null check, so a missing "data" argument throws before
        // the products are checked for null.
        products = arguments?.get("data") as ArrayList<TicketHsrTripDetail.Products>
        defaultQty = arguments?.getInt("defaultQty", 0) ?: 0
        if (products != null) {
            setupRecyclerView()
        }
    }

    private fun setupRecyclerView() {
        adapter =
            TicketHsrProductAdapter(
                context,
                products!!,
                defaultQty,
                -1,
                null,
                -1,
            )
        view!!.findViewById<RecyclerView>(R.id.tkt_hsr_prod_list).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            itemAnimator = DefaultItemAnimator()
            adapter = this@TicketListFragment.adapter
        }
        view!!.findViewById<RecyclerView>(R.id.tkt_hsr_prod_list).visibility = View.VISIBLE
    }

    fun refreshItem(
        newPosition: Int,
        lastPosition: Int,
        date: String?,
        qty: Int,
    ) {
        adapter?.apply {
            setSelection(newPosition, date, qty)
            // -1 means there is no previous or new selection, so notifyItemChanged is skipped for
            // that position.
            if (lastPosition != -1) {
                notifyItemChanged(lastPosition)
            }
            if (newPosition != -1) {
                notifyItemChanged(newPosition)
                // The scroll is delayed 300 ms after notifyItemChanged so the updated item can be
                // laid out first.
                Handler(Looper.getMainLooper())
                    .postDelayed(
                        { scrollListTo(this@TicketListFragment, newPosition) },
                        300,
                    )
            }
        }
    }

    private fun scrollListTo(
        fragment: TicketListFragment,
        newPosition: Int,
    ) {
        with(fragment) {
            // view is null if the delayed scroll runs after the fragment's view has been
            // destroyed, and the scroll is then skipped.
            view?.findViewById<RecyclerView>(R.id.tkt_hsr_prod_list)?.smoothScrollToPosition(
                newPosition,
            )
        }
    }
}
