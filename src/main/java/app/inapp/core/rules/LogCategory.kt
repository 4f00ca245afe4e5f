package app.inapp.core.rules

/**
 * How the parts of a precondition combine: all of them (AND) or any of them (OR).
 */
enum class LogCategory {
    AND,
    OR;

    companion object {
        @Throws(PreconditionException::class)
        fun fromString(value: String): LogCategory = when (value.lowercase()) {
            "and" -> AND
            "or" -> OR
            else -> throw PreconditionException("Illegal operator: $value")
        }
    }
}
