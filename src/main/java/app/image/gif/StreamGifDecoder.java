package app.image.gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import core.option.Options;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Reads the whole stream into memory and passes it to the ByteBuffer-based GIF decoder.
 */
public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    public final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    public final ArrayPool bitmapPool;
    public final List<ImageHeaderParser> parsers;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder,
                            ArrayPool bitmapPool) {

        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // With animation disabled this decoder declines without reading the header. Otherwise only
        // streams whose header parses as GIF are accepted.
        return options.get(GifOptions.DISABLE_ANIMATION) ? false :
                ImageHeaderParserUtils.getType(parsers, source, bitmapPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        byte[] data = readStream(source);
        // A read failure gives a null result instead of an exception.
        if (data == null) {
            return null;
        } else {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            return gifDecoder.decode(byteBuffer, width, height, options);
        }
    }

    public static byte[] readStream(InputStream is) {
        // The output grows past this initial 16384-byte capacity as needed, so streams of any
        // length are read whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(16384);

        try {
            byte[] buffer = new byte[16384];

            int nRead;
            // read returns -1 only at end of stream. The stream is left open.
            while ((nRead = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, nRead);
            }

            bytes.flush();
        } catch (IOException e) {
            Log.isLoggable("StreamGifDecoder", 5);

            // Bytes already read are discarded on any IOException.
            return null;
        }

        return bytes.toByteArray();
    }
}
