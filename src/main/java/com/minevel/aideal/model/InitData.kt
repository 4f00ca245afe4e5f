package com.minevel.aideal.model

import com.minevel.aideal.PageType
import org.json.JSONException
import org.json.JSONObject

@Suppress("PropertyName")
data class InitData(
    var uuid: String?,
    var usid: String?,
    var sid: String? = null,
    val pageTypes: ArrayList<PageType>,
    val loggedIn: Boolean?,
    val itemPrice: Float?,
    val cartPrice: Float?,
    val url: String? = null,
    val sdkVersion: String = "7.6.1"
) {
    companion object {

        @Throws(JSONException::class)
        fun parse(initDataString: String): InitData {
            val jsonObject = JSONObject(initDataString)
            val array = jsonObject.optJSONArray("page_types")
            val pageTypes = ArrayList<PageType>()
            if (array != null) {
                for (i in 0 until array.length()) {
                    // Each entry is stringified before lookup, so non-string values are looked up
                    // by their text form.
                    pageTypes.add(PageType.fromTypeString(array.get(i).toString()))
                }
            }
            return InitData(
                jsonObject.optString("uuid"), jsonObject.optString("usid"), jsonObject.optString("sid"),
                pageTypes, jsonObject.optBoolean("is_login"),
                jsonObject.optDouble("item_price").toFloat(), jsonObject.optDouble("cart_price").toFloat(),
                jsonObject.optString("url")
            );
        }

    }
}
