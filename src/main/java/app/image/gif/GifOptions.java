package app.image.gif;

import com.bumptech.glide.load.DecodeFormat;

import core.option.Option;

public final class GifOptions {
    public static final Option<DecodeFormat> DECODE_FORMAT =
            Option.ofValue(
                    "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
                    DecodeFormat.DEFAULT);

    /**
     * Defaults to false, so a GIF animates unless a request sets this option.
     */
    public static final Option<Boolean> DISABLE_ANIMATION =
            Option.ofValue("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
