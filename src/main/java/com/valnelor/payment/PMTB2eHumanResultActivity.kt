package com.valnelor.payment

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.payment.model.PaymentInfo
import payment.HumanResultViewModel

/**
 * B2E 結果頁，點擊後前往付款結果頁
 */
class PMTB2eHumanResultActivity : BaseActivity() {

    /**
     * 創建時執行
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val model: HumanResultViewModel
        // The view model is attached to the binding before payment info is set, so the layout
        // observes later updates.
        val binding = DataBindingUtil.setContentView<PaymentItemBinding>(this, R.layout.activity_pmt_b2e_human_result)
        model = ViewModelProvider(this)[HumanResultViewModel::class.java]
        binding.setItem(model)
        binding.lifecycleOwner = this

        val intent = getIntent()
        // A missing extra yields null, which is passed on to the view model unchanged.
        val wrapper = intent?.getSerializableExtra("paymentInfo") as PaymentInfo?
        model.setPaymentInfo(wrapper)
        model.b2eFlowType = intent?.getStringExtra("b2eFlowType")

        binding.tv.setOnClickListener{
            val inten = Intent(this, PMTResultActivity::class.java)
            inten.putExtra("payStatus", PMTResultActivity.PayStatus.B2E)
            // The result info is forwarded exactly as received, without being read here.
            inten.putExtra("payResultInfo", getIntent().getSerializableExtra("payResultInfo"))
            inten.putExtra("paymentInfo", model.getPaymentInfo())
            startActivity(inten)
        }


    }
}
