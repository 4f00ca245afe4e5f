package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import config.SdkConfig;
import key.CacheKey;

/**
 * 處理 Uri (content, file or resource) 的 loader.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Only these three schemes are accepted by handles(); a Uri with a null scheme is never
     * contained, so it is rejected rather than throwing.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE, ContentResolver.SCHEME_CONTENT)));
    /**
     * Each factory passes itself here, so the factory that built this loader also decides which
     * fetcher type reads the Uri.
     */
    public final UriFetcherFactory<Data> loader;

    public UriLoader(UriFetcherFactory<Data> loader) {
        this.loader = loader;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull SdkConfig options) {
        // The cache key is built from the Uri alone; width, height and options are ignored, so
        // different sizes of one Uri share a key.
        return new LoadData<>(new CacheKey(uri), loader.buildFetcher(uri));
    }

    /**
     * @return 这個 scheme (模式) 是否可以被這個 loader 處理呢?
     */
    @Override
    public boolean handles(@NonNull Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    /**
     * Lets one UriLoader class serve stream, file-descriptor and asset-descriptor data by swapping
     * only the fetcher construction.
     */
    public interface UriFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }

    /**
     * Registers Uri to InputStream loading; it is both the factory and the fetcher source for the
     * loader it builds.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, UriFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(DeviceInfo deviceInfo) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        /**
         * A new fetcher is made per request, bound to the resolver given at construction.
         */
        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            return new StreamLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Loads {@link ParcelFileDescriptor ParcelFileDescriptors} from {@link Uri}.
     */
    public static class FileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriFetcherFactory<ParcelFileDescriptor> {
        /**
         * The resolver is held for the factory's whole life and reused by every fetcher it builds.
         */
        public final ContentResolver contentResolver;

        public FileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(DeviceInfo deviceInfo) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Loads {@link AssetFileDescriptor AssetFileDescriptors} from {@link Uri Uris}.
     */
    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            UriFetcherFactory<AssetFileDescriptor> {

        /**
         * Same layout as the other factories, but yields AssetFileDescriptor data through the
         * asset fetcher.
         */
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(DeviceInfo deviceInfo) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }
}
