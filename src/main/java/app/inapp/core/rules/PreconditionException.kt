package app.inapp.core.rules

/**
 * A campaign precondition whose JSON does not follow its schema.
 */
class PreconditionException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
