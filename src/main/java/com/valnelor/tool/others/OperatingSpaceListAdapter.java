/*
 * Changes only how each child line is bound. Every line gets bottom padding as spacing, and the
 * avoidHtml flag, fixed at construction, picks between plain decoded text and HTML with working
 * links.
 */
package com.valnelor.tool.others;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.valnelor.tool.common.HtmlEntityDecode;

import java.util.List;

import app.util2.ColorResolver;

/**
 * {@link OperatingListAdapter} with a blank line between the groups, for a full page. With
 * avoidHtml the children are shown as plain lines (their entities decoded); otherwise as HTML.
 */
public class OperatingSpaceListAdapter extends OperatingListAdapter {

    private final boolean avoidHtml;

    public OperatingSpaceListAdapter(Context context, List<String> groups,
                                     List<? extends List<String>> children, boolean avoidHtml) {
        super(context, groups, children);
        this.avoidHtml = avoidHtml;
    }

    @Override
    protected void bindChildText(TextView text, String line) {
        // 8 dp converted to pixels and truncated; for example, density 2.75 gives 22 px.
        int space = (int) (8 * text.getResources().getDisplayMetrics().density);
        // Only the bottom padding changes. It is set again on every bind, so recycled rows keep
        // the same spacing.
        text.setPadding(text.getPaddingLeft(), text.getPaddingTop(), text.getPaddingRight(), space);
        if (avoidHtml) {
            // Plain text gets no movement method, so any links in it are not clickable.
            text.setText(new HtmlEntityDecode().decodeEntities(line == null ? "" : line));
        } else {
            String html = new HtmlEntityDecode().toHtmlKeepingLinks(line == null ? "" : line);
            text.setText(ColorResolver.fromHtml(html));
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
