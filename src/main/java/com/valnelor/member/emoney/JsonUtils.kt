/*
 * One shared Gson instance parses every answer. Null or empty text returns null without parsing.
 * Only a syntax error is caught, so callers must handle a null result.
 */
package com.valnelor.member.emoney

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * Gson parsing for the e-money answers: malformed JSON gives null instead of an exception.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
