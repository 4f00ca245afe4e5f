/*
 * Watches one field and hands the focus to the next field once this one holds enough characters.
 */
package com.valnelor.tool.others;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus on to the next field once the current one holds the given number of
 * characters (year, then month, then day of a date typed in three fields).
 */
public class SwitchTextWatcher implements TextWatcher {

    private final EditText current;
    private final EditText next;
    private final int length;

    public SwitchTextWatcher(EditText current, EditText next, int length) {
        this.current = current;
        this.next = next;
        this.length = length;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The focus check keeps text that code sets on an unfocused field from moving the focus.
        // For example, with length 4, typing the fourth digit of 2024 jumps to next. A null next
        // makes the watcher do nothing.
        if (s.length() >= length && current.hasFocus() && next != null) {
            next.requestFocus();
            // Puts the cursor at the end of any text already in the next field.
            next.setSelection(next.getText().length());
        }
    }
}
