/*
 * Keeps the bundled-data reader available from this package; the constructor just passes the
 * context to the parent.
 */
package com.valnelor.tool.others;

import android.content.Context;

/**
 * Reader of the app's bundled data files under the name some screens import:
 * {@link com.valnelor.tool.ReadDataFromFile}.
 */
public class ReadDataFromFile extends com.valnelor.tool.ReadDataFromFile {

    public ReadDataFromFile(Context context) {
        super(context);
    }
}
