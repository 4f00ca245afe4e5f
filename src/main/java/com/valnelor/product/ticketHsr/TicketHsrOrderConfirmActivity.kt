/*
 * The activity starts from the extras: it reads the chosen trains and fare lists, builds the order
 * and the passenger list, and draws the Compose content and the order bottom sheet. It then loads
 * the trip detail. When the detail arrives, the order is priced again from its fare table and the
 * add-on products become available. A tap on the product row opens TicketHsrProdActivity, and its
 * result updates the selection, the price and the bottom sheet. Sending is blocked while any
 * senior or disabled passenger lacks an ID number. The booking request carries the same trainOrder
 * as the trip detail request.
 */
package com.valnelor.product.ticketHsr

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.dialog2.OrderDetailBottomSheet
import com.valnelor.R
import com.valnelor.common.apiclient.ThsrcUrlBuilder
import com.valnelor.product.BookingActivity
import com.valnelor.product.ticketHsr.composeView.THConfirmPassengerView
import com.valnelor.product.ticketHsr.composeView.ticketHsrConfirmView
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel
import com.valnelor.product.ticketHsr.model.TicketHsrTripDetail
import com.valnelor.product.ticketHsr.viewModel.TicketHsrOrderConfirmViewModel
import com.valnelor.tool.dialog.model.OrderDetail
import com.google.gson.Gson

/**
 * Confirms a THSR ticket order chosen on the results page: shows the legs and the add-on product,
 * asks the ID number of each senior (E) and disabled (W) passenger, prices the tickets from the
 * trip detail, and sends the booking; BookingActivity handles the booking answer.
 *
 * Extras: tripType, outResultData / inResultData (the chosen trains), outTrafficIndex /
 * inTrafficIndex (the chosen class of each), outTicketOrder / inTicketOrder (paxType, sitePrice
 * and orderQty per passenger type) and ticketType (the passenger types by code).
 */
class TicketHsrOrderConfirmActivity : BookingActivity(), OrderDetailBottomSheet.OnDialogButtonListener {

    /**
     * Made directly with the activity, so it lives exactly as long as this activity instance.
     */
    private val viewModel = TicketHsrOrderConfirmViewModel()
    private val gson = Gson()
    /**
     * The fare lists from the extras are kept so the order can be priced again once the trip
     * detail has loaded.
     */
    private var outTicketOrder: ArrayList<HashMap<String, Any>>? = null
    private var inTicketOrder: ArrayList<HashMap<String, Any>>? = null
    /**
     * Null until showBottomSheet runs, so the price updates before that are skipped by the safe
     * calls.
     */
    private var bottomSheet: OrderDetailBottomSheet? = null

    /** The add-on product chosen on TicketHsrProdActivity. */
    private val productLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data ?: return@registerForActivityResult
        viewModel.allData.selectPage = data.getIntExtra("selectPage", 0)
        // -1 means no product is chosen, and the picker also uses it to mark no selected row.
        viewModel.allData.selectPos = data.getIntExtra("selectPos", -1)
        viewModel.allData.selectDate = data.getStringExtra("selectDate")
        viewModel.allData.selectQty = data.getIntExtra("selectQty", 0)
        viewModel.allData.selectProduct = data.getSerializableExtra("selectProduct") as TicketHsrTripDetail.Products?
        viewModel.recalculatePrice()
        viewModel.updateSelectedProduct()
        bottomSheet?.setTotalPrice(viewModel.allData.totalPrice)
        bottomSheet?.showCustomizeItems(buildOrderDetail().tkHsrInfos)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tkt_hsr_order_confirm)
        initToolbarWithTitle("確認訂單", null)

        // The extras must be read before refreshOrder, which works on outTicketOrder and
        // inTicketOrder. The sheet is shown after the order is built, so its first detail has a
        // total, and the slow network load comes last.
        readIntentExtras()
        viewModel.refreshOrder(outTicketOrder, inTicketOrder)
        viewModel.buildPassengerList()
        // The products come with the trip detail; before it has loaded a tap does nothing.
        viewModel.selectProdListener = { viewModel.ticketHsrTripDetail?.let { openProductPicker(it) } }

        setComposeView()
        showBottomSheet()
        loadTripDetail()
    }

    @Suppress("UNCHECKED_CAST")
    private fun readIntentExtras() {
        // A missing trip type falls back to "oneway".
        viewModel.orderCode = intent.getStringExtra("tripType") ?: "oneway"
        viewModel.outboundResult = intent.getSerializableExtra("outResultData") as TicketHsrResultsModel.Result?
        viewModel.outboundClassIndex = intent.getIntExtra("outTrafficIndex", 0)
        viewModel.inboundResult = intent.getSerializableExtra("inResultData") as TicketHsrResultsModel.Result?
        viewModel.inboundClassIndex = intent.getIntExtra("inTrafficIndex", 0)
        (intent.getSerializableExtra("ticketType") as HashMap<String, TicketHsrResultsModel.TicketType>?)?.let {
            viewModel.ticketTypes = it
        }
        outTicketOrder = intent.getSerializableExtra("outTicketOrder") as ArrayList<HashMap<String, Any>>?
        // A one-way order has no return leg to price.
        inTicketOrder = if (viewModel.inboundResult != null) {
            intent.getSerializableExtra("inTicketOrder") as ArrayList<HashMap<String, Any>>?
        } else {
            null
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    private fun setComposeView() {
        findViewById<ComposeView>(R.id.tkt_hsr_confirm_compose).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // One requester is shared with the passenger view, which uses it with
                    // coroutineScope to bring the field being edited into view.
                    val requester = remember { BringIntoViewRequester() }
                    val coroutineScope = rememberCoroutineScope()
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        ticketHsrConfirmView(viewModel)
                        // Only senior and disabled passengers are listed, so an order without them
                        // shows no ID section.
                        if (viewModel.passengerList.isNotEmpty()) {
                            // A fresh list is passed, so the view does not hold the view model's
                            // own list.
                            THConfirmPassengerView(
                                ArrayList<HashMap<String, Any>?>(viewModel.passengerList),
                                requester,
                                coroutineScope
                            ) { edit, index, type, name -> viewModel.editPassenger(edit, index, type, name) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the summary shown in the sheet. There is no discount, so the subtotal and the final
     * price are both totalPrice. The title carries the total ticket count. The product line is
     * added only when selectQty is above 0, so a cleared product drops out of the list.
     */
    private fun buildOrderDetail(): OrderDetail {
        val total = viewModel.allData.totalPrice
        val infos = arrayListOf(viewModel.ticketInfo)
        if (viewModel.allData.selectQty > 0) {
            infos.add(viewModel.productInfo)
        }
        return OrderDetail(
            title = "數量" + viewModel.getTotalTicketQty() + "張",
            subtotal = total,
            finalPrice = total,
            showTrafficPrice = false,
            tkHsrInfos = infos
        )
    }

    /**
     * Adds the sheet as a fragment into its container and keeps a reference for later price
     * updates. commitAllowingStateLoss lets the add go through even after the state has been
     * saved.
     */
    private fun showBottomSheet() {
        val container = findViewById<FrameLayout>(R.id.tkt_hsr_confirm_bottom_sheet)
        val sheet = OrderDetailBottomSheet()
        sheet.arguments = Bundle().apply {
            putSerializable("orderDetail", buildOrderDetail())
            putBoolean("showDiscountPrice", false)
            putString("btnName", "送訂單")
        }
        supportFragmentManager.beginTransaction().add(container.id, sheet, "bottomSheetFragment").commitAllowingStateLoss()
        container.visibility = View.VISIBLE
        bottomSheet = sheet
    }

    /** The fares and add-on products of the chosen trains. */
    private fun loadTripDetail() {
        showLoadingDialog()
        val params = HashMap<String, Any>()
        params["tripType"] = viewModel.orderCode
        params["trainOrder"] = viewModel.allData.trainOrderMap
        apiClient.sendRequest(
            apiClient.postMethod, apiClient.modeOne,
            ThsrcUrlBuilder().basePath + "/thsrc/tripDetail",
            apiClient.createCallback(this, "tripDetail"), params
        )
    }

    /**
     * super runs first, so BookingActivity sees every answer, including "booking". This override
     * only handles "tripDetail".
     */
    override fun onApiResponse(result: Any?, requestKey: String?) {
        super.onApiResponse(result, requestKey)
        if ("tripDetail" != requestKey) return
        dismissLoadingDelayed()
        // On a null result the prices from the extras stay, and the product picker stays closed
        // because ticketHsrTripDetail is still null.
        if (result == null) {
            showAlert2(getString(R.string.NetworkError), getString(R.string.Network_Unstable), null)
            return
        }
        val detail = gson.fromJson(result.toString(), TicketHsrTripDetail::class.java)
        viewModel.ticketHsrTripDetail = detail
        // Repriced from the fare table of the trip detail.
        viewModel.refreshOrder(outTicketOrder, inTicketOrder)
        viewModel.updateSelectedProduct()
        bottomSheet?.setTotalPrice(viewModel.allData.totalPrice)
        bottomSheet?.showCustomizeItems(buildOrderDetail().tkHsrInfos)
        // The alert appears only when it has a message, and it is shown after the prices are
        // updated.
        detail.alert?.let { alert ->
            if (!alert.message.isNullOrEmpty()) showAlert2(alert.title, alert.message, null)
        }
    }

    private fun openProductPicker(detail: TicketHsrTripDetail) {
        // A trip with no product groups opens no picker.
        if (detail.productGroups.isEmpty()) return
        val intent = Intent(this, TicketHsrProdActivity::class.java)
        intent.putExtra("tripDetail", detail)
        // The total ticket count is passed, so a newly picked product starts at one per ticket.
        intent.putExtra("defaultQty", viewModel.getTotalTicketQty())
        intent.putExtra("selectPage", viewModel.allData.selectPage)
        intent.putExtra("selectPos", viewModel.allData.selectPos)
        intent.putExtra("selectDate", viewModel.allData.selectDate)
        intent.putExtra("selectQty", viewModel.allData.selectQty)
        productLauncher.launch(intent)
    }

    override fun onOkClick() {
        // Ignores a second tap while an order is being sent.
        if (orderSubmitting) return
        // Senior and disabled tickets need the passenger's ID number.
        if (viewModel.passengerList.any { (it["id"] as String?).isNullOrBlank() }) {
            showAlert2("", "請填寫旅客身分證字號", "確定")
            return
        }
        // Both flags and the loading dialog are set before the request goes out. Nothing in this
        // class sets them back.
        orderSubmitting = true
        bookingInProgress = true
        showLoadingDialog()

        val params = HashMap<String, Any>()
        params["tripType"] = viewModel.orderCode
        params["trainOrder"] = viewModel.allData.trainOrderMap
        params["productOrder"] = viewModel.allData.productOrder
        // "E" and "W" are the senior and disabled passenger type codes, and each list goes under
        // its own key.
        params["seniorIds"] = viewModel.getPassengerIds("E")
        params["disabledIds"] = viewModel.getPassengerIds("W")
        // The total is the price last worked out here, so the server receives what the sheet
        // shows.
        params["totalPrice"] = viewModel.allData.totalPrice
        apiClient.sendRequest(
            apiClient.postMethod, apiClient.modeOne, ThsrcUrlBuilder().bookingUrl,
            apiClient.createCallback(this, "booking"), params
        )
    }
}
