package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Asks each parser, in list order, for an image type or orientation; the first known answer wins.
 */
public final class a_2
{
    @NonNull
    @RequiresApi(21)
    public static ImageHeaderParser.ImageType d( @NonNull final List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ArrayPool arrayPool ) throws IOException
    {
        // Each parser gets a fresh stream over the descriptor. It is rewound before opening and
        // again afterwards, so the next parser and the caller start from the rewound position.
        return g( list, new g_2()
        {
            @Override // com.bumptech.glide.load.a_2.g_2
            public final ImageHeaderParser.ImageType a( ImageHeaderParser imageHeaderParser ) throws IOException
            {
                InputStream inputStream = null;
                ImageHeaderParser.ImageType b2;
                try
                {
                    inputStream = new RecyclableBufferedInputStream( new FileInputStream( parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor() ), arrayPool );
                    b2 = imageHeaderParser.getType( inputStream );
                }
                catch ( Throwable th )
                {
                    // Close failures are swallowed so the original throwable is the one rethrown.
                    if ( inputStream != null )
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch ( IOException unused2 )
                        {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                try
                {
                    inputStream.close();
                }
                catch ( IOException unused )
                {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return b2;
            }

        } );
    }

    @NonNull
    public static ImageHeaderParser.ImageType e( @NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull ArrayPool arrayPool ) throws IOException
    {
        // A null stream gives UNKNOWN without asking any parser.
        if ( inputStream == null )
        {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // All parsers read the same stream, so it must support mark and reset; otherwise it is
        // wrapped in a buffer drawn from arrayPool.
        if ( !inputStream.markSupported() )
        {
            inputStream = new RecyclableBufferedInputStream( inputStream, arrayPool );
        }
        final InputStream inputStream2 = inputStream;
        // 5242880 is 5 * 1024 * 1024 bytes; a parser reading past this limit can make reset fail.
        inputStream2.mark( 5242880 );
        return g( list, new g_2()
        {
            @Override // com.bumptech.glide.load.a_2.g_2
            public final ImageHeaderParser.ImageType a( ImageHeaderParser imageHeaderParser ) throws IOException
            {
                try
                {
                    return imageHeaderParser.getType( inputStream2 );
                }
                finally
                {
                    // Reset runs in finally so the next parser sees the stream from the mark even
                    // when a parser throws.
                    inputStream2.reset();
                }
            }

        } );
    }

    @NonNull
    public static ImageHeaderParser.ImageType f( @NonNull List<ImageHeaderParser> list, @Nullable final ByteBuffer byteBuffer ) throws IOException
    {
        if ( byteBuffer == null )
        {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // The same buffer is handed to every parser, and nothing here restores its position
        // between parsers.
        return g( list, new g_2()
        {
            @Override // com.bumptech.glide.load.a_2.g_2
            public final ImageHeaderParser.ImageType a( ImageHeaderParser imageHeaderParser ) throws IOException
            {
                return imageHeaderParser.getType( byteBuffer );
            }

        } );
    }

    @NonNull
    public static ImageHeaderParser.ImageType g( @NonNull List<ImageHeaderParser> list, g_2 typeReader ) throws IOException
    {
        int size = list.size();
        for ( int i = 0; i < size; i++ )
        {
            ImageHeaderParser.ImageType a2 = typeReader.a( list.get( i ) );
            if ( a2 != ImageHeaderParser.ImageType.UNKNOWN )
            {
                return a2;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public interface f_2
    {
        int a( ImageHeaderParser imageHeaderParser ) throws IOException;
    }

    public interface g_2
    {
        ImageHeaderParser.ImageType a( ImageHeaderParser imageHeaderParser ) throws IOException;
    }

    public static int b( @NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull final ArrayPool arrayPool ) throws IOException
    {
        // A null stream gives -1, the value meaning no orientation found.
        if ( inputStream == null )
        {
            return -1;
        }
        if ( !inputStream.markSupported() )
        {
            inputStream = new RecyclableBufferedInputStream( inputStream, arrayPool );
        }
        final InputStream inputStream2 = inputStream;
        inputStream2.mark( 5242880 );
        return c( list, new a_2.f_2()
        {
            @Override // com.bumptech.glide.load.a_2.f_2
            public final int a( ImageHeaderParser imageHeaderParser ) throws IOException
            {
                try
                {
                    return imageHeaderParser.getOrientation( inputStream2, arrayPool );
                }
                finally
                {
                    inputStream2.reset();
                }
            }
        } );
    }

    /**
     * Returns the first orientation other than -1; an empty list gives -1.
     */
    public static int c( @NonNull List<ImageHeaderParser> list, f_2 orientationReader ) throws IOException
    {
        int size = list.size();
        for ( int i = 0; i < size; i++ )
        {
            int a2 = orientationReader.a( list.get( i ) );
            if ( a2 != -1 )
            {
                return a2;
            }
        }
        return -1;
    }

    @RequiresApi( 21 )
    public static int a( @NonNull List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ArrayPool arrayPool ) throws IOException
    {
        // Same open, read, close and rewind cycle as d, once per parser.
        return c( list, new f_2()
        {
            @Override // com.bumptech.glide.load.a_2.f_2
            public final int a( ImageHeaderParser imageHeaderParser ) throws IOException
            {
                InputStream inputStream = null;
                int c2;
                try
                {
                    inputStream = new RecyclableBufferedInputStream( new FileInputStream( parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor() ), arrayPool );
                    c2 = imageHeaderParser.getOrientation( inputStream, arrayPool );
                }
                catch ( Throwable th )
                {
                    if ( inputStream != null )
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch ( IOException unused2 )
                        {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                try
                {
                    inputStream.close();
                }
                catch ( IOException unused )
                {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return c2;
            }
        } );
    }
}
