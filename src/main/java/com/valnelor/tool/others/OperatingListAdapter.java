/*
 * Adapts two parallel lists to an ExpandableListView: groups holds the titles, and children holds,
 * at the same index, that group's lines. Group rows use the platform's simple expandable item
 * layout and child rows the simple list item layout, both reusing convertView when given. Child
 * text always goes through bindChildText, the hook that subclasses override to change how a line
 * is shown.
 */
package com.valnelor.tool.others;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valnelor.tool.common.HtmlEntityDecode;

import java.util.List;

import app.util2.ColorResolver;

/**
 * Expandable list of operating information: a title per group, its lines as children. The
 * children are HTML, shown with their links working.
 */
public class OperatingListAdapter extends BaseExpandableListAdapter {

    protected final Context context;
    protected final List<String> groups;
    /**
     * Indexed like groups; a missing or null entry just gives that group no children.
     */
    protected final List<? extends List<String>> children;

    public OperatingListAdapter(Context context, List<String> groups, List<? extends List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // These checks mean a shorter children list, or a null entry in it, shows the group with
        // no rows instead of throwing.
        if (children == null || groupPosition >= children.size() || children.get(groupPosition) == null) {
            return 0;
        }
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds is false: after the lists change, the
        // same id can name a different item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since each group's first child is 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view already holds the text1 view, so a layout is inflated only when
        // convertView is null.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        TextView text = view.findViewById(android.R.id.text1);
        text.setText(groups.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        TextView text = view.findViewById(android.R.id.text1);
        bindChildText(text, (String) getChild(groupPosition, childPosition));
        return view;
    }

    /** Shows a child line: HTML with its links kept and clickable. */
    protected void bindChildText(TextView text, String line) {
        // A null line shows as empty. HtmlEntityDecode prepares the line keeping its links, and
        // fromHtml turns it into styled text whose link spans LinkMovementMethod makes tappable.
        String html = new HtmlEntityDecode().toHtmlKeepingLinks(line == null ? "" : line);
        text.setText(ColorResolver.fromHtml(html));
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; taps reach the links through the movement method instead.
        return false;
    }
}
