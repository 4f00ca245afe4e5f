/*
 * Adds nothing to EzWebView: its three constructors pass straight through, so that layouts can
 * inflate the view by this name with or without attributes and a default style.
 */
package com.valnelor.common;

import android.content.Context;
import android.util.AttributeSet;

import com.valnelor.common.webview.EzWebView;

/**
 * The older name of the app's web view, kept for the layouts and screens that still use it; it is
 * the same view as {@link EzWebView}.
 */
public class MyWebView extends EzWebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
