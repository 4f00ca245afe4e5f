/*
 * Turns any object into JSON text with one shared default Gson instance.
 */
package com.minevel.common.json.serialization

import com.google.gson.Gson

private val gson = Gson()

/**
 * The JSON text of this object: its fields by name, nested objects and lists as JSON objects and
 * arrays, null fields left out.
 */
fun Any.serialize(): String = gson.toJson(this)
