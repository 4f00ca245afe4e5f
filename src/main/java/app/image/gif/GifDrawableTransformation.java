package app.image.gif;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import core.option.ResourceTransformation;

import core.util.Preconditions;

import java.security.MessageDigest;

/**
 * Applies a Bitmap transformation to a GIF by transforming its first frame here and handing the
 * wrapped transformation to the drawable for later frames. The same resource is returned, now
 * carrying the transformed frame.
 */
public class GifDrawableTransformation implements ResourceTransformation<GifDrawable> {
    public final ResourceTransformation<Bitmap> wrapped;

    public GifDrawableTransformation(ResourceTransformation<Bitmap> toWrap) {
        wrapped = Preconditions.checkNotNull(toWrap);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // The cache key depends only on the wrapped transformation.
        wrapped.updateDigest(messageDigest);
    }

    @Override
    @NonNull
    public Resource<GifDrawable> transform(@NonNull Context context, @NonNull Resource<GifDrawable> resource, int outWidth,
                                           int outHeight) {
        GifDrawable drawable = resource.get();

        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap firstFrame = drawable.getFirstFrame();
        Resource<Bitmap> originalBitmapResource = new BitmapResource(firstFrame, bitmapPool);
        Resource<Bitmap> transformedBitmapResource =
                wrapped.transform(context, originalBitmapResource, outWidth, outHeight);
        // The wrapped transformation may return its input unchanged. Recycling it then would
        // return the frame just stored back to the pool.
        if (!originalBitmapResource.equals(transformedBitmapResource)) {
            originalBitmapResource.recycle();
        }

        Bitmap transformedFirstFrame = transformedBitmapResource.get();
        drawable.setFrameTransformation(wrapped, transformedFirstFrame);
        return resource;
    }

    /**
     * Equality and hash follow the wrapped transformation alone, matching updateDigest.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GifDrawableTransformation) {
            GifDrawableTransformation other = (GifDrawableTransformation) o;
            return wrapped.equals(other.wrapped);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
