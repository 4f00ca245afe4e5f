/*
 * Keeps string values with an expiry in a private SharedPreferences file. Each entry uses one key
 * for the value and a second key, the same name plus ".expiresAt", for its deadline in epoch
 * milliseconds. Every typed put turns its value into text and goes through write. Every get goes
 * through read, which checks the deadline, and the typed getters return null when the text does
 * not parse.
 */
package com.minevel.common

import android.app.Application
import android.content.Context
import org.json.JSONException
import org.json.JSONObject

/**
 * A small key-value cache in the app's preferences in which every entry has a lifetime in seconds.
 * An expired entry reads as absent, unless a JSON reader asks for expired entries too.
 */
open class CacheStorage(application: Application) {
    private val preferences = application.getSharedPreferences("minevel_cache", Context.MODE_PRIVATE)

    private fun write(key: String, value: String, ttlSeconds: Int) {
        // Int seconds times 1000L is computed in Long, so it cannot overflow Int. A ttl of 60
        // gives a deadline 60000 ms from now, and a ttl of 0 or less makes the entry expired at
        // once.
        val expiresAt = System.currentTimeMillis() + ttlSeconds * 1000L
        preferences.edit()
            .putString(key, value)
            .putLong("$key.expiresAt", expiresAt)
            .apply()
    }

    private fun read(key: String, allowExpired: Boolean = false): String? {
        val value = preferences.getString(key, null) ?: return null
        // A value with no deadline key reads its deadline as 0, so it counts as expired.
        val expiresAt = preferences.getLong("$key.expiresAt", 0L)
        return if (allowExpired || System.currentTimeMillis() < expiresAt) value else null
    }

    fun putString(key: String, value: String, ttlSeconds: Int) = write(key, value, ttlSeconds)

    fun putInt(key: String, value: Int, ttlSeconds: Int) = write(key, value.toString(), ttlSeconds)

    fun putLong(key: String, value: Long, ttlSeconds: Int) = write(key, value.toString(), ttlSeconds)

    fun putBoolean(key: String, value: Boolean, ttlSeconds: Int) = write(key, value.toString(), ttlSeconds)

    fun put(key: String, value: JSONObject, ttlSeconds: Int) = write(key, value.toString(), ttlSeconds)

    fun getString(key: String): String? = read(key)

    fun getInt(key: String): Int? = read(key)?.toIntOrNull()

    fun getLong(key: String): Long? = read(key)?.toLongOrNull()

    /**
     * Only exact "true" or "false" parse, which matches what putBoolean writes; any other text
     * gives null.
     */
    fun getBoolean(key: String): Boolean? = read(key)?.toBooleanStrictOrNull()

    /** The JSON object under key, or defaultValue when absent, expired (unless allowed) or not JSON. */
    fun get(key: String, defaultValue: JSONObject?, allowExpired: Boolean): JSONObject? {
        val text = read(key, allowExpired) ?: return defaultValue
        return try {
            JSONObject(text)
        } catch (e: JSONException) {
            defaultValue
        }
    }

    fun remove(key: String) {
        // Both the value and its deadline key are removed, so a key left behind cannot affect a
        // later write.
        preferences.edit().remove(key).remove("$key.expiresAt").apply()
    }

    fun clear() {
        // Removes every entry in the file, values and deadlines alike, including entries not yet
        // expired.
        preferences.edit().clear().apply()
    }
}
