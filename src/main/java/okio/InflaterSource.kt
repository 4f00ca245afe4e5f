package okio

import segment.SegmentPool
import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

/**
 * A source that uses [Inflater] to decompress data read from another source.
 *
 * To use, wire an `InflaterSource` to a `BufferedSource` that holds compressed data. Then read
 * the decompressed bytes from the `InflaterSource`.
 *
 * ```java
 * Source rawSource = ...
 * Inflater inflater = new Inflater();
 * BufferedSource inflaterSource = Okio.buffer(new InflaterSource(rawSource, inflater));
 *
 * // Call methods on the inflaterSource to decompress bytes.
 * ```
 *
 * Instances of this class are not safe for use by multiple concurrent threads.
 */
class InflaterSource(
  private val source: BufferedSource,
  private val inflater: Inflater,
) : Source {
  /**
   * Number of bytes handed to the inflater by [refillInput] that [releaseConsumedInput] has not
   * yet skipped in the source.
   */
  private var bytesInBuffer = 0
  /**
   * Set only by close(); after that inflateSegment fails its check and close() returns early, so
   * the inflater is ended once.
   */
  private var closed = false

  internal constructor(source: Source, inflater: Inflater) : this(source.buffer(), inflater)

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    // Loops because one pass can inflate nothing yet still consume input, such as header bytes; it
    // stops on output, a finished or dictionary-waiting inflater, or a dry source.
    while (true) {
      val bytesInflated = inflateSegment(sink, byteCount)
      if (bytesInflated > 0) return bytesInflated
      if (inflater.finished() || inflater.needsDictionary()) return -1L
      // The inflater wants more input but the source has none, so the stream ended before the
      // compressed data did.
      if (source.exhausted()) throw EOFException("source exhausted prematurely")
    }
  }

  @Throws(IOException::class)
  fun inflateSegment(sink: Buffer, byteCount: Long): Long {
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
    check(!closed) { "closed" }
    // Returns before allocating a tail segment, so a zero-byte read never leaves an empty segment
    // in the sink.
    if (byteCount == 0L) return 0L

    try {
      // Prepare the destination. (Buffer is still inflating into the memory at its write position.)
      val tail = sink.writableSegment(minimumCapacity = 1)
      // A segment holds at most 8192 bytes.
      val toRead = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()

      // Prepare the source. (Inflater has not yet read bytes from this memory.)
      refillInput()

      // Perform the inflate.
      val bytesRead =
        inflater.inflate(tail.data, tail.limit, toRead).also {
          // Runs whether or not any output came, so input bytes the inflater took are skipped from
          // the source before the next refill hands it the head segment again.
          releaseConsumedInput()
        }

      when {
        bytesRead > 0 -> {
          tail.limit += bytesRead
          sink.size += bytesRead
          return bytesRead.toLong()
        }
        // An empty tail here was created just for this read; removing it keeps the sink free of
        // empty segments.
        tail.pos == tail.limit -> {
          // We allocated a tail segment, but didn't end up needing it. Recycle!
          sink.head = tail.pop()
          SegmentPool.recycle(tail)
          return 0
        }
      }
      return 0
    } catch (e: DataFormatException) {
      // Corrupt compressed data surfaces as IOException, the only checked type callers of read
      // expect.
      throw IOException(e)
    }
  }

  override fun timeout(): Timeout = source.timeout()

  /**
   * Refills the inflater with compressed data if needed.
   *
   * @return true if the underlying source is exhausted.
   */
  @Throws(IOException::class)
  fun refillInput(): Boolean {
    // While the inflater still holds unread input from the last setInput, handing it the head
    // again would feed the same bytes twice.
    if (!inflater.needsInput()) return false

    if (source.exhausted()) return true

    // Assign buffer bytes to the inflater.
    val head = source.buffer.head!!
    bytesInBuffer = head.limit - head.pos
    // Only the head segment is passed, so one refill hands over at most one segment's bytes.
    inflater.setInput(head.data, head.pos, bytesInBuffer)
    return false
  }

  /**
   * When the inflater has processed compressed data, remove it from the buffer.
   */
  fun releaseConsumedInput() {
    if (bytesInBuffer == 0) return
    // Example: 100 bytes handed over, 30 still remaining means 70 were consumed and are skipped,
    // leaving 30 counted in bytesInBuffer.
    val toRelease = bytesInBuffer - inflater.remaining
    bytesInBuffer -= toRelease
    source.skip(toRelease.toLong())
  }

  @Throws(IOException::class)
  override fun close() {
    if (closed) return
    // Ends the inflater before closing the source, so its native memory is freed even if
    // source.close() throws.
    inflater.end()
    closed = true
    source.close()
  }
}
