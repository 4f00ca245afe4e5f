/*
 * Gives each thread its own Jackson BufferRecycler, kept through a SoftReference in a ThreadLocal.
 * The collector can reclaim it under memory pressure, and the next call then makes a new one. When
 * the tracking property is "true", references come from SoftReferencePool so they are also
 * recorded there.
 */
package app.util.buffer;

import com.fasterxml.jackson.core.util.BufferRecycler;
import java.lang.ref.SoftReference;

public class BufferRecyclers {
    public final static SoftReferencePool trackingPool;

    static {
        // Read once at class load; any value other than exactly "true", including unset, leaves
        // trackingPool null.
        trackingPool = "true".equals(System.getProperty("com.fasterxml.jackson.core.util.BufferRecyclers.trackReusableBuffers")) ?
                SoftReferencePool.getInstance() : null;
    }

    /**
     * Each thread has an associated buffer using a SoftReference...
     */
    public final static ThreadLocal<SoftReference<BufferRecycler>> threadBuffers =
            new ThreadLocal<SoftReference<BufferRecycler>>();

    /**
     * Main accessor method for getting a <code>BufferRecycler</code> for the
     * current thread.
     */
    public static BufferRecycler getBufferRecycler()
    {
        SoftReference<BufferRecycler> ref = threadBuffers.get();
        BufferRecycler br = (ref == null) ? null : ref.get();

        // Covers both the first call on a thread and a reference the collector has cleared; either
        // way a new recycler replaces the old entry.
        if (br == null) {
            br = new BufferRecycler();
            if (trackingPool != null) {
                ref = trackingPool.createReference(br);
            } else {
                ref = new SoftReference<BufferRecycler>(br);
            }
            threadBuffers.set(ref);
        }
        return br;
    }
}
