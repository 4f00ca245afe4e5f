package app.image.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import core.option.Options;

import core.gifdecoder.FrameProvider;

/**
 * Wraps the current frame of a FrameProvider as a pooled Bitmap resource. It accepts every source.
 */
public final class GifFrameBitmapDecoder implements ResourceDecoder<FrameProvider, Bitmap> {
    public final BitmapPool bitmapPool;

    public GifFrameBitmapDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull FrameProvider source, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull FrameProvider source, int width, int height, @NonNull Options options) {
        // The requested width and height are ignored, so the frame keeps its own size.
        return BitmapResource.obtain(source.getFrame(), bitmapPool);
    }
}
