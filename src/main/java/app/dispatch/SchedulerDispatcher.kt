package app.dispatch

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.scheduling.CoroutineScheduler

open class SchedulerDispatcher(
    val corePoolSize: Int,
    val maxPoolSize: Int,
    val idleWorkerKeepAliveNs: Long,
    val schedulerName: String
) : ExecutorCoroutineDispatcher() {
    var coroutineScheduler: CoroutineScheduler = createScheduler()

    constructor(
        corePoolSize: Int = CORE_POOL_SIZE,
        maxPoolSize: Int = MAX_POOL_SIZE,
        schedulerName: String = "DefaultDispatcher"
    ) : this(corePoolSize, maxPoolSize, IDLE_WORKER_KEEP_ALIVE_NS, schedulerName)

    override val executor: Executor
        get() = coroutineScheduler

    /**
     * When the scheduler rejects the command, it is wrapped into a task with the same context and
     * queued on DefaultExecutor, so the work still has somewhere to run.
     */
    fun dispatchToScheduler(command: Runnable, context: TaskContext, fair: Boolean) {
        try {
            coroutineScheduler.dispatch(command, context, fair)
        } catch (e: RejectedExecutionException) {
            DefaultExecutor.enqueue(coroutineScheduler.createTask(command, context))
        }
    }

    /**
     * A rejection falls back to DefaultExecutor instead of reaching the caller.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            coroutineScheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            DefaultExecutor.dispatch(context, block)
        }
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        try {
            // The yield path keeps tail dispatch. Its fallback goes through DefaultExecutor's own
            // dispatchYield.
            coroutineScheduler.dispatch(block, tailDispatch = true)
        } catch (e: RejectedExecutionException) {
            DefaultExecutor.dispatchYield(context, block)
        }
    }

    override fun close() {
        coroutineScheduler.close()
    }

    /**
     * Builds a new scheduler from the constructor values. The property at the top is initialised
     * with it.
     */
    fun createScheduler() =
        CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)
}
