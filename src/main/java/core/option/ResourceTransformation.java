package core.option;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * A key that transforms {@link Resource}s to a requested size.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface ResourceTransformation<T> extends Key {
  /**
   * Transforms the given resource.
   *
   * @param context A context.
   * @param resource The resource to transform.
   * @param outWidth The requested width.
   * @param outHeight The requested height.
   * @return The transformed resource.
   */
  @NonNull
  Resource<T> transform(
      @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}
