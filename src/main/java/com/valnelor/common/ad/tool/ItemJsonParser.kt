package com.valnelor.common.ad.tool

import android.text.TextUtils
import com.valnelor.common.ApplicationController
import com.valnelor.common.ad.model.Item
import com.valnelor.common.ad.model.ProdImg
import com.valnelor.common.ad.model.SecItem
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import app.util2.SearchDateUtil

class ItemJsonParser {

    internal val MAX_ITEMS_BEFORE_OTHER = 7

    fun emptyIfNull(s: String?): String {
        // The literal text "null" is treated like a missing value, because JSON string fields may
        // carry it.
        return if (s == null || s == "null") {
            ""
        } else {
            s
        }
    }

    // APP 版本不低於 minSupportedVersion 且有 secItems_minSupportedVersion 時，改用 secItems_minSupportedVersion
    @Throws(JSONException::class)
    fun parseItem(itemJsonObject: JSONObject): Item {
        var item = Item()
        // When the JSON text is empty, this returns a default Item.
        if (!TextUtils.isEmpty(itemJsonObject.toString())) {
            item = Gson().fromJson(itemJsonObject.toString(), Item::class.java)
            // Only items shown on "APP", or with no secShowOn, are kept. Any other value produces
            // an empty Item.
            if (item.secShowOn == null || "APP" == item.secShowOn) {
                var keyOfSecItems = "secItems"
                if (item.minSupportedVersion != null) {
                    // This throws NumberFormatException if minSupportedVersion is not an integer
                    // string.
                    val minSupportedVersion = item.minSupportedVersion!!.toInt()
                    if (ApplicationController.getInstance().versionCode >= minSupportedVersion) {
                        // A versioned array such as "secItems_120" replaces secItems only when the
                        // app's versionCode is at least 120 and that key exists. An empty
                        // versioned array clears secItems, so the item becomes empty.
                        if (JSONObject(itemJsonObject.toString()).has("secItems_$minSupportedVersion")) {
                            item.secItems = ArrayList()
                            keyOfSecItems = "secItems_$minSupportedVersion"
                            var secItemJsonObject = JSONObject(itemJsonObject.toString()).getJSONArray(keyOfSecItems)
                            if (secItemJsonObject.length() > 0) {
                                for (i in 0 until secItemJsonObject.length()) {
                                    item.secItems!!.add(Gson().fromJson<SecItem>(secItemJsonObject.get(i).toString(), SecItem::class.java))
                                }
                            } else {
                                item.secItems = null
                            }
                        }
                    }
                }
                if (item.secItems != null) {
                    for (i in item.secItems!!.indices) {
                        // This reads from the same key chosen above, so index i matches the i-th
                        // parsed SecItem.
                        var secItemJsonObject = JSONObject(itemJsonObject.toString()).getJSONArray(keyOfSecItems).getJSONObject(i)
                        // prodImg may be either a plain URL string or an object of per-density
                        // URLs. The object form is resolved to one URL for this screen.
                        if (!secItemJsonObject.has("prodImg") || secItemJsonObject.get("prodImg") is String) {
                            item.secItems!![i]?.prodImg = null
                            item.secItems!![i]?.prodImgStr = emptyIfNull(secItemJsonObject.optString("prodImg"))
                        } else {
                            item.secItems!![i]?.prodImg = ProdImg(secItemJsonObject.getJSONObject("prodImg").toString())
                            item.secItems!![i]?.prodImgStr = selectImageUrl(item.secItems!![i]?.prodImg as ProdImg?)
                        }

                        item.secItems!![i]?.setStrDataNull()
                    }
                } else {
                    // An item without secItems is replaced by an empty Item instead of being
                    // dropped.
                    item = Item()
                }
            } else {
                item = Item()
            }
        }
        return item
    }

    fun parseItems(itemsJsonObject: JSONObject): ArrayList<Item> {
        val items = ArrayList<Item>()
        try {
            var item: Item?
            if (itemsJsonObject.has("items")) {
                val itemsJsonArray = itemsJsonObject.getJSONArray("items")
                val size = itemsJsonArray.length()

                if (size > 0) {
                    var index = 0
                    for (i in 0 until size) {
                        item = parseItem(itemsJsonArray.getJSONObject(i))
                        // Only items with an indexTitle count toward the limit. With more than 7
                        // items in the array, the 7th titled item becomes "其他" and later titled
                        // items lose their title.
                        if (!TextUtils.isEmpty(item!!.indexTitle)) {
                            // The check uses the array length, not the number of titled items, so
                            // untitled entries can trigger the renaming.
                            if (itemsJsonArray.length() > MAX_ITEMS_BEFORE_OTHER && index == MAX_ITEMS_BEFORE_OTHER - 1) {
                                item.indexTitle = "其他"
                            } else if (itemsJsonArray.length() > MAX_ITEMS_BEFORE_OTHER && index > MAX_ITEMS_BEFORE_OTHER - 1) {
                                item.indexTitle = null
                            }
                            index++
                        }
                        items.add(item)
                    }
                }
            } else {
                // A single item object without an "items" array is parsed as a one-element list.
                item = parseItem(itemsJsonObject)
                items.add(item!!)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return items
    }

    @Throws(Exception::class)
    fun selectImageUrl(prodImg: ProdImg?): String {
        var prodImgUrl = ""
        if (prodImg != null) {
            // Above 640 dpi the 3x image is used, below 320 dpi the 1x image, otherwise the 2x
            // image. A null prodImg gives "".
            if (SearchDateUtil.densityDpi > 640) {
                prodImgUrl = emptyIfNull(prodImg.get_3x())
            } else if (SearchDateUtil.densityDpi < 320) {
                prodImgUrl = emptyIfNull(prodImg.get_1x())
            } else {
                prodImgUrl = emptyIfNull(prodImg.get_2x())
            }
        }

        return prodImgUrl
    }
}
