package com.minevel.aideal.model

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsEvent private constructor(val id: String?, val eventName: String, val data: Any?) {

    companion object {
        /**
         * Returns null when the input is not a JSON object or has no "event"; id and data are
         * optional.
         */
        fun parse(argString: String): JsEvent? {
            try {
                val jsonObject = JSONObject(argString)
                val id = jsonObject.optString("id", null)
                val eventName = jsonObject.getString("event")
                // optString yields "" for a missing "data", which parseData turns into null.
                val data = JsEvent.parseData(jsonObject.optString("data"))
                return JsEvent(id, eventName, data)
            } catch (e: Exception) {
                e.message
            }
            return null
        }

        /**
         * Tries a JSON object, then a JSON array, and falls back to the raw string, so callers
         * must type-check the result.
         */
        private fun parseData(dataString: String?): Any? {
            if (dataString == null || dataString.isEmpty()) {
                return null
            }
            try {
                return JSONObject(dataString)
            } catch (e: JSONException) {
                try {
                    return JSONArray(dataString)
                } catch (e: JSONException) {
                    return dataString
                }
            }
        }
    }

}
