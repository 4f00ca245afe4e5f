package kotlinx.coroutines

import g5.c_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.recoverStackTrace
import app.dispatch.h

/**
 * Dispatched task that carries its [resumeMode] and resumes the [delegate] continuation when it is [run].
 *
 * [run] method never throws an exception; failures are reported through [handleFatalException].
 */
internal abstract class DispatchedTask<in T>(
    @JvmField var resumeMode: Int
) : h() {

    internal abstract val delegate: Continuation<T>

    /**
     * Called when the job of the continuation is no longer active.
     *
     * @param cause the reason.
     */
    internal open fun a(state: Any?, cause: Throwable?) {}

    /**
     * Returns the state as the successful result.
     */
    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    /**
     * Returns the cause when the state is a [CompletedExceptionally], otherwise null.
     */
    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    internal abstract fun takeState(): Any?

    internal fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        // Nothing failed, so nothing is reported.
        if (exception == null && finallyException == null) return
        // When both the resume and the finally step fail, the second is attached as suppressed so
        // neither is lost.
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException!!
        val message = "Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        handleCoroutineException(this.delegate.context, CoroutinesInternalError(message, cause))
    }
    
    public final override fun run() {
        assert { resumeMode != MODE_UNINITIALIZED } // should have been set before dispatching
        // Read before the try so the finally block can call i() on it even when resuming throws.
        val taskContext = this.b
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && isCancellableMode(resumeMode)) context[Job] else null
                // A cancelled job overrides a successful state: a() sees the taken state, then the
                // continuation gets the job's cancellation exception.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    a(state, cause)
                    // Stack trace recovery applies only when enabled and the continuation is a
                    // c_2.
                    val recoveredStackTrace = if (RECOVER_STACK_TRACES && continuation is c_2) {
                        recoverStackTrace(cause, continuation)
                    } else cause
                    continuation.resumeWithException(recoveredStackTrace)
                } else {
                    // resume in a normal mode
                    if (exception != null)
                        continuation.resumeWithException(exception)
                    else
                        continuation.resume(getSuccessfulResult(state))
                }
            }
        } catch (e: Throwable) {
            // Recorded rather than rethrown, so run() itself never throws.
            fatalException = e
        } finally {
            // runCatching keeps a failure here from escaping; it is combined with any earlier
            // failure below.
            val result = kotlin.runCatching { taskContext.i() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
