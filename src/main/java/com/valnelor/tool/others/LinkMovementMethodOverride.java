/*
 * Finds the ClickableSpan under a touch on a TextView and runs it when the finger lifts. Every
 * touch it doesn't handle returns false, so the surrounding views still get their scrolls and
 * clicks.
 */
package com.valnelor.tool.others;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listener that makes the links of a TextView clickable without making the text scroll or
 * take the touches that are not on a link (as LinkMovementMethod would): a tap on a link runs
 * it, any other touch passes on to the views around.
 */
public class LinkMovementMethodOverride implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        int action = event.getAction();
        // Only down and up are handled; moves and cancels return false straight away.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Touch points become text-layout coordinates by removing the padding and adding the
        // scroll; for example, a tap at x 40 with 16 px left padding and no scroll lands at 24.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP reaches this
        // listener and runs the link. Only the first span at that offset runs.
        return true;
    }
}
