package app.inapp.core.rules

/**
 * The unit of a precondition's time range.
 */
enum class TicketCountDialog {
    MINUTE,
    HOUR;

    companion object {
        @Throws(PreconditionException::class)
        fun fromString(value: String): TicketCountDialog = when (value.lowercase()) {
            "minute", "minutes", "m" -> MINUTE
            "hour", "hours", "h" -> HOUR
            else -> throw PreconditionException("Illegal time range unit: $value")
        }
    }
}
