package app.inapp.core.rules

/**
 * How a precondition compares the number of matching events with its count.
 */
enum class SdkConfig {
    EQUAL,
    NOT_EQUAL,
    GREATER_THAN,
    LESS_THAN,
    GREATER_THAN_OR_EQUAL,
    LESS_THAN_OR_EQUAL;

    companion object {
        @Throws(PreconditionException::class)
        fun fromString(value: String): SdkConfig = when (value) {
            "==", "eq", "equal" -> EQUAL
            "!=", "ne", "not_equal" -> NOT_EQUAL
            ">", "gt", "greater_than" -> GREATER_THAN
            "<", "lt", "less_than" -> LESS_THAN
            ">=", "gte", "greater_than_or_equal" -> GREATER_THAN_OR_EQUAL
            "<=", "lte", "less_than_or_equal" -> LESS_THAN_OR_EQUAL
            else -> throw PreconditionException("Illegal count operator: $value")
        }
    }
}
