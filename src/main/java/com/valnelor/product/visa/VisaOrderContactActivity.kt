package com.valnelor.product.visa

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.dialog2.BookingActions
import app.util2.IntentExtractor
import app.util2.UiUtil
import app.passenger.PassengerChecker
import app.visa.adapter.PassengerFragment
import com.valnelor.R
import com.valnelor.common.apiclient.ApiConfig
import com.valnelor.common.apiclient.StoreUrlBuilder
import com.valnelor.member.model.MBRFriendModel
import com.valnelor.member.model.MBRMemberModel
import com.valnelor.member.order.model.ReceiptModel
import com.valnelor.product.BookingActivity
import com.valnelor.product.OrderContactReceiptActivity
import com.valnelor.product.PostInfoActivity
import com.valnelor.product.vacation.traveltw.model.StoreModel
import com.valnelor.product.visa.model.VisaBookingModel
import com.valnelor.tool.dialog.model.ListDialogModel
import com.valnelor.tool.event.ECommerceModel
import com.valnelor.tool.event.TrackerEvent

class VisaOrderContactActivity : BookingActivity(), PassengerFragment.PassengerListener,
    BookingActions.ChoiceListener {
    lateinit var docType: String
    lateinit var prodNo: String
    lateinit var fromDt: String
    private var passengerQty: Int = 0
    private var remainingPassengers: Int = 0
    private var selectedStoreIndex: Int = 0
    lateinit var btn: TextView
    lateinit var postClick: LinearLayout
    lateinit var storeLayout: LinearLayout
    lateinit var storeClick: LinearLayout
    lateinit var storeHint: LinearLayout
    var confirmed: Boolean = false
    lateinit var receiptClick: LinearLayout
    lateinit var receipttv: TextView
    lateinit var receiptCleanImg: LinearLayout
    var discountCode: String? = null
    var storeModel: StoreModel = StoreModel()
    var bookingModel: VisaBookingModel = VisaBookingModel()
    var requestParams: HashMap<String, Any?> = HashMap()
    lateinit var tvStrMax: TextView
    lateinit var txtAssist: EditText
    lateinit var tvStrLength: TextView
    lateinit var tvAlarm: TextView
    private val postRequestCode = 2
    private val receiptRequestCode = 3
    var passengerList: ArrayList<HashMap<*, *>> = ArrayList()

    var eCommerceModel: ECommerceModel = ECommerceModel()

    fun init() {
        btn = this.findViewById<AppCompatButton>(R.id.visa_order_contact_ok_btn)

        emergencyNameInput = findViewById(R.id.visa_order_contact_name_edittext)
        emergencyPhoneInput =
            findViewById(R.id.visa_order_contact_phone_edittext)
        emergencyRelationInput =
            findViewById(R.id.visa_order_contact_relation_edittext)

        //聯絡人說明
        selfContactLayout = findViewById(R.id.visa_order_contact_own_layout)
        friendContactLayout = findViewById(R.id.visa_order_contact_friend_layout)

        firstOptionIcon = findViewById(R.id.visa_order_contact_own_imageview)
        firstOptionLabel = selfContactLayout.getChildAt(1) as TextView

        secondOptionIcon = findViewById(R.id.visa_order_contact_friend_imageview)
        secondOptionLabel = friendContactLayout.getChildAt(1) as TextView

        // The contact views above have to be assigned before the visibility refresh and click
        // binding run.
        refreshVisibility()
        bindContactClicks()

        postClick = findViewById(R.id.visa_order_contact_post_layout)
        storeLayout = findViewById(R.id.visa_order_contact_store_layout)
        storeClick = findViewById(R.id.visa_order_contact_currentstore_step1_linearlayout)
        storeHint = findViewById(R.id.visa_order_contact_currentstore_step2_linearlayout)

        bookingModel.takeType = ""

        receiptClick = findViewById(R.id.visa_order_contact_invoice_info_title_linearlayout)
        receipttv = findViewById(R.id.visa_order_contact_invoice_info_title_textview)

        receiptCleanImg = findViewById(R.id.visa_order_contact_invoice_info_cross_linearlayout)
        // This runs only after receipttv and receiptCleanImg are assigned, because clearReceipt
        // writes to both.
        clearReceipt()


        txtAssist = findViewById<EditText>(R.id.order_contact_assist)
        tvStrMax = findViewById<TextView>(R.id.order_contact_str_max)
        tvStrLength = findViewById<TextView>(R.id.order_contact_str_length)
        tvAlarm = findViewById<TextView>(R.id.order_contact_str_alarm)

        bindCharCounter(txtAssist, tvStrMax, tvAlarm, tvStrLength, this, 1000)

        val receiptTextView =
            this.findViewById<TextView>(R.id.visa_order_contact_current_textview)
        receiptTextView.visibility = View.GONE

        bindClickListeners()
    }

    override fun onSelected(position: Int, type: String) {
        if ("store" == type) {
            selectedStoreIndex = position
            val model = this.storeModel.getStores()[selectedStoreIndex] as ListDialogModel
            var storeName = model.name
            // Names longer than six characters are cut to five plus an ellipsis, so a
            // seven-character name shows as its first five characters followed by "...".
            if (storeName.length > 6) {
                storeName = storeName.substring(0, 5) + "..."
            }
            storeHint.visibility = View.VISIBLE

            (storeHint.getChildAt(1) as TextView).setText(storeName)
            // The store code, not the displayed name, is what buildRequestParams sends as "store".
            bookingModel.takeStore = model.code
        }
    }

    fun onPostClick(view: View?) {
        //收件方式
        this.markLayoutSelected(postClick)
        this.markLayoutUnselected(storeClick)

        storeHint.visibility = View.GONE
        // Resetting the index makes the store dialog open on the first entry if the user switches
        // back to store pickup.
        selectedStoreIndex = 0

        val intent = Intent(this, PostInfoActivity::class.java)
        intent.putExtra("name", emergencyNameInput.getText().toString())
        intent.putExtra("zipCd", bookingModel.postZipCode)
        intent.putExtra("address", bookingModel.postAddr)
        intent.putExtra("isMemberClicked", selfContactChecked)
        startActivityForResult(intent, this.postRequestCode)
        // The take type is set as soon as the picker opens; a cancelled result clears it again in
        // onActivityResult.
        bookingModel.takeType = "POST"
    }



    fun onStoreClick(view: View?) {
        //收件方式 門店取件
        this.markLayoutUnselected(postClick)
        this.markLayoutSelected(storeClick)

        requestStoreList()
        // The take type is set before the store list arrives; an empty response resets it to "" in
        // onApiResponse.
        bookingModel.takeType = "STORE"
    }


    fun onReceiptClick(view: View?) {
        val intent = Intent(this, OrderContactReceiptActivity::class.java)
        intent.putExtra("receipt", this.bookingModel.orderReceipt)
        val orderReceipt = this.bookingModel.orderReceipt
        // fall back to the member's receipt title when none has been entered
        if (orderReceipt != null &&
            orderReceipt.titleId.isNullOrEmpty() &&
            orderReceipt.titleName.isNullOrEmpty() &&
            member != null
        ) {
            val receipt = ReceiptModel()
            receipt.titleId = member.titleId
            receipt.titleName = member.titleNm
            intent.putExtra("receipt", receipt)
        }
        startActivityForResult(intent, this.receiptRequestCode)
    }

    fun onReceiptCleanClick(view: View?) {
        clearReceipt()
    }

    fun onOkClick(view: View) {
        if (orderSubmitting) return
        clearErrors()

        confirmed = false
        // A fresh map per press keeps keys from an earlier attempt, such as a stale discount code
        // or passengers list, out of this request.
        requestParams = HashMap()
        buildRequestParams()
        // The counter is reset before any fragment submits, because onSave counts down to zero to
        // decide when every passenger has been collected.
        remainingPassengers = passengerQty
        passengerList = ArrayList<HashMap<*, *>>()
        // Each fragment's submitPassenger reports back through onSave; once a passenger check
        // fails and showAlert sets confirmed, the remaining fragments in this loop are not asked
        // to submit.
        for (index in 1..passengerQty) {
            val tag = "passengerNo$index"
            val fragment = supportFragmentManager
                .findFragmentByTag(tag) as PassengerFragment?

            if (fragment != null && !confirmed) {
                fragment.submitPassenger()
            }
        }
    }

    fun buildRequestParams() {
        val params = requestParams

        params.put("fromDt", fromDt)
        params.put("docType", docType)
        params.put("prodNo", prodNo)

        val mainContact = HashMap<String?, Any?>()

        mainContact.put(
            "name",
            this.readSecondInput(emergencyNameInput)
        )
        mainContact.put(
            "mobile",
            this.readThirdInput(emergencyPhoneInput)
        )
        mainContact.put(
            "email",
            this.readFirstInput(emergencyRelationInput)
        )

        requestParams.put("mainContact", mainContact)

        //RECEIPT
        val orderReceipt = HashMap<String?, Any?>()
        orderReceipt.put("isEReceipt", true)

        val receipt = bookingModel.orderReceipt
        // Title fields are sent only when both are filled; otherwise the receipt carries only the
        // e-receipt flag.
        if (receipt != null &&
            !receipt.titleId.isNullOrEmpty() &&
            !receipt.titleName.isNullOrEmpty())
        {
            orderReceipt.put("titleName", receipt.titleName)
            orderReceipt.put("titleId", receipt.titleId)
        }
        requestParams.put("orderReceipt", orderReceipt)
        this.validatePickupMethod(bookingModel.takeType)
        requestParams.put("take", bookingModel.takeType)

        // Any take type other than "POST", including "", sends the store code instead of a postal
        // address.
        if ("POST" == bookingModel.takeType) {
            requestParams.put("postZipCode", bookingModel.postZipCode)
            requestParams.put("postAddress", bookingModel.postAddr)
        } else {
            requestParams.put("store", bookingModel.takeStore)
        }

        // The remark is trimmed before the 1000-character length check, so leading and trailing
        // spaces do not count toward the limit.
        bookingModel.remark = txtAssist.getText().toString().trim()

        validateLimitedLength(bookingModel.remark, 1000)
        requestParams.put("remark", bookingModel.remark)
        requestParams.put("mobileInfo", this.buildPromoParams())

        val discountCode = this.discountCode
        // A blank discount code from the intent is left out of the request instead of being sent
        // empty.
        if (discountCode != null && !TextUtils.isEmpty(discountCode)) {
            requestParams.put("discountCode", discountCode)
        }
    }
    fun addPassengerFragments() {
        for (index in 1..passengerQty) {
            val tag = "passengerNo$index"

            // Fragments already restored by the fragment manager under the same tag are kept, so a
            // recreated activity does not add duplicate passenger forms.
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                val fragment: Fragment = PassengerFragment()
                val arguments =
                    Bundle()
                arguments.putInt("no", index)
                fragment.setArguments(arguments)

                supportFragmentManager.beginTransaction()
                    .add(
                        findViewById<LinearLayout>(R.id.visa_passenger_layout).getId(),
                        fragment, tag
                    )
                    .commitAllowingStateLoss()
            }
        }
    }

    fun showReceipt(name: String?, uniformNumber: String) {
        receipttv.setText("$name\n$uniformNumber")
        receipttv.setTextColor(
            this.getResources().getColor(R.color.color_bk16)
        )
        receiptCleanImg.visibility = View.VISIBLE
    }

    override fun showAlert(
        title: String?,
        message: String?
    ) {
        // Setting confirmed stops onOkClick's loop from asking further fragments to submit, and
        // clearing both flags lets the user press OK again after closing the alert.
        this.confirmed = true
        this.orderSubmitting = false
        this.bookingInProgress = false
        this.showAlert2(title, message, "確認")
    }

    override fun trackSuccess(eCommerceModel: ECommerceModel, success: Int) {
        super.trackSuccess(eCommerceModel, success)

        TrackerEvent.trackAddToCartWithDefaults(this.getBaseContext(), eCommerceModel)
    }

    @Throws(Exception::class)
    public override fun onApiResponse(json: Any?, actionTag: String?) {
        super.onApiResponse(json, actionTag)

        if ("store" == actionTag) {
            if (json != null) {
                this.storeModel = gson.fromJson(
                    json.toString(),
                    StoreModel::class.java
                ) as StoreModel

                // An empty store list opens no dialog and leaves the current selection unchanged.
                if (this.storeModel.getStores().size > 0) {
                    val dialog = BookingActions(
                        "門市取件",
                        this.storeModel.getStores(),
                        selectedStoreIndex, "store"
                    )
                    // The dialog cannot be cancelled, so a store has to be chosen through
                    // onSelected.
                    dialog.setCancelable(false)
                    dialog.show(this.getSupportFragmentManager(), "store")
                }
            } else {
                showAlert2("沒有資料", "", null)

                this.markLayoutUnselected(storeClick)

                bookingModel.takeType = ""
            }
        } else if ("customer" == actionTag) {
            if (json != null) {
                val model =
                    gson.fromJson(
                        json.toString(),
                        MBRMemberModel::class.java
                    )

                this.member = model

                emergencyNameInput.setText(
                    model.nameChnFirst + model.nameChnLast
                )
                // The phone field is emptied rather than filled from the member model.
                emergencyPhoneInput.setText("")
                emergencyRelationInput.setText(member.email1)
            } else {
                Toast.makeText(
                    this.getBaseContext().getApplicationContext(),
                    "沒有會員資料",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun handleFriendResult(data: Intent?) {
        super.handleFriendResult(data)
        if (data != null) {
            val bundle = data.getExtras()
            if (bundle != null) {
                val model = bundle.getSerializable("friend_detail") as MBRFriendModel

                //聯絡人
                emergencyNameInput.setText(
                    model.nameChnFirst + model.nameChnLast
                )
                emergencyPhoneInput.getText().clear()
                emergencyRelationInput.getText().clear()

                //change checked status
                selfContactChecked = false
                firstOptionLabel.setTextColor(
                    this.colorHelper.getColor(
                        this,
                        R.color.unselected_text
                    )
                )
                secondOptionIcon.setImageResource(R.drawable.checkboxdisable)
                secondOptionLabel.setTextColor(
                    this.colorHelper.getColor(
                        this,
                        R.color.selected_text
                    )
                )
                firstOptionIcon.setImageResource(R.drawable.checkboxenable)
            }
        }
    }

    override fun onSave(pass: HashMap<*, *>) {
        this.passengerList.add(pass)
        remainingPassengers -= 1

        // Only the last reporting passenger triggers the duplicate check and submission. With qty
        // 3, the third onSave brings the counter from 1 to 0.
        if (remainingPassengers == 0) {
            val passengerChecker = PassengerChecker()
            passengerChecker.setHasError(false)
            passengerChecker.setErrorMessage("")
            // Two passengers count as duplicates when all six listed fields match; any match puts
            // the checker into its error state with the given message.
            passengerChecker.checkDuplicates(
                this.passengerList,
                arrayOf<String>(
                    "chtFamilyName", "chtGivenName",
                    "familyName", "givenName", "sex", "birthday"
                ),
                "旅客重複", "all"
            )

            if (passengerChecker.hasError()) {
                this.showAlert(
                    "請確認資料正確",
                    passengerChecker.getErrorMessage()
                )
            } else {
                // Passengers are added only here, after every fragment has saved, so the booking
                // request never carries a partial list.
                requestParams.put("passengers", this.passengerList)
                submitBooking()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelling the postal form clears both pickup options, because the take type had already
        // been set to "POST" when the form opened.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == this.postRequestCode) {
                this.markLayoutUnselected(postClick)
                this.markLayoutUnselected(storeClick)
                storeHint.visibility = View.GONE

                bookingModel.takeType = ""
            }
        } else if (data != null) {
            if (requestCode == this.receiptRequestCode) {
                val receipt = data.getSerializableExtra("receipt") as ReceiptModel?

                if (receipt != null) {
                    // A returned receipt with both fields empty is treated the same as pressing
                    // the clear button.
                    if (receipt.titleName.isNullOrEmpty() && receipt.titleId.isNullOrEmpty()) {
                        this.clearReceipt()
                    } else {
                        this.showReceipt(receipt.titleName, receipt.titleId)
                        bookingModel.orderReceipt = receipt
                    }
                }
            } else if (requestCode == this.postRequestCode) {
                val zipCode = data.getStringExtra("zipCode")
                val address = data.getStringExtra("address")

                bookingModel.postZipCode = zipCode
                bookingModel.postAddr = address
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visa_order_contact)

        initToolbar("旅客資料")

        // init runs before readIntentExtras, and addPassengerFragments depends on passengerQty
        // being read first.
        init()

        readIntentExtras()

        addPassengerFragments()

        val rootLayout = findViewById<ScrollView>(
            R.id.visa_order_contact_relativelayout
        )
        UiUtil().attachKeyboardDismiss(this, rootLayout)
    }

    fun requestStoreList() {
        val urlBuilder = StoreUrlBuilder()
        apiClient.sendRequest(
            apiClient.getGetMethod(),
            apiClient.getModeOne(),
            urlBuilder.getVisaStoresUrl(true),
            apiClient.createCallback(this, "store"),
            null
        )
    }

    fun clearReceipt() {
        // A new receipt with empty strings is stored rather than null, so onReceiptClick's
        // fallback to the member title still applies.
        bookingModel.orderReceipt = ReceiptModel()
        bookingModel.orderReceipt?.titleId = ""
        bookingModel.orderReceipt?.titleName = ""
        receipttv.setText(this.getResources().getString(R.string.visa_orderContact_receipt))
        receipttv.setTextColor(
            this.getResources()
                .getColor(R.color.color_bk13)
        )
        receiptCleanImg.visibility = View.GONE
    }

    fun readIntentExtras() {
        val intentExtractor = IntentExtractor()

        prodNo = intentExtractor.getExtraString(this.getIntent(), "prodNo")
        docType = intentExtractor.getExtraString(this.getIntent(), "docType")
        fromDt = intentExtractor.getExtraString(this.getIntent(), "fromDt")

        // A missing "qty" extra gives zero passengers, so no fragments are added and OK submits
        // nothing.
        passengerQty = this.getIntent().getIntExtra("qty", 0)

        eCommerceModel = this.getIntent().getSerializableExtra("ecommerce") as ECommerceModel
        discountCode = intentExtractor.getExtraString(this.getIntent(), "discountCode")
    }

    fun submitBooking() {
        if (hasError()) {
            showConfirmation(errorMessage)
            return
        }

        // Checked again here, not only in onOkClick, because submission is reached asynchronously
        // through onSave; the flag stays set until showAlert or the network check clears it.
        if (orderSubmitting) return
        orderSubmitting = true

        if (!UiUtil().isNetworkAvailable(this)) {
            showAlert2(
                this.getResources()
                    .getString(R.string.order_no_connect),
                this.getResources()
                    .getString(R.string.order_no_connect_message),
                null
            )
            // The flag is cleared so the user can retry once the connection returns.
            orderSubmitting = false
            return
        }

        setLoadingVisible(true)
        showLoadingDialog()
        bookingInProgress = true

        val apiConfig = ApiConfig()
        apiClient.sendRequest(
            apiClient.getPostMethod(),
            apiClient.getModeOne(),
            apiConfig.getUrl(),
            apiClient.createCallback(this, "booking"),
            requestParams
        )
    }

    fun bindClickListeners() {
        btn.setOnClickListener { view: View -> this.onOkClick(view) }
        postClick.setOnClickListener { view: View -> this.onPostClick(view) }
        storeLayout.setOnClickListener { view: View -> this.onStoreClick(view) }
        receiptClick.setOnClickListener { view: View -> this.onReceiptClick(view) }
        receiptCleanImg.setOnClickListener { view: View -> this.onReceiptCleanClick(view) }
    }
}
