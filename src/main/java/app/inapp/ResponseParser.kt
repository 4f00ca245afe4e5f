package app.inapp

import java.io.IOException
import java.io.InputStream

/**
 * Turns the body of an HttpClient response into a value.
 */
interface ResponseParser<T> {
    @Throws(IOException::class)
    fun parse(inputStream: InputStream): T
}
