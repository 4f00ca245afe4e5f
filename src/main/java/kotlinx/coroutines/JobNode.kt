package kotlinx.coroutines

/**
 * Internal node of job's completion list.
 */
internal abstract class JobNode :
    f0_2(), Incomplete, DisposableHandle {
    /**
     * Reference to the [JobSupport] object that this node belongs to.
     */
    lateinit var job: JobSupport

    /**
     * A lone node counts as an active incomplete state without a list.
     */
    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null

    /**
     * Requires job to be assigned first; lateinit throws otherwise.
     */
    override fun dispose() = job.removeNode(this)

    override fun toString(): String =
        "$classSimpleName@$hexAddress[job@${job.hexAddress}]"
}
