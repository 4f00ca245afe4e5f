/*
 * Adds nothing to its parent; the constructor passes the two fields and the length straight
 * through.
 */
package com.valnelor.tool;

import android.widget.EditText;

/**
 * The field switcher of the older screens: {@link com.valnelor.tool.others.SwitchTextWatcher}.
 */
public class SwitchTextWatcher extends com.valnelor.tool.others.SwitchTextWatcher {

    public SwitchTextWatcher(EditText current, EditText next, int length) {
        super(current, next, length);
    }
}
