/*
 * Turns JSON text into Kotlin objects through one shared Gson instance. A special rule keeps
 * nested JSON objects as org.json values. The reader extension does the work, and the
 * JsonDeserializer object only forwards to it.
 */
package com.minevel.common.json.deserialization

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer as GsonJsonDeserializer
import java.io.Reader
import kotlin.reflect.KClass
import org.json.JSONObject

/**
 * Fields typed org.json.JSONObject take the JSON object found under their name as it is.
 */
private val gson: Gson = GsonBuilder()
    .registerTypeAdapter(JSONObject::class.java, GsonJsonDeserializer { json, _, _ -> JSONObject(json.toString()) })
    .create()

/**
 * Reads the JSON text of this reader into a new instance of type, field by field; keys the type
 * does not declare are skipped.
 */
fun <T : Any> Reader.deserialize(type: KClass<T>): T = gson.fromJson(this, type.java)

/**
 * Static entry point of the reader extension, for callers that name the deserializer.
 */
object JsonDeserializer {
    // Gson's own interface is imported under another name so that this object's name does not
    // clash with it.
    fun <T : Any> deserialize(reader: Reader, type: KClass<T>): T = reader.deserialize(type)
}
