/*
 * Adds only the name. The constructor hands the type and the absolute minimum and maximum to the
 * parent, which may throw IllegalArgumentException.
 */
package com.valnelor.tool;

import android.content.Context;

/**
 * The range seek bar under the name of the older filter screens:
 * {@link com.valnelor.tool.others.SeekBar}.
 */
public class SeekBar<T extends Number> extends com.valnelor.tool.others.SeekBar<T> {

    public SeekBar(SeekBarType seekBarType, T absoluteMinValue, T absoluteMaxValue, Context context)
            throws IllegalArgumentException {
        super(seekBarType, absoluteMinValue, absoluteMaxValue, context);
    }
}
