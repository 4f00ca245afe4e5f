package com.syleza.sdk

import org.json.JSONArray
import org.json.JSONObject

/**
 * All fields are read once at construction. Absent keys take the defaults below instead of
 * throwing.
 */
internal data class StandardCreative(val jsonObject: JSONObject){
    var channelId: String
    val accentColor: String
    val title: String
    val bgColor: String

    val message: String
    val subText: String
    val headsUp: Boolean
    val textColor: String
    val imageUrl:String
    val soundUrl: String
    val q10CF: Boolean
    val resizeImage:Boolean
    val showTextOnly: Boolean
    val notificationId: Long
    val deepLink: String
    val actions: JSONArray?
    val poll: Boolean
    val bigImageUrl: String
    val isCompatibleNetworkType:Boolean
    val qgPayload: JSONObject?


    init {
        this.channelId = jsonObject.optString("channelId", "")
        this.accentColor = jsonObject.optString("accentColor", "")
        val pileUp = jsonObject.optBoolean("pileUp", false)
        // A missing title or message falls back to placeholder text, not an empty string.
        this.title = jsonObject.optString("title","Empty title")
        this.message = jsonObject.optString("message", "Empty message")
        this.subText = jsonObject.optString("subText", "")
        this.headsUp = jsonObject.optBoolean("headsUp", false)
        this.bgColor = jsonObject.optString("bgColor", "")
        this.textColor = jsonObject.optString("textColor", "")
        this.imageUrl = jsonObject.optString("imageUrl", "")
        this.q10CF = jsonObject.optBoolean("q10CF", false)
        // Unlike the other flags this defaults to true, so a missing key counts as resize and
        // compatible network.
        this.resizeImage = jsonObject.optBoolean("resize_image",true)
        this.showTextOnly = jsonObject.optBoolean("showTextOnly", false)
        // -1 marks a payload without a notificationId.
        this.notificationId = jsonObject.optLong("notificationId",-1)
        this.deepLink = jsonObject.optString("deepLink","")
        // Null when absent or not an array, as qgPayload is for objects.
        this.actions = jsonObject.optJSONArray("actions")
        this.poll = jsonObject.optBoolean("poll", false)
        this.bigImageUrl = jsonObject.optString("bigImageUrl","")
        this.isCompatibleNetworkType = jsonObject.optBoolean("isCompatibleNetworkType",true)
        this.soundUrl = jsonObject.optString("soundUrl","")
        this.qgPayload = jsonObject.optJSONObject("qgPayload")
        val bgColor2 = jsonObject.optString("bgColor2", "")
        val bgGif = jsonObject.optString("bgGif", "")
        Utility.logInfo(LogLevel.DEBUG,"BasicNotificationData", "jsonObject: $jsonObject")
    }
}
