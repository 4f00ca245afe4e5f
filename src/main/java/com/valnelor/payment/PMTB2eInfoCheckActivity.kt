package com.valnelor.payment

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.payment.model.B2eAutoErrModel
import payment.B2eErrorViewModel

/**
 * 資料有誤頁面
 */
class PMTB2eInfoCheckActivity : BaseActivity() {

    private lateinit var binding: B2eErrorBinding
    private lateinit var viewModel: B2eErrorViewModel

    /**
     * 創建時執行
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pmt_b2e_error)
        viewModel = ViewModelProvider(this)[B2eErrorViewModel::class.java]
        binding.lifecycleOwner = this

        viewModel.errModel = intent.getSerializableExtra("autoErr") as B2eAutoErrModel?
        viewModel.submitMap = intent.getSerializableExtra("submitMap") as HashMap<String, String>?
        binding.setErrModel(viewModel.errModel)

        initToolbar("資料有誤")
        showErrorLayout()
        bindClickListeners()
    }

    /**
     * inflate view to layout
     */
    private fun showErrorLayout() {
        // Existing children are cleared first so repeated calls never stack duplicate views.
        binding.contentLayout.removeAllViews()
        // Inflating with a null parent drops the layout's root layout parameters; addView then
        // applies default ones.
        val item: B2eAutoErrBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_b2e_auto_err, null, false)
        item.setErrModel(viewModel.errModel)
        binding.contentLayout.addView(item.root)
    }

    /**
     * 綁定點擊事件
     */
    private fun bindClickListeners() {
        binding.confirmButton.setOnClickListener { v -> onConfirmClick(v) }
        binding.closeButton.setOnClickListener { v -> onCloseClick(v) }
    }

    /**
     * 確認按鈕點擊，不做任何處理
     */
    private fun onConfirmClick(v: View) {
    }

    /**
     * 關閉
     */
    private fun onCloseClick(v: View) {
        // Closing only finishes this screen; nothing is returned to the caller.
        finish()
    }
}
