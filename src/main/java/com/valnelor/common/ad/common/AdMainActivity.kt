package com.valnelor.common.ad.common

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.util2.ColorResolver
import com.valnelor.common.ad.tool.ItemJsonParser
import com.valnelor.common.apiclient.UnderEngineUrlBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 * Ad list page whose request comes from the "more" extra and whose title may be replaced by the
 * API response.
 */
class AdMainActivity : AdActivity() {
    var pageTitle: String? = null
    var moreData: String? = null

    fun readIntentExtras() {
        moreData = intent.getStringExtra("more")
        pageTitle = intent.getStringExtra("title")
    }

    override fun onHasTopPicture(titleView: View) {
        updateTopView(titleView, pageTitle)
    }

    /**
     * Only "adData" results are handled; other api names are ignored.
     */
    override fun onApiResponse(data: Any?, apiName: String) {
        when (apiName) {
            "adData" -> {
                if (data != null) {
                    try {
                        val jsonObject = JSONObject(data.toString())
                        if (jsonObject.has("title")) {
                            pageTitle = jsonObject.getString("title")
                            if (!TextUtils.isEmpty(pageTitle)) {
                                val ezTitle = toolbar.ezTitle
                                if (ezTitle != null) ezTitle.text = pageTitle
                            }
                        }
                        val itemJsonParser = ItemJsonParser()
                        val adItemList = itemJsonParser.parseItems(jsonObject)
                        val adData = HashMap<String, Any?>()
                        adData["itemList"] = adItemList
                        // Falls back to the page title for analytics when the response has no
                        // "gaTitle", which may itself still be the intent title or null.
                        adData["gaTitle"] = if (jsonObject.has("gaTitle")) jsonObject.get("gaTitle") else pageTitle
                        showAd(adData, adLayout, false, false, true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    hideAd()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val colorResolver = ColorResolver()
        initStatusBarSpace()
        readIntentExtras()
        // With no "more" extra nothing is requested, so the page shows only its title.
        if (moreData != null) {
            loadAd(UnderEngineUrlBuilder().getUnderEngineUrl(moreData), true)
        }
        if (adScrollView != null) adScrollView?.smoothScrollTo(0, 0)
        onReset()
        toolbar?.elevation = 0f
        // Draws the title from the intent now; onApiResponse may overwrite pageTitle later.
        updateTopView(null, pageTitle)
    }
}
