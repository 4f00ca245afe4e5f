/*
 * Adds nothing to its parent: the constructor passes the context, the group titles and each
 * group's child texts straight through.
 */
package com.valnelor.tool;

import android.content.Context;

import java.util.List;

/**
 * The operating information list of the older dialogs:
 * {@link com.valnelor.tool.others.OperatingListAdapter}.
 */
public class OperatingListAdapter extends com.valnelor.tool.others.OperatingListAdapter {

    public OperatingListAdapter(Context context, List<String> groups, List<? extends List<String>> children) {
        super(context, groups, children);
    }
}
