package core.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * An encoder for resources that reports the {@link EncodeStrategy} to use for given options.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
  /**
   * The strategy is chosen from options, so one encoder can pick differently per request.
   */
  @NonNull
  EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
