package core.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/** A keyed option with an optional default value that can update a cache key digest. */
public final class Option<T> {
  /**
   * Shared no-op updater. Values of options built with it add nothing to the digest, so two
   * Options differing only in such values write the same digest bytes.
   */
  public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        public void update(
            @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  public final String key;
  @Nullable public final T value;
  public final CacheKeyUpdater<T> cacheKeyUpdater;

  /**
   * Cached on first use. Racing threads may each compute it, but every result holds the same bytes
   * of the same key.
   */
  @Nullable public volatile byte[] keyBytes;

  /**
   * Creates an option with the given key, default value and digest updater.
   *
   * @param key The String key of the option.
   * @param value The default value of the option, may be null.
   * @param cacheKeyUpdater Writes the key and a value into the cache key digest.
   */
  @NonNull
  public static <T> Option<T> of(
      @NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
    return new Option<>(key, value, cacheKeyUpdater);
  }

  @NonNull
  public static <T> CacheKeyUpdater<T> emptyUpdater() {
    // This unchecked cast holds for any T because the shared updater never reads the value.
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  /**
   * Creates an option without a default value that leaves the cache key digest unchanged.
   *
   * @param key The String key of the option.
   */
  @NonNull
  public static <T> Option<T> ofKey(@NonNull String key) {
    // With a null default, Options.get returns null for this option until a value is put.
    return Option.<T>of(key, null, Option.<T>emptyUpdater());
  }

  /**
   * Creates an option with a default value that leaves the cache key digest unchanged.
   *
   * @param key The String key of the option.
   * @param value The default value of the option.
   */
  @NonNull
  public static <T> Option<T> ofValue(@NonNull String key, @NonNull T value) {
    return Option.<T>of(key, value, Option.<T>emptyUpdater());
  }

  public Option(@NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.cacheKeyUpdater = Preconditions.checkNotNull(cacheKeyUpdater);
  }

  @Nullable
  public T getValue() {
    return value;
  }

  @NonNull
  public final byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  /**
   * Equality and hash use the key only. The default value and updater are ignored, so two options
   * with one key stand for the same map entry.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /**
   * The value is the one stored in Options, not this option's default.
   */
  public void updateDigest(@NonNull T value, @NonNull MessageDigest messageDigest) {
    cacheKeyUpdater.update(getKeyBytes(), value, messageDigest);
  }

  /**
   * Updates a {@link MessageDigest} from an option's key bytes and a value.
   *
   * @param <T> The type of the value.
   */
  public interface CacheKeyUpdater<T> {
    void update(
        @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
