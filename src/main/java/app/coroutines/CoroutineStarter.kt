package app.coroutines

import intrinsics.CoroutineIntrinsics
import probes.CoroutineProbe
import kotlin.coroutines.Continuation
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineStarter {
    /**
     * Runs the block at once on the calling thread, inside the completion's thread context,
     * instead of dispatching it.
     */
    fun <T> startUndispatched(
        block: Function1<Continuation<T>, Any?>,
        completion: Continuation<T>,
    ) {
        // The block receives the probe-wrapped continuation, and every resume goes through that
        // wrapper, never straight to completion.
        val probe = CoroutineProbe.probeCoroutineCreated(completion)
        val result = runCatching {
            val ctx = completion.context
            val occurred = updateThreadContext(ctx, null)

            val actualReceiver = probe
            try {
                (block as Function1<Continuation<T>,Any?>).invoke(actualReceiver)
            } finally {
                // Restored in finally so a throwing block still leaves the thread's context as it
                // was.
                restoreThreadContext(ctx, occurred)
            }
        }

        // A thrown exception never reaches the caller; it resumes the continuation with a failure
        // instead.
        result.fold(
            onSuccess = { res ->
                // Resume only when the block finished without suspending
                if (res !== CoroutineIntrinsics.coroutineSuspended()) {
                    // A suspended block resumes the continuation itself later, so resuming here
                    // too would complete it twice.
                    @Suppress("UNCHECKED_CAST")
                    probe.resumeWith(Result.success(res as T))
                }
            },
            onFailure = { e ->
                probe.resumeWith(Result.failure(e))
            }
        )
    }

    fun <R, T> startUndispatchedWithReceiver(
        block: Function2<R, Continuation<T>, Any?>,
        receiver: R,
        completion: Continuation<T>,
    ) {
        val probe = CoroutineProbe.probeCoroutineCreated(completion)
        val result = runCatching {
            val ctx = completion.context
            val occurred = updateThreadContext(ctx, null)

            val actualReceiver = receiver
            try {
                (block as Function2<R, Continuation<T>,Any?>).invoke(actualReceiver, probe)
            } finally {
                restoreThreadContext(ctx, occurred)
            }
        }

        result.fold(
            onSuccess = { res ->
                // Resume only when the block finished without suspending
                if (res !== CoroutineIntrinsics.coroutineSuspended()) {
                    @Suppress("UNCHECKED_CAST")
                    probe.resumeWith(Result.success(res as T))
                }
            },
            onFailure = { e ->
                probe.resumeWith(Result.failure(e))
            }
        )
    }

    /**
     * Same flow as startUndispatched but without installing the completion's thread context around
     * the block.
     */
    fun <T> startPlain(
        block: Function1<Continuation<T>, Any?>,
        completion: Continuation<T>,
    ) {
        val probe = CoroutineProbe.probeCoroutineCreated(completion)
        val result = runCatching {
            (block as Function1<Continuation<T>,Any?>).invoke(probe)
        }
        result.fold(
            onSuccess = { res ->
                // Resume only when the block finished without suspending
                if (res !== CoroutineIntrinsics.coroutineSuspended()) {
                    @Suppress("UNCHECKED_CAST")
                    probe.resumeWith(Result.success(res as T))
                }
            },
            onFailure = { e ->
                probe.resumeWith(Result.failure(e))
            }
        )
    }

    fun <R, T> startPlainWithReceiver(
        block: Function2<R, Continuation<T>, Any?>,
        receiver: R,
        completion: Continuation<T>,
    ) {
        val probe = CoroutineProbe.probeCoroutineCreated(completion)
        val result = runCatching {
            (block as Function2<R, Continuation<T>,Any?>).invoke(receiver, probe)
        }

        result.fold(
            onSuccess = { res ->
                // Resume only when the block finished without suspending
                if (res !== CoroutineIntrinsics.coroutineSuspended()) {
                    @Suppress("UNCHECKED_CAST")
                    probe.resumeWith(Result.success(res as T))
                }
            },
            onFailure = { e ->
                probe.resumeWith(Result.failure(e))
            }
        )
    }

    /**
     * Returns the final value when the block finishes without suspending, or the suspended marker
     * when it suspended or children are still running; a failed final state is thrown.
     */
    internal fun <T, R> runUndispatchedOrSuspend(coroutine: ScopeCoroutine<T>, receiver: R, block: Function2<R, Continuation<T>, Any?>): Any? {

        // A throw becomes CompletedExceptionally so failures take the same completion path as
        // normal results.
        var result = runCatching { block(receiver, coroutine) }.getOrElse { CompletedExceptionally(it) }
        if (result === CoroutineIntrinsics.coroutineSuspended()) {
            return CoroutineIntrinsics.coroutineSuspended()
        }

        val state = coroutine.makeCompletingOnce(result)
        // Children are still running, so the result is delivered later through the coroutine
        // rather than returned now.
        if (state === COMPLETING_WAITING_CHILDREN) {
            return CoroutineIntrinsics.coroutineSuspended()
        }
        if (state is CompletedExceptionally) {
            throw recoverStackTrace(state.cause, coroutine.uCont)
        }
        return state.unboxState()
    }

    /**
     * Same as runUndispatchedOrSuspend, except a timeout raised for this coroutine returns the
     * block's own value instead of throwing.
     */
    internal fun <T, R> runUndispatchedWithTimeout(coroutine: ScopeCoroutine<T>, receiver: R, block: Function2<R, Continuation<T>, Any?>): Any? {
        var result = runCatching { block(receiver, coroutine) }.getOrElse { CompletedExceptionally(it) }
        if (result === CoroutineIntrinsics.coroutineSuspended()) {
            return CoroutineIntrinsics.coroutineSuspended()
        }

        val state = coroutine.makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN) {
            return CoroutineIntrinsics.coroutineSuspended()
        }

        return if (state is CompletedExceptionally) {
            val exception = state.cause
            if (exception is TimeoutCancellationException && exception.coroutine === coroutine) {
                // Timeout raised by this coroutine itself: only the block's own failure is rethrown
                if (result is CompletedExceptionally) {
                    throw recoverStackTrace(result.cause, coroutine.uCont)
                }
                result
            } else {
                // Any other failure, including a timeout belonging to a different coroutine, is
                // rethrown.
                throw recoverStackTrace(exception, coroutine.uCont)
            }
        } else {
            state.unboxState()
        }
    }
}
