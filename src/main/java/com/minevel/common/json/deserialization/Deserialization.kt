package com.minevel.common.json.deserialization

import com.google.gson.Gson
import java.io.Reader
import kotlin.reflect.KClass

private val gson = Gson()

/**
 * Reads the JSON text of this reader into a new instance of type, field by field; keys the type
 * does not declare are skipped.
 */
fun <T : Any> Reader.deserialize(type: KClass<T>): T = gson.fromJson(this, type.java)
