package app.inapp

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Blocking GET for the in-app SDK: the body of a 2xx answer goes through the parser; any other
 * status is an IOException.
 */
class HttpClient(private val timeoutMillis: Int = 15000) {

    @Throws(IOException::class)
    fun <T> fetch(url: URL, parser: ResponseParser<T>): T {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeoutMillis
            connection.readTimeout = timeoutMillis
            val status = connection.responseCode
            if (status !in 200..299) {
                throw IOException("HTTP $status for $url")
            }
            return connection.inputStream.use { parser.parse(it) }
        } finally {
            connection.disconnect()
        }
    }
}
