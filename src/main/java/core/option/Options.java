package core.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** A map like collection of {@link Option Options} and their values that can be used as a cache key. */
public final class Options implements Key {
  /**
   * updateDiskCacheKey walks this map by index, so the digest follows the map's iteration order.
   */
  public final ArrayMap<Option<?>, Object> values = new com.bumptech.glide.util.CachedHashCodeArrayMap<>();

  /**
   * The cast holds for entries added through put, which ties each value's type to its option.
   */
  @SuppressWarnings("unchecked")
  public static <T> void updateKeyValue(
      @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest md) {
    option.updateDigest((T) value, md);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Option<?> option = values.keyAt(i);
      Object value = values.valueAt(i);
      updateKeyValue(option, value, messageDigest);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // Absent options fall back to their default, which may be null.
    return values.containsKey(option) ? (T) values.get(option) : option.getValue();
  }

  /**
   * Entries from populate replace entries here with an equal option key.
   */
  public void putAll(@NonNull Options populate) {
    values.putAll((SimpleArrayMap<Option<?>, Object>) populate.values);
  }

  @NonNull
  public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
