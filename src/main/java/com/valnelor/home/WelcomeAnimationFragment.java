package com.valnelor.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;

/**
 * The splash animation: the logo fades in, then the host hears onWelcomeFinish.
 */
public class WelcomeAnimationFragment extends Fragment {
    public interface OnWelcomeFinishListener {
        void onWelcomeFinish();
    }

    public OnWelcomeFinishListener listener;
    public ObjectAnimator animator;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnWelcomeFinishListener) {
            listener = (OnWelcomeFinishListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_animation, container, false);
        ImageView logo = view.findViewById(R.id.welcome_logo);
        animator = ObjectAnimator.ofFloat(logo, View.ALPHA, 0f, 1f).setDuration(800);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null && isAdded()) {
                    listener.onWelcomeFinish();
                }
            }
        });
        animator.start();
        return view;
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
