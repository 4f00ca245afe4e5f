package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

import core.option.Options;

public interface b_2<T, Z>
{
    /**
     * May return null, so callers must check before use.
     */
    @Nullable
    Resource<Z> a( @NonNull T t, int i, int i2, @NonNull Options options ) throws IOException;

    boolean b( @NonNull T t, @NonNull Options options ) throws IOException;
}
