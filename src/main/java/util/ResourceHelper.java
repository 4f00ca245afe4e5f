package util;

import android.content.Context;

import app.util2.ColorResolver;

/**
 * Colour, drawable and HTML helper: {@link ColorResolver} under the name some screens use.
 */
public class ResourceHelper extends ColorResolver {

    /** Colour value of a colour resource. */
    public int b(Context context, int colorRes) {
        return getColor(context, colorRes);
    }
}
