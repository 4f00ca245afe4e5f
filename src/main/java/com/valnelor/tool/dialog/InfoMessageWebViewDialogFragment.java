/*
 * Builds a web page dialog in code: a web view that takes all the height above a padded confirm
 * button. The address is set on the instance with loadData before showing and is read when the
 * view is created. The window is resized to most of the screen each time the dialog resumes.
 */
package com.valnelor.tool.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * An information page (terms, notes) shown in a web view inside a dialog, with one button that
 * closes it.
 */
public class InfoMessageWebViewDialogFragment extends DialogFragment {

    /**
     * Kept only in this field, not in the arguments, so it has to be set on the same instance
     * before its view is created. Null leaves the web view blank.
     */
    private String url;

    /** The address of the page to show. */
    public void loadData(String url) {
        this.url = url;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        WebView webView = new WebView(inflater.getContext());
        // With a client set, links open inside the web view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        // Zero height with weight 1 gives the web view all the height left after the button.
        root.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView btnOk = new TextView(inflater.getContext());
        btnOk.setText("確認");
        btnOk.setGravity(Gravity.CENTER);
        // 14 dp converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                inflater.getContext().getResources().getDisplayMetrics());
        btnOk.setPadding(padding, padding, padding, padding);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        root.addView(btnOk, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (url != null) {
            webView.loadUrl(url);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window is sized here because it exists by this point. For example, a screen 2000
            // pixels tall gives a dialog 1400 pixels tall at full width.
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }
}
