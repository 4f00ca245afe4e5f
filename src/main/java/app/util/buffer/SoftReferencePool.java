/*
 * Records soft references to BufferRecycler objects in one shared pool, created lazily through
 * InstanceHolder. createReference ties each reference to the pool's ReferenceQueue and adds it to
 * a concurrent map. When the collector clears a referent it enqueues the reference, and
 * expungeStaleEntries removes those from the map.
 */
package app.util.buffer;

import com.fasterxml.jackson.core.util.BufferRecycler;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoftReferencePool {
    public final Map<SoftReference<BufferRecycler>, Boolean> entries;
    public final ReferenceQueue<BufferRecycler> referenceQueue;

    public SoftReferencePool() {
        this.entries = new ConcurrentHashMap<SoftReference<BufferRecycler>, Boolean>();
        this.referenceQueue = new ReferenceQueue<BufferRecycler>();
    }

    public static SoftReferencePool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Remove abandoned (stale reference) values
    public final void expungeStaleEntries() {
        Reference<? extends BufferRecycler> reference;
        // poll never blocks, so the loop removes only references already enqueued and returns at
        // once when none are.
        while ((reference = this.referenceQueue.poll()) != null) {
            this.entries.remove(reference);
        }
    }
    public SoftReference<BufferRecycler> createReference(BufferRecycler referent) {
        SoftReference<BufferRecycler> reference = new SoftReference<BufferRecycler>(referent, this.referenceQueue);

        this.entries.put(reference, Boolean.TRUE);
        // Cleanup runs only inside createReference, so cleared entries stay in the map until the
        // next creation.
        expungeStaleEntries();
        return reference;
    }

    /**
     * The JVM builds INSTANCE on first use of getInstance, and class initialization makes that
     * happen once.
     */
    public static final class InstanceHolder {
        public static final SoftReferencePool INSTANCE = new SoftReferencePool();
    }
}
