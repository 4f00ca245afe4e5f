package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Every call asks ThreadLocalRandom.current(), so each thread draws from its own generator without
 * shared state or locking.
 */
internal class ThreadLocalRandomImpl : kotlin.random.AbstractPlatformRandom() {

    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double =
        ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long =
        ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)
}
