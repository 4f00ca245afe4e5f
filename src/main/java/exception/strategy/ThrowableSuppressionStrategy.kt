package exception.strategy

import platform.SuppressionStrategy

/**
 * 將 exception 記錄到 cause 的 suppressed 例外中。
 */
open class ThrowableSuppressionStrategy : SuppressionStrategy() {

    /**
     * The exception is attached to cause, and cause remains the throwable to report.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
