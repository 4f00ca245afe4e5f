package com.valnelor.product

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.model.MBRMemberModel
import com.valnelor.tool.others.ZipCodeInfo
import com.google.gson.Gson
import picker.OptionsPicker
import app.util2.BitmapHelper
import app.util2.UiUtil

@SuppressLint("SetTextI18n")
class PostInfoActivity : BaseActivity() {
    private lateinit var getDeviceStatus: UiUtil
    private lateinit var restApiIndicator: RestApiClient
    lateinit var allView: LinearLayout
    lateinit var addrHint: TextView
    lateinit var addressEdit: EditText
    lateinit var personName: TextView
    lateinit var comfirnbtn: Button
    lateinit var zipSelect: TextView
    private var zipCode: String? = null
    private var mbrPro: MBRMemberModel? = null
    private var address0: String? = null
    var zipCodeChoice = 0
    var addrChoice = 0

    fun onClearClick(v: View?) {
        setText("", "")
        addrHint.setVisibility(View.GONE)
    }

    fun onZipSelectClick(view: View?) {
        //關閉鍵盤
        getDeviceStatus.hideKeyboardFromFocus(this)
        //display stateSelector
        showAreaPicker()
    }

    fun onConfirmClick(view: View?) {
        var zipCode = zipSelect.getText().toString().trim()
            .replace(" ", "")
        var address = addressEdit.getText().toString().trim().replace(" ", "")
        var errMessage: String? = null
        // Both values are trimmed and stripped of every space before the check, so input made only
        // of spaces counts as blank.
        errMessage = if (zipCode.isBlank() && address.isBlank()) {
            resources.getString(R.string.POST_INFO_ERROR_MESSAGE_FOR_BLANK_OF_BOTH)
        } else if (zipCode.isBlank()) {
            resources.getString(R.string.POST_INFO_ERROR_MESSAGE_FOR_BLANK_OF_ZIP_CODE)
        } else if (address.isBlank()) {
            resources.getString(R.string.POST_INFO_ERROR_MESSAGE_FOR_BLANK_OF_ADDRESS)
        } else {
            null
        }
        if (errMessage != null) {
            showAlertDialog(
                resources.getString(R.string.POST_INFO_TITLE_FOR_ERROR),
                errMessage,
                null,
            )
        } else {
            // The returned zip code and address have all spaces removed, not only the outer ones.
            val intent = Intent()
            intent.putExtra("zipCode", zipCode)
            intent.putExtra("address", address)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    fun onStateSelected(
        cityInfo: ArrayList<String>,
        areaInfo: ArrayList<ArrayList<String?>>,
        state: Int,
        area: Int,
        optionIndex: Int,
    ) {
        // The picked indices are kept so the next picker opens on the same city and area.
        zipCodeChoice = state
        addrChoice = area
        val stateKey = cityInfo[state]
        // each area entry holds the area name and its zip code separated by a space
        val info = areaInfo[state][area]!!.split(" ").toTypedArray()
        // info[0] is the area name and info[1] its zip code, so an entry without a space throws
        // here; the zip field gets the code and the address starts as city plus area.
        setText(info[1], stateKey + info[0])
        addressEdit.requestFocus()
        getDeviceStatus.showKeyboard(this, addressEdit)
        // The hint is built from the address just set, so it shows the city and area prefix
        // followed by the prompt.
        addrHint.setHint(addressEdit.getText().toString() + "請輸入完整地址")
        addrHint.setVisibility(View.VISIBLE)
    }

    private fun loadIntentData() {
        //getting past intent data
        zipCode = intent.getStringExtra("zipCd")
        address0 = intent.getStringExtra("address")
        val isMemberClicked = intent.getBooleanExtra("isMemberClicked", true)

        //no zip code or address passed in: load them from the member profile
        if (zipCode.isNullOrBlank() && address0.isNullOrBlank() && isMemberClicked) {
            val newUri = MemberUrlBuilder()
            restApiIndicator.sendRequest(
                restApiIndicator.getPostMethod(),
                restApiIndicator.getModeOne(),
                newUri.getProfileUrl(),
                restApiIndicator.createCallback(
                    this,
                    "customer",
                ), HashMap<String, String>(),
            )
        } else {
            // A zip code passed without an address, or the reverse, still goes here, leaving the
            // other field empty.
            setText(zipCode, address0)
        }
        val nameIntent = intent.getStringExtra("name")
        if (nameIntent != null && !nameIntent.isBlank()) {
            val attendName = intent.getStringExtra("name")
            personName.setText(attendName)
        }
    }

    /**
     * Moving the cursor to the end lets the user keep typing after the filled-in city and area.
     */
    private fun setText(zipCodeString: String?, addressString: String?) {
        zipSelect.setText(zipCodeString)
        addressEdit.setText(addressString)
        addressEdit.setSelection(addressEdit.getText().length)
    }

    private fun bindListeners() {
        zipSelect.setOnClickListener { view ->
            this.onZipSelectClick(view)
        }
        //Address changes and hint invisible
        addressEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // Any edit to the address, including the setText calls in this class, hides the
                // hint; onStateSelected therefore shows it only after setting the text.
                addrHint.setVisibility(View.GONE)
            }
            override fun afterTextChanged(s: Editable) {}
        })
        comfirnbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onConfirmClick(v)
            }
        })
    }

    private fun showAreaPicker() {
        val stateInfo = ZipCodeInfo()
        val state = stateInfo.cityInfo
        val area = stateInfo.areaInfo
        val picker = OptionsPicker<String>(this)
        picker.setPicker(state, area, true)
        picker.setSelectOptions(zipCodeChoice, addrChoice)
        // Only the city column wraps around; the area and third columns stop at their ends.
        picker.setCyclic(true, false, false)
        picker.setOnOptionsSelectListener { option1, option2, option3 ->
            onStateSelected(state, area, option1, option2, option3)
        }
        picker.show()
    }

    override fun initToolbarWithTitle(title: String?, secondTitle: String?) {
        super.initToolbarWithTitle(title, secondTitle)
        toolbar.setMenuText("清除")
        val rightTxt = toolbar.ezMenuText
        rightTxt?.setOnClickListener { v: View -> onClearClick(v) }
    }

    /**
     * The profile reply is parsed only when a result object arrives; a null object leaves the
     * fields unchanged.
     */
    override fun onApiResponse(`object`: Any?, replyInfo: String?) {
        super.onApiResponse(`object`, replyInfo)
        if (`object` != null) {
            val gson = Gson()
            val msgModel = gson.fromJson(`object`.toString(), MBRMemberModel::class.java)
            mbrPro = msgModel
            setText(msgModel?.zipCdCon, msgModel?.addrCont)
        }
    }

    private fun init() {
        allView = findViewById<LinearLayout>(R.id.post_info_allview)
        personName = findViewById<TextView>(R.id.post_info_person_name)
        zipSelect = findViewById<TextView>(R.id.post_info_zip_code)
        addrHint = findViewById<TextView>(R.id.post_info_addr_hint)
        addressEdit = findViewById<EditText>(R.id.post_info_address)
        comfirnbtn = findViewById<Button>(R.id.post_info_comfirn)
        // The toolbar is set up here, after the views are found, so initToolbarWithTitle can
        // attach the clear action to its menu text.
        initToolbar("郵寄")
        //allow multi-line input in the address field
        addressEdit.setSingleLine(false)
        addressEdit.setHorizontallyScrolling(false)
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_postinfo)

        getDeviceStatus = UiUtil()
        restApiIndicator = RestApiClient()
        // Views must be bound before the intent data or profile reply writes to them, and
        // listeners are bound after the initial text is set.
        init()
        loadIntentData()
        bindListeners()
        getDeviceStatus.attachKeyboardDismiss(this, allView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending callbacks are cancelled first so a late profile reply does not write to views
        // that are being released.
        restApiIndicator.cancelPendingCallbacks()
        val bitmapHelper = BitmapHelper()
        bitmapHelper.recycleViewTree(findViewById<View>(R.id.post_info_allview))
        System.gc()
    }
}
