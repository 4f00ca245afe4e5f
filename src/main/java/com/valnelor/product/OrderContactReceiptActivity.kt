/*
 * The form is built in code rather than from a layout and is then filled from the incoming
 * receipt. Both buttons work on the same two edit fields. Only onConfirmClick ends the screen with
 * a result; leaving by back sets none, so the caller sees RESULT_CANCELED.
 */
package com.valnelor.product

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.valnelor.common.BaseActivity
import com.valnelor.member.order.model.ReceiptModel

/**
 * The receipt title of an order: the buyer's company name and its 8-digit tax id (統一編號). It
 * opens with the "receipt" extra already filled in, checks the two values, and gives the receipt
 * back under "receipt" with RESULT_OK. Clearing both fields and confirming removes the title.
 */
class OrderContactReceiptActivity : BaseActivity() {
    private lateinit var companyNameEdit: EditText
    private lateinit var companyIdEdit: EditText
    private val validator = IdValidator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // buildContent must run first, since it creates the lateinit fields read below. Reading
        // them earlier throws UninitializedPropertyAccessException.
        setContentView(buildContent())
        initToolbar("發票抬頭")
        // With no extra, the receipt is null and both fields start empty.
        val receipt = intent.getSerializableExtra("receipt") as ReceiptModel?
        companyNameEdit.setText(receipt?.titleName ?: "")
        companyIdEdit.setText(receipt?.titleId ?: "")
    }

    private fun buildContent(): View {
        // Converts 16dp to pixels. At density 2.0 the padding is 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)

        layout.addView(label("公司抬頭"))
        companyNameEdit = EditText(this)
        companyNameEdit.setSingleLine(true)
        layout.addView(companyNameEdit)

        layout.addView(label("統一編號"))
        companyIdEdit = EditText(this)
        companyIdEdit.setSingleLine(true)
        // Shows a number keyboard. Confirm still strips spaces before the check.
        companyIdEdit.inputType = InputType.TYPE_CLASS_NUMBER
        layout.addView(companyIdEdit)

        val clearButton = Button(this)
        clearButton.text = "清除"
        clearButton.setOnClickListener { onClearClick() }
        layout.addView(clearButton)

        val confirmButton = Button(this)
        confirmButton.text = "確認"
        confirmButton.setOnClickListener { onConfirmClick() }
        layout.addView(confirmButton)

        val scrollView = ScrollView(this)
        scrollView.addView(layout)
        return scrollView
    }

    private fun label(text: String): TextView {
        val textView = TextView(this)
        textView.text = text
        return textView
    }

    fun onClearClick() {
        // Only clears the fields. Nothing is returned until confirm.
        companyNameEdit.setText("")
        companyIdEdit.setText("")
    }

    fun onConfirmClick() {
        val name = companyNameEdit.text.toString().trim()
        // " 1234 5678 " becomes "12345678" before isValid.
        val id = companyIdEdit.text.toString().trim().replace(" ", "")
        var errorMessage = ""
        // Both empty means no receipt title; otherwise both must be given and the id must pass
        // the tax-id check.
        if (name.isNotEmpty() || id.isNotEmpty()) {
            // A name without an id gets the missing-id message. "1234567" fails isValid's 8-digit
            // pattern and gets the check message.
            if (name.isEmpty()) {
                errorMessage += "請填寫 公司抬頭\n"
            }
            if (id.isEmpty()) {
                errorMessage += "請填寫 統一編號\n"
            } else if (!validator.isValid(id)) {
                errorMessage += "請確認 統一編號\n"
            }
        }
        if (errorMessage.isNotEmpty()) {
            // Each message ends in \n, and trim drops the last one.
            showAlert2("資料有誤", errorMessage.trim(), null)
            return
        }
        // Both-empty input arrives here too and returns a receipt whose two fields are "".
        val receipt = ReceiptModel()
        receipt.titleName = name
        receipt.titleId = id
        val data = Intent()
        data.putExtra("receipt", receipt)
        setResult(RESULT_OK, data)
        finish()
    }
}
