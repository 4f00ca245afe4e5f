package com.valnelor.product.vacation.traveltw

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialog2.ListChoiceDialog
import app.util2.IntentExtractor
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.ApiRequestParams
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtModel
import com.valnelor.product.vacation.traveltw.model.confirminfo.HsrCityOption
import com.valnelor.tool.others.Log
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class TWHSRVirtSelectActivity : BaseActivity(), ListChoiceDialog.OnItemPickedListener {
    private lateinit var restApiIndicator: RestApiClient
    private lateinit var cityOptions: ArrayList<HsrCityOption>
    private lateinit var depDate: String
    private lateinit var backDate: String
    private lateinit var prodNo: String

    /**
     * goTimeIndex and backTimeIndex index timeSlots and default to its first slot, "06:00".
     * goCityIndex starts at -1, meaning unset.
     */
    private var goCityIndex = -1
    private var goTimeIndex = 0
    private var backTimeIndex = 0

    /**
     * The dialog position from ListChoiceDialog is stored directly as an index into this array.
     * Reordering it changes the meaning of saved chooseString values.
     */
    private val timeSlots = arrayOf(
        "06:00", "07:00", "08:00", "09:00",
        "10:00", "11:00", "12:00", "13:00",
        "14:00", "15:00", "16:00", "17:00",
        "18:00", "19:00", "20:00", "21:00",
        "22:00", "23:00"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_twhsr_virt_select)
        restApiIndicator = RestApiClient.getInstance()
        init()
    }

    private fun init() {
        initToolbar("高鐵班次")
        readIntentExtras()
        bindViews()
    }

    private fun readIntentExtras() {
        cityOptions = intent.getParcelableArrayListExtra<HsrCityOption>("cityOptions") ?: arrayListOf()
        depDate = IntentExtractor().getExtraString(intent, "depDate")
        backDate = IntentExtractor().getExtraString(intent, "backDate")
        prodNo = IntentExtractor().getExtraString(intent, "prodNo")

        if (intent.hasExtra("chooseString")) {
            // Stored as "cityIndexÄgoTimeIndexÄbackTimeIndex"
            intent.getStringExtra("chooseString")?.let { chooseString ->
                val chooseStr = chooseString.split("Ä")
                // The indices are used unchecked: a malformed string, or a city index that no
                // longer fits cityOptions, throws here, as do time indices outside 0..17.
                goCityIndex = chooseStr[0].toInt()
                val goCity = cityOptions[goCityIndex]
                findViewById<TextView>(R.id.hsr_virt_go_title_select).text = goCity?.name

                goTimeIndex = chooseStr[1].toInt()
                findViewById<TextView>(R.id.hsr_virt_go_time_select).text = timeSlots[goTimeIndex]

                backTimeIndex = chooseStr[2].toInt()
                findViewById<TextView>(R.id.hsr_virt_back_time_select).text = timeSlots[backTimeIndex]
            }
        }
    }

    private fun bindViews() {
        val names = cityOptions.map { it?.name }.toTypedArray()
        val activity = this

        findViewById<TextView>(R.id.hsr_virt_go_title_select).setOnClickListener {
            showDepartureDialog(names, activity, it)
        }
        findViewById<TextView>(R.id.hsr_virt_go_time_select).setOnClickListener {
            onGoTimeClick(activity, it)
        }
        findViewById<TextView>(R.id.hsr_virt_back_time_select).setOnClickListener {
            onBackTimeClick(activity, it)
        }
        findViewById<TextView>(R.id.hsr_virt_select_btn).setOnClickListener {
            onSearchClick(activity, it)
        }
        findViewById<TextView>(R.id.hsr_virt_ok_btn).setOnClickListener {
            onConfirmClick(activity, it)
        }
    }

    fun onGoTimeClick(activity: TWHSRVirtSelectActivity, view: View) {
        activity.showTimePicker(true)
    }

    fun onBackTimeClick(activity: TWHSRVirtSelectActivity, view: View) {
        activity.showTimePicker(false)
    }

    fun onSearchClick(activity: TWHSRVirtSelectActivity, view: View) {
        // -1 means no departure city picked yet. Every later cityOptions[goCityIndex] lookup
        // depends on this guard.
        if (activity.goCityIndex == -1) {
            activity.showAlert2("請選擇去程出發地", "", null)
            return
        }

        if (activity.cityOptions[activity.goCityIndex] != null) {
            // Times go out as four digits without the colon, e.g. "06:00" becomes "0600".
            val goParams = activity.buildGoParams(
                activity.timeSlots[activity.goTimeIndex].replace(":", "")
            )
            val backParams = activity.buildBackParams(
                activity.timeSlots[activity.backTimeIndex].replace(":", "")
            )

            val hsrInfoList = ArrayList<HashMap<String, String>>()
            hsrInfoList.add(goParams)
            hsrInfoList.add(backParams)
            activity.requestVirtHsr("virtHsr", hsrInfoList)
        }
    }

    fun onConfirmClick(activity: TWHSRVirtSelectActivity, view: View) {
        var goTrain: TWTrafficHSRVirtModel.Train? = null
        var warning: String? = null

        (activity.supportFragmentManager.findFragmentByTag("traffic_true") as TWHSRVirtSelectFragment?)?.let {
            goTrain = it.getSelectedTrain()
            if (goTrain == null) warning = "請選擇去程高鐵班次"
        }

        var backTrain: TWTrafficHSRVirtModel.Train? = null
        (activity.supportFragmentManager.findFragmentByTag("traffic_false") as TWHSRVirtSelectFragment?)?.let {
            backTrain = it.getSelectedTrain()
            if (backTrain == null) {
                // Both warnings are joined with a newline, so one alert lists every leg still
                // unselected.
                warning = if (warning == null) "請選擇回程高鐵班次" else warning + "\n請選擇回程高鐵班次"
            }
        }

        if (warning != null) {
            activity.showAlert2(warning, null, null)
            return
        }

        val intent = Intent()
        intent.putExtra("goTrain", goTrain)
        intent.putExtra("backTrain", backTrain)
        // Same "Ä"-joined index triple that readIntentExtras parses, so the caller can hand it
        // back to restore the selection. Changing the separator or the order breaks that round
        // trip.
        intent.putExtra("chooseString", "${activity.goCityIndex}Ä${activity.goTimeIndex}Ä${activity.backTimeIndex}")
        activity.setResult(RESULT_OK, intent)
        activity.finish()
    }

    fun showDepartureDialog(names: Array<String?>, activity: TWHSRVirtSelectActivity, view: View) {
        val dialog = ListChoiceDialog()
        dialog.isCancelable = true
        dialog.setArgs("去程出發地", names, activity.goCityIndex, "hsrDep")
        dialog.show(activity.supportFragmentManager, "hsrDep")
    }

    override fun onItemPicked(selectedIndex: Int, tag: String?) {
        when (tag) {
            "hsrDep" -> {
                goCityIndex = selectedIndex
                val goCity = cityOptions[goCityIndex]
                findViewById<TextView>(R.id.hsr_virt_go_title_select).text = goCity?.name
            }
            "timesDep" -> {
                goTimeIndex = selectedIndex
                findViewById<TextView>(R.id.hsr_virt_go_time_select).text = timeSlots[goTimeIndex]
            }
            "timesBack" -> {
                backTimeIndex = selectedIndex
                findViewById<TextView>(R.id.hsr_virt_back_time_select).text = timeSlots[backTimeIndex]
            }
        }
        // Any change of city or time drops both result fragments and hides the confirm button.
        // This keeps trains shown from an older search from being confirmed against the new
        // choice.
        removeTrafficFragments()
    }

    private fun removeTrafficFragments() {
        if (supportFragmentManager.findFragmentByTag("traffic_true") != null) {
            val fragment = supportFragmentManager.findFragmentByTag("traffic_true") as TWHSRVirtSelectFragment
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        if (supportFragmentManager.findFragmentByTag("traffic_false") != null) {
            val fragment = supportFragmentManager.findFragmentByTag("traffic_false") as TWHSRVirtSelectFragment
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        findViewById<TextView>(R.id.hsr_virt_ok_btn).visibility = View.GONE
    }

    /**
     * The return leg reverses the outbound pair: placeFrom is toCd and placeTo is cd, on backDate.
     * If the city entry is null the map stays empty.
     */
    fun buildBackParams(time: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        val fromCity = cityOptions[goCityIndex]
        fromCity?.let {
            params["date"] = backDate
            params["placeFrom"] = it.toCd
            params["placeTo"] = it.cd
            params["time"] = time
        }
        return params
    }

    /**
     * The outbound leg runs from cd to toCd on depDate at the given time.
     */
    fun buildGoParams(time: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        val fromCity = cityOptions[goCityIndex]
        fromCity?.let {
            params["date"] = depDate
            params["placeFrom"] = it.cd
            params["placeTo"] = it.toCd
            params["time"] = time
        }
        return params
    }

    private fun showTimePicker(isGo: Boolean) {
        val dialog = ListChoiceDialog()
        dialog.isCancelable = true
        if (isGo) {
            dialog.setArgs("出發時間", timeSlots, goTimeIndex, "timesDep")
        } else {
            dialog.setArgs("回程時間", timeSlots, backTimeIndex, "timesBack")
        }
        dialog.show(supportFragmentManager, "hsrTime")
    }

    fun requestVirtHsr(apiName: String, hsrInfoList: ArrayList<HashMap<String, String>>) {
        val params = HashMap<String, Any>()
        params["hsrInfoList"] = hsrInfoList
        val method = restApiIndicator.postMethod
        val mode = restApiIndicator.modeOne
        val url = ApiRequestParams().getHsrVirtUrl(prodNo, depDate)
        val callback = restApiIndicator.createCallback(this, apiName)

        restApiIndicator.sendRequest(method, mode, url, callback, params)
        showLoadingDialog()
    }

    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        // Only responses whose tag contains "virtHsr" are handled here. Other tags are left
        // to the base class.
        if (tag.isNullOrBlank() || !tag.contains("virtHsr")) return

        if (response != null) {
            Log.d("jdoe", response.toString())
            val jsonObject = JSONObject(response.toString())
            // The confirm button is shown only after a response that carries "traffics", and it is
            // hidden again whenever the selection changes.
            if (jsonObject.has("traffics")) {
                findViewById<TextView>(R.id.hsr_virt_ok_btn).visibility = View.VISIBLE
                val listType = object : TypeToken<ArrayList<TWTrafficHSRVirtModel>>() {}.type
                val trafficArray = JsonUtils.fromJson(jsonObject.getJSONArray("traffics").toString(), listType) as ArrayList<TWTrafficHSRVirtModel>

                val goCity = cityOptions[goCityIndex]
                // The return title swaps the two city names of the outbound title.
                val goTitle = if (goCity == null) "" else "${goCity.name} - ${goCity.toName}"
                val backTitle = if (goCity == null) "" else "${goCity.toName} - ${goCity.name}"

                // With two or more entries, index 0 is the outbound leg and index 1 is the return
                // leg, in the order hsrInfoList was built.
                if (trafficArray.size > 1) {
                    showTrafficFragment(true, trafficArray[0], goTitle)
                    showTrafficFragment(false, trafficArray[1], backTitle)
                } else {
                    // A single-element "traffics" array is placed by the tag suffix after "_":
                    // "true" means outbound, anything else means return. A tag without "_"
                    // throws here.
                    val isGoTrip = tag.split("_")[1] == "true"
                    showTrafficFragment(isGoTrip, trafficArray[0], if (isGoTrip) goTitle else backTitle)
                }
            }
        } else {
            // A null response is reported as either a connectivity problem or a general failure,
            // depending on whether a network is available.
            if (!UiUtil().isNetworkAvailable(this)) {
                showAlert2(
                    resources.getString(R.string.red_envelope_history_activity_text_0130),
                    resources.getString(R.string.red_envelope_history_activity_text_012f),
                    null
                )
            } else {
                showAlert2(
                    resources.getString(R.string.twhsr_virt_select_activity_text_009a),
                    resources.getString(R.string.twhsr_virt_select_activity_text),
                    null
                )
            }
        }
        // The loading dialog shown by requestVirtHsr is dismissed on every handled virtHsr
        // response, including failures.
        dismissLoadingDelayed()
    }

    private fun showTrafficFragment(isGo: Boolean, hsrVirtModel: TWTrafficHSRVirtModel, title: String?) {
        val tag = "traffic_$isGo"
        // An existing fragment under the same tag is refreshed in place rather than added twice to
        // the container.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val parentLayout = if (isGo) {
                findViewById<LinearLayout>(R.id.hsr_virt_select_go_times_layout)
            } else {
                findViewById<LinearLayout>(R.id.hsr_virt_select_back_times_layout)
            }
            // The container is cleared before the fragment is added so that only the fragment's
            // view remains in it.
            parentLayout.removeAllViews()

            val fragment = TWHSRVirtSelectFragment()
            val args = Bundle()
            args.putSerializable("data", hsrVirtModel)
            args.putString("title", title)
            args.putBoolean("isGo", isGo)
            fragment.arguments = args

            // The commit tolerates state loss because this can run from an async callback after
            // state has been saved.
            supportFragmentManager.beginTransaction()
                .add(parentLayout.id, fragment, tag)
                .commitAllowingStateLoss()
            parentLayout.visibility = View.VISIBLE
        } else {
            val fragment = supportFragmentManager.findFragmentByTag(tag) as TWHSRVirtSelectFragment
            fragment.updateModel(hsrVirtModel)
        }
    }
}
