package com.valnelor.tool.others;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Wraps the map view in a frame that reports every touch before the map handles it.
 */
public class EzMapFragment extends SupportMapFragment {
    private OnTouchListener mListener;

    public interface OnTouchListener {
        void onTouch(MotionEvent event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frameLayout = new TouchableWrapper(getActivity());
        frameLayout.addView(view);
        // getRootView on an unattached frame returns the frame itself.
        return frameLayout.getRootView();
    }

    /**
     * Must be set before the first touch; a null listener throws at dispatch.
     */
    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public static OnTouchListener getListener(EzMapFragment fragment) {
        return fragment.mListener;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Called for every event, including ones the map later consumes.
            EzMapFragment.getListener(EzMapFragment.this).onTouch(event);
            return super.dispatchTouchEvent(event);
        }
    }
}
