package com.valnelor.member.order

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import app.binding.FormBinding3
import com.valnelor.R
import com.valnelor.common.apiclient.ApiCallback
import com.valnelor.common.apiclient.OrderUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.order.model.MBRSendNpsModel
import com.google.gson.Gson
import app.util2.ColorResolver
import app.util2.UiUtil
import app.order.viewmodel.FormViewModel

// 訂單明細 NPS（淨推薦值）評分頁，分數 0-10
class OrderDetailNpsFragment : Fragment(), ApiCallback  {
    private var defaultBottomDistance = 0
    private var selectedBottomDistance = 0
    private var topDistance = 0
    private var buttonSize = 0

    private lateinit var binding: FormBinding3
    private var mListener: DetailNpsListener? = null
    private lateinit var restApiIndicator: RestApiClient    // For api call
    private var colorResolver = ColorResolver()

    var mViewModel = FormViewModel()

    private fun onScoreClicked(textView: TextView, v: View) {
        // 點按選擇分數按鈕
        textView.setBackgroundResource(R.drawable.bg_score_enabled_e26)
        textView.setTextColor(colorResolver.getColor(context, R.color.enabled_text_color))

        // A null score means this is the first pick. That is when the comment field and footer
        // appear and the listener is told, so the listener fires once per fragment.
        if (mViewModel.errorCode.value == null) {
            binding.inputField.visibility = View.VISIBLE
            binding.footerContainer.visibility = View.VISIBLE
            mListener?.onNpsAnswered()
        } else if (mViewModel.errorCode.value != v.tag) {
            // 還原先前選取的按鈕
            val buttonList = binding.formContainer.findViewWithTag<TextView>(mViewModel.errorCode.value)
            buttonList.setBackgroundResource(R.drawable.bg_score_disabled_e26)
            buttonList.setTextColor(colorResolver.getColor(context, R.color.d_score_text_color))
        }

        // The observer on score runs after this assignment, so it always sees the newly picked
        // value.
        mViewModel.errorCode.value = v.tag as Int?
    }

    private fun updateScoreMargins(integer: Int?) {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // A score of 0 counts as selected. Only null or a negative value uses the default bottom
        // margin.
        if (integer != null && integer >= 0) {
            layoutParams.setMargins(0, topDistance, 0, selectedBottomDistance)
        } else {
            layoutParams.setMargins(0, topDistance, 0, defaultBottomDistance)
        }
        binding.formContainer.layoutParams = layoutParams
    }

    private fun applyLoadingState(loading: Boolean) {
        if (loading) {
            binding.firstContainer.visibility = View.GONE
            binding.secondContainer.visibility = View.VISIBLE
        } else {
            binding.firstContainer.visibility = View.VISIBLE
            binding.secondContainer.visibility = View.GONE
        }
    }

    private fun onCloseClicked(v: View) {
        // 收起鍵盤，未在送出中時送出分數
        UiUtil().hideKeyboardFromFocus(activity)
        // The error text is hidden while a request is in flight and shown again when the response
        // arrives, so this check keeps a second tap from sending a duplicate submission.
        if (binding.errorText.visibility == View.VISIBLE) {
            submitNps()
        }
    }

    private fun onCommentTouch(v: View, event: MotionEvent): Boolean {
        // 輸入框取得焦點時，避免外層攔截滑動事件
        if (binding.inputField.hasFocus()) {
            // Claims the gesture for the comment field so the enclosing scroll container does not
            // steal vertical drags while typing.
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                // A scroll (mouse wheel) event hands interception back to the parent and is
                // consumed here.
                MotionEvent.ACTION_SCROLL -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        return false
    }

    override fun onApiResponse(resultJsonStr: Any?, requestCode: String?) {
        // 處理送出 NPS 的 API 回應
        if (requestCode == "sendNps") {
            // Both the success and failure paths restore the idle state first, which re-enables
            // closing the footer to submit again.
            binding.progressBar.visibility = View.GONE
            binding.errorText.visibility = View.VISIBLE
            if (resultJsonStr == null) {
                val message = "送出失敗，請稍後再試"
                Toast.makeText(activity?.applicationContext, message, Toast.LENGTH_SHORT).show()
                // Setting false keeps the first container visible, so the user can retry with the
                // same score and comment.
                mViewModel.loading.value = false
            } else {
                // This is reached only when the response is non-null. A body that Gson cannot map
                // throws here and is not caught.
                val model = Gson().fromJson(resultJsonStr.toString(), MBRSendNpsModel::class.java)
                // A null success flag is treated the same as false.
                if (model.success == true) {
                    mViewModel.titleText.set(model.title ?: "感謝您的回饋")
                    mViewModel.subtitleText.set(model.subtitle ?: "")
                    mViewModel.loading.value = true
                } else {
                    val message = model.errMsg ?: "送出失敗，請稍後再試"
                    Toast.makeText(activity?.applicationContext, message, Toast.LENGTH_SHORT).show()
                    mViewModel.loading.value = false
                }

            }
        }
    }

    private fun submitNps() {
        binding.progressBar.visibility = View.VISIBLE
        binding.errorText.visibility = View.GONE

        // 送出分數，有填寫意見時一併送出
        val postData = HashMap<String, Any?>()
        // The request carries a fixed survey number and source, plus the current score and check
        // date. An empty comment omits replyMsg entirely instead of sending an empty string.
        postData["npsNo"] = "NPS0000000001"
        postData["from"] = "ORDER_DETAIL"
        postData["score"] = mViewModel.errorCode.value
        postData["checkDt"] = mViewModel.pendingKeyword
        if (!TextUtils.isEmpty(binding.inputField.text.toString())) {
            postData["replyMsg"] = binding.inputField.text.toString()
        }

        val urlBuilder = OrderUrlBuilder()
        val method = restApiIndicator.postMethod
        val requestMode = restApiIndicator.modeOne
        val path = urlBuilder.getSendNpsScoreUrl(mViewModel.keyword)
        // The "sendNps" request code must match the check in onApiResponse, or the response is
        // ignored.
        val request = restApiIndicator.createCallback(this, "sendNps")
        restApiIndicator.sendRequest(method, requestMode, path, request, postData)
    }

    private fun bindViewModel() {
        // 讀取傳入的訂單編號、標題與訂單日期
        mViewModel.keyword = this.arguments?.getString("orderNo", "") ?: ""
        mViewModel.hintText.set(this.arguments?.getString("title", "您願不願意推薦親朋好友來使用範例旅行社？")
                ?: "您願不願意推薦親朋好友來使用範例旅行社？")
        mViewModel.pendingKeyword = this.arguments?.getString("orderDt", "") ?: ""

        mViewModel.errorCode.observe(this, androidx.lifecycle.Observer {
            updateScoreMargins(it)
        })

        // When submitted becomes true, the first container is hidden and the second, the thank-you
        // view, is shown. False restores the form.
        mViewModel.loading.observe(this, androidx.lifecycle.Observer {

            // show second container
            applyLoadingState(it)
        })
    }

    private fun createScoreButton(k: Int): TextView {
        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(buttonSize, buttonSize)
        layoutParams.gravity = Gravity.CENTER
        textView.layoutParams = layoutParams
        // The tag is the score, and onScoreClicked reads it back as Int. The generated id is
        // needed because ConstraintSet addresses views only by id.
        textView.tag = k
        textView.text = k.toString()
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.gravity = Gravity.CENTER
        textView.setBackgroundResource(R.drawable.bg_score_disabled_e26)
        textView.setTextColor(colorResolver.getColor(context, R.color.d_score_text_color))
        textView.setOnClickListener {
            onScoreClicked(textView, it)
        }
        textView.id = View.generateViewId()
        return textView
    }

    interface DetailNpsListener {
        fun onNpsAnswered()
    }

    /**
     * Called when a fragment is first attached to its context.
     * [onCreate] will be called after this.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener = try {
            // The host context must implement DetailNpsListener. Otherwise attaching fails with a
            // descriptive ClassCastException.
            context as DetailNpsListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement MBROrderDetailNpsFragment.DetailNpsListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FormBinding3.inflate(inflater, container, false)
        binding.setViewModel(mViewModel)
        binding.lifecycleOwner = this@OrderDetailNpsFragment

        // Pixel sizes are read before bindViewModel and before the buttons are built, because both
        // the observers and createScoreButton rely on them.
        restApiIndicator = RestApiClient.getInstance()   // Init
        defaultBottomDistance = resources.getDimensionPixelSize(R.dimen.height_from_bottom_default)
        selectedBottomDistance = resources.getDimensionPixelSize(R.dimen.height_from_bottom_when_selected)
        topDistance = resources.getDimensionPixelSize(R.dimen.nps_top_distance)
        buttonSize = resources.getDimensionPixelSize(R.dimen.nps_button_size)

        // Observers are registered with the fragment as owner after the binding exists, since they
        // touch binding views.
        bindViewModel()

        // 建立 0-10 分按鈕
        val anchorsArr = ArrayList<TextView>()
        // This creates eleven buttons for scores 0 through 10, with ids generated in order.
        for (k in 0..10) {
            val textView = createScoreButton(k)
            anchorsArr.add(textView)
            binding.formContainer.addView(textView)
        }

        val anchorIds = anchorsArr.map { it.id }.toIntArray()

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.formContainer)
        // Connect the buttons one after another from left to right
        var last: TextView? = null
        for (anchor in anchorsArr) {
            val isLast = anchorsArr.indexOf(anchor) == anchorsArr.size - 1

            // the first button's left should be the left paddingleft of parent
            if (last == null) {
                // The first button is pinned to the container's left edge.
                constraintSet.connect(anchor.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            } else {
                // connect view to view
                constraintSet.connect(anchor.id, ConstraintSet.LEFT, last.id, ConstraintSet.RIGHT)

                // the last view's right should be the right padding of parent
                if (isLast) {
                    constraintSet.connect(anchor.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                }
            }
            last = anchor
        }

//     Create a chain of buttons evenly distributed across the width of the container
        constraintSet.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                anchorIds, null, ConstraintSet.CHAIN_SPREAD_INSIDE)

        // Constraints take effect only once applied. This must run after all buttons have been
        // added to formContainer.
        constraintSet.applyTo(binding.formContainer)

        binding.footerContainer.setOnClickListener { view: View ->
            onCloseClicked(view)
        }

        UiUtil().attachKeyboardDismiss(activity, binding.root)

        binding.inputField.setOnTouchListener { v, e ->
            onCommentTouch(v, e)
        }
        return binding.root
    }
}
