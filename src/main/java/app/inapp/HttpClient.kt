package app.inapp

import http.HttpRequest
import java.io.IOException
import java.net.URL

/**
 * Blocking GET for the in-app SDK: the body of a 2xx answer goes through the parser; a failure or
 * any other status is an IOException.
 */
class HttpClient(private val timeoutSeconds: Int = 15) {

    @Throws(IOException::class)
    fun <T> fetch(url: URL, parser: ResponseParser<T>): T {
        val response = HttpRequest.get(url.toString()).timeout(timeoutSeconds).execute()
        if (response.isError || response.statusCode() !in 200..299) {
            throw IOException("HTTP ${response.statusCode()} for $url")
        }
        return parser.parse((response.body() ?: "").byteInputStream())
    }
}
