/*
 * Locates and empties Glide's disk cache. Clearing runs on a new thread, and finding the path
 * falls back to the app's cache folder.
 */
package com.valnelor.tool.common;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The folders of the image cache.
 */
public class DirHelper {

    /** Empties Glide's disk cache, off the main thread as Glide requires. */
    public void clearDiskCache(Context context) {
        if (context == null) {
            return;
        }
        // Only the application context is captured, so the background thread never holds on to an
        // activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }

    /** Path of Glide's disk cache folder; "" without a context. */
    public String getCachePath(Context context) {
        if (context == null) {
            return "";
        }
        File dir = Glide.getPhotoCacheDir(context);
        // Falls back to the app's own cache folder when Glide returns no directory.
        return dir != null ? dir.getAbsolutePath() : context.getCacheDir().getAbsolutePath();
    }
}
