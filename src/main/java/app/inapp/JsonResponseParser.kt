package app.inapp

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.IOException
import org.json.JSONObject

class JsonResponseParser : ResponseParser<JSONObject> {

    @Throws(IOException::class)
    override fun parse(inputStream: InputStream): JSONObject {
        return try {
            // Only the first line of the body is read, so the JSON must sit on a single line.
            JSONObject(BufferedReader(InputStreamReader(inputStream)).readLine())
        } catch (jsonException: Exception) {
            throw IOException("Response cannot be parsed to JSON")
        }
    }
}
