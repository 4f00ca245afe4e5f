package app.event

sealed class Result2<out R> {
    /**
     * The latency is nullable, so a success can be reported without a timing.
     */
    data class Success<out T>(val data: T, val latency: Long?) : Result2<T>()
    data class Error(val exception: Exception) : Result2<Nothing>()
}
