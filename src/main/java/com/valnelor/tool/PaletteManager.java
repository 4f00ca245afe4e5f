package com.valnelor.tool;

import android.graphics.Bitmap;
import androidx.palette.graphics.Palette;
import android.util.LruCache;

public class PaletteManager {

    /**
     * Holds up to 100 palettes by entry count, evicting the least recently used.
     */
    private LruCache<String, Palette> cache = new LruCache<String, Palette>(100);

    public void getPalette(final String key, Bitmap bitmap, final Callback callback) {
        Palette palette = cache.get(key);
        if (palette != null) {
            callback.onPaletteReady(palette);
        } else {
            // The palette uses at most 24 colors; the callback fires later, so a cache miss never
            // calls back synchronously.
            Palette.generateAsync(bitmap, 24, new Palette.PaletteAsyncListener() {
                public void onGenerated(Palette palette) {
                    cache.put(key, palette);
                    callback.onPaletteReady(palette);
                }
            });
        }
    }

    public interface Callback {
        void onPaletteReady(Palette palette);
    }

    public void hasPalette(String key, cacheCallback cacheCallback) {
        Palette palette = cache.get(key);
        if (palette != null) {
            // Only reads the cache; never generates a palette.
            cacheCallback.hasPalette(palette);
        } else {
            cacheCallback.hasNot();
        }
    }

    public interface cacheCallback {
        void hasPalette(Palette palette);

        void hasNot();
    }


}
