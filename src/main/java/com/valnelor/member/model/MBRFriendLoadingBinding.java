/*
 * Wraps the loading footer layout and its progress bar. inflate builds the view tree without
 * attaching it, adds it to parent by hand when attachToRoot is true, and then hands the root to
 * bind, which looks up the progress bar and throws when the layout lacks it. getRoot returns the
 * same root the binding was built with.
 */
package com.valnelor.member.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valnelor.R;

/**
 * View binding for the list footer that shows a progress bar while the next page loads.
 */
public final class MBRFriendLoadingBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final ProgressBar progressBar;

    public MBRFriendLoadingBinding(@NonNull View rootView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @NonNull
    public static MBRFriendLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.mbr_friend_loading, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MBRFriendLoadingBinding bind(@NonNull View view) {
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        if (progressBar == null) {
            // getResourceName turns the numeric id into its resource name, so the message names
            // the view the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.progressBar));
        }
        return new MBRFriendLoadingBinding(view, progressBar);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
