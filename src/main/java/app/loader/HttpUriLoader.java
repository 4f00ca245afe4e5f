package app.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import config.SdkConfig;

/**
 * 處理 HTTP & HTTPS 的 loader.
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

  /**
   * Scheme matching is exact, so "HTTP" in upper case is not accepted here.
   */
  public static final Set<String> SCHEMES = Collections.unmodifiableSet(
          new HashSet<>(Arrays.asList("http", "https")));

  /**
   * All real work is delegated to this UrlWrapper loader; this class only converts the model type.
   */
  public final ModelLoader<UrlWrapper, Data> loader;

  public HttpUriLoader(ModelLoader<UrlWrapper, Data> loader) {
    this.loader = loader;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull SdkConfig options) {
    // The full Uri string is rewrapped, so query and fragment pass through unchanged.
    UrlWrapper url = new UrlWrapper(uri.toString());
    return loader.buildLoadData(url, width, height, options);
  }

  /**
   * @return 这個 scheme (模式) 是否可以被這個 loader 處理呢?
   */
  @Override
  public boolean handles(@NonNull Uri uri) {
    return SCHEMES.contains(uri.getScheme());
  }

  public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(DeviceInfo deviceInfo) {
      // The delegate is looked up from deviceInfo at build time, so a UrlWrapper to InputStream
      // loader must already be registered.
      return new HttpUriLoader<>(deviceInfo.build(UrlWrapper.class, InputStream.class));
    }

    @Override
    public void teardown() {
      //nothing
    }
  }
}
