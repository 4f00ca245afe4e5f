package com.valnelor.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil

import app.binding.FormBinding
import app.binding.SummaryBinding
import util.ResourceHelper
import app.util2.UiUtil
import payment.PaymentViewModel

import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ApiCallback
import com.valnelor.common.apiclient.PaymentUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.model.MBRTwTourRedeem
import com.valnelor.payment.model.PaymentInfo
import com.valnelor.payment.model.TwTourInfo
import com.valnelor.tool.event.ECommerceModel
import com.valnelor.tool.others.LinkMovementMethodOverride
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

import tips.TipViewModel

/**
 * Bottom sheet for redeeming a voucher against an order; the layout is inflated in onCreateDialog,
 * so binding is unusable before then.
 */
class TwTourRedeemDialog : BottomSheetDialogFragment(), ApiCallback {

    // region VIEW
    lateinit var binding: FormBinding
        private set
    private var redeemData: MBRTwTourRedeem? = null
    val viewModel: PaymentViewModel = PaymentViewModel()
    private val apiClient: RestApiClient = RestApiClient.getInstance()
    private val sessionInfo: PaymentUrlBuilder = PaymentUrlBuilder()
    private var networkHelper: UiUtil = UiUtil()

    fun onCancelClick(view: View) {
        networkHelper.hideKeyboardFromFocus(context as Activity)
        dismiss()
    }

    fun onConfirmClick(view: View) {
        // Taps while submit is disabled do nothing, so the request is only sent when the view
        // model allows it.
        if (viewModel.submitEnabled.value == true) {
            submitRedeem()
        }
    }

    private fun submitRedeem() {
        val params = HashMap<String, String>()
        params["orderNo"] = viewModel.orderNo
        // The voucher code comes from emailInput and the pass from nameInput; the field names do
        // not match their use here.
        params["voucherCode"] = binding.emailInput.text.toString()
        params["pass"] = binding.nameInput.text.toString()

        // Offline is checked before showing the loading dialog so the spinner never starts without
        // a request to end it.
        if (UiUtil().isNetworkAvailable(activity)) {
            (activity as BaseActivity).showLoadingDialog()
            apiClient.sendRequest(
                apiClient.postMethod,
                apiClient.modeOne,
                sessionInfo.twTourRedeemUrl,
                apiClient.createCallback(this, "twTourRedeem"),
                params
            )
        } else {
            (activity as BaseActivity).showAlert2(
                resources.getString(R.string.alert_network),
                resources.getString(R.string.msg_common_offline),
                null
            )
        }
    }
    // endregion

    // region LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    @SuppressLint("SetTextI18n", "ResourceType")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // binding
        val dialog = super.onCreateDialog(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.row_card_form,
            null,
            false
        )
        dialog.setContentView(binding.root)

        // window
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.statusBarColor = ResourceHelper().getColor(context, R.color.overlay_background)

        // adjust dialog height
        binding.root.post { adjustSheetHeight() }

        setupObservers()
        setupListeners()

        // keyboard
        networkHelper.attachKeyboardDismissView(binding.rootLayout)
        networkHelper.attachKeyboardDismissView(binding.contentLayout)
        return dialog
    }
    // endregion

    // region UPDATE UI
    private fun bindTitle(title: String?) {
        binding.titleView.text = title
    }

    private fun bindMessage(message: String?) {
        binding.hintView.text = message
    }

    /**
     * The parameter is unused; text is formatted from the view model's current state.
     */
    private fun bindAmountText(amount: Int?) {
        binding.subtitleView.text = viewModel.formatDiscount()
    }

    /**
     * The parameter is unused; the unpaid amount is formatted from the view model.
     */
    private fun bindTotalText(total: Int?) {
        binding.priceView.text = viewModel.formatUnpayAmount()
    }

    private fun bindBackground(enabled: Boolean) {
        if (enabled) {
            binding.submitButton.setBackgroundResource(R.drawable.bg_coupon_submit)
        } else {
            binding.submitButton.setBackgroundResource(R.drawable.bg_coupon_submit_disable)
        }
    }
    // endregion

    // region PRIVATE METHOD
    private fun adjustSheetHeight() {
        // The sheet fills the screen minus a fixed margin and the status bar; for example a 2400
        // px screen with 120 px extra and 80 px status bar gives 2200 px.
        val behavior = BottomSheetBehavior.from(binding.root.parent as View)
        val res = context?.resources
        // Falls back to 0 margin when the fragment has no context.
        var extraHeight = res?.getDimensionPixelSize(R.dimen.extra_sheet_height) ?: 0
        extraHeight += (activity as BaseActivity).getStatusBarHeight()

        val sheetHeight = getScreenHeight() - extraHeight

        binding.root.layoutParams.height = sheetHeight
        // Peek height equals full height and the state is forced expanded so the sheet opens fully
        // rather than half-collapsed.
        behavior.peekHeight = sheetHeight
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getScreenHeight(): Int {
        return DisplayMetrics().also {
            // From API 30 the real display metrics include system bars; older versions use the
            // deprecated default display size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity?.display?.getRealMetrics(it)
            } else {
                @Suppress("DEPRECATION")
                activity?.windowManager?.defaultDisplay?.getMetrics(it)
            }
        }.heightPixels
    }
    // endregion

    // region INNER METHOD
    private fun setupObservers() {
        // Arguments are read here, so loadOrder runs before any observer is attached and observers
        // receive the loaded values.
        val tourInfo = arguments?.getSerializable("twTourInfo") as TwTourInfo?
        val orderNo = arguments?.getString("orderNo", "") ?: ""
        viewModel.loadOrder(tourInfo, orderNo)
        viewModel.idInput.observe(this) { title: String? -> bindTitle(title) }
        viewModel.numberInput.observe(this) { message: String? -> bindMessage(message) }
        viewModel.discountAmount.observe(this) { amount: Int? -> bindAmountText(amount) }
        viewModel.unpayAmount.observe(this) { total: Int? -> bindTotalText(total) }
        viewModel.submitEnabled.observe(this) { enabled: Boolean -> bindBackground(enabled) }
        binding.setViewModel(viewModel)
        // Needed for LiveData used inside the layout's own bindings to update the views.
        binding.lifecycleOwner = this
    }

    private fun setupListeners() {
        // Rule rows are only added when uiRules is non-null; null entries are skipped but still
        // consume a number.
        val uiRules = viewModel.tourInfo?.uiRules
        if (uiRules != null) {
            binding.headerLayout.visibility = View.VISIBLE
            for (i in uiRules.indices) {
                val rule = uiRules[i]
                if (rule != null) {
                    val ruleView = createRuleItem(rule, i)
                    binding.headerLayout.addView(ruleView)
                }
            }
        } else {
            binding.headerLayout.visibility = View.GONE
        }
        binding.iconView.setOnClickListener { view -> onCancelClick(view) }
        binding.submitButton.setOnClickListener { view -> onConfirmClick(view) }
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Typing in the voucher field clears the message shown for it, then re-evaluates
                // whether submit is allowed from both inputs.
                viewModel.numberInput.value = ""
                viewModel.updateSubmitState(
                    binding.emailInput.text.toString(),
                    binding.nameInput.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Typing in the pass field clears the title text, mirroring the voucher field's
                // listener.
                viewModel.idInput.value = ""
                viewModel.updateSubmitState(
                    binding.emailInput.text.toString(),
                    binding.nameInput.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun createRuleItem(rule: String, index: Int): View {
        val binding = DataBindingUtil.inflate<SummaryBinding>(
            LayoutInflater.from(context), R.layout.row_summary, null, true
        )
        val viewModel = TipViewModel()
        // Rules are numbered from 1, so index 0 is shown as "1.".
        viewModel.setContent(
            R.color.font_dark_gray,
            "${index + 1}.",
            rule
        )
        viewModel.attach(context)
        binding.setViewModel(viewModel)
        // Lets links inside the rule text respond to touches.
        binding.titleText.setOnTouchListener(LinkMovementMethodOverride())
        return binding.root
    }
    // endregion

    // region GET INFO
    fun getECommerceModel(): ECommerceModel? {
        return redeemData?.eCommerceModel
    }

    fun getPaymentInfo(): PaymentInfo? {
        return redeemData?.paymentInfo
    }
    // endregion

    // region API
    @SuppressLint("SetTextI18n")
    override fun onApiResponse(data: Any?, tag: String?) {
        // Responses for other tags are ignored, so the loading dialog is only dismissed for this
        // request's reply.
        if ("twTourRedeem" == tag) {
            // An empty or null body is treated as a system failure and shows the maintenance alert
            // instead of parsing.
            if (data != null && data.toString().length > 0) {
                // The parsed result is kept in redeemData so getECommerceModel and getPaymentInfo
                // can return it after the dialog result is handled.
                val gSonModel = Gson().fromJson(data.toString(), MBRTwTourRedeem::class.java)
                redeemData = gSonModel
                // Any type other than FAIL or FINISH, including null, is reported as a partial
                // redemption with an amount still unpaid.
                when (redeemData?.type) {
                    "FAIL" -> {
                        if (redeemData?.alert != null) {
                            (activity as BaseActivity).showAlert2(
                                redeemData?.alert?.title ?: "",
                                redeemData?.alert?.message ?: "",
                                "我知道了"
                            )
                        }
                        // 折抵失敗後更新 text
                        redeemData?.detail?.let { detail ->
                            if (detail.check != true) {
                                // On a failed check the server's voucherCode and pass text are
                                // pushed into the hint and title fields and the discount is
                                // recomputed.
                                viewModel.numberInput.value = detail.voucherCode
                                viewModel.idInput.value = detail.pass
                                viewModel.refreshDiscount()
                            }
                        }
                    }

                    "FINISH" -> (activity as BaseActivity).showDialog(
                        "折抵成功",
                        "訂單已全額付清，請查看訂單確認預訂內容",
                        "TwTour_FINISH", null, "cancelHide"
                    )

                    else -> (activity as BaseActivity).showDialog(
                        "折抵成功",
                        "尚有未付款金額，請於期限內完成付款",
                        "TwTour_RELOAD", null, "cancelHide"
                    )
                }
            } else {
                (activity as BaseActivity).showAlert2(
                    resources.getString(R.string.alert_sorry),
                    resources.getString(R.string.alert_system_maintaining),
                    "我知道了"
                )
            }
            (activity as BaseActivity).dismissLoadingDelayed()
        }
    }
    // endregion
}
