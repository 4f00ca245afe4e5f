package com.valnelor.product.ticket.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.valnelor.R
import com.valnelor.common.BaseActivity
import app.binding.ScrollContentBinding
import app.binding.ThreeTextBinding
import item.DetailItem
import app.util2.BitmapHelper

class TicketPassengerAlertActivity : BaseActivity() {

    private lateinit var binding: ScrollContentBinding

    /**
     * Each row shows one passenger's title, family name and given name from the enNameList entry.
     */
    private fun addNameRow(title: String?, familyName: String?, givenName: String?) {
        val rowBinding = ThreeTextBinding.inflate(layoutInflater, this.binding.scrollView, false)
        rowBinding.item = DetailItem().apply {
            this.setTexts(title, familyName, givenName)
        }
        this.binding.contentLayout.addView(rowBinding.root.rootView)
    }

    private fun bindClickListeners() {
        // Returns RESULT_CANCELED, which leaves the caller on its form without returning data.
        this.binding.subtitleView.setOnClickListener {
            Intent().apply {
                setResult(RESULT_CANCELED, this)
                finish()
            }
        }

        // Returns RESULT_OK, which lets the caller finish with the collected passenger data.
        this.binding.titleView.setOnClickListener {
            Intent().apply {
                setResult(RESULT_OK, this)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_ticket_passenger_alert)
        this.initToolbar("請檢查姓名")

        (intent.getSerializableExtra("enNameList") as ArrayList<HashMap<String, String>>?)?.run {
            this.forEach { hashMap ->
                this@TicketPassengerAlertActivity.addNameRow(hashMap["title"], hashMap["familyName"], hashMap["givenName"])
            }
        }

        this.bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        val imageView = findViewById<View>(R.id.bottom_prod_img)
        // Releases bitmaps in the bottom product image view tree when the activity is destroyed.
        BitmapHelper().recycleViewTree(imageView)
        System.gc()
    }
}
