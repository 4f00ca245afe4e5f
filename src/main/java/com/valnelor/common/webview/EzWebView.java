/*
 * Customises the platform WebView so that every instance, whichever constructor builds it, starts
 * with JavaScript, file access and content access turned off and three named script interfaces
 * removed. It can hand selected URLs to an OnUrlLoadListener instead of loading them. It also
 * forwards each scroll change to an optional callback.
 */
package com.valnelor.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class EzWebView extends WebView {

	public OnUrlLoadListener onEzWebviewListener = null;
	/**
	 * When true, loadUrl passes every non-null URL to the listener, not only URLs containing
	 * "pdf".
	 */
	public boolean forceListener = false;

	public void setOnEzWebviewListener(OnUrlLoadListener listener)
	{
		// A null argument is ignored, so this method never clears a listener once one is set; the
		// public field has to be reset directly.
		if(listener != null) {
			try {
				onEzWebviewListener = (OnUrlLoadListener) listener;
			}
			catch (ClassCastException e) {
				throw new ClassCastException(listener.toString() + " must implement EzWebView.OnEzWebviewListener");
			}
		}

	}

	public OnScrollChangedListener onScrollChangedCallback;

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null) {
			onScrollChangedCallback.onScrolled(l, t);
		}
	}

	/**
	 * Interface definition for a callback to be invoked when the scroll
	 * position changes.
	 */
	public static interface OnScrollChangedListener{
		/**
		 * Callback method to be invoked when the scroll position has changed.
		 * 
		 * @param x
		 *            The current horizontal scroll position.
		 * @param y
		 *            The current vertical scroll position.
		 */
		void onScrolled(int x, int y);
	}

	/**
	 * Register a callback to be invoked when the scroll position has changed.
	 * 
	 * @param listener
	 *            The callback that will be invoked.
	 */
	public void setOnScrollChangedCallback(
			final OnScrollChangedListener listener) {
		onScrollChangedCallback = listener;
	}

	/**
	 * Get the callback to be invoked when the scroll position has changed.
	 * 
	 */
	public OnScrollChangedListener getOnScrollChangedCallback()
	{
		return onScrollChangedCallback;
	}

	public interface OnUrlLoadListener
	{
		void onLoadUrl(String url);
	}

	public EzWebView(Context context) {
		super(context);
		init(context);
	}

	public EzWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EzWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public final void init(Context context) {
		// Runs from all three constructors, so any setting a caller needs, such as JavaScript, has
		// to be turned on after construction.
		disableUnsafeSettings();
	}

	public final void disableUnsafeSettings() {

		removeJavascriptInterface("accessibility");
		removeJavascriptInterface("accessibilityTraversal");
		removeJavascriptInterface("searchBoxJavaBridge_");
		this.getSettings().setAllowFileAccess(false);
		this.getSettings().setAllowContentAccess(false);
		this.getSettings().setAllowFileAccessFromFileURLs(false);
		this.getSettings().setAllowUniversalAccessFromFileURLs(false);
		this.getSettings().setJavaScriptEnabled(false);
	}

	@Override
	public void loadUrl(String url) {
		if (onEzWebviewListener != null && url != null && (url.contains("pdf") || forceListener)) {
			onEzWebviewListener.onLoadUrl(url);
		} else
			super.loadUrl(url);
	}

}
