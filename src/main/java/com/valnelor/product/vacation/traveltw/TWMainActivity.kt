package com.valnelor.product.vacation.traveltw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.binding.TwMainBinding
import app.util2.BannerSlider
import app.util2.BitmapHelper
import app.util2.DeviceUtil
import app.util2.UrlPaths
import app.util2.WebUrlBuilder
import com.valnelor.R
import com.valnelor.common.ad.common.AdActivity
import com.valnelor.common.ad.tool.ItemJsonParser
import com.valnelor.common.apiclient.ApiRequestParams
import com.valnelor.common.searchPlace.SearchPlaceActivity
import com.valnelor.common.searchPlace.model.Item
import com.valnelor.common.webview.WebViewEventActivity
import com.valnelor.home.model.HomeIndexModel
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.event.TrackerEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class TWMainActivity : AdActivity() {
    var binding: TwMainBinding? = null
    var festivalUrl: String? = null
    var departureItem: Item? = null
    var departureJson: String? = ""

    companion object {
        const val REQUEST_DEPARTURE_SEARCH = 0
        const val REQUEST_DESTINATION_SEARCH = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("國內旅遊")

        binding = TwMainBinding.inflate(layoutInflater)
        // The binding root is added to topBlockFl, the area supplied by AdActivity, instead of
        // being set as the content view.
        binding?.let { topBlockFl.addView(it.root) }

        // init runs before loadAd and the click listeners, so the view tags and departureItem are
        // set before a response or tap can use them.
        init()
        loadAd(ApiRequestParams().getTwMainAdUrl(), false)
        bindClickListeners()

        TrackerEvent.trackEventType(this, TrackerEvent.EventType.trip.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Bitmaps in the whole content tree are recycled here, so no view in it may be drawn after
        // destroy.
        BitmapHelper().recycleViewTree(findViewById(R.id.main_content))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Reapplies the stored alpha so the toolbar matches the scroll position when the screen
        // returns.
        adScrollView.applyToolbarAlpha(adScrollView.newAlpha)
    }

    override fun initToolbarWithTitle(title: String, subTitle: String) {
        super.initToolbarWithTitle(title, subTitle)
        // Elevation and padding are removed so the content sits flush under the toolbar for the
        // scroll-fade effect.
        toolbar.elevation = 0F
        (findViewById<View>(R.id.main_content) as RelativeLayout).setPadding(0, 0, 0, 0)
    }

    override fun onApiResponse(json: Any, apiName: String) {
        when (apiName) {
            "adData" -> {
                try {
                    val jsonObject = JSONObject(json.toString())

                    if (jsonObject.has("items")) {
                        val items = ItemJsonParser().parseItems(jsonObject)

                        val adDataMap = HashMap<String, Any>()
                        adDataMap["itemList"] = items
                        // Falls back to a fixed title when the response has no gaTitle, so the
                        // tracking label is never missing.
                        adDataMap["gaTitle"] =
                            if (jsonObject.has("gaTitle")) jsonObject.get("gaTitle") else "國內旅遊下"

                        showAd(adDataMap, adLayout, true, false, true, true)
                    }

                    if (jsonObject.has("topAd")) {
                        val type = object : TypeToken<ArrayList<HomeIndexModel.HomeTextAd>>() {}.type
                        val homeTextAdList: ArrayList<HomeIndexModel.HomeTextAd> =
                            Gson().fromJson(jsonObject.getJSONArray("topAd").toString(), type)
                        // An empty topAd array leaves the existing slider ads in place instead of
                        // clearing them.
                        if (homeTextAdList.size != 0)
                            lifecycleHelper?.updateAds(homeTextAdList, "國內旅遊", false)
                    }

                    if (jsonObject.has("festival")) {
                        val festival = jsonObject.getJSONObject("festival")
                        // Visibility is set on both branches so a festival block without text
                        // hides any text left from an earlier response.
                        binding?.let {
                            if (festival.has("text")) {
                                it.festivalLayout.visibility = View.VISIBLE
                                (it.festivalLayout.getChildAt(0) as? android.widget.TextView)?.text = festival.getString("text")
                            } else {
                                it.festivalLayout.visibility = View.GONE
                            }
                        }
                        festivalUrl = if (festival.has("prodURL")) festival.getString("prodURL") else null
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun init() {
        // Default departure shown before any selection; it is read back as JSON by init and by the
        // pickers.
        binding?.departureView?.tag = "{\"code\":\"TPE\",\"htf\":false,\"name\":\"台北\"}"
        // An empty tag tells the destination picker nothing has been chosen yet.
        binding?.destinationView?.tag = ""
        // departureItem is parsed from the view tag, so the tag set above is the single source of
        // the initial departure; changing one without the other makes the first search use a stale
        // code.
        departureItem = Gson().fromJson(binding?.departureView?.tag.toString(), Item::class.java)
        departureJson = binding?.departureView?.tag?.toString()
        // The banner slider must exist before setToolBarStyle, which anchors the scroll effect to
        // its view.
        lifecycleHelper = BannerSlider(this)
        setToolBarStyle(lifecycleHelper?.sliderView)
    }

    fun setToolBarStyle(underView: View?) {
        setToolbarStyle(false, "國內旅遊")
        adScrollView.setTopScrollEffect(underView, this, toolbar, "國內旅遊")
    }

    fun bindClickListeners() {
        binding?.departureView?.setOnClickListener { view ->
            openDeparturePicker(
                view
            )
        }
        binding?.destinationView?.setOnClickListener { view ->
            openDestinationPicker(
                view
            )
        }
        binding?.festivalLayout?.setOnClickListener { view -> openFestivalPage(view) }
        binding?.formosaLayout?.setOnClickListener { view -> openFormosaPage(view) }
        binding?.cruiseLayout?.setOnClickListener { view -> openCruiseTrainPage(view) }
        binding?.hsrvLayout?.setOnClickListener { view -> openHsrvActPage(view) }
    }

    fun openDeparturePicker(view: View) {
        val intent = Intent(this, SearchPlaceActivity::class.java)
        intent.putExtra("type", "twDep")
        intent.putExtra("destination", view.tag.toString())
        startActivityForResult(intent, REQUEST_DEPARTURE_SEARCH)
    }

    fun openDestinationPicker(view: View) {
        val intent = Intent(this, SearchPlaceActivity::class.java)
        intent.putExtra("type", "tw")
        intent.putExtra("destination", view.tag.toString())
        if (departureItem != null) {
            // depCode lets the destination picker scope its list to the current departure.
            intent.putExtra("depCode", departureItem!!.code)
        }
        startActivityForResult(intent, REQUEST_DESTINATION_SEARCH)
        TrackerEvent.trackCustomEventNoContext("trip", "behavior", "click", "home_search")
    }

    fun openFormosaPage(view: View) {
        val intent = Intent(this, WebViewEventActivity::class.java)
        intent.putExtra("url", WebUrlBuilder().formosaUrl())
        intent.putExtra("parent", "actionbar")
        startActivity(intent)
        TrackerEvent.trackCustomEventNoContext("trip", "behavior", "click", "home_formosa")
    }

    fun openCruiseTrainPage(view: View) {
        val intent = UrlTool().resolveIntent(
            "ezapp://" + UrlPaths().tripProjectPath() + "PRM0000002286",
            this,
            null
        )
        startActivity(intent)
        TrackerEvent.trackCustomEventNoContext("trip", "behavior", "click", "home_cruisestrain")
    }

    fun openFestivalPage(view: View) {
        var intent: Intent? = UrlTool().resolveIntent(
            "ezapp://" + UrlPaths().tripKeywordsPath() + "?depart=TPE&avaliableOnly=true",
            this,
            null
        )
        // A festival link from the ad response takes priority over the fixed keyword search;
        // festivalUrl is cleared to null when a later response has a festival block without
        // prodURL.
        if (festivalUrl != null) {
            intent = UrlTool().resolveIntent(festivalUrl!!, this, null)
        }
        // resolveIntent is allowed to yield null here, in which case the tap only records the
        // tracking event.
        if (intent != null) {
            startActivity(intent)
        }
        TrackerEvent.trackCustomEventNoContext("trip", "behavior", "click", "home_festival")
    }

    fun openHsrvActPage(view: View) {
        val intent = Intent(this, WebViewEventActivity::class.java)
        intent.putExtra("url", WebUrlBuilder().hsrVactUrl())
        intent.putExtra("parent", "actionbar")
        startActivity(intent)
        TrackerEvent.trackCustomEventNoContext("trip", "behavior", "click", "home_hsrvact")
    }

    /**
     * Both pickers return the chosen place as a JSON string in the "destination" extra; a
     * cancelled picker or a missing intent leaves all state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_DEPARTURE_SEARCH) {
                val json = data.getStringExtra("destination")
                val item = Gson().fromJson(json, Item::class.java)
                binding?.departureView?.text = item.name
                // The tag is what openDeparturePicker sends back to the picker, so it must hold
                // the full JSON and not just the displayed name.
                binding?.departureView?.tag = json
                // Parsed a second time into departureItem rather than reusing item; both come from
                // the same json.
                departureJson = json
                departureItem = Gson().fromJson(departureJson, Item::class.java)
            } else if (requestCode == REQUEST_DESTINATION_SEARCH) {
                val json = data.getStringExtra("destination")
                val item = Gson().fromJson(json, Item::class.java)

                DeviceUtil().addDestination(this, "twDestRecord", json)
                if (departureItem == null) {
                    // Falls back to the departure view's tag when no departure has been parsed
                    // yet, so a destination search still carries a depCode.
                    departureItem = Gson().fromJson(binding?.departureView?.tag.toString(), Item::class.java)
                }

                if (departureItem != null) {
                    val intent = Intent(this, TWResultsActivity::class.java)
                    intent.putExtra("depCode", departureItem!!.code)
                    intent.putExtra("travelCode", item.code)
                    intent.putExtra("type", item.type)
                    // departureJson holds the JSON of the current departure, preset or picked, so
                    // departInfo matches depCode.
                    intent.putExtra("departInfo",departureJson)
                    intent.putExtra("arrivalInfo", json)
                    intent.putExtra("depDateFrom", item.depDateFrom)
                    intent.putExtra("depDateTo", item.depDateTo)
                    startActivity(intent)
                }
            }
        }
    }
}
