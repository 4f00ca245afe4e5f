package app.visa.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.member.model.MBRDataModel
import com.valnelor.product.PassengerFormFragment
import com.valnelor.tool.others.SwitchTextWatcher

/**
 * Form for one visa passenger. Results and validation errors go to the hosting activity through
 * PassengerListener, never returned directly.
 */
class PassengerFragment :  PassengerFormFragment() {
    /**
     * Shared with onSave, so keys written by an earlier submit stay in the map unless overwritten.
     */
    val formData = HashMap<Any, Any>()
    var passengerTitle = "旅客"
    lateinit var rootView: View

    // 姓名中文用layout
    lateinit var linearChName: LinearLayout
    // 姓名英文用layout
    lateinit var linearEnName: LinearLayout
    // 額外欄位 (預設隱藏)
    lateinit var linearExtra: LinearLayout
    // 出生日期用layout
    lateinit var linearBirthday: LinearLayout
    // 出生日期 西元年
    lateinit var birthdayYear: EditText
    // 出生日期 月
    lateinit var birthdayMon: EditText
    // 出生日期 日
    lateinit var birthdayDay: EditText

    var listener: PassengerListener? = null

    interface PassengerListener {
        fun onSave(result: HashMap<*, *>)
        fun showAlert(title: String?, message: String?)
    }

    /**
     * Fields are filled only when a model is given; with null the current input is left as it is.
     */
    override fun fillFromDataModel(model: MBRDataModel?, intent: Intent?) {
        super.fillFromDataModel(model, intent)
        if (model != null) {
            val chFirst = model.nameChnFirst
            val chLast = model.nameChnLast
            setChName(chFirst, chLast)
            val surname = model.surname
            val forename = model.forename
            setEnName(surname, forename)
            val sex = model.sex
            applySexFromGender(sex)
            val birthday = model.birthday
            setBirthday(birthday)
        }
    }

    /**
     * Any value other than "MALE" or "FEMALE" clears the selection through the empty tag.
     */
    fun applySexFromGender(sex: String)  {
        if (sex == "MALE") selectSex("MALE")
        else if (sex == "FEMALE") selectSex("FEMALE")
        else selectSex("")
    }

    fun initViews() {
        // With arguments present but no "no" entry, the title becomes "旅客null"; without arguments
        // it stays "旅客".
        arguments?.let { args ->
            val num = args.get("no")
            passengerTitle = "旅客$num"
        }
        val titleText = requireView().findViewById<TextView>(R.id.include_passenger_title)
        titleText.text = passengerTitle
        // Starts empty so that submitting with no option chosen passes "" to requireGender.
        formData["sex"] = ""
        selfLayout = rootView.findViewById<View>(R.id.visa_passenger_self_label) as LinearLayout
        friendLayout = rootView.findViewById<View>(R.id.visa_passenger_friend_label) as LinearLayout

        // Depends on child order in the layout: icon at index 0, text at index 1.
        defaultIcon = selfLayout.getChildAt(0) as ImageView
        nameLabel = selfLayout.getChildAt(1) as TextView

        selectedIcon = friendLayout.getChildAt(0) as ImageView
        valueLabel = friendLayout.getChildAt(1) as TextView

        updateFriendVisibility()
        setupClickListeners()

        // 性別tag
        val sexLayout = requireView().findViewById<LinearLayout>(R.id.include_passenger_sex)
        val sexCount = sexLayout.childCount
        // Each option's view tag is the value stored as "sex", so tags must match the values
        // applyySexFromGender passes.
        for (i in 0..(sexCount-1)) {
            val sexLayout = requireView().findViewById<LinearLayout>(R.id.include_passenger_sex)
            sexLayout.getChildAt(i).setOnClickListener { view ->
                selectSex(view.tag.toString())
            }
        }

        //中文名字layout
        linearChName = rootView.findViewById<View>(R.id.include_passenger_name_chinese) as LinearLayout
        //英文名字layout
        linearEnName = rootView.findViewById<View>(R.id.include_passenger_name_english) as LinearLayout
        linearExtra = rootView.findViewById<View>(R.id.include_passenger_extra) as LinearLayout
        linearExtra.visibility = View.GONE
        //出生日期
        linearBirthday = rootView.findViewById<View>(R.id.include_passenger_birthday) as LinearLayout
        // Inputs sit at child positions 0, 2 and 4; other positions are not EditTexts.
        birthdayYear = linearBirthday.getChildAt(0) as EditText
        birthdayMon = linearBirthday.getChildAt(2) as EditText
        birthdayDay = linearBirthday.getChildAt(4) as EditText
        birthdayYear.hint = ApplicationController.getInstance().getCurrentYear()
        // Each watcher is given the next field and a length, 4 for the year and 2 for the month;
        // the day field has none.
        val birthdayYearWatcher = SwitchTextWatcher(birthdayYear, birthdayMon, 4)
        val birthdayMonWatcher = SwitchTextWatcher(birthdayMon, birthdayDay, 2)
        birthdayYear.addTextChangedListener(birthdayYearWatcher)
        birthdayMon.addTextChangedListener(birthdayMonWatcher)
    }

    /**
     * A tag matching no option leaves every option unselected, but the tag is still stored in
     * formData.
     */
    fun selectSex(tag: String) {
        val sexLayout = requireView().findViewById<LinearLayout>(R.id.include_passenger_sex)
        val sexCount = sexLayout.childCount
        for (i in 0..(sexCount - 1)) {
            val sexLayout = requireView().findViewById<LinearLayout>(R.id.include_passenger_sex)
            val optLayout = sexLayout.getChildAt(i) as LinearLayout
            val icon = optLayout.getChildAt(0) as ImageView
            val label = optLayout.getChildAt(1) as TextView
            val layoutTag = optLayout.tag.toString()
            if (layoutTag == tag) {
                setSelectedStyle(icon, label)
            } else {
                setUnselectedStyle(icon, label)
            }
        }
        formData["sex"] = tag
    }

    fun setBirthday(birthday: String) {
        // Expects yyyyMMdd, e.g. "19900115" gives 1990 / 01 / 15; characters after the eighth are
        // ignored, and anything shorter clears all three fields.
        if (birthday.length >= 8) {
            birthdayYear.setText(birthday.substring(0, 4))
            birthdayMon.setText(birthday.substring(4, 6))
            birthdayDay.setText(birthday.substring(6, 8))
        } else {
            birthdayYear.setText("")
            birthdayMon.setText("")
            birthdayDay.setText("")
        }
    }

    fun setEnName(surname: String, forename: String) {
        val edtLastName = linearEnName.getChildAt(2) as EditText
        val edtFirstName = linearEnName.getChildAt(4) as EditText
        // All spaces are removed, not only outer ones, so "VAN DER" becomes "VANDER".
        edtLastName.setText(surname.replace(" ", ""))
        edtFirstName.setText(forename.replace(" ", ""))
    }

    fun setChName(chFirst: String, chLast: String) {
        val edtChLast = linearChName.getChildAt(2) as EditText
        val edtchFirst = linearChName.getChildAt(4) as EditText
        edtChLast.setText(chFirst.replace(" ", ""))
        edtchFirst.setText(chLast.replace(" ", ""))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 這邊是確保implement此fragment的activity有實作PassengerListener
        try {
            // A host that does not implement PassengerListener fails at attach time rather than at
            // submit.
            listener = context as PassengerListener
        } catch (e:ClassCastException) {
            throw ClassCastException("$context must implement OnHeadlineSelectedListener")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment

        val view =  inflater.inflate(R.layout.fragment_visa_passenger_form, container, false)
        // initViews reads rootView, so it must run after this assignment, which is why it is
        // called from onViewCreated.
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        //設定離開鍵盤事件
        val uiUtil = UiUtil()
        uiUtil.attachKeyboardDismiss(activity, getView()?.findViewById<View>(R.id.visa_passenger_allview))
    }


    /**
     * 儲存旅客資訊
     * 不通過時透過listener顯示錯誤訊息
     * 通過時將資料交給listener儲存
     * */
    public fun submitPassenger() {

        // Reset on every submit so errors from an earlier attempt do not block this one.
        hasError = false
        nameError = false
        errorMessage = ""


        val edtChLast = linearChName.getChildAt(2) as EditText
        val edtchFirst = linearChName.getChildAt(4) as EditText
        val isChNameValid = checkNamesPair(edtChLast, edtchFirst)
        // Chinese names are written only when the pair passes the check; otherwise any values
        // stored by an earlier submit remain in formData.
        if (isChNameValid) {
            formData.put("chtFamilyName", readTrimmedText(linearChName.getChildAt(2) as EditText))
            formData.put("chtGivenName", readTrimmedText(linearChName.getChildAt(4) as EditText))
        }

        formData.put("familyName", readEnglishName(linearEnName.getChildAt(2) as EditText))
        formData.put("givenName", readEnglishName(linearEnName.getChildAt(4) as EditText))
        requireGender(formData["sex"].toString())
        val birth = readBirthDate(linearBirthday, null, "")
        formData.put("birthday", birth)

        // Without a listener the result is dropped silently.
        if (listener != null) {
            if (!hasError) {
                listener?.onSave(formData)
            } else {
                listener?.showAlert("請確認資料正確 - ${passengerTitle}", errorMessage)
            }
        }
    }

}
