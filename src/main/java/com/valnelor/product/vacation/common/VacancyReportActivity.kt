package com.valnelor.product.vacation.common

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.runtime.internal.StabilityInferred
import app.passenger.PassengerChecker
import app.util2.BitmapHelper
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.apiclient.VacationUrlBuilder
import com.valnelor.product.BookingActivity
import com.valnelor.product.vacation.frn.model.FRNDetailModel
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class VacancyReportActivity : BaseActivity(), VacancyPeopleDialog.ReportListener {
    private lateinit var prodModel: HashMap<String, Any>
    /**
     * Counts are ordered adult, child, infant; the default is one adult. submitReport reads
     * indexes 0 to 2 by position, so the list must keep at least three entries.
     */
    private var defaultPeopleList: ArrayList<Int> = arrayListOf(1, 0, 0)
    private var isSuccess = false;
    private lateinit var nameEditText : EditText
    private lateinit var phoneEditText : EditText
    private lateinit var mailEditText : EditText
    private lateinit var assistEditText : EditText
    private lateinit var reportMap: HashMap<String, Any>

    fun showSeatDialog(v: android.view.View) {
        val vacancyReport = prodModel["vacancyReport"] as FRNDetailModel.VacancyReport

        val dialog = VacancyPeopleDialog()
        val b = Bundle()
        b.putSerializable("vacancyReport", vacancyReport)
        b.putSerializable("defaultPeople", getDefaultPeopleList())
        dialog.arguments = b
        dialog.show(supportFragmentManager, "seatDialog")
    }
    private fun submitReport(v: android.view.View) {
        val hc = PassengerChecker();
        hc.errorMessage = ""
        hc.hasError = false

        // 準備要丟出去的 map
        val prodModel = prodModel
       // A fresh map per submit keeps a remark or vendNo from an earlier attempt from leaking into
       // this one.
       reportMap = HashMap()
        reportMap["communNm"] = hc.validateRequired(nameEditText.text.toString(),"請填寫姓名")
        reportMap["communTel"] = hc.validateContactPhone(phoneEditText)
        reportMap["communEmail"] = hc.validateEmail(mailEditText)
        // The people count is validated from the label text, which is empty until onPeopleSelected
        // fills it.
        hc.validateRequired(findViewById<TextView>(R.id.peopleTv).text.toString(),"請選擇人數")
        reportMap["adult"] = defaultPeopleList[0]
        reportMap["child"] = defaultPeopleList[1]
        reportMap["infant"] = defaultPeopleList[2]
        hc.checkMaxLength(assistEditText.text.toString(),if(!TextUtils.isEmpty(prodModel["vendNo"]?.toString())) 200 else 1000,this)

        // An empty remark is left out of the map rather than sent as an empty string.
        if (assistEditText.text.toString() != "") reportMap["communRemark"] = assistEditText.text.toString()

       reportMap["prodNo"] = prodModel["pfProdNo"]?.toString() ?: ""
        reportMap["prodNm"] = prodModel["prodNm"]?.toString() ?: ""
        reportMap["fromDt"] = prodModel["saleDt"]?.toString() ?: ""
        // vendNo is sent only when present and non-empty, so a blank value never reaches the
        // request.
        if (prodModel["vendNo"] != null && !TextUtils.isEmpty(prodModel["vendNo"].toString())) reportMap["vendNo"] = prodModel["vendNo"].toString()
        // Every check above runs before this test, so all field errors collect in hc and show in
        // one alert instead of stopping at the first one.
        if (!hc.hasError)
            sendVacancyReport()
        else{
            // When the only error is the input-grammar message, it is shown alone as the title;
            // any other mix gets a generic title with the error list as body.
            if(getString(R.string.input_grammer_error_view).equals(hc.errorMessage.trim())){
                showAlert2(hc.errorMessage, null, null)
            }else{
                showAlert2("請確認資料正確",hc.errorMessage, null)
            }

        }
    }

    fun getDefaultPeopleList(): ArrayList<Int> {
        return defaultPeopleList
    }

    fun bindClickListeners() {
        findViewById<TextView>(R.id.peopleTv).setOnClickListener {
            showSeatDialog(it)
        }
        findViewById<AppCompatButton>(R.id.okbtn).setOnClickListener {
            submitReport(it)
        }
    }


    fun sendVacancyReport(){
        val uiUtil = UiUtil();

        if(uiUtil.isNetworkAvailable(this)){
            val params = reportMap;
            val apiClient = RestApiClient.getInstance()
            this.showLoadingDialog()
            val urlBuilder = VacationUrlBuilder();
           apiClient.sendRequest(apiClient.postMethod,apiClient.modeOne,urlBuilder.getVacancyReportUrl(),apiClient.createCallback(this,"vacancyReport"),params)
        }else{
            showDialog(this.resources.getString(R.string.unable_to_connect_to_network),this.resources.getString(R.string.please_try_again_later),"", null, "cancelHide")
        }
    }

    override fun onApiResponse(result: Any?, tag: String?) {
        super.onApiResponse(result, tag)
        when(tag){
            "vacancyReport"->{
                if(result==null){
                    showDialog(this.resources.getString(R.string.login_error_oops),this.resources.getString(R.string.login_error_message),"vacancy", null, "cancelHide")
                }else{
                    var json = JSONObject(result.toString())
                    // isSuccess is kept so that onDialogClosed can finish the screen only after a
                    // successful report is acknowledged; a failed response leaves the user on the
                    // form to retry.
                    isSuccess = json.get("isSuccess") as Boolean
                    val mAlertTitle= json.get("alertTitle") as String
                    val mAlertMessage = json.get("alertMessage") as String
                    showDialog(mAlertTitle,mAlertMessage,"vacancy", null, "cancelHide")
                }
            }
        }
        // Runs for every tag, so the loading dialog shown in sendVacancyReport is dismissed on
        // both null and parsed results.
        dismissLoadingDelayed()
    }

    override fun onPeopleSelected(qtyPeopleList: ArrayList<Int>) {
        this.defaultPeopleList = qtyPeopleList
        // Labels line up with the count indexes; the child and infant labels carry a leading comma
        // so skipped zero counts leave no stray separator. Example: [2, 0, 1] gives "成人2，嬰兒1". If
        // adults are 0 the text starts with a comma.
        val Table = arrayOf<String?>("成人", "，小孩", "，嬰兒")
        val tempInfo = StringBuilder()
        for (i in 0..<qtyPeopleList.size) {
            if (qtyPeopleList[i] != 0) {
                tempInfo.append(Table[i])
                tempInfo.append(qtyPeopleList[i].toString())
            }
        }
        findViewById<TextView>(R.id.peopleTv).text = tempInfo.toString()
    }

    fun init(){
        initToolbar("有位通知")
        findViewById<TextView>(R.id.textView5).text = "姓名"

         nameEditText  = findViewById<EditText>(R.id.order_contact_name)
         phoneEditText = findViewById<EditText>(R.id.order_contact_phone)
        phoneEditText.hint = ""
         mailEditText = findViewById<EditText>(R.id.order_contact_mail)
         assistEditText = findViewById<EditText>(R.id.order_contact_assist)
        assistEditText.hint = "其他需求"
        val word = findViewById<TextView>(R.id.word)
        val word2 = findViewById<TextView>(R.id.word2)
        val word3 = findViewById<TextView>(R.id.word3)

        // 有供應商代號時備註上限 200 字，否則 1000 字
        val maxLengthChar = if(!TextUtils.isEmpty(prodModel["vendNo"]?.toString())) 200 else 1000
        BookingActivity().bindCharCounter(assistEditText,word,word3,word2,this,maxLengthChar)
    }
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vacancy_layout)
        (intent.getSerializableExtra("prodModel"))?.let {
            prodModel = it as HashMap<String, Any>
        }

        init()
        findViewById<TextView>(R.id.prodNameTv).text = prodModel["prodNm"]?.toString() ?: ""
        bindClickListeners()



        UiUtil().attachKeyboardDismiss(this , findViewById<LinearLayout>(R.id.allView))


    }
    override fun onDestroy() {
        super.onDestroy()
        BitmapHelper().recycleViewTree(findViewById<LinearLayout>(R.id.allView));
        System.gc()
    }



    override fun onDialogResult(isOK: Boolean, mode: String?) {
        super.onDialogResult(isOK, mode)
        if(isSuccess && isOK){
            finish()
        }
    }

}
